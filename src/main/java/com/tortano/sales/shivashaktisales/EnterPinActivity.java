/*
 * Makes the user enter a locally stored PIN on launch, and refreshes the employee profile whenever
 * the screen is created. onCreate reads the saved PIN and the employee codes from the MyPrefs
 * preferences file. It then queues three POSTs to the same profile endpoint: two for the employee
 * code and one for the master code. Their callbacks fill the st_ and st_master_ fields and write
 * them to MyPrefs, the "application" preferences file and the AppController object. A matching PIN
 * sends a verification request, and its userStatus decides between the dashboard and the login
 * screen. All requests share one progress dialog, so the first response to arrive dismisses it for
 * the others.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.service.MyAlarmJobReceiver;
import com.tortano.sales.shivashaktisales.service.StartAlarmBroadcastReceiver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterPinActivity extends Activity {
    TextView forgottv;
    TextView sucesstv;
    TextView enterpintv;
    TextView errtxt;
    ProgressDialog pDialog;
    /**
     * Private Volley queue. Only checkRegisterUser creates it, lazily, and onDestroy stops it; the
     * other requests here use the application-wide queue instead.
     */
    private RequestQueue rQueue;
    /**
     * Both handles open the same MyPrefs file in private mode, one through the activity and one
     * through the application context. Android keeps one instance per file name in a process, so
     * writes through one handle are seen by reads through the other.
     */
    SharedPreferences sharedpreferences,shared;

    /**
     * sharedpin is the PIN stored under createdpin that user input is checked against. ecode and
     * ecodeval both hold the employee code from Common. statuswork keeps the last userStatus from
     * the verification response.
     */
    String ecode,sharedpin,from,ecodeval,statuswork;
    DatabaseHandler db;
    private Context context;
    String st_WorkingStatus,st_Role,st_AadharNo,st_UserStatus;
    /**
     * Filled by both checkRegisterUser and getUserProfile from the same response keys, so
     * whichever of those responses arrives later overwrites the other's values.
     */
    String st_Company,st_compCode,st_branchCode,st_stateCode,st_EmpCode,st_DesignCode,st_DeptCode,st_MobileNo;
    String st_Branch;
    String st_EmpName;
    String st_device_id;
    String st_FatherName;
    String st_DesignName;
    String st_DeptName;
    String st_PersonalEmail;
    String st_OfficialEmail;
    String st_DateOfBirth;
    String st_Message;
    String st_profilePic,st_stateName,st_mtrackerRole;
    /**
     * Filled only by getMasterUserProfile. They are kept apart from the st_ fields so the master
     * profile never overwrites the employee profile in memory.
     */
    String st_master_Company,st_master_compCode,st_master_branchCode,st_master_stateCode,st_master_EmpCode,st_master_DesignCode,st_master_DeptCode,st_master_MobileNo;
    String st_master_Branch;
    String st_master_EmpName;
    String st_master_FatherName;
    String st_master_DesignName;
    String st_master_DeptName;
    String st_master_PersonalEmail;
    String st_master_OfficialEmail;
    String st_master_DateOfBirth;
    String st_master_Message;
    String st_master_profilePic,st_master_stateName,st_master_mtrackerRole;
    String st_master_WorkingStatus,st_master_Role,st_master_AadharNo,st_master_UserStatus;
    Handler handler = new Handler();
    AlarmManager alarm;
    PendingIntent pIntent,alarmJobPendingIntent;
    String master_ecode;
    PinEntryEditText pinEntry;
    /**
     * Public key names in the MyPrefs file. saveUser writes the employee profile under these;
     * createdpin and From are only read in this class.
     */
    public static final String EmployeeName = "empname";
    public static final String DepartmentCode = "deptcode";
    public static final String Designation = "designation";
    public static final String Employeecode="employeecode";
    public static final String Emppic="emppic";
    public static final String Location="location";
    public static final String Branchcode="branchcode";
    public static final String Imei="imei";
    /**
     * File name shared by both preference handles; saveUser and saveMasterUser write to the same
     * file.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String From="confirmation";
    public static final String WorkingStatus="workingstatus";
    public static final String createdpin="createdpin";
    public static final String Company="companyname";
    public static final String Companycode="companycode";
    public static final String Role="role";
    public static final String STATECODE="statecode";
    public static final String DesignationCode = "designcode";
    public static final String MTrackerRole= "mtrackerrole";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String TAG = "EnterPinActivity";

    /**
     * Views and preferences are set up, then all three profile requests are queued before the PIN
     * listener is attached. The profile refresh therefore runs on every creation, whether or not a
     * PIN is ever entered.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);     //will hide the title
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_enter_pin);
        errtxt = (TextView) findViewById(R.id.errortxt);
        forgottv = (TextView) findViewById(R.id.forgotpassword);
        sucesstv = (TextView) findViewById(R.id.sucess);
        enterpintv=(TextView) findViewById(R.id.enterpin);
        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        pDialog = new ProgressDialog(this);
        context = getApplicationContext();
        // This handle is the one that saveUser and saveMasterUser write through.
        sharedpreferences=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);;

        shared = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Falls back to an empty string when no PIN has been saved, so any non-empty entry then
        // fails the comparison in the listener.
        sharedpin = shared.getString(createdpin, "");
        from=shared.getString(From,"");
        Log.d("msg", "enter screen pin " + sharedpin);
        if(from.equalsIgnoreCase("confiramation")){
            sucesstv.setVisibility(View.INVISIBLE);
        }else{
            sucesstv.setVisibility(View.INVISIBLE);
        }
        // ecode is the code sent in each request. ecodeval is the copy that checkRegisterUser
        // passes to setUserInfo as userId, which ends up under USERNAME.
        ecode = ecodeval = Common.employeeCode(getApplicationContext());
        master_ecode = Common.masterEmployeeCode(getApplicationContext());
        if(master_ecode=="Employeecode" || master_ecode=="MasterEmployeecode"){
            master_ecode = ecode;
        }
        // The three requests are queued without waiting for each other, so their responses can
        // come back in any order. checkRegisterUser and getUserProfile ask for the same code and
        // write the same MyPrefs keys, so the last response to arrive decides what is stored.
        checkRegisterUser();
        getUserProfile();
        getMasterUserProfile();
        Log.d("msg","ecode  in Reject Activity " +ecode);
        pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        if (pinEntry != null) {
            // Runs once the PIN view reports an entered PIN. The comparison with the stored PIN
            // ignores case, and a null stored PIN falls through to the invalid-PIN branch.
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    String enterpin = str.toString();
                    if(sharedpin != null && sharedpin.equalsIgnoreCase(enterpin)) {
                        try {
                            // Checking the network first avoids a request that can only fail. When
                            // offline, the entry and error text are cleared and the internet alert
                            // is shown, so the PIN has to be typed again.
                            if (Common.isNetworkAvaliable(EnterPinActivity.this)) {
                                pDialog.setMessage("Please wait..");
                                showDialog();
                                // Only userid carries a value; the device IMEI, mobile number and
                                // device model are sent as empty strings.
                                StringRequest forgotReq = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/pwdResetVarification", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The dialog is hidden before parsing, so it is gone on
                                        // every outcome, including a JSONException.
                                        hideDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // This local variable hides the field ecode inside the
                                            // callback. An "Ecode" of "0" shows the invalid-Ecode
                                            // alert and stays on this screen. A missing key throws
                                            // and lands in the catch below.
                                            String ecode = jsonObject.getString("Ecode");

                                            if (ecode.equals("0")) {
                                                Common.getAlertDialog("Invalid Ecode. Please try again", EnterPinActivity.this);
                                            } else {
                                                statuswork = jsonObject.getString("userStatus");
                                                // Only a userStatus of Active, in any letter case,
                                                // opens the dashboard; any other value, including an
                                                // empty one, goes to login with a toast. CLEAR_TOP
                                                // removes activities above an existing target
                                                // instance in the task. This activity is not
                                                // finished here.
                                                if(statuswork.equalsIgnoreCase("Active")){
                                                    Log.e("msg","commonResponse "+statuswork);
                                                    Intent succscreen =new Intent(EnterPinActivity.this,DashboardActivity.class);
                                                    succscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(succscreen);
                                                }
                                                else {
                                                    Log.d(TAG, "commonResponse " + statuswork);
                                                    Intent succscreen = new Intent(EnterPinActivity.this, LoginActivity.class);
                                                    succscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    Toast.makeText(getApplicationContext(),"Please login again",Toast.LENGTH_LONG).show();
                                                    startActivity(succscreen);
                                                }
                                            }
                                            // This logs the Ecode from the response, not the code
                                            // that was sent.
                                            Log.d(TAG, "forgot Response " + ecode);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // Runs when the body is not JSON or lacks Ecode, or
                                            // lacks userStatus when Ecode is not "0".
                                            Common.getAlertDialogeithimg(EnterPinActivity.this);
                                        }

                                        Log.i(TAG, "forgot response" + response);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        // Timeout or HTTP error after the retries run out: the
                                        // dialog is dismissed and the internet alert is shown.
                                        // Unlike the offline path, the PIN view keeps its text
                                        // here.
                                        hideDialog();
                                        Common.getAlertDialoginternet(EnterPinActivity.this);
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userid", ecode);
                                        params.put("deviceimei", "");
                                        params.put("mobilenumber", "");
                                        params.put("devicemodel", "");
                                        Log.i(TAG, "forgot pwd " + params.toString());
                                        return params;
                                    }
                                };
                                // DefaultRetryPolicy grows the timeout by the backoff multiplier
                                // on each retry. With Volley's defaults of one retry and a
                                // multiplier of 1.0, the attempts wait 60000 ms and then 120000
                                // ms. That means up to about three minutes pass before the error
                                // listener runs.
                                int socketTimeout = 60000;//60 seconds
                                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                                forgotReq.setRetryPolicy(policy);
                                // Added to the application-wide queue, so onDestroy's rQueue.stop
                                // does not cancel it.
                                AppController.getInstance().addToRequestQueue(forgotReq);
                            } else {
                                pinEntry.setText("");
                                errtxt.setText("");
                                Common.getAlertDialoginternet(EnterPinActivity.this);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else{

                        // Wrong or empty stored PIN: the view is flagged and the message is shown.
                        // The entry is then cleared 100 ms later, posted to the view's queue
                        // instead of being cleared inside the listener callback. The error text
                        // stays until the offline path or another entry changes it.
                        pinEntry.setError(true);
                        errtxt.setText("Please Enter Valid PIN");

                        pinEntry.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinEntry.setText(null);

                            }
                        }, 100);

                    }
                }
            });
        }
        forgottv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database table is cleared before login opens. The stored PIN and MyPrefs
                // values are not touched, and this activity stays in the back stack because it is
                // not finished.
                db = new DatabaseHandler(getApplicationContext());
                db.clearTable();

                Intent forgot =new Intent(EnterPinActivity.this,LoginActivity.class);
                startActivity(forgot);
            }
        });
    }
    /**
     * Back asks for confirmation instead of closing the screen. YES moves the whole task to the
     * background, so this activity is kept rather than finished. NO does nothing beyond the
     * dismissal that AlertDialog buttons perform by themselves.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Are you sure you want to exit from this app? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveTaskToBack(true);
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any partly typed PIN whenever the screen leaves the foreground, so coming back
        // always needs a full entry.
        pinEntry.setText("");
    }

    /**
     * Fetches the profile for ecode on the private queue. On a Success message it copies 24 fields
     * into the st_ fields. If WorkingStatus is Working, setUserInfo also stores them in the
     * "application" preferences file. Then, for any Success, validateUser saves them to MyPrefs.
     */
    private void checkRegisterUser() {
        pDialog.setMessage("Please wait..");
        showDialog();
        // Created on first use only, so a second call would reuse the same queue.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                Log.e(TAG,"profileResponse "+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any Message other than Success, in any case, skips all parsing and saving
                    // without telling the user. A missing key throws a JSONException that is only
                    // printed.
                    String cMethod = jsonObject.getString("Message");

                    if (cMethod.equalsIgnoreCase("Success")) {

                        st_Company = jsonObject.getString("Company");
                        st_compCode = jsonObject.getString("compCode");
                        st_Branch = jsonObject.getString("Branch");
                        st_branchCode = jsonObject.getString("branchCode");
                        st_stateCode = jsonObject.getString("stateCode");
                        st_stateName = jsonObject.getString("stateName");
                        st_EmpCode = jsonObject.getString("EmpCode");
                        st_EmpName = jsonObject.getString("EmpName");
                        st_FatherName = jsonObject.getString("FatherName");
                        st_DesignCode = jsonObject.getString("DesignCode");
                        st_DesignName = jsonObject.getString("DesignName");
                        st_DeptCode = jsonObject.getString("DeptCode");
                        st_DeptName = jsonObject.getString("DeptName");
                        st_PersonalEmail = jsonObject.getString("PersonalEmail");
                        st_OfficialEmail = jsonObject.getString("OfficialEmail");
                        st_MobileNo = jsonObject.getString("MobileNo");
                        st_DateOfBirth = jsonObject.getString("DateOfBirth");
                        st_Message = jsonObject.getString("Message");
                        st_Role = jsonObject.getString("Role");
                        st_AadharNo = jsonObject.getString("AadharNo");
                        st_UserStatus = jsonObject.getString("UserStatus");
                        st_WorkingStatus = jsonObject.getString("WorkingStatus");
                        st_profilePic = jsonObject.getString("profilePic");
                        st_mtrackerRole = jsonObject.getString("mtrackerRole");
                        Log.e(TAG, "working status : " + st_WorkingStatus);
                        // With a non-Working status, the profile is not written to the
                        // "application" file, but validateUser below still saves it, including
                        // that status, to MyPrefs. setResult only matters if a caller started this
                        // screen for a result.
                        if (st_WorkingStatus.equalsIgnoreCase("Working")) {

                            setResult(Activity.RESULT_OK);
                            setUserInfo(st_EmpName, st_DesignName, st_Company, st_compCode, st_Branch, st_branchCode, st_stateCode, st_stateName, st_EmpCode, st_FatherName, st_DesignCode, st_DeptCode, st_DeptName, st_MobileNo, st_DateOfBirth, st_PersonalEmail, st_OfficialEmail, st_profilePic, st_WorkingStatus, st_device_id, ecodeval, st_Role, st_AadharNo, st_UserStatus,st_mtrackerRole);

                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            Toast.makeText(context, "Invalid Ecode", Toast.LENGTH_LONG).show();
                        }

                        // Runs after either branch, so MyPrefs is updated for any Success
                        // response.
                        validateUser(ecode);
                    }

                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Here an error only closes the dialog; no alert is shown, unlike the other two
                // profile requests.
                hideDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to profile url
                Map<String, String> params = new HashMap<String, String>();
                // The same code is sent under both ecode and userId.
                params.put("ecode", ecode);
                params.put("userId", ecode);
                Log.e(TAG,"profile params "+params.toString());


                return params;
            }

        };

            int socketTimeout = 60000;//60 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            rQueue.add(strReq);



    }

    /**
     * Only forwards to saveUser and performs no check of its own.
     */
    private void validateUser(String username) {
        saveUser(username);
    }

    /**
     * Writes the employee profile to MyPrefs under the class's key constants. apply changes the
     * in-memory values at once and writes to disk in the background.
     */
    private void saveUser(String username) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // This stores the code that was sent in the request, not the EmpCode returned by the
        // server.
        editor.putString(Employeecode, username);
        editor.putString(Company, st_Company);
        editor.putString(STATECODE, st_stateCode);
        editor.putString(Location, st_Branch);
        editor.putString(WorkingStatus, st_WorkingStatus);
        editor.putString(Branchcode, st_branchCode);
        editor.putString(Companycode, st_compCode);
        editor.putString(EmployeeName,st_EmpName);
        editor.putString(DepartmentCode,st_DeptCode);
        editor.putString(DesignationCode,st_DesignCode);
        editor.putString(Designation, st_DesignName);
        editor.putString(Role,st_Role);
        editor.putString(Emppic,st_profilePic);
        editor.putString(MTrackerRole,st_mtrackerRole);

        editor.apply();
    }

    /**
     * A preferences file separate from MyPrefs; only setUserInfo writes to it in this class.
     */
    private SharedPreferences getApplicationPreferences() {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("application", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Sends the same request as checkRegisterUser, but on the application queue. On Working, it
     * passes the profile to AppController's setUserInfo instead of the local method, with no
     * device id argument. On error it shows an alert.
     */
    private void getUserProfile() {
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                hideDialog();
                Log.e(TAG,"profileResponse "+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String cMethod = jsonObject.getString("Message");

                    if (cMethod.equalsIgnoreCase("Success")) {

                        st_Company = jsonObject.getString("Company");
                        st_compCode = jsonObject.getString("compCode");
                        st_Branch = jsonObject.getString("Branch");
                        st_branchCode = jsonObject.getString("branchCode");
                        st_stateCode = jsonObject.getString("stateCode");
                        st_stateName = jsonObject.getString("stateName");
                        st_EmpCode = jsonObject.getString("EmpCode");
                        st_EmpName = jsonObject.getString("EmpName");
                        st_FatherName = jsonObject.getString("FatherName");
                        st_DesignCode = jsonObject.getString("DesignCode");
                        st_DesignName = jsonObject.getString("DesignName");
                        st_DeptCode = jsonObject.getString("DeptCode");
                        st_DeptName = jsonObject.getString("DeptName");
                        st_PersonalEmail = jsonObject.getString("PersonalEmail");
                        st_OfficialEmail = jsonObject.getString("OfficialEmail");
                        st_MobileNo = jsonObject.getString("MobileNo");
                        st_DateOfBirth = jsonObject.getString("DateOfBirth");
                        st_Message = jsonObject.getString("Message");
                        st_Role = jsonObject.getString("Role");
                        st_AadharNo = jsonObject.getString("AadharNo");
                        st_UserStatus = jsonObject.getString("UserStatus");
                        st_WorkingStatus = jsonObject.getString("WorkingStatus");
                        st_profilePic = jsonObject.getString("profilePic");
                        st_mtrackerRole = jsonObject.getString("mtrackerRole");
                        Log.e(TAG, "working status : " + st_WorkingStatus);
                        if (st_WorkingStatus.equalsIgnoreCase("Working")) {

                            setResult(Activity.RESULT_OK);
                            // The cast throws a ClassCastException unless the running Application
                            // is an AppController.
                            AppController myApplication = (AppController) getApplication();
                            myApplication.setUserInfo(st_EmpName, st_DesignName, st_Company,
                                    st_compCode, st_Branch, st_branchCode, st_stateCode, st_stateName,st_EmpCode,st_FatherName,
                                    st_DesignCode, st_DeptCode, st_DeptName, st_MobileNo, st_DateOfBirth, st_PersonalEmail,
                                    st_OfficialEmail, st_profilePic, st_WorkingStatus, ecodeval, st_Role,
                                    st_AadharNo, st_UserStatus,st_mtrackerRole);

                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            Toast.makeText(context, "Invalid Ecode", Toast.LENGTH_LONG).show();
                        }

                        // Uses the same MyPrefs keys as checkRegisterUser's save, so of the two,
                        // the later response wins.
                        saveUser(ecode);
                    }

                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.showAlert(getString(R.string.app_name), "Internet connection required", EnterPinActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to profile url
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", ecode);
                params.put("userId", ecode);
                Log.e(TAG,"profile params "+params.toString());


                return params;
            }

        };

            int socketTimeout = 60000;//60 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(strReq);


    }

    /**
     * Fetches the profile for master_ecode and keeps it in the st_master_ fields. It passes the
     * values to AppController's setMasterUserInfo and saves them under Master-prefixed MyPrefs
     * keys. When master_ecode equals ecode, all three requests fetch the same profile.
     */
    private void getMasterUserProfile() {
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/Salesapp/getEmployeeProfile", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                hideDialog();
                Log.e(TAG,"profileResponse "+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String cMethod = jsonObject.getString("Message");

                    if (cMethod.equalsIgnoreCase("Success")) {
                        st_master_Company = jsonObject.getString("Company");
                        st_master_compCode = jsonObject.getString("compCode");
                        st_master_Branch = jsonObject.getString("Branch");
                        st_master_branchCode = jsonObject.getString("branchCode");
                        st_master_stateCode = jsonObject.getString("stateCode");
                        st_master_stateName = jsonObject.getString("stateName");
                        st_master_EmpCode = jsonObject.getString("EmpCode");
                        st_master_EmpName = jsonObject.getString("EmpName");
                        st_master_FatherName = jsonObject.getString("FatherName");
                        st_master_DesignCode = jsonObject.getString("DesignCode");
                        st_master_DesignName = jsonObject.getString("DesignName");
                        st_master_DeptCode = jsonObject.getString("DeptCode");
                        st_master_DeptName = jsonObject.getString("DeptName");
                        st_master_PersonalEmail = jsonObject.getString("PersonalEmail");
                        st_master_OfficialEmail = jsonObject.getString("OfficialEmail");
                        st_master_MobileNo = jsonObject.getString("MobileNo");
                        st_master_DateOfBirth = jsonObject.getString("DateOfBirth");
                        st_master_Message = jsonObject.getString("Message");
                        st_master_Role = jsonObject.getString("Role");
                        st_master_AadharNo = jsonObject.getString("AadharNo");
                        st_master_UserStatus = jsonObject.getString("UserStatus");
                        st_master_WorkingStatus = jsonObject.getString("WorkingStatus");
                        st_master_profilePic = jsonObject.getString("profilePic");
                        st_master_mtrackerRole = jsonObject.getString("mtrackerRole");
                        Log.e(TAG, "working status : " + st_master_WorkingStatus);
                        if (st_master_WorkingStatus.equalsIgnoreCase("Working")) {

                            // All three profile callbacks call setResult, so the response that
                            // arrives last decides the result code.
                            setResult(Activity.RESULT_OK);
                            AppController myApplication = (AppController) getApplication();
                            myApplication.setMasterUserInfo(st_master_EmpName, st_master_DesignName, st_master_Company,
                                    st_master_compCode, st_master_Branch, st_master_branchCode, st_master_stateCode, st_master_stateName,st_master_EmpCode,st_master_FatherName,
                                    st_master_DesignCode, st_master_DeptCode, st_master_DeptName, st_master_MobileNo, st_master_DateOfBirth, st_master_PersonalEmail,
                                    st_master_OfficialEmail, st_master_profilePic, st_master_WorkingStatus, st_device_id, master_ecode, st_master_Role,
                                    st_master_AadharNo, st_master_UserStatus,st_master_mtrackerRole);

                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            Toast.makeText(context, "Invalid Ecode", Toast.LENGTH_LONG).show();
                        }

                        // Saved even when the master is not Working, in the same way as the
                        // employee profile.
                        saveMasterUser(master_ecode);
                    }

                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.showAlert(getString(R.string.app_name), "Internet connection required", EnterPinActivity.this);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to profile url
                Map<String, String> params = new HashMap<String, String>();
                // Unlike the other two profile requests, this one sends master_ecode under both
                // keys.
                params.put("ecode", master_ecode);
                params.put("userId", master_ecode);
                Log.e(TAG,"profile params "+params.toString());
                return params;
            }

        };

            int socketTimeout = 60000;//60 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(strReq);


    }

    /**
     * The keys are literal strings with a Master prefix rather than the class constants. This
     * keeps them from overwriting saveUser's keys in the same MyPrefs file. The parameter hides
     * the field of the same name.
     */
    private void saveMasterUser(String master_ecode) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MasterEmployeecode", master_ecode);
        editor.putString("MasterCompany", st_master_Company);
        editor.putString("MasterSTATECODE", st_master_stateCode);
        editor.putString("MasterLocation", st_master_Branch);
        editor.putString("MasterWorkingStatus", st_master_WorkingStatus);
        editor.putString("MasterBranchcode", st_master_branchCode);
        editor.putString("MasterCompanycode", st_master_compCode);
        editor.putString("MasterEmployeeName", st_master_EmpName);
        editor.putString("MasterDepartmentCode",st_master_DeptCode);
        editor.putString("MasterDesignationCode",st_master_DesignCode);
        editor.putString("MasterDesignation", st_master_DesignName);
        editor.putString("MasterRole",st_master_Role);
        editor.putString("MasterEmppic",st_master_profilePic);
        editor.putString("MasterMTrackerRole",st_master_mtrackerRole);

        editor.apply();
    }

    /**
     * Writes a full profile, plus a REGISTERED flag set to true, into the "application"
     * preferences file. In this class it is called only from checkRegisterUser, and only when the
     * status is Working. EMPSTATUS receives the working status and EMPUSERSTATUS the user status.
     */
    public void setUserInfo(String EmpName, String EmpDesig, String EmpCompany,
                            String EmpCompanyCode ,String EmpBranch, String EmpBranchCode, String EmpStateCode, String EmpStateName,
                            String EmpECode, String EmpFatherName,String EmpDesignCode, String EmpDeptCode, String EmpDeptName,
                            String EmpMobile, String EmpDateOfBirth, String EmpPEmail, String EmpOEmail,
                            String EmpPic, String EmpStatus, String deviceId, String userId,
                            String EmpRole, String EmpAadhar, String EmpUserStatus,String EmpMTrackerRole){
        SharedPreferences.Editor editor = getApplicationPreferences().edit();
        // Set to true on every call; nothing in this class sets it back to false.
        editor.putBoolean("REGISTERED", true);
        editor.putString("DEVICE_ID", deviceId);
        editor.putString("USERNAME", userId);
        editor.putString("EMPNAME", EmpName);
        editor.putString("EMPCODE", EmpECode);
        editor.putString("EMPFATHERNAME", EmpFatherName);
        editor.putString("EMPDESIGNATIONCODE", EmpDesignCode);
        editor.putString("EMPDEPARTMENTCODE", EmpDeptCode);
        editor.putString("EMPBRANCH", EmpBranch);
        editor.putString("EMPBRANCHCODE", EmpBranchCode);
        editor.putString("EMPSTATECODE", EmpStateCode);
        editor.putString("EMPSTATENAME", EmpStateName);
        editor.putString("EMPDEPT", EmpDeptName);
        editor.putString("EMPDESIG", EmpDesig);
        editor.putString("EMPCOMPANY", EmpCompany);
        editor.putString("EMPCOMPANYCODE", EmpCompanyCode);
        editor.putString("EMPMOBILE", EmpMobile);
        editor.putString("EMPDATEOFBIRTH", EmpDateOfBirth);
        editor.putString("EMPPEMAIL", EmpPEmail);
        editor.putString("EMPOEMAIL", EmpOEmail);
        editor.putString("EMPPIC", EmpPic);
        editor.putString("EMPSTATUS", EmpStatus);
        editor.putString("EMPROLE", EmpRole);
        editor.putString("EMPAADHAR", EmpAadhar);
        editor.putString("EMPUSERSTATUS", EmpUserStatus);
        editor.putString("EMPMTrackerROLE", EmpMTrackerRole);
        editor.apply();
    }

    /**
     * The isShowing guard lets onCreate call this three times in a row while only one dialog
     * appears.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * The first response to arrive dismisses the shared dialog; the guard turns later calls into
     * no-ops.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids Android's leaked-window error, which occurs when an activity is
        // destroyed with a dialog still shown.
        if (pDialog != null) {
            hideDialog();
        }
        // Only the private queue is stopped; requests sent through AppController's queue are not
        // cancelled here.
        if (rQueue != null) {
            rQueue.stop();
        }

    }

    /**
     * Schedules a repeating wake-up broadcast every five minutes. On Android O and later it
     * targets MyAlarmJobReceiver with an inexact alarm starting now. Below O it targets
     * StartAlarmBroadcastReceiver with setRepeating, starting from a time set to hour 6 today.
     */
    public void startService() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A fixed request code with FLAG_UPDATE_CURRENT returns the same PendingIntent on each
            // call. Scheduling it again therefore replaces the earlier alarm instead of adding a
            // second one.
            alarmJobPendingIntent = PendingIntent.getBroadcast(this, 12345, new Intent(getApplicationContext(), MyAlarmJobReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            long startTime = System.currentTimeMillis();
            AlarmManager alarmJobPendingIntentDeploy = null;
            if (getApplicationContext() != null) {
                alarmJobPendingIntentDeploy = (AlarmManager) getSystemService(ALARM_SERVICE);
            }
            if (alarmJobPendingIntentDeploy != null) {
                // setInexactRepeating lets the system batch deliveries, so the 300000 ms
                // (five-minute) interval is approximate.
                alarmJobPendingIntentDeploy.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, 300000, alarmJobPendingIntent);
            }
        } else {
            AlarmManager alarm = null;
            if (getApplicationContext() != null) {
                alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            }

            Intent myIntent = new Intent(this, StartAlarmBroadcastReceiver.class);
            // Uses request code 0, which is separate from the 12345 used above, so the two
            // branches never share a PendingIntent.
            pIntent = PendingIntent.getBroadcast(this, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Only the hour is changed, so minutes and seconds keep their current values. For
            // example, at 14:32:10 the start becomes 06:32:10 today. That time is already past,
            // and AlarmManager fires a past start time immediately, then every interval after.
            cal.set(Calendar.HOUR_OF_DAY, 6);

            //Run the services every 5 minute
            Log.i("MyTestService", "start service");
            // 1000 * 60 * 5 is the same 300000 ms as on the newer branch. From API 19 on,
            // repeating alarms set this way are also delivered inexactly.
            if (alarm != null)
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 1000 * 60 * 5, pIntent);
        }

    }
}
