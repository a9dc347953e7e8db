/*
 * Edits or deletes one day's tour-bill expense entry on the server, and can attach camera photos
 * to it. onCreate reads the entry from the "TourBillView_Day" preferences, fills the form, starts
 * a geolocation lookup and a category request, and wires the kms, time, spinner and allowance
 * handlers. Submit posts the whole form; only a "Success" reply starts the photo uploads, which
 * are all queued at once, one request per picture, with the last picture's success closing to
 * TourBillDetail_Activity. pic_list and pictureidlist are filled together in previewCapturedImage
 * and read by the same index during upload. Every request shares one Volley queue and one
 * non-cancelable progress dialog.
 */
package com.tortano.sales.shivashaktisales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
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
import java.io.InputStream;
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

public class UpdateBill_Activity extends BaseActivity {

    private static final String TAG = AddNewBill_Activity.class.getSimpleName();
    /**
     * responseString keeps the update reply's "message"; it is later sent as RefTrnID with every
     * photo upload, so uploads can only start after the update reply has been parsed.
     */
    String responseString, statusString;
    Spinner sp_modeoftrans, sp_faretype, sp_purpose;
    Toolbar toolbar;
    private ProgressDialog pDialog;
    LocationTrack locationTrack;
    /**
     * Read once in onCreate from LocationTrack and sent unchanged with the update; they stay 0.0
     * when no location could be obtained.
     */
    double latitude, longitude;
    /**
     * Filled only by the geolocation reply as "location,city,state"; stays null if that reply
     * never arrives, is empty or fails to parse.
     */
    String current_address;

    /**
     * Trimmed text of the allowance fields, written by UpdateUi only when the field is non-empty.
     */
    String st_edt_da, st_edt_lodge, st_edt_other, st_edt_total;

    /**
     * Request code passed with the camera and storage permission request made from the camera
     * icon.
     */
    private static final int TAG_CODE_PERMISSION_CAMERA = 1;
    TextView empId;
    EditText edt_fromTime, edt_toTime, edt_meterfrom, edt_meterto, edt_kms, edt_purpose, edt_amount, edt_narration,
            edt_da, edt_lodge, edt_other, edt_fromplace, edt_toplace, edt_total, edt_visitplace;

    AppCompatButton btn_submit, btn_close;
    /**
     * Content URI of the file the camera was last told to write; each capture overwrites it, and
     * previewCapturedImage copies the current value into the new Picture.
     */
    private Uri fileUri;  // file url to store image/video
    /**
     * Holds one captured file path per picture in pic_list, in the same order; upload reads
     * pictureidlist.get(i) next to pic_list.get(i), so both lists must always be appended
     * together.
     */
    List<String> pictureidlist;
    /**
     * Geocoded address of the most recent picture; " " when the coordinates are 0.0 or no address
     * is found, and left at the previous picture's value if geocoding throws IOException.
     */
    String address = " ";
    /**
     * "file:" plus the absolute path of the pending capture file; getOutputMediaFile sets it, and
     * onActivityResult parses it back to locate the photo. Being static, it is shared by every
     * instance of this activity.
     */
    static String mCurrentPhotoPath;
    static String temppath;

    PictureAdapter adapter;

    String deptcode, designcode, ecode;
    ImageView im_camera;
    RecyclerView recycler_view_image;
    /**
     * Array copy of pictureidlist, rebuilt after each added picture and handed to PictureAdapter.
     */
    String[] picArr;
    /**
     * Begins with the "Select" placeholder; the category reply appends its entries after it.
     */
    ArrayList<String> categoryList;
    /**
     * Running picture number; it is increased on every preview attempt and becomes the picture's
     * PicID on upload.
     */
    int picint = 0;
    String stringLatitude, stringLongitude;


    /**
     * Index 0 is a placeholder that the mode listener turns into "0"; a stored mode is restored by
     * exact text match against these names.
     */
    String[] modeNames = new String[]{"Select Mode", "Rikshaw", "Bike", "Auto", "Bus", "Car", "Flight", "Train", "Others"};
    /**
     * docMonth and finYear come from today's date, not the entry's date, and are sent only with
     * the photo uploads.
     */
    String branchcode, docMonth, finYear, currentDate, filename_image;
    /**
     * Index 0 is a placeholder that the fare-type listener turns into "0".
     */
    String[] fareTypeNames = new String[]{"Select", "Own", "Hire"};

    /**
     * prefs_updt holds the entry being edited, prefs holds the day summary whose allowances may
     * prefill the form, and prefs_thr holds the list position data.
     */
    SharedPreferences prefs, prefs_updt, prefs_thr;
    String shrd_id, shrd_fromDate, shrd_customers, shrd_expid, shrd_ecode, shrd_date, shrd_mode, shrd_fromTime, shrd_toTime, shrd_meterfrom,
            shrd_meterto, shrd_kms, shrd_visitplace, shrd_purpose, shrd_amount, shrd_purpose_, shrd_faretype, shrd_narration, shrd_latitude, shrd_longitude;
    String shrd_da, shrd_lodge, shrd_other, shrd_location, shrd_statecode, shrd_companycode, shrd_empcode;
    int shrd_pos;

    ArrayList<Picture> pic_list;

