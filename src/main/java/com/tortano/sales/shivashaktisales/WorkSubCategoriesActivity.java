/*
 * Shows the work-plan sub categories for the category picked on the previous screen, fetched by a
 * POST to the server. onCreate reads the category from the MyPrefs preferences, choosing the edit
 * or new-plan key from the workplantimeFrom value. categoriesDetails then checks the network and
 * fills the department and designation codes before sendingDataServer1 sends the request. The
 * response listener turns the subCategories array into categoriesArr, and showingCategories either
 * lists it through WorkPlanCategoriesAdapter or, with fewer than two entries, saves the value and
 * moves straight on. Both back paths return to WorkCategoriesActivity carrying the wrk_cat and
 * wrk_sub_cat extras.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class WorkSubCategoriesActivity extends BaseActivity {
    /**
     * Earlier selections passed in through the wrk_cat and wrk_sub_cat extras; both stay null when
     * the activity starts without wrk_cat, and they are handed back to WorkCategoriesActivity on
     * every back path.
     */
    String selected_cat=null, selected_sub_cat=null;
    String[] categoriesArr;
    Toolbar toolbar;
    WorkPlanCategoriesAdapter adapter;
    String[] subcategoriesArr;
    ProgressDialog pDialog;
    String[] numericArr;
    /**
     * Holds the workplansubcategory key and is passed to the adapter; the initializer can use the
     * constant declared below because static fields are set before any instance exists.
     */
    String from = workplanSubCategory;
    String edit;
    private static final String TAG = WorkSubCategoriesActivity.class.getSimpleName();
    String deptcode,designcode;
    LinearLayout cont_linear;
    SharedPreferences sharedpreferences;
    /**
     * fromvalue picks the edit or new-plan flow, Subcategory keeps the last element read from the
     * response, and category is sent as workcat.
     */
    String fromvalue, Subcategory, category;
    /**
     * Preference keys in MyPrefs: the edit keys serve the edit flow, the workplan keys the
     * new-plan flow, and workplantimeFrom records which flow is active.
     */
    public static final String editwpcategory = "editwpcategory";
    public static final String workplanCategory = "workplancategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    public static final String workplanSubCategory = "workplansubcategory";
    public static final String workplanTimeFrom = "workplantimeFrom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_sub_categories);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        Intent intent = getIntent();
        // Both extras are read only when wrk_cat is present, so wrk_sub_cat on its own is ignored.
        if (intent.hasExtra("wrk_cat")) {
            selected_cat = intent.getStringExtra("wrk_cat");
            selected_sub_cat = intent.getStringExtra("wrk_sub_cat");
        }
        // The toolbar arrow goes back the same way as onBackPressed but without the task flags.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WorkCategoriesActivity.class);
                intent.putExtra("wrk_cat", selected_cat);
                intent.putExtra("wrk_sub_cat", selected_sub_cat);
                startActivity(intent);
                finish();
            }
        });
        cont_linear = (LinearLayout) findViewById(R.id.conti_lay);
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        fromvalue = mPrefs.getString(workplanTimeFrom, "");
        // Any value other than edit, including the empty default, reads the category chosen for a
        // new plan.
        if(fromvalue !=null) {
            if (fromvalue.equalsIgnoreCase("edit")) {
                category = mPrefs.getString(editwpcategory, "");
            } else {
                category = mPrefs.getString(workplanCategory, "");
            }
        }
        // Runs last so category is already set when getParams reads it.
        categoriesDetails();
    }

    private void categoriesDetails() {
        try {
            boolean networkAvailable = ConnectionUtils.isNetworkAvailable(this);
            if (networkAvailable) {
                // These codes must be filled before sendingDataServer1 queues the request, because
                // getParams reads them only when Volley builds the body.
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer1();
            } else {
                // Without a network no request is sent and the list stays empty.
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendingDataServer1() {
        boolean isconnected = Common.isNetworkAvaliable(this);
        if (isconnected) {
            String message = "Please wait..";
            pDialog.setMessage(message);
            // The dialog is not cancelable, so it stays up until one of the two listeners calls
            // hideDialog.
            showDialog();
            String url = "https://api.example/Salesapp/getDarworksubCategories";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    JSONArray jsonArray;
                    Object obj;
                    try {
                        JSONObject jsondata = new JSONObject(response);
                        List<String> output = new ArrayList<String>();
                        List<String> string = new ArrayList<String>();
                        jsonArray = jsondata.getJSONArray("subCategories");
                        // Each element is kept in its string form; Subcategory ends up holding
                        // only the last one, or stays null for an empty array.
                        for (int index = 0; index < jsonArray.length(); index++) {
                            obj = jsonArray.get(index);
                            Subcategory = obj.toString();
                            string.add(obj.toString());
                        }

                        // Only an empty last element shows the no-records view; for example
                        // ["A",""] shows it, while an empty array leaves Subcategory null and
                        // reaches showingCategories with a zero-length array.
                        if (Subcategory != null && Subcategory.equalsIgnoreCase("")) {
                            TextView nodata = (TextView) findViewById(R.id.norecords);
                            TextView text = (TextView) findViewById(R.id.text);
                            text.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            categoriesArr = new String[string.size()];
                            categoriesArr = string.toArray(categoriesArr);
                            showingCategories();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON or lacks subCategories also shows the no-records
                        // view.
                        findViewById(R.id.text).setVisibility(View.INVISIBLE);
                        findViewById(R.id.norecords).setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "work sub categories response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // Every Volley failure, server errors included, shows the same internet alert.
                    Common.getAlertDialoginternet(WorkSubCategoriesActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<>();
                    // The employee code is sent twice, as Ecode and as UserId.
                    params.put("Ecode", ecode);
                    params.put("DeptCode", deptcode);
                    params.put("DesigCode", designcode);
                    params.put("UserId", ecode);
                    params.put("workcat", category);
                    Log.i(TAG, "work plan sub categories" + params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Common.getAlertDialoginternet(this);
        }
    }


    private void showingCategories() {
        ListView categoriesListView = (ListView) findViewById(R.id.list);
        // Two or more entries are listed for the user to choose; for example ["A","B"] gives a
        // length of 2 and builds the adapter.
        if (categoriesArr != null && categoriesArr.length > 1) {
            // The longer adapter constructor is used only when both earlier selections exist.
            if(selected_cat!=null && selected_sub_cat!=null) {
                adapter = new WorkPlanCategoriesAdapter(this, categoriesArr, from, edit, numericArr, cont_linear,selected_cat,selected_sub_cat);
            }else {
                adapter = new WorkPlanCategoriesAdapter(this, categoriesArr, from, edit, numericArr, cont_linear);
            }
            categoriesListView.setAdapter(adapter);
        } else if (categoriesArr != null) {
            // With at most one sub category, store it and skip to the next step
            if(fromvalue!=null) {
                if (fromvalue.equalsIgnoreCase("edit")) {
                    Intent intent = new Intent(WorkSubCategoriesActivity.this, EditDetailWorkPlanActivity.class);
                    shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    // A single entry is stored as the sub category; an empty array stores a single
                    // space instead.
                    if (categoriesArr.length == 1) {
                        editor.putString(editwpsubcategory, categoriesArr[0]);
                    } else {
                        editor.putString(editwpsubcategory, " ");
                    }
                    // commit writes synchronously, so the value is saved before the next activity
                    // starts and reads it.
                    editor.commit();
                    // The edit screen also receives the earlier selections, while the new-plan
                    // path below sends only skipflag.
                    intent.putExtra("skipflag", "true");
                    intent.putExtra("wrk_cat", selected_cat);
                    intent.putExtra("wrk_sub_cat", selected_sub_cat);
                    startActivity(intent);
                } else {
                    // New plan: for example ["A"] stores A under workplansubcategory and opens
                    // WorkFromTimeActivity.
                    Intent intent = new Intent(WorkSubCategoriesActivity.this, WorkFromTimeActivity.class);
                    shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    if (categoriesArr.length == 1) {
                        editor.putString(workplanSubCategory, categoriesArr[0]);
                    } else {
                        editor.putString(workplanSubCategory, " ");
                    }
                    editor.commit();
                    intent.putExtra("skipflag", "true");
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), WorkCategoriesActivity.class);
        // CLEAR_TOP closes activities above an existing WorkCategoriesActivity instead of stacking
        // a new one over them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("wrk_cat", selected_cat);
        intent.putExtra("wrk_sub_cat", selected_sub_cat);
        startActivity(intent);
        finish();
    }

    private void showDialog() {
        // The isShowing checks keep show and dismiss from running twice.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity window.
        if (pDialog != null) {
            hideDialog();
        }
    }

}
