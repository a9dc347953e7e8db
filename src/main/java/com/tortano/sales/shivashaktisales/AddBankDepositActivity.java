/*
 * Shows a confirmation screen for one bank deposit and posts it to the sales server. onCreate
 * reads the deposit details from the "MyPrefs" shared preferences into fields and shows them in
 * the form. Save checks the network, then queues a Volley POST whose getParams reads those same
 * fields. The progress dialog is shown before the request is queued and hidden in both the success
 * and error listeners. A JSON array reply whose first status is not "failed" opens
 * BankDepositActivity and closes this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the deposit as string fields loaded once in onCreate. The request body is built from these
 * fields, not from the EditTexts, so edits typed into the form are never sent.
 */
public class AddBankDepositActivity extends BaseActivity {
    private static final String TAG = AddBankDepositActivity.class.getSimpleName();
    /**
     * These views only display values; nothing in this class reads text back from them.
     */
    EditText branchName, acctNo,bankLocation, depositedAmt, depositedBy, depositedDate;
    /**
     * amount and trnDate are both shown on screen and posted as the "amount" and "trndate"
     * parameters.
     */
    String amount,trnDate;
    String accountNo, bankName;
    Button saveBtn, cancelBtn;
    String finYear;
    String bank_location,trnId,trnType;
    String accountId, bank_company, bank_branch;
    String empCode, bank_empname, narration;
    String docMonth,company_name,branch_name;
    /**
     * Set to non-cancelable in onCreate so the user cannot dismiss it while the request is in
     * flight.
     */
    ProgressDialog pDialog;

    /**
     * Keys read from the MyPrefs preferences. Most are posted unchanged, but bankacounttype is
     * only loaded and never sent, because "trntype" is fixed to "Bank".
     */
    public static final String bankname = "bankname";
    public static final String bankacountno = "bankacountno";
    public static final String bankacountid = "bankacountid";
    public static final String bankacounttype = "bankacounttype";
    public static final String banklocation = "banklocation";
    public static final String bankcompany ="bankcompany";
    public static final String bankbranch ="bankbranch";
    public static final String bankempcode ="bankempcode";
    public static final String bankempname = "bankempname";
    public static final String bankdepostamt = "bankdepostamt";
    public static final String bankdocmonth = "bankdocmonth";
    public static final String bankfinyear = "bankfinyear";
    public static final String companyname = "companyname";
    public static final String branchname = "branchname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_deposit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.new_deposit), toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        branchName = (EditText) findViewById(R.id.branchName);
        acctNo = (EditText) findViewById(R.id.acctNo);
        bankLocation = (EditText) findViewById(R.id.bank_loc);
        depositedAmt = (EditText) findViewById(R.id.depositedAmt);
        depositedBy = (EditText) findViewById(R.id.depositedBy);
        depositedDate = (EditText) findViewById(R.id.depositedDate);

        // A missing key falls back to the empty string, so an absent value is shown and posted as
        // "".
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bankName = pref.getString(bankname,"");
        accountNo =pref.getString(bankacountno,"");
        accountId = pref.getString(bankacountid,"");
        trnType = pref.getString(bankacounttype,"");
        bank_location = pref.getString(banklocation,"");
        bank_company =pref.getString(bankcompany,"");
        bank_branch = pref.getString(bankbranch,"");
        empCode = pref.getString(bankempcode,"");
        bank_empname = pref.getString(bankempname,"");
        amount = pref.getString(bankdepostamt,"");
        docMonth = pref.getString(bankdocmonth,"");
        finYear =pref.getString(bankfinyear,"");
        company_name=pref.getString(companyname,"");
        branch_name =pref.getString(branchname,"");

        // The transaction date is always the device's current date, built without zero padding.
        // Calendar.MONTH is zero-based, hence the +1: day 5 with month index 2 gives "5-3-"
        // followed by the year.
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int todayDate = cal.get(Calendar.DAY_OF_MONTH);
        String getCurrDate = String.valueOf(todayDate + "-" + (month + 1) + "-" + year);
        trnDate = getCurrDate;

        // Shows the branch and company joined by a comma, and the bank name above the account
        // number.
        branchName.setText(branch_name.concat(",").concat(company_name));
        acctNo.setText(bankName.concat("\n").concat(accountNo));
        bankLocation.setText(bank_location);
        depositedAmt.setText(amount);
        depositedBy.setText(bank_empname);
        depositedDate.setText(trnDate);

