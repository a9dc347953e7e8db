/*
 * Builds the place search results adapter and the picker options value directly, then checks what
 * a user sees and gets back. That covers row text and colour, the click callback, row reuse, and a
 * Parcel round trip. Rows are laid out in a fixed 480 × 800 space so there are child views to
 * inspect.
 */
package com.galvivio.sdk.plugins.places.placepicker.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivio.sdk.plugins.places.R;
import com.galvivio.sdk.plugins.places.autocomplete.model.Place;
import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceOptions;
import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceType;
import com.galvivio.sdk.plugins.places.autocomplete.model.SearchResult;
import com.galvivio.sdk.plugins.places.autocomplete.ui.ResultViewHolder;
import com.galvivio.sdk.plugins.places.autocomplete.ui.SearchResultsAdapter;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The place search's results list and the picker's options (README example). */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    /**
     * The Robolectric application context backs every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static TextView name(View row) {
        return row.findViewById(R.id.galvivio_place_name);
    }

    private static int measuredHeight(TextView view) {
        // Width is fixed at 480 and height is unconstrained, so the result is the height the text
        // view wants.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    @Test
    public void resultsShowSavedPlacesInBlueAndReportATap() {
        RecyclerView recyclerView = new RecyclerView(context);
        // README: place search results
        List<SearchResult> results = Arrays.asList(
                new SearchResult(PlaceType.SAVED, new Place("Home", "12 MG Road, Hyderabad")),
                new SearchResult(PlaceType.SEARCH, new Place("Seed depot", "Plot 4, Kukatpally")));
        SearchResultsAdapter adapter = new SearchResultsAdapter(context, results);
        adapter.setClickCallback(result -> Log.i("places", "picked " + result.getPlace().placeName));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Measure and layout must run before getChildAt, because the RecyclerView creates its rows
        // only during layout.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        assertEquals("Home", name(recyclerView.getChildAt(0)).getText().toString());
        // The SAVED result's name is coloured bright blue.
        assertEquals(ContextCompat.getColor(context, R.color.galvivio_plugins_bright_blue),
                name(recyclerView.getChildAt(0)).getCurrentTextColor());
        assertEquals("Plot 4, Kukatpally", ((TextView) recyclerView.getChildAt(1)
                .findViewById(R.id.galvivio_place_address)).getText().toString());
        // The click reaches the adapter's callback with the tapped result, and the callback logs
        // its place name.
        recyclerView.getChildAt(1).performClick();
        assertEquals("picked Seed depot", ShadowLog.getLogsForTag("places").get(0).msg);
    }

    @Test
    public void aRecycledRowLosesTheEarlierRowsColourAndCollapse() {
        // The first result has a null name, which the test expects to collapse the name view to
        // zero height.
        List<SearchResult> results = Arrays.asList(new SearchResult(PlaceType.SAVED, new Place(null, "12 MG Road")),
                new SearchResult(PlaceType.SEARCH, new Place("Seed depot", "Plot 4, Kukatpally")));
        SearchResultsAdapter adapter = new SearchResultsAdapter(context, results);
        // One holder is bound twice to show what a reused row keeps.
        ResultViewHolder row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Read before any bind, giving the row's unstyled colour.
        int plainColour = name(row.itemView).getCurrentTextColor();
        adapter.onBindViewHolder(row, 0);
        assertEquals(0, measuredHeight(name(row.itemView)));

        // Rebinding to a SEARCH result must reset both the colour and the collapsed name left by
        // the earlier bind.
        adapter.onBindViewHolder(row, 1);
        assertEquals(plainColour, name(row.itemView).getCurrentTextColor());
        assertTrue(measuredHeight(name(row.itemView)) > 0);
    }

    @Test
    public void pickerOptionsComeBackFromAParcel() {
        CameraPosition camera = new CameraPosition.Builder().target(new LatLng(17.385, 78.4867)).zoom(12).build();
        LatLngBounds bounds = new LatLngBounds.Builder().include(new LatLng(17.6, 78.7)).include(new LatLng(17.2, 78.2))
                .build();
        // The arguments in order are toolbar colour, bounds, camera, device location button, max
        // zoom 18, min zoom 3, include search, place options and marker 7. The assertions read
        // them back in the same order.
        PlacePickerOptionsValue options = new PlacePickerOptionsValue(0xFF26389A, bounds, camera, true, 18.0, 3.0,
                false, new PlaceOptions(), 7);
        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class ahead of the fields, and setDataPosition(0) rewinds so
        // readParcelable starts from the beginning.
        parcel.writeParcelable(options, 0);
        parcel.setDataPosition(0);
        PlacePickerOptionsValue back = parcel.readParcelable(PlacePickerOptionsValue.class.getClassLoader());

        assertEquals(Integer.valueOf(0xFF26389A), back.toolbarColor());
        assertEquals(bounds, back.startingBounds());
        assertEquals(camera, back.statingCameraPosition());
        // The wrapped values are compared as one list, so a mismatch shows every field at once.
        assertEquals(Arrays.asList(true, 18.0, 3.0, false, 7), Arrays.asList(back.includeDeviceLocationButton(),
                back.mapMaxZoom(), back.mapMinZoom(), back.includeSearch(), back.marker()));
        Parcel noColour = Parcel.obtain();
        // Every nullable field is null here, written with writeToParcel and read back through
        // CREATOR. The colour must come back null rather than 0.
        new PlacePickerOptionsValue(null, null, null, false, 18.0, 3.0, true, null, 0).writeToParcel(noColour, 0);
        noColour.setDataPosition(0);
        assertNull(PlacePickerOptionsValue.CREATOR.createFromParcel(noColour).toolbarColor());
    }
}
