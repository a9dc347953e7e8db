/*
 * Loads one work-plan entry for editing from the "MyPrefs" shared preferences, shows it in a form,
 * and posts the edited entry to the update service. onCreate fills the fields and builds a
 * read-only description from category, location and time range. The time, category and location
 * taps each store an "edit" marker under workplanTimeFrom before opening another screen or the
 * place picker. A picked place is saved back into the same preferences and the activity is started
 * again, so onCreate shows the new location. Save sends the fields as a Volley form POST; success
 * opens OrdersActivity, and any other outcome shows an alert.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GeoInterface so the location tap can open the place picker through geoin.placeapi(),
 * which this class provides.
 */
public class EditDetailWorkPlanActivity extends BaseActivity implements GeoInterface{

    public static final String TAG = EditDetailWorkPlanActivity.class
            .getSimpleName();
    ProgressDialog pDialog;
    SharedPreferences shared,sharedPreferences;
    TextView empnametv,empdestv,categoryev,empdate,timeev,locationev,emptranid;
    EditText descriptionev;
    ImageView save;
    /**
     * Plain string state shared by onCreate, the click handlers and the request builders; from and
     * to are the fixed words used to build the time range text shown in timeev and used in the
     * description.
     */
    String empname, wptotime,wpfromtime,wploc,wpdesloc,designation,value,from = "From " ,to=" To ",dateval,fromtimevalue,totimevalue,ecodevalue,descvalue,descval,transid,fromval,toval,categoryval,subcategoryval,mobilevalue,locationval,editflag,modifiedfrom;
      GeoInterface geoin;
      RelativeLayout timerl,daterl,catrl,relloc1;
    /**
     * Category and sub-category taken from the launching intent and passed on unchanged in every
     * intent this screen starts, so they survive each restart of the activity.
     */
    String selected_cat,selected_sub_cat;
    /**
     * Keys into the MyPrefs store. What is stored is the string value, not the constant name:
     * editwptimenumeric, for example, is stored under "edittimenumeric".
     */
    public static final String editwpTransid = "editwptransid";
    public static final String editwpdate = "editwpdate";
    public static final String editwpfromtime = "editwpfromtime";
    public static final String editwptotime = "editwptotime";
    public static final String editwpcategory = "editwpcategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    public static final String editwpdesc = "editwpdesc";
    public static final String mobile ="mobileno";
    public static final String editwplocation ="editwplocation";
    public static final String workplanlocation ="workplanlocation";
    public static final String workplandesclocation ="workplandesclocation";
    public static final String editwpeditflag="editwpeditflag";
    public static final String editwptimenumeric = "edittimenumeric";
    public static final String editwptotimenumeric = "editwptotimenumeric";
    /**
     * Request codes used to match results: onRequestPermissionsResult handles the first and
     * onActivityResult handles the second.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    private static final int PLACE_PICKER_REQUEST = 2;
    /**
     * workplanTimeFrom is set to "edit" before each picker is opened.
     */
    public static final String workplanDateFrom="workplandateFrom";
    public static final String workplanTimeFrom="workplantimeFrom";

