/*
 * Shows one employee's attendance for a single month and lets the user step backwards and forwards
 * through months. onCreate reads the employee extras, fills the header, starts the profile image
 * load, and sets the shared month and year fields to the current month before requesting it. The
 * previous and next buttons change those same fields and request the new range. AttendanceList
 * checks the network and calls sendDataToServer1, which posts the range and turns the JSON array
 * into Attendance rows for the list, or shows the no-records notice. The toolbar arrow and the
 * back button both return to SingleMemberActivity with the same extras.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.AttendanceAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.Attendance;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity implements LoadImageTask.Listener {
    private static final String TAG = AttendanceActivity.class.getSimpleName();
    /**
     * The employee fields come from the launching intent and are passed back unchanged when this
     * screen returns to SingleMemberActivity.
     */
    String weekdayArr[], dateArr[], locationArr[], statusArr[], time1Arr[], time2Arr[], employeename, employeecode, empbranch, empimage, empdesignation;
    ListView lv;
    TextView salesdatetv, empnametv, empdesigtv;
    ImageView comdateimg, proflepic, nextbtn, previousbtn, listimg;
    /**
     * After onCreate, month is 1-based (1 to 12) and year is the full year. Both button handlers
     * and each request read and change these fields.
     */
    int month = 0, year = 0;
    /**
     * The dialog cannot be cancelled by the user, so it closes only through hideDialog.
     */
    private ProgressDialog pDialog;
    ArrayList<Attendance> att_list;
    AttendanceAdapter1 adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Attendance", toolbar);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        // This rebuilds the five extras the screen was opened with so SingleMemberActivity can
        // show the same employee, then finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent11 = new Intent(getApplicationContext(), SingleMemberActivity.class);
                intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent11.putExtra("EmpCode", employeecode);
                intent11.putExtra("EmpName", employeename);
                intent11.putExtra("EmpDesignation", empdesignation);
                intent11.putExtra("EmpBranchCode", empbranch);
                intent11.putExtra("EmpImage", empimage);
                startActivity(intent11);
                finish();
            }

        });

        Intent intent = getIntent();
        employeecode = intent.getStringExtra("EmpCode");
        employeename = intent.getStringExtra("EmpName");
        empdesignation = intent.getStringExtra("EmpDesignation");
        empbranch = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");

        empnametv = (TextView) findViewById(R.id.singleaccountname);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv);
        salesdatetv = (TextView) findViewById(R.id.salesdate);
        comdateimg = (ImageView) findViewById(R.id.datepicker);
        proflepic = (ImageView) findViewById(R.id.userimage);
        nextbtn = (ImageView) findViewById(R.id.next);
        previousbtn = (ImageView) findViewById(R.id.before);
        listimg = (ImageView) findViewById(R.id.listimg);

        lv = (ListView) findViewById(R.id.myteamlist);

        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);
        Common.imageUrlCode(getApplicationContext(), employeecode);
        // This activity is the listener, so the bitmap arrives in onImageLoaded and sets the
        // profile picture.
        new LoadImageTask(this).execute(empimage);

