/*
 * Shows one team member's work plans for a single date and lets the user step back or forward a
 * day at a time. The member's code, name, designation, branch and image arrive as intent extras.
 * txtDate is the only record of the current date: stepDay parses it, shifts it and writes it back,
 * and workPlanList then reloads. Each response is flattened into ten-column string rows and passed
 * to showList, which transposes them into the per-column arrays SingleWorkPlanAdapter takes. Back,
 * from the toolbar or the device, restarts SingleMemberActivity with the same member extras and
 * closes this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SingleWorkPlanAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A team member's work plans for one day (read only), stepped with the previous/next arrows. A
 * row opens SingleDetailWorkPlanActivity (the adapter does that).
 */
public class SingleWorkPlanActivity extends BaseActivity {
    private static final String TAG = SingleWorkPlanActivity.class.getSimpleName();
    /**
     * Kept so onBackPressed can hand them back to SingleMemberActivity; empbranch and empimage are
     * used only there.
     */
    String employeecode, employeename, empdesignation, empbranch, empimage;
    TextView txtDate, norecordstv;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_work_plan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.myworkplan), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed so both back paths rebuild
                // SingleMemberActivity the same way.
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        employeecode = intent.getStringExtra("EmpCode");
        employeename = intent.getStringExtra("EmpName");
        empdesignation = intent.getStringExtra("EmpDesignation");
        empbranch = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");
        ((TextView) findViewById(R.id.singleaccountname)).setText(employeename);
        ((TextView) findViewById(R.id.singledesignationtv)).setText(empdesignation);
        txtDate = findViewById(R.id.date);
        norecordstv = findViewById(R.id.norecords);
        lv = findViewById(R.id.list);
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepDay(-1);
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepDay(1);
            }
        });
        Calendar c = Calendar.getInstance();
        // The first date is today as d-M-yyyy with no zero padding, e.g. "5-3-" plus the year.
        // stepDay's dd-MM-yyyy parser accepts that form, and its own output is zero-padded, e.g.
        // "06-03-".
        txtDate.setText(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR));
        workPlanList();
    }

    /**
     * Shifts the shown date with Calendar arithmetic, so month and year roll over, e.g. "01-03-…"
     * minus one gives the last day of February. If the text fails to parse, the calendar keeps the
     * current time and the step is applied to today.
     */
    private void stepDay(int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(txtDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.add(Calendar.DATE, days);
        txtDate.setText(sdf.format(c.getTime()));
        workPlanList();
    }

    /**
     * Reloads for whatever date txtDate holds; when offline it shows the internet alert and leaves
     * the previous list on screen.
     */
    private void workPlanList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getWorkPlans(txtDate.getText().toString());
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same date is sent as fromDate and toDate, asking for a one-day range.
     */
    private void getWorkPlans(final String date) {
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.company.example/Salesapp/getWorkPlanData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        List<String[]> rows = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Rows are read unless element 0 reports "no records"; each element,
                            // element 0 included, must then carry a WorkPlansList array.
                            if (!jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("no records")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray plans = jsonArray.getJSONObject(i).getJSONArray("WorkPlansList");
                                    for (int j = 0; j < plans.length(); j++) {
                                        JSONObject p = plans.getJSONObject(j);
                                        String location = p.getString("Location");
                                        // A Location holding the literal text "null" is shown as
                                        // empty. The order of these ten fields fixes the column
                                        // indexes showList uses: 0 is the location and 9 is
                                        // WorkPlanStatus.
                                        rows.add(new String[]{location.equalsIgnoreCase("null") ? "" : location,
                                                p.getString("WorkGroup"), p.getString("WorkDescription"),
                                                p.getString("strFromTime"), p.getString("strToTime"), p.getString("TranId"),
                                                p.getString("Date"), p.getString("EditFlag"), p.getString("WorkCategory"),
                                                p.getString("WorkPlanStatus")});
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Rows collected before the failure are kept and still reach showList.
                            e.printStackTrace();
                        }
                        showList(rows);
                        Log.i(TAG, "single work plan response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Common.getAlertDialoginternet(SingleWorkPlanActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", employeecode);
                params.put("fromDate", date);
                params.put("toDate", date);
                // ecode is the member being viewed, while userid is the signed-in user.
                params.put("userid", Common.employeeCode(getApplicationContext()));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Splits the rows into the parallel arrays the adapter takes (one array per column).
     */
    private void showList(List<String[]> rows) {
        // Transposes rows into ten column arrays, e.g. two rows give cols[0] = {row 0 location,
        // row 1 location}. With no rows, every column is an empty array.
        String[][] cols = new String[10][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            for (int k = 0; k < 10; k++) {
                cols[k][i] = rows.get(i)[k];
            }
        }
        // The text is cleared when rows exist, and the view is hidden in that case.
        norecordstv.setText(rows.size() == 0 ? "No Records Found" : "");
        norecordstv.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        // Columns 0–8 go first, then the member's name, designation and code, and column 9
        // (status) comes last, matching the adapter's parameter order.
        lv.setAdapter(new SingleWorkPlanAdapter(this, cols[0], cols[1], cols[2], cols[3], cols[4], cols[5], cols[6],
                cols[7], cols[8], employeename, empdesignation, employeecode, cols[9]));
    }

    @Override
    public void onBackPressed() {
        // Starts a new SingleMemberActivity with all five member extras rather than returning to
        // an existing one, then finishes this screen.
        Intent i = new Intent(getApplicationContext(), SingleMemberActivity.class);
        i.putExtra("EmpCode", employeecode);
        i.putExtra("EmpName", employeename);
        i.putExtra("EmpDesignation", empdesignation);
        i.putExtra("EmpBranchCode", empbranch);
        i.putExtra("EmpImage", empimage);
        startActivity(i);
        finish();
    }
}
