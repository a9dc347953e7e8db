/*
 * Shows a searchable list of team members for the order stored in shared preferences. onCreate
 * reads the order keys from "MyPrefs", connects the search box and clear button to the adapter's
 * filter, and then calls callingserver. callingserver checks connectivity and posts the order keys
 * together with the logged-in employee code. The response handler parses a JSON array into four
 * parallel string arrays, and showSRNameList combines them into MyTeam objects behind a new
 * SelectSRAdapter. The adapter field stays null until that response arrives, which is why every
 * search handler checks it before filtering.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.tortano.sales.shivashaktisales.adapter.SelectSRAdapter;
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

public class SRNameActivity extends BaseActivity {
    /**
     * These constants are SharedPreferences keys for the order being built; onCreate reads each
     * with an empty-string default, and getParams sends the values to the server.
     */
    public static final String orderbranchcode = "orderbranchcode";
    public static final String ordercompcode = "ordercompcode";
    public static final String orderdocmonth = "orderdocmonth";
    public static final String orderempcode = "orderempcode";
    public static final String orderfineyear = "orderfineyear";
    public static final String orederno = "orederno";

    ListView lv;
    EditText inputSearch;
    SelectSRAdapter adapter;
    TextView cleartxt, norecordstv;

    String orderno, order_compcode, orderbranch, finyear, docmonth, order_empcode;

    private ProgressDialog pDialog;
    SharedPreferences shared;


    /**
     * Parallel arrays filled from one response: index i of each array belongs to the same JSON
     * entry, and showSRNameList relies on this when it builds MyTeam objects.
     */
    String[] empnameArr, empdesigArr, empimgArr, empcodeArr;

    public static final String TAG = "SRNameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srname);

        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mTopToolbar);
        super.setActionBar(getResources().getString(R.string.neworder), mTopToolbar);

        mTopToolbar.setNavigationIcon(R.mipmap.arrowback);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        lv = (ListView) findViewById(R.id.list);
        norecordstv = (TextView) findViewById(R.id.norecords);
        inputSearch = (EditText) findViewById(R.id.searchtxt);
        cleartxt = (TextView) findViewById(R.id.cleartxt);

        getIntent().getStringExtra("from");

        // A missing key becomes "", so the request still goes out, only with empty parameters,
        // instead of failing here.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        orderno = preferences.getString(orederno, "");
        order_compcode = preferences.getString(ordercompcode, "");
        orderbranch = preferences.getString(orderbranchcode, "");
        finyear = preferences.getString(orderfineyear, "");
        docmonth = preferences.getString(orderdocmonth, "");
        order_empcode = preferences.getString(orderempcode, "");


        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text resets the list in afterTextChanged too; the adapter is also reset
                // here with an empty filter.
                inputSearch.setText("");
                if (adapter != null) {
                    adapter.filter("");
                }

            }
        });
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
        // nothing.
        inputSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable input) {
                // Matching uses the lowercased text in the default locale. Empty text resets the
                // filter, so clearing the box by hand shows the full list again.
                if (inputSearch != null) {
                    String text = inputSearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    if (text != null && !text.equalsIgnoreCase("")) {
                        if (text.length() > 0) {
                            if (adapter != null) {

                                adapter.filter(text);

                            }

                        }
                    } else if (adapter != null) {
                        adapter.filter("");
                    }


                }


            }
        });
        // The request starts after the listeners are attached, so typing before the response
        // arrives does no harm: the adapter is still null and the filter calls are skipped.
        callingserver();

    }


    /**
     * Connectivity is checked here with ConnectionUtils and again in sendDataToServer1 with
     * Common. Without a network the user sees an alert and the list stays empty. Any exception
     * raised while starting the request is only printed.
     */
    private void callingserver() {

        try {
            if (ConnectionUtils.isNetworkAvailable(SRNameActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(SRNameActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the SR list for the current order; the response is a JSON array.
     */
    private void sendDataToServer1() {
        if (!Common.isNetworkAvaliable(SRNameActivity.this)) {
            Common.getAlertDialoginternet(SRNameActivity.this);
        } else {
            // The progress dialog was made non-cancelable in onCreate, so it blocks the screen
            // until onResponse or onErrorResponse hides it.
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest jsonReq = new StringRequest(Request.Method.POST,
                    "https://api.company.example/Salesapp/getMySRList", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    // The dialog is hidden before any parsing, so it does not stay up when the
                    // parsing below throws.
                    hideDialog();

                    try {
                        new JSONArray(response);
                        if (response == null) {
                            dialog.dismiss();

                            Log.d("msg", "srnameResponse in null " + response);
                            Common.getAlertDialogeithimg(SRNameActivity.this);


                        }


                        if (response != null) {
                            dialog.dismiss();
                            Log.d("msg", "srnameResponse in not null " + response);
                            try {

                                // Each element must have empName, empdesig, empProfilePic and
                                // ecode. getString throws JSONException when a key is missing; the
                                // catch below takes it, and showSRNameList is then never reached,
                                // so no list is shown.
                                JSONArray myDOB = new JSONArray(response);


                                List<String> empnamelist = new ArrayList<String>();
                                List<String> empdesiglist = new ArrayList<String>();
                                List<String> empimglist = new ArrayList<String>();
                                List<String> empcodelist = new ArrayList<String>();


                                // An empty array shows "No Records Found"; otherwise the label is
                                // cleared and made invisible.
                                if (myDOB.length() == 0) {
                                    norecordstv.setText("No Records Found");
                                    norecordstv.setVisibility(View.VISIBLE);
                                    Log.d("msg", "no records found " + myDOB.length());
                                } else {
                                    norecordstv.setText("");
                                    norecordstv.setVisibility(View.INVISIBLE);
                                }

                                for (int i = 0; i < myDOB.length(); i++) {
                                    JSONObject json1Object = myDOB.getJSONObject(i);

                                    String empname = json1Object.getString("empName");
                                    String empdesig = json1Object.getString("empdesig");
                                    String empimg = json1Object.getString("empProfilePic");
                                    String employeeecode = json1Object.getString("ecode");

                                    if (!empimg.contains("http")) {
                                        empimg = "https://" + empimg;
                                    }

                                    empnamelist.add(empname);
                                    empdesiglist.add(empdesig);
                                    empimglist.add(empimg);
                                    empcodelist.add(employeeecode);
                                }

                                // Each list is copied into an array sized to the entry count;
                                // three entries give four arrays of length 3.
                                empnameArr = new String[empnamelist.size()];
                                empnameArr = empnamelist.toArray(empnameArr);

                                empdesigArr = new String[empdesiglist.size()];
                                empdesigArr = empdesiglist.toArray(empdesigArr);

                                empimgArr = new String[empimglist.size()];
                                empimgArr = empimglist.toArray(empimgArr);

                                empcodeArr = new String[empcodelist.size()];
                                empcodeArr = empcodelist.toArray(empcodeArr);


                                showSRNameList();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "myteam response" + response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley failure, including server errors and timeouts, shows the same
                    // no-internet alert, and the list is left as it was.
                    hideDialog();
                    Common.getAlertDialoginternet(SRNameActivity.this);
                }
            }) {

                /**
                 * Passing the request parameters
                 * */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The logged-in employee code is sent as both ecode and userid. The parameters
                    // are built when the request is sent, using the order fields read in onCreate.
                    String employeecode = Common.employeeCode(getApplicationContext());


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company", order_compcode);
                    params.put("branch", orderbranch);
                    params.put("finyear", finyear);
                    params.put("docmonth", docmonth);
                    params.put("orderno", orderno);
                    params.put("ecode", employeecode);

                    params.put("userid", employeecode);

                    Log.i(TAG, "SR  params" + params.toString());

                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonReq);

        }

    }

    /**
     * Builds one MyTeam per index from the four parallel arrays and replaces the adapter, so later
     * filtering works on this new list. For an empty response the loop adds nothing and an empty
     * adapter is set, and the label keeps "No Records Found". When there is at least one name the
     * label goes from INVISIBLE to GONE, which frees its space.
     */
    private void showSRNameList() {
        if (empnameArr != null && empnameArr.length > 0) {
            norecordstv.setVisibility(View.GONE);
        }
        if (empnameArr != null) {

            List<MyTeam> myteamlist = new ArrayList<MyTeam>();

            for (int i = 0; i < empnameArr.length; i++) {
                myteamlist.add(new MyTeam(empnameArr[i], empdesigArr[i], empimgArr[i], empcodeArr[i]));
            }

            adapter = new SelectSRAdapter(this, myteamlist);
            lv.setAdapter(adapter);

        }
    }


    @Override
    public void onBackPressed() {
        finish();

    }

    /**
     * The isShowing checks in showDialog and hideDialog keep repeated calls from showing the
     * dialog twice or dismissing one that is not up.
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
    protected void onPause() {
        super.onPause();

        // The inherited dialog field, when set, is dismissed every time the screen pauses;
        // onDestroy does the same as the screen goes away.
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
    }


}
