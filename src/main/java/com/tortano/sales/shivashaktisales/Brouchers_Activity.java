/*
 * Loads the brochure documents for the signed-in employee's company and state from a web service,
 * shows them in a two-column grid, and filters them as the user types in a search box. onCreate
 * reads employee details from Common, wires the views, then queues one Volley JsonArrayRequest.
 * Its response handler turns each JSON object into a DiscountCircular and, on a Success status,
 * builds the adapter that the search watcher later filters. A non-cancelable ProgressDialog covers
 * the request and is dismissed on response, on error or on destroy.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.DiscountCircular_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.DiscountCircular;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Brouchers_Activity extends BaseActivity {
    private static String TAG = Brouchers_Activity.class.getSimpleName();
    RecyclerView recyclerView_brouchers;
    DiscountCircular_Adapter discountCircular_adapter;
    /**
     * These fields are overwritten for every element of the response, so after the loop they hold
     * the last element's values, and the status checks read only status_disc and message_disc.
     */
    String status_disc, message_disc, docid_disc, category_disc, cmpcode_disc, brcode_disc;
    String finyear_disc, docmonth_disc, empcode_disc, trnrefno_disc, docname_disc, docno_disc;
    String validfrom_disc, validto_disc, docimage_disc, docurl_disc, narration_disc, emp_image;
    /**
     * Created once in onCreate, filled by the response handler, and handed as a whole to the
     * adapter.
     */
    ArrayList<DiscountCircular> discountCircularArrayList;
    String mobileno, discount;
    Toolbar toolbar;
    TextView tv_norecords,tv_cleartxt;
    LinearLayout search;
    EditText edt_search;

    private RequestQueue rQueue;
    private ProgressDialog pDialog;
    String shrd_compCode, shrd_statecode, wpdate, wpdate1, wpdate2, ToDate, FromDate, destivstr, accountstr, ecode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brouchers_);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title =getResources().getString(R.string.brouchers);
        super.setActionBar(title, toolbar);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // Selects the library on the server; it is sent as the library query parameter with spaces
        // encoded as %20.
        discount = "BROUCHER";
        // The request URL embeds the company code, state code and employee code, so these must be
        // read before Brouchers_JsonArrayResponse runs.
        ecode = Common.employeeCode(getApplicationContext());
        shrd_compCode = Common.getCompanycode(getApplicationContext());
        shrd_statecode = Common.stateCode(getApplicationContext());
        accountstr = Common.getEmployeeName(getApplicationContext());
        destivstr = Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());
        // Runs before the request and the listeners, which all use the views it looks up; it also
        // hides the search bar until data arrives.
        findViewByIds();
        discountCircularArrayList = new ArrayList<DiscountCircular>();

        // Because the dialog can't be cancelled, the user waits until the response or error
        // handler dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        // The request is asynchronous, so the listeners below are attached right after it is
        // queued, and the adapter they filter stays null until a Success response arrives.
        Brouchers_JsonArrayResponse();
        // Focus is re-enabled on touch, and returning false lets the EditText still handle the
        // event as usual.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {

                // Filtering runs only after an adapter exists. An empty box, including after
                // tv_cleartxt clears it, shows the whole list again.
                if (edt_search != null) {
                    // The query is lowercased with the device locale before filtering, so typing
                    // Price passes price to the adapter.
                    String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                    if (discountCircular_adapter != null) {
                        discountCircular_adapter.filter(text);
                    }
                }
            }
        });
        tv_cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which passes an empty string to the
                // filter.
                edt_search.setText("");
            }
        });
    }

    private void findViewByIds() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_cleartxt = (TextView) findViewById(R.id.tv_cleartxt);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        search = (LinearLayout) findViewById(R.id.search);
        // The search bar starts hidden and is shown only when the response status is Success.
        search.setVisibility(View.GONE);
        recyclerView_brouchers = (RecyclerView) findViewById(R.id.recyclerView_brouchers);
        // Two columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView_brouchers.setLayoutManager(gridLayoutManager);
        recyclerView_brouchers.setItemAnimator(new DefaultItemAnimator());
    }

    private void Brouchers_JsonArrayResponse() {
        // The keyboard is hidden before the progress dialog appears.
        Common.callHideKeyBoard(Brouchers_Activity.this);
        showpDialog();
        // The queue is created on first use and reused afterwards; onDestroy stops it.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        String Discount_device = "https://api.sales-portal.example/dealer/getDocLibrary";
        // Only spaces in the library name are encoded, so BROUCHER goes out unchanged while a name
        // such as PRICE LIST would go out as PRICE%20LIST; the other values are appended as they
        // are.
        String UrlPath = Discount_device + "?cmpcode=" + shrd_compCode + "&&statecode=" + shrd_statecode
                + "&&library=" + discount.replace(" ", "%20") + "&&user=" + ecode;

        Log.e("Discount_Circular==>", UrlPath);

        com.android.volley.toolbox.JsonArrayRequest req = new com.android.volley.toolbox.JsonArrayRequest(UrlPath,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        try {
                            // Each element has to carry all seventeen keys read below, because
                            // getString throws JSONException on a missing key. That jumps to the
                            // catch block, keeps the items already parsed in the list, and builds
                            // no adapter.
                            for (int format = 0; format < response.length(); format++) {
                                JSONObject jsonobject = (JSONObject) response.get(format);
                                status_disc = jsonobject.getString("status");
                                message_disc = jsonobject.getString("message");
                                docid_disc = jsonobject.getString("docid");
                                category_disc = jsonobject.getString("category");
                                cmpcode_disc = jsonobject.getString("cmpcode");
                                brcode_disc = jsonobject.getString("brcode");
                                finyear_disc = jsonobject.getString("finyear");
                                docmonth_disc = jsonobject.getString("docmonth");
                                empcode_disc = jsonobject.getString("empcode");
                                trnrefno_disc = jsonobject.getString("trnrefno");
                                docname_disc = jsonobject.getString("docname");
                                docno_disc = jsonobject.getString("docno");
                                validfrom_disc = jsonobject.getString("validfrom");
                                validto_disc = jsonobject.getString("validto");
                                docimage_disc = jsonobject.getString("docimage");
                                docurl_disc = jsonobject.getString("docurl");
                                narration_disc = jsonobject.getString("narration");

                                // Of the parsed values, only docname, docurl and narration go into
                                // each DiscountCircular.
                                DiscountCircular discountCircular = new DiscountCircular(docname_disc, docurl_disc,narration_disc);
                                discountCircularArrayList.add(discountCircular);

                            }
                            // The last element's status decides the view: No Data shows the server
                            // message and hides the search bar and grid, while Success shows both
                            // and builds the adapter over the whole list. Any other status, or an
                            // empty array that leaves status_disc null, changes no visibility.
                            if ("No Data".equalsIgnoreCase(status_disc)) {
                                tv_norecords.setVisibility(View.VISIBLE);
                                tv_norecords.setText(message_disc);
                                search.setVisibility(View.GONE);
                                recyclerView_brouchers.setVisibility(View.GONE);
                            } else if ("Success".equalsIgnoreCase(status_disc)) {
                                search.setVisibility(View.VISIBLE);
                                recyclerView_brouchers.setVisibility(View.VISIBLE);
                                // A fresh adapter is bound here, and from this point the search
                                // watcher's filter calls reach it.
                                discountCircular_adapter = new DiscountCircular_Adapter(Brouchers_Activity.this, discountCircularArrayList);
                                recyclerView_brouchers.setAdapter(discountCircular_adapter);
                                discountCircular_adapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        // Placed after the try block, so it runs both when parsing succeeds and
                        // when a JSONException is caught.
                        hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_SHORT).show();
                hideDialog();
            }
        });
        // 60000 ms timeout with one retry; the 1.0 backoff multiplier doubles the timeout for the
        // retry, to 120000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        rQueue.add(req);

    }

    /**
     * The isShowing checks make repeated show and dismiss calls harmless.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Dismissing the dialog keeps its window from outliving the activity, and stopping the queue
     * halts its dispatchers.
     */
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            rQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
        // Same flags as in BookingAmtTabActivity's back handler: an existing
        // CircularBrouchers_Activity in the task has the activities above it cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
