/*
 * Asks for an advance amount twice. It strips the rupee sign from both entries, rejects blank or
 * zero values, and requires both entries to match. A valid amount is committed to "MyPrefs" under
 * adrecvdamt, and SRNameActivity is then opened with the extra from="nor".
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

import com.tortano.sales.shivashaktisales.common.Common;

public class AdvanceRecvdActivity  extends BaseActivity {
    EditText et_depositamoint,et_confirmdepositamoint;
    Button cont;
    /**
     * The rupee sign, stripped from both inputs before they are checked.
     */
    String reupee="\u20B9";
    int minteger = 0;
    TextView errtxt;

    public static final String adrecvdamt = "advancerecvedamt";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_recvd_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.neworder), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_depositamoint = (EditText) findViewById(R.id.et_depositamoint);
        et_depositamoint.setText("");
        et_confirmdepositamoint = (EditText) findViewById(R.id.et_confirmdepositamoint);
        et_confirmdepositamoint.setText("");
        errtxt = (TextView) findViewById(R.id.errortxt);
        cont = (Button) findViewById(R.id.contbtn);

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // replaceAll treats the sign as a plain regex character, so "₹500" becomes "500".
                String amt = et_depositamoint.getText().toString().replaceAll(reupee, "");
                String confirmamt = et_confirmdepositamoint.getText().toString().replaceAll
                        (reupee, "");
                // An empty string or any zero value such as "0", "00" or "0.0" is rejected.
                if (amt == null || amt.isEmpty() || Common.isZeroAmount(amt)||confirmamt == null || confirmamt.isEmpty() || Common.isZeroAmount(confirmamt)) {
                   Common.getAlertDialog("Please Enter Amount.", AdvanceRecvdActivity.this);
                } else if (amt.equalsIgnoreCase(confirmamt)) {

                    Intent i = new Intent(AdvanceRecvdActivity.this, SRNameActivity.class);
                    shared = getApplicationContext().getSharedPreferences("MyPrefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    // Stored before the next screen starts so that screen can read it. commit()
                    // writes synchronously.
                    editor.putString(adrecvdamt, amt);
                    editor.commit();
                    i.putExtra("from", "nor");
                    // This activity is not finished, so going back from SRNameActivity returns
                    // here with the entries still filled in.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                            .FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);

                } else {
                    errtxt.setText("Please Enter Correct Amount");
                }
            }
        });

    }



    @Override
    public void onBackPressed() {
        finish();
    }

}
