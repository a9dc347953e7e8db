/*
 * Shows one employee's day-by-day tour bill summary for a date range. Employee details arrive as
 * intent extras and fill the header. The range defaults to the last 30 days, and a Volley request
 * loads the matching rows into a RecyclerView. The date icon opens a from-date picker and then a
 * to-date picker, and choosing the to-date reloads the list. The employee fields, the two date
 * EditTexts, the progress dialog and the request queue are shared state that the request and the
 * navigation handlers read when they run.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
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
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tortano.sales.shivashaktisales.adapter.LocationAdapter;
import com.tortano.sales.shivashaktisales.adapter.TourBillDetail_Adapter1;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.TourBillDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourExpensesSummaryActivity extends BaseActivity implements LoadImageTask.Listener,View.OnClickListener {

    private static final String TAG = "TourExpensesSummaryActivity";
    /**
     * Created on the first fetch, reused by later fetches, and stopped in onDestroy.
     */
    private RequestQueue rQueue;
    /**
     * Cannot be cancelled by the user; it is shown while a fetch is in flight and dismissed by
     * both the success and error callbacks.
     */
    private ProgressDialog pDialog;
    FloatingActionMenu material_design_android_floating_action_menu;
    FloatingActionButton fab_tour;
    String selected_button;
    /**
     * Copied from the launching intent; each is null if its extra was absent. They are forwarded
     * unchanged to the next screens and to the list adapter.
     */
    String employeecode, empname, empdesig, branchcode, empimage;
    ImageView profilepic;
    TextView emptv, empdesigtv;
    private TextView recyclableTextView, recyclableTextView1;
    private TextView fromtodate;
    private Handler handler;

    TextView txtDate;
    ImageView datepickerimg;
    private int mYear, mMonth, mDay;

    EditText edt_fromdate, edt_todate;
    DatePickerDialog datePickerDialog_fromdate, datePickerDialog_todate;

    /**
     * Scratch fields that the parse loop overwrites for every row, so after a fetch they hold the
     * last row's values; status and message hold the response's result block instead.
     */
    String dardate, dardate1, dardate2;
    String id, ecodedata, date, from, to, mode, kms, location, narration, status, message, purpose, from_date, to_date;
    String allw_da, allw_lodge, allw_local, allw_other, allw_total;
    String apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total, statusdata;
    String fare_own, fare_hire, fare_total;
    String customers, demos, indent_units, indent_amt, coll_chq, coll_cash, coll_bank, coll_tot;

    String dateArr[];

    String snoArr[], distanceArr[], durationArr[];
    ImageView im_frmtodate;

    RecyclerView recyclerview_tourbill;
    LinearLayout linear_frmdate,linear_norecodrs;
    TextView norecordstxt;

    TableLayout fixedColumn;

    /**
     * Replaced with a fresh list at the start of every fetch; the adapter shown on screen keeps
     * the list it was built with until a later success builds a new adapter.
     */
    ArrayList<TourBillDay> tourBillDayArrayList;
    TourBillDetail_Adapter1 tourBillDetail_adapter;

    LocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_expenses_summary);

        // Created before the first fetch at the end of onCreate, because that fetch calls
        // showDialog immediately.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Tour Expenses Summary", toolbar);

        material_design_android_floating_action_menu = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        fab_tour = (FloatingActionButton) findViewById(R.id.fab_tour);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Rebuilds the member screen with the same extras, clearing activities above it. finish()
        // drops this screen so back does not return here.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i6 = new Intent(getApplicationContext(), SingleMemberActivity.class);
                i6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i6.putExtra("EmpCode", employeecode);
                i6.putExtra("EmpName", empname);
                i6.putExtra("EmpDesignation", empdesig);
                i6.putExtra("EmpBranchCode", branchcode);
                i6.putExtra("EmpImage", empimage);
                startActivity(i6);
                finish();
            }
        });

        handler = new Handler();

        // Listeners set above read these fields only when clicked, so assigning them here is early
        // enough.
        Intent in = getIntent();
        employeecode = in.getStringExtra("EmpCode");
        empname = in.getStringExtra("EmpName");
        empdesig = in.getStringExtra("EmpDesignation");
        branchcode = in.getStringExtra("EmpBranchCode");
        empimage = in.getStringExtra("EmpImage");

        profilepic = (ImageView) findViewById(R.id.userimage1);
        emptv = (TextView) findViewById(R.id.singleaccountname1);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv1);

        fromtodate = (TextView) findViewById(R.id.from_to_date);

        emptv.setText(empname);
        empdesigtv.setText(empdesig);

        // Loads the profile image asynchronously; the result comes back through onImageLoaded or
        // onError on this activity.
        new LoadImageTask(this).execute(empimage);

        norecordstxt = (TextView)findViewById(R.id.norecords);
        linear_frmdate = (LinearLayout) findViewById(R.id.linear_frmdate);
        linear_norecodrs = (LinearLayout)findViewById(R.id.linear_norecodrs);
        edt_fromdate = (EditText) findViewById(R.id.edt_fromdate);
        edt_todate = (EditText) findViewById(R.id.edt_todate);
        im_frmtodate = (ImageView) findViewById(R.id.im_frmtodate);
        recyclerview_tourbill = (RecyclerView) findViewById(R.id.recyclerview_tourbill);

        // Stays hidden until a response reports success.
        recyclerview_tourbill.setVisibility(View.GONE);

        recyclerview_tourbill.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_tourbill.setLayoutManager(mLayoutManager);
        recyclerview_tourbill.setItemAnimator(new DefaultItemAnimator());

        recyclerview_tourbill.addItemDecoration(new MyDividerItemDecoration(TourExpensesSummaryActivity.this, LinearLayoutManager.VERTICAL, 16));

        // To date
        Calendar newCalendar = Calendar.getInstance();
        // "dd-M-yyyy" pads the day but not the month, so the fifth of March formats as 05-3
        // followed by the year; Common.dateFormat converts this before display.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy");
        String datefromat_ = sdf.format(newCalendar.getTime());
        Log.e("TODATE===> ", Common.dateFormat(datefromat_));
        edt_todate.setText(Common.dateFormat(datefromat_));

        // Saves the button name under Button_Details before opening the authorize screen with the
        // same employee extras; unlike back navigation, this screen is not finished.
        fab_tour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_button = "TourExp Authorize Entry";

                SharedPreferences preferences = getSharedPreferences("Button_Details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Button_Name", selected_button);
                editor.apply();
                Log.e(TAG, "BUttonDetails===>> " + selected_button);

                Intent i6 = new Intent(getApplicationContext(), TourExpensesAuthorizeActivity.class);
                i6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i6.putExtra("EmpCode", employeecode);
                i6.putExtra("EmpName", empname);
                i6.putExtra("EmpDesignation", empdesig);
                i6.putExtra("EmpBranchCode", branchcode);
                i6.putExtra("EmpImage", empimage);
                startActivity(i6);
            }
        });

        //FROM DATE
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so the tenth of a month minus 30
        // days lands in the previous month.
        cal.add(Calendar.DATE, -30);
        // Built by hand without zero padding (day 5, month 3 gives "5-3-" plus the year), unlike
        // the padded to-date string above; both go through Common.dateFormat.
        String fromDay = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
        Log.e("FROMDATE==> ", Common.dateFormat(fromDay));
        edt_fromdate.setText(Common.dateFormat(fromDay));

        // Runs only after both EditTexts are filled, because the request URL reads its range from
        // them.
        TourBillDetail_JsonArrayResponse();
        // The two pickers are chained: the to-date picker opens only from inside the from-date
        // callback. If it is dismissed without a choice, the from field shows the new date while
        // the list still reflects the old range.
        im_frmtodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Process to get Current Date
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // Both pickers open on today's date rather than on the dates currently shown in
                // the fields; these locals shadow the mYear, mMonth and mDay fields.
                datePickerDialog_fromdate = new DatePickerDialog(TourExpensesSummaryActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                edt_fromdate.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                                // The raw "d-M-yyyy" text written just above is read back and
                                // reformatted, so the field briefly holds the unformatted value.
                                from_date = Common.dateFormat(edt_fromdate.getText().toString());
                                edt_fromdate.setText(from_date);

                                // The from dialog is closed before the second dialog is created
                                // and shown.
                                datePickerDialog_fromdate.cancel();


                                //TodaysDate
                                Calendar cal_ = Calendar.getInstance();

                                int mYear = cal_.get(Calendar.YEAR);
                                int mMonth = cal_.get(Calendar.MONTH);
                                int mDay = cal_.get(Calendar.DAY_OF_MONTH);

                                datePickerDialog_todate = new DatePickerDialog(TourExpensesSummaryActivity.this,
                                        new DatePickerDialog.OnDateSetListener() {
                                            @Override
                                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                                edt_todate.setText(dayOfMonth + "-"
                                                        + (monthOfYear + 1) + "-" + year);
                                                to_date = Common.dateFormat(edt_todate.getText().toString());
                                                edt_todate.setText(to_date);

                                                // Reloads only once the to-date is chosen, so a
                                                // range is always sent as a pair.
                                                TourBillDetail_JsonArrayResponse();
                                            }
                                        }, mYear, mMonth, mDay);

                                datePickerDialog_todate.show();
                                // The title is set after show().
                                datePickerDialog_todate.setTitle("Select To Date");
                            }
                        }, mYear, mMonth, mDay);

                datePickerDialog_fromdate.setTitle("Select From Date");
                datePickerDialog_fromdate.show();
            }
        });

    }

    /**
     * Requests the bill-day summary for employeecode between the dates currently in the two
     * EditTexts and rebuilds the list from the reply. Offline, it shows the connectivity alert and
     * leaves the screen as it was, with no dialog shown.
     */
    private void TourBillDetail_JsonArrayResponse() {
        // Reset before the network check, so an offline call still discards the previous list
        // object, although the adapter on screen keeps its own reference.
        tourBillDayArrayList = new ArrayList<>();
        if (Common.isNetworkAvaliable(TourExpensesSummaryActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(TourExpensesSummaryActivity.this);
            }

            // employeecode is sent as both empcode and userid, and the EditText text goes into the
            // query as typed, without URL encoding.
            String TOUR_BILL_URL = "https://api.sales-portal.example/bills/getEmpBillDaySummary?empcode=" + employeecode + "&&from=" + edt_fromdate.getText().toString() + "&&to=" + edt_todate.getText().toString() + "&&userid=" + employeecode;
            Log.e("TOUR_BILL_URL===>", TOUR_BILL_URL);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, TOUR_BILL_URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley delivers this callback on the main thread, so the views below
                            // can be updated directly.
                            Log.e(TAG, response.toString());
                            try {
                                // Requires a "result" object with status and message and a
                                // top-level "data" array. A missing key throws JSONException,
                                // which skips the view updates and shows a toast.
                                JSONObject resultjsonobject = response.getJSONObject("result");
                                status = resultjsonobject.getString("status");
                                message = resultjsonobject.getString("message");

                                JSONArray jsonArray = response.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Every key read below is fetched with getString, so one row
                                    // missing any field aborts the whole parse and no rows are
                                    // shown.
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                    id = jsonObject.getString("id");
                                    ecodedata = jsonObject.getString("ecode");
                                    date = jsonObject.getString("date");
                                    from = jsonObject.getString("from");
                                    to = jsonObject.getString("to");
                                    mode = jsonObject.getString("mode");
                                    kms = jsonObject.getString("kms");
                                    location = jsonObject.getString("location");
                                    purpose = jsonObject.getString("purpose");

                                    customers = jsonObject.getString("customers");
                                    demos = jsonObject.getString("demos");
                                    indent_units = jsonObject.getString("indent_units");
                                    indent_amt = jsonObject.getString("indent_amt");
                                    coll_chq = jsonObject.getString("coll_chq");
                                    coll_cash = jsonObject.getString("coll_cash");
                                    coll_bank = jsonObject.getString("coll_bank");
                                    coll_tot = jsonObject.getString("coll_tot");
                                    fare_own = jsonObject.getString("fare_own");
                                    fare_hire = jsonObject.getString("fare_hire");
                                    fare_total = jsonObject.getString("fare_total");

                                    allw_da = jsonObject.getString("allw_da");
                                    allw_lodge = jsonObject.getString("allw_lodge");
                                    allw_local = jsonObject.getString("allw_local");
                                    allw_other = jsonObject.getString("allw_other");
                                    allw_total = jsonObject.getString("allw_total");
                                    narration = jsonObject.getString("narration");
                                    apprAllw_da = jsonObject.getString("apprAllw_da");
                                    apprAllw_lodge = jsonObject.getString("apprAllw_lodge");
                                    apprAllw_others = jsonObject.getString("apprAllw_others");
                                    apprAllw_Total = jsonObject.getString("apprAllw_Total");
                                    statusdata = jsonObject.getString("status");

                                    Log.e(TAG, jsonObject.getString("status"));
                                    // Arguments must follow the constructor's order, which puts
                                    // purpose last even though it is parsed earlier.
                                    TourBillDay tourBillDay = new TourBillDay(id, ecodedata, date, from, to, mode, kms,
                                            location, customers, demos, indent_units, indent_amt, coll_chq, coll_cash, coll_bank, coll_tot,
                                            fare_own, fare_hire, fare_total, allw_da, allw_lodge, allw_local, allw_other, allw_total,
                                            narration, apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total, statusdata, purpose);
                                    tourBillDayArrayList.add(tourBillDay);
                                }
                                // Compared case-insensitively. "No Data" and any other status give
                                // the same no-records view; only success shows the list.
                                if (status.equalsIgnoreCase("success")) {
                                    linear_frmdate.setVisibility(View.VISIBLE);
                                    linear_norecodrs.setVisibility(View.GONE);
                                    recyclerview_tourbill.setVisibility(View.VISIBLE);
                                    // A new adapter is built on each success, and the employee
                                    // details are passed along so the rows can open other screens
                                    // with them.
                                    tourBillDetail_adapter = new TourBillDetail_Adapter1(TourExpensesSummaryActivity.this, tourBillDayArrayList, employeecode, empname, empdesig, empimage, branchcode);
                                    recyclerview_tourbill.setAdapter(tourBillDetail_adapter);
                                    tourBillDetail_adapter.notifyDataSetChanged();

                                } else if (status.equalsIgnoreCase("No Data")) {
                                    linear_frmdate.setVisibility(View.VISIBLE);
                                    linear_norecodrs.setVisibility(View.VISIBLE);
                                    norecordstxt.setText("No Records Found");
                                    norecordstxt.setVisibility(View.VISIBLE);
                                    recyclerview_tourbill.setVisibility(View.GONE);
                                } else {
                                    linear_frmdate.setVisibility(View.VISIBLE);
                                    linear_norecodrs.setVisibility(View.VISIBLE);
                                    norecordstxt.setText("No Records Found");
                                    norecordstxt.setVisibility(View.VISIBLE);
                                    recyclerview_tourbill.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Placed outside the try, so the dialog closes even when parsing
                            // fails.
                            hideDialog();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure leaves the previous rows and visibility as they
                    // were and only shows the error text.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });

            // Adding the request starts it; onResponse or onErrorResponse runs later.
            rQueue.add(req);

        } else {
            Common.getAlertDialoginternet(TourExpensesSummaryActivity.this);
        }
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // The bitmap from LoadImageTask replaces the profile picture.
        profilepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {
    }

    private void showDialog() {
        // The isShowing guards make repeated show or hide calls harmless, for example a second
        // fetch started while one is still running.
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
        // Dismissing here keeps the dialog window from outliving the activity.
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            // Stopping the queue halts its dispatchers so that no further queued requests run
            // after the screen is gone.
            rQueue.stop();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
