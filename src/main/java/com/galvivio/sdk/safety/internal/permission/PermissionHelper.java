/*
 * Holds the location permissions the library requests and checks whether at least one of them is
 * granted.
 */
package com.galvivio.sdk.safety.internal.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {

    /**
     * LocationPermissionActivity requests exactly this array, so the check and the request stay in
     * step.
     */
    static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private PermissionHelper() {
    }

    /** True when fine or coarse location is granted. */
    public static boolean hasLocationPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
