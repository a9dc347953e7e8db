/*
 * Drives a GeoFenceView hosted in a sample activity under Robolectric, feeding it synthetic touch
 * strokes and checking the resulting GeoFence, map overlays and callback logs. Helpers start the
 * activity, grab the view and its MapboxMap, advance the main looper, and convert screen points to
 * LatLng through the map's projection, so expected values come from the same projection the view
 * uses. Tests read view and map from fields that start() replaces, and rely on idle() after each
 * gesture so queued map work runs before assertions.
 */
package com.galvivio.sdk.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.galvivio.sdk.geofence.ui.GeoFence;
import com.galvivio.sdk.geofence.ui.listeners.GeoFenceViewCallback;
import com.galvivio.sdk.geofence.ui.util.CircleContainer;
import com.galvivio.sdk.geofence.ui.util.Orientation;
import com.galvivio.sdk.geofence.ui.util.PolygonCreationMode;
import com.galvivio.sdk.geofence.ui.util.PolygonUtils;
import com.galvivio.sdk.geofence.ui.views.GeoFenceOptions;
import com.galvivio.sdk.geofence.ui.views.GeoFenceView;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mmi.geofence.airmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceViewTest {

    /** The README's example ("Location library: geofence view"), as written there. */
    public static class GeoFenceActivity extends FragmentActivity implements GeoFenceViewCallback {
        private GeoFenceView geoFenceView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            geoFenceView = new GeoFenceView(this);
            geoFenceView.setGeoFenceViewCallback(this);
            setContentView(geoFenceView);
            // Forwards the saved bundle so a re-created activity gets its geofence back, which
            // geoFenceSetKeptAcrossSavedStateAndCleared depends on.
            geoFenceView.onCreate(savedInstanceState);
        }

        @Override
        public void onGeoFenceReady(MapboxMap mapboxMap) {
            // Centres the map once it is ready. The circle test expects a new circle to start at
            // this camera target.
            mapboxMap.setCameraPosition(new CameraPosition.Builder().target(new LatLng(28.6139, 77.2090)).zoom(14).build());
        }

        @Override
        public void onUpdateGeoFence(GeoFence geoFence) {
            // lastLog() reads back these lines. Polygon entries begin with the polygon type
            // (NORMAL or QUADRILATERAL in these tests), and circle entries give centre and radius
            // in metres.
            if (geoFence.isPolygon()) {
                Log.i("GeoFence", geoFence.getPolygonType() + " polygon " + geoFence.getPolygon());
            } else {
                Log.i("GeoFence", "circle " + geoFence.getCircleCenter() + " radius " + geoFence.getCircleRadius() + " m");
            }
        }

        @Override
        public void hasIntersectionPoints() {
            // intersectingPolygonReportedThenSimplifiedWhenAsked expects this message as the first
            // GeoFence log of its stroke.
            Log.i("GeoFence", "the polygon crosses itself");
        }

        @Override
        public void geoFenceType(boolean isPolygon) {
        }

        @Override
        public void onCircleRadiusChanging(int radius) {
        }

        @Override
        protected void onStart() {
            // On the way up (start, resume) the activity runs first and then the view. On the way
            // down (pause, stop, destroy) the view runs before the activity.
            super.onStart();
            geoFenceView.onStart();
        }

        @Override
        protected void onResume() {
            super.onResume();
            geoFenceView.onResume();
        }

        @Override
        protected void onPause() {
            geoFenceView.onPause();
            super.onPause();
        }

        @Override
        protected void onStop() {
            geoFenceView.onStop();
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            geoFenceView.onDestroy();
            super.onDestroy();
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            geoFenceView.onLowMemory();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Runs after the activity saves its own state, so the view's entries go into the same
            // bundle that start(state) later hands back.
            geoFenceView.onSaveInstanceState(outState);
        }
    }

    /**
     * Both fields are reassigned by start() and by tappedPolygonStopsAtTheMaximumPoints. Helpers
     * such as tap, latLngs and ring read whichever view and map are current.
     */
    private GeoFenceView view;
    private MapboxMap map;

    /** Starts the README's activity (or restores it from state) and waits for its map. */
    private ActivityController<GeoFenceActivity> start(Bundle state) {
        ActivityController<GeoFenceActivity> controller = Robolectric.buildActivity(GeoFenceActivity.class);
        // setup() runs create through resume. setup(state) also restores from the saved bundle.
        if (state == null) {
            controller.setup();
        } else {
            controller.setup(state);
        }
        // The activity's only content child is the GeoFenceView set in onCreate.
        view = (GeoFenceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // The map arrives asynchronously. The idle() call below lets this callback run, so map is
        // non-null when start returns.
        view.getMapView().getMapAsync(mapboxMap -> map = mapboxMap);
        idle();
        return controller;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms. Every gesture helper ends with this
        // so map and view updates land before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void touch(View target, int action, PointF at) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0. The coordinates are in the target
        // view's own space.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at the first point, moved through the others and lifted at the last; then a frame. */
    private static void stroke(View target, PointF... points) {
        touch(target, MotionEvent.ACTION_DOWN, points[0]);
        for (int i = 1; i < points.length; i++) {
            touch(target, MotionEvent.ACTION_MOVE, points[i]);
        }
        touch(target, MotionEvent.ACTION_UP, points[points.length - 1]);
        idle();
    }

    private void tap(PointF at) {
        // A tap is down, one move and up, all at the same point.
        stroke(view.getMapView(), at, at);
    }

    private List<LatLng> latLngs(PointF... points) {
        List<LatLng> latLngs = new ArrayList<>();
        for (PointF point : points) {
            // Uses the current camera, so call it before any gesture that might move the map.
            latLngs.add(map.getProjection().fromScreenLocation(point));
        }
        return latLngs;
    }

    private List<LatLng> ring() {
        List<LatLng> ring = new ArrayList<>();
        // Reads only the outer ring (index 0) of the current polygon. The tests expect it closed,
        // repeating its first point at the end.
        for (Point point : view.getGeoFence().getPolygon().get(0)) {
            ring.add(new LatLng(point.latitude(), point.longitude()));
        }
        return ring;
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GeoFence");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private static PointF p(float x, float y) {
        return new PointF(x, y);
    }

    @Test
    public void circleRadiusFromTheSeekBarAndCentreFromADrag() {
        start(null);
        view.drawCircleGeoFence();
        idle();
        // A new circle is expected to start at 25 m around the camera target, drawn as one map
        // polygon.
        assertEquals(Integer.valueOf(25), view.getGeoFence().getCircleRadius());
        assertEquals(map.getCameraPosition().target, view.getGeoFence().getCircleCenter());
        assertEquals(1, map.getPolygons().size());

        // the seek bar's right end: (1000 - 25) / 25 = 39 steps of 25 m above 25 m
        SeekBar seekBar = (SeekBar) ((ViewGroup) view.findViewById(R.id.seekbar_container)).getChildAt(0);
        assertEquals(39, seekBar.getMax());
        // A touch at the bar's right edge sets progress to its maximum of 39, which maps to 25 +
        // 39 × 25 = 1000 m.
        touch(seekBar, MotionEvent.ACTION_DOWN, p(seekBar.getWidth(), 5));
        touch(seekBar, MotionEvent.ACTION_UP, p(seekBar.getWidth(), 5));
        assertEquals(Integer.valueOf(1000), view.getGeoFence().getCircleRadius());
        assertEquals("circle " + view.getGeoFence().getCircleCenter() + " radius 1000 m", lastLog());

        // The expected centre is projected before the drag, while the camera is still unchanged.
        LatLng dropped = latLngs(p(200, 150)).get(0);
        // A drag ending at (200, 150) is expected to move the circle there, with the marker and
        // the 1000 m outline following it.
        stroke(view.getMapView(), p(160, 235), p(180, 200), p(200, 150));
        assertEquals(dropped, view.getGeoFence().getCircleCenter());
        assertEquals("circle " + dropped + " radius 1000 m", lastLog());
        assertEquals(dropped, map.getMarkers().get(0).getPosition());
        assertEquals(CircleContainer.getCirclePoints(dropped, 1000), map.getPolygons().get(0).getPoints());
    }

    @Test
    public void freehandPolygonWithAVertexMovedAndOneDroppedOnTheTrash() {
        start(null);
        // Freehand drawing is the starting mode: the drawing board is already visible before any
        // call.
        View board = view.findViewById(R.id.drawFrame);
        assertEquals(View.VISIBLE, board.getVisibility());
        PointF[] drawn = {p(80, 100), p(240, 100), p(240, 300), p(80, 300)};
        List<LatLng> expected = latLngs(drawn);
        stroke(board, drawn);
        // The stored ring closes on its first vertex, so four drawn corners become five points.
        expected.add(expected.get(0));
        assertEquals(expected, ring());
        // The board hides once the polygon is made, and later gestures go to the map view.
        assertEquals(View.GONE, board.getVisibility());
        assertTrue(lastLog().startsWith("NORMAL polygon"));

        // the third vertex dragged 30 px right and down
        PointF from = map.getProjection().toScreenLocation(expected.get(2));
        // Projected before the drag, so it uses the same camera as the vertex's starting point.
        LatLng moved = latLngs(p(from.x + 30, from.y + 30)).get(0);
        stroke(view.getMapView(), from, p(from.x + 15, from.y + 15), p(from.x + 30, from.y + 30));
        expected.set(2, moved);
        assertEquals(expected, ring());

        // the first vertex dropped on the trash
        Rect trash = new Rect();
        view.findViewById(R.id.delete_button).getGlobalVisibleRect(trash);
        // Starts on vertex 0, passes 20 px above the trash button's centre and ends on that
        // centre.
        stroke(view.getMapView(), map.getProjection().toScreenLocation(expected.get(0)), p(trash.centerX(), trash.centerY() - 20), p(trash.centerX(), trash.centerY()));
        // Vertex 0 is gone, and the ring now starts and closes on the old vertex 1.
        assertEquals(Arrays.asList(expected.get(1), expected.get(2), expected.get(3), expected.get(1)), ring());
    }

    @Test
    public void quadrilateralFromTwoOppositeCorners() {
        start(null);
        view.drawQuadrilateralGeofence();
        idle();
        // Both corners are projected before tapping. The second tap marks the corner opposite the
        // first.
        List<LatLng> corners = latLngs(p(100, 150), p(220, 300));
        tap(p(100, 150));
        tap(p(220, 300));
        List<LatLng> ring = ring();
        assertEquals(5, ring.size());
        assertEquals(ring.get(0), ring.get(4));
        // Compared as sets because vertex order isn't checked. The two other corners pair each
        // tap's latitude with the other tap's longitude.
        assertEquals(new HashSet<>(Arrays.asList(corners.get(0), corners.get(1),
                new LatLng(corners.get(0).getLatitude(), corners.get(1).getLongitude()),
                new LatLng(corners.get(1).getLatitude(), corners.get(0).getLongitude()))), new HashSet<>(ring));
        assertTrue(lastLog().startsWith("QUADRILATERAL polygon"));
    }

    @Test
    public void geoFenceSetKeptAcrossSavedStateAndCleared() {
        ActivityController<GeoFenceActivity> controller = start(null);
        GeoFence circle = new GeoFence();
        circle.setCircleCenter(new LatLng(28.62, 77.21));
        circle.setCircleRadius(300);
        view.setGeoFence(circle);
        idle();
        assertEquals(circle, view.getGeoFence());
        // Progress is (300 − 25) / 25 = 11 steps above the 25 m minimum.
        assertEquals(11, view.getProgress());
        assertEquals(1, map.getPolygons().size());
        // Set before saving so the final freehand stroke can show that the limit survives the
        // restore.
        view.setMaxAllowedEdgesInAPolygon(12);

        Bundle state = new Bundle();
        // Saves state and tears down the first activity. start(state) then builds a fresh
        // activity, view and map from that bundle.
        controller.saveInstanceState(state).pause().stop().destroy();
        start(state);
        assertEquals(new LatLng(28.62, 77.21), view.getGeoFence().getCircleCenter());
        assertEquals(Integer.valueOf(300), view.getGeoFence().getCircleRadius());
        assertEquals(11, ((SeekBar) ((ViewGroup) view.findViewById(R.id.seekbar_container)).getChildAt(0)).getProgress());
        assertEquals(1, map.getPolygons().size());

        view.clear();
        // After clear(), the fence is expected back in polygon mode with neither a polygon nor a
        // circle centre, and with no map overlay.
        assertTrue(view.getGeoFence().isPolygon());
        assertNull(view.getGeoFence().getPolygon());
        assertNull(view.getGeoFence().getCircleCenter());
        assertEquals(0, map.getPolygons().size());

        PointF[] freehand = new PointF[30];   // the restored limit holds for a drawn stroke too
        for (int i = 0; i < freehand.length; i++) {
            // These are 30 points 12° apart on a 100 px circle around (160, 235).
            freehand[i] = p((float) (160 + 100 * Math.cos(i * Math.PI / 15)), (float) (235 + 100 * Math.sin(i * Math.PI / 15)));
        }
        stroke(view.findViewById(R.id.drawFrame), freehand);
        // A limit of 12 edges gives 12 vertices plus the closing point.
        assertEquals(13, ring().size());
    }

    @Test
    public void optionsFromXmlAttributesAndFromTheBuilder() {
        // A bare activity is enough here, since only the options parser and a view constructor are
        // used.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(GeoFenceOptions.builder().build(), GeoFenceOptions.createFromAttributes(activity, null));

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.galviVio_geoFence_minRadius, "100")
                .addAttribute(R.attr.galviVio_geoFence_maxRadius, "500")
                .addAttribute(R.attr.galviVio_geoFence_radiusInterval, "50")
                .addAttribute(R.attr.galviVio_geoFence_showUI, "false")
                .addAttribute(R.attr.galviVio_geoFence_polygonCreationMode, "tap")
                .addAttribute(R.attr.galviVio_geoFence_circleFillColor, "#00FF00")
                .build();
        GeoFenceOptions options = GeoFenceOptions.createFromAttributes(activity, attrs);
        // The colour string #00FF00 parses to Color.GREEN, and "tap" maps to
        // POLYGON_CREATION_MODE_TAP.
        assertEquals(GeoFenceOptions.builder().showUI(false).minRadius(100).maxRadius(500).radiusInterval(50)
                .polygonCreationMode(PolygonCreationMode.POLYGON_CREATION_MODE_TAP).circleFillColor(Color.GREEN).build(), options);
        // Not set in the attributes, so the delete button keeps its default of shown.
        assertTrue(options.showDeleteButton());
        // Max progress is (500 − 100) / 50 = 8 steps, the same rule that gives 39 in the circle
        // test.
        assertEquals(8, new GeoFenceView(activity, attrs).getMaxProgress());
    }

    @Test
    public void intersectingPolygonReportedThenSimplifiedWhenAsked() {
        start(null);
        // Joining the corners in this order makes the edge from (80, 100) to (240, 300) cross the
        // one from (240, 100) to (80, 300) once, at (160, 200).
        PointF[] bowTie = {p(80, 100), p(240, 300), p(240, 100), p(80, 300)};
        stroke(view.findViewById(R.id.drawFrame), bowTie);
        // Index 0 means the crossing is reported before any update log for this stroke.
        assertEquals("the polygon crosses itself", ShadowLog.getLogsForTag("GeoFence").get(0).msg);
        assertEquals(1, PolygonUtils.intersectionPoints(ring()).size());

        view.simplifyWhenIntersectingPolygonDetected(true);
        // Re-enters drawing mode, because the board was hidden after the first polygon.
        view.drawPolygonGeofence();
        idle();
        List<LatLng> drawn = latLngs(bowTie);
        stroke(view.findViewById(R.id.drawFrame), bowTie);
        assertEquals(0, PolygonUtils.intersectionPoints(ring()).size());
        // Simplifying keeps the same vertices, only reordered so that no edges cross.
        assertEquals(new HashSet<>(drawn), new HashSet<>(ring()));
    }

    @Test
    public void anticlockwiseStrokeTurnedClockwiseWhenAsked() {
        start(null);
        // Clockwise output is requested before drawing, so the stroke below gets reordered.
        view.convertPointsToClockWise(Orientation.CLOCKWISE);
        // down, right, up on the screen: anticlockwise with north up
        PointF[] drawn = {p(80, 100), p(80, 300), p(240, 300), p(240, 100)};
        List<LatLng> expected = latLngs(drawn);
        stroke(view.findViewById(R.id.drawFrame), drawn);
        // Reversing the drawn order and then closing the ring gives the expected clockwise ring.
        Collections.reverse(expected);
        expected.add(expected.get(0));
        assertEquals(expected, ring());
        double area = 0;
        // This is the shoelace sum with longitude as x and latitude as y, where a negative total
        // means clockwise.
        for (int i = 0; i + 1 < expected.size(); i++) {
            area += expected.get(i).getLongitude() * expected.get(i + 1).getLatitude() - expected.get(i + 1).getLongitude() * expected.get(i).getLatitude();
        }
        assertTrue(area < 0);
    }

    @Test
    public void tappedPolygonStopsAtTheMaximumPoints() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built in code with tap creation instead of the sample activity, so the lifecycle calls
        // and the camera are set by hand below.
        view = new GeoFenceView(activity, GeoFenceOptions.builder().polygonCreationMode(PolygonCreationMode.POLYGON_CREATION_MODE_TAP).build());
        activity.setContentView(view);
        view.setPolygonContainerData(List.of(p(100, 100)));   // before the map is ready: ignored
        view.onCreate(null);
        view.onStart();
        view.onResume();
        view.getMapView().getMapAsync(mapboxMap -> map = mapboxMap);
        idle();
        // There is no onGeoFenceReady host here, so the camera is placed directly.
        map.setCameraPosition(new CameraPosition.Builder().target(new LatLng(28.6139, 77.2090)).zoom(14).build());
        int[] reached = {0};
        view.setOnPolygonReachedMaxPointListener(() -> reached[0]++);
        view.setMaxAllowedEdgesInAPolygon(12);
        // Turned off so the expected points below are projected with the same camera the taps
        // used.
        view.shouldAllowAutoZoom(false);

        List<PointF> taps = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            // These are 13 points 360/13 ≈ 27.7° apart on a 100 px circle around (160, 235), each
            // tapped once.
            taps.add(p((float) (160 + 100 * Math.cos(i * Math.PI / 6.5)), (float) (235 + 100 * Math.sin(i * Math.PI / 6.5))));
            tap(taps.get(i));
        }
        // The listener fires once, on the 13th tap, and that tap adds no vertex, so the ring holds
        // the first 12 taps plus the closing point.
        assertEquals(1, reached[0]);
        List<LatLng> expected = latLngs(taps.subList(0, 12).toArray(new PointF[0]));
        expected.add(expected.get(0));
        assertEquals(expected, ring());
    }
}
