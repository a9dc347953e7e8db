/*
 * Lets a user whose account is awaiting approval check their status again. Pressing the button
 * checks the network, then sends the employee code to a verification service on a background
 * thread. The UI changes are posted back through a Handler. If the reply has a non-"0" Ecode,
 * userStatus is read. Only "Active" opens CreatePinActivity; other statuses, JSON errors and a
 * null response show an alert.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalActivity extends Activity {
    Button check;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler=new Handler();
    String ecode;
    String branchcode,companycode, depttcode,designation,desigcode,workstatus,employeename;

    String location,statuswork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_approval);
        check=(Button)findViewById(R.id.checkagain);

            // Read once in onCreate and reused for every retry.
            ecode = Common.employeeCode(getApplicationContext());
            Log.d("msg", "ecode  in Reject Activity " + ecode);


            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (ConnectionUtils.isNetworkAvailable(ApprovalActivity.this)) {
                            sendDataToServer();
                        } else {
                           Common.getAlertDialoginternet(ApprovalActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
    }
    private void sendDataToServer() {

        try {

            // Shown on the UI thread before the worker thread starts, and dismissed from the
            // worker once a reply or null arrives.
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only userid carries a value; the three device fields are sent as empty
                    // strings.
                    JSONObject infoJson = new JSONObject();
                    try {
                        infoJson.put("userid", ecode);
                        infoJson.put("deviceimei","");
                        infoJson.put("mobilenumber", "");
                        infoJson.put("devicemodel", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This call blocks, which is why it runs on its own thread. A null result is
                    // treated as failure and shows the alert from Common.getAlertDialogeithimg.
                    String commonResponse = WebserviceFactory.getInstance().getLoginResponse
                            ("https://api.fieldsales.example/Salesapp/pwdResetVarification", infoJson.toString(), ApprovalActivity.this);
                    if (commonResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "commonResponse  in null " + commonResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(ApprovalActivity.this);
                            }
                        });
                    }

                    if (commonResponse != null) {

                        dialog.dismiss();

                        try {

                            // A reply that is not JSON or has no Ecode field falls into the catch
                            // and shows "Please Try Again".
                            JSONObject object = new JSONObject(commonResponse);
                            String ecodeString = object.getString("Ecode");
                            // Ecode "0" leads to no navigation and no alert, so the user just sees
                            // the dialog close.
                            if (!ecodeString.equals("0")) {
                                // Set on the worker thread before moveActivity posts the runnable
                                // that reads it.
                                statuswork=object.getString("userStatus");

                                moveActivity();

                            }

                            Log.d("msg","commonResponse "+statuswork);


                        } catch (JSONException e) {

                            e.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialog("Please Try Again",ApprovalActivity.this);
                                }
                            });

                        }
                    }
                }
            }).start();


    } catch (Exception e)

    {
        e.printStackTrace();
    }

}

    private void moveActivity() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The match ignores case, so "active" also opens PIN creation. This activity is
                // not finished, so it stays underneath CreatePinActivity.
                if(statuswork.equalsIgnoreCase("Active")){

                    Log.d("msg","commonResponse "+statuswork);
                    Intent i = new Intent(ApprovalActivity.this, CreatePinActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                }else {
                    Log.d("msg","commonResponse "+statuswork);
                    Common.getAlertDialog("Please Try Again",ApprovalActivity.this);
                }


            }
        });

    }
}
