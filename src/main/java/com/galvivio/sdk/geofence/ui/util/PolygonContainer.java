package com.galvivio.sdk.geofence.ui.util;

import android.content.Context;

import com.galvivio.sdk.geofence.ui.views.GeoFenceOptions;
import com.galvivio.sdk.geofence.ui.views.PolygonType;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the polygon geofence on the map (fill, outline, an icon on each vertex, on each edge's
 * midpoint and where edges cross) and edits its ring. The ring is closed: its last point repeats the
 * first. A drag edits the handle nearest to where it started: a vertex moves, a midpoint becomes a
 * new vertex (refused once the ring has maxPoints vertices, when maxPoints is 12 or more).
 */
public class PolygonContainer {

    public interface PolygonContainerListener {
        void onMaxPointsSelected();

        void onMapError(int code, String message);
    }

    private final Context context;
    private final MapboxMap map;
    private final List<Annotation> drawn = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private Polygon polygon;
    private PolygonType polygonType = PolygonType.NORMAL;
    private GeoFenceOptions options;
    private PolygonContainerListener listener;
    private int maxPoints = -1;
    private boolean changed;

    public PolygonContainer(Context context, MapboxMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOptions(GeoFenceOptions options) {
        this.options = options;
    }

    public void setListener(PolygonContainerListener listener) {
        this.listener = listener;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    /** The live list: the tapped points, or the ring last drawn. */
    public List<LatLng> getPoints() {
        return points;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    /** Whether the last removePoint / replacePoint changed the ring. */
    public boolean hasChanged() {
        return changed;
    }

    /** A tapped point, shown with the vertex icon until the ring is drawn. */
    public void addPoint(LatLng point) {
        points.add(point);
        mark(point, options.polygonEdgeDrawable());
    }

    public void drawPolygon(List<LatLng> ring, Polygon polygon, PolygonType polygonType) {
        map.removeAnnotations(drawn);
        drawn.clear();
        this.points = new ArrayList<>(ring);
        this.polygon = polygon;
        this.polygonType = polygonType;
        drawn.add(map.addPolygon(new PolygonOptions().addAll(ring).fillColor(options.polygonFillColor()).strokeColor(options.polygonFillOutlineColor())));
        drawn.add(map.addPolyline(new PolylineOptions().addAll(ring).color(options.polygonFillOutlineColor()).width(options.polygonOutlineWidth())));
        List<LatLng> vertices = vertices();
        for (LatLng vertex : vertices) {
            mark(vertex, options.polygonEdgeDrawable());
        }
        if (withMidPoints(polygonType)) {
            for (int i = 0; i < vertices.size(); i++) {
                mark(midPoint(vertices, i), options.polygonMidPointDrawable());
            }
        }
        if (options.showPolygonCentreIcon() && !vertices.isEmpty()) {
            double lat = 0;
            double lng = 0;
            for (LatLng vertex : vertices) {
                lat += vertex.getLatitude() / vertices.size();
                lng += vertex.getLongitude() / vertices.size();
            }
            mark(new LatLng(lat, lng), options.polygonCentreDrawable());
        }
        for (LatLng crossing : PolygonUtils.intersectionPoints(ring)) {
            mark(crossing, options.polygonIntersectionDrawable());
        }
    }

    public boolean isIntersecting() {
        return !PolygonUtils.intersectionPoints(points).isEmpty();
    }

    public void zoomToPolygon() {
        int padding = (int) (48 * context.getResources().getDisplayMetrics().density);
        zoomToPolygon(padding, padding, padding, padding);
    }

    public void zoomToPolygon(int left, int top, int right, int bottom) {
        if (points.size() > 1) {
            LatLngBounds bounds = new LatLngBounds.Builder().includes(points).build();
            map.setCameraPosition(map.getCameraForLatLngBounds(bounds, new int[]{left, top, right, bottom}));
        }
    }

    public void clear() {
        map.removeAnnotations(drawn);
        drawn.clear();
        points.clear();
        polygon = null;
        changed = false;
    }

    /** The two points the edges at the nearest handle run to: a vertex's neighbours, a midpoint's edge ends. */
    public LatLng[] getAdjacentPoints(LatLng start) {
        List<LatLng> vertices = vertices();
        int handle = nearestHandle(start, withMidPoints(polygonType));
        int n = vertices.size();
        if (handle < n) {
            return new LatLng[]{vertices.get((handle + n - 1) % n), vertices.get((handle + 1) % n)};
        }
        return new LatLng[]{vertices.get(handle - n), vertices.get((handle - n + 1) % n)};
    }

    /** The closed ring without the vertex nearest to start. */
    public List<LatLng> removePoint(LatLng start) {
        List<LatLng> vertices = vertices();
        vertices.remove(nearestHandle(start, false));
        changed = true;
        return close(vertices);
    }

    /**
     * The closed ring with the handle nearest to from moved to to. A quadrilateral keeps its
     * rectangle: the two corners next to the moved one follow it, the opposite one stays.
     */
    public List<LatLng> replacePoint(LatLng from, LatLng to, PolygonType polygonType) {
        List<LatLng> vertices = vertices();
        int n = vertices.size();
        int handle = nearestHandle(from, withMidPoints(polygonType));
        changed = true;
        if (handle >= n) {
            if (maxPoints >= 12 && n >= maxPoints) {
                changed = false;
                if (listener != null) {
                    listener.onMaxPointsSelected();
                }
                return close(vertices);
            }
            vertices.add(handle - n + 1, to);
        } else if (polygonType == PolygonType.QUADRILATERAL && n == 4) {
            LatLng old = vertices.get(handle);
            for (int neighbour : new int[]{(handle + 1) % 4, (handle + 3) % 4}) {
                LatLng corner = vertices.get(neighbour);
                vertices.set(neighbour, corner.getLatitude() == old.getLatitude()
                        ? new LatLng(to.getLatitude(), corner.getLongitude())
                        : new LatLng(corner.getLatitude(), to.getLongitude()));
            }
            vertices.set(handle, to);
        } else {
            vertices.set(handle, to);
        }
        return close(vertices);
    }

    /** Midpoints are handles only where their icons are shown: on NORMAL polygons. */
    private boolean withMidPoints(PolygonType polygonType) {
        return options.showPolygonMidPointIcon() && polygonType == PolygonType.NORMAL;
    }

    /** The ring's distinct vertices (the closing repeat left out). */
    private List<LatLng> vertices() {
        List<LatLng> vertices = new ArrayList<>(points);
        if (vertices.size() > 1 && vertices.get(0).equals(vertices.get(vertices.size() - 1))) {
            vertices.remove(vertices.size() - 1);
        }
        return vertices;
    }

    /** Index of the nearest vertex, or vertex count + i for the midpoint of edge i. */
    private int nearestHandle(LatLng point, boolean withMidPoints) {
        List<LatLng> vertices = vertices();
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < vertices.size() * (withMidPoints ? 2 : 1); i++) {
            LatLng handle = i < vertices.size() ? vertices.get(i) : midPoint(vertices, i - vertices.size());
            double distance = Math.hypot(handle.getLatitude() - point.getLatitude(), handle.getLongitude() - point.getLongitude());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    private static LatLng midPoint(List<LatLng> vertices, int edge) {
        LatLng a = vertices.get(edge);
        LatLng b = vertices.get((edge + 1) % vertices.size());
        return new LatLng((a.getLatitude() + b.getLatitude()) / 2, (a.getLongitude() + b.getLongitude()) / 2);
    }

    private static List<LatLng> close(List<LatLng> vertices) {
        if (!vertices.isEmpty()) {
            vertices.add(vertices.get(0));
        }
        return vertices;
    }

    private void mark(LatLng position, int drawable) {
        drawn.add(map.addMarker(new MarkerOptions().position(position).icon(IconFactory.getInstance(context).fromResource(drawable))));
    }
}
