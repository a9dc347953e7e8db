/*
 * Shows the logged-in employee's order forms for today. onCreateView builds today's date, binds
 * the views and calls callingserver, which checks the network and posts a form request with
 * Volley. The JSON array reply is parsed into ten parallel string arrays. These feed an
 * OrderTabAdapter list and three header totals: order count, summed booking amount and summed
 * order points. A "No Data Found" status or a reply that cannot be parsed hides the list and shows
 * "No Records Found" instead. Tapping the total-orders area counts the loaded statuses in a
 * dialog, which opens only once a response with records has filled the status array; a
 * non-cancelable progress dialog covers the request.
 */
package com.tortano.sales.shivashaktisales.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.BookingAmtTabActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.adapter.OrderTabAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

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

/**
 * Fragment that lists today's bookings. Its views are bound in onCreateView and then written from
 * the Volley response callback, so the request must start only after those lookups and the date
 * setup have run.
 */
public class TodayFragment extends Fragment {


    ListView lv;
    TextView totalorders,bookamt;
    OrderTabAdapter adapter;
    TextView norecords,totorder,totmisplaced,totreturn,totfir,totcan,totother,orderpointstv;
    /**
     * Parallel arrays built from one server response: index i in every array describes the same
     * order record, in the order the server sent them. They stay null until a response with
     * records is parsed, are replaced together on each successful parse, and are handed to
     * OrderTabAdapter as a set.
     */
    String[] orderNoArr,orderStatusArr,bookingdateArr,addressArr,designationArr,ecodeArr,branchArr,bookingAmtArr,srNameArr,orderPointsArr;
    private int mYear, mMonth, mDay,mHour, mMinute;
    /**
     * Progress dialog created in onCreateView and shown while the request runs; showDialog and
     * hideDialog check isShowing, so repeated calls do nothing extra.
     */
    private ProgressDialog pDialog;
    /**
     * Today's date as day-month-year text, sent as both the from and the to bound so the request
     * covers a single day.
     */
    String date;
    Handler handler;
    LinearLayout totalorder,book_amt_lin,tot_order_lin;
    TextView totblank,tot;
    /**
     * Per-status buckets rebuilt on each tap of the total-orders area; only their sizes are read
     * afterwards.
     */
    List<String> totblanArr,totorderArr,totmisplacedArr,totretrunedArr,totfirArr,totArr,tototherArr,totcancelArr;
    private static final String TAG = TodayFragment.class.getSimpleName();
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Created here because sendingDataServer1 shows it later in this same call;
        // setCancelable(false) keeps back presses from dismissing it while the request is in
        // flight.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        View v = inflater.inflate(R.layout.fragment_today, container, false);
        // These lookups must finish before callingserver at the end of this method, since the
        // response handler writes straight into these views.
        lv=(ListView)v.findViewById(R.id.list);
        norecords=(TextView)v.findViewById(R.id.norecords);
        totalorders=(TextView)v.findViewById(R.id.totalorderstv);
        bookamt=(TextView)v.findViewById(R.id.bookingamttv);
        totalorder=(LinearLayout) v.findViewById(R.id.splistlinear);
        tot_order_lin=(LinearLayout) v.findViewById(R.id.total_order_lin);
        book_amt_lin=(LinearLayout) v.findViewById(R.id.book_amt_lin);
        orderpointstv=(TextView)v.findViewById(R.id.orderpointstv);
        // Calendar months are zero-based, hence the +1 below. No part is zero-padded, so the fifth
        // day of the third month yields "5-3-" followed by the year.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        date=mDay + "-" +(mMonth + 1) + "-" + mYear;

