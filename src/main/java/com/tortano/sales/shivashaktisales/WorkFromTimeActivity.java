/*
 * Fetches the employee's time slots from the server and lists them through the same adapter as the
 * category screen, in "workplanfromtime" mode. onCreate reads the "workplantimeFrom" preference,
 * the "skipflag" extra and any preselected category pair. timeDetails then checks the network, and
 * sendingDataServer1 posts the employee code. The response is parsed into two parallel arrays,
 * timeArr and numericArr, which showingCategories passes to the adapter. Back navigation goes to
 * the edit screen in edit mode; otherwise it goes to the categories screen when skipflag is "true"
 * and to the sub-categories screen for any other value.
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
import com.tortano.sales.shivashaktisales.adapter.WorkPlanCategoriesAdapter;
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

public class WorkFromTimeActivity extends BaseActivity {
    /**
     * skip_val is the "skipflag" extra; outside edit mode it chooses between the categories and
     * sub-categories screens on back.
     */
    String s, fromvalue, skip_val;
    String deptcode, designcode,selected_cat,selected_sub_cat;
    private static final String TAG = WorkCategoriesActivity.class.getSimpleName();
    public static final String workplanTimeFrom = "workplantimeFrom";
    ProgressDialog pDialog;
    WorkPlanCategoriesAdapter adapter;
    /**
     * Adapter mode for the time list; WorkCategoriesActivity passes "workplancategory".
     */
    String from = "workplanfromtime";
    String edit;
    /**
     * Both arrays are filled from the same response entries, so index i in each refers to the same
     * slot.
     */
    String[] timeArr, numericArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_from_time);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        pDialog = new ProgressDialog(WorkFromTimeActivity.this);
        pDialog.setCancelable(false);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key gives "", which takes the non-edit branch on back.
        fromvalue = prefs.getString(workplanTimeFrom, "");
        Intent intent = getIntent();
        // Read on every launch; the comparison is case-insensitive, so "TRUE" also counts as true.
        skip_val = intent.getStringExtra("skipflag");
        if (intent.hasExtra("wrk_cat")) {
            selected_cat = intent.getStringExtra("wrk_cat");
            selected_sub_cat = intent.getStringExtra("wrk_sub_cat");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the edit screen gets the category pair; the categories and sub-categories
                // screens are started without extras.
                if (fromvalue != null) {
                    if (fromvalue.equalsIgnoreCase("edit")) {
                        Intent intent = new Intent(getApplicationContext(), EditDetailWorkPlanActivity.class);
                        intent.putExtra("wrk_cat",selected_cat);
                        intent.putExtra("wrk_sub_cat",selected_sub_cat);
                        startActivity(intent);
                        finish();
                    } else {
                        if(skip_val.equalsIgnoreCase("true")){
                            Intent intent = new Intent(getApplicationContext(), WorkCategoriesActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(getApplicationContext(), WorkSubCategoriesActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
        // Starts the fetch right away; the list stays empty until the response arrives.
        timeDetails();
    }

    /**
     * Checks connectivity and caches the codes, then sends; offline it shows the internet alert.
     * Exceptions here are printed and swallowed.
     */
    private void timeDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(WorkFromTimeActivity.this)) {
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(WorkFromTimeActivity.this);
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(WorkFromTimeActivity.this)) {
            // The codes are read again here, but the request itself sends only the employee code.
            deptcode = Common.getDeptcode(getApplicationContext());
            designcode = Common.getDesignationcode(getApplicationContext());
            ecode = Common.employeeCode(getApplicationContext());
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest reLocRequest = new StringRequest(Request.Method.POST,
                    "https://api.sales-backend.example/Salesapp/getTimeGaps",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            try {
                                List<String> timelist = new ArrayList<>();
                                List<String> numericlist = new ArrayList<>();
                                // The body must be a top-level JSON array of objects, each with
                                // "Time" and "Number"; a non-array body or a missing key throws
                                // JSONException and the adapter is not built.
                                JSONArray myArray = new JSONArray(response);
                                for (int i = 0; i < myArray.length(); i++) {
                                    JSONObject jsonobject = myArray.getJSONObject(i);
                                    String time = jsonobject.getString("Time");
                                    // Example:
                                    // [{"Time":"10:00","Number":"1"},{"Time":"10:30","Number":"2"}]
                                    // gives timeArr ["10:00","10:30"] and numericArr ["1","2"].
                                    String numeric = jsonobject.getString("Number");
                                    timelist.add(time);
                                    numericlist.add(numeric);
                                }
                                // An empty array is not special-cased; zero-length arrays still go
                                // to the adapter.
                                timeArr = new String[timelist.size()];
                                timeArr = timelist.toArray(timeArr);
                                numericArr = new String[numericlist.size()];
                                numericArr = numericlist.toArray(numericArr);
                                showingCategories();
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                                // On a parse failure only a toast is shown and the list keeps its
                                // earlier state.
                                Toast.makeText(WorkFromTimeActivity.this, "Unable to load time slots. Please try again.", Toast.LENGTH_LONG).show();
                            }
                            Log.i(TAG, "work plan  time response" + response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(WorkFromTimeActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", ecode);
                    Log.i(TAG, "work plan from time gaps" + params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(reLocRequest);
        } else {
            Common.getAlertDialoginternet(WorkFromTimeActivity.this);
        }
    }

    /**
     * Uses the seven-argument adapter constructor only when both preselected values exist; timeArr
     * is the row text and numericArr travels with it.
     */
    private void showingCategories() {
        ListView dr_my_history = (ListView) findViewById(R.id.list);
        if (selected_cat != null && selected_sub_cat != null) {
            adapter = new WorkPlanCategoriesAdapter(WorkFromTimeActivity.this, timeArr, from, edit, numericArr,selected_cat,selected_sub_cat);
        }else{
            adapter = new WorkPlanCategoriesAdapter(WorkFromTimeActivity.this, timeArr, from, edit, numericArr);
        }
        dr_my_history.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (fromvalue != null) {
            if (fromvalue.equalsIgnoreCase("edit")) {
                Intent intent = new Intent(getApplicationContext(), EditDetailWorkPlanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("wrk_cat",selected_cat);
                intent.putExtra("wrk_sub_cat",selected_sub_cat);
                startActivity(intent);
                finish();
            } else{
                if(skip_val.equalsIgnoreCase("true")){
                    startActivity(new Intent(getApplicationContext(), WorkCategoriesActivity.class));
                    finish();
                }else{
                    startActivity(new Intent(getApplicationContext(), WorkSubCategoriesActivity.class));
                    finish();
                }
            }
        }
    }

    private void showDialog() {
        // The guard keeps a second show from stacking on a dialog that is already visible.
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
        // Dismisses a dialog still showing if the activity is destroyed mid-request.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
