/*
 * Loads the work-plan categories for the signed-in employee from the server and lists them, or
 * shows a no-records message when none come back. onCreate reads the shared "workplantimeFrom"
 * preference and any preselected category pair from the intent. categoriesDetails then checks the
 * network and fills deptcode and designcode, and sendingDataServer1 posts them with Volley. The
 * response handler turns the "Categories" array into categoriesArr, and showingCategories builds
 * the adapter from it. Back navigation, from the toolbar or the back key, goes to the edit screen
 * when the preference is "edit" and to the dates screen otherwise.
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
import android.widget.TextView;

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

public class WorkCategoriesActivity extends BaseActivity {
    /**
     * category holds whichever array entry the response loop read last; fromvalue is the stored
     * "workplantimeFrom" preference and decides where back navigation goes.
     */
    String category, s, fromvalue;
    String deptcode, designcode;
    /**
     * Non-blank category names from the last good response, in server order, handed to the
     * adapter.
     */
    String[] categoriesArr;
    private static final String TAG = "WorkCategoriesActivity";
    /**
     * Preference key also declared in WorkFromTimeActivity; the value "edit" (in any case) sends
     * back navigation to the edit screen.
     */
    public static final String workplanTimeFrom = "workplantimeFrom";
    ProgressDialog pDialog;
    WorkPlanCategoriesAdapter adapter;
    /**
     * Mode string passed to the adapter; WorkFromTimeActivity passes "workplanfromtime" instead.
     */
    String from = "workplancategory";
    /**
     * The preselected pair stays null unless the launching intent carries "wrk_cat", and both must
     * be non-null for the adapter to get it.
     */
    String edit, selected_cat = null, selected_sub_cat = null;
    String[] numericArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_categories);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Not cancelable, so the back key cannot close it while a request is pending; only
        // hideDialog dismisses it.
        pDialog = new ProgressDialog(WorkCategoriesActivity.this);
        pDialog.setCancelable(false);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key gives "" rather than null, so the back handlers pass their null check and
        // fall through to the dates screen.
        fromvalue = prefs.getString(workplanTimeFrom, "");
        Intent intent = getIntent();
        // Only "wrk_cat" is tested; the sub-category is read with it and can still be null.
        if (intent.hasExtra("wrk_cat")) {
            selected_cat = intent.getStringExtra("wrk_cat");
            selected_sub_cat = intent.getStringExtra("wrk_sub_cat");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the preselected pair back so the edit screen can restore it; finish
                // removes this screen from the stack in both branches.
                if (fromvalue != null) {
                    if (fromvalue.equalsIgnoreCase("edit")) {
                        Intent intent = new Intent(getApplicationContext(), EditDetailWorkPlanActivity.class);
                        intent.putExtra("wrk_cat", selected_cat);
                        intent.putExtra("wrk_sub_cat", selected_sub_cat);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), WorkPlanDatesActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // Starts the fetch as soon as the layout is built; the list stays empty until the response
        // arrives.
        categoriesDetails();
    }

    /**
     * Checks connectivity through ConnectionUtils and caches the department and designation codes
     * that getParams reads, then sends; offline it shows the internet alert instead. Any exception
     * during this setup is printed and swallowed.
     */
    private void categoriesDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(WorkCategoriesActivity.this)) {
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(WorkCategoriesActivity.this);
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Checks the network again through Common and posts the codes to the categories endpoint. The
     * progress dialog is shown before queueing and hidden first in both the success and the error
     * listener.
     */
    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(WorkCategoriesActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest reLocRequest = new StringRequest(Request.Method.POST,
                    "https://api.sales-backend.example/Salesapp/getDarworkCategories",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing, so a parse failure does not leave the
                            // dialog on screen.
                            hideDialog();
                            try {
                                final JSONObject object = new JSONObject(response);
                                List<String> list = new ArrayList<>();
                                // The response must be an object with a "Categories" array. A
                                // missing key throws JSONException, and the no-records view is
                                // shown.
                                JSONArray myArray = object.getJSONArray("Categories");
                                for (int i = 0; i < myArray.length(); i++) {
                                    // Example: ["Visit","","Demo"] gives list ["Visit","Demo"];
                                    // only the exact empty string is dropped, so an entry of
                                    // spaces is kept.
                                    category = myArray.get(i).toString();
                                    if (!category.equalsIgnoreCase("")) {
                                        list.add(category);
                                    }
                                }
                                // Blank entries are skipped. When no category remains, the
                                // no-records view is shown.
                                if (list.isEmpty()) {
                                    TextView norecord = (TextView) findViewById(R.id.norecords);
                                    TextView textView = (TextView) findViewById(R.id.text);
                                    textView.setVisibility(View.INVISIBLE);
                                    norecord.setVisibility(View.VISIBLE);
                                } else {
                                    categoriesArr = new String[list.size()];
                                    // toArray fills the presized array and returns it, so
                                    // categoriesArr holds exactly list.size() names.
                                    categoriesArr = list.toArray(categoriesArr);
                                    showingCategories();
                                }
                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                                TextView norecord = (TextView) findViewById(R.id.norecords);
                                TextView textView = (TextView) findViewById(R.id.text);
                                textView.setVisibility(View.INVISIBLE);
                                norecord.setVisibility(View.VISIBLE);
                            }
                            // Logged after handling, whichever branch ran.
                            Log.i(TAG, "work categories response" + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP failure shows the same internet alert and leaves the
                    // list unchanged.
                    hideDialog();
                    Common.getAlertDialoginternet(WorkCategoriesActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String Ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Ecode", Ecode);
                    params.put("DeptCode", deptcode);
                    params.put("DesigCode", designcode);
                    params.put("UserId", Ecode);
                    Log.i(TAG, "work plan categories" + params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(reLocRequest);
        } else {
            Common.getAlertDialoginternet(WorkCategoriesActivity.this);
        }
    }

    /**
     * Uses the seven-argument adapter constructor only when both preselected values exist and the
     * five-argument one otherwise; edit and numericArr are passed as they stand.
     */
    private void showingCategories() {
        ListView dr_my_history = (ListView) findViewById(R.id.list);
        if (selected_cat != null && selected_sub_cat != null) {
            adapter = new WorkPlanCategoriesAdapter(WorkCategoriesActivity.this, categoriesArr, from, edit, numericArr, selected_cat, selected_sub_cat);
        } else {
            adapter = new WorkPlanCategoriesAdapter(WorkCategoriesActivity.this, categoriesArr, from, edit, numericArr);
        }
        dr_my_history.setAdapter(adapter);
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
        // Dismisses a dialog still showing when the activity goes away, for example if it is
        // destroyed while the request is pending.
        if (pDialog != null) {
            hideDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar handler and never calls super, so the default back action does not
        // run.
        if (fromvalue != null) {
            if (fromvalue.equalsIgnoreCase("edit")) {
                Intent intent = new Intent(getApplicationContext(), EditDetailWorkPlanActivity.class);
                intent.putExtra("wrk_cat", selected_cat);
                intent.putExtra("wrk_sub_cat", selected_sub_cat);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), WorkPlanDatesActivity.class));
                finish();
            }
        }
    }
}