        // Opens BookingAmtTabActivity with no extras in the intent.
        book_amt_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),BookingAmtTabActivity.class);
                startActivity(intent);
            }
        });

        // Builds the order-forms summary entirely from statuses already loaded into
        // orderStatusArr; no network call is made here.
        tot_order_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater factory = LayoutInflater.from(getActivity());
                final View textEntryView = factory.inflate(R.layout.dialog_totorder, null);
                // Not cancelable, so back presses and outside touches leave it open and the OK
                // button is the way to close it.
                AlertDialog dialog_forgot = new AlertDialog.Builder(getActivity()).create();
                dialog_forgot.setTitle("Order Forms Summary");
                dialog_forgot.setCancelable(false);
                totblank = (TextView) textEntryView.findViewById(R.id.blanktot);
                totorder = (TextView) textEntryView.findViewById(R.id.totorder);
                totmisplaced = (TextView) textEntryView.findViewById(R.id.totmisplaced);
                totreturn = (TextView) textEntryView.findViewById(R.id.totretruned);
                totfir = (TextView) textEntryView.findViewById(R.id.totfir);
                totcan = (TextView) textEntryView.findViewById(R.id.totcancel);
                totother = (TextView) textEntryView.findViewById(R.id.totothers);
                tot=(TextView)textEntryView.findViewById(R.id.tot);
                // Fresh lists on every tap, so counts never carry over from an earlier opening of
                // the dialog.
                totblanArr = new ArrayList<>();
                totorderArr = new ArrayList<>();
                totmisplacedArr = new ArrayList<>();
                totretrunedArr = new ArrayList<>();
                totfirArr = new ArrayList<>();
                totArr = new ArrayList<>();
                tototherArr = new ArrayList<>();
                totcancelArr = new ArrayList<>();

                if (orderStatusArr == null) {
                    return; // nothing loaded yet
                }
                // some statuses arrive padded with trailing spaces, so they are matched as sent
                for (int i = 0; i <orderStatusArr.length ; i++) {
                    // Each status lands in at most one bucket. A status matching none of the seven
                    // checks is not counted anywhere, so the grand total can be smaller than the
                    // number of rows in the list.
                    String status = orderStatusArr[i];
                    if (status.equalsIgnoreCase("BLANK")) {
                        totblanArr.add(status);
                    } else if(status.equalsIgnoreCase("ORDER BOOKED")){
                        totorderArr.add(status);
                    } else if(status.equalsIgnoreCase("CANCEL    ")){
                        totcancelArr.add(status);
                    } else if(status.equalsIgnoreCase("RETURNED  ")){
                        totretrunedArr.add(status);
                    } else if(status.equalsIgnoreCase("MISS PLACE")){
                        totmisplacedArr.add(status);
                    }else if(status.toString().trim().equalsIgnoreCase("FIR")){
                        totfirArr.add(status);
                    } else if(status.toString().trim().equalsIgnoreCase("Others")){
                        tototherArr.add(status);
                    }
                }

                // Counts are the bucket sizes. For example, three ORDER BOOKED rows, one BLANK and
                // two FIR give 3, 1 and 2, with every other bucket 0 and a total of 6.
                int totbk = totblanArr.size();
                int totord = totorderArr.size();
                int totmisplaced1 = totmisplacedArr.size();
                int totret = totretrunedArr.size();
                int totfirs = totfirArr.size();
                int totcanc = totcancelArr.size();
                int tototh = tototherArr.size();
                totblank.setText(String.valueOf(totbk));
                totorder.setText(String.valueOf(totord));
                totmisplaced.setText(String.valueOf(totmisplaced1));
                totreturn.setText(String.valueOf(totret));
                totfir.setText(String.valueOf(totfirs));
                totcan.setText(String.valueOf(totcanc));
                totother.setText(String.valueOf(tototh));
                // The total adds the seven bucket counts rather than using orderStatusArr.length,
                // so unmatched statuses stay out of it.
                tot.setText(String.valueOf(totbk + totord + totmisplaced1 + totret + totfirs + totcanc + tototh));

                // The listener body is empty because AlertDialog dismisses itself after a button
                // click.
                dialog_forgot.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // The view has to be attached before show so the counts appear inside the dialog.
                dialog_forgot.setView(textEntryView);
                dialog_forgot.show();
            }
        });

        // Runs on every onCreateView, so a fragment whose view is recreated, for example on return
        // from the back stack, loads the list again.
        callingserver();

          return v;

    }

    /**
     * Sends the request only when a network is available, otherwise shows the no-internet alert.
     * Any exception thrown by the check or the request setup is caught and only printed, leaving
     * the screen without a message.
     */
    private void callingserver() {
        try {
            boolean connected = ConnectionUtils.isNetworkAvailable(getActivity());
            if (connected) {
                Log.d("msg", "calling senddata to server ");
                sendingDataServer1();
            } else {
                Common.getAlertDialoginternet(getActivity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendDataToServer() {
       handler=new Handler();
        try {
           final CustomProgressDialog customProgressDialog=new CustomProgressDialog(getActivity());
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject params2 = new JSONObject();
                    String empcode = Common.employeeCode(getActivity());
                    /* ecode, listType,from ,to,userid */
                    try {
                        params2.put("ecode", empcode);
                        params2.put("listType", "TODAY BOOKINGS");
                        params2.put("from", date);
                        params2.put("to", date);
                        params2.put("userid", empcode);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    WebserviceFactory webserviceFactory2 = WebserviceFactory.getInstance();
                    final String orderResponse = webserviceFactory2.getLoginResponse("https://api.sales.example/Salesapp/getOrderFormsList", params2.toString(), getActivity());

                    Log.d("msg", "order response " + orderResponse);
                    if (orderResponse == null) {
                        customProgressDialog.dismiss();
                        Log.d("msg", "orderResponse  in null " + orderResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        });

                    }
                    if (orderResponse != null) {
                        customProgressDialog.dismiss();
                        Log.d("msg", "orderResponse in not null " + orderResponse);
                        try {
                            JSONArray jsonArray = new JSONArray(orderResponse);

                            List<String> orderNoList = new ArrayList<>();
                            List<String> bookingAmtList = new ArrayList<>();
                            List<String> srNameList = new ArrayList<>();
                            List<String> orderStatusList = new ArrayList<>();
                            List<String> bookingDateList = new ArrayList<>();
                            List<String> addressList = new ArrayList<>();
                            List<String> designationList = new ArrayList<>();
                            List<String> ecodeList = new ArrayList<>();
                            List<String> branchList = new ArrayList<>();
                            List<String> orderPointsList = new ArrayList<>();
                            if (jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("No Data Found")) {
                                                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecords.setText("No Records Found");
                                        norecords.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);

                                        totalorders.setVisibility(View.GONE);
                                        bookamt.setVisibility(View.GONE);
                                        totalorder.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String OrderNo = jsonObject.getString("OrderNo");
                                    String bokingAmount = jsonObject.getString("bokingAmount");
                                    String srName = jsonObject.getString("srName");
                                    String orderStatus = jsonObject.getString("orderStatus");
                                    String address = jsonObject.getString("address");
                                    String srDesig = jsonObject.getString("srDesig");
                                    String bookingDate = jsonObject.getString("bookingDate");
                                    String srEcode = jsonObject.getString("srEcode");
                                    String branch = jsonObject.getString("branchName");
                                    String OrderPoints = jsonObject.getString("OrderPoints");

                                    orderNoList.add(OrderNo);
                                    bookingAmtList.add(bokingAmount);
                                    srNameList.add(srName);
                                    orderStatusList.add(orderStatus);
                                    bookingDateList.add(bookingDate);
                                    addressList.add(address);
                                    designationList.add(srDesig);
                                    ecodeList.add(srEcode);
                                    branchList.add(branch);
                                    orderPointsList.add(OrderPoints);
                                }

                                orderNoArr = new String[orderNoList.size()];
                                orderNoArr = orderNoList.toArray(orderNoArr);
                                bookingAmtArr = new String[bookingAmtList.size()];
                                bookingAmtArr = bookingAmtList.toArray(bookingAmtArr);
                                srNameArr = new String[srNameList.size()];
                                srNameArr = srNameList.toArray(srNameArr);
                                orderStatusArr = new String[orderStatusList.size()];
                                orderStatusArr = orderStatusList.toArray(orderStatusArr);
                                bookingdateArr = new String[bookingDateList.size()];
                                bookingdateArr = bookingDateList.toArray(bookingdateArr);
                                addressArr = new String[addressList.size()];
                                addressArr = addressList.toArray(addressArr);
                                designationArr = new String[designationList.size()];
                                designationArr = designationList.toArray(designationArr);
                                ecodeArr = new String[ecodeList.size()];
                                ecodeArr = ecodeList.toArray(ecodeArr);
                                branchArr = new String[branchList.size()];
                                branchArr = branchList.toArray(branchArr);
                                orderPointsArr = new String[orderPointsList.size()];
                                orderPointsArr = orderPointsList.toArray(orderPointsArr);
                                showingorderList();


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the employee code, a fixed list type and today's date as form parameters and handles
     * the JSON reply in the listener below. Volley delivers responses on the main thread, so the
     * views can be written directly. The progress dialog is shown before queuing and hidden first
     * in both callbacks.
     */
    private void sendingDataServer1(){

        // Offline at this point leads to the same no-internet alert that callingserver shows.
        if (Common.isNetworkAvaliable(getActivity())) {

            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/getOrderFormsList", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Hidden before the activity check so the dialog closes even when the fragment
                    // has been detached by the time the reply arrives.
                    hideDialog();
                    if (getActivity() == null) return; // the fragment has left its activity

                    try {
                        // A body that is not a JSON array is caught by the outer catch, which
                        // shows "No Records Found". The dialog has already been hidden.
                        JSONArray jsonArray = new JSONArray(response);

                        if (response == null) {
                            Log.d("msg", "orderResponse  in null " + response);
                            Common.getAlertDialogeithimg(getActivity());
                        }
                        if (response != null) {
                            Log.d("msg", "orderResponse in not null " + response);
                            try {

                                // Fresh lists per response, so records from a previous load are
                                // never mixed into the new one.
                                List<String> orderNoList = new ArrayList<>();
                                List<String> bookingAmtList = new ArrayList<>();
                                List<String> srNameList = new ArrayList<>();
                                List<String> orderStatusList = new ArrayList<>();
                                List<String> bookingDateList = new ArrayList<>();
                                List<String> addressList = new ArrayList<>();
                                List<String> designationList = new ArrayList<>();
                                List<String> ecodeList = new ArrayList<>();
                                List<String> branchList = new ArrayList<>();
                                List<String> orderPointsList = new ArrayList<>();


                                // An empty result comes back as an array whose first object has
                                // status "No Data Found". In that case the list and all totals are
                                // hidden. An empty array "[]" makes getJSONObject(0) throw, so it
                                // goes to the inner catch instead, which shows "No Records Found".
                                if (jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("No Data Found")) {

                                        // Only this branch hides the totals and the wrapper layout
                                        // as well; the parse-failure catches below hide just the
                                        // list and leave the header values from any earlier load
                                        // visible.
                                        norecords.setText("No Records Found");
                                        norecords.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);

                                        totalorders.setVisibility(View.GONE);
                                        bookamt.setVisibility(View.GONE);
                                        totalorder.setVisibility(View.GONE);

                                } else {
                                    // getString throws if any key is missing in any record. The
                                    // inner catch then drops the whole response and shows "No
                                    // Records Found".
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        // Every field is read as a string, numeric ones included;
                                        // the totals are computed from these strings later in
                                        // showingorderList.
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String OrderNo = jsonObject.getString("OrderNo");
                                        String bokingAmount = jsonObject.getString("bokingAmount");
                                        String srName = jsonObject.getString("srName");
                                        String orderStatus = jsonObject.getString("orderStatus");
                                        String address = jsonObject.getString("address");
                                        String srDesig = jsonObject.getString("srDesig");
                                        String bookingDate = jsonObject.getString("bookingDate");
                                        String srEcode = jsonObject.getString("srEcode");
                                        String branch = jsonObject.getString("branchName");
                                        String OrderPoints = jsonObject.getString("OrderPoints");

                                        orderNoList.add(OrderNo);
                                        bookingAmtList.add(bokingAmount);
                                        srNameList.add(srName);
                                        orderStatusList.add(orderStatus);
                                        bookingDateList.add(bookingDate);
                                        addressList.add(address);
                                        designationList.add(srDesig);
                                        ecodeList.add(srEcode);
                                        branchList.add(branch);
                                        orderPointsList.add(OrderPoints);
                                    }

                                    // The arrays are reassigned only after every record has
                                    // parsed. A bad record jumps to the catch first, so the
                                    // previous arrays stay in place and the summary dialog keeps
                                    // counting the earlier load.
                                    orderNoArr = new String[orderNoList.size()];
                                    orderNoArr = orderNoList.toArray(orderNoArr);
                                    bookingAmtArr = new String[bookingAmtList.size()];
                                    bookingAmtArr = bookingAmtList.toArray(bookingAmtArr);
                                    srNameArr = new String[srNameList.size()];
                                    srNameArr = srNameList.toArray(srNameArr);
                                    orderStatusArr = new String[orderStatusList.size()];
                                    orderStatusArr = orderStatusList.toArray(orderStatusArr);
                                    bookingdateArr = new String[bookingDateList.size()];
                                    bookingdateArr = bookingDateList.toArray(bookingdateArr);
                                    addressArr = new String[addressList.size()];
                                    addressArr = addressList.toArray(addressArr);
                                    designationArr = new String[designationList.size()];
                                    designationArr = designationList.toArray(designationArr);
                                    ecodeArr = new String[ecodeList.size()];
                                    ecodeArr = ecodeList.toArray(ecodeArr);
                                    branchArr = new String[branchList.size()];
                                    branchArr = branchList.toArray(branchArr);
                                    orderPointsArr = new String[orderPointsList.size()];
                                    orderPointsArr = orderPointsList.toArray(orderPointsArr);
                                    // Called on the main thread because the response listener runs
                                    // there, which lets it set the adapter and header text
                                    // directly.
                                    showingorderList();

                                }
                            }catch (JSONException e){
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
                    // Any Volley failure, including a timeout after retries or a non-2xx status,
                    // ends up in the no-internet alert.
                    hideDialog();
                    if (getActivity() == null) return;
                    Common.getAlertDialoginternet(getActivity());

                }
            }) {

                // Volley calls this while building the POST body and form-encodes the returned
                // map. The date field was set in onCreateView before the request was queued, so
                // from and to both hold today's date.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String empcode = Common.employeeCode(getActivity());
                    Map<String, String> params = new HashMap<String, String>();

                    // ecode and userid both carry the same employee code.
                    params.put("ecode", empcode);
                    params.put("listType", "TODAY BOOKINGS");
                    params.put("from", date);
                    params.put("to", date);
                    params.put("userid", empcode);
                    Log.i(TAG, "order  params"+ params.toString());
                    return params;
                }

            };
            // Each attempt waits up to 30000 ms, that is 30 seconds, before timing out; the retry
            // count and backoff multiplier are Volley's defaults.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide request queue; exactly one of the two callbacks above fires
            // for this request.
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
           Common.getAlertDialoginternet(getActivity());
        }
    }
    /**
     * Binds the parallel arrays to the list and fills the three header totals. It expects every
     * array to be non-null and of equal length. The order count is orderNoArr.length, so it counts
     * every row whatever its status.
     */
    private void showingorderList() {

        adapter = new OrderTabAdapter(getActivity(), orderNoArr, bookingAmtArr, srNameArr, orderStatusArr, bookingdateArr, addressArr, designationArr, ecodeArr, branchArr,orderPointsArr);
        lv.setAdapter(adapter);
        // One formatter serves the order count, the booking-amount sum and the order-points sum,
        // so all three get the same grouping and none shows decimals.
        NumberFormat nf=new DecimalFormat("#,##,###");
        String value=nf.format(orderNoArr.length);
        totalorders.setText(value);
        // The sum starts at zero, so an empty array, or one holding only blank or "null" amounts,
        // shows 0.
        double sum = 0;
        for (int i =0 ; i < bookingAmtArr.length ; i++) {
            String addFrom =bookingAmtArr[i];
            // org.json's getString turns a JSON null into the text "null", so that value is
            // skipped along with empty strings. For example, amounts "1200.50", "null", "" and
            // "800" sum to 2000.5 and display as "2,000". Other non-numeric text is skipped too.
            if (addFrom != null && !(addFrom.equalsIgnoreCase("")) && !(addFrom.equalsIgnoreCase("null"))) {
                sum += Common.parseAmount(addFrom);
            }
        }
        String bookamtsum=nf.format(sum);
        bookamt.setText(bookamtsum);
        // Order points are summed with the same filter as amounts, so "10", "" and "5" add up
        // exactly as "10" and "5" alone would.
        double pointsum=0;
        for (int i =0 ; i < orderPointsArr.length ; i++) {
            String addFrom1 =orderPointsArr[i];
            if (addFrom1 != null && !(addFrom1.equalsIgnoreCase("")) && !(addFrom1.equalsIgnoreCase("null"))) {
                pointsum += Common.parseAmount(addFrom1);
            }
        }

        String orderpointssum=nf.format(pointsum);
        orderpointstv.setText(orderpointssum);
    }

    /**
     * Shows the dialog only when it is not already up, so calling this twice in a row shows it
     * once.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Dismisses only when showing, so calling it from a callback and again from onDestroy does no
     * harm.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still up when the fragment is destroyed mid-request, so its
        // window is not left on the activity. The null check covers a fragment destroyed before
        // onCreateView ever created the dialog.
        if (pDialog != null) {
            hideDialog();
        }
    }
}
