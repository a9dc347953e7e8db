/*
 * First step of setting up a PIN: a four-character entry is passed on to ConformationPinActivity
 * in the "createdpin" extra. Nothing is stored here. Any other length shows an error and clears
 * the field.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public class CreatePinActivity extends Activity {
    TextView errtxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_create_pin);
        errtxt=findViewById(R.id.errortxt);
        PinEntryEditText pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);

        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    String pin=str.toString();
                    // Only the length is checked here; the content is compared with a second entry
                    // on the confirmation screen.
                    if(pin.length()==4) {
                        Intent intent = new Intent(CreatePinActivity.this, ConformationPinActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The extra name must match ConformationPinActivity.createdpin, which
                        // reads it.
                        intent.putExtra("createdpin", pin);
                        startActivity(intent);
                    }else {
                        pinEntry.setError(true);
                        errtxt.setText("Please Enter Valid PIN");
                        // The field is cleared one second after the error appears, so the user
                        // sees the message before typing again.
                        pinEntry.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinEntry.setText(null);

                            }
                        }, 1000);
                    }
                }
            });
    }
}
}
