/*
 * Shows a one-day, group-wise booking summary. When the view is built it takes today's date and
 * posts it with the employee code to the order-forms endpoint through the shared Volley queue. It
 * then fills a list and two totals from the JSON array that comes back. The response handler
 * writes the rows and a parallel code array into fields, and showingSrOrderList passes both to the
 * adapter. onDestroyView cancels the request still in flight, and onDestroy dismisses the progress
 * dialog; sendDataToServer does the same load on a plain thread through a call that returns the
 * body as a String.
 */
package com.tortano.sales.shivashaktisales.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.adapter.BookingAmountAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.BookingAmount;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupFragment extends Fragment {

    /**
     * Date parts taken from Calendar in onCreateView; MONTH there is zero-based, so the text form
     * adds one.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    ListView lv;

    Handler handler;
    BookingAmountAdapter adapter;
    /**
     * Rows shown by the list, owned by this fragment and handed to the adapter by reference; the
     * Volley handler clears it before a successful refill.
     */
    ArrayList<BookingAmount> booking_amt_list = new ArrayList<BookingAmount>();
    private ProgressDialog pDialog;
    /**
     * Last request queued by sendingDataServer1, kept only so onDestroyView can cancel it; null
     * before the first load and after that cancel.
     */
    private StringRequest pendingReq;
    /**
     * Unpadded day-month-year text sent as both "from" and "to", so the server is asked about a
     * single day.
     */
    String date;
    TextView norecords, totbooking, orderpointstv;
    /**
     * Parallel to booking_amt_list, with one empty string per row, rebuilt after each successful
     * parse and given to the adapter with the rows.
     */
    String[] ecodeArr;


    private static final String TAG = GroupFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sr, container, false);
        // Not cancelable, so the user cannot dismiss the spinner while a request is running; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        lv = v.findViewById(R.id.list);
        norecords = v.findViewById(R.id.norecords);
        totbooking = v.findViewById(R.id.totalbookingtv);
        orderpointstv = v.findViewById(R.id.orderpointstv);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // For example, day 5 of the third month gives Calendar.MONTH 2, so the text starts "5-3-"
        // and the year follows.
        date = mDay + "-" + (mMonth + 1) + "-" + mYear;

        // The load starts only after the views are found and date is set, because the response
        // handler writes to norecords and lv and getParams reads date.
        callingserver();


        return v;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Checks connectivity, then starts the Volley load; with no network it shows the internet
     * alert instead. Any exception is printed and swallowed, so a failure while starting does not
     * break view creation.
     */
    private void callingserver() {

        try {
            if (ConnectionUtils.isNetworkAvailable(getActivity())) {

                Log.d("msg", "calling senddata to server ");
                sendingDataServer1();
            } else {

                Common.getAlertDialoginternet(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Thread-based loader: it builds a JSON body with the same five fields, calls
     * WebserviceFactory synchronously on a new thread and applies the same status and total rules
     * as the Volley path. The Handler is created on the calling thread, so runnables posted to it
     * run back on that thread.
     */
    private void sendDataToServer() {

        handler = new Handler();

        try {


            final CustomProgressDialog dialog = new CustomProgressDialog(getActivity());

            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();

            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    String url1 = "https://api.sales-app.example/Salesapp/getOrderFormsList";
                    JSONObject requestObject = new JSONObject();
                    String ecode = Common.employeeCode(getActivity());

                    try {

                        requestObject.put("ecode", ecode);
                        requestObject.put("listType", "GROUP WISE SUMMARY");
                        requestObject.put("from", date);
                        requestObject.put("to", date);
                        requestObject.put("userid", ecode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    WebserviceFactory rf = WebserviceFactory.getInstance();
                    // A null result means no usable response; the alert is posted through the
                    // handler because dialogs cannot be shown from this worker thread.
                    String srResponse = rf.getLoginResponse(url1, requestObject.toString(), getActivity());
                    Log.d("msg", "sr response " + srResponse);

                    // Both branches dismiss the dialog before doing anything else, so it closes
                    // whether or not a body arrived.
                    if (srResponse == null) {
                        dialog.dismiss();
                        Log.d("msg", "srResponse  in null " + srResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        });

                    }

                    if (srResponse != null) {
                        dialog.dismiss();
                        Log.d("msg", "srResponse in not null " + srResponse);

                        try {
                            List<String> codes = new ArrayList<String>();

                            JSONArray jArray = new JSONArray(srResponse);
                            String status = jArray.getJSONObject(0).getString("status");

                            if (!status.equalsIgnoreCase("No Data Found") && !status.equalsIgnoreCase("failed")) {

                                double totAmount = 0;
                                double totOrderPoints = 0;

                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject jsonObject = jArray.getJSONObject(i);

                                    String srname = jsonObject.getString("srName");
                                    String srDesig = jsonObject.getString("srDesig");
                                    String branchname = jsonObject.getString("branchName");
                                    String amount = jsonObject.getString("bokingAmount");
                                    String orderPoints = jsonObject.getString("OrderPoints");

                                    if (amount != null && !amount.equalsIgnoreCase("") && !amount.equalsIgnoreCase("null")) {
                                        // Double.parseDouble throws NumberFormatException on
                                        // non-numeric text, and only JSONException is caught
                                        // below.
                                        totAmount += Double.parseDouble(amount);
                                    }
                                    if (orderPoints != null && !orderPoints.equalsIgnoreCase("") && !orderPoints.equalsIgnoreCase("null")) {
                                        totOrderPoints += Double.parseDouble(orderPoints);
                                    }

                                    BookingAmount bookingamt = new BookingAmount("", srDesig, srname, branchname, amount,
                                            orderPoints);
                                    booking_amt_list.add(bookingamt);
                                    codes.add("");
                                }

                                ecodeArr = new String[codes.size()];
                                ecodeArr = codes.toArray(ecodeArr);
                                showingSrOrderList(totAmount, totOrderPoints);

                            } else {
                                // The no-records views are changed through the handler so that the
                                // update runs on the thread that created it.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecords.setText("No Records Found");
                                        norecords.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    }
                                });


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }


                }
            });
            th.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Volley loader: it posts form parameters, and Volley delivers onResponse and onErrorResponse
     * on the main thread, so the views are updated directly here. The spinner opens before
     * queuing, and either listener closes it first.
     */
    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(getActivity())) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales-app.example/Salesapp/getOrderFormsList", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {

                        // A body that is not a JSON array fails here and lands in the outer catch,
                        // which shows the no-records view.
                        JSONArray jArray = new JSONArray(response);

                        if (response == null) {
                            Log.d("msg", "srResponse  in null " + response);
                            Common.getAlertDialogeithimg(getActivity());
                        }

                        if (response != null) {
                            Log.d("msg", "srResponse in not null " + response);

                            try {
                                List<String> codes = new ArrayList<String>();

                                // Only the first element's status decides the outcome. On success
                                // that same element is also read as a data row in the loop below.
                                // An empty array throws JSONException here, and the catch shows
                                // "No Records Found".
                                String status = jArray.getJSONObject(0).getString("status");

                                // equalsIgnoreCase makes "FAILED" or "no data found" match too;
                                // any other status value lets the rows through.
                                if (!status.equalsIgnoreCase("No Data Found") && !status.equalsIgnoreCase("failed")) {
                                    double totAmount = 0;
                                    double totOrderPoints = 0;
                                    booking_amt_list.clear(); // a rebuilt tab gets its rows again

                                    for (int i = 0; i < jArray.length(); i++) {

                                        JSONObject jsonObject = jArray.getJSONObject(i);

                                        String srname = jsonObject.getString("srName");
                                        String srDesig = jsonObject.getString("srDesig");
                                        String branchname = jsonObject.getString("branchName");
                                        String amount = jsonObject.getString("bokingAmount");
                                        String orderPoints = jsonObject.getString("OrderPoints");

                                        // Blank values, the literal text "null" and other non-numeric
                                        // text are left out of the total but still shown in their row.
                                        if (amount != null && !amount.equalsIgnoreCase("") && !amount.equalsIgnoreCase("null")) {
                                            // For example, rows with amounts "1200", "" and
                                            // "800.5" give totAmount 2000.5, and the blank row
                                            // still appears in the list.
                                            totAmount += Common.parseAmount(amount);
                                        }
                                        if (orderPoints != null && !orderPoints.equalsIgnoreCase("") && !orderPoints.equalsIgnoreCase("null")) {
                                            totOrderPoints += Common.parseAmount(orderPoints);
                                        }

                                        BookingAmount bookingamt = new BookingAmount("", srDesig, srname, branchname, amount,
                                                orderPoints);
                                        booking_amt_list.add(bookingamt);
                                        codes.add("");
                                    }

                                    ecodeArr = new String[codes.size()];
                                    ecodeArr = codes.toArray(ecodeArr);
                                    // Totals are passed as doubles, and formatting them is left to
                                    // showingSrOrderList.
                                    showingSrOrderList(totAmount, totOrderPoints);

                                } else {
                                    norecords.setText("No Records Found");
                                    norecords.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);


                                }

                            } catch (JSONException e) {
                                // A row missing a key such as "srName" makes getString throw here.
                                // Rows added before it remain in booking_amt_list, but the list is
                                // hidden and no adapter is set.
                                e.printStackTrace();
                                norecords.setText("No Records Found");
                                norecords.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        norecords.setText("No Records Found");
                        norecords.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }

                    Log.i(TAG, "order response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every Volley error, including a timeout or an HTTP error status, is shown as
                    // the same internet alert.
                    hideDialog();
                    Common.getAlertDialoginternet(getActivity());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getActivity());
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode", ecode);
                    params.put("listType", "GROUP WISE SUMMARY");
                    params.put("from", date);
                    params.put("to", date);
                    params.put("userid", ecode);

                    Log.i(TAG, "order  params" + params.toString());

                    return params;
                }

            };

            // 30-second first timeout and one retry; with multiplier 1.0 Volley adds the current
            // timeout to itself, so the retry waits up to 60 seconds.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1,
                    1.0f));
            AppController.getInstance().addToRequestQueue(strReq);
            // Stored only after queuing, so it is the request that onDestroyView needs to cancel.
            pendingReq = strReq;


        } else {

            Common.getAlertDialoginternet(getActivity());
        }

    }


    private void showingSrOrderList(double totAmount, double totOrderPoints) {

        // Java's DecimalFormat applies only the last grouping size, three, and shows no fraction:
        // 1234567.6 becomes "1,234,568" with the default half-even rounding.
        NumberFormat formatter = new DecimalFormat("#,##,###");
        String amt = formatter.format(totAmount);
        totbooking.setText(amt);

        String orderpoints = formatter.format(totOrderPoints);
        orderpointstv.setText(orderpoints);

        // A new adapter is built on every successful load, and it gets the current list and code
        // array.
        adapter = new BookingAmountAdapter(getActivity(), ecodeArr, booking_amt_list);
        lv.setAdapter(adapter);
    }


    private void showDialog() {
        // The isShowing check keeps a second call from showing the same dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();

    }

    private void hideDialog() {
        // The isShowing check makes this safe to call from the listeners and from onDestroy even
        // when the dialog is already closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }


    @Override
    public void onDestroyView() {
        // The load is started again from onCreateView when the view is rebuilt.
        if (pendingReq != null) {
            // A cancelled Volley request does not deliver its response, so the listener never
            // touches views of a destroyed layout.
            pendingReq.cancel();
            pendingReq = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pDialog is set only in onCreateView, so it is still null if the view was never created.
        if (pDialog != null) {
            hideDialog();
        }

    }
}
