// Stand-in for the Mapbox Maps SDK 6.x OnMapReadyCallback (the real SDK is not served and renders natively).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
