/*
 * Shows one employee's monthly sales performance as an expandable list for a date range. onCreate
 * reads the employee from the launching Intent, fills the header, and requests the range from the
 * start of the financial year (April) to the current date. sendDataToServer posts the employee,
 * branch and range as JSON on a worker thread, turns the JSON array reply into parallel per-month
 * string arrays, and salesList() hands them to PerformanceListAdapter through handler. The toolbar
 * date icon opens a two-field dialog whose date pickers keep their picks in dardate1/dardate2 and
 * rerun the same request. Back and the toolbar arrow both restart SingleMemberActivity with the
 * same five extras.
 */
package com.tortano.sales.shivashaktisales;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tortano.sales.shivashaktisales.adapter.PerformanceListAdapter;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.WebserviceFactory;
import com.tortano.sales.shivashaktisales.custom.CustomProgressDialog;
import com.tortano.sales.shivashaktisales.custom.PerformanceListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadImageTask.Listener so the profile picture requested in onCreate arrives through
 * onImageLoaded; onError leaves the image view as it is.
 */
public class SalesPerformanceActivity extends BaseActivity implements LoadImageTask.Listener{
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Rebuilt on each successful reply: every key is a row's RevenueAmount, and each maps to that
     * reply's shared perspointList, so two rows with equal revenue text end up as one key.
     */
    HashMap<String, List<String>> listDataChild;
    /**
     * One entry per reply row, in reply order; unlike listDataChild it keeps duplicates, so its
     * size matches the parallel arrays below.
     */
    List<String> listDataHeader;
    TextView empnametv,empdesigtv;
    TextView salesdatetv;
    /**
     * Identity values from the launching Intent; they go into the request body and are passed on
     * unchanged whenever this screen starts another activity.
     */
    String employeecode;
    String employeename;
    String empdesignation;
    String empimage;
    String empbranch;
    ImageView comdateimg;
    /**
     * Today's date parts, written by onCreate and again each time a date picker opens; mMonth is
     * zero-based as Calendar returns it, hence the +1 when building d-M-yyyy strings.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Last picked To date (dardate1) and From date (dardate2) as unpadded d-M-yyyy text, e.g.
     * 7-3-2024; they live as long as the activity, so reopening a picker starts on the earlier
     * pick. dardate is scratch for the picker being opened.
     */
    String dardate1;
    String dardate2;
    /**
     * Starts as the month prefix only; onCreate appends a year, giving e.g. "Apr 2025", and may
     * then rewrite it to the previous year.
     */
    String finalmonth="Apr ";
    String currmonth;
    String dardate;
    /**
     * Parallel arrays filled from one reply: index i in each comes from reply element i, and they
     * are handed to the adapter together, so they must stay the same length.
     */
    String[] monthArr;
    String[] perspointArr;
    String[] perscustArr;
    String[] groupsArr;
    String[] grouppointsArr;
    String[] revenueArr;
    String[] AvgspArr;
    String[] AvgPmdArr;
    String[] pointsArr;
    String[] growminArr;
    String[] plantsArr;
    String[] pthersArr;
    String[] RatiodcArr;
    String[] RatiopcArr;
    String[] PhdemosArr;
    String[] PhpointsArr;
    String[] PhcustArr;
    String[] PhrevenueArr;
    /**
     * Formatted text of the most recent date-picker pick, also written into the field that opened
     * the picker.
     */
    String DocMonth;
    ImageView proflepic;
    ImageView listimg;
    /**
     * Holds the request's progress dialog so onDestroy can close it if the activity goes away
     * while a request is running.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Message and the two hints of the date-range dialog built in dialogBox.
     */
    public final String POPUP_LOGIN_TEXT = "Please Select Date";
    public final String EMAIL_HINT = "From date";
    public final String PASSWORD_HINT ="To date" ;


