package com.galvivio.sdk.geofence.ui.listeners;

import com.galvivio.sdk.geofence.ui.GeoFence;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface GeoFenceViewCallback {

    void onGeoFenceReady(MapboxMap mapboxMap);

    /** The polygon just drawn crosses itself. */
    void hasIntersectionPoints();

    /** true when the view switched to polygon mode, false for circle mode. */
    void geoFenceType(boolean isPolygon);

    /** A shape was drawn or edited. */
    void onUpdateGeoFence(GeoFence geoFence);

    void onCircleRadiusChanging(int radius);
}
