/*
 * Shows a help web page inside a screen with a toolbar and a navigation drawer. onCreate fills the
 * drawer header with employee data from Common and starts a background image load that reports
 * back through onImageLoaded or onError. It then wires the drawer toggle and item listener and
 * loads the help page into the WebView. The WebView uses the cache when no network is connected
 * and shows a bundled error page when the main page fails. Drawer items start other screens with
 * clear-top and new-task flags, and logout asks for confirmation before returning to the PIN
 * screen.
 */
package com.tortano.sales.shivashaktisales;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;

/**
 * The activity implements both listener interfaces, so it passes itself to the drawer and to the
 * image loader instead of creating separate listener objects.
 */
public class HelpActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LoadImageTask.Listener {
    /**
     * Holds the drawer view used for the header; the drawer wiring in onCreate looks the same view
     * up again into a local variable.
     */
    NavigationView navigationView = null;
    LinearLayout navlinear;
    TextView accountname,desitv;
    String employeename,designation,empimg;
    ImageView profilepic,mImageView;
    private WebView webView;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so the custom TextView inside the toolbar is the only title
        // shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Help");

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header is inflated in code, so the profile views must be found inside this header
        // and not through the activity's findViewById.
        View headerLayout =
                navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        mImageView = (ImageView) headerLayout.findViewById(R.id.image);
        accountname = (TextView) headerLayout.findViewById(R.id.accountname);
        desitv = (TextView) headerLayout.findViewById(R.id.designationtv);
        navlinear=(LinearLayout)headerLayout.findViewById(R.id.navlinearlayout);
        employeename= Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        accountname.setText(employeename);
        desitv.setText(designation);
        empimg = Common.employeeImage(getApplicationContext());
        // The load runs in the background; because this activity is the listener, the bitmap later
        // arrives in onImageLoaded.
        new LoadImageTask(HelpActivity.this).execute(empimg);
        navlinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HelpActivity.this, ProfileActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        //............. Navigation Drawer Implementation.............
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer icon to the drawer's current open or closed state; without
        // this call the icon can show the wrong state after creation.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //............. Navigation Drawer Implementation End.............

        progressbar=(ProgressBar)findViewById(R.id.progressbar);
        webView=(WebView)findViewById(R.id.webview);
        webView.getSettings().setAllowFileAccess(true);
        // JavaScript is enabled so scripts on the help page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // With no connected network, LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it is
        // stale, so a help page viewed before can still appear offline.
        if (!isNetworkAvailable()) { // loading offline
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.loadUrl("https://api.sales.example/docs/presentation/help.html");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs after the error page finishes loading, so the spinner is hidden on
                // both the success and the failure path.
                progressbar.setVisibility(View.GONE);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with the error page packaged in the app's assets, so
                // the user never sees the WebView's default error screen.
                view.loadUrl("file:///android_asset/error.html");
            }

            // Callback used from API 23. For main-frame failures it forwards to the older overload,
            // which replaces the page with the bundled error asset, so both API paths end in the same handling.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

                // Failures of sub-resources such as images or scripts are ignored here, so a page
                // that loaded its main document stays on screen.
                if (req.isForMainFrame())
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });


        // Runs after the item listener is attached and passes the department code together with
        // the drawer view to Common's menu setup.
        new Common().menuManager(Common.getDeptcode(getApplicationContext()), navigationView);
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network, as with no connection at all, gives false.
     */
    private boolean isNetworkAvailable ()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo ();
        return activeNetwork != null && activeNetwork.isConnected ();
    }

    /**
     * Each known item id starts its screen; an unknown id starts nothing. The drawer is closed in
     * every case, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.dar) {
            Intent l = new Intent(HelpActivity.this, DarActivity.class);
            l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // DarActivity receives "From" set to "NavigaDrawer" and an empty "LatestDate".
            l.putExtra("From", "NavigaDrawer");
            l.putExtra("LatestDate", "");
            startActivity(l);
        }
        else if (id == R.id.dashboard) {
            Intent k = new Intent(HelpActivity.this, DashboardActivity.class);
            k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(k);
        }
        else if (id == R.id.workplan) {
            Intent wp = new Intent(HelpActivity.this, OrdersActivity.class);
            wp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(wp);
        }
        else if (id == R.id.product) {
            Intent wp = new Intent(HelpActivity.this, ProductLocationActivity.class);
            wp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(wp);
        }
        else if (id == R.id.myteam) {
            Intent team = new Intent(HelpActivity.this, MyTeamActivity.class);
            team.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(team);
        }
        else if (id == R.id.salesreports || id == R.id.circularsbrochers || id == R.id.tourexpenses || id == R.id.newreports) {
            // The four report items share one branch; the nested conditional picks the target
            // class, and any id that reaches the last choice is newreports.
            Intent l = new Intent(HelpActivity.this, id == R.id.salesreports ? SalesReport_Activity.class
                    : id == R.id.circularsbrochers ? CircularBrouchers_Activity.class
                    : id == R.id.tourexpenses ? TourBillDetail_Activity.class : NewReportsActivity.class);
            l.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(l);
        }
        else if (id == R.id.settings) {
            Intent st = new Intent(HelpActivity.this, SettingsActivity.class);
            st.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(st);
        }
        else if (id == R.id.ec) {
            Intent ec = new Intent(HelpActivity.this, EarningsActivity.class);
            ec.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ec);
        }
        else if (id == R.id.about) {
            Intent ec = new Intent(HelpActivity.this, AboutAppActivity.class);
            ec.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(ec);
        }
        else if (id == R.id.logout) {
            // Only opens the confirmation dialog; navigation happens later, if the user taps YES.
            logout();
        }
        DrawerLayout drawer = (DrawerLayout)  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Receives the profile picture loaded in onCreate and shows it in the drawer header.
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    // NO does nothing here, so the dialog just closes and the user stays on this
                    // screen.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences loginPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor loginPreferencesEditor = loginPreferences.edit();
                        // YES opens the PIN screen with clear-top and then finishes this activity
                        // so it leaves the back stack.
                        Intent m = new Intent(HelpActivity.this, EnterPinActivity.class);
                        m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(m);
                        finish();
                    }});
        // Create the AlertDialog object and show it
        builder.create().show();
    }

}
