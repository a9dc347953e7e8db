/*
 * Loads and displays the signed-in employee's sales summary for the current day, and lets the user
 * share a screenshot of it. onCreateView inflates the layout and builds today's date as a
 * day-month-year string. It fills the name, designation and photo from Common, then calls
 * callingserver, which checks connectivity and starts the Volley request in sendingDataServer1.
 * The response listener reads the first element of the returned JSON array. A status of "No Data
 * Found" or "failed" hides the table and shows a message; otherwise the element's values are
 * stored in the string fields and written to the text views by showingSummaryList. pDialog is
 * created in onCreateView, shown and hidden around the request, and dismissed in onDestroy if
 * still showing.
 */
package com.tortano.sales.shivashaktisales.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.utils.ScreenshotUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends Fragment {
    private static final String TAG = "SummaryFragment";
    ImageView imgview, shareimg;
    TextView emptv, empdesigtv, doc_month_tv, tot_orders_tv, tot_points_tv, tot_bkamt_tv, no_records_tv, cash_dep_tv;
    private ProgressDialog pDialog;
    /**
     * Holds the date read from Calendar when the view is created; mMonth keeps Calendar's
     * zero-based month.
     */
    private int mYear, mMonth, mDay;
    /**
     * date is the only date sent to the server, used as both "from" and "to", so each request
     * covers a single day. The other fields hold values copied from the first response object, and
     * cashdeposit is read by showingSummaryList directly.
     */
    String date, srEcode, srName, srDesig, srBranch, srAmount, orderpoints, docmonth, orders, cashdeposit;
    LinearLayout table_lin, summary_lin;

    /**
     * Assigned in sendDataToServer and used there to post UI work from its worker thread.
     */
    Handler handler;

    public SummaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        // Not cancelable, so the back key cannot dismiss it while the request is pending; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at zero, hence the plus one, and no part is zero-padded: with mDay
        // 5 and mMonth 2 the string begins "5-3-".
        String todat_date = String.valueOf(mDay + "-" + (mMonth + 1) + "-" + mYear);

        date = todat_date;

        emptv = (TextView) view.findViewById(R.id.singleaccountname);
        empdesigtv = (TextView) view.findViewById(R.id.singledesignationtv);
        imgview = (ImageView) view.findViewById(R.id.image);
        shareimg = (ImageView) view.findViewById(R.id.share);
        doc_month_tv = (TextView) view.findViewById(R.id.doc_month);
        tot_orders_tv = (TextView) view.findViewById(R.id.tot_orders);
        tot_points_tv = (TextView) view.findViewById(R.id.tot_points);
        tot_bkamt_tv = (TextView) view.findViewById(R.id.tot_bkamt);
        cash_dep_tv = (TextView) view.findViewById(R.id.cash_dep);
        no_records_tv = (TextView) view.findViewById(R.id.norecords);
        table_lin = (LinearLayout) view.findViewById(R.id.table_lin);
        summary_lin = (LinearLayout) view.findViewById(R.id.summarlin);

        // Sharing captures whatever summary_lin shows at the moment of the tap, including the
        // no-records state.
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeScreenShot();
            }
        });

        // These header values come from Common for the current context, not from the server
        // response, so they appear even when the request fails.
        emptv.setText(Common.getEmployeeName(getContext()));
        empdesigtv.setText(Common.getDesignation(getContext()));
        // Glide shows a half-size thumbnail first, cross-fades to the full image and caches both
        // original and transformed data on disk.
        Glide.with(getContext())
                .load(Common.employeeImage(getContext()))
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgview);

        // The request starts on every call to onCreateView, so recreating the view queries the
        // server again.
        callingserver();

        return view;
    }

    /**
     * Checks connectivity through ConnectionUtils and either starts the request or shows the
     * no-internet alert; any exception thrown here is only printed.
     */
    private void callingserver() {

        try {
            // Checking availability of the network
            if (ConnectionUtils.isNetworkAvailable(getActivity())) {

                Log.d("msg", "calling senddata to server ");
                // sending data to server
                sendingDataServer1();

            } else {
                Common.getAlertDialoginternet(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the same summary query as a JSON body through WebserviceFactory on a new thread,
     * returning view updates and alerts to the thread that called it through handler.
     */
    private void sendDataToServer() {

        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, such as the main thread.
        handler = new Handler();

        try {

            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(getActivity());
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();

            // getLoginResponse is run here, off the calling thread, and its result is handled
            // inside this Runnable.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();

                    String empcode = Common.employeeCode(getActivity());

                    try {

                        // The same keys and values that getParams sends as form fields in
                        // sendingDataServer1.
                        jsonObject.put("ecode", empcode);
                        jsonObject.put("listType", "MY SUMMARY");
                        jsonObject.put("from", date);
                        jsonObject.put("to", date);
                        jsonObject.put("userid", empcode);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A null result is handled as a failure by the first branch below; any other
                    // string is parsed as a JSON array.
                    String srResponse = WebserviceFactory.getInstance()
                            .getLoginResponse("https://api.sales.example/Salesapp/getOrderFormsList", jsonObject.toString(), getActivity());

                    Log.d("msg", "sr response " + srResponse);

                    // if server response is null
                    if (srResponse == null) {
                        customProgressDialog.dismiss();
                        Log.d("msg", "srResponse  in null " + srResponse);
                        // The alert is posted through handler because dialogs must be shown from
                        // the UI thread, not from this worker.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getActivity());
                            }
                        });
                    }

                    // if server response is not null
                    if (srResponse != null) {
                        customProgressDialog.dismiss();
                        Log.d("msg", "srResponse in not null " + srResponse);

                        try {
                            new ArrayList<>();
                            JSONArray jsonArray = new JSONArray(srResponse);

                            // The status of the first element decides the branch; a missing
                            // element or key throws JSONException, which is only printed.
                            String status = jsonArray.getJSONObject(0).getString("status");
                            if (status.equalsIgnoreCase("No Data Found") || status.equalsIgnoreCase("failed")) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        table_lin.setVisibility(View.GONE);
                                        no_records_tv.setText("No Records Found");
                                        no_records_tv.setVisibility(View.VISIBLE);

                                    }
                                });

                            } else {

                                table_lin.setVisibility(View.VISIBLE);
                                no_records_tv.setVisibility(View.GONE);

                                // Each getString throws if its key is absent, leaving fields
                                // already assigned with the new values and the rest unchanged.
                                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                srEcode = jsonObject1.getString("srEcode");
                                srName = jsonObject1.getString("srName");
                                srDesig = jsonObject1.getString("srDesig");
                                srBranch = jsonObject1.getString("branchName");
                                srAmount = jsonObject1.getString("bokingAmount");
                                orderpoints = jsonObject1.getString("OrderPoints");
                                docmonth = jsonObject1.getString("docMonth");
                                orders = jsonObject1.getString("OrderNo");
                                cashdeposit = jsonObject1.getString("cashDeposit");

                                showingSummaryList(srName, srDesig, srAmount, orderpoints, docmonth, orders);

                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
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
     * Posts the summary query as form fields through Volley; the listener and error listener run
     * on the main thread, so they update views directly.
     */
    private void sendingDataServer1() {

        if (Common.isNetworkAvaliable(getActivity())) {

            //Showing dialogue message
            String message = "Please wait..";
            // pDialog stays open until one of the two listeners calls hideDialog.
            pDialog.setMessage(message);
            showDialog();

            // A StringRequest hands the raw body to onResponse, which does its own JSON parsing.
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/getOrderFormsList",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String srResponse) {

                            // Dismissed before parsing so the dialog closes on every outcome,
                            // including parse failures.
                            hideDialog();

                            try {

                                JSONArray jsonArray = null;
                                // Text that is not a JSON array jumps to the outer catch, which
                                // hides the table and shows "Unable to load summary".
                                jsonArray = new JSONArray(srResponse);

                                // if server response is null
                                if (srResponse == null) {
                                    Log.d("msg", "srResponse  in null " + srResponse);
                                    Common.getAlertDialogeithimg(getActivity());


                                }

                                // if server response is not null
                                if (srResponse != null) {
                                    Log.d("msg", "srResponse in not null " + srResponse);

                                    try {
                                        new ArrayList<>();

                                        // Compared ignoring case, so "FAILED" or "no data found"
                                        // also select the no-records view.
                                        String status = jsonArray.getJSONObject(0).getString("status");
                                        if (status.equalsIgnoreCase("No Data Found") || status.equalsIgnoreCase("failed")) {

                                            table_lin.setVisibility(View.GONE);
                                            no_records_tv.setText("No Records Found");
                                            no_records_tv.setVisibility(View.VISIBLE);


                                        } else {

                                            table_lin.setVisibility(View.VISIBLE);
                                            no_records_tv.setVisibility(View.GONE);

                                            // Any other status is treated as success and the first
                                            // element is read as the summary record.
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                            srEcode = jsonObject1.getString("srEcode");
                                            srName = jsonObject1.getString("srName");
                                            srDesig = jsonObject1.getString("srDesig");
                                            srBranch = jsonObject1.getString("branchName");
                                            srAmount = jsonObject1.getString("bokingAmount");
                                            orderpoints = jsonObject1.getString("OrderPoints");
                                            docmonth = jsonObject1.getString("docMonth");
                                            orders = jsonObject1.getString("OrderNo");
                                            cashdeposit = jsonObject1.getString("cashDeposit");

                                            // srName, srDesig and the four figures are passed in,
                                            // while cash_dep_tv takes its value from the
                                            // cashdeposit field set just above.
                                            showingSummaryList(srName, srDesig, srAmount, orderpoints, docmonth, orders);

                                        }
                                    } catch (JSONException ex) {
                                        // Reached when the first element or one of the expected
                                        // keys is absent; the table is hidden so no partial record
                                        // is shown.
                                        ex.printStackTrace();
                                        table_lin.setVisibility(View.GONE);
                                        no_records_tv.setText("Unable to load summary");
                                        no_records_tv.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                table_lin.setVisibility(View.GONE);
                                no_records_tv.setText("Unable to load summary");
                                no_records_tv.setVisibility(View.VISIBLE);
                            }

                            // Logs the raw body after every path, including the error paths above.
                            Log.i(TAG, "order response" + srResponse);

                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Dismissed before the activity check so the dialog closes even when the
                    // fragment has been detached.
                    hideDialog();
                    if (getActivity() == null) return; // the fragment has left its activity

                    Common.getAlertDialoginternet(getActivity());

                }
            }) {

                /**
                 * Passing the request parameters
                 */
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // Volley calls this while building the request body; the employee code fills
                    // both ecode and userid.
                    String empcode = Common.employeeCode(getActivity());

                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode", empcode);
                    params.put("listType", "MY SUMMARY");
                    params.put("from", date);
                    params.put("to", date);
                    params.put("userid", empcode);

                    Log.i(TAG, "order  params" + params.toString());
                    return params;

                }

            };

            // Adding request to request queue
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The retry policy set above raises the timeout to 30000 ms while keeping Volley's
            // default retry count and backoff; AppController's shared queue then sends the
            // request.
            AppController.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            Common.getAlertDialoginternet(getActivity());
        }
    }

    /**
     * Fills the four figure views from the parameters and the cash view from the cashdeposit
     * field, so that field must be assigned first, as both callers do.
     */
    private void showingSummaryList(String srName, String srDesig, String srAmount, String orderPoints, String docmonth, String orders) {
        doc_month_tv.setText(docmonth);
        tot_orders_tv.setText(orders);
        tot_points_tv.setText(orderPoints);
        tot_bkamt_tv.setText(srAmount);
        cash_dep_tv.setText(cashdeposit);
    }


    /**
     * Captures only summary_lin, not the whole screen; a null bitmap ends in a toast and nothing
     * is shared.
     */
    private void takeScreenShot() {
        Bitmap bitmap = ScreenshotUtils.getScreenShot(summary_lin);

        if (bitmap != null) {
            File saveFile = ScreenshotUtils.getMainDirectoryName(getActivity());//get the path to save screenshot
            // The same file name is used on each capture, inside the directory returned by
            // getMainDirectoryName.
            File file = ScreenshotUtils.store(bitmap, "screenshotFULL.jpg", saveFile);//save the screenshot to selected path

            shareScreenshot(file);//finally share screenshot

        } else
            Toast.makeText(getActivity(), "Failed to take Screenshot", Toast.LENGTH_SHORT).show();
    }

    private void shareScreenshot(File file) {
        // FileProvider needs an authority that matches a declared provider; here it is the package
        // name plus ".provider", and a mismatch makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick any app that accepts an image sent through ACTION_SEND.
        startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }


    /**
     * Guarded so a second call while the dialog is already visible does nothing.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded so that dismissing an already closed dialog does nothing, since both listeners and
     * onDestroy may call this.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Closes a dialog still showing when the fragment is destroyed, so its window is not left
     * attached to a finishing activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            hideDialog();
    }
}
