/*
 * Shows the signed-in employee's work plans as an expandable list with one group per plan date,
 * loaded by sendDataToServer3 through a Volley form POST to the work-plan data endpoint. onCreate
 * fills the drawer header from Common and sets FromDate and ToDate to today and today plus 30
 * days. plannedDates then caches the plan dates of that window in the MyPrefs preferences, and
 * workPlanList writes today into txtDate and loads that day. The previous and next arrows move
 * txtDate by one day and reload through callingserver, while the calendar icon opens a from/to
 * dialog that loads a whole range. plannedDates and sendDataToServer3 share the pDialog spinner,
 * and sendDataToServer3 sets the add button from the text in txtDate, so txtDate must hold a
 * day-month-year text before any load.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.adapter.ExpandableListAdapter;
import com.tortano.sales.shivashaktisales.adapter.WorkPlanAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.SwipeDismissListViewTouchListener;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.WorkPlan;
import com.tortano.sales.shivashaktisales.model.WorkPlanList;
import com.tortano.sales.shivashaktisales.utils.ScreenshotUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes three listener roles: drawer item selection, the header image loader's callbacks, and view
 * clicks, where the calendar icon is the only view handled.
 */
public class OrdersActivity extends BaseActivity implements  NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener, View.OnClickListener {
    private static final String TAG = OrdersActivity.class.getSimpleName();
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult matches on
     * it to pick out this request's answer.
     */
    public static final int TAG_CODE_PERMISSION_STORAGE = 10;

    SharedPreferences sharedPreferences;
    WorkPlanList workPlanList;
    ListView lv;
    List<String> dateList;
    TextView txtDate;
    ImageView btnDatePicker, previousimg, nextimg, shareimg;
    NavigationView navigationView = null;
    /**
     * Reassigned to the MyPrefs preferences before each write of the cached plan-date set.
     */
    SharedPreferences shared;
    WorkPlanAdapter1 adapter;
    LinearLayout navlinear;
    ImageView mImageView;
    TextView accountname, desitv, norecordstxt;
    /**
     * Child rows keyed by PlanDate. sendDataToServer3 replaces it with a new map for every reply
     * that parses as a JSON array, so rows from an earlier day or range never remain.
     */
    HashMap<String, ArrayList<WorkPlan>> listDataChild;
    String employeename, designation, empimg;
    String[] transcidArr, locationArr, workcategoryArr, subcategoryArr, workdescArr, time1Arr, time2Arr,
            editflagArr, workplanstatusArr, displayfromArr, displaytoArr,transcdateArr;
    String AMPM = "am", AMPM1 = "am";
    /**
     * Scratch day, month and year; salesList and workPlanList both overwrite them with today
     * before use, and mMonth stays zero-based as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    /**
     * Picker memory for the range dialog: dardate2 holds the last from date, dardate1 the last to
     * date and dardate the day the next picker opens on, each as d-M-yyyy text such as 7-3-yyyy.
     */
    String dardate, dardate1, dardate2;
    /**
     * Rows being built for one plan date; sendDataToServer3 creates a new list for each date so no
     * two map entries share a list.
     */
    ArrayList<WorkPlan> workPlanArrList;
    /**
     * Blocking spinner shared by plannedDates and sendDataToServer3; it is made non-cancelable, so
     * it stays up until a response or an error hides it.
     */
    ProgressDialog pDialog;
    /**
     * Keeps the worker-thread spinner of the status update so onDestroy can dismiss it if the
     * activity goes away before the reply.
     */
    private CustomProgressDialog loadDialog;
    HashMap<String, List<String>> listDataChild1;
    /**
     * Group headers, one PlanDate per reply element in reply order; the list opens the first of
     * them after each load.
     */
    List<String> listDataHeader;
    ExpandableListAdapter expandableListAdapter;
    public ExpandableListView expandableListView;
    List<String> listDataHeader1;
    /**
     * Keys in the MyPrefs preferences: workplandatelist holds the cached set of planned dates, the
     * From and Time keys receive the text add when the add button is tapped, and mobileno is
     * written next to the date set.
     */
    public static final String workplanDateList = "workplandatelist";
    public static final String workplanDateFrom = "workplandateFrom";
    public static final String workplanTimeFrom = "workplantimeFrom";
    public static final String mobile = "mobileno";
    String mobileno;
    FloatingActionButton fab;
    /**
     * Window sent by plannedDates, formatted dd-MMM-yyyy with English month names; a window that
     * starts on day 5 of a 31-day month ends on day 4 of the next month.
     */
    String FromDate, ToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Work Plan");
        // Created here because plannedDates and workPlanList, called at the end of onCreate, both
        // show it.
        pDialog = new ProgressDialog(OrdersActivity.this);
        pDialog.setCancelable(false);
        navigationView = findViewById(R.id.nav_view);
        // The header is inflated into the drawer, so its views are looked up in headerView rather
        // than in the activity layout.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView = headerView.findViewById(R.id.image);
        accountname = headerView.findViewById(R.id.accountname);
        desitv = headerView.findViewById(R.id.designationtv);
        navlinear = headerView.findViewById(R.id.navlinearlayout);
        expandableListView = findViewById(R.id.expandableListView);
        norecordstxt = findViewById(R.id.norecords);

