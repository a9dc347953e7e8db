package com.galvivio.sdk.geofence.ui.util;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class PolygonUtils {

    /**
     * Drops repeated points and orders the rest by angle round their centroid, which gives a ring
     * that does not cross itself, running anticlockwise (north up). The list is new and mutable.
     */
    public static List<LatLng> simplifyPolygon(List<LatLng> latLngs) {
        List<LatLng> points = new ArrayList<>(new LinkedHashSet<>(latLngs));
        double lat = 0;
        double lng = 0;
        for (LatLng point : points) {
            lat += point.getLatitude() / points.size();
            lng += point.getLongitude() / points.size();
        }
        final double centreLat = lat;
        final double centreLng = lng;
        Collections.sort(points, new Comparator<LatLng>() {
            @Override
            public int compare(LatLng a, LatLng b) {
                return Double.compare(Math.atan2(a.getLatitude() - centreLat, a.getLongitude() - centreLng),
                        Math.atan2(b.getLatitude() - centreLat, b.getLongitude() - centreLng));
            }
        });
        return points;
    }

    /**
     * Points where two edges of the closed ring cross (edges that share a vertex are not compared).
     */
    public static List<LatLng> intersectionPoints(List<LatLng> ring) {
        List<LatLng> crossings = new ArrayList<>();
        int edges = ring.size() - 1;
        for (int i = 0; i < edges; i++) {
            for (int j = i + 2; j < edges; j++) {
                if (i == 0 && j == edges - 1) {
                    continue;
                }
                LatLng crossing = crossing(ring.get(i), ring.get(i + 1), ring.get(j), ring.get(j + 1));
                if (crossing != null) {
                    crossings.add(crossing);
                }
            }
        }
        return crossings;
    }

    /** Where segments ab and cd cross strictly inside both, or null. */
    private static LatLng crossing(LatLng a, LatLng b, LatLng c, LatLng d) {
        double rx = b.getLongitude() - a.getLongitude();
        double ry = b.getLatitude() - a.getLatitude();
        double sx = d.getLongitude() - c.getLongitude();
        double sy = d.getLatitude() - c.getLatitude();
        double denominator = rx * sy - ry * sx;
        if (denominator == 0) {
            return null;
        }
        double qx = c.getLongitude() - a.getLongitude();
        double qy = c.getLatitude() - a.getLatitude();
        double t = (qx * sy - qy * sx) / denominator;
        double u = (qx * ry - qy * rx) / denominator;
        if (t <= 0 || t >= 1 || u <= 0 || u >= 1) {
            return null;
        }
        return new LatLng(a.getLatitude() + t * ry, a.getLongitude() + t * rx);
    }
}
