/*
 * Screen where a tour-expense authorization is entered for one employee, who is named by the
 * intent extras, and sent to a server with a Volley POST. onCreate reads the extras, shows the
 * employee's name, designation and photo, and pre-fills a date range that runs from one year back
 * up to today. Tapping either date field opens a picker that rewrites that field. The submit
 * button checks the three inputs in order and then calls SubmitAuthorizeBill_JsonArrayRespone,
 * which posts the field text and reports the server's status. The progress dialog and the lazily
 * built request queue are shared between the submit path and onDestroy.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TourExpensesAuthorizeActivity extends BaseActivity implements LoadImageTask.Listener, View.OnClickListener {

    /**
     * Display and request state. The employee* fields come from the launching intent, while ecode
     * is the code of the signed-in user from Common.
     */
    TextView emptv, empdesigtv;
    ImageView profilepic;
    String employeecode, ecode;
    String empname, empdesig;
    String empimage, branchcode;
    /**
     * Created once in onCreate and made non-cancelable, so the user cannot dismiss it while a
     * request is pending.
     */
    private ProgressDialog pDialog;
    private RequestQueue rQueue;
    /**
     * Hold the status and message of the latest parsed response; the toast after parsing reads
     * statusString.
     */
    String statusString, responseString;
    private static final String TAG = TourExpensesAuthorizeActivity.class.getSimpleName();
    EditText edt_fromdate, edt_todate, edt_reason;
    AppCompatButton btn_submit_statement;
    TextView txtDate;
    /**
     * Set only by the date pickers. The request reads the EditText text instead, so these never
     * reach the server.
     */
    String from_date, to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_expenses_authorize);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Tour Expenses Authorize Entry", toolbar);

        ecode = Common.employeeCode(getApplicationContext());

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The back arrow rebuilds the summary screen's intent from the same extras this screen
        // received and finishes this one. CLEAR_TOP returns to an existing summary instance if one
        // is on the stack. The extras are read further down, but a click can only happen after
        // onCreate has finished, so they are set by then.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), TourExpensesSummaryActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", empname);
                i.putExtra("EmpDesignation", empdesig);
                i.putExtra("EmpBranchCode", branchcode);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
                finish();
            }
        });

        Intent intent = getIntent();
        employeecode = intent.getStringExtra("EmpCode");
        empname = intent.getStringExtra("EmpName");
        empdesig = intent.getStringExtra("EmpDesignation");
        branchcode = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");

        profilepic = findViewById(R.id.userimage1);
        emptv = findViewById(R.id.singleaccountname1);
        empdesigtv = findViewById(R.id.singledesignationtv1);
        emptv.setText(empname);
        empdesigtv.setText(empdesig);
        LoadImageTask imageloader = new LoadImageTask(this);
        imageloader.execute(empimage);

        edt_fromdate = (EditText) findViewById(R.id.edt_fromdate);
        edt_todate = (EditText) findViewById(R.id.edt_todate);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        btn_submit_statement = (AppCompatButton) findViewById(R.id.btn_submit_statement);

        Calendar c = Calendar.getInstance();
        // The pattern pads the day but not the month: a day of 5 and month of 3 give "05-3-"
        // followed by the four-digit year. The result then passes through Common.dateFormat before
        // it is shown.
        String formattedDate = new SimpleDateFormat("dd-M-yyyy").format(c.getTime());
        edt_todate.setText(Common.dateFormat(formattedDate));
        Log.e("TO_DATE_Statement", edt_todate.getText().toString() + " == " + Common.dateFormat(formattedDate));

        // Default range starts one year back from today
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.YEAR, -1);
        // Calendar.MONTH is zero-based, hence the +1. The day is not padded here, so a day of 5
        // and month of 3 become "5-3-" plus last year's year before Common.dateFormat.
        String start_date = Common.dateFormat(c1.get(Calendar.DAY_OF_MONTH) + "-" + (c1.get(Calendar.MONTH) + 1) + "-" + c1.get(Calendar.YEAR));
        Log.e("FROMDATE_Statement ==> ", start_date);
        edt_fromdate.setText(start_date);

        edt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View display) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(TourExpensesAuthorizeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker's monthOfYear is also zero-based. The raw d-M-yyyy
                                // text is built, then replaced by its Common.dateFormat form, so
                                // the field ends up showing the formatted value.
                                edt_fromdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                from_date = edt_fromdate.getText().toString();
                                from_date = Common.dateFormat(from_date);
                                edt_fromdate.setText(from_date);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        edt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View display) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(TourExpensesAuthorizeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                edt_todate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                to_date = edt_todate.getText().toString();
                                to_date = Common.dateFormat(to_date);
                                edt_todate.setText(to_date);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btn_submit_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field. Both dates are
                // pre-filled, so in practice the reason field usually decides whether the request
                // is sent.
                if (edt_fromdate.getText().length() == 0) {
                    Common.showAlertDialog(TourExpensesAuthorizeActivity.this, "Alert", "Please Select From Date", false);

                } else if (edt_todate.getText().length() == 0) {
                    Common.showAlertDialog(TourExpensesAuthorizeActivity.this, "Alert", "Please Select To Date", false);

                } else if (edt_reason.getText().length() == 0) {
                    Common.showAlertDialog(TourExpensesAuthorizeActivity.this, "Alert", "Please Select Reason", false);

                } else {
                    SubmitAuthorizeBill_JsonArrayRespone();
                }

            }
        });
    }

    /**
     * Does nothing but show a connectivity alert when Common reports no network. Otherwise it
     * shows the progress dialog and queues one POST; both the success and the error callback hide
     * the dialog again.
     */
    private void SubmitAuthorizeBill_JsonArrayRespone() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // The queue is built on the first submit and reused for later ones, then stopped in
            // onDestroy.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }
            String Url = "https://api.vendor.example/bills/authorizeTourExpEntry";
            StringRequest req = new StringRequest(Request.Method.POST, Url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            try {
                                // A "status" or "message" key that is missing also throws
                                // JSONException here, so it lands in the invalid-response alert.
                                final JSONObject obj = new JSONObject(response);
                                Log.e("SUBMIT_RESP", "" + obj);
                                statusString = obj.getString("status");
                                responseString = obj.getString("message");

                                if (statusString.equalsIgnoreCase("Success")) {

                                }
                                else if(statusString.equalsIgnoreCase("failed")){
                                    // Only a status of "failed" (case-insensitive) raises an alert
                                    // with the server's message; any other status falls through to
                                    // the toast below.
                                    Common.showAlert(statusString, responseString, TourExpensesAuthorizeActivity.this);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.showAlert("failed", "Invalid response from server", TourExpensesAuthorizeActivity.this);
                                // Returning here skips the log and toast, so a response that
                                // cannot be parsed produces only the alert.
                                return;
                            }

                            Log.e(TAG, "Authorize_Bill_Submit==> " + response);
                            // Runs only when parsing succeeded, so statusString is from this
                            // response.
                            Toast.makeText(getApplicationContext(), statusString, Toast.LENGTH_LONG).show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            // Every Volley failure, including timeouts and HTTP error codes, shows
                            // the same connectivity alert.
                            Common.getAlertDialoginternet(TourExpensesAuthorizeActivity.this);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();

                    map.put("ecode", employeecode);
                    map.put("from", edt_fromdate.getText().toString());
                    map.put("to", edt_todate.getText().toString());
                    map.put("reason", edt_reason.getText().toString());
                    map.put("user_id", ecode);
                    map.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "TOUR_EXP_AUTHORIZE" + map.toString());
                    return map;
                }
            };
            rQueue.add(req);
        } else {
            Common.getAlertDialoginternet(TourExpensesAuthorizeActivity.this);
        }

    }
    private void showDialog() {
        // The guards make these idempotent: a repeated show or a hide with nothing showing does
        // nothing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads so that requests left in it are not
        // processed after the screen is gone.
        super.onDestroy();
        if (rQueue != null) {
            rQueue.stop();
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        profilepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {

    }
}
