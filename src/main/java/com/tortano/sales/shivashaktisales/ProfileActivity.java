/*
 * Shows the signed-in employee's profile and lets three of its fields (mobile number, personal
 * email, official email) be edited and sent back to the server. onCreate binds the views, starts
 * loading the profile photo from a stored URL through LoadImageTask, and asks profileDetails to
 * POST the employee code to the profile endpoint; getprofileDetails parses the reply into the
 * String fields and the text views. Each editable field has an edit icon and a save icon: edit
 * unlocks the field, save validates the text and calls updateProfile, which locks the field again
 * only when the server reports success. Both Volley requests share the one pDialog through
 * showDialog and hideDialog.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class ProfileActivity extends BaseActivity implements LoadImageTask.Listener {

    /**
     * Hold the values parsed from the last successful profile response; getprofileDetails
     * overwrites all of them together, and only after every key was read.
     */
    String company, location, department, designation, contactno, profileemail, officalemail;
    ImageView mImageView;
    ImageView contactimg, emailimg, officalmailimg, contactsaveimg, emailsaveimg, offemailsaveimg;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+";
    EditText contacttxt, emailtxt, officialmailtxt;
    TextView companytxt, locationtxt, departmenttxt, designationtxt, workstatustxt;
    /**
     * imgge is the image URL handed to LoadImageTask; it starts as the URL from
     * Common.employeeImage and is what loadImage reuses.
     */
    String serviceimg, imgge, workingstatus, workingstatus1;
    /**
     * One non-cancelable "Please wait.." dialog serves both the profile fetch and the update
     * request; it is shown before a request is queued and hidden first thing in either callback.
     */
    private ProgressDialog pDialog;
    private static final String TAG = ProfileActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBar(getResources().getString(R.string.profile), toolbar);
        // Created here, before any request can be queued, because showDialog and hideDialog
        // dereference pDialog without a null check.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow only finishes this activity, unlike the system back button, which
        // opens DashboardActivity first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView = (ImageView) findViewById(R.id.userimage);
        contactimg = (ImageView) findViewById(R.id.contacteditimg);
        emailimg = (ImageView) findViewById(R.id.edit_emai_img);
        officalmailimg = (ImageView) findViewById(R.id.edit_officalemai_img);
        contactsaveimg = (ImageView) findViewById(R.id.contactsaveimg);
        emailsaveimg = (ImageView) findViewById(R.id.emailsaveimg);
        offemailsaveimg = (ImageView) findViewById(R.id.officialmailsaveimg);
        contacttxt = (EditText) findViewById(R.id.contacttxtview);
        emailtxt = (EditText) findViewById(R.id.edit_emai);
        officialmailtxt = (EditText) findViewById(R.id.edit_officalemai);
        // Fields stay read-only until their edit icon is tapped
        contacttxt.setKeyListener(null);
        emailtxt.setKeyListener(null);
        officialmailtxt.setKeyListener(null);
        companytxt = (TextView) findViewById(R.id.editcompany_name);
        locationtxt = (TextView) findViewById(R.id.editbranch);
        departmenttxt = (TextView) findViewById(R.id.edit_department);
        designationtxt = (TextView) findViewById(R.id.edit_designation);
        workstatustxt = (TextView) findViewById(R.id.edit_workingstatus);

        // The photo is requested from the locally stored URL at once, so it does not wait for the
        // profile response.
        imgge = Common.employeeImage(getApplicationContext());
        new LoadImageTask(this).execute(imgge);
        // Checks connectivity and then fetches the profile; the text fields stay empty until that
        // reply arrives.
        profileDetails();
        contactimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks the field. setInputType installs a key listener for the given type,
                // which is what makes the field typeable again after onCreate removed its key
                // listener.
                contacttxt.setCursorVisible(true);
                contacttxt.setFocusableInTouchMode(true);
                contacttxt.setEnabled(true);
                contacttxt.setInputType(InputType.TYPE_CLASS_TEXT);
                contacttxt.requestFocus();
                // The type is set to text before requestFocus and then switched to number, so the
                // field ends up with a numeric keyboard and numeric key listener.
                contacttxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Edit and save icons swap places; they swap back only inside updateProfile's
                // success branch.
                contactimg.setVisibility(View.GONE);
                contactsaveimg.setVisibility(View.VISIBLE);
            }
        });
        emailimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailtxt.setCursorVisible(true);
                emailtxt.setFocusableInTouchMode(true);
                emailtxt.setEnabled(true);
                emailtxt.setInputType(InputType.TYPE_CLASS_TEXT);
                emailtxt.requestFocus();
                emailimg.setVisibility(View.GONE);
                emailsaveimg.setVisibility(View.VISIBLE);
            }
        });
        officalmailimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                officialmailtxt.setCursorVisible(true);
                officialmailtxt.setFocusableInTouchMode(true);
                officialmailtxt.setEnabled(true);
                officialmailtxt.setInputType(InputType.TYPE_CLASS_TEXT);
                officialmailtxt.requestFocus();
                officalmailimg.setVisibility(View.GONE);
                offemailsaveimg.setVisibility(View.VISIBLE);
            }
        });
        contactsaveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before validation so any alert dialog is not covered
                // by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contacttxt.getWindowToken(), 0);
                // Empty input, or input made only of spaces, is rejected with an alert and the
                // field is cleared.
                if (contacttxt.getText().toString().trim().equals("")) {
                    Common.getAlertDialog("Contact Number should not be empty", ProfileActivity.this);
                    contacttxt.setText("");
                } else if (contacttxt.getText().toString().trim().length() < 10) {
                    Common.getAlertDialog("Contact Number should contain 10 digits", ProfileActivity.this);
                    contacttxt.setText("");
                } else {
                    try {
                        if (ConnectionUtils.isNetworkAvailable(ProfileActivity.this)) {
                            String contactNumber, from;
                            // The setting name sent to the server is the same key the profile
                            // response uses for this value.
                            from = "MobileNo";
                            contactNumber = contacttxt.getText().toString().trim();
                            // The field and both icons are passed along so the response callback
                            // can lock this particular field and restore its edit icon.
                            updateProfile(contactNumber, from, contacttxt, contactsaveimg, contactimg);
                        } else
                            Common.getAlertDialoginternet(ProfileActivity.this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        emailsaveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailtxt.getWindowToken(), 0);
                String email = emailtxt.getText().toString().trim(), from;
                // Only a full match of emailPattern sends the update; anything else shows a short
                // toast and leaves the field editable.
                if (email.matches(emailPattern)) {
                    try {
                        if (ConnectionUtils.isNetworkAvailable(ProfileActivity.this)) {
                            String contactNumber;
                            // Setting name for the personal address, matching the "PersonalEmail"
                            // key read from the profile response.
                            from = "PersonalEmail";
                            contactNumber = emailtxt.getText().toString().trim();
                            updateProfile(contactNumber, from, emailtxt, emailsaveimg, emailimg);
                        } else
                            Common.getAlertDialoginternet(ProfileActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                // Runs after the pattern check whatever its outcome; empty text fails the pattern,
                // so it reaches here too, where it gets an alert and the field is cleared.
                if (emailtxt.getText().toString().trim().equals("")) {
                    Common.getAlertDialog("Mail should not be empty", ProfileActivity.this);
                    emailtxt.setText("");
                }
            }
        });
        offemailsaveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(officialmailtxt.getWindowToken(), 0);
                String email = officialmailtxt.getText().toString().trim(), from;
                // Same flow as the personal email handler, but it sends the official email setting
                // and restores the official email icons.
                if (email.matches(emailPattern)) {
                    try {
                        if (ConnectionUtils.isNetworkAvailable(ProfileActivity.this)) {
                            String contactNumber;
                            // Setting name for the official address, matching the "OfficialEmail"
                            // key in the profile response.
                            from = "OfficialEmail";
                            contactNumber = officialmailtxt.getText().toString().trim();
                            updateProfile(contactNumber, from, officialmailtxt, offemailsaveimg, officalmailimg);
                        } else
                            Common.getAlertDialoginternet(ProfileActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                // As in the personal email handler, empty text leads to an alert and a cleared
                // field after the pattern check.
                if (officialmailtxt.getText().toString().trim().equals("")) {
                    Common.getAlertDialog("Mail should not be empty", ProfileActivity.this);
                    officialmailtxt.setText("");
                }
            }
        });
    }

    private void loadImage() {
        // LoadImageTask is started only when a URL exists; with a null imgge nothing is requested
        // and the image view keeps its current content.
        if (imgge != null) {
            new LoadImageTask(this).execute(imgge);
        }
    }

    private void profileDetails() {
        try {
            // Without a network the user gets the shared internet alert and no request is queued,
            // so the profile fields stay blank.
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getprofileDetails();
            } else
                Common.getAlertDialoginternet(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendingDataServer() {
        try {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile " + ecode);
                    JSONObject keyValue = new JSONObject();
                    try {
                        keyValue.put("ecode", ecode);
                        keyValue.put("userId", ecode);
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                    String usefuldata = WebserviceFactory.getInstance().getLoginResponse("https://api.vendor.example/Salesapp/getEmployeeProfile", keyValue.toString(), ProfileActivity.this);
                    if (usefuldata == null) {
                        customProgressDialog.dismiss();
                        Log.d("msg", "profileResponse  in null " + usefuldata);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this);
                                alertDialogBuilder.setMessage("Server Problem.Please try again").setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {

                                            }
                                        });
                                AlertDialog alert = alertDialogBuilder.create();
                                alert.show();
                            }
                        });

                    }
                    if (usefuldata != null) {
                        customProgressDialog.dismiss();
                        JSONObject jSONObject = null;
                        try {
                            jSONObject = new JSONObject(usefuldata);
                            String msg = jSONObject.getString("Message");
                            if (msg.equalsIgnoreCase("Success")) {
                                company = jSONObject.getString("Company");
                                location = jSONObject.getString("Branch");
                                department = jSONObject.getString("DeptName");
                                designation = jSONObject.getString("DesignName");
                                contactno = jSONObject.getString("MobileNo");
                                profileemail = jSONObject.getString("PersonalEmail");
                                officalemail = jSONObject.getString("OfficialEmail");
                                serviceimg = jSONObject.getString("profilePic");
                                workingstatus1 = jSONObject.getString("WorkingStatus");
                                Log.d("msg", "company " + company);
                                profileSetDetails();
                            }
                            Log.d("msg", "profileResponse " + msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void profileSetDetails() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (serviceimg.contains("http")) {
                    imgge = serviceimg;
                } else {
                    String httpString = "https://";
                    imgge = httpString.concat(serviceimg);
                }
                workingstatus = Common.workingStatus(ProfileActivity.this);
                companytxt.setText(company);
                locationtxt.setText(location);
                departmenttxt.setText(department);
                designationtxt.setText(designation);
                workstatustxt.setText(workingstatus1);
                contacttxt.setText(contactno);
                emailtxt.setText(profileemail);
                officialmailtxt.setText(officalemail);
                loadImage();
            }
        });
    }


    private void getprofileDetails() {
        // The dialog message is set before showing because the same dialog also carries the update
        // request's message.
        pDialog.setMessage("Please wait..");
        showDialog();
        // Sent as a form-encoded POST; the body comes from getParams below, not from a JSON
        // object.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.vendor.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is hidden before parsing, so it closes even when the reply is not
                // valid JSON.
                hideDialog();
                try {
                    JSONObject jSONObject = null;
                    jSONObject = new JSONObject(response);
                    String msg = jSONObject.getString("Message");
                    // Only a "Message" of "Success" in any letter case updates anything. getString
                    // throws on a missing key, so if one of the nine keys is absent the catch
                    // skips every assignment after it and the UI update.
                    if (msg.equalsIgnoreCase("Success")) {
                        company = jSONObject.getString("Company");
                        location = jSONObject.getString("Branch");
                        department = jSONObject.getString("DeptName");
                        designation = jSONObject.getString("DesignName");
                        contactno = jSONObject.getString("MobileNo");
                        profileemail = jSONObject.getString("PersonalEmail");
                        officalemail = jSONObject.getString("OfficialEmail");
                        serviceimg = jSONObject.getString("profilePic");
                        workingstatus1 = jSONObject.getString("WorkingStatus");
                        // The parsed values are passed as arguments, and this callback runs on the
                        // main thread, so the views can be set directly.
                        profileSetDetails(company, location, department, designation, contactno, profileemail, officalemail, serviceimg, workingstatus1);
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
                // Every Volley failure, whether a timeout, a server error or no connection, is
                // reported with the same internet alert, and the fields stay as they were.
                hideDialog();
                Common.getAlertDialoginternet(ProfileActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Creating parameters
                String employeeCode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", employeeCode);
                params.put("userId", employeeCode);
                Log.i(TAG, "profile params" + params.toString());
                return params;
            }
        };

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * The parameters shadow the fields of the same names, so this method reads only its arguments
     * and leaves the fields to the caller.
     */
    private void profileSetDetails(String company, String location, String department, String designation, String contactno, String personalemail, String officalemail, String serviceimg, String workingstatus1) {

        companytxt.setText(company);
        locationtxt.setText(location);
        departmenttxt.setText(department);
        designationtxt.setText(designation);
        contacttxt.setText(contactno);
        emailtxt.setText(personalemail);
        officialmailtxt.setText(officalemail);
        workstatustxt.setText(workingstatus1);

    }

    /**
     * LoadImageTask calls back here with the decoded bitmap, which replaces whatever the image
     * view held.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    private void sendDataToServer(final String contactNumber, final String from, final EditText edittxt, final ImageView contactsaveimg, final ImageView contactimg) {
        try {
            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile " + ecode);
                    if (contactNumber != null && !contactNumber.equalsIgnoreCase("")) {
                        JSONObject keyValue = new JSONObject();
                        try {
                            keyValue.put("setting", from);
                            keyValue.put("value", contactNumber);
                            keyValue.put("ecode", ecode);
                            keyValue.put("modifiedBy", ecode);
                        } catch (final JSONException e) {
                            e.printStackTrace();
                        }
                        String usefuldata = WebserviceFactory.getInstance().getLoginResponse("https://api.vendor.example/Salesapp/UserSettings", keyValue.toString(), ProfileActivity.this);
                        if (usefuldata == null) {
                            customProgressDialog.dismiss();
                            Log.d("msg", "contactResponse  in null " + usefuldata);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(ProfileActivity.this);
                                }
                            });

                        }
                        if (usefuldata != null) {
                            customProgressDialog.dismiss();
                            JSONObject jSONObject = null;
                            try {
                                jSONObject = new JSONObject(usefuldata);
                                String msg = jSONObject.getString("Message");
                                Log.d("msg", "contactResponse " + msg);
                                if (msg.equalsIgnoreCase("Update Operation Has Succeded")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            contactsaveimg.setVisibility(View.GONE);
                                            contactimg.setVisibility(View.VISIBLE);
                                            edittxt.setCursorVisible(false);
                                            edittxt.setFocusableInTouchMode(false);
                                            edittxt.setEnabled(false);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one changed setting as form parameters: "setting" names the field ("MobileNo",
     * "PersonalEmail" or "OfficialEmail") and "value" carries the new text. The views passed in
     * are the ones the response callback locks again.
     */
    private void updateProfile(final String contactNumber, final String from, final EditText contacttxt, final ImageView contactsaveimg, final ImageView contactimg) {
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.vendor.example/Salesapp/UserSettings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog closes before parsing, so a malformed reply leaves no dialog on
                // screen.
                hideDialog();
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String msg = jSONObject.getString("Message");
                    Log.d(TAG, "contactResponse " + msg);
                    // Success is recognised only by this exact message, compared without regard to
                    // case. Any other message, or JSON without "Message", leaves the field
                    // editable and the save icon showing, so the user can retry.
                    if (msg.equalsIgnoreCase("Update Operation Has Succeded")) {
                        contactsaveimg.setVisibility(View.GONE);
                        contactimg.setVisibility(View.VISIBLE);
                        // Locking the field disables it and removes touch focus, but keeps the
                        // text the user entered as the displayed value.
                        contacttxt.setCursorVisible(false);
                        contacttxt.setFocusableInTouchMode(false);
                        contacttxt.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "profile response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // Network and server errors both show the internet alert and keep the field in
                // edit mode.
                Common.getAlertDialoginternet(ProfileActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Creating parameters
                String employeeCode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("setting", from);
                params.put("value", contactNumber);
                params.put("ecode", employeeCode);
                params.put("modifiedBy", employeeCode);
                Log.i(TAG, "update contact profile params" + params.toString());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onBackPressed() {
        // Back always opens DashboardActivity and then finishes this one, so returning never lands
        // on whatever screen opened the profile.
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void showDialog() {
        // The isShowing guard keeps a second request from calling show on a dialog that is already
        // open.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Because the dialog is shared, the first callback to arrive closes it even if the other
        // request is still running.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed on destroy so a request still in flight does not leave it
        // attached to a destroyed window.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
