/*
 * Shows one work plan entry whose values all come from the MyPrefs shared preferences under the
 * singlewp keys rather than from intent extras, so whatever opens this screen must have written
 * those keys first. Each value defaults to an empty string when its key is missing. The toolbar
 * arrow and the back key both just finish, and onPause dismisses any open dialog.
 */
package com.tortano.sales.shivashaktisales;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class SingleDetailWorkPlanActivity extends BaseActivity {

    /**
     * These are preference key names, not values; the entry shown in onCreate must have been
     * stored under exactly these strings.
     */
    public static final String editwpTransid = "singlewptransid";
    public static final String editwpdate = "singlewpdate";
    public static final String editwpfromtime = "singlewpfromtime";
    public static final String editwptotime = "singlewptotime";
    public static final String editwpcategory = "singlewpcategory";
    public static final String editwpsubcategory = "singlewpsubcategory";
    public static final String editwpdesc = "singlewpdesc";
    public static final String editwplocation = "singlewplocation";
    public static final String editwpeditflag = "singlewpeditflag";


    TextView empnametv,desigtv,transctv,datetv,loctv;
    EditText fromtv,totv,categorty,descrip;

    /**
     * Loaded once in onCreate and never reread, so preference changes made later don't reach a
     * screen that is already open.
     */
    String transid,dateval,fromval,toval,categoryval,subcategoryval,descval,locationval;
    String empname,designation,s,editflag;

    Toolbar toolbar;

    SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail_work_plan);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.myworkplan),toolbar);

        toolbar.setNavigationIcon(R.mipmap.arrowback);

        shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);

        transid = shared.getString(editwpTransid, "");
        dateval = shared.getString(editwpdate, "");
        fromval = shared.getString(editwpfromtime, "");
        toval = shared.getString(editwptotime, "");
        categoryval = shared.getString(editwpcategory, "");
        subcategoryval = shared.getString(editwpsubcategory, "");
        descval = shared.getString(editwpdesc, "");
        locationval = shared.getString(editwplocation, "");
        editflag = shared.getString(editwpeditflag, "");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Name and designation are the team member's, stored with the entry.
        empname = shared.getString("singlewpempname", "");
        // These two keys are written as literals instead of constants like the ones above, so
        // renaming one means changing the code that stores it too.
        designation = shared.getString("singlewpdesignation", "");

        empnametv.setText(empname);
        desigtv.setText(designation);
        transctv.setText(transid);
        loctv.setText(locationval);
        fromtv.setText(fromval);
        totv.setText(toval);
        categorty.setText(categoryval);
        descrip.setText(descval);
        // With empty defaults for all three parts the label becomes " from  to ", so a missing
        // entry still shows the joining words.
        s = dateval+" from "+fromval+" to "+toval;
        datetv.setText(s);

    }

    @Override
    public void onBackPressed() {
            // Finishing without starting another activity returns to whatever screen sits beneath
            // this one in the back stack.
            finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // dialog is not declared in this class, so it comes from BaseActivity; the null check lets
        // this run when no dialog was ever assigned.
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
