/*
 * A sales reports hub: three buttons open the farmer meeting, orders tab and bank deposit screens,
 * and a navigation drawer leads to the app's main sections. onCreate binds the buttons and fills
 * the drawer header with the stored employee name, designation and photo. The photo is loaded
 * asynchronously by LoadImageTask, which calls back onImageLoaded or onError. onCreate also sets
 * up the drawer toggle and lets Common.menuManager adjust the drawer menu for the department code.
 * Choosing a drawer item starts the matching screen and closes the drawer; logout asks for
 * confirmation first, and back always returns to the dashboard.
 */
package com.tortano.sales.shivashaktisales;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

public class SalesReport_Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener {
    Toolbar toolbar;
    NavigationView navigationView = null;
    /**
     * These fields are bound in findViewByIds, which must run before onCreate attaches listeners;
     * otherwise they would still be null.
     */
    AppCompatButton btn_orders, btn_Farmer, btn_cashdeposits,btn_attendance;

    ImageView mImageView;
    String employeename, empimg, emp_image, designation, ecode;
    TextView accountname, desitv, norecordstxt;
    ImageView refresh;
    LinearLayout navlinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report);

        // This must come before the setOnClickListener calls below, because those calls
        // dereference the button fields.
        findViewByIds();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.SalesReports), toolbar);

        // The up arrow is turned off because the drawer toggle set up below supplies the toolbar's
        // navigation icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        refresh = (ImageView) findViewById(R.id.refresh);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        mImageView = (ImageView) header.findViewById(R.id.image);
        accountname = (TextView) header.findViewById(R.id.accountname);
        desitv = (TextView) header.findViewById(R.id.designationtv);
        navlinear = (LinearLayout) header.findViewById(R.id.navlinearlayout);
        norecordstxt = (TextView) findViewById(R.id.norecords);

        // Tapping the header opens the profile. CLEAR_TOP means that if a profile screen already
        // exists in the task, the activities above it are removed and it is reused instead of
        // stacking a new copy.
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent d = new Intent(SalesReport_Activity.this, ProfileActivity.class);
                d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(d);

            }
        });


        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        empimg = Common.employeeImage(getApplicationContext());

        accountname.setText(employeename);
        desitv.setText(designation);

        // The photo loads off the main thread. The result arrives in onImageLoaded; on failure
        // onError leaves the header image unchanged.
        new LoadImageTask(this).execute(empimg);


        ecode = Common.employeeCode(getApplicationContext());

        /*Set up the navigation drawer toggle*/
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar. syncState draws the drawer icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();


        btn_Farmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FarmerMettingActivity.class);
                startActivity(intent);
            }
        });


        btn_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent d = new Intent(getApplicationContext(), OrdersTabActivity.class);
                startActivity(d);

            }
        });

        btn_cashdeposits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent d = new Intent(getApplicationContext(), BankDepositActivity.class);
                startActivity(d);

            }
        });



        // The department code decides which drawer items stay visible; menuManager gets the same
        // NavigationView whose header was filled above.
        String depcode = Common.getDeptcode(getApplicationContext());
        Common cm = new Common();
        cm.menuManager(depcode, (NavigationView) findViewById(R.id.nav_view));

    }


    private void findViewByIds() {
        btn_orders = (AppCompatButton) findViewById(R.id.btn_orders);
        btn_Farmer = (AppCompatButton) findViewById(R.id.btn_Farmer);
        btn_cashdeposits = (AppCompatButton) findViewById(R.id.btn_cashdeposits);
        btn_attendance = (AppCompatButton) findViewById(R.id.btn_attendance);
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.dar) {
            Intent d = new Intent(SalesReport_Activity.this, DarActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // DarActivity is told it was opened from the drawer and receives an empty LatestDate.
            d.putExtra("From","NavigaDrawer");
            d.putExtra("LatestDate","");
            startActivity(d);
        }

        else if (id == R.id.dashboard) {
            Intent d = new Intent(SalesReport_Activity.this, DashboardActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.workplan) {
            Intent d = new Intent(SalesReport_Activity.this, OrdersActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.salesreports) {
            Intent d = new Intent(SalesReport_Activity.this, SalesReport_Activity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.myteam) {

            Intent d = new Intent(SalesReport_Activity.this, MyTeamActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.circularsbrochers) {
            Intent d = new Intent(SalesReport_Activity.this, CircularBrouchers_Activity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.tourexpenses) {
            Intent d = new Intent(SalesReport_Activity.this, TourBillDetail_Activity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);
            finish();
        } else if (id == R.id.product) {
            Intent d = new Intent(SalesReport_Activity.this, ProductLocationActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.newreports) {
            Intent d = new Intent(SalesReport_Activity.this, NewReportsActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        }

         else if (id == R.id.settings) {
            Intent d = new Intent(SalesReport_Activity.this, SettingsActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        }  else if (id == R.id.ec) {
            Intent d = new Intent(SalesReport_Activity.this, EarningsActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.about) {
            Intent d = new Intent(SalesReport_Activity.this, AboutAppActivity.class);
            d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(d);

        } else if (id == R.id.logout) {
            logout1();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    /**
     * NO only dismisses the dialog. YES opens the PIN entry screen with CLEAR_TOP and finishes
     * this screen, so back does not return here.
     */
    private void logout1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SalesReport_Activity.this);
        builder.setMessage("Are you sure you want to Logout ? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();


                    Intent d = new Intent(SalesReport_Activity.this, EnterPinActivity.class);
                    d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(d);
                    finish();

            }

        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * LoadImageTask calls this with the decoded bitmap, which replaces the header image.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * Load failures are ignored, and the header keeps the image its layout provides.
     */
    @Override
    public void onError() {
    }

    /**
     * Back always goes to the dashboard instead of the previous screen. CLEAR_TOP removes the
     * activities above an existing dashboard, and finish takes this screen off the stack.
     */
    @Override
    public void onBackPressed() {
        Intent d = new Intent(getApplicationContext(), DashboardActivity.class);
        d.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(d);
        finish();

    }
}
