/*
 * Collects two required values, points and customers, and stores both in the "MyPrefs" shared
 * preferences before opening LocationActivity. Validation sets the visibility of two error labels,
 * one per field. Saving happens only when both fields hold text.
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

public class DarPointsActivity extends BaseActivity {

    Button savedar,candar;
    TextView errpontstv, errcusttv;
    EditText darpointsev;
    EditText darpoints1ev;
    String points;
    String points1;
    TextView darpointstv, darpoints1ntv;
    SharedPreferences sharedpreferences;
    /**
     * Public preference keys for the two entered values, shared through "MyPrefs" with the other
     * screens that read them.
     */
    public static final String DarPoints = "DarPoints";
    public static final String DarPoints1 = "DarPoints1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dar_points);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.dar_Points), toolbar);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        darpointsev = findViewById(R.id.points_ev);
        darpoints1ev = findViewById(R.id.points1_ev);

        darpointstv = findViewById(R.id.points_tv);
        darpoints1ntv = findViewById(R.id.points1_tv);
        errpontstv = findViewById(R.id.error_points);
        errcusttv = findViewById(R.id.error_customer);


        savedar = findViewById(R.id.btn_save);
        candar = findViewById(R.id.btn_cancel);

        // Checked once during setup. The focus listener is attached only if the field is focusable
        // in touch mode at that moment.
        if(darpoints1ev.isFocusableInTouchMode()) {

            darpoints1ev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On gaining focus, the label above the second field fades in with the text
                    // "Customers". Losing focus changes nothing.
                    if (b) {
                        Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                        darpoints1ntv.setAnimation(animFadeIn);
                        darpoints1ntv.setText("Customers");
                    }

                }
            });
        }

        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });




        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                points = darpointsev.getText().toString();
                points1 = darpoints1ev.getText().toString();


                boolean error = false;

                // Trace: points filled and customers empty shows only the customer error.
                // Customers filled and points empty shows only the points error. Both empty shows
                // both errors. Both filled leaves error false.
                if ((points != null && !points.equalsIgnoreCase("")) ||
                        (points1 != null && !points1.equalsIgnoreCase(""))) {

                    if (points != null && !points.equalsIgnoreCase("")) {

                        if (points1 != null && !points1.equalsIgnoreCase("")) {
                            error = false;
                        } else {
                            error = true;
                            errcusttv.setVisibility(View.VISIBLE);
                            errpontstv.setVisibility(View.GONE);
                        }


                    } else {
                        error = true;
                        errpontstv.setVisibility(View.VISIBLE);
                        errcusttv.setVisibility(View.GONE);
                    }
                } else {
                    error = true;
                    errpontstv.setVisibility(View.VISIBLE);
                    errcusttv.setVisibility(View.VISIBLE);
                }

                // Error labels shown by an earlier failed attempt are not hidden here. Both values
                // are committed synchronously before LocationActivity starts.
                if(!error) {
                    Intent sp = new Intent(getApplicationContext(), LocationActivity.class);
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(DarPoints, points);
                    editor.putString(DarPoints1, points1);
                    editor.commit();
                    startActivity(sp);
                }


            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
