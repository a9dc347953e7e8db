/*
 * Shows the detail lines of one tour-bill day for the signed-in employee. onCreate reads the bill
 * summary saved in the "TourBill_Detailss" preferences and the picked date from
 * "TourBill_OnlyDetails_3". It writes the fare and allowance amounts into the summary views, then
 * sends a Volley GET for that single day. The response is parsed into BillDayDetail rows that fill
 * the RecyclerView, or else the no-records text is shown. A second request posts a delete for the
 * saved bill id and date; both requests share one lazily built queue and one non-cancelable
 * progress dialog, and onDestroy dismisses the dialog before stopping the queue.
 */
package com.tortano.sales.shivashaktisales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.TourBillView_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.BillDayDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TourBillDetail_Activity.btn_click is read in two places, the title and the request URL, and both
 * use it the same way: true takes the stored fromDate, and false takes the stored bill date
 * through Common.dateRmHourFormatPMDate.
 */
public class TourBillViewHistory_Activity extends BaseActivity {

    private static final String TAG = TourBillLastThreeDays_Activity.class.getSimpleName();
    Toolbar toolbar;
    RecyclerView recyclerview_travelhis;
    TextView approved_amount, total_amount, fare_amount,lodge_amount,
            da_amount, other_amount, local_amount, tv_allowanceTotal,tv_txtnorecords,
            tv_tada, tv_approved, date_tool;
    ImageView toolbar_add;
    private ProgressDialog pDialog;
    /**
     * Summary of the chosen bill, copied once in onCreate from the "TourBill_Detailss"
     * preferences; any key that was never written stays null. shrd_id and shrd_date also feed the
     * delete request's parameters.
     */
    String shrd_id, shrd_ecode, shrd_date, shrd_from, shrd_to, shrd_mode, shrd_kms,
            shrd_location, shrd_customers, shrd_demos, shrd_indent_units, shrd_indent_amt,
            shrd_coll_chq, shrd_coll_cash, shrd_coll_bank, shrd_coll_tot, shrd_fare_own,
            shrd_fare_hire,  shrd_fare_total, shrd_allw_da, shrd_allw_lodge, shrd_allw_local,
            shrd_allw_other, shrd_allw_total, shrd_narration, shrd_status;
    String shrd_apprAllw_da, shrd_apprAllw_lodge, shrd_apprAllw_others, shrd_apprAllw_Total;
    int shrd_pos;

    /**
     * Built by the first request that needs it and reused by later ones, so the day query and the
     * delete go through the same queue; onDestroy stops it.
     */
    private RequestQueue rQueue;
    String branchcodevalue;
    Boolean bool_edit = false;
    LinearLayout linear_withrecords_2;

    SharedPreferences prefs, prefs_thr;

