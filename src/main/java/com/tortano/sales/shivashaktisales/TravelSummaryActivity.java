/*
 * Shows one employee's travel summary as a table of date, duration and distance rows for a date
 * range. On start the range is the last 30 days up to today. A background thread posts the
 * employee code and range to a web service and parses the JSON array reply into parallel arrays.
 * The table is then built on the main thread through the shared handler. Tapping a date opens
 * LocationTrackerActivity for that day, a calendar dialog picks a new range that reruns the same
 * request, and both back paths reopen SingleMemberActivity with the employee extras received at
 * launch.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.adapter.LocationAdapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as LoadImageTask's listener so the profile picture arrives through onImageLoaded, and as
 * the click listener for the calendar icon.
 */
public class TravelSummaryActivity extends BaseActivity implements LoadImageTask.Listener,View.OnClickListener {

    /**
     * Employee details copied from the launching intent's extras in onCreate; every navigation out
     * of this screen passes them on again under the same keys.
     */
    String employeecode,empname,empdesig,branchcode,empimage;
    ImageView profilepic,datepickerimg;
    TextView emptv,empdesigtv,norecordstxt,txtDate;


    private TextView fromtodate;
    /**
     * Today's date, refreshed in defaultlocationList and salesList; mMonth is zero-based, as
     * Calendar returns it.
     */
    private int mDay,mMonth,mYear;
    /**
     * dardate is the date a picker opens on, as day-month-year joined by dashes; dardate2 keeps
     * the last picked from date and dardate1 the last picked to date, both in dd-MMM-yyyy.
     */
    String dardate,dardate1,dardate2;
    LocationAdapter adapter;
    TableLayout fixedColumn;
    /**
     * Filled together from one reply, so they have equal length and index n across all four
     * describes one table row.
     */
    String[] snoArr,dateArr,durationArr,distanceArr;
    /**
     * Created in onCreate on the main thread, so runnables posted here from the worker thread run
     * where views may be touched.
     */
    private Handler handler;
    /**
     * Progress dialog of the latest request, kept so onDestroy can dismiss it.
     */
    private CustomProgressDialog loadDialog;
    /**
     * Overwritten by each make* call with a new view; the field only ever holds the last cell
     * built.
     */
    private TextView recyclableTextView,recyclableTextView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.setActionBar("Travelling Summary", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed: CLEAR_TOP removes activities above an existing
                // SingleMemberActivity in the task, and the employee extras are sent back so that
                // screen can show the same person.
                Intent singemem = new Intent(getApplicationContext(),SingleMemberActivity.class);
                singemem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                singemem.putExtra("EmpCode", employeecode);
                singemem.putExtra("EmpName", empname);
                singemem.putExtra("EmpDesignation", empdesig);
                singemem.putExtra("EmpBranchCode", branchcode);
                singemem.putExtra("EmpImage", empimage);
                startActivity(singemem);
                finish();
            }
        });

        // The no-argument Handler binds to the current thread's Looper, which in onCreate is the
        // main looper.
        handler = new Handler();

        // Extras missing from the intent come back as null and are shown and forwarded unchanged.
        Intent intent=getIntent();
        employeecode=intent.getStringExtra("EmpCode");
        empname=intent.getStringExtra("EmpName");
        empdesig=intent.getStringExtra("EmpDesignation");
        branchcode=intent.getStringExtra("EmpBranchCode");
        empimage=intent.getStringExtra("EmpImage");

        datepickerimg=findViewById(R.id.datepicker);
        profilepic=findViewById(R.id.userimage1);
        emptv=findViewById(R.id.singleaccountname1);
        empdesigtv=findViewById(R.id.singledesignationtv1);
        fromtodate=findViewById(R.id.from_to_date);

        emptv.setText(empname);
        empdesigtv.setText(empdesig);

        // Fetches the picture asynchronously; the result returns through onImageLoaded or onError.
        LoadImageTask loadImageTask=new LoadImageTask(this);
        loadImageTask.execute(empimage);

        datepickerimg.setOnClickListener(this);

        norecordstxt=findViewById(R.id.norecords);
        fixedColumn=findViewById(R.id.fixed_column);

        // Loads the default range straight away so the table appears without any user input.
        defaultlocationList();
    }

    private void defaultlocationList() {

        // today is captured before c is reset, so it keeps the current date while output becomes
        // the date 30 days back.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);
        Date today = c.getTime();

        c.setTime(new Date()); // Now use today date.
        c.add(Calendar.DATE, -30); // Going back 30 days
        Date output = c.getTime();
        // Locale.ENGLISH keeps three-letter English month names whatever the device language; the
        // click listener later parses this same dd-MMM-yyyy form.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
        String formattedlastDate = df.format(output);
        String formatteddateTo=df.format(today);
        String last=" From "+formattedlastDate+" To "+formatteddateTo;
        fromtodate.setText(last);

        try {
            // With no network only an alert is shown and no request is made, so the table keeps
            // whatever it showed before.
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Log.d("msg", "calling senddata to server ");
                sendDataToServer(formattedlastDate,formatteddateTo);
            } else {
                Common.getAlertDialoginternet(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then does the request and parsing on a new thread; every view
     * update is posted to the handler, either here or inside getTravellingTable.
     */
    private void sendDataToServer(final String fromdatestr, final String todatestr) {
        try {
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            // Kept in the field so onDestroy can close it if the activity goes away while the
            // request is still running.
            loadDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Request body keys are sent exactly as written; repType is always an empty
                    // string here.
                    JSONObject jsonObject = new JSONObject();
                    try {

                        jsonObject.put("ECode", employeecode);
                        jsonObject.put("fromDate",fromdatestr);
                        jsonObject.put("ToDate",todatestr);
                        jsonObject.put("repType", "");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // Blocking network call on this worker thread; a null result is treated as
                    // failure and only an alert is shown.
                    String soapResponse = WebserviceFactory.getInstance().getLoginResponse("https://api.company.example/Salesapp/getLocationTrackingSummary", jsonObject.toString(), TravelSummaryActivity.this);

                    Log.i("msg", "travellocResponse" + soapResponse);

                    if (soapResponse == null) {
                        dialog.dismiss();
                        Log.i("msg", "travellocResponse in null " + soapResponse);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getAlertDialogeithimg(TravelSummaryActivity.this);
                            }
                        });


                    } else {
                        dialog.dismiss();
                        Log.i("msg","travellocResponse in not null "+soapResponse);
                        try {
                            final List<String> snoArr = new ArrayList<>();
                            final List<String> dateArr = new ArrayList<>();
                            final List<String> durationArr= new ArrayList<>();
                            final List<String> distanceArr= new ArrayList<>();
                            // The reply must be a JSON array of objects; anything else throws
                            // JSONException, which the catch below logs, leaving the dialog
                            // dismissed and the table as it was.
                            JSONArray jsonArray=new JSONArray(soapResponse);
                            if(jsonArray.length()>0){
                                Log.i("msg","obj.lenght "+jsonArray.length());

                                // The first object must carry a "status" key; if it is absent
                                // getString throws and the reply ends in the catch with nothing
                                // shown.
                                String latitudeArr = (jsonArray.getJSONObject(0).getString("status"));
                                Log.i("msg","latitudeArr "+latitudeArr);
                                // Matches that text ignoring case; on a match the no-records
                                // message replaces the table and the range label.
                                if(latitudeArr.equalsIgnoreCase("NO records found")){

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            norecordstxt.setText("No Records Found");
                                            norecordstxt.setVisibility(View.VISIBLE);
                                            fixedColumn.setVisibility(View.GONE);
                                            fromtodate.setVisibility(View.GONE);
                                        }
                                    });



                                }else {
                                    // Reparses the same reply; each object must have date, sTime
                                    // and distanceText, or getString throws and no rows are shown.
                                    JSONArray jsonArr=new JSONArray(soapResponse);
                                    for(int i = 0; i < jsonArr.length(); i++) {
                                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                                        String date = jsonObj.getString("date");
                                        String duration = jsonObj.getString("sTime");
                                        String distance = jsonObj.getString("distanceText");


                                        // The serial number is the zero-based index;
                                        // getTravellingTable only uses this array's length and
                                        // never displays its values.
                                        snoArr.add(String.valueOf(i));
                                        dateArr.add(date);
                                        durationArr.add(duration);
                                        distanceArr.add(distance);

                                    }


                                    // toArray fills the array it is given when that array is large
                                    // enough, so these lines copy each list into an exactly sized
                                    // field array.
                                    TravelSummaryActivity.this.snoArr = new String[snoArr.size()];
                                    TravelSummaryActivity.this.snoArr = snoArr.toArray(TravelSummaryActivity.this.snoArr);

                                    TravelSummaryActivity.this.dateArr=new String[dateArr.size()];
                                    TravelSummaryActivity.this.dateArr=dateArr.toArray(TravelSummaryActivity.this.dateArr);

                                    TravelSummaryActivity.this.durationArr=new String[durationArr.size()];
                                    TravelSummaryActivity.this.durationArr=durationArr.toArray(TravelSummaryActivity.this.durationArr);

                                    TravelSummaryActivity.this.distanceArr = new String[distanceArr.size()];
                                    TravelSummaryActivity.this.distanceArr = distanceArr.toArray(TravelSummaryActivity.this.distanceArr);
                                    // Called from the worker thread; getTravellingTable posts its
                                    // own view work to the handler.
                                    getTravellingTable(TravelSummaryActivity.this.snoArr,TravelSummaryActivity.this.dateArr,TravelSummaryActivity.this.durationArr,TravelSummaryActivity.this.distanceArr);
                                }


                            }else{
                                // An empty array is shown the same way as the explicit no-records
                                // status.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        norecordstxt.setText("No Records Found");
                                        norecordstxt.setVisibility(View.VISIBLE);
                                        fixedColumn.setVisibility(View.GONE);
                                        fromtodate.setVisibility(View.GONE);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole table on the main thread: one coloured header row, then one row per entry
     * with the date as a clickable link.
     */
    private void getTravellingTable(final String[] snoArr, final String[] dateArr, final String[] durationArr, final String[] distanceArr) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                fixedColumn.setVisibility(View.VISIBLE);
                norecordstxt.setVisibility(View.GONE);
                fromtodate.setVisibility(View.VISIBLE);

                // Diagonal size in inches is the root of the summed squares of width/xdpi and
                // height/ydpi; for example 1080x1920 pixels at 480 dpi gives 2.25 and 4.0 inches,
                // so the diagonal is the square root of 21.0625, about 4.59.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                int width = dm.widthPixels;
                int height = dm.heightPixels;
                double wi=(double)width/(double)dm.xdpi;
                double hi=(double)height/(double)dm.ydpi;
                double x = Math.pow(wi,2);
                double y=Math.pow(hi,2);
                double screenInches = Math.sqrt(x + y);
                Log.i("order","screen size:"+screenInches);

                // Screens up to 4.0 inches get header height 70 and row height 40 pixels; every
                // larger case, including the three nested branches, gets 100 and 80, so the
                // 4.59-inch example uses 100 and 80.
                int heightpix = 0;//variable for height in pixels
                TableRow tableRow = new TableRow(getApplicationContext());
                // Clearing first makes a rerun replace the previous rows instead of appending
                // below them.
                fixedColumn.removeAllViews();
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);

                // Values are percentages of screen width; only indices 4, 5 and 2 are used, giving
                // 30, 46 and 22 percent, 98 percent of the width in total.
                int[] colwidthsfor4inch = new int[]{17,20, 22, 26, 30, 46};
                int[] colwidthsfor7inch4 = new int[]{17,20, 22, 26, 30,25, 46,10};

                int setcolwidth;

                int h4=70;
                int h6=100;
                int hp4=40;
                int h65=80;

                if(screenInches<=4.0){
                    setcolwidth=h4;
                    heightpix=hp4;
                }
                else{
                    if(screenInches<6.0){
                        setcolwidth=h6;
                        heightpix=h65;
                    }
                    else{
                        if(screenInches==6.0){
                            setcolwidth=h6;
                            heightpix=h65;
                        }else{
                            setcolwidth=h6;
                            heightpix=h65;
                        }
                    }
                }

                tableRow.setLayoutParams(tableRowParams);
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                tableRow.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                // setcolwidth is passed as the height argument, so the header row is 70 or 100
                // pixels tall.
                tableRow.addView(makeTableRowText(getResources().getString(R.string.travell_date), colwidthsfor4inch[4],setcolwidth));
                tableRow.addView(makeTableRowText(getResources().getString(R.string.travell_duration), colwidthsfor4inch[5],setcolwidth));
                tableRow.addView(makeTableRowText(getResources().getString(R.string.travell_distance), colwidthsfor4inch[2],setcolwidth));
                fixedColumn.addView(tableRow);

                // Row count comes from snoArr; the other three arrays have the same length because
                // one loop filled them all.
                for (int n = 0; n < snoArr.length; n++) {// for number of rows
                    TableRow tableRow1 = new TableRow(getApplicationContext());
                    tableRow1.setLayoutParams(tableRowParams);
                    tableRow1.setGravity(Gravity.CENTER_HORIZONTAL);
                    tableRow1.setBaselineAligned(false);
                    // The date cell is built by the hyperlink variant, whose tag keeps the raw
                    // date text for btnClickListener.
                    tableRow1.addView(makeTableRowWithTextHyperLink(dateArr[n], colwidthsfor4inch[4],heightpix));
                    tableRow1.addView(makeTableRowWithText(durationArr[n], colwidthsfor4inch[5],heightpix));
                    tableRow1.addView(makeTableRowWithText(distanceArr[n], colwidthsfor4inch[2],heightpix));
                    fixedColumn.addView(tableRow1);

                }
            }
        });
    }

    /**
     * Width is the percentage turned into pixels with integer division, for example (30 * 1080) /
     * 100 = 324; setTextSize with a plain number means 14 sp, and height is in pixels.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int setheightpix) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(getResources().getColor(R.color.black));

        recyclableTextView.setTextSize(14);
        recyclableTextView.setPadding(5, 0, 0, 0);
        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
        recyclableTextView.setWidth((widthInPercentOfScreenWidth * screenWidth) / 100);
        recyclableTextView.setHeight(setheightpix);
        return recyclableTextView;
    }

    /**
     * Header-cell variant: white text and 10 pixels of top padding, otherwise sized the same way
     * as the data cells.
     */
    public TextView makeTableRowText(String text, int widthInPercentOfScreenWidth, int setheightpix) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        recyclableTextView = new TextView(this);

        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(getResources().getColor(R.color.white));
        recyclableTextView.setTextSize(14);
        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
        recyclableTextView.setPadding(5, 10, 0, 0);
        recyclableTextView.setWidth((widthInPercentOfScreenWidth * screenWidth) / 100);
        recyclableTextView.setHeight(setheightpix);
        return recyclableTextView;
    }

    /**
     * An underline span over the whole text makes the cell look like a link; the plain string goes
     * into the tag because the listener reads the tag, not the styled text.
     */
    public TextView makeTableRowWithTextHyperLink(String text, int widthInPercentOfScreenWidth,int setheightpix) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);

        recyclableTextView1 = new TextView(this);

        recyclableTextView1.setText(content);
        recyclableTextView1.setTag(text);
        recyclableTextView1.setClickable(true);
        recyclableTextView1.setOnClickListener(btnClickListener);
        recyclableTextView1.setTextColor(getResources().getColor(R.color.colorAccent));

        recyclableTextView1.setTextSize(14);
        recyclableTextView1.setPadding(5, 0, 0, 0);
        recyclableTextView1.setGravity(Gravity.CENTER_VERTICAL);
        recyclableTextView1.setWidth((widthInPercentOfScreenWidth * screenWidth) / 100);
        recyclableTextView1.setHeight(setheightpix);
        return recyclableTextView1;
    }

    /**
     * Shared by every date cell; it converts the tag from dd-MMM-yyyy to dd-MM-yyyy, turning the
     * month name into a two-digit number, and opens LocationTrackerActivity for that day with the
     * employee extras.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.i("btnClickListener","-----TextView Clicked : "+v.getTag());
            String dateString=v.getTag().toString();
            Date convertedDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
            try {
                convertedDate = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat newsdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
            String newdate = newsdf.format(convertedDate);
            Intent intent1=new Intent(getApplicationContext(),LocationTrackerActivity.class);
            // Marks "travelSummary" as the screen that launched the tracker.
            intent1.putExtra("from", "travelSummary");//this activity name
            intent1.putExtra("EmpCode", employeecode);
            intent1.putExtra("EmpName", empname);
            intent1.putExtra("EmpDesignation", empdesig);
            intent1.putExtra("EmpBranchCode", branchcode);
            intent1.putExtra("EmpImage",empimage );
            intent1.putExtra("Summarydate", newdate);
            startActivity(intent1);
        }
    };

    @Override
    public void onBackPressed() {
        Intent singemem = new Intent(getApplicationContext(),SingleMemberActivity.class);
        singemem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        singemem.putExtra("EmpCode", employeecode);
        singemem.putExtra("EmpName", empname);
        singemem.putExtra("EmpDesignation", empdesig);
        singemem.putExtra("EmpBranchCode", branchcode);
        singemem.putExtra("EmpImage", empimage);
        startActivity(singemem);
        finish();
    }

    /**
     * LoadImageTask callback; the bitmap is set straight onto the profile picture.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        profilepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Dismissing here keeps a still-running request's progress dialog from outliving the
     * activity's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadDialog != null){
            loadDialog.dismiss();
        }
    }

    /**
     * Only the calendar icon is registered with this listener, so no other view reaches this
     * method.
     */
    @Override
    public void onClick(View view) {
        if(view==datepickerimg){
            dialogBox();
        }
    }

    /**
     * Builds a dialog with two read-only date fields, each opening a date picker, and an error
     * label; OK reloads the table only when both fields are filled.
     */
    private void dialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Select Date");
        builder.setTitle("");
        //By this message we can give message or any instructions to the customer

        final EditText fromdateev = new EditText(this);
        fromdateev.setHint("from date");
        fromdateev.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.calendar, 0);
        InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(fromdateev.getWindowToken(), 0);
        // TYPE_NULL stops keyboard input, so a field's text can only come from the date picker.
        fromdateev.setInputType(InputType.TYPE_NULL);

        fromdateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesList(fromdateev,"fromdate" );
            }
        });

        final    EditText todateev=new EditText(this);
        todateev.setHint("to date");
        todateev.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.calendar, 0);
        todateev.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(todateev.getWindowToken(), 0);
        todateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesList(todateev,"todate" );
            }
        });

        // Stays empty until OK is pressed while a field is blank.
        final TextView errortv=new TextView(this);
        errortv.setText("");

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(fromdateev);
        layout.addView(todateev);
        layout.addView(errortv);
        layout.setPadding(20, 20, 20, 20);
        builder.setView(layout);
        // These empty listeners only make the buttons exist; their real handlers are attached
        // after show(), replacing the default click handling that would close the dialog before
        // validation.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        } );

        final AlertDialog dialog = builder.create();

        //Show dialog box
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, which is why this
        // comes after show().
        Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = true;
                String fromdateStr=fromdateev.getText().toString();
                String todateStr=todateev.getText().toString();
                // Both fields must be non-empty; the range goes to the server in the dd-MMM-yyyy
                // text shown in the fields.
                if(fromdateStr!=""&&todateStr!=""&&!fromdateStr.isEmpty()&&!todateStr.isEmpty()){
                    String last=" From "+fromdateStr+" To "+todateStr;
                    fromtodate.setText(last);
                    try {
                        if (ConnectionUtils.isNetworkAvailable(TravelSummaryActivity.this)) {
                            // Reruns the same request, whose result replaces the current table or
                            // shows the no-records message.
                            sendDataToServer(fromdateStr,todateStr );
                        } else {
                            Common.getAlertDialoginternet(TravelSummaryActivity.this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    // Keeps the dialog open so the user can fill the missing date.
                    wantToCloseDialog = false;
                    errortv.setText("From date or To date should not be empty");
                    errortv.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
                }

                if (wantToCloseDialog)
                    dialog.dismiss();
            }
        });

        Button cancelBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always true, so Cancel always closes the dialog without touching the table.
                Boolean wantToCloseDialog = true;

                if (wantToCloseDialog)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Opens a DatePickerDialog for one field; the picked date is written into that field as
     * dd-MMM-yyyy and also stored in dardate2 or dardate1 according to key.
     */
    private void salesList(final EditText sale,final String key) {

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);


        // Reset on every call, so the null check below always fails and the picker always opens on
        // today's date.
        dardate = null;

        DatePickerDialog dialog2 = new DatePickerDialog(TravelSummaryActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so one is added; day 5 with month index 2
                // gives "5-3-" plus the year, which the dd-MM-yyyy parser accepts and newsdf
                // writes as "05-Mar-" plus the year.
                String dateString=day+"-"+(month+1)+"-"+year;
                Date convertedDate = null;
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
                try {
                    convertedDate = sdf.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat newsdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH);
                String newdate = newsdf.format(convertedDate);
                // key decides which remembered date is updated; "fromdate" goes to dardate2 and
                // "todate" to dardate1.
                if(key.equalsIgnoreCase("fromdate")){
                    TravelSummaryActivity.this.dardate2=newdate;
                }
                else if(key.equalsIgnoreCase("todate")){
                    TravelSummaryActivity.this.dardate1=newdate;
                }
                sale.setText(newdate);
            }
        }, mYear, mMonth, mDay);


        if (dardate != null && dardate1 != null){
            if(key.equalsIgnoreCase("todate")){
                dardate=TravelSummaryActivity.this.dardate1;
            }else if(key.equalsIgnoreCase("fromdate")){
                dardate=TravelSummaryActivity.this.dardate2;
            }

        }
        else{
            // Today's date without zero padding; day 7 with month index 0 gives "7-1-" plus the
            // year.
            dardate=mDay+"-"+(mMonth+1)+"-"+mYear;
        }
        Log.i("Travel","dardate :"+dardate);
        // Splits into day, one-based month and year; one is subtracted from the month because
        // updateDate expects a zero-based month.
        String[] d = dardate.split("-");
        int dayDropDate = Integer.parseInt(d[0]);
        int monDropDate = Integer.parseInt(d[1])-1;
        int yearDropDate = Integer.parseInt(d[2]);

        // Sets the picker's starting date before showing it.
        dialog2.updateDate(yearDropDate, monDropDate, dayDropDate);
        dialog2.show();
    }


}
