/*
 * Shows one daily activity report entry for a team member, with every value taken from intent
 * extras except the member's image, which comes from the MyPrefs preference that
 * SingleMemberActivity stores under the same key string. Both the toolbar arrow and the back key
 * return to SingleDarActivity with the member's name, designation, code and image, so that list
 * opens for the same member, then finish this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class SingleDetailDarActivity extends BaseActivity {

    /**
     * Must hold the same string as SingleMemberActivity.SingleEmppic, because that screen writes
     * the image value under it and this one only reads it.
     */
    public static final String SingleEmppic = "singleemppic";

    TextView empnametv,desigtv,transctv,datetv,loctv;
    EditText fromtv,totv,categorty,descrip;

    /**
     * Kept as fields because both back paths need them after onCreate returns, to hand the member
     * back to SingleDarActivity.
     */
    String employeename,empdesignation,empcode,pic;

    String transcid,date,dateval,fromtime,totime,activity,desc,location,editflagval;

    String empname,designation;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail_dar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.dar),toolbar);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, no NEW_TASK or CLEAR_TOP flags are added to this intent.
                Intent i = new Intent(getApplicationContext(), SingleDarActivity.class);
                i.putExtra("EmpName", employeename);
                i.putExtra("EmpDesignation", empdesignation);
                i.putExtra("EmpCode", empcode);
                i.putExtra("EmpImage", pic);
                startActivity(i);
                finish();
            }
        });

        empnametv = (TextView)findViewById(R.id.edit_emp_name);
        desigtv = (TextView)findViewById(R.id.edit_emp_design);
        transctv = (TextView)findViewById(R.id.edit_transid);
        datetv = (TextView)findViewById(R.id.edit_emp_date);
        loctv = (TextView)findViewById(R.id.edit_workingstatus);
        fromtv = (EditText)findViewById(R.id.edit_from_time);
        totv = (EditText)findViewById(R.id.edit_to_time);
        categorty = (EditText)findViewById(R.id.edit_emp_activity);
        descrip = (EditText)findViewById(R.id.edit_emp_desc);

        Intent i = getIntent();
        transcid = i.getStringExtra("TransId");
        date = i.getStringExtra("Date");
        dateval = i.getStringExtra("Date");
        fromtime = i.getStringExtra("FromTime");
        totime = i.getStringExtra("ToTime");
        activity = i.getStringExtra("Activity");
        desc = i.getStringExtra("Desc");
        location = i.getStringExtra("Location");
        editflagval = i.getStringExtra("EditFlag");

        employeename = i.getStringExtra("EmpName");
        empdesignation = i.getStringExtra("EmpDesignation");
        empcode = i.getStringExtra("EmpCode");
        Log.d("msg","editflagval"+editflagval);

        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Falls back to an empty string when the key is absent, for example when
        // SingleMemberActivity was given a null image extra, which removes the key rather than
        // storing a value.
        pic = shared.getString(SingleEmppic, "");

        empnametv.setText(employeename);
        desigtv.setText(empdesignation);
        transctv.setText(transcid);
        loctv.setText(location);
        fromtv.setText(fromtime);
        totv.setText(totime);
        categorty.setText(activity);
        descrip.setText(desc);
        // The raw Date value is replaced by a combined label: with Date "D", FromTime "10:00" and
        // ToTime "11:30" it reads "D from 10:00 to 11:30", and a missing extra shows as the text
        // null.
        date = date+" from "+fromtime+" to "+totime;
        datetv.setText(date);

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(),SingleDarActivity.class);
        // CLEAR_TOP closes any screens above an existing SingleDarActivity in the task instead of
        // stacking another copy; finish then removes this screen either way.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EmpName", employeename);
        i.putExtra("EmpDesignation", empdesignation);
        i.putExtra("EmpCode", empcode);
        i.putExtra("EmpImage", pic);
        startActivity(i);
        finish();
    }
}
