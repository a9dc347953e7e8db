/*
 * Starts location updates as soon as it is constructed and keeps the newest Location it has seen,
 * first the cached last-known fix and then later callbacks. The getters turn that into
 * coordinates. Callers must call stopListener when done, because the manager keeps this listener
 * registered until then.
 */
package com.tortano.sales.shivashaktisales.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Listens to the GPS (or else network) provider while a screen is open; the latest position is
 * read through getLatitude/getLongitude (0.0 until a fix is known).
 */
public class LocationTrack implements LocationListener {

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // meters
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60; // 1 minute

    private final Context mContext;
    private LocationManager locationManager;
    /**
     * Replaced on each onLocationChanged call. It stays null until a fix is known, and the getters
     * map null to 0.0.
     */
    private Location location;
    private boolean canGetLocation;

    public LocationTrack(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // GPS wins when both providers are on, so only one provider is ever registered. With
        // neither on, the object stays idle and canGetLocation stays false.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            return;
        }
        // Set before the permission-checked calls, so it is true whenever a provider is enabled,
        // even if those calls then throw.
        canGetLocation = true;
        try {
            // From here the manager delivers fixes to onLocationChanged, filtered by the
            // one-minute and 10 m limits above.
            locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
            // Seeds location so the getters have a value before the first callback. It can be null
            // if the provider has no cached fix.
            location = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Offers to open the system location settings when location is switched off. */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS is not Enabled!");
        alertDialog.setMessage("Do you want to turn on GPS?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Does nothing when no manager was obtained. Otherwise it unregisters this listener, so later
     * fixes no longer overwrite location.
     */
    public void stopListener() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
