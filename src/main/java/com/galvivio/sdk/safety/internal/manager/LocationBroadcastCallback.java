/*
 * SdkManager registers this callback for repeating high-accuracy updates in
 * getOneTimeLocationUpdate. It unregisters itself on the first result that carries a fix, which
 * turns the repeating request into a single handled location.
 */
package com.galvivio.sdk.safety.internal.manager;

import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvivio.sdk.safety.core.db.LocationStorageEngine;
import com.galvivio.sdk.safety.core.db.LocationStorageProvider;
import com.galvivio.sdk.safety.core.location.LocationCallback2;
import com.galvivio.sdk.safety.core.location.LocationProvider;
import com.galvivio.sdk.safety.core.location.LocationResult2;
import com.galvivio.sdk.safety.core.service.BeaconTrackerService;

/**
 * Handles the updates from getOneTimeLocationUpdate. The first fix is broadcast in-process and
 * stored with the current wall-clock time, and the updates stop.
 */
class LocationBroadcastCallback implements LocationCallback2 {
    /**
     * Used only for its context, to unregister, broadcast and reach the location client.
     */
    final SdkManager manager;

    LocationBroadcastCallback(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        // Assumes the client passes a LocationResult2; any other type throws ClassCastException
        // here.
        LocationResult2 locationResult2 = (LocationResult2) result;

        Location location = locationResult2.getLastLocation();

        // A result with no fix returns before the removal, so updates keep arriving until one has
        // a location.
        if(location == null) {
            return;
        }
        // Unregisters this same callback object, the one SdkManager passed to
        // requestLocationUpdates.
        LocationProvider.getLocationClient(manager.context).removeLocationUpdates(this);

        //broadcast location
        Intent intent = new Intent(BeaconTrackerService.BROADCAST_ACTION_LOCATION);
        intent.putExtra(BeaconTrackerService.ACTIVITY_EXTRA_LOCATION, location);

        // LocalBroadcastManager delivers only to receivers in this process.
        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(intent);

        // The saved time is when this callback ran, not the fix's own timestamp.
        long currentTimeInMillis = System.currentTimeMillis();

        LocationStorageProvider.getStorageEngine().saveLocation(currentTimeInMillis, location, null,
                0, null, null, null, null,
                null,
                null, 0, null,
                LocationStorageEngine.SOURCE_ONE_TIME, null);
    }

    /**
     * A failure is ignored, and updates are not removed here.
     */
    @Override
    public void onFailure(@NonNull Exception exception) {
        //fail silently
    }
}
