/*
 * Declares a single callback with no arguments and no result.
 */
package com.galvivio.sdk.geofence.ui.listeners;

public interface OnPolygonReachedMaxPointListener {

    void onReachedMaxPoint();
}
