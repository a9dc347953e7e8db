/*
 * Collects a customer name and a mobile number for a new order, saves them to the "MyPrefs" shared
 * preferences under the ordercustname and ordermobno keys, then opens AddOrderActivity. When
 * started with extra "from" equal to "back", it fills both fields from those same keys. The
 * toolbar arrow, the cancel button and the system back key all return to SRNameActivity with
 * "from" set to "customer" and finish this screen.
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

public class CustomerNameActivity extends BaseActivity {
    public static final String TAG = "CustomerNameActivity";
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    private static final int PLACE_PICKER_REQUEST = 2;
    TextView mobtv, custtv, errormobtv, errorcusttv;
    EditText mobileev, custnameev;
    Button savedar, candar;
    SharedPreferences shared;
    String mobileno, customername;
    /**
     * Preference keys used both to prefill the fields and to save the accepted input, so each key
     * name must match in both places.
     */
    public static final String ordercustname = "ordercustname";
    public static final String ordermobno = "ordermobno";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_name);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.neworder), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SRNameActivity.class);
                // CLEAR_TOP removes any activities above an existing SRNameActivity in the task
                // instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "customer");
                startActivity(intent);
                finish();
            }
        });

        custnameev = (EditText) findViewById(R.id.work_loc_ev);
        custtv = (TextView) findViewById(R.id.worklocation_name_tv);
        mobileev = (EditText) findViewById(R.id.desc_ev);
        mobtv = (TextView) findViewById(R.id.desc_name_tv);
        savedar = (Button) findViewById(R.id.btn_save);
        candar = (Button) findViewById(R.id.btn_cancel);
        errormobtv = (TextView) findViewById(R.id.error_mobile);
        errorcusttv = (TextView) findViewById(R.id.error_customer);
        // Prefill happens only when the caller sets "from" to "back".
        if (getIntent().getStringExtra("from").equalsIgnoreCase("back")) {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String custname = prefs.getString(ordercustname, "");
            String mobno = prefs.getString(ordermobno, "");
            // Only a single-space value is skipped here, so the "" default for a missing key still
            // passes and sets empty text.
            if (custname != null && !custname.equalsIgnoreCase(" ")) {
                custnameev.setText(custname);
            }
            if (mobno != null && !mobno.equalsIgnoreCase(" ")) {
                mobileev.setText(mobno);
            }
        }
        // When the mobile field gains focus, its label fades in with the sample animation and its
        // text is set to "Mobile No".
        if (mobileev.isFocusableInTouchMode()) {
            mobileev.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                        mobtv.setAnimation(animationFadeIn);
                        mobtv.setText("Mobile No");
                    }
                }
            });


        }

        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false unless both fields pass, so nothing is saved or started after a
                // failed check.
                boolean validate = false;
                customername = custnameev.getText().toString();
                mobileno = mobileev.getText().toString();
                // Because && binds tighter than ||, this reads as "mobile has exactly 10
                // characters, or name is non-empty". If both fail, both error labels are shown.
                // The text is not trimmed, so a name of only spaces counts as non-empty.
                if ((mobileno != null) && (!mobileno.equalsIgnoreCase("")) && (mobileno.length() == 10) || (customername != null) && (!customername.equalsIgnoreCase(""))) {
                    // Example: mobile "98765" with name "Ravi" passes the outer test through the
                    // name but fails here, so only the mobile error shows.
                    if ((mobileno != null) && (!mobileno.equalsIgnoreCase("")) && (mobileno.length() == 10)) {

                        if ((customername != null) && (!customername.equalsIgnoreCase(""))) {
                            validate = true;
                        } else {

                            // Example: a 10-character mobile with an empty name reaches this
                            // branch, which shows only the customer error and hides any earlier
                            // mobile error.
                            errorcusttv.setVisibility(View.VISIBLE);
                            errormobtv.setVisibility(View.GONE);
                        }
                    } else {
                        errormobtv.setVisibility(View.VISIBLE);
                        errorcusttv.setVisibility(View.GONE);

                    }

                } else {
                    errormobtv.setVisibility(View.VISIBLE);
                    errorcusttv.setVisibility(View.VISIBLE);

                }
                if (validate) {
                    Intent in = new Intent(getApplicationContext(), AddOrderActivity.class);
                    shared = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(ordercustname, customername);
                    editor.putString(ordermobno, mobileno);
                    // commit writes synchronously, so both values are stored before
                    // AddOrderActivity starts.
                    editor.commit();
                    // This screen is not finished here, so it stays on the back stack behind
                    // AddOrderActivity.
                    startActivity(in);
                }

            }
        });

        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SRNameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "customer");
                startActivity(intent);
                finish();
            }
        });


    }


    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour so back leads to SRNameActivity with the same flags
        // and extra as the toolbar and cancel paths.
        Intent intent = new Intent(getApplicationContext(), SRNameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "customer");
        startActivity(intent);
        finish();
    }
}
