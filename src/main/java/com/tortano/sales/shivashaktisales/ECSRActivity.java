/*
 * Collects inputs for an earnings calculation and passes them on to ECalculatorActivity. The
 * inputs are a state loaded from the server, a qualification, a YES/NO allowance choice, a joining
 * date, a documentation month, PMD and DA day counts capped at 31, and two point values whose sum
 * fills the total field. Text watchers copy each input into a string field as it changes. The
 * calculate button re-reads the text fields, requires every value to be non-empty, and then sends
 * them as intent extras, with the group and cost figures fixed at "0". The state request starts in
 * onCreate and fills the state spinner when its response arrives. Picking a state stores the
 * state's code, found at the same index in a parallel array.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECSRActivity extends BaseActivity {

    /**
     * materialDesignSpinner holds the qualification list and materialDesignSpinner1 the YES/NO
     * allowance list; their watchers copy the chosen text into qualificationval and allowanceval.
     */
    MaterialBetterSpinner materialDesignSpinner1,materialDesignSpinner;
    /**
     * Last picked date as day-month-year joined by dashes without zero padding, with the month
     * already shifted to 1-based.
     */
    String inputdate;
    TextView gojtv,docmontv,pmdtv,dadaystv,gromintv,opptv,totaltv,errpmdtv,errdadaystv;
    EditText dojev,docmonev,pmdev,dadaysev,grominev,oppev,totalev;
    Button cancel,calculate;
    /**
     * String snapshots of the inputs; the field watchers update some of them as the user types,
     * and the calculate click reads all text fields again before validating.
     */
    String dojval, docmonthval,pmdval,dadaysval,grominval,fppval,totalval,allowanceval;
    /**
     * stateArr stays null until a state response is parsed; it holds state names in server order.
     */
    String[] qualificationlist = {"SSC","Inter","Any Degree"},allowancelist = {"YES","NO"},stateArr;
    /**
     * mYear, mMonth and mDay are reset to today on each dateList call; mMonth is zero-based as
     * Calendar returns it.
     */
    private int  mYear, mMonth, mDay, mHour, mMinute;
    private ProgressDialog pDialog;
    /**
     * joindate and dardate1 keep the raw picked joining date and documentation month, so the
     * picker can reopen on them; dardate is the date chosen for preselection.
     */
    String dardate,joindate,dardate1;
    MaterialBetterSpinner materialDesignSpinner2;
    /**
     * codeArr is index-aligned with stateArr, and statevalue holds the code of the selected state
     * name.
     */
    String statevalue,qualificationval,codeArr[];

    private static final String TAG = ECSRActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecsr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.ecsr),toolbar);
        // Non-cancelable progress dialog, shown and hidden by showDialog and hideDialog around the
        // state request.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow behaves like onBackPressed: it opens EarningsActivity and finishes
        // this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),EarningsActivity.class);
                startActivity(i);
                finish();
            }
        });

        gojtv = (TextView)findViewById(R.id.date_name_tv);
        docmontv = (TextView)findViewById(R.id.doc_mon_tv);
        pmdtv = (TextView)findViewById(R.id.pmd_tv);
        dadaystv = (TextView)findViewById(R.id.da_days_tv);
        gromintv = (TextView)findViewById(R.id.gm_points_tv);
        opptv = (TextView)findViewById(R.id.other_product_tv);
        totaltv = (TextView)findViewById(R.id.ttl_points_tv);
        errpmdtv = (TextView)findViewById(R.id.errorpmd_tv);
        errdadaystv = (TextView)findViewById(R.id.errorda_days_tv);

        dojev = (EditText)findViewById(R.id.date_ev);
        docmonev = (EditText)findViewById(R.id.doc_mon_ev);
        pmdev = (EditText)findViewById(R.id.pmd_ev);
        dadaysev = (EditText)findViewById(R.id.da_days_ev);
        grominev = (EditText)findViewById(R.id.gm_points_ev);
        oppev = (EditText)findViewById(R.id.other_product_ev);
        totalev = (EditText)findViewById(R.id.ttl_points_ev);

        cancel = (Button) findViewById(R.id.btn_cancel);
        calculate = (Button) findViewById(R.id.btn_save);

        // The floating label setup for DA Days runs only when that field accepts focus in touch
        // mode.
        if (dadaysev.isFocusableInTouchMode()) {
            Common.floatLabelRemains(dadaysev, dadaystv,"DA Days", getApplicationContext());
        }

        // On every edit, the PMD watcher refreshes the label and enforces the 31-day cap. Typing
        // 45 shows the error and clears the field, and typing 12 clears the error.
        pmdev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                pmdval =pmdev.getText().toString();
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.sample_animation);

                pmdtv.setAnimation(animFadein);
                pmdtv.setText("PMD");

                // pmd days validation
                if((pmdval !=null) && (!pmdval.equalsIgnoreCase(""))) {

                    int paymentdays = Integer.parseInt(pmdval);
                    if (paymentdays > 31) {
                        errpmdtv.setText("Please Enter Valid PMD Days");
                        pmdev.setText("");
                    } else{
                        errpmdtv.setText("");
                    }
                }
            }
        });

        // Same rule as PMD for DA days: a value above 31 shows its own error and empties the
        // field.
        dadaysev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                dadaysval =dadaysev.getText().toString();
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.sample_animation);

                dadaystv.setAnimation(animFadein);
                dadaystv.setText("DA Days");

                // da days validation
                if((dadaysval !=null) && (!dadaysval.equalsIgnoreCase(""))) {

                    int Dadays = Integer.parseInt(dadaysval);
                    if (Dadays > 31) {
                        errdadaystv.setText("Please Enter Valid DA Days");
                        dadaysev.setText("");
                    } else{
                        errdadaystv.setText("");
                    }
                }
            }
        });


        // Recomputes the total whenever gromin points change. For example, 120 gromin and 35 other
        // product points put 155 into the total field.
        grominev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                grominval = grominev.getText().toString();
                fppval = oppev.getText().toString();
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.sample_animation);

                gromintv.setAnimation(animFadein);
                gromintv.setText("Gromin Points");

                // If either part is empty, the total is cleared, so the calculate check fails
                // until both point fields are filled.
                if((fppval ==null)||(grominval ==null) || (fppval.equalsIgnoreCase(""))||(grominval.equalsIgnoreCase(""))) {
                    totalev.setText("");
                }else{
                    int  AmtCrDays = Integer.parseInt(grominval) + Integer.parseInt(fppval);
                    totalval = String.valueOf(AmtCrDays);
                    totaltv.setAnimation(animFadein);
                    totaltv.setText("Total Points");
                    totalev.setText(totalval);
                }
            }
        });


        // Mirrors the gromin watcher, so the total is correct whichever of the two point fields is
        // edited last.
        oppev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                grominval = grominev.getText().toString();
                fppval = oppev.getText().toString();
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.sample_animation);
                opptv.setAnimation(animFadein);
                opptv.setText("FPP/Other Product Points");

                if((fppval ==null)||(grominval ==null) || (fppval.equalsIgnoreCase(""))||(grominval.equalsIgnoreCase(""))) {
                    totalev.setText("");
                }else{
                    int  AmtCrDays = Integer.parseInt(grominval) + Integer.parseInt(fppval);
                    totalval = String.valueOf(AmtCrDays);
                    totaltv.setAnimation(animFadein);
                    totaltv.setText("Total Points");
                    totalev.setText(totalval);
                }
            }
        });


        // The date fields open a picker instead of taking typed text. The label string passed to
        // dateList also selects how the chosen date is formatted.
        dojev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateList(dojev,gojtv,"Date of Joining");
            }
        });

        docmonev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 dateList(docmonev,docmontv,"Documentation Month");
            }
        });

        // Cancel returns to EarningsActivity with NEW_TASK and CLEAR_TOP flags. Unlike back, it
        // does not call finish here.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), EarningsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads all text fields again at click time. The spinner values are not re-read;
                // they come only from their watchers.
                dojval = dojev.getText().toString();
                docmonthval = docmonev.getText().toString();
                pmdval = pmdev.getText().toString();
                dadaysval = dadaysev.getText().toString();
                grominval = grominev.getText().toString();
                fppval = oppev.getText().toString();
                totalval = totalev.getText().toString();

                // All ten values must be non-null and non-empty. A spinner the user never touched
                // leaves its value null, and the state value also stays null when the state list
                // failed to load, so either case ends in the error alert.
                if (qualificationval != null && dojval != null
                        && !qualificationval.equalsIgnoreCase("") && !dojval.equalsIgnoreCase("")
                        && docmonthval != null && pmdval != null
                        && !docmonthval.equalsIgnoreCase("") && !pmdval.equalsIgnoreCase("")
                        && dadaysval != null && grominval != null
                        && !dadaysval.equalsIgnoreCase("") && !grominval.equalsIgnoreCase("")
                        && fppval != null && totalval != null
                        && !fppval.equalsIgnoreCase("") && !totalval.equalsIgnoreCase("")
                        && allowanceval != null && statevalue != null
                        && !allowanceval.equalsIgnoreCase("") && !statevalue.equalsIgnoreCase("")) {
                    checkValues();
                } else {
                    errorAlert();
                }
            }

        });

        // Starts the state request before the other spinners are set up; the state spinner is
        // filled later from the response.
        dropdownDetails();


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,qualificationlist);
        materialDesignSpinner = (MaterialBetterSpinner)
                findViewById(R.id.android_material_design_spinner);
        materialDesignSpinner.setAdapter(adapter1);


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,allowancelist);
        materialDesignSpinner1 = (MaterialBetterSpinner)
                findViewById(R.id.android_material_design_spinner11);
        materialDesignSpinner1.setAdapter(adapter2);


        // Qualification is captured only through this watcher, so qualificationval is null until a
        // choice is made.
        materialDesignSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

                qualificationval = materialDesignSpinner.getText().toString();
                Log.d("qualificationval", qualificationval);
            }
        });

        // The allowance choice is kept as the literal YES or NO text and later sent as the petrol
        // approval extra.
        materialDesignSpinner1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {

                allowanceval = materialDesignSpinner1.getText().toString();
                Log.d("allowanceval", allowanceval);
            }
        });

    }

    private void errorAlert() {
        Common.getAlertDialog("Please Enter All Fields",ECSRActivity.this);
    }

    /**
     * Packs the validated values into extras for ECalculatorActivity and starts it with NEW_TASK
     * and CLEAR_TOP flags. Keys with the sPer prefix carry the entered values, and "From" is set
     * to "sr".
     */
    private void checkValues() {
        Intent i = new Intent(getApplicationContext(), ECalculatorActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Log.d("msg", "dojval  in sr " + dojval);
        i.putExtra("From", "sr");
        i.putExtra("sStateCode",statevalue);
        // dojval is the formatted text shown in the field, not the raw day-month-year string kept
        // in joindate.
        i.putExtra("sDOJ", dojval);
        i.putExtra("sDocMOnth", docmonthval);
        i.putExtra("sQualification", qualificationval);
        i.putExtra("sPMD", pmdval);
        i.putExtra("sDADays", dadaysval);
        i.putExtra("sPerGrominPts", grominval);
        // This screen has no teak or bulk inputs, so those individual point values are sent as
        // "0".
        i.putExtra("sPerTeakPts","0");
        i.putExtra("sPerBulkPts", "0");
        i.putExtra("sPerFppPts", fppval);
        i.putExtra("sPerTotPts", totalval);
        // All group figures are zero on this screen.
        i.putExtra("sGrpPMD", "0");
        i.putExtra("sGrpDADays", "0");
        i.putExtra("sGrpGrominPts", "0");
        i.putExtra("sGrpTeakPts", "0");
        i.putExtra("sGrpBulkPts", "0");
        i.putExtra("sGrpFppPts","0");
        i.putExtra("sGrpTotPts", "0");
        i.putExtra("sPetrolApproval", allowanceval);
        // Petrol rate, stock return percentage and transport cost are also fixed at "0".
        i.putExtra("sPetrolRate", "0");
        i.putExtra("stkReturnPerc", "0");
        i.putExtra("sTransportCost", "0");

        startActivity(i);
    }


    /**
     * Checks the network before requesting states; without a connection, only the internet alert
     * is shown and the state spinner stays empty. Exceptions are printed and otherwise ignored.
     */
    private void dropdownDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Thread-based way to load the states. It makes a blocking webservice call on a new thread,
     * expects the same JSON array of State and Scode objects, and hands the arrays to
     * showDropdown.
     */
    private void sendingDataServer() {
        final CustomProgressDialog dialog;
        try {
            dialog = new CustomProgressDialog(ECSRActivity.this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            Thread loginWebservice = new Thread(new Runnable() {

                @Override
                public void run() {
                    final String ecode = Common.employeeCode(getApplicationContext());
                    Log.d("msg", "ecode  in profile " + ecode);
                    JSONObject loginJson = new JSONObject();
                    try {

                        loginJson.put("userId", ecode);
                    } catch (JSONException jsonEx) {
                        jsonEx.printStackTrace();
                    }
                    // The call blocks, which is why it runs on the worker thread and not on the
                    // one that showed the dialog.
                    String profileResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.salesportal.example/Salesapp/getStateMas", loginJson.toString(),ECSRActivity.this);
                    if (profileResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "statesResponse  in null " + profileResponse);
                        // The alert is posted through handler because this code runs on the worker
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(ECSRActivity.this);
                            }
                        });
                    }

                    if (profileResponse != null) {

                        dialog.dismiss();
                        try {
                            List<String> stateList = new ArrayList<String>();
                            List<String> stateCodeList = new ArrayList<String>();
                            // Names and codes are added in the same loop iteration, so each index
                            // pairs a state with its code.
                            JSONArray jsonArray = new JSONArray(profileResponse);
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject pjsonobj1 = jsonArray.getJSONObject(k);

                                String estateName = pjsonobj1.getString("State");
                                String estateCode = pjsonobj1.getString("Scode");
                                stateList.add(estateName);
                                stateCodeList.add(estateCode);
                            }

                            stateArr = new String[stateList.size()];
                            stateArr=stateList.toArray(stateArr);
                            codeArr = new String[stateCodeList.size()];
                            codeArr=stateCodeList.toArray(codeArr);
                            showDropdown();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            loginWebservice.start();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Posts userId as a form parameter and expects a JSON array of objects, each with "State" and
     * "Scode". A malformed body shows the error alert and leaves the state dropdown empty.
     */
    private void sendingDataServer1() {
        // A second network check, using Common.isNetworkAvaliable, before building the request.
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // Volley POST; the listener and error listener are invoked once the request queue
            // delivers the result.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.salesportal.example/Salesapp/getStateMas", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The progress dialog is hidden first, so it closes on both the parse-success
                    // and parse-failure paths.
                    hideDialog();

                    try {
                        // The body is parsed once here, and the same array is read in the loop
                        // below.
                        JSONArray jsonArray = new JSONArray(response);

                    if (response == null) {
                        dialog.dismiss();
                        Log.d("msg", "statesResponse  in null " + response);
                        Common.getAlertDialogeithimg(ECSRActivity.this);

                    }

                    if (response != null) {

                    dialog.dismiss();
                    try {
                        List<String> stateList = new ArrayList<String>();
                        List<String> stateCodeList = new ArrayList<String>();
                        // Each element must have both State and Scode; a missing key throws, and
                        // since the arrays are only assigned after the loop, any earlier stateArr
                        // and codeArr stay unchanged.
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject pjsonobj1 = jsonArray.getJSONObject(k);

                            String estateName = pjsonobj1.getString("State");
                            String estateCode = pjsonobj1.getString("Scode");
                            stateList.add(estateName);
                            stateCodeList.add(estateCode);
                        }

                        // Arrays are presized from the lists so toArray fills them in place.
                        stateArr = new String[stateList.size()];
                        stateArr=stateList.toArray(stateArr);
                        codeArr = new String[stateCodeList.size()];
                        codeArr=stateCodeList.toArray(codeArr);
                        // Installs the parsed names into the state spinner.
                        showDropdown();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(ECSRActivity.this);
                    }
                }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(ECSRActivity.this);
                }

                    // Logs the raw body after either outcome.
                    Log.i(TAG, "ECSR response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(ECSRActivity.this);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters to state url
                    String myeCode = Common.employeeCode(getApplicationContext());
                    // The employee code is sent as the form field userId in the POST body.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", myeCode);


                    Log.i(TAG, "ECSR  params" +params.toString());
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        }else {
            Common.getAlertDialoginternet(this);
        }
    }



    /**
     * Builds the state spinner from stateArr, posting the work through handler. Each call attaches
     * a fresh watcher that maps the selected name back to its code.
     */
    private void showDropdown() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ECSRActivity.this,
                        android.R.layout.simple_list_item_1,stateArr);
                materialDesignSpinner2 = (MaterialBetterSpinner)
                        findViewById(R.id.android_material_design_spinner12);
                materialDesignSpinner2.setAdapter(adapter);


                materialDesignSpinner2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    @Override
                    public void afterTextChanged(Editable editable) {

                        // The selected name's position in stateArr gives the code at the same
                        // position in codeArr; for example, picking the second state gives index 1
                        // and codeArr[1].
                        String statestrng = materialDesignSpinner2.getText().toString();
                        List<String> list = Arrays.asList(stateArr);
                        int index = list.indexOf(statestrng);

                        statevalue =codeArr[index];
                        Log.d("statevalue", statevalue);
                    }
                });

            }
        });
    }

    /**
     * Opens a date picker that writes into the given field and sets its label. The raw pick is
     * remembered per label so that reopening the picker starts from the previous choice.
     */
    private void dateList(final EditText documentationmonth,final TextView tvLabel, final String from) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dpd;

        dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {

                        // DatePicker months are zero-based, hence the +1: day 5 with month index 2
                        // gives "5-3-" followed by the year.
                        inputdate = day + "-" + (month + 1) + "-" + year;

                                // Joining dates go through Common.dateFormat and are kept in
                                // joindate; any other label uses Common.dateMonthFormat and
                                // dardate1.
                                if(from.equalsIgnoreCase("Date of Joining")){

                                    joindate = day + "-" + (month + 1) + "-" + year;
                                    String dtt = Common.dateFormat(joindate);
                                    documentationmonth.setText(dtt);
                                    tvLabel.setText(from);
                                }else {
                                    dardate1 = inputdate;
                                    String dtt = Common.dateMonthFormat(inputdate);
                                    documentationmonth.setText(dtt);
                                    tvLabel.setText(from);
                                }

                    }
                }, mYear, mMonth, mDay);

        // Preselect the previously chosen date, otherwise today
        if (joindate != null || dardate1 != null) {
            // If only the joining date was set and the documentation month is opened, dardate
            // becomes null, and the picker keeps today's date from its constructor.
            if(from.equalsIgnoreCase("Date of Joining")){
                dardate = joindate;
            } else if (from.equalsIgnoreCase("Documentation Month")) {
                dardate = dardate1;
            }

        } else {
            // With nothing picked yet, preselection uses today's date in the same dash format as
            // the listener.
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }

        if (dardate != null && !dardate.isEmpty() && dardate != "") {
            // Reverses the stored format: "5-3-" plus a year gives day 5 and month index 2 for
            // updateDate.
            String[] ddmmyy = dardate.split("-");
            int day = Integer.parseInt(ddmmyy[0]);
            int month = Integer.parseInt(ddmmyy[1]) - 1;
            int year = Integer.parseInt(ddmmyy[2]);

            dpd.updateDate(year, month, day);
        }

            // The maximum is one second before now, so future dates cannot be chosen.
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            dpd.show();
    }

    /**
     * Back always goes to EarningsActivity and finishes this screen, instead of returning to
     * whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), EarningsActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * The isShowing checks make repeated show or hide calls harmless.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy () {
        // Cleaning up things
        super.onDestroy();
        // A progress dialog still showing when the activity is destroyed is dismissed along with
        // it.
        if (pDialog!= null) {
            hideDialog();
        }
    }
}
