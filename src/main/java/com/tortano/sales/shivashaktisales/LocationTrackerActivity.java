/*
 * Shows where one employee was on a chosen day, as markers on a Google map and as rows in a list,
 * and can replay the track one point per second. onCreate reads the employee and date details from
 * the launching intent, wires the buttons and asks for the map asynchronously; onMapReady then
 * sets the date and triggers the first load. locationDetails posts the employee code and date with
 * Volley, parses the JSON array into the parallel arrays latitudeArr, longitudeArr and locationArr
 * plus locationArrayList, and calls showTracker, which draws markers, positions the camera and
 * fills the list on the handler's thread. The text of txtDate is the shared source of the selected
 * date for every load, and playback state lives in mak, started and the single runnable scheduled
 * by start and cancelled by stop.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.tortano.sales.shivashaktisales.adapter.CustomInfoWindowAdapter;
import com.tortano.sales.shivashaktisales.adapter.TeamLocationAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.custom.MyItem;
import com.tortano.sales.shivashaktisales.model.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationTrackerActivity extends BaseActivity implements LoadImageTask.Listener, OnMapReadyCallback {

    /**
     * Log tag used when printing the request parameters in locationDetails.
     */
    private static final String TAG = "LocationTrackerActivity";
    Button mapview;

    LinearLayout mapli, hideli;
    TextView emptv, empdesigtv, txtDate;
    ImageView profilepic, btnDatePicker, nextimg, previousimg;
    /**
     * Employee details come from the launching intent and are passed back unchanged when
     * navigating away; the shared* values and summarydate are only set on their respective launch
     * paths.
     */
    String branchcode, employeecode, empname, empdesig, empimage, summarydate,sharedlattitude,sharedlongitude,sharedtitle;
    private GoogleMap googleMap;
    ClusterManager<MyItem> mClusterManager;
    /**
     * Parallel arrays: index i in latitudeArr, longitudeArr and locationArr describes the same
     * tracked point, and playback reads them with the index mak.
     */
    String[] latitudeArr, longitudeArr, locationArr, sourceArr, ProviderArr, timeArr, distArr;

    private ProgressDialog pDialog;

    /**
     * Request code handed to requestPermissions when location permission is missing in
     * showTracker.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;

    public static final String locLattitude = "loclattitude";

    public static final String loclongitude = "loclongitude";

    /**
     * Rebuilt from scratch on every successful response and handed to TeamLocationAdapter, so rows
     * never accumulate across days.
     */
    ArrayList<Location> locationArrayList;

    TeamLocationAdapter adapter;

    Button playbtn,hidebtn;
    private Handler handler;
    /**
     * mak is the index of the point the next playback step will show; arralen is recomputed each
     * step as the last valid index.
     */
    int arralen, mak;
    MarkerOptions marker;
    /**
     * Static, so the last camera target is held at class level and shared by every instance of
     * this activity.
     */
    private static  LatLng LOWER_MANHATTAN;
    private int mYear, mMonth, mDay, mHour, mMinute;
    ArrayList<LatLng> points = null;
    PolylineOptions lineOptions = null;
    /**
     * click is the string "true" only when launched for a shared location; every manual date
     * change resets it to "false" so the camera returns to the first tracked point.
     */
    String clickdate,click = "false";
    /**
     * Gate checked by the runnable before it reschedules itself; stop clears it so a step already
     * running won't queue another.
     */
    private boolean started = false;
    /**
     * Stays "location" unless the intent carries a "from" extra, whose value replaces it and is
     * compared with "travelSummary" when the first date is chosen.
     */
    String summaryfrom = "location";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_tracker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.setActionBar("Location Tracker", toolbar);

        // Not cancelable, so the wait dialog stays up until one of the Volley listeners calls
        // hideDialog.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        // Final so the navigation listener below can check the same intent for the "from" extra
        // when tapped.
        final Intent i = getIntent();
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // Back arrow returns to the travel summary screen when launched with a "from" extra,
        // otherwise to the single member screen. CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance of that screen, and the employee extras are passed back so it can show the same
        // person.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to;
                if (i.hasExtra("from")) {
                    to = new Intent(getApplicationContext(), TravelSummaryActivity.class);
                }else{
                    to = new Intent(getApplicationContext(), SingleMemberActivity.class);
                }
                to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                to.putExtra("EmpCode", employeecode);
                to.putExtra("EmpName", empname);
                to.putExtra("EmpDesignation", empdesig);
                to.putExtra("EmpBranchCode", branchcode);
                to.putExtra("EmpImage", empimage);
                startActivity(to);
                finish();
            }
        });

        handler = new Handler();

        // Both branches read the same employee extras; the "from" branch also takes the summary
        // date, while the other branch takes the shared-location click flag, date, coordinates and
        // title used by onMapReady and showTracker.
        if (i.hasExtra("from")) {
            employeecode = i.getStringExtra("EmpCode");
            empname = i.getStringExtra("EmpName");
            empdesig = i.getStringExtra("EmpDesignation");
            branchcode = i.getStringExtra("EmpBranchCode");
            empimage = i.getStringExtra("EmpImage");
            summarydate = i.getStringExtra("Summarydate");
            summaryfrom =  i.getStringExtra("from");

        } else {
            employeecode = i.getStringExtra("EmpCode");
            empname = i.getStringExtra("EmpName");
            empdesig = i.getStringExtra("EmpDesignation");
            branchcode = i.getStringExtra("EmpBranchCode");
            empimage = i.getStringExtra("EmpImage");
            click = i.getStringExtra("Click");
            clickdate = i.getStringExtra("date");
            sharedlattitude = i.getStringExtra("latitude");
            sharedlongitude = i.getStringExtra("longitude");
            sharedtitle = i.getStringExtra("title");

        }

        btnDatePicker = (ImageView) findViewById(R.id.datepicker);
        previousimg = (ImageView) findViewById(R.id.previous);
        nextimg = (ImageView) findViewById(R.id.next);
        profilepic = (ImageView) findViewById(R.id.userimage1);
        emptv = (TextView) findViewById(R.id.singleaccountname1);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv1);

        txtDate = (TextView) findViewById(R.id.date);
        mapli = (LinearLayout) findViewById(R.id.maplinear);
        hideli = (LinearLayout) findViewById(R.id.listlinear);
        mapview = (Button) findViewById(R.id.mapbtn);

        emptv.setText(empname);
        empdesigtv.setText(empdesig);

        // Loads the profile picture in the background; the result arrives in onImageLoaded.
        new LoadImageTask(this).execute(empimage);

        // Resets and cancels any playback before opening the picker, so a replay of the old day
        // can't keep drawing over the newly chosen one.
        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mak =0;
                stop();
                locationList();

            }
        });


        playbtn = (Button) findViewById(R.id.play);
        hidebtn = (Button) findViewById(R.id.hide);
        // Hide collapses the map area and shows the map button; the map button below reverses
        // this.
        hidebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapli.setVisibility(View.GONE);
                mapview.setVisibility(View.VISIBLE);
            }
        });

        mapview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapli.setVisibility(View.VISIBLE);
                mapview.setVisibility(View.GONE);
            }
        });

        // Playback needs both coordinate arrays, which exist only after a successful load. stop
        // runs first so pressing play during a replay cancels the pending step instead of running
        // two step chains, then the index restarts at the first point.
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latitudeArr != null) {
                    if (longitudeArr != null) {
                        stop();
                        mak = 0;
                        start();
                    }
                }
            }
        });

        // Steps the shown date back one day and reloads. Calendar.add rolls across month and year
        // ends, so the first day of a month becomes the last day of the previous month.
        previousimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mak = 0;
                stop();
                mapli.setVisibility(View.VISIBLE);
                mapview.setVisibility(View.GONE);
                String selected = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                try {
                    // If the text doesn't parse, the exception is only printed and the calendar
                    // keeps the current time, so the step is taken from today instead.
                    c.setTime(sdf.parse(selected));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, -1);
                // The formatter writes zero-padded day and month, unlike the unpadded text set by
                // defaultlocationList and the date picker; both forms parse with this pattern and
                // split the same way in locationList.
                String display = sdf.format(c.getTime());
                txtDate.setText(display);
                // Clearing the shared-location flag makes showTracker centre on the first tracked
                // point of the new day.
                click = "false";
                callingserver();
            }
        });

        // Same as the previous-day handler, but moves one day forward; the date picker limits
        // dates to today, this button does not.
        nextimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mak = 0;
                stop();
                mapli.setVisibility(View.VISIBLE);
                mapview.setVisibility(View.GONE);
                String selected = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(selected));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.add(Calendar.DATE, 1);
                String display = sdf.format(c.getTime());
                txtDate.setText(display);
                click = "false";
                callingserver();
            }
        });

        // No data is loaded until onMapReady runs, so googleMap is already set when the first
        // showTracker draws.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);
    }

    /**
     * Checks connectivity and then loads the date currently in txtDate; without a network it only
     * shows the internet alert and the map keeps its old content.
     */
    public void callingserver() {
        String date = txtDate.getText().toString();

        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                // Network Available - Send Data to server
                Log.d("msg", "calling senddata to server ");
                locationDetails();

            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the first date to show: the summary date when launched from the travel summary,
     * otherwise today, then loads it.
     */
    private void defaultlocationList() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if (summaryfrom .equalsIgnoreCase("travelSummary")){
            txtDate.setText(summarydate);
        }else {
            // Calendar months are zero-based, hence the +1; the result is unpadded day-month-year,
            // so a single-digit day or month has one digit.
            txtDate.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        }
        String date = txtDate.getText().toString();

        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                // Network Available - Send Data to server
                Log.d("msg", "calling senddata to server ");
                locationDetails();

            } else {
                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void sendDataToServer() {
        try {

            final CustomProgressDialog mDialog = new CustomProgressDialog(this);
            mDialog.setMessage("Authenticating..Please wait...");
            mDialog.show();

            Thread loginThread;
            loginThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    JSONObject input = new JSONObject();
                    String date = txtDate.getText().toString();
                    Log.d("msg", "loctracker date" + date);

                    try {
                        input.put("ECode", employeecode);
                        input.put("fromDate", date);
                        input.put("ToDate", date);
                        input.put("repType", "");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String locResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/getLocationTracking", input.toString(), LocationTrackerActivity.this);
                    Log.d("msg", "locResponse" + locResponse);
                    if (locResponse == null) {

                        mDialog.dismiss();
                        Log.d("msg", "locResponse in null " + locResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(LocationTrackerActivity.this);

                            }
                        });

                    }

                    if (locResponse != null) {
                        mDialog.dismiss();
                        Log.d("msg", "locResponse in not null " + locResponse);

                        try {
                            List<String> latitude = new ArrayList<String>();
                            List<String> longitude = new ArrayList<String>();
                            List<String> location = new ArrayList<String>();
                            List<String> source = new ArrayList<String>();
                            List<String> provider = new ArrayList<String>();
                            List<String> time = new ArrayList<String>();
                            List<String> distance = new ArrayList<String>();

                            JSONArray jsonarray = new JSONArray(locResponse);
                            JSONObject jsonobject = jsonarray.getJSONObject(0);

                            String message = jsonobject.getString("Message");
                            Log.d("msg", "latitudeArr " + message);
                            if (message.equalsIgnoreCase("NO records found")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView norecords = (TextView) findViewById(R.id.norecords);
                                        norecords.setText("No Records Found");
                                        norecords.setVisibility(View.VISIBLE);
                                        mapli.setVisibility(View.INVISIBLE);
                                        hideli.setVisibility(View.GONE);
                                    }
                                });

                            } else {


                                JSONArray jsonarray2 = new JSONArray(locResponse);
                                for (int i = 0; i < jsonarray2.length(); i++) {
                                    JSONObject jsonobject2 = jsonarray2.getJSONObject(i);

                                    String latjs = jsonobject2.getString("latitide");
                                    String longjs = jsonobject2.getString("longitude");
                                    String locationjs = jsonobject2.getString("Location");
                                    String sourcejs = jsonobject2.getString("Source");
                                    String providerjs = jsonobject2.getString("Provider");
                                    String timejs = jsonobject2.getString("sTime");
                                    String distancejs = jsonobject2.getString("distance_km");

                                    latitude.add(latjs);
                                    longitude.add(longjs);
                                    location.add(locationjs);
                                    source.add(sourcejs);
                                    provider.add(providerjs);
                                    time.add(timejs);
                                    distance.add(distancejs);

                                }

                                latitudeArr = new String[latitude.size()];
                                latitudeArr = latitude.toArray(latitudeArr);

                                longitudeArr = new String[longitude.size()];
                                longitudeArr = longitude.toArray(longitudeArr);

                                locationArr = new String[location.size()];
                                locationArr = location.toArray(locationArr);

                                sourceArr = new String[source.size()];
                                sourceArr = source.toArray(sourceArr);

                                ProviderArr = new String[provider.size()];
                                ProviderArr = provider.toArray(ProviderArr);

                                timeArr = new String[time.size()];
                                timeArr = time.toArray(timeArr);

                                distArr = new String[distance.size()];
                                distArr = distance.toArray(distArr);

                                showTracker();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            loginThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the employee code and the txtDate date as both the from and to date, then parses the
     * JSON array response on the main thread. A "NO records found" message in the first element
     * hides the map and list; otherwise every element becomes one point in the parallel arrays and
     * in locationArrayList, and showTracker redraws. Without a network only the internet alert is
     * shown.
     */
    private void locationDetails() {
        if (Common.isNetworkAvaliable(LocationTrackerActivity.this)) {
            // Captured once so getParams sends the date as it was when the request was built, even
            // if txtDate changes before Volley asks for the parameters.
            final String date = txtDate.getText().toString();
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest strreq = new StringRequest(Request.Method.POST,
                    "https://api.sales.example/Salesapp/getLocationTracking", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so a parse failure below can't leave the
                    // non-cancelable dialog on screen.
                    hideDialog();

                    if (response != null) {
                        try {
                            List<String> latitude = new ArrayList<String>();
                            List<String> longitude = new ArrayList<String>();
                            List<String> location = new ArrayList<String>();


                            // The response must be a JSON array; its first element is checked for
                            // a "Message" value compared case-insensitively. If that element has
                            // no "Message" key, getString throws, the catch below prints it, and
                            // the screen keeps whatever it showed before.
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject jsonobject = jsonarray.getJSONObject(0);
                            String message = jsonobject.getString("Message");

                            if (message.equalsIgnoreCase("NO records found")) {

                                TextView norecords = (TextView) findViewById(R.id.norecords);
                                norecords.setText("No Records Found");
                                norecords.setVisibility(View.VISIBLE);
                                mapli.setVisibility(View.INVISIBLE);
                                hideli.setVisibility(View.GONE);

                            } else {

                                // Each element supplies one point, read by the exact keys below; a
                                // missing key in any element throws and aborts the whole update,
                                // leaving the previous arrays in place.
                                JSONArray jsonarray2 = new JSONArray(response);
                                locationArrayList = new ArrayList<>();
                                for (int i = 0; i < jsonarray2.length(); i++) {
                                    JSONObject jsonobject2 = jsonarray2.getJSONObject(i);

                                    String lat = jsonobject2.getString("latitide");
                                    String lon = jsonobject2.getString("longitude");
                                    String loc = jsonobject2.getString("Location");
                                    String src = jsonobject2.getString("Source");
                                    String prov = jsonobject2.getString("Provider");
                                    String time = jsonobject2.getString("sTime");
                                    String dist = jsonobject2.getString("distance_km");

                                    latitude.add(lat);
                                    longitude.add(lon);
                                    location.add(loc);

                                    Location locatons = new Location(lat, lon, loc, src, prov, time, dist);
                                    locationArrayList.add(locatons);

                                }
                                // The three arrays are rebuilt together from lists of equal
                                // length, which keeps them aligned for showTracker and playback.
                                latitudeArr = new String[latitude.size()];
                                latitudeArr = latitude.toArray(latitudeArr);

                                longitudeArr = new String[longitude.size()];
                                longitudeArr = longitude.toArray(longitudeArr);

                                locationArr = new String[location.size()];
                                locationArr = location.toArray(locationArr);

                                showTracker();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(LocationTrackerActivity.this);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("ECode", employeecode);
                    params.put("fromDate", date);
                    params.put("ToDate", date);
                    params.put("repType", "");
                    Log.i(TAG, "location params" + params.toString());
                    return params;
                }
            };
            // Queued on the app-wide Volley queue; both listeners run on the main thread.
            AppController.getInstance().addToRequestQueue(strreq);

        }else {
            Common.getAlertDialoginternet(this);
        }


    }

    /**
     * Redraws the map from the current arrays and rebuilds the list. The work is posted to
     * handler, which was created in onCreate, so it runs on the main thread and after any step
     * already running there. It needs latitudeArr, longitudeArr and locationArr to be set; both of
     * its callers run only after they have been filled.
     */
    private void showTracker() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Undoes the no-records state set by an earlier empty response.
                TextView norecords = (TextView) findViewById(R.id.norecords);
                norecords.setVisibility(View.GONE);
                mapli.setVisibility(View.VISIBLE);
                hideli.setVisibility(View.VISIBLE);

                // Map drawing is skipped until the map is ready, but the list below is still
                // filled.
                if (googleMap != null) {
                    // Clears markers from the previous day or from the last playback step before
                    // drawing the full track.
                    googleMap.clear();
                    mClusterManager = new ClusterManager<MyItem>( getApplicationContext(), googleMap);
                    // Play is offered only for two or more points; with one point there is nothing
                    // to step through, so it is hidden.
                    if (latitudeArr!=null && latitudeArr.length <= 1) {
                        playbtn.setVisibility(View.INVISIBLE);
                    } else {

                        if (latitudeArr != null) {
                            playbtn.setVisibility(View.VISIBLE);
                        }else{
                            playbtn.setVisibility(View.INVISIBLE);
                        }


                    }
                    // The cluster manager receives camera changes and every point, while a plain
                    // titled marker is also added per point.
                    googleMap.setOnCameraChangeListener(mClusterManager);
                    double lattiti, longi;

                    for (int i = 0; i < latitudeArr.length; i++) {

                        lattiti = Double.parseDouble(latitudeArr[i]);
                        longi = Double.parseDouble(longitudeArr[i]);

                        MyItem offsetItem = new MyItem(lattiti, longi);
                        mClusterManager.addItem(offsetItem);

                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lattiti, longi))
                                .title(locationArr[i]));
                    }



                    // Launched for a shared location: the camera goes to the shared coordinates at
                    // zoom 18. When a title was passed, an extra marker with that title is added
                    // and its info window opened at once; without a title only the camera moves.
                    if (click != null && click.equalsIgnoreCase("true")
                            && sharedlattitude != null && sharedlongitude != null) {
                        double lat = Double.parseDouble(sharedlattitude);
                        double lon = Double.parseDouble(sharedlongitude);

                        LOWER_MANHATTAN = new LatLng(lat, lon);


                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(LOWER_MANHATTAN)      // Sets the center of the map to the shared location
                                .zoom(18)                   // Sets the zoom
                                .bearing(45)                // Sets the orientation of the camera
                                .tilt(90)                   // Sets the tilt of the camera to 90 degrees
                                .build();                   // Creates a CameraPosition from the builder
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        if (sharedtitle!=null){
                            CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(LocationTrackerActivity.this);
                            googleMap.setInfoWindowAdapter(customInfoWindow);
                            Marker mymarker =googleMap.
                                    addMarker(new MarkerOptions()
                                    .position(new LatLng(lat, lon))
                                    .title(sharedtitle));

                            mymarker.showInfoWindow();

                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                      }else{

                        // Default case: the camera centres on the first tracked point at the wider
                        // zoom 10.
                        LOWER_MANHATTAN = new LatLng(Double.parseDouble(latitudeArr[0]), Double.parseDouble(longitudeArr[0]));

                        CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(LocationTrackerActivity.this);
                        googleMap.setInfoWindowAdapter(customInfoWindow);

                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(LOWER_MANHATTAN)      // Sets the center of the map to the first tracked point
                                .zoom(10)                   // Sets the zoom
                                .bearing(45)                // Sets the orientation of the camera
                                .tilt(90)                   // Sets the tilt of the camera to 90 degrees
                                .build();                   // Creates a CameraPosition from the builder
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }

                    // If either fine or coarse location access is missing, both are requested
                    // together with TAG_CODE_PERMISSION_LOCATION.
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(LocationTrackerActivity.this,
                                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                TAG_CODE_PERMISSION_LOCATION);
                    }
                }

// Passing locationArraylist to adapter
                String date = txtDate.getText().toString();
                // A new adapter is built every time with the current list, the employee details
                // and the date shown in txtDate.
                ListView list = (ListView) findViewById(R.id.list);
                adapter = new TeamLocationAdapter(LocationTrackerActivity.this, locationArrayList, employeecode, empname, empdesig, branchcode, empimage, date);
                list.setAdapter(adapter);
            }
        });
    }

    /**
     * Opens a date picker preset to the date in txtDate, with days after today blocked; choosing a
     * day writes it into txtDate and reloads.
     */
    private void locationList() {
        Calendar c = Calendar.getInstance();


        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // A manual date choice always leaves shared-location mode, so showTracker centres on the
        // first point.
        click ="false";
        DatePickerDialog dialog = new DatePickerDialog(LocationTrackerActivity.this,

                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so a picked January has monthOfYear 0 and is
                        // written as month 1; the text is unpadded day-month-year.
                        txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        String date = txtDate.getText().toString();
                        if (txtDate.getText().toString().trim().equals("")) {
                            String msg = "Please Select Date";
                            Common.getAlertDialog(msg, LocationTrackerActivity.this);

                        } else {

                            try {
                                if (ConnectionUtils.isNetworkAvailable(LocationTrackerActivity.this)) {
                                    // Network Available - Send Data to server
                                    Log.d("msg", "calling senddata to server ");
                                    locationDetails();

                                } else {

                                    Common.getAlertDialoginternet(LocationTrackerActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, mYear, mMonth, mDay);

        // Falls back to today's date in the same day-month-year form when txtDate is still empty.
        String date = txtDate.getText().toString();
        if (date == null || date.equalsIgnoreCase("") || date.isEmpty()) {
            date = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }

        Log.d("msg", "location tracker " + date);

        // Splitting on "-" gives day, month and year in that order; txtDate must hold three
        // numeric dash-separated parts here or parseInt throws before the dialog appears.
        String strArrDate[] = date.split("-");

        int createdDay = Integer.parseInt(strArrDate[0]);
        // Converts the month back to the zero-based form DatePickerDialog expects, undoing the +1
        // used when the text was written.
        int createdMonth = Integer.parseInt(strArrDate[1]) - 1;
        int createdYear = Integer.parseInt(strArrDate[2]);

        dialog.updateDate(createdYear, createdMonth, createdDay);

        // Limits the picker to today and earlier.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent to;
        if (getIntent().hasExtra("from")) {
            to = new Intent(getApplicationContext(), TravelSummaryActivity.class);
        }else{
            to = new Intent(getApplicationContext(), SingleMemberActivity.class);
        }
        to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  Intent.FLAG_ACTIVITY_SINGLE_TOP);
        to.putExtra("EmpCode",employeecode);
        to.putExtra("EmpName",empname);
        to.putExtra("EmpDesignation",empdesig);
        to.putExtra("EmpBranchCode",branchcode);
        to.putExtra("EmpImage",empimage);
        startActivity(to);
        finish();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        profilepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    /**
     * Cancels playback: clearing started stops a running step from rescheduling, and
     * removeCallbacks drops a step already queued.
     */
    public void stop(){

        started = false;

        handler.removeCallbacks(runnable);

    }

    /**
     * Schedules one playback step one second from now; each step calls start again while started
     * stays true, which gives one point per second.
     */
    public void start() {

        started = true;

        handler.postDelayed(runnable, 1000);

    }

    // Steps through the tracked points one per second, then shows the full track again
    private Runnable runnable = new Runnable() {
        // Each step shows only the point at mak, centred at zoom 10, then advances. With three
        // points, mak 0 and 1 each show a point and reschedule; at mak 2, which equals arralen,
        // the last point is shown and the final branch redraws the whole track and stops.
        @Override
        public void run() {

            Random rand = new Random();

            if (longitudeArr != null && latitudeArr != null) {

                // longis is parsed from latitudeArr and latis from longitudeArr, and they are
                // passed to LatLng in that order, so the marker sits at the recorded point.
                double longis = Double.parseDouble(latitudeArr[mak]);
                double latis = Double.parseDouble(longitudeArr[mak]);

                // Clearing first keeps only the current point on the map during playback.
                googleMap.clear();

                marker = new MarkerOptions()
                        .position(new LatLng(longis, latis))
                        .title(locationArr[mak]);

                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(longis, latis), 10));
                googleMap.addMarker(marker);
                arralen = longitudeArr.length - 1;

                if (mak < arralen) {
                    mak++;
                    // If stop ran since this step was queued, started is false and the chain ends
                    // here.
                    if (started){
                        start();
                    }
                } else {
                    if (mak >= arralen) {
                        googleMap.clear();
                        // Sets a wide zoom 6 view on the first point; the showTracker run posted
                        // next follows and redraws every point with its own camera target.
                        LOWER_MANHATTAN = new LatLng(Double.parseDouble(latitudeArr[0]), Double.parseDouble(longitudeArr[0]));
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                LOWER_MANHATTAN, 6));
                        showTracker();
                        // Ends playback; mak remains at the last index, and the play button resets
                        // it to 0 before replaying.
                        stop();
                    }
                }
            }

        }
    };

    @Override
    public void onMapReady(GoogleMap gmap) {

        this.googleMap = gmap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (click != null && click.equalsIgnoreCase("true")) {
            // shared location
            txtDate.setText(clickdate);
            callingserver();
        }else{
            // default location
            defaultlocationList();
        }

        if (googleMap == null) {
            playbtn.setVisibility(View.GONE);
        } else {
            playbtn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Guarded so repeated loads don't show the dialog twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded so dismissing is skipped when the dialog isn't showing, since both the response and
     * error paths call this.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stop();
        handler.removeCallbacksAndMessages(null);

        if (pDialog != null) {
            hideDialog();
        }
    }
}
