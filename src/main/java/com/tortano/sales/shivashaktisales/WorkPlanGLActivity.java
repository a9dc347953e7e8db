/*
 * Fetches the current document month and financial year from the getMyCurrentMonth service, then
 * uses them to request the group member list from getMyGroupList and shows it as a searchable
 * list. Control passes from onCreate to parametersList, sendDataToServerParametrs1, showList,
 * myTeamList, sendDataToServer1 and showMyTeamList. Each step is started by the previous one's
 * network response, so finaldoc and finalfinyear are set before the second request is built. A
 * parse failure or empty result shows an alert and the Skip link, which blanks the dargl and
 * darglecode preferences and opens LocationActivity. The search box filters the adapter built in
 * showMyTeamList.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.WorkPlanSRAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlanGLActivity extends BaseActivity {

    public static final String TAG = "WorkPlanGLActivity";

    /**
     * Shared by both requests: it is shown when a request is queued and hidden first thing in
     * every response and error callback. It is not cancelable, so the user waits for the reply.
     */
    private ProgressDialog pDialog;
    Toolbar toolbar;
    EditText inputSearch;
    WorkPlanSRAdapter adapter;
    TextView cleartxt,title_text,skip_text;



    /**
     * Parallel arrays filled from one loop in sendDataToServer1, so they have equal length;
     * showMyTeamList reads index i of each to build one MyTeam.
     */
    String[] empnameArr,imgArr,empcodeArr,branchArr,empdesignationArr;
    /**
     * Only appended to in showMyTeamList; nothing in this class empties it, so it holds every
     * member added since the activity was created.
     */
    ArrayList<MyTeam> arraylist = new ArrayList<MyTeam>();
    /**
     * Document month and financial year from the first response, stored by showList and read by
     * getParams of the group-list request.
     */
    String finaldoc,finalfinyear;
    String from = "nor";
    /**
     * Preference keys that Skip overwrites with empty strings before leaving for LocationActivity.
     */
    public static final String dargl = "dargl";
    public static final String darglecode = "darglecode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan_gl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.gl),toolbar);


        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        inputSearch = findViewById(R.id.searchtxt);
        cleartxt = findViewById(R.id.cleartxt);
        title_text = findViewById(R.id.text);
        skip_text = findViewById(R.id.skip);
        // Search, clear and Skip stay hidden until a list arrives or a request fails.
        skip_text.setVisibility(View.GONE);
        inputSearch.setVisibility(View.GONE);
        cleartxt.setVisibility(View.GONE);

        // Starts the chain of two requests; the list, search box and clear button appear only
        // after both replies have been parsed.
        parametersList();

        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSearch.setText("");
                if(adapter != null)
                    adapter.filter("");
            }
        });


        // Makes the box focusable on first touch; returning false lets the EditText still handle
        // the touch, so the cursor and keyboard appear.
        inputSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Skip becomes visible only after a failed parse or an empty result, letting the user
        // continue to LocationActivity without choosing a group member.
        skip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WorkPlanGLActivity.this,LocationActivity.class);

                // commit writes synchronously, so the blanked values are stored before
                // LocationActivity starts; this screen is not finished, so back returns here.
                shared = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(dargl,"");
                editor.putString(darglecode,"");
                editor.commit();

                startActivity(i);

            }
        });



        // Filtering happens only in afterTextChanged; the other two callbacks do nothing.
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {



                // Empty text resets the filter, so clearing the box by hand shows the full list.
                // The clear button also calls filter("") itself after setText("").
                if (inputSearch != null) {

                    // Lower-cased with the default locale before it reaches the adapter filter.
                    String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());

                    if (text != null && !text.equalsIgnoreCase("")) {
                        if (text.length() > 0) {
                            if(adapter != null)
                                adapter.filter(text);

                        }

                    } else if (adapter != null) {
                        adapter.filter("");
                    }
                }


            }
        });
    }

    private  void parametersList(){

        try {
            // Without a network only the internet alert is shown and no request is made; any
            // exception is printed and swallowed.
            boolean isNetworkAvailable = ConnectionUtils.isNetworkAvailable(WorkPlanGLActivity.this);
            if (isNetworkAvailable) {

                Log.d("msg", "calling senddata to server ");

                sendDataToServerParametrs1();
            } else {
                Common.getAlertDialoginternet(WorkPlanGLActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private  void myTeamList(){

        try {
            // Same guard as parametersList, run again before the second request.
            boolean isNetworkAvailable = ConnectionUtils.isNetworkAvailable(WorkPlanGLActivity.this);
            if (isNetworkAvailable) {

                Log.d("msg", "calling senddata to server ");

                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(WorkPlanGLActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the current document month and financial year for the logged-in employee, then
     * continues to the group list through showList.
     */
    private void sendDataToServerParametrs1() {
        // A second network check; without a network the internet alert is shown instead of queuing
        // the request.
        if(Common.isNetworkAvaliable(WorkPlanGLActivity.this)) {

            pDialog.setMessage("Please wait..");
            showDialog();

            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales-portal.example/Salesapp/getMyCurrentMonth", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // Dismissed before parsing so the progress dialog closes on every outcome,
                    // including the JSONException paths.
                    hideDialog();

                    try {

                        // A body that is not a JSON array throws here; the alert and Skip are
                        // shown, and no list request follows.
                        JSONArray jArray = new JSONArray(response);

                        if (response == null) {
                            dialog.dismiss();

                            Common.getAlertDialogeithimg(WorkPlanGLActivity.this);

                            skip_text.setVisibility(View.VISIBLE);

                        }

                        if (response != null) {

                            dialog.dismiss();

                            Log.d("msg", "docmonthResponse in not null " + response);

                            String currentmonth = null, finyear = null;

                            try {


                                // The last entry in the array wins
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.getJSONObject(i);
                                    // getString throws JSONException when either key is absent;
                                    // the inner catch then shows the alert and Skip.
                                    currentmonth = jsonObject.getString("DocMonth");
                                    finyear = jsonObject.getString("FinYear");


                                }
                                // An empty array leaves both null: the alert and Skip are shown
                                // instead of sending the group-list request with null values.
                                if (currentmonth == null || finyear == null) {
                                    Common.getAlertDialogeithimg(WorkPlanGLActivity.this);
                                    skip_text.setVisibility(View.VISIBLE);
                                } else {
                                    showList(currentmonth,finyear);
                                }

                            } catch (JSONException e) {

                                e.printStackTrace();
                                Common.getAlertDialogeithimg(WorkPlanGLActivity.this);
                                skip_text.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(WorkPlanGLActivity.this);
                        skip_text.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "myteam response" + response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    hideDialog();

                    // A transport or HTTP error shows only the internet alert; Skip stays hidden
                    // on this path.
                    Common.getAlertDialoginternet(WorkPlanGLActivity.this);


                }
            }) {

                // Volley calls getParams when it builds the POST body, after the request has been
                // queued.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // The employee code is sent as both ecode and userid.
                    String code = Common.employeeCode(getApplicationContext());

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", code);
                    params.put("userid", code);
                    Log.i(TAG, "order  params" + params.toString());
                    return params;
                }

            };


            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(WorkPlanGLActivity.this);
        }
    }

    /**
     * Stores the month and year for the second request, then starts it after another network check
     * in myTeamList.
     */
    private  void showList(String doc,String finyear){
        finaldoc = doc;
        finalfinyear = finyear;
        myTeamList();
    }
    /**
     * Fetches the group list for finaldoc and finalfinyear. An empty array, or a first object
     * without "status", throws JSONException; the alert and Skip are shown.
     */
    private void sendDataToServer1() {
        if(Common.isNetworkAvaliable(WorkPlanGLActivity.this)) {

            pDialog.setMessage("Please wait..");
            showDialog();

            final StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales-portal.example/Salesapp/getMyGroupList", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    hideDialog();

                    try {

                        JSONArray jArray = new JSONArray(response);

                        if (response == null) {
                            dialog.dismiss();

                            Common.getAlertDialogeithimg(WorkPlanGLActivity.this);

                            skip_text.setVisibility(View.VISIBLE);

                        }

                        if (response != null) {

                            dialog.dismiss();

                            Log.i("msg", "srnameResponse in not null " + response);
                            try {


                                ArrayList<String> empnamelist = new ArrayList<>();
                                ArrayList<String> empdesignationlist = new ArrayList<>();
                                ArrayList<String> imagelist = new ArrayList<>();
                                ArrayList<String> empcodelist = new ArrayList<>();
                                ArrayList<String> branchlist = new ArrayList<>();

                                // The first object's status decides the branch: "No Data found" or
                                // "failed", in any case, gives the empty state, and any other
                                // value means the array holds member records.
                                JSONObject j = jArray.getJSONObject(0);
                                String status = j.getString("status");

                                Log.i("msg", "srnameResponse status " + status);


                                if (status.equalsIgnoreCase("No Data found") || status.equalsIgnoreCase("failed")) {
                                    // The empty-state text is set in code; the list view is left
                                    // as it was.
                                    TextView norecordtxt = (TextView) findViewById(R.id.norecords);
                                    norecordtxt.setText("No Records Found");
                                    norecordtxt.setVisibility(View.VISIBLE);

                                    // In the empty state the heading and search are hidden and
                                    // Skip is shown, so the user can go on without choosing
                                    // anyone.
                                    title_text.setVisibility(View.GONE);
                                    inputSearch.setVisibility(View.GONE);
                                    cleartxt.setVisibility(View.GONE);

                                    skip_text.setVisibility(View.VISIBLE);

                                    Log.i("msg", "no records found " + jArray.length());


                                } else {

                                    TextView norecordtxt = (TextView) findViewById(R.id.norecords);
                                    norecordtxt.setText("");
                                    norecordtxt.setVisibility(View.INVISIBLE);

                                    title_text.setVisibility(View.VISIBLE);
                                    skip_text.setVisibility(View.GONE);

                                    // Search and clear stay hidden here; showMyTeamList makes them
                                    // visible once the adapter is built.
                                    inputSearch.setVisibility(View.GONE);
                                    cleartxt.setVisibility(View.GONE);


                                    // The list view is shown here, but it stays empty until
                                    // showMyTeamList sets its adapter.
                                    ListView lst = (ListView) findViewById(R.id.list);
                                    lst.setVisibility(View.VISIBLE);

                                    // Every object must carry empName, empdesig, ecode, empbranch
                                    // and empProfilePic. One missing key throws, the arrays are
                                    // not assigned, and the alert with Skip is shown instead of a
                                    // partial list.
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jsonObject = jArray.getJSONObject(i);

                                        // Pulling items from the array
                                        String empname = jsonObject.getString("empName");
                                        String designation = jsonObject.getString(("empdesig"));
                                        String empcode = jsonObject.getString("ecode");
                                        String branch = jsonObject.getString("empbranch");
                                        String imagepath = jsonObject.getString("empProfilePic");
                                        // code and empcode both read "ecode", so the code list
                                        // gets the same value as empcode.
                                        String code = jsonObject.getString("ecode");
                                        String imgname = empcode.concat(".jpg");

                                        if (!imagepath.contains("http")) {

                                            imagepath = "https://".concat(imagepath);
                                        }

                                        empnamelist.add(empname);
                                        empdesignationlist.add(designation);
                                        imagelist.add(imagepath);
                                        empcodelist.add(code);
                                        branchlist.add(branch);


                                    }

                                    // toArray fills the presized array, so each field ends up an
                                    // array of exactly the list's length.
                                    empnameArr = new String[empnamelist.size()];
                                    empnameArr = empnamelist.toArray(empnameArr);

                                    empdesignationArr = new String[empdesignationlist.size()];
                                    empdesignationArr = empdesignationlist.toArray(empdesignationArr);

                                    imgArr = new String[imagelist.size()];
                                    imgArr = imagelist.toArray(imgArr);

                                    empcodeArr = new String[empcodelist.size()];
                                    empcodeArr = empcodelist.toArray(empcodeArr);

                                    branchArr = new String[branchlist.size()];
                                    branchArr = branchlist.toArray(branchArr);

                                    // Called only after all five arrays are assigned, so
                                    // showMyTeamList sees a complete, aligned set.
                                    showMyTeamList();


                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                                Common.getAlertDialogeithimg(WorkPlanGLActivity.this);
                                skip_text.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(WorkPlanGLActivity.this);
                        skip_text.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "myteam response" + response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same as the month request: the dialog is hidden, the internet alert is shown
                    // and Skip is not revealed.
                    hideDialog();

                    Common.getAlertDialoginternet(WorkPlanGLActivity.this);


                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Company code, employee code, finaldoc and finalfinyear are read when Volley
                    // builds the body, not when the request is created.
                    String code = Common.employeeCode(getApplicationContext());
                    String comp = Common.getCompanycode(getApplicationContext());
                    String branch = Common.getBranchcode(getApplicationContext());

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company",comp);
                    // Branch is sent as the fixed value "ALL" and orderno as a single space.
                    params.put("branch","ALL");
                    // Set by showList from the first response; this request is only started
                    // through that path.
                    params.put("finyear",finalfinyear);
                    params.put("docmonth",finaldoc);
                    params.put("orderno"," ");
                    params.put("ecode", code);
                    params.put("userid", code);

                    Log.i(TAG, "order  params" + params.toString());
                    return params;
                }

            };


            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(WorkPlanGLActivity.this);
        }
    }
    /**
     * Builds one MyTeam per index of the parallel arrays and binds a new WorkPlanSRAdapter tagged
     * "GL"; this adapter is what the search box and clear button filter.
     */
    private void showMyTeamList() {

        ListView listview = (ListView) findViewById(R.id.list);
        inputSearch.setVisibility(View.VISIBLE);
        cleartxt.setVisibility(View.VISIBLE);
        // If empnameArr is still null, no adapter is bound; the search callbacks tolerate that
        // because they check adapter for null first.
        if (empnameArr != null) {
            for (int i = 0; i < empnameArr.length; i++) {
                MyTeam worldpopulation = new MyTeam(empnameArr[i], empdesignationArr[i], imgArr[i],empcodeArr[i],branchArr[i]);

                arraylist.add(worldpopulation);
            }

            // from ("nor") and "GL" are passed to the adapter unchanged.
            adapter = new WorkPlanSRAdapter(WorkPlanGLActivity.this, arraylist,from,"GL");


            // Binds the Adapter to the ListView
            listview.setAdapter(adapter);

        }


    }

    /**
     * Shows only if not already showing, and hideDialog hides only if showing, so either call can
     * be repeated safely in any order.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes a dialog still showing when the activity is destroyed, e.g. if it finishes while a
     * request is pending, so the window is not left attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pDialog != null)
            hideDialog();
    }



}
