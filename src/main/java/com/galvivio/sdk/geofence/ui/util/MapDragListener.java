package com.galvivio.sdk.geofence.ui.util;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Turns a finger moved further than the touch slop over the map into drag steps, with the screen
 * point, its map position and the map position where the finger went down. A tap is left to the
 * map, so it still reaches the map's click listeners.
 */
public abstract class MapDragListener implements View.OnTouchListener {

    private final MapboxMap map;
    private PointF start;
    private LatLng startingLatLng;
    private boolean dragging;

    public MapDragListener(MapboxMap map) {
        this.map = map;
    }

    public abstract void onDrag(PointF pointF, LatLng latLng, LatLng startingLatLng);

    public abstract void onDragFinished(PointF pointF, LatLng latLng, LatLng startingLatLng);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = point;
                startingLatLng = map.getProjection().fromScreenLocation(point);
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (start == null) {
                    return false;
                }
                if (!dragging && Math.hypot(point.x - start.x, point.y - start.y) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    onDrag(point, map.getProjection().fromScreenLocation(point), startingLatLng);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                start = null;
                if (dragging) {
                    dragging = false;
                    onDragFinished(point, map.getProjection().fromScreenLocation(point), startingLatLng);
                    return true;
                }
                return false;
            default:
                start = null;
                dragging = false;
                return false;
        }
    }
}
