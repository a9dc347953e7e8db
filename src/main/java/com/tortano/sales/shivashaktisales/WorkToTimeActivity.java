/*
 * Loads time slots for the end-time step of a work plan and, in add mode, collects a place with
 * its city and state before the description step. onCreate reads the workplantimeFrom mode and any
 * wrk_cat/wrk_sub_cat extras. sendingDataServer1 then binds the slots to
 * WorkPlanCategoriesAdapter, which gets this activity as its GeoInterface. placeapi opens the
 * place picker, and onActivityResult passes the chosen coordinates and address to
 * getLocationDetails. That method asks the geolocation service for city and state, saves the
 * address, short location and coordinates to MyPrefs, then starts WorkLocationActivity. The stored
 * mode decides whether back returns to EditDetailWorkPlanActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.tortano.sales.shivashaktisales.adapter.WorkPlanCategoriesAdapter;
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
 * Work-plan step after WorkFromTimeActivity: lists the time slots for the end time. When adding,
 * the pick (stored by the adapter under workplantotime/workplantotimenumeric) is followed by the
 * place picker; the place is stored under the workplan location keys and WorkLocationActivity
 * asks for the description. When editing, the adapter goes back to EditDetailWorkPlanActivity.
 */
public class WorkToTimeActivity extends BaseActivity implements GeoInterface {
    private static final String TAG = WorkToTimeActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    /**
     * Identifies the place picker's result in onActivityResult.
     */
    private static final int PLACE_PICKER_REQUEST = 2;
    /**
     * MyPrefs keys: this one is read in onCreate as the mode, and the next four are written by
     * getLocationDetails.
     */
    public static final String workplanTimeFrom = "workplantimeFrom";
    public static final String workplanlocation = "workplanlocation";
    public static final String workplandesclocation = "workplandesclocation";
    public static final String workplanlatitude = "workplanlatitude";
    public static final String workplanlongitude = "workplanlongitude";
    /**
     * Passed to WorkPlanCategoriesAdapter as the step marker for this screen.
     */
    String from = "workplantotime";
    String fromvalue, selected_cat, selected_sub_cat;
    String[] timeArr, numericArr;
    ProgressDialog pDialog;
    WorkPlanCategoriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_to_time);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // Defaults to "" when unset, so onBackPressed never sees null.
        fromvalue = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(workplanTimeFrom, "");
        Intent intent = getIntent();
        // Without wrk_cat both stay null, and they are still passed to the adapter as null.
        if (intent.hasExtra("wrk_cat")) {
            selected_cat = intent.getStringExtra("wrk_cat");
            selected_sub_cat = intent.getStringExtra("wrk_sub_cat");
        }
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            if (ConnectionUtils.isNetworkAvailable(WorkToTimeActivity.this)) {
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(WorkToTimeActivity.this);
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    private void sendingDataServer1() {
        // Captured once and sent as userId by getParams.
        final String ecode = Common.employeeCode(getApplicationContext());
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest reLocRequest = new StringRequest(Request.Method.POST,
                "https://api.sales-backend.example/Salesapp/getTimeGaps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    List<String> timelist = new ArrayList<>();
                    List<String> numericlist = new ArrayList<>();
                    // Each element adds one Time and one Number in order, so timeArr[i] and
                    // numericArr[i] describe the same slot.
                    JSONArray myArray = new JSONArray(response);
                    for (int i = 0; i < myArray.length(); i++) {
                        JSONObject jsonobject = myArray.getJSONObject(i);
                        timelist.add(jsonobject.getString("Time"));
                        numericlist.add(jsonobject.getString("Number"));
                    }
                    timeArr = timelist.toArray(new String[timelist.size()]);
                    numericArr = numericlist.toArray(new String[numericlist.size()]);
                    ListView list = (ListView) findViewById(R.id.list);
                    // Built inside the try, so a parse error leaves the list without an adapter
                    // and shows no message, unlike ToTimeActivity's toast.
                    adapter = new WorkPlanCategoriesAdapter(WorkToTimeActivity.this, timeArr, from, fromvalue, numericArr,
                            WorkToTimeActivity.this, selected_cat, selected_sub_cat);
                    list.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "work plan to time response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(WorkToTimeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", ecode);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(reLocRequest);
    }

    /**
     * Called by the adapter after the end time is stored: opens the place picker.
     */
    @Override
    public void placeapi() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        // Any failure to build or start the picker is reported as Play services being unavailable.
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (Exception e) {
            Log.e("msg", String.format("PlacePicker Exception: %s", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing result intent.
        if (requestCode != PLACE_PICKER_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        Place place = PlacePicker.getPlace(this, data);
        if (place == null) {
            return;
        }
        // Coordinates become their default decimal strings; a null address would pass through
        // String.valueOf as the text "null".
        getLocationDetails(String.valueOf(place.getLatLng().latitude), String.valueOf(place.getLatLng().longitude),
                String.valueOf(place.getAddress()));
    }

    /**
     * Looks up the place's city and state ("city,state" is the short location used in the plan's
     * description), stores the place and moves on to the description step.
     */
    private void getLocationDetails(final String lat, final String lng, final String address) {
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.workplan.example/geolocation/GeoLocationDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray jarray = new JSONArray(response);
                    // Only the last element of the array is read, e.g. index 2 of three. An empty
                    // array makes this index -1, which throws and shows the alert.
                    JSONObject json = jarray.getJSONObject(jarray.length() - 1);
                    // City and state are joined with a bare comma, e.g. "X" and "Y" give "X,Y".
                    String desclocation = json.getString("city").concat(",").concat(json.getString("state"));
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                    editor.putString(workplanlocation, address);
                    editor.putString(workplandesclocation, desclocation);
                    editor.putString(workplanlatitude, lat);
                    editor.putString(workplanlongitude, lng);
                    // commit writes synchronously, so all four values are saved before the next
                    // screen starts.
                    editor.commit();
                    // WorkLocationActivity comes back by starting this screen again.
                    startActivity(new Intent(WorkToTimeActivity.this, WorkLocationActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Common.getAlertDialog("Unable to get location details. Please try again", WorkToTimeActivity.this);
                }
                Log.i(TAG, "work plan loc response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(WorkToTimeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the coordinates are sent; the address stays on the device for the MyPrefs
                // write.
                params.put("lat", lat);
                params.put("lng", lng);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result for request code 1 opens the picker; a denial does nothing.
        if (requestCode == TAG_CODE_PERMISSION_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            placeapi();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the stored value "edit", in any case, reopens EditDetailWorkPlanActivity with the
        // category extras; this screen finishes either way.
        if (fromvalue.equalsIgnoreCase("edit")) {
            Intent intent = new Intent(getApplicationContext(), EditDetailWorkPlanActivity.class);
            // CLEAR_TOP removes the screens above an existing EditDetailWorkPlanActivity instead
            // of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("wrk_cat", selected_cat);
            intent.putExtra("wrk_sub_cat", selected_sub_cat);
            startActivity(intent);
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
