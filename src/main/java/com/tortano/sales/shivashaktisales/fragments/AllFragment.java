/*
 * Shows the current user's order forms for today, fetched from a web service, as a list with
 * totals. Creating the view records today's date and starts one Volley POST request; its success
 * callback parses a JSON array into ten parallel string arrays held in fields, then
 * showingorderList hands them to OrderTabAdapter and writes the order count, the booking amount
 * sum and the order points sum. Tapping the total-orders row counts the stored statuses into a
 * summary dialog, which shows nothing while orderStatusArr is still null, as before a successful
 * response. Tapping the booking-amount row opens BookingAmtTabActivity. A progress dialog covers
 * the request and is dismissed on response, on error and on destroy.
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

import androidx.annotation.Nullable;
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
 * Fragment that owns both the request and the parsed results, so every view and data field below
 * lives only as long as this instance.
 */
public class AllFragment extends Fragment {

    private static final String TAG = AllFragment.class.getSimpleName();
    ListView lv;
    Handler handler;
    /**
     * Today's date as day-month-year without zero padding, set in onCreateView and sent as both
     * the from and to parameter, so the request covers a single day.
     */
    String date;
    private int mYear , mMonth , mDay , mHour , mMinute;
    /**
     * These ten arrays run in parallel: index i in each one describes the same order, in the order
     * the server returned them. They stay null until a response whose first status is success is
     * fully parsed, and OrderTabAdapter receives them in the order listed in showingorderList.
     */
    String[] orderNoArr;
    String[] bookingAmtArr, orderPointsArr;
    String[] srNameArr;
    String[] orderStatusArr;
    String[] bookingdateArr;
    String[] addressArr;
    String[] designationArr;
    String[] ecodeArr;
    String[] branchArr;
    /**
     * norecords replaces the list when nothing can be shown; totalorders, bookamt and
     * orderpointstv receive the figures formatted in showingorderList.
     */
    TextView norecords,totalorders,bookamt;
    LinearLayout totalorder, tot_order_lin, book_amt_lin;
    OrderTabAdapter adapter;


    TextView orderpointstv;
    private ProgressDialog pDialog;


    /**
     * Count fields of the summary dialog, looked up again from a freshly inflated layout on every
     * tap of the total-orders row.
     */
    TextView totblank,totorder,totmisplaced,totreturn,totfir,totcan,totother,tot;
    /**
     * Each list collects the status strings of one category only so that its size can be read; the
     * strings themselves are never used.
     */
    List<String> totblanArr;
    List<String> totorderArr;
    List<String> totmisplacedArr;
    List<String> totretrunedArr;
    List<String> totfirArr;
    List<String> totArr;
    List<String> tototherArr;
    List<String> totcancelArr;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {

        // Not cancellable, so the user cannot dismiss the wait dialog with Back while the request
        // is in flight; only hideDialog closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        // Inflated without attaching; the fragment manager adds the returned root to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_all , container , false);
        lv = (ListView) rootView.findViewById(R.id.list);
        norecords = (TextView) rootView.findViewById(R.id.norecords);
        totalorders = (TextView) rootView.findViewById(R.id.totalorderstv);
        bookamt = (TextView) rootView.findViewById(R.id.bookingamttv);
        totalorder = (LinearLayout) rootView.findViewById(R.id.splistlinear);
        tot_order_lin = (LinearLayout) rootView.findViewById(R.id.total_order_lin);
        book_amt_lin = (LinearLayout) rootView.findViewById(R.id.book_amt_lin);
        orderpointstv = (TextView) rootView.findViewById(R.id.orderpointstv);

        // Calendar.MONTH is zero-based, hence the + 1: day 7 in month index 0 gives "7-1-"
        // followed by the four-digit year.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        date = mDay + "-" + (mMonth + 1) + "-" + mYear;

        // Builds the order-forms summary from whatever statuses the last successful response
        // stored.
        tot_order_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View viewinflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_totorder, null);

