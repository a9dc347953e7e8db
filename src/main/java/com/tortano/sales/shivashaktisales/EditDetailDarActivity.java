/*
 * Shows one stored daily activity entry for editing and saves the changed location and description
 * back to the server. onCreate reads every value from the "MyPrefs" shared preferences and fills
 * the views, and its rows open other screens to change time, category or description. The location
 * row runs placeapi, then onActivityResult, then getLocationDetails, which turns the picked
 * coordinates into a "city,state" label; if any step fails, customLocation asks for typed text,
 * and both paths end in moveToActivity, which writes preferences and views. Saving runs
 * updateDetails, then updateDataServer1, which posts the fields through the app's Volley queue.
 * Both requests share pDialog through showDialog and hideDialog.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortano.sales.shivashaktisales.adapter.DarImageAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GeoInterface so that the location row can call placeapi through the geoin field,
 * which holds this activity itself.
 */
public class EditDetailDarActivity extends BaseActivity implements GeoInterface {

    ImageView save;
    TextView empnametv, empdestv, emptranid, empdate, timeev, categoryev, descriptionev, locationev;
    ImageView timeimg, catimg, descimg, locimg;
    RelativeLayout timerl, catrl, desscrl, locrl;

    private RecyclerView recyclerView;
    DarImageAdapter adapter;
    /**
     * Filled from preferences in onCreate; sdateval is later reformatted by Common.dateFormat1,
     * and that new form is both displayed and sent as Date.
     */
    String strans, sdateval, stimefromval, stimeto, activity, category, desc, location;
    /**
     * Request code that ties the location permission prompt to the TAG_CODE_PERMISSION_LOCATION
     * case in onRequestPermissionsResult.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    /**
     * Request code that onActivityResult checks to recognise a place picker result; any other code
     * falls through to manual entry.
     */
    private static final int PLACE_PICKER_REQUEST = 2;
    String empname, designation;
    ArrayList<Picture> pictures;
    /**
     * Pieces used to build modifiedfrom, e.g. "From " + "09:30" + " To " + "10:30" gives "From
     * 09:30 To 10:30".
     */
    String from = "From ", to = " To ";
    public static final String DARFrom = "darFrom";
    String arrow = "-->";
    /**
     * Built once in onCreate and reused by moveToActivity as the tail of the rebuilt description
     * text.
     */
    String modifiedfrom;
    /**
     * Shared by the update request and the location lookup; showDialog and hideDialog guard it so
     * that overlapping calls never show or dismiss it twice.
     */
    private ProgressDialog pDialog;
    private static final String TAG = EditDetailDarActivity.class.getSimpleName();
    GeoInterface geoin;
    /**
     * selected_cat and selected_sub_cat come from the intent extras "dar_cat" and "dar_sub_cat"
     * and are forwarded unchanged to every screen the rows open; they stay null when the extras
     * are absent.
     */
    String fromvalue, selected_cat, selected_sub_cat;
    String date, fromtime, totime, transcid, wpfromtime, wptotime;

    SharedPreferences sharedPreferences, sharedpreferences, shared;
    /**
     * Preference keys in "MyPrefs" that hold the entry being edited; onCreate reads them and
     * moveToActivity writes editDarWorklocation and DarWorkdesclocation back.
     */
    public static final String DarWorkdesclocation = "DarWorkdesclocation";
    public static final String editDarTranscId = "editDarTranscId";
    public static final String editDarDate = "editDarDate";
    public static final String editDarFlag = "editDarFlag";
    public static final String editdartimenumeric = "editdartimenumeric";
    public static final String editdartotimenumeric = "editdartotimenumeric";
    public static final String editdarFromtime = "editdarFromtime";
    public static final String editdarTotime = "editdarTotime";
    public static final String editdarCategory = "editdarCategory";
    public static final String editdarSubCategory = "editdarSubCategory";
    public static final String editDarWorkDescription = "editDarWorkDescription";
    public static final String editDarWorklocation = "editDarWorklocation";
    /**
     * darfromtime and dartotime are the numeric time forms that are sent as TimeFrom and TimeTo
     * once their dots become colons.
     */
    String darfromtime, dartotime, dardescloc;
    public static final String editDarPoints = "editDarPoints";
    public static final String editcustomers = "editcustomers";
    public static final String editgl = "editgl";
    public static final String editsr = "editsr";
    public static final String editDarPersonCount = "editDarPersonCount";
    /**
     * These send values are forced to "0" in onCreate whenever the chosen activity hides their
     * section.
     */
    String darpoints, darcustomers, darpersoncount, darglstr, darsrstr;
    String srname, glname;
    LinearLayout srlinear, gllinear, pointslinear, customerslinear, personcountlinear;
    TextView sttxt, gltxt, pointstxt, customtxt, personcounttxt;

