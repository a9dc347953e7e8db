// Stand-in for the Places SDK's PlacesClient (com.google.android.libraries.places:places), which no registry here
// serves and which needs Google's servers. It asks the stub server's place data:
//   GET https://api.sales.example/Salesapp/placeSearch?q=<text>     -> [{placeId, name, address, lat, lng}, ...]
//   GET https://api.sales.example/Salesapp/placeDetails?placeId=<id> -> {placeId, name, address, lat, lng}
// Tasks complete on a background thread; their listeners run on the main thread as usual.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the SDK, where PlacesClient is an interface obtained from Places.createClient after
 * Places.initialize with an API key, this is a plain class that can be constructed directly and
 * needs neither.
 */
public class PlacesClient {
    private static final String SERVER = "https://api.sales.example/Salesapp/";
    private static final ExecutorService NET = Executors.newCachedThreadPool();

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        TaskCompletionSource<FindAutocompletePredictionsResponse> result = new TaskCompletionSource<>();
        NET.execute(() -> {
            try {
                JSONArray found = new JSONArray(get("placeSearch?q=" + URLEncoder.encode(request.getQuery(), "UTF-8")));
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (int i = 0; i < found.length(); i++) {
                    JSONObject p = found.getJSONObject(i);
                    predictions.add(new AutocompletePrediction(p.getString("placeId"), p.getString("name"), p.getString("address"), request.getQuery()));
                }
                result.setResult(new FindAutocompletePredictionsResponse(predictions));
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        TaskCompletionSource<FetchPlaceResponse> result = new TaskCompletionSource<>();
        NET.execute(() -> {
            try {
                JSONObject p = new JSONObject(get("placeDetails?placeId=" + URLEncoder.encode(request.getPlaceId(), "UTF-8")));
                LatLng latLng = new LatLng(p.getDouble("lat"), p.getDouble("lng"));
                result.setResult(new FetchPlaceResponse(new Place(p.getString("name"), p.getString("address"), latLng)));
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result.getTask();
    }

    private static String get(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + query).openConnection();
        if (c.getResponseCode() != 200) {
            throw new ApiException(new Status(CommonStatusCodes.ERROR, query + ": HTTP " + c.getResponseCode()));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
