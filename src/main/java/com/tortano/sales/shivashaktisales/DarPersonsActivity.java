/*
 * Asks for a count and, when the text is non-empty, stores it in the "MyPrefs" shared preferences
 * under DarPersonCount, then opens LocationActivity. Empty input only reveals an error label.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class DarPersonsActivity extends BaseActivity {
    Button savedar,candar;
    TextView errortv;
    EditText darpointsev;
    String points;
    TextView darpointstv;
    SharedPreferences sharedpreferences;
    /**
     * The preference key under which the entered count is stored, public so other screens can read
     * it back.
     */
    public static final String DarPersonCount = "DarPersonCount";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dar_persons);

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

        darpointstv = findViewById(R.id.points_tv);

        savedar = findViewById(R.id.btn_save);
        candar = findViewById(R.id.btn_cancel);

        errortv = findViewById(R.id.error_customer);

        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() returns an empty string for an empty field, so the check
                // below comes down to non-empty text. The text is not checked to be numeric.
                points = darpointsev.getText().toString();


                if(points!= null && !points.equalsIgnoreCase("") ){

                    Intent i = new Intent(getApplicationContext(),LocationActivity.class);
                    sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString(DarPersonCount,points);
                    // commit writes synchronously, so the value is saved before LocationActivity
                    // starts and can read it.
                    editor.commit();

                    // This activity is not finished here, so it stays beneath LocationActivity.
                    startActivity(i);

                } else {

                    // The label is only made visible and is never hidden again by this screen.
                    errortv.setVisibility(View.VISIBLE);

                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
