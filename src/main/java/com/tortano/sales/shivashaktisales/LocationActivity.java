/*
 * One step of the DAR entry flow, where the user writes the description of an activity. It reads
 * values saved in "MyPrefs" by earlier steps: category, sub-category, location, times, counts and
 * points. In add mode it fills in a description built from them; in edit mode it shows the
 * description that was saved before. Save writes the text back under a key that depends on the
 * mode and opens either EditDetailDarActivity or AddDarActivity. Cancel, the toolbar arrow and the
 * back key also choose their destination by that mode, which comes from the "darFrom" preference.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;

public class LocationActivity extends BaseActivity {
    String totime;
    String fromtime;
    String time1;
    String time2;
    TextView worklocationtv, descriptiontv;
    EditText worklocationev, descriptionev;
    String workloc, description;
    String workdescription,workdesloc;
    String category,subcategory;
    Button savedar,candar;
    String geo,srname;
    public static final String TAG = "LocationActivity";

    SharedPreferences shared;
    SharedPreferences sharedpreferences;
    String fromvalue;
    String editflagstr;
    String darcustomers,darpersoncount,darpoints;

    /**
     * Keys into the shared "MyPrefs" file that carry DAR values between the screens of the flow;
     * all values are stored and read as strings.
     */
    public static final String DARFrom = "darFrom";
    public static final String DarWorklocation = "DarWorklocation";
    public static final String DarWorkdesclocation = "DarWorkdesclocation";
    public static final String DarWorkDescription = "DarWorkDescription";
    public static final String DarPersonCount = "DarPersonCount";
    public static final String DarPoints = "DarPoints";
    public static final String DarPoints1 = "DarPoints1";
    public static final String darFromtime = "darFromtime";
    public static final String darTotime = "darTotime";
    public static final String editDarWorkDescription = "editDarWorkDescription";
    public static final String editDarWorklocation = "editDarWorklocation";
    public static final String darCategory = "darcategory";
    public static final String darSubCategory = "darSubCategory";
    public static final String darsr = "darsr";

    //For Edit DAR
    String selected_cat;
    String selected_sub_cat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);

        SharedPreferences prefdar = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The default "" means a missing preference gives add mode; only "edit", in any letter
        // case, selects edit mode.
        fromvalue = prefdar.getString(DARFrom, "");
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the arrow reopens the editor, passing the selected category back,
                // and then finishes; in add mode it only finishes.
                if(fromvalue!=null) {
                    if (fromvalue.equalsIgnoreCase("edit")) {
                        Intent sh = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                        sh.putExtra("dar_cat", selected_cat);
                        sh.putExtra("dar_sub_cat", selected_sub_cat);
                        startActivity(sh);
                        finish();
                    } else {
                        finish();
                    }
                }
                }
        });

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Used as the location text in every generated description.
        geo = pref.getString(DarWorklocation, "");
        worklocationtv = (TextView) findViewById(R.id.worklocation_name_tv);
        descriptionev = (EditText) findViewById(R.id.desc_ev);
        descriptiontv = (TextView) findViewById(R.id.desc_name_tv);
        savedar = (Button) findViewById(R.id.btn_save);
        candar = (Button)findViewById(R.id.btn_cancel);

        //**************** Getting value for Sub Category String ***********************
        SharedPreferences prefperson = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        subcategory = prefperson.getString(darSubCategory, "");

        //**************** Getting stored DAR values ***********************
        SharedPreferences prefdarperson = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        category = prefdarperson.getString(darCategory, "");
        srname = prefdarperson.getString(darsr, "");
        workdesloc = prefdarperson.getString(DarWorkdesclocation, "");
        darpersoncount = prefdarperson.getString(DarPersonCount, "");
        darpoints = prefdarperson.getString(DarPoints, "");
        darcustomers= prefdarperson.getString(DarPoints1,"");
        fromtime= prefdarperson.getString(darFromtime,"");
        totime= prefdarperson.getString(darTotime,"");

        Intent intent = getIntent();
        // The sub-category is read only together with "dar_cat", so both values come from the same
        // launch.
        if (intent.hasExtra("dar_cat")) {
            selected_cat = intent.getStringExtra("dar_cat");
            selected_sub_cat = intent.getStringExtra("dar_sub_cat");
        }

        // Edit mode prefills the field with the saved description. It sets both labels at once,
        // because the focus animation is wired only in add mode.
        if (fromvalue.equalsIgnoreCase("edit")) {
            SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String desc = pref1.getString(editDarWorkDescription, "");
            String loc = pref1.getString(editDarWorklocation, "");
            descriptionev.setText(desc);
            worklocationtv.setText("Work Location");
            descriptiontv.setText("Description");
        } else {
            //................ Description Text View Animation Name Displaying above Edit Text View .............
            if (descriptionev.isFocusableInTouchMode()) {
                descriptionev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                            descriptiontv.setAnimation(anim);
                            descriptiontv.setText("Description");
                        }
                    }
                });
            }
            //................ Description Text View Animation Name Displaying above Edit Text View .............

            //**************** Auto Calculating Value for Description String ***********************
            //Check Sub Category is Field Coaching, Field Support or Recruitment

            if (subcategory.trim().equalsIgnoreCase("Field Coaching") || subcategory.trim().equalsIgnoreCase("Field Support")) {
                //-------------to edittext---------------
                descriptionev.setText(category + " for " + srname + " at " + geo + " " + fromtime + ". Covering " + darcustomers + " customers & gained " + darpoints + " points.");
            }
            else if(subcategory.trim().equalsIgnoreCase("Recruitment")) {
                // Example: category "Hiring", location "Town", from time "10:00" and a person
                // count of 3 give "Hiring at Town 10:00 and recruited 3 SRs successfully."
                descriptionev.setText(category + " at " + geo + " " + fromtime +" and recruited "+darpersoncount+" SRs successfully." );
            }

            //**************** Auto Calculating Value for Description String ***********************
            //For any other Sub Category the Description String depends on the Category
            if (!subcategory.trim().equalsIgnoreCase("Field Coaching")&& !subcategory.trim().equalsIgnoreCase("Field Support")&& !subcategory.trim().equalsIgnoreCase("Recruitment")) {
                //******* Auto Calculating Value for Description String if condition not matched***********************
                if(category.trim().equalsIgnoreCase("Office Works")) {
                    descriptionev.setText("Doing " + category + " at " + geo + " " + fromtime +" to complete "+subcategory+" works." );
                }
                else{
                    descriptionev.setText(category + " at " + geo + " " +fromtime+" to "+ totime);
                }
            }
        }

        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field as it stands now, so any changes the user made to the generated
                // text are saved.
                description = descriptionev.getText().toString();
                Log.d("msg", "description  in location " + description);
                Log.d("msg", "workloc  in location " + workloc);

                //..........Check All Fields are Filled or Not or Empty....................

                if (description.trim().equals("")) {

                    Common.getAlertDialog("Please Enter All Fields", LocationActivity.this);

                }
                else {
                   if(fromvalue!=null)
                   {
                       if(fromvalue.equalsIgnoreCase("edit"))
                       {
                        Intent intent = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Edit mode writes editDarWorkDescription and leaves the add-flow key
                        // alone; commit writes synchronously, so the value is stored before the
                        // next screen reads it.
                        editor.putString(editDarWorkDescription, description);    // for work description
                        editor.commit();
                        intent.putExtra("dar_cat", selected_cat);
                        intent.putExtra("dar_sub_cat", selected_sub_cat);
                        startActivity(intent);
                    }
                    else {
                           //............Add DAR Value Description Adding Shared Preference............
                           Intent intent = new Intent(getApplicationContext(), AddDarActivity.class);
                           sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                           SharedPreferences.Editor editor = sharedpreferences.edit();
                           // Add mode stores the text under DarWorkDescription, where
                           // AddDarActivity's flow expects it, and then opens that screen.
                           editor.putString(DarWorkDescription, description);    // for work description
                           editor.commit();
                           startActivity(intent);
                       }
                   }

                }
            }
        });

        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the text without saving it: edit mode goes back to the editor,
                // add mode goes to ToTimeActivity. In both cases this screen then finishes.
                if(fromvalue!=null)
                {
                    if(fromvalue.equalsIgnoreCase("edit"))
                    {
                        Intent intent = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ToTimeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });


    }


    @Override
    public void onBackPressed() {
        // Mirrors the toolbar arrow. The superclass method is not called, so the screen closes
        // only through the finish calls here.
        if(fromvalue!=null)
        {
            if (fromvalue.equalsIgnoreCase("edit")) {
                Intent sh = new Intent(getApplicationContext(), EditDetailDarActivity.class);
                sh.putExtra("dar_cat", selected_cat);
                sh.putExtra("dar_sub_cat", selected_sub_cat);
                startActivity(sh);
                finish();
            } else {
                finish();
            }
        }
    }

}
