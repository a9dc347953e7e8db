/*
 * Keeps the circle's centre, radius and display options, and redraws its map annotations from
 * scratch after each change: every mutator stores its value and then calls draw, which removes
 * everything it drew before and adds a fresh set. Nothing is drawn until both options and a centre
 * are set. The ring comes from Turf as a 64-step polygon converted to LatLngs, and the same ring
 * gives the bounds used for zooming.
 */
package com.galvivio.sdk.geofence.ui.util;

import android.content.Context;

import com.galvivio.sdk.geofence.ui.views.GeoFenceOptions;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the circle geofence on the map: a filled ring with its outline and a centre icon.
 */
public class CircleContainer {

    /**
     * Number of segments Turf uses to approximate the circle; more steps give a smoother ring with
     * more points.
     */
    private static final int CIRCLE_STEPS = 64;

    private final Context context;
    private final MapboxMap map;
    /**
     * Only the annotations this container added, so draw and clear remove these and leave other
     * map annotations alone.
     */
    private final List<Annotation> drawn = new ArrayList<>();
    private GeoFenceOptions options;
    private LatLng center;
    private Integer radius;

    public CircleContainer(Context context, MapboxMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOptions(GeoFenceOptions options) {
        this.options = options;
        draw();
    }

    /** Places the centre only; the ring appears once a radius is given. */
    public void createCircle(LatLng center) {
        this.center = center;
        draw();
    }

    public void createCircle(LatLng center, Integer radius) {
        this.center = center;
        this.radius = radius;
        draw();
    }

    public void moveCircle(LatLng center) {
        this.center = center;
        draw();
    }

    public LatLng getCenter() {
        return center;
    }

    public void zoomToCircle() {
        // 48 dp converted to pixels, e.g. 96 px on every side at density 2.
        int padding = (int) (48 * context.getResources().getDisplayMetrics().density);
        zoomToCircle(padding, padding, padding, padding);
    }

    public void zoomToCircle(int left, int top, int right, int bottom) {
        // Zooming does nothing until both a centre and a radius are set.
        if (center != null && radius != null) {
            LatLngBounds bounds = new LatLngBounds.Builder().includes(getCirclePoints(center, radius)).build();
            map.setCameraPosition(map.getCameraForLatLngBounds(bounds, new int[]{left, top, right, bottom}));
        }
    }

    public void clear() {
        map.removeAnnotations(drawn);
        drawn.clear();
        // Options are kept, so a later createCircle draws again straight away.
        center = null;
        radius = null;
    }

    /** The closed ring of a circle of radius metres round center. */
    public static List<LatLng> getCirclePoints(LatLng center, int radius) {
        List<LatLng> ring = new ArrayList<>();
        // Turf takes a longitude-first Point and returns a polygon whose first ring is the
        // outline; each point is swapped back to LatLng's latitude-first order.
        for (Point point : TurfTransformation.circle(Point.fromLngLat(center.getLongitude(), center.getLatitude()), radius, CIRCLE_STEPS, TurfConstants.UNIT_METERS).coordinates().get(0)) {
            ring.add(new LatLng(point.latitude(), point.longitude()));
        }
        return ring;
    }

    private void draw() {
        // Old annotations go first so repeated calls never stack copies of the circle.
        map.removeAnnotations(drawn);
        drawn.clear();
        if (center == null || options == null) {
            return;
        }
        if (radius != null) {
            List<LatLng> ring = getCirclePoints(center, radius);
            drawn.add(map.addPolygon(new PolygonOptions().addAll(ring).fillColor(options.circleFillColor()).strokeColor(options.circleFillOutlineColor())));
            // A polyline over the same ring carries the configured outline width.
            drawn.add(map.addPolyline(new PolylineOptions().addAll(ring).color(options.circleFillOutlineColor()).width(options.circleOutlineWidth())));
        }
        // The centre marker is added last, after the ring, and is drawn even without a radius.
        drawn.add(map.addMarker(new MarkerOptions().position(center).icon(IconFactory.getInstance(context).fromResource(options.circleCentreDrawable()))));
    }
}
