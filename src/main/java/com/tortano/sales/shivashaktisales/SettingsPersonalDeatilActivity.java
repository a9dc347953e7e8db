/*
 * Shows and edits an employee's personal email and mobile number. onCreate starts a Volley POST to
 * getEmployeeProfile whose reply fills both fields. The save button runs validation, which checks
 * the email pattern, the network and the mobile length, then sends two UserSettings requests, one
 * per setting. pendingUpdates and updateFailed are shared by the two callbacks, so the progress
 * dialog closes after both have answered and the screen finishes only when both succeeded.
 * getProfile and sendDataToServer make the same calls with WebserviceFactory on a plain thread and
 * report through handler posts.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPersonalDeatilActivity extends BaseActivity {

    EditText mailev,mobileev;
    TextView mailtv,mobiltv,errortv,moberror;
    Button save,cancel;

    /**
     * Last values taken from a successful profile reply; null until such a reply arrives.
     */
    String prvmail,prevmob;
    /**
     * One non-cancelable dialog is shared by the profile load and both update requests, and is
     * shown and hidden only through showDialog and hideDialog.
     */
    private ProgressDialog pDialog;

    private static final String TAG = SettingsPersonalDeatilActivity.class
            .getSimpleName();

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";

    /**
     * Number of UserSettings replies still awaited; set to 2 just before the two requests are
     * queued, and lowered by each success or error callback.
     */
    private int pendingUpdates;
    /**
     * Set by any failed reply, so that a later success cannot finish the screen.
     */
    private boolean updateFailed;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_personal_deatil);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before getProfile1 runs below, since that call shows it at once.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=(TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.updatepersonaldetails));

        mailtv=(TextView)findViewById(R.id.email_tv);
        mobiltv=(TextView)findViewById(R.id.mobile_tv);
        errortv=(TextView)findViewById(R.id.error_tv);
        moberror=(TextView)findViewById(R.id.moberror_tv);

        mailev=(EditText)findViewById(R.id.email_ev);
        mobileev=(EditText)findViewById(R.id.mobile_ev);
        save=(Button)findViewById(R.id.btn_save);
        cancel=(Button)findViewById(R.id.btn_cancel);

        // Volley runs the request asynchronously, so the fields are filled later, in its response
        // callback.
        getProfile1();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();

            }
        });
        if(mailev.isFocusableInTouchMode())
        {
            Common.floatLabelText(mailev, mailtv, "Mail Id",getApplicationContext());
        }
        if(mobileev.isFocusableInTouchMode())
        {
            Common.floatLabelText(mobileev, mobiltv, "Mobile No",getApplicationContext());
        }
        // The profile reply cannot have been delivered yet while onCreate runs, so these write the
        // current stored values, empty on a fresh start; onResponse sets the fields again once
        // data arrives.
        mobileev.setText(prevmob);
        mailev.setText(prvmail);

    }

    /**
     * Loads the profile with a blocking WebserviceFactory call on a worker thread; only a
     * "Success" message in any case updates the stored values, but profileSetDetails runs for
     * every reply that parses and writes whatever values are stored.
     */
    private void getProfile(){
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(SettingsPersonalDeatilActivity.this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ecode=Common.employeeCode(getApplicationContext());

                    Log.d("msg", "ecode  in profile " + ecode );

                    JSONObject params = new JSONObject();
                    try {
                        params.put("ecode", ecode);
                        params.put("userId", ecode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebserviceFactory instance = WebserviceFactory.getInstance();
                    String profileResponse = instance.getLoginResponse("https://api.sales.example/Salesapp/getEmployeeProfile",params.toString(), SettingsPersonalDeatilActivity.this);
                    if (profileResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "profileResponse  in null " + profileResponse );
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(SettingsPersonalDeatilActivity.this);
                            }
                        });

                    }
                    if (profileResponse != null) {
                        dialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(profileResponse);

                            String Message = jsonObject.getString("Message");

                            if(Message.equalsIgnoreCase("Success")) {

                                prevmob = jsonObject.getString("MobileNo");
                                prvmail = jsonObject.getString("PersonalEmail");

                            }

                            Log.d("msg", "profileResponse " + Message);

                            // The field writes happen inside a handler post in profileSetDetails,
                            // not on this worker thread.
                            profileSetDetails();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Volley String Request
     */

    private void getProfile1() {

        pDialog.setMessage("Please wait..");
        showDialog();

        // Posts ecode and userId as form parameters built in getParams; Volley delivers both
        // callbacks on the main thread, so onResponse can set the views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,"https://api.sales.example/Salesapp/getEmployeeProfile",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Message = jsonObject.getString("Message");

                            // The fields change only when Message equals "Success" ignoring case;
                            // any other message, or a JSON error, leaves them as they were.
                            if(Message.equalsIgnoreCase("Success")) {

                                prevmob = jsonObject.getString("MobileNo");
                                prvmail = jsonObject.getString("PersonalEmail");

                                mailev.setText(prvmail);
                                mobileev.setText(prevmob);

                            }

                            Log.d("msg", "profile Response in personal destail update " + Message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "profile response"+ response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        // Every Volley error, including a non-success HTTP status, is reported
                        // with the internet alert.
                        Common.getAlertDialoginternet(SettingsPersonalDeatilActivity.this);
                    }
                }) {

            /**
             * Passing some request Params to Web Service.
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ecode=Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", ecode);
                params.put("userId", ecode);

                Log.i(TAG, "profile params"
                        + params.toString());
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void validation(){

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.
                INPUT_METHOD_SERVICE);
        // The keyboard is closed before any error text or dialog appears.
        imm.hideSoftInputFromWindow(mobileev.getWindowToken(), 0);

        String mailid=mailev.getText().toString().trim();
        String mobile=mobileev.getText().toString().trim();

        // The email is checked first; with a bad address there is no network check and no request.
        if (mailid.matches(emailPattern)) {
            try {
                if (ConnectionUtils.isNetworkAvailable(this)) {

                    if (mobile.equalsIgnoreCase("")) {

                        moberror.setText("Mobile Number should not be empty");
                        moberror.setVisibility(View.VISIBLE);

                    }else {

                        // Only length is checked: "98765" fails with the 10-digit message, while
                        // any text of 10 or more characters passes, 12 characters included.
                        if (mobile.length() < 10) {


                            moberror.setText("Mobile Number should contain 10 digits");
                            moberror.setVisibility(View.VISIBLE);



                        } else {
                            moberror.setVisibility(View.INVISIBLE);
                            // The counter and flag are reset before either request is queued, so
                            // both callbacks count down from 2 even if one reply comes back
                            // quickly.
                            pendingUpdates = 2;
                            updateFailed = false;
                            // Two separate requests, one per setting name; their replies may
                            // arrive in either order.
                            sendDataToServer1(mobile,"MobileNo");

                            sendDataToServer1(mailid,"PersonalEmail");
                        }


                    }

                } else {
                    Common.getAlertDialoginternet(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for any valid email, even when the mobile check above failed, so only the
            // mobile error stays visible.
            errortv.setVisibility(View.INVISIBLE);
        } else {
            errortv.setText("Invalid Mail Id");
            errortv.setVisibility(View.VISIBLE);
        }
        // Runs after the pattern check; an empty field also fails the pattern, so this replaces
        // "Invalid Mail Id" with the empty-field message.
        if(mailev.getText().toString().trim().equals("")){
            errortv.setText("Mail should not be empty");
            errortv.setVisibility(View.VISIBLE);
        }
    }

    private void sendDataToServer1(final String mobileno, final String mobile) {

        pDialog.setMessage("Please wait..");
        // On the second call the dialog is already showing, and showDialog leaves it as it is.
        showDialog();

        StringRequest strReq = new StringRequest(Request.Method.POST,"https://api.sales.example/Salesapp/UserSettings",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Trace with both replies successful: the first brings pendingUpdates from
                        // 2 to 1 and does nothing more; the second brings it to 0, hides the
                        // dialog and finishes because updateFailed is still false.
                        pendingUpdates--;
                        if (pendingUpdates <= 0)
                            hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Message = jsonObject.getString("Message");

                            Log.d("msg", "edit profile Response " + Message);

                            // Success is recognised only by this message, compared ignoring case;
                            // any other message counts as a failure.
                            if (Message.equalsIgnoreCase("Update Operation Has Succeded")) {


                                // If the other request failed, this success still closes the
                                // dialog but leaves the screen open for another try.
                                if (pendingUpdates <= 0 && !updateFailed)
                                    finish();

                            } else {
                                reportUpdateFailure();
                            }


                            Log.d("msg", "edit profile Response in personal detail update " + Message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            reportUpdateFailure();
                        }
                        Log.i(TAG, "profile response" + response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Counts as an answered request so the dialog still closes after both
                        // replies, and marks the pair of updates as failed.
                        pendingUpdates--;
                        updateFailed = true;
                        if (pendingUpdates <= 0)
                            hideDialog();
                        Common.getAlertDialoginternet(SettingsPersonalDeatilActivity.this);
                    }
                }) {

            /**
             * Passing some request Params to Web Service.
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String ecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();

                    // Form fields as Volley sends them for a POST: setting names the field, value
                    // holds the new text, and the employee code goes out as both ecode and
                    // modifiedBy.
                    params.put("setting", mobile);
                    params.put("value", mobileno);
                    params.put("ecode", ecode);
                    params.put("modifiedBy", ecode);

                Log.i(TAG, "edit profile params"
                        + params.toString());
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Blocking counterpart of sendDataToServer1 on a worker thread; a null or empty value sends no
     * request at all.
     */
    private void sendDataToServer(final String mobileno, final String setting){

        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(SettingsPersonalDeatilActivity.this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ecode=Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile " + ecode );

                        if (mobileno != null && !mobileno.equalsIgnoreCase("")) {
                            JSONObject params = new JSONObject();
                            try {
                                params.put("setting", setting);
                                params.put("value", mobileno);
                                params.put("ecode", ecode);
                                params.put("modifiedBy", ecode);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            WebserviceFactory instance = WebserviceFactory.getInstance();
                            String contactResponse = instance.getLoginResponse("https://api.sales.example/Salesapp/UserSettings", params.toString(), SettingsPersonalDeatilActivity.this);
                            if (contactResponse == null) {
                                dialog.dismiss();
                                Log.d("msg", "contactResponse  in null " + contactResponse);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Common.getAlertDialogeithimg(SettingsPersonalDeatilActivity.this);
                                    }
                                });

                            }
                            if (contactResponse != null) {
                                dialog.dismiss();

                                try {
                                    JSONObject jsonObject = new JSONObject(contactResponse);
                                    String Message = jsonObject.getString("Message");
                                    Log.d("msg", "contactResponse " + Message);

                                    // On the success message, finish is posted through handler;
                                    // any other message ends the thread without an alert.
                                    if (Message.equalsIgnoreCase("Update Operation Has Succeded")) {


                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The field writes are posted through handler because getProfile calls this from its worker
     * thread.
     */
    private void profileSetDetails() {
        handler.post(new Runnable() {

            @Override
            public void run() {

                mailev.setText(prvmail);
                mobileev.setText(prevmob);

            }
        });
    }

    private void showDialog() {
        // These guards keep the single dialog from being shown twice or dismissed while hidden,
        // which the two overlapping update requests rely on.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Called from the Volley callbacks on the main thread, so the toast can be shown directly.
     */
    private void reportUpdateFailure() {
        updateFailed = true;
        Toast.makeText(this, "Update failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the shared dialog if the activity is destroyed while a Volley request is still
        // pending.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