    /**
     * Wires the screen, then starts the first request before any list listener is set, so the
     * default range loads without user action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_performance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setActionBar("Sales Performance", toolbar);
        toolbar.setNavigationIcon(R.mipmap.arrowback);
        // The up arrow does the same as onBackPressed: it restarts SingleMemberActivity with
        // CLEAR_TOP and the five employee extras, then finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SingleMemberActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", employeename);
                intent.putExtra("EmpDesignation", empdesignation);
                intent.putExtra("EmpBranchCode", empbranch);
                intent.putExtra("EmpImage", empimage);
                startActivity(intent);
                finish();
            }
        });


        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // expandableListDetail and expandableListTitle come from PerformanceListData; the adapter
        // set later is built from listDataHeader and listDataChild instead.
        expandableListDetail = PerformanceListData.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());

        empnametv =findViewById(R.id.singleaccountname);
        empdesigtv =findViewById(R.id.singledesignationtv);
        salesdatetv =findViewById(R.id.salesdate);
        comdateimg =findViewById(R.id.datepicker);
        proflepic = findViewById(R.id.userimage);
        listimg = findViewById(R.id.listimg);

        Intent intent = getIntent();
        employeecode = intent.getStringExtra("EmpCode");
        employeename = intent.getStringExtra("EmpName");
        empdesignation = intent.getStringExtra("EmpDesignation");
        empbranch = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");
        Log.d("msg", "empbranch  in sales performance "+empbranch);

        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);
        // Loads the picture asynchronously; the bitmap comes back through onImageLoaded.
        new LoadImageTask(this).execute(empimage);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Builds an unpadded day-month-year string, e.g. 5 March 2025 gives "5-3-2025", since
        // mMonth is 2 and gets +1.
        String tempdate = mDay  + "-" +( mMonth + 1)+ "-" + mYear ;

        Log.d("msg", "tempdate  in sales performance "+tempdate);

        currmonth = Common.dateMonthFormat1(tempdate);
        // concat("") adds nothing; with mYear 2025 the result is "Apr 2025".
        finalmonth= finalmonth.concat("").concat(String.valueOf(mYear));

        // Financial year starts in April; fall back to the previous year's April when needed
        if(Common.comparetwoDates(finalmonth,currmonth)){
            // E.g. with mYear 2025 this branch turns finalmonth into "Apr 2024".
            int smothfin=mYear-1;
            finalmonth= "Apr ".concat(""+ String.valueOf(smothfin));
        }
        // The header text and the request use the same two strings, so the shown range matches
        // what is asked for.
        String printdate="  "+finalmonth+" To  "+currmonth;
        salesdatetv.setText(printdate);
        salesPerformanceList(finalmonth,currmonth);

        comdateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBox();
            }
        });



        // These expand, collapse and child-click listeners do nothing; the expand listener is
        // replaced below, and returning false from onChildClick leaves the click unhandled.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return false;
            }
        });


        // Keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Remembers the last expanded group for this listener instance; -1 means none has been
            // expanded yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Re-expanding the same group skips the collapse, so a group is never closed by
                // its own expansion.
                if(groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }

        });

// Opens SalesPerformanceListActivity with the same five extras; unlike the back path, this
// activity does not call finish here.
listimg.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SalesPerformanceActivity.this,SalesPerformanceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EmpCode", employeecode);
        intent.putExtra("EmpName", employeename);
        intent.putExtra("EmpDesignation", empdesignation);
        intent.putExtra("EmpBranchCode", empbranch);
        intent.putExtra("EmpImage", empimage);
        startActivity(intent);
    }
});

    }




    /**
     * Builds the From/To dialog in code: two non-typing fields that open date pickers on tap, and
     * an error line for when either is empty.
     */
    private void dialogBox(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(POPUP_LOGIN_TEXT);
        alert.setTitle("");
        final EditText fromdateev = new EditText(this);
        fromdateev.setHint(EMAIL_HINT);
        fromdateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fromdateev.getWindowToken(), 0);
        // TYPE_NULL stops typed input, so the field's text only comes from the date picker through
        // salesList(EditText, String).
        fromdateev.setInputType(InputType.TYPE_NULL);
        fromdateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag "fromdate" makes the picker store its pick in dardate2.
                salesList(fromdateev,"fromdate");
            }
        });

        final EditText todateev = new EditText(this);
        todateev.setHint(PASSWORD_HINT);
        todateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        todateev.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm1 =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(todateev.getWindowToken(), 0);
        todateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag "todate" makes the picker store its pick in dardate1.
                salesList(todateev,"todate");
            }
        });

        // Empty until OK is pressed with a missing date; it then shows the message in red and the
        // dialog stays open.
        final TextView errortv =new TextView(this);
        errortv.setText("");

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(fromdateev);
        layout.addView(todateev);
        layout.addView(errortv);
        layout.setPadding(20,20,20,20);
        alert.setView(layout);

        // These empty handlers only make the buttons appear; their working listeners are set after
        // show().
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        final AlertDialog alertDialog = alert.create();

        alertDialog.show();
        // Button listeners are replaced after show() so the dialog can stay open on validation errors
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Set false only on the error branch, which is what keeps the dialog open.
                Boolean wantToCloseDialog = true;
                String frimdate=String.valueOf(fromdateev.getText());
                String todate=String.valueOf(todateev.getText());

                if(frimdate != "" && todate != "" && !frimdate.isEmpty() && !todate.isEmpty()) {
                String printdate="  "+frimdate+" To  "+todate;
                salesdatetv.setText(printdate);
                salesPerformanceList(frimdate,todate);
            }else{
            errortv.setText("From date or To date should not be empty");
            errortv.setTextColor(getResources().getColor(R.color.red));
            wantToCloseDialog = false;
        }

                if (wantToCloseDialog)
                    alertDialog.dismiss();
            }
        });

        // Cancel closes the dialog on every press; the flag is never false here.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Boolean wantToCloseDialog = true;
                if (wantToCloseDialog)
                    alertDialog.dismiss();
            }
        });
    }

    /**
     * Entry point for each request: checks connectivity first and shows Common's no-internet alert
     * instead of contacting the server when offline; any exception is only printed.
     */
    private void salesPerformanceList(String finalmonth,String currmonth){
        try {
if(ConnectionUtils.isNetworkAvailable(SalesPerformanceActivity.this)){
  Log.d("msg", "calling senddata to server ");
            sendDataToServer(finalmonth,currmonth);
        }else{
            Common.getAlertDialoginternet(SalesPerformanceActivity.this);
        }
    }catch (Exception e) {
        e.printStackTrace();
    }

    }


    /**
     * Shows the progress dialog on the calling thread, then does the network call, parsing and
     * array building on a new Thread; each view change is posted through handler.
     */
    private void sendDataToServer(final String finalmonth, final String currmonth) {
        try {
            // This progress dialog is kept in progressDialog as well, so the server reply, null or
            // not, or onDestroy closes it.
            final CustomProgressDialog dialog = new CustomProgressDialog(this);
            progressDialog = dialog;
            dialog.setMessage("Authenticating..Please wait...");
            dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
               // Request body: the employee code is sent both as ecode and userid, with the branch
               // and the two range strings. A JSONException is only printed, and the request still
               // goes out with whatever keys were put.
               JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("ecode", employeecode);
                    jsonData.put("empbranch",empbranch);
                    jsonData.put("fromdoc",finalmonth);
                    jsonData.put("todoc",currmonth);
                    jsonData.put("userid",employeecode);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                WebserviceFactory service = WebserviceFactory.getInstance();
                // Blocking call made on the worker thread; a null reply leads to Common's error
                // alert and no list update.
                final String performanceResponse = service.getLoginResponse("https://api.company.example/Salesapp/getEmpSalePerformance",jsonData.toString(), SalesPerformanceActivity.this);

                Log.d("msg", "performanceResponse" + performanceResponse);
                // The null and non-null branches exclude each other, and both close the progress
                // dialog first.
                if (performanceResponse == null) {
                dialog.dismiss();
                    Log.d("msg", "performanceResponse in null " + performanceResponse);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Common.getAlertDialogeithimg(SalesPerformanceActivity.this);
                        }
                    });
                }

                if (performanceResponse != null) {
                dialog.dismiss();
                    Log.d("msg", "performanceResponse in not null " + performanceResponse);
                    try {
                        JSONArray data = new JSONArray(performanceResponse);
                        // An empty array shows the no-records text and hides the list; a non-empty
                        // one only clears the text here, and the list is shown later by
                        // salesList() on success.
                        if(data.length() == 0){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TextView tv = (TextView) findViewById(R.id.norecords);
                                    tv.setText("No Records Found");
                                    tv.setVisibility(View.VISIBLE);
                                    expandableListView.setVisibility(View.GONE);
                                }
                            });
                            Log.d("msg", "no records found " + data.length());
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TextView tv = (TextView) findViewById(R.id.norecords);
                                    tv.setText("");
                                    tv.setVisibility(View.INVISIBLE);

                                }
                            });
                        }
                        // One list per reply field, collected in reply order before being turned
                        // into the array fields.
                        List<String> perspointList = new ArrayList<String>();
                        List<String> perscustList = new ArrayList<String>();
                        List<String> groupsList = new ArrayList<String>();
                        List<String> grouppointsList = new ArrayList<String>();
                        List<String> revenueList = new ArrayList<String>();
                        List<String> AvgspList = new ArrayList<String>();
                        List<String> AvgPmdList = new ArrayList<String>();
                        List<String> pointsList = new ArrayList<String>();
                        List<String> growminList = new ArrayList<String>();
                        List<String> pthersList = new ArrayList<String>();
                        List<String> plantsList = new ArrayList<String>();
                        List<String> RatiodcList = new ArrayList<String>();
                        List<String> RatiopcList = new ArrayList<String>();
                        List<String> PhdemosList = new ArrayList<String>();
                        List<String> PhpointsList = new ArrayList<String>();
                        List<String> PhcustList = new ArrayList<String>();
                        List<String> PhrevenueList = new ArrayList<String>();
                        List<String> monthList = new ArrayList<String>();

                        // A new header list and child map per reply, so no rows from an earlier
                        // range remain in them.
                        listDataHeader = new ArrayList<String>();
                        listDataChild = new HashMap<String, List<String>>();

                        // Only the first element's status decides for the whole reply. An empty
                        // array makes getJSONObject(0) throw, which the catch below absorbs; the
                        // list was already hidden beside the no-records text above.
                        final String status = data.getJSONObject(0).getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            // Every field is read with getString, so a missing key in any row
                            // throws JSONException, which is only printed: the array fields then
                            // keep their previous values and salesList() is not called.
                            for ( int i =0; i < data.length(); i++){
                                JSONObject json = data.getJSONObject(i);
                                Log.d("msg", "status  in sales performance " + status);
                                String DocMonth=json.getString("DocMonth");
                                String PersPoint=json.getString("PersPoint");
                                String PersCust=json.getString("PersCust");
                                String Groups=json.getString("Groups");
                                String points=json.getString("Points");
                                String RevenueAmount=json.getString("RevenueAmount");
                                String AvgSalesPrice=json.getString("AvgSalesPrice");
                                String AvgPmdPerGroup=json.getString("AvgPmdPerGroup");
                                String PointsPerGroup=json.getString("PointsPerGroup");
                                String GrowminPerGroup=json.getString("GrowminPerGroup");
                                String FpPg=json.getString("FpPg");
                                String PlantsPerGroup=json.getString("PlantsPerGroup");
                                String RatioDc=json.getString("RatioDc");
                                String RatioPc=json.getString("RatioPc");
                                String PPHDemos=json.getString("PPHDemos");
                                String PPHPoints=json.getString("PPHPoints");
                                String PPHCustomer=json.getString("PPHCustomer");
                                String PPHRevenue=json.getString("PPHRevenue");

                                // Worked example: a two-element reply gives monthList and every
                                // other list two entries, and element 1's RevenueAmount lands at
                                // listDataHeader index 1.
                                monthList.add(DocMonth);
                                perspointList.add(PersPoint);
                                perscustList.add(PersCust);
                                groupsList.add(Groups);
                                grouppointsList.add(points);
                                revenueList.add(RevenueAmount);
                                AvgspList.add(AvgSalesPrice);
                                AvgPmdList.add(AvgPmdPerGroup);
                                pointsList.add(PointsPerGroup);
                                growminList.add(GrowminPerGroup);
                                pthersList.add(FpPg);
                                plantsList.add(PlantsPerGroup);
                                RatiodcList.add(RatioDc);
                                RatiopcList.add(RatioPc);
                                PhdemosList.add(PPHDemos);
                                PhpointsList.add(PPHPoints);
                                PhcustList.add(PPHCustomer);
                                PhrevenueList.add(PPHRevenue);

                                // listDataHeader.get(i) is the RevenueAmount just added; every key
                                // gets the same perspointList object, which keeps growing as later
                                // rows are added.
                                listDataHeader.add(RevenueAmount);
                                listDataChild.put(listDataHeader.get(i), perspointList);
                            }

                            // Each pair presizes an array and lets toArray fill it; the fields
                            // replace the previous reply's arrays only after the whole loop has
                            // succeeded.
                            monthArr = new String[monthList.size()];
                            monthArr = monthList.toArray(monthArr);

                            perspointArr = new String[perspointList.size()];
                            perspointArr = perspointList.toArray(perspointArr);

                            perscustArr =new String[perscustList.size()];
                            perscustArr =perscustList.toArray(perscustArr);

                            groupsArr =new String[groupsList.size()];
                            groupsArr =groupsList.toArray(groupsArr);

                            grouppointsArr =new String[grouppointsList.size()];
                            grouppointsArr =grouppointsList.toArray(grouppointsArr);

                            revenueArr =new String[revenueList.size()];
                            revenueArr =revenueList.toArray(revenueArr);

                            AvgspArr =new String[AvgspList.size()];
                            AvgspArr =AvgspList.toArray(AvgspArr);

                            AvgPmdArr =new String[AvgPmdList.size()];
                            AvgPmdArr =AvgPmdList.toArray(AvgPmdArr);

                            pointsArr =new String[pointsList.size()];
                            pointsArr =pointsList.toArray(pointsArr);

                            growminArr =new String[growminList.size()];
                            growminArr =growminList.toArray(growminArr);

                            pthersArr =new String[pthersList.size()];
                            pthersArr =pthersList.toArray(pthersArr);

                            plantsArr =new String[plantsList.size()];
                            plantsArr =plantsList.toArray(plantsArr);

                            RatiodcArr =new String[RatiodcList.size()];
                            RatiodcArr =RatiodcList.toArray(RatiodcArr);

                            RatiopcArr =new String[RatiopcList.size()];
                            RatiopcArr =RatiopcList.toArray(RatiopcArr);

                            PhdemosArr =new String[PhdemosList.size()];
                            PhdemosArr =PhdemosList.toArray(PhdemosArr);

                            PhpointsArr =new String[PhpointsList.size()];
                            PhpointsArr =PhpointsList.toArray(PhpointsArr);

                            PhcustArr =new String[PhcustList.size()];
                            PhcustArr =PhcustList.toArray(PhcustArr);

                            PhrevenueArr =new String[PhrevenueList.size()];
                            PhrevenueArr =PhrevenueList.toArray(PhrevenueArr);
                            // Only a "Success" status reaches the adapter; any other status hides
                            // the list and shows the no-records text instead.
                            salesList();
                        }else{
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ExpandableListView tv = (ExpandableListView) findViewById(R.id.expandableListView);
                                    tv.setVisibility(View.GONE);
                                    Log.d("msg","status"+status);
                                    TextView tv1 = (TextView) findViewById(R.id.norecords);
                                    tv1.setText("No Records Found");
                                    tv1.setVisibility(View.VISIBLE);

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
     * Posts the adapter build through handler: clears the no-records text, shows the list and sets
     * a fresh PerformanceListAdapter built from the header list, child map and all parallel arrays
     * in one fixed order.
     */
    private void salesList(){
        handler.post(new Runnable() {@Override
        public void run() {
            TextView tv =findViewById(R.id.norecords);
            tv.setText("");
            tv.setVisibility(View.INVISIBLE);
            ExpandableListView tv1 =findViewById(R.id.expandableListView);
            tv1.setVisibility(View.VISIBLE);

            ExpandableListAdapter expandableListAdapter = new PerformanceListAdapter(SalesPerformanceActivity.this, listDataHeader, listDataChild, monthArr, perspointArr,perscustArr,groupsArr,grouppointsArr,revenueArr,AvgspArr,AvgPmdArr,pointsArr,growminArr,pthersArr,plantsArr,RatiodcArr,RatiopcArr,PhdemosArr,PhpointsArr,PhcustArr,PhrevenueArr);
            expandableListView.setAdapter(expandableListAdapter);
                    }
        });
    }

    /**
     * Opens a date picker for one field of the range dialog; datetext ("fromdate" or "todate")
     * decides which stored date is read to open on and which is written on a pick.
     */
    private void salesList(final EditText dateview, final String datetext){
        // Reset so the value parsed below comes only from this call's branch.
        dardate=null;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The picker starts on today's parts; updateDate below moves it to the stored pick when
        // there is one.
        DatePickerDialog datePickerDialog = new DatePickerDialog(SalesPerformanceActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                    // E.g. 9 January 2024 (monthOfYear 0) becomes "9-1-2024", the same d-M-yyyy
                    // form the opening code parses back.
                    String tempdate = dayOfMonth  + "-" +( monthOfYear + 1)+ "-" + year ;

                        if(datetext.equalsIgnoreCase("fromdate")){
                            dardate2 = tempdate;
                        }else if(datetext.equalsIgnoreCase("todate")){
                            dardate1 = tempdate;
                        }
                        Log.d("msg", "tempdate  in sales performance "+tempdate);

                        DocMonth = Common.dateMonthFormat1(tempdate);
                        dateview.setText(DocMonth);
                    }
                }, mYear, mMonth, mDay);

        // A field picked before opens on its stored pick, otherwise on today.
        if((datetext.equalsIgnoreCase("todate") ? dardate1 : dardate2) !=null){
            if(datetext.equalsIgnoreCase("todate")){
                dardate = dardate1;
            }else if(datetext.equalsIgnoreCase("fromdate")) {
                dardate = dardate2;
            }
        }else {
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }
        // Parses the d-M-yyyy text back: "9-1-2024" gives day 9, month index 0 and year 2024 for
        // updateDate.
        String date_array[] = dardate.split("-");
        int Day = Integer.parseInt(date_array[0]);
        int month = Integer.parseInt(date_array[1]) - 1;
        int year = Integer.parseInt(date_array[2]);
        datePickerDialog.updateDate(year, month, Day);
        // Days after now cannot be picked, so neither end of the range can lie in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Called by LoadImageTask with the profile bitmap requested in onCreate.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        proflepic.setImageBitmap(bitmap);
    }

    @Override
    public void onError() {

    }

    /**
     * Replaces the default back behaviour: restarts SingleMemberActivity with CLEAR_TOP and the
     * employee extras so it reopens on the same employee, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), SingleMemberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EmpName", employeename);
        intent.putExtra("EmpDesignation", empdesignation);
        intent.putExtra("EmpCode", employeecode);
        intent.putExtra("EmpBranchCode", empbranch);
        intent.putExtra("EmpImage", empimage);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes dialog, when one is set, as the activity pauses.
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * Closes both dialog and the request's progressDialog, so the progress dialog started by
     * sendDataToServer does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog!=null){
            dialog.dismiss();
        }
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
