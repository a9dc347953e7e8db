/*
 * Static helpers that read the device's Android id from secure settings and check whether a
 * service class appears among the services the activity manager reports as running.
 */
package com.galvivio.sdk.safety.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;

public final class CoreUtils {

    private CoreUtils() {
    }

    /** The device's Android id. */
    public static String getDeviceCode(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Only fully qualified class names are compared; the component's package is not
            // checked.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
