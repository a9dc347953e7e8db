/*
 * Shows one employee's tour bill day summaries for a date range, fetched from a web service as
 * JSON and listed in a RecyclerView. onCreate builds the toolbar, drawer and profile header from
 * values read through Common, fills both date fields with a default range and requests the list at
 * once. The calendar icon chains a from-date picker into a to-date picker and requests again. The
 * fetch and the download button read the two date fields at the moment they run, so those fields
 * are the state shared between pickers, report link and request. The response status decides
 * whether the list or a no-records panel is visible.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.adapter.TourBillDetail_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.TourBillDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener and as the LoadImageTask listener, which receives
 * the header photo as a bitmap once it has loaded.
 */
public class TourBillDetail_Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener {
    private static final String TAG = TourBillDetail_Activity.class.getSimpleName();
    FloatingActionButton fabAdd;

    RecyclerView recyclerview_tourbill;

    TourBillDetail_Adapter tourBillDetail_adapter;

    /**
     * Replaced by a new list at the start of every fetch. It reaches the RecyclerView only through
     * the adapter built on a "success" status.
     */
    ArrayList<TourBillDay> tourBillDayArrayList;
    /**
     * A single non-cancelable dialog, shown while a request runs. The response listener and the
     * error listener both dismiss it, and onDestroy dismisses it too.
     */
    private ProgressDialog pDialog;
    /**
     * Created on the first fetch that has network access and reused after that. It stays null if
     * no request has ever been sent.
     */
    private RequestQueue rQueue;

    /**
     * The parse loop overwrites these per item, so after the loop the per-item fields hold the
     * last item's values. status and message come from the response's "result" object, and status
     * is read after the loop to pick which views to show.
     */
    String status, message, id, ecodedata, date, from, to, mode, kms, location, purpose, customers, demos, indent_units, indent_amt, coll_chq, coll_cash,
            coll_bank, coll_tot, fare_own, fare_hire, fare_total, allw_da, allw_lodge, allw_local, allw_other, allw_total, narration,
            apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total, statusdata;

    /**
     * Static, so it is read without an instance of this activity. onCreate sets it false and the
     * add button sets it true just before it opens the next screen.
     */
    public static boolean btn_click;


    /**
     * ecode fills both the empcode and userid parameters of the fetch and the emp parameter of the
     * report link. from_date and to_date are written only by the pickers. Requests read the
     * edit-text fields instead.
     */
    String ecode, from_date, to_date;
    EditText edt_fromdate, edt_todate;
    ImageView im_frmtodate, download, refresh;

    String companycode, branchcode;

    LinearLayout linear_frmdate;

    DatePickerDialog datePickerDialog_fromdate, datePickerDialog_todate;

    LinearLayout linear_norecodrs;;
    TextView norecordstxt;

    TextView desitv, accountname;
    String accountstr, destivstr, emp_image, employeename, designation;

    ImageView mImageView;

