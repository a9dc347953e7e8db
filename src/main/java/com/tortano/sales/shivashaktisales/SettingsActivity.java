/*
 * Shows the signed-in employee's name, designation and photo, and sends each settings row to its
 * screen. The name, designation, code and image reference are read from Common once in onCreate.
 * The photo loads through LoadImageTask, which reports back through onImageLoaded or onError. The
 * Update Profile and Master My Team rows pass employee data as extras and finish this screen,
 * while the other rows leave it on the back stack.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

/**
 * Settings hub: change password, personal details, "Update Profile" (org placement), master my
 * team and language. Update Profile and Master My Team come back by starting this screen again,
 * so this one finishes when it opens them.
 */
public class SettingsActivity extends BaseActivity implements LoadImageTask.Listener {
    /**
     * Read once in onCreate and reused by the click handlers, so they hold the values from when
     * the screen opened.
     */
    String empname, designation, employeecode, empimage;
    ImageView empimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Settings", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        empname = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        employeecode = Common.employeeCode(getApplicationContext());
        empimage = Common.employeeImage(getApplicationContext());

        empimg = (ImageView) findViewById(R.id.singleimage);
        ((TextView) findViewById(R.id.singleaccountname)).setText(empname);
        ((TextView) findViewById(R.id.singledesignationtv)).setText(designation);
        // Loads asynchronously with this activity as listener; empimg must be assigned before this
        // call because onImageLoaded writes to it.
        new LoadImageTask(this).execute(empimage);

        findViewById(R.id.changepassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, SettingsPasswordActivity.class));
            }
        });
        findViewById(R.id.personaldetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, SettingsPersonalDeatilActivity.class));
            }
        });
        findViewById(R.id.updateprofile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four extras carry the employee's code, name, designation and image reference to
                // the next screen.
                Intent i = new Intent(SettingsActivity.this, LocationUpdateActivity.class);
                i.putExtra("EmpCode", employeecode);
                i.putExtra("EmpName", empname);
                i.putExtra("EmpDesignation", designation);
                i.putExtra("EmpImage", empimage);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.masterteam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsActivity.this, MasterMyTeamActivity.class);
                // Only the employee code travels to this screen.
                i.putExtra("EmpCode", employeecode);
                startActivity(i);
                finish();
            }
        });
        findViewById(R.id.language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, PreferedActivity.class));
            }
        });
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Puts the bitmap delivered by LoadImageTask on the avatar view.
        empimg.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {
    }
}
