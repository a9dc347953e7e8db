/*
 * Sends a one-time code to the mobile number saved for the employee and checks the typed code
 * against it before opening CreatePinActivity. onCreate reads the employee code and number through
 * Common and, when a number is present, calls getOtpVal. The POST response from getOtpVal stores
 * the code in otp. The PIN listener compares the input with that field, so a code typed before a
 * successful response never matches. The resend link calls getOtpVal again, with otpcount limiting
 * the number of resends.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginOtpActivity extends BaseActivity {

    private static final String TAG = LoginOtpActivity.class.getSimpleName();
    TextView errtxt, enterpintv,forgottv;
    PinEntryEditText pinEntry;
    /**
     * otp stays null until a Success response arrives and is replaced by each later one;
     * recivetype is the receivertype sent with every request.
     */
    String otp,mobileno,ecode,recivetype = "Mobile";
    ProgressDialog pDialog;
    private RequestQueue rQueue;
    /**
     * Counts taps on the resend link: taps one and two request a new code, and the third or any
     * later tap shows the limit alert; the code requested in onCreate is not counted.
     */
    int otpcount =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);
        errtxt = (TextView) findViewById(R.id.errortxt);
        enterpintv = (TextView) findViewById(R.id.enterpin);
        pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        forgottv = (TextView) findViewById(R.id.forgototp);

        ecode= Common.employeeCode(getApplicationContext());
        mobileno = Common.getMobileNo(getApplicationContext());
        forgottv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpcount ++;
                if (otpcount >= 3) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginOtpActivity.this);
                    builder.setMessage("OTP Verification failed multiple times please try again later ..!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // With CLEAR_TOP, if LoginActivity is already in the task, the
                                    // screens above it, this one included, are closed.
                                    Intent intent = new Intent(LoginOtpActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                    AlertDialog alert = builder.create();

                    // The alert is skipped while the activity is finishing, since showing a dialog
                    // on a finishing activity can fail with a window token error.
                    if (!LoginOtpActivity.this.isFinishing()) {
                        alert.show();
                    }


                }else {
                    getOtpVal();
                }
            }
        });


        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // No code is requested without a saved number, though the resend link still calls
        // getOtpVal.
        if (mobileno != null) {
            Log.e("OTP_ACTIVITY==>", mobileno+",1");
            getOtpVal();
            Log.e("OTP_ACTIVITY==>", mobileno+",2");

        }
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {

                    // The code is compared ignoring case, and equalsIgnoreCase returns false
                    // against a null otp, so every entry fails until a code has been received.
                    if (str.toString().equalsIgnoreCase(otp)) {
                        Intent intent = new Intent(LoginOtpActivity.this, CreatePinActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        pinEntry.setError(true);
                        errtxt.setText("Please Enter Valid OTP");
                        // Clearing after 100 ms lets the error state show before the field
                        // empties.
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



    /**
     * Lazily creates a Volley queue owned by this screen, shows the progress dialog and posts the
     * code request. Without a network it clears the PIN and error text and alerts instead. An
     * unexpected exception while building the request is only printed.
     */
    private void getOtpVal() {
        Log.e("OTP_ACTIVITY==>", mobileno+",3");
    try

    {
        if (ConnectionUtils.isNetworkAvailable(LoginOtpActivity.this)) {

            if (rQueue == null) {
                // Create the Volley Request Queue using the internal stack
                rQueue = Volley.newRequestQueue(LoginOtpActivity.this);
            }
            pDialog.setMessage("Please Wait");
            showDialog();
            StringRequest getotpReq = new StringRequest(StringRequest.Method.POST, "https://api.fieldsales.example/Salesapp/pwdResetGenerateOtp",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String otpresp) {
                            hideDialog();
                            try {
                                Log.e("OTP_ACTIVITY==>", mobileno+",4");

                                JSONObject otpjobj = new JSONObject(otpresp);
                                String  mess = otpjobj.getString("Status");
                                // Status must equal "Success" exactly, case included. A failure
                                // status or an unparseable body leaves otp unchanged and clears
                                // the PIN field.
                                if (mess.equals("Success")) {

                                    otp = otpjobj.getString("OTP");//get otp
                                    Log.e("OTP_ACTIVITY==>", mobileno+", 5");

                                }else {
                                    pinEntry.setText("");
                                    Common.getAlertDialog("Failed to generate OTP .Please try again",LoginOtpActivity.this);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pinEntry.setText("");
                                Common.getAlertDialog("Failed to generate OTP .Please try again",LoginOtpActivity.this);
                            }

                            Log.e(TAG, "otp response_2 received");

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialog("Internet connection required", LoginOtpActivity.this);

                }

            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> parameter = new HashMap<>();
                    // The employee code is sent as both userid and ecode, with the saved mobile
                    // number as the receiver details.
                    parameter.put("userid", ecode);
                    parameter.put("receivertype", recivetype);
                    parameter.put("receiverdetails", mobileno);
                    parameter.put("ecode",ecode);

                    Log.i(TAG, "otp req " + parameter.toString());
                    return parameter;

                }

            };
            // A 20000 ms timeout with 0 retries means a slow reply fails once, without Volley
            // sending a second request.
            getotpReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            rQueue.add(getotpReq);

        } else {
            pinEntry.setText("");
            errtxt.setText("");
            Common.getAlertDialog("Internet connection required", LoginOtpActivity.this);
        }
        }catch(Exception e)

    {
        e.printStackTrace();
    }
}
    @Override
    protected void onPause() {
        super.onPause();
        // Clears any typed code whenever the screen leaves the foreground.
        pinEntry.setText("");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue this screen created ends its dispatch threads; rQueue is null if no
        // request was ever made.
        if (rQueue != null) {
            rQueue.stop();
        }
    }
    @Override
    public void onBackPressed() {
        // Back closes only this screen, with no exit prompt.
        finish();
    }

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
