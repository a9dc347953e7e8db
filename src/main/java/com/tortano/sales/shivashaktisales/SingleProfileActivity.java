/*
 * Shows one employee's profile. The caller passes the employee code, name, designation, branch
 * code and image address as intent extras. onCreate shows the name and designation at once and
 * starts LoadImageTask for the picture. When the network is up, it also posts the employee code to
 * the profile endpoint through the shared Volley queue, and the JSON reply fills the company,
 * branch, department, designation, contact, email and working-status views through
 * profileSetDetails. The toolbar arrow and the back key both reopen SingleMemberActivity with the
 * same five extras and finish this screen, so those extras must be kept intact for the return
 * trip.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadImageTask.Listener so the picture task can hand its bitmap back through
 * onImageLoaded.
 */
public class SingleProfileActivity extends BaseActivity implements LoadImageTask.Listener {
    private static final String TAG = SingleProfileActivity.class.getSimpleName();
    /**
     * Employee values start as intent extras, and some are overwritten by the server reply.
     * designation is replaced by DesignName, so back navigation forwards the server value once a
     * reply has arrived.
     */
    String employeecode,empname,designation,imgge,location,workingstatus,serimage,empbranch;
    TextView mailtxt,empnametxt,empdesignametxt,companytxt,locationtxt,departmenttxt,designationtxt
            ,contacttxt,workstatustxt,originalmailtxt;
    String company,department,contactno,emil,officalemail;
    /**
     * Non-cancelable progress dialog created in onCreate. showDialog and hideDialog both check
     * isShowing, so calling either one twice has no further effect.
     */
    private ProgressDialog pDialog;
    Toolbar toolbar;
    ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Profile", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Starts SingleMemberActivity with the extras it reads and finishes this screen. Unlike
        // onBackPressed, no clear-top or new-task flags are set here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SingleMemberActivity.class);
                intent.putExtra("EmpName", empname);
                intent.putExtra("EmpDesignation", designation);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpBranchCode", empbranch);
                intent.putExtra("EmpImage", imgge);
                startActivity(intent);
                finish();

            }
        });
        // Created before any request so that showDialog in getprofileDetails has a dialog to show.
        // setCancelable(false) stops the user from dismissing it while the request runs.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // getStringExtra gives null for a missing key, and those nulls are passed on as they are
        // to the text views, the image task and the back-navigation intents.
        Intent intent = getIntent();
        employeecode = intent.getStringExtra(("EmpCode"));
        empname= intent.getStringExtra("EmpName");
        designation = intent.getStringExtra("EmpDesignation");
        imgge = intent.getStringExtra("EmpImage");
        empbranch = intent.getStringExtra("EmpBranchCode");
        mImageView = (ImageView) findViewById(R.id.userimage);
        companytxt = (TextView) findViewById(R.id.editcompany_name);
        locationtxt = (TextView) findViewById(R.id.editbranch);
        departmenttxt = (TextView) findViewById(R.id.edit_department);
        designationtxt = (TextView) findViewById(R.id.edit_designation);
        workstatustxt = (TextView) findViewById(R.id.edit_workingstatus);
        contacttxt = (TextView) findViewById(R.id.contacttxtview);
        mailtxt = (TextView) findViewById(R.id.edit_emai);
        originalmailtxt = (TextView) findViewById(R.id.edit_officalemai);
        empnametxt = (TextView) findViewById(R.id.singleaccountname);
        empdesignametxt = (TextView) findViewById(R.id.singledesignationtv);
        empnametxt.setText(empname);
        empdesignametxt.setText(designation);
        new LoadImageTask(this).execute(imgge);
        // Must run after the views are bound, because the response callback writes into them.
        profileDetails();
    }
    /**
     * Checks connectivity first. With no network, only the alert from Common is shown and no
     * request is queued. Exceptions from either path are only printed.
     */
    private void profileDetails(){
        try {
            if (ConnectionUtils.isNetworkAvailable(SingleProfileActivity.this)) {
                getprofileDetails();
            }else{
                Common.getAlertDialoginternet(SingleProfileActivity.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendingDataServer() {
        try {
            final CustomProgressDialog dialog;
            dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject paramObject = new JSONObject();
                    try {
                        paramObject.put("ecode", employeecode);
                        paramObject.put("userId", employeecode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String profileResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/getEmployeeProfile", paramObject.toString(), SingleProfileActivity.this);
                    if (profileResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "profileResponse  in null " + profileResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(SingleProfileActivity.this);
                            }
                        });
                    }
                    if (profileResponse != null) {
                        dialog.dismiss();
                        try {
                            JSONObject dataObject = new JSONObject(profileResponse);
                            String msg = dataObject.getString("Message");
                            if (msg.equalsIgnoreCase("Success")) {
                                company = dataObject.getString("Company");
                                location = dataObject.getString("Branch");
                                department = dataObject.getString("DeptName");
                                designation = dataObject.getString("DesignName");
                                contactno = dataObject.getString("MobileNo");
                                emil = dataObject.getString("PersonalEmail");
                                officalemail = dataObject.getString("OfficialEmail");
                                workingstatus = dataObject.getString("WorkingStatus");
                                empname = dataObject.getString("EmpName");
                                serimage = dataObject.getString("profilePic");
                                Log.d("msg", "company " + company);
                            }
                            Log.d("msg", "profileResponse " + msg);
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
     * Posts ecode and userId, both set to the employee code, as form parameters. The reply is
     * parsed in the Volley listener and shown through profileSetDetails.
     */
    private void getprofileDetails() {
        // Showing progress dialog before making http request
        pDialog.setMessage("Please wait..");
        showDialog();

        // Making a request to url and getting response
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so a JSONException caught below cannot leave the dialog
                // on screen.
                hideDialog();
                try {
                    JSONObject dataObject = new JSONObject(response);
                    String msg = dataObject.getString("Message");
                    // Only a Message of Success, in any letter case, fills the views; any other
                    // message is just logged and the views keep their current text. A reply
                    // missing one of the keys throws at that getString, so no view is updated.
                    if (msg.equalsIgnoreCase("Success")) {
                        company = dataObject.getString("Company");
                        location = dataObject.getString("Branch");
                        department = dataObject.getString("DeptName");
                        // Overwrites the designation field, which both back-navigation intents
                        // forward to SingleMemberActivity.
                        designation = dataObject.getString("DesignName");
                        contactno = dataObject.getString("MobileNo");
                        emil = dataObject.getString("PersonalEmail");
                        officalemail = dataObject.getString("OfficialEmail");
                        serimage = dataObject.getString("profilePic");
                        workingstatus = dataObject.getString("WorkingStatus");
                        profileSetDetails(company, location, department, designation, contactno, emil, officalemail,serimage,workingstatus);
                    }
                    Log.d("msg", "profileResponse " + msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "profile response" + response);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Every Volley error, whether a timeout, a server error or no connection, shows
                // the same connectivity alert and leaves the detail views untouched.
                Common.getAlertDialoginternet(SingleProfileActivity.this);
            }
        }) {
            // Volley calls this when it builds the POST body, so employeecode is read at send time
            // rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters of the POST request
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", employeecode);
                params.put("userId", employeecode);
                Log.i(TAG, "profile params" + params.toString());
                return params;
            }
        };
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Copies each parsed value into its detail view. An empty string from the server clears that
     * view.
     */
    private void profileSetDetails(String company,String location,String department,String designation,String contactno,String emil,String officalemail,String serimage,String workingstatus){
        companytxt.setText(company);
        locationtxt.setText(location);
        departmenttxt.setText(department);
        designationtxt.setText(designation);
        contacttxt.setText(contactno);
        mailtxt.setText(emil);
        originalmailtxt.setText(officalemail);
        workstatustxt.setText(workingstatus);
    }
    private void loadImage() {
        if (imgge != null) {
            new LoadImageTask(SingleProfileActivity.this).execute(imgge);
        }
    }
    /**
     * Called by LoadImageTask with the downloaded picture, which replaces whatever the image view
     * showed.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    /**
     * Same target and extras as the toolbar arrow, but with CLEAR_TOP and NEW_TASK. If a
     * SingleMemberActivity already exists in the task, the activities above it are cleared.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), SingleMemberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EmpName", empname);
        intent.putExtra("EmpDesignation", designation);
        intent.putExtra("EmpCode", employeecode);
        intent.putExtra("EmpBranchCode", empbranch);
        intent.putExtra("EmpImage", imgge);
        startActivity(intent);
        finish();

    }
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
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity goes away, for example if the
        // screen closes before the reply arrives, so it is not left attached to a destroyed
        // window.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
