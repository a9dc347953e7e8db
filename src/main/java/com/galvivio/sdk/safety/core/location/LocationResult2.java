/*
 * Carries one fix to a LocationCallback2; the location is null when getLastLocation found no known
 * fix on either provider.
 */
package com.galvivio.sdk.safety.core.location;

import android.location.Location;

import androidx.annotation.Nullable;

public class LocationResult2 {

    @Nullable
    private final Location location;

    public LocationResult2(@Nullable Location location) {
        this.location = location;
    }

    @Nullable
    public Location getLastLocation() {
        return location;
    }
}
