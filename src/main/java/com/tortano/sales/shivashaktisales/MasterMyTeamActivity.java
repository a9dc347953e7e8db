/*
 * Shows the master user's team as a searchable list loaded from a server. onCreate sets up the
 * toolbar, the search box, and the clear and refresh controls, then reads the master employee code
 * and role from Common and calls getMonitorDetails. getMonitorDetails posts a form request through
 * the shared Volley queue. Its response handler parses a JSON array into Master objects, replaces
 * arraylist, and puts a new MasterMyTeamAdapter on the list view, and typed search text is passed
 * on to that adapter's filter. The search box and clear button stay hidden until a successful,
 * non-empty response arrives.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.MasterMyTeamAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.Master;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadImageTask.Listener so the image task started in onCreate can report back through
 * onImageLoaded or onError.
 */
public class MasterMyTeamActivity  extends BaseActivity implements  LoadImageTask.Listener {
    private static final String TAG =MasterMyTeamActivity.class.getSimpleName() ;
    Toolbar toolbar;

    ArrayList<Master> arraylist;
    MasterMyTeamAdapter adapter;
    private ProgressDialog pDialog;
    /**
     * locationlist is fixed at "ALL", and masterecode and masterrole become the userid and role
     * request parameters in getParams.
     */
    String ecodename,employeecode,locationlist="ALL" ,ecode,accountstr,masterecode,masterrole;
    String destivstr;
    String emp_image;
    private AppController app;
    TextView inputSearch,cleartxt,norecords_tv,norecordstxt;
    ImageView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_my_team);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title="Master My Team";
        super.setActionBar(title, toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sit = new Intent(getApplicationContext(),SettingsActivity.class);
                startActivity(sit);
                finish();
            }
        });

        employeecode=getIntent().getStringExtra("EmpCode");
        app= (AppController) getApplication();
        ecodename=app.getUsername();
        inputSearch =(EditText)findViewById(R.id.searchtxt);
        cleartxt=(TextView)findViewById(R.id.cleartxt);
        refresh=(ImageView)findViewById(R.id.refresh);
        norecordstxt=(TextView)findViewById(R.id.norecords);
        ecode= Common.employeeCode(getApplicationContext());
        masterecode=Common.masterEmployeeCode(getApplicationContext());
        masterrole=Common.masterMtrackerRole(getApplicationContext());
        // Search and clear stay hidden until getMonitorDetails receives at least one record with a
        // "success" status.
        inputSearch.setVisibility(View.GONE);
        cleartxt.setVisibility(View.GONE);

        accountstr = Common.getEmployeeName(getApplicationContext());
        destivstr=Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());


        // Loads the stored employee image asynchronously, and the result arrives later through the
        // listener callbacks below.
        new LoadImageTask(this).execute(emp_image);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") already fires the text watcher below, and the explicit filter("")
                // gives the same reset; both are skipped while no adapter exists yet.
                inputSearch.setText("");
                if (adapter != null)
                    adapter.filter("");
            }
        });

        inputSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the field's normal handling
                // (focus, cursor placement) still runs after it is made focusable.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the device's default locale before filtering, and
                // typing does nothing until the first successful load has created an adapter.
                if (inputSearch != null) {
                    // get the text in the EditText
                    String text = inputSearch.getText().toString().toLowerCase(
                            Locale.getDefault());

                    // Pass the EditText text to filter
                    if (text != null) {
                        if (adapter != null)
                            adapter.filter(text);
                    }
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a fresh list and refetches, and the previous adapter stays on screen
                // until a new successful response replaces it.
                arraylist = new ArrayList<>();
                getMonitorDetails();
            }
        });

        // Created before the first getMonitorDetails call because that method calls showDialog.
        // Because it is not cancelable, the user cannot dismiss it while a request is pending.
        pDialog = new ProgressDialog(MasterMyTeamActivity.this);
        pDialog.setCancelable(false);

        getMonitorDetails();
    }

    /**
     * If the device is offline, it shows an alert and sends nothing. Both the success and error
     * listeners hide the progress dialog first. Any exception thrown while building or queuing the
     * request is only printed.
     */
    private void getMonitorDetails(){
        try{
            if(Common.isNetworkAvaliable(MasterMyTeamActivity.this)) {
                pDialog.setMessage("Please wait..");
                showDialog();
                StringRequest strReq = new StringRequest(Request.Method.POST,
                        "https://api.sales-portal.example/mtracker/getMtrackerMonitorEmployees", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden before parsing so it closes even when the JSON
                        // below fails to parse.
                        hideDialog();

                        try {
                            JSONArray obj = new JSONArray(response);

                            // an empty array has no status entry and falls through to "No Records Found"
                            String statusVal = obj.length() > 0 ? obj.getJSONObject(0).getString("status") : "";
                            // Only the first element's status is checked. For example,
                            // [{"status":"success",...},{...}] turns both elements into rows,
                            // whatever the second element holds.
                            if (obj.length() > 0 && "success".equalsIgnoreCase(statusVal)) {

                                arraylist = new ArrayList<>();
                                // Each element, the first included, must hold all six keys. A
                                // missing key makes getString throw JSONException, which leaves
                                // arraylist partly filled while the list view keeps its previous
                                // adapter.
                                for (int i = 0; i < obj.length(); i++) {
                                    JSONObject dataobj = obj.getJSONObject(i);
                                    String sr_nameval = dataobj.getString("sr_name");
                                    String rolval = dataobj.getString("desig");
                                    String location = dataobj.getString("lgm_branch_code");
                                    String profilePic = dataobj.getString("profilePic");
                                    String personnelNo = dataobj.getString("source_ecode");
                                    String role = dataobj.getString("mtrackerRole");

                                    Master master = new Master(sr_nameval, rolval,profilePic, personnelNo,location, role);
                                    arraylist.add(master);
                                }
                                ListView mylsiview = (ListView) findViewById(R.id.myteamlist);
                                cleartxt.setVisibility(View.VISIBLE);
                                inputSearch.setVisibility(View.VISIBLE);
                                norecordstxt.setText("");
                                norecordstxt.setVisibility(View.INVISIBLE);

                                // A new adapter is built for every successful response, and later
                                // search filtering works on this list.
                                adapter = new MasterMyTeamAdapter(MasterMyTeamActivity.this, arraylist);
                                mylsiview.setAdapter(adapter);
                            } else {
                                norecordstxt.setText("No Records Found");
                                norecordstxt.setVisibility(View.VISIBLE);
                                cleartxt.setVisibility(View.GONE);
                                inputSearch.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged, and by this point the dialog is
                            // already hidden with no message shown.
                            e.printStackTrace();
                        }

                        Log.i(TAG, "monitors response" + response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the list and the visibility of the views
                        // stay as they were, and the error is only logged.
                        hideDialog();
                        Log.i(TAG, "monitors  error" + error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("locationlist", locationlist);
                        params.put("userid", masterecode);
                        params.put("package", "com.tortano.sales.shivashaktisales");
                        params.put("role", masterrole);

                        Log.i(TAG, "monitors  params" + params.toString());
                        return params;
                    }

                };

                // Sets a 30000 ms timeout with Volley's default retry count and backoff
                // multiplier.
                strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(strReq);

            }
            else
            {
                // No request is made when offline, so the list keeps whatever it showed before.
                Common.showAlert(getString(R.string.app_name),"Internet connection required",MasterMyTeamActivity.this);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The isShowing checks keep repeated refreshes from showing or dismissing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to a window that is being
        // destroyed.
        if (pDialog != null){
            hideDialog();
        }
    }
}