    Toolbar toolbar;
    NavigationView navigationView = null;
    LinearLayout navlinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_bill_detail);
        btn_click = false;
        pDialog = new ProgressDialog(this);
        // Because it cannot be cancelled, only hideDialog removes it. The user cannot dismiss it
        // while a request is pending.
        pDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title =getResources().getString(R.string.tourbill);
        super.setActionBar(title,toolbar);
        // The up arrow is turned off because the drawer toggle set up below supplies the
        // navigation icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header is inflated at runtime, so its views are looked up on the header view rather
        // than on the activity layout.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView= (ImageView) header.findViewById(R.id.image);
        accountname = (TextView) header.findViewById(R.id.accountname);
        desitv = (TextView) header.findViewById(R.id.designationtv);
        navlinear = (LinearLayout) header.findViewById(R.id.navlinearlayout);
        norecordstxt = (TextView) findViewById(R.id.norecords);
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(TourBillDetail_Activity.this, ProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        accountstr=Common.getEmployeeName(getApplicationContext());
        destivstr=Common.getDesignation(getApplicationContext());
        emp_image= Common.employeeImage(getApplicationContext());

        accountname.setText(accountstr);
        desitv.setText(destivstr);

        // Loads the photo asynchronously. onImageLoaded gets the result, and onError does nothing,
        // so if loading fails the header keeps the image from its layout.
        new LoadImageTask(TourBillDetail_Activity.this).execute(emp_image);

        // These codes must be read before the first fetch below and before any click, because
        // every request and report URL concatenates them.
        ecode = Common.employeeCode(getApplicationContext());
        companycode=Common.getCompanycode(getApplicationContext());
        branchcode=Common.getBranchcode(getApplicationContext());


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(TourBillDetail_Activity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state. The
        // toggle listens to the drawer to keep the icon in step later on.
        toggle.syncState();

        recyclerview_tourbill = (RecyclerView) findViewById(R.id.recyclerview_tourbill);

        // Hidden until a response arrives with status "success", so an empty list is never shown
        // before the first result.
        recyclerview_tourbill.setVisibility(View.GONE);
        recyclerview_tourbill.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(TourBillDetail_Activity.this);
        recyclerview_tourbill.setLayoutManager(manager);
        recyclerview_tourbill.setItemAnimator(new DefaultItemAnimator());
        recyclerview_tourbill.addItemDecoration(new MyDividerItemDecoration(TourBillDetail_Activity.this, LinearLayoutManager.VERTICAL, 16));

        fabAdd = (FloatingActionButton) findViewById(R.id.fabAdd);
        fabAdd.setVisibility(View.VISIBLE);

        download = (ImageView) findViewById(R.id.download);
        edt_fromdate = (EditText) findViewById(R.id.edt_fromdate);
        edt_todate = (EditText) findViewById(R.id.edt_todate);

        im_frmtodate = (ImageView) findViewById(R.id.im_frmtodate);

        linear_frmdate = (LinearLayout) findViewById(R.id.linear_frmdate);




        linear_norecodrs = (LinearLayout) findViewById(R.id.linear_norecodrs);
        linear_norecodrs.setVisibility(View.GONE);



        final Calendar c = Calendar.getInstance();

        // The pattern gives a two-digit day, an unpadded month and a four-digit year, for example
        // "07-3-yyyy" for day 7 of month 3. Common.dateFormat turns it into the text the field
        // shows, and that text is what later requests send.
        String formatted = new SimpleDateFormat("dd-M-yyyy").format(c.getTime());
        Log.e("TODATE===> ", Common.dateFormat(formatted));

        edt_todate.setText(Common.dateFormat(formatted));


        // Default range: the last 30 days up to today
        final Calendar cale = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so day 10 minus 30 days lands in
        // the previous month. The string below is built by hand: MONTH is zero-based, hence the
        // +1, and the day is not zero-padded, unlike the formatter above.
        cale.add(Calendar.DATE, -30);
        String currentdate = Common.dateFormat(cale.get(Calendar.DAY_OF_MONTH) + "-" + (cale.get(Calendar.MONTH) + 1) + "-" + cale.get(Calendar.YEAR));

        Log.e("FROMDATE==> ", currentdate);

        edt_fromdate.setText(currentdate);

        // This first fetch uses the default range. The response is delivered later on the main
        // thread, so attaching the listeners below after this call still works.
        TourBillDetail_JsonArrayResponse();


        im_frmtodate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The from picker always opens on today's date, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                datePickerDialog_fromdate = new DatePickerDialog(TourBillDetail_Activity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Builds the same day-month-year shape with an unpadded month as the
                        // default range, adding 1 to the zero-based monthOfYear, before
                        // Common.dateFormat rewrites the field text.
                        edt_fromdate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        from_date = Common.dateFormat(edt_fromdate.getText().toString());
                        edt_fromdate.setText(from_date);

                        // The from dialog is closed before the to dialog opens, so only one picker
                        // is on screen at a time.
                        datePickerDialog_fromdate.cancel();

                        // After the from date is picked, ask for the to date
                        final Calendar c = Calendar.getInstance();
                        int toYear = c.get(Calendar.YEAR);
                        int toMonth = c.get(Calendar.MONTH);
                        int toDay = c.get(Calendar.DAY_OF_MONTH);

                        datePickerDialog_todate = new DatePickerDialog(TourBillDetail_Activity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // The date is written to the field first and then read back from
                                // it. The normalised text replaces it, so the next request sends
                                // the formatted value.
                                edt_todate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                to_date = Common.dateFormat(edt_todate.getText().toString());
                                edt_todate.setText(to_date);

                                // The fetch runs only once a to date is chosen. If the to dialog
                                // is dismissed, the from field keeps its new value but no request
                                // is sent until a later pick is completed.
                                TourBillDetail_JsonArrayResponse();
                            }
                        }, toYear, toMonth, toDay);

                        datePickerDialog_todate.show();
                        datePickerDialog_todate.setTitle("Select To Date");
                    }
                }, year, month, day);
                datePickerDialog_fromdate.setTitle("Select From Date");


                datePickerDialog_fromdate.show();
            }


        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the report URL from company, branch, employee code and the current text
                // of both date fields. ACTION_VIEW hands it to whatever app handles web links, so
                // the report opens outside this activity.
                String url="https://api.salesapp.example/Report/Report?rep=emp_tour_stmt&cmp="+companycode+"&brch="+branchcode+"&emp="+ecode+"&from="+edt_fromdate.getText().toString()+"&to="+edt_todate.getText().toString()+"&type=statement";
                Intent in=new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                startActivity(in);
            }
        });



        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is raised before the next screen starts, so it is already true when
                // that screen is created.
                btn_click = true;
                Intent intent = new Intent(TourBillDetail_Activity.this, TourBillLastThreeDays_Activity.class);
                startActivity(intent);
            }
        });

        new Common().menuManager(Common.getDeptcode(getApplicationContext()),(NavigationView)findViewById(R.id.nav_view));
    }


    /**
     * Starts a fresh list, checks connectivity, shows the progress dialog and queues a GET request
     * whose parameters come from the date fields at call time. Without a network it shows Common's
     * connection alert and leaves the current list and views unchanged.
     */
    private void TourBillDetail_JsonArrayResponse() {
        tourBillDayArrayList = new ArrayList<TourBillDay>();
        if (Common.isNetworkAvaliable(TourBillDetail_Activity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            // Reused across fetches, so repeated date picks share one queue instead of creating a
            // new one each time.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(TourBillDetail_Activity.this);
            }

            String url = "https://api.salesapp.example/bills/getEmpBillDaySummary?empcode=" + ecode + "&&from=" + edt_fromdate.getText().toString() + "&&to=" + edt_todate.getText().toString() + "&&userid=" + ecode;

            Log.e("TOUR_BILL_URL===>", url);
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());

                    try {
                        // getString throws JSONException when a key is missing. The catch below
                        // then shows a toast and leaves the views as they were before this
                        // response.
                        JSONObject msg = response.getJSONObject("result");
                        status = msg.getString("status");
                        message = msg.getString("message");

                        // The data array is read before status is checked, so a response without
                        // "data" goes to the catch block whatever its status is.
                        JSONArray mJsonArray = response.getJSONArray("data");

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            JSONObject jsonObject = (JSONObject) mJsonArray.get(i);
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
                            Log.e(TAG,jsonObject.getString("status"));

                            // The constructor's arguments are not in parse order: purpose is
                            // passed last, after statusdata. New fields must follow TourBillDay's
                            // own parameter order, not the order of the reads above.
                            TourBillDay emp = new TourBillDay(id, ecodedata, date, from, to, mode, kms, location, customers, demos, indent_units, indent_amt, coll_chq,
                                    coll_cash, coll_bank, coll_tot, fare_own, fare_hire, fare_total, allw_da, allw_lodge, allw_local, allw_other, allw_total, narration,
                                    apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total, statusdata, purpose);
                            tourBillDayArrayList.add(emp);


                        }
                        // The comparison ignores case, so "Success" or "SUCCESS" also show the
                        // list. Each success builds a new adapter around the list parsed for this
                        // response.
                        if (status.equalsIgnoreCase("success")) {
                            linear_frmdate.setVisibility(View.VISIBLE);
                            linear_norecodrs.setVisibility(View.GONE);
                            recyclerview_tourbill.setVisibility(View.VISIBLE);
                            tourBillDetail_adapter = new TourBillDetail_Adapter(TourBillDetail_Activity.this, tourBillDayArrayList);
                            recyclerview_tourbill.setAdapter(tourBillDetail_adapter);
                            tourBillDetail_adapter.notifyDataSetChanged();
                        } else if(status.equalsIgnoreCase("No Data")){
                            linear_frmdate.setVisibility(View.VISIBLE);
                            linear_norecodrs.setVisibility(View.VISIBLE);
                            norecordstxt.setText("No Records Found");

                            norecordstxt.setVisibility(View.VISIBLE);
                            recyclerview_tourbill.setVisibility(View.GONE);
                        }else {
                            linear_frmdate.setVisibility(View.VISIBLE);
                            linear_norecodrs.setVisibility(View.VISIBLE);
                            norecordstxt.setText("No Records Found");

                            norecordstxt.setVisibility(View.VISIBLE);
                            recyclerview_tourbill.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parser's message is shown to the user directly. The earlier views
                        // stay as they were.
                        Toast.makeText(getApplicationContext(),
                                "Error: " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                    // Placed after the try/catch, so the dialog closes both after a normal parse
                    // and after a JSONException.
                    hideDialog();
                }


            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d(TAG, "Error: " + error.getMessage());
                            // Shows Volley's error message and closes the dialog. The list and
                            // panels keep the state from the previous response.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            hideDialog();
                        }
                    }
            );
            // Volley sends the request off the main thread and delivers both listeners on the main
            // thread, which is why they can update views directly.
            rQueue.add(objectRequest);
        } else {
            // On this path the progress dialog is never shown, so nothing needs dismissing.
            Common.getAlertDialoginternet(TourBillDetail_Activity.this);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.dar) {
            Intent i = new Intent(TourBillDetail_Activity.this, DarActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The only drawer target that gets extras. The values are passed as given here.
            i.putExtra("From", "NavigaDrawer");
            i.putExtra("LatestDate", "");
            startActivity(i);

        } else if (id == R.id.dashboard) {
            Intent i = new Intent(TourBillDetail_Activity.this, DashboardActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.workplan) {
            Intent i = new Intent(TourBillDetail_Activity.this, OrdersActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.salesreports) {
            Intent i = new Intent(TourBillDetail_Activity.this, SalesReport_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.myteam) {
            Intent i = new Intent(TourBillDetail_Activity.this, MyTeamActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        } else if (id == R.id.product) {
            Intent i = new Intent(TourBillDetail_Activity.this, ProductLocationActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
        else if (id == R.id.circularsbrochers) {
            Intent i = new Intent(TourBillDetail_Activity.this, CircularBrouchers_Activity.class);
            startActivity(i);

        } else if (id == R.id.tourexpenses) {
            // Restarts this screen and finishes the current one. The new instance runs onCreate
            // again, resetting the fields to the default 30-day range and fetching.
            Intent i = new Intent(TourBillDetail_Activity.this, TourBillDetail_Activity.class);
            startActivity(i);
            finish();

        }
        else if (id == R.id.newreports) {
            Intent i = new Intent(TourBillDetail_Activity.this, NewReportsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
        else if (id == R.id.settings) {
            Intent i = new Intent(TourBillDetail_Activity.this, SettingsActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
        else if (id == R.id.ec) {
            Intent i = new Intent(TourBillDetail_Activity.this, EarningsActivity.class);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);


        }
        else if (id == R.id.about) {
            Intent i = new Intent(TourBillDetail_Activity.this, AboutAppActivity.class);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);


        }
        else if (id == R.id.logout) {
            onOptionsItemSelected(item);
        }

        // Looked up again here instead of being kept in a field. It is the same drawer onCreate
        // attached the toggle to.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onImageLoaded(Bitmap drawable) {
        // Called by LoadImageTask with the loaded photo. It replaces the header image set from the
        // layout.
        mImageView.setImageBitmap(drawable);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onBackPressed() {
        // Back always goes to the dashboard, whatever screen came before. finish removes this
        // activity so it is not kept beneath the dashboard.
        Intent i = new Intent(getApplicationContext(),DashboardActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
    private void showDialog() {
        // Guarded so that a second fetch started while one is pending does not show the dialog
        // twice.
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
        // Dismissing a dialog that is still showing when the activity is destroyed, for example
        // during a slow request, keeps its window from outliving the activity.
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            // rQueue is null when no request was ever queued, such as when every attempt found no
            // network. Stopping the queue halts its dispatchers, so requests still queued are not
            // sent.
            rQueue.stop();
        }
    }
}
