/*
 * Shows a per-SR summary of today's bookings. When the view is created it builds today's date,
 * posts a "SR WISE SUMMARY" list request for that single day through the shared Volley queue, and
 * turns the JSON array reply into BookingAmount rows for a ListView plus two totals. The reply
 * handler reads the first element's status to choose between a "No Records Found" message and the
 * list; in the list case every element, the first included, is read as a row. booking_amt_list and
 * ecodeArr are filled in the same loop, so index i matches in both before they go to the adapter.
 * A second, thread-based path builds the same parameters as a JSON body and posts its
 * status-message updates through a Handler.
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

public class SRFragment extends Fragment {

    ListView lv;
    /**
     * Rows handed to the adapter. The Volley path clears it before refilling, so a rebuilt view
     * does not show its rows twice.
     */
    ArrayList<BookingAmount> booking_amt_list = new ArrayList<>();
    BookingAmountAdapter adapter;
    /**
     * Employee codes of the rows, in the same order as booking_amt_list; rebuilt on each
     * successful reply and passed to the adapter along with the list.
     */
    String[] ecodeArr;
    /**
     * Created in sendDataToServer on the calling thread, so runnables posted from its worker
     * thread run on that thread's looper.
     */
    Handler handler;
    private int mYear, mMonth, mDay;
    /**
     * Day-month-year without zero padding, sent as both "from" and "to" so the query covers today
     * only.
     */
    String date;
    TextView norecords, totbooking,orderpointstv;
    /**
     * Progress dialog for the Volley path, created in onCreateView and not cancelable, so it stays
     * up until a callback or onDestroy dismisses it.
     */
    private ProgressDialog pDialog;
    private static final String TAG = SRFragment.class.getSimpleName();
    /**
     * Binds the views, then computes the date and starts the request at once, so every creation of
     * this view queries the server again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sr, container, false);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        lv = (ListView) view.findViewById(R.id.list);
        norecords = (TextView) view.findViewById(R.id.norecords);
        totbooking= (TextView) view.findViewById(R.id.totalbookingtv);
        orderpointstv=(TextView)view.findViewById(R.id.orderpointstv);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1; for example day 5 with month index 2 gives
        // "5-3-" followed by the year, with no padding.
        date = mDay + "-" + (mMonth + 1) + "-" + mYear;
        // The views are bound above, so the response callbacks can write to them when the reply
        // arrives.
        callingserver();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //calling to send the data to the server
    private void callingserver() {
        // Checks connectivity with ConnectionUtils and shows the internet alert when it is down;
        // sendingDataServer1 repeats its own check with Common.isNetworkAvaliable. Any exception
        // is only printed.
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
     * Performs the same request as sendingDataServer1, but on a plain background thread through a
     * blocking WebserviceFactory call, with the parameters sent as a JSON string instead of form
     * fields.
     */
    private void sendDataToServer() {
        handler = new Handler();
        try {
            final CustomProgressDialog progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.setMessage("Authenticating..Please wait...");
            progressDialog.show();
            // The WebserviceFactory call blocks until the reply arrives, so it runs off the
            // calling thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject orderManagement = new JSONObject();
                    String ecode = Common.employeeCode(getActivity());
                    try {
                        orderManagement.put("ecode", ecode);
                        orderManagement.put("listType", "SR WISE SUMMARY");
                        orderManagement.put("from", date);
                        orderManagement.put("to", date);
                        orderManagement.put("userid", ecode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = "https://api.sales.example/Salesapp/getOrderFormsList";
                    String srResponse = WebserviceFactory.getInstance().getLoginResponse(url, orderManagement.toString(), getActivity());
                    Log.d("msg", "sr response " + srResponse);
                    // A null reply dismisses the dialog and posts the error alert to the handler's
                    // thread; the non-null branch below dismisses it too.
                    if (srResponse == null) {
                        progressDialog.dismiss();
                        Log.d("msg", "srResponse  in null " + srResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        });
                    }
                    if (srResponse != null) {
                        progressDialog.dismiss();
                        Log.d("msg", "srResponse in not null " + srResponse);
                        // receiving first response and seperting the status and fetching the booking amount
                        try {
                            //taking the arrays for adding the objects
                            List<String> ecodeList = new ArrayList<>();

                            JSONArray jsonArray = new JSONArray(srResponse);

                            //for fecthing the object 0;
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                           String status= jsonObject.getString("status");
                            // Only the first element's status is compared, ignoring case; any
                            // other status value falls through to the row loop.
                            if (status.equalsIgnoreCase("No Data Found") || status.equalsIgnoreCase("failed")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecords.setText("No Records Found");
                                        norecords.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                double totalbookingphani = 0.0;
                                double totalOrderPoints = 0.0;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    //getting srEcode,srName,srDesig
                                    String srEcode = object.getString("srEcode");
                                    String srName = object.getString("srName");
                                    String srDesig = object.getString("srDesig");
                                    String branchName = object.getString("branchName");
                                    String bookingAmount = object.getString("bokingAmount");
                                    String OrderPoints = object.getString("OrderPoints");
                                    // Blank values and the text "null" are skipped; any other
                                    // value goes to Double.parseDouble.
                                    if (bookingAmount != null && !bookingAmount.equalsIgnoreCase("") && !bookingAmount.equalsIgnoreCase("null")) {
                                        totalbookingphani = totalbookingphani + Double.parseDouble(bookingAmount);
                                    }
                                    if (OrderPoints != null && !OrderPoints.equalsIgnoreCase("") && !OrderPoints.equalsIgnoreCase("null")) {
                                        totalOrderPoints = totalOrderPoints + Double.parseDouble(OrderPoints);
                                    }
                                    BookingAmount booking_obj = new BookingAmount(srEcode, srDesig, srName, branchName, bookingAmount,OrderPoints);
                                    booking_amt_list.add(booking_obj);
                                    ecodeList.add(srEcode);
                                }

                                int size = ecodeList.size();
                                ecodeArr = new String[size];
                                // toArray fills the presized array in list order, keeping each
                                // code at its row's index.
                                ecodeArr = ecodeList.toArray(ecodeArr);
                                //calling the adapter
                                final double ft=totalbookingphani;
                                final double orderpoint=totalOrderPoints;
                                showingSrOrderList(ft,orderpoint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //send data request by string volley
    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(getActivity())) {
            pDialog.setMessage("Please wait..");
            showDialog();
            String url = "https://api.sales.example/Salesapp/getOrderFormsList";
            // POST request. Volley delivers onResponse and onErrorResponse on the main thread, so
            // the views are updated directly here.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before the activity check, so the dialog closes even when the
                    // fragment has already left its activity.
                    hideDialog();
                    if (getActivity() == null) return; // the fragment has left its activity
                    try {
                        // Parsing happens first, so a reply that is not a JSON array goes to the
                        // outer catch and shows the error alert.
                        JSONArray jsonArray = new JSONArray(response);
                        String srResponse = response;
                        if (srResponse == null) {
                            Log.d("msg", "srResponse  in null " + srResponse);
                            Common.getAlertDialogeithimg(getActivity());
                        }
                        if (srResponse != null) {
                            Log.d("msg", "srResponse in not null " + srResponse);
                            // receiving first response and seperting the status and fetching the booking amount
                            try {
                                //taking the arrays for adding the objects
                                List<String> ecode = new ArrayList<>();

                                //for fecthing the object 0;
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                // An empty array makes getJSONObject(0) throw, and a missing
                                // "status" key makes getString throw; both land in the catch
                                // below, which shows the error alert.
                                String status= jsonObject.getString("status");
                                // A "No Data Found" or "failed" status hides the list and shows
                                // the message, without touching the totals or the adapter.
                                if (status.equalsIgnoreCase("No Data Found") || status.equalsIgnoreCase("failed")) {
                                    norecords.setText("No Records Found");
                                    norecords.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                } else {
                                    double totalbookingphani = 0.0;
                                    booking_amt_list.clear(); // a rebuilt tab gets its rows again
                                    double totalOrderPoints = 0.0;
                                    // Every element is read as a row. A missing key throws
                                    // JSONException and abandons the rest of the loop, so
                                    // showingSrOrderList is never reached for that reply.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        //getting srEcode,srName,srDesig
                                        String srEcode = object.getString("srEcode");
                                        String srName = object.getString("srName");
                                        String srDesig = object.getString("srDesig");
                                        String branchName = object.getString("branchName");
                                        String bookingAmount = object.getString("bokingAmount");
                                        String OrderPoints = object.getString("OrderPoints");
                                        // Empty strings, the text "null" and other non-numeric text
                                        // are left out of the total. The row is still added to the
                                        // list with its raw value.
                                        if (bookingAmount != null && !bookingAmount.equalsIgnoreCase("") && !bookingAmount.equalsIgnoreCase("null")) {
                                            totalbookingphani = totalbookingphani + Common.parseAmount(bookingAmount);
                                        }
                                        if (OrderPoints != null && !OrderPoints.equalsIgnoreCase("") && !OrderPoints.equalsIgnoreCase("null")) {
                                            totalOrderPoints = totalOrderPoints + Common.parseAmount(OrderPoints);
                                        }
                                        // The constructor takes designation before name, which
                                        // differs from the order the fields are read above.
                                        BookingAmount booking_obj = new BookingAmount(srEcode, srDesig, srName, branchName, bookingAmount,OrderPoints);
                                        booking_amt_list.add(booking_obj);
                                        ecode.add(srEcode);
                                    }

                                    // The array is rebuilt from this reply's codes only, matching
                                    // the list that was cleared before the loop.
                                    int size = ecode.size();
                                    ecodeArr = new String[size];
                                    ecodeArr = ecode.toArray(ecodeArr);
                                    //calling the adapter
                                    final double ft=totalbookingphani;
                                    final double orderpoint=totalOrderPoints;
                                    // For example, booking amounts "1500", "null" and "2500.5"
                                    // total 4000.5, which showingSrOrderList displays as "4,000".
                                    showingSrOrderList(ft,orderpoint);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.getAlertDialogeithimg(getActivity());
                    }
                    // Logged after either branch, including after a parse failure.
                    Log.i(TAG, "order response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    if (getActivity() == null) return;
                    // Every Volley failure, whether a timeout, a lost connection or an error
                    // status from the server, shows the same internet alert.
                    Common.getAlertDialoginternet(getActivity());
                }
            }) {
                // Volley calls this when it builds the POST body and sends the map as form fields;
                // the employee code is read at that moment and used as both "ecode" and "userid".
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getActivity());
                    Map<String, String> orderManagement = new HashMap<String, String>();
                    orderManagement.put("ecode", ecode);
                    orderManagement.put("listType", "SR WISE SUMMARY");
                    orderManagement.put("from", date);
                    orderManagement.put("to", date);
                    orderManagement.put("userid", ecode);
                    Log.i(TAG, "order  params" + orderManagement.toString());
                    return orderManagement;
                }
            };
            // Allows 30 seconds per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is queued on the app-wide queue from AppController, which sends it in
            // the background.
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else
            Common.getAlertDialoginternet(getActivity());
    }

    /**
     * Writes both totals to their text views, then attaches a new adapter built from the current
     * ecodeArr and booking_amt_list.
     */
    private void showingSrOrderList(double abc,double orderpoint) {
        // DecimalFormat groups by the interval between the last separator and the end, so this
        // pattern groups by three. It has no fraction digits, so totals round to whole numbers
        // half-even; for example 1234567.4 shows as "1,234,567".
        NumberFormat formatter = new DecimalFormat("#,##,###");
        String tot_bookingformatter = formatter.format(abc);
        totbooking.setText(tot_bookingformatter);
        String tot_orderpoint = formatter.format(orderpoint);
        orderpointstv.setText(tot_orderpoint);
        adapter = new BookingAmountAdapter(getActivity(), ecodeArr, booking_amt_list);
        lv.setAdapter(adapter);
    }
    /**
     * The isShowing check keeps a second call from showing the dialog again while it is already
     * up.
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
    public void onDestroy() {
        super.onDestroy();
        // pDialog is null when the view was never created, so the check keeps hideDialog from
        // failing. Otherwise a dialog that is still showing is dismissed so it does not outlive
        // the fragment.
        if (pDialog != null) {
            hideDialog();
        }
    }

}
