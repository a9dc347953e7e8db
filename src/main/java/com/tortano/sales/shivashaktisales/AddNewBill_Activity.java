/*
 * Builds and submits one travel-bill entry for the date saved in shared preferences, with times,
 * transport mode, meter readings, places, allowances, fare and camera photos. onCreate reads
 * preferences and intent extras, takes a device location, asks the server to turn it into an
 * address, loads the work categories, and fetches the day's allowance summary, which overwrites
 * the allowance fields. Submitting checks the spinners and places, posts the bill, and on success
 * uploads each captured photo as Base64 using the reply's message as its reference. Every request
 * goes through the one shared rQueue and shows the one shared pDialog. Photos pass from the camera
 * through mCurrentPhotoPath into two lists that stay in step.
 */
package com.tortano.sales.shivashaktisales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tortano.sales.shivashaktisales.adapter.PictureAdapter;
import com.tortano.sales.shivashaktisales.common.Common;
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
 * Screen for adding one bill line. Its callbacks share state through fields, and the upload chain
 * only runs after the bill post reports success.
 */
public class AddNewBill_Activity extends BaseActivity {

    private static final String TAG = AddNewBill_Activity.class.getSimpleName();
    /**
     * Request code 100 is what onActivityResult checks to recognise a photo result. This
     * camera-permission code is not checked in the code shown.
     */
    private static final int TAG_CODE_PERMISSION_CAMERA = 1;
    /**
     * Used only in the log message written when the photo folder cannot be created.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Camera";
    /**
     * One progress dialog for every network call. showDialog and hideDialog guard it so
     * overlapping requests never show it twice.
     */
    private ProgressDialog pDialog;
    Toolbar toolbar;
    AppCompatButton btn_submit, btn_close;
    EditText edt_fromTime, edt_toTime, edt_meterfrom, edt_meterto, edt_kms, edt_fromplace, edt_toplace, edt_purpose, edt_da, edt_lodge,
            edt_local, edt_other, edt_total, edt_narration, edt_amount, edt_visitplace;
    Spinner sp_modeoftrans, sp_faretype, sp_purpose;
    /**
     * Position 0 is a prompt, not a mode. Choosing it stores "0" in selected_sp_modeoftrans, and
     * submit rejects that value.
     */
    String[] modeNames = {"Select Mode", "Rikshaw", "Bike", "Auto", "Bus", "Car", "Flight", "Train", "Others"};
    /**
     * Position 0 is a prompt. Any other choice stores "Own" or "Hire" as the fare type sent to the
     * server.
     */
    String[] fareTypeNames = {"Select", "Own", "Hire"};
    String purpose, customers, kms, from, to, mode, demos, narration;
    String date, id, location;
    String fare_own, fare_hire, fare_total;
    String coll_tot, coll_cash, coll_chq, coll_bank;
    String selected_sp_modeoftrans, selected_sp_faretype, selected_sp_purpose;
    ArrayAdapter<String> adap_sp_purpose, adap_sp_faretype, ada_sp_modeoftrans;
    LinearLayout linear_meter;
    SharedPreferences prefs, prefs_thr;
    String allw_da, allw_lodge, allw_other, allw_local, allw_total;
    String shrd_allw_da, shrd_allw_lodge, shrd_allw_other;
    /**
     * Filled from the bill-submit reply. responseString, the reply's message, later becomes the
     * RefTrnID of every photo upload.
     */
    String responseString, statusString;
    String sString, rString;
    String status, message, statusdata;
    String ecodedata;
    ImageView im_camera;
    RecyclerView recycler_view_image;
    /**
     * The only media type getOutputMediaFile accepts. Any other type makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Pictures captured on this screen, in capture order. pictureidlist holds each picture's path
     * at the same index, and SubmitNewBillImages_JsonArray relies on both lists lining up.
     */
    ArrayList<Picture> pic_list;
    ArrayList<String> categoryList;
    List<String> pictureidlist;
    PictureAdapter adapter;
    String deptcode, designcode;
    /**
     * Array copy of pictureidlist, rebuilt after every capture and handed to PictureAdapter with
     * pic_list.
     */
    String[] picArr;
    /**
     * Running picture id. It is incremented before use, so the first capture gets id 1, the second
     * id 2, and so on.
     */
    int picint = 0;
    /**
     * FileProvider URI given to the camera as its output. The latest value is also stored in each
     * Picture.
     */
    private Uri fileUri;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Static path with a "file:" prefix, set when the output file is created. onActivityResult
     * parses it back with Uri.parse and getPath to find the photo the camera wrote.
     */
    static String mCurrentPhotoPath;
    static String temppath;
    String apprAllw_da, apprAllw_lodge, apprAllw_others, apprAllw_Total;
    String shrd_da, shrd_lodge, shrd_other, shrd_date;
    String indent_units, indent_amt;
    private int mDay, mMonth, mYear, mHour, mMinute;
    LocationTrack locationTrack;
    double longitude, latitude;
    String ecode;
    String stringLatitude, stringLongitude;
    String current_address;
    /**
     * Created lazily by the first method that needs it, usually getLocationDetails from onCreate,
     * and shared by all later requests. onDestroy stops it.
     */
    private RequestQueue rQueue;
    /**
     * Geocoded address of the latest photo. It stays " " when no location or no geocoder result is
     * available.
     */
    String address = " ";
    /**
     * Built once in onCreate from the current date and sent with each photo upload as docmonth and
     * finyear.
     */
    String DocMonth, FinYear;
    String shrd_fromDate;
    String shrd_empcode,
            shrd_companycode,
            shrd_statecode, shrd_compcode, branchcodevalue;
    int shrd_pos;
    /**
     * Written by SubmitNewBillImages_JsonArray just before each upload. savingImageServer copies
     * it right away, so later loop iterations cannot change a request already built.
     */
    String filename_image;
    double db_edt_da, db_edt_lodge, db_edt_other, db_edt_local, db_edt_total;
    String st_edt_da, st_edt_lodge, st_edt_other, st_edt_local, st_edt_total;
    String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_bill);
        pic_list = new ArrayList<Picture>();
        pictureidlist = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryList.add("Select");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Selected date and position from shared preferences
        prefs_thr = getSharedPreferences("TourBill_OnlyDetails_3", MODE_PRIVATE);
        // Bill date chosen on the previous screen. It appears in the title and is sent as the date
        // of the bill, the summary query and the photo uploads.
        shrd_fromDate = prefs_thr.getString("fromDate", null);
        shrd_pos = prefs_thr.getInt("pos", 0);
        // Allowance values from shared preferences
        prefs = getSharedPreferences("TourBill_Detailss", MODE_PRIVATE);
        shrd_allw_da = prefs.getString("allw_da", null);
        shrd_allw_lodge = prefs.getString("allw_lodge", null);
        shrd_allw_other = prefs.getString("allw_other", null);
        // The title shows the chosen bill date. If the preference is missing, the text reads
        // "null".
        super.setActionBar("Add New Bill  (" + shrd_fromDate + ")", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The toolbar arrow starts TourBillDetail_Activity again and finishes this screen. The
        // system back key only finishes it, with RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), TourBillDetail_Activity.class);
                startActivity(i);
                finish();
            }
        });
        pDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss the wait dialog while a request runs. Only
        // hideDialog closes it.
        pDialog.setCancelable(false);
        // Must run before any listener below is attached, because every view field is still null
        // until this call.
        findViewByIds();
        //getting current geographical location
        locationTrack = new LocationTrack(AddNewBill_Activity.this);
        // If no location is available, the coordinates keep their default 0.0 and the settings
        // prompt is shown. The lookup below then receives "0.0" for both.
        if (locationTrack.canGetLocation()) {
            longitude = locationTrack.getLongitude();
            latitude = locationTrack.getLatitude();
        } else {
            locationTrack.showSettingsAlert();
        }
        // Runs the server geolocation lookup at once. Its reply fills current_address, which
        // submit sends as location, or an empty string if the reply has not set it yet.
        getLocationDetails(String.valueOf(latitude), String.valueOf(longitude));
        //Getting Current Year,Month
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so 1 is added for the day-month-year string. For
        // example, March gives 2 and is written as 3.
        DocMonth = Common.dateMonthFormat(mDay + "-" + (mMonth + 1) + "-" + mYear);
        // Receives the zero-based month as it is, unlike DocMonth.
        FinYear = Common.financialYear(mYear, mMonth);
        ecode = Common.employeeCode(this.getApplicationContext());
        shrd_compcode = Common.getCompanycode(this.getApplicationContext());
        shrd_statecode = Common.stateCode(this.getApplicationContext());
        shrd_companycode =Common.getCompanycode(this.getApplicationContext());
        branchcodevalue =Common.getBranchcode(this.getApplicationContext());
        shrd_empcode = Common.employeeCode(this.getApplicationContext());
        // Allowance values passed by the caller. They prefill the DA, lodge and other fields until
        // the day summary reply replaces them.
        shrd_da = getIntent().getStringExtra("DA");
        shrd_lodge = getIntent().getStringExtra("LODGE");
        shrd_other = getIntent().getStringExtra("OTHER");
        shrd_date = getIntent().getStringExtra("date");
        Log.e("CHECK===>", "Company_CODE" + shrd_companycode + "\n Branch_Code:" + branchcodevalue + "\n EMp_CODE:==>" + shrd_empcode+"\n" +ecode);
        // Checks for a network, then posts for the work category list. The result is appended to
        // categoryList.
        categoriesDetails();
        //From Time Picker
        edt_fromTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Process to get Current Time
                final Calendar c = Calendar.getInstance();
                int currentHour = c.get(Calendar.HOUR_OF_DAY);
                int currentMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(AddNewBill_Activity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Display Selected time in textbox
                                edt_fromTime.setText(hourOfDay + ":" + minute);
                            }
                        }, currentHour, currentMinute, true);
                tpd.setTitle("Select Time");
                tpd.show();
            }
        });
        //TO Time Picker
        edt_toTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Process to get Current Time
                final Calendar c = Calendar.getInstance();
                int currentHour = c.get(Calendar.HOUR_OF_DAY);
                int currentMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(AddNewBill_Activity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Display Selected time in textbox
                                edt_toTime.setText(hourOfDay + ":" + minute);
                            }
                        }, currentHour, currentMinute, true);
                tpd.setTitle("Select Time");
                tpd.show();
            }
        });
        // Today's date in a format such as 05-Mar followed by the year, using English month names
        // whatever the device locale. Here it is only logged.
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        currentDate = df.format(c1.getTime());
        Log.e("CURRENT_DATE===>", currentDate);
        //Getting Images through Camera
        im_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });
        // Computes kms once both meter readings are given
        edt_meterto.addTextChangedListener(new TextWatcher() {
            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when both readings are non-empty, so typing the first digit of one
                // reading does not compute anything.
                if (edt_meterto.getText().toString().length() > 0 && edt_meterfrom.getText().toString().length() > 0) {
                    double from = Double.parseDouble(edt_meterfrom.getText().toString());
                    double to = Double.parseDouble(edt_meterto.getText().toString());
                    // A start of 1200 and an end of 1250.5 gives 50.5 in kms, written as a
                    // double's text such as "50.5". An end reading equal to or below the start
                    // clears kms and shows a warning.
                    if (from < to) {
                        Double lastvalues = to - from;
                        edt_kms.setText(lastvalues + "");
                    } else {
                        edt_kms.setText("");
                        Toast.makeText(getApplicationContext(), "To Value has to be grater than From value", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        ada_sp_modeoftrans = new ArrayAdapter<>(this, R.layout.custom_spinner_item, modeNames);
        ada_sp_modeoftrans.setDropDownViewResource(R.layout.spinner_text);
        sp_modeoftrans.setAdapter(ada_sp_modeoftrans);
        sp_modeoftrans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the prompt row and stores the "0" sentinel that submit rejects.
                if (i == 0) {
                    selected_sp_modeoftrans = "0";
                } else {
                    selected_sp_modeoftrans = sp_modeoftrans.getSelectedItem().toString();
                    if (selected_sp_modeoftrans == "Bike" || selected_sp_modeoftrans == "Car") {
                        linear_meter.setVisibility(View.VISIBLE);
                        edt_kms.setFocusable(false);
                        edt_meterfrom.setText("");
                        edt_meterto.setText("");
                        edt_kms.setText("");


                    } else {
                        // For the other modes the meter block stays visible, the readings are
                        // reset to "0", and kms becomes editable so a distance can be typed
                        // directly.
                        linear_meter.setVisibility(View.VISIBLE);
                        edt_meterfrom.setText("");
                        edt_meterto.setText("0");
                        edt_meterfrom.setText("0");
                        edt_kms.setFocusable(true);
                        edt_kms.setClickable(true);
                        edt_kms.setFocusableInTouchMode(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        adap_sp_faretype = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, fareTypeNames);
        adap_sp_faretype.setDropDownViewResource(R.layout.spinner_text);
        sp_faretype.setAdapter(adap_sp_faretype);
        sp_faretype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 stores the "0" sentinel that submit rejects. Otherwise the chosen label
                // is stored.
                if (i == 0) {
                    selected_sp_faretype = "0";
                } else {

                    selected_sp_faretype = sp_faretype.getSelectedItem().toString();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Allowance values passed in the intent
        edt_da.setText(shrd_da);
        edt_lodge.setText(shrd_lodge);
        edt_other.setText(shrd_other);
        edt_da.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_lodge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_local.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: mode, fare type, from place, to place. Only the
                // first failing check shows an alert, and the bill is posted only when all four
                // pass. Times, meter readings and amounts are not checked here.
                if (selected_sp_modeoftrans == "0") {
                    Common.showAlertDialog(AddNewBill_Activity.this, "Alert", "Please Select Mode", false);
                } else if (selected_sp_faretype == "0") {
                    Common.showAlertDialog(AddNewBill_Activity.this, "Alert", "Please Select Fare Type", false);
                } else if (edt_fromplace.getText().toString().isEmpty()) {
                    Common.showAlertDialog(AddNewBill_Activity.this, "Alert", "Please Enter From Place", false);
                } else if (edt_toplace.getText().toString().isEmpty()) {
                    Common.showAlertDialog(AddNewBill_Activity.this, "Alert", "Please Enter To Place", false);
                } else {
                    SubmitNewBill_JsonArrayRespone();
                }
            }
        });
        // Loads the saved allowances for the bill date. It runs after the intent values were set,
        // so a non-empty reply wins.
        TourBillDetail_JsonArrayResponse();
    }

    public void UpdateUi() {
        //TO set Da Values
        if (edt_da.getText().length() == 0) {
            db_edt_da = 0.00;
        } else {
            st_edt_da = edt_da.getText().toString().trim();
            db_edt_da = Double.parseDouble(st_edt_da);

        }
        //TO set Lodge Values
        if (edt_lodge.getText().length() == 0) {
            db_edt_lodge = 0.00;
        } else {
            st_edt_lodge = edt_lodge.getText().toString().trim();
            db_edt_lodge = Double.parseDouble(st_edt_lodge);
        }
        //TO set Local Values
        if (edt_local.getText().length() == 0) {
            db_edt_local = 0.00;
        } else {
            st_edt_local = edt_local.getText().toString().trim();
            db_edt_local = Double.parseDouble(st_edt_local);
        }
        //TO set Other Values
        if (edt_other.getText().length() == 0) {
            db_edt_other = 0.00;
        } else {
            st_edt_other = edt_other.getText().toString().trim();
            db_edt_other = Double.parseDouble(st_edt_other);
        }
        Log.e("Total_ALLOWANCE", db_edt_da + " " + db_edt_lodge + " " + db_edt_other);
        double Result_allw_total = db_edt_da + db_edt_lodge + db_edt_other;
    }

    /**
     * Binds every view used by this screen and sets up the photo grid with four columns.
     */
    private void findViewByIds() {
        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);
        btn_close = (AppCompatButton) findViewById(R.id.btn_close);
        edt_fromTime = (EditText) findViewById(R.id.edt_fromTime);
        edt_toTime = (EditText) findViewById(R.id.edt_toTime);
        edt_meterfrom = (EditText) findViewById(R.id.edt_meterfrom);
        edt_meterto = (EditText) findViewById(R.id.edt_meterto);
        edt_kms = (EditText) findViewById(R.id.edt_kms);
        edt_fromplace = (EditText) findViewById(R.id.edt_fromplace);
        edt_toplace = (EditText) findViewById(R.id.edt_toplace);
        edt_purpose = (EditText) findViewById(R.id.edt_purpose);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_da = (EditText) findViewById(R.id.edt_da);
        edt_lodge = (EditText) findViewById(R.id.edt_lodge);
        edt_local = (EditText) findViewById(R.id.edt_local);
        edt_other = (EditText) findViewById(R.id.edt_other);
        edt_total = (EditText) findViewById(R.id.edt_total);
        edt_narration = (EditText) findViewById(R.id.edt_narration);
        sp_modeoftrans = (Spinner) findViewById(R.id.sp_modeoftrans);
        sp_faretype = (Spinner) findViewById(R.id.sp_faretype);
        linear_meter = (LinearLayout) findViewById(R.id.linear_meter);
        im_camera = (ImageView) findViewById(R.id.im_camera);
        recycler_view_image = (RecyclerView) findViewById(R.id.recycler_view_image);
        // The grid's size does not depend on its content, so adding pictures does not force a
        // relayout of the list itself.
        recycler_view_image.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recycler_view_image.setLayoutManager(gridLayoutManager);
    }

    /**
     * Asks the camera app to write the full-size photo into a file under the app's cache
     * directory. It grants read access to the FileProvider URI, and the result arrives in
     * onActivityResult with request code 100.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creating the output file also sets mCurrentPhotoPath. That path, not the returned intent
        // data, is how the result handler finds the image.
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Does the category fetch only when a network is available. It first loads the department and
     * designation codes, which the request's getParams reads later.
     */
    private void categoriesDetails() {
        try {
            // Any exception from the checks or from building the request is caught and only
            // printed, so the screen keeps working without categories.
            if (Common.isNetworkAvaliable(AddNewBill_Activity.this)) {
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer();
            } else {
                Common.getAlertDialoginternet(AddNewBill_Activity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the employee, department and designation codes. Each string in the reply's
     * "Categories" array is appended after the "Select" entry in categoryList.
     */
    private void sendingDataServer() {
        final String ecode = Common.employeeCode(this.getApplicationContext());
        pDialog.setMessage("Please wait..");
        showDialog();
        // Reuses the shared queue if an earlier request already created it.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/Salesapp/getDarworkCategories", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                Log.e("CATEGORIES", "https://api.fieldsales.example/Salesapp/getDarworkCategories");
                try {
                    // A reply without a "Categories" array throws JSONException. That is printed,
                    // and categoryList keeps only what was added before the failure.
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONArray jsonArray = jsonObject1.getJSONArray("Categories");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        categoryList.add(jsonArray.get(i).toString());
                        Log.e(TAG, "castlength " + jsonArray.get(i).toString() + "  " + categoryList.size());
                    }
                    int s = categoryList.size();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "categories response " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(AddNewBill_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Ecode", ecode);
                params.put("DeptCode", deptcode);
                params.put("DesigCode", designcode);
                params.put("UserId", ecode);
                Log.e(TAG, "categories params" + params.toString());
                return params;
            }

        };
        rQueue.add(jsonObjReq);
    }

    //Function For Camera
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Handles only results with request code 100 whose path was recorded by
                // getOutputMediaFile. Nothing happens if mCurrentPhotoPath is null.
                if (mCurrentPhotoPath != null) {
                    // mCurrentPhotoPath has the form "file:/…/IMG_….jpg". Parsing it as a URI and
                    // taking getPath removes the scheme and leaves the plain file path.
                    Uri u = Uri.parse(mCurrentPhotoPath);
                    File file = new File(u.getPath());

                    try {
                        // Opening the stream only tests that the camera really wrote the file. If
                        // it is missing, FileNotFoundException ends the handler without adding a
                        // picture.
                        FileInputStream fs = new FileInputStream(file);
                        try { fs.close(); } catch (IOException e) { e.printStackTrace(); }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes every eighth pixel in each direction. A
                        // 4000×3000 photo becomes a 500×375 bitmap, which keeps memory low and is
                        // also the image later uploaded.
                        options.inSampleSize = 8;
                        Bitmap decodefilepath = BitmapFactory.decodeFile(u.getPath(), options);
                        previewCapturedImage(decodefilepath, mCurrentPhotoPath);

                    } catch (FileNotFoundException e) {

                        return;
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {

                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {

                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Wraps the new output file in a content URI whose authority is the package name plus
     * ".provider". This must match a FileProvider declared for the app.
     */
    private Uri getOutputMediaFileUri(int type) {
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
        Log.i("uri", "uri :" + imageUri);
        Log.i("uri", "mCurrentPhotoPath :" + mCurrentPhotoPath);
        return imageUri;
    }

    //Function For Camera
    private File getOutputMediaFile(int type) {
        // Photos go under the app's private cache directory, so no storage permission is needed
        // and the camera can only reach the file through the granted URI.
        File externalDir = getCacheDir();
        // Each capture gets a new folder named after the current milliseconds with a ".png"
        // suffix, and the JPEG file is created inside it. If the folder cannot be made, null is
        // returned.
        File mediaStorageDir = new File(externalDir, System.currentTimeMillis() + ".png");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("msg", "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }
        // The file name carries a second-resolution timestamp, for example IMG_ followed by date
        // and time digits and .jpg. The separate millisecond folder keeps captures within the same
        // second apart.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            temppath = mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg";
            // The "file:" prefix is added here and removed again in onActivityResult through Uri
            // parsing.
            mCurrentPhotoPath = "file:" + mediaFile.getAbsolutePath();
        } else {
            return null;

        }
        return mediaFile;
    }

    /*
     * Adds the captured image to the picture list and shows the list
     */
    private void previewCapturedImage(Bitmap bitmap, String PathOfImage) {
        try {
            picint++;
            GPSTracker gps = new GPSTracker(this);
            if (gps.getIsGPSTrackingEnabled()) {
                stringLatitude = String.valueOf(gps.latitude);
                stringLongitude = String.valueOf(gps.longitude);
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this, Locale.getDefault());
                try {
                    // A location of exactly 0.0, 0.0 means no fix, so the geocoder is skipped and
                    // the address becomes " ".
                    if (stringLatitude.equalsIgnoreCase("0.0") && stringLongitude.equalsIgnoreCase("0.0")) {
                        address = " ";
                    } else {
                        // Asks for a single address match and takes its first address line. An
                        // IOException from the geocoder is printed and leaves address at its
                        // previous value.
                        addresses = geocoder.getFromLocation(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude), 1); // 1 is the max number of results
                        if (addresses.size() > 0) {
                            address = addresses.get(0).getAddressLine(0);
                        } else {
                            address = " ";
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DateFormat df = DateFormat.getDateTimeInstance();
                String CaptureDate = df.format(new Date());
                // The description is stored as " ". fileUri is the URI from the most recent
                // capture.
                Picture picture = new Picture(picint, bitmap, PathOfImage, " ", stringLatitude, stringLongitude, address, CaptureDate, fileUri);
                Log.e("msg_1", "lattitude img==>_1 " + stringLatitude);
                Log.e("msg_4", "longitude img==>_2 " + stringLongitude);
                Log.e("msg_0", "address img==>_0 " + address);
                Log.e("msg_3", "path img==>_3 " + PathOfImage);
                Log.e("msg_4", "path img==>_4 " + fileUri + "\n\n");
                pic_list.add(picture);
                // The path is added at the same index as the Picture, which keeps the two lists
                // aligned for the upload loop.
                pictureidlist.add(PathOfImage);
                // picArr is rebuilt from the full path list after each capture, so the adapter
                // always receives every path so far.
                picArr = new String[pictureidlist.size()];
                picArr = pictureidlist.toArray(picArr);
                Log.e("msg", "piclist" + String.valueOf(Arrays.asList(pic_list)));
            }

            // A new adapter is built on each call from picArr and pic_list.
            adapter = new PictureAdapter(this, picArr, pic_list);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
            recycler_view_image.setLayoutManager(gridLayoutManager);
            recycler_view_image.setAdapter(adapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // Submits a single bill
    private void SubmitNewBill_JsonArrayRespone() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            StringRequest jsonStringReq = new StringRequest(Request.Method.POST,
                    "https://api.fieldsales.example/bills/submitTourInfo", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    JSONObject jsonObject1;
                    try {
                        jsonObject1 = new JSONObject(response);
                        Log.e("SUBMIT_RESP", "" + jsonObject1);
                        statusString = jsonObject1.getString("status");
                        responseString = jsonObject1.getString("message");
                        // Only after the bill is accepted are photos uploaded, because each upload
                        // needs the message string from this reply as its RefTrnID.
                        if (statusString.equalsIgnoreCase("Success")) {
                            SubmitNewBillImages_JsonArray();
                        } else if (statusString.equalsIgnoreCase("failed")) {
                            Common.showAlert(statusString, responseString, AddNewBill_Activity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Common.showAlert("failed", "Invalid response from server", AddNewBill_Activity.this);
                        // Returning here skips the toast, which would otherwise show a status that
                        // was never set by this reply.
                        return;
                    }
                    Log.e(TAG, "New_Bill_Submit==> " + response);
                    // Shows the status text, such as "Success", after the image step has been
                    // started.
                    Toast.makeText(getApplicationContext(), statusString, Toast.LENGTH_LONG).show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(AddNewBill_Activity.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("trntype", "new");
                    params.put("trnid", "0");
                    params.put("company", shrd_companycode);
                    params.put("state", shrd_statecode);
                    params.put("branch",branchcodevalue);
                    params.put("ecode", ecode);
                    params.put("date", shrd_fromDate);
                    params.put("fromtime", edt_fromTime.getText().toString());
                    params.put("totime", edt_toTime.getText().toString());
                    params.put("mode", selected_sp_modeoftrans);
                    params.put("meterstart", edt_meterfrom.getText().toString().trim());
                    params.put("meterend", edt_meterto.getText().toString().trim());
                    params.put("kms", edt_kms.getText().toString().trim());
                    // current_address is filled by the geolocation reply. If that reply has not
                    // arrived or had no rows, an empty string is sent instead of null.
                    params.put("location", current_address != null ? current_address : "");
                    params.put("latitude", String.valueOf(latitude));
                    params.put("longitude", String.valueOf(longitude));
                    params.put("customers", "0");
                    params.put("purpose", edt_purpose.getText().toString());
                    // Allowance values
                    params.put("da", edt_da.getText().toString());
                    params.put("lodge",edt_lodge.getText().toString());
                    params.put("loc_allw", edt_local.getText().toString());
                    params.put("others", edt_other.getText().toString());
                    // This is either the "0" sentinel or the chosen label. Submit has already
                    // rejected the sentinel before this request is built.
                    params.put("faretype", selected_sp_faretype);
                    params.put("fareamt", edt_amount.getText().toString());
                    params.put("from_place", edt_fromplace.getText().toString());
                    params.put("to_place", edt_toplace.getText().toString());
                    params.put("userid", ecode);
                    params.put("narration", edt_narration.getText().toString());
                    params.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "ADDNEW_BILL_I_P_PARAMS==>" + params.toString());
                    return params;
                }
            };
            // The timeout is raised to 60 seconds, with Volley's default retry count and backoff.
            jsonStringReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            rQueue.add(jsonStringReq);
        } else {
            Common.getAlertDialoginternet(this);
        }
    }

    /**
     * Queues one upload request per captured picture, in list order. Each request is numbered from
     * 1 up to the list size so its reply handler can tell whether it is the last one. With no
     * pictures, it goes straight back to the bill details.
     */
    private void SubmitNewBillImages_JsonArray() {
        if (pic_list.size() > 0) {
            for (int i = 0; i < pic_list.size(); i++) {
                int Picture_Id = pic_list.get(i).getPicture_id();
                String Pic_URl = pic_list.get(i).getPicture_url();
                String Pic_DEsc = pic_list.get(i).getPic_desc();
                String Lattitude = pic_list.get(i).getLattitude();
                String Longitude = pic_list.get(i).getLongitude();
                String Location = pic_list.get(i).getLocation();
                String CAptureDatee = pic_list.get(i).getCap_date();
                Bitmap image = pic_list.get(i).getPicture();
                Uri FILE_uri = pic_list.get(i).getFileUri();
                // The file name sent to the server is the part of the stored path after the last
                // slash, for example IMG_<timestamp>.jpg.
                String filelocation = pictureidlist.get(i);
                filename_image = filelocation.substring(filelocation.lastIndexOf("/") + 1);
                Log.e("FILENAME++++>> ", filename_image);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The downsampled bitmap from onActivityResult is re-encoded as PNG in memory, and
                // those bytes are what gets uploaded.
                image.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Log.e("msg_5", "path img==>_4 " + FILE_uri);
                // pos is the 1-based position (i + 1) and length is the list size. With three
                // pictures the calls carry 1/3, 2/3 and 3/3, and only the reply with pos equal to
                // length shows the completion dialog.
                saveImages(responseString, Picture_Id, byteArray, Pic_URl, Pic_DEsc, Lattitude, Longitude, Location, CAptureDatee, FILE_uri, (i + 1), pic_list.size());
                Log.e(TAG, "pictureslist" + String.valueOf(Arrays.asList(pic_list)));
                Log.e(TAG, "pictureurl" + Pic_URl + "pic" + byteArray + "picdate" + CAptureDatee + "loca" + Location);
            }
        } else if (pic_list.size() == 0) {
            // With no photos the bill is already complete. NEW_TASK with CLEAR_TOP brings
            // TourBillDetail_Activity back on top, and this screen finishes.
            Intent i = new Intent(this, TourBillDetail_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    private void UpdateAllowance_JsonArrayRespone() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    "https://api.fieldsales.example/bills/submitTourAllowanceInfo", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hideDialog();
                    JSONObject jsonObject1;
                    try {
                        jsonObject1 = new JSONObject(response);
                        Log.e("UPDATE_ALLOWNCE_RESP_1", "" + jsonObject1);
                        sString = jsonObject1.getString("status");
                        rString = jsonObject1.getString("message");
                        if (sString.equalsIgnoreCase("Success")) {
                            Toast.makeText(getApplicationContext(), sString, Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else if (sString.equalsIgnoreCase("failed")) {
                            Common.showAlert(sString, rString, AddNewBill_Activity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "UPDATE_ALLOWNCE_RESP_2==> " + response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    hideDialog();
                    Common.getAlertDialoginternet(AddNewBill_Activity.this);
                }
            })

            {
                // This is the part of code where you need to pass your parameters

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("trnid", "0");
                    params.put("company", shrd_compcode);
                    params.put("state", shrd_statecode);
                    params.put("branch", branchcodevalue);
                    params.put("ecode", ecode);
                    params.put("date", shrd_fromDate);
                    params.put("da" , edt_da.getText().toString());
                    params.put("lodge", edt_lodge.getText().toString());
                    params.put("others", edt_other.getText().toString());
                    params.put("userid", ecode);
                    params.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "UPDATE_ALLOWNCE_PARAMS==>" + params.toString());
                    return params;
                }

            };
            rQueue.add(jsonObjReq);
        } else {
            Common.getAlertDialoginternet(this);
        }
    }

    /**
     * Saving one image of the bill
     */

    private void saveImages(String REF_id, int id, byte[] bytes, String piURL, String desc, String lattitude, String longitude, String location, String CaptureDatee, Uri ACTIVITY_IMGURL, int pos, int length) {
        try {
            if (Common.isNetworkAvaliable(AddNewBill_Activity.this)) {
                savingImageServer(REF_id, id, bytes, piURL, desc, lattitude, longitude, location, CaptureDatee, pos, length);
            } else {
                Common.getAlertDialoginternet(AddNewBill_Activity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one picture as Base64 together with the bill reference. A "Success" reply for the last
     * position shows a dialog that returns to the bill details. Any other status shows the status
     * text in a dialog, and the user stays on this screen.
     */
    private void savingImageServer(final String Ref_ID, final int id, final byte[] bytes, final String pURL, final String DESC, final String lattitudee, final String longit, final String location, final String capDate, final int pos, final int len) {
        final String ecode = Common.employeeCode(this.getApplicationContext());
        // NO_WRAP keeps the Base64 text on one line, so it can be sent as a single form field.
        final String imStr = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // Copies the shared file name field now, while the loop's current value still belongs to
        // this picture.
        final String picname = filename_image;
        pDialog.setMessage("Please wait..");
        showDialog();
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                "https://api.fieldsales.example/bills/uploadDocsForBills", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    // The upload reply is a JSON array, and only its first object's status is
                    // read.
                    jsonArray = new JSONArray(response);
                    jsonObject = jsonArray.getJSONObject(0);
                    Log.e("IMAGEURL___++", "" + jsonObject);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        Log.e("TESTING_OUT====>", "" + pos + "===" + len);
                        // Earlier successful uploads do nothing visible. Only the reply carrying
                        // the final position opens the OK dialog that leads back to
                        // TourBillDetail_Activity.
                        if (pos == len) {
                            Log.e("TESTING_IF====>", "" + pos + "===" + len);
                            hideDialog();
                            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewBill_Activity.this);
                            builder.setMessage(status)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Back to the tour bill details
                                            Intent i = new Intent(AddNewBill_Activity.this, TourBillDetail_Activity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewBill_Activity.this);
                        builder.setMessage(status)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "image response===>" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(AddNewBill_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status", "");
                params.put("message", "");
                params.put("compcode",shrd_companycode);
                params.put("branchcode", branchcodevalue);
                params.put("finyear", FinYear);
                params.put("docmonth", DocMonth);
                params.put("ecode", ecode);
                params.put("trndate", shrd_fromDate);
                params.put("RefTrnID", Ref_ID);
                params.put("PicID", String.valueOf(id));
                params.put("picname", picname);
                params.put("picture", imStr);
                params.put("pictureUrl", "");
                params.put("description", "");
                params.put("latitude", lattitudee);
                params.put("longitude", longit);
                params.put("location", location);
                params.put("userid", ecode);
                params.put("captureDate", capDate);
                Log.e(TAG, "New_BIll_Images==> " + params.toString());
                return params;
            }
        };
        // Uses the same 60-second timeout as the bill post, since the body carries a full Base64
        // image.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(jsonObjReq);
    }

    /**
     * Posts the coordinates as strings and builds current_address as location, city and state
     * joined by commas, for example "Station Road,Pune,Maharashtra". If several rows come back,
     * only the last one is used.
     */
    private void getLocationDetails(final String stringLatitude, final String stringLongitude) {
        pDialog.setMessage("Please wait..");
        showDialog();
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, "https://api.fieldsales.example/geolocation/GeoLocationDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    String location = null, city = null, state = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        location = jsonObject.getString("location");
                        city = jsonObject.getString("city");
                        state = jsonObject.getString("state");
                    }
                    // An empty array leaves current_address unchanged, so submit then sends an
                    // empty location.
                    if (jsonArray.length() > 0) {
                    String API_ADDRESS = city.concat(",").concat(state);
                    current_address = location.concat(",").concat(city).concat(",").concat(state);
                    Log.e("Location_Details===>", "Address_1==> " + API_ADDRESS+"\n Address_2==>"+current_address);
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
                Common.getAlertDialoginternet(AddNewBill_Activity.this);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lat", stringLatitude);
                params.put("lng", stringLongitude);
                Log.i(TAG, "to time loc  params" + params.toString());
                return params;
            }
        };
        rQueue.add(jsonObjReq);
    }

    // Loads the day's allowance summary for the selected date
    private void TourBillDetail_JsonArrayResponse() {
        if (Common.isNetworkAvaliable(this)) {
            pDialog.setMessage("Please wait..");
            showDialog();
            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(this);
            }
            // The parameters go in the query string of a GET request, joined with double
            // ampersands.
            String url_tb = "https://api.fieldsales.example/bills/getEmpBillDaySummary?empcode=" + ecode + "&&from=" + shrd_fromDate+ "&&to=" + shrd_fromDate + "&&userid=" + ecode;
            Log.e("TOUR_BILL_URL===>", url_tb);
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    url_tb, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.e(TAG, response.toString());
                    JSONObject result = null;
                    JSONArray array;
                    try {
                        // The reply must contain a "result" object and a "data" array. If either
                        // is missing, the JSONException is shown as a toast and the fields keep
                        // their current values.
                        result = response.getJSONObject("result");
                        status = result.getString("status");
                        message = result.getString("message");
                        array = response.getJSONArray("data");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object = (JSONObject) array.get(j);
                            allw_da = object.getString("allw_da");
                            allw_lodge = object.getString("allw_lodge");
                            allw_other = object.getString("allw_other");
                            statusdata = object.getString("status");
                            edt_da.setText(allw_da);
                            edt_lodge.setText(allw_lodge);
                            edt_other.setText(allw_other);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),
                                "Error: " + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    // The dialog is hidden here, after parsing, whether or not parsing succeeded.
                    hideDialog();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                }
            });
            // Adding request to request queue
            rQueue.add(jsonObjReq);
        } else {
            Common.getAlertDialoginternet(this);
        }
    }

    /**
     * Showing and hiding both check the current state, so nested or overlapping requests do not
     * stack dialogs. The first reply to arrive hides the dialog even if other requests are still
     * waiting.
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
     * Dismisses the dialog so it does not outlive the activity, stops location updates, and stops
     * the shared queue's dispatchers so no further requests are processed after the screen is
     * gone.
     */
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        locationTrack.stopListener();
        if (rQueue != null) {
            rQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED to the caller without posting anything. Captured photos
        // stay only in the cache folder.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.tortano.sales.shivashaktisales", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
