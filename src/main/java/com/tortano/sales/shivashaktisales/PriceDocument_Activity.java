/*
 * Shows the price-circular documents for the signed-in employee in a two-column grid, with a
 * search box that filters them. onCreate reads the employee, company and state codes from Common,
 * binds the views and builds the progress dialog. It then sends one Volley GET to the document
 * library endpoint. The response callback fills discountCircularArrayList and, on a "Success"
 * status, attaches the DiscountCircular_Adapter that the search box then filters. The grid and the
 * search bar stay hidden until that response arrives, and both the toolbar arrow and the back key
 * return to PriceCircular_Activity.
 */
package com.tortano.sales.shivashaktisales;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.DiscountCircular_Adapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.DiscountCircular;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceDocument_Activity extends BaseActivity {
    private static String TAG = DiscountCircular_Activity.class.getSimpleName();
    Toolbar toolbar;
    RecyclerView recyclerView_discount;
    ArrayList<DiscountCircular> discountCircularArrayList;
    private RequestQueue rQueue;
    private ProgressDialog pDialog;
    /**
     * Filled from Common in onCreate; ecode, shrd_compCode and shrd_statecode go into the request
     * URL.
     */
    String shrd_compCode, shrd_statecode, ecode, accountstr, destivstr, emp_image;
    EditText edt_search;
    TextView tv_cleartxt, tv_norecords;
    DiscountCircular_Adapter discountCircular_adapter;
    LinearLayout search;
    String discount;

    String jsonResponse;
    /**
     * Each field is overwritten for every parsed element, so after the loop status_disc and
     * message_disc hold the last element's values.
     */
    String status_disc, message_disc, docid_disc, category_disc, cmpcode_disc, brcode_disc, finyear_disc, docmonth_disc,
            empcode_disc, trnrefno_disc, docname_disc, docno_disc, validfrom_disc, validto_disc, docimage_disc, docurl_disc,
            narration_disc;
    final String URL_GET_DATA = "https://simplifiedcoding.net/demos/marvel/";
    String mobileno, wpdate, FromDate, ToDate, wpdate1, wpdate2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_document);
        // Library name sent in the request; its spaces become %20, so "PRICE CIRCULAR" is sent as
        // "PRICE%20CIRCULAR".
        discount = "PRICE CIRCULAR";
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.price_document), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PriceCircular_Activity.class);
                startActivity(i);
                finish();
            }
        });
        Common.callHideKeyBoard(this);


        ecode = Common.employeeCode(getApplicationContext());
        shrd_compCode = Common.getCompanycode(getApplicationContext());
        shrd_statecode = Common.stateCode(getApplicationContext());
        accountstr = Common.getEmployeeName(getApplicationContext());
        destivstr = Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());
        // Views must be bound and pDialog built before the request starts, because showpDialog
        // uses pDialog at once and the response touches tv_norecords, search and the grid.
        findViewByIds();
        discountCircularArrayList = new ArrayList<>();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        Common.callHideKeyBoard(this);
        DiscountCircular_JsonArrayResponse();

        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work once it is made focusable.
        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (edt_search != null) {
                    String filterText = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                    // Empty text shows the whole list again. The adapter stays null until a
                    // "Success" response creates it.
                    if (discountCircular_adapter != null)
                        discountCircular_adapter.filter(filterText);
                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        tv_cleartxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through afterTextChanged, which shows the whole list again.
                edt_search.setText("");
            }
        });

    }

    /**
     * Binds the search and list views and keeps the search bar and the grid hidden until a
     * response arrives. The grid gets two columns with 5 dp spacing that includes the outer edges.
     */
    private void findViewByIds() {
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_cleartxt = (TextView) findViewById(R.id.tv_cleartxt);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        search = (LinearLayout) findViewById(R.id.search);
        search.setVisibility(View.GONE);

        recyclerView_discount = (RecyclerView) findViewById(R.id.recyclerView_discount);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView_discount.setLayoutManager(mLayoutManager);
        recyclerView_discount.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerView_discount.setItemAnimator(new DefaultItemAnimator());
        //For Hide RecyclerView
        recyclerView_discount.setVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog, creates the request queue on the first call and reuses it
     * afterwards, then queues a GET. Volley runs both listeners on the main thread, and each
     * listener ends by hiding the dialog.
     */
    private void DiscountCircular_JsonArrayResponse() {
        Common.callHideKeyBoard(PriceDocument_Activity.this);
        showpDialog();
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(PriceDocument_Activity.this);
        }
        // Only the library name has its spaces encoded; the company, state and user codes are
        // appended as stored.
        final String url = "https://portal.example/dealer/getDocLibrary?cmpcode=" + shrd_compCode + "&&statecode=" + shrd_statecode + "&&library=" + (discount).replace(" ", "%20") + "&&user=" + ecode;
        Log.e("Document_Circular==>", url);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e(TAG, response.toString());
                try {
                    jsonResponse = "";
                    // Each element becomes one DiscountCircular built from docname, docurl and
                    // narration. getString throws JSONException if any listed key is missing,
                    // which stops the loop and jumps to the catch.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject person = (JSONObject) response.get(i);
                        status_disc = person.getString("status");
                        message_disc = person.getString("message");
                        docid_disc = person.getString("docid");
                        category_disc = person.getString("category");
                        cmpcode_disc = person.getString("cmpcode");
                        brcode_disc = person.getString("brcode");
                        finyear_disc = person.getString("finyear");
                        docmonth_disc = person.getString("docmonth");
                        empcode_disc = person.getString("empcode");
                        trnrefno_disc = person.getString("trnrefno");
                        docname_disc = person.getString("docname");
                        docno_disc = person.getString("docno");
                        validfrom_disc = person.getString("validfrom");
                        validto_disc = person.getString("validto");
                        docimage_disc = person.getString("docimage");
                        docurl_disc = person.getString("docurl");
                        narration_disc = person.getString("narration");

                        DiscountCircular discountCircular = new DiscountCircular(docname_disc, docurl_disc, narration_disc);
                        // Items are only appended here; the list is created in onCreate, which
                        // also sends this request.
                        discountCircularArrayList.add(discountCircular);
                    }

                    // The status of the last element decides the view. An empty array leaves
                    // status_disc unchanged (null on first load), so neither branch runs and the
                    // grid and search bar stay hidden.
                    if ("No Data".equalsIgnoreCase(status_disc)) {
                        tv_norecords.setVisibility(View.VISIBLE);
                        tv_norecords.setText(message_disc);
                        search.setVisibility(View.GONE);
                        recyclerView_discount.setVisibility(View.GONE);
                    } else if ("Success".equalsIgnoreCase(status_disc)) {
                        search.setVisibility(View.VISIBLE);
                        recyclerView_discount.setVisibility(View.VISIBLE);
                        // The adapter is created only here, which is why the search watcher checks
                        // it for null.
                        discountCircular_adapter = new DiscountCircular_Adapter(PriceDocument_Activity.this, discountCircularArrayList);
                        recyclerView_discount.setAdapter(discountCircular_adapter);
                        discountCircular_adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                // Sits after the try/catch, so the dialog is also dismissed when parsing fails.
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the list stays empty and hidden; only a short toast
                // reports it.
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // hide the progress dialog
                hideDialog();
            }
        });

        // Adding request to request queue
        rQueue.add(jsonArrayRequest);
    }


    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Sets per-item offsets so a grid of spanCount columns gets even gaps. With spanCount 2,
     * spacing 10 px and includeEdge true, column 0 gets left 10 and right 5, and column 1 gets
     * left 5 and right 10. Both outer edges are then 10 px and the middle gap is 5 + 5 = 10.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Items in the first row (position below spanCount) also get top spacing, and every
            // item gets bottom spacing, so vertical gaps match horizontal ones. Integer division
            // can shift a pixel: with spacing 5, column 0 gets right 2 and column 1 gets left 3.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get no space. With spanCount 2 and spacing 10,
                // column 0 gets left 0 and right 5, and column 1 gets left 5 and right 0; only
                // rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Scales dp by the display density and rounds; 5 dp at density 3.0 gives 15 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        // Stopping the queue halts its dispatchers, so no further queued requests are sent after
        // the screen is destroyed.
        if (rQueue != null) {
            rQueue.stop();
        }
    }

   @Override
   public void onBackPressed() {

       Intent i = new Intent(getApplicationContext(), PriceCircular_Activity.class);
       // CLEAR_TOP removes any activities above an existing PriceCircular_Activity in the task
       // instead of stacking another copy on top.
       i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
       startActivity(i);
       finish();

       return;
   }
}
