/*
 * Hub screen of the earnings calculator, built around a navigation drawer. onCreate sets the title
 * and fills the drawer header from the employee name, designation and image that Common supplies.
 * It also wires four role panels that each open a calculator screen; the two group panels share
 * ECGLActivity and are told apart by a "From" extra of "gc" or "gl". Drawer selections start the
 * chosen screen and then close the drawer, and the drawer menu is handed to Common.menuManager
 * with the department code. The profile image arrives asynchronously through onImageLoaded, and
 * Back always returns to the dashboard.
 */
package com.tortano.sales.shivashaktisales;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

/**
 * Acts as its own drawer item listener and as the callback target for LoadImageTask.
 */
public class EarningsActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener {

    /**
     * The header views below are looked up inside the inflated header, not in the activity layout.
     */
    NavigationView navigationView = null;
    ImageView mImageView;
    TextView accountname,desitv;
    String employeename,designation;
    String empimg;
    /**
     * navlinear belongs to the drawer header; the four role panels belong to the main layout.
     */
    LinearLayout navlinear,gclinear,gllinear,tmlinear,srlinear;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);

        Toolbar toolbar = findViewById(R.id.toolbar);  //retrieve the toolbar object
        setSupportActionBar(toolbar); //set the action bar

        // Hides the default action bar title so that only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Earnings Calculator");

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // inflateHeaderView adds a new header to the drawer and returns it, so its children are
        // found through hView.
        View hView =  navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView =  hView.findViewById(R.id.image);
        accountname = hView.findViewById(R.id.accountname);
        desitv = hView.findViewById(R.id.designationtv);
        navlinear = hView.findViewById(R.id.navlinearlayout);
        srlinear = findViewById(R.id.srlinear);
        gclinear = findViewById(R.id.gclinear);
        gllinear = findViewById(R.id.gllinear);
        tmlinear = findViewById(R.id.tmlinear);

        srlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(EarningsActivity.this, ECSRActivity.class);
                // CLEAR_TOP removes any activities above an existing instance of the target in the
                // task instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        gclinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(EarningsActivity.this, ECGLActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // "gc" and "gl" are the same values that ECalculatorActivity maps to the GC and GL
                // roles.
                i.putExtra("From","gc");
                startActivity(i);
            }
        });
        gllinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent i = new Intent(EarningsActivity.this, ECGLActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("From","gl");
                startActivity(i);
            }
        });
        tmlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EarningsActivity.this, ECTMActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        // Tapping the drawer header opens the profile screen.
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EarningsActivity.this, ProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        empimg = Common.employeeImage(getApplicationContext());

        // Loads the image off the main thread; the result comes back through onImageLoaded or
        // onError.
        new LoadImageTask(this).execute(empimg);

        accountname.setText(employeename);
        desitv.setText(designation);

        // The toggle ties the toolbar's navigation icon to the drawer, and syncState matches the
        // icon to the drawer's current open or closed state.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // menuManager is called on an instance, while the department code comes from a static
        // helper.
        Common ca = new Common();
        String deptcode = Common.getDeptcode(getApplicationContext());
        ca.menuManager(deptcode, (NavigationView) findViewById(R.id.nav_view));

    }



    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Unmatched ids do nothing, but the drawer still closes and true is returned. Only the
        // tour expenses entry finishes this screen, and the ec entry restarts this same activity.
        switch(id)
        {
            case R.id.dar:
                Intent i = new Intent(this, DarActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("From","NavigaDrawer");
                i.putExtra("LatestDate","");
                startActivity(i);
                break;
            case R.id.dashboard:
                Intent in = new Intent(this, DashboardActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                break;

            case R.id.workplan:
                Intent orders = new Intent(this, OrdersActivity.class);
                orders.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(orders);
                break;
            case R.id.circularsbrochers:
                startActivity(new Intent(this,CircularBrouchers_Activity.class));
                break;

            case R.id.tourexpenses:
                startActivity(new Intent(this,TourBillDetail_Activity.class));
                finish();
                break;
            case R.id.myteam:
                Intent myteam = new Intent(this, MyTeamActivity.class);
                myteam.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myteam);
                break;
            case R.id.salesreports:
                Intent salesreports = new Intent(this, SalesReport_Activity.class);
                salesreports.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(salesreports);
                break;
            case R.id.product:
                Intent product = new Intent(this, ProductLocationActivity.class);
                product.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(product);
                break;
            case R.id.newreports:
                Intent newreport = new Intent(this, NewReportsActivity.class);
                newreport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newreport);
                break;
            case R.id.ec:
                Intent ecalc = new Intent(this, EarningsActivity.class);
                ecalc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ecalc);
                break;

            case R.id.settings:
                Intent settings = new Intent(this, SettingsActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settings);
                break;
            case R.id.about:
                Intent about = new Intent(this, AboutAppActivity.class);
                about.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(about);
                break;

            case R.id.logout:
                logout();
                break;
        }


        // Runs after every selection, including logout, so the drawer is closed whichever entry
        // was tapped.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Called by LoadImageTask with the decoded employee image.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap)
    {
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * On a failed load the header keeps the image from its layout.
     */
    @Override
    public void onError() {

    }

    /**
     * Asks for confirmation. NO only closes the dialog; YES opens the PIN entry screen as a
     * cleared new task and finishes this activity.
     */
    private void logout()
    {
        AlertDialog.Builder build = new AlertDialog.Builder(EarningsActivity.this);
        build.setMessage("Are you sure you want to Logout ? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                SharedPreferences shre=getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = shre.edit();
                Intent ii = new Intent(EarningsActivity.this, EnterPinActivity.class);
                ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ii);
                finish();
            }
        });
        AlertDialog logout=build.create();
        logout.show();
    }
    /**
     * Back always opens the dashboard and finishes this screen, rather than returning to whatever
     * screen was open before.
     */
    @Override
    public void onBackPressed()
    {
        Intent main = new Intent(getApplicationContext(), DashboardActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
        finish();
    }
}
