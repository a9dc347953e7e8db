// Stand-in for Google Play services' side of a map (a device service that can't run here), joined to the served
// play-services-maps as a Robolectric shadow of MapFragment (src/test/resources/robolectric.properties). On a device,
// MapFragment.getMapAsync hands the screen a GoogleMap once Play services has drawn it; here it hands a GoogleMap whose
// delegate keeps what the app sets (the markers with their positions, the camera, the camera listener) and draws
// nothing: the whole world is on screen.
package com.tortano.stub.maps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzl;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@Implements(MapFragment.class)
public class ShadowMapFragment {
    private final PlayMap map = new PlayMap();

    /** Hands the map to the screen on the main thread, as Play services does once the map is drawn. */
    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        CameraUpdateFactory.zza(map.proxy(ICameraUpdateFactoryDelegate.class));
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(map.proxy(IGoogleMapDelegate.class))));
    }

    /** The map of the screen's MapFragment (id map). */
    public static PlayMap mapOf(Activity screen) {
        int id = screen.getResources().getIdentifier("map", "id", screen.getPackageName());
        ShadowMapFragment shadow = Shadow.extract(screen.getFragmentManager().findFragmentById(id));
        return shadow.map;
    }

    /** What Play services keeps of a map: the marker titles and the last camera position the app asked for. */
    public static class PlayMap implements InvocationHandler {
        public final List<String> markers = new ArrayList<>();
        public CameraPosition camera;
        private zzl cameraListener;

        /** The markers with a title: those the app adds itself (its cluster items have none). */
        public List<String> titled() {
            List<String> t = new ArrayList<>(markers);
            t.removeIf(java.util.Objects::isNull);
            return t;
        }

        <T> T proxy(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            String name = m.getName();
            if (name.equals("addMarker")) {   // a marker that knows where it is
                MarkerOptions o = (MarkerOptions) args[0];
                markers.add(o.getTitle());
                return Proxy.newProxyInstance(zzt.class.getClassLoader(), new Class<?>[] {zzt.class},
                        (p, mm, a) -> mm.getName().equals("getPosition") ? o.getPosition() : invoke(p, mm, a));
            }
            if (name.equals("clear")) markers.clear();
            if (name.equals("setOnCameraChangeListener")) cameraListener = (zzl) args[0];
            if (name.equals("animateCamera")) {   // the camera moves, and the map tells the listener after
                camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                zzl listener = cameraListener;
                if (listener != null) new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        listener.onCameraChange(camera);
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
            if (name.equals("getCameraPosition")) return camera == null ? CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2) : camera;
            if (name.equals("getVisibleRegion")) {   // the whole world is on screen
                LatLng sw = new LatLng(-85, -179), ne = new LatLng(85, 179);
                return new VisibleRegion(sw, new LatLng(-85, 179), new LatLng(85, -179), ne, new LatLngBounds(sw, ne));
            }
            Class<?> r = m.getReturnType();
            if (r == IObjectWrapper.class) {   // a camera update: kept as the position it moves to
                return ObjectWrapper.wrap(args[0] instanceof LatLng
                        ? CameraPosition.fromLatLngZoom((LatLng) args[0], (Float) args[1]) : args[0]);
            }
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            return r.isInterface() ? proxy(r) : null;
        }
    }
}
