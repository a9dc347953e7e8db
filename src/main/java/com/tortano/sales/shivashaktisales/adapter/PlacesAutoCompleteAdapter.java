/*
 * Shows Places autocomplete predictions in a RecyclerView and turns a tapped prediction into a
 * stored work location, then opens a screen chosen by the stored category. The Filter runs
 * getPredictions on the filter's worker thread, which blocks on the Places task, and then
 * publishes the list into mResultList. Binding, the item count and click handling all read that
 * list. A tap fetches the place's details and posts its coordinates to a geolocation endpoint,
 * whose city and state become a description that moveToActivity stores in the "MyPrefs"
 * preferences. When the place data or the endpoint gives nothing usable, customLocation asks for a
 * typed location, which moveToActivity1 stores instead.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.tortano.sales.shivashaktisales.DarPersonsActivity;
import com.tortano.sales.shivashaktisales.LocationActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.WorkPlanGLActivity;
import com.tortano.sales.shivashaktisales.WorkPlanSRActivity;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesAutoCompleteAdapter
        extends RecyclerView.Adapter<PlacesAutoCompleteAdapter.PredictionHolder> implements Filterable {
    private static final String TAG = "PlacesAutoAdapter";
    /**
     * Replaced as a whole by publishResults and read by onBindViewHolder, getItemCount, getItem
     * and the click handler. It starts empty, so the count is zero before the first query.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList();
    private Context mContext;
    /**
     * Both styles go to getPrimaryText and getFullText, but the results are converted with
     * toString, which drops the spans and keeps only the plain text.
     */
    private CharacterStyle STYLE_BOLD;
    private CharacterStyle STYLE_NORMAL;
    /**
     * Created once and used both for prediction queries and for place fetches. Places.createClient
     * needs the Places SDK to have been initialized before this constructor runs.
     */
    private final PlacesClient placesClient;
    private ProgressDialog pDialog;
    private PlacesAutoCompleteAdapter.ClickListener clickListener;
    /**
     * Keys in the "MyPrefs" preferences. The code here reads darCategory to pick the next screen
     * and writes DarWorklocation, DarWorkdesclocation, workplanlatitude and workplanlongitude.
     */
    public static final String darCategory = "darcategory";
    public static final String darFromtime = "darFromtime";
    public static final String dartimenumeric = "dartimenumeric";
    public static final String DarWorklocation = "DarWorklocation";
    public static final String DarWorkdesclocation = "DarWorkdesclocation";
    public static final String workplanlatitude = "workplanlatitude";
    public static final String workplanlongitude = "workplanlongitude";
    public static final String DARFrom = "darFrom";
    public static final String editdarFromtime = "editdarFromtime";
    public static final String editdartimenumeric = "editdartimenumeric";
    /**
     * Holds the category read by the most recent moveToActivity or moveToActivity1 call; each call
     * overwrites it.
     */
    String category_val;


    /**
     * Both fields are reassigned on every navigation call, so neither keeps meaningful state
     * between calls.
     */
    SharedPreferences sharedpreferences,shared;

    public PlacesAutoCompleteAdapter(Context context) {
        mContext = context;
        STYLE_BOLD = new StyleSpan(Typeface.BOLD);
        STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);

        placesClient = Places.createClient(context);

    }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        // A new Filter object is built on each call; it only ever writes through publishResults
        // into the adapter's single list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // With a null constraint the results keep null values and a zero count, so
                // publishResults leaves the current list unchanged.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    if (predictions != null) {
                        // Results
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is replaced on the main thread and the adapter notified whenever a query ran.
                if (results != null && results.values != null) {
                    // The API returned a result list, update the data.
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    // The whole list is swapped rather than diffed, so every row is rebound.
                    notifyDataSetChanged();

                }
            }


        };
    }

    /**
     * Submits an autocomplete query to the Places API and waits up to 60 seconds for the answer.
     * Every prediction is stored as a PlaceAutocomplete with its place id, primary text and full text.
     *
     * @param constraint Autocomplete query string
     * @return Results from the autocomplete API, or an empty list if the query was not successful.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {

        final ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        // Each query gets a fresh session token. The later fetchPlace request does not set one, so
        // the query and the fetch are not tied together.
        AutocompleteSessionToken placeautoken = AutocompleteSessionToken.newInstance();
        FindAutocompletePredictionsRequest filterRequest = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(placeautoken).setQuery(constraint.toString()).build();
        Task<FindAutocompletePredictionsResponse> results = placesClient.findAutocompletePredictions(filterRequest);


        try {
            // Tasks.await blocks the calling thread and must not be called on the main thread.
            // Here it runs inside performFiltering, off the main thread, for at most 60 seconds.
            Tasks.await(results, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // Errors are only logged, and control falls through. A failed, interrupted or
            // timed-out task reports isSuccessful as false, which yields the empty list.
            e.printStackTrace();
        }
        if (results.isSuccessful()) {
            FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = results.getResult();
            if (findAutocompletePredictionsResponse != null) {
                for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {
                    Log.i(TAG, prediction.getPlaceId());
                    // The primary text becomes area and the full text becomes address. For
                    // example, primary "Main Road" with full text "Main Road, Springfield" gives
                    // area "Main Road" and address "Main Road, Springfield".
                    resultList.add(new PlaceAutocomplete((prediction.getPlaceId()), ((prediction.getPrimaryText(STYLE_NORMAL)).toString()), ((prediction.getFullText(STYLE_BOLD)).toString())));
                }
            }
            return resultList;
        } else {
            return resultList;
        }
    }

    @NonNull
    @Override
    public PredictionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it itself.
        final LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View convertView = layoutInflater.inflate(R.layout.place_recycler_item_layout, viewGroup, false);
        return new PredictionHolder(convertView);

    }

    @Override
    public void onBindViewHolder(@NonNull PlacesAutoCompleteAdapter.PredictionHolder mPredictionHolder, int i) {
        // The full text goes to the place_address view and the primary text to place_area.
        mPredictionHolder.address.setText(mResultList.get(i).address);
        mPredictionHolder.area.setText(mResultList.get(i).area);

    }

    @Override
    public int getItemCount() {
        return mResultList.size();
    }

    /**
     * Returns the PlaceAutocomplete object at the specified location in the RecyclerView.
     */
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }


    public class PredictionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView area, address;
        private LinearLayout mRow;

        PredictionHolder(View itemView) {
            super(itemView);
            area = (TextView) itemView.findViewById(R.id.place_area);
            address = (TextView) itemView.findViewById(R.id.place_address);
            mRow = (LinearLayout) itemView.findViewById(R.id.place_item_view);
            // The listener sits on the whole item view, so v in onClick is the item root.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SharedPreferences tgsharedpreferences = mContext.getApplicationContext().getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            int position = getAdapterPosition();
            // NO_POSITION appears while a row is being removed or a layout is pending. The size
            // check covers the list being replaced by a shorter one between binding and the tap.
            if (position == RecyclerView.NO_POSITION || position >= mResultList.size()) {
                return;
            }
            PlaceAutocomplete result = mResultList.get(position);
            // Only acts when the item root carries the id place_item_view; with any other root id,
            // taps do nothing.
            if (v.getId() == R.id.place_item_view) {
                // Only the four requested fields are filled in the returned Place; the code below
                // reads the address, name and coordinates.
                FetchPlaceRequest fetchRequest = FetchPlaceRequest.builder(String.valueOf(result.placeId), Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)).build();

                placesClient.fetchPlace(fetchRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                    @Override
                    public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                        Place place = fetchPlaceResponse.getPlace();
                        if (place == null) {
                            customLocation();
                        } else {
                            // A null or empty address falls back to the place name.
                            String add = place.getAddress();
                            if (add == null || add.equalsIgnoreCase("")) {
                                add = String.valueOf(place.getName());
                            }
                            // Coordinates become decimal strings, so a coordinate of exactly zero
                            // reads "0.0". For example, a place at latitude 0.0 goes to manual
                            // entry even though its address is present.
                            final String stringLatitude = String.valueOf(place.getLatLng().latitude);
                            final String stringLongitude = String.valueOf(place.getLatLng().longitude);
                            final String geolocation = add;
                            if (stringLatitude.equalsIgnoreCase("0.0") || stringLongitude.equalsIgnoreCase("0.0") || add.equalsIgnoreCase("")) {
                                customLocation();
                            } else {
                                try {

                                    // The network check runs before the POST; when offline, the
                                    // shared internet alert replaces the lookup.
                                    if (ConnectionUtils.isNetworkAvailable(mContext)) {
                                        getLocationDetails(stringLatitude, stringLongitude, geolocation);
                                    } else {
                                        Common.getAlertDialoginternet(mContext);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only ApiException failures show a toast with their message; any other
                        // failure leaves the screen unchanged.
                        if (e instanceof ApiException) {
                            Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


        }

    }

    public class PlaceAutocomplete {
        public CharSequence placeId, area, address;

        PlaceAutocomplete(CharSequence placeId, CharSequence location, CharSequence address) {
            this.placeId = placeId;
            this.area = location;
            this.address = address;
        }

        @Override
        public String toString() {
            // Yields the primary text, not the full address.
            return area.toString();
        }
    }

    public interface ClickListener {
        void click(Place place);
    }


    /**
     * Shows a progress dialog, POSTs the coordinates to the geolocation endpoint, and turns its
     * JSON array reply into a "city,state" description.
     */
    private void getLocationDetails(final String stringLatitude, final String stringLongitude, final String geolocation) {
        pDialog = new ProgressDialog(mContext);
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait..");
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.company.example/geolocation/GeoLocationDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so it closes even when the response is
                // malformed.
                hideDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    String strState = null, strCity = null;
                    // Each element overwrites strCity and strState, so only the last element
                    // counts. A missing key makes getString throw, which ends in the catch below
                    // with no navigation.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String strLocation = jsonObject.getString("location");
                        strCity = jsonObject.getString("city");
                        strState = jsonObject.getString("state");

                    }
                    // An empty array leaves strCity null, which routes to manual entry. For
                    // example, [{"location":"X","city":"CityA","state":"StateB"}] gives lgoutput
                    // "CityA,StateB".
                    if (strCity != null) {
                        String lgoutput = strCity.concat(",").concat(strState);
                        locationDetails(geolocation, lgoutput, stringLatitude, stringLongitude);
                    } else {
                        customLocation();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the user stays on the list with the dialog
                    // already closed.
                    e.printStackTrace();
                }


                Log.i(TAG, "totime loc response" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Every Volley error, including an HTTP error status, shows the same internet
                // alert.
                Common.getAlertDialoginternet(mContext);

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", stringLatitude);
                params.put("lng", stringLongitude);
                Log.i(TAG, "to time loc  params" + params.toString());
                return params;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void locationDetails(String geolocation, String lgoutput, String stringLatitude, String stringLongitude) {
        // Passes its arguments straight through; all location navigation goes through
        // moveToActivity.
        moveToActivity(geolocation, lgoutput, stringLatitude, stringLongitude);

    }

    /**
     * Case-insensitive matching on the category: "Field Coaching" or "Field Support" open
     * WorkPlanSRActivity, "Field Meeting" or "Night Stay at Camp" open WorkPlanGLActivity,
     * "Recruitment" opens DarPersonsActivity, and anything else, including an empty or missing
     * value, opens LocationActivity.
     */
    private void moveToActivity(final String geolocation, final String lgoutput, final String stringLatitude, final String stringLongitude) {
        shared = mContext.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        category_val = shared.getString(darCategory, "");

        if (category_val.equalsIgnoreCase("Field Coaching") || category_val.equalsIgnoreCase("Field Support")) {
            Intent i = new Intent(mContext, WorkPlanSRActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the adapter start an activity from a context that may
            // not be an Activity. CLEAR_TOP removes activities above an existing instance of the
            // target.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, geolocation);
            editor.putString(DarWorkdesclocation, lgoutput);
            editor.putString(workplanlatitude, stringLatitude);
            editor.putString(workplanlongitude, stringLongitude);
            // commit writes synchronously, so all four values are saved before the target screen
            // starts.
            editor.commit();
            mContext.startActivity(i);
        } else if (category_val.equalsIgnoreCase("Field Meeting") || category_val.equalsIgnoreCase("Night Stay at Camp")) {
            Intent i = new Intent(mContext, WorkPlanGLActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, geolocation);
            editor.putString(DarWorkdesclocation, lgoutput);
            editor.putString(workplanlatitude, stringLatitude);
            editor.putString(workplanlongitude, stringLongitude);
            editor.commit();
            mContext.startActivity(i);
        } else if (category_val.equalsIgnoreCase("Recruitment")) {
            Intent i = new Intent(mContext, DarPersonsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, geolocation);
            editor.putString(DarWorkdesclocation, lgoutput);
            editor.putString(workplanlatitude, stringLatitude);
            editor.putString(workplanlongitude, stringLongitude);
            editor.commit();
            mContext.startActivity(i);
        } else {
            Intent i = new Intent(mContext.getApplicationContext(), LocationActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, geolocation);
            editor.putString(DarWorkdesclocation, lgoutput);
            editor.putString(workplanlatitude, stringLatitude);
            editor.putString(workplanlongitude, stringLongitude);
            editor.commit();
            mContext.startActivity(i);
        }

    }

    /**
     * Builds a text field with an error label beneath it inside a dialog, for when no usable place
     * data is available.
     */
    private void customLocation() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Please Enter location");
        builder.setTitle("");

        final EditText fromdateev = new EditText(mContext);
        fromdateev.setHint("location");
        final TextView errortv = new TextView(mContext);
        errortv.setText("");
        LinearLayout viewlay = new LinearLayout(mContext);
        viewlay.setOrientation(LinearLayout.VERTICAL);
        viewlay.addView(fromdateev);
        viewlay.addView(errortv);
        viewlay.setPadding(20, 20, 20, 20);
        builder.setView(viewlay);


        // Placeholder listeners make the buttons exist. The real handlers are attached after
        // show(), because getButton returns null before then and replacing the button's click
        // listener stops the automatic dismiss.
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
// Create the AlertDialog
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button gotobtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        gotobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean valid;
                CharSequence darto = fromdateev.getText();
                String strelem = String.valueOf(darto);
                // An empty entry shows the error and keeps the dialog open; there is no trimming,
                // so a blank of spaces is accepted.
                if (strelem == "" || strelem.isEmpty()) {
                    valid = false;
                    errortv.setText("Location should not be empty");
                    errortv.setTextColor(mContext.getResources().getColor(R.color.red));

                } else {
                    valid = true;
                    // Navigation starts before the dialog is dismissed on the next line.
                    moveToActivity1(strelem);
                }

                if (valid) {
                    dialog.dismiss();
                }
            }
        });

        Button cancelbtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // Cancel does not close the dialog; it shows the empty-location message. Back or an
        // outside touch still cancels it, since the dialog stays cancelable.
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                errortv.setText("Location should not be empty");
                errortv.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        });
    }

    /**
     * Uses the same category-to-screen mapping as moveToActivity, but writes only DarWorklocation.
     * The description and coordinate keys keep whatever values they already had.
     */
    private void moveToActivity1(String strelem) {
        // The category is read again here so the current stored value is used
        category_val = mContext.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(darCategory, "");
        if (category_val.equalsIgnoreCase("Field Coaching") || category_val.equalsIgnoreCase("Field Support")) {
            Intent i = new Intent(mContext, WorkPlanSRActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, strelem);
            editor.commit();
            mContext.startActivity(i);
        } else if (category_val.equalsIgnoreCase("Field Meeting") || category_val.equalsIgnoreCase("Night Stay at Camp")) {
            Intent i = new Intent(mContext, WorkPlanGLActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, strelem);
            editor.commit();
            mContext.startActivity(i);
        } else if (category_val.equalsIgnoreCase("Recruitment")) {
            Intent i = new Intent(mContext, DarPersonsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, strelem);
            editor.commit();
            mContext.startActivity(i);
        } else {
            Intent i = new Intent(mContext, LocationActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sharedpreferences = mContext.getSharedPreferences("MyPrefs", mContext.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(DarWorklocation, strelem);
            editor.commit();
            mContext.startActivity(i);
        }

    }

    /**
     * Calls only work after getLocationDetails has created pDialog; the isShowing guards make
     * repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
