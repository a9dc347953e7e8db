/*
 * Loads the signed-in employee's order forms from the server and shows only those whose
 * orderStatus is BLANK, with a search box that narrows the list. onCreate wires up the toolbar,
 * the search field and the clear button. It calls getOrderForms only when a network is available.
 * The response handler builds the Order list and installs a new SelectOrderAdapter, which both
 * search callbacks then filter. Until that first response arrives the adapter field is null, so
 * both callbacks check it. The base class's dialog stays up while the request, queued through
 * AppController, is in flight.
 */
package com.tortano.sales.shivashaktisales;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SelectOrderAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of a new order: pick one of the employee's order forms that is still unused (status
 * BLANK in the ALL order-forms list). The adapter stores the form and opens its products.
 */
public class SelectOrdersActivity extends BaseActivity {
    /**
     * Used only to tag the logged server response.
     */
    private static final String TAG = SelectOrdersActivity.class.getSimpleName();
    /**
     * Null until the first successful or failed parse installs an adapter in onResponse.
     */
    SelectOrderAdapter adapter;
    EditText inputSearch;
    TextView cleartxt, norecordstv;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_orders);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.neworder), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.list);
        norecordstv = findViewById(R.id.norecords);
        inputSearch = findViewById(R.id.searchtxt);
        cleartxt = findViewById(R.id.cleartxt);
        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the text and the adapter's filter, so every loaded form is listed
                // again.
                inputSearch.setText("");
                if (adapter != null) {
                    adapter.filter("");
                }
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased in the device's default locale before it reaches the
                // adapter, e.g. "BRANCH" becomes "branch".
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                if (adapter != null) {
                    adapter.filter(text);
                }
            }
        });
        // Any exception from the network check or the request setup is only printed, and the
        // screen then stays without a list or a message.
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                getOrderForms();
            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOrderForms() {
        // Dismissed in both the success and the error listener, so a finished request never leaves
        // it showing.
        dialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/getOrderFormsList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        ArrayList<Order> orderlist = new ArrayList<>();
                        try {
                            // The body must be a JSON array; anything else throws JSONException
                            // and leaves orderlist empty, which ends in "No Records Found".
                            JSONArray jsonArray = new JSONArray(response);
                            // The status of element 0 gates the whole array, and the loop below
                            // also starts at i = 0, so element 0 is read as an order row too.
                            if (jsonArray.getJSONObject(0).getString("status").equalsIgnoreCase("success")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject o = jsonArray.getJSONObject(i);
                                    // Only rows whose orderStatus, trimmed and compared
                                    // case-insensitively, equals BLANK are kept, e.g. " blank "
                                    // passes and "BOOKED" does not. A missing key in any element
                                    // throws, ends the loop and keeps the rows added before it.
                                    if (o.getString("orderStatus").trim().equalsIgnoreCase("BLANK")) {
                                        orderlist.add(new Order(o.getString("OrderNo"), o.getString("compCode"),
                                                o.getString("branchCode"), o.getString("finYear"), o.getString("docMonth"),
                                                o.getString("bokingAmount"), o.getString("srEcode"), o.getString("branchName"),
                                                o.getString("state")));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An empty list covers a non-success status, a parse error and a response
                        // with no BLANK forms alike.
                        if (orderlist.size() == 0) {
                            norecordstv.setText("No Records Found");
                            norecordstv.setVisibility(View.VISIBLE);
                        } else {
                            norecordstv.setVisibility(View.GONE);
                        }
                        // A fresh adapter is set even for an empty list; from here on the search
                        // callbacks filter this instance.
                        adapter = new SelectOrderAdapter(SelectOrdersActivity.this, orderlist);
                        lv.setAdapter(adapter);
                        Log.i(TAG, "order forms response" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Every Volley error, including server-side failures, gets the same internet
                // alert.
                Common.getAlertDialoginternet(SelectOrdersActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Calendar c = Calendar.getInstance();
                // Both from and to are today's date as d-M-yyyy with no zero padding, e.g. day 5
                // of month index 2 gives "5-3-" followed by the year. MONTH is zero-based, hence
                // the + 1.
                String date = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
                // The same employee code is sent as both ecode and userid.
                String ecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", ecode);
                // The server is asked for the ALL list; narrowing to unused forms happens on the
                // device in onResponse.
                params.put("listType", "ALL");
                params.put("from", date);
                params.put("to", date);
                params.put("userid", ecode);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
