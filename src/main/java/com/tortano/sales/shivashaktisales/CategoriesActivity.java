/*
 * Fetches the DAR work categories for the signed-in employee and lists them, remembering where the
 * user came from so that back navigation returns there. onCreate reads the origin flag from the
 * MyPrefs preferences and any preselected category and subcategory from the intent.
 * categoriesDetails then checks connectivity and posts a form request with the employee,
 * department and designation codes. The response handler collects the non-blank category names
 * into categoriesArr for showingCategories, which binds a CategoriesAdapter. The toolbar arrow and
 * back go to EditDetailDarActivity, carrying the selection, when the flag is edit, and otherwise
 * to DarActivity.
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

public class CategoriesActivity extends BaseActivity {

    private static final String TAG = CategoriesActivity.class.getSimpleName();
    String edit, deptcode, designcode, trancid, editflagstr, workcategory, category, workdescription, time1, time2, location, datestr;
    SharedPreferences shared;
    /**
     * Preference key for the origin flag: the value edit routes back to EditDetailDarActivity, and
     * any other value routes to DarActivity.
     */
    public static final String DARFrom = "darFrom";
    String fromvalue;
    /**
     * Both stay null unless the intent carries dar_cat. When set, they choose the adapter
     * constructor that takes a preselection and are sent back when leaving for the edit screen.
     */
    String selected_cat = null;
    String selected_sub_cat = null;
    String[] categoriesArr,numericArr;
    String from="category";

    private ProgressDialog pDialog;
    CategoriesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title =getResources().getString(R.string.addactivity);
        super.setActionBar(title, toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // A missing key yields an empty string, which passes the null check and routes back
        // navigation to DarActivity.
        fromvalue= getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(DARFrom, "");
        Intent intent = getIntent();
        // dar_sub_cat is read only when dar_cat exists; if it is absent it stays null and the
        // adapter is built without preselection.
        if (intent.hasExtra("dar_cat")) {
            selected_cat = intent.getStringExtra("dar_cat");
            selected_sub_cat = intent.getStringExtra("dar_sub_cat");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same routing as onBackPressed, so both exits from the screen behave alike.
                if (fromvalue != null) {
                    if (fromvalue.equalsIgnoreCase("edit")) {
                        Intent intent = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                        intent.putExtra("dar_cat", selected_cat);
                        intent.putExtra("dar_sub_cat", selected_sub_cat);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DarActivity.class);
                        intent.putExtra("From","NavigaDrawer");
                        intent.putExtra("LatestDate","");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        categoriesDetails();

    }

    private void categoriesDetails() {
        try {
            // With no network the request is skipped and an alert is shown, and deptcode and
            // designcode stay unset.
            if (ConnectionUtils.isNetworkAvailable(this)) {
                // Set before sendingDataServer1 because getParams reads these fields when Volley
                // builds the request body.
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendingDataServer1() {
        // Captured by getParams below, which sends it as both Ecode and UserId.
        String ecode = Common.employeeCode(getApplicationContext());
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales-portal.example/Salesapp/getDarworkCategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes whether or not
                        // parsing succeeds.
                        hideDialog();
                        Log.e("CATEGORIES", "https://api.sales-portal.example/Salesapp/getDarworkCategories");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            List<String> castlength = new ArrayList<>();
                            JSONArray stateArray = jsonObject.getJSONArray("Categories");
                            for (int i = 0; i < stateArray.length(); i++) {
                                // Each element is turned into text: empty strings are dropped,
                                // while a JSON null becomes the text null and is kept.
                                category = stateArray.get(i).toString();
                                if (!category.equalsIgnoreCase("")) {
                                    castlength.add(category);
                                }
                                Log.e(TAG, "castlength " + stateArray.get(i).toString());
                            }
                            // Blank entries are skipped. When no category remains, the
                            // no-records view is shown.
                            if (castlength.isEmpty()){//if there is no categories
                                TextView norecords = (TextView) findViewById(R.id.norecords);
                                TextView categories = (TextView) findViewById(R.id.text);
                                categories.setVisibility(View.INVISIBLE);
                                norecords.setVisibility(View.VISIBLE);

                            }else {
                                // castlength is non-empty here, so categoriesArr gets one entry
                                // per non-blank array element in the server's order.
                                categoriesArr = new String[castlength.size()];
                                categoriesArr = castlength.toArray(categoriesArr);
                                showingCategories();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing or malformed Categories array is shown the same way as an
                            // empty one.
                            findViewById(R.id.text).setVisibility(View.INVISIBLE);
                            findViewById(R.id.norecords).setVisibility(View.VISIBLE);
                        }
                        Log.e(TAG, "categories response " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        // A failed request gets the same alert as having no connectivity.
                        Common.getAlertDialoginternet(CategoriesActivity.this);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST body; Ecode and UserId carry the same employee
                // code.
                Map<String,String> params = new HashMap<String, String>();
                params.put("Ecode",ecode);
                params.put("DeptCode",deptcode);
                params.put("DesigCode",designcode);
                params.put("UserId",ecode);
                Log.e(TAG, "categories params" + params.toString());
                return params;
            }

        };
        // Queued on the application-wide queue from AppController rather than on one owned by this
        // activity.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    private void showingCategories() {
        ListView list = (ListView) findViewById(R.id.list);
        // The preselection is passed only when both values exist; if only one is set, the plain
        // constructor is used.
        if (selected_cat != null && selected_sub_cat != null) {
            adapter = new CategoriesAdapter(CategoriesActivity.this, categoriesArr,from,edit,numericArr, selected_cat, selected_sub_cat);
        } else {
            adapter = new CategoriesAdapter(CategoriesActivity.this, categoriesArr,from,edit,numericArr);
        }
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (fromvalue != null) {
            if (fromvalue.equalsIgnoreCase("edit")) {
                Intent intent = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                intent.putExtra("dar_cat", selected_cat);
                intent.putExtra("dar_sub_cat", selected_sub_cat);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), DarActivity.class);
                intent.putExtra("From","NavigaDrawer");
                intent.putExtra("LatestDate","");
                startActivity(intent);
                finish();
            }
        }
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any dialog held in the inherited dialog field when the screen pauses, and
        // again on destroy.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // hideDialog checks isShowing, so calling it when the progress dialog is already closed
        // does nothing.
        hideDialog();
    }

}
