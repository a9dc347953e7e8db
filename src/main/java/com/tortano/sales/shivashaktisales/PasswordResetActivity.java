/*
 * Lets a user who has come from OTPActivity set a new password, and sends it to the server's reset
 * service. onCreate copies the employee and OTP extras from the launching Intent into fields, so
 * both back paths can hand them to OTPActivity unchanged. Save runs validation, then
 * updatePassword, then sendDataToServer, and each step runs only when the one before it passed.
 * The network call runs on a worker thread, and its dialogs are posted through handler. A
 * confirmed update ends at LoginActivity through moveLoginActivity, and any other reply shows a
 * retry alert.
 */
package com.tortano.sales.shivashaktisales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class PasswordResetActivity extends BaseActivity
{

    EditText pwdev, repwdev;
    String pwdval, empname, reqfrom;
    String mobilno, otp, ecoderes, recivetype, recevierdet;
    TextView pwdtv, repwdtv, errtv;
    Button savebtn, cancelbtn;
    String email, pwd, repwd;
    private CustomProgressDialog loadDialog;

    /**
     * Accepts only strings of at least 8 characters drawn from letters, digits and $@!%*#?&, with
     * at least one letter, one digit and one of those symbols; for example "abc12345" fails
     * because it has no symbol, while "abc1234!" matches.
     */
    static final private String PASSWORD_PATTERN = "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{8,}$";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.setActionBar(getResources().getString(R.string.updatepwd),toolbar);

        // The default up arrow is turned off so the custom arrow icon set next, with its own click
        // handler, is what appears.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);


        // Tapping the toolbar arrow reopens OTPActivity with every extra this screen received,
        // then finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent otp=new Intent(getApplicationContext(),OTPActivity.class);
                otp.putExtra("EmpCode",ecoderes);
                otp.putExtra("EmpOTP",PasswordResetActivity.this.otp);
                otp.putExtra("EmpName",empname);
                otp.putExtra("EmpMobile",mobilno);
                otp.putExtra("EmpMail",email);
                otp.putExtra("receivertype",recivetype);
                otp.putExtra("receiverdetails",recevierdet);
                otp.putExtra("ReqFrom",reqfrom);
                startActivity(otp);
                finish();
            }
        });
        {

            pwdtv = (TextView) findViewById(R.id.pwd_tv);
            repwdtv = (TextView) findViewById(R.id.repwd_tv);
            errtv = (TextView) findViewById(R.id.error_tv);
            pwdev = (EditText) findViewById(R.id.pwd_ev);
            repwdev = (EditText) findViewById(R.id.repwd_ev);
            savebtn = (Button) findViewById(R.id.btn_save);
            cancelbtn = (Button) findViewById(R.id.btn_cancel);

        }


        // These extras are only carried through and none is checked for null here; ecoderes and
        // mobilno later go into the reset request.
        Intent getvalues=getIntent();
        ecoderes=getvalues.getStringExtra("EmpCode");
        otp=getvalues.getStringExtra("EmpOTP");
        empname=getvalues.getStringExtra("EmpName");
        reqfrom=getvalues.getStringExtra("ReqFrom");
        mobilno=getvalues.getStringExtra("EmpMobile");
        recivetype=getvalues.getStringExtra("receivertype");
        recevierdet=getvalues.getStringExtra("receiverdetails");
        email=getvalues.getStringExtra("EmpMail");
        // Read at creation, these hold the fields' starting text; updatePassword reads both again
        // before comparing them.
        pwd = pwdev.getText().toString();
        repwd = repwdev.getText().toString();


        //Save Action
        savebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                validation();
            }
        });


        cancelbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity already exists in the task, the
                // activities above it, including this one, are closed.
                Intent loginpage = new Intent(PasswordResetActivity.this, LoginActivity.class);
                loginpage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginpage);

            }
        });


        //Floating Lable in Java
        if (pwdev.isFocusableInTouchMode()) {

            // The floating label is wired only when the field can take focus by touch; the repeat
            // field below follows the same rule.
            Common.floatLabel(pwdev, pwdtv, "Password", getApplicationContext());

        }


        if (repwdev.isFocusableInTouchMode()) {

            Common.floatLabel(repwdev, repwdtv, "Re enter password", getApplicationContext());

        }

    }


    /**
     * Runs its checks in order: both fields must be non-blank after trimming, then the first field
     * must match PASSWORD_PATTERN, and then updatePassword requires the two to be equal. Only the
     * first field is matched against the pattern; the second passes by equalling it. A failed
     * pattern shows errtv instead of a dialog, and a later pass hides it again.
     */
    private void validation() {
        String check = pwdev.getText().toString().trim();


        if (pwdev.getText().toString().trim().equals("") || (repwdev.getText().toString().trim().equals(""))) {

            Common.getAlertDialog("Password field should not be empty", PasswordResetActivity.this);

        } else
            if (check.matches(PASSWORD_PATTERN)) {
                Log.d("msg", "password matching");
                errtv.setVisibility(View.GONE);
                updatePassword();

            } else {
                errtv.setVisibility(View.VISIBLE);
                Log.d("msg", "password not matching");
            }


    }

    /**
     * Compares trimmed values, so "abc1234! " and "abc1234!" count as equal. On a match it checks
     * connectivity before calling sendDataToServer; with no network it shows the internet alert
     * and sends nothing. Exceptions from the check are only printed.
     */
    private void updatePassword() {

        pwd = pwdev.getText().toString().trim();
        repwd = repwdev.getText().toString().trim();

        if (pwd.equals(repwd)) {

            try {
                boolean isInternet = ConnectionUtils.isNetworkAvailable(this);

                if (isInternet) {

                    sendDataToServer();

                } else {
                    Common.getAlertDialoginternet(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        else
            {
            Common.getAlertDialog("PassWord Does not Match", PasswordResetActivity.this);
            }
    }

    /**
     * Shows a progress dialog and keeps it in loadDialog so onDestroy can dismiss it, then makes
     * the request on a new Thread, off the UI thread.
     */
    private void sendDataToServer()
    {
        try {

            CustomProgressDialog dialog=new CustomProgressDialog(this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();

            Thread th = new Thread(new Runnable() {

                @Override
                public void run()
                {

                    // The password is read from the field again here instead of being passed in;
                    // it is the trimmed first field, which updatePassword has already matched
                    // against the second.
                    pwdval = pwdev.getText().toString().trim();

                    JSONObject obj = new JSONObject();
                    try
                    {
                        obj.put("userid", ecoderes);
                        obj.put("pwd", pwdval);
                        // The device fields are always sent as empty strings.
                        obj.put("deviceimei", "");
                        obj.put("devicemodel", "");
                        obj.put("mobilenumber", mobilno);
                    }
                    catch (JSONException e)
                    {
                        // If a put fails, the exception is only printed, and the request still
                        // goes out with whatever keys were already added.
                        e.printStackTrace();
                    }

                    // The reply text is returned directly by this call, which is why it runs on
                    // the worker thread.
                    String otpResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.portal.example/Salesapp/pwdReset", obj.toString(), PasswordResetActivity.this);

                    if (otpResponse != null)
                    {
                        dialog.dismiss();
                        try
                        {
                            JSONObject respj = new JSONObject(otpResponse);
                            // getString throws JSONException if "Message" is absent, which leads
                            // to the same retry alert as an unexpected message.
                            String myResponse = respj.getString("Message");

                            // Success is recognised only by this exact text; any other wording,
                            // even a change of case, counts as failure.
                            if (myResponse.equals("Password Updated Successfully"))
                            {
                                moveLoginActivity();

                            } else {

                                // The alert is posted through handler so it is not built on this
                                // worker thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        Common.getAlertDialog("Failed to Update .Please try again", PasswordResetActivity.this);
                                    }
                                });

                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Common.getAlertDialog("Failed to Update .Please try again", PasswordResetActivity.this);
                                }
                            });
                        }
                    }
                    // This check and the one above exclude each other, so exactly one branch
                    // dismisses the progress dialog.
                    if (otpResponse == null)
                    {
                        dialog.dismiss();
                        Log.d("msg", "otpResponse  in null " + otpResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                Common.getAlertDialogeithimg(PasswordResetActivity.this);
                            }
                        });

                    }

                }
            });
            th.start();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Posts a confirmation that cannot be cancelled; only its OK button moves on, opening
     * LoginActivity with the same clear-top flags that Cancel uses.
     */
    private void moveLoginActivity()
    {

        handler.post(new Runnable() {
            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(PasswordResetActivity.this);

                builder.setMessage("Password Updated Sucessfully")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent sucessview = new Intent(PasswordResetActivity.this, LoginActivity.class);
                                sucessview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(sucessview);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Returning false means no menu item is consumed here.
        return false;
    }
    /**
     * Back works like the toolbar arrow and reopens OTPActivity with every extra this screen
     * received, but it adds NEW_TASK and CLEAR_TOP flags and does not call finish itself.
     */
    @Override
    public void onBackPressed()
    {
        Intent otp=new Intent(getApplicationContext(),OTPActivity.class);
        otp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        otp.putExtra("EmpCode",ecoderes);
        otp.putExtra("EmpOTP",this.otp);
        otp.putExtra("EmpName",empname);
        otp.putExtra("EmpMobile",mobilno);
        otp.putExtra("EmpMail",email);
        otp.putExtra("receivertype",recivetype);
        otp.putExtra("receiverdetails",recevierdet);
        otp.putExtra("ReqFrom",reqfrom);
        startActivity(otp);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // dialog is dismissed whenever the screen pauses, if it is set.
        if(dialog !=null)
            dialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // loadDialog holds the progress dialog from sendDataToServer, so dismissing it here covers
        // a worker thread that has not yet finished.
        if(loadDialog !=null)
            loadDialog.dismiss();
        if(dialog !=null)
            dialog.dismiss();
    }

}
