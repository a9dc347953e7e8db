/*
 * Shows the report home page for the employee stored by Common inside a WebView, inside the app's
 * navigation drawer. onCreate fills the drawer header from the stored employee name, designation
 * and image. It builds the report URL from the employee code and the IMEI kept in the MyPrefs
 * preferences. File downloads the page starts are handed to the system DownloadManager. Drawer
 * taps go through onNavigationItemSelected, which opens the matching screen, and the header
 * picture arrives later through the LoadImageTask.Listener callbacks.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.custom.GoogleClient;
import com.tortano.sales.shivashaktisales.custom.MyClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as both the drawer's item listener and the image loader's listener, so the navigation and
 * image callbacks below all run on this instance.
 */
public class NewReportsActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener{

    String compcode,brachcode,deptcode,employeecode,type,destivstr,accountstr;
    private ProgressDialog pDialog;
    TextView desitv,accountname;
    String emp_image,version,imei,empimg;
    ImageView mImageView,refreshbtn;
    LinearLayout navlinear;
    String employeename,designation,ecode;
    NavigationView navigationView = null;
    SharedPreferences sharedPreferences,shared;
    Toolbar toolbar;
    TextView tv_arrow;

    /**
     * currentDate_today holds today's date formatted in onCreate; webView and calendar are kept as
     * fields so they outlive onCreate.
     */
    String shrd_comp,shrd_finyear,currentDate_today;
    WebView webView;
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reports);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not cancelable, so if it is shown it cannot be dismissed with the back key.
        pDialog = new ProgressDialog(NewReportsActivity.this);
        pDialog.setCancelable(false);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated into the drawer here. Its image, name and designation views are
        // filled below, and the whole header row opens the profile screen.
        View view = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView = (ImageView) view.findViewById(R.id.image);
        accountname = (TextView) view.findViewById(R.id.accountname);
        desitv = (TextView) view.findViewById(R.id.designationtv);
        navlinear = (LinearLayout)view.findViewById(R.id.navlinearlayout);

        employeename = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        ecode = Common.employeeCode(getApplicationContext());

        accountname.setText(employeename);
        desitv.setText(designation);

        empimg = Common.employeeImage(getApplicationContext());
        // The image loads asynchronously. The result arrives in onImageLoaded, or in onError on
        // failure, and onError leaves the header image as it was.
        new LoadImageTask(NewReportsActivity.this).execute(empimg);

        // The IMEI comes from the same MyPrefs file that logout opens and is sent as devid in the
        // report URL.
        shared = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        imei = shared.getString("imei", "");

        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileintent = new Intent(NewReportsActivity.this,ProfileActivity.class);
                // CLEAR_TOP brings an existing ProfileActivity forward and removes the activities
                // above it instead of stacking a second copy.
                profileintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(profileintent);

            }
        });

        tv_arrow = (TextView) findViewById(R.id.tv_arrow);
        tv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No flags are added here, so the payslip screen stacks on top and back returns to
                // this page.
                startActivity(new Intent(NewReportsActivity.this, PaySlipViewActivity.class));
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer. Registering it as the drawer
        // listener keeps the icon in step with opening and closing, and syncState sets the icon's
        // first state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Menu setup for the department code is passed to Common before the extra hiding further
        // down.
        new Common().menuManager(Common.getDeptcode(getApplicationContext()), navigationView);

        calendar = Calendar.getInstance();
        // The pattern gives day, abbreviated month name and four-digit year. Because no Locale is
        // given, the month name follows the device's default locale.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
        currentDate_today = sdf2.format(calendar.getTime());



        // The same employee code fills both userid and ecode. The package name, app version and
        // rep value are fixed text in the query string.
        String url = "https://api.sales.example/webrep/MyReportsRep?&userid="+ecode+"&ecode="+ecode+"&package=com.tortano.sales.shivashaktisales&app_ver=3.2.3&devid="+imei+"&rep=Home";
        webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new MyClient());
        webView.setWebChromeClient(new GoogleClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is on and may open windows without a user gesture. clearCache(true) also
        // removes files cached on disk, and clearHistory empties the back/forward list.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.clearCache(true);
        webView.clearHistory();

        // Each download the page starts is queued with DownloadManager instead of being opened in
        // the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                // The WebView's cookies for this URL and its user agent are copied onto the
                // request, so the download server sees the same session as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // guessFileName builds the name from Content-Disposition, the URL and the MIME
                // type. The same name is used as the notification title and as the saved file
                // name.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                request.allowScanningByMediaScanner();
                // The notification stays visible while downloading and after completion until the
                // user dismisses it.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves into this app's own external files directory under Downloads, not the
                // shared Downloads folder.
                request.setDestinationInExternalFilesDir(NewReportsActivity.this, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                dm.enqueue(request);
                Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
            }
        });

        int orientation = this.getResources().getConfiguration().orientation;

        // Hide sales-only menu items for other departments
        if(!Common.getDeptcode(getApplicationContext()).contains("1200000")){
            // contains is a substring test, so any department code that includes 1200000 keeps
            // these items. findItem must find all four ids in the menu, or setVisible would throw
            // a NullPointerException.
            final NavigationView navView =  ((NavigationView) findViewById(R.id.nav_view));
            Menu menu =navView.getMenu();

            MenuItem salesreports = menu.findItem(R.id.salesreports);
            MenuItem ec = menu.findItem(R.id.ec);
            MenuItem product = menu.findItem(R.id.product);
            MenuItem circsul=menu.findItem(R.id.circularsbrochers);


            salesreports.setVisible(false);
            ec.setVisible(false);
            product.setVisible(false);
            circsul.setVisible(false);
        }

    }



    /**
     * Every branch starts a screen except logout, which only asks for confirmation. Unmatched ids
     * do nothing, the drawer is closed in every case, and returning true marks the tapped item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();


        if (id == R.id.dar) {
            Intent darintent = new Intent(this,DarActivity.class);
            darintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            darintent.putExtra("From","NavigaDrawer");
            darintent.putExtra("LatestDate","");
            startActivity(darintent);

        } else if (id == R.id.dashboard) {
            Intent previous = new Intent(this,DashboardActivity.class);
            previous.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(previous);

        } else if(id == R.id.workplan){

            Intent calenderintent = new Intent(this,OrdersActivity.class);
            calenderintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(calenderintent);
        }   else if(id == R.id.salesreports) {

            Intent calenderintent = new Intent(this, SalesReport_Activity.class);
            calenderintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(calenderintent);
        }else if (id == R.id.myteam) {

            Intent myteamintent = new Intent(this,MyTeamActivity.class);
            myteamintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myteamintent);

        } else if (id == R.id.circularsbrochers) {
            Intent circularintent = new Intent(this,CircularBrouchers_Activity.class);
            circularintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(circularintent);



        } else if (id == R.id.tourexpenses) {

            // Unlike the other entries this one adds no flags and finishes this screen, so back
            // from tour expenses does not return here.
            Intent tourexpenseintent = new Intent(this,TourBillDetail_Activity.class);
            startActivity(tourexpenseintent);
            finish();

        } else if (id == R.id.product) {

            Intent productintent = new Intent(this, ProductLocationActivity.class);
            productintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(productintent);

        } else if (id == R.id.newreports) {
            // Reopens this same screen, with the same flags as the other entries.
            Intent gpsintent = new Intent(this, NewReportsActivity.class);
            gpsintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(gpsintent);

        } else if (id == R.id.settings) {
            Intent settingintent = new Intent(this, SettingsActivity.class);
            settingintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settingintent);

        } else if (id == R.id.ec) {
            Intent earningsintent = new Intent(this,EarningsActivity.class);
            earningsintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(earningsintent);

        } else if (id == R.id.about) {
            Intent aboutintent = new Intent(this, AboutAppActivity.class);
            aboutintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(aboutintent);

        } else if (id == R.id.logout) {

            logout1();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * Asks for confirmation before logging out. Only YES leaves the screen.
     */
    private void logout1() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    // An AlertDialog closes itself after any button click, so NO needs no body to
                    // dismiss it.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

                        SharedPreferences.Editor editor = prefs.edit();
                        // YES opens PIN entry with CLEAR_TOP and NEW_TASK and finishes this
                        // activity, so back does not return to the reports.
                        Intent completeIntent = new Intent(NewReportsActivity.this, EnterPinActivity.class);
                        completeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(completeIntent);
                        finish();

                    }
                });
        //Creating dialog box
        AlertDialog dialog  = builder.create();
        dialog.show();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        // Called when LoadImageTask delivers the decoded employee image; it replaces the drawer
        // header picture.
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }
}
