/*
 * Lets a user file an authorization request for one employee's daily activity reports over a date
 * range. The employee's name, designation, code, branch and image come in as intent extras. The
 * header is filled from them, and the image loads asynchronously through LoadImageTask, which
 * calls back into onImageLoaded. The two date fields start at one year ago and today, and a picker
 * can replace either one. Submit checks that all three fields are filled, then POSTs them with
 * Volley and shows the server's status. The back arrow reopens SingleDarActivity with the same
 * extras.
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

/**
 * Acts as the LoadImageTask listener for the profile picture, and holds the intent extras in
 * fields so the back-navigation handler can pass them on again.
 */
public class DarAuthorizeActivity extends BaseActivity implements LoadImageTask.Listener, View.OnClickListener {
    private static final String TAG = "DarAuthorizeActivity";
    String statusString;
    String empimg;
    String responseString;
    TextView txtDate, emptv, empdesigtv;
    EditText edt_fromdate, edt_todate, edt_reason;
    String to_date, from_date,employeename,ecode;
    String employeecode, empdesignation, branchcode;
    AppCompatButton btn_submit_statement;

    /**
     * Created the first time a request is sent, reused for later submits, and stopped in
     * onDestroy.
     */
    private RequestQueue rQueue;
    private ProgressDialog pDialog;
    ImageView profilepic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dar_authorize);
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the wait dialog while a request is running;
        // only hideDialog closes it.
        pDialog.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Dar Authorize Entry", toolbar);
        // The code of the logged-in user, which is sent as user_id and is separate from
        // employeecode, the employee being authorized.
        ecode =  Common.employeeCode(getApplicationContext());
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the extras fields when it is clicked, not when it is created,
                // so they already hold the values assigned further down.
                final Intent intent = new Intent(getApplicationContext(), SingleDarActivity.class);
                // CLEAR_TOP reuses an existing SingleDarActivity in the task and removes the
                // activities above it. The extras are passed again so that screen can rebuild its
                // employee header.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", employeename);
                intent.putExtra("EmpDesignation", empdesignation);
                intent.putExtra("EmpBranchCode", branchcode);
                intent.putExtra("EmpImage", empimg);
                startActivity(intent);
                finish();

            }
        });

        Intent i = getIntent();
        employeecode = i.getStringExtra("EmpCode");
        employeename = i.getStringExtra("EmpName");
        empdesignation = i.getStringExtra("EmpDesignation");
        empimg = i.getStringExtra("EmpImage");
        branchcode = i.getStringExtra("EmpBranchCode");

        profilepic = findViewById(R.id.userimage1);
        emptv = findViewById(R.id.singleaccountname1);
        empdesigtv = findViewById(R.id.singledesignationtv1);

        emptv.setText(employeename);
        empdesigtv.setText(empdesignation);
        // This activity is passed as the listener, so the decoded bitmap arrives in onImageLoaded
        // and a failure arrives in onError.
        new LoadImageTask(this).execute(empimg);

        edt_fromdate = findViewById(R.id.edt_fromdate);
        edt_todate = findViewById(R.id.edt_todate);
        edt_reason = findViewById(R.id.edt_reason);
        btn_submit_statement = findViewById(R.id.btn_submit_statement);

        Calendar calendar = Calendar.getInstance();
        // Gives a zero-padded day, an unpadded month number and a four-digit year, joined by
        // dashes. Common.dateFormat then turns this into the display form.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
        String date1 = formatter.format(calendar.getTime());
        edt_todate.setText(Common.dateFormat(date1));


        Log.e("TO_DATE_Statement", edt_todate.getText().toString() + " == "
                + Common.dateFormat(date1));
        // default "from" date is one year before today
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        // Built in the same day-month-year order as the picker text so Common.dateFormat gets the
        // same input shape. The month needs +1 because Calendar.MONTH is zero-based, so a MONTH of
        // 0 is written as 1.
        String first = Common.dateFormat(cal.get(Calendar.DAY_OF_MONTH) + "-" +
                (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));

        Log.e("FROMDATE_Statement ==> ", first);
        edt_fromdate.setText(first);


        edt_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date already in the field.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog fromdatePickerDialog = new DatePickerDialog(DarAuthorizeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based and nothing is zero-padded, so
                                // dayOfMonth 5 with monthOfYear 2 gives the prefix "5-3-". The raw
                                // text is set first and then replaced by its formatted form.
                                edt_fromdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                // from_date is only assigned here. The request reads the field
                                // text instead, so the default set in onCreate is sent too when
                                // the picker is never used.
                                from_date = Common.dateFormat(edt_fromdate.getText().toString());
                                edt_fromdate.setText(from_date);

                            }
                        }, mYear, mMonth, mDay);
                fromdatePickerDialog.show();
            }
        });

        edt_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog todatePickerDialog = new DatePickerDialog(DarAuthorizeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                edt_todate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                // As with the from date, the formatted value replaces the raw
                                // picker text in the field.
                                to_date = Common.dateFormat(edt_todate.getText().toString());
                                edt_todate.setText(to_date);

                            }
                        }, mYear, mMonth, mDay);
                todatePickerDialog.show();
            }
        });


        btn_submit_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first empty field with a single alert. The
                // request is sent only when all three fields have text.
                if (edt_fromdate.getText().length() == 0) {
                    Common.showAlertDialog(DarAuthorizeActivity.this, "Alert",
                            "Please Select From Date", false);
                } else if (edt_todate.getText().length() == 0) {
                    Common.showAlertDialog(DarAuthorizeActivity.this, "Alert",
                            "Please Select To Date", false);
                } else if (edt_reason.getText().length() == 0) {
                    Common.showAlertDialog(DarAuthorizeActivity.this, "Alert", "Please Select Reason", false);
                } else {

                    SubmitDarAuthorizeBill_JsonArrayRespone();
                }
            }
        });

    }


    /**
     * Sends the request only when a network is available. Otherwise it shows the same internet
     * alert that the Volley error path uses.
     */
    private void SubmitDarAuthorizeBill_JsonArrayRespone() {
        if (Common.isNetworkAvaliable(DarAuthorizeActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // Lazy creation, so a queue exists only after the first submit. The null check in
            // onDestroy relies on this.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/salesapp/authorizeDAREntry",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is hidden before parsing, so it closes even if the JSON
                            // turns out to be malformed.
                            hideDialog();

                            try {
                                JSONObject respObj = new JSONObject(response);
                                Log.e("SUBMIT_RESP", "" + respObj);
                                // getString throws JSONException when a key is absent, which skips
                                // the status checks. The toast below still runs after the catch.
                                statusString = respObj.getString("status");
                                responseString = respObj.getString("message");

                                if (statusString.equalsIgnoreCase("Success")) {


                                } else if (statusString.equalsIgnoreCase("failed")) {
                                    // Only a "failed" status shows the server message in an alert.
                                    // Any other status shows just the toast below.
                                    Common.showAlert(statusString, responseString, DarAuthorizeActivity.this);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This runs after the try block, so the toast appears whether or not
                            // parsing succeeded. It shows statusString as last assigned.
                            Log.e(TAG, "Authorize_Bill_Submit==> " + response);
                            Toast.makeText(getApplicationContext(),
                                    statusString, Toast.LENGTH_LONG).show();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(DarAuthorizeActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    HashMap<String, String> params = new HashMap<String, String>();
                    // employeecode is the employee being authorized, from the intent. The user_id
                    // below is the logged-in user.
                    params.put("ecode", employeecode);
                    params.put("from", edt_fromdate.getText().toString());
                    params.put("to", edt_todate.getText().toString());
                    params.put("reason", edt_reason.getText().toString());
                    params.put("user_id", ecode);
                    params.put("packageid", "com.tortano.sales.shivashaktisales");

                    Log.e(TAG, "DAR_AUTHORIZE" + params.toString());
                    return params;
                }
            };
            rQueue.add(stringRequest);
        } else {
            Common.getAlertDialoginternet(DarAuthorizeActivity.this);
        }
    }


    /**
     * The isShowing guards on show and dismiss make repeated calls harmless.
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
    public void onDestroy() {
        // The dialog is dismissed and queued requests are stopped before the activity is torn
        // down, so no callback reaches the dialog after the activity is destroyed.
        hideDialog();
        if (rQueue != null) {
            rQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Called back by LoadImageTask with the bitmap decoded from empimg.
        profilepic.setImageBitmap(bitmap);

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View view) {

    }
}
