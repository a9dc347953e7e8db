// Stand-in picker screen for the old Places API's PlacePicker (com.google.android.gms:play-services-places <= 16),
// which no registry here serves. A search box and a list: typing searches the stub server's place data (through the
// stand-in PlacesClient), a tap fetches that place and returns it. Back returns no place (RESULT_CANCELED).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlacePickerActivity extends Activity {
    static final String NAME = "name", ADDRESS = "address", LAT = "lat", LNG = "lng";

    private PlacesClient client;
    private EditText search;
    private final List<AutocompletePrediction> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = Places.createClient(this);
        // Unlike the library's PlacePicker, which lets the user choose a place on a map, this
        // screen offers only a text search and a list of matches.
        search = new EditText(this);
        search.setHint("Search place");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list);
        setContentView(root);

        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                find(s.toString());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> pick(found.get(position).getPlaceId()));
    }

    private void find(String query) {
        client.findAutocompletePredictions(FindAutocompletePredictionsRequest.builder().setQuery(query).build())
                .addOnSuccessListener(response -> {
                    if (!query.equals(search.getText().toString())) {
                        return; // an answer to an older query
                    }
                    found.clear();
                    adapter.clear();
                    for (AutocompletePrediction p : response.getAutocompletePredictions()) {
                        found.add(p);
                        adapter.add(p.getFullText(null).toString());
                    }
                });
    }

    private void pick(String placeId) {
        List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
        client.fetchPlace(FetchPlaceRequest.builder(placeId, fields).build()).addOnSuccessListener(response -> {
            Place place = response.getPlace();
            // The chosen place comes back as four plain extras under the keys declared above, not
            // as the Place object that the library's PlacePicker.getPlace reads from the result.
            setResult(RESULT_OK, new Intent().putExtra(NAME, place.getName()).putExtra(ADDRESS, place.getAddress())
                    .putExtra(LAT, place.getLatLng().latitude).putExtra(LNG, place.getLatLng().longitude));
            finish();
        });
    }
}
