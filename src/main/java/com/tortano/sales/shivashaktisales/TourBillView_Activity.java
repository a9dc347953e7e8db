/*
 * Shows one day of an employee's tour bill. At the top is a summary card with times, travel mode
 * and distance, places, customers, demos, indents, allowances and approval; below it is a list of
 * that day's trips. The static flag TourBillDetail_Activity.btn_click picks where the summary
 * comes from. When it is set, the day and its position are read from the TourBill_OnlyDetails_3
 * preferences and the summary is fetched from the server. When it is clear, the summary is read
 * from the TourBill_Detailss preferences. Both paths then call TourBillDayDetail_JsonArrayResponse
 * to fill the RecyclerView through TourBillView_Adapter; the server path does so only after a
 * successful summary. All requests share one lazily created Volley queue and one progress dialog,
 * and each response writes activity fields that the click handlers later pass to the edit screens.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.TourBillView_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.BillDayDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourBillView_Activity extends BaseActivity {

    /**
     * Log tag for response dumps and Volley error messages in every request callback.
     */
    private static final String TAG = TourBillLastThreeDays_Activity.class.getSimpleName();
    LinearLayout linear_withrecords_1, linear_withrecords_2, linear_withoutrecodrs;
    private ProgressDialog pDialog;
    String urlJsonArry_tourbill;
    Toolbar toolbar;
    /**
     * Copies of the bill summary read from the TourBill_Detailss preferences when btn_click is
     * false, plus date and time strings derived from them. shrd_fromDate is the day that both
     * requests query and that both edit screens receive; from_date_th and to_date_th are the range
     * set by onActivityResult.
     */
    String shrd_id, shrd_ecode, shrd_date, shrd_from, shrd_to, shrd_mode, shrd_kms, shrd_location, shrd_customers, shrd_demos, shrd_indent_units, shrd_indent_amt,
            shrd_coll_chq, shrd_coll_cash, shrd_coll_bank, shrd_coll_tot, shrd_fare_own, shrd_fare_hire, shrd_allw_da, shrd_allw_lodge, shrd_allw_other,
            shrd_allw_total, shrd_narration, shrd_apprAllw_da, shrd_apprAllw_lodge, shrd_apprAllw_others, shrd_apprAllw_Total, shrd_status,
            from_date, to_date, from_date_th, to_date_th, st_fromtime, st_totime, st_fromtotime, shrd_companycode, shrd_fromDate, branchcodevalue;

    /**
     * Scratch fields for one trip row of the day-details response; each row overwrites them before
     * they are copied into a new BillDayDetail.
     */
    String date, location, purpose, mode, kms, meterstart, meterend, status, id, message, narration, faretype, amount,
            expid, ecodetour, fromTime, endTime, latitude, longitude, locality, city, state, country, customers;

    /**
     * Fields of the day-summary response. The parsing loop overwrites them for each row, so
     * afterwards they hold the last row's values, or keep their earlier values when the data array
     * is empty. The four allowance fields are also filled from preferences in the non-server path,
     * and they are what the add and edit screens receive.
     */
    String id_th, ecodedata_th, date_th, from_th, to_th , mode_th, kms_th, location_th, customers_th, demos_th, indent_units_th, indent_amt_th,
            coll_chq_th, coll_cash_th, coll_bank_th, coll_tot_th, fare_own_th, fare_hire_th, allw_da_th, allw_lodge_th, allw_other_th,
            allw_total_th, apprAllw_da_th, apprAllw_lodge_th, apprAllw_others_th, apprAllw_Total_th, statusdata_th, status_th, message_th, purpose_th, narration_th;

    ArrayList<BillDayDetail> billDayDetailArrayList;
    /**
     * Parallel lists with one entry per summary row in response order, indexed together by
     * shrd_pos.
     */
    ArrayList<String>arr_allw_da, arr_allw_lodge, arr_allw_other, arr_allw_total;
    SharedPreferences prefs, prefs_thr;
    Boolean bool_edit = false;
    /**
     * Created by the first request method that runs, reused by later ones, and stopped in
     * onDestroy.
     */
    private RequestQueue rQueue;
    TextView date_tool, tv_time, tv_mode, tv_visitedplaces, tv_customers, tv_fieldDemo, tv_indents, tv_tada, tv_allowanceTotal,
            tv_norecords, tv_approved, tv_cash, tv_cheque, tv_bank, tv_collectionTotal, tv_txtnorecords;
    ImageView toolbar_add;
    TourBillView_Adapter tourBillView_adapter;
    RecyclerView recyclerview_travelhis;
    String ecode, allw_da, allw_lodge, allw_other, allw_total;
    /**
     * Position of the chosen day among the summary rows, read from preferences with 0 as the
     * default, and used as the index into the arr_allw_* lists.
     */
    int shrd_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_bill_view);

        linear_withrecords_1 = (LinearLayout) findViewById(R.id.linear_withrecords_1);
        linear_withrecords_2 = (LinearLayout) findViewById(R.id.linear_withrecords_2);
        linear_withoutrecodrs = (LinearLayout) findViewById(R.id.linear_withoutrecodrs);
        // Hidden until a summary response reports No Data or any other status that is not success.
        linear_withoutrecodrs.setVisibility(View.GONE);
        tv_txtnorecords = (TextView) findViewById(R.id.tv_txtnorecords);

        // The employee code goes into every request as both empcode and userid.
        ecode = Common.employeeCode(getApplicationContext());
        shrd_companycode = Common.getCompanycode(getApplicationContext());
        // Created once; the day-details response clears and refills this same list on each load.
        billDayDetailArrayList = new ArrayList<BillDayDetail>();

        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is pending; only
        // showDialog and hideDialog toggle it.
        pDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.tour_bills_view), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The navigation icon returns to the bill list and finishes this screen, without the flags
        // that onBackPressed adds.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        toolbar_add = (ImageView) findViewById(R.id.toolbar_add);
        // The add button stays hidden unless the server path below shows it.
        toolbar_add.setVisibility(View.GONE);
        date_tool = (TextView) findViewById(R.id.date_tool);

        toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddNewBill_Activity.class);
                // Passes the allowance values and day currently held in the fields, so a new bill
                // starts from whatever the last load stored there.
                intent.putExtra("DA", allw_da_th).putExtra("LODGE", allw_lodge_th).putExtra("OTHER", allw_other_th).putExtra("date", shrd_fromDate);
                startActivity(intent);
            }
        });

        // Must run before the allowance listener and both load paths, because they dereference the
        // views it looks up.
        findViewByIds();
        // A tap on the allowances edits them; onActivityResult reloads the day after a save
        tv_tada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UpdateAllowanceDetail_Activity.class);
                intent.putExtra("DA", allw_da_th).putExtra("LODGE", allw_lodge_th).putExtra("OTHER", allw_other_th)
                        .putExtra("TOTAL", allw_total_th).putExtra("date", shrd_fromDate);
                // Request code 15 is the only one that onActivityResult handles.
                startActivityForResult(intent, 15);
            }
        });

        Log.e("BOOLEAN+++>", ""+TourBillDetail_Activity.btn_click);
        // Opened from the last-days list: load the day summary from the server
        if(TourBillDetail_Activity.btn_click){

            toolbar_add.setVisibility(View.VISIBLE);
            // The previous screen stores the selected day and its list position here; pos reads as
            // 0 when it is absent.
            prefs_thr = getSharedPreferences("TourBill_OnlyDetails_3",MODE_PRIVATE);
            shrd_fromDate = prefs_thr.getString("fromDate",null);
            shrd_pos = prefs_thr.getInt("pos",0);

            Log.e("Boolean_Value", "TRUE === "+TourBillDetail_Activity.btn_click);

            // The summary request fills the card and, when its status is success, chains the trip
            // request.
            TourBillThreeDetail_JsonArrayResponse();

        // Otherwise the bill summary was stored in preferences by the previous screen
        }else if(!TourBillDetail_Activity.btn_click){

            Log.e("BOOLEAN_VALUE", ""+TourBillDetail_Activity.btn_click);

            toolbar_add.setVisibility(View.GONE);

            // Keys must match those written by the previous screen. Any absent key reads as null
            // and is concatenated into the labels as the text null.
            prefs = getSharedPreferences("TourBill_Detailss",MODE_PRIVATE);
            shrd_id = prefs.getString("id",null);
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
            shrd_allw_da = prefs.getString("allw_da", null);
            shrd_allw_lodge = prefs.getString("allw_lodge", null);
            shrd_allw_other = prefs.getString("allw_other", null);
            shrd_allw_total = prefs.getString("allw_total", null);
            shrd_narration = prefs.getString("narration", null);
            shrd_apprAllw_da = prefs.getString("apprAllw_da", null);
            shrd_apprAllw_lodge = prefs.getString("apprAllw_lodge", null);
            shrd_apprAllw_others = prefs.getString("apprAllw_others", null);
            shrd_apprAllw_Total = prefs.getString("apprAllw_Total", null);
            shrd_status = prefs.getString("status", null);
            // Copied into the _th fields because the add and edit click handlers read only those.
            allw_da_th = shrd_allw_da;
            allw_lodge_th = shrd_allw_lodge;
            allw_other_th = shrd_allw_other;
            allw_total_th = shrd_allw_total;
            // Date part of the stored date. Line up with the trip request, which derives its day
            // from shrd_date with the same call.
            shrd_fromDate = Common.dateRmHourFormatPMDate(shrd_date);

            // Times are shown only when both ends exist. If exactly one is null, neither branch
            // runs and tv_time keeps its layout text.
            if(shrd_from!=null && shrd_to!=null) {

                st_fromtime = Common.dateRmDateFormatTime(shrd_from);
                st_totime = Common.dateRmDateFormatTime(shrd_to);
                from_date = Common.dateRmHourFormatDate(shrd_from);
                to_date = Common.dateRmHourFormatDate(shrd_to);

                Log.e("TIME_DATE_FALSE==>", "\n From_Time : " + st_fromtime + "\n To_Time : " + st_totime + "\n From_Date : " + from_date + "\n To_Date : " + to_date +"\n Shared Date===>"+shrd_date);
                tv_time.setText(st_fromtime + " - " + st_totime);
            }else if(shrd_from==null && shrd_to==null){
                tv_time.setText(" ");
            }

            // The stored kms string is shown as it is, with no unit appended in this path.
            tv_mode.setText("Traveled through " + shrd_mode + " for " + shrd_kms);
            tv_visitedplaces.setText(shrd_location);
            tv_customers.setText("Dealers/Customers = " + shrd_customers);
            tv_fieldDemo.setText("Field Demos = " + shrd_demos);
            tv_indents.setText("indents = " + shrd_indent_units + " Units & " + shrd_indent_amt + " Rs/-");
            tv_allowanceTotal.setText("Allowance Total = " + shrd_allw_total);
            tv_tada.setText("DA = " + shrd_allw_da + ", Lodge = " + shrd_allw_lodge + ", Other = " + shrd_allw_other);
            tv_approved.setText("Approved for " + shrd_apprAllw_Total + " on " + Common.dateRmHourFormatPMDate(shrd_date));

            Log.e("Boolean_Value", "FALSE === "+TourBillDetail_Activity.btn_click);
            // In this path only the trip list needs the network, since the summary card is already
            // filled from preferences.
            TourBillDayDetail_JsonArrayResponse();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult",requestCode+", ResCode: "+resultCode);
        // Only an OK result for request 15, from the allowance editor, triggers a reload; other
        // codes and cancelled results are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 15:

                    // Reload for the range from three days ago until today
                    Calendar now = Calendar.getInstance();
                    // dd pads the day to two digits while M leaves the month unpadded, so day 5 of
                    // month 3 formats as 05-3- followed by the year.
                    SimpleDateFormat dft = new SimpleDateFormat("dd-M-yyyy");
                    String converttoday = dft.format(now.getTime());
                    Log.e("TODATE===> ",Common.dateFormat(converttoday));
                    // to_date_th and from_date_th form the range that
                    // TourBillDetail_JsonArrayResponse puts in its query; the summary request
                    // called below builds its query from shrd_fromDate.
                    to_date_th = Common.dateFormat(converttoday);

                    Calendar cal = Calendar.getInstance();
                    // add rolls across month and year boundaries; for example, day 2 of month 3
                    // becomes day 27 of month 2 when that month has 28 days.
                    cal.add(Calendar.DATE, -3);

                    // Calendar.MONTH is zero-based, hence the +1. The day is not zero-padded here,
                    // so day 5 of month 3 gives 5-3- and the year before Common.dateFormat
                    // converts it.
                    String convertfrom_fr = Common.dateFormat(cal.get(Calendar.DATE)+"-"+(cal.get(Calendar.MONTH)+1) +"-"+cal.get(Calendar.YEAR));
                    Log.e("FROMDATE_Three==> ",convertfrom_fr);
                    from_date_th = convertfrom_fr;

                    // Fetching the summary again refreshes the allowance labels and fields, and on
                    // success the trip list too.
                    TourBillThreeDetail_JsonArrayResponse();

                    break;
            }
        }
    }

    private void findViewByIds() {
        recyclerview_travelhis = (RecyclerView) findViewById(R.id.recyclerview_travelhis);
        // The list starts hidden and is shown by a successful summary or trip response.
        recyclerview_travelhis.setVisibility(View.GONE);
        // Item changes do not resize the RecyclerView itself, so layout can skip measuring it
        // again.
        recyclerview_travelhis.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_travelhis.setLayoutManager(layoutManager);
        recyclerview_travelhis.setItemAnimator(new DefaultItemAnimator());

        recyclerview_travelhis.addItemDecoration(new MyDividerItemDecoration(TourBillView_Activity.this, 1, 16));

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        tv_visitedplaces = (TextView) findViewById(R.id.tv_visitedplaces);
        tv_customers = (TextView) findViewById(R.id.tv_customers);
        tv_fieldDemo = (TextView) findViewById(R.id.tv_fieldDemo);
        tv_indents = (TextView) findViewById(R.id.tv_indents);
        tv_tada = (TextView) findViewById(R.id.tv_tada);
        tv_approved = (TextView) findViewById(R.id.tv_approved);
        tv_allowanceTotal = (TextView) findViewById(R.id.tv_allowanceTotal);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        // Shown only by the trip response, when its status is not success.
        tv_norecords.setVisibility(View.GONE);
    }

    /**
     * Fetches the summary for the single day shrd_fromDate and fills the card from it.
     */
    private void TourBillThreeDetail_JsonArrayResponse() {
        // Without a network it shows the alert from Common and sends nothing, so the progress
        // dialog is never opened.
        if (Common.isNetworkAvaliable(TourBillView_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            // The queue is created once per activity and shared by all three request methods.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }

            // from and to are both shrd_fromDate, so the server is asked for exactly one day.
            String urlJsonArry_tourbill_3 = "https://api.tourbills.example/bills/getEmpBillDaySummary?empcode="+ecode+"&&from="+shrd_fromDate+"&&to="+shrd_fromDate+"&&userid="+ecode;
            Log.e("TOUR_BILLDay_URL_1===>", urlJsonArry_tourbill_3);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlJsonArry_tourbill_3, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());
                    try {

                        // getJSONObject and getString throw JSONException when a key is absent.
                        // The catch below then skips the rest of the parsing and the UI updates,
                        // and shows the message in a toast.
                        JSONObject objres = response.getJSONObject("result");
                        status_th = objres.getString("status");
                        message_th = objres.getString("message");

                        JSONArray dataArray = response.getJSONArray("data");
                        // With several rows the card ends up showing the last one. With none,
                        // status_th still decides the branch below, and the card uses whatever the
                        // fields already held.
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject obj = (JSONObject) dataArray.get(i);
                            id_th = obj.getString("id");
                            ecodedata_th = obj.getString("ecode");
                            date_th = obj.getString("date");
                            from_th = obj.getString("from");
                            to_th = obj.getString("to");
                            mode_th = obj.getString("mode");
                            kms_th = obj.getString("kms");
                            location_th = obj.getString("location");
                            purpose_th = obj.getString("purpose");
                            customers_th = obj.getString("customers");
                            demos_th = obj.getString("demos");
                            indent_units_th = obj.getString("indent_units");
                            indent_amt_th = obj.getString("indent_amt");
                            coll_chq_th = obj.getString("coll_chq");
                            coll_cash_th = obj.getString("coll_cash");
                            coll_bank_th = obj.getString("coll_bank");
                            coll_tot_th = obj.getString("coll_tot");
                            fare_own_th = obj.getString("fare_own");
                            fare_hire_th = obj.getString("fare_hire");
                            allw_da_th = obj.getString("allw_da");
                            allw_lodge_th = obj.getString("allw_lodge");
                            allw_other_th = obj.getString("allw_other");
                            allw_total_th = obj.getString("allw_total");
                            narration_th = obj.getString("narration");
                            apprAllw_da_th = obj.getString("apprAllw_da");
                            apprAllw_lodge_th = obj.getString("apprAllw_lodge");
                            apprAllw_others_th = obj.getString("apprAllw_others");
                            apprAllw_Total_th = obj.getString("apprAllw_Total");
                            statusdata_th = obj.getString("status");
                        }

                        // Compared ignoring case. Any status other than success hides both record
                        // sections and shows the no-records panel with the server's message.
                        if(status_th.equalsIgnoreCase("success")){

                            tv_norecords.setVisibility(View.GONE);
                            recyclerview_travelhis.setVisibility(View.VISIBLE);

                            // from_th and to_th stay null only if no row has ever been parsed. If
                            // one is null and the other is set, tv_time keeps its previous text.
                            if(from_th!=null && to_th!=null) {

                                st_fromtime = Common.dateRmDateFormatTime(from_th);
                                st_totime = Common.dateRmDateFormatTime(to_th);
                                from_date = Common.dateRmHourFormatDate(from_th);
                                to_date = Common.dateRmHourFormatDate(to_th);

                                Log.e("TIME_DATE_TRUE==>", "\n From_Time : "+st_fromtime+"\n To_Time : "+st_totime+"\n From_Date : "+from_date+"\n To_Date : "+to_date);
                                tv_time.setText(st_fromtime + " - " + st_totime);
                            } else if(from_th==null && to_th==null){
                                tv_time.setText(" ");
                            }

                            // Server values get a Kms suffix on the distance.
                            tv_mode.setText("Traveled through " +mode_th + " for "+kms_th + " Kms");
                            tv_visitedplaces.setText(location_th);
                            tv_customers.setText("Dealers/Customers = "+customers_th);
                            tv_fieldDemo.setText("Field Demos = "+demos_th);
                            tv_indents.setText("indents = "+indent_units_th + " Units & "+indent_amt_th+" Rs/-");
                            tv_allowanceTotal.setText("Allowance Total = "+allw_total_th);
                            tv_tada.setText("DA = "+allw_da_th + ", Lodge = "+allw_lodge_th + ", Other = "+ allw_other_th);
                            // The day's allowances go with a trip of this day opened for editing
                            getSharedPreferences("TourBillView_Day", MODE_PRIVATE).edit().putString("allw_da", allw_da_th)
                                    .putString("allw_lodge", allw_lodge_th).putString("allw_other", allw_other_th).apply();
                            // date_th is reduced to its date part by
                            // Common.dateRmHourFormatPMDate.
                            tv_approved.setText("Approved for "+apprAllw_Total_th + " on "+Common.dateRmHourFormatPMDate(date_th));

                            // The trip list is requested only after a successful summary, from
                            // inside this callback.
                            TourBillDayDetail_JsonArrayResponse();

                        }else if(status_th.equalsIgnoreCase("No Data")){
                            linear_withoutrecodrs.setVisibility(View.VISIBLE);
                            tv_txtnorecords.setText(message_th);
                            linear_withrecords_1.setVisibility(View.GONE);
                            linear_withrecords_2.setVisibility(View.GONE);
                        }else{
                            linear_withoutrecodrs.setVisibility(View.VISIBLE);
                            tv_txtnorecords.setText(message_th);
                            linear_withrecords_1.setVisibility(View.GONE);
                            linear_withrecords_2.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs after both success and parse failure, so the dialog closes either way;
                    // the error listener closes it on network errors.
                    hideDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });
            rQueue.add(req);
        }else {
            Common.getAlertDialoginternet(TourBillView_Activity.this);
        }
    }



    /**
     * Loads the day's trips into the RecyclerView, replacing any earlier list.
     */
    private void TourBillDayDetail_JsonArrayResponse() {
        if (Common.isNetworkAvaliable(TourBillView_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }

            // Both branches query one day. The second derives it from shrd_date the same way
            // onCreate derived shrd_fromDate, so the two agree whenever the non-server path has
            // run.
            if(TourBillDetail_Activity.btn_click){
                urlJsonArry_tourbill = "https://api.tourbills.example/bills/getEmpBillDayDetails?empcode="+ecode+"&&from="+shrd_fromDate+"&&to="+shrd_fromDate+"&&userid="+ecode;
            }else if(!TourBillDetail_Activity.btn_click){
                urlJsonArry_tourbill = "https://api.tourbills.example/bills/getEmpBillDayDetails?empcode="+ecode+"&&from="+Common.dateRmHourFormatPMDate(shrd_date)+"&&to="+Common.dateRmHourFormatPMDate(shrd_date)+"&&userid="+ecode;
            }
            Log.e("TOUR_BILL_DAY_URL_2_his===>", urlJsonArry_tourbill);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlJsonArry_tourbill, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());
                    try {

                        JSONObject objres = response.getJSONObject("result");
                        status = objres.getString("status");
                        message = objres.getString("message");

                        // Trips arrive under tourdetails, not under data as in the summary
                        // response.
                        JSONArray dataArray = response.getJSONArray("tourdetails");
                        // Cleared before parsing so that a repeated load replaces the list instead
                        // of appending to it.
                        billDayDetailArrayList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject obj = (JSONObject) dataArray.get(i);
                            id = obj.getString("id");
                            expid = obj.getString("expid");
                            ecodetour = obj.getString("ecode");
                            date = obj.getString("date");
                            fromTime = obj.getString("fromTime");
                            endTime = obj.getString("endTime");
                            mode = obj.getString("mode");
                            meterstart = obj.getString("meterstart");
                            meterend = obj.getString("meterend");
                            kms = obj.getString("kms");
                            location = obj.getString("location");
                            latitude = obj.getString("latitude");
                            longitude = obj.getString("longitude");
                            locality = obj.getString("locality");
                            city = obj.getString("city");
                            state = obj.getString("state");
                            country = obj.getString("country");
                            customers = obj.getString("customers");
                            purpose = obj.getString("purpose");
                            narration = obj.getString("narration");
                            faretype = obj.getString("faretype");
                            amount = obj.getString("amount");

                            // One BillDayDetail per row, built from the fields in the order they
                            // are read above.
                            final BillDayDetail billDayDetail = new BillDayDetail(id, expid, ecodetour, date, fromTime, endTime, mode, meterstart, meterend,
                                    kms, location, latitude, longitude, locality, city, state, country, customers, purpose, narration, faretype, amount);

                            billDayDetailArrayList.add(billDayDetail);
                        }

                        // A new adapter wrapping the shared list is bound on each successful load.
                        if(status.equalsIgnoreCase("success")){
                            tv_norecords.setVisibility(View.GONE);
                            recyclerview_travelhis.setVisibility(View.VISIBLE);
                            tourBillView_adapter = new TourBillView_Adapter(TourBillView_Activity.this, billDayDetailArrayList);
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
                        Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    hideDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });
            rQueue.add(req);
        }else {
            Common.getAlertDialoginternet(TourBillView_Activity.this);
        }
    }

    /**
     * Fetches summaries from from_date_th to to_date_th and shows the allowances of the row at
     * shrd_pos.
     */
    private void TourBillDetail_JsonArrayResponse() {

        // The lists are recreated on each call, so rows from an earlier response do not
        // accumulate.
        arr_allw_da = new ArrayList<String>();
        arr_allw_lodge = new ArrayList<String>();
        arr_allw_other = new ArrayList<String>();
        arr_allw_total = new ArrayList<String>();

        if (Common.isNetworkAvaliable(TourBillView_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }

            // The range comes from the _th dates that onActivityResult computes; they stay null
            // until it has run.
            String urlJsonArry_tourbill = "https://api.tourbills.example/bills/getEmpBillDaySummary?empcode="+ecode+"&&from="+from_date_th+"&&to="+to_date_th+"&&userid="+ecode;
            Log.e("TOUR_BILLDay_URL===>", urlJsonArry_tourbill);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, urlJsonArry_tourbill, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());
                    try {

                        JSONObject objres = response.getJSONObject("result");
                        status = objres.getString("status");
                        message = objres.getString("message");

                        JSONArray dataArray = response.getJSONArray("data");
                        // Rows are appended in response order, so index i in every list refers to
                        // the same row.
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject obj = (JSONObject) dataArray.get(i);
                            allw_da = obj.getString("allw_da");
                            allw_lodge = obj.getString("allw_lodge");
                            allw_other = obj.getString("allw_other");
                            allw_total = obj.getString("allw_total");

                            arr_allw_da.add(allw_da);
                            arr_allw_lodge.add(allw_lodge);
                            arr_allw_other.add(allw_other);
                            arr_allw_total.add(allw_total);
                        }

                        // shrd_pos must be below the row count. For example, if three rows are
                        // returned and pos is 1, the second row's allowances are shown.
                        if(status.equalsIgnoreCase("success")){

                            tv_allowanceTotal.setText("Allowance Total = "+arr_allw_total.get(shrd_pos));
                            tv_tada.setText("DA = "+arr_allw_da.get(shrd_pos) + ", Lodge = "+arr_allw_lodge.get(shrd_pos) + ", Other = "+ arr_allw_other.get(shrd_pos));

                        }else if(status.equalsIgnoreCase("No Data")){

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    hideDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });
            rQueue.add(req);
        }else {
            Common.getAlertDialoginternet(TourBillView_Activity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing bill-list instance so it comes to the
        // front, and finish removes this screen.
        Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving this activity's window.
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            // Stops the queue's cache and network dispatchers for this activity.
            rQueue.stop();
        }
    }

    private void showDialog() {
        // Guarded by isShowing, so a repeated call while the dialog is already up does nothing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Guarded by isShowing, so callbacks can call it after the dialog is already closed
        // without effect.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
