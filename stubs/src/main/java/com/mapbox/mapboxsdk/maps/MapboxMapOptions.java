// Stand-in for the Mapbox Maps SDK 6.x MapboxMapOptions (the real SDK is not served and renders natively).
package com.mapbox.mapboxsdk.maps;

public class MapboxMapOptions {

    /** Picks a TextureView over a SurfaceView for the GL surface; the stand-in has no surface. */
    public MapboxMapOptions textureMode(boolean textureMode) {
        return this;
    }
}
