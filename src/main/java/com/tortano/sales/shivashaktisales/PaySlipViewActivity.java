/*
 * Sets up the pay slip screen: the toolbar arrow returns to NewReportsActivity, and onCreate loads
 * the employee's code, company, state, name, designation and image into fields through Common.
 * findViewByIds then binds the views, hides the search bar and the list, and gives the list a
 * two-column grid whose GridSpacingItemDecoration spaces items evenly, with the spacing converted
 * by dpToPx.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.sales.shivashaktisales.common.Common;

public class PaySlipViewActivity extends BaseActivity {

    //Recyclerview
    RecyclerView recyclerView_discount;

    //edittext,Textview,LinearLayout
    TextView tv_cleartxt, tv_norecords;
    EditText edt_search;
    LinearLayout search;


    String accountstr, shrd_compCode, shrd_statecode, emp_image, destivstr;
    String wpdate, wpdate1, wpdate2, ecode, mobileno;
    String FromDate, ToDate;


    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_slip_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //For Setting Toobar name
        super.setActionBar("Pay Slip View", toolbar);


        //For Adding Back icon in Toolbar
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        //For Adding Back Funtionality in Toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reports screen is started fresh and this one is finished, so back does not
                // return here.
                Intent movedashboard = new Intent(getApplicationContext(), NewReportsActivity.class);
                startActivity(movedashboard);
                finish();

            }
        });


        {

            ecode = Common.employeeCode(getApplicationContext());
            shrd_compCode = Common.getCompanycode(getApplicationContext());
            shrd_statecode = Common.stateCode(getApplicationContext());
            accountstr = Common.getEmployeeName(getApplicationContext());
            destivstr = Common.getDesignation(getApplicationContext());
            emp_image = Common.employeeImage(getApplicationContext());

        }

            findViewByIds();

    }

    private void findViewByIds() {

        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_cleartxt = (TextView) findViewById(R.id.tv_cleartxt);
        tv_norecords = (TextView) findViewById(R.id.tv_norecords);
        search = (LinearLayout) findViewById(R.id.search);
        // The search bar starts hidden, and the list is hidden too at the end of this method.
        search.setVisibility(View.GONE);

        //RecyclerView
        recyclerView_discount = (RecyclerView) findViewById(R.id.recyclerView_discount);
        GridLayoutManager lLayout = new GridLayoutManager(PaySlipViewActivity.this, 2);
        recyclerView_discount.setLayoutManager(lLayout);

        // spanCount must match the GridLayoutManager's 2 columns, because the decoration works out
        // each item's column as position % spanCount.
        int spanCount = 2; // 2 columns
        int spacing = 5; // 5dp
        boolean includeEdge = true;
        recyclerView_discount.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView_discount.setItemAnimator(new DefaultItemAnimator());


        recyclerView_discount.setVisibility(View.GONE);

    }

    /**
     * applyDimension multiplies dp by the screen density and the result is rounded; for example,
     * 5dp at density 2.625 gives 13.125, which rounds to 13px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));

    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * These are fixed at construction, and spacing is in pixels because the caller has already
         * converted it.
         */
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

            // With edges, each item's left and right insets add up so that the outer edges and the
            // gap between columns each get the full spacing. For 2 columns and spacing 13, column
            // 0 gets left 13 and right 13/2=6, and column 1 gets left 13-6=7 and right 26/2=13, so
            // the middle gap is 6+7=13 despite integer division.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom one, so rows
                // are one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing: with 2 columns and spacing 13, column
                // 0 gets left 0 and right 13-6=7, and column 1 gets left 6 and right 0, which
                // leaves a gap of 13.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row but the first gets a top inset, which puts spacing only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
