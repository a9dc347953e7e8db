// Stand-in for the Mapbox Maps SDK 6.x MapView (the real SDK is not served and renders natively).
// A plain FrameLayout that draws no tiles: getMapAsync delivers its MapboxMap on the main looper and
// then reports DID_FINISH_LOADING_MAP; a tap (down and up without moving) goes to the map's click
// listeners; the camera is kept across onSaveInstanceState / onCreate.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    public static final int DID_FINISH_LOADING_MAP = 6;

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }

    private final MapboxMap mapboxMap;
    private final List<OnMapChangedListener> changeListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PointF down;
    private boolean destroyed;

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        mapboxMap = new MapboxMap(this);
        setClickable(true);
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        changeListeners.add(listener);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                callback.onMapReady(mapboxMap);
                for (OnMapChangedListener listener : new ArrayList<>(changeListeners)) {
                    listener.onMapChanged(DID_FINISH_LOADING_MAP);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down = new PointF(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP && down != null) {
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.hypot(event.getX() - down.x, event.getY() - down.y) <= slop) {
                mapboxMap.onTap(new PointF(event.getX(), event.getY()));
            }
            down = null;
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getParcelable(STATE_CAMERA) != null) {
            mapboxMap.setCameraPosition((CameraPosition) savedInstanceState.getParcelable(STATE_CAMERA));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_CAMERA, mapboxMap.getCameraPosition());
    }

    // no renderer, so nothing to start, pause or free
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        changeListeners.clear();
    }
}
