// Stand-in for the Mapbox Maps SDK 6.x style Layer (the real SDK is not served and renders natively).
package com.mapbox.mapboxsdk.style.layers;

public abstract class Layer {
}
