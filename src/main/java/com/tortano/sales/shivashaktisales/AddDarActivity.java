/*
 * Builds a form for one activity entry from values stored in the "MyPrefs" shared preferences, and
 * shows or hides the extra fields depending on the stored subcategory. The user can attach camera
 * pictures, each stamped with the time and the current address. On save, the form is posted to the
 * server. When the reply reports success, the returned message becomes the transaction id for
 * posting each picture as Base64 in its own request, and the reply for the last-numbered picture
 * returns to the list screen. All requests share one lazily created Volley queue and one progress
 * dialog, and the stamped address comes from a geolocation request sent from onCreate.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.PictureAdapter_DAR;
import com.tortano.sales.shivashaktisales.common.AndroidUtils;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.model.Picture;
import com.tortano.sales.shivashaktisales.service.GPSTracker;
import com.tortano.sales.shivashaktisales.service.LocationTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that holds the form state in fields. onCreate fills them from preferences, the save click
 * fills the rest, and the Volley callbacks read them later, so the values sent are the ones
 * present when each request body is built.
 */
public class AddDarActivity extends BaseActivity {
    private static final String TAG = AddDarActivity.class.getSimpleName();
    /**
     * Created on first use by getLocationDetails or savingDataServer. savingImageServer adds to it
     * without creating it, which works because picture uploads start only from a save reply, after
     * savingDataServer has created the queue. It is stopped in onDestroy.
     */
    private RequestQueue rQueue;
    /**
     * One non-cancelable dialog shared by every request in this screen. showDialog and hideDialog
     * check isShowing, so overlapping requests never stack dialogs; the first reply to arrive
     * hides it for all of them.
     */
    private ProgressDialog pDialog;
    // Camera capture image activity request code
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * FileProvider content URI handed to the camera app as its output target. It is saved and
     * restored with the instance state so it survives recreation while the camera is open.
     */
    private Uri fileUri; // file uri to store image
    private static final int TAG_CODE_PERMISSION_CAMERA = 1;
    public static final int TAG_CODE_PERMISSION_STORAGE = 10;
    private static final String IMAGE_DIRECTORY_NAME = "Camera";
    /**
     * Static, so it outlives a recreated activity in the same process. It holds "file:" plus the
     * absolute path of the latest output file, and onActivityResult parses it back to find the
     * captured image.
     */
    static String mCurrentPhotoPath;
    /**
     * Same path as mCurrentPhotoPath but without the "file:" prefix.
     */
    static String temppath;
    private RecyclerView recyclerView;
    Button btnCapturePicture, savedar, candar;
    LinearLayout srlinear, gllinear, pointslinear, customerslinear, personcountlinear;
    PictureAdapter_DAR adapter;
    TextView from24tv, to24tv, fromtimetv, totimetv, worklocationtv, descriptiontv, selectdatetv,subcatetv;
    EditText fromtimeev, totimeev, worklocationev, subcategoryev, descriptionev, selectdateev, sttxt, gltxt, pointstxt, customtxt, personcounttxt, categoryev;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Captured pictures in capture order. saveDarActivity uploads them in this order, and the
     * adapter shows them.
     */
    ArrayList<Picture> pic_list;
    /**
     * Array copy of pictureidlist, rebuilt after each capture, because the adapter takes an array
     * of paths.
     */
    String[] picArr;
    List<String> pictureidlist;
    /**
     * FinYear and DocMonth are computed once in onCreate from the device date. datevalue is read
     * from the date field at save time.
     */
    String FinYear,DocMonth,datevalue;
    String fromtimevalue, totimevalue, worklocationvalue, deptcode, ecodevalue, branchcodevalue, companycodevalue, workdesvalue,
             subcategoryvalue,categoryvalue,category;
    /**
     * Preference values sent with the save request. onCreate overwrites several of them with "0"
     * when the subcategory does not use that field, so the server then receives "0" instead of the
     * stored value.
     */
    String darcustomers, darfromtime, darglstr, darpersoncount, darpoints, darsrstr, dartotime, srname, glname, totime, workdesloc;
    String timef = " From  ";
    String timet = " To ";
    /**
     * Running picture id, incremented on every preview call, so the first picture gets id 1.
     */
    int picint = 0;
    String current_address = " ";
    // GPS Location
    LocationTrack locationTrack;
    /**
     * Read once in onCreate. They stay 0.0 when no location is available, and those zeros are
     * still sent to the geolocation service.
     */
    double longitude, latitude;
    /**
     * Preference key names. Only darglecode is used through its constant here; the other keys are
     * read by string literals that match these values.
     */
    public static final String DarWorkDescription="DarWorkDescription";
    public static final String DarWorklocation = "DarWorklocation";
    public static final String DarWorkdesclocation = "DarWorkdesclocation";
    public static final String DarPersonCount = "DarPersonCount";
    public static final String DarPoints = "DarPoints";
    public static final String DarPoints1 = "DarPoints1";
    public static final String darCategory = "darcategory";
    public static final String darFromtime = "darFromtime";
    public static final String darSubCategory = "darSubCategory";
    public static final String darTotime = "darTotime";
    public static final String darecode = "darecode";
    public static final String dargl = "dargl";
    public static final String darglecode = "darglecode";
    public static final String darsr = "darsr";
    public static final String dartimenumeric = "dartimenumeric";
    public static final String dartotimenumeric = "dartotimenumeric";


