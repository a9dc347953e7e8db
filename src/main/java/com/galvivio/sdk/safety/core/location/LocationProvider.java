/*
 * Builds a new LocationClient on each call; clients share one listener map, so any client can
 * remove updates.
 */
package com.galvivio.sdk.safety.core.location;

import android.content.Context;

public final class LocationProvider {

    private LocationProvider() {
    }

    public static LocationClient getLocationClient(Context context) {
        return new LocationClient(context);
    }
}
