/*
 * Shows where each team member was last tracked on a chosen date, as clustered markers on a Google
 * map plus a side list. The date lives as text in txtDate, and that text is the state passed
 * between steps: the picker, the previous and next arrows, and the first load all rewrite it, then
 * call getLocationlist. getLocationlist posts the text as sDate, parses the JSON reply into
 * teamList and hands it to showTracker, which rebuilds the markers, camera and list adapter. The
 * first fetch starts from onMapReady, so the map exists before the first response is drawn. The
 * click flag and the coordinates read from SharedPreferences decide whether the camera zooms to
 * one stored spot or to the plotted data.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.tortano.sales.shivashaktisales.adapter.CustomInfoWindowAdapter;
import com.tortano.sales.shivashaktisales.adapter.MyTeamLocationAdapter1;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.custom.Person;
import com.tortano.sales.shivashaktisales.custom.PersonRenderer;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamLocationActivity extends BaseActivity implements OnMapReadyCallback, LoadImageTask.Listener{

    String[] locationArr, profilepicArr, empnameArr, empdesigArr, lastlocaArr,lattitudeArr,longitudeArr;
    /**
     * Request code sent with the location permission request in showTracker.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    TextView norecordstv,txtDate;
    ImageView btnDatePicker, profilepic, previousimg, nextimg;
    /**
     * locationList and defaultlocationList fill mYear, mMonth and mDay from the current date.
     * mMonth is zero-based as Calendar returns it, so any text built from it adds one.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    String clickdate;
    private GoogleMap googleMap;
    /**
     * Replaced by a new instance on every showTracker call, so markers from an earlier date never
     * carry over.
     */
    ClusterManager<Person> mClusterManager;
    private Handler handler = new Handler();
    private ProgressDialog pDialog;
    MyTeamLocationAdapter1 adapter;
    /**
     * latstr and lonstr hold the current row's raw coordinate text inside the showTracker loop.
     * click is "true" only when the launching intent said so, and every date change resets it to
     * "false".
     */
    String latstr, lonstr,click="false";
    /**
     * Reassigned as the camera target on every showTracker call.
     */
    private static LatLng LOWER_MANHATTAN ;
    FloatingActionButton arrow,fablist;
    ListView lv;
    ArrayList<MyTeam1> teamList;
    private static final String TAG = MyTeamLocationActivity.class.getSimpleName();
    RelativeLayout mapli;
    /**
     * Keys into the "MyPrefs" preferences. onCreate reads the first five.
     */
    public static final String locLattitude = "loclattitude";
    public static final String loclongitude = "loclongitude";
    public static final String clickedempval = "clickedempval";
    public static final String clickedlocval = "clickedlocval";
    public static final String clickedimgval = "clickedimgval";
    public static final String clickedval = "clickedval";
    /**
     * Read once in onCreate. sharedlattitude and sharedlongitude become the camera target when
     * click is "true".
     */
    String sharedlattitude,sharedlongitude,sharedempname,sharedemploc,sharedimgurl;

    /**
     * Sets up views and listeners and asks for the map asynchronously. No data is fetched here,
     * because the first load waits for onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_location);
Toolbar toolbar = findViewById(R.id.toolbar);
setSupportActionBar(toolbar);
super.setActionBar("My Team Locations Tracker",toolbar);

        // Not cancelable, so the user can't dismiss it while a request is in flight. showDialog
        // and hideDialog toggle it.
        pDialog = new ProgressDialog(MyTeamLocationActivity.this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to MyTeamActivity with CLEAR_TOP, dropping activities above it, and
                // finishes this one. onBackPressed does the same.
                Intent intent = new Intent(getApplicationContext(),MyTeamActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapli = (RelativeLayout)findViewById(R.id.maplinear);
        norecordstv = (TextView)findViewById(R.id.norecords);
        btnDatePicker = (ImageView)findViewById(R.id.datepicker);
        previousimg = (ImageView) findViewById(R.id.previous);
        nextimg = (ImageView) findViewById(R.id.next);
        txtDate = (TextView) findViewById(R.id.date);
        arrow = (FloatingActionButton)findViewById(R.id.play);
        fablist = (FloatingActionButton)findViewById(R.id.fablist);
        lv = (ListView) findViewById(R.id.list);

        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                locationList();
            }

        });
        previousimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text may be unpadded, as the picker writes it, or padded, as this formatter
                // writes it. Lenient parsing of dd-MM-yyyy accepts both, and the result is always
                // padded, so day 1 of month 3 steps back to 29-02 or 28-02 depending on the year.
                // If parsing fails, cal1 keeps the current time, so the shown date becomes
                // yesterday.
                String date_time = txtDate.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal1 = Calendar.getInstance();
                try {
                    cal1.setTime(dateFormat.parse(date_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cal1.add(Calendar.DAY_OF_MONTH, -1);
                String previousDate = dateFormat.format(cal1.getTime());
                txtDate.setText(previousDate);
                // Resetting click makes showTracker center on the newly plotted data instead of
                // the stored location.
                click="false";
                callingserver();

            }

        });
        nextimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date_time = txtDate.getText().toString();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar cal1 = Calendar.getInstance();
                try {
                    cal1.setTime(dateFormat.parse(date_time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same parse as previous, one day forward, so 28-02 in a non-leap year becomes
                // 01-03. Unlike the picker, this path has no upper limit at today.
                cal1.add(Calendar.DAY_OF_MONTH, 1);
                String nextDate = dateFormat.format(cal1.getTime());
                txtDate.setText(nextDate);
                click="false";
                callingserver();

            }

        });
        Intent switchIntent = getIntent();
        // Each value defaults to an empty string when it was never stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        sharedlattitude = pref.getString(locLattitude, "");
        sharedlongitude = pref.getString(loclongitude, "");
        sharedempname = pref.getString(clickedempval, "");
        sharedemploc = pref.getString(clickedlocval, "");
        sharedimgurl = pref.getString(clickedimgval, "");

        // Overwrites the field's initial "false". The value is null when the extra is absent,
        // which is why showTracker checks for null before comparing.
        click = switchIntent.getStringExtra("Click");
        Log.d("msg", "shared lattitude"+sharedlattitude);

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the list only between VISIBLE and INVISIBLE, and swaps the chevron to
                // match. If the list is GONE, neither branch runs.
                if (lv.getVisibility() == View.VISIBLE) {
                    lv.setVisibility(View.INVISIBLE);
                    arrow.setImageResource(R.mipmap.ic_chevron_right);
                } else if (lv.getVisibility() == View.INVISIBLE) {
                    lv.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.mipmap.ic_chevron_left);
                }

            }
        });
        fablist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MyTeamActivity without finishing this activity, unlike back navigation.
                Intent intent = new Intent(MyTeamLocationActivity.this, MyTeamActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }
    /**
     * Opens a date picker set to the date currently in txtDate and capped at today. A confirmed
     * choice rewrites txtDate and fetches that date when the network is available.
     */
    private void locationList() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        click="false";

       DatePickerDialog dialog =  new DatePickerDialog(MyTeamLocationActivity.this,
               new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so picking day 5 of month index 2 writes
                        // "5-3-" followed by the year, with no zero padding.
                        txtDate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        String selectedDate = txtDate.getText().toString();
                        if(selectedDate.trim().equals("")) {
                            Common.getAlertDialog("Please Select Date",MyTeamLocationActivity.this);

                        }else {

                            try {
                                if (ConnectionUtils.isNetworkAvailable(MyTeamLocationActivity.this)) {
                                    Log.d("msg","calling senddata to server ");
                                    getLocationlist();

                                } else {

                                    Common.getAlertDialoginternet(MyTeamLocationActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // Seeds the picker from txtDate, or from today when the text is empty. A padded value such
        // as "05-03-…" still splits on "-" and parses to day 5 and month 3.
        String setdate = txtDate.getText().toString();
        String str1;
        if (setdate == null||setdate.equalsIgnoreCase("") || setdate.isEmpty()) {
            str1 = (mDay + "-" + (mMonth + 1) + "-" + mYear);

        }else {
            str1 = txtDate.getText().toString();
        }
        Log.d("msg","location tracker "+str1);
        String[] separated1 = str1.split("-");
        int dd = Integer.parseInt(separated1[0]);
        int mm = Integer.parseInt(separated1[1]);
        // DatePicker months are zero-based, so month 3 from the text becomes index 2.
        mm = mm - 1;
        int yy = Integer.parseInt(separated1[2]);

        dialog.updateDate(yy, mm, dd);
        // The latest selectable day is the current moment, so future dates can't be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // Show Date Dialog
        dialog.show();

    }
    /**
     * Fetches for the date in txtDate only when the network is up; otherwise it shows the internet
     * alert. Exceptions are printed and swallowed.
     */
    private void callingserver() {

        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg","calling senddata to server ");
                getLocationlist();


            } else {

                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same navigation as the toolbar arrow, so both exits return to MyTeamActivity the same way.
     */
    @Override
    public void onBackPressed(){
        Intent intent = new Intent(getApplicationContext(),MyTeamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    /**
     * The map reference is stored before the first fetch, so showTracker's null check passes for
     * that first response.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        defaultlocationList();

    }
    /**
     * Writes today as unpadded d-M-yyyy into txtDate, then fetches it. click is left as set from
     * the intent, so a first load can still zoom to the stored location.
     */
    private void defaultlocationList() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


       txtDate.setText(mDay + "-"
                + (mMonth + 1) + "-" + mYear);
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg","calling senddata to server ");
                getLocationlist();

            } else {

                Common.getAlertDialoginternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the progress dialog and queues a form-encoded POST for the date in txtDate. A parsed
     * reply goes to showTracker. A JSON error clears the map and list and shows an alert, and a
     * network error shows the internet alert.
     */
    private void getLocationlist() {

        pDialog.setMessage("Please wait..");
        showDialog();
        // getParams runs later, when Volley builds the body, so the date is captured now. A date
        // change after this call doesn't alter this request.
        final String serdate = txtDate.getText().toString();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/Salesapp/getMyTeamLocations", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                try {

                    // The body must be a JSON array, and every object must carry all seven keys. A
                    // missing key throws JSONException, which skips showTracker; the map and list
                    // are then cleared and an alert is shown.
                    JSONArray array = new JSONArray(response);

                    // Each response replaces teamList instead of merging. An empty array yields an
                    // empty list, so showTracker clears the map and shows an empty list.
                    teamList = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        // Every field is kept as text. On Android a JSON null is returned by
                        // getString as the text "null", which showTracker filters out.
                        String srname = object.getString("sr_name");
                        String desig = object.getString("desig");
                        String profilepic = object.getString("profilePic");
                        String lastloc = object.getString("lastLocTracked");
                        String lat = object.getString("locLatitude");
                        String lon = object.getString("locLongitude");
                        String loc_name = object.getString("locationName");

                        MyTeam1 team = new MyTeam1(srname, desig, profilepic, lastloc, lat, lon,loc_name);
                        teamList.add(team);


                    }

                    showTracker();

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (googleMap != null) {
                        googleMap.clear();
                    }
                    lv.setAdapter(null);
                    Common.getAlertDialog("Unable to load team locations", MyTeamLocationActivity.this);
                }
                Log.i(TAG, "myteam list response" + response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(MyTeamLocationActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The employee code is sent under both ecode and userid.
                String empecode = Common.employeeCode(getApplicationContext());
                Map<String, String> params = new HashMap<String, String>();
                params.put("ecode", empecode);
                params.put("sDate",serdate);
                params.put("userid", empecode);
                params.put("package_name", "com.tortano.sales.shivashaktisales");
                Log.i(TAG, "myteam  list params" + params.toString());

                return params;

            }
        };
        // Volley delivers onResponse and onErrorResponse on the main thread, so they can touch
        // views directly.
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Redraws everything for teamList, but only when the map is ready; otherwise neither the
     * markers nor the list adapter change. The camera either zooms to the stored location or
     * frames the last plotted member.
     */
    private void showTracker() {

        if (googleMap != null) {
            double lat=0,lan=0;
            // Old markers are cleared, and a fresh cluster manager is registered as the camera
            // listener, so clusters regroup as the user zooms or pans.
            googleMap.clear();
            mClusterManager = new ClusterManager<Person>(getApplicationContext(),googleMap);
            mClusterManager.setRenderer(new PersonRenderer(getApplicationContext(), googleMap, mClusterManager));
            googleMap.setOnCameraChangeListener(mClusterManager);

            // lat and lan keep the coordinates of the last row that passed the checks, and that
            // point becomes the camera target. With no plottable rows they stay 0 and 0.
            for (int i = 0 ; i < teamList.size(); i++) {
                latstr = teamList.get(i).getEmp_lattitude();
                lonstr = teamList.get(i).getEmp_longitude();
                // Rows with an empty or null latitude or longitude are left off the map but still
                // appear in the list adapter below.
                if (!latstr.equalsIgnoreCase("") && !lonstr.equalsIgnoreCase("")
                        && !latstr.equalsIgnoreCase("null") && !lonstr.equalsIgnoreCase("null")) {
                    if (!latstr.isEmpty() && !lonstr.isEmpty()) {
                        lat = Double.parseDouble(latstr);
                        lan = Double.parseDouble(lonstr);
                        String str1 = teamList.get(i).getEmp_img();

                        // Each Person carries the position, name, location name and image URL.
                        // PersonRenderer draws it and the cluster manager groups it.
                        mClusterManager.addItem(new Person(position(lat, lan), teamList.get(i).getEmp_name(), teamList.get(i).getEmp_location(), str1));

                    } }
            }

            // Needs click to be "true" and both stored coordinates to be non-empty. Only then does
            // the camera go to zoom 18 on that spot; every other case uses zoom 10 on the last
            // plotted row.
            if (click != null && click.equalsIgnoreCase("true") && !sharedlattitude.isEmpty() && !sharedlongitude.isEmpty()) {

                LOWER_MANHATTAN = new LatLng(Double.parseDouble(sharedlattitude), Double.parseDouble(sharedlongitude));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(LOWER_MANHATTAN)      // Sets the center of the map to the selected location
                        .zoom(18)                   // Sets the zoom
                        .bearing(45)                // Sets the orientation of the camera to 45 degrees
                        .tilt(90)                   // Sets the tilt of the camera to 90 degrees
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(this);
                googleMap.setInfoWindowAdapter(customInfoWindow);
            } else {
                // Continuing the earlier case, a date with no plottable rows points the camera at
                // latitude 0 and longitude 0.
                LOWER_MANHATTAN = new LatLng(lat, lan);
                CustomInfoWindowAdapter customInfoWindow = new CustomInfoWindowAdapter(this);
                googleMap.setInfoWindowAdapter(customInfoWindow);
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(LOWER_MANHATTAN)      // Sets the center of the map to the last plotted location
                        .zoom(10)                   // Sets the zoom
                        .bearing(45)                // Sets the orientation of the camera to 45 degrees
                        .tilt(90)                   // Sets the tilt of the camera to 90 degrees
                        .build();                   // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            // Asks for both permissions if either is missing. The request is asynchronous, and the
            // map and list are built without waiting for the answer.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
            }

            // The adapter gets the whole teamList, including rows left off the map for lack of
            // coordinates.
            adapter = new MyTeamLocationAdapter1(MyTeamLocationActivity.this,teamList);
            lv.setAdapter(adapter);
        }
    }
    private LatLng position(double lt, double ln) {
        return new LatLng(lt, ln);
    }

    /**
     * The isShowing check avoids calling show on a dialog that is already visible when requests
     * overlap.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Both LoadImageTask.Listener callbacks are empty here.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {

    }

    @Override
    public void onError() {

    }
    /**
     * Dismisses the progress dialog so it isn't left attached to the window of a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
    }
}
