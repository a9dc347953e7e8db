/*
 * Shows time slots fetched from the server so a start time can be picked for an activity report.
 * On create it reads the report mode from shared preferences, and it reads the skip flag and an
 * optional category pair from the launching Intent. Then, if the network is up, it posts the
 * employee code with Volley. The reply is a JSON array whose Time and Number strings are copied
 * into two parallel arrays. showingCategories hands these arrays to CategoriesAdapter with the
 * mode and, when both were passed, the category and sub-category. Back and the toolbar arrow share
 * one rule for where to go next.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.CategoriesAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FromTimeActivity extends BaseActivity {
    String from = "fromtime";
    public static final String SubCategory = "SubCategory";
    /**
     * Key under which MyPrefs stores the report mode; a value of "edit" changes where back leads.
     */
    public static final String DARFrom = "darFrom";
    public static final String OtherWorkList = "otherWorksList";
    SharedPreferences shared;
    private static final String TAG = FromTimeActivity.class.getSimpleName();
    CategoriesAdapter adapter;
    String datestr, fromvalue, editflagstr, trancid, deptcode, designcode, workcategory, workdescription, location, time1, time2;
    List<String> otherworkList;
    SharedPreferences sharedpreferences;
    private ProgressDialog pDialog;
    /**
     * Parallel arrays: timeArr[i] and numericArr[i] come from the same element of the server
     * reply.
     */
    String[] timeArr, numericArr;
    String skip_val, selected_cat, selected_sub_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_time);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing mode reads as the empty string, so the edit checks below compare against ""
        // rather than null.
        fromvalue = pref.getString(DARFrom, "");
        Intent intent = getIntent();
        skip_val = intent.getStringExtra("skipflag");
        // The pair is read only when dar_cat is present; otherwise both stay null and the shorter
        // adapter constructor is used.
        if (intent.hasExtra("dar_cat")) {
            selected_cat = intent.getStringExtra("dar_cat");
            selected_sub_cat = intent.getStringExtra("dar_sub_cat");
        }
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The same three-way choice as onBackPressed: edit mode returns to
                // EditDetailDarActivity with the categories, a skip flag of "true" reopens
                // CategoriesActivity, and anything else just closes this screen.
                if (fromvalue.equalsIgnoreCase("edit")) {
                    Intent in = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                    in.putExtra("dar_cat", selected_cat);
                    in.putExtra("dar_sub_cat", selected_sub_cat);
                    startActivity(in);
                    finish();
                } else if (skip_val.equalsIgnoreCase("true")) {
                    Intent in = new Intent(getApplicationContext(), CategoriesActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    finish();
                }
            }
        });
        timeDetails();
    }


    private void timeDetails() {
        try {
            boolean b = ConnectionUtils.isNetworkAvailable(FromTimeActivity.this);
            if (b) {
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(FromTimeActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendingDataServer1() {
        // The dialog was made non-cancelable in onCreate, so it stays until hideDialog runs in one
        // of the listeners.
        pDialog.setMessage("Please wait..");
        showDialog();
        final String ecode = Common.employeeCode(getApplicationContext());
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/Salesapp/getTimeGaps", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideDialog();
                try {
                    List<String> timelist = new ArrayList<String>();
                    List<String> numericlist = new ArrayList<String>();
                    JSONArray array = new JSONArray(response);
                    // Example: [{"Time":"09:00","Number":"1"},{"Time":"09:30","Number":"2"}] gives
                    // timeArr {"09:00","09:30"} and numericArr {"1","2"}; an empty array gives
                    // zero-length arrays and an empty list.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String time = jsonObject.getString("Time");
                        String number = jsonObject.getString("Number");
                        timelist.add(time);
                        numericlist.add(number);
                    }
                    timeArr = new String[timelist.size()];
                    timeArr = timelist.toArray(timeArr);
                    numericArr = new String[numericlist.size()];
                    numericArr = numericlist.toArray(numericArr);
                    // Reached only if every element parsed; a bad element or a missing key skips
                    // the list update and shows the toast instead.
                    showingCategories();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FromTimeActivity.this, "Unable to load time slots. Please try again.", Toast.LENGTH_LONG).show();
                }
                // The raw response is logged whether parsing succeeded or not.
                Log.i(TAG, "from time response" + response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Any Volley error, server error statuses included, shows the same no-internet
                // alert.
                Common.getAlertDialoginternet(FromTimeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", ecode);
                Log.i(TAG, "from time params" + params.toString());
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void showingCategories() {

        ListView lView = (ListView) findViewById(R.id.list);
        // Both values must be non-null for the longer constructor; if only one is set, the shorter
        // one is used.
        if (selected_cat != null && selected_sub_cat != null) {
            adapter = new CategoriesAdapter(FromTimeActivity.this, timeArr, from, fromvalue, numericArr, selected_cat, selected_sub_cat);
        } else {
            adapter = new CategoriesAdapter(FromTimeActivity.this, timeArr, from, fromvalue, numericArr);
        }
        lView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (fromvalue.equalsIgnoreCase("edit")) {
            Intent in = new Intent(getApplicationContext(), EditDetailDarActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("dar_cat", selected_cat);
            in.putExtra("dar_sub_cat", selected_sub_cat);
            startActivity(in);
            finish();
        } else if (skip_val.equalsIgnoreCase("true")) {
            Intent in = new Intent(getApplicationContext(), CategoriesActivity.class);
            startActivity(in);
            finish();
        } else {
            finish();
        }
    }

    private void showDialog() {
        // The isShowing checks let showDialog and hideDialog be called whatever state the dialog
        // is in.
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
        // Closes the dialog if the activity ends while a request is still pending.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
