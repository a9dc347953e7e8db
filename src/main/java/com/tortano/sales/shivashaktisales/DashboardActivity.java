/*
 * Runs the app's home screen. It sets up the toolbar, the navigation drawer header and the bottom
 * links, then branches on the stored department code. When the code contains "1200000", it sends
 * three POST requests through the shared Volley queue, and their responses fill the
 * latest-activity card, the monthly sales card and the top-performer list. For any other
 * department it hides the scroll view, the order image and four drawer items, and starts
 * DarActivity. Each response handler writes instance fields that a matching display method then
 * reads, and all requests share one ProgressDialog. On Android M and later it also checks runtime
 * permissions, runs a Play Store version check when all are granted, and asks Google Play services
 * for high-accuracy location settings.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import com.tortano.sales.shivashaktisales.adapter.TopTeamAdapter;
import com.tortano.sales.shivashaktisales.common.AndroidUtils;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.Constants;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.model.LocationModel;
import com.tortano.sales.shivashaktisales.model.TopTeam;
import com.tortano.sales.shivashaktisales.utils.ScreenshotUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener so onNavigationItemSelected handles menu clicks. It
 * implements LoadImageTask.Listener so the employee image, loaded in the background, can be set on
 * the drawer header through onImageLoaded.
 */
public class DashboardActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,LoadImageTask.Listener{
    private AppController app;
    TextView activitytv,descriptiontv,timetv;
    /**
     * Response handlers fill these fields, and latestDetails and spDetails read them later.
     * latestdate stays null until the last-activity response has been parsed, so the "more" link
     * passes null if it is tapped earlier.
     */
    String date,description,fromtime,totime,time,activity,latestdate,statuswork,docmonth,val1,val2,title1,title2,sourcefrom;
     ImageView refresh,shareimg;
    DatabaseHandler db;
    NavigationView navigationView = null;
    LinearLayout navlinear,latestlinear,saleslinear,homelin,teamlinear,chatlinear,screenshot,orderlinear;
    String employeename,imei,designation,departmentcode,branchcode;
    TextView accountname,latestmoretv,desitv,docmonthsptv,title1tv,title2tv,value1tv,value2tv,spmoretv,totalsaltv;
    ImageView mImageView;
    /**
     * Fixed prefix for the top-performer heading. showToppersList appends the DocMonth from the
     * toppers response when that value is non-empty.
     */
    String topspmonth = "Top SR's ";
    String topmonth,empimg;
    ListView lv;
    /**
     * Seven parallel arrays built from one toppers response. Index i in every array belongs to the
     * same JSON row, and showToppersList depends on all seven having equal length.
     */
    String[] empnameArr ;
    String[] empdesignationArr ;
    String[] imgArr ;
    String[] docArr ;
    String[] pointsArr;
    String[] branchArr ;
    String[] empcodeArr;
    /**
     * Reused across refreshes. showToppersList clears it before refilling, so a second toppers
     * response replaces the rows instead of adding to them.
     */
    ArrayList<TopTeam> arraylist= new ArrayList<>();
    List<LocationModel> locationList = new ArrayList<>();
    TopTeamAdapter adapter;
    private static final String TAG = DashboardActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    private RequestQueue rQueue;
    /**
     * Request code passed to requestPermissions when any of the eight checked permissions is
     * missing.
     */
    private static final int PERMISSIONS_REQUEST_MULTI = 998;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Profile values come from Common before the layout is set. They are used only to fill the
       // drawer header text further down.
       employeename =  Common.getEmployeeName(getApplicationContext());
       designation = Common.getDesignation(getApplicationContext());
        departmentcode = Common.getDeptcode(getApplicationContext());
        setContentView(R.layout.activity_dashboard);
        app = (AppController) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.dashboard));
        // One non-cancelable progress dialog shared by the version check and the three dashboard
        // requests. showDialog and hideDialog guard it, so overlapping requests do not stack
        // dialogs.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        navigationView = findViewById(R.id.nav_view);
        // The header is inflated in code, so its views must be looked up on the returned header
        // view; the activity's findViewById would not reach them.
        View headerview = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        screenshot = findViewById(R.id.screenshot);
        mImageView  = headerview.findViewById(R.id.image);
        accountname  = headerview.findViewById(R.id.accountname);
        desitv = headerview.findViewById(R.id.designationtv);
        navlinear = headerview.findViewById(R.id.navlinearlayout);
        latestlinear = findViewById(R.id.latestlinear);
        saleslinear = findViewById(R.id.splistlinear);
        activitytv = findViewById(R.id.activity);
        descriptiontv = findViewById(R.id.description);
        latestmoretv = findViewById(R.id.latestmore);
        timetv = findViewById(R.id.latesttime);
        docmonthsptv = findViewById(R.id.docmonthtv);
        title1tv = findViewById(R.id.groupdb);
        title2tv = findViewById(R.id.pointspg);
        value1tv = findViewById(R.id.groupsdbtv);
        value2tv = findViewById(R.id.pointspgdbtv);
        spmoretv = findViewById(R.id.spknowmore);
        refresh = findViewById(R.id.refresh);
        totalsaltv = findViewById(R.id.totalsales);
        homelin = findViewById(R.id.home_lin);
        teamlinear = findViewById(R.id.myteam_lin);
        chatlinear = findViewById(R.id.chat_lin);
        orderlinear = findViewById(R.id.order_lin);
        shareimg = findViewById(R.id.share);
        // Only employees whose department code contains this substring get the dashboard cards,
        // the refresh behaviour and these click handlers. Everyone else falls to the else branch.
        if (departmentcode.contains("1200000")){
            latestList();
            spList();
            topspList();
            // Opens DarActivity marked as coming from the dashboard and passes the date of the
            // latest activity. That date is trimmed by Common.dateRemoveHourFormat when the
            // last-activity response arrives.
            latestmoretv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dar = new Intent(DashboardActivity.this, DarActivity.class);
                    dar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    dar.putExtra("From","Dashboard");
                    dar.putExtra("LatestDate",latestdate);
                    startActivity(dar);

                }
            });

            teamlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent team = new Intent(DashboardActivity.this, MyTeamActivity.class);
                    team.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(team);
                }
            });
            navlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profile = new Intent(DashboardActivity.this, ProfileActivity.class);
                    profile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(profile);
                }
            });

            // With CLEAR_TOP and SINGLE_TOP, an instance already at the top of the task receives
            // the intent instead of a new dashboard being stacked on it.
            homelin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dashboard = new Intent(DashboardActivity.this, DashboardActivity.class);
                    dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(dashboard);
                }
            });

            chatlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent messanger = new Intent(DashboardActivity.this, RecentChatActivity.class);
                    messanger.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(messanger);
                }
            });

            orderlinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            shareimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeScreenShot();
                }
            });
            // Rereads code, name, designation and branch from Common at click time rather than
            // using the fields set in onCreate. empimg has already been set by the line after this
            // branch when the click happens.
            spmoretv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ecode = Common.employeeCode(getApplicationContext());
                    String employeename =  Common.getEmployeeName(getApplicationContext());
                    String designation = Common.getDesignation(getApplicationContext());
                    String branchcode = Common.getBranchcode(getApplicationContext());
                    Intent sp = new Intent(DashboardActivity.this,SalesPerformanceListActivity.class);
                    sp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    sp.putExtra("EmpCode",ecode);
                    sp.putExtra("EmpName",employeename);
                    sp.putExtra("EmpDesignation",designation);
                    sp.putExtra("EmpBranchCode",branchcode);
                    sp.putExtra("EmpImage",empimg);
                    startActivity(sp);

                }
            });
        }else {
            // For other departments the dashboard content and the order icon are hidden but stay
            // in the layout, since INVISIBLE keeps their space. The sales report, earnings,
            // product location and circulars menu items are also removed from the drawer.
            ScrollView sv = (ScrollView)findViewById(R.id.scrollView);
            sv.setVisibility(View.INVISIBLE);
            ImageView orderimg = findViewById(R.id.ordersimg);
            orderimg.setVisibility(View.INVISIBLE);
            Menu navdrawer = navigationView.getMenu();
            MenuItem salesreport = navdrawer.findItem(R.id.salesreports);
            MenuItem ec = navdrawer.findItem(R.id.ec);
            MenuItem productloc = navdrawer.findItem(R.id.product);
            MenuItem circulars = navdrawer.findItem(R.id.circularsbrochers);
            salesreport.setVisible(false);
            ec.setVisible(false);
            productloc.setVisible(false);
            circulars.setVisible(false);
            // startActivity does not end onCreate. The header, drawer, permission and location
            // setup below still run for this dashboard instance, which stays in the back stack
            // under DarActivity.
            Intent dar = new Intent(this, DarActivity.class);
            dar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            dar.putExtra("From","NavigaDrawer");
            dar.putExtra("LatestDate","");
            startActivity(dar);
        }
        // The image address comes from Common. LoadImageTask loads it in the background and hands
        // the bitmap back through onImageLoaded.
        empimg = Common.employeeImage(getApplicationContext());
        LoadImageTask imagetask = new LoadImageTask(this);
        imagetask.execute(empimg);
        accountname.setText(employeename);
        desitv.setText(designation);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's hamburger icon. syncState sets the icon to match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Attached outside the department branch so both kinds of employee get working drawer
        // navigation. This local variable looks up the same nav_view as the field.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runtime permissions exist only from Android M on. Below M this whole block is skipped,
        // so neither the version check nor the location-settings check runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The version check runs only when all eight permissions are already granted. If even
            // one is missing, the request below is sent instead and checkVersion is not called
            // from onCreate.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
            ) {
                checkVersion();
            } else {
                try {
                    // Asks for all eight permissions in one dialog sequence under
                    // PERMISSIONS_REQUEST_MULTI. Any exception from the request is only logged.
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.CALL_PHONE

                    }, PERMISSIONS_REQUEST_MULTI);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Runs after either permission branch, so location settings are checked whether or not
            // permissions were just requested.
            checkGPSStatus();
        }
        AppController.getApplicationPreferences(this);
        // Refresh repeats the three dashboard requests under the same department check. For other
        // departments the button does nothing.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (departmentcode.contains("1200000")){
                    latestList();
                    spList();
                    topspList();
                }

            }
        });




    }



    /**
     * Runs the Play Store version request only when AndroidUtils reports a network. Otherwise, or
     * if the check throws, the screen continues with no prompt.
     */
    private void checkVersion() {
        AndroidUtils utils = AndroidUtils.getInstance(getApplicationContext());
        try{
            if(utils.isNetworkAvailable(getApplicationContext())){

                getVersionTask();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the shared progress dialog and posts the app ID to the version endpoint. It expects a
     * JSON array whose first object holds an "appcode" string.
     */
    private void getVersionTask() {
        showDialog();
        String url = "https://api.salesportal.example/Salesapp/GetAppCurrentPlayStoreVersion";
        // Method code 1 is Volley's POST, so the map from getParams is sent as form fields.
        StringRequest strVersion  = new StringRequest(1, url,  new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                Log.i("Version", "version response" + response);
                if (response != null) {
                    try {
                        JSONArray jarray = new JSONArray(response);
                        // Only the first element is read. An empty array means no prompt.
                        if (jarray.length() > 0) {
                            JSONObject jobj = jarray.getJSONObject(0);
                            String appcode = jobj.getString("appcode");
                            if ((appcode != null) && !appcode.equalsIgnoreCase("") && (appcode.length() > 0)) {
                                int playstoreversion = Integer.parseInt(appcode);
                                // The server's code is compared with the fixed number 95. For
                                // example, an appcode of "96" shows the upgrade dialog, while "95"
                                // or lower shows nothing.
                                if (playstoreversion > 95) {
                                    upgradeAlert(getString(R.string.app_name), "New Version is Available.Please Upgrade");
                                }
                            }
                        }} catch(JSONException e){
                        e.printStackTrace();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
            }
        }) {
            // Volley calls this when building the POST body. The body is a single AppID field.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("AppID", "YOUR_APP_ID");
                Log.i("Version", "version params" + params.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strVersion);
    }
    /**
     * The dialog cannot be cancelled by back or by an outside touch, and it has only a positive
     * button. Dismissing it therefore means choosing "Upgrade now".
     */
    private void upgradeAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Upgrade now",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        final String appPackageName = getPackageName();
                        try {
                            // Tries the Play Store app's market scheme first. If no activity
                            // handles it, an ActivityNotFoundException sends the user to the web
                            // store page for the same package name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                ;

        AlertDialog alert = builder.create();
        alert.show();
    }
    public static final String From = "confirmation";
    PendingIntent pIntent,alarmJobPendingIntent;


    /**
     * Sets Constants.AUTO_START before anything else, then picks a vendor autostart or
     * background-start settings screen by manufacturer name. The match ignores case, so "Xiaomi"
     * and "xiaomi" both hit the first branch.
     */
    private void enableAutoStart() {
        Constants.AUTO_START = true;
        final String BRAND = Build.MANUFACTURER;
        try {
            Intent intent = new Intent();
            if ("xiaomi".equalsIgnoreCase(BRAND)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(BRAND)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(BRAND)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(BRAND)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                        "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(BRAND)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // For a brand not listed, the intent has no component. The resolve check guards the
            // start so that an unmatched intent, or a vendor screen that is not installed,
            // launches nothing instead of throwing.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private GoogleApiClient googleApiClient;
    static final int REQUEST_LOCATION = 199;

    /**
     * Reads whether the GPS provider is enabled, treating any exception as disabled, and checks
     * whether the device has a GPS provider at all. Then it hands off to enableLoc.
     */
    private void checkGPSStatus() {
        LocationManager locationManager = null;
        boolean gps_enabled = false;
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        try {
            assert locationManager != null;
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }

        boolean hasGPS = false;
        hasGPS = hasGPSDevice(this);
        if (!gps_enabled && hasGPS) {
            enableLoc();
        } else {
            enableLoc();
        }
    }

    /**
     * Returns false when the location service or its provider list is unavailable. Otherwise it
     * returns true only if the provider names include GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds a Play services client for the location API and asks the settings API whether the
     * device meets a high-accuracy location request. If it does not but the user can fix it, the
     * system resolution dialog is shown.
     */
    private void enableLoc() {

        // The client is built only on the first call. Later calls find googleApiClient set and do
        // nothing, so the settings check runs at most once per activity instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension the client reconnects on its own, so the client
                            // is kept for onDestroy to disconnect.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {

                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Intervals are in milliseconds: 30 * 1000 asks for updates every 30 seconds, and 5 *
            // 1000 accepts them as often as every 5 seconds.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // With setAlwaysShow the settings dialog is offered without a "never" option, so it
            // can appear again on a later check.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        // The user can fix the settings from a system dialog. Its outcome returns
                        // to this activity under REQUEST_LOCATION, and a failure to send the
                        // intent is ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(DashboardActivity.this, REQUEST_LOCATION);

                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            break;
                    }
                }
            });
        }
    }



    /**
     * Checks the network through ConnectionUtils before requesting the sales-performance card;
     * without a network it shows Common's no-internet alert. Any exception is only logged.
     */
    private void spList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(DashboardActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                DshBrdSalesPerformance();
            }else{
                Common.getAlertDialoginternet(DashboardActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same gate as spList, but for the latest-activity card.
     */
    private void latestList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(DashboardActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                DshBrdLastActivity();
            }
            else{
                Common.getAlertDialoginternet(DashboardActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    /**
     * Posts the employee code to the last-activity endpoint. It then shows either a "No Records
     * Found" label or the activity card, filled from the parsed fields.
     */
    private void DshBrdLastActivity() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest strEarnings = new StringRequest(1, "https://api.salesportal.example/Salesapp/DshBrdLastActivity", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        JSONArray jarray = new JSONArray(response);
                        // An empty array hides the card but keeps its space, and shows the
                        // norecords1 label in its place.
                        if (jarray.length() == 0) {
                            TextView norecords = (TextView) findViewById(R.id.norecords1);
                            norecords.setText("No Records Found");
                            norecords.setVisibility(View.VISIBLE);
                            latestlinear.setVisibility(View.INVISIBLE);
                        }
                        else{
                            // Each row overwrites the same fields, so only the last row in the
                            // array is displayed. For a two-row array, the second row's category,
                            // description and times win.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobj = jarray.getJSONObject(i);
                                activity = jobj.getString("WorkCategory");
                                date = jobj.getString("LastActiveDate");
                                fromtime = jobj.getString("FromTime");
                                totime = jobj.getString("ToTime");
                                description = jobj.getString("WorkDescription");
                                Log.d("msg","activity"+activity);
                                // For example, FromTime "10:00" and ToTime "11:00" give "10:00
                                // -11:00", with no space after the dash.
                                time = fromtime.concat(" -").concat(totime);
                                latestdate = Common.dateRemoveHourFormat(date);
                            }
                            // Clears and hides the empty-state label left over from an earlier
                            // empty response before showing the card.
                            TextView norecords = (TextView) findViewById(R.id.norecords1);
                            norecords.setText("");
                            norecords.setVisibility(View.INVISIBLE);
                            latestlinear.setVisibility(View.VISIBLE);
                            latestDetails();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "myteam response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    // A network or server error dismisses the shared dialog and shows the same
                    // no-internet alert as an offline device.
                    Common.getAlertDialoginternet(DashboardActivity.this);
                }

            }) {
                // The employee code is sent both as ecode and as userid. The deviceimei and
                // reptype fields are sent blank.
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode",ecode);
                    params.put("userid",ecode);
                    params.put("deviceimei", "");
                    params.put("reptype", "");
                    Log.i(TAG, "myteam  params"+params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(strEarnings);
        }
        else{
            Common.getAlertDialoginternet(DashboardActivity.this);
        }
    }

    /**
     * Copies the fields left by the last parsed row into the card's text views. It must run after
     * the response loop, or the texts would be null or stale.
     */
    private void latestDetails() {
        activitytv.setText(activity);
        descriptiontv.setText(description);
        timetv.setText(time);
    }





    /**
     * Same request pattern as DshBrdLastActivity, aimed at the sales-performance endpoint. Its
     * results go to the norecords2 label or the sales card.
     */
    private void DshBrdSalesPerformance() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();

            StringRequest strEarnings = new StringRequest(1, "https://api.salesportal.example/Salesapp/DshBrdSalesPerformance", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        JSONArray jarray = new JSONArray(response);
                        if (jarray.length() == 0) {
                            TextView norecords = (TextView) findViewById(R.id.norecords2);
                            norecords.setText("No Records Found");
                            norecords.setVisibility(View.VISIBLE);
                            saleslinear.setVisibility(View.INVISIBLE);
                        }
                        else{
                            JSONObject ejobj = jarray.getJSONObject(0);
                            ejobj.getString("DocMonth");
                            // As in the last-activity handler, each row overwrites the title,
                            // value and month fields, so the card shows the last row only.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobj = jarray.getJSONObject(i);
                                docmonth = jobj.getString("DocMonth");
                                title1 = jobj.getString("Title1");
                                title2 = jobj.getString("Title2");
                                val1 = jobj.getString("Value1");
                                val2 = jobj.getString("Value2");

                            }
                            TextView norecords = (TextView) findViewById(R.id.norecords2);
                            norecords.setText("");
                            norecords.setVisibility(View.INVISIBLE);
                            saleslinear.setVisibility(View.VISIBLE);
                            spDetails();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logged after parsing, so the raw response is still recorded when parsing
                    // throws a JSONException.
                    Log.i(TAG, "sales response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(DashboardActivity.this);
                }

            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode",ecode);
                    params.put("userid",ecode);
                    params.put("deviceimei", "");
                    params.put("reptype", "");
                    Log.i(TAG, "sales  params"+params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(strEarnings);
        }
        else{
            Common.getAlertDialoginternet(DashboardActivity.this);
        }
    }
    /**
     * Fills the two title/value pairs, then builds the card heading. DocMonth goes through
     * Common.dateRemoveHourFormat and then Common.dateMonthFormat, and the result gets " Sales
     * Performance" appended.
     */
    private void spDetails() {
        title1tv.setText(title1);
        title2tv.setText(title2);
        value1tv.setText(val1);
        value2tv.setText(val2);
        String onlydate = Common.dateRemoveHourFormat(docmonth);
        Log.d("msg", "docmonth  in sp "+onlydate);
        String onlymonth = Common.dateMonthFormat(onlydate);
        Log.d("msg", "only month   in sp "+onlymonth);
        String temp = onlymonth.concat(" Sales Performance");
        docmonthsptv.setText(temp);
    }

    /**
     * Network gate for the toppers request, mirroring spList and latestList.
     */
    private void topspList() {
        try {
            if (ConnectionUtils.isNetworkAvailable(DashboardActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                DshBrdToppers();
            } else{
                Common.getAlertDialoginternet(DashboardActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the employee code to the toppers endpoint. It copies each row's seven fields into
     * parallel arrays, then calls showToppersList to rebuild the list view.
     */
    private void DshBrdToppers() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest strEarnings = new StringRequest(1, "https://api.salesportal.example/Salesapp/DshBrdToppers", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    try {
                        JSONArray jarray = new JSONArray(response);
                        // One list per column. The loop below adds to all seven in every
                        // iteration, which keeps the lists in step index by index.
                        List wishList = new ArrayList<String>();
                        List wishList1 = new ArrayList<String>();
                        List wishList2 = new ArrayList<String>();
                        List wishList3 = new ArrayList<String>();
                        List wishList4 = new ArrayList<String>();
                        List wishList5 = new ArrayList<String>();
                        List wishList6 = new ArrayList<String>();

                        // On an empty array only the label is shown. The arrays and the list view
                        // keep whatever an earlier response put there.
                        if (jarray.length() == 0) {
                            TextView norecords = (TextView) findViewById(R.id.norecords);
                            norecords.setText("No Records Found");
                            norecords.setVisibility(View.VISIBLE);
                        }
                        else {
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject jobj = jarray.getJSONObject(i);
                                String empname = jobj.getString("EmpName");
                                String empdesi = jobj.getString("Designation");
                                String profilepic = jobj.getString("profilePic");
                                String docmonth = jobj.getString("DocMonth");
                                String empcode = jobj.getString("EmpCode");
                                String points = jobj.getString("Points");
                                // branchcode and topmonth are activity fields, so after the loop
                                // they hold the last row's values. topmonth becomes the month in
                                // the list heading.
                                branchcode = jobj.getString("BranchCode");
                                topmonth = jobj.getString("DocMonth");
                                if(!profilepic.contains("http")) {
                                    profilepic = "http://".concat(profilepic);
                                }
                                wishList.add(empname);
                                wishList1.add(empdesi);
                                wishList2.add(profilepic);
                                wishList3.add(empcode);
                                wishList4.add(docmonth);
                                wishList5.add(points);
                                wishList6.add(branchcode);
                            }
                            // toArray fills the sized array passed in and returns it, so each
                            // field ends up holding exactly one entry per row.
                            empnameArr = new String[wishList.size()];
                            empnameArr = (String[]) wishList.toArray(empnameArr);

                            empdesignationArr = new String[wishList1.size()];
                            empdesignationArr = (String[]) wishList1.toArray(empdesignationArr);

                            imgArr = new String[wishList2.size()];
                            imgArr = (String[]) wishList2.toArray(imgArr);

                            empcodeArr = new String[wishList3.size()];
                            empcodeArr = (String[]) wishList3.toArray(empcodeArr);

                            docArr = new String[wishList4.size()];
                            docArr = (String[]) wishList4.toArray(docArr);

                            pointsArr = new String[wishList5.size()];
                            pointsArr = (String[]) wishList5.toArray(pointsArr);

                            branchArr = new String[wishList6.size()];
                            branchArr = (String[]) wishList6.toArray(branchArr);



                            showToppersList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "topsales response" + response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(DashboardActivity.this);
                }

            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    String ecode = Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode",ecode);
                    params.put("userid",ecode);
                    params.put("deviceimei", "");
                    params.put("reptype", "");
                    Log.i(TAG, "myteam  params"+params.toString());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(strEarnings);
        }
        else{
            Common.getAlertDialoginternet(DashboardActivity.this);
        }
    }


    /**
     * Turns the seven parallel arrays into TopTeam rows and attaches a new TopTeamAdapter to the
     * list. It also sets the heading and shows the share button.
     */
    private void showToppersList() {
        ListView topspteamlist = (ListView) findViewById(R.id.topspteamlist);
        TextView norecords = (TextView) findViewById(R.id.norecords);
        norecords.setText("");
        norecords.setVisibility(View.INVISIBLE);
        String heading = topspmonth;
        // A null or empty month keeps the bare prefix. Otherwise the month text is appended
        // directly after "Top SR's ".
        if (topmonth != null && !topmonth.equalsIgnoreCase("")) {
            heading = topspmonth.concat(topmonth);
        }

        totalsaltv.setText(heading);
        // Rebuild the list so a refresh does not append duplicates
        arraylist.clear();
        // Loops over empnameArr's length and indexes the other six arrays with the same i. This
        // works only because every array was built from the same rows.
        for (int i = 0; i<empnameArr.length;i++){
            TopTeam tt = new TopTeam(empnameArr[i],empdesignationArr[i],imgArr[i],empcodeArr[i],
                    docArr[i],pointsArr[i],branchArr[i]);
            arraylist.add(tt);
        }
        // The share button is shown only once a non-empty toppers list has been displayed.
        shareimg.setVisibility(View.VISIBLE);
        adapter = new TopTeamAdapter(DashboardActivity.this,arraylist);
        topspteamlist.setAdapter(adapter);
    }

    /**
     * Captures the layout held in the screenshot field as a bitmap and stores it as
     * screenshotFULL.jpg in ScreenshotUtils' directory. It then shares the file, or shows a toast
     * if the capture returned null.
     */
    private void takeScreenShot() {
        Bitmap b = ScreenshotUtils.getScreenShot(screenshot);
        if(b!=null){
            File saveFile = ScreenshotUtils.store(b, "screenshotFULL.jpg", ScreenshotUtils.getMainDirectoryName(getApplicationContext()));
            shareScreenshot(saveFile);

        }else{
            Toast.makeText(getApplicationContext(),"Failed to take Screenshot", Toast.LENGTH_SHORT).show();
        }
    }
    private void shareScreenshot(File filePath) {
        // FileProvider grants access through a content URI. The authority built here, package name
        // plus ".provider", has to match a provider declared for this app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", filePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping the send intent in a chooser lets the user pick the target app each time the
        // image is shared.
        startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }


    /**
     * Replaces the default back behaviour with a confirmation. YES sends the task to the
     * background and finishes this activity, and NO only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit from this app? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        moveTaskToBack(true);
                        finish();

                    }
                });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }
    /**
     * Only the settings action is consumed, and it is consumed with no effect. Every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the screen matching the tapped drawer item. Most targets use CLEAR_TOP and SINGLE_TOP
     * so an existing instance is reused. Circulars and tour expenses start without those flags,
     * and tour expenses also finishes the dashboard.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.dar) {
            Intent dar = new Intent(this, DarActivity.class);
            dar.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            dar.putExtra("From","NavigaDrawer");
            dar.putExtra("LatestDate","");
            startActivity(dar);
        }
        else if (id == R.id.dashboard) {
            Intent dashboard=new Intent(DashboardActivity.this, DashboardActivity.class);
            dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(dashboard);
        }
        else if (id == R.id.workplan) {
            Intent orderslist=new Intent(DashboardActivity.this, OrdersActivity.class);
            orderslist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(orderslist);
        }
        else if (id == R.id.salesreports){
            Intent orderslist=new Intent(DashboardActivity.this, SalesReport_Activity.class);
            orderslist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(orderslist);
        }else if(id == R.id.myteam){
            Intent team = new Intent(DashboardActivity.this,MyTeamActivity.class);
            team.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(team);
        }else if(id == R.id.product){
            Intent product = new Intent(DashboardActivity.this,ProductLocationActivity.class);
            product.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(product);
        }else if(id == R.id.circularsbrochers) {
            Intent products = new Intent(DashboardActivity.this, CircularBrouchers_Activity.class);
            startActivity(products);
        }else if(id == R.id.tourexpenses){
            Intent tourbills=new Intent(DashboardActivity.this, TourBillDetail_Activity.class);
            startActivity(tourbills);
            finish();
        }else if(id == R.id.newreports){
            Intent tourbills=new Intent(DashboardActivity.this, NewReportsActivity.class);
            tourbills.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(tourbills);
        }else if(id == R.id.settings){
            Intent settings = new Intent(DashboardActivity.this,SettingsActivity.class);
            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(settings);
        }else if(id == R.id.ec){
            Intent ec=new Intent(DashboardActivity.this, EarningsActivity.class);
            ec.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(ec);
        }else if(id == R.id.about){
            Intent about = new Intent(DashboardActivity.this,AboutAppActivity.class);
            about.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(about);
        }
        else if (id == R.id.logout) {
          logout();
        }

        // Closes the drawer after every selection, including ids not matched above. Returning true
        // marks the item as handled and selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }
    @Override
    public void onError() {

    }
    /**
     * Confirms before leaving. YES starts EnterPinActivity with CLEAR_TOP and SINGLE_TOP, then
     * finishes the dashboard.
     */
    private void logout(){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Logout ? ")
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
                        Intent enterpin=new Intent(DashboardActivity.this, EnterPinActivity.class);
                        enterpin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(enterpin);
                        finish();
                    }
                });

        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The isShowing check lets several requests call this in turn without error. Because the
     * dialog is shared, the first response to arrive hides it even while other requests are still
     * pending.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call from every response, error handler and onDestroy, because it dismisses only a
     * dialog that is showing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }



    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialog();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