    /**
     * Wires the views, reads the stored entry, derives the values that are sent, and installs the
     * click handlers. All state comes from preferences and extras, so a restarted instance picks
     * up whatever the previous one committed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail_work_plan);

        //Initialize the Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Edit WorkPlan", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The progress dialog cannot be cancelled, so it stays up until hideDialog runs from a
        // response or error callback.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        //Set navigation on click listener
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent upIntent = new Intent(getApplicationContext(), DetailWorkPlanActivity.class);
                startActivity(upIntent);
                finish();
            }
        });
        save = (ImageView) findViewById(R.id.save);
        empnametv=(TextView) findViewById(R.id.edit_emp_name) ;
        empdestv=(TextView) findViewById(R.id.edit_emp_design) ;
        emptranid=(TextView) findViewById(R.id.edit_transid) ;
        empdate=(TextView) findViewById(R.id.date_ev) ;
        timeev=(TextView) findViewById(R.id.fromtime_ev) ;
        categoryev=(TextView) findViewById(R.id.category_ev);
        descriptionev=(EditText) findViewById(R.id.edit_emp_desc);
        locationev=(TextView)findViewById(R.id.location_ev);
        timerl =(RelativeLayout)findViewById(R.id.relativetime);
        catrl=(RelativeLayout)findViewById(R.id.relcategory);
        daterl=(RelativeLayout)findViewById(R.id.reldate);
        relloc1 = (RelativeLayout)findViewById(R.id.relloc);
        empname = Common.getEmployeeName(getApplicationContext());


        designation =  Common.getDesignation(getApplicationContext());
        Intent intent = getIntent();
        // Without a wrk_cat extra both category fields stay null, and null is then forwarded as
        // the extra value in later intents.
        if (intent.hasExtra("wrk_cat")){
            selected_cat = intent.getStringExtra("wrk_cat");
            selected_sub_cat = intent.getStringExtra("wrk_sub_cat");
        }

        // geoin is this activity itself, so geoin.placeapi() runs placeapi below.
        geoin = this;

        // Fine location is requested only when neither fine nor coarse access is held; if coarse
        // alone is granted, no request is made.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
        }

        // This is the same "MyPrefs" file that the click handlers and
        // location results write to.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Each read falls back to an empty string when its key has never been written.
        transid = prefs.getString(editwpTransid, "");
        dateval = prefs.getString(editwpdate, "");
        fromval = prefs.getString(editwpfromtime, "");
        toval = prefs.getString(editwptotime, "");
        categoryval = prefs.getString(editwpcategory, "");
        subcategoryval = prefs.getString(editwpsubcategory, "");
        descval = prefs.getString(editwpdesc, "");
        locationval = prefs.getString(editwplocation, "");
        editflag = prefs.getString(editwpeditflag, "");
        mobilevalue = prefs.getString(mobile, "");
        wpfromtime = prefs.getString(editwptimenumeric, "");
        wptotime = prefs.getString(editwptotimenumeric, "");
       wploc = prefs.getString(workplanlocation, ""); //address of place
       wpdesloc = prefs.getString(workplandesclocation, ""); //location description
        empnametv.setText(empname);
        empdestv.setText(designation);
        emptranid.setText(transid);
        // The category field shows the sub-category; the top-level category appears only in the
        // description.
        categoryev.setText(subcategoryval);
        descriptionev.setText(descval);
        empdate.setText(dateval);
        locationev.setText(wpdesloc);
        // Worked example: fromval "9.30" and toval "11.00" give "From 9.30 To 11.00".
        modifiedfrom =  from.concat(fromval).concat(to).concat(toval);
        timeev.setText(modifiedfrom);
        // All whitespace is stripped from the date before it is sent as planDate, e.g. "01 02"
        // becomes "0102". The screen keeps the spaced text because setText ran first.
        dateval = dateval.replaceAll("\\s","");
        if(wpfromtime!=null)
        {
            // Dots become colons only in the numeric times that are sent, e.g. "9.30" becomes
            // "9:30"; the displayed range still uses fromval and toval.
            wpfromtime = wpfromtime.replace(".", ":");
        }
        if(wptotime!=null)
        {
            wptotime = wptotime.replace(".", ":");
        }



        // This replaces the stored description set a few lines above with "<category> at
        // <location> <range>", e.g. "Visit at Depot From 9.30 To 11.00". The field is disabled, so
        // the text that save stores is always this generated one.
        descriptionev.setText(categoryval+" at "+locationev.getText().toString()+" "+modifiedfrom);
        descriptionev.setEnabled(false);



        // pick the time
        timerl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each of the three tap handlers commits the marker with commit(), which writes
                // synchronously, so the value is on disk before the next activity starts and reads
                // it.
                sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = sharedPreferences.edit();
                edt.putString(workplanTimeFrom, "edit");
                edt.commit();

                Intent intent = new Intent(getApplicationContext(),WorkFromTimeActivity.class);
                // With CLEAR_TOP, an existing instance of the target in the task is brought
                // forward and the activities above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("wrk_cat",selected_cat);
                intent.putExtra("wrk_sub_cat",selected_sub_cat);
                startActivity(intent);
            }

        });

        // pick the category
        catrl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = sharedPreferences.edit();
                edt.putString(workplanTimeFrom, "edit");
                edt.commit();

                Intent intent = new Intent(getApplicationContext(),WorkCategoriesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("wrk_cat",selected_cat);
                intent.putExtra("wrk_sub_cat",selected_sub_cat);
                startActivity(intent);
            }

        });

        // picking location from google place

        relloc1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edt = sharedPreferences.edit();
                edt.putString(workplanTimeFrom, "edit");

                edt.commit();

                // Without location permission the tap only asks for it; the picker opens on a
                // later tap once permission is held.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED  &&
                        ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                    ActivityCompat.requestPermissions(EditDetailWorkPlanActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
                } else {
                    geoin.placeapi();
                }
            }

        });




        // Save hides the keyboard, reads the employee code used for both ecode and UserID, stores
        // the current description, and then starts the update.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(descriptionev.getWindowToken(), 0);
                // ecodevalue is assigned only here, so both request builders depend on save having
                // run first.
                ecodevalue = Common.employeeCode(getApplicationContext());//Employee code
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                descvalue =descriptionev.getText().toString();
                myEdit.putString(editwpdesc, descvalue);
                myEdit.commit();
                    fromtimevalue =fromval;
                    updateDetails();
                }

        });
    }



    /**
     * Sends the update only when ConnectionUtils reports a network; otherwise it shows the
     * no-internet alert. Exceptions are printed and swallowed, so the user sees nothing in that
     * case.
     */
    private void updateDetails() {

        try{

            if(ConnectionUtils.isNetworkAvailable(this)){

                updateDataServer1();
            }else{

                Common.getAlertDialoginternet(this);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same twelve fields as updateDataServer1, but as a JSON string through
     * WebserviceFactory on a new thread. A null response shows an alert through handler. On
     * success the parsed Message is only logged and no screen change follows.
     */
    private void updateDataServer() {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The location text is read on the worker thread when the thread runs, not
                    // when the dialog is shown.
                    final String location = locationev.getText().toString();
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("TrnID", transid);
                        requestJson.put("ecode", ecodevalue);
                        requestJson.put("MobileNo", mobilevalue);
                        requestJson.put("planDate", dateval);
                        requestJson.put("planFromTime", wpfromtime);
                        requestJson.put("planToTime", wptotime);
                        requestJson.put("WorkGroup", categoryval);
                        requestJson.put("Activity", subcategoryval);
                        requestJson.put("WorkDesc", descvalue);
                        requestJson.put("Location",location);
                        requestJson.put("Source", "Android");
                        requestJson.put("UserID", ecodevalue);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "https://api.workplan.example/Salesapp/UpdateWorkPlan";
                    String responseString = WebserviceFactory.getInstance().getLoginResponse(url,requestJson.toString(),EditDetailWorkPlanActivity.this);

                    if(responseString != null)
                    {
                        dialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(responseString);
                            String mResult=jobj.getString("Message");
                            if(mResult.equalsIgnoreCase("Success"))
                            {
                            }
                            Log.d("msg","responseString "+ mResult);

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else{
                        dialog.dismiss();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(EditDetailWorkPlanActivity.this);
                            }
                        });
                    }}
            }).start();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds a Volley POST whose form fields come from getParams. The request is checked for a
     * network again here, with Common.isNetworkAvaliable, and the callbacks arrive after the
     * request is queued.
     */
    private void updateDataServer1() {

        if (Common.isNetworkAvaliable(this)) {

            pDialog.setMessage("Please wait..");
            // showDialog does nothing if the dialog is already showing, so a second tap on save
            // does not stack dialogs.
            showDialog();

            String url = "https://api.workplan.example/Salesapp/UpdateWorkPlan";
            StringRequest updatedetailwp = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is hidden first on every response path, including parse
                            // failures.
                            hideDialog();
                            try {
                                JSONObject jobj = new JSONObject(response);
                                String mResult = jobj.getString("Message");
                                // The Message match ignores case, so "success" or "SUCCESS" both
                                // count. Any other value keeps the user here with a retry alert,
                                // and a missing Message key throws JSONException, which leads to
                                // the catch below.
                                if (mResult.equalsIgnoreCase("Success")) {
                                    Intent intent =new Intent(EditDetailWorkPlanActivity.this,OrdersActivity.class);
                                    intent.putExtra("From", "NavigaDrawer");
                                    intent.putExtra("LatestDate", "");
                                    startActivity(intent);
                                    finish();

                                } else{
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditDetailWorkPlanActivity.this);
                                    builder.setMessage("Workplan Not Updated.Please try again")

                                            .setCancelable(false)

                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }
                                Log.d("msg", "responseString " + mResult);
                            } catch (JSONException e) {
                                // A body that is not a JSON object, such as an HTML error page,
                                // ends here with the same retry message.
                                e.printStackTrace();
                                Common.getAlertDialog("Workplan Not Updated.Please try again", EditDetailWorkPlanActivity.this);
                            }
                            Log.i(TAG, "update work plan " + response);


                        }


                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Every Volley failure, including timeouts and non-2xx statuses, is
                            // reported with the no-internet alert.
                            hideDialog();
                            Common.getAlertDialoginternet(EditDetailWorkPlanActivity.this);
                        }
                    }

            ) {
                // Volley calls getParams when it encodes the body, so the location text and field
                // values are read at send time, not when the request object is built.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String location = locationev.getText().toString();
                    Map<String, String> parms = new HashMap<String, String>();
                    parms.put("TrnID", transid);
                    parms.put("ecode", ecodevalue);
                    parms.put("MobileNo", mobilevalue);
                    parms.put("planDate", dateval);
                    parms.put("planFromTime", wpfromtime);
                    parms.put("planToTime", wptotime);
                    parms.put("WorkGroup", categoryval);
                    parms.put("Activity", subcategoryval);
                    parms.put("WorkDesc", descvalue);
                    parms.put("Location",location);
                    parms.put("Source", "Android");
                    parms.put("UserID", ecodevalue);
                    Log.i(TAG, "update work plan" + parms.toString());
                    return parms;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(updatedetailwp);

        } else {
            Common.getAlertDialoginternet(EditDetailWorkPlanActivity.this);
        }

    }



    /**
     * Handles only a successful place-picker result with data; cancelled picks and other request
     * codes leave the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if (requestCode == PLACE_PICKER_REQUEST) {
            if(resultCode==RESULT_OK && data!=null)
            {
                Place place = PlacePicker.getPlace(this, data);
                String lati="";
                String longi = "";
                if (place == null) {
                    Log.i(TAG, "No place selected");
                    return;
                }

                // String.valueOf turns a null address into the text "null", which is then what
                // gets stored as the address.
                String location = String.valueOf(place.getAddress());
                lati =  String.valueOf(place.getLatLng().latitude);
                longi=  String.valueOf(place.getLatLng().longitude);

                String LOC = " ";
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                List<Address> addresses = null;
                // Coordinates are compared as text, so a place whose latitude or longitude prints
                // exactly as "0.0" skips geocoding and nothing is saved.
                if(!lati.equalsIgnoreCase("0.0") && !longi.equalsIgnoreCase("0.0")) {

                try {

                    // At most one address is asked for. An empty list or an IOException from the
                    // geocoder also leaves the location unsaved.
                    addresses = geocoder.getFromLocation(place.getLatLng().latitude,place.getLatLng().longitude,1 );
                    if (addresses.size() > 0) {
                        String city = addresses.get(0).getLocality();
                        String state = addresses.get(0).getAdminArea();
                        String placename = place.getName().toString();

                        // names made of coordinates are replaced by city and state only
                        if (placename != null && state != null && city != null) {
                            if (placename.contains("°")) {
                                LOC = city.concat(",").concat(state);
                            } else {
                                LOC = placename.concat(",").concat(city).concat(",").concat(state);
                            }
                        } else if (placename != null && !placename.contains("°")) {
                            LOC = placename;
                        } else {
                            LOC = location;
                        }

                        // The address and its short description are committed before this activity
                        // is started again with the category extras, so the new instance's
                        // onCreate reads and shows the new location. This instance is then
                        // finished.
                        Intent mintent = new Intent(this, EditDetailWorkPlanActivity.class);
                        shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString(workplanlocation, location);
                        editor.putString(workplandesclocation, LOC);
                        mintent.putExtra("wrk_cat", selected_cat);
                        mintent.putExtra("wrk_sub_cat", selected_sub_cat);
                        editor.commit();
                        startActivity(mintent);
                        finish();

                        locationev.setText(LOC);
                        Log.i(TAG, "place string" + place.toString());
                    }
                }  catch (IOException e) {
                    e.printStackTrace();
                }}
            }
        }
    }

    /**
     * Posts the coordinates as JSON on a worker thread and expects a JSON array back. The loop
     * keeps only the last element's city and state, e.g. with two elements the second wins, and
     * hands "city,state" with the given geolocation to locationDetails.
     */
    private void getLocationDetails(String stringLatitude, String stringLongitude, final String geolocation) {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("lat", stringLatitude);
                        requestJson.put("lng", stringLongitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = "https://api.workplan.example/geolocation/GeoLocationDetails";
                    final String locationResponse = WebserviceFactory.getInstance().getLoginResponse(url,requestJson.toString(),EditDetailWorkPlanActivity.this);

                    // Null and non-null responses are handled by two separate checks; the progress
                    // dialog is dismissed in both.
                    if(locationResponse == null)
                    {
                        dialog.dismiss();
                        Log.d("msg","locationResponse  in null "+ locationResponse);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(EditDetailWorkPlanActivity.this);
                            }
                        });
                    }
                    if(locationResponse != null)
                    {
                        dialog.dismiss();
                        try {
                            JSONArray jarray = new JSONArray(locationResponse);
                            String city = null,state = null;
                            String location = null;
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject json = jarray.getJSONObject(i);
                                location = json.getString("location");
                                city =  json.getString("city");
                                state = json.getString("state");
                            }
                            final String getlocation = city.concat(",").concat(state);
                            locationDetails(geolocation,getlocation);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the result through handler so that moveToActivity runs outside the worker thread.
     */
    private void locationDetails(final String geolocation,final String city1) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveToActivity(geolocation,city1);
            }
        });
    }

    /**
     * Stores the first argument under both the address key and the description key, so after the
     * restart the location field shows that same text. It then starts a new instance carrying the
     * category extras.
     */
    private void moveToActivity(String location, String description) {
        Intent mintent = new Intent(this, EditDetailWorkPlanActivity.class);
        shared=getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=shared.edit();
        editor.putString(workplanlocation, location);
        editor.putString(workplandesclocation, location);
        mintent.putExtra("wrk_cat",selected_cat);
        mintent.putExtra("wrk_sub_cat",selected_sub_cat);
        editor.commit();
        startActivity(mintent);

        locationev.setText(location);
    }

    /**
     * Asks for a typed location in a dialog and, for non-empty text, saves it and restarts the
     * screen through moveToActivity, with the text used as both address and description.
     */
    private void customLocation() {
        AlertDialog.Builder reason_dialog =new AlertDialog.Builder(this);
        reason_dialog.setMessage("Please Enter location");
        reason_dialog.setTitle("");
        final EditText fromdateev = new EditText(this);
        fromdateev.setHint("location");
        final TextView errortv = new TextView(this);
        errortv.setText("");
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(fromdateev);
        ll.addView(errortv);
        ll.setPadding(20,20,20,20);

        reason_dialog.setView(ll);
        reason_dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
            }

        });
        reason_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
            }

        });


        final AlertDialog fromdate = reason_dialog.create();
        fromdate.show();
        // button handlers are replaced after show() so the dialog stays open on empty input
        fromdate.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean wantToCloseDialog = true;
                String  enteredLocation = String.valueOf(fromdateev.getText());

                // Only a truly empty field is rejected: a single space passes the check and is
                // saved as the location.
                if (enteredLocation == "" || enteredLocation.isEmpty()) {
                    wantToCloseDialog = false;
                    errortv.setText("Location should not be empty");
                    errortv.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    moveToActivity(enteredLocation, enteredLocation);
                }
                if (wantToCloseDialog)
                    fromdate.dismiss();
            }
        });
        Button cancel_button = fromdate.getButton(AlertDialog.BUTTON_NEGATIVE);

        // Because the default handler was replaced, Cancel does not close the dialog; it only
        // shows the empty-location message.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errortv.setText("Location should not be empty");
                errortv.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }



    /**
     * Opens the place picker for PLACE_PICKER_REQUEST. If Play Services is missing or needs
     * repair, an install or update alert is shown; any other failure is only logged, and the
     * screen stays as it was.
     */
    @Override
    public void placeapi() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            Log.e("msg", String.format("GooglePlayServices Not Available [%s]", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", this);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("msg", String.format("GooglePlayServices Not Available [%s]", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", this);
        } catch (Exception e) {
            Log.e("msg", String.format("PlacePicker Exception: %s", e.getMessage()));
        }
  }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled; results for any other code are ignored.
        switch (requestCode) {
            case TAG_CODE_PERMISSION_LOCATION:
                // A denial that may still be asked again requests fine location once more. A grant
                // needs no action because the picker is opened only on the next tap.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                }else if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);

                }
                break;
        }
    }



    /**
     * Back always opens DetailWorkPlanActivity and finishes this screen, rather than returning to
     * whatever screen was below it.
     */
    @Override
    public void onBackPressed() {
        Intent mintent = new Intent(getApplicationContext(),DetailWorkPlanActivity.class);
        startActivity(mintent);
        finish();
    }

    /**
     * The isShowing guards let showDialog and hideDialog be called repeatedly without error.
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
     * Dismissing the dialog here keeps it from outliving the activity's window when the activity
     * is destroyed while a request is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
            hideDialog();
    }
}
