/*
 * Lets a signed-in employee set a new password. The save button runs validation, which checks that
 * both fields are filled and that the first one matches PASSWORD_PATTERN. updatePassword then
 * requires both fields to be equal and a network to be available before sendDataToServer posts the
 * new password with the stored employee code on a background thread. Results return to the screen
 * through handler posts: a null response or any other message shows an alert, and the exact
 * success message leads to moveLoginActivity, which confirms the change and opens
 * SettingsActivity. The progress dialog is kept in loadDialog so onDestroy can dismiss it if the
 * screen closes mid-request.
 */
package com.tortano.sales.shivashaktisales;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SettingsPasswordActivity extends BaseActivity {


    /**
     * Requires at least one letter, one digit and one character from the special set, allows only
     * those characters, and needs eight or more of them: "abcd123!" passes, while "abcdefgh1"
     * fails for lack of a special character.
     */
    private static final String PASSWORD_PATTERN =
            "^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{8,}$";

    Toolbar toolbar;
    TextView pwdtv,repwdtv,errtv;
    EditText pwdev,repwdev;
    Button savebtn,cancelbtn;
    /**
     * ecoderes holds the employee code read once in onCreate and sent as userid; pwd and repwd
     * hold the trimmed field values compared in updatePassword.
     */
    String ecoderes,pwd,repwd,empname,mobilno,pwdval;
    private CustomProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.updatepwd));

        pwdtv=(TextView)findViewById(R.id.pwd_tv);
        repwdtv=(TextView)findViewById(R.id.repwd_tv);
        errtv=(TextView)findViewById(R.id.error_tv);

        pwdev=(EditText)findViewById(R.id.pwd_ev);
        repwdev=(EditText)findViewById(R.id.repwd_ev);
        savebtn=(Button)findViewById(R.id.btn_save);
        cancelbtn=(Button)findViewById(R.id.btn_cancel);
        // Read once here, so the background request later sends this stored value instead of
        // looking it up again.
        ecoderes= Common.employeeCode(getApplicationContext());

        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(pwdev.isFocusableInTouchMode())
        {
            Common.floatLabel(pwdev, pwdtv, "Password", getApplicationContext());
        }
        if(repwdev.isFocusableInTouchMode())
        {
            Common.floatLabel(repwdev, repwdtv, "Re enter password", getApplicationContext());
        }

    }

    private void validation(){

        String hashString=pwdev.getText().toString().trim();

        // Both fields are tested for emptiness, but only the first is tested against the pattern;
        // a second field that differs is caught later by the equality check in updatePassword.
        if(pwdev.getText().toString().trim().equals("") || repwdev.getText().toString().trim().equals(""))
        {
            Common.getAlertDialog("Password field should not be empty",SettingsPasswordActivity.this);
        }
        else
        {
            // String.matches needs the whole text to match, so "Abc12345!" goes on to
            // updatePassword, while eight letters with no digit show errtv and stop here.
            if(hashString.matches(PASSWORD_PATTERN) )
            {
                    Log.d("msg","password matching");
                    errtv.setVisibility(View.GONE);
                    updatePassword();
            }
            else
            {
                errtv.setVisibility(View.VISIBLE);
                Log.d("msg","password not matching");
            }
        }
    }

    private void updatePassword(){
        pwd=pwdev.getText().toString().trim();
        repwd=repwdev.getText().toString().trim();

        // Equality is case-sensitive on trimmed text, so "Pass@123" and "pass@123" are rejected
        // with the mismatch alert.
        if(pwd.equals(repwd)){
            try{
                // With no connection only the internet alert is shown and no request is made.
                if (ConnectionUtils.isNetworkAvailable(this)) {

                    sendDataToServer(pwd);

                }else{
                    Common.getAlertDialoginternet(this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }else{

            Common.getAlertDialog("PassWord Does not Match",this);

        }
    }

    private void sendDataToServer(String pwd){
        try {
            // The dialog is shown before the thread starts and stored in loadDialog so onDestroy
            // can close it; each path that gets a reply dismisses it before reporting.
            final CustomProgressDialog dialog = new CustomProgressDialog(SettingsPasswordActivity.this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            loadDialog = dialog;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The password is read again from the field on the worker thread and sent as
                    // pwd, while the device fields go out as empty strings.
                    pwdval=pwdev.getText().toString().trim();

                    JSONObject params = new JSONObject();
                    try {
                        params.put("userid", ecoderes);
                        params.put("pwd", pwdval);
                        params.put("deviceimei", "");
                        params.put("devicemodel", "");
                        params.put("mobilenumber", "");

                        Log.d("msg", "userid in settings pwd " + ecoderes );
                        Log.d("msg", "mobilenumber in settings pwd " + mobilno );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebserviceFactory instance = WebserviceFactory.getInstance();
                    // Blocks this worker thread until the reset call returns; a null result is
                    // treated as no usable reply.
                    String otpResponse = instance.getLoginResponse("https://api.sales.example/Salesapp/pwdReset",params.toString(), SettingsPasswordActivity.this);
                    if (otpResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "otpResponse  in null " + otpResponse );
                        // Alerts are posted through handler rather than shown from this worker
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(SettingsPasswordActivity.this);
                            }
                        });

                    }
                    if (otpResponse != null) {
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(otpResponse);

                            String Message = jsonObject.getString("Message");


                            // Only this exact, case-sensitive message counts as success; any other
                            // message, or a body that fails to parse, shows the failure alert.
                            if(Message.equals("Password Updated Successfully")){

                                moveLoginActivity();

                            }else{

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Common.getAlertDialog("Failed to Update .Please try again",SettingsPasswordActivity.this);
                                    }
                                });


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialog("Failed to Update .Please try again",SettingsPasswordActivity.this);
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
    private void moveLoginActivity() {

        // Called from the worker thread, so the confirmation dialog is built inside a handler
        // post.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsPasswordActivity.this);
                // Not cancelable, so the user leaves it only through OK, which opens the next
                // screen.
                builder.setMessage("Password Updated Sucessfully").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {

                        Intent homeklrawdActivity =new Intent(SettingsPasswordActivity.this, SettingsActivity.class);
                        // With CLEAR_TOP, if SettingsActivity is already in the back stack, the
                        // activities above it, this one included, are removed instead of a second
                        // copy being stacked on top.
                        homeklrawdActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeklrawdActivity);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

    }

    @Override
    public void onBackPressed() {

        finish();

    }

    @Override
    protected void onPause(){
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the request's progress dialog if the activity is destroyed while the worker
        // thread is still waiting for a reply.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (dialog != null) {

            dialog.dismiss();

        }
    }


}
