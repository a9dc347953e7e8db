/*
 * Takes the work-plan description as the last text step and stores it in the shared "MyPrefs"
 * preferences before opening AddWorkPlanActivity. onCreate wires the toolbar arrow, the cancel
 * button and the back key to WorkToTimeActivity, and wires the save button to validation and
 * storage. The label over the description field is set to "Description" with an animation when the
 * field gains focus.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;

public class WorkLocationActivity extends BaseActivity {

    EditText descriptionev;
    TextView worklocationtv, descriptiontv,datetv;

    Button savedar, candar;
    String description;
    /**
     * Key that save writes in "MyPrefs", the same preferences file the category and time screens
     * read.
     */
    public static final String workplanDesc = "workplandescription";
    SharedPreferences sharedpreferences;
    EditText selectdateev,worklocationev;
    String selecteddate,workloc,inputdate;
    private int mYear, mMonth, mDay,mHour,mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_location);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.workplanactivity), toolbar);
        // The toolbar arrow finishes this screen after starting WorkToTimeActivity, as the back
        // key does.
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WorkToTimeActivity.class);
                startActivity(intent);
                finish();

            }
        });

        descriptionev = findViewById(R.id.desc_ev);
        descriptiontv = findViewById(R.id.desc_name_tv);

        savedar = findViewById(R.id.btn_save);
        candar = findViewById(R.id.btn_cancel);

        // The focus listener is attached only when the field is focusable in touch mode.
        if (descriptionev.isFocusableInTouchMode()) {
            descriptionev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // b is true on gaining focus; losing focus leaves the label as it was set.
                    if (b) {
                        Animation animationFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                        descriptiontv.setAnimation(animationFadeOut);
                        descriptiontv.setText("Description");
                    }
                }
            });
        }
        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                description = descriptionev.getText().toString();
                // Input of only whitespace counts as empty: "  " trims to "" and raises the alert,
                // but valid text is stored untrimmed.
                if (!description.trim().equals("")){
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(workplanDesc, description);
                    // commit writes synchronously, so the value is stored before the next screen
                    // starts.
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), AddWorkPlanActivity.class);
                    // This screen is not finished, so it stays on the back stack below
                    // AddWorkPlanActivity.
                    startActivity(intent);
                }else {
                    Common.getAlertDialog("Please Enter Description", WorkLocationActivity.this);
                }

            }
        });

        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WorkToTimeActivity.class);
                // Cancel does not call finish; with CLEAR_TOP, this screen is closed only when
                // WorkToTimeActivity is already below it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(),WorkToTimeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
