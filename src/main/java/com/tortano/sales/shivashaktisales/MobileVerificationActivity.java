/*
 * Confirms a user's registered mobile number before requesting a password-reset OTP. onCreate
 * reads the employee code, mobile, mail and name from the launching intent. It shows a masked
 * number, or, when the number is missing or not ten characters, offers a switch to
 * EmailVerificationActivity. Continue runs mobileVerification, which requires the typed value to
 * equal the intent's number, and sendDataToServer then posts the OTP request on a worker thread.
 * On a "Success" status, moveOTPActivity opens OTPActivity with the same identity extras plus the
 * OTP and receiver details. Back, the toolbar arrow and Cancel all lead to ForgotActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerificationActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * ecoderes, mobilno, email and empname come from the launching intent and are passed on
     * unchanged to the next screen, mobetval holds the number the user typed, and otpstr holds the
     * OTP the server returned.
     */
    String ecoderes,mobetval,otpstr,mobilno,email,empname;
    /**
     * Sent as receivertype in the OTP request and passed on to OTPActivity.
     */
    String recivetype= "Mobile";
    TextView ecodetxtv,mobtv,empnametv,emtv;
    EditText ecodeedtct;
    Button conti,cancel;
    /**
     * mobiltxt is the six-character mask placed between the kept digits, and empnametxt is the
     * greeting prefix.
     */
    String mob1,mob2,mobiltxt="XXXXXX",empnametxt="Welcome ";
    private CustomProgressDialog loadDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.verimobhed), toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentData=new Intent(getApplicationContext(),ForgotActivity.class);
                startActivity(intentData);
                finish();
            }
        });

        ecodetxtv =(TextView)findViewById(R.id.ecode_tv);
        ecodeedtct =(EditText)findViewById(R.id.ecode_ev);
        conti=(Button)findViewById(R.id.btn_save);
        cancel=(Button)findViewById(R.id.btn_cancel);
        emtv=(TextView)findViewById(R.id.forgotpassword);
        mobtv=(TextView)findViewById(R.id.mobilenum);
        empnametv=(TextView)findViewById(R.id.emp_name);

        Intent intent = getIntent();
        ecoderes  =intent.getStringExtra("EmpCode");
        mobilno =intent.getStringExtra("EmpMobile");
        email =intent.getStringExtra("EmpMail");
        empname =intent.getStringExtra("EmpName");

        // show only the first two and last two digits of the mobile number
        if(mobilno!=null&&mobilno!=""&&mobilno.length()==10) {

        // With exactly ten characters, substring(8, 10) is the last two digits. For example,
        // "9876543210" gives "98" + "XXXXXX" + "10" = "98XXXXXX10".
        mob1=mobilno.substring(0, 2);
        mob2=mobilno.substring(8, 10);
        mob1=mob1.concat(mobiltxt).concat(mob2);
        mobtv.setText(mob1);
        }else {
            // The prompt cannot be cancelled and offers only OK, which opens email verification
            // with the same extras. This screen is not finished, and setup continues below.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("your mobile number not present can we move to mail?")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intent = new Intent(MobileVerificationActivity.this,
                                    EmailVerificationActivity.class);
                            intent.putExtra("EmpCode",ecoderes);
                            intent.putExtra("EmpMobile",mobilno);
                            intent.putExtra("EmpMail",email);
                            intent.putExtra("EmpName",empname);
                            // CLEAR_TOP removes any activities above an existing
                            // EmailVerificationActivity in the task instead of stacking another
                            // copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        // Builds "Welcome " followed by the name taken from the intent.
        empnametxt=empnametxt.concat(empname);
        empnametv.setText(empnametxt);

        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileVerification();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileVerificationActivity.this,
                        ForgotActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // Lets the user switch to email verification at any time, carrying the same four extras.
        emtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileVerificationActivity.this,
                        EmailVerificationActivity.class);
                intent.putExtra("EmpCode",ecoderes);
                intent.putExtra("EmpMobile",mobilno);
                intent.putExtra("EmpMail",email);
                intent.putExtra("EmpName",empname);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // Applies the shared floating-label behaviour with the label "Mobile no" when the field
        // takes focus on touch.
        if(ecodeedtct.isFocusableInTouchMode()){
            Common.floatLabelRemains(ecodeedtct,ecodetxtv,"Mobile no",getApplicationContext());
        }

    }
    /**
     * The keyboard is hidden first so the alerts are not covered. The comparison is exact string
     * equality after trimming only the ends: " 9876543210 " matches "9876543210", but "98765
     * 43210" does not.
     */
    private void mobileVerification(){
        InputMethodManager keyManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyManager.hideSoftInputFromWindow(ecodeedtct.getWindowToken(), 0);

        String ecodetst=ecodeedtct.getText().toString().trim();
        if(ecodeedtct.getText().toString().trim().equals("")){
            Common.getAlertDialog("Mobile Number should not be empty",this);
            // Clears the field after each rejection so the user types the number again.
            ecodeedtct.setText("");
        }else{

            Log.d("msg",String.valueOf(mobilno));
            Log.d("msg",ecodetst);
            if(ecodetst.equals(mobilno)){

                try {
                    if (ConnectionUtils.isNetworkAvailable(this)) {
                        sendDataToServer();
                    } else {
                        Common.getAlertDialoginternet(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                Common.getAlertDialog("Invalid Mobile Number",this);
                ecodeedtct.setText("");
            }

        }


    }
    /**
     * getLoginResponse returns its result directly, so the call runs on a new thread while the
     * dialog shows here. The dialog is kept in loadDialog so onDestroy can dismiss it.
     */
    private void sendDataToServer() {
        try {

            final CustomProgressDialog dialog  = new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();

            Thread thread =new Thread(new Runnable() {
                @Override
                public void run() {

                    // The field is read again inside the thread, and this value becomes
                    // receiverdetails both in the request and in the OTPActivity extras.
                    mobetval=ecodeedtct.getText().toString().trim();

                    // Both userid and ecode carry the employee code from the intent.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("userid", ecoderes);
                        jo.put("receivertype", recivetype);
                        jo.put("receiverdetails", mobetval);
                        jo.put("ecode",ecoderes);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String response = WebserviceFactory.getInstance().getLoginResponse("https://api.sales-portal.example/Salesapp/pwdResetGenerateOtp", jo.toString(),MobileVerificationActivity.this);
                    // A null response dismisses the dialog and shows an alert through handler, and
                    // the non-null branch below is skipped.
                    if (response == null) {
                        dialog.dismiss();
                        Log.d("msg","otpResponse  in null "+response);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(MobileVerificationActivity.this);
                            }
                        });
                    }

                    if (response != null) {
                        dialog.dismiss();
                        try {
                            JSONObject mobileResponse = new JSONObject(response);
                            // The keys are case-sensitive, and the status must equal "Success"
                            // exactly, unlike the case-insensitive status check in
                            // MasterMyTeamActivity.
                            String status = mobileResponse.getString("Status");
                            if (status.equals("Success")) {
                                otpstr = mobileResponse.getString("OTP");
                                // otpstr and mobetval are both set before this call, so the posted
                                // navigation reads their current values.
                                moveOTPActivity();

                            } else {
                                // UI changes are posted through handler rather than done on this
                                // worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ecodeedtct.setText("");
                                        Common.getAlertDialog("Failed to generate OTP .Please try again", MobileVerificationActivity.this);
                                    }
                                });
                            }

                            Log.d("msg", "mobileResponse received");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialog("Failed to generate OTP .Please try again", MobileVerificationActivity.this);
                                }
                            });
                        }
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts the navigation through handler. ReqFrom carries the label "Mobile no " with its
     * trailing space.
     */
    private void moveOTPActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MobileVerificationActivity.this,
                        OTPActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode",ecoderes);
                intent.putExtra("EmpOTP", otpstr);
                intent.putExtra("EmpName", empname);
                intent.putExtra("EmpMobile",mobilno);
                intent.putExtra("EmpMail",email);
                intent.putExtra("receivertype",recivetype);
                intent.putExtra("receiverdetails",mobetval);
                intent.putExtra("ReqFrom","Mobile no ");
                startActivity(intent);

            }
        });
    }
    /**
     * Returning false means this screen shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
    /**
     * Back always leads to ForgotActivity with CLEAR_TOP and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intentData=new Intent(getApplicationContext(),ForgotActivity.class);
        intentData.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentData);
        finish();


    }
    /**
     * Dismisses dialog whenever the screen is paused, including when it leaves for another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses the authenticating dialog kept in loadDialog as well as dialog, so neither stays
     * attached to the destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
