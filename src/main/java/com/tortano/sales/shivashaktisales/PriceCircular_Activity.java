/*
 * Shows the price circular as an expandable list of brands, each opening to its products with
 * size, MRP and sale price, and lets the user filter that list by typing. onCreate reads the
 * employee, company and state codes saved by Common, sets up empty collections and the progress
 * dialog, then sends one Volley request. The response callback fills parallel per-brand header
 * lists and product lists, and only then builds the adapter. The search box passes each edit to
 * that adapter, so filtering does nothing until a response has arrived. Leaving through the
 * toolbar or the back key opens CircularBrouchers_Activity and finishes this screen, and onDestroy
 * cancels pending requests.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.PriceCircular_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.PriceCircular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceCircular_Activity extends BaseActivity {

    private static final String TAG = PriceCircular_Activity.class.getSimpleName();
    Toolbar toolbar;
    /**
     * Identity values read once in onCreate; the company, state and employee codes become query
     * parameters of the request URL.
     */
    String shrd_compCode, shrd_statecode, ecode, destivstr, accountstr,emp_image;
    ArrayList<String> arr_productid,arr_productname,arr_size,arr_mrp,arr_saleprice;
    String ToDate,FromDate,wpdate,wpdate1,wpdate2,mobileno;
    /**
     * Flat list of every product across all brands, in parse order; it is not passed to the
     * adapter, which gets the grouped lists instead.
     */
    ArrayList<PriceCircular> workPlanArrList;
    /**
     * Product list for the brand being parsed; after each brand it is stored in nodes and replaced
     * by a new list, so every brand owns a separate list.
     */
    public ArrayList<PriceCircular> workPlanArrList_sender;
    ArrayList<PriceCircular> dataHeader;
    ProgressDialog pDialog;
    private RequestQueue rQueue;
    JSONArray data;
    PriceCircular_Adapter priceCircular_adapter;
    /**
     * Maps brand name to its product list, built from listDataHeader and nodes by index, so a
     * brand name that appears twice keeps only the later list.
     */
    HashMap<String, ArrayList<PriceCircular>> listDataChild;
    public String cat, catid;
    JSONObject brands_jsonObject;
    JSONArray brands;
    /**
     * listDataHeader, listDataHeader_cat, listDataHeader_cat_id, dataHeader and nodes grow
     * together, one entry per brand, so index i in each refers to the same brand.
     */
    List<String> listDataHeader;
    List<String> listDataHeader_cat;
    List<String> listDataHeader_cat_id;
    ArrayList<ArrayList<PriceCircular>> nodes;
    JSONArray products;
    EditText edt_search;
    TextView tv_cleartxt,tv_norecords;
    ImageView doucument;
    /**
     * Held in a static field, so it outlives this activity unless onDestroy clears it.
     */
    public static ExpandableListView expandableListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_circular);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.price_circular), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The navigation icon starts the brochures screen and finishes this one, without the flags
        // that onBackPressed adds.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
                startActivity(intent);
                finish();
            }
        });
        // These reads must come before GetPriceCircular_JsonResponse, which builds its URL from
        // them.
        ecode = Common.employeeCode(getApplicationContext());
        shrd_compCode = Common.getCompanycode(getApplicationContext());
        shrd_statecode = Common.stateCode(getApplicationContext());
        accountstr = Common.getEmployeeName(getApplicationContext());
        destivstr = Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());
        // Views are looked up before the listeners are attached and before the request, whose
        // callback sets the adapter on expandableListView.
        findViewByIds();
        listDataHeader = new ArrayList<String>();
        workPlanArrList = new ArrayList<PriceCircular>();
        listDataChild = new HashMap<String, ArrayList<PriceCircular>>();
        nodes = new ArrayList<ArrayList<PriceCircular>>();
        workPlanArrList_sender = new ArrayList<PriceCircular>();
        dataHeader = new ArrayList<PriceCircular>();
        listDataHeader_cat = new ArrayList<>();
        listDataHeader_cat_id = new ArrayList<>();
        pDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog stays up until hideDialog runs in the response or error
        // callback.
        pDialog.setCancelable(false);
        doucument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),PriceDocument_Activity.class);
                startActivity(intent);
            }
        });
        // The request runs asynchronously; priceCircular_adapter stays null until its response is
        // parsed.
        GetPriceCircular_JsonResponse();

        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is enabled on the first touch; returning false lets the EditText handle
                // the touch as usual.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This loop only writes log entries; the filtering is done by the adapter call
                // below.
                for (int i = 0; i < listDataHeader.size(); i++)
                    if (edt_search.getText().toString().toLowerCase().contains(listDataHeader.get(i).toLowerCase())) {
                        Log.e("mytestttest=== 3 else", listDataHeader.get(i) + "   " + i);
                    } else {
                        Log.e("mytestttest=== 3 else", listDataHeader.get(i) + "   " + i);
                    }
                if (edt_search != null) {
                    String searchString = edt_search.getText().toString();
                    // Empty text shows the whole list again.
                    if (priceCircular_adapter != null) {
                        // The null check matters because text can change before the response
                        // arrives, or when no request was sent for lack of network.
                        priceCircular_adapter.filter(searchString);
                    }
                }
            }
        });
        tv_cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which filters with an empty
                // string.
                edt_search.setText("");
            }
        });
    }

    /**
     * Case-insensitive substring test. An empty searchStr matches at once. Otherwise it tries each
     * start position from str.length() - length down to 0, skips positions whose character differs
     * from both cases of the first search character, and confirms with regionMatches ignoring
     * case. Example: str "Mango Juice" and searchStr "JUICE" give a first start of 11 - 5 = 6,
     * where 'J' equals firstUp and the region matches, so it returns true. A searchStr longer than
     * str gives a negative start and returns false.
     */
    public static boolean containsIgnoreCase(String str, String searchStr) {
        final int length = searchStr.length();
        if (length == 0)
            return true;

        final char firstLo = Character.toLowerCase(searchStr.charAt(0));
        final char firstUp = Character.toUpperCase(searchStr.charAt(0));

        for (int i = str.length() - length; i >= 0; i--) {
            final char ch = str.charAt(i);
            if (ch != firstLo && ch != firstUp)
                continue;

            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }

        return false;
    }

    private void findViewByIds() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_cleartxt = (TextView) findViewById(R.id.tv_cleartxt);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        doucument = (ImageView) findViewById(R.id.document);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
    }

    /**
     * Only shows an alert when Common reports no network. Otherwise it resets the arr_ lists,
     * shows the dialog, creates the queue on first use and enqueues a GET that expects a JSON
     * array.
     */
    private void GetPriceCircular_JsonResponse() {
        if (Common.isNetworkAvaliable(PriceCircular_Activity.this)) {
            arr_productid= new ArrayList<>();
            arr_productname= new ArrayList<>();
            arr_size= new ArrayList<>();
            arr_mrp= new ArrayList<>();
            arr_saleprice= new ArrayList<>();
            pDialog.setMessage("Please wait..");
            showDialog();
            // Created once and reused; onDestroy stops it.
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(PriceCircular_Activity.this);
            }
            String URL_PRICE = "https://api.sales.example/dealer/GetPriceCirculars?cmpcode=" + shrd_compCode + "&&statecode=" + shrd_statecode+ "&&user=" + ecode;
            Log.e("URL_PRICE==>",URL_PRICE);
            final JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL_PRICE,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray responce) {
                            Log.d(TAG, responce.toString());
                            try {
                                // Each response element must hold a result object and a data
                                // array, or getJSONObject or getJSONArray throws JSONException.
                                // data is overwritten on each pass, so only the last element's
                                // array is parsed below.
                                for (int i = 0; i < responce.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) responce.get(i);
                                    JSONObject jsonObject_result = jsonObject1.getJSONObject("result");
                                    jsonObject_result.getString("status");
                                    jsonObject_result.getString("message");
                                    data = jsonObject1.getJSONArray("data");
                                    Log.e("my errrror msg 1 ", data.toString());
                                }
                                // The data != null check covers an empty response, where data was
                                // never set and no headers are added.
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    JSONObject data_jsonObject = (JSONObject) (data.get(i));
                                    brands = data_jsonObject.getJSONArray("brands");
                                    cat = data_jsonObject.getString("categoryName");
                                    catid = data_jsonObject.getString("categoryID");
                                    Log.e("my errrror msg 2 ", data.length() + " " + i + "  brands" + brands);
                                    // Each brand becomes one group header tagged with its category
                                    // name and ID, and its products become that group's children.
                                    for (int k = 0; k < brands.length(); k++) {
                                        JSONObject brand_jsonObject = brands.getJSONObject(k);
                                        String brand = brand_jsonObject.getString("brand");
                                        PriceCircular priceCircular = new PriceCircular(brand);
                                        dataHeader.add(priceCircular);
                                        listDataHeader.add(brand);
                                        listDataHeader_cat.add(cat);
                                        listDataHeader_cat_id.add(catid);
                                        Log.e("<><><><><><><> ", cat + "    " + catid);
                                        products = brand_jsonObject.getJSONArray("products");
                                        Log.e("my errrror msg 33 ", brands.length() + " " + i + "  brands" + brands + "  products " + products);
                                        for (int pr = 0; pr < products.length(); pr++) {
                                            JSONObject product_jsonObject = products.getJSONObject(pr);
                                            String productid = product_jsonObject.getString("productid");
                                            String productname = product_jsonObject.getString("productname");
                                            String size = product_jsonObject.getString("size");
                                            String mrp = product_jsonObject.getString("mrp");
                                            String saleprice = product_jsonObject.getString("saleprice");
                                            PriceCircular priceCircular1 = new PriceCircular(productid, productname,
                                                    size, mrp,saleprice);
                                            workPlanArrList.add(priceCircular1);
                                            workPlanArrList_sender.add(priceCircular1);
                                        }

                                        Log.e("?????", "workPlanArrList_sender  " + workPlanArrList_sender.toString()
                                                + " brand " + listDataHeader.get(k));
                                        Log.e("?????", "workPlanArrList_Header  " + workPlanArrList_sender.toString()
                                                + " brand " + dataHeader.get(k).getBrands());
                                        // The list is stored in nodes and then replaced, so the
                                        // next brand does not append to this brand's list.
                                        nodes.add(workPlanArrList_sender);
                                        workPlanArrList_sender = new ArrayList<PriceCircular>();
                                    }
                                        Log.e("my errrror msg 3",workPlanArrList.toString() +" "+i);
                                }

                                Log.e("mostcrustioal", nodes.size() + "   " +  listDataHeader.size());
                                Log.e("mostcrustioal_brand", nodes.size() + "   " + dataHeader.size());
                                // Keys come from listDataHeader at the same index as nodes; put
                                // replaces an earlier entry when two brands share a name.
                                for (int i1 = 0; i1 <  nodes.size(); i1++) {
                                    listDataChild.put(listDataHeader.get(i1),nodes.get(i1));
                                }

                                // Built only after all parsing succeeds; a JSONException skips
                                // this, shows its message and leaves the list without an adapter.
                                priceCircular_adapter = new PriceCircular_Adapter
                                        (PriceCircular_Activity.this, listDataHeader,
                                                listDataChild, "yes", dataHeader,listDataHeader_cat);
                                expandableListView.setAdapter(priceCircular_adapter);


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // JSON error
                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Runs after both success and parse failure, so the non-cancelable
                            // dialog closes either way.
                            hideDialog();
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();

                }
            });
            // The tag lets onDestroy cancel this request through cancelAll(TAG).
            jsonArrayRequest.setTag(TAG);
            rQueue.add(jsonArrayRequest);
        } else {
            Common.getAlertDialoginternet(PriceCircular_Activity.this);

        }

    }
    private void showDialog() {
        // The isShowing checks mean repeated calls to showDialog or hideDialog do nothing extra.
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
        if (pDialog != null) {
            hideDialog();
        }
        if (rQueue != null) {
            // Cancelling by tag keeps Volley from delivering pending responses to this destroyed
            // activity; the queue's dispatchers are then stopped.
            rQueue.cancelAll(TAG);
            rQueue.stop();
        }
        // The static view is cleared only if its context is still this activity, so a list
        // belonging to a newer instance is left in place.
        if (expandableListView != null && expandableListView.getContext() == this) {
            expandableListView = null;
        }
    }
    @Override
    public void onBackPressed() {
        // The brochures screen is started with NEW_TASK and CLEAR_TOP, which removes any
        // activities above an existing instance of it in the task, and this screen also finishes.
        Intent intent = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
