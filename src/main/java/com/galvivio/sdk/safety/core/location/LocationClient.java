package com.galvivio.sdk.safety.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fixes from the platform's LocationManager. The caller checks location permission first.
 */
@SuppressLint("MissingPermission")
public class LocationClient {

    /** The listener behind each callback, shared by all clients so that any client can remove it. */
    private static final Map<LocationCallback2, LocationListener> listeners = new ConcurrentHashMap<>();

    private final LocationManager locationManager;

    LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Delivers each fix to callback on looper, no more often than the request's fastest interval. */
    public void requestLocationUpdates(LocationRequest2 request, final LocationCallback2 callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onSuccess(new LocationResult2(location));
            }
        };
        String provider = request.priority == LocationRequest2.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, request.fastestInterval, 0, listener, looper);
            listeners.put(callback, listener);
        } catch (RuntimeException e) {
            callback.onFailure(e);
        }
    }

    public void removeLocationUpdates(LocationCallback2 callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /** Delivers the newest last known fix of the GPS and network providers (null when neither has one). */
    public void getLastLocation(LocationCallback2 callback) {
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        callback.onSuccess(new LocationResult2(best));
    }
}
