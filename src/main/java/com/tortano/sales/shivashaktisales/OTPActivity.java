/*
 * Lets a user confirm a one-time password as a step toward resetting their password. The employee
 * code, the expected OTP and the destination details arrive as intent extras. The screen shows a
 * greeting and, for mobile requests, the number with its middle digits masked. A 60-second
 * countdown runs on the timer button; when it ends, the button offers a resend, which asks the
 * server for a new OTP on a background thread and restarts the countdown. The third expiry sends
 * the user back to login. Submitting compares the typed text with the stored OTP and, on a match,
 * opens PasswordResetActivity with every extra passed along.
 */
package com.tortano.sales.shivashaktisales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends BaseActivity {
    /**
     * The strings filled from the intent in onCreate are forwarded unchanged to the next or
     * previous screen. otp is replaced whenever a resend succeeds.
     */
    String ecoderes,mobilno,empname,otp,reqfrom,empdes1,mob1,mob2,empdear,recivetype,recevierdet,email;
    Toolbar toolbar;
    EditText otpedtct;
    Button submitbtn,timerbtn;
    TextView empnametv,empdesctv,otptxtv;
    /**
     * Counts how many times the countdown has reached zero; on the third time the flow ends.
     */
    int otpverification = 0;
    CountDownTimer countDownTimer;
    private CustomProgressDialog loadDialog;
    /**
     * Parts joined in onCreate into the greeting and instructions. mobiltxt is the six-character
     * mask placed between the first two and last two digits of the number.
     */
    String empnametxt = "Dear ",empdes = "Please enter 6-digit One Time Password(OTP) sent to your ",mobiltxt="XXXXXX";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.otphead), toolbar);


        // The Up arrow from the action bar is turned off; the custom navigation icon set below
        // does the back navigation instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        empnametv=(TextView)findViewById(R.id.emp_name);
        empdesctv=(TextView)findViewById(R.id.emp_desc);
        otptxtv=(TextView)findViewById(R.id.otp_tv);
        otpedtct=(EditText)findViewById(R.id.otp_ev);
        timerbtn =(Button)findViewById(R.id.btn_timer);
        submitbtn =(Button)findViewById(R.id.btn_save);
        toolbar.setNavigationIcon(R.mipmap.arrowback);



        // Does the same as onBackPressed: it returns to the verification screen that sent the user
        // here, passing the employee details back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back;
                // The comparison ignores case but needs the trailing space. So only a ReqFrom of
                // "Mobile no " returns to mobile verification, and any other value goes to email
                // verification.
                if(reqfrom.equalsIgnoreCase("Mobile no ")) {
                     back = new Intent(getApplicationContext(), MobileVerificationActivity.class);
                }else{
                     back = new Intent(getApplicationContext(), EmailVerificationActivity.class);
                }
                back.putExtra("EmpCode", ecoderes);
                back.putExtra("EmpMobile",mobilno);
                back.putExtra("EmpMail", email);
                back.putExtra("EmpName", empname);
                startActivity(back);
                finish();
            }
        });



        // The extras are read after the listener is attached. That is fine because the listener
        // only runs on a later click.
        Intent i = getIntent();
         ecoderes =i.getStringExtra("EmpCode");
        otp =i.getStringExtra("EmpOTP");
        empname = i.getStringExtra("EmpName");
        reqfrom =i.getStringExtra("ReqFrom");
        mobilno =i.getStringExtra("EmpMobile");
        recivetype =i.getStringExtra("receivertype");
        recevierdet =i.getStringExtra("receiverdetails");
        email = i.getStringExtra("EmpMail");



        if (reqfrom.equalsIgnoreCase("Mobile no ")) {
            // Mask the middle digits of the mobile number
            mob1 = mobilno.substring(0, 2);
            // The number must have at least 10 characters or substring throws. For example
            // "0123456789" gives "01", then "89", and "01XXXXXX89".
            mob2 = mobilno.substring(8, 10);
            mob1 = mob1.concat(mobiltxt).concat(mob2);
            empdes1 = empdes.concat(reqfrom).concat(mob1);
        } else {
            // For non-mobile requests the instruction ends with the ReqFrom text itself and no
            // destination is shown.
            empdes1 = empdes.concat(reqfrom);
        }
        empdear = empnametxt.concat(empname);
        empnametv.setText(empdear);
        empdesctv.setText(empdes1);

        if (otpedtct.isFocusableInTouchMode()) {
            Common.floatLabelRemains(otpedtct,otptxtv,"Otp",getApplicationContext());

        }



        // The first countdown starts as soon as the screen opens, with the same 60 seconds used
        // after each resend.
        startTimer(60000);

        timerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button doubles as the timer display. Clicks only act once onFinish has set
                // the text to RESEND OTP, so taps during a countdown do nothing.
                if(timerbtn.getText().toString().equalsIgnoreCase("RESEND OTP")){
                    try{
                        boolean conn = ConnectionUtils.isNetworkAvailable(OTPActivity.this);
                        if(conn){
                            sendDataToServer();
                        }else{
                            Common.getAlertDialoginternet(OTPActivity.this);

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }



                }

            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moveToResetPwd();
            }
        });

    }



    /**
     * Requests a fresh OTP from the server for the same receiver. The network call runs on a new
     * thread, and anything that changes the UI is posted through handler.
     */
    private void sendDataToServer() {
        try {
            CustomProgressDialog dialog = new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {

                public void run() {

                    JSONObject otpobj = new JSONObject();
                    try {
                        // userid and ecode both carry the employee code; the receiver type and
                        // details come straight from the intent.
                        otpobj.put("userid", ecoderes);
                        otpobj.put("receivertype", recivetype);
                        otpobj.put("receiverdetails", recevierdet);
                        otpobj.put("ecode", ecoderes);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String otpResponse = WebserviceFactory.getInstance().getLoginResponse
                            ("https://api.sales.example/Salesapp/pwdResetGenerateOtp",
                                    otpobj.toString(), OTPActivity.this);
                    // A null response closes the progress dialog and shows the Common error alert;
                    // the countdown is not restarted.
                    if (otpResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "otpResponse  in null " + otpResponse);
                        handler.post(new Runnable() {
                            public void run() {
                                Common.getAlertDialogeithimg(OTPActivity.this);

                            }
                        });
                    }


                    if (otpResponse != null) {
                        dialog.dismiss();

                        try {
                            JSONObject mobileobj = new JSONObject(otpResponse);
                            // The status check is case-sensitive and needs exactly "Success". A
                            // missing Status or OTP key throws JSONException and reaches the
                            // failure alert below.
                            if (mobileobj.getString("Status").equals("Success")) {
                                // The new OTP replaces the one from the intent, so later submits
                                // are compared with the latest code.
                                otp = mobileobj.getString("OTP");
                                startcount();
                            } else {
                                handler.post(new Runnable() {
                                    public void run() {
                                        otpedtct.setText("");

                                        Common.getAlertDialog("Failed to generate OTP .Please try again", OTPActivity.this);
                                    }
                                });

                            }

                            Log.d("msg", "mobileResponse " + otpedtct);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                public void run() {
                                    Common.getAlertDialog("Failed to generate OTP .Please try again", OTPActivity.this);
                                }
                            });
                        }

                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Restarts the 60-second countdown. startTimer changes the button and builds a CountDownTimer,
     * so it is posted through handler instead of being called from the worker thread.
     */
    private void startcount() {

        handler.post(new Runnable() {
            public void run() {
                startTimer(60000);

            }
        });
    }

    /**
     * Hides the keyboard, rejects blank input, then compares the typed text with the stored OTP.
     */
    private void moveToResetPwd() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(otpedtct.getWindowToken(), 0);

        String enteredOtp =otpedtct.getText().toString().trim();

        // Input that is empty or only whitespace counts as empty after trim.
        if(otpedtct.getText().toString().trim().equals("")){
            Common.getAlertDialog("OTP should not be empty", OTPActivity.this);
            otpedtct.setText("");
            return;
        }

        // The comparison ignores case; for an all-digit code this is the same as an exact match.
        if(otp.equalsIgnoreCase(enteredOtp)){
            Intent i = new Intent(this,PasswordResetActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("EmpCode",ecoderes);
            i.putExtra("EmpOTP",otp);
            i.putExtra("EmpName",empname);
            i.putExtra("EmpMobile",mobilno);
            i.putExtra("EmpMail",email);
            i.putExtra("receivertype",recivetype);
            i.putExtra("receiverdetails",recevierdet);
            i.putExtra("ReqFrom",reqfrom);
            startActivity(i);
            Log.d("msg",String.valueOf(mobilno));
        }else{
            Common.getAlertDialog("OTP Not Matching", OTPActivity.this);
            otpedtct.setText("");
        }


    }



    /**
     * Replaces any running countdown, so only one timer updates the button at a time. It ticks
     * every 1000 ms.
     */
    private void startTimer(int count) {

        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(count, 1000) {


            public void onTick(long millisUntilFinished) {

                // Shows minutes and leftover seconds as mm:ss. For example 45000 ms gives 0
                // minutes and 45 seconds, "00:45"; 60000 ms gives "01:00".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timerbtn.setText(hms);
            }



            public void onFinish() {

                // The first and second expiries switch the button to RESEND OTP. The third shows
                // the dialog instead, so at most two resends are offered.
                otpverification++;
                if (otpverification == 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OTPActivity.this);


                    builder.setMessage("OTP Verification failed multiple times please try again later ..!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The dialog cannot be cancelled, so OK is the only way out.
                                    // It opens login with CLEAR_TOP and NEW_TASK.
                                    Intent i = new Intent(OTPActivity.this, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);

                                }
                            });

                    AlertDialog alert11 = builder.create();
                    // Showing a dialog on an activity that is finishing would fail, so it is shown
                    // only while this screen is still active.
                    if (!OTPActivity.this.isFinishing()) {
                        alert11.show();
                    }
                }else{
                    timerbtn.setText("RESEND OTP");
                }
            }
        }.start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    /**
     * Hardware back goes to the verification screen chosen by ReqFrom, with the employee details,
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {



        Intent priv ;
        if(reqfrom.equalsIgnoreCase("Mobile no ")) {
            priv = new Intent(getApplicationContext(), MobileVerificationActivity.class);
        }else{
            priv = new Intent(getApplicationContext(), EmailVerificationActivity.class);
        }
        priv.putExtra("EmpCode", ecoderes);
        priv.putExtra("EmpMobile",mobilno);
        priv.putExtra("EmpMail", email);
        priv.putExtra("EmpName", empname);





        startActivity(priv);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching views or opening the login
        // dialog after this screen is gone.
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (loadDialog != null)
            loadDialog.dismiss();

        if (dialog != null)
            dialog.dismiss();


    }
}
