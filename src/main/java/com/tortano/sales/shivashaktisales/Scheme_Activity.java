/*
 * Shows a two-column grid of scheme documents fetched from the server, with a text box that
 * filters the grid. onCreate reads the employee, company and state codes through Common, binds and
 * hides the views in findViewByIds, builds the progress dialog, then calls
 * DiscountCircular_JsonArrayResponse. That method queues a Volley GET on rQueue, and its callback
 * fills discountCircularArrayList and then either shows the no-records message or builds the
 * adapter. The search box filters only through that adapter, so filtering does nothing until a
 * Success response has arrived. Toolbar navigation and the back key both open
 * CircularBrouchers_Activity and finish this screen, and onDestroy cancels requests tagged TAG and
 * stops the queue.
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

public class Scheme_Activity extends BaseActivity {

    public Scheme_Activity() {
    }

    /**
     * Used as the log tag and as the Volley request tag; onDestroy cancels by this same value, so
     * the two uses must stay in step.
     */
    private static String TAG = com.tortano.sales.shivashaktisales.DiscountCircular_Activity.class.getSimpleName();
    String ecode;
    String wpdate2;
    EditText edt_search;
    TextView tv_cleartxt,tv_norecords;
    String shrd_compCode,shrd_statecode;
    LinearLayout search;
    Toolbar toolbar;

    final String URL_GET_DATA ="https://simplifiedcoding.net/demos/marvel/";
    RecyclerView recyclerView_discount;

    DiscountCircular_Adapter discountCircular_adapter;
    ArrayList<DiscountCircular> discountCircularArrayList;

    /**
     * Hold the fields of the most recently parsed JSON object; after the loop, status_disc and
     * message_disc carry the last element's values, and these decide which views are shown.
     */
    String status_disc,message_disc,docid_disc,category_disc,cmpcode_disc,brcode_disc,finyear_disc,
            docmonth_disc,empcode_disc,trnrefno_disc,docname_disc,docno_disc,validfrom_disc,
            validto_disc,docimage_disc,docurl_disc,narration_disc;

    String mobileno,accountstr,destivstr,emp_image,jsonResponse;

    private ProgressDialog pDialog;

    private RequestQueue rQueue;
    String discount,wpdate,wpdate1,FromDate,ToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);


        // Library name sent as the library query parameter; spaces in it are encoded as %20 when
        // the URL is built.
        discount="SCHEME";

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.scheme), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike onBackPressed, no FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK is
                // added here before this screen finishes.
                Intent intent_eventback = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
                startActivity(intent_eventback);
                finish();
            }
        });

        Common.callHideKeyBoard(this);

        ecode = Common.employeeCode(getApplicationContext());
        shrd_compCode=Common.getCompanycode(getApplicationContext());
        shrd_statecode=Common.stateCode(getApplicationContext());
        accountstr = Common.getEmployeeName(getApplicationContext());
        destivstr = Common.getDesignation(getApplicationContext());
        emp_image = Common.employeeImage(getApplicationContext());
        findViewByIds();
        // Created before the request so the response callback has a list to append to; the
        // callback only ever adds to it.
        discountCircularArrayList = new ArrayList<>();
        // Progress dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        Common.callHideKeyBoard(this);
        // Must run after findViewByIds and after pDialog is built, because it shows pDialog and
        // its callback changes tv_norecords, search and the RecyclerView.
        DiscountCircular_JsonArrayResponse();

        edt_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Makes the field focusable once it is touched; returning false leaves the event
                // to the EditText's own handling.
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
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the default locale. Empty text, as after
                // tv_cleartxt clears the field, shows the whole list again. The adapter stays null
                // until a Success response arrives.
                if (edt_search != null) {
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
                // Setting empty text fires afterTextChanged, which filters with an empty string.
                edt_search.setText("");
            }
        });




    }

    private void findViewByIds() {

        edt_search = findViewById(R.id.edt_search);
        tv_cleartxt = findViewById(R.id.tv_cleartxt);
        tv_norecords = findViewById(R.id.tv_norecords);
        search= findViewById(R.id.search);
        // Hidden until a Success response; together with the hidden RecyclerView below, nothing
        // but tv_norecords can appear before the server answers.
        search.setVisibility(View.GONE);

        recyclerView_discount = findViewById(R.id.recyclerView_discount);

        // Two columns; spanCount passed to the decoration must match this, since the decoration
        // works out each item's column as position % spanCount.
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerView_discount.setLayoutManager(manager);

        int spanCount = 2;
        int spacing = 5;
        boolean includeEdge = true;
        recyclerView_discount.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView_discount.setItemAnimator(new DefaultItemAnimator());
        recyclerView_discount.setVisibility(View.GONE);


    }


    /**
     * Fetches the SCHEME library for the current company, state and user, and switches the views
     * according to the status field in the response.
     */
    private void DiscountCircular_JsonArrayResponse() {
        Common.callHideKeyBoard(this);
        //showing the progress dialog
        showpDialog();

        // The queue is built on first use and kept in the field so onDestroy can cancel and stop
        // it.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }

        // Query parameters are joined with "&&", and only the library value has its spaces
        // replaced; the codes read from Common go in unchanged.
        String str = "https://api.company.example/dealer/getDocLibrary?cmpcode=" + shrd_compCode + "&&statecode=" + shrd_statecode + "&&library=" + discount.replace(" ", "%20") + "&&user=" + ecode;

        Log.e("Scheme_Circular==>",str);

        // Creating volley request obj
        JsonArrayRequest jsonArrReq = new JsonArrayRequest(str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG, response.toString());
                        try {
                            jsonResponse = "";
                            // Each object must carry every key read below, because getString
                            // throws JSONException on a missing key; that skips the remaining
                            // objects and shows the error toast, while items already added stay in
                            // the list.
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject object = (JSONObject) response.get(i);

                                status_disc = object.getString("status");
                                message_disc= object.getString("message");

                                docid_disc= object.getString("docid");
                                category_disc= object.getString("category");
                                cmpcode_disc= object.getString("cmpcode");
                                brcode_disc= object.getString("brcode");
                                finyear_disc= object.getString("finyear");
                                docmonth_disc= object.getString("docmonth");
                                empcode_disc= object.getString("empcode");
                                trnrefno_disc= object.getString("trnrefno");
                                docname_disc= object.getString("docname");
                                docno_disc= object.getString("docno");
                                validfrom_disc= object.getString("validfrom");
                                validto_disc= object.getString("validto");
                                docimage_disc= object.getString("docimage");
                                docurl_disc= object.getString("docurl");
                                narration_disc= object.getString("narration");

                                DiscountCircular discountCircular = new DiscountCircular(docname_disc,docurl_disc,narration_disc);
                                discountCircularArrayList.add(discountCircular);
                            }
                            // Only the last element's status is tested. An empty array leaves
                            // status_disc at its earlier value, which is null on the first call,
                            // so neither branch matches and all result views stay hidden.
                            if ("No Data".equalsIgnoreCase(status_disc)) {
                                tv_norecords.setVisibility(View.VISIBLE);
                                tv_norecords.setText(message_disc);
                                search.setVisibility(View.GONE);
                                recyclerView_discount.setVisibility(View.GONE);
                            } else if ("Success".equalsIgnoreCase(status_disc)) {
                                search.setVisibility(View.VISIBLE);
                                recyclerView_discount.setVisibility(View.VISIBLE);
                                // The adapter is created only here, over the shared list, and from
                                // this point the search box's filter takes effect.
                                discountCircular_adapter = new DiscountCircular_Adapter(Scheme_Activity.this, discountCircularArrayList);
                                recyclerView_discount.setAdapter(discountCircular_adapter);
                                discountCircular_adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // hiding the progress dialog
                        hideDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only a toast is shown; the grid and search box stay
                // hidden.
                VolleyLog.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // hiding the progress dialog
                hideDialog();
            }
        });


        // The tag lets onDestroy cancel this request if the activity closes before the reply.
        jsonArrReq.setTag(TAG);
        rQueue.add(jsonArrReq);


    }

    private void showpDialog() {
        // The isShowing check means a second call does nothing extra.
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

        // dismiss the progress dialog
        if (pDialog != null) {
            // The null check covers a destroy that happens before onCreate has built the dialog.
            hideDialog();
        }

        if (rQueue != null) {
            // cancelAll(TAG) stops delivery of the pending response to the listeners above, and
            // stop() then halts the queue's dispatch threads.
            rQueue.cancelAll(TAG);
            rQueue.stop();
        }
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * spacing is in pixels; the activity passes dpToPx(5).
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each item's offsets are computed from its adapter position alone, so every column
            // gets the same share of the gaps.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Edges included, spanCount 2 and spacing 10 px: column 0 gets left 10 and right
                // 5, column 1 gets left 5 and right 10, so the outer margins and the gap between
                // columns are each 10 px.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets a top offset; every row gets a bottom offset, so rows
                // are spaced by the bottom margins.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spanCount 2 and spacing 10 px: column 0 gets left 0 and right 5,
                // column 1 gets left 5 and right 0, and every row after the first gets a top of
                // 10.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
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
        // Scales by the screen density and rounds, so 5 dp at density 2.0 gives 10 px and at
        // density 1.5 gives 7.5, rounded to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        Intent intent_eventback = new Intent(getApplicationContext(), CircularBrouchers_Activity.class);
        // CLEAR_TOP brings back an existing CircularBrouchers_Activity in the task and removes the
        // activities above it, instead of stacking a new copy.
        intent_eventback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent_eventback);
        finish();
    }
}
