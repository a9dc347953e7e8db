// Stand-in for the Mapbox Maps SDK 6.x MapboxMap (the real SDK is not served and renders natively).
// Keeps the camera and the annotations (markers, polygons, polylines) in memory; nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    public interface OnMapClickListener {
        void onMapClick(@NonNull LatLng point);
    }

    private final Projection projection;
    private final MapView mapView;
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<Annotation> annotations = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).tilt(0).bearing(0).build();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Values left unset in the position (null target, -1) keep the current ones. */
    public void setCameraPosition(@NonNull CameraPosition position) {
        camera = new CameraPosition.Builder()
                .target(position.target != null ? position.target : camera.target)
                .zoom(position.zoom >= 0 ? position.zoom : camera.zoom)
                .tilt(position.tilt >= 0 ? position.tilt : camera.tilt)
                .bearing(position.bearing >= 0 ? position.bearing : camera.bearing)
                .build();
    }

    /** The camera that shows the bounds inside the view less the padding (left, top, right, bottom). */
    public CameraPosition getCameraForLatLngBounds(@NonNull LatLngBounds bounds, @NonNull int[] padding) {
        double width = mapView.getWidth() - padding[0] - padding[2];
        double height = mapView.getHeight() - padding[1] - padding[3];
        double lngSpan = bounds.getLonEast() - bounds.getLonWest();
        double latSpan = bounds.getLatNorth() - bounds.getLatSouth();
        double zoom = camera.zoom;
        if (width > 0 && height > 0 && (lngSpan > 0 || latSpan > 0)) {
            double scale = Math.min(lngSpan > 0 ? width / lngSpan : Double.MAX_VALUE, latSpan > 0 ? height / latSpan : Double.MAX_VALUE);
            // A degree of latitude counts the same as a degree of longitude here, with none of the
            // Mercator stretch the SDK applies, so away from the equator this zoom differs from
            // the SDK's. For example, a padded area 512 px wide and a 90-degree longitude span
            // give 512/90 px per degree; times 360/256 that is 8, so the zoom is 3.
            zoom = Math.log(scale * 360 / 256) / Math.log(2);
        }
        // the bounds' centre sits at the centre of the padded area
        double scale = Projection.pixelsPerDegree(zoom);
        LatLng target = new LatLng(bounds.getCenter().getLatitude() + (padding[1] - padding[3]) / 2.0 / scale,
                bounds.getCenter().getLongitude() - (padding[0] - padding[2]) / 2.0 / scale);
        return new CameraPosition.Builder(camera).target(target).zoom(zoom).build();
    }

    /** The stand-in's style holds no layers. */
    public Layer getLayer(@NonNull String layerId) {
        return null;
    }

    public Layer removeLayer(@NonNull String layerId) {
        return null;
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    void onTap(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            listener.onMapClick(latLng);
        }
    }

    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker annotation = options.getMarker();
        annotations.add(annotation);
        return annotation;
    }

    public Polygon addPolygon(@NonNull PolygonOptions options) {
        Polygon annotation = options.getPolygon();
        annotations.add(annotation);
        return annotation;
    }

    public Polyline addPolyline(@NonNull PolylineOptions options) {
        Polyline annotation = options.getPolyline();
        annotations.add(annotation);
        return annotation;
    }

    public void removeAnnotations(@NonNull List<? extends Annotation> list) {
        annotations.removeAll(list);
    }

    public List<Marker> getMarkers() {
        return ofType(Marker.class);
    }

    public List<Polygon> getPolygons() {
        return ofType(Polygon.class);
    }

    private <T extends Annotation> List<T> ofType(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                list.add(type.cast(annotation));
            }
        }
        return list;
    }

    /** Removes every annotation. */
    public void clear() {
        annotations.clear();
    }
}
