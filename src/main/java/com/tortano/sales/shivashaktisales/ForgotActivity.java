/*
 * Starts password recovery by asking for an employee code and checking it with the server. The
 * continue button rejects a blank code, checks connectivity, then sendDataToServer posts a JSON
 * body from a new thread while a progress dialog is shown. Results reach the screen through
 * handler. A reply whose Ecode is "0" clears the field and shows an alert. Any other reply fills
 * four fields that moveMobileActivity passes on to MobileVerificationActivity. Back, cancel and
 * the toolbar arrow all lead to LoginActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends BaseActivity {
    TextView ecodetxtv;
    EditText ecodeedtct;
    Button conti, cancel;
    /**
     * Filled on the worker thread from a successful reply and read later inside
     * moveMobileActivity's posted runnable; they stay null until a reply with an Ecode other than
     * "0" arrives.
     */
    String ecoderes, mobilno, email, empname;
    /**
     * Holds the latest progress dialog so onDestroy can dismiss it; each press of continue
     * replaces it with a new one.
     */
    private CustomProgressDialog loadDialog;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.forheadingstr), toolbar);
        // The default up arrow is off; the custom icon and listener below send the arrow to
        // LoginActivity and finish this screen instead of going up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
        InitUI();
    }

    private void InitUI() {
        ecodetxtv = findViewById(R.id.ecode_tv);
        ecodeedtct = findViewById(R.id.ecode_ev);
        conti = findViewById(R.id.btn_save);
        cancel = findViewById(R.id.btn_cancel);
        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyEcode();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotActivity.this, LoginActivity.class);
                // Unlike the toolbar arrow and back, this path does not call finish() on this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The floating label helper is attached only when the field can take focus by touch;
        // "Ecode" is the label text passed to it.
        if (ecodeedtct.isFocusableInTouchMode()) {
            String employeecode = "Ecode";
            Common.floatLabelRemains(ecodeedtct, ecodetxtv, employeecode, getApplicationContext());
        }
    }


    private void verifyEcode() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is closed before any check, so it is hidden whether the code is rejected or
        // sent.
        inputManager.hideSoftInputFromWindow(ecodeedtct.getWindowToken(), 0);
        // Trimming makes a code of only spaces count as empty; the field is then cleared so the
        // spaces disappear. A code of " 123 " is sent as "123".
        if (ecodeedtct.getText().toString().trim().equals("")) {
            Common.getAlertDialog("Ecode should not be empty", ForgotActivity.this);
            ecodeedtct.setText("");
        } else {
            try {
                boolean b = ConnectionUtils.isNetworkAvailable(ForgotActivity.this);
                if (b) {
                    sendDataToServer(ecodeedtct.getText().toString().trim());
                } else {
                    Common.getAlertDialoginternet(ForgotActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendDataToServer(final String ecode) {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(ForgotActivity.this);
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            // The server call blocks, so it runs on a new thread; every UI change below is posted
            // through handler.
            new Thread(new Runnable() {
                public void run() {
                    Log.d("msg", "ecode  in profile " + ecode);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userid", ecode);
                        // Only userid carries a value; the device and mobile fields are sent as
                        // empty strings.
                        object.put("deviceimei", "");
                        object.put("mobilenumber", "");
                        object.put("devicemodel", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Waits for the server's answer; a null result is handled as a failed call.
                    String forgotResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.fieldsales.example/Salesapp/pwdResetVarification", object.toString(), ForgotActivity.this);
                    // On null the dialog closes and an error alert is posted; the non-null branch
                    // below is then skipped.
                    if (forgotResponse == null) {

                        dialog.dismiss();

                        Log.d("msg", "forgotResponse  in null " + forgotResponse);
                        handler.post(new Runnable() {
                            public void run() {
                                Common.getAlertDialogeithimg(ForgotActivity.this);
                            }
                        });

                    }

                    if (forgotResponse != null) {
                        dialog.dismiss();
                        try {
                            // A reply that is not JSON, or lacks one of the keys read below, ends
                            // in the catch, which shows the generic error alert.
                            JSONObject jsonObject = new JSONObject(forgotResponse);
                            String responseEcode = jsonObject.getString("Ecode");
                            // The server marks an unknown code by returning "0" in Ecode; any
                            // other value is taken as a matched employee.
                            if (responseEcode.equals("0")) {
                                handler.post(new Runnable() {
                                    public void run() {
                                        ecodeedtct.setText("");
                                        Common.getAlertDialog("Invalid Ecode. Please try again", ForgotActivity.this);
                                    }
                                });

                            } else {

                                // Each read can throw if its key is missing, which sends control
                                // to the catch with no screen change; fields assigned before the
                                // failing key keep their new values.
                                ecoderes = jsonObject.getString("Ecode");
                                mobilno = jsonObject.getString("MobileNumber");
                                email = jsonObject.getString("EmailId");
                                empname = jsonObject.getString("EmpName");
                                // Called on the worker thread, but it only posts, so the Intent is
                                // built on the handler's turn from these fields.
                                moveMobileActivity();

                            }


                            Log.d("msg", "profileResponse " + responseEcode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.post(new Runnable() {
                                public void run() {
                                    Common.getAlertDialogeithimg(ForgotActivity.this);
                                }
                            });
                        }
                    }

                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The employee details travel as extras named EmpCode, EmpMobile, EmpMail and EmpName; this
     * activity is not finished here.
     */
    private void moveMobileActivity() {
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(ForgotActivity.this, MobileVerificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", ecoderes);
                intent.putExtra("EmpMobile", mobilno);
                intent.putExtra("EmpMail", email);
                intent.putExtra("EmpName", empname);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back always opens LoginActivity and finishes this screen instead of returning to
        // whatever came before it.
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; false lets the selection go on to other handlers.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving its window if the worker thread
        // is still waiting.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
