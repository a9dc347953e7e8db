/*
 * A headless activity that requests fine and coarse location permission when it is launched with
 * EXTRA_REQUEST_PERMISSION set, and otherwise just finishes. If any permission is granted, it
 * resumes the requested action through an ISdkManager from SdkManagerFactory and then finishes.
 * The code from EXTRA_REQUEST_CODE is passed to requestPermissions, and the same code comes back
 * to decide which action runs.
 */
package com.galvivio.sdk.safety.internal.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.galvivio.sdk.safety.internal.callbacks.ISdkManager;
import com.galvivio.sdk.safety.internal.manager.SdkManagerFactory;

/**
 * Asks for location permission for the library, then carries on with what was asked for (the request code
 * forwarded in EXTRA_REQUEST_CODE): start tracking or the one-time location. It has no layout.
 */
public class LocationPermissionActivity extends Activity {

    public static final int REQUEST_CODE_START_TRACKING = 1001;
    public static final int REQUEST_CODE_ONE_TIME_LOCATION = 1002;
    public static final String EXTRA_REQUEST_PERMISSION = "com.galvivio.sdk.safety.REQUEST_PERMISSION";
    public static final String EXTRA_REQUEST_CODE = "com.galvivio.sdk.safety.REQUEST_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while the earlier request is still
        // in flight, so the request is not repeated.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_PERMISSION, false)) {
            // A missing request code defaults to starting tracking.
            ActivityCompat.requestPermissions(this, PermissionHelper.LOCATION_PERMISSIONS,
                    getIntent().getIntExtra(EXTRA_REQUEST_CODE, REQUEST_CODE_START_TRACKING));
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        // A single grant is enough, e.g. coarse granted and fine denied still goes on; an empty
        // result array, as after a cancelled dialog, leaves granted false.
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            ISdkManager sdkManager = SdkManagerFactory.create(this);
            if (requestCode == REQUEST_CODE_START_TRACKING) {
                sdkManager.startTracking();
            } else if (requestCode == REQUEST_CODE_ONE_TIME_LOCATION) {
                sdkManager.getOneTimeLocationUpdate();
            }
        }
        finish();
    }
}