    ArrayAdapter<String> ada_sp_modeoftrans, adap_sp_faretype, adap_sp_purpose;
    /**
     * Values actually posted as "mode" and "faretype": "0" for the placeholder, otherwise the
     * spinner's display text.
     */
    String selected_sp_modeoftrans, selected_sp_faretype, selected_sp_purpose;
    /**
     * Created lazily by the first request; getLocationDetails runs in onCreate and always creates
     * it, which the photo upload relies on when it adds to the queue without a null check.
     */
    private RequestQueue rQueue;
    private static final String IMAGE_DIRECTORY_NAME = "Camera";
    // Camera activity request codes
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Scratch date and time fields; onCreate uses the date parts for docMonth and finYear, and the
     * time pickers reuse the hour and minute.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;


    ImageView toolbar_del;
    /**
     * Status and message of the last element in the delete reply array.
     */
    String st_status_del, st_message_del;

    /**
     * Parsed allowance values and their sum, recomputed by UpdateUi on every edit of the three
     * allowance fields.
     */
    double db_edt_da, db_edt_lodge, db_edt_other, db_edt_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bill);

        // The lists must exist before any camera result or server reply can append to them.
        pic_list = new ArrayList<>();
        pictureidlist = new ArrayList<>();
        categoryList = new ArrayList<>();
        categoryList.add("Select");

        //GETTING STORED VALUES FROM SHARED PREFERENCE
        prefs_updt = getSharedPreferences("TourBillView_Day", MODE_PRIVATE);
        // Every value is read with a null default; a missing key leaves the field null, and
        // setText(null) later shows an empty field.
        shrd_id = prefs_updt.getString("id", null);
        shrd_expid = prefs_updt.getString("expid", null);
        shrd_ecode = prefs_updt.getString("ecode", null);
        shrd_date = prefs_updt.getString("date", null);
        shrd_mode = prefs_updt.getString("mode", null);
        shrd_fromTime = prefs_updt.getString("fromTime", null);
        // The stored keys differ from the field names: "endTime" feeds the to-time, "meterstart"
        // and "meterend" the meter readings, and "locality" the visit place.
        shrd_toTime = prefs_updt.getString("endTime", null);
        shrd_meterfrom = prefs_updt.getString("meterstart", null);
        shrd_meterto = prefs_updt.getString("meterend", null);
        shrd_kms = prefs_updt.getString("kms", null);
        shrd_visitplace = prefs_updt.getString("locality", null);
        shrd_purpose = prefs_updt.getString("purpose", null);
        shrd_faretype = prefs_updt.getString("faretype", null);
        shrd_amount = prefs_updt.getString("amount", null);
        shrd_purpose_ = prefs_updt.getString("purpose", null);
        shrd_narration = prefs_updt.getString("narration", null);
        shrd_location = prefs_updt.getString("location", null);
        shrd_latitude = prefs_updt.getString("latitude", null);
        shrd_longitude = prefs_updt.getString("longitude", null);
        shrd_customers = prefs_updt.getString("customers", null);
        // The day's allowances when it is this entry's day: from the day row tapped in the summary,
        // or, in the add flow, from the day summary that TourBillView_Activity loaded
        prefs = getSharedPreferences(TourBillDetail_Activity.btn_click ? "TourBillView_Day" : "TourBill_Detailss", MODE_PRIVATE);
        // The allowances are used only when the stored day string equals the entry's date exactly;
        // otherwise, or when the entry has no date, shrd_da, shrd_lodge and shrd_other stay null
        // and the three allowance fields start empty.
        if (shrd_date != null && shrd_date.equals(prefs.getString("date", null))) {
            shrd_da = prefs.getString("allw_da", null);
            shrd_lodge = prefs.getString("allw_lodge", null);
            shrd_other = prefs.getString("allw_other", null);
        }


        Log.e("Shared_Date==>>", Common.dateRmHourFormatPMDate(shrd_date));


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar(getResources().getString(R.string.edit_bill), toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);


        // Toolbar back goes to the history list and finishes this screen; unlike onBackPressed, it
        // adds no task or clear-top flags.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TourBillViewHistory_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        toolbar_del = (ImageView) findViewById(R.id.toolbar_del);

        empId = findViewById(R.id.empId);

        // Shows the entry's expense id in brackets, for example "[ 42 ]"; a missing id prints as
        // "[ null ]".
        empId.setText("[ "+shrd_expid+" ]");

        // One dialog serves every request below; showDialog and hideDialog check isShowing, so
        // whichever reply arrives first dismisses it even if other requests are still pending.
        pDialog = new ProgressDialog(UpdateBill_Activity.this);
        pDialog.setCancelable(false);




        // Views must be bound before any setText or listener call below, or those calls fail on
        // null fields.
        findViewByIds();

        // create class object
        locationTrack = new LocationTrack(UpdateBill_Activity.this);

        // When no location can be read, the settings prompt is shown and latitude and longitude
        // keep their default 0.0.
        if (locationTrack.canGetLocation()) {
            longitude = locationTrack.getLongitude();
            latitude = locationTrack.getLatitude();
        } else {
            locationTrack.showSettingsAlert();
        }

        // Runs right away in onCreate. If no fix was available, it sends "0.0" for both
        // coordinates. current_address is set only when this response arrives, and the update
        // request reads it, so until then it sends an empty location.
        getLocationDetails(String.valueOf(latitude), String.valueOf(longitude));

        //GETTING SHARED PREFERENCES FROM TOURBILL_ONLYDETAILS_3
        prefs_thr = getSharedPreferences("TourBill_OnlyDetails_3", MODE_PRIVATE);

        // Read with null and 0 as defaults when the keys are absent.
        shrd_fromDate = prefs_thr.getString("fromDate", null);
        shrd_pos = prefs_thr.getInt("pos", 0);

        //GETTING DOCMONTH AND FINYEAR
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so one is added to build a "day-month-year" string; the
        // fifth of March gives day 5 and month 3 (Calendar.MONTH is 2).
        docMonth = Common.dateMonthFormat(mDay + "-" + (mMonth + 1) + "-" + mYear);
        // Unlike the line above, this passes the zero-based month unchanged.
        finYear = Common.financialYear(mYear, mMonth);

        //GETTING CURRENT VALUES FROM SHARED PREFERENCES
        ecode = Common.employeeCode(getApplicationContext());
        shrd_statecode = Common.stateCode(getApplicationContext());
        shrd_companycode = Common.getCompanycode(getApplicationContext());
        branchcode = Common.getBranchcode(getApplicationContext());
        shrd_empcode = Common.employeeCode(getApplicationContext());

        // Calling Categories from JSON Response
        categoriesDetails();


        //GETTING CURRENT DATE
        Calendar c_date = Calendar.getInstance();
        // English locale keeps the month abbreviation fixed, for example "Mar", whatever the
        // device language.
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        currentDate = formattedDate.format(c_date.getTime());


        //CLICK FUNCTION FOR CAMERA OPTION WITH PERMISSIONS
        im_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below API 23 permissions are granted at install, so the camera starts directly;
                // from API 23 on, all three permissions must already be held, otherwise all three
                // are requested and no capture starts from this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        captureImage();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, TAG_CODE_PERMISSION_CAMERA);
                    }
                } else {
                    captureImage();
                }
            }
        });


        //SETTING TEXTS TO EDITTEXTS FROM SHARED PREFERENCES
        edt_meterfrom.setText(shrd_meterfrom);
        edt_meterto.setText(shrd_meterto);
        edt_kms.setText(shrd_kms);
        edt_amount.setText(shrd_amount);
        edt_narration.setText(shrd_narration);
        edt_fromTime.setText(shrd_fromTime);
        edt_toTime.setText(shrd_toTime);
        edt_purpose.setText(shrd_purpose);
        // The entry's location is its route, "from place - to place"
        if (shrd_location != null && shrd_location.contains(" - ")) {
            edt_fromplace.setText(shrd_location.substring(0, shrd_location.indexOf(" - ")));
            edt_toplace.setText(shrd_location.substring(shrd_location.indexOf(" - ") + 3));
        }


        edt_meterto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kms is recomputed only when the meter-to field changes and both readings are
                // non-empty; editing meter-from alone does not recompute it.
                if (edt_meterto.getText().toString().length() > 0 && edt_meterfrom.getText().toString().length() > 0) {
                    double meterFrom = Double.parseDouble(edt_meterfrom.getText().toString());
                    double meterTo = Double.parseDouble(edt_meterto.getText().toString());
                    // From 1200 to 1250.5 gives "50.5", and 1200 to 1250 gives "50.0" because a
                    // double is converted to text; equal or lower readings clear kms and show the
                    // toast.
                    if (meterFrom < meterTo) {
                        edt_kms.setText(meterTo - meterFrom + "");
                    } else {
                        edt_kms.setText("");
                        Toast.makeText(getApplicationContext(),"To Value has to be grater than From value",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        edt_fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                // The picker starts at the current time, not at the time already in the field, and
                // uses 24-hour mode.
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdateBill_Activity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Minutes are not zero-padded, so 9:05 is written as "9:5".
                        edt_fromTime.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();

            }
        });
        edt_toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(UpdateBill_Activity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        edt_toTime.setText(hourOfDay + ":" + minute);
                    }
                }, mHour, mMinute, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        // The listener attached below stays on the spinner when the adapter is replaced further
        // down.
        ada_sp_modeoftrans = new ArrayAdapter<>(this, R.layout.custom_spinner_item, modeNames);
        ada_sp_modeoftrans.setDropDownViewResource(R.layout.spinner_text);
        sp_modeoftrans.setAdapter(ada_sp_modeoftrans);
        sp_modeoftrans.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the "Select Mode" placeholder and is posted as "0".
                if (pos == 0) {
                    selected_sp_modeoftrans = "0";
                } else {
                    selected_sp_modeoftrans = sp_modeoftrans.getSelectedItem().toString();
                    if (selected_sp_modeoftrans != "Bike") {
                        String string1 = selected_sp_modeoftrans;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        adap_sp_faretype = new ArrayAdapter<>(this, R.layout.custom_spinner_item, fareTypeNames);
        adap_sp_faretype.setDropDownViewResource(R.layout.spinner_text);
        sp_faretype.setAdapter(adap_sp_faretype);
        sp_faretype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is the "Select" placeholder and is posted as "0".
                if (pos == 0) {
                    selected_sp_faretype = "0";
                } else {
                    selected_sp_faretype = sp_faretype.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Set before the watchers are attached, so edt_total is not computed from the stored
        // allowances until the user edits one of the three fields.
        edt_da.setText(shrd_da);
        edt_lodge.setText(shrd_lodge);
        edt_other.setText(shrd_other);


        edt_da.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke in any of the three allowance fields recomputes the total through
                // UpdateUi.
                UpdateUi();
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
                UpdateUi();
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
                UpdateUi();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //MODE OF TRANSPORT
        ada_sp_modeoftrans = new ArrayAdapter<>(this, R.layout.custom_spinner_item, modeNames);
        ada_sp_modeoftrans.setDropDownViewResource(R.layout.spinner_text);
        sp_modeoftrans.setAdapter(ada_sp_modeoftrans);
        //MODE OF FARE TYPE
        adap_sp_faretype = new ArrayAdapter<>(this, R.layout.custom_spinner_item, fareTypeNames);
        adap_sp_faretype.setDropDownViewResource(R.layout.spinner_text);
        sp_faretype.setAdapter(adap_sp_faretype);

        if (shrd_mode != null) {
            // getPosition compares the stored text exactly with the list entries and returns -1
            // when it matches none.
            int spinnerPos1 = ada_sp_modeoftrans.getPosition(shrd_mode);
            sp_modeoftrans.setSelection(spinnerPos1);
        }
        if (shrd_faretype != null) {
            int spinnerPos2 = adap_sp_faretype.getPosition(shrd_faretype);
            sp_faretype.setSelection(spinnerPos2);
        }

        // Submit posts the form as it stands; the photo upload is chained from the update reply
        // rather than started here.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UpdateBill_JsonArrayRespone();

            }
        });

        // Delete asks for confirmation first; only "Yes" sends the delete request, and "No" just
        // closes the dialog.
        toolbar_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateBill_Activity.this);
                builder.setTitle("Alert");
                builder.setCancelable(false)
                        .setMessage("Are you sure,Do you want to Delete the record")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // delete the record on the server
                                DeleteBill_JsonArrayResp();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * Recomputes the allowance total from the three fields. An empty field counts as 0, so "100",
     * "" and "50.5" give 150.5. Non-empty text that does not parse as a number counts as 0.
     */
    public void UpdateUi() {
        // The checks use the raw length, so a field holding only spaces counts as non-empty and
        // its trimmed text is what gets parsed.
        if (edt_da.getText().length() == 0) {
            db_edt_da = 0;
        } else {
            st_edt_da = edt_da.getText().toString().trim();
            db_edt_da = Common.parseAmount(st_edt_da);
        }

        if (edt_lodge.getText().length() == 0) {
            db_edt_lodge = 0;
        } else {
            st_edt_lodge = edt_lodge.getText().toString().trim();
            db_edt_lodge = Common.parseAmount(st_edt_lodge);
        }

        if (edt_other.getText().length() == 0) {
            db_edt_other = 0;
        } else {
            st_edt_other = edt_other.getText().toString().trim();
            db_edt_other = Common.parseAmount(st_edt_other);
        }

        Log.e("Total_ALLOWANCE", db_edt_da + " " + db_edt_lodge + " " + db_edt_other);

        // The sum is written back as a double's text, so 100 plus 50 shows "150.0".
        db_edt_total = db_edt_da + db_edt_lodge + db_edt_other;
        edt_total.setText(String.valueOf(db_edt_total));
    }

    /**
     * Binds every view the screen uses; onCreate calls it before wiring any listener.
     */
    private void findViewByIds() {

        btn_submit = (AppCompatButton) findViewById(R.id.btn_submit);
        btn_close = (AppCompatButton) findViewById(R.id.btn_close);


        edt_fromTime = (EditText) findViewById(R.id.edt_fromTime);
        edt_toTime = (EditText) findViewById(R.id.edt_toTime);
        edt_meterfrom = (EditText) findViewById(R.id.edt_meterfrom);
        edt_meterto = (EditText) findViewById(R.id.edt_meterto);
        edt_kms = (EditText) findViewById(R.id.edt_kms);
        edt_purpose = (EditText) findViewById(R.id.edt_purpose);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_fromplace = (EditText) findViewById(R.id.edt_fromplace);
        edt_toplace = (EditText) findViewById(R.id.edt_toplace);
        edt_da = (EditText) findViewById(R.id.edt_da);
        edt_lodge = (EditText) findViewById(R.id.edt_lodge);
        edt_other = (EditText) findViewById(R.id.edt_other);
        edt_total = (EditText) findViewById(R.id.edt_total);
        edt_narration = (EditText) findViewById(R.id.edt_narration);
        sp_modeoftrans = (Spinner) findViewById(R.id.sp_modeoftrans);
        sp_faretype = (Spinner) findViewById(R.id.sp_faretype);
        im_camera = (ImageView) findViewById(R.id.im_camera);
        recycler_view_image = findViewById(R.id.recycler_view_image);

        // Four-column grid for picture thumbnails; previewCapturedImage installs a fresh
        // four-column manager each time it rebuilds the adapter.
        recycler_view_image.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recycler_view_image.setLayoutManager(layoutManager);

    }

    /**
     * getOutputMediaFileUri also sets mCurrentPhotoPath as a side effect, and onActivityResult
     * reads that path back, so the URI must be created before the intent starts.
     */
    private void captureImage() {
        // capture picture
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * The department and designation codes are stored in fields first, because the request's
     * getParams reads them only when Volley builds the request.
     */
    private void categoriesDetails() {
        // Any exception raised while starting the request is printed and otherwise ignored,
        // leaving categoryList with only its placeholder.
        try {
            if (Common.isNetworkAvaliable(UpdateBill_Activity.this)) {
                deptcode = Common.getDeptcode(getApplicationContext());
                designcode = Common.getDesignationcode(getApplicationContext());
                sendingDataServer();
            } else {
                Common.getAlertDialoginternet(UpdateBill_Activity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the employee, department and designation codes and appends every entry of the reply's
     * "Categories" array to categoryList; a reply without that array leaves the list unchanged.
     */
    private void sendingDataServer() {
        final String id = Common.employeeCode(getApplicationContext());
        pDialog.setMessage("Please wait..");
        showDialog();
        // The queue is normally already created by getLocationDetails, which onCreate calls first.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(UpdateBill_Activity.this);
        }
        String url = "https://api.fieldsales.example/Salesapp/getDarworkCategories";
        StringRequest strRequCug = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideDialog();
                Log.e("CATEGORIES", url);
                try {
                    JSONObject ord_response = new JSONObject(response);
                    JSONArray json = ord_response.getJSONArray("Categories");
                    for (int i = 0; i < json.length(); i++) {
                        categoryList.add(json.get(i).toString());
                        Log.e(TAG, "castlength " + json.get(i).toString() + "  " + categoryList.size());
                    }
                    int catlen = categoryList.size();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "categories response " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(UpdateBill_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // the POST parameters:
                params.put("Ecode", id);
                params.put("DeptCode", deptcode);
                params.put("DesigCode", designcode);
                params.put("UserId", id);

                Log.e(TAG, "categories params" + params.toString());
                return params;
            }
        };
        rQueue.add(strRequCug);
    }

    /**
     * Only RESULT_OK with a pending path adds a picture; cancel and other result codes only show a
     * toast, and the picture count is unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String cPP = mCurrentPhotoPath;
                if (cPP != null) {
                    // mCurrentPhotoPath carries a "file:" scheme, so parsing it and taking getPath
                    // yields the plain file path.
                    Uri picUri = Uri.parse(mCurrentPhotoPath);
                    File file = new File(picUri.getPath());
                    try {
                        // Opening and closing the stream checks that the camera actually wrote the
                        // file; a missing file raises FileNotFoundException, an IOException, and
                        // the method returns without a preview.
                        InputStream ims = new FileInputStream(file);
                        ims.close();

                        // successfully captured the image
                        // display it in image view
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // down sizing image as it throws OutOfMemory Exception for larger
                        // images
                        options.inSampleSize = 8;
                        // inSampleSize 8 decodes at one eighth of the width and height, so a 4000
                        // by 3000 photo becomes 500 by 375; this reduced bitmap is also the one
                        // later uploaded.
                        final Bitmap bitmap = BitmapFactory.decodeFile(picUri.getPath(),
                                options);

                        previewCapturedImage(bitmap, mCurrentPhotoPath);
                    } catch (IOException e) {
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
     * Creating file uri to store image/video
     */
    private Uri getOutputMediaFileUri(int type) {
        // The authority is the package name plus ".provider", which must match a FileProvider in
        // the app, and the file must lie in a path configured for it.
        Uri uri = FileProvider.getUriForFile(UpdateBill_Activity.this, getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
        Log.i("uri", "uri :" + uri);
        Log.i("uri", "mCurrentPhotoPath :" + mCurrentPhotoPath);
        return uri;
    }

    /**
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        // Each call creates a new directory in the cache named by the current milliseconds plus
        // ".png", and the photo file goes inside it, for example
        // "<millis>.png/IMG_<timestamp>.jpg".
        File mediaStorageDir = new File(getCacheDir(), System.currentTimeMillis() + ".png");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory cannot be created, null is returned and no capture path is set.
            if (!mediaStorageDir.mkdirs()) {
                Log.d("msg", "Oops! Failed create Camera directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
            temppath = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
            // Stored with a "file:" prefix so that onActivityResult can parse it back as a URI.
            mCurrentPhotoPath = "file:" + mediaFile.getAbsolutePath();
        } else {
            // Only MEDIA_TYPE_IMAGE produces a file, and captureImage always passes it.
            return null;
        }
        return mediaFile;
    }


    /**
     * Display Image
     */
    private void previewCapturedImage(Bitmap imageBitmap, String path) {
        try {
            //Photo Count increase
            picint = picint + 1;

            GPSTracker gpsTracker = new GPSTracker(UpdateBill_Activity.this);

            if (gpsTracker.getIsGPSTrackingEnabled()) {
                stringLatitude = String.valueOf(gpsTracker.latitude);
                stringLongitude = String.valueOf(gpsTracker.longitude);
                Geocoder geocoder = new Geocoder(UpdateBill_Activity.this, Locale.getDefault());
                List<Address> addresses;

                try {
                    // Coordinates of exactly "0.0" skip the Geocoder and store a single-space
                    // address.
                    if (stringLatitude.equalsIgnoreCase("0.0") && stringLongitude.equalsIgnoreCase("0.0")) {
                        address = " ";
                    } else {
                        // Asks for at most one result and takes its first address line.
                        addresses = geocoder.getFromLocation(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude), 1);
                        if (addresses.size() > 0) {
                            address = addresses.get(0).getAddressLine(0);
                        } else {
                            address = " ";
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Capture time in the device's default locale and format, later sent as
                // "captureDate".
                String date_time = DateFormat.getDateTimeInstance().format(new Date());

                // The description is fixed to a single space and fileUri is the URI of this
                // capture.
                Picture picture = new Picture(picint, imageBitmap, path, " ", stringLatitude, stringLongitude, address, date_time, fileUri);
                Log.e("msg_1", "lattitude img==>_1 " + stringLatitude);
                Log.e("msg_4", "longitude img==>_2 " + stringLongitude);
                Log.e("msg_3", "path img==>_3 " + path);
                Log.e("msg_4", "path img==>_4 " + fileUri + "\n\n");

                pic_list.add(picture);

                // Appended right after pic_list so both lists keep the same index for each
                // picture.
                pictureidlist.add(path);

                // Rebuilt to the current size so that PictureAdapter sees every path collected so
                // far.
                picArr = new String[pictureidlist.size()];
                picArr = pictureidlist.toArray(picArr);

                Log.e("msg", "piclist" + String.valueOf(Arrays.asList(pic_list)));
            }

            // A new adapter is created for each captured picture instead of updating the existing
            // one.
            adapter = new PictureAdapter(UpdateBill_Activity.this, picArr, pic_list);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
            recycler_view_image.setLayoutManager(layoutManager);
            recycler_view_image.setAdapter(adapter);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the edited form with trntype "update"; a case-insensitive "Success" status shows a
     * toast and starts the photo uploads, "failed" shows the server message, and any other status
     * does nothing further.
     */
    private void UpdateBill_JsonArrayRespone() {

        if (Common.isNetworkAvaliable(UpdateBill_Activity.this)) {

            pDialog.setMessage("Please wait..");
            showDialog();

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(UpdateBill_Activity.this);
            }
            String url = "https://api.fieldsales.example/bills/submitTourInfo";
            StringRequest strRequCug = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();

                            try {
                                JSONObject ord_response = new JSONObject(response);
                                Log.e("UPDATE_RESP", "" + ord_response);

                                // A reply lacking "status" or "message" throws JSONException and
                                // shows the "Unexpected response" toast instead.
                                statusString =  ord_response.getString("status");
                                responseString = ord_response.getString("message");

                                if (statusString.equalsIgnoreCase("Success")) {
                                    //showing the result message
                                    Toast.makeText(getApplicationContext(), statusString + " " + responseString, Toast.LENGTH_SHORT).show();

                                    //uploading the captured pictures
                                    UpdateBillImages_JsonArray();

                                } else if (statusString.equalsIgnoreCase("failed")) {
                                    Common.showAlert(statusString, responseString, UpdateBill_Activity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Unexpected response from server", Toast.LENGTH_LONG).show();
                            }

                            Log.e(TAG, "Edit_Bill_Update==> " + response);


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            Common.getAlertDialoginternet(UpdateBill_Activity.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    // the POST parameters:
                    params.put("trntype", "update");
                    // The update identifies the entry by its expense id, while the delete request
                    // sends shrd_id.
                    params.put("trnid",shrd_expid);
                    params.put("company",shrd_companycode);
                    params.put("state",shrd_statecode);
                    params.put("branch",branchcode);
                    params.put("ecode",ecode);
                    // The entry's stored date is reformatted by Common before sending; the same
                    // conversion is used by the upload and delete requests.
                    params.put("date",Common.dateRmHourFormatPMDate(shrd_date));
                    params.put("fromtime",edt_fromTime.getText().toString());
                    params.put("totime",edt_toTime.getText().toString());
                    params.put("mode",selected_sp_modeoftrans);
                    params.put("meterstart",edt_meterfrom.getText().toString().trim());
                    params.put("meterend",edt_meterto.getText().toString().trim());
                    params.put("kms",edt_kms.getText().toString().trim());
                    // Location and coordinates are those obtained on this screen, not the values
                    // stored with the entry.
                    params.put("location", current_address != null ? current_address : "");
                    params.put("latitude", String.valueOf(latitude));
                    params.put("longitude", String.valueOf(longitude));
                    // Customers are passed through unchanged from the stored entry, since the form
                    // has no field for them.
                    params.put("customers",shrd_customers);
                    params.put("purpose",edt_purpose.getText().toString());
                    params.put("da",edt_da.getText().toString());
                    params.put("lodge",edt_lodge.getText().toString());
                    params.put("others",edt_other.getText().toString());
                    params.put("faretype",selected_sp_faretype);
                    params.put("fareamt",edt_amount.getText().toString());
                    params.put("from_place",edt_fromplace.getText().toString());
                    params.put("to_place",edt_toplace.getText().toString());
                    params.put("userid", ecode);
                    params.put("narration", edt_narration.getText().toString());
                    params.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "UPDATE_PARAMS==>" + params.toString());

                    return params;
                }
            };
            // 60-second timeout, one retry and a backoff multiplier of 1.0; Volley adds timeout
            // times multiplier to the timeout for the retry, so the retry waits 120 seconds and a
            // request can take up to about 180 seconds.
            strRequCug.setRetryPolicy(new DefaultRetryPolicy(60000,
                    1,
                    1.0f));
            rQueue.add(strRequCug);
        }else {
            Common.getAlertDialoginternet(UpdateBill_Activity.this);
        }
    }

    /**
     * Queues one upload per picture in list order; with no pictures it goes straight to
     * TourBillDetail_Activity and finishes.
     */
    private void UpdateBillImages_JsonArray() {
        if (pic_list.size() > 0) {

            for (int i = 0; i < pic_list.size(); i++) {

                int picture_id = pic_list.get(i).getPicture_id();
                String dailyUrl = pic_list.get(i).getPicture_url();
                String description = pic_list.get(i).getPic_desc();
                String lattitude = pic_list.get(i).getLattitude();
                String longitude = pic_list.get(i).getLongitude();
                String location = pic_list.get(i).getLocation();
                String cap_date = pic_list.get(i).getCap_date();
                Bitmap bitmap = pic_list.get(i).getPicture();
                Uri fl = pic_list.get(i).getFileUri();

                // The file name is the text after the last "/", for example
                // "IMG_20240101_101500.jpg" from a full path.
                String path = pictureidlist.get(i);
                // filename_image is a shared field overwritten each pass; savingImageServer copies
                // it into a final local at once, so each request keeps its own name.
                filename_image = path.substring(path.lastIndexOf("/") + 1);
                Log.e("FILENAME++++>> ", filename_image);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect; the bytes are the
                // downsampled preview bitmap.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr = stream.toByteArray();

                Log.e("msg_5", "path img==>_4 " + fl);

                // Passing the 1-based position and the list size lets each reply tell whether it
                // belongs to the last picture.
                saveImages(responseString, picture_id, byte_arr, dailyUrl, description, lattitude, longitude, location, cap_date, fl, i + 1, pic_list.size());

                Log.e(TAG, "pictureslist" + String.valueOf(Arrays.asList(pic_list)));
                Log.e(TAG, "pictureurl" + dailyUrl + "pic" + byte_arr + "picdate" + cap_date + "loca" + location);
            }

        } else if (pic_list.size() == 0) {

            Intent intent = new Intent(UpdateBill_Activity.this, TourBillDetail_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Checks the network for each picture separately, so being offline shows one alert per
     * picture; any exception is printed and skipped.
     */
    private void saveImages(String insValue, int picture_id, byte[] s, String imageURL, String description, String lattitude, String longitude, String location, String cap_date, Uri fileUri, int i, int size) {

        try {
            if (Common.isNetworkAvaliable(UpdateBill_Activity.this)) {
                savingImageServer(insValue, picture_id, s, imageURL, description, lattitude, longitude, location, cap_date, i, size);
            } else {
                Common.getAlertDialoginternet(UpdateBill_Activity.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one picture as Base64 with its coordinates and capture data; the reply is read as an
     * array whose first object carries the status.
     */
    private void savingImageServer(final String imgLastId ,final int pictureId,final byte[] imagecode,final String url,
                                          final String descripe,final String lattitude, final String longitude,final String location, final String date_time,final int p, final int last) {

        String personID = Common.employeeCode(getApplicationContext());

        // NO_WRAP keeps the Base64 text on one line with no line breaks inside the form field.
        String encodedString = Base64.encodeToString(imagecode, Base64.NO_WRAP);
        final String picname = filename_image;
        pDialog.setMessage("Please wait..");
        showDialog();

        String url1 = "https://api.fieldsales.example/bills/uploadDocsForBills";
        StringRequest strRequCug = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideDialog();

                try {

                    JSONArray json = new JSONArray(response);
                    JSONObject ord_response = json.getJSONObject(0);

                    Log.e("IMAGE_URL_UPDT==> ", ""+ord_response);

                    String status = ord_response.getString("status");

                    if (status.equalsIgnoreCase("Success")) {


                        Log.e("TESTING_OUT====>",p+"==="+last);

                        // only the last uploaded picture closes the screen
                        if (p == last) {
                            Log.e("TESTING_IF====>",p+"==="+last);
                            hideDialog();
                            // Building the alert dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateBill_Activity.this);
                            builder.setMessage(status)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(UpdateBill_Activity.this, TourBillDetail_Activity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    } else {
                        // Building the alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(UpdateBill_Activity.this);
                        builder.setMessage(status)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                Log.e(TAG, "IMAGE_RESP_UPDT=>" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(UpdateBill_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // "status" and "message" are always sent as empty strings.
                params.put("status","");
                params.put("message", "");
                params.put("compcode", shrd_companycode);
                params.put("branchcode", branchcode);
                // Fiscal year and document month come from today's date, while trndate is the
                // entry's own date.
                params.put("finyear", finYear);
                params.put("docmonth", docMonth);
                params.put("ecode", personID);
                params.put("trndate", Common.dateRmHourFormatPMDate(shrd_date));
                params.put("RefTrnID", imgLastId);
                params.put("PicID", String.valueOf(pictureId));
                params.put("picname", picname);
                params.put("picture", encodedString);
                params.put("pictureUrl", "");
                params.put("description", "");
                params.put("latitude", lattitude);
                params.put("longitude", longitude);
                params.put("location", location);
                params.put("userid", personID);
                params.put("captureDate", date_time);


                Log.e(TAG, "UPDT_IMAGES==> " + params.toString());

                return params;
            }
        };
        strRequCug.setRetryPolicy(new DefaultRetryPolicy(60000,
                1,
                1.0f));
        // Uses rQueue without a null check, relying on getLocationDetails having created it in
        // onCreate.
        rQueue.add(strRequCug);

    }

    /**
     * Posts the entry's id, employee code and date; a "Success" status shows a confirmation whose
     * only button returns to the history list, and "failed" shows the server message.
     */
    private void DeleteBill_JsonArrayResp() {
        if (Common.isNetworkAvaliable(UpdateBill_Activity.this)) {

            pDialog.setMessage("Please wait..");
            showDialog();

            if (rQueue == null) {
                rQueue = Volley.newRequestQueue(UpdateBill_Activity.this);
            }

            String url = "https://api.fieldsales.example/bills/deleteTourInfo";
            StringRequest strRequCug = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            hideDialog();

                            try {
                                JSONArray ord_response = new JSONArray(response);
                                // Every element overwrites the status and message, so the last
                                // element in the array decides the outcome.
                                for (int i = 0; i < ord_response.length(); i++) {
                                    JSONObject json_data = ord_response.getJSONObject(i);

                                    st_status_del = json_data.getString("status");
                                    st_message_del = json_data.getString("message");

                                    Log.e("msg", "Status  " + st_status_del);
                                    Log.e("msg", "MESSAGE " + st_message_del);
                                }

                                Log.e("DELETE_RESP", "" + ord_response);

                                if (st_status_del.equalsIgnoreCase("Success")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateBill_Activity.this);
                                    builder.setTitle("Alert");
                                    builder.setCancelable(false)
                                            .setMessage("Record Deleted Successfully...")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                    Intent intent = new Intent(getApplicationContext(), TourBillViewHistory_Activity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else if (st_status_del.equalsIgnoreCase("failed")) {
                                    Common.showAlert(st_status_del, st_message_del, UpdateBill_Activity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e(TAG, "DEL_Bill_Update==> " + response);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideDialog();
                            Common.getAlertDialoginternet(UpdateBill_Activity.this);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    // the POST parameters:
                    params.put("trnid", shrd_id);
                    params.put("ecode", ecode);
                    params.put("date",Common.dateRmHourFormatPMDate(shrd_date));
                    params.put("userid", ecode);
                    params.put("packageid", "com.tortano.sales.shivashaktisales");
                    Log.e(TAG, "DELETE_PARAMS==> " + params.toString());

                    return params;
                }
            };
            // No retry policy is set, so Volley's default timeout and retry count apply, unlike
            // the update and upload requests.
            rQueue.add(strRequCug);
        }else {
            Common.getAlertDialoginternet(UpdateBill_Activity.this);
        }
    }

    /**
     * Posts the coordinates and builds current_address from the reply array's "location", "city"
     * and "state"; the last element wins, so location "L", city "C" and state "S" give "L,C,S".
     */
    private void getLocationDetails(final String lat, final String lng) {

        pDialog.setMessage("Please wait..");
        showDialog();

        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(UpdateBill_Activity.this);
        }
        String url = "https://api.fieldsales.example/geolocation/GeoLocationDetails";
        StringRequest strRequCug = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //hiding the progressbar after completion
                hideDialog();

                try {
                    JSONArray ord_response = new JSONArray(response);
                    String loc = null;
                    String city = null;
                    String state = null;
                    for (int i = 0; i < ord_response.length(); i++) {
                        JSONObject json = ord_response.getJSONObject(i);
                        loc = json.getString("location");
                        city = json.getString("city");
                        state = json.getString("state");
                    }

                    // City is null only for an empty array; a missing key throws JSONException
                    // instead, and either way current_address stays unset.
                    if (city == null) {
                        return;
                    }
                    // The shorter "city,state" form is only logged; current_address uses the
                    // longer form below.
                    String address_1 = city.concat(",").concat(state);
                    String address_2 = loc.concat(",").concat(city).concat(",").concat(state);

                    current_address = address_2;

                    Log.e("Location_Details===>", "Address_1==> " + address_1 + "\n Address_2==>" + address_2);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "totime loc response" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideDialog();
                Common.getAlertDialoginternet(UpdateBill_Activity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // the POST parameters:
                params.put("lat", lat);
                params.put("lng",lng);

                Log.i(TAG, "to time loc  params" + params.toString());
                return params;
            }
        };
        rQueue.add(strRequCug);
    }

    /**
     * Showing the loading bar
     **/
    private void showDialog() {
        // Showing twice is harmless because of the isShowing check; the same check guards
        // dismissal in hideDialog.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Hiding the loading bar
     **/
    private void hideDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Dismissing the dialog here avoids leaking its window once the activity is gone; stopping the
     * queue halts its dispatchers, so pending replies are not delivered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pDialog != null) {
            hideDialog();
        }
        // locationTrack is always set in onCreate, so it is not null-checked here.
        locationTrack.stopListener();
        if (rQueue != null) {
            rQueue.stop();
        }
    }

    /**
     * Back clears the stack down to the history list and finishes this screen, so it is not kept
     * behind the history screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), TourBillViewHistory_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the system app-details page for the package named in the literal, in a new task.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.tortano.sales.shivashaktisales", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reports only whether fine location is granted; camera and storage permissions are checked
     * separately in the camera click handler.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }
}