    /**
     * Sets up the form. The order of steps matters: the progress dialog must exist before
     * getLocationDetails, because that method shows the dialog; the camera check comes last and
     * may close the screen at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.addactivity), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before any request is sent, because getLocationDetails calls showDialog right
        // away.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // GPS Location Service
        locationTrack = new LocationTrack(AddDarActivity.this);
        // When no location can be read, the settings alert is shown and the coordinates stay at
        // 0.0.
        if (locationTrack.canGetLocation()) {
            longitude = locationTrack.getLongitude();
            latitude = locationTrack.getLatitude();
        } else {
            locationTrack.showSettingsAlert();
        }
        //  get location details to_address, city, state
        getLocationDetails(String.valueOf(latitude),String.valueOf(longitude));
        // current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // Screen Components
        fromtimeev = (EditText) findViewById(R.id.fromtime_ev);
        fromtimetv = (TextView) findViewById(R.id.fromtime_name_tv);
        totimeev = (EditText) findViewById(R.id.totime_ev);
        totimetv = (TextView) findViewById(R.id.totime_name_tv);
        worklocationev = (EditText) findViewById(R.id.workloc_ev);
        worklocationtv = (TextView) findViewById(R.id.worklocation_name_tv);
        subcategoryev = (EditText) findViewById(R.id.subcategory_ev);
        descriptionev = (EditText) findViewById(R.id.desc_ev);
        descriptiontv = (TextView) findViewById(R.id.desc_name_tv);                           // description in lable form
        selectdateev = (EditText) findViewById(R.id.date_ev);
        selectdatetv = (TextView) findViewById(R.id.date_name_tv);
        from24tv = (TextView) findViewById(R.id.from24time);
        to24tv = (TextView) findViewById(R.id.to24time);
        savedar = (Button) findViewById(R.id.btn_save);
        candar = (Button) findViewById(R.id.btn_cancel);
        categoryev=(EditText) findViewById(R.id.category_ev);
        btnCapturePicture = (Button) findViewById(R.id.btnCapturePicture);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        srlinear = (LinearLayout) findViewById(R.id.srlin);
        gllinear = (LinearLayout) findViewById(R.id.gllin);
        pointslinear = (LinearLayout) findViewById(R.id.pointslin);
        customerslinear = (LinearLayout) findViewById(R.id.custlin);
        personcountlinear = (LinearLayout) findViewById(R.id.perlin);
        sttxt = (EditText) findViewById(R.id.sr_ev);
        gltxt = (EditText) findViewById(R.id.gl_ev);
        pointstxt = (EditText) findViewById(R.id.points_ev);
        customtxt = (EditText) findViewById(R.id.cust_ev);
        personcounttxt = (EditText) findViewById(R.id.per_count_ev);
        recyclerView.setNestedScrollingEnabled(false);
        pic_list = new ArrayList<Picture>();
        pictureidlist = new ArrayList<String>();

        // mMonth is zero-based, so one is added to get the calendar month. For the fifth of March
        // the string passed is "5-3-" followed by the year.
        DocMonth = Common.dateMonthFormat(mDay + "-" + (mMonth + 1) + "-" + mYear);

        // Computed from the year and the zero-based month.
        FinYear = Common.financialYear(mYear, mMonth);

        // The date shown and sent comes from Common.getFabDate, not from the device calendar read
        // above.
        String CurrentDate = Common.getFabDate(getApplicationContext());

        String selectdate = Common.dateFormat(CurrentDate);

        // Every read defaults to "", so the equalsIgnoreCase and trim checks below get a non-null
        // value whenever a key is absent.
        SharedPreferences prefrences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        category = prefrences.getString("darcategory", "");
        String subcategory=prefrences.getString("darSubCategory","");
        String fromtime = prefrences.getString("darFromtime", "");
        totime = prefrences.getString("darTotime", "");
        String worknaturedesc = prefrences.getString("DarWorkDescription", "");
        String wrklocation = prefrences.getString("DarWorklocation", "");
        workdesloc = prefrences.getString("DarWorkdesclocation", "");
        darpoints=prefrences.getString("DarPoints","");
        darcustomers=prefrences.getString("DarPoints1","");
        darfromtime = prefrences.getString( "dartimenumeric", "");
        dartotime = prefrences.getString( "dartotimenumeric", "");
        darpersoncount=prefrences.getString("DarPersonCount","");
        darglstr=prefrences.getString(darglecode,"");
        darsrstr=prefrences.getString("darecode","");
        srname=prefrences.getString("darsr","");
        glname=prefrences.getString("dargl","");
        // Stored times may use a dot as the separator; replacing it turns "9.30" into "9:30".
        // These converted values are what the request sends as TimeFrom and TimeTo.
        if (darfromtime != null) {
            darfromtime = darfromtime.replace(".", ":");
        }
        if (dartotime != null) {
            dartotime = dartotime.replace(".", ":");
        }
        Log.d("msg", " darfromtime  in adddetaildar " + darfromtime);
        Log.d("msg", "dartotime  in adddetaildar " + dartotime);

        categoryev.setText(category);                                                          // from preference
        totimeev.setText(totime);                                                              // from preference
        descriptionev.setText(worknaturedesc);                                                 // from preference
        worklocationev.setText(wrklocation);
        subcategoryev.setText(subcategory);                                                    // from preference
        selectdateev.setText(selectdate);
        // from24tv keeps the raw from time, and the save click reads it into fromtimevalue.
        // fromtimeev only shows the combined period text.
        from24tv.setText(fromtime);
        // period text shown as " From <from time> To <to time>"
        String fromtotime = timef.concat(fromtime).concat(timet).concat(totime);
        fromtimeev.setText(fromtotime);
        // Removing the key listener blocks typing but leaves the field readable. The description
        // field is disabled outright instead, and is recoloured so it stays legible.
        fromtimeev.setKeyListener(null);                                                      // edit text disable
        selectdateev.setKeyListener(null);                                                    // edit text disable
        descriptionev.setTextColor(getResources().getColor(R.color.textcolor));
        descriptionev.setEnabled(false);

        // The GL field is shown only for these two subcategories and only when a name is stored.
        // For any other subcategory darglstr is forced to "0". In the matching case with an empty
        // name, the field is hidden but darglstr keeps its stored code.
        if (subcategory.trim().equalsIgnoreCase("Field Meeting") || subcategory.trim().equalsIgnoreCase("Night Stay at Camp")) {
            if (glname .equalsIgnoreCase("")) {
             gltxt.setText("");
                gllinear.setVisibility(View.GONE);
            } else {
                gltxt.setText(glname);
              gllinear.setVisibility(View.VISIBLE);
            }
        } else {
           darglstr="0";
            gllinear.setVisibility(View.GONE);

        }
        // The SR name, points and customers fields belong to these two subcategories. Points and
        // customers are shown even when no SR name is stored. For other subcategories all three
        // values sent become "0".
        if (subcategory.trim().equalsIgnoreCase("Field Coaching") || subcategory.trim().equalsIgnoreCase("Field Support")) {
            if (srname .equalsIgnoreCase("")) {
                sttxt.setText("");
                srlinear.setVisibility(View.GONE);
           } else {
                sttxt.setText(srname);
                srlinear.setVisibility(View.VISIBLE);
            }
            pointstxt.setText(darpoints);
            customtxt.setText(darcustomers);
            pointslinear.setVisibility(View.VISIBLE);
            customerslinear.setVisibility(View.VISIBLE);
        } else {
            darpoints="0";
            darcustomers="0";
            darsrstr="0";
            srlinear.setVisibility(View.GONE);
            pointslinear.setVisibility(View.GONE);
            customerslinear.setVisibility(View.GONE);
        }
        // The person count is only shown and sent for Recruitment; otherwise "0" is sent.
        if (subcategory.trim().equalsIgnoreCase("Recruitment")) {
            personcounttxt.setText(darpersoncount);
            personcountlinear.setVisibility(View.VISIBLE);
        } else {
            darpersoncount="0";
            personcountlinear.setVisibility(View.GONE);
        }
        if (subcategory.trim().equalsIgnoreCase("Field Coaching") || subcategory.trim().equalsIgnoreCase("Field Support") || subcategory.trim().equalsIgnoreCase("Recruitment")) {
        } else if (category.trim().equalsIgnoreCase("Office Works")) {
        }

        // Cancel goes back to the list screen instead of just finishing, so the list is brought to
        // the top and the task is cleared above it.
        candar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDarList();
            }
        });
        // Values are read from the views when save is clicked, so any edits to the location,
        // category or subcategory fields are included. Department, employee, branch and company
        // codes come from Common.
        savedar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromtimevalue = from24tv.getText().toString();
                datevalue = selectdateev.getText().toString();
                worklocationvalue = worklocationev.getText().toString();
                deptcode = Common.getDeptcode(getApplicationContext());
                ecodevalue = Common.employeeCode(getApplicationContext());
                branchcodevalue = Common.getBranchcode(getApplicationContext());
                companycodevalue = Common.getCompanycode(getApplicationContext());
                workdesvalue = descriptionev.getText().toString();
                subcategoryvalue = subcategoryev.getText().toString();
                categoryvalue=categoryev.getText().toString();

                SharedPreferences prefrences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefrences.edit();

                // Stores the description back under the same key onCreate reads from, so the next
                // opening of the form shows it. commit writes it synchronously before the request
                // starts.
                editor.putString("DarWorkDescription", workdesvalue);
                editor.commit();
                savingDetails();
            }
        });
        // ----------- Button onclick for capture image-----------------
        btnCapturePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
        // Runs after all listeners are set. On a device without a camera the screen closes right
        // after it opens.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            // will close the app if the device does't have camera
            finish();
        }
    }

    /**
     * Checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        // Asks the package manager whether the device reports the camera feature.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        // The camera app writes into the file behind fileUri. Its path is recorded in
        // mCurrentPhotoPath while the URI is built, and that path is read back when the result
        // arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Creating file uri to store image
     */
    private Uri getOutputMediaFileUri(int type) {
        // The authority is the package name plus ".provider". Building the file also sets
        // mCurrentPhotoPath and temppath as a side effect.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
        Log.i("uri", "uri :" + uri);
        Log.i("uri", "mCurrentPhotoPath :" + mCurrentPhotoPath);
        return uri;
    }

