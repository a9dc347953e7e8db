/*
 * Implements the email step of a password reset: the employee types their email, which is checked
 * against the one passed in from the previous screen, and on a match an OTP is requested from the
 * server. onCreate reads the employee code, mobile, email and name extras into fields, and the
 * other screens this activity opens get those same fields back. The OTP request runs on a
 * background thread, and results go back through the inherited handler. A successful reply stores
 * the OTP and forwards it to OTPActivity, and failures show alert dialogs.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailVerificationActivity extends BaseActivity {
    TextView ecodetxtv,emtv;
    EditText ecodeedtct;
    Button conti,cancel;
    /**
     * recivetype is always "Email" and is sent both in the request and to OTPActivity. mobetval
     * holds the email typed when the request was made, not the stored one.
     */
    String ecoderes,mobilno,email,recivetype = "Email",empname,otpstr,mobetval;
    Toolbar toolbar;
    TextView empnametv;
    /**
     * Grows once in onCreate, so "Welcome " plus a name "X" becomes "Welcome X".
     */
    String empnametxt = "Welcome ";
    /**
     * Kept so that onDestroy can dismiss a progress dialog still showing when the activity goes
     * away.
     */
    private CustomProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.emailhead), toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow returns to MobileVerificationActivity with the same four extras, so
        // that screen can rebuild its state, then finishes this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MobileVerificationActivity.class);
                intent.putExtra("EmpCode", ecoderes);
                intent.putExtra("EmpMobile", mobilno);
                intent.putExtra("EmpMail", email);
                intent.putExtra("EmpName", empname);
                startActivity(intent);
                finish();
            }
        });
        ecodetxtv = findViewById(R.id.ecode_tv);
        ecodeedtct = findViewById(R.id.ecode_ev);
        conti = findViewById(R.id.btn_save);
        cancel = findViewById(R.id.btn_cancel);
        emtv = findViewById(R.id.forgotpassword);
        empnametv = findViewById(R.id.emp_name);

        // All four extras are read once here and reused by every outgoing intent. EmpName must be
        // present, because concat throws a NullPointerException on null.
        final Intent intent = getIntent();
        ecoderes = intent.getStringExtra("EmpCode");
        mobilno = intent.getStringExtra("EmpMobile");
        email = intent.getStringExtra("EmpMail");
        empname = intent.getStringExtra("EmpName");
        empnametxt = empnametxt.concat(empname);
        empnametv.setText(empnametxt);
        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                emailVerification();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(EmailVerificationActivity.this,ForgotActivity.class);
                // Clearing the top abandons the reset flow and returns to ForgotActivity without
                // passing any employee data along.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        });
        // This link switches to mobile verification, carrying the same employee extras.
        emtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(EmailVerificationActivity.this,MobileVerificationActivity.class);

                intent1.putExtra("EmpCode", ecoderes);
                intent1.putExtra("EmpMobile", mobilno);
                intent1.putExtra("EmpMail", email);
                intent1.putExtra("EmpName", empname);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        });

        if (ecodeedtct.isFocusableInTouchMode()) {

            Common.floatLabelRemains(ecodeedtct,ecodetxtv,"Email",getApplicationContext());
        }
    }

    // Compares the entered email with the one on record before requesting an OTP.
    private void emailVerification() {

        // Hides the keyboard first so that the alert dialogs that follow are not covered.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ecodeedtct.getWindowToken(), 0);
        String enteredEmail = ecodeedtct.getText().toString().trim();
        // The branches are checked in order: empty input, then a missing email on record, then an
        // exact match. Anything else is rejected as "Invalid Email", and every rejection clears
        // the field.
        if (ecodeedtct.getText().toString().trim().equals("")) {
            Common.getAlertDialog("Email should not be empty",EmailVerificationActivity.this);
            ecodeedtct.setText("");
        }
        else  if(email == null || email == "" || email.isEmpty()){
            Common.getAlertDialog("your contact details are not valid.Please contact helpdesk@mail.example",EmailVerificationActivity.this);
            ecodeedtct.setText("");

        } else if (email.equals(enteredEmail)) {
            try {
                // The request is attempted only when a network is available; otherwise an internet
                // alert is shown instead.
                if (ConnectionUtils.isNetworkAvailable(EmailVerificationActivity.this)) {
                  sendDataToServer();
                } else {
                    Common.getAlertDialoginternet(EmailVerificationActivity.this);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Common.getAlertDialog("Invalid Email",EmailVerificationActivity.this);
            ecodeedtct.setText("");
        }

    }

    // Requests an OTP for the entered email on a background thread.
    private void sendDataToServer() {
        try {
            // The dialog is created and shown on the calling thread before the worker starts, and
            // it is also stored in loadDialog for onDestroy.
            final CustomProgressDialog progressDialog = new CustomProgressDialog(EmailVerificationActivity.this);
            loadDialog = progressDialog;
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            Thread logiOtpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copies the field into mobetval, which moveOTPActivity later forwards as
                    // receiverdetails.
                    mobetval = ecodeedtct.getText().toString().trim();
                    String otpResponse = null;
                    JSONObject otpJsonObject = new JSONObject();
                    String webSerivceURL = "https://api.sales.example/Salesapp/pwdResetGenerateOtp";

                    try {
                        // The employee code goes in as both userid and ecode. A failure while
                        // building the payload is only printed, and the request is still sent with
                        // whatever fields were added.
                        otpJsonObject.put("userid", ecoderes);
                        otpJsonObject.put("receivertype", recivetype);
                        otpJsonObject.put("receiverdetails", mobetval);
                        otpJsonObject.put("ecode", ecoderes);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A blocking call made on this worker thread. A null result is treated as a
                    // server failure.
                    otpResponse = WebserviceFactory.getInstance().getLoginResponse(webSerivceURL, otpJsonObject.toString(),EmailVerificationActivity.this);


                    // Both outcomes dismiss the progress dialog. UI work for the user is posted
                    // through the handler rather than done on this thread.
                    if (otpResponse == null) {
                        progressDialog.dismiss();
                        Log.d("msg", "otpResponse  in null " + otpResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(EmailVerificationActivity.this);
                            }
                        });
                    }
                    if (otpResponse != null) {
                        progressDialog.dismiss();
                        try {
                            JSONObject loginObj = new JSONObject(otpResponse);
                            // A reply without a Status or OTP key throws JSONException, which
                            // leads to the same "Failed to generate OTP" alert as a non-Success
                            // status.
                            String success = loginObj.getString("Status");
                            if (success.equals("Success")) {
                                // The OTP is stored in a field so that the posted navigation in
                                // moveOTPActivity can read it.
                                otpstr = loginObj.getString("OTP");
                                moveOTPActivity();

                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ecodeedtct.setText("");
                                        Common.getAlertDialog("Failed to generate OTP .Please try again",EmailVerificationActivity.this);
                                    }
                                });

                            }
                            Log.d("msg", "mobileResponse " + success);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialog("Failed to generate OTP .Please try again",EmailVerificationActivity.this);
                                }
                            });
                        }

                    }
                }

            });
            logiOtpThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the navigation through the handler because it is called from the worker thread. It
     * passes the OTP, all employee extras, the receiver type and the typed email, and marks the
     * request as coming from "Email Id".
     */
    private void moveOTPActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent1 = new Intent(EmailVerificationActivity.this,OTPActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("EmpCode", ecoderes);
                intent1.putExtra("EmpOTP",otpstr);
                intent1.putExtra("EmpName",empname);
                intent1.putExtra("EmpMobile",mobilno);
                intent1.putExtra("EmpMail",email);
                intent1.putExtra("ReqFrom","Email Id");
                intent1.putExtra("receivertype",recivetype);
                intent1.putExtra("receiverdetails",mobetval);
                startActivity(intent1);
            }
        });

    }
    /**
     * Back behaves like the toolbar arrow, but also sets NEW_TASK and CLEAR_TOP flags.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MobileVerificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EmpCode", ecoderes);
        intent.putExtra("EmpMobile", mobilno);
        intent.putExtra("EmpMail", email);
        intent.putExtra("EmpName", empname);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the inherited dialog when the activity is paused.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed on teardown, because either may still be showing when the
        // activity is destroyed.
        if (loadDialog != null)
            loadDialog.dismiss();
        if (dialog != null)
            dialog.dismiss();
    }

}