// these are the dates to display when this activity is loaded
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so one is added below. For March, MONTH is 2, month becomes
        // 3, and getMonths()[3 - 1] is "March".
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        month = month + 1;
        Log.d("msg", "current month & year" + String.valueOf(month) + String.valueOf(year));
        String month_name = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];

        // Only the first three letters of the month are shown, followed directly by the year with
        // no space, for example "Mar" followed by the four-digit year.
        salesdatetv.setText(month_name.substring(0, 3) + String.valueOf(year));

        previousbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// if its between jan and december
                if (month > 1 && month < 13) {
                    --month;
                    year = year;
                } else if (month == 1) {
                    month = 12;
                    year = --year;
                }
                String month_name = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];

                salesdatetv.setText(month_name.substring(0, 3) + String.valueOf(year));
                Log.d("msg", "new date in attendance" + String.valueOf(month) + String.valueOf(year));
                // Full month name, for example "01-March-<year>". This first-day string is sent as
                // the fromDate parameter.
                String fromDate = "01" + "-" + new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1] + "-" + String.valueOf(year);
                String toDate = getMonthEndDate(month, year);

                AttendanceList(fromDate, toDate);
            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// if its between jan and december
                if (month > 0 && month < 12) {
                    ++month;
                    year = year;
                } else if (month == 12) {
                    month = 1;
                    year = ++year;
                }
                String month_name = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1];

                salesdatetv.setText(month_name.substring(0, 3) + String.valueOf(year));

                Log.d("msg", "new date in attendance" + String.valueOf(month) + String.valueOf(year));
                String fromDate = "01" + "-" + new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1] + "-" + String.valueOf(year);
                String toDate = getMonthEndDate(month, year);
                AttendanceList(fromDate, toDate);
            }
        });

        // This is the first load, for the current month, before the user presses either button.
        String fromDate = "01" + "-" + new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1] + "-" + String.valueOf(year);
        String toDate = getMonthEndDate(month, year);
        AttendanceList(fromDate, toDate);
    }

    /**
     * When offline, an internet alert is shown and no request is made. Any exception is only
     * printed, so the list keeps what it showed before.
     */
    private void AttendanceList(String fromDate, String toDate) {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1(fromDate, toDate);
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDataToServer1(final String fromDate, final String toDate) {
        pDialog.setMessage("Please wait..");
        showDialog();

        // A null or empty fromDate sends no request.
        if (fromDate == null || fromDate.equalsIgnoreCase("")) {
        } else {
            // The body comes from getParams below. A successful reply is expected to be a JSON
            // array of day objects.
            final StringRequest request = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/getEmployeeAttendance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before parsing, so it closes whether parsing
                            // succeeds or fails.
                            hideDialog();
                            if (response != null) {
                                try {
                                    JSONArray jsonarray = new JSONArray(response);

                                    final List<String> ngo = new ArrayList<String>();
                                    // Only the first element's status is checked for a failure
                                    // marker. An empty array throws here and is handled by the
                                    // catch, which hides the list and shows the no-records notice.
                                    JSONObject job11 = jsonarray.getJSONObject(0);
                                    String failed = job11.getString("status");

                                    // The status match ignores case. In this case the list is
                                    // hidden rather than cleared, so its old adapter stays
                                    // attached but is not visible.
                                    if (failed.equalsIgnoreCase("Failed") || failed.equalsIgnoreCase("No Data Found")) {
                                        TextView text = (TextView) findViewById(R.id.norecords);
                                        text.setText("No Records Found");
                                        text.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);

                                    } else {
                                        // A new list is built for each reply, so the previous
                                        // month's rows are replaced, not appended to.
                                        att_list = new ArrayList<>();
                                        // Every element becomes one row. A missing key throws
                                        // JSONException and abandons the whole rebuild; the catch
                                        // then hides the list and shows the no-records notice.
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject job = jsonarray.getJSONObject(i);

                                            String date = job.getString("date");
                                            String status = job.getString("longStatus");
                                            String week = job.getString("week");
                                            String in = job.getString("inTime");
                                            String out = job.getString("outTime");
                                            String branch = job.getString("branch");
                                            ngo.add(date);

                                            // The row status is the longStatus field, not status.
                                            // The order of the arguments is date, status, week, in
                                            // time, out time, branch.
                                            Attendance ait = new Attendance(date, status, week, in, out, branch);

                                            att_list.add(ait);
                                        }

                                        // This hides a notice that an earlier empty month may have
                                        // left visible.
                                        findViewById(R.id.norecords).setVisibility(View.GONE);
                                        lv.setVisibility(View.VISIBLE);
                                        adapter = new AttendanceAdapter1(AttendanceActivity.this, att_list);
                                        lv.setAdapter(adapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    TextView text = (TextView) findViewById(R.id.norecords);
                                    text.setText("No Records Found");
                                    text.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                }
                                Log.i(TAG, "attendance response" + response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error, the dialog closes and the internet alert
                            // is shown. The list keeps whatever it already displayed.
                            hideDialog();
                            Common.getAlertDialoginternet(AttendanceActivity.this);
                        }
                    }) {
                // Adding parameters to request
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The employee code is sent both as Ecode and as UserID. fromDate uses the
                    // full month name, as in "01-March-Y", while toDate uses three letters, as in
                    // "31-Mar-Y".
                    params.put("Ecode", employeecode);
                    params.put("fromDate", fromDate);
                    params.put("toDate", toDate);
                    params.put("UserID", employeecode);
                    Log.i(TAG, "attendance params" + params.toString());
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * The calendar is first set to day 1 of the target month (month - 1, because Calendar months
     * are 0-based), so getActualMaximum measures that month. For month 2 of a leap year, the
     * result is 29 and the string is "29-Feb-" plus the year. The time of day left from
     * getInstance is not part of the format.
     */
    private static String getMonthEndDate(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String lastDayOfMonthStr = sdf.format(lastDayOfMonth);
        return lastDayOfMonthStr;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        proflepic.setImageBitmap(bitmap);
    }

    /**
     * Does the same as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), SingleMemberActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EmpName", employeename);
        i.putExtra("EmpDesignation", empdesignation);
        i.putExtra("EmpCode", employeecode);
        i.putExtra("EmpBranchCode", empbranch);
        i.putExtra("EmpImage", empimage);
        // The call to finish removes this screen, so pressing back again on SingleMemberActivity
        // does not return here.
        startActivity(i);
        finish();
    }

    private void showDialog() {
        // The isShowing check stops show from being called on a dialog that is already visible,
        // for example when requests overlap.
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
        // The dialog is dismissed here so it is not left attached to a window that is being
        // destroyed.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
