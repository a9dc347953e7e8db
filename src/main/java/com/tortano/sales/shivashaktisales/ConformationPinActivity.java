/*
 * Second step of setting up a PIN: the PIN chosen on the previous screen arrives in the
 * "createdpin" extra, and the user must type it again. When the two match, the PIN and a From
 * marker are saved in the "MyPrefs" preferences and EnterPinActivity is opened. When they differ,
 * an error message is shown and the field is cleared for another try.
 */
package com.tortano.sales.shivashaktisales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;

public class ConformationPinActivity extends Activity {
    SharedPreferences shared;
    String intentpin;
    /**
     * Used both as the intent extra name read here and as the preference key the confirmed PIN is
     * saved under.
     */
    public static final String createdpin="createdpin";
     String pin;
     String pin1,pin2,pin3,pin4;
    TextView errtxt;
    /**
     * Preference key for the marker written on a successful confirmation.
     */
    public static final String From="confirmation";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_conformation_pin);
        errtxt=findViewById(R.id.errortxt);
         // Null when the activity is started without the extra, in which case every entry counts
         // as a mismatch.
         intentpin=getIntent().getStringExtra(createdpin);
        PinEntryEditText pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);

        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                  String pin=str.toString();

                    // For an all-digit PIN, equalsIgnoreCase gives the same result as an exact
                    // comparison.
                    if(intentpin!=null&&intentpin.equalsIgnoreCase(pin)){
                        Intent intent=new Intent(ConformationPinActivity.this,EnterPinActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Log.d("msg","confirmaton screen pin set");
                        shared = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString(createdpin,pin);
                        editor.putString(From,"confiramation");
                        // commit writes the preferences synchronously, so they are already saved
                        // when EnterPinActivity starts.
                        editor.commit();
                        startActivity(intent);
                    }else {
                        pinEntry.setError(true);
                        errtxt.setText("Please Enter Valid PIN");
                        // Clearing the field after a 100 ms delay lets the error state show before
                        // the field empties.
                        pinEntry.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pinEntry.setText(null);

                            }
                        }, 100);
                    }

                }
            });
        }
        }
    }
