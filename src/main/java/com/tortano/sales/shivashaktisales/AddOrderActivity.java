/*
 * Shows a read-only summary of a sales order whose values earlier screens stored in the "MyPrefs"
 * shared preferences, and submits that order to the order web service. onCreate copies every order
 * value from preferences into fields, fills the form, parses the stored product JSON into parallel
 * arrays and builds a three-part product table from them. Separately, the map fragment calls
 * onMapReady to place a marker at the stored coordinates. Save runs callingServer and then
 * sendDataToServer1, which posts the same fields as form parameters through the shared Volley
 * queue. A status other than "failed" opens the orders tab screen; "failed" or a body that is not
 * a JSON array keeps the user here with an alert.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment can hand its GoogleMap back through onMapReady
 * once the map is loaded.
 */
public class AddOrderActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Order values copied from preferences in onCreate, each an empty string when its key is
     * absent; both the request builders and onMapReady read them later.
     */
    String orderno, customername, mobno, lat, lng, state, address, postal, city, country, date, order_compcode, orderbranch, finyear, docmonth, order_empcode, orederamt,
            adrecamt, order_products_final, totorderval, Feildsupby, orderbookemp, bookedby, order_products_json;
    EditText ordernoev, orderdateev, adamtev, orderbookedev, custnameev, mobnoev, adressev, ordervalev;
    Button savebtn, cancelbtn;


    /**
     * Tag used for the request and response log lines in sendDataToServer1.
     */
    public static final String TAG = "AddOrderActivity";
    /**
     * Keys into the "MyPrefs" store read in onCreate; the stored order is only found if the screen
     * that saved it used these same strings.
     */
    public static final String orederno = "orederno";
    public static final String orderlat = "orderlat";
    public static final String orderlong = "orderlong";
    public static final String ordercity = "ordercity";
    public static final String ordercountry = "ordercountry";

    public static final String adrecvdamt = "advancerecvedamt";
    public static final String orderbookby = "orderbookby";
    public static final String ordermobno = "ordermobno";
    public static final String orderadress = "orderadress";
    public static final String orderpostal = "orderpostal";
    public static final String orderstate = "orderstate";


    public static final String orderdocmonth = "orderdocmonth";
    public static final String orderfineyear = "orderfineyear";
    public static final String ordercompcode = "ordercompcode";
    /**
     * Read twice in onCreate, into both orederamt and totorderval, so the displayed order value
     * and the submitted OrderAmt come from the same stored string.
     */
    public static final String totorderproductval = "totorderproductval";
    public static final String ordercustname = "ordercustname";


    public static final String orderempcode = "orderempcode";
    public static final String orderbookempcode = "orderbookempcode";

    public static final String orderamount = "orderamount";
    public static final String orderbranchcode = "orderbranchcode";
    public static final String orderproducts = "orderproducts";
    public static final String fieldSupportedby = "fieldSupportedby";
    /**
     * Non-cancelable progress dialog for the Volley submit, shown and hidden only through
     * showDialog and hideDialog.
     */
    private ProgressDialog pDialog;

    /**
     * Parallel arrays indexed by product position, filled in onCreate from the stored product
     * JSON; product_id_arr is one longer because slot 0 holds the "S.No." header and product i
     * sits at slot i + 1.
     */
    String[] product_name_arr, product_points_arr, product_price_arr, product_quant_arr, product_totamt_arr, product_id_arr;
    JSONArray order_products_arry;
    private GoogleMap googleMap;
    /**
     * Static, so the marker position set in onMapReady is shared by every instance of this
     * activity.
     */
    private static LatLng LOWER_MANHATTAN;
    /**
     * Overwritten by every cell built through makeTableRowWithText or makeTableRowText; each call
     * still returns its own new TextView.
     */
    private TextView recyclableTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Passes the translated title and toolbar to the BaseActivity helper after the toolbar has
        // been made the support action bar.
        super.setActionBar(getResources().getString(R.string.neworder), toolbar);
        pDialog = new ProgressDialog(this);
        // Keeps the user from dismissing the wait dialog while a submit is in flight; only
        // hideDialog closes it.
        pDialog.setCancelable(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the customer name screen with "from" set to "back" and finishes this
                // screen, the same way onBackPressed does.
                Intent i = new Intent(getApplicationContext(), CustomerNameActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("from", "back");
                startActivity(i);
                AddOrderActivity.this.finish();


            }
        });

        ordernoev = (EditText) findViewById(R.id.ordernum);
        orderdateev = (EditText) findViewById(R.id.orderdate);
        adamtev = (EditText) findViewById(R.id.adamtev);
        orderbookedev = (EditText) findViewById(R.id.orderbook);
        custnameev = (EditText) findViewById(R.id.custname);
        mobnoev = (EditText) findViewById(R.id.mob_ev);
        adressev = (EditText) findViewById(R.id.address);
        savebtn = (Button) findViewById(R.id.btn_save);
        cancelbtn = (Button) findViewById(R.id.btn_cancel);
        ordervalev = (EditText) findViewById(R.id.ordervalev);


        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called once the map can be used
        mapFragment.getMapAsync(this);


        // Every value defaults to an empty string, so a missing key shows as a blank field rather
        // than a null.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        orderno = prefs.getString(orederno, "");
        adrecamt = prefs.getString(adrecvdamt, "");
        bookedby = prefs.getString(orderbookby, "");
        customername = prefs.getString(ordercustname, "");
        mobno = prefs.getString(ordermobno, "");
        lat = prefs.getString(orderlat, "");
        lng = prefs.getString(orderlong, "");
        state = prefs.getString(orderstate, "");
        address = prefs.getString(orderadress, "");
        postal = prefs.getString(orderpostal, "");
        city = prefs.getString(ordercity, "");
        country = prefs.getString(ordercountry, "");

        order_compcode = prefs.getString(ordercompcode, "");
        orderbranch = prefs.getString(orderbranchcode, "");
        finyear = prefs.getString(orderfineyear, "");
        docmonth = prefs.getString(orderdocmonth, "");
        order_empcode = prefs.getString(orderempcode, "");
        orederamt = prefs.getString(totorderproductval, "");
        order_products_final = prefs.getString(orderproducts, "");

        totorderval = prefs.getString(totorderproductval, "");
        Feildsupby = prefs.getString(fieldSupportedby, "");
        orderbookemp = prefs.getString(orderbookempcode, "");
        // Product list used only to build the on-screen table; order_products_final above is the
        // separate string sent to the server as SaleProducts.
        order_products_json = prefs.getString("ProductArray", "");


        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from zero, hence the + 1; no zero padding is applied, so day 7
        // with MONTH 2 gives "7-3-" followed by the year.
        date = mDay + "-" + (mMonth + 1) + "-" + mYear;

        // set data to views....
        ordernoev.setText(orderno);
        adamtev.setText(adrecamt);
        orderbookedev.setText(bookedby);
        custnameev.setText(customername);
        mobnoev.setText(mobno);
        adressev.setText(address);
        orderdateev.setText(date);
        ordervalev.setText(totorderval);


        try {

            Log.d("msg", "products json array" + product_id_arr);
            // Throws JSONException when the stored string is not a JSON array, including the empty
            // default when "ProductArray" was never saved.
            order_products_arry = new JSONArray(order_products_json);

            // For two products the id array becomes {"S.No.", "1", "2"} while each data array has
            // length 2, so the fixed serial column has one more cell than the data table has rows.
            product_id_arr = new String[order_products_arry.length() + 1];
            product_name_arr = new String[order_products_arry.length()];
            product_points_arr = new String[order_products_arry.length()];
            product_price_arr = new String[order_products_arry.length()]; //productPrice
            product_quant_arr = new String[order_products_arry.length()]; //productQuantity
            product_totamt_arr = new String[order_products_arry.length()]; //productTotAmt

            product_id_arr[0] = "S.No.";

            for (int i = 0; i < order_products_arry.length(); i++) {
                JSONObject productjsonObj = order_products_arry.getJSONObject(i);

                // Every key is read with getString, so a product missing any of these six keys
                // throws and ends the loop, leaving that index and all later ones null.
                String productName = productjsonObj.getString("productName");
                String productId = productjsonObj.getString("productId");
                String productTotAmt = productjsonObj.getString("productTotAmt");
                String productPrice = productjsonObj.getString("productPrice");
                String productTotal = productjsonObj.getString("productTotal");
                String productQuantity = productjsonObj.getString("productQuantity");

                product_name_arr[i] = productName;
                product_points_arr[i] = productTotal;
                product_price_arr[i] = productPrice;
                product_quant_arr[i] = productQuantity;
                product_totamt_arr[i] = productTotAmt;
                product_id_arr[i + 1] = String.valueOf(i + 1);


            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Only a failure before the arrays were allocated leaves product_id_arr null; the
            // fallback gives getProductsTable a header-only serial column and no data rows so it
            // does not hit a null array.
            if (product_id_arr == null) {
                product_id_arr = new String[]{"S.No."};
                product_name_arr = new String[0];
            }
        }


        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the orders tab screen without extras and, unlike saveOrderActivity,
                // without calling finish.
                Intent i = new Intent(getApplicationContext(), OrdersTabActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callingServer();
            }
        });

        // Must run after the product arrays are set above, because the table is built from them.
        getProductsTable();

    }

    /**
     * Builds the product grid in three TableLayouts: a header row, a fixed serial-number column
     * and a data area, with rows sized to line up across the column and the data area.
     */
    private void getProductsTable() {
        double screen_size;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Physical size in inches is pixels divided by dots per inch on each axis; the diagonal is
        // the square root of the sum of their squares. A 1080 by 2340 pixel screen at 420 dpi
        // gives about 2.57 and 5.57 inches, a diagonal near 6.14, so rows get 90 pixels.
        double wi = (double) dm.widthPixels / (double) dm.xdpi;
        double hi = (double) dm.heightPixels / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        screen_size = screenInches;
        Log.i("order", "screen size:" + screen_size);
        final int row_height;
        // Screens of 6 inches or less get double-height rows of 180 pixels; larger ones get 90.
        if (screen_size <= 6.0) {
            row_height = 180;
        } else {
            row_height = 90;
        }

        final TableLayout fixedTable = (TableLayout) findViewById(R.id.fixed_column);
        final TableLayout table = (TableLayout) findViewById(R.id.scrollable_part);
        final TableLayout tablefix = (TableLayout) findViewById(R.id.table_header);
        final TableRow tableRow = new TableRow(getApplicationContext());

        // Clearing all three tables first means calling this again rebuilds the grid instead of
        // appending duplicate rows.
        tablefix.removeAllViews();
        table.removeAllViews();
        fixedTable.removeAllViews();

        // Widths are percentages of screen width; the five header cells use 46, 20, 20, 17 and 17,
        // which add up to 120 percent, and the data rows below use the same five widths so their
        // columns line up.
        int[] headerwidthArray = {17, 20, 22, 26, 30, 46};
        int[] rowwidthArray = {17, 20, 22, 26, 30, 25, 46, 10};

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        tableRow.setLayoutParams(params);
        tableRow.setGravity(Gravity.CENTER_VERTICAL);
        tableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // Header cells use white text at a fixed height of 80 pixels on the accent-colored row.
        tableRow.addView(makeTableRowText((getResources().getString(R.string.product_name)),
                headerwidthArray[5], 80));
        tableRow.addView(makeTableRowText((getResources().getString(R.string.product_price)),
                headerwidthArray[1], 80));
        tableRow.addView(makeTableRowText((getResources().getString(R.string.product_qtny)),
                headerwidthArray[1], 80));
        tableRow.addView(makeTableRowText((getResources().getString(R.string.product_amt)),
                headerwidthArray[0], 80));
        tableRow.addView(makeTableRowText((getResources().getString(R.string.product_points)),
                headerwidthArray[0], 80));

        tablefix.addView(tableRow);

        // Slot 0 becomes the header cell of the serial column, styled like the header row at
        // height 80; every later slot uses row_height so it lines up with the matching data row.
        for (int i = 0; i < product_id_arr.length; i++) {

            if (i == 0) {
                // The 10 percent width used for the serial column is the last entry of
                // rowwidthArray.
                TextView distributor = makeTableRowText(product_id_arr[i], rowwidthArray[7], 80);
                distributor.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                fixedTable.addView(distributor);
            } else
                fixedTable.addView(makeTableRowWithText(product_id_arr[i], rowwidthArray[7], row_height));

        }

        // One data row per product name; if parsing stopped partway, the later entries are null
        // and still produce rows with empty cells.
        for (int row = 0; row < product_name_arr.length; row++) {
            TableRow tableRow1 = new TableRow(getApplicationContext());

            tableRow1.setLayoutParams(params);
            // Rows start with the product name at 46 percent, followed by price, quantity, amount
            // and points at the same widths as the header.
            tableRow1.setGravity(Gravity.CENTER_HORIZONTAL);
            tableRow1.setBaselineAligned(false);

            tableRow1.addView(makeTableRowWithText(product_name_arr[row], rowwidthArray[6], row_height));
            tableRow1.addView(makeTableRowWithText(product_price_arr[row], rowwidthArray[1], row_height));
            tableRow1.addView(makeTableRowWithText(product_quant_arr[row], rowwidthArray[1], row_height));
            tableRow1.addView(makeTableRowWithText(product_totamt_arr[row], rowwidthArray[0], row_height));
            tableRow1.addView(makeTableRowWithText(product_points_arr[row], rowwidthArray[0], row_height));

            table.addView(tableRow1);
        }

    }

    /**
     * Builds a black-text data cell whose width is a percentage of the current screen width, using
     * integer math: 46 percent of 1080 pixels is 46 * 1080 / 100 = 496 pixels.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(getResources().getColor(R.color.black));
        recyclableTextView.setTextSize(14);
        recyclableTextView.setPadding(5, 0, 0, 0);
        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }

    /**
     * Same sizing as makeTableRowWithText, but with white text and 10 pixels of top padding for
     * header cells on the accent background.
     */
    public TextView makeTableRowText(String text, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(getResources().getColor(R.color.white));
        recyclableTextView.setTextSize(14);
        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
        recyclableTextView.setPadding(5, 10, 0, 0);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }

    /**
     * Checks connectivity through ConnectionUtils before submitting, shows the no-internet alert
     * otherwise, and only logs any exception thrown on the way.
     */
    private void callingServer() {
        try {
            if (ConnectionUtils.isNetworkAvailable(AddOrderActivity.this)) {
                Log.d("msg", "calling senddata to server ");

                sendDataToServer1();

            } else {
                Common.getAlertDialoginternet(AddOrderActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the order as a JSON body on a new background thread through WebserviceFactory and
     * reads the same status array as sendDataToServer1.
     */
    private void sendDataToServer() {
        try {
            final CustomProgressDialog pDialog = new CustomProgressDialog(AddOrderActivity.this);
            pDialog.setMessage("Authenticating..Please wait...");
            pDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    JSONObject json = new JSONObject();
                    String user_id = Common.employeeCode(getApplicationContext());
                    String orderdate = Common.dateFormat(date);

                    // Empty amount and field-support values are replaced by "0" before sending,
                    // and the change stays in the fields.
                    if (orederamt.equalsIgnoreCase("")) {
                        orederamt = "0";
                    }

                    if (Feildsupby.equalsIgnoreCase("")) {
                        Feildsupby = "0";
                    }

                    try {
                        json.put("OrderNo", orderno);
                        json.put("compCode", order_compcode);
                        json.put("branchCode", orderbranch);
                        json.put("finYear", finyear);
                        json.put("docMonth", docmonth);
                        json.put("orderDate", orderdate);
                        json.put("empCode", orderbookemp);
                        json.put("OrderAmt", orederamt);
                        json.put("OrderAdvAmt", adrecamt);
                        json.put("custName", customername);
                        json.put("mobileNo", mobno);
                        json.put("pin", postal);
                        json.put("fieldSuppBy", Feildsupby);
                        json.put("address", address);
                        json.put("latitude", lat);
                        json.put("longitude", lng);
                        json.put("country", country);
                        json.put("state", state);
                        json.put("city", city);
                        json.put("userid", user_id);
                        json.put("SaleProducts", order_products_final);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String purl = "https://api.salesapp.example/Salesapp/submitNewOrder";
                    final String neworderResponse = WebserviceFactory.getInstance().getLoginResponse(purl, json.toString(),getApplicationContext());
                    Log.d("msg", "neworderResponse " + neworderResponse);
                    // A null response counts as a failed call: the progress dialog is dismissed
                    // and an alert is posted to the handler.
                    if (neworderResponse == null) {
                        pDialog.dismiss();
                        Log.d("msg", "neworderResponse  in null " + neworderResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(getApplicationContext());
                            }
                        });
                    }
                    if (neworderResponse != null) {
                        pDialog.dismiss();
                        Log.d("msg", "neworderResponse in not null " + neworderResponse);
                        try {
                            // The reply must be a JSON array whose first object carries "status";
                            // a parse error here is only logged.
                            JSONArray neworderArray = new JSONArray(neworderResponse);
                            JSONObject json1 = neworderArray.getJSONObject(0);
                            String neworderstatus = json1.getString("status");

                            // Only the exact status "failed", in any letter case, keeps the user
                            // on this screen; any other value counts as success.
                            if (neworderstatus.equalsIgnoreCase("failed")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(AddOrderActivity.this);
                                                builder.setMessage("Order Not Added.Please try again")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                            }
                                                        });

                                                final AlertDialog alert = builder.create();
                                                alert.show();
                                            }
                                        });
                                    }
                                });
                            } else {
                                saveOrderActivity();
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
     * Runs a second connectivity check through Common, then queues a Volley POST whose form fields
     * come from getParams.
     */
    private void sendDataToServer1() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest myteamrequest = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/submitNewOrder", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Volley delivers this callback on the main thread, so the dialog can be
                    // hidden and alerts shown directly.
                    hideDialog();

                    try {
                        // The body must be a JSON array. Anything else throws here and shows the
                        // retry alert, leaving the user on this screen.
                        JSONArray neworderArray = new JSONArray(response);
                        final String neworderResponse = response;
                        if (neworderResponse == null) {
                            dialog.dismiss();
                            Log.d("msg", "neworderResponse  in null " + neworderResponse);

                            Common.getAlertDialogeithimg(getApplicationContext());
                        }
                        // Reached only after the body parsed as a JSON array above.
                        if (neworderResponse != null) {
                            dialog.dismiss();
                            Log.d("msg", "neworderResponse in not null " + neworderResponse);
                            try {
                                // An empty array or a first object without "status" throws here;
                                // the inner catch only logs it, so the user sees no alert and
                                // stays on this screen with the progress dialog already hidden.
                                JSONObject json1 = neworderArray.getJSONObject(0);
                                String neworderstatus = json1.getString("status");

                                // "failed" in any case shows a one-button alert and keeps the
                                // screen open for another try; every other status moves on through
                                // saveOrderActivity.
                                if (neworderstatus.equalsIgnoreCase("failed")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AddOrderActivity.this);
                                    builder.setMessage("Order Not Added.Please try again")
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                }
                                            });

                                    final AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    saveOrderActivity();
                                }
                            } catch (JSONException d) {
                                d.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddOrderActivity.this);
                        builder.setMessage("Order Not Added.Please try again")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.create().show();
                    }

                    Log.i(TAG, "myteam response" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, whether a timeout, a server error or no connection, is
                    // reported with the same no-internet alert.
                    hideDialog();
                    Common.getAlertDialoginternet(AddOrderActivity.this);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String user_id = Common.employeeCode(getApplicationContext());
                    String orderdate = Common.dateFormat(date);

                    // Defaults empty amount and field-support values to "0"; because the fields
                    // themselves are changed, a later retry also sends "0".
                    if (orederamt.equalsIgnoreCase("")) {
                        orederamt = "0";
                    }

                    if (Feildsupby.equalsIgnoreCase("")) {
                        Feildsupby = "0";
                    }

                    // Same keys as the JSON body in sendDataToServer, sent here as form
                    // parameters; userid comes from Common rather than from preferences.
                    Map<String, String> params = new HashMap<>();
                    params.put("OrderNo", orderno);
                    params.put("compCode", order_compcode);
                    params.put("branchCode", orderbranch);
                    params.put("finYear", finyear);
                    params.put("docMonth", docmonth);
                    params.put("orderDate", orderdate);
                    params.put("empCode", orderbookemp);
                    params.put("OrderAmt", orederamt);
                    params.put("OrderAdvAmt", adrecamt);
                    params.put("custName", customername);
                    params.put("mobileNo", mobno);
                    params.put("pin", postal);
                    params.put("fieldSuppBy", Feildsupby);
                    params.put("address", address);
                    params.put("latitude", lat);
                    params.put("longitude", lng);
                    params.put("country", country);
                    params.put("state", state);
                    params.put("city", city);
                    params.put("userid", user_id);
                    params.put("SaleProducts", order_products_final);

                    Log.i(TAG, "order " + " params" + params.toString());

                    return params;
                }
            };

            // Queued on the single AppController request queue; the listeners above run when the
            // request completes.
            AppController.getInstance().addToRequestQueue(myteamrequest);
        } else {
            Common.getAlertDialoginternet(AddOrderActivity.this);
        }

    }


    /**
     * Opens the orders tab screen with From set to "NavigaDrawer" and LatestDate empty, then
     * finishes this screen so Back does not return to the submitted order.
     */
    private void saveOrderActivity() {

        Intent i = new Intent(AddOrderActivity.this, OrdersTabActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("From", "NavigaDrawer");
        i.putExtra("LatestDate", "");
        startActivity(i);
        AddOrderActivity.this.finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        // Kept in a field so the map can be reached after this callback returns.
        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


        if (this.googleMap != null) {

            Log.d("msg", "lat" + lat);
            Log.d("msg", "long" + lng);

            // skip the marker when no location was stored
            if (!lat.trim().isEmpty() && !lng.trim().isEmpty()) {

                LOWER_MANHATTAN = (new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                // Centers on the stored point at street-level zoom 18, rotated to a bearing of 45
                // degrees, and asks for a tilt of 90; the map library limits tilt to what it
                // allows at that zoom.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(LOWER_MANHATTAN).zoom(18).bearing(45).tilt(90).build();

                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // The marker's info window shows the stored address as its snippet.
                googleMap.addMarker(new MarkerOptions().title("Adress").snippet(address).position(LOWER_MANHATTAN));
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Returns to the customer name screen with "from" set to "back", matching the toolbar's
        // navigation button.
        Intent i = new Intent(getApplicationContext(), CustomerNameActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("from", "back");
        startActivity(i);
        AddOrderActivity.this.finish();

    }

    /**
     * The isShowing checks let showDialog and hideDialog be called more than once without showing
     * or dismissing the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
