/*
 * Shows a username login form, checks the input, posts the name to a profile lookup and routes the
 * user by account status. onCreate builds the form and reads the device ID into imei, or asks for
 * the phone-state permission first and reads it in onRequestPermissionsResult. A valid click, when
 * a network is present, calls checkRegisterUser. Its response listener fills the profile fields
 * and hands EmpCode to validateUser. validateUser then calls saveUser, which opens RejectActivity
 * or LoginOtpActivity and writes the profile to the MyPrefs file under both session and Master
 * keys.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.service.MyAlarmReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    EditText usernameedit,pwdedit;
    /**
     * Profile values are filled by checkRegisterUser's response listener and read later by
     * saveUser; they stay null until a successful reply has been parsed.
     */
    String userName,myVersionName,branchcode,companycode,st_EmpCode, companyname,role,location,workstatus,ecode,employeename,desigcode,depttcode,designation,emppic,st_mtrackerRole;
    /**
     * imei is set by getDeviceID and stored by saveUser; if the ID was never read, null is what
     * gets stored.
     */
    String imei,st_compCode,st_branchCode,st_Role,st_stateCode, st_stateName,st_UserStatus;
    String androidOS,model,st_EmpName,st_DeptCode, st_DesignCode,st_WorkingStatus,st_DeptName,st_DesignName,st_Company,st_Branch, st_FatherName,st_PersonalEmail,st_OfficialEmail, st_MobileNo,st_DateOfBirth, st_profilePic,st_AadharNo,  st_Message,mobileno_str;
    Handler handler = new Handler();
    private TelephonyManager mTelephonyManager;
    /**
     * Request code for the phone-state prompt; onRequestPermissionsResult reads the device ID only
     * for a grant carrying this code.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    private AppController app;
    String mPhoneNumber,deviceid;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file used by the login flow; the key constants below name
     * its entries.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    Button logintv;
    TextView usernametext,pwdtext,forgotpwdtxt;
    private ProgressDialog pDialog;
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Keys for the current session's profile entries, all written together in saveUser.
     */
    public static final String Branchcode = "branchcode";
    public static final String Companycode = "companycode";
    public static final String DepartmentCode = "deptcode";
    public static final String DesignationCode = "designcode";
    public static final String Location = "location";
    public static final String EmployeeName = "empname";
    public static final String Designation = "designation";
    public static final String Role = "role";
    public static final String Company = "companyname";
    public static final String Employeecode = "employeecode";
    public static final String Emppic = "emppic";
    public static final String Imei = "imei";
    public static final String WorkingStatus = "workingstatus";
    public static final String EmpMobile = "empmobile";
    public static final String MTrackerRole = "mtrackerrole";
    private Context context;
    /*----login session for company details---*/
    public static final String MasterEmployeecode = "MasterEmployeecode";
    public static final String MasterRole = "MasterRole";
    public static final String MasterCompany = "MasterCompany";
    public static final String MasterLocation = "MasterLocation";
    public static final String MasterBranchcode = "MasterBranchcode";
    public static final String MasterDepartmentCode = "MasterDepartmentCode";
    public static final String MasterDesignationCode = "MasterDesignationCode";
    public static final String MasterEmployeeName = "MasterEmployeeName";
    public static final String MasterDesignation = "MasterDesignation";
    public static final String MasterEmppic = "MasterEmppic";
    public static final String MasterImei = "MasterImei";
    public static final String MasterWorkingStatus = "MasterWorkingStatus";
    public static final String MasterCompanycode = "MasterCompanycode";
    public static final String MasterMTrackerRole = "MasterMTrackerRole";
    public static final int ACTION_OTP = 0x2;
    public static final int ACTION_Reject = 0x3;
    public static final String MasterSTATECODE = "MasterSTATECODE";
    public static final String STATECODE = "statecode";

    /**
     * Labels passed to Common.floatLabelClick for the username and password fields.
     */
    String label = "ecode", label1 = "password";

    /**
     * Binds the form, applies the bundled font and prepares a non-cancelable progress dialog. It
     * then starts the device ID lookup and wires the login button. The dialog must exist before
     * any click, since checkRegisterUser, hideDialog and onDestroy all use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        context = getApplicationContext();
        app = (AppController) getApplication();
        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/centurygothic.ttf");
        usernameedit=(EditText)findViewById(R.id.username_login);
        usernametext=(TextView)findViewById(R.id.email_name_tv);
        pwdedit=(EditText)findViewById(R.id.pwdField_login);
        pwdtext=(TextView)findViewById(R.id.pwd_name_tv);
        logintv= findViewById(R.id.login);
        forgotpwdtxt = (TextView) findViewById(R.id.forgotpwdtxt);
        forgotpwdtxt.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgotActivity.class)));

        pwdtext.setTypeface(myfont);
        pwdedit.setTypeface(myfont);
        usernametext.setTypeface(myfont);
        usernameedit.setTypeface(myfont);
        logintv.setTypeface(myfont);

        // Opened before the click handler is attached, because the handler writes to it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        if (usernameedit.isFocusableInTouchMode()) {
            Common.floatLabelClick(usernameedit,usernametext,label,getApplicationContext());
        }
        if(pwdedit.isFocusableInTouchMode()){
            Common.floatLabelClick(pwdedit,pwdtext,label1,getApplicationContext());
        }

        /*---For IMEI number---*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the permission is granted at run time; when it is missing, the ID is
            // read only after the user grants it, in onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);

            } else {

                getDeviceID();
            }
        }
        else {

            // Below API 23 the permission comes with the install, so the ID is read straight away.
            getDeviceID();
        }
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The raw, untrimmed text is used for the length and space checks. The checks run
                // in order: blank after trimming, then more than 20 characters, then any space.
                // For example, "ab cd" passes the blank check and is refused for its space. A
                // 21-character name is refused for length before spaces are looked at.
                String usercheckstr = usernameedit.getText().toString();

                //-----
                if (usernameedit.getText().toString().trim().equals("")) {
                    Common.getAlertDialog("Username should not be empty", LoginActivity.this);
                    usernameedit.setText("");
                    return;
                }
                if (usercheckstr != null) {
                    if (usercheckstr.length() > 20) {
                        Common.getAlertDialog("Username  should not contain more than 20 characters", LoginActivity.this);
                        return;
                    } else if (usercheckstr.contains(" ")) {
                        Common.getAlertDialog("Username  should not contain spaces", LoginActivity.this);
                        return;
                    }
                }
                //Login
                try {
                    // Without a network the request is never queued and only the connection alert
                    // appears.
                    if(ConnectionUtils.isNetworkAvailable(LoginActivity.this)){
                        //-----
                        try {
                            // A failure while writing these keys is swallowed, so the lookup below
                            // still runs.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(Employeecode, userName);
                            editor.putString(MasterEmployeecode, userName);
                            editor.apply();
                        } catch (Exception e) {
                        }

                        checkRegisterUser();
                    }
                    else{
                        Common.getAlertDialoginternet(LoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows the progress dialog and queues a POST of the username on the app-wide Volley queue.
     * Both the success and the error listeners hide the dialog first. Only a reply that parses
     * reaches validateUser, which picks the next screen.
     */
    private void checkRegisterUser() {

        pDialog.setMessage("Please wait..");
        showDialog();

        StringRequest loginReq = new StringRequest(Request.Method.POST, "https://api.fieldsales.example/Salesapp/getEmployeeProfile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String profileResponse) {
                        hideDialog();
                        Log.e(TAG, "profileResponse " + profileResponse);
                        try {
                            JSONObject logiJsonObjectnew = new JSONObject(profileResponse);
                            String message = logiJsonObjectnew.getString("Message");
                            // Message is compared ignoring case, so "success" also counts.
                            // getString throws if any listed key is missing; the catch below then
                            // runs and validateUser is never called.
                            if (message.equalsIgnoreCase("Success")) {
                                ecode = logiJsonObjectnew.getString("EmpCode");
                                companyname = logiJsonObjectnew.getString("Company");
                                Log.d("msg", "companyname " + companyname);
                                location = logiJsonObjectnew.getString("Branch");
                                workstatus = logiJsonObjectnew.getString("UserStatus");
                                branchcode = logiJsonObjectnew.getString("branchCode");
                                companycode = logiJsonObjectnew.getString("compCode");
                                employeename = logiJsonObjectnew.getString("EmpName");
                                desigcode = logiJsonObjectnew.getString("DesignCode");
                                st_stateCode = logiJsonObjectnew.getString("stateCode");
                                depttcode = logiJsonObjectnew.getString("DeptCode");
                                designation = logiJsonObjectnew.getString("DesignName");
                                role = logiJsonObjectnew.getString("Role");
                                emppic = logiJsonObjectnew.getString("profilePic");
                                mobileno_str = logiJsonObjectnew.getString("MobileNo");
                                st_mtrackerRole = logiJsonObjectnew.getString("mtrackerRole");

                            } else {
                                // An earlier lookup's code must not carry over to this name.
                                ecode = null;
                            }

                            Log.d("msg", "login respomse " + message);
                            // ecode holds the profile's EmpCode on success and null otherwise,
                            // which validateUser treats as an unknown user.
                            validateUser(ecode);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                hideDialog();
                // Any Volley failure, including timeouts and server error codes, shows this same
                // connection message.
                Common.showAlert(getString(R.string.app_name), "Internet connection required", LoginActivity.this);

            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                userName = usernameedit.getText().toString().trim();
                params.put("ecode", userName);
                params.put("userId", userName);

                Log.e(TAG, "profile params " + params.toString());
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(loginReq);

    }
    /**
     * Maps the lookup result to an outcome. Null clears only the username and alerts. The code "0"
     * clears both fields and alerts. Any other code goes to saveUser.
     */
    private void validateUser(String loginResp){
        if (loginResp == null) {
            usernameedit.setText("");
            Common.getAlertDialog("Invalid UserName . Please try again", LoginActivity.this);
        } else if (loginResp.equals("0")) {
            usernameedit.setText("");;
            pwdedit.setText("");
            Common.getAlertDialog("Invalid UserName. Please try again", LoginActivity.this);
        } else {
            //save Employee details
            saveUser(loginResp);

        }
    }
    /**
     * Routes by the UserStatus from the last reply, compared ignoring case: Pending or DeActivated
     * open RejectActivity, and Active opens LoginOtpActivity. Any other status starts no screen,
     * but the profile is still written. The new screen is created only after this method returns
     * on the main thread, so the writes below happen first.
     */
    private void saveUser(String employeecode1){

        if (workstatus.equalsIgnoreCase("Pending")) {
            Intent intent = new Intent(LoginActivity.this, RejectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (workstatus.equalsIgnoreCase("DeActivated")) {
            Intent intent = new Intent(LoginActivity.this, RejectActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (workstatus.equalsIgnoreCase("Active")) {
            Intent intent = new Intent(LoginActivity.this, LoginOtpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        /*----for loginOtp session maintained---*/
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // employeecode1 is the EmpCode passed from validateUser; imei is whatever getDeviceID last
        // stored, and may be null.
        editor.putString(Employeecode, employeecode1);
        editor.putString(Company, companyname);
        editor.putString(Location, location);
        editor.putString(WorkingStatus, workstatus);
        editor.putString(Branchcode, branchcode);
        editor.putString(Companycode, companycode);
        editor.putString(STATECODE, st_stateCode);
        editor.putString(EmployeeName, employeename);
        editor.putString(DepartmentCode, depttcode);
        editor.putString(DesignationCode, desigcode);
        editor.putString(Designation, designation);
        editor.putString(Role, role);
        editor.putString(Emppic, emppic);
        editor.putString(Imei, imei);
        editor.putString(EmpMobile, mobileno_str);
        editor.putString(MTrackerRole, st_mtrackerRole);
        /*---master,backup for login activity**/
        editor.putString(MasterEmployeecode, employeecode1);
        editor.putString(MasterCompany, companyname);
        editor.putString(MasterSTATECODE, st_stateCode);
        editor.putString(MasterLocation, location);
        editor.putString(MasterWorkingStatus, workstatus);
        editor.putString(MasterBranchcode, branchcode);
        editor.putString(MasterCompanycode, companycode);
        editor.putString(MasterEmployeeName, employeename);
        editor.putString(MasterDepartmentCode, depttcode);
        editor.putString(MasterDesignationCode, desigcode);
        editor.putString(MasterDesignation, designation);
        editor.putString(MasterRole, role);
        editor.putString(MasterEmppic, emppic);
        editor.putString(MasterImei, imei);
        editor.putString(MasterMTrackerRole, st_mtrackerRole);

        // commit writes synchronously, unlike the apply in the click handler, so every entry is
        // stored by the time this returns.
        editor.commit();

    }

    /**
     * Only a grant carrying code 999 reads the device ID into imei; with empty result arrays
     * neither branch runs, so nothing is asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If the request is cancelled, the result arrays are empty.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            imei = getDeviceID();

        } else if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {
            // A denial asks again only while the system would still show the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The version check keeps requestPermissions, an API 23 method, from running on
                // older devices.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        }
    }
    /**
     * Stores the telephony device ID in imei and also returns it. On API 26 and up, an exception
     * from getDeviceId falls back to the Settings.Secure ANDROID_ID. Without the permission it
     * asks again with code 1010 and returns the current imei, which may still be null.
     */
    @SuppressLint("HardwareIds")
    private String getDeviceID() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//new version for fetching device id
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager != null) {
                    try {
                        imei = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        e.printStackTrace();
                        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this
                    , Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
            }
        }
        return imei;
    }


    /**
     * Collects the device ID, line number, model, OS release and app version into fields, and
     * returns early without the phone-state permission. When no line number is reported, the
     * subscriber ID is used instead. A null device ID becomes a single space.
     */
    public void getDeviceImei() {

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Check if the READ_PHONE_STATE permission is already available.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // READ_PHONE_STATE permission has not been granted.
            return;
        }

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        deviceid = mTelephonyManager.getDeviceId();

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mPhoneNumber = mTelephonyManager.getLine1Number();
        if (mPhoneNumber == null) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mPhoneNumber = mTelephonyManager.getSubscriberId();
        }
        if (deviceid == null) {
            deviceid = " ";
            Log.d("msg", "DeviceImei " + deviceid);
        }

        String manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        androidOS = Build.VERSION.RELEASE;

        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();
        // This text is kept when the package lookup throws NameNotFoundException.
        myVersionName = "not available";
        try {
            myVersionName = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("msg", "manufacturer " + manufacturer);
        Log.d("msg", "androidOS " + androidOS);
    }

    @Override
    public void onBackPressed() {


        // Asks before leaving: NO only closes the dialog, while YES sends the task to the
        // background and finishes this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit from this app? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveTaskToBack(true);
                finish();

            }
        });


        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Checking isShowing first makes repeated calls harmless when show and hide are called more
     * than once.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog that is still showing from leaking its window after the
        // activity is destroyed.
        pDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Registers a repeating wake-up broadcast to MyAlarmReceiver, first due now and then about
     * every 5*60*1000 = 300000 ms, which is five minutes. Inexact repeating lets the system batch
     * deliveries. Request code 12345 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a
     * later call replaces this alarm instead of adding a second one.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void scheduleAlarm() {
        Intent alarmIntent = new Intent(getApplicationContext(),
                MyAlarmReceiver.class);
        PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(this, 12345,
                alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long firstAlarmMillis = System.currentTimeMillis();
        long softAlarmMillis = 5*60*1000;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstAlarmMillis, softAlarmMillis, pendingAlarmIntent);
    }
}
