// Stand-in for the Mapbox Maps SDK 6.x Annotation (the real SDK is not served and renders natively).
package com.mapbox.mapboxsdk.annotations;

public abstract class Annotation {
}
