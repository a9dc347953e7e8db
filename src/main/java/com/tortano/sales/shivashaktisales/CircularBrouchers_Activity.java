/*
 * Shows a circulars menu of four buttons, each opening its own activity, inside a navigation
 * drawer. The drawer header shows the employee's name, designation and photo, read through Common.
 * The photo is loaded by a LoadImageTask, which reports back to this activity through
 * onImageLoaded or onError. Picking a drawer item opens the matching screen and closes the drawer.
 * Logout first asks for confirmation and then goes to the PIN screen, while the back key returns
 * to DashboardActivity.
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

/**
 * Implementing both interfaces lets the activity itself receive drawer item clicks and image-load
 * results.
 */
public class CircularBrouchers_Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener {
    private static final String TAG = CircularBrouchers_Activity.class.getSimpleName();
    NavigationView navigationView = null;
    Toolbar toolbar = null;
    ImageView refresh,mImageView;
    TextView accountname,desitv, norecordstxt;
    String employeename, designation, empimg,ecode, emp_image;

    AppCompatButton btn_pricecircular, btn_discountcircular, btn_scheme, btn_brouchers;

    LinearLayout navlinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_brouchers);
        // Must run before the button listeners are set below; otherwise the button fields are
        // still null and setOnClickListener throws.
        findViewByIds();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.Circulars), toolbar);
        // The up arrow is turned off because the drawer toggle set up below provides the toolbar's
        // navigation icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        refresh = (ImageView) findViewById(R.id.refresh);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(CircularBrouchers_Activity.this);
        // The header is inflated in code, so its views have to be looked up on the header view
        // rather than on the activity.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView =  header.findViewById(R.id.image);
        accountname = (TextView) header.findViewById(R.id.accountname);
        desitv = (TextView) header.findViewById(R.id.designationtv);
        navlinear = (LinearLayout) header.findViewById(R.id.navlinearlayout);
        norecordstxt=findViewById(R.id.norecords);
        // Tapping the header area opens ProfileActivity with NEW_TASK|CLEAR_TOP and leaves this
        // screen open.
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircularBrouchers_Activity.this, ProfileActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        empimg = Common.employeeImage(getApplicationContext());
        accountname.setText(employeename);
        desitv.setText(designation);

        // The photo loads in the background. The header shows its layout default until
        // onImageLoaded sets the bitmap, and it keeps that default if onError is called.
        LoadImageTask loadImageTask = new LoadImageTask(this);
        loadImageTask.execute(empimg);

        ecode = Common.employeeCode(getApplicationContext());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar icon. syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // These four buttons start their screens without flags and without finishing, so the back
        // key on those screens comes back here.
        btn_pricecircular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),PriceCircular_Activity.class);
                startActivity(intent);
            }
        });

        btn_discountcircular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),DiscountCircular_Activity.class);
                startActivity(intent);
            }
        });

        btn_scheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),Scheme_Activity.class);
                startActivity(intent);
            }
        });

        btn_brouchers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getApplicationContext(),Brouchers_Activity.class);
                startActivity(intent);
            }
        });

        // Passes the department code and the drawer's NavigationView to Common.menuManager once
        // the drawer and header are set up.
        Common common = new Common();
        common.menuManager(Common.getDeptcode(getApplicationContext()),(NavigationView) findViewById(R.id.nav_view));


    }

    private void findViewByIds() {
        btn_pricecircular=(AppCompatButton)findViewById(R.id.btn_pricecircular);
        btn_discountcircular=(AppCompatButton)findViewById(R.id.btn_discountcircular);
        btn_scheme=(AppCompatButton)findViewById(R.id.btn_scheme);
        btn_brouchers=(AppCompatButton)findViewById(R.id.btn_brouchers);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every listed destination is started with NEW_TASK|CLEAR_TOP. Only tourexpenses also
        // finishes this activity, and circularsbrochers starts this same activity again. An id not
        // listed here opens nothing, but the drawer is still closed.
        switch (item.getItemId()) {
            case R.id.dashboard:
                Intent dashboard = new Intent(CircularBrouchers_Activity.this, DashboardActivity.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                break;
            case R.id.workplan:
                Intent workplan = new Intent(CircularBrouchers_Activity.this, OrdersActivity.class);
                workplan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(workplan);
                break;
            case R.id.dar:
                Intent dar = new Intent(CircularBrouchers_Activity.this, DarActivity.class);
                dar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // DarActivity is told it was opened from the drawer and gets an empty LatestDate.
                dar.putExtra("From","NavigaDrawer");
                dar.putExtra("LatestDate","");
                startActivity(dar);
                break;
            case R.id.myteam:
                Intent myteam = new Intent(CircularBrouchers_Activity.this, MyTeamActivity.class);
                myteam.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myteam);
                break;
            case R.id.circularsbrochers:
                Intent circulars = new Intent(CircularBrouchers_Activity.this, CircularBrouchers_Activity.class);
                circulars.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(circulars);
                break;
            case R.id.salesreports:
                Intent salesreport = new Intent(CircularBrouchers_Activity.this, SalesReport_Activity.class);
                salesreport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(salesreport);
                break;
            case R.id.tourexpenses:
                Intent te = new Intent(CircularBrouchers_Activity.this, TourBillDetail_Activity.class);
                te.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(te);
                finish();
                break;
            case R.id.product:
                Intent pro = new Intent(CircularBrouchers_Activity.this, ProductLocationActivity.class);
                pro.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pro);
                break;
            case R.id.newreports:
                Intent newp = new Intent(CircularBrouchers_Activity.this, NewReportsActivity.class);
                newp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newp);
                break;
            case R.id.settings:
                Intent settings = new Intent(CircularBrouchers_Activity.this, SettingsActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                break;
            case R.id.ec:
                Intent ec = new Intent(CircularBrouchers_Activity.this, EarningsActivity.class);
                ec.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ec);
                break;
            case R.id.about:
                Intent about = new Intent(CircularBrouchers_Activity.this, AboutAppActivity.class);
                about.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(about);
                break;
            case R.id.logout:
                // Logout only opens a confirmation dialog here; leaving the screen happens in its
                // YES handler.
                logout1();
                break;
        }
        // Runs for every item, logout included, so the drawer closes behind the confirmation
        // dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the selected item as handled and shows it as selected.
        return true;
    }

    /**
     * YES opens EnterPinActivity with NEW_TASK|CLEAR_TOP and finishes this screen. NO only closes
     * the dialog.
     */
    private void logout1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CircularBrouchers_Activity.this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                        Intent intent = new Intent(
                                CircularBrouchers_Activity.this, EnterPinActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }
    @Override
    public void onError() {
    }
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