    /**
     * Rebuilt empty at the start of every day query, so a repeated query replaces the rows rather
     * than appending to the earlier ones.
     */
    ArrayList<BillDayDetail> billDayDetailArrayList;
    TourBillView_Adapter tourBillView_adapter;
    /**
     * Each row is parsed into these fields and then copied into a BillDayDetail, so after a
     * response they hold the last row's values; status and message come from the response's
     * "result" object.
     */
    String urlJsonArry_tourbill, expid, kms, amount, narration, status,
            message, id, ecodetour, date, fromTime, endTime, mode, meterstart, meterend,
            location, latitude, longitude, state, locality, city, country,
            customers, purpose, faretype, ecode, to_date, from_date, shrd_fromDate, shrd_companycode,
            from_date_th, to_date_th;
    TextView tv_norecords;
    /**
     * Each element of the delete response overwrites these in turn, so after the loop they hold
     * the status and message of the last element only.
     */
    String st_status_del,st_message_del;
    String st_totime,st_fromtotime,st_fromtime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_bill_view_history1);
        linear_withrecords_2=findViewById(R.id.linear_withrecords_2);
        tv_txtnorecords=findViewById(R.id.tv_txtnorecords);
        ecode = Common.employeeCode(getApplicationContext());
        shrd_companycode = Common.getCompanycode(getApplicationContext());
        // setCancelable(false) stops the user from dismissing the wait dialog with back while a
        // request runs; only hideDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Every key is read with a null default, so a value that is missing from the preferences
        // reaches the views or the request parameters as null.
        prefs = getSharedPreferences("TourBill_Detailss", MODE_PRIVATE);
        shrd_id = prefs.getString("id", null);
        shrd_ecode = prefs.getString("ecode", null);
        shrd_date = prefs.getString("date", null);
        shrd_from = prefs.getString("from", null);
        shrd_to = prefs.getString("to", null);
        shrd_mode = prefs.getString("mode", null);
        shrd_kms = prefs.getString("kms", null);
        shrd_location = prefs.getString("location", null);
        shrd_customers = prefs.getString("customers", null);
        shrd_demos = prefs.getString("demos", null);
        shrd_indent_units = prefs.getString("indent_units", null);
        shrd_indent_amt = prefs.getString("indent_amt", null);
        shrd_coll_chq = prefs.getString("coll_chq", null);
        shrd_coll_cash = prefs.getString("coll_cash", null);
        shrd_coll_bank = prefs.getString("coll_bank", null);
        shrd_coll_tot = prefs.getString("coll_tot", null);
        shrd_fare_own = prefs.getString("fare_own", null);
        shrd_fare_hire = prefs.getString("fare_hire", null);
        shrd_fare_total = prefs.getString("fare_total", null);
        shrd_allw_da = prefs.getString("allw_da", null);
        shrd_allw_lodge = prefs.getString("allw_lodge", null);
        shrd_allw_local = prefs.getString("allw_local", null);
        shrd_allw_other = prefs.getString("allw_other", null);
        shrd_allw_total = prefs.getString("allw_total", null);
        shrd_narration = prefs.getString("narration", null);
        shrd_apprAllw_da = prefs.getString("apprAllw_da", null);
        shrd_apprAllw_lodge = prefs.getString("apprAllw_lodge", null);
        shrd_apprAllw_others = prefs.getString("apprAllw_others", null);
        shrd_apprAllw_Total = prefs.getString("apprAllw_Total", null);
        shrd_status = prefs.getString("status", null);
        // The day picked in the last-days list, read as TourBillView_Activity reads it.
        shrd_fromDate = getSharedPreferences("TourBill_OnlyDetails_3", MODE_PRIVATE).getString("fromDate", null);

        // The title names the day the query below asks for.
        super.setActionBar("Tour Bills View [ " + (TourBillDetail_Activity.btn_click ? shrd_fromDate : Common.dateRmHourFormatPMDate(shrd_date)) + " ]", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The arrow opens TourBillDetail_Activity and finishes this one, without the CLEAR_TOP
        // flags that onBackPressed adds.
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // Must run before the setText calls below, because the amount views are looked up only
        // there and would still be null.
        findViewByIds();
        // The summary amounts come from the saved preferences, not from the server response, so
        // they show even if the day query fails.
        fare_amount.setText(shrd_fare_total);
        da_amount.setText(shrd_allw_da);
        lodge_amount.setText(shrd_allw_lodge);
        local_amount.setText(shrd_allw_local);
        other_amount.setText(shrd_allw_other);
        total_amount.setText(shrd_allw_total);

        // Started last, after the views exist, because the response callbacks write into the
        // RecyclerView and tv_norecords.
        TourBillDayDetail_JsonArrayResponse();
    }

    /**
     * Binds the RecyclerView and the summary views. The list and the no-records text both start
     * hidden, so neither is shown until a response arrives.
     */
    private void findViewByIds() {
        recyclerview_travelhis = findViewById(R.id.recyclerview_travelhis);
        recyclerview_travelhis.setVisibility(View.GONE);
        recyclerview_travelhis.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_travelhis.setLayoutManager(layoutManager);
        recyclerview_travelhis.setItemAnimator(new DefaultItemAnimator());
        recyclerview_travelhis.addItemDecoration(new MyDividerItemDecoration(TourBillViewHistory_Activity.this, DividerItemDecoration.VERTICAL, 16));

        fare_amount = findViewById(R.id.fare_amount);

        lodge_amount = findViewById(R.id.lodge_amount);
        da_amount = findViewById(R.id.da_amount);
        other_amount = findViewById(R.id.other_amount);
        local_amount = findViewById(R.id.local_amount);
        total_amount = findViewById(R.id.total_amount);

        tv_norecords = findViewById(R.id.tv_norecords);
        tv_norecords.setVisibility(View.GONE);

    }

    //TOUR BILL DAY SHOW DATA
    private void TourBillDayDetail_JsonArrayResponse() {
        billDayDetailArrayList = new ArrayList<>();
        // With no network, no request is made and the dialog is never shown;
        // Common.getAlertDialoginternet is called instead, and the list stays hidden.
        if (Common.isNetworkAvaliable(TourBillViewHistory_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(TourBillViewHistory_Activity.this);
            }
            // from and to carry the same date, so the server is asked for a one-day range. With
            // btn_click true, both parameters are the stored fromDate; otherwise both are the
            // stored bill date after formatting. ecode is sent both as empcode and as userid.
            if(TourBillDetail_Activity.btn_click)
            {
                urlJsonArry_tourbill = "https://api.sales.example/bills/getEmpBillDayDetails?empcode=" + ecode + "&&from=" + shrd_fromDate + "&&to=" + shrd_fromDate + "&&userid=" + ecode;
            } else if (!TourBillDetail_Activity.btn_click) {//SELECT DATE
                urlJsonArry_tourbill = "https://api.sales.example/bills/getEmpBillDayDetails?empcode=" + ecode + "&&from=" + Common.dateRmHourFormatPMDate(shrd_date) + "&&to=" + Common.dateRmHourFormatPMDate(shrd_date) + "&&userid=" + ecode;
            }
            Log.e("TOUR_BILL_DAY_URL_2_his===>", urlJsonArry_tourbill);
            // Creating volley request obj
            JsonObjectRequest TourBillDayDetail_jsonreq = new JsonObjectRequest(Request.Method.GET, urlJsonArry_tourbill, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e(TAG, response.toString());
                            // getJSONObject and every getString throw JSONException when a key is
                            // missing. A single row without, for example, "amount" stops the whole
                            // parse, and the catch shows the message as a toast; no adapter is
                            // set, so no row appears.
                            try {
                                JSONObject jsonobject = response.getJSONObject("result");
                                status = jsonobject.getString("status");
                                message = jsonobject.getString("message");

                                JSONArray jsonarry = response.getJSONArray("tourdetails");
                                // Rows are collected before status is checked, so even a
                                // non-success response parses "tourdetails" first, and it ends in
                                // the catch if that array is absent.
                                for (int i = 0; i < jsonarry.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonarry.get(i);
                                    id = jsonObject1.getString("id");
                                    expid = jsonObject1.getString("expid");
                                    ecodetour = jsonObject1.getString("ecode");
                                    date = jsonObject1.getString("date");
                                    fromTime = jsonObject1.getString("fromTime");
                                    endTime = jsonObject1.getString("endTime");
                                    mode = jsonObject1.getString("mode");
                                    meterstart = jsonObject1.getString("meterstart");
                                    meterend = jsonObject1.getString("meterend");
                                    kms = jsonObject1.getString("kms");
                                    location = jsonObject1.getString("location");
                                    latitude = jsonObject1.getString("latitude");
                                    longitude = jsonObject1.getString("longitude");
                                    locality = jsonObject1.getString("locality");
                                    city = jsonObject1.getString("city");
                                    state = jsonObject1.getString("state");
                                    country = jsonObject1.getString("country");
                                    customers = jsonObject1.getString("customers");
                                    purpose = jsonObject1.getString("purpose");
                                    narration = jsonObject1.getString("narration");
                                    faretype = jsonObject1.getString("faretype");
                                    amount = jsonObject1.getString("amount");


                                    BillDayDetail billDayDetail = new BillDayDetail(
                                            id,
                                            expid,
                                            ecodetour,
                                            date,
                                            fromTime,
                                            endTime,
                                            mode,
                                            meterstart,
                                            meterend,
                                            kms,
                                            location,
                                            latitude,
                                            longitude,
                                            locality,
                                            city,
                                            state,
                                            country,
                                            customers,
                                            purpose,
                                            narration,
                                            faretype,
                                            amount);
                                    billDayDetailArrayList.add(billDayDetail);
                                }

                                // Only a "success" status, compared without regard to case, shows
                                // the list. "No Data" and any other status take the same path:
                                // they show "No Records Found" and hide the list.
                                if(status.equalsIgnoreCase("success")){
                                    tv_norecords.setVisibility(View.GONE);
                                    recyclerview_travelhis.setVisibility(View.VISIBLE);
                                    // A new adapter is built over the fresh list on each response;
                                    // the notifyDataSetChanged after setAdapter only asks for a
                                    // redraw of that same list.
                                    tourBillView_adapter = new TourBillView_Adapter(TourBillViewHistory_Activity.this, billDayDetailArrayList);
                                    recyclerview_travelhis.setAdapter(tourBillView_adapter);
                                    tourBillView_adapter.notifyDataSetChanged();
                                }else if(status.equalsIgnoreCase("No Data")){
                                    tv_norecords.setVisibility(View.VISIBLE);
                                    tv_norecords.setText("No Records Found");
                                    recyclerview_travelhis.setVisibility(View.GONE);
                                }else{
                                    tv_norecords.setVisibility(View.VISIBLE);
                                    tv_norecords.setText("No Records Found");
                                    recyclerview_travelhis.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),
                                        "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Placed after the try and catch so the dialog closes both when the
                            // response parses and when parsing fails.
                            hideDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP error shows the Volley message as a short toast; the list
                    // and the no-records views stay hidden.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    // hide the progress dialog
                    hideDialog();
                }
            });
            // The request starts only once it is added to the queue; Volley delivers the listener
            // callbacks later on the main thread.
            rQueue.add(TourBillDayDetail_jsonreq);
        } else {
            Common.getAlertDialoginternet(TourBillViewHistory_Activity.this);
        }
    }//DELETE ACTION
    /**
     * Posts a delete for the saved bill id and date as form parameters and reports the result in a
     * dialog. The date is always the stored bill date through Common.dateRmHourFormatPMDate,
     * whatever btn_click holds.
     */
    private void DeleteBill_JsonArrayResp() {

        if (Common.isNetworkAvaliable(TourBillViewHistory_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(TourBillViewHistory_Activity.this);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/bills/deleteTourInfo",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is hidden before parsing, so it also closes when the body
                            // is not a JSON array and the catch only prints the stack trace.
                            hideDialog();
                            try {
                                // The body is parsed as a JSON array of objects that carry
                                // "status" and "message"; each element overwrites the two fields,
                                // so the last element decides the outcome.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject person = jsonArray.getJSONObject(i);
                                    st_status_del = person.getString("status");
                                    st_message_del = person.getString("message");
                                    Log.e("msg", "Status  " + st_status_del);
                                    Log.e("msg", "MESSAGE "+ st_message_del);

                                }
                                Log.e("DELETE_RESP", ""+jsonArray);

                                // "Success" and "failed" are compared without regard to case; any
                                // other status produces nothing beyond the log lines.
                                if (st_status_del.equalsIgnoreCase("Success")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(TourBillViewHistory_Activity.this);
                                    builder.setTitle("Alert");
                                    builder.setCancelable(false)
                                            .setMessage("Record Deleted Successfully...")
                                            .setPositiveButton("Yes",
                                                    new DialogInterface.OnClickListener() {
                                                        // cancel closes the alert, then
                                                        // TourBillDetail_Activity is started. This activity
                                                        // is not finished here, so it stays on the back
                                                        // stack.
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                            Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
                                                            startActivity(intent);

                                                        }
                                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else if (st_status_del.equalsIgnoreCase("failed")) {
                                    Common.showAlert(st_status_del, st_message_del, TourBillViewHistory_Activity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "DEL_Bill_Update==> " + response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley error, whatever its cause, is reported through the same
                            // internet alert that is used when there is no connectivity.
                            hideDialog();
                            Common.getAlertDialoginternet(TourBillViewHistory_Activity.this);
                        }

                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("trnid", shrd_id);
                    params.put("ecode", ecode);
                    params.put("date", Common.dateRmHourFormatPMDate(shrd_date));
                    params.put("userid", ecode);
                    params.put("packageid","com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "DELETE_PARAMS==> " + params.toString());
                    return params;
                }
            };
            rQueue.add(stringRequest);
        } else {
            Common.getAlertDialoginternet(TourBillViewHistory_Activity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
        // CLEAR_TOP brings an existing TourBillDetail_Activity in the task forward and removes the
        // activities above it, and finish also ends this one, so back never returns here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The isShowing checks let showDialog and hideDialog be called repeatedly: a second show, or a
     * dismiss of a dialog that is already closed, does nothing.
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
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window while a request is
        // still running. The stop below then halts the queue's cache and network dispatchers.
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            rQueue.stop();
        }
    }

}