                // The dialog is built from a fresh builder on each tap, so earlier dialogs hold no
                // shared state with the new one.
                AlertDialog builder = new AlertDialog.Builder(getActivity()).create();

                builder.setTitle("Order Forms Summary");
                builder.setCancelable(false);

                totblank = (TextView) viewinflate.findViewById(R.id.blanktot);
                totorder = (TextView) viewinflate.findViewById(R.id.totorder);
                totmisplaced = (TextView) viewinflate.findViewById(R.id.totmisplaced);
                totreturn = (TextView) viewinflate.findViewById(R.id.totretruned);
                totfir = (TextView) viewinflate.findViewById(R.id.totfir);
                totcan = (TextView) viewinflate.findViewById(R.id.totcancel);
                totother = (TextView) viewinflate.findViewById(R.id.totothers);

                tot = (TextView) viewinflate.findViewById(R.id.tot);

                // The lists are recreated on each tap, so repeated taps do not add counts on top
                // of earlier ones.
                totblanArr = new ArrayList<>();
                totorderArr = new ArrayList<>();
                totmisplacedArr = new ArrayList<>();
                totretrunedArr = new ArrayList<>();
                totfirArr = new ArrayList<>();
                totArr = new ArrayList<>();

                tototherArr = new ArrayList<>();

                totcancelArr = new ArrayList<>();