        saveBtn = (Button)findViewById(R.id.btn_save);
        cancelBtn = (Button)findViewById(R.id.btn_cancel);

        // FLAG_ACTIVITY_CLEAR_TOP means that if BankDepositActivity is already in the task, the
        // activities above it are removed rather than a second copy being stacked.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BankDepositActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDepositDetailsServer();
            }
        });

    }

    /**
     * Any exception thrown while starting the request is printed and swallowed, so the user sees
     * no message for it.
     */
    private void saveDepositDetailsServer() {

        try {
            if (ConnectionUtils.isNetworkAvailable(AddBankDepositActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(AddBankDepositActivity.this);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds and queues the save request. Volley delivers both listeners on the main thread, so
     * they can touch dialogs and start activities directly.
     */
    private void sendDataToServer1() {
        if (!Common.isNetworkAvaliable(this)) {
            Common.getAlertDialoginternet(AddBankDepositActivity.this);
        } else {

            pDialog.setMessage("Please wait..");
            showDialog();
            // The form fields go in the POST body from getParams below; the URL carries no query
            // string.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/SaveBankDepositDetails",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();

                            try {
                                // The body must be a JSON array whose first object has a "status"
                                // field. A body in any other form throws JSONException, which
                                // shows an alert, and the user stays on this screen.
                                JSONArray jsonArray = new JSONArray(response);
                                if (response == null) {

                                    dialog.dismiss();
                                    Log.d("msg", "newdepositResponse  in null " + response);
                                    Common.getAlertDialogeithimg(getApplicationContext());
                                }
                                if (response != null) {
                                    dialog.dismiss();

                                    Log.d("msg", "newdepositResponse in not null " + response);

                                    try {
                                        // Only the first element's "status" is read, and the
                                        // comparison ignores case. A missing "status" key throws
                                        // JSONException and shows the unknown-result alert. Any
                                        // value other than "failed" counts as saved.
                                        JSONObject childObj = jsonArray.getJSONObject(0);
                                        String status = childObj.getString("status");

                                        if (status.equalsIgnoreCase("failed") ){

                                            // This alert is non-cancelable, and OK only closes it.
                                            // The screen keeps its loaded values, so pressing Save
                                            // again resends the same deposit.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AddBankDepositActivity.this);
                                            builder.setMessage("Deposit Not Saved.Please try again")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {


                                                        }
                                                    });
                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }else {
                                            // This is reached only on a parsed, non-failed status;
                                            // it is the only path that leaves the screen after a
                                            // save.
                                            saveOrderActivity();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showSaveResultUnknown();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showSaveResultUnknown();
                            }
                            Log.i(TAG, "deposit response"+response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            Common.getAlertDialoginternet(AddBankDepositActivity.this);

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String  userId = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("trnid", "0");
                    params.put("company", bank_company);
                    params.put("branch", bank_branch);
                    params.put("finyear", finYear);
                    params.put("docmonth", docMonth);
                    params.put("empcode", empCode);
                    params.put("trndate", trnDate);
                    params.put("amount", amount);
                    params.put("trntype", "Bank");
                    params.put("bankname", bankName);
                    params.put("location", bank_location);
                    params.put("narration", " ");
                    params.put("accountno", accountNo);
                    params.put("accountid", accountId);
                    params.put("userid", userId);
                    Log.i(TAG,"add bank deposit "+params.toString());

                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }


    /**
     * Passes "From" and "LatestDate" extras to the list screen, then calls finish() so Back from
     * the list does not return to this already-saved deposit.
     */
    private void saveOrderActivity() {
        Intent intent = new Intent(this, BankDepositActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("From","NavigaDrawer");
        intent.putExtra("LatestDate", "");
        startActivity(intent);
        finish();

    }


    /**
     * Back closes the screen without sending anything, even while a request is pending.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Used when the reply cannot be parsed. The server may already have stored the deposit, so the
     * message asks the user to check rather than simply retry. A null listener makes OK just close
     * the dialog.
     */
    private void showSaveResultUnknown() {
        new AlertDialog.Builder(AddBankDepositActivity.this)
                .setMessage("Could not confirm whether the deposit was saved. Please check before trying again.")
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The isShowing guard keeps a second Save tap from calling show() again on a dialog that is
     * already visible.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The guard makes hiding idempotent, which matters because both the response listener and
     * onDestroy may call this.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * The dialog is dismissed here so it does not outlive this activity's window if the screen is
     * destroyed while a request is still in flight.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
    }
}
