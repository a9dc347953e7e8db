/*
 * Hosts a map-based geofence editor that lets the user define either a circle, sized with a seek
 * bar and moved by dragging, or a polygon drawn freehand, tapped point by point, or built from two
 * opposite corners as a quadrilateral. The current GeoFence lives in an activity-scoped
 * GeoFenceViewModel, and an observer on its drawing state redraws the shape through
 * PolygonContainer or CircleContainer. Input arrives through the drawing board, map taps, a drag
 * listener installed on the MapView and the seek bar, and each path writes the result back to the
 * GeoFence and reports it through GeoFenceViewCallback. The host must forward activity lifecycle
 * calls, starting with onCreate, because they drive both the MapView and the view's own
 * LifecycleRegistry that the observers are bound to.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.galvivio.sdk.geofence.ui.GeoFence;
import com.galvivio.sdk.geofence.ui.viewmodel.GeoFenceViewModel;
import com.galvivio.sdk.geofence.ui.listeners.CirclePlotListener;
import com.galvivio.sdk.geofence.ui.listeners.GeoFenceViewCallback;
import com.galvivio.sdk.geofence.ui.listeners.OnPolygonReachedMaxPointListener;
import com.galvivio.sdk.geofence.ui.util.CameraPadding;
import com.galvivio.sdk.geofence.ui.util.CircleContainer;
import com.galvivio.sdk.geofence.ui.util.MapDragListener;
import com.galvivio.sdk.geofence.ui.util.Orientation;
import com.galvivio.sdk.geofence.ui.util.PolygonContainer;
import com.galvivio.sdk.geofence.ui.util.PolygonCreationMode;
import com.galvivio.sdk.geofence.ui.util.PolygonUtils;
import com.galvivio.sdk.geofence.ui.util.RadiusConverter;
import com.galvivio.sdk.geofence.ui.util.SavedState;
import com.mmi.geofence.airmap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * A layout that is also its own LifecycleOwner, so LiveData observers registered in
 * subscribeViewModels follow the states the host pushes through onCreate, onStart, onResume and
 * onDestroy rather than any fragment lifecycle.
 */
@Keep
public class GeoFenceView extends RelativeLayout implements LifecycleOwner, OnMapReadyCallback, MapView.OnMapChangedListener, MapboxMap.OnMapClickListener, PolygonContainer.PolygonContainerListener {

    /**
     * Names of style layers removed from the map when it becomes ready; onMapReady reads only the
     * first entry.
     */
    private static final String[] INDOOR_LAYERS = new String[]{
            "indoor_SHPMAL"
    };
    /**
     * Fixed at construction, either parsed from XML attributes or passed in directly; it controls
     * which controls are shown, the creation mode, drawables, colours and the radius range.
     */
    private final GeoFenceOptions options;
    private MapView mapView;
    private MapboxMap mapboxMap;
    private Scratchpad scratchpad;
    private DrawingBoard drawingBoard;
    private LifecycleRegistry lifecycleRegistry;
    private PolygonContainer polygonContainer;
    private CircleContainer circleContainer;
    private SeekBarControlView seekBarControlView;
    private ToolsButtonView toolsButtonView;
    private GeoFenceViewModel geoFenceViewModel;
    private GeoFenceViewCallback callback;
    /**
     * Set once onMapReady has built the containers; every map-dependent path also checks mapboxMap
     * for null, because onDestroy nulls the map without resetting this flag.
     */
    private boolean isMapInitialized;
    /**
     * Prevents a second subscription when onCreate runs again; onDestroy resets it.
     */
    private boolean isSubscribed;
    private ImageViewSwitch actionButton;
    private ImageView deleteButton;
    /**
     * Reused on every drag to hold the delete button's bounds in map-view coordinates, and read
     * again when the drag ends to decide whether the point was dropped on it.
     */
    private Rect deleteCoordinates = new Rect();
    /**
     * Starts at -1; onMapClick enforces the limit only when it is at least 12.
     */
    private int maxPoints = -1;
    private OnPolygonReachedMaxPointListener onPolygonReachedMaxPointListener;
    /**
     * When true, setPolygonData replaces a self-intersecting polygon with a simplified one.
     */
    private boolean removeIntersectingPoints = false;
    /**
     * Null means zoom calls use the containers' default framing; otherwise its four values are
     * passed as left, top, right, bottom padding to every zoom.
     */
    private CameraPadding cameraPadding;

    private boolean allowAutoZoom = true;
    /**
     * Chooses whether tapped and simplified point lists are reversed (CLOCKWISE) or left in the
     * order produced; NONE also skips simplification for normal tapped polygons.
     */
    private Orientation convert = Orientation.NONE;
    /**
     * Only changed by enablePolygonDrawing in tap or quadrilateral mode; when false, onMapClick
     * ignores taps.
     */
    private boolean isMapTapEnable = true;

    public GeoFenceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GeoFenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both XML constructors end here, with options parsed from the attributes. The view is
     * inflated and bound before the map is requested, because initializeMap needs the MapView
     * created in bind. The final steps overwrite whatever GeoFence the shared ViewModel held with
     * an empty polygon fence, so a newly built view always starts in polygon mode.
     */
    public GeoFenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        options = GeoFenceOptions.createFromAttributes(context, attrs);
        initializeView();

