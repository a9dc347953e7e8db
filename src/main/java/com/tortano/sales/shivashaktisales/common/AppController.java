/*
 * Keeps process-wide state for the app. The system creates this Application once, and onCreate
 * stores it in a static field so getInstance can hand it out from anywhere. Network requests share
 * one Volley queue, which is built on the first addToRequestQueue call. User details go to the
 * private "application" preferences file through saveUserInfo, which both setUserInfo and
 * setMasterUserInfo feed; the master copy uses MASTER-prefixed keys. getUsername reads back the
 * unprefixed USERNAME entry.
 */
package com.tortano.sales.shivashaktisales.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application object: holds the shared Volley queue and the signed-in user's details in the
 * "application" preferences file.
 */
public class AppController extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the system has created the
     * application.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Built lazily from the application context, so the queue belongs to the process rather
        // than to whichever activity sends the first request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }

    public static SharedPreferences getApplicationPreferences(Context context) {
        // Uses the application context, so every caller reaches the same preferences file whatever
        // Context it passes.
        return context.getApplicationContext().getSharedPreferences("application", Context.MODE_PRIVATE);
    }

    public String getUsername() {
        // Returns the userId last saved by setUserInfo, which is stored under USERNAME, or an
        // empty string if none has been saved.
        return getApplicationPreferences(this).getString("USERNAME", "");
    }

    /**
     * Writes the current user's details under unprefixed keys and sets REGISTERED. It passes null
     * for the device id, and SharedPreferences treats a null string as removing the unprefixed
     * DEVICE_ID entry.
     */
    public void setUserInfo(String EmpName, String EmpDesig, String EmpCompany,
                            String EmpCompanyCode, String EmpBranch, String EmpBranchCode, String EmpStateCode, String EmpStateName,
                            String EmpECode, String EmpFatherName, String EmpDesignCode, String EmpDeptCode, String EmpDeptName,
                            String EmpMobile, String EmpDateOfBirth, String EmpPEmail, String EmpOEmail,
                            String EmpPic, String EmpStatus, String userId,
                            String EmpRole, String EmpAadhar, String EmpUserStatus, String EmpMTrackerRole) {
        saveUserInfo("", EmpName, EmpDesig, EmpCompany, EmpCompanyCode, EmpBranch, EmpBranchCode, EmpStateCode,
                EmpStateName, EmpECode, EmpFatherName, EmpDesignCode, EmpDeptCode, EmpDeptName, EmpMobile,
                EmpDateOfBirth, EmpPEmail, EmpOEmail, EmpPic, EmpStatus, null, userId, EmpRole, EmpAadhar,
                EmpUserStatus, EmpMTrackerRole);
    }

    /**
     * The signed-in (master) user's details, kept under "MASTER"-prefixed keys so that switching to
     * a team member through setUserInfo does not overwrite them.
     */
    public void setMasterUserInfo(String EmpName, String EmpDesig, String EmpCompany,
                                  String EmpCompanyCode, String EmpBranch, String EmpBranchCode, String EmpStateCode, String EmpStateName,
                                  String EmpECode, String EmpFatherName, String EmpDesignCode, String EmpDeptCode, String EmpDeptName,
                                  String EmpMobile, String EmpDateOfBirth, String EmpPEmail, String EmpOEmail,
                                  String EmpPic, String EmpStatus, String deviceId, String userId,
                                  String EmpRole, String EmpAadhar, String EmpUserStatus, String EmpMTrackerRole) {
        // Unlike setUserInfo, this stores the deviceId it is given.
        saveUserInfo("MASTER", EmpName, EmpDesig, EmpCompany, EmpCompanyCode, EmpBranch, EmpBranchCode, EmpStateCode,
                EmpStateName, EmpECode, EmpFatherName, EmpDesignCode, EmpDeptCode, EmpDeptName, EmpMobile,
                EmpDateOfBirth, EmpPEmail, EmpOEmail, EmpPic, EmpStatus, deviceId, userId, EmpRole, EmpAadhar,
                EmpUserStatus, EmpMTrackerRole);
    }

    // Same keys, in the same order, as the values passed to saveUserInfo.
    private static final String[] USER_KEYS = {"EMPNAME", "EMPDESIG", "EMPCOMPANY", "EMPCOMPANYCODE", "EMPBRANCH",
            "EMPBRANCHCODE", "EMPSTATECODE", "EMPSTATENAME", "EMPCODE", "EMPFATHERNAME", "EMPDESIGNATIONCODE",
            "EMPDEPARTMENTCODE", "EMPDEPT", "EMPMOBILE", "EMPDATEOFBIRTH", "EMPPEMAIL", "EMPOEMAIL", "EMPPIC",
            "EMPSTATUS", "DEVICE_ID", "USERNAME", "EMPROLE", "EMPAADHAR", "EMPUSERSTATUS", "EMPMTrackerROLE"};

    /**
     * values must hold one entry per USER_KEYS element, in the same order: fewer values throw
     * ArrayIndexOutOfBoundsException and extra ones are ignored. For example, with prefix "MASTER"
     * the userId argument is written to MASTERUSERNAME.
     */
    private void saveUserInfo(String prefix, String... values) {
        SharedPreferences.Editor editor = getApplicationPreferences(this).edit();
        editor.putBoolean(prefix + "REGISTERED", true);
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(prefix + USER_KEYS[i], values[i]);
        }
        // apply() returns at once and writes to disk in the background; the in-memory preferences
        // already show the new values.
        editor.apply();
    }
}
