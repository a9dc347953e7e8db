package com.tortano.sales.shivashaktisales.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * One-shot reading of the device's last known position. latitude and longitude stay 0.0 when
 * there is no fix (or no location permission).
 */
public class GPSTracker {

    public double latitude;
    public double longitude;
    private boolean isGPSTrackingEnabled;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            isGPSTrackingEnabled = true;
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    return;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /** True when the GPS or network location provider is switched on. */
    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }
}
