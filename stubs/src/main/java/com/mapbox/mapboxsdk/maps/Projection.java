// Stand-in for the Mapbox Maps SDK 6.x Projection (the real SDK is not served and renders natively).
// A plain linear mapping: the camera target sits at the view's centre, 256 * 2^zoom pixels span 360
// degrees of longitude and as many pixels per degree of latitude (no Mercator stretch).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    static double pixelsPerDegree(double zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        return new PointF((float) (view.getWidth() / 2.0 + (latLng.getLongitude() - camera.target.getLongitude()) * scale),
                (float) (view.getHeight() / 2.0 - (latLng.getLatitude() - camera.target.getLatitude()) * scale));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.getLatitude() - (point.y - view.getHeight() / 2.0) / scale,
                camera.target.getLongitude() + (point.x - view.getWidth() / 2.0) / scale);
    }
}
