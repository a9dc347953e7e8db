/*
 * Shows one employee's report entries for a single day and lets the user move between days.
 * onCreate reads the employee's extras, fills the header, starts the photo load through
 * LoadImageTask, writes today's date into txtDate and fetches that day. The previous and next
 * arrows, the date picker and the default load all rewrite txtDate and then call
 * sendDataToServer1. That method posts the employee code with the chosen date as both fDate and
 * tDate. Its response rebuilds darlist and the parallel per-field arrays, toggles the empty
 * message, the share icon and the list, and installs a SingleDarLocationAdapter. The text of
 * txtDate is the shared state: each fetch reads the date from it, and the arrow and picker
 * handlers parse it as day-month-year.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.tortano.sales.shivashaktisales.adapter.DarLocationAdapter;
import com.tortano.sales.shivashaktisales.adapter.SingleDarLocationAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.model.DarModel;
import com.tortano.sales.shivashaktisales.model.Picture;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the date picker icon, and LoadImageTask.Listener to
 * receive the employee photo started in onCreate.
 */
public class SingleDarActivity extends BaseActivity implements View.OnClickListener, LoadImageTask.Listener  {
    private static final String TAG = DarActivity.class.getSimpleName();
    /**
     * Volley progress dialog; it is set non-cancelable in onCreate, so the user cannot dismiss it
     * while a request runs. showDialog and hideDialog guard it with isShowing.
     */
    private ProgressDialog pDialog;
    String AMPM = "am";
    String AMPM1 = "am";
    String branchcode;
    String employeecode;
    String empimg;
    ImageView mImageView;
    String employeename;
    String empdesignation;
    /**
     * mYear, mMonth and mDay are overwritten with today's date each time darDefaultList or darList
     * runs. mMonth is zero-based, as Calendar.MONTH is.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    ImageView btnDatePicker;
    /**
     * locationArr and the other String[] fields below are parallel arrays. Index k in each one
     * describes entry k of darlist, and all are rebuilt from scratch on every non-empty response.
     */
    String[] locationArr;
    ArrayList<DarModel> darlist;
    DarLocationAdapter adapter;
    String[] workcategoryArr;
    String[] workdescArr;
    String[] time1Arr;
    String[] time2Arr;
    String[] transcidArr;
    String[] transcdateArr;
    TextView txtDate;
    /**
     * Overwritten by each entry in the response loop, so after a fetch it holds the EditFlag of
     * the last entry only.
     */
    String editflag;
    String[] editflagArr;
    String editflagval;
    FloatingActionButton fab_dar;
    FloatingActionMenu material_design_android_floating_action_menu;
    String selected_button;
    TextView empnametv, empdesigtv, norecordstxt;
    ListView lv;
    String dateoffab;
    /**
     * Reassigned for every entry while parsing, so each DarModel receives its own picture list.
     * After the loop the field points at the last entry's list.
     */
    ArrayList<Picture> picModelList;
    ImageView previousimg, nextimg, shareimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_dar);
        //////////////////////Set ActionBar///////////////////
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("My DAR", toolbar);

        // Created once here and reused for every fetch. onDestroy dismisses it so the window is
        // not left attached after the activity is gone.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        material_design_android_floating_action_menu =  findViewById(R.id.material_design_android_floating_action_menu);
        fab_dar =  findViewById(R.id.fab_dar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the same extras received in onCreate, so SingleMemberActivity gets
                // the same employee again.
                Intent i = new Intent(getApplicationContext(), SingleMemberActivity.class);
                i.putExtra("EmpName",employeename);
                i.putExtra("EmpDesignation",empdesignation);
                i.putExtra("EmpCode",employeecode);
                i.putExtra("EmpBranchCode",branchcode);
                i.putExtra("EmpImage",empimg);
                startActivity(i);
                finish();
            }
        });
        btnDatePicker=(ImageView)findViewById(R.id.datepicker);
        previousimg=(ImageView)findViewById(R.id.previous);
        nextimg=(ImageView)findViewById(R.id.next);
        txtDate =  findViewById(R.id.date);
        shareimg=(ImageView)findViewById(R.id.share);
        lv =  findViewById(R.id.list);
        // Each extra may be null if the caller omitted it. The values are passed on unchanged to
        // the adapter and to every Intent this screen starts.
        Intent intent=getIntent();
        employeecode=intent.getStringExtra("EmpCode");
        employeename=intent.getStringExtra("EmpName");
        empdesignation=intent.getStringExtra("EmpDesignation");
        empimg=intent.getStringExtra("EmpImage");
        branchcode=intent.getStringExtra("EmpBranchCode");

        ///////////////image///////////
        mImageView = (ImageView) findViewById(R.id.userimage);
        empnametv=(TextView)findViewById(R.id.singleaccountname);
        empdesigtv=(TextView)findViewById(R.id.singledesignationtv);
        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);
        // The bitmap comes back through onImageLoaded, because this activity is the task's
        // listener.
        new LoadImageTask(this).execute(empimg);
        //////////////////////Service/////////////////////
        darDefaultList();
       //////////////////////////Date Picker////////////////////////////
        btnDatePicker.setOnClickListener(this);
       //////////////////////////preivous////////////////////////////////
        previousimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the label cannot be parsed, the exception is only printed and c keeps the
                // current time, so the step is taken from today instead. The lenient "dd-MM-yyyy"
                // parse also accepts the unpadded d-M-yyyy text written by darDefaultList and the
                // picker.
                String txtdate_val = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sdf.parse(txtdate_val));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add rolls across month and year boundaries, so going back from the 1st
                // lands on the last day of the previous month.
                c.add(Calendar.DATE, -1);  // number of days to add
                // The result is written back zero-padded by sdf, for example day 5 of month 3
                // becomes "05-03-" followed by the year, which darList's split still parses.
                String nextdate = sdf.format(c.getTime());
                txtDate.setText(nextdate);
                // callingserver reads the new label text through sendDataToServer1, so the label
                // must be updated first, as the line above does.
                callingserver();
            }
        });
        ////////////////////////////next date///////////////////
        nextimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ///////////////////////next date/////////////////
                String txtdate_val = txtDate.getText().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Calendar c = Calendar.getInstance();
                try {
                    // Same parse fallback as the previous arrow: an unparseable label makes the
                    // step start from today.
                    c.setTime(sdf.parse(txtdate_val));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // No upper limit is applied here. Only the picker sets a maximum date.
                c.add(Calendar.DATE, 1); // number of days to add
                String nextdate = sdf.format(c.getTime());
                txtDate.setText(nextdate);
               callingserver();
            }
        });
        //////////////////////////////Fab button///////////////////////////
        fab_dar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_button="Dar Authorize Entry";
                // Stores which button was pressed under "Button_Name" in the "Button_Details"
                // preferences. apply() writes asynchronously, so the value is in memory at once
                // but may reach disk after the next activity starts.
                SharedPreferences sp=getSharedPreferences("Button_Details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sp.edit();
                editor.putString("Button_Name",selected_button);
                editor.apply();
                Log.e(TAG, "BUttonDetails===>> " +selected_button);

                Intent i = new Intent(getApplicationContext(), DarAuthorizeActivity.class);
                // CLEAR_TOP finishes any activities above an existing DarAuthorizeActivity in the
                // task, instead of stacking a second copy. This activity itself is not finished.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EmpCode",employeecode);
                i.putExtra("EmpName",employeename);
                i.putExtra("EmpDesignation",empdesignation);
                i.putExtra("EmpBranchCode",branchcode);
                i.putExtra("EmpImage",empimg);
                startActivity(i);
            }
        });
    }
    ////////////////call in pre and next////////////
    public void callingserver(){
        txtDate.getText().toString();
        try {
            // When offline, an alert is shown and no request is queued, so the list keeps showing
            // the previous day's rows even though the label already shows the new date.
            if (ConnectionUtils.isNetworkAvailable(SingleDarActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else Common.getAlertDialoginternet(SingleDarActivity.this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    //////////////////////////Default list//////////////////////
    private void darDefaultList() {
        ///////////////////////////Date////////////////
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Writes the date unpadded as d-M-yyyy, with Calendar.MONTH plus 1 because Calendar months
        // are zero-based. The fetch in the next step reads this text back.
        txtDate.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        txtDate.getText().toString();

        try {
            if (ConnectionUtils.isNetworkAvailable(SingleDarActivity.this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer1();
            } else Common.getAlertDialoginternet(SingleDarActivity.this);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Makes the same report request synchronously through WebserviceFactory on a worker thread.
     * Every view change is therefore posted to handler, and the parsed arrays are handed to
     * showingList, which binds DarLocationAdapter instead of SingleDarLocationAdapter.
     */
    private void sendDataToServer() {
        try {
        final CustomProgressDialog dialog = new CustomProgressDialog(this);
        dialog.setMessage("Authenticating..Please wait...");
        dialog.show();
            Thread loginThread =new Thread(new Runnable() {
            @Override
            public void run() {

                String fromdate =txtDate.getText().toString().trim();
               if(fromdate!=null && !fromdate.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject();

                try {
                    // Common.dateFormat converts the label text into the date string sent as both
                    // fDate and tDate, so the requested range is a single day.
                    String date_server = Common.dateFormat(fromdate);
                    jsonObject.put("Ecode", employeecode);
                    jsonObject.put("fDate", date_server);
                    jsonObject.put("tDate", date_server);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Use the Non-static instance
                WebserviceFactory ional = WebserviceFactory.getInstance();
                String loginResult = ional.getLoginResponse("https://api.salesapp.example/Salesapp/getDarReport", jsonObject.toString(), SingleDarActivity.this);
                Log.d("msg", "login response "+loginResult);

                // A null result means the call produced no body. The dialog is dismissed and the
                // image alert is shown through handler, because dialogs must be created on the UI
                // thread.
                if (loginResult == null) {
                    dialog.dismiss();
                    Log.d("msg", "login response in null " + loginResult);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Common.getAlertDialogeithimg(SingleDarActivity.this);
                        }
                    });


                }
                if (loginResult != null) {
                    dialog.dismiss();
                    Log.d("msg", "login response in not null "+loginResult);

                    try{
                        JSONArray jsonArray = new JSONArray(loginResult);
                        List<String> listLocation = new ArrayList<String>();
                        List<String> listWorkcategory = new ArrayList<String>();
                        List<String> listWorkDesc = new ArrayList<String>();
                        List<String> listFromTime = new ArrayList<String>();
                        List<String> listToTime = new ArrayList<String>();
                        List<String> listTranId = new ArrayList<String>();
                        List<String> listDate = new ArrayList<String>();
                        List<String> listEditFlag = new ArrayList<String>();

                        // An empty array only shows the "No Records Found" text. Parsing still
                        // continues below and installs an empty adapter.
                        if(jsonArray.length()==0){

                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    TextView emptv =  findViewById(R.id.norecords);
                                    emptv.setText("No Records Found");
                                    emptv.setVisibility(View.VISIBLE);
                                }
                            });
                            Log.d("msg", "no records found "+jsonArray.length());
                        }

                        else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TextView emptv =  findViewById(R.id.norecords);
                                    emptv.setText("");
                                    emptv.setVisibility(View.INVISIBLE);
                                }
                            });


                        }
                        darlist = new ArrayList<DarModel>();
                        for(int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonItemObject = jsonArray.getJSONObject(i);
                            String location = jsonItemObject.getString("Location");
                            String workCategory=jsonItemObject.getString("WorkCategory");
                            String workDesc = jsonItemObject.getString("WorkDescription");
                            String fromtime = jsonItemObject.getString("FromDate");
                            String totime = jsonItemObject.getString("ToDate");
                            String tranid = jsonItemObject.getString("TranId");
                            String date =jsonItemObject.getString("Date");
                            String editflag=jsonItemObject.getString("EditFlag");
                            String display_head=jsonItemObject.getString("DisplayHead");
                            String points=jsonItemObject.getString("Points");
                            String customers=jsonItemObject.getString("Customers");
                            String srname=jsonItemObject.getString("SRName");
                            String glname=jsonItemObject.getString("GLName");
                            String recruited_count=jsonItemObject.getString("RecruitedMembers");
                            String workgroup=jsonItemObject.getString("WorkGroup");

                            /////////////////////date//////////////////////
                            String refineDate =Common.dateRemoveHourFormat(date);
                            // Takes characters 11 to 15 of the timestamp, which are HH:mm in an
                            // ISO-style "yyyy-MM-ddTHH:mm:ss" value. Any string shorter than 16
                            // characters throws StringIndexOutOfBoundsException.
                            String from12hr=fromtime.substring(11,16);
                            String to12hr=totime.substring(11,16);

                            listFromTime.add(from12hr);
                            listToTime.add(to12hr);
                            Log.d("msg","Location "+location);
                            listLocation.add(location);
                            listWorkcategory.add(workCategory);
                            listWorkDesc.add(workDesc);
                            listTranId.add(tranid);
                            listDate.add(refineDate);
                            listEditFlag.add(editflag);

                            JSONArray jarray = jsonItemObject.getJSONArray("listPics");
                            ArrayList<String> picture=new ArrayList<>();
                            picModelList =new ArrayList<>();
                            for (int j=0;j<jarray.length();j++)
                            {
                                JSONObject jsonobject1 = jarray.getJSONObject(j);
                                // Picture rows whose PicID is "0" are skipped, so they reach
                                // neither the plain picture list nor picModelList.
                                if(!jsonobject1.getString("PicID").equalsIgnoreCase("0")){

                                    picture.add(jsonobject1.getString("picture"));
                                    String ref_picture=jsonobject1.getString("picture");
                                    String location_picture =jsonobject1.getString("location");
                                    String posted_date=jsonobject1.getString("captureDate");
                                    ////////////////////add model/////////////////////
                                    Picture  picmodel=new Picture(ref_picture,location_picture,posted_date);
                                    picModelList.add(picmodel);
                                }

                            }
                            ////////////////////add model/////////////////////
                            DarModel  darmodel=new DarModel(location,workCategory,workDesc,from12hr,to12hr,tranid,refineDate,editflag,display_head,picture,points,customers,srname,glname,recruited_count,workgroup,picModelList);
                            darlist.add(darmodel);
                            Log.e(TAG, "picture list" + String.valueOf(Arrays.asList(picture)));
                        }
                        // toArray with a presized array fills and returns that same array, so the
                        // assignment only rebinds the field to it.
                        locationArr = new String[listLocation.size()];
                        locationArr = listLocation.toArray(locationArr);

                        workcategoryArr = new String[listWorkcategory.size()];
                        workcategoryArr = listWorkcategory.toArray(workcategoryArr);

                        workdescArr = new String[listWorkDesc.size()];
                        workdescArr = listWorkDesc.toArray(workdescArr);

                        time1Arr = new String[listFromTime.size()];
                        time1Arr = listFromTime.toArray(time1Arr);

                        time2Arr = new String[listToTime.size()];
                        time2Arr = listToTime.toArray(time2Arr);

                        transcidArr = new String[listTranId.size()];
                        transcidArr = listTranId.toArray(transcidArr);

                        transcdateArr = new String[listDate.size()];
                        transcdateArr = listDate.toArray(transcdateArr);

                        editflagArr = new String[listEditFlag.size()];
                        editflagArr = listEditFlag.toArray(editflagArr);
                        // Called from the worker thread; showingList posts the adapter change to
                        // the UI thread.
                        showingList();
                    }


                    catch (JSONException e){
                        e.printStackTrace();

                    }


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
     * Posts to handler because its caller runs off the UI thread. It reads the locationArr and
     * darlist fields as they stand when the posted runnable runs.
     */
    private void showingList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ListView listview =  findViewById(R.id.list);
                adapter = new DarLocationAdapter(SingleDarActivity.this, locationArr, darlist);

                listview.setAdapter(adapter);
            }
        });
    }
    //////////////////////////Server service volley//////////////
    private void sendDataToServer1() {

        /////////////////////////Data/////////////////////
        String fromdate =txtDate.getText().toString().trim();
        Common.employeeCode(getApplicationContext());
        // date_server is captured by the anonymous request's getParams, so it is fixed at this
        // moment even if the label changes before the request is sent.
        String date_server = Common.dateFormat(fromdate);

        pDialog.setMessage("Please wait..");
        // showDialog does nothing if the dialog is already up, so quick repeated arrow taps do not
        // stack dialogs. Both the success and the error listener hide it.
        showDialog();
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/getDarReport", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<String> listLocation = new ArrayList<String>();
                    // With no entries, the list and the share icon are hidden rather than emptied,
                    // and they are shown again on the next non-empty response.
                    if(jsonArray.length()==0){

                        TextView emptv =  findViewById(R.id.norecords);
                        emptv.setText("No Records Found");
                        emptv.setVisibility(View.VISIBLE);
                        shareimg.setVisibility(View.GONE);

                        lv.setVisibility(View.GONE);
                        Log.d("msg", "no records found "+jsonArray.length());
                    }

                    else{
                        TextView emptv =  findViewById(R.id.norecords);
                        emptv.setText("");
                        emptv.setVisibility(View.INVISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        shareimg.setVisibility(View.VISIBLE);
                        // A fresh list on each response, so entries from a previously viewed day
                        // never accumulate.
                        darlist = new ArrayList<DarModel>();
                        for(int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonItemObject = jsonArray.getJSONObject(i);

                            String location = jsonItemObject.getString("Location");
                            String workCategory=jsonItemObject.getString("WorkCategory");
                            String workgroup=jsonItemObject.getString("WorkGroup");
                            String workDesc = jsonItemObject.getString("WorkDescription");
                            String fromtime = jsonItemObject.getString("FromDate");
                            String totime = jsonItemObject.getString("ToDate");
                            String tranid = jsonItemObject.getString("TranId");
                            String date =jsonItemObject.getString("Date");
                            // Assigns the activity field rather than a local, so the field ends
                            // with the last entry's flag.
                            editflag=jsonItemObject.getString("EditFlag");
                            String display_head=jsonItemObject.getString("DisplayHead");
                            String points=jsonItemObject.getString("Points");
                            String customers=jsonItemObject.getString("Customers");
                            String srname=jsonItemObject.getString("SRName");
                            String glname=jsonItemObject.getString("GLName");
                            String recruited_count=jsonItemObject.getString("RecruitedMembers");
                            /////////////////////date//////////////////////
                            String refineDate =Common.dateRemoveHourFormat(date);
                            String from12hr=fromtime.substring(11,16);
                            String to12hr=totime.substring(11,16);

                            Log.e(TAG,"Location "+location);
                            listLocation.add(location);
                            JSONArray jarray = jsonItemObject.getJSONArray("listPics");
                            ArrayList<String> picture=new ArrayList<>();
                            picModelList =new ArrayList<>();
                            for (int j=0;j<jarray.length();j++)
                            {
                                JSONObject jsonobject1 = jarray.getJSONObject(j);
                                if(!jsonobject1.getString("PicID").equalsIgnoreCase("0")){

                                    // The plain picture list takes the "picture" field, while the
                                    // Picture model below takes "pictureUrl". The two lists carry
                                    // different keys from the same JSON object.
                                    picture.add(jsonobject1.getString("picture"));
                                    String ref_picture=jsonobject1.getString("pictureUrl");
                                    String location_picture =jsonobject1.getString("location");
                                    String posted_date=jsonobject1.getString("captureDate");
                                    ////////////////////add model/////////////////////
                                    Picture  picmodel=new Picture(ref_picture,location_picture,posted_date);
                                    picModelList.add(picmodel);
                                }

                            }

                            ////////////////////add model/////////////////////
                            DarModel  darmodel=new DarModel(location,workCategory,workDesc,from12hr,to12hr,tranid,refineDate,editflag,display_head,picture,points,customers,srname,glname,recruited_count,workgroup,picModelList);
                            darlist.add(darmodel);
                            Log.e(TAG, "picture list" + String.valueOf(Arrays.asList(picture)));

                        }
                        locationArr = new String[listLocation.size()];
                        locationArr = listLocation.toArray(locationArr);
                        shareimg.setVisibility(View.VISIBLE);

                        // A member's rows open the member's read-only detail (SingleDetailDarActivity).
                        int n = darlist.size();
                        workcategoryArr = new String[n];
                        workdescArr = new String[n];
                        time1Arr = new String[n];
                        time2Arr = new String[n];
                        transcidArr = new String[n];
                        transcdateArr = new String[n];
                        editflagArr = new String[n];
                        // Fills the parallel arrays from the DarModel getters. The from and to
                        // values are the HH:mm strings cut out above, and the date is the one
                        // refined by Common.dateRemoveHourFormat.
                        for (int k = 0; k < n; k++) {
                            workcategoryArr[k] = darlist.get(k).getWorkCategory();
                            workdescArr[k] = darlist.get(k).getWorkDescription();
                            time1Arr[k] = darlist.get(k).getFromDate();
                            time2Arr[k] = darlist.get(k).getToDate();
                            transcidArr[k] = darlist.get(k).getTranId();
                            transcdateArr[k] = darlist.get(k).getDate();
                            editflagArr[k] = darlist.get(k).getEditFlag();
                        }
                        // The adapter also gets the employee name, designation and code, because
                        // it receives no other reference to whose entries these are.
                        lv.setAdapter(new SingleDarLocationAdapter(SingleDarActivity.this, locationArr, workcategoryArr, workdescArr,
                                time1Arr, time2Arr, transcidArr, transcdateArr, editflagArr, employeename, empdesignation, employeecode));
                    }



                } catch (JSONException e) {
                    // On malformed JSON the exception is only printed. The dialog is already
                    // hidden, and the list, message and share icon keep their previous state.
                    e.printStackTrace();
                }


                Log.e(TAG, "profile response " + response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for any Volley failure, including HTTP error statuses and timeouts, and
                // always shows the internet alert whatever the cause.
                hideDialog();
                Common.getAlertDialoginternet(SingleDarActivity.this);
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> paramaters = new HashMap<String, String>();
                paramaters.put("Ecode",employeecode);
                paramaters.put("fDate", date_server);
                paramaters.put("tDate", date_server);

                Log.e(TAG, "dar params==> " + paramaters.toString());
                return paramaters;


            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Empty, so a failed photo load leaves whatever image the layout already shows in mImageView.
     */
    @Override
    public void onError() {

    }
    ///////////////////////Date click//////////////////
    @Override
    public void onClick(View v) {
        // Only the date picker icon is registered with this listener. The arrows and the button
        // have their own anonymous listeners.
        if (v == btnDatePicker) {
            darList();
        }
    }
    ////////////////////////Date methods///////////////////////
    private void darList() {

        // Today's date is only the dialog's initial value. updateDate below replaces it with the
        // date currently shown in txtDate.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so 1 is added. The text is written unpadded,
                        // in the same d-M-yyyy form as darDefaultList.
                        txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                        String datepicker_date =txtDate.getText().toString();

                        if (datepicker_date .trim().equals("")) {
                            Common.getAlertDialog("Please Select Date", SingleDarActivity.this);
                        } else {

                            try {
                                if (ConnectionUtils.isNetworkAvailable(SingleDarActivity.this)) {
                                    Log.d("msg", "calling senddata to server ");
                                    sendDataToServer1();

                                } else Common.getAlertDialoginternet(SingleDarActivity.this);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }

                    }

                }, mYear, mMonth, mDay);
        ////////////////////////////////////////////Set Selected Date///////////////////////
        String currentdate=txtDate.getText().toString();
        // Expects exactly day-month-year separated by "-". Any other label text makes parseInt
        // throw NumberFormatException before the dialog opens. For example, "7-11-" followed by a
        // year gives updateDate(year, 10, 7).
        String[] separatedDate=currentdate.split("-");
        int d=Integer.parseInt(separatedDate[0]);
        int m=Integer.parseInt(separatedDate[1]);
        int y=Integer.parseInt(separatedDate[2]);

        final DatePicker datePicker = datePickerDialog.getDatePicker();
        // Subtracting 1 turns the label's 1-based month back into DatePicker's zero-based month.
        datePicker.updateDate(y, m-1, d);
        // Keeps the picker from offering days after now.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Callback target of the LoadImageTask started in onCreate.
        mImageView.setImageBitmap(bitmap);

    }
    @Override
    public void onBackPressed()
    { Intent i  = new Intent(getApplicationContext(), SingleMemberActivity.class);
        // CLEAR_TOP returns to an existing SingleMemberActivity in the task if there is one. The
        // extras are resent so that screen shows the same employee, and finish() removes this
        // screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EmpName",employeename);
        i.putExtra("EmpDesignation",empdesignation);
        i.putExtra("EmpCode",employeecode);
        i.putExtra("EmpBranchCode",branchcode);
        i.putExtra("EmpImage",empimg);
        startActivity(i);
        finish();

    }
    /**
     * Guards on isShowing so show is not called twice on the shared dialog.
     */
    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Safe to call from both Volley listeners, because it only dismisses a dialog that is actually
     * showing.
     */
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog when the activity is destroyed, so a request still in
        // flight does not leave its window attached to a finished activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
