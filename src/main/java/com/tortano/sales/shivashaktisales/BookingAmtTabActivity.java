/*
 * Shows three tabs, SR, Group and Summary, backed by a ViewPager whose adapter holds one fragment
 * per tab, with the TabLayout mirroring the pager's pages as its tab headers. Leaving by the
 * toolbar arrow or by the back button starts OrdersTabActivity with the same two extras and then
 * finishes this screen.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tortano.sales.shivashaktisales.adapter.ViewPagerAdapter;
import com.tortano.sales.shivashaktisales.fragments.GroupFragment;
import com.tortano.sales.shivashaktisales.fragments.SRFragment;
import com.tortano.sales.shivashaktisales.fragments.SummaryFragment;

public class BookingAmtTabActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_amt_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title =getResources().getString(R.string.bookingamt);
        super.setActionBar(title, toolbar);
        // The default up affordance is switched off; the arrow icon and the click listener set
        // next take over toolbar navigation instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),OrdersTabActivity.class);
                intent.putExtra("From","NavigaDrawer");
                intent.putExtra("LatestDate","");
                startActivity(intent);
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager runs, so the TabLayout can build
        // its tabs from the adapter's pages.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages are added in this order, which sets their positions in the pager: SR first, then
        // Group, then Summary.
        adapter.addFragment(new SRFragment(), "SR");
        adapter.addFragment(new GroupFragment(), "Group");
        adapter.addFragment(new SummaryFragment(), "Summary");

        viewPager.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), OrdersTabActivity.class);
        // Unlike the toolbar arrow, back adds NEW_TASK and CLEAR_TOP, so activities above an
        // existing OrdersTabActivity in the task are cleared instead of stacking another screen on
        // top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("From","NavigaDrawer");
        intent.putExtra("LatestDate","");
        startActivity(intent);
        finish();
    }

}