        // Asks for read access only, and only when neither storage permission is held; the answer
        // comes back in onRequestPermissionsResult under code 10.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.
                READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.
                        WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                    READ_EXTERNAL_STORAGE}, TAG_CODE_PERMISSION_STORAGE);
        }
        fab = findViewById(R.id.fabAdd);
        fab.setVisibility(View.VISIBLE);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes add under the workplandateFrom and workplantimeFrom keys before opening
                // WorkPlanDatesActivity.
                sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(workplanDateFrom, "add");
                editor.putString(workplanTimeFrom, "add");
                // commit writes synchronously, so both values are stored before startActivity
                // runs.
                editor.commit();
                Intent newworkplanintent = new Intent(OrdersActivity.this, WorkPlanDatesActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, a copy of the target already in the task has the
                // screens above it closed and receives the intent instead of a new copy being
                // created; the other screen launches here use the same pair.
                newworkplanintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(newworkplanintent);
            }
        });
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileintent = new Intent(OrdersActivity.this, ProfileActivity.class);
                profileintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(profileintent);
            }
        });

        // Name, designation and image reference are read from values stored through Common; the
        // image is fetched by LoadImageTask, which is given this activity as its listener.
        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        empimg = Common.employeeImage(getApplicationContext());
        new LoadImageTask(this).execute(empimg);
        accountname.setText(employeename);
        desitv.setText(designation);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the toolbar's drawer icon in step with the drawer, and syncState sets
        // the icon to the drawer's current state after it is attached.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Builds the plan-date window from the current moment: FromDate is today and ToDate is 30
        // days later.
        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        FromDate = df.format(c.getTime());
        c.setTime(c.getTime());
        // Adding to DATE rolls months and years over, so 30 days after the 15th of a 30-day month
        // is the 15th of the next month.
        c.add(Calendar.DATE, 30);
        ToDate = df.format(c.getTime());

        lv = findViewById(R.id.list);
        txtDate = findViewById(R.id.date);
        btnDatePicker = findViewById(R.id.datepicker);
        previousimg = findViewById(R.id.previous);
        nextimg = findViewById(R.id.next);
        shareimg = findViewById(R.id.share);
        // The calendar icon goes through the activity's own onClick, which opens the range dialog.
        btnDatePicker.setOnClickListener(this);
        shareimg.setVisibility(View.VISIBLE);
        // Steps one day back from the text in txtDate. The dd-MM-yyyy pattern also parses the
        // unpadded text from workPlanList, but the result is written back padded, so 1-3-yyyy
        // becomes 28-02-yyyy or 29-02-yyyy.
        previousimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String compareStringDate = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c1 = Calendar.getInstance();
                try {
                    c1.setTime(sdf.parse(compareStringDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c1.add(Calendar.DATE, -1);
                String incrementedDate = sdf.format(c1.getTime());
                txtDate.setText(incrementedDate);
                // txtDate is rewritten first because callingserver reads the day to load from it.
                callingserver();

            }
        });

        // Same as the previous arrow but one day forward; 28-02-yyyy in a non-leap year becomes
        // 01-03-yyyy, since Calendar rolls the month over.
        nextimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String compareStringDate = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c1 = Calendar.getInstance();
                try {
                    c1.setTime(sdf.parse(compareStringDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c1.add(Calendar.DATE, 1);
                String incrementedDate = sdf.format(c1.getTime());
                txtDate.setText(incrementedDate);
                callingserver();

            }
        });

        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever the expandable list shows at the moment of the tap.
                takeScreenShot();
            }
        });

        Common sv = new Common();
        String deptcode = Common.getDeptcode(getApplicationContext());
        sv.menuManager(deptcode,(NavigationView)findViewById(R.id.nav_view));
        // plannedDates is queued before workPlanList's load, but Volley doesn't order the replies;
        // both share pDialog, so the first reply to arrive hides it while the other request may
        // still be running.
        plannedDates();
        workPlanList();
    }

    @Override
    public void onClick(View view) {

        // Only the calendar icon is registered with this listener; any other view falls through
        // with no effect.
        if (view == btnDatePicker) {
            dialogBox();
        }

    }

    /**
     * Builds a dialog with two read-only date fields and an error line, each field opening a date
     * picker through salesList. The OK listener is replaced after show() so the dialog stays open
     * when a field is empty; the listener given to the builder would close it on every tap.
     */
    private void dialogBox() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Please Select Date");
        alertDialog.setTitle("");
        final EditText fromdateev = new EditText(this);
        fromdateev.setHint("from date");
        fromdateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fromdateev.getWindowToken(), 0);
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text comes from the
        // picker.
        fromdateev.setInputType(InputType.TYPE_NULL);
        fromdateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fromdate tag makes salesList store the pick in dardate2 and open on the
                // remembered from date.
                salesList(fromdateev, "fromdate");
            }
        });
        final EditText todateev = new EditText(this);
        todateev.setHint("to date");
        todateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        todateev.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(todateev.getWindowToken(), 0);
        todateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The todate tag makes salesList store the pick in dardate1 and open on the
                // remembered to date.
                salesList(todateev, "todate");
            }
        });
        final TextView errortv = new TextView(this);
        errortv.setText("");
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(fromdateev);
        layout.addView(todateev);
        layout.addView(errortv);
        // setPadding takes pixels, so the 20 on each side is not scaled by screen density.
        layout.setPadding(20, 20, 20, 20);
        alertDialog.setView(layout);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // getButton only returns the buttons once the dialog is shown, which is why show() comes
        // before the listeners below are attached.
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = true;
                String fromdate = String.valueOf(fromdateev.getText());
                String todate = String.valueOf(todateev.getText());
                // A range is loaded only when both fields hold text, and the picked texts such as
                // 1-3-yyyy and 7-3-yyyy are sent unchanged as fromDate and toDate. The dialog
                // closes whether or not a network is available; without one, the internet alert is
                // shown.
                if (fromdate != "" && todate != "" && !fromdate.isEmpty() && !todate.isEmpty()) {
                    String msg = "  " + fromdate + " To  " + todate;
                    Log.d("msg", "sales date" + msg);
                    try {
                        if (ConnectionUtils.isNetworkAvailable(OrdersActivity.this)) {
                            sendDataToServer3(fromdate,todate);
                        } else {
                            Common.getAlertDialoginternet(OrdersActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Leaving wantToCloseDialog false keeps the dialog open so the message can be
                    // read and the missing date picked.
                    errortv.setText("From date or To date should not be empty");
                    int colorcode = getApplicationContext().getResources().getColor(R.color.red);
                    errortv.setTextColor(colorcode);
                    wantToCloseDialog = false;
                }
                if (wantToCloseDialog)
                    dialog.dismiss();
            }
        });
        Button noButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel only closes the dialog; dates already picked stay in the picker memory fields.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = true;
                if (wantToCloseDialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a date picker for one range field and, on a pick, writes d-M-yyyy text into that
     * field, e.g. day 7 and month index 2 give 7-3-yyyy. strDate decides which memory field
     * receives the pick and which one the picker opens on.
     */
    private void salesList(final EditText sale, final String strDate) {

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog salepicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                String tempdate = day + "-" + (month + 1) + "-" + year;
                if (strDate.equalsIgnoreCase("fromdate")) {
                    dardate2 = tempdate;
                } else if (strDate.equalsIgnoreCase("todate")) {
                    dardate1 = tempdate;
                }
                Log.d("msg", "tempdate  in sales performance " + tempdate);
                sale.setText(tempdate);
            }
        }, mYear, mMonth, mDay);

        // The remembered branch needs both dardate and dardate1: dardate becomes today on the
        // first call, so remembered values are used only once a to date has been picked.
        if (dardate != null && dardate1 != null) {
            if (strDate.equalsIgnoreCase("todate")) {
                dardate = dardate1;
            } else if (strDate.equalsIgnoreCase("fromdate")) {
                dardate = dardate2;
            }

        } else {
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }
        // no date picked yet for this field: start from today
        if (dardate == null) {
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }

        // Splits d-M-yyyy back into numbers and makes the month zero-based again for updateDate,
        // so 7-3-yyyy opens on month index 2.
        String[] contactDOB = dardate.split("-");

        int mDayi = Integer.parseInt(contactDOB[0]);
        int mMonthi = Integer.parseInt(contactDOB[1]) - 1;
        int mYeari = Integer.parseInt(contactDOB[2]);

        salepicker.updateDate(mYeari, mMonthi, mDayi);
        salepicker.show();
    }

    /**
     * Reloads the single day shown in txtDate and sends it as both ends of the range; the arrows
     * call it after rewriting txtDate.
     */
    public void callingserver() {

        String date = txtDate.getText().toString();
        // When Common.compareDates2 returns true for the shown day, the add button is hidden;
        // otherwise it is shown.
        Boolean check = Common.compareDates2(date);
        if (check) {
            fab.setVisibility(View.INVISIBLE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer3(date,date);
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets txtDate to today as unpadded d-M-yyyy text, e.g. day 5 and month index 2 give
     * 5-3-yyyy, then loads that single day. It is also the reload step after a status update
     * reports success.
     */
    private void workPlanList() {

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        txtDate.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer3(txtDate.getText().toString(), txtDate.getText().toString());
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDataToServer1() {

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String fromdate = txtDate.getText().toString().trim();
                    if (FromDate != null && !FromDate.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String empcode = Common.employeeCode(getApplicationContext());
                            jsonObject.put("ecode", empcode);
                            jsonObject.put("fromDate", FromDate);
                            jsonObject.put("toDate", ToDate);
                            jsonObject.put("userid", empcode);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        WebserviceFactory webserviceFactory = WebserviceFactory.getInstance();
                        String loginresponse = webserviceFactory.getLoginResponse("https://api.company.example/Salesapp/getWorkPlanData", jsonObject.toString(), OrdersActivity.this);
                        Log.d("msg", "login response " + loginresponse);
                        if (loginresponse == null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in null " + loginresponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(OrdersActivity.this);
                                }
                            });
                        }
                        if (loginresponse != null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in not null " + loginresponse);
                            try {
                                JSONArray jsonArray = new JSONArray(loginresponse);
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                List<String> dateList1 = new ArrayList<>();
                                String recordstatus = jsonObject1.getString("status");
                                if (recordstatus.equalsIgnoreCase("success")) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        String workdate = obj.getString("PlanDate");
                                        dateList1.add(workdate);
                                    }
                                    showingList1(dateList1);
                                } else {

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {


                                            TextView norecordstv = findViewById(R.id.norecords);
                                            norecordstv.setText("No Records Found");
                                            norecordstv.setVisibility(View.VISIBLE);
                                            lv.setVisibility(View.GONE);
                                            shared = getApplicationContext().getSharedPreferences("MyPrefs",
                                                    Context.MODE_PRIVATE);
                                            SharedPreferences.Editor shareperditor = shared.edit();
                                            shareperditor.putStringSet(workplanDateList, null);
                                            shareperditor.commit(); // commit changes
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showingList1(final List<String> workdatelist) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                shared = getApplicationContext().getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor shareperditor = shared.edit();
                Set<String> set = new HashSet<String>();
                set.addAll(workdatelist);
                shareperditor.putStringSet(workplanDateList, set);
                shareperditor.putString(mobile, mobileno);
                shareperditor.commit(); // commit changes
            }
        });
    }

    /**
     * Fetches the plan dates between FromDate and ToDate and caches them as a string set in
     * MyPrefs under workplandatelist, storing a single space under mobileno. Runs only with a
     * network; otherwise it shows the internet alert.
     */
    private void plannedDates() {

        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest salesreq = new StringRequest(Request.Method.POST, "https://api.company.example/Salesapp/getWorkPlanData", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        List<String> dateList = new ArrayList<>();
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // The status comes from the first element only; on success every element
                        // adds its PlanDate, and the HashSet drops repeated dates and their order.
                        String recordstatus = jsonObject.getString("status");
                        if (recordstatus.equalsIgnoreCase("success")) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String workdate = obj.getString("PlanDate");
                                dateList.add(workdate);
                            }
                            shared = getApplicationContext().getSharedPreferences("MyPrefs",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor shareperditor = shared.edit();
                            Set<String> set = new HashSet<String>();
                            set.addAll(dateList);
                            shareperditor.putStringSet(workplanDateList, set);
                            shareperditor.putString(mobile, " ");
                            shareperditor.commit();
                        } else {
                            TextView norecordstv = findViewById(R.id.norecords);
                            norecordstv.setText("No Records Found");
                            norecordstv.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            shared = getApplicationContext().getSharedPreferences("MyPrefs",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor shareperditor = shared.edit();
                            shareperditor.putStringSet(workplanDateList, null);
                            shareperditor.commit(); // commit changes
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed: pDialog is already hidden and the cached
                        // set stays as it was.
                        e.printStackTrace();
                    }
                    Log.i(TAG, "planned dates response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error hides the spinner and shows the internet alert;
                    // the cache is left untouched.
                    hideDialog();
                    Common.getAlertDialoginternet(OrdersActivity.this);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String empcode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", empcode);
                    params.put("fromDate", FromDate);
                    params.put("toDate", ToDate);
                    params.put("userid", empcode);
                    Log.i(TAG, "work plan" + params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(salesreq);
        } else {
            Common.getAlertDialoginternet(OrdersActivity.this);
        }
    }

    private void sendDataToServer(final String fromdate, final String todate) {
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String fromdate1 = txtDate.getText().toString().trim();
                    if (fromdate1 != null && !fromdate1.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String empcode = Common.employeeCode(getApplicationContext());
                            jsonObject.put("ecode", empcode);
                            jsonObject.put("fromDate", fromdate);
                            jsonObject.put("toDate", todate);
                            jsonObject.put("userid", empcode);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        WebserviceFactory webserviceFactory = WebserviceFactory.getInstance();
                        String loginresponse = webserviceFactory.getLoginResponse("https://api.company.example/Salesapp/getWorkPlanData",
                                jsonObject.toString(), OrdersActivity.this);
                        Log.d("msg", "login response " + loginresponse);
                        if (loginresponse == null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in null " + loginresponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(OrdersActivity.this);
                                }
                            });
                        }
                        if (loginresponse != null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in not null " + loginresponse);
                            try {
                                JSONArray jsonArray = new JSONArray(loginresponse);
                                final List<String> locationList = new ArrayList<>();
                                final List<String> categorylist = new ArrayList<>();
                                final List<String> subcategoryList = new ArrayList<>();
                                final List<String> descList = new ArrayList<>();
                                final List<String> time1List = new ArrayList<>();
                                final List<String> time2List = new ArrayList<>();
                                final List<String> transcidList = new ArrayList<>();
                                final List<String> editflagList = new ArrayList<>();
                                listDataHeader = new ArrayList<>();
                                final List<String> todatelist = new ArrayList<>();
                                final List<String> fromdatelist = new ArrayList<>();
                                final List<String> workplanStatusList = new ArrayList<>();
                                dateList = new ArrayList<>();

                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                String recordstatus = jsonObject1.getString("status");
                                if (recordstatus.equalsIgnoreCase("no records")) {

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            norecordstxt.setText("No Records Found");
                                            norecordstxt.setVisibility(View.VISIBLE);
                                            expandableListView.setVisibility(View.GONE);
                                            shareimg.setVisibility(View.VISIBLE);
                                        }
                                    });

                                } else {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        Log.i("Order","obj :"+ obj);
                                        String workdate = obj.getString("PlanDate");
                                        Log.i("Order", "plan date : " + workdate);
                                        listDataHeader.add(workdate);
                                        JSONArray workPlansList  = obj.getJSONArray("WorkPlansList");
                                        List<String> workGroupList = new ArrayList<>();
                                        for (int j = 0; j < workPlansList.length(); j++) {

                                            JSONObject planObj = workPlansList.getJSONObject(j);
                                            String trnID = planObj.getString("TranId");
                                            Log.i("Order","work plan tran id : "+trnID);
                                            transcidList.add(trnID);
                                            dateList.add(workdate);
                                            String workGroup = planObj.getString("WorkGroup");
                                            String workDescription = planObj.getString("WorkDescription");
                                            String fromTime = planObj.getString("FromTime");
                                            String toTime = planObj.getString("ToTime");
                                            String date = planObj.getString("Date");
                                            String editflag = planObj.getString("EditFlag");
                                            String mobileno = planObj.getString("MobileNo");
                                            String workCategory = planObj.getString("WorkCategory");
                                            workGroupList.add(workGroup);
                                            String workplanstatus = planObj.getString("WorkPlanStatus");
                                            String fromTime1 = planObj.getString("strFromTime");
                                            String toTime1 = planObj.getString("strToTime");
                                            String location = "";
                                            if (!planObj.getString("Location").equalsIgnoreCase("null")) {
                                                location = planObj.getString("Location");
                                            }

                                            workPlanList= new WorkPlanList(trnID, location, workGroup, workDescription, fromTime, toTime, date, editflag,
                                                    mobileno, workCategory, workplanstatus, fromTime1, toTime1);
                                        }
                                        listDataChild.put(workdate, workPlanArrList);
                                        Log.i("Order", "Array List : "+String.valueOf(Arrays.asList(workPlanArrList)));
                                        Log.i("Order", "Array List size: "+String.valueOf(workPlanArrList.size()));

                                    }
                                    transcidArr = new String[transcidList.size()];
                                    transcidArr = transcidList.toArray(transcidArr);

                                    locationArr = new String[locationList.size()];
                                    locationArr = locationList.toArray(locationArr);

                                    workcategoryArr = new String[categorylist.size()];
                                    workcategoryArr = categorylist.toArray(workcategoryArr);

                                    workdescArr = new String[descList.size()];
                                    workdescArr = descList.toArray(workdescArr);

                                    time1Arr = new String[time1List.size()];
                                    time1Arr = time1List.toArray(time1Arr);

                                    time2Arr = new String[time2List.size()];
                                    time2Arr = time2List.toArray(time2Arr);

                                    transcdateArr = new String[dateList.size()];
                                    transcdateArr = dateList.toArray(transcdateArr);

                                    editflagArr = new String[editflagList.size()];
                                    editflagArr = editflagList.toArray(editflagArr);

                                    subcategoryArr = new String[subcategoryList.size()];
                                    subcategoryArr = subcategoryList.toArray(subcategoryArr);

                                    workplanstatusArr = new String[workplanStatusList.size()];
                                    workplanstatusArr = workplanStatusList.toArray(workplanstatusArr);

                                    displayfromArr = new String[fromdatelist.size()];
                                    displayfromArr = fromdatelist.toArray(displayfromArr);

                                    displaytoArr = new String[todatelist.size()];
                                    displaytoArr = todatelist.toArray(displaytoArr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExpandList(final List<String> listDataHeader,final HashMap<String, ArrayList<WorkPlanList>> workGroupList) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                expandableListView.setVisibility(View.VISIBLE);
                shareimg.setVisibility(View.VISIBLE);
                norecordstxt.setVisibility(View.GONE);
                expandableListAdapter = new ExpandableListAdapter(
                        OrdersActivity.this, listDataHeader, workGroupList,"yes");

                // setting list adapter
                expandableListView.setAdapter(expandableListAdapter);
                expandableListView.expandGroup(0);
            }
        });
    }

    /**
     * Loads the plans for fromdate through todate, which are equal for a single day, and rebuilds
     * the expandable list from the reply. The reply is a JSON array with one element per PlanDate,
     * each carrying a WorkPlansList array whose entries become WorkPlan rows under that date's
     * header.
     */
    private void sendDataToServer3(final String fromdate, final String todate) {

        // The add button follows the day in txtDate, not the range passed in, so a range load
        // keeps the state set for the shown day.
        Boolean check = Common.compareDates2(txtDate.getText().toString());
        if (check) {
            fab.setVisibility(View.INVISIBLE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        if (Common.isNetworkAvaliable(this)) {

            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest salesreq = new StringRequest(Request.Method.POST, "https://api.company.example/Salesapp/getWorkPlanData", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(response);
                        // Header list and child map are recreated before the status check, so a
                        // no-records reply also drops the previous data.
                        listDataHeader = new ArrayList<>();
                        listDataChild = new HashMap<>();
                        // The status is read only from the first element. An empty array throws
                        // JSONException here, and the handler below shows the empty view in
                        // place of the old list.
                        String recordstatus = jsonArray.getJSONObject(0).getString("status");

                        // The no-records check ignores case; any other status is read as plan
                        // data.
                        if (recordstatus.equalsIgnoreCase("no records")) {
                            norecordstxt.setText("No Records Found");
                            norecordstxt.setVisibility(View.VISIBLE);
                            expandableListView.setVisibility(View.GONE);
                            shareimg.setVisibility(View.GONE);

                        } else {

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);
                                Log.e("Order","obj :"+ obj);
                                String workdate = obj.getString("PlanDate");
                                Log.e("Order", "plan date : " + workdate);

                                listDataHeader.add(workdate);
                                JSONArray workPlansList  = obj.getJSONArray("WorkPlansList");
                                // A new list for each date, so each map entry owns its rows.
                                workPlanArrList = new ArrayList<>();
                            for (int j = 0; j < workPlansList.length(); j++) {

                                    // getString throws JSONException when a key is absent, which
                                    // sends the whole reply to the catch below.
                                    JSONObject planObj = workPlansList.getJSONObject(j);
                                    String trnID = planObj.getString("TranId");
                                    String workGroup = planObj.getString("WorkGroup");
                                    String workDescription = planObj.getString("WorkDescription");
                                    String fromTime = planObj.getString("FromTime");
                                    String toTime = planObj.getString("ToTime");
                                    String date = planObj.getString("Date");
                                    String editflag = planObj.getString("EditFlag");
                                    String mobileno = planObj.getString("MobileNo");
                                    String workCategory = planObj.getString("WorkCategory");
                                    String workplanstatus = planObj.getString("WorkPlanStatus");
                                    String fromTime1 = planObj.getString("strFromTime");
                                    String toTime1 = planObj.getString("strToTime");
                                    String location = "";
                                    // A location the server sends as the text null becomes an
                                    // empty string, so the WorkPlan doesn't carry that word.
                                    if (!planObj.getString("Location").equalsIgnoreCase("null")) {
                                        location = planObj.getString("Location");
                                    }
                                    WorkPlan workPlan = new WorkPlan(trnID,location,workGroup,workDescription,fromTime,
                                            toTime,date,editflag,mobileno,workCategory,workplanstatus,fromTime1,toTime1);
                                    workPlanArrList.add(workPlan);
                                }
                            // A repeated PlanDate adds a second header, but put replaces the
                            // earlier list, so both headers map to the later element's rows.
                            listDataChild.put(workdate, workPlanArrList);
                            }

                            expandableListView.setVisibility(View.VISIBLE);
                            shareimg.setVisibility(View.VISIBLE);
                            norecordstxt.setVisibility(View.GONE);
                            // expandGroup(0) always has a group to open here: reaching this point
                            // means the array had at least one element, and each element added a
                            // header.
                            adapter = new WorkPlanAdapter1(OrdersActivity.this, listDataHeader, listDataChild,"yes");
                            expandableListView.setAdapter(adapter);
                            expandableListView.expandGroup(0);
                        }
                    } catch (JSONException e) {
                        // Any parse failure, including one missing key in one entry, swaps the
                        // list for the empty view even if earlier entries parsed.
                        e.printStackTrace();
                        norecordstxt.setText("No Records Found");
                        norecordstxt.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                        shareimg.setVisibility(View.GONE);
                    }
                    Log.e(TAG, "work plan  response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error hides the spinner and shows the internet alert,
                    // leaving the previous list on screen.
                    hideDialog();
                    Common.getAlertDialoginternet(OrdersActivity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // fromdate and todate are final captures, so each queued request keeps the
                    // range it was created with even if txtDate changes before it is sent.
                    String empcode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ecode", empcode);
                    params.put("fromDate", fromdate);
                    params.put("toDate", todate);
                    params.put("userid", empcode);
                    Log.e(TAG, "work plan" + params.toString());
                    return params;
                }
            };
            // The request goes into the app-wide Volley queue held by AppController; the listeners
            // above run when it completes.
            AppController.getInstance().addToRequestQueue(salesreq);
        } else {
            Common.getAlertDialoginternet(OrdersActivity.this);
        }
    }

    private void showingList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                lv.setVisibility(View.VISIBLE);
                List<String> workdescList = new ArrayList<>(Arrays.asList(locationArr));
                final SwipeDismissListViewTouchListener touchListener =
                        new SwipeDismissListViewTouchListener(lv,
                                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                                    public boolean canDismiss(int position) {
                                        return true;
                                    }
                                    public void onDismiss(final ListView listView,
                                                          final int position, String direction) {
                                        String workstatus;
                                        if(direction.equalsIgnoreCase("Left")){
                                            workstatus = "Yes";
                                        }else{
                                            workstatus = "No";
                                        }
                                        updateWorkStatus(position,workstatus);
                                    }
                                });
                lv.setOnTouchListener(touchListener);
                // Setting this scroll listener is required to ensure that during ListView scrolling,
                // we don't look for swipes.
                lv.setOnScrollListener(touchListener.makeScrollListener());
            }
        });
    }

    /**
     * Sends a status change only with a network; otherwise it shows the internet alert and nothing
     * is sent.
     */
    private void updateWorkStatus(int pos,String status) {

        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1(pos,status);
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts TrnID, Status and UserID as JSON to the status-update endpoint on a worker thread. A
     * Message of Success reloads today through updatedDarActivity; any other message shows the
     * retry alert, and a null reply shows Common's error alert.
     */
    private void sendDataToServer1(final int pos, final String workstatus) {

        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(OrdersActivity.this);
            loadDialog = progressDialog;
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // pos picks the transaction id from transcidArr; an empty or null id sends
                    // nothing and leaves the spinner showing.
                    String workid = transcidArr[pos];
                    if (workid != null && !workid.equalsIgnoreCase("")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String empcode = Common.employeeCode(getApplicationContext());
                            jsonObject.put("TrnID", workid);
                            jsonObject.put("Status", workstatus);
                            jsonObject.put("UserID", empcode);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        WebserviceFactory webserviceFactory = WebserviceFactory.getInstance();
                        String loginresponse = webserviceFactory.getLoginResponse("https://api.company.example/Salesapp/updateWorkPlanStatus",
                                jsonObject.toString(), OrdersActivity.this);
                        Log.d("msg", "login response " + loginresponse);
                        if (loginresponse == null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in null " + loginresponse);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Common.getAlertDialogeithimg(OrdersActivity.this);
                                }
                            });
                        }
                        if (loginresponse != null) {
                            progressDialog.dismiss();
                            Log.d("msg", "login response in not null " + loginresponse);
                            try {
                                JSONObject jsonObject1 = new JSONObject(loginresponse);
                                // The update reply is a single JSON object, unlike the array
                                // replies of the list loads, and its Message is compared ignoring
                                // case.
                                String recordstatus = jsonObject1.getString("Message");
                                if (recordstatus.equalsIgnoreCase("Success")) {
                                    updatedDarActivity();
                                } else {
                                    cancelDarActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alert is built through handler rather than on the worker thread that received the reply.
     */
    private void cancelDarActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(OrdersActivity.this);
                builder.setMessage("Workplan status Not Updated.Please try again")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * workPlanList is run through handler, so the reload and its Volley request start from the
     * handler's thread rather than the worker thread.
     */
    private void updatedDarActivity() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                workPlanList();
            }
        });
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each item opens its screen with the clear-top and single-top pair, apart from the
        // exceptions noted below.
        if (id == R.id.dar) {
            Intent darintent = new Intent(this, DarActivity.class);
            darintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            darintent.putExtra("From", "NavigaDrawer");
            darintent.putExtra("LatestDate", "");
            startActivity(darintent);
        } else if (id == R.id.dashboard) {
            Intent darintent = new Intent(this, DashboardActivity.class);
            darintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(darintent);
        } else if (id == R.id.workplan) {
            // Choosing this same screen with the single-top flag reuses the running instance when
            // it is on top rather than stacking a copy.
            Intent workplan = new Intent(this, OrdersActivity.class);
            workplan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(workplan);
        } else if (id == R.id.salesreports) {
            Intent salesreports = new Intent(this, SalesReport_Activity.class);
            salesreports.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(salesreports);
        } else if (id == R.id.myteam) {
            Intent babyactivity = new Intent(this, MyTeamActivity.class);
            babyactivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(babyactivity);
        } else if (id == R.id.product) {
            Intent anemiaintent = new Intent(this, ProductLocationActivity.class);
            anemiaintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(anemiaintent);
        } else if (id == R.id.circularsbrochers) {
            // Only this item starts its screen without the clear-top and single-top flags.
            Intent watercontamination = new Intent(this, CircularBrouchers_Activity.class);
            startActivity(watercontamination);
        } else if (id == R.id.tourexpenses) {
            Intent foetyoforyoung = new Intent(this, TourBillDetail_Activity.class);
            foetyoforyoung.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(foetyoforyoung);
            // Tour expenses also finishes this screen, so going back from there doesn't return
            // here.
            finish();
        }else if (id == R.id.newreports) {
            Intent feedbackintent = new Intent(this, NewReportsActivity.class);
            feedbackintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(feedbackintent);
        } else if (id == R.id.ec) {
            Intent locateus = new Intent(this, EarningsActivity.class);
            locateus.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(locateus);
        } else if (id == R.id.settings) {
            Intent settings = new Intent(this, SettingsActivity.class);
            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(settings);
        } else if (id == R.id.about) {
            Intent aboutapp = new Intent(this, AboutAppActivity.class);
            aboutapp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(aboutapp);
        } else if (id == R.id.logout) {
            // Logout asks for confirmation before leaving.
            logout();
        }
        // The drawer closes after any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        // Puts the loaded employee image into the drawer header.
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * A failed image load leaves the header image unchanged.
     */
    @Override
    public void onError() {
    }

    /**
     * Asks for confirmation: YES opens the PIN entry screen and finishes this activity, NO only
     * closes the prompt.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences sp = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        Intent homeintent = new Intent(OrdersActivity.this, EnterPinActivity.class);
                        homeintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(homeintent);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Draws the expandable list at its current on-screen height and width into a bitmap, stores it
     * as screenshotFULL.jpg in ScreenshotUtils' directory and hands the file to shareScreenshot. A
     * null bitmap gives a short toast.
     */
    private void takeScreenShot() {
        if (expandableListAdapter != null) {
            expandableListAdapter.getArrayCount();
        }
        Bitmap bitmap = ScreenshotUtils.getBitmapFromView(expandableListView, expandableListView.getHeight(), expandableListView.getWidth());
        if (bitmap != null) {
            File file = ScreenshotUtils.store(bitmap, "screenshotFULL.jpg", ScreenshotUtils.getMainDirectoryName(this));
            shareScreenshot(file);
        } else
            Toast.makeText(this, "Failed to take Screenshot", Toast.LENGTH_SHORT).show();
    }

    private void shareScreenshot(File file) {
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // file; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser is always shown, even when only one app can take an image.
        startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }

    /**
     * Returns the expandable list view itself, not an adapter.
     */
    public ExpandableListView getAdapter() {
        return expandableListView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code sent from onCreate is handled; other codes fall through, and a grant needs
        // no further step.
        switch (requestCode) {
            case TAG_CODE_PERMISSION_STORAGE: {
                // A denial sends the same request again while the system would still show the
                // prompt, so it comes back until it is granted or the system stops showing it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                            READ_EXTERNAL_STORAGE}, TAG_CODE_PERMISSION_STORAGE);
                }
                break;
            }
        }
    }
    /**
     * Back always goes to the dashboard, clearing screens above it if it is already in the task,
     * and finishes this screen instead of returning to whatever opened it.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The isShowing checks let the two loads started in onCreate share pDialog without showing it
     * twice or dismissing it when it is already closed.
     */
    private void showDialog() {
        if(!pDialog.isShowing())
        pDialog.show();
    }

    private void hideDialog() {
        if(pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismisses any spinner still showing, since a dialog left open after its activity is
     * destroyed leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pDialog != null)
        hideDialog();
        if(loadDialog != null)
            loadDialog.dismiss();
    }
}
