/*
 * Takes a deposit amount entered twice, strips the rupee sign, rejects empty or zero values, and
 * requires both entries to match exactly. A matching amount is saved in the "MyPrefs" shared
 * preferences under the bankdepostamt key, and then AddBankDepositActivity is opened. The amount
 * reaches that screen only through the preference, not as an intent extra.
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

public class BankAccountDepositActivity extends BaseActivity {

    /**
     * This is the rupee sign, U+20B9. replaceAll treats it as a regex, and it matches as a literal
     * character.
     */
    String reupee = "\u20B9";
    TextView errtxt;
    int minteger = 0;
    /**
     * The key is public so other classes can read the stored amount.
     */
    public static final String bankdepostamt = "bankdepostamt";
    EditText et_depositamoint, et_confirmdepositamoint;
    Button cont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_deposit_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.deposit_amt), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        et_depositamoint = (EditText) findViewById(R.id.et_depositamoint);
        // Both fields start empty, so the first tap on continue without typing triggers the
        // enter-amount alert.
        et_depositamoint.setText("");
        et_confirmdepositamoint = (EditText) findViewById(R.id.et_confirmdepositamoint);
        et_confirmdepositamoint.setText("");
        errtxt = (TextView) findViewById(R.id.errortxt);
        cont = (Button) findViewById(R.id.contbtn);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String deposit = et_depositamoint.getText().toString().replaceAll(reupee, "");
                String confirmdeposit = et_confirmdepositamoint.getText().toString().replaceAll(reupee, "");

                // An empty string or any zero value such as "0", "00" or "0.0" is rejected.
                if (deposit == null || deposit.isEmpty() || Common.isZeroAmount(deposit) || confirmdeposit == null || confirmdeposit.isEmpty() || Common.isZeroAmount(confirmdeposit)) {
                    Common.getAlertDialog("Please Enter Amount.", BankAccountDepositActivity.this);
                } else {
                    // The comparison is between strings, so "100" and "100.0" count as different
                    // amounts and show the error text.
                    if (deposit.equalsIgnoreCase(confirmdeposit)) {
                        final Intent intent4 = new Intent(BankAccountDepositActivity.this, AddBankDepositActivity.class);
                        shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString(bankdepostamt, deposit);
                        // commit writes the value synchronously, so it is stored before the next
                        // screen starts.
                        editor.commit();
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent4);
                    } else {
                        errtxt.setText("Please Enter Correct Amount");
                    }
                }


            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and stores nothing.
        finish();
    }

}
