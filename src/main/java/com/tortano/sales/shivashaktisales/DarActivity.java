/*
 * Shows the activity report entries an employee logged for one date as a list, and lets the user
 * step the date back or forward a day or pick one from a calendar. The text of txtDate is the only
 * record of the selected date: every fetch reads it, and every date control writes it before
 * fetching. callingserver and the date picker run the same pair of POSTs. darAuhorizeReport asks
 * whether entries may be added for that date and shows or hides the add button. sendDataToServer1
 * loads the entries into darlist and locationArr for DarLocationAdapter. The activity also drives
 * the navigation drawer, the profile header, logout, and sharing a screenshot of the list.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.adapter.DarLocationAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.DarModel;
import com.tortano.sales.shivashaktisales.model.Picture;
import com.tortano.sales.shivashaktisales.utils.ScreenshotUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the date picker icon, the drawer's item listener, and the
 * listener that receives the header bitmap from LoadImageTask.
 */
public class DarActivity extends BaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener
{
    private static final String TAG = DarActivity.class.getSimpleName();
    /**
     * Shared by both server requests; showDialog and hideDialog check isShowing so a second show
     * or dismiss does nothing.
     */
    private ProgressDialog pDialog;
    /**
     * Created lazily by darAuhorizeReport and stopped in onDestroy; the report fetch uses
     * AppController's queue instead.
     */
    private RequestQueue rQueue;
    ImageView previousimg, nextimg, btnDatePicker, shareimg;
    TextView txtDate,desitv,accountname;
    /**
     * mMonth keeps Calendar's zero-based month, so January is 0 and the value is shifted by one
     * wherever it becomes text.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;
    TextView norecordstxt;
    ListView lv;
    /**
     * Holds the date text at the moment the add button is tapped, so saveDarDate stores the date
     * the user was viewing.
     */
    String dateoffab;
    ArrayList<DarModel> darlist;
    SharedPreferences sharedpreferences;
    FloatingActionButton fab;
    /**
     * Points at the same "MyPrefs" file as sharedpreferences, but is only assigned inside the add
     * button's click handler.
     */
    SharedPreferences sharedPreferences;
    public static final String SelectedDardate = "dardate";
    public static final String DARFrom = "darFrom";
    /**
     * editflag is overwritten for every row of a report response, so it ends up holding the last
     * row's value.
     */
    String editflag,statusString, responseString ;
    DarLocationAdapter adapter;
    /**
     * Indexed in step with darlist: position i of each array describes the same report entry.
     */
    String[] locationArr;
    /**
     * Replaced with a new list for each report row and handed to that row's DarModel, so each
     * model keeps its own pictures.
     */
    ArrayList<Picture> picModelList;
    NavigationView navigationView = null;
    ImageView mImageView;
    LinearLayout navlinear;
    String employeename,designation,empimg;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.dar),toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        fab = (FloatingActionButton) findViewById(R.id.fabAdd);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read before saveDarDate because that method writes whatever dateoffab holds.
                dateoffab = txtDate.getText().toString();
                saveDarDate();
                Intent intent = new Intent(DarActivity.this, CategoriesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // commit() writes synchronously, so the "add" marker is stored before the next
                // screen starts.
                editor.putString(DARFrom, "add");
                editor.commit();
                startActivity(intent);
            }
        });


        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated here because its views are looked up from the returned view, not
        // from the activity layout.
        View navHearderView = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView = (ImageView) navHearderView.findViewById(R.id.image);
        accountname=(TextView)navHearderView.findViewById(R.id.accountname);
        desitv=(TextView)navHearderView.findViewById(R.id.designationtv);
        navlinear=(LinearLayout) navHearderView.findViewById(R.id.navlinearlayout);
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DarActivity.this, ProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        employeename= Common.getEmployeeName(getApplicationContext());
        designation=Common.getDesignation(getApplicationContext());
        empimg=Common.employeeImage(getApplicationContext());
        // The activity is the listener, so the decoded bitmap arrives in onImageLoaded; mImageView
        // is already bound at this point.
        LoadImageTask loadImageTask = new LoadImageTask(this);
        loadImageTask.execute(empimg);
        accountname.setText(employeename);
        desitv.setText(designation);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // This looks up the same view as the navigationView field and only registers the item
        // listener on it.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Must be assigned before the date buttons can be used, because saveDarDate writes through
        // this handle.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        btnDatePicker=(ImageView)findViewById(R.id.datepicker);
        previousimg=(ImageView) findViewById(R.id.previous);
        nextimg=(ImageView) findViewById(R.id.next);
        shareimg=(ImageView) findViewById(R.id.share);
        lv= (ListView) findViewById(R.id.list);
        txtDate=(TextView)findViewById(R.id.date);
        // Runs after txtDate, lv and shareimg are bound and after the add button exists, since it
        // writes the date, sets the button's visibility and starts a fetch whose response changes
        // the list and the share icon.
        darDefaultList();
        btnDatePicker.setOnClickListener(this);
        previousimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = txtDate.getText().toString();
                // Parsing accepts single-digit fields such as "5-3-…", but formatting pads them,
                // so after one step the text becomes "04-03-…".
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                try {
                    // If the text does not parse, the calendar stays at the current time, so the
                    // step is taken from today.
                    calendar.setTime(formatter.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add carries across month and year ends, so day 1 of month 3 becomes the
                // last day of month 2.
                calendar.add(Calendar.DATE,-1);
                String newdate = formatter.format(calendar.getTime());
                txtDate.setText(newdate);
                // Refetches for the new date only after txtDate holds it, because both requests
                // read the date from that view.
                callingserver();
            }
        });
        nextimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = txtDate.getText().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(formatter.parse(str));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.DATE,1);
                String newdate = formatter.format(calendar.getTime());
                txtDate.setText(newdate);
                callingserver();
            }
        });
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeScreenShot();
            }
        });

        // Passes the department code and the drawer view to Common.menuManager.
        String deptcode = Common.getDeptcode(getApplicationContext());
        Common common = new Common();
        NavigationView v = findViewById(R.id.nav_view);
        common.menuManager(deptcode,v);

    }

    /**
     * Hides the add button first; it reappears only if the permission response reports Success
     * with message OK. Both requests are queued without waiting for each other.
     */
    public void callingserver()
    {
        fab.setVisibility(View.INVISIBLE);

        String selectedDate = txtDate.getText().toString();
        if(selectedDate!=null && selectedDate!=""){
            darAuhorizeReport();
        }
        try {
            // The report fetch has its own network check here, separate from the one
            // darAuhorizeReport makes.
            if (ConnectionUtils.isNetworkAvailable(DarActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(DarActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the employee code and the selected date and uses the reply to decide whether the add
     * button is shown: Success with OK shows it, failed hides it, and any other status leaves it
     * as it was.
     */
    private void darAuhorizeReport() {
        if (Common.isNetworkAvaliable(DarActivity.this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            // Stored in a field because getParams reads ecode later, when Volley builds the
            // request body.
            ecode = Common.employeeCode(getApplicationContext());
            if (rQueue == null)
                rQueue = Volley.newRequestQueue(this);
            String url = "https://api.salesapp.example/salesapp/getDAREntryPermission";

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("SUBMIT_RESP", "" + jsonObject);
                                // Both fields are required; if either is missing, a JSONException
                                // skips the visibility change and the toast shows whatever
                                // statusString held before.
                                statusString = jsonObject.getString("status");
                                responseString = jsonObject.getString("message");

                                if (statusString.equalsIgnoreCase("Success")) {
                                    if(responseString.equalsIgnoreCase("OK")) {
                                        fab.setVisibility(View.VISIBLE);
                                    }
                                } else if (statusString.equalsIgnoreCase("failed")) {
                                    fab.setVisibility(View.INVISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "DAR_Authorize_Bill_Submit==> " + response);
                            Toast.makeText(getApplicationContext(), statusString, Toast.LENGTH_LONG).show();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            // Any network or server error is reported with the same no-internet
                            // dialog.
                            Common.getAlertDialoginternet(DarActivity.this);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // getParams runs when the queue sends the request, so the date sent is
                    // whatever txtDate shows at that moment, after conversion by
                    // Common.dateFormat.
                    String selected_date = txtDate.getText().toString().trim();
                    String selectedDate = Common.dateFormat(selected_date);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", ecode);
                    params.put("date", selectedDate);
                    // The employee code is sent twice, once as ecode and once as user_id.
                    params.put("user_id", ecode);
                    params.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "DAR_AUTHORIZE" + params.toString());
                    return params;
                }
            };
            // 60000 ms timeout, one retry, backoff multiplier 1. On the retry Volley grows the
            // timeout by timeout × multiplier, so the second attempt may wait 120000 ms.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    1,
                    1));
            rQueue.add(postRequest);
        } else {
            Common.getAlertDialoginternet(DarActivity.this);
        }
    }

    /**
     * Stores the date from the last add-button tap under the "dardate" key; commit() blocks until
     * it is written.
     */
    private void saveDarDate() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(SelectedDardate, dateoffab);
        editor.commit();

    }

    /**
     * Only the date picker icon is registered with this listener; the arrows, the share icon and
     * the add button have their own listeners.
     */
    @Override
    public void onClick(View v)
    {
        if (v == btnDatePicker)
        {
            darList();
        }
    }


    /**
     * Sets the first date shown. When launched from the dashboard, the date comes from the
     * LatestDate extra; otherwise it is today. The add button's visibility is then set from
     * Common.compareDates, and only the report is fetched, not the permission check.
     */
    public void darDefaultList(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        Intent intent = getIntent();
        String from = intent.getStringExtra("From");
        // The drawer's own relaunch passes "NavigaDrawer", so it lands in the today branch.
        if(from.equalsIgnoreCase("Dashboard")){

            String latestdate= intent.getStringExtra("LatestDate");
            txtDate.setText(latestdate);
        }else {
            // Builds unpadded text such as "5-3-…" for day 5 of month index 2; the +1 converts
            // Calendar's zero-based month.
            txtDate.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);

        }
            String selectedDate = txtDate.getText().toString();
            boolean compareDates = Common.compareDates(selectedDate);
            // A true result from Common.compareDates hides the add button for the shown date;
            // false shows it.
            if (compareDates) {
                fab.setVisibility(View.INVISIBLE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }

        try {
            if (ConnectionUtils.isNetworkAvailable(DarActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else {
                Common.getAlertDialoginternet(DarActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*date*/
    public void darList()
    {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePicker = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dt, int year, int monthOfYear,
                                          int dayOfMonth)
                    {
                        // monthOfYear is zero-based, so one is added to match the d-M-yyyy text
                        // the other controls write.
                        txtDate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        // Hidden until the permission response for the new date decides otherwise.
                        fab.setVisibility(View.INVISIBLE);
                        String selectedDardate = txtDate.getText().toString();
                        if(selectedDardate!=null && selectedDardate!=""){
                            darAuhorizeReport();
                        }
                        try {
                            if (ConnectionUtils.isNetworkAvailable(DarActivity.this)) {
                                Log.d("msg", "calling senddata to server ");
                                sendDataToServer1();
                            } else {
                                Common.getAlertDialoginternet(DarActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, mYear, mMonth, mDay);
        // The dialog was built with today's date; it is then moved to the date in txtDate. The
        // text must split on "-" into day, month and year numbers, padded or not.
        String selectedDardate = txtDate.getText().toString();
        String[] darSplitDate = selectedDardate.split("-");
        int darDay = Integer.parseInt(darSplitDate[0]);
        int darMonth = Integer.parseInt(darSplitDate[1]);
        int darYear = Integer.parseInt(darSplitDate[2]);
        // DatePicker months are zero-based, so text month 3 becomes 2.
        int realMonth = darMonth - 1;
        datePicker.updateDate(darYear, realMonth, darDay);
        // The limit is the current instant, so today stays selectable and later days do not.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePicker.show();
    }

    /**
     * Fetches the report entries for the shown date and rebuilds the list. An empty array shows
     * "No Records Found" and hides the list and the share icon. Otherwise each object becomes a
     * DarModel plus a parallel location string.
     */
    private void sendDataToServer1()
    {

        // The date and employee code are read once, when the request is built, unlike the
        // permission request, which reads them when it is sent.
        String VisitDt = txtDate.getText().toString().trim();
        String Ecode = Common.employeeCode(getApplicationContext());
        String visitdt = Common.dateFormat(VisitDt);

        pDialog.setMessage("Please wait..");
        showDialog();

        String url = "https://api.salesapp.example/Salesapp/getDarReport";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            List<String> list = new ArrayList<>();
                            // An empty reply hides the list but keeps the previous adapter
                            // attached to it.
                            if (jsonArray.length() == 0) {
                                TextView noRecords=(TextView)findViewById(R.id.norecords);
                                noRecords.setText("No Records Found");
                                noRecords.setVisibility(View.VISIBLE);
                                shareimg.setVisibility(View.GONE);
                                lv.setVisibility(View.GONE);
                                Log.d("msg", "no records found " + jsonArray.length());
                            } else
                                {
                                    // The no-records label is only blanked and made INVISIBLE, so
                                    // it keeps its space in the layout.
                                    TextView noRecords=(TextView)findViewById(R.id.norecords);
                                    noRecords.setText("");
                                    noRecords.setVisibility(View.INVISIBLE);
                                    lv.setVisibility(View.VISIBLE);
                                    shareimg.setVisibility(View.VISIBLE);
                                    darlist = new ArrayList<DarModel>();
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        String  Location = jsonObject.getString("Location");
                                        String  WorkCategory = jsonObject.getString("WorkCategory");
                                        String  WorkGroup = jsonObject.getString("WorkGroup");
                                        String  WorkDescription = jsonObject.getString("WorkDescription");
                                        String  FromDate = jsonObject.getString("FromDate");
                                        String  ToDate = jsonObject.getString("ToDate");
                                        String  TranId = jsonObject.getString("TranId");
                                        String  Date = jsonObject.getString("Date");
                                        editflag = jsonObject.getString("EditFlag");
                                        String  DisplayHead = jsonObject.getString("DisplayHead");
                                        String  Points = jsonObject.getString("Points");
                                        String  Customers = jsonObject.getString("Customers");
                                        String  SRName = jsonObject.getString("SRName");
                                        String  GLName = jsonObject.getString("GLName");
                                        String  RecruitedMembers = jsonObject.getString("RecruitedMembers");

                                        // Keeps only the date part of the row's Date value,
                                        // through Common.dateRemoveHourFormat.
                                        String removetime=Common.dateRemoveHourFormat(Date);
                                        // Takes characters 11 to 15, the HH:mm of a timestamp laid
                                        // out as yyyy-MM-ddTHH:mm:ss, so "…T09:30:00" gives
                                        // "09:30". Each value must be at least 16 characters long.
                                        String startTime = FromDate.substring(11,16);
                                        String endTime=ToDate.substring(11,16);

                                        Log.e(TAG,"Location "+Location);

                                        list.add(Location);

                                        JSONArray listPics = jsonObject.getJSONArray("listPics");
                                        ArrayList<String> picarraylist = new ArrayList<String>();
                                        picModelList = new ArrayList<Picture>();
                                        for(int j = 0; j < listPics.length(); j++) {
                                            JSONObject list_jsonObject = listPics.getJSONObject(j);
                                            String picID = list_jsonObject.getString("PicID");
                                            // Entries whose PicID is "0" carry no picture and are
                                            // left out of both lists.
                                            if (!picID.equalsIgnoreCase("0")) {
                                                // Two views of the same picture are kept: the
                                                // "picture" string goes into picarraylist, and
                                                // pictureUrl, location and captureDate go into a
                                                // Picture object.
                                                String picture = list_jsonObject.getString("picture");
                                                picarraylist.add(picture);

                                                String picture1 = list_jsonObject.getString("pictureUrl");
                                                String location = list_jsonObject.getString("location");
                                                String captureDate = list_jsonObject.getString("captureDate");
                                                Picture picture2 = new Picture(picture1, location, captureDate);
                                                picModelList.add(picture2);
                                            }
                                        }

                                        // The constructor is positional, so the argument order
                                        // must match DarModel's parameter order exactly.
                                        DarModel darmodel = new DarModel(Location, WorkCategory, WorkDescription, startTime, endTime, TranId, removetime, editflag, DisplayHead, picarraylist, Points, Customers, SRName, GLName, RecruitedMembers, WorkGroup, picModelList);
                                        darlist.add(darmodel);
                                        Log.e(TAG,"picture list"+Arrays.asList(picarraylist));
                                    }
                                    // Converts the collected locations into an array whose indexes
                                    // match darlist.
                                    locationArr = new String[list.size()];
                                    locationArr = list.toArray(locationArr);
                                    shareimg.setVisibility(View.VISIBLE);
                                    // A new adapter replaces the old one on each successful fetch.
                                    // A JSONException part way through the loop leaves the
                                    // previous adapter on screen.
                                    adapter = new DarLocationAdapter(DarActivity.this, locationArr, darlist);
                                    lv.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Logs the raw reply whether or not parsing succeeded.
                        Log.e(TAG, "profile response " + response);

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        Common.getAlertDialoginternet(DarActivity.this);
                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Ecode", Ecode);
                params.put("fDate", visitdt);
                // The same date is sent as both fDate and tDate, so the range covers one day.
                params.put("tDate",visitdt);
                Log.e(TAG, "dar params==> " + params.toString());
                return params;
            }
        };
        // Same timeout and retry policy as the permission request: up to two attempts, the second
        // allowed 120000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Starts the screen matching the tapped drawer item, then closes the drawer. Returning true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.dar) {
            // Relaunches this activity with From set to something other than "Dashboard", so
            // darDefaultList resets the view to today.
            Intent intent = new Intent(DarActivity.this, DarActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("From","NavigaDrawer");
            intent.putExtra("LatestDate","");
            startActivity(intent);
        }
        else if (id == R.id.dashboard) {
            Intent intent = new Intent(DarActivity.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.workplan)
        {
            Intent intent = new Intent(DarActivity.this, OrdersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.circularsbrochers)
        {
            Intent intent = new Intent(DarActivity.this, CircularBrouchers_Activity.class);
            startActivity(intent);
        }
        else if (id == R.id.tourexpenses)
        {
            // Unlike the other items, this branch also finishes the current activity, so Back from
            // that screen does not return here.
            Intent intent = new Intent(DarActivity.this, TourBillDetail_Activity.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.salesreports)
        {
            Intent intent = new Intent(DarActivity.this, SalesReport_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if(id==R.id.product){
            Intent intent=new Intent(DarActivity.this,ProductLocationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.myteam)
        {
            Intent intent = new Intent(DarActivity.this, MyTeamActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.newreports)
        {
            Intent intent = new Intent(DarActivity.this, NewReportsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.settings)
        {
            Intent intent = new Intent(DarActivity.this, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

        else if(id==R.id.ec){
            Intent intent=new Intent(DarActivity.this,EarningsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }else if(id==R.id.about){
            Intent intent=new Intent(DarActivity.this,AboutAppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else if (id == R.id.logout)
        {
            logout();
        }

        // Runs for every item, including logout, before its confirmation dialog is answered.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Receives the header photo decoded by LoadImageTask.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * On a load failure the header keeps the image set in its layout.
     */
    @Override
    public void onError() {

    }
    /**
     * Back always opens the PIN screen and finishes this activity rather than returning to the
     * previous screen.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), EnterPinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation; NO only dismisses the dialog, and YES opens the PIN screen and
     * finishes this activity.
     */
    private void logout()
    {
        AlertDialog.Builder dailog = new AlertDialog.Builder(DarActivity.this);
        dailog.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                Intent intent = new Intent(DarActivity.this, EnterPinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        dailog.create().show();
    }
    /**
     * Captures the list view, not the whole screen, stores it under the fixed name
     * screenshotFULL.jpg, and shares it. A null bitmap shows a failure toast instead.
     */
    private void takeScreenShot() {
        Bitmap bitmap = ScreenshotUtils.getScreenShot(lv);
        if(bitmap != null){
            File save = ScreenshotUtils.store(bitmap, "screenshotFULL.jpg", ScreenshotUtils.getMainDirectoryName(getApplicationContext()));
            shareScreenshot(save);
        } else {
            Toast.makeText(getApplicationContext(), "Failed to take Screenshot", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The authority is the package name plus ".provider" and must match the FileProvider declared
     * for the app, or getUriForFile throws.
     */
    private void shareScreenshot(File file) {

        Uri uri = FileProvider.getUriForFile(DarActivity.this, getApplicationContext().getPackageName() + ".provider", file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Screenshot"));
    }
    /**
     * Checking isShowing keeps overlapping requests from showing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismisses the inherited dialog field, not pDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Closes both dialogs and stops the lazily created queue; requests on AppController's queue
     * are not stopped here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        hideDialog();
        if (rQueue != null)
            rQueue.stop();
    }
}
