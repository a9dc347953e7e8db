/*
 * Computes the date range in getParams at send time, filters the reply on the client, and lists
 * the matching entries in a two-line SimpleAdapter with a count above it. The inherited progress
 * dialog is dismissed first thing in both listeners. A parse failure clears the count and shows a
 * load-error message, and a Volley error is passed to Common.getAlertDialoginternet.
 */
package com.tortano.sales.shivashaktisales;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
 * Sales-reports hub "Farmer meetings": this month's DAR entries (getDarReport, 1st of the month
 * to today) whose category or sub-category is a farmer meeting, with their count.
 */
public class FarmerMettingActivity extends BaseActivity {
    private static final String TAG = FarmerMettingActivity.class.getSimpleName();
    TextView totaltv, norecordstv;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_metting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Farmer Meetings", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        totaltv = findViewById(R.id.totalmeetings);
        norecordstv = findViewById(R.id.norecords);
        lv = findViewById(R.id.list);
        // Without a connection no request is sent and the list stays empty; exceptions here are
        // only logged.
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getMeetings();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMeetings() {
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/getDarReport",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        List<Map<String, String>> rows = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.getJSONObject(i);
                                // Joining with a space lets the match succeed when either field,
                                // or the two read together, contains the phrase, e.g. WorkGroup
                                // "Farmer" and WorkCategory "Meeting" give "Farmer Meeting".
                                String category = o.getString("WorkGroup") + " " + o.getString("WorkCategory");
                                if (category.toLowerCase(Locale.ENGLISH).contains("farmer meeting")) {
                                    Map<String, String> row = new HashMap<>();
                                    // Only the part of Date before its first space is shown, so
                                    // any time that follows it is dropped.
                                    row.put("head", o.getString("Date").split(" ")[0] + "  " + o.getString("DisplayHead"));
                                    // Location and WorkDescription go on separate lines of the
                                    // second text.
                                    row.put("desc", o.getString("Location") + "\n" + o.getString("WorkDescription"));
                                    rows.add(row);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            totaltv.setText("");
                            norecordstv.setText("Unable to load meetings");
                            norecordstv.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Reached only when every entry parsed; with zero matches the count reads
                        // 0 and the no-records text is shown.
                        totaltv.setText("Meetings this month: " + rows.size());
                        norecordstv.setText(rows.size() == 0 ? "No Records Found" : "");
                        norecordstv.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
                        // The head and desc keys feed text1 and text2 of the built-in two-line
                        // item.
                        lv.setAdapter(new SimpleAdapter(FarmerMettingActivity.this, rows, android.R.layout.simple_list_item_2,
                                new String[]{"head", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
                        Log.i(TAG, "farmer meetings response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Non-2xx statuses and timeouts also arrive here.
                dialog.dismiss();
                Common.getAlertDialoginternet(FarmerMettingActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Runs at send time with Calendar's default time zone; Locale.ENGLISH keeps the
                // MMM month abbreviations in English whatever the device language.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                // Today is formatted before the calendar moves to day 1, so tDate is today and
                // fDate is the first of the same month; on the 1st both are the same day.
                String to = df.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Ecode", Common.employeeCode(getApplicationContext()));
                params.put("fDate", df.format(c.getTime()));
                params.put("tDate", to);
                return params;
            }
        };
        // The request goes on AppController's shared queue; the listeners update views and rely on
        // Volley's default main-thread delivery.
        AppController.getInstance().addToRequestQueue(request);
    }
}