        if (mapView != null) {
            initializeMap();
        }
        // Same startup sequence as the XML constructor, so code-built views also begin with an
        // empty polygon fence.
        GeoFence geoFence = new GeoFence();
        geoFence.setPolygon(true);
        setGeoFence(geoFence);
        geoFenceViewModel.polygonMode.setValue(true);
    }

    public GeoFenceView(Context context, GeoFenceOptions options) {
        super(context);
        this.options = options;
        initializeView();

        if (mapView != null) {
            initializeMap();
        }
        GeoFence geoFence = new GeoFence();
        geoFence.setPolygon(true);
        setGeoFence(geoFence);
        geoFenceViewModel.polygonMode.setValue(true);
    }

    /**
     * Looks up the child views from the inflated layout and applies styling from options before
     * any listener is attached. A MapView is created only when options.showMap() is true;
     * otherwise mapView stays null and every lifecycle forwarder below skips it.
     */
    private void bind() {
        scratchpad = findViewById(R.id.scratchpad);
        drawingBoard = findViewById(R.id.drawFrame);
        seekBarControlView = findViewById(R.id.seekbar_container);
        toolsButtonView = findViewById(R.id.plan_tools_buttons);
        actionButton = findViewById(R.id.action_button);
        deleteButton = findViewById(R.id.delete_button);

        // setup initial data
        seekBarControlView.setMax(getMaxProgress());
        toolsButtonView.setCircleDrawable(options.circleButtonDrawable());
        toolsButtonView.setPolygonDrawable(options.polygonButtonDrawable());
        actionButton.setImageResource(options.actionButtonDrawable());
        deleteButton.setImageResource(options.deleteButtonDrawable());

        //set seekbar
        seekBarControlView.setSeekbarStyle(options);
        // Hidden here only as the initial state; the drawing-state observer applies the same
        // showSeekBar rule again on every change.
        if (!options.showSeekBar()) {
            seekBarControlView.setVisibility(GONE);
        }
        //set polygon draw view style
        drawingBoard.setBackgroundColor(options.polygonDrawingBackgroundColor());
        drawingBoard.setDrawingColor(options.polygonDrawingLineColor());
        scratchpad.setScratchPadColor(options.draggingLineColor());

        final FrameLayout mapContainer = findViewById(R.id.map_layout);
        // Texture mode lets the map be drawn inside a normal view hierarchy, so the overlays in
        // the layout can stack above it.
        if (options.showMap()) {
            mapView = new MapView(getContext(), new MapboxMapOptions().textureMode(true));
            mapContainer.addView(mapView);
        }
    }

    /**
     * Projects screen pixels to geographic coordinates with the current map projection, keeping
     * input order; before the map is ready it returns an empty list instead of projecting.
     */
    private List<LatLng> getLatLngsFromPointFs(List<PointF> pointFs) {
        List<LatLng> latLngs = new ArrayList<>();
        if (mapboxMap != null) {
            for (PointF point : pointFs) {
                LatLng latLng = mapboxMap.getProjection().fromScreenLocation(point);
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    /**
     * Inverse of getLatLngsFromPointFs; it dereferences mapboxMap directly, so it must only be
     * called after onMapReady.
     */
    private List<PointF> getPointFsFromLatLngs(List<LatLng> latLngs) {
        List<PointF> pointFs = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            PointF pointF = mapboxMap.getProjection().toScreenLocation(latLng);
            pointFs.add(pointF);
        }
        return pointFs;
    }

    /**
     * The ViewModel is scoped to the hosting FragmentActivity, so every GeoFenceView in the same
     * activity shares one GeoFence. Any other Context type fails the cast, which is rethrown with
     * a message naming the requirement.
     */
    private void initializeGeoFenceViewModel() {
        try {
            geoFenceViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(GeoFenceViewModel.class);
        } catch (ClassCastException exception) {
            throw new ClassCastException("Please ensure that the provided Context is a valid FragmentActivity");
        }
    }

    /**
     * Runs either path depending on readiness: if onMapReady already ran, it only re-shows the
     * tools button and repeats the ready callback; otherwise it registers for map change events
     * and requests the map asynchronously, which later calls onMapReady.
     */
    private void initializeMap() {
        if (isMapInitialized && mapboxMap != null) {
            if (options.showToolsButton()) {
                toolsButtonView.setVisibility(VISIBLE);
            }
            if (callback != null) {
                callback.onGeoFenceReady(mapboxMap);
            }
        } else {
            mapView.addOnMapChangedListener(this);
            mapView.getMapAsync(this);
        }
    }

    /**
     * Order matters: bind needs the inflated children, and initializeListeners attaches to views
     * that bind found; the ViewModel must exist before the constructor calls setGeoFence.
     */
    private void initializeView() {
        inflate(getContext(), R.layout.galvivio_geofence_geofence_view, this);
        bind();
        initializeGeoFenceViewModel();
        initializeListeners();
    }

    /**
     * Reads back exactly the keys written by onSaveInstanceState. Callers pass a non-null bundle,
     * because onCreate checks for null first. UI visibilities are restored before the GeoFence so
     * that setGeoFence can still hide the drawing board when a polygon exists.
     */
    private void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        SavedState savedState = savedInstanceState.getParcelable("galvivio_geofence_ui_save_instance");
        if (savedState != null) {
            actionButton.setChecked(savedState.isActionChecked());
            actionButton.setVisibility(savedState.getActionVisibility());
            deleteButton.setVisibility(savedState.getDeleteVisibility());
            drawingBoard.setVisibility(savedState.getDrawingVisibility());
            toolsButtonView.setVisibility(savedState.getToolsVisibility());
            scratchpad.setVisibility(savedState.getScratchpadVisibility());
            seekBarControlView.setVisibility(savedState.getSeekBarVisibility());
            seekBarControlView.setRadius(savedState.getRadius());
        }
        GeoFence savedGeoFence = savedInstanceState.getParcelable("galvivio_geofence_save_instance");
        if (savedGeoFence != null) {
            setGeoFence(savedGeoFence);
        }

        // A bundle without this key yields 0, which is below the 12 threshold, so tap-mode limits
        // stay off.
        maxPoints = savedInstanceState.getInt("galvivio_geofence_max_point_save_instance", 0);
        removeIntersectingPoints = savedInstanceState.getBoolean("remove_intersecting_points", false);

        // May restore null, which returns zooming to default framing.
        cameraPadding = savedInstanceState.getParcelable("galvivio_geofence_map_padding_save_instance");
        //set Max Points
        drawingBoard.setDrawMaxPolygonPoints(maxPoints);
        // Usually null here, since onCreate runs before the map is ready; onMapReady later passes
        // the same maxPoints to the new container.
        if (polygonContainer != null) {
            polygonContainer.setMaxPoints(maxPoints);
        }
    }

    /**
     * Draws the polygon and then enforces the intersection rule. latLngs is the closed ring used
     * for drawing and simplification, while polygonPoints is the same ring as GeoJSON rings for
     * the geometry.
     */
    private void setPolygonData(List<LatLng> latLngs, List<List<Point>> polygonPoints) {
        Timber.e("drawOnMap");
        //draw polygon on map
        polygonContainer.drawPolygon(latLngs, Polygon.fromLngLats(polygonPoints), getGeoFence().getPolygonType());


        // Auto zoom frames the new polygon, using stored camera padding when the host has set it.
        if (allowAutoZoom) {
            if (cameraPadding == null) {
                polygonContainer.zoomToPolygon();
            } else {
                polygonContainer.zoomToPolygon(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
            }
        }
        Timber.e("Before Calculate for Intersection");
        // The intersection test runs on the polygon just drawn, so this check must follow
        // drawPolygon.
        boolean hasFoundIntersection = polygonContainer.isIntersecting();
        Timber.e("Is Interscting: " + hasFoundIntersection);
        // When simplification is off, the self-intersecting polygon stays drawn and only the
        // callback is fired.
        if (hasFoundIntersection) {
            if (removeIntersectingPoints) {
                // The simplified list is reoriented, closed again by repeating its first point and
                // redrawn through setPolygonLatLngs, which repeats this check on the new shape.
                List<LatLng> cuttingPoints = PolygonUtils.simplifyPolygon(latLngs);
                if (convert == Orientation.CLOCKWISE) {
                    Collections.reverse(cuttingPoints);
                }
                polygonContainer.clear();
                // Closing the ring matters because GeoJSON polygon rings must end on their
                // starting coordinate.
                cuttingPoints.add(cuttingPoints.get(0));
                setPolygonLatLngs(cuttingPoints);
            }
            if (callback != null) {
                callback.hasIntersectionPoints();
            }
        }
    }


    /**
     * Wraps the points as the single outer ring of a GeoJSON polygon. GeoJSON Points take
     * longitude first, so for example a LatLng of (28.6, 77.2) becomes Point(77.2, 28.6).
     */
    private void setPolygonLatLngs(List<LatLng> latLngs) {
        List<List<Point>> coordinates = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        coordinates.add(points);
        for (LatLng entry : latLngs) {
            points.add(Point.fromLngLat(entry.getLongitude(), entry.getLatitude()));
        }
        Timber.e("Set Polygon Lat Lngs");
        setPolygonData(latLngs, coordinates);

    }


    /**
     * The drawing-state observer is tied to this view's lifecycle. Each change
     * resets the buttons, clears both containers and redraws the stored shape for the new mode.
     * Changes that arrive before the map is ready are ignored.
     */
    private void subscribeViewModels() {
        // Both child views observe the same ViewModel with this view as lifecycle owner, so they
        // stop receiving updates when onDestroy moves the registry to DESTROYED.
        seekBarControlView.subscribe(this, geoFenceViewModel);
        toolsButtonView.subscribe(this, geoFenceViewModel);
        geoFenceViewModel.getDrawingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDrawing) {
                // Changes before onMapReady are dropped; onMapReady calls setGeoFence at its end
                // so that the stored fence is applied once this guard can pass.
                if (isMapInitialized && mapboxMap != null) {
                    if (!options.showSeekBar()) {
                        seekBarControlView.setVisibility(GONE);
                    } else {
                        seekBarControlView.setVisibility(isDrawing ? GONE : VISIBLE);
                    }
                    // In tap mode and for quadrilaterals, shapes come from map taps, so the
                    // freehand drawing board never appears in those modes.
                    if (options.polygonCreationMode() == PolygonCreationMode.POLYGON_CREATION_MODE_TAP || getGeoFence().getPolygonType() == PolygonType.QUADRILATERAL) {
                        drawingBoard.setVisibility(GONE);
                    } else {
                        drawingBoard.setVisibility(isDrawing ? VISIBLE : GONE);
                    }
                    if(null != options && !options.showActionButton()) {
                        actionButton.setVisibility(GONE);
                    } else {
                        actionButton.setVisibility(isDrawing ? VISIBLE : GONE);
                    }
                    // Every mode change starts from an empty map, with both containers cleared
                    // before the stored shape for the new mode is redrawn.
                    deleteButton.setVisibility(GONE);
                    actionButton.setChecked(isDrawing);
                    if (polygonContainer != null) {
                        polygonContainer.clear();
                    }
                    if (circleContainer != null) {
                        circleContainer.clear();
                    }
                    // A true state takes the polygon branch and a false state takes the circle
                    // branch; the same boolean is reported through geoFenceType.
                    if (isDrawing) {
                        // A stored polygon is redrawn as finished: the drawing board and action
                        // button are hidden and only the delete button may show. Without a stored
                        // polygon the controls keep the visibility chosen above, so the user can
                        // start drawing.
                        if (geoFenceViewModel.getGeoFence().getPolygon() != null) {
                            drawingBoard.setVisibility(GONE);
                            actionButton.setVisibility(GONE);
                            if(options.showDeleteButton()){
                                deleteButton.setVisibility(VISIBLE);
                            }else{
                                deleteButton.setVisibility(GONE);
                            }
                         polygonContainer.drawPolygon( getLatLngs(geoFenceViewModel.getGeoFence().getPolygon()), Polygon.fromLngLats(geoFenceViewModel.getGeoFence().getPolygon()), getGeoFence().getPolygonType());
                            if (allowAutoZoom) {
                                if (cameraPadding == null) {
                                    polygonContainer.zoomToPolygon();
                                } else {
                                    polygonContainer.zoomToPolygon(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                                }
                            }
                        }
                    } else {
                        // A stored centre with no radius gets options.minRadius(), which is
                        // written back to the GeoFence before drawing so the seek bar and the
                        // circle agree.
                        if (geoFenceViewModel.getGeoFence().getCircleCenter() != null) {
                            if (geoFenceViewModel.getGeoFence().getCircleRadius() == null) {
                                geoFenceViewModel.getGeoFence().setCircleRadius(options.minRadius());
                            }
                            circleContainer.createCircle(geoFenceViewModel.getGeoFence().getCircleCenter(), geoFenceViewModel.getGeoFence().getCircleRadius());
                            circleContainer.moveCircle(geoFenceViewModel.getGeoFence().getCircleCenter());
                            if (allowAutoZoom) {
                                if (cameraPadding == null) {
                                    circleContainer.zoomToCircle();
                                } else {
                                    circleContainer.zoomToCircle(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                                }
                            }
                            seekBarControlView.setRadius(RadiusConverter.radiusToProgress(geoFenceViewModel.getGeoFence().getCircleRadius(), options));
                        } else {
                            // With no stored circle, a default one is placed at the current camera
                            // target with the minimum radius, and it is saved to the GeoFence so
                            // later radius changes have a centre.
                            getGeoFence().setCircleCenter(mapboxMap.getCameraPosition().target);
                            getGeoFence().setCircleRadius(options.minRadius());
                            seekBarControlView.setRadius(RadiusConverter.radiusToProgress(geoFenceViewModel.getGeoFence().getCircleRadius(), options));
                            // The first call sets only the centre, and the second draws the circle
                            // at that centre with the minimum radius.
                            circleContainer.createCircle(mapboxMap.getCameraPosition().target);
                            circleContainer.createCircle(circleContainer.getCenter(), options.minRadius());
                            if (allowAutoZoom) {
                                if (cameraPadding == null) {
                                    circleContainer.zoomToCircle();
                                } else {
                                    circleContainer.zoomToCircle(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                                }
                            }
                        }
                    }

                    // Runs last, after the map reflects the new mode.
                    if (callback != null) {
                        callback.geoFenceType(isDrawing);
                    }
                }
            }
        });
        isSubscribed = true;
    }

    /**
     * Empties the map shapes and replaces the GeoFence with a blank polygon fence that keeps the
     * current polygon type, so deleting a quadrilateral leaves the view in quadrilateral mode.
     */
    public void clear() {
        circleContainer.clear();
        polygonContainer.clear();
        // Read before setGeoFence replaces the fence; afterwards this value would be lost.
        PolygonType polygonType = getGeoFence().getPolygonType();
        GeoFence geoFence = new GeoFence();
        geoFence.setPolygon(true);
        geoFence.setPolygonType(polygonType);
        setGeoFence(geoFence);
    }

    /**
     * Stored here for tap and simplification paths and passed to the drawing board so freehand
     * shapes follow the same orientation.
     */
    public void convertPointsToClockWise(Orientation orientation) {
        this.convert = orientation;
        drawingBoard.setConvertClockWise(orientation);
    }

    /**
     * Replaces the shared fence with a fresh GeoFence and switches polygon mode off, so the circle
     * controls take over.
     */
    public void drawCircleGeoFence() {
        geoFenceViewModel.setGeoFence(new GeoFence());
        geoFenceViewModel.polygonMode.setValue(false);
    }

    /**
     * Starts a fresh freehand or tap-drawn polygon; any existing shape in the ViewModel is
     * discarded.
     */
    public void drawPolygonGeofence() {
        GeoFence geoFence = new GeoFence();
        geoFence.setPolygon(true);
        geoFence.setPolygonType(PolygonType.NORMAL);
        geoFenceViewModel.setGeoFence(geoFence);
        geoFenceViewModel.polygonMode.setValue(true);
    }

    /**
     * Starts a fresh two-tap rectangle; onMapClick builds the other two corners from the two taps.
     */
    public void drawQuadrilateralGeofence() {
        GeoFence geoFence = new GeoFence();
        geoFence.setPolygon(true);
        geoFence.setPolygonType(PolygonType.QUADRILATERAL);
        geoFenceViewModel.setGeoFence(geoFence);
        geoFenceViewModel.polygonMode.setValue(true);
    }

    /**
     * In tap or quadrilateral mode, this switches map taps on or off and keeps the drawing board
     * hidden. In freehand mode it toggles the board, using INVISIBLE rather than GONE so the board
     * keeps its layout space.
     */
    public void enablePolygonDrawing(boolean isEnabled) {
        if (options.polygonCreationMode() == PolygonCreationMode.POLYGON_CREATION_MODE_TAP || getGeoFence().getPolygonType() == PolygonType.QUADRILATERAL) {
            this.isMapTapEnable = isEnabled;
            drawingBoard.setVisibility(GONE);
        } else {
            drawingBoard.setVisibility(isEnabled ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Returns the ViewModel's current fence object itself, so the setters called on the result
     * throughout this class change the shared state directly.
     */
    public GeoFence getGeoFence() {
        return geoFenceViewModel.getGeoFence();
    }

    /**
     * Flattens every ring into one list, converting GeoJSON longitude/latitude order back into
     * LatLng. For example Point(77.2, 28.6) becomes LatLng(28.6, 77.2). Inner rings, if any, are
     * appended after the outer ring.
     */
    List<LatLng> getLatLngs(List<List<Point>> lngList) {
        List<LatLng> latLngList = new ArrayList<>();
        for (List<Point> innerList : lngList) {
            for (Point point : innerList) {
                latLngList.add(new LatLng(point.latitude(), point.longitude()));
            }
        }
        return latLngList;
    }

    /**
     * Null until onCreate creates the registry, so observers must not be registered before that
     * call.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * The seek bar range comes from RadiusConverter and the configured options.
     */
    public int getMaxProgress() {
        return RadiusConverter.maxProgress(options);
    }

    /**
     * Reports 0 when no circle radius is stored; otherwise the stored radius is mapped back to
     * seek bar progress.
     */
    public int getProgress() {
        if (getGeoFence().getCircleRadius() == null){
            return 0;
        }
        return RadiusConverter.radiusToProgress(getGeoFence().getCircleRadius(), options);
    }

    /**
     * Called once from initializeView after bind; each listener closes over views that bind must
     * already have found.
     */
    public void initializeListeners() {
        // The checked state of the action button decides whether the freehand board accepts
        // drawing, except in tap or quadrilateral mode where the board stays hidden.
        actionButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (options.polygonCreationMode() == PolygonCreationMode.POLYGON_CREATION_MODE_TAP || getGeoFence().getPolygonType() == PolygonType.QUADRILATERAL) {
                    drawingBoard.setVisibility(GONE);
                } else {
                    drawingBoard.setVisibility(isChecked ? VISIBLE : INVISIBLE);
                }
            }
        });

        // Dragging the seek bar only previews the circle on the scratchpad; the circle and the
        // GeoFence are updated once the drag is released.
        seekBarControlView.setCirclePlotListener(new CirclePlotListener() {

            @Override
            public void onRadiusChangeFinished(int progress) {
                radiusChangeFinish(progress);
            }

            @Override
            public void onRadiusChanging(int progress) {
                onRadiusChange(progress);
                seekBarControlView.setProgressText(RadiusConverter.progressToRadius(progress, options));
            }
        });

        // Handles the end of a freehand stroke: the screen points become a closed polygon on the
        // map, the editing controls swap to the delete state, and the result is stored and
        // reported.
        drawingBoard.setDoneDrawingCallback(new DoneDrawingCallback() {


            @Override
            public void onDoneDrawing(@NonNull List<PointF> drawnPoints) {
                // Freehand strokes apply only to NORMAL polygons and need the map projection, so
                // strokes without a ready map or for a quadrilateral are ignored.
                if (mapboxMap == null || getGeoFence().getPolygonType() != PolygonType.NORMAL) {
                    return;
                }
                // A ring needs at least three distinct points, so shorter strokes are dropped
                // without any change.
                if (drawnPoints.size() < 3) {
                    return;
                }
                actionButton.setChecked(false);
                setPolygonContainerData(drawnPoints);
                drawingBoard.setVisibility(GONE);
                if(options.showDeleteButton()){
                    deleteButton.setVisibility(VISIBLE);
                }else{
                    deleteButton.setVisibility(GONE);
                }
                actionButton.setVisibility(GONE);
                // The first call stores the ring coordinates and the second keeps the fence
                // flagged as a polygon, since both overloads of setPolygon are needed.
                getGeoFence().setPolygon(polygonContainer.getPolygon().coordinates());
                getGeoFence().setPolygon(true);
                if(callback != null) {
                    callback.onUpdateGeoFence(getGeoFence());
                }

            }
        });
        // Delete resets the fence through clear, keeping the current polygon type.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Must be the first lifecycle call. It creates the registry in CREATED, restores saved state
     * and only then subscribes, so the first observed value already reflects the restored fence.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (options.showMap()) {
            mapView.onCreate(savedInstanceState);
        }
        // A fresh registry per onCreate lets the view subscribe again after a previous onDestroy.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        // Prevents duplicate observers when onCreate is called again without an intervening
        // onDestroy.
        if (!isSubscribed) {
            subscribeViewModels();
        }
    }

    /**
     * Tears down map content and listeners before the MapView itself is destroyed, because the
     * containers and the click listener use the live map.
     */
    public void onDestroy() {
        if (circleContainer != null) {
            circleContainer.clear();
        }
        if (polygonContainer != null) {
            polygonContainer.clear();
        }
        if (mapboxMap != null) {
            mapboxMap.clear();
        }
        if (mapboxMap != null) {
            mapboxMap.removeOnMapClickListener(this);
        }
        // Nulling the map makes every later guard on mapboxMap fail, so late callbacks cannot
        // draw.
        mapboxMap = null;
        if (options.showMap()) {
            mapView.onDestroy();
        }
        // Moving to DESTROYED removes the LiveData observers bound to this owner, and resetting
        // isSubscribed lets a later onCreate subscribe again.
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        isSubscribed = false;
    }

    /**
     * Forwards only when the map exists, as every lifecycle forwarder does.
     */
    public void onLowMemory() {
        if (options.showMap()) {
            mapView.onLowMemory();
        }
    }

    /**
     * On DID_FINISH_LOADING_MAP, the container options are set again and the stored shape is
     * redrawn from the ViewModel, so a map that finishes loading after a fence was set shows it.
     * Other change codes are ignored.
     */
    @Override
    public void onMapChanged(int change) {
        if (change == MapView.DID_FINISH_LOADING_MAP) {
            Timber.e("onMapChange");
            circleContainer.setOptions(options);
            polygonContainer.setOptions(options);

            //again render circles and polygons
            if (geoFenceViewModel.polygonMode.getValue() != null) {
                // polygonMode chooses which shape to redraw; a null value skips redrawing
                // entirely.
                if (geoFenceViewModel.polygonMode.getValue()) {
                    if (geoFenceViewModel.getGeoFence().getPolygon() != null) {
                        polygonContainer.drawPolygon(getLatLngs(geoFenceViewModel.getGeoFence().getPolygon()),Polygon.fromLngLats(geoFenceViewModel.getGeoFence().getPolygon()), geoFenceViewModel.getGeoFence().getPolygonType());
                        if (allowAutoZoom) {
                            if (cameraPadding == null) {
                                polygonContainer.zoomToPolygon();
                            } else {
                                polygonContainer.zoomToPolygon(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                            }
                        }
                    }

                } else {
                    if (geoFenceViewModel.getGeoFence().getCircleCenter() != null) {
                        if (geoFenceViewModel.getGeoFence().getCircleRadius() == null) {
                            geoFenceViewModel.getGeoFence().setCircleRadius(options.minRadius());
                        }
                        circleContainer.createCircle(geoFenceViewModel.getGeoFence().getCircleCenter(), geoFenceViewModel.getGeoFence().getCircleRadius());
                        circleContainer.moveCircle(geoFenceViewModel.getGeoFence().getCircleCenter());
                        if (allowAutoZoom) {
                            if (cameraPadding == null) {
                                circleContainer.zoomToCircle();
                            } else {
                                circleContainer.zoomToCircle(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles taps for tap-mode NORMAL polygons and for quadrilaterals. Each tap from the third
     * onwards redraws the whole polygon, closed and stored, so the fence is always valid once
     * three points exist.
     */
    @Override
    public void onMapClick(@NonNull LatLng point) {
        // Taps are ignored when disabled through enablePolygonDrawing or when the fence is a
        // circle.
        if (!isMapTapEnable) {
            return;
        }
        if (!getGeoFence().isPolygon()) {
            return;
        }
        // Freehand NORMAL polygons come from the drawing board, so taps add nothing in that case;
        // quadrilaterals accept taps in either creation mode.
        if (options.polygonCreationMode() != PolygonCreationMode.POLYGON_CREATION_MODE_TAP &&
                getGeoFence().getPolygonType() == PolygonType.NORMAL) {
            return;
        }
        // The limit applies only when maxPoints is at least 12. For example, with maxPoints 12 and
        // 13 stored points the tap is refused and the listener is told; with 12 stored points the
        // tap is still accepted.
        if (polygonContainer != null && polygonContainer.getPoints() != null && this.maxPoints >= 12) {
            if (polygonContainer.getPoints().size() > this.maxPoints) {
                if (this.onPolygonReachedMaxPointListener != null) {
                    this.onPolygonReachedMaxPointListener.onReachedMaxPoint();
                }
                return;
            }
        }

        if (polygonContainer != null) {
            if(getGeoFence().getPolygonType() == PolygonType.NORMAL) {
                polygonContainer.addPoint(point);
                // Until three points exist, taps only accumulate in the container without forming
                // a polygon.
                if (polygonContainer.getPoints().size() > 2) {
                    List<LatLng> points = polygonContainer.getPoints();
                    List<LatLng> cuttingPoints = new ArrayList<>();
                    // After the first redraw, the stored list ends with the repeated first point
                    // that closed the ring, followed by the new tap. Removing index size-2 drops
                    // that closing copy: [A,B,C,A] plus tap D becomes [A,B,C,A,D], then [A,B,C,D].
                    // With exactly three points there is no closing copy yet, so nothing is
                    // removed.
                    if (points.size() > 3) {
                        points.remove(points.size() - 2);
                    }
                    cuttingPoints.addAll(points);
                    //clear initial points
                    polygonContainer.clear();
                    // Orientation NONE keeps the tap order; otherwise the points are simplified
                    // and reversed when clockwise is requested.
                    if (convert != Orientation.NONE) {
                        cuttingPoints = PolygonUtils.simplifyPolygon(cuttingPoints);
                        if (convert == Orientation.CLOCKWISE) {
                            Collections.reverse(cuttingPoints);
                        }
                    }
                    actionButton.setChecked(false);
                    // Re-closes the ring before drawing; the next tap relies on this closing copy
                    // sitting just before it, as the removal above expects.
                    cuttingPoints.add(cuttingPoints.get(0));
                    setPolygonLatLngs(cuttingPoints);
                    if (options.showDeleteButton()) {
                        deleteButton.setVisibility(VISIBLE);
                    } else {
                        deleteButton.setVisibility(GONE);
                    }
                    getGeoFence().setPolygon(polygonContainer.getPolygon().coordinates());
                    getGeoFence().setPolygon(true);
                    if (callback != null) {
                        callback.onUpdateGeoFence(getGeoFence());
                    }
                }
            }else {
              // Quadrilateral mode collects exactly two taps, which are treated as opposite
              // corners; further taps are not added once two are stored.
              if (polygonContainer.getPoints()== null || polygonContainer.getPoints().size() < 2){
                   polygonContainer.addPoint(point);
               }
              // Once two corners exist, the rectangle is completed from them, oriented, closed,
              // drawn and stored in the same way as a tapped polygon.
              if (polygonContainer.getPoints().size() == 2 ){
                  List<LatLng> cuttingPoints = new ArrayList<>();
                  cuttingPoints.addAll(polygonContainer.getPoints());
                  polygonContainer.clear();
                  // The other two corners swap coordinates: for taps A(10, 20) and B(12, 24) as
                  // (lat, lng), the added corners are (10, 24) and (12, 20).
                  cuttingPoints.add(new LatLng(cuttingPoints.get(0).getLatitude(),cuttingPoints.get(1).getLongitude()));
                  cuttingPoints.add(new LatLng(cuttingPoints.get(1).getLatitude(),cuttingPoints.get(0).getLongitude()));
                  cuttingPoints = PolygonUtils.simplifyPolygon(cuttingPoints);
                  if (convert == Orientation.CLOCKWISE) {
                     Collections.reverse(cuttingPoints);
                  }
                  actionButton.setChecked(false);
                  cuttingPoints.add(cuttingPoints.get(0));
                  setPolygonLatLngs(cuttingPoints);
                  if (options.showDeleteButton()) {
                      deleteButton.setVisibility(VISIBLE);
                  } else {
                      deleteButton.setVisibility(GONE);
                  }
                  getGeoFence().setPolygon(polygonContainer.getPolygon().coordinates());
                  getGeoFence().setPolygon(true);
                  if (callback != null) {
                      callback.onUpdateGeoFence(getGeoFence());
                  }
               }
            }
        }
    }


    /**
     * Runs once the asynchronous map request completes. It prepares a clean map, builds the two
     * shape containers and installs the drag handling, then re-applies the stored fence.
     * isMapInitialized is set before the callback, so any initializeMap call made from
     * onGeoFenceReady takes the already-ready path.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onMapReady(final MapboxMap map) {
        this.mapboxMap = map;
        // The first name in INDOOR_LAYERS is removed only when the style contains it.
        if (map.getLayer(INDOOR_LAYERS[0]) != null) {
            map.removeLayer(INDOOR_LAYERS[0]);
        }
        // Clearing and zeroing tilt gives the containers an empty, top-down map to draw on.
        map.clear();
        map.setCameraPosition(new CameraPosition.Builder().tilt(0).build());
        map.addOnMapClickListener(this);
        polygonContainer = new PolygonContainer(getContext(), map);
        circleContainer = new CircleContainer(getContext(), map);
        circleContainer.setOptions(options);
        polygonContainer.setOptions(options);
        polygonContainer.setListener(this);
        // Applies any limit set or restored before the container existed.
        polygonContainer.setMaxPoints(this.maxPoints);
        if (options.showToolsButton()) {
            toolsButtonView.setVisibility(VISIBLE);
        }
        isMapInitialized = true;

        if (callback != null) {
            callback.onGeoFenceReady(map);
        }
        // A custom touch listener replaces the map's default touch handling: in polygon mode drags
        // move or delete vertices, and in circle mode they move the circle when enabled.
        mapView.setOnTouchListener(new MapDragListener(map) {
            @Override
            public void onDrag(PointF pointF, LatLng latLng, LatLng startingLatLng) {
                Timber.d("onDrag");
                // requireNonNull throws if the drawing state has never been set, so a drag before
                // the first state value fails here.
                if (Objects.requireNonNull(geoFenceViewModel.getDrawingState().getValue())) {
                    // Vertex editing needs a formed polygon; with fewer than three stored points
                    // the drag is ignored.
                    if (polygonContainer.getPoints().size() < 3) {
                        return;
                    }
                    scratchpad.setVisibility(VISIBLE);
                    // The two neighbours of the dragged vertex anchor the scratchpad's rubber-band
                    // lines to the finger position.
                    LatLng[] adjacentPoints = polygonContainer.getAdjacentPoints(startingLatLng);
                    scratchpad.dragTo(map.getProjection().toScreenLocation(adjacentPoints[0]), pointF, map.getProjection().toScreenLocation(adjacentPoints[1]));
                    // The delete button's visible rectangle is shifted by the map view's window
                    // location so it can be compared with the drag point. For example, bounds
                    // starting at (900, 1500) with the map at (0, 200) become (900, 1300).
                    deleteButton.getGlobalVisibleRect(deleteCoordinates);
                    int[] mapLocation = new int[2];
                    mapView.getLocationInWindow(mapLocation);
                    deleteCoordinates.offset(-mapLocation[0], -mapLocation[1]);
                    if (deleteCoordinates.contains((int) pointF.x, (int) pointF.y) && getGeoFence().getPolygonType() != PolygonType.QUADRILATERAL) {
                        deleteButton.setSelected(true);
                    } else {
                        deleteButton.setSelected(false);
                    }
                } else {
                    // In circle mode a drag only previews the move; the centre is stored when the
                    // drag finishes.
                    if (options.enableCircleDrag()) {
                        circleContainer.moveCircle(latLng);
                    }
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onDragFinished(PointF pointF, LatLng latLng, LatLng startingLatLng) {
                Timber.d("onFinishedDragging");
                // The same checks as in onDrag run again, since the end of a drag can arrive
                // without the preview having done anything.
                if (Objects.requireNonNull(geoFenceViewModel.getDrawingState().getValue())) {
                    if (polygonContainer.getPoints().size() < 3) {
                        return;
                    }

                    scratchpad.reset();
                    scratchpad.invalidate();
                    scratchpad.setVisibility(GONE);
                    // Dropping a vertex on the delete area removes it, except for quadrilaterals,
                    // which must keep four corners.
                    if (deleteCoordinates.contains((int) pointF.x, (int) pointF.y) && getGeoFence().getPolygonType() != PolygonType.QUADRILATERAL) {
                        deleteButton.setSelected(false);
                        setPolygonLatLngs(polygonContainer.removePoint(startingLatLng));
                        // The limit of 4 matches the logged three-point minimum once the ring's
                        // closing copy is counted; below it the fence is cleared entirely.
                        if (polygonContainer.getPoints().size() < 4) {
                            Timber.d("Points is less than 3");
                            clear();
                        }
                    } else {
                        Timber.d("replace Point From " + startingLatLng.toString() + " to " + latLng.toString());
                        // Any other drop moves the vertex; the polygon type is passed along so the
                        // container can apply type-specific rules when replacing the point.
                        setPolygonLatLngs(polygonContainer.replacePoint(startingLatLng, latLng, getGeoFence().getPolygonType()));


                    }
                    // Only a changed container overwrites the stored polygon coordinates.
                    if(polygonContainer.hasChanged()) {
                        getGeoFence().setPolygon(polygonContainer.getPolygon().coordinates());
                        getGeoFence().setPolygon(true);
                    }
                } else {
                    // Moving the circle is committed only when circle dragging is enabled, and it
                    // then re-frames the camera if auto zoom is on.
                    if (options.enableCircleDrag()) {
                        getGeoFence().setCircleCenter(latLng);
                        circleContainer.moveCircle(latLng);
                        if (allowAutoZoom) {
                            if (cameraPadding == null) {
                                circleContainer.zoomToCircle();
                            } else {
                                circleContainer.zoomToCircle(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                            }
                        }
                    }
                }
                // Reported after every drag that passed the early checks, including circle drags
                // with dragging disabled, where the fence is unchanged.
                if (callback != null) {
                    callback.onUpdateGeoFence(getGeoFence());
                }
            }
        });
        // Re-sets the ViewModel's own fence, which is how state set before the map was ready
        // reaches the guarded observer.
        setGeoFence(geoFenceViewModel.getGeoFence());
    }

    /**
     * Called by PolygonContainer through its listener interface; it forwards to the host's
     * listener when one is set.
     */
    @Override
    public void onMaxPointsSelected() {
        if (this.onPolygonReachedMaxPointListener != null) {
            onPolygonReachedMaxPointListener.onReachedMaxPoint();
        }
    }

    public void onPause() {
        if (options.showMap()) {
            mapView.onPause();
        }
    }


    /**
     * Live preview while the seek bar moves: the circle outline at the new radius is drawn on the
     * scratchpad in screen points, while the map circle and the GeoFence are left unchanged until
     * radiusChangeFinish. With no centre yet, the camera target becomes the centre.
     */
    public void onRadiusChange(int radius) {
        if (isMapInitialized && mapboxMap != null && circleContainer != null) {
            if (circleContainer.getCenter() == null) {
                circleContainer.createCircle(mapboxMap.getCameraPosition().target);
            }
            scratchpad.setVisibility(View.VISIBLE);
            // Projection happens on every progress change, so the preview follows the current zoom
            // and camera position.
            scratchpad.drawShape(RadiusConverter.toScreenPoints(CircleContainer.getCirclePoints(circleContainer.getCenter(), RadiusConverter.progressToRadius(radius, options)), mapboxMap.getProjection()));
            if (callback != null) {
                callback.onCircleRadiusChanging(RadiusConverter.progressToRadius(radius, options));
            }
        }
    }

    /**
     * Forwards to the map and then moves the registry to RESUMED.
     */
    public void onResume() {
        if (options.showMap()) {
            mapView.onResume();
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    /**
     * Writes the control visibilities, seek bar progress and action state, the fence, maxPoints,
     * the simplification flag and the padding under the keys that onRestoreInstanceState reads,
     * then lets the MapView save its own state into the same bundle.
     */
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("galvivio_geofence_ui_save_instance", new SavedState(seekBarControlView.getVisibility(), seekBarControlView.getProgress(), scratchpad.getVisibility(), drawingBoard.getVisibility(), toolsButtonView.getVisibility(), actionButton.getVisibility(), actionButton.isChecked(), deleteButton.getVisibility()));
        bundle.putParcelable("galvivio_geofence_save_instance", getGeoFence());
        bundle.putInt("galvivio_geofence_max_point_save_instance", maxPoints);
        bundle.putBoolean("remove_intersecting_points", this.removeIntersectingPoints);
        bundle.putParcelable("galvivio_geofence_map_padding_save_instance", cameraPadding);
        if (options.showMap()) {
            mapView.onSaveInstanceState(bundle);
        }
    }


    /**
     * Moving the registry to STARTED makes the LiveData observers active, so pending drawing-state
     * values are delivered from here.
     */
    public void onStart() {
        if (options.showMap()) {
            mapView.onStart();
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    public void onStop() {
        if (options.showMap()) {
            mapView.onStop();
        }
    }


    /**
     * Commits a seek bar release: the circle is redrawn at the converted radius around its current
     * centre, the preview is hidden, and the centre, radius and circle flag are stored before the
     * host is notified. Without a centre nothing changes.
     */
    public void radiusChangeFinish(int radius) {
        if (circleContainer != null && circleContainer.getCenter() != null) {
            circleContainer.createCircle(circleContainer.getCenter(), RadiusConverter.progressToRadius(radius, options));
            if (allowAutoZoom) {
                if (cameraPadding == null) {
                    circleContainer.zoomToCircle();
                } else {
                    circleContainer.zoomToCircle(cameraPadding.getLeft(), cameraPadding.getTop(), cameraPadding.getRight(), cameraPadding.getBottom());
                }
            }
            scratchpad.setVisibility(View.GONE);

            getGeoFence().setCircleCenter(circleContainer.getCenter());
            getGeoFence().setCircleRadius(RadiusConverter.progressToRadius(radius, options));
            // Marks the fence as a circle so a later setGeoFence or saved state restores circle
            // mode.
            getGeoFence().setPolygon(false);
            if (callback != null) {
                callback.onUpdateGeoFence(getGeoFence());
            }
        }
    }

    /**
     * Takes effect on the next zoom; shapes already on the map are not re-framed.
     */
    public void setCameraPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        cameraPadding = new CameraPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Stores the fence and mirrors its polygon flag into polygonMode. A fence that already has a
     * polygon hides the drawing board, so freehand drawing cannot start over an existing shape.
     */
    public void setGeoFence(GeoFence savedGeoFence) {
        geoFenceViewModel.setGeoFence(savedGeoFence);
        geoFenceViewModel.polygonMode.setValue(savedGeoFence.isPolygon());
        if(savedGeoFence.isPolygon() && savedGeoFence.getPolygon() != null){
            drawingBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any previous callback; null disables all notifications, since each use is
     * null-checked.
     */
    public void setGeoFenceViewCallback(GeoFenceViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host supply its own MapView, which then goes through the same ready sequence as the
     * built-in one.
     */
    public void setMapInitialized(MapView mapView) {
        this.mapView = mapView;
        this.initializeMap();
    }

    /**
     * Applies the limit to the drawing board and, once the map is ready, to the container. Values
     * below 12 are still stored but are only logged here, and onMapClick does not enforce them.
     */
    public void setMaxAllowedEdgesInAPolygon(int maxPoints) {
        if (this.drawingBoard != null) {
            this.drawingBoard.setDrawMaxPolygonPoints(maxPoints);
            this.maxPoints = maxPoints;
            if (polygonContainer != null) {
                polygonContainer.setMaxPoints(maxPoints);
            }
            if (maxPoints < 12) {
                Timber.e("Please pass max points greater than 12, otherwise it takes default case");
            }
        }
    }

    /**
     * Notified both when a tap is refused for exceeding maxPoints and when PolygonContainer
     * reports its limit.
     */
    public void setOnPolygonReachedMaxPointListener(OnPolygonReachedMaxPointListener onPolygonReachedMaxPointListener) {
        this.onPolygonReachedMaxPointListener = onPolygonReachedMaxPointListener;
    }

    /**
     * An empty list is ignored, as is any call before the map is ready. Otherwise the screen
     * points are projected and the ring is closed
     * by repeating the first point.
     */
    public void setPolygonContainerData(List<PointF> pointFList) {
        if (pointFList.size() > 0 && mapboxMap != null) {
            List<LatLng> latLngs = getLatLngsFromPointFs(pointFList);
            latLngs.add(latLngs.get(0));
            setPolygonLatLngs(latLngs);
        }
    }

    /**
     * Checked by every zoom path in this class; turning it off leaves the camera where the user
     * put it.
     */
    public void shouldAllowAutoZoom(boolean allowAutoZoom) {
        this.allowAutoZoom = allowAutoZoom;
    }

    /**
     * Read by setPolygonData each time a polygon is drawn.
     */
    public void simplifyWhenIntersectingPolygonDetected(boolean removeIntersectingPoints) {
        this.removeIntersectingPoints = removeIntersectingPoints;
    }

    /**
     * Always returns false, so no back press is consumed by this view.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onMapError(int code, String message) {

    }

}