    /**
     * returning image file
     */

    private File getOutputMediaFile(int type) {
        // cache location
        File mediaStorageDir = new File(getCacheDir(),
                +System.currentTimeMillis() + ".png");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // mediaStorageDir is a fresh directory under the cache directory, named from the
            // current milliseconds. mkdirs creates it; if that fails, no file is returned.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("msg", "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE yields a file, named "IMG_" plus a yyyyMMdd_HHmmss timestamp and
        // ".jpg". Any other type returns null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp +  ".jpg");

            temppath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp  + ".jpg";

            // The "file:" prefix lets Uri.parse in onActivityResult give back the plain path
            // through getPath.
            mCurrentPhotoPath = "file:" + mediaFile.getAbsolutePath();

        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Creates an empty file in the public DCIM/Camera directory, named "JPEG_" plus a timestamp, a
     * random part from createTempFile and ".jpg". It records the path in mCurrentPhotoPath the
     * same way getOutputMediaFile does.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File (Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DCIM),"Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    //--------------------------save details------------------------------------
    private void savingDetails() {
        // Any exception thrown while starting the save is only logged. With no network, only the
        // alert from Common is shown and nothing is sent.
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                savingDataServer();
            } else {
                Common.getAlertDialoginternet(AddDarActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the form once. The reply decides the next step: success starts the picture uploads (or
     * goes to the list when there are none), and any other outcome shows the failure dialog and
     * leaves the form open for another try.
     */
    private void savingDataServer() {
        pDialog.setMessage("Please wait..");
        showDialog();
        if (null == rQueue) {
            rQueue = Volley.newRequestQueue(this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
               "https://api.sales.example/Salesapp/SaveDarActivity",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideDialog();
                        try {

                            // The reply must be a JSON array. An empty array, or text that is not
                            // valid JSON, shows the failure dialog with an empty description.
                            JSONArray jsonArray = new JSONArray(response);
                            //For check data is present or not present

                            if (jsonArray.length() == 0) {
                                cancelDarActivity("");
                            } else {
                                JSONObject jObj = jsonArray.getJSONObject(0);

                                String msg = jObj.getString("message");
                                String status = jObj.getString("status");
                                // Only the first element is checked, and the status is compared
                                // ignoring case.
                                if (status.equalsIgnoreCase("Success")) {
                                    // On success, the server's message is passed on and sent as
                                    // DarTrnID with every picture.
                                    saveDarActivity(msg);
                                } else {
                                    cancelDarActivity(msg);
                                }
                                Log.e(TAG, "responseString " + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelDarActivity("");
                        }
                        Log.e(TAG, "add dar response" + response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // A network or server error shows the connection alert; the form stays open.
                Common.getAlertDialoginternet(AddDarActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("CompanyCode", companycodevalue);
                params.put("BranchCode", branchcodevalue );
                params.put("FinYear", FinYear);
                params.put("DocMonth", DocMonth);
                params.put("Date", datevalue );
                params.put("TimeFrom", darfromtime);
                params.put("TimeTo", dartotime);
                params.put("WorkCategory", subcategoryvalue);
                params.put("WorkDescription", workdesvalue);
                // These five values are "0" whenever onCreate found that the subcategory does not
                // use them.
                params.put("GcEcode", darglstr);
                params.put("SrEcode", darsrstr);
                params.put("TravelFrom", "");
                params.put("TravelTo", "");
                params.put("MeetingName", "");
                params.put("EmpCode", ecodevalue);
                params.put("Location", worklocationvalue);
                params.put("DeptCode", deptcode);
                params.put("Source", "Android");
                params.put("Workgroup", categoryvalue);
                params.put("Points", darpoints);
                params.put("Cust",darcustomers);
                params.put("personCount",darpersoncount);
                Log.e(TAG, "add dar params" + params.toString());
                return params;
            }
        };

        // Volley's DefaultRetryPolicy adds timeout × backoff after each failure. With no retries
        // the POST goes out once and is given 60 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 0, 1.0f);
        stringRequest.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        rQueue.add(stringRequest);

    }
    /**
     * Non-cancelable dialog whose OK button only closes it, so the user stays on the form and can
     * save again.
     */
    private void cancelDarActivity(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddDarActivity.this);
        builder.setMessage("Activity Not Added.Please try again."+"\n"+"Description : "+msg).setCancelable(
                false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * For each picture, the stamped bitmap is compressed to PNG and handed to saveImages. index is
     * incremented before the call, so each upload gets its 1-based position; with three pictures
     * the calls carry 1, 2 and 3, each with size 3. All uploads are queued without waiting for
     * earlier replies.
     */
    private void saveDarActivity(String msg) {
        Log.e("IMAGES_SIZE_DAR===>",""+pic_list.size());
        int index=0;
        if(pic_list.size()>0) {
            index=0;
            while ( index < pic_list.size()){
                int pic_id = pic_list.get(index).getPicture_id();
                String pic_url = pic_list.get(index).getPicture_url();
                String pic_desc = pic_list.get(index).getPic_desc();
                String latitude = pic_list.get(index).getLattitude();
                String longitude = pic_list.get(index).getLongitude();
                String location = pic_list.get(index).getLocation();
                String capture_date = pic_list.get(index).getCap_date();
                Bitmap mbit_image = pic_list.get(index).getPicture();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                mbit_image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] pic = stream.toByteArray();
                index++;
                saveImages(msg, pic_id, pic, pic_url, pic_desc, latitude, longitude, location, capture_date,index,pic_list.size());
                Log.e(TAG, "pictureslist" + String.valueOf(Arrays.asList(pic_list)));
                Log.e(TAG, "pictureurl" + pic_url + "pic" + pic + "picdate" + capture_date + "loca" + location);
            }
        }else if (pic_list.size() == 0) {
            // With no pictures there is nothing more to send, so the list opens at once.
            openDarList();
        }
    }

    /**
     * CLEAR_TOP removes screens above an existing list screen, and finish closes this form. The
     * extras tell the list screen it was opened as if from the drawer, with no particular date.
     */
    private void openDarList() {
        Intent i = new Intent(AddDarActivity.this, DarActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("From", "NavigaDrawer");
        i.putExtra("LatestDate", "");
        startActivity(i);
        finish();
    }

    /**
     * Checks the network once per picture. When offline, that picture is skipped, and only the
     * alert is shown.
     */
    private void saveImages(String DarTrnID, int picture_id, byte[] pic, String pictureurl, String descstring, String latitude, String longitude, String location, String capture_date,int index,int size) {
        try {
            if (ConnectionUtils.isNetworkAvailable(AddDarActivity.this)) {
                savingImageServer(DarTrnID, picture_id, pic, pictureurl, descstring, latitude, longitude, location, capture_date,index,size);
            } else {
                Common.getAlertDialoginternet(AddDarActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes one picture and posts it with its metadata and the transaction id. The network is
     * checked a second time here through AndroidUtils, and the employee code is captured for the
     * userid field.
     */
    private void savingImageServer(String DarTrnID, int picture_id, byte[] pic, String pictureurl, String descstring, String latitude
            , String longitude, String location, String capture_date,int index,int size) {
        String user;
        AndroidUtils androidUtils = AndroidUtils.getInstance(getApplicationContext());
        try {
            if (androidUtils.isNetworkAvailable(getApplicationContext())) {
                user = Common.employeeCode(getApplicationContext());
            } else {
                Common.showAlert(getString(R.string.app_name), "Internet connection required", AddDarActivity.this);
                return;
            }
            // NO_WRAP gives one unbroken Base64 line, with no newlines inside the form value.
            final String imgString = Base64.encodeToString(pic, Base64.NO_WRAP);
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest stringRequest = null;
            try {
                stringRequest = new StringRequest(Request.Method.POST,
                        "https://api.sales.example/Salesapp/uploadPicsToDAR",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A reply whose status equals "success" ignoring case shows a
                                // toast and, for the highest index, opens the list. Any other
                                // status shows a dialog whose OK opens the list only for that same
                                // index.
                                hideDialog();
                                try {
                                    Log.e("msg", "upload img response " + response);
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jObj = jsonArray.getJSONObject(0);
                                    String status = jObj.getString("status");
                                    if(status.equalsIgnoreCase("success")) {
                                        hideDialog();
                                        Toast.makeText(AddDarActivity.this, status, Toast.LENGTH_SHORT).show();
                                        Log.e("TESTING_OUT====>",index+"==="+size);
                                        // the last uploaded picture returns to the DAR list
                                        if (index == size) {

                                            Log.e("TESTING_IF====>",index+"==="+size);
                                            hideDialog();
                                            openDarList();
                                        }
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(AddDarActivity.this);
                                        builder.setMessage(status).setCancelable(
                                                false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                if (index == size) {
                                                    openDarList();
                                                }
                                            }
                                        });

                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();

                                    }
                                } catch (JSONException e) {
                                    // A reply that is not a JSON array is only logged. The dialog
                                    // is hidden, but the screen does not move on.
                                    e.printStackTrace();
                                }

                                Log.e(TAG, "image response " + response);
                                hideDialog();
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        // When the upload with the highest index fails, the user is told and still
                        // sent to the list. Failures of earlier uploads show the connection alert
                        // instead.
                        if (index == size) {
                            Toast.makeText(AddDarActivity.this, "Picture upload failed", Toast.LENGTH_LONG).show();
                            openDarList();
                        } else {
                            Common.getAlertDialoginternet(AddDarActivity.this);
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("DarTrnID", DarTrnID);
                        params.put("PicID", String.valueOf(picture_id));
                        params.put("picture", imgString);
                        params.put("pictureUrl", pictureurl);
                        params.put("description", descstring);
                        params.put("latitude", latitude);
                        params.put("longitude", longitude);
                        params.put("location", location);
                        params.put("userid", user);
                        params.put("captureDate", capture_date);

                        Log.e(TAG, "add dar img params" + params.toString());
                        return params;
                    }
                };

                // One retry with a backoff multiplier of 1.0. Volley adds the timeout times the
                // multiplier after a failure, so the first attempt gets 60 s and the retry gets
                // 120 s; a slow server may therefore receive the same picture twice.
                DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1.0f);
                stringRequest.setRetryPolicy(policy);
            } catch (Exception e) {
                e.printStackTrace();
                // If building the request throws, nothing is queued for this picture.
                return;
            }
            // add the request object to the queue to be executed
            rQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------end of save details----------------------------

    //--------------------------------Preview captured image----------------------
    private void previewCapturedImage(Bitmap bitmap, String path) {
        // Stamps the freshly decoded bitmap with the time and the current address and adds it to
        // the picture lists, then rebuilds the grid. A picture is added only while GPS tracking is
        // enabled; the grid is rebuilt either way.
        try {
            String address = " ";
            // Incremented before the GPS check, so a capture taken while GPS is off still uses up
            // an id.
            picint = picint + 1;

            GPSTracker gps = new GPSTracker(AddDarActivity.this);
            if (gps.getIsGPSTrackingEnabled()) {
                String lattitude = String.valueOf(gps.latitude);
                String longitude = String.valueOf(gps.longitude);
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // Coordinates of exactly 0.0 and 0.0 are treated as no fix, so the geocoder is
                    // skipped and the address stays blank. Otherwise at most one result is
                    // requested, and its first address line is used.
                    if(lattitude.equalsIgnoreCase("0.0")&& longitude.equalsIgnoreCase("0.0")){
                        address= " ";
                    }else {
                        List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(lattitude), Double.parseDouble(
                                longitude), 1);
                        if (addresses.size() > 0) {
                            address = addresses.get(0).getAddressLine(0);
                            addresses.get(0).getLocality();
                        } else {
                            address = " ";
                        }
                    }

                } catch (IOException e) {
                    // When the geocoder fails with an IOException, the address stays " " and the
                    // picture is still added.
                    e.printStackTrace();
                }

                // date uses the default locale's date-time format and is stored with the picture;
                // timestamp uses a fixed 12-hour pattern for the stamp drawn on the image.
                String date = DateFormat.getDateTimeInstance().format(new Date());
                String timestamp = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa").format(new Date()).toString();

                // A Canvas can only draw into a mutable bitmap, so the decoded image is copied
                // into a new ARGB_8888 bitmap of the same size.
                Bitmap mutableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                // Create canvas
                Canvas canvas = new Canvas(mutableBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);

                // Create paint
                Paint paint = new Paint();

                // Text size is in pixels, so on a bitmap downsampled by 8 the stamp covers a large
                // share of the width.
                paint.setTextSize(14);   /* txt stampSize */
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(Color.YELLOW);     /* txt stampColor */
                paint.setAntiAlias(true);

                // stamp the time and the current address on the picture
                float height = paint.measureText("yY");
                canvas.drawText(timestamp, 10f, height + 10f, paint);
                // current_address is " " until the geolocation response from onCreate has arrived.
                canvas.drawText(current_address, 10f, height + 40f, paint);

                ByteArrayOutputStream bytearrayouputstream = new ByteArrayOutputStream();
                mutableBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayouputstream);

                // The stamped copy is stored, not the original bitmap. The description is a single
                // space, and the geocoder address goes into the location field.
                Picture pic_details = new Picture(picint, mutableBitmap,
                        path, " ", lattitude, longitude, address,
                        date);

                Log.e("msg", "lattitude img" + lattitude);
                Log.e("msg", "longitude img" + longitude);
                Log.e("msg", "path img" + path);

                // pic_list and pictureidlist grow together, so the adapter receives paths and
                // pictures at matching positions.
                pic_list.add(pic_details);
                pictureidlist.add(path);
                picArr = new String[pictureidlist.size()];
                picArr = pictureidlist.toArray(picArr);
                Log.e("msg", "piclist" + String.valueOf(Arrays.asList(pic_list)));
            }
            // A new adapter and a two-column grid are set on every capture, instead of notifying
            // an existing adapter.
            adapter = new PictureAdapter_DAR(this, picArr, pic_list);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        } catch (NullPointerException ne) {
            // A null bitmap from a failed decode ends up here, through getWidth, so that capture
            // is dropped without a message.
            ne.printStackTrace();
        }
    }

    //-------------------------Preview Captured Image End--------------------------
    /**
     * Closes the screen on back press
     */
    @Override
    public void onBackPressed() {
        // Leaves without going through openDarList, so any stored entries and captured pictures
        // are simply dropped.
        finish();
    }

    /**
     * Here we store the file url as it will be null after returning from camera
     * app
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
    }

    /*
     * Here we restore from the saved instance state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // The camera was given EXTRA_OUTPUT, so the result intent is not read. The image is
            // found through the static mCurrentPhotoPath.
            if (resultCode == Activity.RESULT_OK) {
                if (mCurrentPhotoPath != null) {
                    Uri selectedImageUri = Uri.parse(mCurrentPhotoPath);
                    File file = new File(selectedImageUri.getPath());
                    try {
                        // fails when the captured file does not exist
                        new FileInputStream(file).close();
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        // down sizing image
                        options.inSampleSize = 8;
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedImageUri.getPath(), options);
                        // View Refresh
                        previewCapturedImage(bitmap, mCurrentPhotoPath);
                    } catch (IOException e) {
                        // IOException also covers FileNotFoundException from the probe above, so a
                        // missing file ends here without a preview or a message.
                        return;
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only camera request results with at least one entry are handled. All three branches show
        // the same settings prompt, whatever the rationale checks return.
        if (requestCode == TAG_CODE_PERMISSION_CAMERA && grantResults.length > 0) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");

            } else {
                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
            }
        }
    }

    /**
     * Yes opens this app's details page in the system settings so the user can grant permissions
     * there; Cancel only closes the dialog.
     */
    private void explain(String msg) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.tortano.sales.shivashaktisales")));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
        dialog.show();
    }

    /**
     * Sends the coordinates as strings to the geolocation service and builds current_address from
     * the reply as location, city and state joined by commas. Pictures captured before the reply
     * arrives get the blank address.
     */
    private void getLocationDetails(final String lattitude, final String logtitude) {
        pDialog.setMessage("Please wait..");
        showDialog();
        if (null == rQueue) {
            rQueue = Volley.newRequestQueue(this);
        }

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.sales.example/geolocation/GeoLocationDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                hideDialog();
                String location= null;
                String regionName= null;
                String city= null;
                try {
                    // An empty array leaves city null, so current_address keeps its earlier value.
                    // A missing key throws JSONException, which is only logged.
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject obj = jsonarray.getJSONObject(i);
                        location= obj.getString("location");
                         city= obj.getString("city");
                        regionName= obj.getString("state");
                    }
                    // the last entry of the response gives the current address
                    if (city != null) {
                       // location2 only appears in the log; current_address is the value that gets
                       // stamped on pictures.
                       String location2=city.concat(",").concat(regionName);
                         current_address=location.concat(",").concat(city).concat(",").concat(regionName);
                        Log.e("Location_Details===>", "Address_1==> "+location2+"\n Address_2==>"+ current_address);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "totime loc response" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                // On failure current_address stays " ", and the user sees the connection alert as
                // soon as the screen opens.
                Common.getAlertDialoginternet(AddDarActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", lattitude);
                params.put("lng", logtitude);
                Log.i(TAG, "to time loc  params" + params.toString());
                return params;
            }
        };

        // adding request to request queue
        rQueue.add(strReq);
    }

    /**
     * Shows the dialog only when it is not already visible, so nested requests do not show it
     * twice.
     */
    private void showDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Safe to call more than once; the upload callbacks call it several times per reply.
     */
    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog before the window goes away, stops location updates, and stops the
     * queue's dispatchers so no further queued requests are run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        // locationTrack is always created in onCreate, so it is not null here.
        locationTrack.stopListener();
        if (rQueue != null) {
            rQueue.stop();
        }
    }
}
