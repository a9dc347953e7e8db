/*
 * Shows an employee's tour bill dates and amounts as a list. On creation it sets up the toolbar
 * and RecyclerView, reads the employee code, and builds date strings for today and the three days
 * before it. It then posts the employee code to a bills endpoint with Volley and turns the JSON
 * array reply into TourInfo items for a new TourBillOnlyThreeDays_Adapter. One ProgressDialog
 * covers the request and is hidden on reply, on error or on destroy. Both the toolbar arrow and
 * the back button return to TourBillDetail_Activity.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.TourBillOnlyThreeDays_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.TourBillDay;
import com.tortano.sales.shivashaktisales.model.TourInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourBillLastThreeDays_Activity extends BaseActivity
{
    private static final String TAG = TourBillLastThreeDays_Activity.class.getSimpleName();
    /**
     * tour_date, tour_amount and status are overwritten for each item in the reply, so after
     * parsing they hold the last item's values.
     */
    String tour_date, tour_amount, status,ecode, to_date;
    TourBillOnlyThreeDays_Adapter tourBillOnlyThreeDaysActivity;
    String from_date_1,from_date_2,from_date_3;
    Toolbar toolbar;
    private ProgressDialog pDialog;
    RecyclerView recyclerview_tourbill3;
    ArrayList<TourBillDay> tourBillDayArrayList;
    LinearLayout linear_norecodrs;
    TextView norecordstxt;
    /**
     * Created lazily on the first request and reused after that, then stopped in onDestroy.
     */
    private RequestQueue rQueue;
    ArrayList<String> arr_fromDate;
    /**
     * Rebuilt on every call to GetBillDatesDetails, so entries from an earlier reply do not pile
     * up.
     */
    ArrayList<TourInfo> tourInfoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_bill_last_three_days);
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while the request is still
        // running.
        pDialog.setCancelable(false);
        tourBillDayArrayList = new ArrayList<>();
        arr_fromDate = new ArrayList<>();
        /*Tool Bar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.select_date), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The toolbar arrow starts the detail screen without the flags that onBackPressed
                // adds, then finishes this screen.
                Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // The same employee code is sent later as both empcode and userid.
        ecode = Common.employeeCode(getApplicationContext());
        recyclerview_tourbill3 = findViewById(R.id.recyclerview_tourbill3);
        recyclerview_tourbill3.setVisibility(View.VISIBLE);
        recyclerview_tourbill3.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_tourbill3.setLayoutManager(mLayoutManager);
        recyclerview_tourbill3.setItemAnimator(new DefaultItemAnimator());
        recyclerview_tourbill3.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 16));
        linear_norecodrs = findViewById(R.id.linear_norecodrs);
        linear_norecodrs.setVisibility(View.GONE);
        norecordstxt = findViewById(R.id.norecords);

        Calendar cal2 = Calendar.getInstance();
        // This pattern pads the day to two digits but not the month, so 5 March 2024 becomes
        // "05-3-2024" before it is passed to Common.dateFormat.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-M-yyyy");
        String todate = sdf1.format(cal2.getTime());
        Log.e("TODATE===> ", Common.dateFormat(todate));
        /*Today Date*/
        to_date = Common.dateFormat(todate);
        Calendar cal3 = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so 2 March 2024 minus 3 days gives 28
        // February 2024. MONTH is zero-based, hence the +1, giving "28-2-2024". Unlike sdf1, this
        // string does not pad the day.
        cal3.add(Calendar.DATE, -3);
        String Fromdate_3 = Common.dateFormat(cal3.get(Calendar.DAY_OF_MONTH) + "-" + (cal3.get(Calendar.MONTH) + 1) + "-" + cal3.get(Calendar.YEAR));
        Log.e("FROMDATE_Three_3==> ", Fromdate_3);
        /*Three Days Back Date*/
        from_date_3 = Fromdate_3;
        // Dates are added oldest first, so the list runs from three days back, to two days back,
        // to one day back.
        arr_fromDate.add(from_date_3);

        Calendar cal2_back = Calendar.getInstance();
        cal2_back.add(Calendar.DATE, -2);
        String Fromdate_2 = Common.dateFormat(cal2_back.get(Calendar.DAY_OF_MONTH) + "-" + (cal2_back.get(Calendar.MONTH) + 1) + "-" + cal2_back.get(Calendar.YEAR));
        Log.e("FROMDATE_Three_2==> ", Fromdate_2);
        /*Two Days Back Date*/
        from_date_2 = Fromdate_2;
        arr_fromDate.add(from_date_2);

        Calendar cal_back1 = Calendar.getInstance();
        cal_back1.add(Calendar.DATE, -1);
        String Fromdate_1 = Common.dateFormat(cal_back1.get(Calendar.DAY_OF_MONTH) + "-" + (cal_back1.get(Calendar.MONTH) + 1) + "-" + cal_back1.get(Calendar.YEAR));
        Log.e("FROMDATE_Three_1==> ", Fromdate_1);
        /*One Days Back Date*/
        from_date_1 = Fromdate_1;
        arr_fromDate.add(from_date_1);

        // Today goes last, which leaves four entries in the list.
        arr_fromDate.add(to_date);
        Log.e("ARRAY_DATE_SIZE_",""+arr_fromDate.size());
        GetBillDatesDetails();
    }

    private void GetBillDatesDetails()
    {
        tourInfoArrayList = new ArrayList<>();
        pDialog.setMessage("Please wait..");
        showDialog();
        // The queue is reused across calls rather than created per request.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        StringRequest sr = new StringRequest(Request.Method.POST, "https://api.tourbills.example/bills/getBillDatesForNew", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                // The reply must be a JSON array of objects, each with status, tour_date and
                // tour_amount. A missing key throws JSONException.
                if (response != null)
                {
                    Log.e(TAG, "GetBillDate_Response==>" + response);
                    try {
                        JSONArray jsonOBJ = new JSONArray(response);
                        for (int i = 0; i < jsonOBJ.length(); i++) {
                            JSONObject jsonObject1 = jsonOBJ.getJSONObject(i);
                            status = jsonObject1.getString("status");
                            tour_date = jsonObject1.getString("tour_date");
                            tour_amount = jsonObject1.getString("tour_amount");
                            // Only tour_date and tour_amount go into the list item.
                            TourInfo tourInfo = new TourInfo(tour_date,tour_amount);
                            tourInfoArrayList.add(tourInfo);
                        }
                        // A fresh adapter is built on every successful reply and replaces the one
                        // the RecyclerView held before.
                        tourBillOnlyThreeDaysActivity = new TourBillOnlyThreeDays_Adapter(TourBillLastThreeDays_Activity.this, tourInfoArrayList);
                        recyclerview_tourbill3.setAdapter(tourBillOnlyThreeDaysActivity);
                        tourBillOnlyThreeDaysActivity.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether a timeout, a network error or an HTTP error status,
                // gets the same internet alert.
                hideDialog();
                Common.getAlertDialoginternet(TourBillLastThreeDays_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes these values into the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("empcode", ecode);
                params.put("userid", ecode);
                Log.e(TAG, "Tour_Params==> " + params.toString());
                return params;
            }
        };
        rQueue.add(sr);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
        // CLEAR_TOP brings back an existing TourBillDetail_Activity and drops the screens above it
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showDialog()
    {
        // The isShowing check keeps repeated calls from calling show again while the dialog is
        // already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog()
    {
        // The isShowing check makes this safe to call from both the reply and error callbacks and
        // again from onDestroy.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismissing here stops a dialog still open during a pending request from outliving the
        // activity's window.
        if (pDialog != null) {
            hideDialog();
        }
        // Stopping the queue halts its dispatcher threads when the screen is destroyed.
        if (rQueue != null) {
            rQueue.stop();
        }
    }
}