                // Before a successful response orderStatusArr is null, and the tap then shows no
                // dialog at all.
                if (orderStatusArr != null) {
                    for (int k = 0; k < orderStatusArr.length; k++) {
                        String status = orderStatusArr[k];

                        // BLANK, ORDER BOOKED and MISS PLACE are compared as they arrive, ignoring
                        // case but not trimming, so surrounding spaces stop a match.
                        if (status.equalsIgnoreCase("BLANK")) {
                            totblanArr.add(status);
                        } else if (status.equalsIgnoreCase("ORDER BOOKED")) {
                            totorderArr.add(status);
                        } else if (status.equalsIgnoreCase("CANCEL    ")) {
                            totcancelArr.add(status);
                        } else if (status.equalsIgnoreCase("RETURNED  ")) {
                            totretrunedArr.add(status);
                        } else if (status.equalsIgnoreCase("MISS PLACE")) {
                            totmisplacedArr.add(status);
                        } else if (status.toString().trim().equalsIgnoreCase("FIR")) {
                            totfirArr.add(status);
                        } else if (status.toString().trim().equalsIgnoreCase("Others")) {
                            tototherArr.add(status);
                        }


                    }

                    int totbcount = totblanArr.size();
                    int totrcount = totorderArr.size();
                    int totmisplace = totmisplacedArr.size();
                    int trtnedcount = totretrunedArr.size();
                    int totfircount = totfirArr.size();
                    int totcanorder = totcancelArr.size();
                    int tototh = tototherArr.size();

                    totblank.setText(String.valueOf(totbcount));
                    totorder.setText(String.valueOf(totrcount));
                    totmisplaced.setText(String.valueOf(totmisplace));
                    totreturn.setText(String.valueOf(trtnedcount));
                    totfir.setText(String.valueOf(totfircount));
                    totcan.setText(String.valueOf(totcanorder));
                    totother.setText(String.valueOf(tototh));
                    // The total is the sum of the seven category counts, not the list length. For
                    // statuses BLANK, ORDER BOOKED, FIR and PENDING it shows 3, because PENDING
                    // falls in no category.
                    tot.setText(String.valueOf(totbcount + totrcount + totmisplace + trtnedcount + totfircount + totcanorder + tototh));

                    // The listener body is empty; pressing an AlertDialog button dismisses the
                    // dialog by itself, and since the dialog is not cancellable this button is the
                    // only way to close it.
                    builder.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog , int which) {

                        }
                    });

                    // The view must be set before show(); AlertDialog builds its content when
                    // first shown.
                    builder.setView(viewinflate);

                    builder.show();

                }


            }
        });

        // Opens BookingAmtTabActivity with no extras, so it gets no data from this fragment.
        book_amt_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), BookingAmtTabActivity.class);

                startActivity(intent);
            }
        });


        // The request starts every time the view is created, so returning to this fragment after
        // its view was destroyed fetches today's list again.
        callingserver();
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Entry point for loading: checks connectivity with ConnectionUtils and either sends the
     * Volley request or shows the no-internet alert.
     */
    private void callingserver() {

        try {

            if (ConnectionUtils.isNetworkAvailable(getActivity())) {

                Log.d("msg","calling senddata to server ");
                // Only this Volley request is started here; its results arrive later through the
                // listeners given to the StringRequest.
                sendingDataServer1();

            } else {
                Common.getAlertDialoginternet(getActivity());

            }
        } catch (Exception e) {

            // Any exception while checking or queueing is only printed, leaving the list empty and
            // no alert shown.
            e.printStackTrace();
        }
    }

    private void sendDataToServer() {

        handler = new Handler();
        try {

            final CustomProgressDialog dialog = new CustomProgressDialog(getActivity());
            dialog.setMessage("Authenticating..Please wait..." );
            dialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    JSONObject parent = new JSONObject();
                    String orderResponse ;
                    String Ecode = Common.employeeCode( getActivity() );

                    try {
                        parent.put("ecode" , Ecode);
                        parent.put("listType" , "ALL");
                        parent.put("from" , date);
                        parent.put("to" , date);
                        parent.put("userid" , Ecode);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    orderResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.example/Salesapp/getOrderFormsList" , parent.toString() , getActivity());

                    Log.d("msg","order response "+orderResponse);

                    if (orderResponse == null) {
                        dialog.dismiss();
                        Log.d("msg","orderResponse  in null "+orderResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        });
                    }

                    if (orderResponse != null) {
                        dialog.dismiss();
                        Log.d("msg","orderResponse in not null "+orderResponse);

                        try {
                            JSONArray jsonArray = new JSONArray(orderResponse);

                            List<String> orderNoArrList = new ArrayList<String>();
                            List<String> bookingAmtArrList = new ArrayList<String>();
                            List<String> srNameArrList = new ArrayList<String>();
                            List<String> orderStatusArrList = new ArrayList<String>();
                            List<String> bookingdateArrList = new ArrayList<String>();
                            List<String> addresArrList = new ArrayList<String>();
                            List<String> designationArrList = new ArrayList<String>();
                            List<String> ecodeArrayList = new ArrayList<String>();
                            List<String> branchArrayList = new ArrayList<String>();
                            List<String> orderPointArrayList = new ArrayList<String>();

                            JSONObject jsonobject1 = jsonArray.getJSONObject(0);
                            String message = jsonobject1.getString("status");
                            if (message.equalsIgnoreCase("success")) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String ordrNumber = jsonObject.getString("OrderNo");
                                    String bookingAmt = jsonObject.getString("bokingAmount");

                                    String srName = jsonObject.getString("srName");
                                    String orderStatus = jsonObject.getString("orderStatus");
                                    String bookingdate = jsonObject.getString("bookingDate");
                                    String address = jsonObject.getString("address");
                                    String designation = jsonObject.getString("srDesig");
                                    String ecode = jsonObject.getString("srEcode");
                                    String branch = jsonObject.getString("branchName");

                                    String orderPoints = jsonObject.getString("OrderPoints");

                                    orderNoArrList.add(ordrNumber);
                                    bookingAmtArrList.add(bookingAmt);
                                    srNameArrList.add(srName);
                                    orderStatusArrList.add(orderStatus);
                                    bookingdateArrList.add(bookingdate);
                                    addresArrList.add(address);
                                    designationArrList.add(designation);
                                    ecodeArrayList.add(ecode);
                                    branchArrayList.add(branch);

                                    orderPointArrayList.add(orderPoints);


                                }

                                orderNoArr = new String[orderNoArrList.size()];
                                orderNoArr = orderNoArrList.toArray(orderNoArr);

                                bookingAmtArr = new String[bookingAmtArrList.size()];
                                bookingAmtArr = bookingAmtArrList.toArray(bookingAmtArr);

                                srNameArr = new String[srNameArrList.size()];
                                srNameArr = srNameArrList.toArray(srNameArr);

                                orderStatusArr = new String[orderStatusArrList.size()];
                                orderStatusArr = orderStatusArrList.toArray(orderStatusArr);

                                bookingdateArr = new String[bookingdateArrList.size()];
                                bookingdateArr = bookingdateArrList.toArray(bookingdateArr);

                                addressArr = new String[addresArrList.size()];
                                addressArr = addresArrList.toArray(addressArr);

                                designationArr = new String[designationArrList.size()];
                                designationArr = designationArrList.toArray(designationArr);

                                ecodeArr = new String[ecodeArrayList.size()];
                                ecodeArr = ecodeArrayList.toArray(ecodeArr);

                                branchArr = new String[branchArrayList.size()];
                                branchArr = branchArrayList.toArray(branchArr);

                                orderPointsArr = new String[orderPointArrayList.size()];
                                orderPointsArr = orderPointArrayList.toArray(orderPointsArr);

                                showingorderList();

                            } else {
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

    /**
     * Sends a form-encoded POST for today's orders and fills the arrays from the reply. Parsing
     * and all view updates run inside the Volley listeners.
     */
    private void sendingDataServer1() {

        // Connectivity is checked here again with Common.isNetworkAvaliable, after callingserver
        // already checked it with ConnectionUtils; either check can lead to the same no-internet
        // alert.
        if (Common.isNetworkAvaliable(getActivity())) {
            pDialog.setMessage("Please wait..");
            // showDialog skips show() if the dialog is already visible, so a second call while a
            // request is pending does not stack dialogs.
            showDialog();

            StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.example/Salesapp/getOrderFormsList", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The dialog is dismissed before the attachment check, so it closes even when
                    // the fragment has already left its activity.
                    hideDialog();
                    if (getActivity() == null) return; // the fragment has left its activity

                    try {

                        // Text that is not a JSON array throws here and is caught by the outer
                        // handler, which shows "No Records Found".
                        JSONArray jsonArray = new JSONArray(response);

                        if (response == null) {

                            Log.d("msg","orderResponse  in null "+response);

                            Common.getAlertDialogeithimg(getActivity());
                        }

                        if (response != null) {

                            Log.d("msg","orderResponse in not null "+response);

                            try {

                                // Results are gathered in local lists first; the fields are
                                // replaced only after every element has parsed.
                                List<String> orderNoArrList = new ArrayList<String>();
                                List<String> bookingAmtArrList = new ArrayList<String>();
                                List<String> srNameArrList = new ArrayList<String>();
                                List<String> orderStatusArrList = new ArrayList<String>();
                                List<String> bookingdateArrList = new ArrayList<String>();
                                List<String> addresArrList = new ArrayList<String>();
                                List<String> designationArrList = new ArrayList<String>();
                                List<String> ecodeArrayList = new ArrayList<String>();
                                List<String> branchArrayList = new ArrayList<String>();
                                List<String> orderPointArrayList = new ArrayList<String>();

                                // As in the thread variant, the first element's "status" gates the
                                // whole response. An empty array throws JSONException and shows
                                // "No Records Found".
                                JSONObject jsonobject1 = jsonArray.getJSONObject(0);
                                String message = jsonobject1.getString("status");
                                // The comparison ignores case, so "SUCCESS" and "Success" are also
                                // accepted.
                                if (message.equalsIgnoreCase("success")) {
                                    // The loop starts at 0, so the element that carried the status
                                    // is also read as an order and must have all order keys.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        // getString throws when a key is missing, so one
                                        // incomplete element aborts the whole response in the
                                        // inner catch, and the fields keep their earlier values or
                                        // stay null.
                                        String ordrNumber = jsonObject.getString("OrderNo");
                                        String bookingAmt = jsonObject.getString("bokingAmount");

                                        String srName = jsonObject.getString("srName");
                                        String orderStatus = jsonObject.getString("orderStatus");
                                        String bookingdate = jsonObject.getString("bookingDate");
                                        String address = jsonObject.getString("address");
                                        String designation = jsonObject.getString("srDesig");
                                        String ecode = jsonObject.getString("srEcode");
                                        String branch = jsonObject.getString("branchName");

                                        String orderPoints = jsonObject.getString("OrderPoints");

                                        // All ten lists grow together, keeping index i aligned
                                        // across the parallel arrays.
                                        orderNoArrList.add(ordrNumber);
                                        bookingAmtArrList.add(bookingAmt);
                                        srNameArrList.add(srName);
                                        orderStatusArrList.add(orderStatus);
                                        bookingdateArrList.add(bookingdate);
                                        addresArrList.add(address);
                                        designationArrList.add(designation);
                                        ecodeArrayList.add(ecode);
                                        branchArrayList.add(branch);

                                        orderPointArrayList.add(orderPoints);


                                    }

                                    // toArray fills the presized array in place; assigning its
                                    // result back gives the field a String[] of exactly the list's
                                    // size.
                                    orderNoArr = new String[orderNoArrList.size()];
                                    orderNoArr = orderNoArrList.toArray(orderNoArr);

                                    bookingAmtArr = new String[bookingAmtArrList.size()];
                                    bookingAmtArr = bookingAmtArrList.toArray(bookingAmtArr);

                                    srNameArr = new String[srNameArrList.size()];
                                    srNameArr = srNameArrList.toArray(srNameArr);

                                    orderStatusArr = new String[orderStatusArrList.size()];
                                    orderStatusArr = orderStatusArrList.toArray(orderStatusArr);

                                    bookingdateArr = new String[bookingdateArrList.size()];
                                    bookingdateArr = bookingdateArrList.toArray(bookingdateArr);

                                    addressArr = new String[addresArrList.size()];
                                    addressArr = addresArrList.toArray(addressArr);

                                    designationArr = new String[designationArrList.size()];
                                    designationArr = designationArrList.toArray(designationArr);

                                    ecodeArr = new String[ecodeArrayList.size()];
                                    ecodeArr = ecodeArrayList.toArray(ecodeArr);

                                    branchArr = new String[branchArrayList.size()];
                                    branchArr = branchArrayList.toArray(branchArr);

                                    orderPointsArr = new String[orderPointArrayList.size()];
                                    orderPointsArr = orderPointArrayList.toArray(orderPointsArr);

                                    // Called only after all ten arrays are set, which
                                    // showingorderList needs because it reads their lengths
                                    // directly.
                                    showingorderList();

                                } else {

                                    // Unlike the parse-failure branches, this one keeps the totals
                                    // row, order count and booking amount visible, with whatever
                                    // text they held before.
                                    norecords.setText("No Records Found");
                                    norecords.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                    // These stay visible so the totals area keeps its layout while
                                    // the list itself is hidden.
                                    totalorders.setVisibility(View.VISIBLE);
                                    bookamt.setVisibility(View.VISIBLE);
                                    totalorder.setVisibility(View.VISIBLE);

                                }
                            } catch (JSONException e) {
                                // Reached when an element lacks a key or the array is empty; the
                                // list is hidden and the totals are left untouched.
                                e.printStackTrace();
                                norecords.setText("No Records Found");
                                norecords.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        }

                    } catch (JSONException e) {
                        // Catches text that could not be parsed as a JSON array at all.
                        e.printStackTrace();
                        norecords.setText("No Records Found");
                        norecords.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }

                    // Logs the raw response after handling, whichever branch ran.
                    Log.i(TAG , "All Framgment response" + response);
                }
            } , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // Without an attached activity there is no context for the alert, so nothing
                    // is shown.
                    if (getActivity() == null) return;

                    Common.getAlertDialoginternet(getActivity());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    String Ecode = Common.employeeCode( getActivity() );
                    // Posting parameters for the order forms list
                    Map<String, String> params = new HashMap<String , String>();
                    params.put("ecode" , Ecode);
                    params.put("listType" , "ALL");
                    // from and to are both today's date, captured when the view was created rather
                    // than when the request is sent.
                    params.put("from" , date);
                    params.put("to" , date);
                    params.put("userid" , Ecode);

                    Log.i(TAG , "All Framgment params" + params.toString());
                    return params;
                }

            };

            // Allows 30000 ms per attempt, with Volley's default retry count and backoff
            // multiplier for the following attempts.
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

        } else {
            // No network: the alert is shown and no request is queued, so the list keeps its
            // layout defaults.
            Common.getAlertDialoginternet(getActivity());
        }
    }


    /**
     * Binds the parallel arrays to the list and writes three totals: the order count, the sum of
     * booking amounts and the sum of order points. It requires all ten arrays to be non-null.
     */
    private void showingorderList() {

        // Only the adapter needs a context; the totals below are still written when the fragment
        // is detached.
        if (getActivity() != null) {
            adapter = new OrderTabAdapter(getActivity(), orderNoArr, bookingAmtArr, srNameArr, orderStatusArr, bookingdateArr, addressArr, designationArr, ecodeArr, branchArr, orderPointsArr);

            lv.setAdapter(adapter);
        }
        // The order count is the number of parsed elements, including the first one that carried
        // the status.
        int size = orderNoArr.length;

        // DecimalFormat groups by the last interval in the pattern, three digits here, so 1234567
        // prints as "1,234,567". With no fraction digits allowed, 2500.75 prints as "2,501".
        NumberFormat numberFormat = new DecimalFormat("#,##,###");
        String orderNumber = numberFormat.format(size);
        totalorders.setText(orderNumber);
        // A running sum in a double; an empty array leaves it at 0, shown as "0".
        double finalnum = 0;

        // Each booking amount is turned into a number by Common.parseAmount unless it is null,
        // empty or "null", which add 0.
        for (int i = 0; i < bookingAmtArr.length; i++) {
            String bamount = bookingAmtArr[i];
            double amt ;
            // Empty text, or the text "null" that org.json's getString returns for a JSON null,
            // counts as zero, and so does any other non-numeric text.
            if (bamount == null || bamount.equalsIgnoreCase("") || bamount.equalsIgnoreCase("null")) {
                amt =0;
            } else {
                amt = Common.parseAmount(bamount);
            }
            finalnum = finalnum + amt ;


        }

        // The fraction is dropped only in the text; finalnum itself keeps it.
        String formattednum = numberFormat.format(finalnum);
        Log.d("msg","formattednum"+formattednum);
        bookamt.setText(formattednum);


        // Order points are summed the same way as booking amounts, with the same zero rule for
        // null, empty or "null" text.
        double finalPointnum = 0;

        for (int i = 0; i < orderPointsArr.length; i++) {
            String pointAmount = orderPointsArr[i];
            double amt ;
            if (pointAmount == null || pointAmount.equalsIgnoreCase("") || pointAmount.equalsIgnoreCase("null") ) {
                amt =0;

            } else {
                amt = Common.parseAmount(pointAmount);
            }
            finalPointnum = finalPointnum + amt ;

        }

        // Uses the same formatter, so points are also rounded to whole numbers with three-digit
        // grouping.
        String orderpoints = numberFormat.format(finalPointnum);
        orderpointstv.setText(orderpoints);

    }

    /**
     * Guarded so that a repeated call while the dialog is visible does nothing.
     */
    private void showDialog() {

        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Guarded so that dismissing an already closed dialog is skipped; the response, the error path
     * and onDestroy may all reach it.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // pDialog is created in onCreateView, so the null check covers a fragment destroyed before
        // its view was ever created; dismissing keeps the dialog from outliving the fragment's
        // window.
        if (pDialog != null)
            hideDialog();

    }
}
