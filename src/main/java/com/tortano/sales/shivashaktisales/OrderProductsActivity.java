/*
 * Loads the products that can be booked for an order, shows them in a searchable list, and passes
 * the chosen items on to the advance-received step. onCreate reads company, branch, month,
 * financial year and state from the launching intent, wires the views and listeners, then calls
 * getOrderProducts, which posts those values plus the employee code to the server. On a "success"
 * reply each JSON object becomes an OrderProducts entry, and showingProductDesc builds a
 * SelectOrderProductAdapter over that list, giving it the total and item-count TextViews to
 * update. The continue button reads the selection back from the adapter and saves it in the
 * "MyPrefs" preferences before starting AdvanceRecvdActivity.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SelectOrderProductAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.OrderProducts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductsActivity extends BaseActivity {

    /**
     * totorderval and tot_items are handed to the adapter, which writes the running order value
     * and item count into them; the continue button later copies totorderval's text into
     * preferences as the order total.
     */
    TextView cleartxt,totorderval,tot_items,norecordtv;;
    EditText  inputSearch;
    /**
     * Copied from the launching intent in onCreate and sent as request parameters; an extra that
     * was not supplied stays null.
     */
    String company,branch,docmonth,finyear,state;
    /**
     * Created afresh on each success reply and filled in response order; null until the first
     * successful load.
     */
    ArrayList<OrderProducts> productlist;
    ListView saleproductlv;
    Button orderproductbtn;

    /**
     * The continue button stores the total value and the adapter's product string under these
     * keys, so anything reading "MyPrefs" for them must use the same names.
     */
    public static final String totorderproductval="totorderproductval";
    public static final String orderproducts="orderproducts";
    SharedPreferences shared;


    private static final String TAG = OrderProductsActivity.class.getSimpleName();
    /**
     * Product IDs in the same order as productlist, passed to the adapter alongside it.
     */
    String[] orderidArr;

    private ProgressDialog pDialog;
    //the adapter
    SelectOrderProductAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_products);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.orderprod),toolbar);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });

        Intent i = getIntent();
        company = i.getStringExtra("ordercompcode");
        branch = i.getStringExtra("orderbranchcode");
        docmonth = i.getStringExtra("orderdocmonth");
        finyear = i.getStringExtra("orderfineyear");
        state = i.getStringExtra("orderstate");

        saleproductlv=(ListView)findViewById(R.id.list);
        inputSearch = (EditText) findViewById(R.id.searchtxt);
        cleartxt = (TextView) findViewById(R.id.cleartxt);
        norecordtv=(TextView)findViewById(R.id.norecords);
        // The search box and clear link stay hidden until products arrive; showingProductDesc
        // makes them visible.
        inputSearch.setVisibility(View.GONE);
        cleartxt.setVisibility(View.GONE);


        totorderval=(TextView)findViewById(R.id.totalorderstv);
        tot_items=(TextView)findViewById(R.id.itemstv);

        orderproductbtn=(Button)findViewById(R.id.productcontinue);

        orderproductbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values come from the adapter; when nothing has loaded yet there is no
                // adapter, arrayproducts is null and the alert is shown instead.
                String arrayproducts = adapter == null ? null : adapter.getProductsList();
                String total_second = totorderval.getText().toString();
                JSONArray jsonArray = adapter == null ? null : adapter.getProductArray();
                // A null string or the text "0" counts as no selection and blocks moving on.
                if (arrayproducts != null && !(arrayproducts.equalsIgnoreCase("0"))) {
                    Log.i("orders products","array:"+arrayproducts);
                    shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();

                    editor.putString(orderproducts, arrayproducts);
                    editor.putString(totorderproductval, total_second);
                    editor.putString("ProductArray", jsonArray.toString());
                    // commit writes synchronously, so all three values are stored before
                    // AdvanceRecvdActivity is started.
                    editor.commit();
                    Intent i = new Intent(OrderProductsActivity.this, AdvanceRecvdActivity.class);
                    startActivity(i);
                } else {
                    Common.getAlertDialog("Please Select Product.", OrderProductsActivity.this);
                }
            }
        });

        cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text also fires afterTextChanged, so the adapter is filtered with ""
                // once there and once again just below.
                inputSearch.setText("");
                if (adapter!=null) {
                    adapter.filter("");
                }
            }
        });
        inputSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch as usual after focus is
                // enabled.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });


        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputSearch != null) {
                    // Call back the Adapter with current character to Filter
                    String text = inputSearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    // An emptied box shows the whole list again.
                    if (adapter != null) {
                        adapter.filter(text);
                    }
                }
            }
        });

        // Loading runs on every onCreate, so a recreated activity, for example after rotation,
        // fetches the list again.
        getOrderProducts();

    }


    /**
     * Checks connectivity through ConnectionUtils and then sendingDataServer1 checks again through
     * Common before building the request; any exception thrown here is only printed.
     */
    private void getOrderProducts() {
        try {
            if (ConnectionUtils.isNetworkAvailable(OrderProductsActivity.this)) {
                Log.d("msg","calling senddata to server ");
                sendingDataServer1();
            }
            else
            {
                Common.getAlertDialoginternet(OrderProductsActivity.this);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendingDataServer1() {
        if (Common.isNetworkAvaliable(OrderProductsActivity.this)) {

            // The dialog was made non-cancelable in onCreate, so it blocks the screen until
            // hideDialog runs in either the success or the error callback.
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales-app.example/Salesapp/getSaleProductsForBooking",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideDialog();

                            try {
                                // parse once up front so malformed responses fall through to the catch
                                new JSONArray(response);
                                if (response == null) {
                                    dialog.dismiss();
                                    Log.d("msg","orderproductsResponse in null "+response);
                                    Common.getAlertDialogeithimg(OrderProductsActivity.this);
                                }

                                if (response != null) {
                                    dialog.dismiss();
                                    Log.d("msg","orderproductsResponse in not null "+response);
                                    try {
                                        JSONArray loginjsonary = new JSONArray(response);
                                        List<String> places = new ArrayList<>();
                                        // The status is read from the first element only; an empty
                                        // array throws JSONException here and ends in
                                        // showNoProducts.
                                        String status = loginjsonary.getJSONObject(0).getString("status");

                                        if (status != null && status.equalsIgnoreCase("success")) {
                                            productlist = new ArrayList<>();
                                            // Every element, including the first one that carries
                                            // the status, must have all six fields, or the whole
                                            // parse fails and the no-products message is shown.
                                            for (int i = 0; i < loginjsonary.length(); i++) {

                                                JSONObject jsonobject = loginjsonary.getJSONObject(i);

                                                String productId = jsonobject.getString("ProductID");
                                                String productname = jsonobject.getString("ProductName");
                                                String CategoryId = jsonobject.getString("CategoryId");
                                                String categoryname = jsonobject.getString("CategoryName");
                                                String singlemrp = jsonobject.getString("SingleMrp");
                                                String points = jsonobject.getString("Points");

                                                OrderProducts op = new OrderProducts(productId,productname,CategoryId,categoryname,singlemrp,points);
                                                productlist.add(op);

                                                // IDs are collected in the same loop, so index i in
                                                // places matches index i in productlist.
                                                places.add(productId);
                                            }
                                            orderidArr = new String[places.size()];
                                            // toArray fills the presized array, so orderidArr[i]
                                            // is the ID of productlist.get(i); with three products
                                            // the array has length 3.
                                            orderidArr = places.toArray(orderidArr);


                                            showingProductDesc();

                                        } else {
                                            // Shows the same message as showNoProducts but posted
                                            // through handler; the list and any earlier adapter
                                            // are left untouched.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    norecordtv.setText("No Orders Found.  Please Try Again");
                                                    norecordtv.setVisibility(View.VISIBLE);
                                                    orderproductbtn.setVisibility(View.GONE);
                                                }
                                            });
                                        }


                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                        // Any field missing from any element lands here and hides
                                        // the continue button.
                                        showNoProducts();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showNoProducts();
                            }

                            Log.i(TAG, "order products response" + response);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Any network or server error ends with the generic internet alert,
                            // and the list stays as it was.
                            hideDialog();
                            Common.getAlertDialoginternet(OrderProductsActivity.this);
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    // The employee code is read each time the request builds its parameters.
                    empcode = Common.employeeCode(getApplicationContext());

                    Map<String, String> params = new HashMap<String, String>();
                    // Keys must match what the server expects: company, branch, state, docMonth
                    // and finYear come from the intent, userid from the employee code.
                    params.put("company", company);
                    params.put("branch", branch);
                    params.put("state", state);
                    params.put("docMonth", docmonth);
                    params.put("finYear", finyear);
                    params.put("userid", empcode);
                    Log.i(TAG, "order products  params" + params.toString());

                    return params;
                }

            };

            //adding our stringrequest to queue
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Common.getAlertDialoginternet(OrderProductsActivity.this);

        }
    }

    private void showingProductDesc() {
        norecordtv.setVisibility(View.GONE);
        inputSearch.setVisibility(View.VISIBLE);
        cleartxt.setVisibility(View.VISIBLE);
        orderproductbtn.setVisibility(View.VISIBLE);

        // A new adapter replaces any earlier one, so a reload discards selections made before it.
        adapter = new SelectOrderProductAdapter(this, orderidArr, productlist,totorderval,tot_items);
        saleproductlv.setAdapter(adapter);
    }

    private void showDialog() {
        // The isShowing guards make repeated show or hide calls harmless.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showNoProducts() {
        norecordtv.setText("No Orders Found.  Please Try Again");
        norecordtv.setVisibility(View.VISIBLE);
        orderproductbtn.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from staying attached to the window of a destroyed
        // activity.
        if (pDialog != null)
            hideDialog();
    }
}
