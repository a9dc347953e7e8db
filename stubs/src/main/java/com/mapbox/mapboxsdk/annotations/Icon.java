// Stand-in for the Mapbox Maps SDK 6.x Icon (the real SDK is not served and renders natively).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
