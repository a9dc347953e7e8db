package com.galvivio.sdk.geofence.ui.util;

import android.graphics.PointF;

import com.galvivio.sdk.geofence.ui.views.GeoFenceOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar progress steps to circle radius in metres: radius = minRadius + progress * radiusInterval,
 * so the defaults give (1000 - 25) / 25 = 39 steps.
 */
public class RadiusConverter {

    public static int maxProgress(GeoFenceOptions options) {
        return (options.maxRadius() - options.minRadius()) / options.radiusInterval();
    }

    public static int progressToRadius(int progress, GeoFenceOptions options) {
        return options.minRadius() + progress * options.radiusInterval();
    }

    /** Radii between steps round down; radii outside min..max give the nearest end. */
    public static int radiusToProgress(int radius, GeoFenceOptions options) {
        int progress = (radius - options.minRadius()) / options.radiusInterval();
        return Math.max(0, Math.min(maxProgress(options), progress));
    }

    public static List<PointF> toScreenPoints(List<LatLng> latLngs, Projection projection) {
        List<PointF> points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            points.add(projection.toScreenLocation(latLng));
        }
        return points;
    }
}
