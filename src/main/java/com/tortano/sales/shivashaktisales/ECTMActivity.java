/*
 * Collects the inputs of an earnings calculation form and passes them as Intent extras to
 * ECalculatorActivity. onCreate binds the views, and text watchers reject day counts above 31 and
 * keep the total-points field equal to the sum of the two group point fields. It also requests the
 * state list over Volley, then fills the state dropdown, whose chosen name is mapped to a state
 * code by index. The Calculate button re-reads every field and starts the calculator only when all
 * of them, including both dropdown choices, are non-empty. The cancel, toolbar-arrow and back
 * paths all return to EarningsActivity.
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
 * Form values live in String fields that the watchers and the Calculate handler refresh. The state
 * arrays stay null until the state-list response has been parsed.
 */
public class ECTMActivity extends BaseActivity {
    private static final String TAG = "ECTMActivity";
    /**
     * materialDesignSpinner1 offers the YES/NO allowance choice. materialDesignSpinner2 is looked
     * up and given its adapter only in showDropdown, after states arrive.
     */
    MaterialBetterSpinner materialDesignSpinner1,materialDesignSpinner2;
    /**
     * Non-cancelable progress dialog shown while the Volley state request is in flight, so the
     * user waits for the dropdown data.
     */
    private ProgressDialog pDialog;
    TextView dmtv, saldaystv, gpmdtv, dadaystv, ggromintv, gfpptv, gtotpointstv, petrolpricetv,
            stocktv, transtv, fieldcustv, fieldpertv, errdatv, errsaltv;
    EditText dmev, saldaysev, gpmdev, dadaysev, ggrominev, gfppev, gtotpointsev,
            petrolpriceev, stockev, transev, fieldcusev, fieldperev;
    Button cancel, calculate;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Both hold the last picked date as day-month-year with no zero padding. dardate is kept so
     * the picker reopens on that date.
     */
    String inputdate, dardate;
    /**
     * Parallel arrays built from the same JSON elements: index i of stateArr is the display name
     * whose code is at index i of codeArr.
     */
    String[] stateArr,codeArr;
    /**
     * Snapshot strings sent to the calculator. Most are re-read on Calculate, but allowanceval and
     * statevalue are written only by the two dropdown watchers and stay null until a choice is
     * made.
     */
    String dadays,gppmdval, gpgromin, gpfpp, gptotal,allowanceval,petrolprice,
            stockrn,transportcost,persteak, pergromin,docmonthval,dojdate,statevalue,saldays;
    /**
     * Choices for the allowance dropdown; the selected text is sent as sPetrolApproval.
     */
    String [] allowancelist= {"YES","NO"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ectm);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.ectm),toolbar);
        // Created before any request is made, so showDialog, hideDialog and onDestroy can all rely
        // on pDialog existing.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow behaves like onBackPressed: it opens EarningsActivity and finishes
        // this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EarningsActivity.class);
                startActivity(i);
                finish();
            }
        });
        dmtv = findViewById(R.id.doc_mon_tv);
        saldaystv = findViewById(R.id.saldays_tv);
        gpmdtv = findViewById(R.id.grouppmd_tv);
        dadaystv = findViewById(R.id.dadays_tv);
        ggromintv = findViewById(R.id.gm_points_tv);
        gfpptv = findViewById(R.id.other_product_tv);
        gtotpointstv = findViewById(R.id.ttl_points_tv);
        petrolpricetv = findViewById(R.id.petrolprice_tv);
        stocktv = findViewById(R.id.stockretrun_tv);
        transtv = findViewById(R.id.transportccst_tv);
        fieldcustv = findViewById(R.id.fieldc_tv);
        fieldpertv = findViewById(R.id.fieldp_tv);
        errdatv = findViewById(R.id.errordadays_tv);
        errsaltv = findViewById(R.id.errorsaldays_tv);


        /*edittext*/
        dmev = findViewById(R.id.doc_mon_ev);
        saldaysev = findViewById(R.id.saldays_ev);
        gpmdev = findViewById(R.id.grouppmd_ev);
        dadaysev = findViewById(R.id.dadays_ev);
        ggrominev = findViewById(R.id.gm_points_ev);
        gfppev = findViewById(R.id.other_product_ev);
        gtotpointsev = findViewById(R.id.ttl_points_ev);
        petrolpriceev = findViewById(R.id.petrolprice_ev);
        stockev = findViewById(R.id.stockretrun_ev);
        transev = findViewById(R.id.transportccst_ev);
        fieldcusev = findViewById(R.id.fieldc_ev);
        fieldperev = findViewById(R.id.fieldp_ev);
        cancel = findViewById(R.id.btn_cancel);
        calculate = findViewById(R.id.btn_save);

        /*DOJ*/
        java.util.Date todayDate = Calendar.getInstance().getTime();
        // dojdate is fixed to today's date, formatted as a two-digit day, a three-letter English
        // month and a four-digit year. No field lets the user change it, and it is sent as sDOJ.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        dojdate = formatter.format(todayDate);

        // The floating-label helper is attached only to fields that accept touch focus, with the
        // given label text.
        if (fieldcusev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(fieldcusev, fieldcustv, "Customer",getApplicationContext());
        }
        if (fieldperev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(fieldperev, fieldpertv, "Points",getApplicationContext());
        }
        if (gpmdev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(gpmdev, gpmdtv, "Group PMD",getApplicationContext());
        }
        //salary days
        saldaysev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saldays = saldaysev.getText().toString();
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                saldaystv.setAnimation(anim);
                saldaystv.setText("Salary Days");
                if (saldays != null && !saldays.equalsIgnoreCase("")) {
                    if (Integer.parseInt(saldays) > 31) {
                        errsaltv.setText("Please Enter Valid Salary Days");
                        saldaysev.setText("");
                    } else {
                        errsaltv.setText("");
                    }
                }
            }
        });
        // Same rule for DA days: 32 or more shows the error and empties the field, and 31 or less
        // clears the error.
        dadaysev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dadays = dadaysev.getText().toString();
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                dadaystv.setAnimation(anim);
                dadaystv.setText("DA Days");
                if (dadays != null && !dadays.equalsIgnoreCase("")) {
                    if (Integer.parseInt(dadays) > 31) {
                        errdatv.setText("Please Enter Valid DA Days");
                        dadaysev.setText("");
                    } else {
                        errdatv.setText("");
                    }
                }
            }
        });
        // Keeps total points in step with the other field: Gromin 120 and FPP 30 write 150 into
        // the total field. If either field is empty, the total is cleared. The twin watcher on
        // gfppev does the same sum, so typing order does not matter.
        ggrominev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int totpoints;
                gpgromin = ggrominev.getText().toString();
                gpfpp = gfppev.getText().toString();
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                ggromintv.setAnimation(anim);
                ggromintv.setText("Gromin Points");
                if (gpfpp != null && gpgromin != null && !gpfpp.equalsIgnoreCase("") && !gpgromin.equalsIgnoreCase("")) {
                    totpoints = Integer.parseInt(gpgromin) + Integer.parseInt(gpfpp);
                    gptotal = String.valueOf(totpoints);
                    // Reuses the animation just loaded for the Gromin label to animate the total
                    // label as well.
                    gtotpointstv.setAnimation(anim);
                    gtotpointstv.setText("Total Points");
                    gtotpointsev.setText(gptotal);
                } else {
                    gtotpointsev.setText("");
                }
            }
        });
        // Mirror of the Gromin watcher, fired by edits to the FPP/other points field and
        // recomputing the same sum.
        gfppev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int totpoints;
                gpgromin = ggrominev.getText().toString();
                gpfpp = gfppev.getText().toString();
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sample_animation);
                gfpptv.setAnimation(anim);
                gfpptv.setText("Group FPP/ Other Points");
                if (gpfpp != null && gpgromin != null && !gpfpp.equalsIgnoreCase("") && !gpgromin.equalsIgnoreCase("")) {
                    totpoints = Integer.parseInt(gpgromin) + Integer.parseInt(gpfpp);
                    gptotal = String.valueOf(totpoints);
                    gtotpointstv.setAnimation(anim);
                    gtotpointstv.setText("Total Points");
                    gtotpointsev.setText(gptotal);
                } else {
                    gtotpointsev.setText("");
                }
            }
        });

        if (petrolpriceev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(petrolpriceev, petrolpricetv, "Petrol Price/Ltr",getApplicationContext());
        }
        if (stockev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(stockev, stocktv, "Stock Return %",getApplicationContext());
        }
        if (transev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(transev, transtv, "Transport Cost",getApplicationContext());
        }
        // Re-reads every edit text so the snapshot matches what is on screen, then requires all
        // twelve text values plus allowanceval and statevalue to be non-empty. Skipping either
        // dropdown leaves its value null and leads to the alert.
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                docmonthval = dmev.getText().toString();
                saldays = saldaysev.getText().toString();
                gppmdval = gpmdev.getText().toString();
                dadays = dadaysev.getText().toString();
                gpgromin = ggrominev.getText().toString();
                gpfpp = gfppev.getText().toString();
                gptotal = gtotpointsev.getText().toString();
                petrolprice = petrolpriceev.getText().toString();
                stockrn = stockev.getText().toString();
                transportcost = transev.getText().toString();
                persteak = fieldperev.getText().toString();
                pergromin = fieldcusev.getText().toString();
                if (docmonthval != null && saldays != null &&!docmonthval.equalsIgnoreCase("") && !saldays.equalsIgnoreCase("") &&
                        dadays!= null && gppmdval != null && !dadays.equalsIgnoreCase("") && !gppmdval.equalsIgnoreCase("") &&
                        gpgromin != null && gpfpp != null && !gpgromin.equalsIgnoreCase("") && !gpfpp.equalsIgnoreCase("") &&
                        gptotal != null && allowanceval != null && !gptotal.equalsIgnoreCase("")&& !allowanceval.equalsIgnoreCase("") &&
                        petrolprice != null && stockrn != null && !petrolprice.equalsIgnoreCase("") && !stockrn.equalsIgnoreCase("") &&
                        transportcost != null && statevalue != null && !transportcost.equalsIgnoreCase("") && !statevalue.equalsIgnoreCase("") &&
                        pergromin != null && persteak!= null && !pergromin.equalsIgnoreCase("") && !persteak.equalsIgnoreCase("")) {

                    // Reached only when every field and both dropdown choices are filled.
                    checkValues();
                }else{
                    errorAlert();
                }
            }
        });

        // Allowance dropdown backed by the fixed YES/NO list.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, allowancelist);
        materialDesignSpinner1 = findViewById(R.id.android_material_design_spinner11);
        materialDesignSpinner1.setAdapter(adapter1);
        // Each change to the dropdown text overwrites allowanceval, so the last shown choice is
        // the one sent.
        materialDesignSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                allowanceval = materialDesignSpinner1.getText().toString();
                Log.d("allowanceval", allowanceval);
            }
        });
        // Tapping the documentation month field opens the date picker. The picked date is written
        // back after formatting by Common.dateMonthFormat.
        dmev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateList(dmev, dmtv, "DocumentationMonth");
            }
        });

        // The state list is requested once, while the screen is created. Until the response
        // arrives, the state dropdown has no adapter.
        dropdownDetails();

        // Cancel opens EarningsActivity with NEW_TASK and CLEAR_TOP flags. Unlike the back paths,
        // it does not call finish() here.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EarningsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
    /**
     * One generic message is shown, whichever field is missing.
     */
    private void errorAlert(){
        Common.getAlertDialog("Please Enter All Fields",ECTMActivity.this);
    }
    /**
     * Maps the form onto the calculator's extra keys. sPMD carries the salary days, while group
     * PMD goes in sGrpPMD. DA days fill both sDADays and sGrpDADays. The customer field goes to
     * sPerGrominPts and the points field to sPerTeakPts. The remaining personal and group point
     * keys get the literal "0", qualification is empty, and "From" is set to "tm".
     */
    private void checkValues() {
        Intent i = new Intent(getApplicationContext(), ECalculatorActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("From", "tm");
        i.putExtra("sDOJ", dojdate);
        i.putExtra("sStateCode", statevalue);
        i.putExtra("sDocMOnth", docmonthval);
        i.putExtra("sQualification", "");
        i.putExtra("sPMD", saldays);
        i.putExtra("sDADays", dadays);
        i.putExtra("sPerGrominPts", pergromin);
        i.putExtra("sPerTeakPts", persteak);
        i.putExtra("sPerBulkPts", "0");
        i.putExtra("sPerFppPts", "0");
        i.putExtra("sPerTotPts", "0");
        i.putExtra("sGrpPMD", gppmdval);
        i.putExtra("sGrpDADays", dadays);
        i.putExtra("sGrpGrominPts", gpgromin);
        i.putExtra("sGrpTeakPts", "0");
        i.putExtra("sGrpBulkPts", "0");
        i.putExtra("sGrpFppPts", gpfpp);
        i.putExtra("sGrpTotPts", gptotal);
        i.putExtra("sPetrolApproval", allowanceval);
        i.putExtra("sPetrolRate", petrolprice);
        i.putExtra("stkReturnPerc", stockrn);
        i.putExtra("sTransportCost", transportcost);
        startActivity(i);
    }

    /**
     * Checks the network through ConnectionUtils before requesting states, otherwise shows the
     * no-internet dialog. sendingDataServer1 checks again through Common before sending. Any
     * exception here is only printed.
     */
    private void dropdownDetails(){
        try {
            if (ConnectionUtils.isNetworkAvailable(ECTMActivity.this)) {
                /*dropdown statelist*/
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(ECTMActivity.this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the same state list on a plain background thread through WebserviceFactory, posting
     * a JSON body with userId. A null response shows an alert posted through handler. A valid
     * response fills the same parallel arrays and then calls showDropdown.
     */
    private void sendingDataServer() {
        try {
            CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                public void run() {
                    String employeeCode = Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile "+ employeeCode);
                    JSONObject jsonContact = new JSONObject();
                    try {
                        jsonContact.put("userId", employeeCode);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Blocking call on the worker thread; statesResponse is null when
                    // WebserviceFactory returns no body.
                    String statesResponse = WebserviceFactory.getInstance().getLoginResponse(
                            "https://api.company.example/Salesapp/getStateMas",
                            jsonContact.toString(),ECTMActivity.this);
                    if (statesResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "statesResponse  in null " + statesResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(ECTMActivity.this);
                            }
                        });
                    }
                    if (statesResponse != null) {
                        dialog.dismiss();
                        try {
                            List<String> ls1 = new ArrayList<String>();
                            List<String> ls2 = new ArrayList<String>();
                            // Expects a JSON array whose objects each carry State and Scode
                            // strings; a missing key throws and only prints the trace.
                            JSONArray jsonArray = new JSONArray(statesResponse);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c1 = jsonArray.getJSONObject(i);
                                String State = c1.getString("State");
                                String Scode = c1.getString("Scode");
                                ls1.add(State);
                                ls2.add(Scode);
                            }
                            stateArr = new String[ls1.size()];
                            stateArr = ls1.toArray(stateArr);
                            codeArr = new String[ls2.size()];
                            codeArr = ls2.toArray(codeArr);
                            showDropdown();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Volley POST for the state list, with userId sent as a form parameter. Success and failure
     * both arrive on the main thread through the listeners below.
     */
    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(ECTMActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.company.example/Salesapp/getStateMas", new Response.Listener<String>() {
                @Override
                public void onResponse(String statesResponse) {
                    // The progress dialog is hidden first, so it goes away whether parsing
                    // succeeds or fails.
                    hideDialog();
                    /*Parsing json*/
                    try {
                        // Parsing happens before the null checks, so a malformed body goes
                        // straight to the outer catch and its alert.
                        JSONArray jsonArray = new JSONArray(statesResponse);
                        if (statesResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "ecglResponse  in null " + statesResponse);
                            Common.getAlertDialogeithimg(ECTMActivity.this);
                        }
                        if (statesResponse != null) {
                            dialog.dismiss();
                            try {
                                List<String> ls1 = new ArrayList<String>();
                                List<String> ls2 = new ArrayList<String>();
                                // For example,
                                // [{"State":"A","Scode":"01"},{"State":"B","Scode":"02"}] gives
                                // stateArr {"A","B"} and codeArr {"01","02"}, keeping both arrays
                                // aligned by index.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c1 = jsonArray.getJSONObject(i);
                                    String State = c1.getString("State");
                                    String Scode = c1.getString("Scode");
                                    ls1.add(State);
                                    ls2.add(Scode);
                                }
                                // toArray fills the pre-sized array and returns it, so each field
                                // ends up the same length as its list.
                                stateArr = new String[ls1.size()];
                                stateArr = ls1.toArray(stateArr);
                                codeArr = new String[ls2.size()];
                                codeArr = ls2.toArray(codeArr);
                                // Safe to touch views here, because Volley calls onResponse on the
                                // main thread.
                                showDropdown();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.getAlertDialogeithimg(ECTMActivity.this);
                            }
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(ECTMActivity.this);
                    }
                    Log.i(TAG, "ECGL response" + statesResponse);
                }
            }, new Response.ErrorListener() {
                // Any Volley failure, such as a timeout, an HTTP error or no connection, hides the
                // dialog and shows the no-internet alert.
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(ECTMActivity.this);
                }
            }) {
                // Volley calls this while building the request body; the employee code comes from
                // Common at send time.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    /*Pass parameters to web server*/
                    String employeeCode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", employeeCode);
                    Log.i(TAG, "ECGL  params" + params.toString());
                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            Common.getAlertDialoginternet(ECTMActivity.this);
        }
    }
    /**
     * Opens a date picker preset to the last picked date, or to today on first use. The result is
     * written into et and the hint into tvdate.
     */
    private void dateList(final EditText et, final TextView tvdate, final String hint) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // DatePicker months are 0-based, hence the +1: day 5 of the third month gives
                // "5-3-" followed by the year.
                inputdate = selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear;
                dardate = inputdate;
                String dateformate = Common.dateMonthFormat(inputdate);
                et.setText(dateformate);
                tvdate.setText(hint);
            }
        }, mYear, mMonth, mDay);
        // On first use, dardate is seeded from today in the same day-month-year form, so the split
        // below finds three parts.
        if (dardate == null) {
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }
        if (dardate != null && !dardate.isEmpty() && dardate != "") {
            String[] separated = dardate.split("-");
            int pdday = Integer.parseInt(separated[0]);
            int pdmonth = Integer.parseInt(separated[1]) - 1;//because month starts from 0 to 11
            int pdyear = Integer.parseInt(separated[2]);
            mDatePicker.updateDate(pdyear, pdmonth, pdday);
        }
        // The latest selectable moment is one second before now, so future days cannot be picked.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        mDatePicker.show();
    }

    /**
     * Builds the state dropdown from stateArr. It must run only after the response has filled both
     * parallel arrays.
     */
    private void showDropdown(){
        /*dropdown statelist*/
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, stateArr);
        materialDesignSpinner2 = findViewById(R.id.android_material_design_spinner12);
        materialDesignSpinner2.setAdapter(adapter);
        materialDesignSpinner2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String etsate = materialDesignSpinner2.getText().toString();
                // Finds the chosen name's position in stateArr and takes the code at the same
                // index. For example, "B" at index 1 yields codeArr[1], "02".
                int statePosition = Arrays.asList(stateArr).indexOf(etsate);
                statevalue = codeArr[statePosition];
                Log.d("statevalue", statevalue);
            }
        });
    }

    /**
     * Back always returns to EarningsActivity explicitly and finishes this screen, instead of
     * relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), EarningsActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * The isShowing check keeps a second show call from stacking the dialog.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when visible, so the Volley error and success paths and onDestroy can all
     * call this without a check.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismisses the progress dialog if the screen is destroyed while the state request is still
     * pending.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            hideDialog();
    }
}
