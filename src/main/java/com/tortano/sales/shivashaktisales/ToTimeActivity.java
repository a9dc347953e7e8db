/*
 * Loads the time slots for the end-time step of a DAR entry and, in add mode, switches the same
 * screen to a place search. onCreate reads the darFrom mode from MyPrefs and any
 * dar_cat/dar_sub_cat extras. sendingDataServer1 then fetches the slots into timeArr and
 * numericArr, and showingCategories binds them to CategoriesAdapter. The adapter gets this
 * activity as its GeoInterface and calls placeapi, which replaces the slot list with the places
 * search; onRequestPermissionsResult also calls placeapi once location permission is granted. Back
 * returns to EditDetailDarActivity only when the mode is edit.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.libraries.places.api.Places;
import com.tortano.sales.shivashaktisales.adapter.CategoriesAdapter;
import com.tortano.sales.shivashaktisales.adapter.PlacesAutoCompleteAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAR step after FromTimeActivity: lists the time slots for the end time. When adding, the pick
 * (stored by the adapter under darTotime/dartotimenumeric) is followed by the place search, whose
 * adapter stores the work location and opens the next step for the category. When editing, the
 * adapter goes back to EditDetailDarActivity.
 */
public class ToTimeActivity extends BaseActivity implements GeoInterface {
    private static final String TAG = ToTimeActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    /**
     * MyPrefs key whose value decides in onBackPressed whether this is an edit.
     */
    public static final String DARFrom = "darFrom";
    /**
     * Passed to CategoriesAdapter as the step marker for this screen.
     */
    String from = "totime";
    String fromvalue, selected_cat, selected_sub_cat;
    /**
     * Parallel arrays: timeArr[i] is the label and numericArr[i] the numeric value of the same
     * slot.
     */
    String[] timeArr, numericArr;
    CategoriesAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_time);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the slots load.
        pDialog.setCancelable(false);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults to "" when unset, so fromvalue is never null in onBackPressed.
        fromvalue = pref.getString(DARFrom, "");
        Intent intent = getIntent();
        // Without dar_cat both category fields stay null, and showingCategories uses the shorter
        // adapter constructor.
        if (intent.hasExtra("dar_cat")) {
            selected_cat = intent.getStringExtra("dar_cat");
            selected_sub_cat = intent.getStringExtra("dar_sub_cat");
        }
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        try {
            if (ConnectionUtils.isNetworkAvailable(ToTimeActivity.this)) {
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(ToTimeActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same time slots as the from-time step: an array of {Time, Number}.
     */
    private void sendingDataServer1() {
        pDialog.setMessage("Please wait..");
        showDialog();
        // Read once before queueing; getParams sends this captured value as userId.
        final String ecode = Common.employeeCode(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/Salesapp/getTimeGaps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    List<String> timelist = new ArrayList<String>();
                    List<String> numericlist = new ArrayList<String>();
                    // Each element adds one Time and one Number in the same order, so both lists
                    // stay equal in length, e.g. three elements give two three-entry arrays.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        timelist.add(jsonObject.getString("Time"));
                        numericlist.add(jsonObject.getString("Number"));
                    }
                    timeArr = timelist.toArray(new String[timelist.size()]);
                    numericArr = numericlist.toArray(new String[numericlist.size()]);
                    // The list is bound only after both arrays are filled; a parse error skips
                    // binding and shows the toast instead, leaving the list empty.
                    showingCategories();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ToTimeActivity.this, "Unable to load time slots. Please try again.", Toast.LENGTH_LONG).show();
                }
                Log.i(TAG, "to time response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(ToTimeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", ecode);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void showingCategories() {
        ListView lView = (ListView) findViewById(R.id.list);
        // The category values reach the adapter only when both are present.
        if (selected_cat != null && selected_sub_cat != null) {
            adapter = new CategoriesAdapter(ToTimeActivity.this, timeArr, from, fromvalue, numericArr, this, selected_cat, selected_sub_cat);
        } else {
            adapter = new CategoriesAdapter(ToTimeActivity.this, timeArr, from, fromvalue, numericArr, this);
        }
        lView.setAdapter(adapter);
    }

    /**
     * Replaces the time list with the place search; typing queries the places service.
     */
    @Override
    public void placeapi() {
        // Initialization runs once per process; later calls skip it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.places_api_key));
        }
        // Each call makes a new adapter and adds another watcher to the same search field.
        final PlacesAutoCompleteAdapter placesAdapter = new PlacesAutoCompleteAdapter(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.places_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(placesAdapter);
        findViewById(R.id.list).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.placelayout)).setVisibility(View.VISIBLE);
        EditText search = (EditText) findViewById(R.id.searchplace);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no query, so clearing the field leaves the last suggestions on
                // screen.
                if (s.length() > 0) {
                    placesAdapter.getFilter().filter(s.toString());
                }
            }
        });
        search.requestFocus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result for request code 1 opens the place search; a denial does nothing.
        if (requestCode == TAG_CODE_PERMISSION_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            placeapi();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the stored value "edit", in any case, reopens EditDetailDarActivity with the
        // category extras; in every case this screen then finishes.
        if (fromvalue.equalsIgnoreCase("edit")) {
            Intent in = new Intent(getApplicationContext(), EditDetailDarActivity.class);
            // CLEAR_TOP removes the screens above an existing EditDetailDarActivity in the task
            // instead of stacking a second one.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("dar_cat", selected_cat);
            in.putExtra("dar_sub_cat", selected_sub_cat);
            startActivity(in);
        }
        finish();
    }

    private void showDialog() {
        // The guards keep show and dismiss from being applied twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity is destroyed during a request.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
