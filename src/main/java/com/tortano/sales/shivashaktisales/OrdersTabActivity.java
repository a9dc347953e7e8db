/*
 * Shows orders in four tabs, all, today, week and month, each a fragment in a ViewPager that the
 * TabLayout follows. The floating button opens SelectOrdersActivity to start a new order, while
 * both the toolbar back arrow and the system back button go to SalesReport_Activity and close this
 * screen. Employee name, designation and image are read through Common into fields when the
 * activity is created.
 */
package com.tortano.sales.shivashaktisales;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.tortano.sales.shivashaktisales.adapter.ViewPagerAdapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.fragments.AllFragment;
import com.tortano.sales.shivashaktisales.fragments.MonthFragment;
import com.tortano.sales.shivashaktisales.fragments.TodayFragment;
import com.tortano.sales.shivashaktisales.fragments.WeekFragment;

public class OrdersTabActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    FloatingActionButton fab;
    ImageView mImageView;
    String employeename,designation,empimg;
    LinearLayout navlinear;
    TextView accountname,desitv;
    NavigationView navigationView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_tab);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.Ordertab),toolbar);

        // Hides the default up arrow; the custom arrowback icon and its listener below take its
        // place.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike onBackPressed, this start carries no NEW_TASK or CLEAR_TOP flags, so the
                // two back paths do not treat the activity stack the same way.
                Intent i=new Intent(getApplicationContext(),SalesReport_Activity.class);
                startActivity(i);
                finish();

            }
        });

        fab=findViewById(R.id.fabAdd);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager gets its adapter before setupWithViewPager, so the tabs are built from its
        // four pages at once.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OrdersTabActivity.this, SelectOrdersActivity.class);
                // CLEAR_TOP brings an existing SelectOrdersActivity forward and removes activities
                // above it instead of stacking another copy.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        // Values come from what Common has stored for the signed-in employee.
        employeename =Common.getEmployeeName(getApplicationContext());
        designation=Common.getDesignation(getApplicationContext());
        empimg = Common.employeeImage(getApplicationContext());

    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP removes activities above an existing SalesReport_Activity, and finish closes
        // this screen as well, so back never returns here.
        Intent i=new Intent(getApplicationContext(),SalesReport_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();

    }


    /**
     * Asks for confirmation; NO only closes the dialog, YES opens EnterPinActivity with NEW_TASK
     * and CLEAR_TOP and finishes this activity.
     */
    private void logout() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(OrdersTabActivity.this);
        builder1.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SharedPreferences shared = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();

                Intent i=new Intent(OrdersTabActivity.this, EnterPinActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();
    }

    /**
     * Fragments are added with their titles in tab order ALL, Today, Week, Month, so position 0 is
     * ALL and position 3 is Month.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new AllFragment(), "ALL");
        adapter.addFragment(new TodayFragment(), "Today");
        adapter.addFragment(new WeekFragment(), "Week");
        adapter.addFragment(new MonthFragment(), "Month");
        viewPager.setAdapter(adapter);
    }
}
