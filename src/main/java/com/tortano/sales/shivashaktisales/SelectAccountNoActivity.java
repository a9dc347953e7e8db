/*
 * Lists the bank accounts for the user's company and branch, for the month given in the docMonth
 * extra, so that one account can be picked. onCreate reads the company and branch codes through
 * Common, then getAccountsListFromServer checks connectivity and calls sendDataToServer1. That
 * method posts form fields through the shared AppController Volley queue and parses the JSON array
 * into bank_account_list and the parallel ecodeArr of account numbers. showBankAccountsList then
 * hands both to a BankAccountsListAdapter on the ListView. sendDataToServer sends the same fields
 * as a JSON body through WebserviceFactory on a background thread and posts work back through
 * handler. onDestroy cancels the stored currentRequest and hides the progress dialog.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.tortano.sales.shivashaktisales.adapter.BankAccountsListAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.BankAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAccountNoActivity extends BaseActivity {
    /**
     * Log tag for the request parameters and the raw response.
     */
    private static final String TAG = SelectAccountNoActivity.class.getSimpleName();


    BankAccountsListAdapter bankAccountsListAdapter;
    /**
     * Accounts are only appended here; ecodeArr is rebuilt after each parse with the AccountNo of
     * each account in the same order, and both are passed to the adapter together.
     */
    ArrayList<BankAccount> bank_account_list = new ArrayList<>();
    String[] ecodeArr;
    String docmonth;
    ListView lv;
    TextView norecordstv, texttv;
    private ProgressDialog pDialog;
    /**
     * Kept so onDestroy can cancel the request if the screen closes while it is pending.
     */
    private StringRequest currentRequest;
    String company, branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_account_no);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.add_cash_deposit), toolbar); //show title
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it by pressing back while the request runs;
        // hideDialog closes it from the response, error and destroy paths.
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        norecordstv = (TextView) findViewById(R.id.norecords);
        texttv = (TextView) findViewById(R.id.text);

        lv = (ListView) findViewById(R.id.list);
        Intent i = getIntent();
        // Read once here and sent unchanged as the docmonth field of the request.
        docmonth = i.getStringExtra("docMonth");

        company = Common.getCompanycode(getApplicationContext());
        branch = Common.getBranchcode(getApplicationContext());

        // Needs company, branch and docmonth set first, because getParams reads those fields when
        // the request body is built.
        getAccountsListFromServer();

    }

    private void getAccountsListFromServer() {
        try {
            // Connectivity is checked here with ConnectionUtils and again inside sendDataToServer1
            // with Common; a failed check shows the internet alert, and any exception is only
            // logged.
            if (ConnectionUtils.isNetworkAvailable(SelectAccountNoActivity.this)) {
                //calling server
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(SelectAccountNoActivity.this);
            }

        } catch (Exception es) {
            es.printStackTrace();
        }

    }

    private void sendDataToServer() {
        // The Handler is bound to the calling thread's looper, the UI thread when called from this
        // activity; the worker thread below uses it to reach the views, and showBankAccountsList
        // posts through it too.
        handler = new Handler();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            // getLoginResponse returns the response body directly, so the call is made from this
            // worker thread rather than the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    JSONObject requestObj = new JSONObject();
                    String empCode = Common.employeeCode(getApplicationContext());

                    try {
                        requestObj.put("company", company);
                        requestObj.put("branch", branch);
                        requestObj.put("docmonth", docmonth);
                        requestObj.put("empcode", empCode);
                        requestObj.put("listType", "COL");
                        requestObj.put("userid", empCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String selectAcctNoResponse;
                    String URL = "https://api.company.example/Salesapp/getBankAccountMasters";
                    // A null result is treated as a failed connection: the progress dialog is
                    // dismissed and the alert is shown through handler.
                    selectAcctNoResponse = WebserviceFactory.getInstance().getLoginResponse(URL, requestObj.toString(), getApplicationContext());
                    Log.d("msg", "selectAcctNoResponse " + selectAcctNoResponse);

                    if (selectAcctNoResponse == null) {
                        progressDialog.dismiss();
                        Log.d("msg", "selectAcctNoResponse in null " + selectAcctNoResponse);
                        // warning to check internet connection and try again

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(SelectAccountNoActivity.this);
                            }
                        });

                    }
                    if (selectAcctNoResponse != null) {

                        progressDialog.dismiss();
                        List<String> ecodelist = new ArrayList<String>(); // if you don't know the size beforehand.

                        JSONArray jsArr = null;
                        try {
                            jsArr = new JSONArray(selectAcctNoResponse);
                            Log.i("bank", "js arr:" + jsArr);
                            // Only the first element's status picks the branch. An empty array
                            // makes getJSONObject(0) throw, and that exception is only logged
                            // here.
                            JSONObject jsobj = jsArr.getJSONObject(0);
                            String status = jsobj.getString("status");

                            if (status.equalsIgnoreCase("success")) {
                                norecordstv.setText("");
                                norecordstv.setVisibility(View.INVISIBLE);
                                texttv.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsArr.length(); i++) {
                                    JSONObject jsoo = jsArr.getJSONObject(i);
                                    String CompCode = jsoo.getString("CompCode");
                                    String BranchCode = jsoo.getString("BranchCode");
                                    String companyName = jsoo.getString("CompanyName");
                                    String branchName = jsoo.getString("BranchName");
                                    String bankName = jsoo.getString("BankName");
                                    String accountNo = jsoo.getString("AccountNo");
                                    String ifscCode = jsoo.getString("IfscCode");
                                    String bankLocation = jsoo.getString("BankLocation");
                                    String fAIDCode = jsoo.getString("FAID");
                                    String fATypeCode = jsoo.getString("FAType");
                                    String accountStatus = jsoo.getString("AccountStatus");

                                    BankAccount bankAccount = new BankAccount(CompCode, BranchCode,
                                            bankName, accountNo, ifscCode, bankLocation, fAIDCode, fATypeCode, accountStatus,
                                            companyName, branchName);

                                    bank_account_list.add(bankAccount);
                                    ecodelist.add(accountNo);
                                }
                                // toArray fills the presized array, so ecodeArr[i] is the account
                                // number of bank_account_list entry i for this response.
                                ecodeArr = new String[ecodelist.size()];
                                ecodeArr = ecodelist.toArray(ecodeArr);
                                showBankAccountsList(bank_account_list);

                            } else {
                                handler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                norecordstv.setText("No Records Found");
                                                norecordstv.setVisibility(View.VISIBLE);
                                                texttv.setVisibility(View.GONE);
                                            }
                                        }
                                );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //this function working in volley lib
    private void sendDataToServer1() {
        // Returns without queuing anything when offline, showing the same alert the caller shows.
        if (Common.isNetworkAvaliable(SelectAccountNoActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // POST to the bank-account masters endpoint with the form fields from getParams;
            // Volley delivers the listener on the main thread, so the views are changed directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.company.example/Salesapp/getBankAccountMasters", new Response.Listener<String>() {
                @Override
                public void onResponse(String selectAcctNoResponse) {
                    // The dialog is hidden before parsing, so a parse failure still leaves the
                    // screen usable. Failures to parse the array itself are only logged.
                    hideDialog();
                    JSONArray jsArr = null;
                    try {
                        // The body is parsed first, so text that is not a JSON array jumps to the
                        // outer catch, is only logged, and changes no views.
                        jsArr = new JSONArray(selectAcctNoResponse);
                        if (selectAcctNoResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "selectAcctNoResponse in null " + selectAcctNoResponse);
                            Common.getAlertDialogeithimg(SelectAccountNoActivity.this);
                        }
                        if (selectAcctNoResponse != null) {
                            dialog.dismiss();
                            List<String> ecodelist = new ArrayList<String>(); // if you don't know the size beforehand.

                            try {
                                Log.i("bank", "js arr:" + jsArr);
                                // The first element's status decides the branch. An empty array
                                // makes getJSONObject(0) throw into the inner catch, which shows
                                // "No Records Found".
                                JSONObject jsobj = jsArr.getJSONObject(0);
                                String status = jsobj.getString("status");

                                if (status.equalsIgnoreCase("success")) {
                                    norecordstv.setText("");
                                    norecordstv.setVisibility(View.INVISIBLE);
                                    texttv.setVisibility(View.VISIBLE);
                                    // Every element, including the first, must carry all the keys
                                    // below; a missing key throws into the inner catch, which
                                    // shows "No Records Found" while the accounts already added
                                    // stay in bank_account_list without being shown.
                                    for (int i = 0; i < jsArr.length(); i++) {
                                        JSONObject jsoo = jsArr.getJSONObject(i);
                                        String CompCode = jsoo.getString("CompCode");
                                        String BranchCode = jsoo.getString("BranchCode");
                                        String companyName = jsoo.getString("CompanyName");
                                        String branchName = jsoo.getString("BranchName");
                                        String bankName = jsoo.getString("BankName");
                                        String accountNo = jsoo.getString("AccountNo");
                                        String ifscCode = jsoo.getString("IfscCode");
                                        String bankLocation = jsoo.getString("BankLocation");
                                        String fAIDCode = jsoo.getString("FAID");
                                        String fATypeCode = jsoo.getString("FAType");
                                        String accountStatus = jsoo.getString("AccountStatus");

                                        BankAccount bankAccount = new BankAccount(CompCode, BranchCode,
                                                bankName, accountNo, ifscCode, bankLocation, fAIDCode, fATypeCode, accountStatus,
                                                companyName, branchName);

                                        bank_account_list.add(bankAccount);
                                        ecodelist.add(accountNo);
                                    }
                                    // With three accounts in the response, ecodeArr gets length 3,
                                    // holding their AccountNo values in the same order as the
                                    // list.
                                    ecodeArr = new String[ecodelist.size()];
                                    ecodeArr = ecodelist.toArray(ecodeArr);
                                    // Passes the shared field list, so the adapter shows every
                                    // account appended so far.
                                    showBankAccountsList(bank_account_list);

                                } else {
                                    norecordstv.setText("No Records Found");
                                    norecordstv.setVisibility(View.VISIBLE);
                                    texttv.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The message stays visible until a later success response hides
                                // it.
                                norecordstv.setText("No Records Found");
                                norecordstv.setVisibility(View.VISIBLE);
                                texttv.setVisibility(View.GONE);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "account response" + selectAcctNoResponse);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, server errors included, shows the internet alert rather
                    // than a server message.
                    hideDialog();
                    Common.getAlertDialoginternet(SelectAccountNoActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it encodes the body, so the employee code is read at
                    // send time and used as both empcode and userid.
                    String empCode = Common.employeeCode(getApplicationContext());

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("company", company);
                    params.put("branch", branch);
                    params.put("docmonth", docmonth);
                    params.put("empcode", empCode);
                    params.put("listType", "COL");
                    params.put("userid", empCode);
                    Log.i(TAG, "accounts parameters " + params.toString());
                    return params;
                }
            };
            // Stored so onDestroy can cancel the request that is still pending.
            currentRequest = stringRequest;
            // The shared AppController queue runs this request, so closing the activity does not
            // stop the queue; only the cancel in onDestroy drops this request.
            AppController.getInstance().addToRequestQueue(stringRequest);


        } else {
            Common.getAlertDialoginternet(SelectAccountNoActivity.this);
        }

    }

    /**
     * Building the adapter is posted through handler so that both the worker thread in
     * sendDataToServer and the Volley listener can call this method.
     */
    private void showBankAccountsList(final ArrayList<BankAccount> bank_account_list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // ecodeArr must already be rebuilt for this response before the post runs, since
                // the adapter receives the field as it stands at that moment.
                bankAccountsListAdapter = new BankAccountsListAdapter(SelectAccountNoActivity.this, ecodeArr, bank_account_list);
                lv.setAdapter(bankAccountsListAdapter);
            }
        });
    }

    private void showDialog() {
        // The isShowing check means a second call does nothing extra.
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
        if (currentRequest != null) {
            // Cancelling on the main thread means the response listener is not called for this
            // request, so it won't update the views of a destroyed activity.
            currentRequest.cancel();
        }
        if (pDialog != null) {
            // The null check covers a destroy that happens before onCreate has built the dialog.
            hideDialog();
        }
    }

}