    /**
     * Key under which the pictures of the entry are kept as a Gson JSON array of Picture objects.
     */
    public static final String editdarPictureList = "editdarPictureList";


    /**
     * Views are looked up first, then preferences are read, then texts and section visibility are
     * set, because the visibility rules depend on the stored activity name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail_dar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.editdar), toolbar);

        // Not cancelable, so a tap outside cannot hide it while a request is running; only
        // hideDialog closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow starts a fresh DetailDarActivity and finishes this screen, so any
        // unsaved change is dropped.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), DetailDarActivity.class);
                startActivity(in);
                EditDetailDarActivity.this.finish();

            }
        });

        // geoin points at this activity; the location row calls placeapi through it.
        geoin = EditDetailDarActivity.this;


        //Edittext and imageview ids...
        save = (ImageView) findViewById(R.id.save);
        empnametv = (TextView) findViewById(R.id.edit_emp_name);
        empdestv = (TextView) findViewById(R.id.edit_emp_design);
        emptranid = (TextView) findViewById(R.id.edit_transid);
        empdate = (TextView) findViewById(R.id.edit_emp_date);
        timeev = (TextView) findViewById(R.id.fromtime_ev);
        categoryev = (TextView) findViewById(R.id.category_ev);
        descriptionev = (TextView) findViewById(R.id.description_ev);
        locationev = (TextView) findViewById(R.id.location_ev);

        timeimg = (ImageView) findViewById(R.id.timeimg);
        catimg = (ImageView) findViewById(R.id.catimg);
        descimg = (ImageView) findViewById(R.id.descimg);
        locimg = (ImageView) findViewById(R.id.locimg);

        timerl = (RelativeLayout) findViewById(R.id.relativetime);
        catrl = (RelativeLayout) findViewById(R.id.relcategory);
        desscrl = (RelativeLayout) findViewById(R.id.reldesc);
        locrl = (RelativeLayout) findViewById(R.id.relloc);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // With nested scrolling off, the two-column picture grid moves with the enclosing scroll
        // container instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        srlinear = (LinearLayout) findViewById(R.id.srlin);
        gllinear = (LinearLayout) findViewById(R.id.gllin);
        pointslinear = (LinearLayout) findViewById(R.id.pointslin);
        customerslinear = (LinearLayout) findViewById(R.id.custlin);
        personcountlinear = (LinearLayout) findViewById(R.id.perlin);

        sttxt = (TextView) findViewById(R.id.sr_ev);
        gltxt = (TextView) findViewById(R.id.gl_ev);
        pointstxt = (TextView) findViewById(R.id.points_ev);
        customtxt = (TextView) findViewById(R.id.cust_ev);
        personcounttxt = (TextView) findViewById(R.id.per_count_ev);

        // The extras exist only when a caller supplies them; otherwise selected_cat and
        // selected_sub_cat stay null and are forwarded as null.
        Intent extras = getIntent();
        if (extras.hasExtra("dar_cat")) {
            selected_cat = extras.getStringExtra("dar_cat");
            selected_sub_cat = extras.getStringExtra("dar_sub_cat");
        }

        //get employee Details...
        empname = Common.getEmployeeName(getApplicationContext());
        designation = Common.getDesignation(getApplicationContext());
        // This local variable shadows the field with the same name, so neither preference field is
        // assigned here; every getString defaults to "", so a missing key yields an empty string
        // rather than null.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        strans = sharedpreferences.getString(editDarTranscId, "");
        sdateval = sharedpreferences.getString(editDarDate, "");
        stimefromval = sharedpreferences.getString(editdarFromtime, "");
        stimeto = sharedpreferences.getString(editdarTotime, "");
        activity = sharedpreferences.getString(editdarSubCategory, "");
        category = sharedpreferences.getString(editdarCategory, "");

        desc = sharedpreferences.getString(editDarWorkDescription, "");
        location = sharedpreferences.getString(editDarWorklocation, "");

        darfromtime = sharedpreferences.getString(editdartimenumeric, "");
        dartotime = sharedpreferences.getString(editdartotimenumeric, "");
        dardescloc = sharedpreferences.getString(DarWorkdesclocation, "");

        darpoints = sharedpreferences.getString(editDarPoints, "");
        darcustomers = sharedpreferences.getString(editcustomers, "");
        darpersoncount = sharedpreferences.getString(editDarPersonCount, "");
        darglstr = sharedpreferences.getString(editgl, "");
        darsrstr = sharedpreferences.getString(editsr, "");
        // srname and glname read the same keys as darsrstr and darglstr; they keep the stored text
        // for display even after the send copies are reset to "0" below.
        srname = sharedpreferences.getString(editsr, "");
        glname = sharedpreferences.getString(editgl, "");

        fromvalue = sharedpreferences.getString(DARFrom, "");

        // Gson turns the stored JSON back into a list; pictures is used below without a null
        // check, so the list must already be saved under editdarPictureList when this screen
        // opens.
        Gson gson = new Gson();
        String json = sharedpreferences.getString(editdarPictureList, "");
        Type type = new TypeToken<ArrayList<Picture>>() {
        }.getType();
        pictures = gson.fromJson(json, type);

        // Asks only for fine location, and only when neither fine nor coarse is granted; the
        // answer arrives in onRequestPermissionsResult with code 1.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EditDetailDarActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
        }

        // With stimefromval "09:30" and stimeto "10:30" this yields "From 09:30 To 10:30".
        modifiedfrom = from.concat(stimefromval).concat(to).concat(stimeto);

        if (darfromtime != null) {
            // Stored numeric times use dots, so "9.30" becomes "9:30" before it is sent as
            // TimeFrom.
            darfromtime = darfromtime.replace(".", ":");
        }

        if (dartotime != null) {
            dartotime = dartotime.replace(".", ":");
        }

        Log.d("msg", "edit darfromtime  in editdetaildar " + darfromtime);
        Log.d("msg", "dartotime  in editdetaildar " + dartotime);
        Log.d("msg", "modifiedfrom  in editdetaildar " + modifiedfrom);

        //setText name and designation
        empnametv.setText(empname);
        empdestv.setText(designation);
        emptranid.setText(strans);


        // Date reformatting happens before display and before the update request reads sdateval.
        sdateval = Common.dateFormat1(sdateval);

        empdate.setText(sdateval);
        timeev.setText(modifiedfrom);
        categoryev.setText(activity);
        descriptionev.setText(desc);
        locationev.setText(location);

        // The description cannot be typed into; it changes only when moveToActivity rebuilds it
        // from the chosen location.
        descriptionev.setEnabled(false);

        // Activity names are trimmed and compared ignoring case, so " field meeting" also matches;
        // the group leader section appears only for these two activities, and otherwise its send
        // value becomes "0".
        if (activity.trim().equalsIgnoreCase("Field Meeting") || activity.trim().equalsIgnoreCase("Night Stay at Camp")) {
            gltxt.setText(glname);
            gllinear.setVisibility(View.VISIBLE);
        } else {
            darglstr = "0";
            gllinear.setVisibility(View.GONE);
        }

        // The SR, points and customers sections show together for Field Coaching or Field Support;
        // for any other activity all three send values become "0" and the rows are hidden.
        if (activity.trim().equalsIgnoreCase("Field Coaching") || activity.trim().equalsIgnoreCase("Field Support")) {
            sttxt.setText(srname);
            pointstxt.setText(darpoints);
            customtxt.setText(darcustomers);

            srlinear.setVisibility(View.VISIBLE);
            pointslinear.setVisibility(View.VISIBLE);
            customerslinear.setVisibility(View.VISIBLE);
        } else {
            darpoints = "0";
            darcustomers = "0";
            darsrstr = "0";
            srlinear.setVisibility(View.GONE);
            pointslinear.setVisibility(View.GONE);
            customerslinear.setVisibility(View.GONE);
        }

        // Only Recruitment keeps its person count; otherwise it becomes "0".
        if (activity.trim().equalsIgnoreCase("Recruitment")) {
            personcounttxt.setText(darpersoncount);
            personcountlinear.setVisibility(View.VISIBLE);
        } else {
            darpersoncount = "0";
            personcountlinear.setVisibility(View.GONE);
        }

        if (activity.trim().equalsIgnoreCase("Field Coaching") || activity.trim().equalsIgnoreCase("Field Support") || activity.trim().equalsIgnoreCase("Recruitment") || category.trim().equalsIgnoreCase("Office Works")) {
        }

        //recycler view creation of images...
        String[] images_urls = new String[pictures.size()];
        String[] locations = new String[pictures.size()];
        String[] public_ids = new String[pictures.size()];

        for (int i = 0; i < pictures.size(); i++) {
            images_urls[i] = pictures.get(i).getPic_img();
            locations[i] = pictures.get(i).getLocation();
            public_ids[i] = pictures.get(i).getCap_date();

        }

        //images and description
        adapter = new DarImageAdapter(EditDetailDarActivity.this, images_urls, locations, public_ids, "edit");
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // The time row opens FromTimeActivity with NEW_TASK and CLEAR_TOP, carrying the category
        // extras received by this screen.
        timerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), FromTimeActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("dar_cat", selected_cat);
                in.putExtra("dar_sub_cat", selected_sub_cat);
                startActivity(in);
            }
        });

        catrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), CategoriesActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("dar_cat", selected_cat);
                in.putExtra("dar_sub_cat", selected_sub_cat);
                startActivity(in);
            }
        });

        // The description row opens LocationActivity with the same flags and category extras as
        // the other rows.
        desscrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getApplicationContext(), LocationActivity.class);
                in.putExtra("dar_cat", selected_cat);
                in.putExtra("dar_sub_cat", selected_sub_cat);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);

            }
        });

        // Permission is checked again on each tap, because the first prompt may have been refused;
        // the picker opens only when fine or coarse location is granted.
        locrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(EditDetailDarActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
                } else {
                    geoin.placeapi();
                }

            }
        });

        // The keyboard is hidden before updateDetails runs so that it does not cover the progress
        // dialog or the result dialogs.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(locationev.getWindowToken(), 0);
                updateDetails();
            }
        });

    }

    /**
     * Sends only when ConnectionUtils reports a network; otherwise Common shows its no-internet
     * alert, and any exception from the check or the request setup is printed and swallowed.
     */
    private void updateDetails() {
        try {
            if (ConnectionUtils.isNetworkAvailable(EditDetailDarActivity.this)) {
                updateDataServer1();
            } else {
                Common.getAlertDialoginternet(EditDetailDarActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateDataServer() {

        try {

            final CustomProgressDialog customProgressDialog = new CustomProgressDialog(this);
            customProgressDialog.setMessage("Authenticating..Please wait...");
            customProgressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("TranId", strans);
                        jo.put("Date", sdateval);
                        jo.put("TimeFrom", darfromtime);
                        jo.put("TimeTo", dartotime);
                        jo.put("WorkCategory", activity);
                        jo.put("WorkDescription", descriptionev.getText().toString());
                        jo.put("Location", locationev.getText().toString());
                        jo.put("Source", "Android");
                        jo.put("Workgroup", category);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String responseString = null;
                    responseString = WebserviceFactory.getInstance().getLoginResponse("https://api.sales.example/Salesapp/updateDarActivity", jo.toString(), EditDetailDarActivity.this);
                    if (responseString != null) {
                        customProgressDialog.dismiss();
                        String message = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            message = jsonObject.getString("Message");
                            if (message.equalsIgnoreCase("Dar Activity Has Updated Successfully")) {
                                updatedDarActivity();
                            } else {
                                cancelDarActivity(message);
                            }

                            Log.d("msg", "responseString " + message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        customProgressDialog.dismiss();
                        //jsonstring is null so internet fail
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(EditDetailDarActivity.this);
                            }
                        });

                    }
                }
            }).start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows pDialog, then queues a POST; Volley calls the listeners on the main thread, and both
     * listeners close pDialog first.
     */
    private void updateDataServer1() {


        pDialog.setMessage("Please wait..");
        showDialog();

        // Success needs the Message field to equal the exact phrase, ignoring case; any other
        // message goes to cancelDarActivity, and a body that is not JSON or has no Message is only
        // logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/Salesapp/updateDarActivity", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {

                hideDialog();

                String message = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("Message");
                    if (message.equalsIgnoreCase("Dar Activity Has Updated Successfully")) {
                        updatedDarActivity();
                    } else {
                        cancelDarActivity(message);
                    }
                    Log.d(TAG, "update responseString " + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "update response" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed and the user stays on this
                // screen.
                hideDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("TranId", strans);
                params.put("Date", sdateval);
                params.put("TimeFrom", darfromtime);
                params.put("TimeTo", dartotime);
                params.put("WorkCategory", activity);
                params.put("WorkDescription", descriptionev.getText().toString());
                params.put("Location", locationev.getText().toString());
                params.put("Source", "Android");
                params.put("Workgroup", category);

                Log.i(TAG, "update params" + params.toString());


                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows the server message in a dialog that cannot be cancelled; OK only closes it, so the
     * user stays here and can save again.
     */
    private void cancelDarActivity(String message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(EditDetailDarActivity.this);
        builder.setMessage("Activity Not Updated.Please try again." + "\nDescription : " + message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * After a successful update DarActivity opens with From set to "NavigaDrawer" and an empty
     * LatestDate, and finish removes this screen so that Back cannot return to the edit form.
     */
    private void updatedDarActivity() {

        Intent in = new Intent(EditDetailDarActivity.this, DarActivity.class);
        in.putExtra("From", "NavigaDrawer");
        in.putExtra("LatestDate", "");
        startActivity(in);
        finish();

    }

    /**
     * Back behaves like the toolbar arrow but also adds NEW_TASK and CLEAR_TOP before opening
     * DetailDarActivity.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(getApplicationContext(), DetailDarActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Builds the place picker intent and starts it with code 2; either Google Play services
     * exception shows an install/update alert, while any other exception is only logged.
     */
    @Override
    public void placeapi() {
        try {
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
            Intent intent = builder.build(this);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            Log.e("msg", String.format("GooglePlayServices Not Available [%s]", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", EditDetailDarActivity.this);
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("msg", String.format("GooglePlayServices Not Available [%s]", e.getMessage()));
            Common.getAlertDialog("Google Play Services Not Avalible. Please Install/Update Google Play Services", EditDetailDarActivity.this);
        } catch (Exception e) {
            Log.e("msg", String.format("PlacePicker Exception: %s", e.getMessage()));
        }
    }

    /**
     * Only the first result is checked, which matches the single permission requested; a refusal
     * shows an alert, and a grant does nothing until the row is tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case TAG_CODE_PERMISSION_LOCATION:

                // an interrupted permission request delivers empty results
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {


                    Common.getAlertDialog("Location permission is needed to pick a location", EditDetailDarActivity.this);

                }
                break;
        }
    }


    /**
     * Any result that is not an accepted place picker answer, including other request codes, a
     * cancel or null data, falls back to typed entry through customLocation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode == Activity.RESULT_OK && data != null) {

            final Place place = PlacePicker.getPlace(EditDetailDarActivity.this, data);
            if (place == null) {
                customLocation();
            } else {
                // placedetails and locality both hold the address as text; locality is later
                // passed as the location text.
                String placedetails = String.valueOf(place.getAddress());
                String locality = String.valueOf(place.getAddress());
                String stringLatitude = String.valueOf(place.getLatLng().latitude);
                String stringLongitude = String.valueOf(place.getLatLng().longitude);

                // Coordinates of exactly 0.0 count as no fix, so a latitude of 0.0 or an empty
                // address leads to typed entry instead of the lookup.
                if (!stringLatitude.equalsIgnoreCase("0.0") && !stringLongitude.equalsIgnoreCase("0.0") && !locality.equalsIgnoreCase("")) {
                    try {
                        if (ConnectionUtils.isNetworkAvailable(this)) {
                            // The address goes through as geolocation and later becomes the
                            // location text, while the lookup supplies the short label.
                            getLocationDetails(stringLatitude, stringLongitude, locality);
                        } else {
                            Common.getAlertDialoginternet(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    customLocation();
                }

            }
        } else {
            customLocation();
        }
    }

    /**
     * Posts lat and lng and expects a JSON array; each object must contain village, city and
     * state, because getString throws on a missing key and sends parsing to the catch block.
     */
    private void getLocationDetails(final String stringLatitude, final String stringLongitude, final String geolocation) {

        pDialog.setMessage("Please wait..");
        showDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.sales.example/geolocation/GeoLocationDetails", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {


                hideDialog();


                try {

                    String location = null, state = null;
                    JSONArray jsonArray = new JSONArray(response);
                    // Each pass overwrites location and state, and location ends up holding the
                    // city, so the last array element wins;
                    // [{"village":"A","city":"B","state":"C"}] gives "B,C".
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        location = jsonObject.getString("village");
                        location = jsonObject.getString("city");
                        state = jsonObject.getString("state");

                    }


                    // An empty array leaves both values null, which sends the user to typed entry.
                    if (location == null || state == null) {
                        customLocation();
                        return;
                    }
                    String authorityLocation = location.concat(",").concat(state);
                    // The address becomes the location text and "city,state" goes into the
                    // description.
                    locationDetails(geolocation, authorityLocation);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i(TAG, "location response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed lookup the dialog closes and no location is stored.
                hideDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("lat", stringLatitude);
                params.put("lng", stringLongitude);
                Log.i(TAG, "location params" + params.toString());
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Despite the parameter names, callers pass the location text first and the short place label
     * second, and both go unchanged to moveToActivity.
     */
    private void locationDetails(String stringLatitude, String stringLongitude) {
        moveToActivity(stringLatitude, stringLongitude);
    }

    /**
     * Asks for typed location text in a dialog with an input field and a line for errors; the
     * button handlers are replaced after show so that empty input keeps the dialog open.
     */
    private void customLocation() {

        AlertDialog.Builder alert = new AlertDialog.Builder(EditDetailDarActivity.this);
        alert.setMessage("Please Enter location");
        alert.setTitle("");
        final EditText fromdateev = new EditText(EditDetailDarActivity.this);
        fromdateev.setHint("location");


        final TextView errortv = new TextView(EditDetailDarActivity.this);
        errortv.setText("");

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(fromdateev);
        linearLayout.addView(errortv);
        linearLayout.setPadding(20, 20, 20, 20);

        alert.setView(linearLayout);


        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.

            }
        });

        final AlertDialog dialog = alert.create();
        dialog.show();
        // AlertDialog returns its buttons only after show, so this override must follow
        // dialog.show; it replaces the default dismiss with the check below.
        Button nbutton1 = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        nbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean close = true;
                String geolocation = String.valueOf(fromdateev.getText());
                // Non-empty text is used both as the location and as the label, so typing "Depot"
                // stores "Depot" under both keys.
                if (geolocation != "" && !geolocation.isEmpty()) {
                    moveToActivity(geolocation, geolocation);
                } else {
                    close = false;
                    errortv.setText("Location should not be empty");
                    errortv.setTextColor(getResources().getColor(R.color.red));

                }

                if (close) {
                    dialog.dismiss();
                }

            }
        });

        // This listener replaces the default dismiss, so Cancel shows the empty-location message
        // and leaves the dialog open.
        Button nbutton2 = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                errortv.setText("Location should not be empty");
                errortv.setTextColor(getResources().getColor(R.color.red));

            }
        });

    }

    /**
     * Stores the first argument under editDarWorklocation and the second under
     * DarWorkdesclocation, then rebuilds the description, e.g. "Office Works at Town,State From
     * 09:30 To 10:30"; commit writes synchronously before the method returns.
     */
    private void moveToActivity(String stringLatitude, String stringLongitude) {
        shared = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(editDarWorklocation, stringLatitude);
        editor.putString(DarWorkdesclocation, stringLongitude);
        descriptionev.setText(category + " at " + stringLongitude + " " + modifiedfrom);
        locationev.setText(stringLatitude);
        editor.commit();
    }

    /**
     * Guarded so that a second request started while pDialog is open does not show it again.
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
     * Dismisses pDialog when the activity is destroyed, so the dialog does not outlive its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
    }


}
