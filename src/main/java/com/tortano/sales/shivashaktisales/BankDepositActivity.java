/*
 * Shows an employee's cash deposit screen: today's booking total and the bank deposits for the
 * current document month, fetched with chained Volley POST requests. onCreate and the refresh icon
 * start getDocMonth, whose order summary for today totals the booking amounts and yields docmonth
 * and fineyear. When the server answers "No Data Found", getCurrentMonth asks for the month
 * instead. Either path then calls callBankList, which shows the booking total and loads the
 * deposit list, summing its amounts into the cash deposit total. The month and year found are kept
 * in fields so the add button can pass them on to SelectAccountNoActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.adapter.SelectAccountAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.BankAccount;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDepositActivity extends BaseActivity {

    /**
     * One progress dialog is reused by all three requests; it is made non-cancelable in onCreate,
     * so the user waits for each response or error.
     */
    private ProgressDialog pDialog;
    TextView cashdeposittv,bookingamttv,accountname,norecordstv,desitv;
    ImageView mImageView,refresh;
    /**
     * Today's date parts, read once in onCreate to build date; mHour and mMinute are never
     * assigned here.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    /**
     * Today's date as day-month-year without zero padding, sent as both the from and to values of
     * the order summary request.
     */
    String date;
    ListView lv;
    FloatingActionButton fab;
    NavigationView navigationView = null;
    LinearLayout navlinear;
    /**
     * totamt is the sum of deposit amounts from the last successful deposit list; totbookingamt is
     * the sum of booking amounts and stays null until the order summary returns data.
     */
    Double totamt,totbookingamt;
    /**
     * Set by whichever month request answered last; read by the add button and passed into the
     * deposit request. Both are null until one request succeeds.
     */
    String docmonth, fineyear;
    /**
     * Preference keys under which the add button stores the month and year in MyPrefs before
     * opening the account picker.
     */
    public static final String bankdocmonth="bankdocmonth";
    public static final String bankfinyear="bankfinyear";

    /**
     * Backing data for the list adapter; cleared and refilled only when a deposit response reports
     * success.
     */
    ArrayList<BankAccount> bank_account_list=new ArrayList<BankAccount>();
    private static final String TAG = BankDepositActivity.class.getSimpleName();
    SelectAccountAdapter selectAccountAdapter;
    /**
     * Holds only the latest queued request, because each new request overwrites it, so onDestroy
     * can cancel just that one.
     */
    private StringRequest currentRequest;
    /**
     * Account numbers of the deposits, index-aligned with bank_account_list, handed to the adapter
     * together with that list.
     */
    String[] ecodeArr;
    /**
     * Read once in onCreate; of these, company and branch are sent with the deposit request.
     */
    String employeename,designation,empcode,company,branch,empimg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_deposit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the default action bar title so the custom toolbar_title view carries the screen
        // name instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.cashdep));

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow opens the sales report and finishes this screen; onBackPressed
                // does the same but also adds clear-top flags.
                Intent i=new Intent(getApplicationContext(),SalesReport_Activity.class);
                startActivity(i);
                finish();
            }
        });
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        refresh=findViewById(R.id.refresh);
        cashdeposittv=findViewById(R.id.cashdeposittv);
        bookingamttv=findViewById(R.id.bookingamttv);
        norecordstv=findViewById(R.id.norecords);
        lv=findViewById(R.id.list);
        fab=findViewById(R.id.fabAdd);
        fab.setVisibility(View.VISIBLE);
        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        empcode = Common.employeeCode(getApplicationContext());
        company=Common.getCompanycode(getApplicationContext());
        branch=Common.getBranchcode(getApplicationContext());
        empimg=Common.employeeImage(getApplicationContext());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent call = new Intent(BankDepositActivity.this, SelectAccountNoActivity.class);
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The month goes both into the intent extra and, with the year, into MyPrefs; if
                // no month request has succeeded yet, null is passed and stored.
                call.putExtra("docMonth", docmonth);
                shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = shared.edit();
                edit.putString(bankdocmonth, docmonth);
                edit.putString(bankfinyear, fineyear);
                // commit writes the values before startActivity runs, so the next screen can read
                // them as soon as it starts.
                edit.commit();
                startActivity(call);
            }
        });

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1: mDay 5 and mMonth 2 give "5-3-" followed by
        // the year.
        date = mDay + "-" + (mMonth + 1) + "-" + mYear;

        // Initial load; the refresh icon below repeats the whole request chain from the start.
        getDocMonth();

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDocMonth();
            }
        });

    }
    /**
     * Runs the order summary request only when ConnectionUtils reports a network; otherwise shows
     * the internet alert. Any exception thrown while starting the request is printed and ignored.
     */
    private void getDocMonth() {
        try {
            if(ConnectionUtils.isNetworkAvailable(BankDepositActivity.this)){
                Log.d("msg","calling senddata to server ");
                getDocMonthServer1();
            }
            else {
                Common.getAlertDialoginternet(BankDepositActivity.this); }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //server calling
    private void getDocMonthServer1() {
        // A second connectivity check through Common; either check failing ends in the same
        // internet alert.
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            String url = "https://api.salesapp.example/Salesapp/getOrderFormsList";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        // The body is parsed before anything else, so a body that is not a JSON
                        // array jumps to the outer catch and leaves the screen as it was, with
                        // only the progress dialog hidden.
                        JSONArray orderResponse = new JSONArray(response);

                        if (response == null) {
                            dialog.dismiss();
                            Log.d("msg", "orderResponse  in null " + response);
                            Common.getAlertDialogeithimg(BankDepositActivity.this);
                        }
                        if (response != null) {
                            dialog.dismiss();
                            Log.d("msg", "orderResponse in not null " + response);
                            try {
                                // Only the first element's status decides the branch; an empty
                                // array or a first element without "status" throws here, and the
                                // inner catch ends handling with no further request.
                                JSONObject statusObject = orderResponse.getJSONObject(0);
                                String status = statusObject.getString("status");

                                // On "No Data Found" the booking total is reset only if an earlier
                                // load set it, so on a first load it stays null and callBankList
                                // leaves the booking text unchanged; the month then comes from
                                // getCurrentMonth.
                                if (status.equalsIgnoreCase("No Data Found")) {
                                    if (totbookingamt != null)
                                        totbookingamt=0.0;
                                    getCurrentMonth();
                                } else {
                                    // Reset before summing so a refresh does not add to the
                                    // previous total. Example: amounts "100.5", "null" and "200"
                                    // give 300.5.
                                    totbookingamt=0.0;
                                    for (int i=0; i<orderResponse.length(); i++){
                                        JSONObject statusObject1 = orderResponse.getJSONObject(i);
                                        // Overwritten on each pass, so docmonth and fineyear end
                                        // up holding the values of the last element.
                                        docmonth= statusObject1.getString("docMonth");
                                        fineyear = statusObject1.getString("finYear");
                                        String bookingamt = statusObject1.getString("bokingAmount");
                                        if (bookingamt != null && bookingamt.length() > 0 && !bookingamt.equalsIgnoreCase("") && !bookingamt.equalsIgnoreCase("null")) {
                                            totbookingamt = totbookingamt + Double.parseDouble(bookingamt);
                                        }
                                    }
                                    // The month of the last summary element drives the deposit
                                    // request.
                                    callBankList(docmonth);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "lang response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // Any Volley error, including a timeout after the retry, ends the chain with
                    // the internet alert.
                    Common.getAlertDialoginternet(BankDepositActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String emp_code = Common.employeeCode(BankDepositActivity.this);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", emp_code);
                    // The same date is sent as from and to, with the employee code serving as both
                    // ecode and userid.
                    params.put("listType", "MY SUMMARY");
                    params.put("from", date);
                    params.put("to", date);
                    params.put("userid", emp_code);
                    Log.i(TAG,"bank orders "+ params.toString());
                    return params;
                }
            };
            // 30 second timeout with one retry; Volley raises the timeout by timeout times the
            // multiplier, so the retry waits up to 60 seconds.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            // Remembered so onDestroy can cancel it if the screen closes first.
            currentRequest = strReq;
            AppController.getInstance().addToRequestQueue(strReq);

        } else {
            Common.getAlertDialoginternet(BankDepositActivity.this);

        }
    }

    /**
     * Fallback month lookup, reached only when the order summary answered "No Data Found"; same
     * connectivity handling as getDocMonth.
     */
    private void getCurrentMonth() {
        try {
            if(ConnectionUtils.isNetworkAvailable(BankDepositActivity.this)){
                Log.d("msg","calling senddata to server ");
                sendDataToServerParametrs1();
            }
            else {
                Common.getAlertDialoginternet(BankDepositActivity.this); }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //server calling
    private void sendDataToServerParametrs1() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // Asks the server for the employee's current document month and financial year.
            String url = "https://api.salesapp.example/Salesapp/getMyCurrentMonth";
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        // A body that is not a JSON array throws here and nothing further happens.
                        JSONArray docmonthResponse = new JSONArray(response);

                        if (response == null) {
                            dialog.dismiss();
                            Log.d("msg", "docmonthResponse  in null " + response);
                            Common.getAlertDialogeithimg(BankDepositActivity.this);
                        }
                        if (response != null) {
                            dialog.dismiss();
                            Log.d("msg", "docmonthResponse in not null " + response);
                            try {
                                // The last element again sets docmonth and fineyear. If the array
                                // is empty, both keep their previous values. Null on a first load,
                                // they show the alert instead of sending the deposit request.
                                for (int i=0; i<docmonthResponse.length(); i++){
                                    JSONObject statusObject = docmonthResponse.getJSONObject(i);
                                    docmonth= statusObject.getString("DocMonth");
                                    fineyear = statusObject.getString("FinYear");
                                }
                                // Only when both values are known does the chain go on to the
                                // deposit list; otherwise the generic alert is shown.
                                if (docmonth == null || fineyear == null) {
                                    Common.getAlertDialogeithimg(BankDepositActivity.this);
                                } else {
                                    callBankList(docmonth);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "lang response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(BankDepositActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Only the employee code is sent, as both ecode and userid.
                    String emp_code = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", emp_code);
                    params.put("userid", emp_code);
                    Log.i(TAG,"bank document "+ params.toString());
                    return params;
                }
            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            currentRequest = strReq;
            AppController.getInstance().addToRequestQueue(strReq);

        } else {
            Common.getAlertDialoginternet(BankDepositActivity.this);

        }
    }

    /**
     * String.valueOf of a non-null Double is never empty, so only the null check decides; a total
     * of 300.5 is shown as "300.5". The deposit list is requested whether or not the booking text
     * changed.
     */
    private void callBankList(String docMonth) {
        if (totbookingamt != null && String.valueOf(totbookingamt).length() > 0)
            bookingamttv.setText(String.valueOf(totbookingamt));
        allBankAcctList(docMonth);
    }

    /**
     * Same connectivity guard as the other entry points, wrapping the deposit request.
     */
    private void allBankAcctList(String docMonth) {
        try {
            if (ConnectionUtils.isNetworkAvailable(BankDepositActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                getBankAcctDetServer1(docMonth);
            } else {
                Common.getAlertDialoginternet(BankDepositActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //server calling
    private void getBankAcctDetServer1(final String docmonth) {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            String url = "https://api.salesapp.example/Salesapp/getBankDeposits";

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        // A body that is not a JSON array skips to the outer catch, keeping the
                        // previous list and totals on screen.
                        JSONArray bankAcctResponse = new JSONArray(response);
                        if (response == null) {
                            dialog.dismiss();
                            Log.d("msg", "bankAcctResponse in null " + response);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(BankDepositActivity.this);
                                }
                            });
                        }
                        if (response != null){
                            dialog.dismiss();
                            List<String> employeeCodes = new ArrayList<String>();
                            try {
                                Log.i("bank", "js arr:" +bankAcctResponse);

                                // As with the summary, only the first element's status is checked;
                                // any value other than "success" goes to the no-records branch.
                                JSONObject jsonobject = bankAcctResponse.getJSONObject(0);
                                String status = jsonobject.getString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    // Total and list are reset before the loop so a refresh
                                    // replaces the previous results instead of adding to them.
                                    totamt=0.0;
                                    bank_account_list.clear();
                                    for (int i = 0; i < bankAcctResponse.length(); i++) {
                                        JSONObject orderObject = bankAcctResponse.getJSONObject(i);
                                        String cmpCode = orderObject.getString("CompCode");
                                        String compName = orderObject.getString("CompName");
                                        String branchCode = orderObject.getString("BranchCode");
                                        String branchName = orderObject.getString("BranchName");
                                        String bankName = orderObject.getString("BankName");
                                        String finYear = orderObject.getString("FinYear");
                                        String docMonth = orderObject.getString("DocMonth");
                                        String empCode = orderObject.getString("EmpCode");
                                        String empName = orderObject.getString("EmpName");
                                        String empDesig = orderObject.getString("EmpDesig");
                                        String amount = orderObject.getString("Amount");
                                        String trnDate = orderObject.getString("TrnDate");
                                        String trnType = orderObject.getString("TrnType");
                                        String accountNo = orderObject.getString("AccountNo");
                                        String ifscCode = orderObject.getString("IfscCode");
                                        String bankLocation = orderObject.getString("BankLocation");
                                        String faID = orderObject.getString("FAID");
                                        String faType = orderObject.getString("FAType");
                                        String accountStatus = orderObject.getString("AccountStatus");
                                        String narration = orderObject.getString("Narration");
                                        // The BankAccount argument order differs from the order
                                        // the fields are read above, so a change to either must
                                        // keep the constructor's order.
                                        BankAccount bankAccount = new BankAccount(cmpCode,branchCode,bankName,accountNo,ifscCode,bankLocation,faID,faType,accountStatus,compName,branchName,
                                                finYear,docMonth,empCode,empName,empDesig,trnDate,amount,trnType,narration);
                                        bank_account_list.add(bankAccount);
                                        // Account numbers are collected in the same order as
                                        // bank_account_list, which keeps ecodeArr aligned with it
                                        // index by index.
                                        employeeCodes.add(accountNo);

                                        // A literal "null" or empty amount is skipped, so it adds nothing
                                        // to the total. Any other text goes to Double.parseDouble.
                                        if (amount != null && amount.length() > 0 && !amount.equalsIgnoreCase("null")) {
                                            // Example: amounts "150", "", "null" and "50" give a
                                            // total of 200.0.
                                            totamt = totamt + Double.parseDouble(amount);
                                        }

                                    }
                                    // Sized to the list so toArray fills this array rather than
                                    // allocating another.
                                    ecodeArr = new String[employeeCodes.size()];
                                    ecodeArr = employeeCodes.toArray(ecodeArr);
                                    // Passes the filled list and the total on to the list view.
                                    showBankAccountsList(bank_account_list,totamt);
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The list is hidden but not cleared, the cash deposit
                                            // total is forced to 0.0, and the booking text keeps
                                            // whatever callBankList set.
                                            norecordstv.setText("No Records Found");
                                            cashdeposittv.setText(String.valueOf(0.0));
                                            norecordstv.setVisibility(View.VISIBLE);
                                            lv.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "lang response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(BankDepositActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String emp_code = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    // Company and branch come from the fields set in onCreate; listType "COL"
                    // selects the kind of list the server returns.
                    params.put("company", company);
                    params.put("branch", branch);
                    params.put("docmonth", docmonth);
                    params.put("empcode", emp_code);
                    params.put("listType", "COL");
                    params.put("userid", emp_code);

                    Log.i(TAG,"bank account "+ params.toString());
                    return params;
                }
            };
            // Same 30 second timeout with one retry of up to 60 seconds as the other requests.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            currentRequest = strReq;
            AppController.getInstance().addToRequestQueue(strReq);

        } else {
            Common.getAlertDialoginternet(BankDepositActivity.this);
        }
    }

    /**
     * Builds a new adapter on every successful load, using the account number array and list
     * filled by getBankAcctDetServer1. The no-records text is made INVISIBLE, which keeps its
     * layout space, while the other branch sets the list to GONE.
     */
    private void showBankAccountsList(ArrayList<BankAccount> bank_account_list,Double totamt) {
        norecordstv.setText("");
        norecordstv.setVisibility(View.INVISIBLE);
        lv.setVisibility(View.VISIBLE);
        // Shows the total exactly as String.valueOf gives it, so 200 appears as "200.0".
        cashdeposittv.setText(String.valueOf(totamt));
        selectAccountAdapter = new SelectAccountAdapter(BankDepositActivity.this,ecodeArr, bank_account_list);
        lv.setAdapter(selectAccountAdapter);

    }

    @Override
    public void onBackPressed()
    {
        // Clear-top brings back an existing sales report screen and removes the screens above it;
        // this screen then finishes.
        Intent in=new Intent(getApplicationContext(),SalesReport_Activity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Asks for confirmation; NO only closes the dialog, and YES opens the PIN entry screen with
     * clear-top flags and finishes this screen.
     */
    private void logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BankDepositActivity.this);
        alertDialogBuilder.setMessage("Are you sure you want to Logout ? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // if this button is clicked, just close
                // the dialog box and do nothing
            }
        })

                .setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                        Intent intent = new Intent(BankDepositActivity.this, EnterPinActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    //progress dialog
    private void showDialog() {
        // Checks the current state first so showing or hiding twice does nothing; each request
        // shows the dialog and each response or error hides it.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    //destroying dialog
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request makes Volley drop its response, so none of the listeners
        // above touch this destroyed screen's views.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        // Dismisses the dialog if a request was still running, so it does not outlive the activity
        // window.
        if (pDialog != null) {
            hideDialog();
        }
    }


}
