/*
 * Shows one day's tour-expense summary for an employee. The stored day record is read from the
 * "TourBill_Detailss" preferences and its fare and allowance totals fill the header views. The
 * profile picture loads asynchronously, then a single Volley GET fetches that day's legs and lists
 * them in a RecyclerView. onCreate must find the views before it writes the totals or sends the
 * request, because the response handler shows or hides tv_norecords and recyclerview_travelhis.
 * Going back rebuilds TourExpensesSummaryActivity with the same employee extras this screen
 * received.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.TourBillView_Adapter1;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.BillDayDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourExpensesSummaryViewActivity extends BaseActivity implements LoadImageTask.Listener, View.OnClickListener {
    /**
     * Scratch fields for the response parser: each row of tourdetails overwrites them before they
     * are copied into a new BillDayDetail, so after a load they hold the last row's values.
     */
    String locality, mode, city, longitude, latitude, narration, amount, ecodetour, purpose, meterstart, meterend, kms, date, fromTime, endTime, id, state, country, location, customers,expid;
    TextView txtDate, total_amount, fare_amount, lodge_amount, da_amount, other_amount, local_amount, tv_norecords, tv_txtnorecords;
    LinearLayout linear_withrecords_2;
    ArrayList<BillDayDetail> billDayDetailArrayList;
    RecyclerView recyclerview_travelhis;
    ImageView datepickerimg, profilepic;
    private static final String TAG = TourExpensesSummaryViewActivity.class.getSimpleName();
    String urlJsonArry_tourbill;
    TextView emptv, empdesigtv, tv_allowanceTotal;
    private RequestQueue rQueue;
    String status, faretype, empname, empdesig, branchcode, empimage;
    String message, employeecode;
    private ProgressDialog pDialog;
    /**
     * Values copied from the "TourBill_Detailss" preferences in onCreate; any key that is missing
     * leaves its field null.
     */
    String shrd_ecode, shrd_date, shrd_from, shrd_to, shrd_mode, shrd_customers, shrd_demos,
            shrd_indent_units, shrd_indent_amt, shrd_coll_chq, shrd_coll_cash, shrd_coll_bank,
            shrd_coll_tot, shrd_fare_own, shrd_fare_hire, shrd_fare_total, shrd_allw_da, shrd_location,
            shrd_allw_lodge, shrd_allw_local, shrd_allw_other, shrd_allw_total, shrd_kms,
            shrd_narration, shrd_apprAllw_da, shrd_apprAllw_lodge, shrd_apprAllw_others, shrd_apprAllw_Total,
            shrd_status, shrd_id, shrd_companycode, shrd_fromDate;
    SharedPreferences prefs, prefs_thr;
    TourBillView_Adapter1 tourBillView_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_expenses_summary_view);
        linear_withrecords_2 = (LinearLayout) findViewById(R.id.linear_withrecords_2);
        tv_txtnorecords = (TextView) findViewById(R.id.tv_txtnorecords);
        ecode = Common.employeeCode(getApplicationContext());
        shrd_companycode = Common.getCompanycode(getApplicationContext());

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Every read passes null as the default, and TextView.setText(null) shows empty text, so a
        // missing total shows as a blank rather than failing.
        prefs = getSharedPreferences("TourBill_Detailss", MODE_PRIVATE);
        shrd_id = prefs.getString("id", null);
        shrd_ecode = prefs.getString("ecode", null);
        shrd_date = prefs.getString("date", null);
        // The member's tapped day, whichever way TourBillDetail_Activity's flag stands.
        shrd_fromDate = Common.dateRmHourFormatPMDate(shrd_date);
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

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Tour Expenses Summary View", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read when the button is tapped, so they hold the values assigned
                // from the intent further down in onCreate even though this listener is registered
                // first.
                Intent intent = new Intent(getApplicationContext(), TourExpensesSummaryActivity.class);
                // CLEAR_TOP removes activities above an existing TourExpensesSummaryActivity in
                // the task; finish() then drops this screen as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", empname);
                intent.putExtra("EmpDesignation", empdesig);
                intent.putExtra("EmpBranchCode", branchcode);
                intent.putExtra("EmpImage", empimage);
                startActivity(intent);
                finish();
            }

        });
        handler = new Handler();
        Intent i = getIntent();
        // These extras are shown in the header and passed back unchanged on navigation; EmpCode
        // also becomes both empcode and userid in the request URL.
        employeecode = i.getStringExtra("EmpCode");
        empname = i.getStringExtra("EmpName");
        empdesig = i.getStringExtra("EmpDesignation");
        branchcode = i.getStringExtra("EmpBranchCode");
        empimage = i.getStringExtra("EmpImage");

        profilepic = (ImageView) findViewById(R.id.userimage1);
        emptv = (TextView) findViewById(R.id.singleaccountname1);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv1);
        emptv.setText(empname);
        empdesigtv.setText(empdesig);
        // The task reports back through onImageLoaded, which writes to profilepic, so profilepic
        // has to be found before execute is called.
        LoadImageTask loadImageTask = new LoadImageTask(TourExpensesSummaryViewActivity.this);
        loadImageTask.execute(empimage);
        // Must run before the setText calls below and before the request, or those fields are
        // still null.
        findViewByIds();
        fare_amount.setText(shrd_fare_total);
        da_amount.setText(shrd_allw_da);
        lodge_amount.setText(shrd_allw_lodge);
        local_amount.setText(shrd_allw_local);
        other_amount.setText(shrd_allw_other);
        total_amount.setText(shrd_allw_total);

        TourBillDayDetail_JsonArrayResponse();

    }

    private void findViewByIds() {
        recyclerview_travelhis = (RecyclerView) findViewById(R.id.recyclerview_travelhis);
        // The list stays hidden until a response with status "success" makes it visible.
        recyclerview_travelhis.setVisibility(View.GONE);
        recyclerview_travelhis.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerview_travelhis.setLayoutManager(llm);
        recyclerview_travelhis.setItemAnimator(new DefaultItemAnimator());
        // Adds a vertical divider between rows.
        recyclerview_travelhis.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 16));
        fare_amount = (TextView) findViewById(R.id.fare_amount);
        lodge_amount = (TextView) findViewById(R.id.lodge_amount);
        da_amount = (TextView) findViewById(R.id.da_amount);
        other_amount = (TextView) findViewById(R.id.other_amount);
        local_amount = (TextView) findViewById(R.id.local_amount);
        total_amount = (TextView) findViewById(R.id.total_amount);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        tv_norecords.setVisibility(View.GONE);

    }

    private  void TourBillDayDetail_JsonArrayResponse()
    {
        // A new list on each call, so a repeated load never adds rows on top of earlier results.
        billDayDetailArrayList=new ArrayList<>();

        // When offline, no dialog is shown and no request is sent, so the list and tv_norecords
        // both stay hidden.
        if(Common.isNetworkAvaliable(TourExpensesSummaryViewActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // The queue is created once and reused for later calls; onDestroy stops it.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(TourExpensesSummaryViewActivity.this);
            }

            // From and to are set to the same value in both branches, so the request covers a
            // single day. The static flag on TourBillDetail_Activity chooses the branch; both ask
            // for the stored day.
            if (TourBillDetail_Activity.btn_click == true) {
                urlJsonArry_tourbill = "https://api.sales-company.example/bills/getEmpBillDayDetails?" + "empcode=" + employeecode + "&&from=" + shrd_fromDate+ "&&to=" + shrd_fromDate + "&&userid=" + employeecode;
            } else if (TourBillDetail_Activity.btn_click == false) {
                urlJsonArry_tourbill = "https://api.sales-company.example/bills/getEmpBillDayDetails?" + "empcode=" + employeecode + "&&from=" + Common.dateRmHourFormatPMDate(shrd_date) + "&&to=" + Common.dateRmHourFormatPMDate(shrd_date)+ "&&userid=" + employeecode;

            }
            Log.e("TOUR_BILL_DAY_URL_2_his===>", urlJsonArry_tourbill);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    urlJsonArry_tourbill, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());

                    try {
                        // getJSONObject and getString throw JSONException when a key is absent,
                        // which sends control to the catch block and its toast.
                        JSONObject resultObject = response.getJSONObject("result");
                        status = resultObject.getString("status");
                        message = resultObject.getString("message");

                        // Rows are parsed before status is checked, and getJSONArray throws if
                        // tourdetails is absent, so such a response ends in the catch toast rather
                        // than in the status branches.
                        JSONArray tourdetail=response.getJSONArray("tourdetails");
                        for (int jj = 0; jj < tourdetail.length(); jj++) {
                            JSONObject obj = (JSONObject) tourdetail.get(jj);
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

                            // The constructor receives the values current in this iteration, so
                            // every row gets its own data even though the source fields are
                            // reused.
                            BillDayDetail billDayDetail=new BillDayDetail(id,expid,ecodetour,date,fromTime,endTime,mode,
                                    meterstart,meterend,kms,location,latitude,longitude,
                                    locality,city,state,country,customers,purpose,narration,faretype,amount);
                            billDayDetailArrayList.add(billDayDetail);
                        }

                        // The match ignores case, so "SUCCESS" or "Success" also shows the list; a
                        // fresh adapter wraps the list built above.
                        if (status.equalsIgnoreCase("success")) {
                            tv_norecords.setVisibility(View.GONE);
                            recyclerview_travelhis.setVisibility(View.VISIBLE);

                            tourBillView_adapter=new TourBillView_Adapter1(TourExpensesSummaryViewActivity.this,billDayDetailArrayList);
                            recyclerview_travelhis.setAdapter(tourBillView_adapter);
                            tourBillView_adapter.notifyDataSetChanged();
                        } else if (status.equalsIgnoreCase("No Data")) {

                            tv_norecords.setVisibility(View.VISIBLE);
                            tv_norecords.setText(("No Records Found"));
                            recyclerview_travelhis.setVisibility(View.GONE);
                        } else {
                            tv_norecords.setVisibility(View.VISIBLE);
                            tv_norecords.setText(("No Records Found"));
                            recyclerview_travelhis.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The toast shows the parser's exception message, for example naming the
                        // key that was missing.
                        Toast.makeText(getApplicationContext(),
                                "Error: " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    // Runs after both a normal parse and a caught JSONException, so the blocking
                    // dialog closes either way.
                    hideDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(),
                            error.getMessage(), Toast.LENGTH_SHORT).show();
                    // On a network or HTTP error, the list and tv_norecords keep the GONE state
                    // from findViewByIds.
                    hideDialog();
                }
            });

            rQueue.add(jsonObjReq);
        }else{
            Common.getAlertDialoginternet(TourExpensesSummaryViewActivity.this);
        }
    }
    /**
     * Callback from LoadImageTask once the image at empimage has been fetched.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        //Setting the bitmap to ImageView.
        profilepic.setImageBitmap(bitmap);
    }

    /**
     * A failed image load leaves profilepic as the layout set it.
     */
    @Override
    public void onError() {

    }
    /**
     * The isShowing checks make show and dismiss safe to call more than once, so hideDialog can
     * run from either response callback and again from onDestroy.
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
    public void onClick(View v) {

    }

    /**
     * Dismissing the dialog here keeps it from outliving the activity's window; stopping the queue
     * halts its dispatchers so queued requests are no longer processed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            rQueue.stop();
        }

    }
}
