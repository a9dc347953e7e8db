/*
 * Fetches a team list from a server with a POST request and shows it in a list that can be
 * searched. onCreate sets up the toolbar, a wait dialog that can't be cancelled, the clear control
 * and the search field, then calls myTeamList, which checks the network and hands off to
 * getTeamList. The response listener parses a JSON array into MyTeam1 objects in arraylist, and
 * showMyTeamList wraps them in the adapter that the search and clear handlers filter. The adapter
 * stays null until a non-empty response arrives, so filtering before then does nothing, and the
 * queued request is kept so onDestroy can cancel it.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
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
import com.tortano.sales.shivashaktisales.adapter.BankSRAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSRActivity extends BaseActivity {

    private static final String TAG = MyTeamActivity.class.getSimpleName();
    /**
     * Null until a non-empty response has been parsed, which is why every filter call checks for
     * null first.
     */
    BankSRAdapter adapter;
    Toolbar toolbar;
    /**
     * Replaced by a fresh list on each non-empty response and then passed to a new adapter.
     */
    ArrayList<MyTeam1> arraylist;
    private ProgressDialog pDialog;
    /**
     * Holds the last queued request only so onDestroy can cancel it.
     */
    private StringRequest currentRequest;
    String empcodestr;
    EditText inputSearch;
    TextView cleartxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_sr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBar(getResources().getString(R.string.deposit_by), toolbar);
        pDialog = new ProgressDialog(this);
        // With cancelling off, the back key can't close the wait dialog; only hideDialog, called
        // from the response listener, the error listener or onDestroy, dismisses it.
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputSearch = (EditText) findViewById(R.id.searchtxt);
        cleartxt = (TextView)findViewById(R.id.cleartxt);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputSearch.setText("");
                if (adapter != null)
                    adapter.filter("");
            }
        });
        inputSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false lets the EditText's own touch handling still run, so the cursor
                // and keyboard appear after the field is made focusable.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputSearch != null) {
                    // The query is lowercased with the device locale before filtering, so typing
                    // "RAM" passes "ram" to the adapter.
                    String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                    // Empty text is passed to filter as well, so deleting the query by hand
                    // resets the list just as the clear control does with filter("").
                    if (text != null) {
                        if (adapter != null) {
                            adapter.filter(text);
                        }
                    }
                }
            }
        });
        myTeamList();
    }

    private void myTeamList() {
        try {

            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                getTeamList();
            } else {
                Common.getAlertDialoginternet(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getTeamList() {

        if (Common.isNetworkAvaliable(this)) {
            final String url = "https://api.sales.example/admin/getmyteamlist";

            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed before parsing, so it also closes when parsing
                    // throws.
                    hideDialog();
                    try {
                        String sr_name, lgmcode, ecode, desig, profilePic;

                        // A body that is not a JSON array throws JSONException; the catch logs
                        // it and shows the no-records text.
                        JSONArray jsonResponse = new JSONArray(response);
                        // An empty array shows the no-records text and leaves the adapter null and
                        // the search controls unchanged.
                        if (jsonResponse.length() == 0) {
                            TextView tv6 = (TextView) findViewById(R.id.norecords);
                            String nodata = "No Records Found";
                            tv6.setText(nodata);
                            tv6.setVisibility(View.VISIBLE);
                        } else {

                            // Each object must hold all five keys. getString throws JSONException
                            // on a missing one, which skips showMyTeamList, so nothing parsed from
                            // that response is displayed, and the catch shows the no-records
                            // message instead.
                            arraylist = new ArrayList<MyTeam1>();
                            for (int i = 0; i < jsonResponse.length(); i++) {
                                JSONObject jsonRes = jsonResponse.getJSONObject(i);

                                sr_name = jsonRes.getString("sr_name");
                                desig = jsonRes.getString("desig");
                                ecode = jsonRes.getString("source_ecode");
                                lgmcode = jsonRes.getString("lgm_branch_code");
                                profilePic = jsonRes.getString("profilePic");
                                String sourceEcode = jsonRes.getString("source_ecode");
                                ecode.concat(".jpg");
                                // Arguments go in the order name, designation, picture, source
                                // code, branch code; the ecode variable read above is not passed.
                                MyTeam1 myteam = new MyTeam1(sr_name, desig, profilePic,sourceEcode,lgmcode);
                                arraylist.add(myteam);
                            }
                            TextView tv6 = (TextView) findViewById(R.id.norecords);
                            String nodata = "";
                            tv6.setText(nodata);
                            // INVISIBLE hides the message but keeps its space in the layout.
                            tv6.setVisibility(View.INVISIBLE);
                            // The clear and search controls are shown only once there is data to
                            // filter.
                            cleartxt.setVisibility(View.VISIBLE);
                            inputSearch.setVisibility(View.VISIBLE);
                            showMyTeamList();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TextView tv6 = (TextView) findViewById(R.id.norecords);
                        tv6.setText("No Records Found");
                        tv6.setVisibility(View.VISIBLE);
                    }
                    Log.i(TAG, "myteam response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();

                    // Every Volley failure, whether a timeout or a server error code, leads to the
                    // same connectivity alert after the dialog is hidden.
                    Common.getAlertDialoginternet(BankSRActivity.this);

                }

            }) {

                @Override
                protected Map<String, String> getParams()
                        throws AuthFailureError {
                    // getParams runs when Volley builds the request body, so the employee code is
                    // read at send time, and the same value is sent as both ecode and userid.
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", ecode);
                    params.put("userid", ecode);
                    params.put("package_name", "com.tortano.sales.shivashaktisales");

                    Log.i(TAG, "myteam  params" + params.toString());

                    return params;
                }
            };

            // Adding request to request queue
            currentRequest = strReq;
            // currentRequest is set before the request is queued, so onDestroy can cancel it even
            // while it is still waiting in the queue.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(this);
        }
    }

    private void showMyTeamList() {
        final ListView lv = (ListView) findViewById(R.id.myteamlist);
        // A new adapter is built over the latest list on each successful load, which replaces any
        // earlier filter state.
        adapter = new BankSRAdapter(BankSRActivity.this, arraylist);
        lv.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // The back key closes the activity directly, the same as the toolbar arrow.
        finish();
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
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops Volley from delivering the response to listeners that would touch views
        // of a destroyed activity.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        // The dialog is dismissed if it is still showing, so its window doesn't outlive the
        // activity.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
