/*
 * Lists discount-circular documents from the dealer document library in a two-column grid with a
 * text filter. onCreate reads the employee, company and state codes from Common and sets up the
 * views, with the grid and search bar hidden. It then sends one GET for the "DISCOUNT CIRCULAR"
 * library on a queue this activity owns. The reply array becomes DiscountCircular items, and the
 * status of the last element decides whether a no-records message or the grid and search bar
 * appear. Typed text is lowercased and handed to the adapter's filter; leaving returns to
 * CircularBrouchers_Activity.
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

public class DiscountCircular_Activity extends BaseActivity {
    /**
     * Also the Volley request tag, so onDestroy can cancel the requests this screen queued.
     */
    private static String TAG = "DiscountCircular_Activity";
    final String URL_GET_DATA = "https://simplifiedcoding.net/demos/marvel/";


    DiscountCircular_Adapter discountCircular_adapter;
    Toolbar toolbar;
    LinearLayout search;
    private ProgressDialog pDialog;
    ArrayList<DiscountCircular> discountCircularArrayList;
    RecyclerView recyclerView_discount;
    /**
     * Read once in onCreate; ecode, shrd_compCode and shrd_statecode go into the request URL, and
     * the others are only stored.
     */
    String ecode,shrd_compCode,mobileno,accountstr,destivstr,emp_image,shrd_statecode;
    EditText edt_search;
    TextView tv_cleartxt;
    TextView tv_norecords;
    String discount;
    /**
     * Created lazily on the first request, then cancelled by tag and stopped in onDestroy.
     */
    private RequestQueue rQueue;
    /**
     * Hold the fields of the element parsed last; after the loop only status_disc and message_disc
     * are read, so the final array element decides what the screen shows.
     */
    String status_disc, message_disc, jsonResponse, docid_disc, category_disc, cmpcode_disc,
            brcode_disc, finyear_disc, docmonth_disc, empcode_disc, trnrefno_disc, docname_disc,
            docno_disc, validfrom_disc, validto_disc, docimage_disc, docurl_disc, narration_disc;
    String FromDate;
    String ToDate;
    String wpdate, wpdate1, wpdate2;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_discount_circular);
            // Library name sent in the URL; its space is encoded as %20 when the URL is built.
            discount="DISCOUNT CIRCULAR";
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            super.setActionBar(getResources().getString(R.string.discount_circular), toolbar);
            toolbar.setNavigationIcon(R.mipmap.arrowback);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent navhome = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
                    startActivity(navhome);
                    finish();
                }
            });
            Common.callHideKeyBoard(this);
            ecode = Common.employeeCode(getApplicationContext());
            shrd_compCode = Common.getCompanycode(getApplicationContext());
            shrd_statecode=Common.stateCode(getApplicationContext());
            accountstr= Common.getEmployeeName(getApplicationContext());
            destivstr=Common.getDesignation(getApplicationContext());
            emp_image=Common.employeeImage(getApplicationContext());
            findViewByIds();
            // Must exist before the request is sent, because the response listener appends to it.
            discountCircularArrayList = new ArrayList<>();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            Common.callHideKeyBoard(this);
            DiscountCircular_JsonArrayResponse();
            // Switches on focusability at the first touch; returning false still lets the EditText
            // handle the touch itself, such as placing the cursor.
            edt_search.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    return false;
                }
            });
            // adding text change listener
            edt_search.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (edt_search != null) {
                        // Lowercased with the device locale before reaching the adapter, for
                        // example "Summer Offer" becomes "summer offer".
                        String text = edt_search.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // An empty query shows the whole list again.
                        if (discountCircular_adapter != null) {
                            // The adapter exists only after a Success reply, so text typed before
                            // that, or after a No Data reply, filters nothing.
                            discountCircular_adapter.filter(text);
                        }


                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            tv_cleartxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires afterTextChanged with an empty query, so the reset
                    // goes through the same filter path.
                    edt_search.setText("");
                }
            });

        }


    /**
     * Binds the views and configures the grid: two columns, with 5dp converted to pixels as the
     * spacing, outer edges included. The search bar and grid start GONE, and only a Success reply
     * makes them visible.
     */
    private void findViewByIds() {
        edt_search=(EditText)findViewById(R.id.edt_search) ;
        tv_cleartxt=(TextView)findViewById(R.id.tv_cleartxt);
        tv_norecords=(TextView)findViewById(R.id.tv_norecords);
        search = (LinearLayout) findViewById(R.id.search);
        search.setVisibility(View.GONE);

        recyclerView_discount = (RecyclerView) findViewById(R.id.recyclerView_discount);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView_discount.setLayoutManager(mLayoutManager);
        recyclerView_discount.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerView_discount.setItemAnimator(new DefaultItemAnimator());
        recyclerView_discount.setVisibility(View.GONE);

    }



    /**
     * Builds the GET URL: for example cmpcode C1, statecode S1 and user E1 give
     * getDocLibrary?cmpcode=C1&&statecode=S1&&library=DISCOUNT%20CIRCULAR&&user=E1. Each array
     * element must carry all seventeen string fields read below. A missing field throws
     * JSONException, which shows a toast, keeps any items already appended and leaves the views
     * unchanged.
     */
    private void DiscountCircular_JsonArrayResponse() {
        Common.callHideKeyBoard(this);
        showpDialog();
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        String URL_JSON_DiscountCircular = "https://api.fieldsales.example/dealer/getDocLibrary?cmpcode=" + shrd_compCode + "&&statecode=" + shrd_statecode+"&&library="+discount.replace(" ","%20")+"&&user="+ecode;
        Log.e("Discount_Circular==>", URL_JSON_DiscountCircular);
        JsonArrayRequest req = new JsonArrayRequest(URL_JSON_DiscountCircular,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        JSONObject jObj = null;
                        try {

                            jsonResponse = "";
                            // Every element becomes a list item, including one that carries a No
                            // Data status; only docname, docurl and narration are kept in the
                            // model.
                            for (int i = 0; i < response.length(); i++) {
                                jObj = (JSONObject) response.get(i);
                                status_disc = jObj.getString("status");
                                message_disc = jObj.getString("message");
                                docid_disc = jObj.getString("docid");
                                category_disc = jObj.getString("category");
                                cmpcode_disc = jObj.getString("cmpcode");
                                brcode_disc = jObj.getString("brcode");
                                finyear_disc = jObj.getString("finyear");
                                docmonth_disc = jObj.getString("docmonth");
                                empcode_disc = jObj.getString("empcode");
                                trnrefno_disc = jObj.getString("trnrefno");
                                docname_disc = jObj.getString("docname");
                                docno_disc = jObj.getString("docno");
                                validfrom_disc = jObj.getString("validfrom");
                                validto_disc = jObj.getString("validto");
                                docimage_disc = jObj.getString("docimage");
                                docurl_disc = jObj.getString("docurl");
                                narration_disc = jObj.getString("narration");

                                DiscountCircular discountCircular = new DiscountCircular(docname_disc,docurl_disc,narration_disc);
                                discountCircularArrayList.add(discountCircular);
                            }
                            // With an empty array status_disc stays null, so neither branch
                            // matches and the grid and search bar stay hidden with no message;
                            // putting the constant first avoids calling a method on null.
                            if ("No Data".equalsIgnoreCase(status_disc)) {
                                tv_norecords.setVisibility(View.VISIBLE);
                                tv_norecords.setText(message_disc);
                                search.setVisibility(View.GONE);
                                recyclerView_discount.setVisibility(View.GONE);
                            } else if ("Success".equalsIgnoreCase(status_disc)) {
                                search.setVisibility(View.VISIBLE);
                                recyclerView_discount.setVisibility(View.VISIBLE);
                                // A new adapter is created over the filled list and attached only
                                // on Success.
                                discountCircular_adapter = new DiscountCircular_Adapter(DiscountCircular_Activity.this, discountCircularArrayList);
                                recyclerView_discount.setAdapter(discountCircular_adapter);
                                discountCircular_adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Reached after both the normal path and a JSON error, so the wait dialog
                        // closes whenever a reply arrives.
                        hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show Volley's message as a short toast, and the list
                // views stay hidden.
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // hide the progress dialog
                hideDialog();
            }
        });
        // Adding request to request queue
        req.setTag(TAG);
        // The tag set just before this lets onDestroy cancel the request by TAG.
        rQueue.add(req);

    }

    private void showpDialog() {
        // The guard keeps repeated calls from showing the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // Checking isShowing makes the call harmless when the dialog is already closed.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        // Cancelling by tag stops Volley from delivering a pending reply to listeners that would
        // touch views of a destroyed activity; stop then halts the queue's dispatchers.
        if (rQueue != null) {
            rQueue.cancelAll(TAG);
            rQueue.stop();
        }
    }


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Number of columns in the grid.
         */
        private int spanCount;
        /**
         * Gap in pixels; this screen passes dpToPx(5).
         */
        private int spacing;
        /**
         * Whether the outer left, right and top sides also receive the gap.
         */
        private boolean includeEdge;
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The item's column comes from its adapter position modulo the column count; with two
            // columns, positions 0, 2, 4 are column 0.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                // The left and right shares are chosen so that every gap, outer or inner, equals
                // spacing. With spanCount 2 and spacing 10: column 0 gets left 10 and right 5,
                // column 1 gets left 5 and right 10, so the outer edges are 10 and the middle gap
                // is 5+5=10. Integer division truncates when spacing is not a multiple of
                // spanCount.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets a top gap while every row gets a bottom one, so rows
                // stay exactly spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0: with spanCount 2 and spacing 10, column 0
                // gets left 0 and right 5, and column 1 gets left 5 and right 0; the top gap goes
                // on every row after the first.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies by the screen density, for example 5dp at density 2.0 is 10.0,
        // which rounds to 10 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // Back clears anything above an existing CircularBrouchers_Activity and reuses it, whereas
        // the toolbar arrow starts it without these flags.
        Intent navIntnt = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
        navIntnt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(navIntnt);
        finish();
    }

}
