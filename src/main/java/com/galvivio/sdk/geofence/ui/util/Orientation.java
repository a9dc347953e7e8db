package com.galvivio.sdk.geofence.ui.util;

/**
 * Winding order wanted for a drawn polygon ring. NONE keeps the order the points were drawn in.
 */
public enum Orientation {
    NONE,
    CLOCKWISE,
    ANTI_CLOCKWISE
}
