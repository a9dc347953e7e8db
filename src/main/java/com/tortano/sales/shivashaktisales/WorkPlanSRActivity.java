/*
 * Loads the SR list for the employee code that Common supplies, using two chained POST requests,
 * and shows it in a searchable list. parametersList posts the code to getMyCurrentMonth. The last
 * returned entry's DocMonth and FinYear are stored by showList, which then starts the getMySRList
 * request whose parameters read those stored fields, so that request only runs after the first one
 * parses. The SR response is split into five parallel arrays, turned into MyTeam rows by
 * showMyTeamList and handed to WorkPlanSRAdapter, which the search box filters. Parse failures and
 * empty results show an alert or a no-records message and reveal the skip option, which blanks two
 * stored keys and opens DarPointsActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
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

/**
 * Screen that holds the state shared between the two request callbacks: the month and year from
 * the first reply, and the parallel arrays and adapter built from the second.
 */
public class WorkPlanSRActivity extends BaseActivity {
    public static final String TAG = "WorkPlanSRActivity";

    Toolbar toolbar;
    private ProgressDialog pDialog;
    EditText inputSearch;
    TextView cleartxt;
    TextView txt;
    TextView skip_txt;
    /**
     * Set only by showList from the first reply's FinYear and sent as "finyear" in the getMySRList
     * request, so it is null until that reply has been parsed.
     */
    String finalfinyear;
    /**
     * Set only by showList from the first reply's DocMonth and sent as "docmonth" in the
     * getMySRList request.
     */
    String finaldoc;
    /**
     * The five arrays below are parallel: index i in each holds one field of the same employee,
     * because every loop pass in sendDataToServer1 appends to all five lists together, and
     * showMyTeamList indexes them with one counter.
     */
    String[] empnameArr;
    String[] empdesignationArr;
    String[] imgArr;
    String[] empcodeArr;
    String[] branchArr;
    WorkPlanSRAdapter adapter;
    /**
     * Passed unchanged to the WorkPlanSRAdapter constructor together with the label "SR".
     */
    String from = "nor";
    /**
     * Receives every MyTeam row built by showMyTeamList and is the list the adapter displays and
     * filters.
     */
    ArrayList<MyTeam> arraylist = new ArrayList<MyTeam>();
    /**
     * Preference key in "MyPrefs" that the skip button writes as an empty string before opening
     * DarPointsActivity.
     */
    public static final String darsr = "darsr";
    /**
     * Second preference key blanked by the skip button together with darsr.
     */
    public static final String darecode = "darecode";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search box, clear link, heading text and skip link start hidden; showMyTeamList
        // reveals the first three once rows exist, and the failure paths reveal skip.
        setContentView(R.layout.activity_work_plan_sr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.sr),toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pDialog = new ProgressDialog(WorkPlanSRActivity.this);
        // Not cancelable, so the user cannot dismiss the wait dialog while a request is pending;
        // only hideDialog closes it.
        pDialog.setCancelable(false);
        inputSearch = (EditText)findViewById(R.id.searchtxt);
        cleartxt = (TextView)findViewById(R.id.cleartxt);
        inputSearch.setVisibility(View.GONE);
        cleartxt.setVisibility(View.GONE);
        txt = findViewById(R.id.text);
        skip_txt = findViewById(R.id.skip);
        skip_txt.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);
        // Starts the request chain at once, so loading begins as soon as the screen is built.
        parametersList();
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputSearch.setText("");
                // The adapter exists only after a successful SR list, so clearing before then only
                // empties the text box.
                if(adapter!=null)
                {
                    adapter.filter("");
                }
            }
        });
        inputSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the EditText's own handling, which then
                // places the cursor and opens the keyboard now that the view is focusable.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        skip_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(WorkPlanSRActivity.this,DarPointsActivity.class);
                // Both keys are written as empty strings before the next screen starts; commit
                // writes synchronously, so the values are stored before startActivity runs.
                shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(darsr, "");
                editor.putString(darecode, "");
                editor.commit();
                startActivity(i);

            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {
                // When user changed the Text
                if(inputSearch != null){
                    // Lowercased with the device locale before filtering, so typing "RAM" and
                    // "ram" give the same query.
                    String searchText = inputSearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    // Empty text resets the filter with filter(""), so erasing the text by
                    // keyboard shows the full list again.
                    if(searchText!=null && !searchText.equalsIgnoreCase("")){
                        if (searchText.length() > 0) {
                            if(adapter != null){
                                adapter.filter(searchText);
                            }
                        }
                    } else if(adapter != null){
                        adapter.filter("");
                    }


                }

            }
        });
    }
    /**
     * Checks connectivity before starting the first request; without a network only the internet
     * alert appears and nothing else loads.
     */
    private void parametersList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServerParametrs1();
            } else {
                Common.getAlertDialoginternet(WorkPlanSRActivity.this);
            }
        }     catch (Exception e) {
            e.printStackTrace();
        }              }

    /**
     * Called only from showList, after finaldoc and finalfinyear are set, so getMySRList never
     * goes out with those parameters still null.
     */
    private void myTeamList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(WorkPlanSRActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



        /**
         * Posts ecode and userid (both the employee code) to getMyCurrentMonth and, on a usable
         * reply, passes its month and financial year to showList.
         */
        private void sendDataToServerParametrs1() {

        if (Common.isNetworkAvaliable(WorkPlanSRActivity.this)) {

            pDialog.setMessage("Please wait..");

            showDialog();


            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/getMyCurrentMonth", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The wait dialog is hidden first so it closes on every parse outcome below.
                    hideDialog();

                    JSONArray jsonarray;
                    try {
                        // A reply that is not a JSON array throws here and is handled by the outer
                        // catch: an alert is shown and the skip link appears.
                        jsonarray = new JSONArray(response);
                        if(response == null){
                            dialog.dismiss();
                            Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                            skip_txt.setVisibility(View.VISIBLE);
                        }
                        if (response != null) {

                            dialog.dismiss();

                            Log.d("msg", "docmonthResponse in not null " + response);

                            JSONObject jsonobject = null;

                            String finalDocMonth =null;
                            String finalFinYear =null;

                            try
                            {
                                // The last entry's month and financial year are used
                                for (int i = 0; i < jsonarray.length(); i++)
                                {
                                    jsonobject = jsonarray.getJSONObject(i);
                                    // getString throws when an entry lacks DocMonth or FinYear;
                                    // the inner catch then shows the alert and the skip link, and
                                    // the SR request is not sent. Example: for
                                    // [{"DocMonth":"4","FinYear":"A"},{"DocMonth":"5","FinYear":"B"}]
                                    // the loop ends with "5" and "B".
                                    finalDocMonth = jsonobject.getString("DocMonth");
                                    finalFinYear = jsonobject.getString("FinYear");

                                }
                                // Runs after the loop, so the values from the last array element
                                // are used. With an empty array both values stay null, so the
                                // alert and skip option are shown instead of sending getMySRList.
                                if (finalDocMonth == null || finalFinYear == null) {
                                    Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                                    skip_txt.setVisibility(View.VISIBLE);
                                } else {
                                    showList(finalDocMonth,finalFinYear);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                                skip_txt.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                        skip_txt.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "myteam response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only hides the dialog and shows the internet
                    // alert; unlike the parse failures it does not reveal the skip link.
                    hideDialog();
                    Common.getAlertDialoginternet(WorkPlanSRActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // getParams runs when the queue sends the request, so the employee code is
                    // read at that moment.
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", ecode);
                    params.put("userid", ecode);


                    Log.i(TAG, "order  params" + params.toString());
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(WorkPlanSRActivity.this);
        }
    }

    /**
     * Stores the month and year in fields because sendDataToServer1's getParams reads them later,
     * when Volley builds the request body.
     */
    private void showList(String finalDocMonth, String finalFinYear) {
        finaldoc = finalDocMonth;
        finalfinyear = finalFinYear;
        myTeamList();
    }

    /**
     * Posts company, branch, finyear, docmonth, a single-space orderno and the employee code to
     * getMySRList, then fills the parallel arrays and calls showMyTeamList.
     */
    private void sendDataToServer1() {

        if (Common.isNetworkAvaliable(WorkPlanSRActivity.this)) {

            pDialog.setMessage("Please wait..");

            showDialog();


            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/getMySRList", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    hideDialog();

                    JSONArray jsonarray;

                    try {
                        jsonarray = new JSONArray(response);
                        if(response == null){
                            dialog.dismiss();
                            Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                            skip_txt.setVisibility(View.VISIBLE);
                        }
                        if (response != null) {

                            dialog.dismiss();

                            Log.d("msg", "srnameResponse in not null " + response);

                            JSONObject jsonobject;

                            try {

                                List<String> empnameList = new ArrayList<String>();
                                List<String> empdesignationList = new ArrayList<String>();
                                List<String> imgList = new ArrayList<String>();
                                List<String> empcodeList = new ArrayList<String>();
                                List<String> branchList = new ArrayList<String>();

                                // An empty array gives "" so the status test fails and the empty
                                // branch below handles it; otherwise the first object must carry a
                                // "status" key, or getString throws and the catch shows the alert
                                // instead of the list.
                                String status1= jsonarray.length() == 0 ? "" : jsonarray.getJSONObject(0).getString("status");

                                // The server marks no result with a status text in the first
                                // element; either "No Data found" or "failed", in any letter case,
                                // shows the no-records message and the skip link.
                                if(status1.equalsIgnoreCase("No Data found") || status1.equalsIgnoreCase("failed"))
                                {
                                    TextView tvt= (TextView) findViewById(R.id.norecords);
                                    tvt.setText("No Records Found");
                                    tvt.setVisibility(View.VISIBLE);
                                    inputSearch.setVisibility(View.GONE);
                                    cleartxt.setVisibility(View.GONE);
                                    txt.setVisibility(View.GONE);
                                    skip_txt.setVisibility(View.VISIBLE);
                                }
                                else{

                                    if (jsonarray.length() == 0)
                                    {
                                        TextView tv = (TextView) findViewById(R.id.norecords);
                                        tv.setText("No Records Found");
                                        inputSearch.setVisibility(View.GONE);
                                        cleartxt.setVisibility(View.GONE);
                                        tv.setVisibility(View.VISIBLE);
                                        skip_txt.setVisibility(View.VISIBLE);
                                        Log.d("msg", "no records found " + jsonarray.length());
                                    } else {
                                        // Once rows are present the skip link is hidden again, in
                                        // case an earlier failure had revealed it.
                                        skip_txt.setVisibility(View.GONE);
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            jsonobject = jsonarray.getJSONObject(i);
                                            // Each field is required; one employee missing any of
                                            // these keys throws, and the catch drops the whole
                                            // list and shows the alert.
                                            String empname = jsonobject.getString("empName");
                                            String empdesig = jsonobject.getString("empdesig");
                                            String ecode = jsonobject.getString("ecode");
                                            String branch = jsonobject.getString("empbranch");
                                            String profilepic = jsonobject.getString("empProfilePic");
                                            ecode.concat(".jpg");
                                            if (!profilepic.contains("http")) {
                                                profilepic = "https://" + profilepic;
                                            }

                                            empnameList.add(empname);
                                            empdesignationList.add(empdesig);
                                            imgList.add(profilepic);
                                            empcodeList.add(ecode);
                                            branchList.add(branch);
                                        }
                                        // Each list is copied into an array of exactly its size,
                                        // so all five arrays have the same length for the indexing
                                        // in showMyTeamList.
                                        empnameArr = new String[empnameList.size()];
                                        empnameArr = empnameList.toArray(empnameArr);
                                        empdesignationArr = new String[empdesignationList.size()];
                                        empdesignationArr = empdesignationList.toArray(empdesignationArr);
                                        imgArr = new String[imgList.size()];
                                        imgArr = imgList.toArray(imgArr);
                                        empcodeArr = new String[empcodeList.size()];
                                        empcodeArr = empcodeList.toArray(empcodeArr);
                                        branchArr = new String[branchList.size()];
                                        branchArr = branchList.toArray(branchArr);
                                        showMyTeamList();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                                skip_txt.setVisibility(View.VISIBLE);
                            }


                    }
                    }
                        catch (JSONException e2) {
                        e2.printStackTrace();
                        Common.getAlertDialogeithimg(WorkPlanSRActivity.this);
                        skip_txt.setVisibility(View.VISIBLE);}
                    // Logged after all branches, including the parse failures, so every reply that
                    // reaches this listener is written to the log.
                    Log.i(TAG, "myteam response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(WorkPlanSRActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError
                {
                    String ecode = Common.employeeCode(getApplicationContext());
                    String company = Common.getCompanycode(getApplicationContext());
                    String branch = Common.getBranchcode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company", company);
                    params.put("branch", branch);
                    // These two fields come from the first request's reply via showList; the order
                    // of the chain guarantees they are set when this runs.
                    params.put("finyear", finalfinyear);
                    params.put("docmonth", finaldoc);
                    // Sent as a single space, not an empty string.
                    params.put("orderno", " ");
                    params.put("ecode", ecode);
                    params.put("userid", ecode);


                    Log.i(TAG, "order  params" + params.toString());
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(WorkPlanSRActivity.this);
        }
    }

    /**
     * Turns the parallel arrays into MyTeam rows, replaces the no-records message with the search
     * controls and gives the rows to a new adapter on the list.
     */
    private void showMyTeamList() {
        ListView list = (ListView) findViewById(R.id.list);
        TextView norcrd = (TextView) findViewById(R.id.norecords);
        norcrd.setText("");
        // INVISIBLE rather than GONE keeps the message's space in the layout while hiding it.
        norcrd.setVisibility(View.INVISIBLE);
        inputSearch.setVisibility(View.VISIBLE);
        cleartxt.setVisibility(View.VISIBLE);
        txt.setVisibility(View.VISIBLE);
        // The arrays are assigned only in the non-empty branch of sendDataToServer1, which calls
        // this method afterwards, so the null check guards any call before that.
        if (empnameArr != null) {
            for (int i = 0; i < empnameArr.length; i++) {

                // Uses the same index in all five arrays, which keeps name, designation, picture
                // URL, code and branch of one employee together in one row.
                MyTeam podatki = new MyTeam(empnameArr[i], empdesignationArr[i], imgArr[i], empcodeArr[i],branchArr[i]);
                arraylist.add(podatki);
            }
            // A new adapter is created for each call, and the clear link and search box filter
            // this instance.
            adapter = new WorkPlanSRAdapter(this, arraylist,from,"SR");
            list.setAdapter(adapter);
        }

    }




    // Showing dialog
    private void showDialog() {
        // Checking isShowing first means a second request started while the dialog is up does not
        // call show again.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    // Dismissing dialog.
    private void hideDialog() {
        // The isShowing guard lets every response path call this without first checking whether a
        // dialog is open.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the wait dialog if a request is still pending when the screen is destroyed, so it
        // does not stay attached to a finished activity.
        if (pDialog != null) {

            hideDialog();
        }

    }
}
