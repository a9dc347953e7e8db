/*
 * Receives the cached last location that SdkManager asks for in getOneTimeLocationUpdate. Like
 * LocationBroadcastCallback, it broadcasts the fix and saves it with the callback time, but it
 * never unregisters anything.
 */
package com.galvivio.sdk.safety.internal.manager;

import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvivio.sdk.safety.core.db.LocationStorageEngine;
import com.galvivio.sdk.safety.core.db.LocationStorageProvider;
import com.galvivio.sdk.safety.core.location.LocationCallback2;
import com.galvivio.sdk.safety.core.location.LocationResult2;
import com.galvivio.sdk.safety.core.service.BeaconTrackerService;

/**
 * broadcast tracked location
 */
class LocationStorageCallback implements LocationCallback2 {
    final SdkManager manager;

    LocationStorageCallback(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        // Same cast as in LocationBroadcastCallback; a result of any other type throws
        // ClassCastException.
        LocationResult2 locationResult2 = (LocationResult2) result;

        Location location = locationResult2.getLastLocation();

        // With no cached fix, nothing is broadcast or saved here, and the fresh fix from
        // LocationBroadcastCallback is the only one handled.
        if(location == null) {
            return;
        }

        //broadcast location
        Intent intent = new Intent(BeaconTrackerService.BROADCAST_ACTION_LOCATION);
        intent.putExtra(BeaconTrackerService.ACTIVITY_EXTRA_LOCATION, location);

        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(intent);

        long currentTimeInMillis = System.currentTimeMillis();

        // This row is also tagged SOURCE_ONE_TIME. One getOneTimeLocationUpdate call can therefore
        // store two rows: the cached fix here and the fresh fix from LocationBroadcastCallback.
        LocationStorageProvider.getStorageEngine().saveLocation(currentTimeInMillis, location, null,
                0, null, null, null, null,
                null,
                null, 0, null,
                LocationStorageEngine.SOURCE_ONE_TIME, null);
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        //fail silently
    }
}
