/*
 * Collects the inputs for an earnings calculation and passes them to ECalculatorActivity as intent
 * extras. The inputs are documentation month, personal and group PMD, DA days, points, petrol
 * approval and rate, stock return, transport cost and a state. onCreate binds the views and
 * attaches text watchers. These keep each total-points field equal to the sum of its two point
 * fields and reject day counts above 31. onCreate then requests the state list, and the response
 * fills parallel name and code arrays that showDropdown turns into the state spinner; picking a
 * state stores its code in statevalue. Pressing calculate re-reads every field and launches the
 * calculator only once all of them, the allowance choice and the state code are non-empty.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves two modes chosen by the From extra; the mode changes only the toolbar title
 * here and is forwarded unchanged to the calculator.
 */
public class ECGLActivity extends BaseActivity {
    /**
     * Label views that sit above each input; the watchers animate them and set their text whenever
     * the matching field changes.
     */
    TextView dmtv, petrolpricetv, stocktv, transtv, pmdtv, dadaystv, ggromintv, growmintv, gfpptv, fpptv, gpmdtv, gtotpointstv, totpointstv, saldaystv, errpmdtv, errdatv;
    EditText dmev, petrolpriceev, stockev, transev, pmdev, dadaysev, ggrominev, growminev, gfppev, fppev, gpmdev, gtotpointsev, totpointsev, saldaysev;
    Button cancel, calculate;
    private int mYear, mMonth, mDay;
    /**
     * Choices for the petrol allowance spinner; the picked text is stored as-is in allowanceval
     * and sent as sPetrolApproval.
     */
    String[] allowancelist = {"YES", "NO"};
    MaterialBetterSpinner materialDesignSpinner1, materialDesignSpinner2;
    /**
     * Shared string state: the watchers and the calculate handler write these and checkValues
     * reads them. statevalue holds the selected state's code, not its name. allowanceval stays
     * null until the allowance spinner is used, and a null value blocks calculation.
     */
    String allowanceval, statevalue, from, dojdate, inputdate, dmval, ptotal, gtotal, ppmd, gpmd, ggrowmin, gfpp, pgrowmin, pfpp, petrolprice, stockreturn, transcost, dadays;
    private ProgressDialog pDialog;
    /**
     * Parallel arrays built from the state response. stateArr[i] is the name shown in the spinner
     * and codeArr[i] is the code sent for it, so both must be filled in the same loop order.
     */
    String[] stateArr, codeArr;
    private static final String TAG = ECGLActivity.class.getSimpleName();
    private int mHour, mMinute;
    /**
     * Last chosen date as day-month-year with unpadded numbers; dateList reads it back so the
     * picker reopens on that date.
     */
    String dardate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecgl);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-cancelable progress dialog shown while the state list loads; showDialog and
        // hideDialog are its only show and dismiss points apart from onDestroy.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        Intent intent = getIntent();
        // From is supplied by the launching screen and later copied into the calculator intent, so
        // both screens see the same mode.
        from = intent.getStringExtra("From");
        // A From value of gc, in any letter case, picks the ecgc title; every other value gets the
        // ecgl title.
        if (from.equalsIgnoreCase("gc")) {
            super.setActionBar(getResources().getString(R.string.ecgc), toolbar);
        } else {
            super.setActionBar(getResources().getString(R.string.ecgl), toolbar);
        }

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar back arrow starts EarningsActivity and finishes this screen, the same as
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchIntent = new Intent(getApplicationContext(), EarningsActivity.class);
                startActivity(searchIntent);
                ECGLActivity.this.finish();
            }
        });


        //defining views
        dmtv = (TextView) findViewById(R.id.doc_mon_tv);
        petrolpricetv = (TextView) findViewById(R.id.petrolprice_tv);
        stocktv = (TextView) findViewById(R.id.stockretrun_tv);
        transtv = (TextView) findViewById(R.id.transportccst_tv);
        gpmdtv = (TextView) findViewById(R.id.pmdgp_tv);
        pmdtv = (TextView) findViewById(R.id.pmdpers_tv);
        dadaystv = (TextView) findViewById(R.id.dadaysgl_tv);
        ggromintv = (TextView) findViewById(R.id.gpgroup_tv);
        growmintv = (TextView) findViewById(R.id.gppersonal_tv);
        gfpptv = (TextView) findViewById(R.id.fpgroup_tv);
        fpptv = (TextView) findViewById(R.id.fppersonal_tv);
        gtotpointstv = (TextView) findViewById(R.id.tpgroup_tv);
        totpointstv = (TextView) findViewById(R.id.tppersonal_tv);
        saldaystv = (TextView) findViewById(R.id.dadaysgl_tv);
        // Error labels under the personal PMD and DA day fields; only their watchers write them.
        errpmdtv = (TextView) findViewById(R.id.errorpmddays_tv);
        errdatv = (TextView) findViewById(R.id.errorsaldays_tv);


        dmev = (EditText) findViewById(R.id.doc_mon_ev);
        petrolpriceev = (EditText) findViewById(R.id.petrolprice_ev);
        stockev = (EditText) findViewById(R.id.stockretrun_ev);
        transev = (EditText) findViewById(R.id.transportccst_ev);
        gpmdev = (EditText) findViewById(R.id.pmdgp_ev);
        pmdev = (EditText) findViewById(R.id.pmdpers_ev);
        ggrominev = (EditText) findViewById(R.id.gpgroup_ev);
        growminev = (EditText) findViewById(R.id.gppersonal_ev);
        dadaysev = (EditText) findViewById(R.id.dadaysgl_ev);
        gfppev = (EditText) findViewById(R.id.fpgroup_ev);
        fppev = (EditText) findViewById(R.id.fppersonal_ev);
        gtotpointsev = (EditText) findViewById(R.id.tpgroup_ev);
        totpointsev = (EditText) findViewById(R.id.tppersonal_ev);
        saldaysev = (EditText) findViewById(R.id.dadaysgl_ev);

        cancel = (Button) findViewById(R.id.btn_cancel);
        calculate = (Button) findViewById(R.id.btn_save);

        // Today's date as a two-digit day, English short month name and four-digit year. It is
        // captured once when the screen is created and sent as sDOJ.
        Date dt = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        dojdate = df.format(dt);

        // The floating label helper is attached only to fields that accept touch focus.
        if (gpmdev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(gpmdev, gpmdtv, "Group", getApplicationContext());
        }

        // Group total = group points + group fpp. This watcher and the next both recompute it, so
        // editing either field keeps the total current; for example, 120 and 30 give 150. If
        // either field is empty the total is cleared, which also makes calculate fail its totals
        // check.
        ggrominev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read from the views rather than from the Editable, because the
                // sum needs the other field's current text too.
                ggrowmin = ggrominev.getText().toString();
                gfpp = gfppev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                ggromintv.setAnimation(animation);
                ggromintv.setText("Group");
                if (gfpp != null && ggrowmin != null && !gfpp.equalsIgnoreCase("") && (!ggrowmin.equalsIgnoreCase(""))) {
                    int values = Integer.parseInt(ggrowmin) + Integer.parseInt(gfpp);
                    gtotal = String.valueOf(values);
                    gtotpointstv.setAnimation(animation);
                    gtotpointstv.setText("Group");
                    gtotpointsev.setText(gtotal);
                } else {
                    gtotpointsev.setText("");
                }

            }
        });

        // Same sum and clearing rule as the watcher above, triggered from the group fpp side.
        gfppev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ggrowmin = ggrominev.getText().toString();
                gfpp = gfppev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                gfpptv.setAnimation(animation);
                gfpptv.setText("Group");
                if (gfpp != null && ggrowmin != null && !gfpp.equalsIgnoreCase("") && (!ggrowmin.equalsIgnoreCase(""))) {
                    int values = Integer.parseInt(ggrowmin) + Integer.parseInt(gfpp);
                    gtotal = String.valueOf(values);
                    gtotpointstv.setAnimation(animation);
                    gtotpointstv.setText("Group");
                    gtotpointsev.setText(gtotal);
                } else {
                    gtotpointsev.setText("");
                }

            }
        });

        // Personal total = personal points + personal fpp, written into totpointsev; for example,
        // 40 and 15 give 55. The total is cleared whenever either field is empty.
        growminev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pgrowmin = growminev.getText().toString();
                pfpp = fppev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                growmintv.setAnimation(animation);
                growmintv.setText("Personal");
                if (pgrowmin != null && pfpp != null && !pgrowmin.equalsIgnoreCase("") && (!pfpp.equalsIgnoreCase(""))) {
                    int values = Integer.parseInt(pgrowmin) + Integer.parseInt(pfpp);
                    ptotal = String.valueOf(values);
                    totpointstv.setAnimation(animation);
                    totpointstv.setText("Personal");
                    totpointsev.setText(ptotal);
                } else {
                    totpointsev.setText("");
                }

            }
        });

        // Same as the personal watcher above, triggered from the personal fpp side; ptotal is
        // overwritten by whichever watcher ran last.
        fppev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                pgrowmin = growminev.getText().toString();
                pfpp = fppev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                fpptv.setAnimation(animation);
                fpptv.setText("Personal");
                if (pgrowmin != null && pfpp != null && !pgrowmin.equalsIgnoreCase("") && (!pfpp.equalsIgnoreCase(""))) {
                    int values = Integer.parseInt(pgrowmin) + Integer.parseInt(pfpp);
                    ptotal = String.valueOf(values);
                    totpointstv.setAnimation(animation);
                    totpointstv.setText("Personal");
                    totpointsev.setText(ptotal);
                } else {
                    totpointsev.setText("");
                }
            }
        });

        // Petrol price, stock return and transport cost have no watchers of their own; they are
        // read only when calculate is pressed.
        if (petrolpriceev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(petrolpriceev, petrolpricetv, "Petrol Price/Ltr", getApplicationContext());
        }
        if (stockev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(stockev, stocktv, "Stock Return %", getApplicationContext());
        }
        if (transev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(transev, transtv, "Transport Cost", getApplicationContext());
        }

        // Rejects personal PMD values above 31 by showing the message and clearing the field.
        // Clearing fires this watcher again with empty text, which takes the empty branch and
        // leaves the message visible until a valid value is typed.
        pmdev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int pmddays;
                String pmddayss = pmdev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                pmdtv.setAnimation(animation);
                pmdtv.setText("Personal");
                // Empty input does nothing, so deleting digits neither sets nor clears the error.
                if (pmddayss == null || pmddayss.equalsIgnoreCase("")) {
                } else {
                    pmddays = Integer.parseInt(pmddayss);
                    // 31 itself is accepted; 32 and above are rejected.
                    if (pmddays > 31) {
                        errpmdtv.setText("Please Enter Valid Personal PMD Days");
                        pmdev.setText("");
                    } else {
                        errpmdtv.setText("");
                    }
                }
            }
        });

        // DA days use the same 31-day ceiling with errdatv for the message. dadays keeps the last
        // text seen, which after a rejection is the cleared empty string.
        dadaysev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int dadaysinte;
                dadays = dadaysev.getText().toString();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                dadaystv.setAnimation(animation);
                dadaystv.setText("DA Days");
                if (dadays == null || dadays.equalsIgnoreCase("")) {
                } else {
                    dadaysinte = Integer.parseInt(dadays);
                    if (dadaysinte > 31) {
                        errdatv.setText("Please Enter Valid DA Days");
                        dadaysev.setText("");
                    } else {
                        errdatv.setText("");
                    }
                }

            }
        });

        // The documentation month is picked from a date dialog rather than typed; after a pick,
        // the label reads DocumentationMonth.
        dmev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateList(dmev, dmtv, "DocumentationMonth");
            }
        });

        // Every field is re-read at click time, so the values checked are the ones on screen
        // rather than ones cached by the watchers. The values are then checked in pairs, and the
        // first missing or empty pair shows the single "Please Enter All Fields" alert and stops.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dmval = dmev.getText().toString();
                saldaysev.getText().toString();
                ppmd = pmdev.getText().toString();
                gpmd = gpmdev.getText().toString();
                pgrowmin = growminev.getText().toString();
                ggrowmin = ggrominev.getText().toString();
                dadays = dadaysev.getText().toString();
                pfpp = fppev.getText().toString();
                gfpp = gfppev.getText().toString();
                ptotal = totpointsev.getText().toString();
                gtotal = gtotpointsev.getText().toString();
                petrolprice = petrolpriceev.getText().toString();
                stockreturn = stockev.getText().toString();
                transcost = transev.getText().toString();


                // Check order: month and personal PMD, group PMD and DA days, points, fpp, totals,
                // allowance and petrol price, stock and transport, then state. checkValues runs
                // only when every check passes.
                if (dmval == null || ppmd == null || dmval.equalsIgnoreCase("") || ppmd.equalsIgnoreCase("")) {
                    errorAlert();
                } else {
                    if (gpmd == null || dadays == null || gpmd.equalsIgnoreCase("") || dadays.equalsIgnoreCase("")) {
                        errorAlert();
                    } else {
                        if (pgrowmin == null || ggrowmin == null || pgrowmin.equalsIgnoreCase("") || ggrowmin.equalsIgnoreCase("")) {
                            errorAlert();
                        } else {
                            if (pfpp == null || gfpp == null || pfpp.equalsIgnoreCase("") || gfpp.equalsIgnoreCase("")) {
                                errorAlert();
                            } else {
                                if (ptotal == null || gtotal == null || ptotal.equalsIgnoreCase("") || gtotal.equalsIgnoreCase("")) {
                                    errorAlert();
                                } else {
                                    // allowanceval comes from a spinner, not from the text fields
                                    // read above, so it is null until an allowance has been
                                    // picked.
                                    if (allowanceval == null || petrolprice == null || allowanceval.equalsIgnoreCase("") || petrolprice.equalsIgnoreCase("")) {
                                        errorAlert();
                                    } else {
                                        if (stockreturn == null || transcost == null || stockreturn.equalsIgnoreCase("") || transcost.equalsIgnoreCase("")) {
                                            errorAlert();
                                        } else {
                                            // statevalue is set only when a state is picked, which
                                            // requires the state list to have loaded.
                                            if (statevalue == null || statevalue.equalsIgnoreCase("")) {
                                                errorAlert();
                                            } else {
                                                checkValues();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });


        // The allowance spinner offers YES and NO; its watcher copies the choice into allowanceval
        // on every change.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, allowancelist);
        materialDesignSpinner1 = (MaterialBetterSpinner)
                findViewById(R.id.android_material_design_spinner11);
        materialDesignSpinner1.setAdapter(adapter1);

        materialDesignSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The spinner text is stored as chosen, so the calculator receives the literal
                // label that was picked.
                allowanceval = materialDesignSpinner1.getText().toString();
                Log.d("allowanceval", allowanceval);
            }
        });

        // Cancel opens EarningsActivity with CLEAR_TOP and NEW_TASK but does not call finish
        // itself, unlike the back arrow and the back key.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calceranings = new Intent(getApplicationContext(), EarningsActivity.class);
                calceranings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(calceranings);
            }
        });

        // Called last, so every view and listener is bound before the state list request goes out.
        dropdownDetails();


    }

    /**
     * One generic alert serves every failed field check, so it does not say which field is
     * missing.
     */
    private void errorAlert() {
        Common.getAlertDialog("Please Enter All Fields", this);
    }

    /**
     * Packs the validated values into extras for ECalculatorActivity. Keys this form does not
     * collect are sent as fixed values: qualification is empty, and teak points, bulk points and
     * group DA days are 0. The calculator receives the state code rather than the name, and the
     * totals as they are displayed.
     */
    private void checkValues() {
        Intent intent = new Intent(getApplicationContext(), ECalculatorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("From", from);
        intent.putExtra("sDOJ", dojdate);
        intent.putExtra("sStateCode", statevalue);
        intent.putExtra("sDocMOnth", dmval);
        intent.putExtra("sQualification", "");
        intent.putExtra("sPMD", ppmd);
        intent.putExtra("sDADays", dadays);
        intent.putExtra("sPerGrominPts", pgrowmin);
        intent.putExtra("sPerTeakPts", "0");
        intent.putExtra("sPerBulkPts", "0");
        intent.putExtra("sPerFppPts", pfpp);
        intent.putExtra("sPerTotPts", ptotal);
        intent.putExtra("sGrpPMD", gpmd);
        intent.putExtra("sGrpDADays", "0");
        intent.putExtra("sGrpGrominPts", ggrowmin);
        intent.putExtra("sGrpTeakPts", "0");
        intent.putExtra("sGrpBulkPts", "0");
        intent.putExtra("sGrpFppPts", gfpp);
        intent.putExtra("sGrpTotPts", gtotal);
        intent.putExtra("sPetrolApproval", allowanceval);
        intent.putExtra("sPetrolRate", petrolprice);
        intent.putExtra("stkReturnPerc", stockreturn);
        intent.putExtra("sTransportCost", transcost);
        startActivity(intent);
    }

    /**
     * Sends the state request only when ConnectionUtils reports a network; otherwise it shows the
     * no-internet alert. Any exception is only logged, and the state spinner stays empty.
     */
    private void dropdownDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(ECGLActivity.this)) {
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(ECGLActivity.this);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendingDataServer() {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(ECGLActivity.this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {

                    String ecode = Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile " + ecode);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("userId", ecode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    final String statesResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.company.example/Salesapp/getStateMas", params.toString(), ECGLActivity.this);

                    if (statesResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "statesResponse  in null " + statesResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(ECGLActivity.this);
                            }
                        });
                    }

                    if (statesResponse != null) {
                        dialog.dismiss();
                        try {
                            List<String> state = new ArrayList<>();
                            List<String> code = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(statesResponse);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String statename = jsonObject.getString("State");
                                String scode = jsonObject.getString("Scode");
                                state.add(statename);
                                code.add(scode);

                            }

                            stateArr = new String[state.size()];
                            stateArr = state.toArray(stateArr);

                            codeArr = new String[code.size()];
                            codeArr = code.toArray(codeArr);

                            showDropdown();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts userId, the employee code, as a form field through the shared Volley queue. The
     * progress dialog is shown while the request runs and hidden first in both callbacks. A
     * network error, or a body that is not a well-formed JSON array, ends with an alert and no
     * state spinner.
     */
    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(ECGLActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.company.example/Salesapp/getStateMas",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            try {
                                // The body must be a JSON array of objects, each carrying State
                                // and Scode strings; if parsing fails, control goes to the outer
                                // catch.
                                JSONArray jsonArray = new JSONArray(response);

                                if (response == null) {
                                    dialog.dismiss();
                                    Log.d("msg", "ecglResponse  in null " + response);
                                    Common.getAlertDialogeithimg(ECGLActivity.this);
                                }

                                if (response != null) {
                                    dialog.dismiss();
                                    try {
                                        List<String> state = new ArrayList<>();
                                        List<String> code = new ArrayList<>();
                                        // Each name and code are appended in the same loop step,
                                        // which keeps index i aligned across both lists. An object
                                        // missing either key throws, so the whole list is dropped.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String statename = jsonObject.getString("State");
                                            String scode = jsonObject.getString("Scode");
                                            state.add(statename);
                                            code.add(scode);
                                        }
                                        stateArr = new String[state.size()];
                                        stateArr = state.toArray(stateArr);

                                        codeArr = new String[code.size()];
                                        codeArr = code.toArray(codeArr);

                                        // Volley delivers this callback on the main thread, so the
                                        // spinner adapter can be set here directly.
                                        showDropdown();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Common.getAlertDialogeithimg(ECGLActivity.this);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.getAlertDialogeithimg(ECGLActivity.this);
                            }
                            Log.i(TAG, "ECGL response" + response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            Common.getAlertDialoginternet(ECGLActivity.this);
                        }
                    }) {


                // Volley calls this when it builds the request body, so the employee code is read
                // at send time rather than when the request object is created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String emc = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", emc);
                    Log.i(TAG, "ECGL  params" + params.toString());
                    return params;
                }
            };
            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Common.getAlertDialoginternet(ECGLActivity.this);
        }
    }

    /**
     * Builds the state spinner from stateArr and maps each pick back to its code by position. If
     * two states share a name, indexOf returns the first match, so the first state's code is the
     * one used.
     */
    private void showDropdown() {

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, stateArr);
        materialDesignSpinner2 = (MaterialBetterSpinner)
                findViewById(R.id.android_material_design_spinner12);
        materialDesignSpinner2.setAdapter(adapter2);
        materialDesignSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String statevalue1 = materialDesignSpinner2.getText().toString();
                List<String> aList = Arrays.asList(stateArr);
                // indexOf compares the spinner text with each name in stateArr; for example,
                // picking the third name gives index 2, so statevalue becomes codeArr[2].
                int index = aList.indexOf(statevalue1);
                statevalue = codeArr[index];
                Log.d("statevalue", statevalue);
            }
        });


    }

    /**
     * Opens a date picker for the given field and writes the pick back through
     * Common.dateMonthFormat, with tv labelled by the from parameter, which here shadows the field
     * of the same name. mYear, mMonth and mDay are reset to today on every call. The picker opens
     * on the last chosen date, or on today the first time.
     */
    private void dateList(final EditText inputDate, final TextView tv, final String from) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dpd = new DatePickerDialog(ECGLActivity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        //user selects the date from date picker
                        inputdate = dayOfMonth + "-" + ((monthOfYear + 1)) + "-" + year;
                        // The line above converts the zero-based monthOfYear to 1–12: day 5 with
                        // monthOfYear 2 gives "5-3-" followed by the year. dardate keeps that
                        // string so the next dialog opens on the same date.
                        dardate = inputdate;
                        String datemonth = Common.dateMonthFormat(inputdate);
                        inputDate.setText(datemonth);
                        tv.setText(from);


                    }
                }, mYear, mMonth, mDay);

        // On the first call dardate is seeded with today, in the same day-month-year shape that
        // the listener writes.
        if (dardate == null) {
            dardate = (mDay + "-" + (mMonth + 1) + "-" + mYear);
        }
        if (dardate != null && !dardate.isEmpty() && dardate != "") {
            String datea = dardate;
            // Splitting on "-" gives day, month and year; the month is made zero-based again for
            // updateDate, so "5-3-…" opens on month index 2.
            String[] separated = datea.split("-");
            int day = Integer.parseInt(separated[0]);
            int month = Integer.parseInt(separated[1]) - 1;
            int years = Integer.parseInt(separated[2]);
            dpd.updateDate(years, month, day);
        }
        // The maximum date is set one second before now, so today stays selectable while every
        // later day is disabled.
        dpd.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
        dpd.show();
    }

    /**
     * The back key opens EarningsActivity and finishes this screen, instead of returning to
     * whatever screen launched it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), EarningsActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * The isShowing check keeps a repeated call from showing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Checking isShowing first makes extra or unmatched hide calls, such as the one in onDestroy,
     * do nothing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * A progress dialog still showing is dismissed here, so it does not outlive the activity's
     * window when the screen closes during the request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((pDialog != null)) {
            hideDialog();
        }
    }
}
