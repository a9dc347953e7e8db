/*
 * Shows one employee's month-by-month sales figures as a table with a frozen month column, and
 * lets the user pick another month range. onCreate reads the employee identity from the launching
 * Intent, works out a default range from an April to the current month, and calls
 * getEmpSalePerformance, which posts the range and employee code through the shared Volley queue.
 * The JSON reply is split into one parallel String array per metric, held in fields.
 * salesNewPerformanceList then builds the header row, the month column and one data row per month
 * from those arrays. dialogBox and salesList collect a custom range and rerun the same request,
 * while landscape and portrait switch between the compact and large profile header.
 */
package com.tortano.sales.shivashaktisales;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortano.sales.shivashaktisales.adapter.SalesAdapter;
import com.tortano.sales.shivashaktisales.common.AppController;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.common.ConnectionUtils;
import com.tortano.sales.shivashaktisales.common.LoadImageTask;
import com.tortano.sales.shivashaktisales.common.TypefaceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the LoadImageTask.Listener, so profile image callbacks land in
 * onImageLoaded and onError below.
 */
public class SalesPerformanceListActivity extends AppCompatActivity implements LoadImageTask.Listener {
    private static final String TAG = SalesPerformanceListActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    /**
     * empnametv and empdesigtv are re-pointed to the large or the compact profile's views each
     * time landscape or portrait runs.
     */
    TextView salesdatetv, empnametv, empdesigtv, saleto;
    /**
     * fixedColumn holds the month labels, header the column titles and scrollablePart the data
     * rows. showNoRecords hides all three together, and salesNewPerformanceList shows and refills
     * them together.
     */
    TableLayout fixedColumn, scrollablePart, header;
    /**
     * dardate2 and dardate1 hold the last picked from and to dates as d-M-yyyy. They stay set
     * across openings of the range dialog, so each picker reopens on its previous choice. dardate
     * is the scratch value salesList parses, and currmonth is the default end of range built in
     * onCreate.
     */
    String employeecode, employeename, empdesignation, empbranch, empimage, statuswork, dardate, dardate1, dardate2,
            DocMonth, currmonth;
    /**
     * proflepic refers to the image view of whichever profile block was bound last, which is where
     * onImageLoaded draws the bitmap.
     */
    ImageView proflepic1, proflepic, uparrow, downarrow, listimg, comdateimg;
    /**
     * monthArr has one more entry than each metric array, because the "Month" caption is stored
     * first and becomes the top cell of the fixed column.
     */
    String monthArr[];
    /**
     * One array per metric, filled in getEmpSalePerformance with one entry per JSON object in
     * reply order. Index i is the same month in every array, which salesNewPerformanceList relies
     * on when building row i.
     */
    String perspointArr[], perscustArr[], groupsArr[], grouppointsArr[], revenueArr[], pthersArr[];
    String AvgspArr[], AvgPmdArr[], pointsArr[], growminArr[], plantsArr[];
    String RatiodcArr[], RatiopcArr[], PhdemosArr[], PhpointsArr[], PhcustArr[], PhrevenueArr[];
    SalesAdapter adapter;
    LinearLayout largeprofile, smallprofle, dateselt;
    Handler handler;
    /**
     * Start of the default range. onCreate appends the year and moves it back a year when needed,
     * while custom ranges from the dialog leave this field unchanged.
     */
    String finalmonth = "Apr ";
    private TableLayout tableLayout;
    private TextView recyclableTextView;
    /**
     * Date parts of today, set in onCreate and again each time salesList opens a picker.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_performance_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBar("Sales Performance", toolbar);
        // One non-cancellable progress dialog is reused for every request. showDialog and
        // hideDialog check isShowing, so overlapping calls neither show it twice nor dismiss a
        // hidden one.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/centurygothic.ttf");
        toolbar.setNavigationIcon(R.mipmap.arrowback);

        // The back arrow returns to SingleMemberActivity with the same five employee extras this
        // screen received, clearing activities above it and finishing this one.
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
        smallprofle = (LinearLayout) findViewById(R.id.userimglinear1);
        largeprofile = (LinearLayout) findViewById(R.id.userimglinear);
        dateselt = (LinearLayout) findViewById(R.id.dateselectlinear);
        fixedColumn = (TableLayout) findViewById(R.id.fixed_column);
        scrollablePart = (TableLayout) findViewById(R.id.scrollable_part);
        header = (TableLayout) findViewById(R.id.table_header);
        listimg = (ImageView) findViewById(R.id.listimg);
        comdateimg = (ImageView) findViewById(R.id.datepicker);
        handler = new Handler();
        RelativeLayout.LayoutParams paramsl = (RelativeLayout.LayoutParams) dateselt.getLayoutParams();

        salesdatetv = (TextView) findViewById(R.id.salesdate);
        // All five extras are read before landscape() runs, because landscape uses employeename,
        // empdesignation and empimage to fill the compact profile.
        Intent intent = getIntent();
        employeecode = intent.getStringExtra("EmpCode");
        employeename = intent.getStringExtra("EmpName");
        empdesignation = intent.getStringExtra("EmpDesignation");
        empbranch = intent.getStringExtra("EmpBranchCode");
        empimage = intent.getStringExtra("EmpImage");

        // Both orientations start with the compact profile header, and the arrow icons then let
        // the user switch to the large one.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape();
        } else {
            landscape();
        }


        // Opens SalesPerformanceActivity for the same employee. Unlike the back arrow, this does
        // not finish the current screen.
        listimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SalesPerformanceListActivity.this, SalesPerformanceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", employeename);
                intent.putExtra("EmpDesignation", empdesignation);
                intent.putExtra("EmpBranchCode", empbranch);
                intent.putExtra("EmpImage", empimage);
                startActivity(intent);
            }
        });

        // The calendar icon opens the custom range dialog, which reloads the table once both ends
        // are chosen.
        comdateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBox();

            }
        });

        // Builds today as d-M-yyyy and turns it into the end of the default range through
        // Common.dateMonthFormat1. Calendar months are zero-based, hence the +1.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        mYear = cal.get(java.util.Calendar.YEAR);
        mMonth = cal.get(java.util.Calendar.MONTH);
        mDay = cal.get(java.util.Calendar.DAY_OF_MONTH);

        String tempdate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        Log.d("msg", "tempdate  in sales performance " + tempdate);

        currmonth = Common.dateMonthFormat1(tempdate);
        finalmonth = finalmonth.concat("").concat(String.valueOf(mYear));
        // Example: in current year Y, finalmonth is "Apr Y". If comparetwoDates returns true for
        // it against currmonth, the start becomes "Apr " followed by Y-1, so the default range
        // opens at the previous April.
        if (Common.comparetwoDates(finalmonth, currmonth)) {

            finalmonth = "Apr ".concat(String.valueOf(mYear - 1));
        }
        // The label uses the same two strings that are sent to the server, so the shown range
        // matches the request.
        String FinalDate1 = "  " + finalmonth + " To  " + currmonth;
        salesdatetv.setText(FinalDate1);
        // The first load happens here, and dialogBox's OK button calls the same method with the
        // picked range.
        getEmpSalePerformance(finalmonth, currmonth);
    }


    /**
     * Switches to the compact profile header, restarts the profile image download and anchors the
     * date selector below the compact block. Each call re-binds proflepic, the name fields and the
     * arrow listener, so toggling back and forth repeats the image load.
     */
    private void landscape() {
        largeprofile.setVisibility(View.GONE);
        smallprofle.setVisibility(View.VISIBLE);

        downarrow = (ImageView) findViewById(R.id.hideshowimg1);
        downarrow.setVisibility(View.VISIBLE);

        proflepic = (ImageView) findViewById(R.id.userimage1);
        Common.imageUrlCode(getApplicationContext(), employeecode);
        LoadImageTask imageTask = new LoadImageTask(this);
        imageTask.execute(empimage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dateselt.getLayoutParams();
        // addRule with BELOW replaces whatever BELOW anchor portrait() set on the same params
        // object, so the date selector follows only the latest block.
        params.addRule(RelativeLayout.BELOW, R.id.userimglinear1);

        empnametv = (TextView) findViewById(R.id.singleaccountname1);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv1);
        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);
        // The down arrow expands to the large profile. portrait() wires the up arrow back to this
        // method, so the two call each other on taps.
        downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portrait();
            }
        });


    }

    /**
     * Mirror of landscape for the large profile block: the same image load and text fill, with the
     * large block's view ids, and the date selector anchored below userimglinear.
     */
    private void portrait() {
        largeprofile.setVisibility(View.VISIBLE);
        smallprofle.setVisibility(View.GONE);
        uparrow = (ImageView) findViewById(R.id.hideshowimg);
        uparrow.setVisibility(View.VISIBLE);
        proflepic = (ImageView) findViewById(R.id.userimage);
        Common.imageUrlCode(getApplicationContext(), employeecode);
        LoadImageTask imageTask = new LoadImageTask(this);
        imageTask.execute(empimage);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dateselt.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.userimglinear);

        empnametv = (TextView) findViewById(R.id.singleaccountname);
        empdesigtv = (TextView) findViewById(R.id.singledesignationtv);
        empnametv.setText(employeename);
        empdesigtv.setText(empdesignation);
        uparrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                landscape();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, so a custom range from the dialog is
     * sent as given without changing finalmonth or currmonth. Without a network no request is made
     * and the internet alert is shown instead.
     */
    private void getEmpSalePerformance(final String finalmonth, final String currmonth) {

        if (Common.isNetworkAvaliable(this)) {

            pDialog.setMessage("Please wait..");
            // The dialog is shown before queuing and hidden first thing in both the success and
            // the error listener. Every outcome therefore closes it, including a parse failure.
            showDialog();
            StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.salesapp.example/Salesapp/getEmpSalePerformance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideDialog();
                            String status = "";
                            try {
                                // The reply is expected to be a JSON array of per-month objects. A
                                // body that is not an array throws JSONException and ends in
                                // showNoRecords.
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() == 0) {
                                    showNoRecords();

                                } else {
                                    // A non-empty reply clears any "No Records Found" message left
                                    // from an earlier range. The tables become visible again only
                                    // in salesNewPerformanceList.
                                    TextView nodata = (TextView) findViewById(R.id.norecords);

                                    nodata.setText("");
                                    nodata.setVisibility(View.INVISIBLE);

                                }
                                // One list per metric, each turned into the matching field array
                                // after the loop.
                                List<String> perspoint = new ArrayList<String>();
                                List<String> perscust = new ArrayList<String>();
                                List<String> groups = new ArrayList<String>();
                                List<String> gropointspoint = new ArrayList<String>();
                                List<String> revenue = new ArrayList<String>();
                                List<String> avgsales = new ArrayList<String>();
                                List<String> avgpmd = new ArrayList<String>();
                                List<String> pointsperg = new ArrayList<String>();
                                List<String> growmin = new ArrayList<String>();
                                List<String> others = new ArrayList<String>();
                                List<String> plants = new ArrayList<String>();
                                List<String> ratiodc = new ArrayList<String>();
                                List<String> ratiopc = new ArrayList<String>();
                                List<String> demos = new ArrayList<String>();
                                List<String> ppoints = new ArrayList<String>();
                                List<String> pcust = new ArrayList<String>();
                                List<String> prevenue = new ArrayList<String>();
                                List<String> docmonth = new ArrayList<String>();
                                String perspoin = "", perscus = "", group = "", grpoint = "", reve = "", avgsale = "", avgpm = "",
                                        pointspe = "", grown = "", other = "", plant = "", ratiod = "", ratiop = "", de = "", pp = ""
                                        , pc = "", pr = "";
                                // "Month" goes in before any reply data, which gives docmonth one
                                // more element than the other lists. That caption heads the fixed
                                // column.
                                String monthdoc = "Month";
                                docmonth.add(monthdoc);
                                // On an empty array this call throws JSONException, which the
                                // catch below logs. The "No Records Found" state is what stays on
                                // screen.
                                JSONObject respobj = jsonArray.getJSONObject(0);
                                // The status of the first object decides for the whole reply. Any
                                // value other than "Success", in any letter case, shows the empty
                                // state without reading rows.
                                status = respobj.getString("status");
                                if (status.equalsIgnoreCase("Success")) {

                                    // getString throws JSONException when a key is absent, so one
                                    // object missing any of the 18 keys abandons the whole reply
                                    // and shows the empty state. The field arrays then keep their
                                    // values from any earlier load, because they are assigned only
                                    // after the loop.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        monthdoc = obj.getString("DocMonth");
                                        perspoin = obj.getString("PersPoint");
                                        perscus = obj.getString("PersCust");
                                        group = obj.getString("Groups");
                                        grpoint = obj.getString("Points");
                                        reve = obj.getString("RevenueAmount");
                                        avgsale = obj.getString("AvgSalesPrice");
                                        avgpm = obj.getString("AvgPmdPerGroup");
                                        pointspe = obj.getString("PointsPerGroup");
                                        grown = obj.getString("GrowminPerGroup");
                                        other = obj.getString("FpPg");
                                        plant = obj.getString("PlantsPerGroup");
                                        ratiod = obj.getString("RatioDc");
                                        ratiop = obj.getString("RatioPc");
                                        de = obj.getString("PPHDemos");
                                        pp = obj.getString("PPHPoints");
                                        pc = obj.getString("PPHCustomer");
                                        pr = obj.getString("PPHRevenue");

                                        // Every metric is appended for every object, so all 17
                                        // metric lists end the loop with equal length n and
                                        // docmonth with n + 1.
                                        docmonth.add(monthdoc);
                                        perspoint.add(perspoin);
                                        perscust.add(perscus);
                                        groups.add(group);
                                        gropointspoint.add(grpoint);
                                        revenue.add(reve);
                                        avgsales.add(avgsale);
                                        avgpmd.add(avgpm);
                                        pointsperg.add(pointspe);
                                        growmin.add(grown);
                                        others.add(other);
                                        plants.add(plant);
                                        ratiodc.add(ratiod);
                                        ratiopc.add(ratiop);
                                        demos.add(de);
                                        ppoints.add(pp);
                                        pcust.add(pc);
                                        prevenue.add(pr);
                                    }
                                    // toArray fills the presized array when it is large enough, so
                                    // each field ends as an array of exactly its list's size,
                                    // replacing the previous load's array.
                                    monthArr = new String[docmonth.size()];
                                    monthArr = docmonth.toArray(monthArr);
                                    perspointArr = new String[perspoint.size()];
                                    perspointArr = perspoint.toArray(perspointArr);
                                    perscustArr = new String[perscust.size()];
                                    perscustArr = perscust.toArray(perscustArr);
                                    groupsArr = new String[groups.size()];
                                    groupsArr = groups.toArray(groupsArr);
                                    grouppointsArr = new String[gropointspoint.size()];
                                    grouppointsArr = gropointspoint.toArray(grouppointsArr);
                                    revenueArr = new String[revenue.size()];
                                    revenueArr = revenue.toArray(revenueArr);
                                    AvgspArr = new String[avgsales.size()];
                                    AvgspArr = avgsales.toArray(AvgspArr);
                                    AvgPmdArr = new String[avgpmd.size()];
                                    AvgPmdArr = avgpmd.toArray(AvgPmdArr);
                                    pointsArr = new String[pointsperg.size()];
                                    pointsArr = pointsperg.toArray(pointsArr);
                                    growminArr = new String[growmin.size()];
                                    growminArr = growmin.toArray(growminArr);
                                    pthersArr = new String[others.size()];
                                    pthersArr = others.toArray(pthersArr);
                                    plantsArr = new String[plants.size()];
                                    plantsArr = plants.toArray(plantsArr);
                                    RatiodcArr = new String[ratiodc.size()];
                                    RatiodcArr = ratiodc.toArray(RatiodcArr);
                                    RatiopcArr = new String[ratiopc.size()];
                                    RatiopcArr = ratiopc.toArray(RatiopcArr);
                                    PhdemosArr = new String[demos.size()];
                                    PhdemosArr = demos.toArray(PhdemosArr);
                                    PhpointsArr = new String[ppoints.size()];
                                    PhpointsArr = ppoints.toArray(PhpointsArr);
                                    PhcustArr = new String[pcust.size()];
                                    PhcustArr = pcust.toArray(PhcustArr);
                                    PhrevenueArr = new String[prevenue.size()];
                                    PhrevenueArr = prevenue.toArray(PhrevenueArr);

                                    // The table is built only after every field array has been
                                    // reassigned, because it indexes all of them with the same row
                                    // index.
                                    salesNewPerformanceList();

                                } else {
                                    Log.d("msg", "status" + status);

                                    showNoRecords();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showNoRecords();
                            }
                            Log.i(TAG, "sales response" + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error also closes the progress dialog and shows the same
                    // internet alert used when no connection is found. The table from an earlier
                    // load stays as it was.
                    hideDialog();
                    Common.getAlertDialoginternet(SalesPerformanceListActivity.this);
                }
            }) {

                // Posting parameters to the sales performance url
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Common.employeeCode(getApplicationContext());
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("ecode", employeecode);
                    params.put("empbranch", empbranch);
                    params.put("fromdoc", finalmonth);
                    params.put("todoc", currmonth);
                    params.put("userid", employeecode);

                    Log.i(TAG, "myteam  params" + params.toString());
                    return params;
                }

            };
            // Volley retry policy: 60 000 ms timeout, one retry and backoff multiplier 1. The
            // retry's timeout grows by timeout times multiplier to 120 000 ms, so an unanswered
            // request can keep the progress dialog up for about three minutes.
            strReq.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {

            Common.getAlertDialoginternet(SalesPerformanceListActivity.this);
        }
    }

    /**
     * Empty state: shows the message and hides the header, month column and data tables together.
     * Their child views stay in place until salesNewPerformanceList clears them on the next
     * successful load.
     */
    private void showNoRecords() {
        TextView nodata = (TextView) findViewById(R.id.norecords);
        nodata.setText("No Records Found");
        nodata.setVisibility(View.VISIBLE);

        fixedColumn.setVisibility(View.GONE);
        scrollablePart.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the whole table from the field arrays. It must run after getEmpSalePerformance has
     * filled all of them, and it expects each metric array to be at least as long as perspointArr.
     */
    private void salesNewPerformanceList() {


        // Estimates the physical diagonal in inches from pixels over dots per inch on each axis.
        // Example: 1080 by 2160 px at 420 dpi gives about 2.57 and 5.14 inches and a diagonal near
        // 5.75, so the smaller-screen branch below is taken.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.i("order", "screen size:" + screenInches);

        TextView nodata = (TextView) findViewById(R.id.norecords);

        nodata.setText("");
        nodata.setVisibility(View.INVISIBLE);
        fixedColumn.setVisibility(View.VISIBLE);
        scrollablePart.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);

        TableRow headerrow1 = new TableRow(getApplicationContext());

        // Old rows are removed before new ones are added, so a reload with a new range replaces
        // the table rather than appending to it.
        header.removeAllViews();
        scrollablePart.removeAllViews();
        fixedColumn.removeAllViews();
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Widths are percentages of screen width, passed to makeTableRowWithText. The first five
        // entries of both arrays are equal, so each data cell gets the same width as its header
        // cell, and the extra 25 is used only for the month column. The 17 metric columns add up
        // to 375 percent, so the row is far wider than the screen.
        int columnsWidthPercents[] = new int[]{17, 20, 22, 26, 30};
        int columnsWidthPercents1[] = new int[]{17, 20, 22, 26, 30, 25};
        int height1 = 0, height2 = 0;
        // height2 is the header row height, height1 the data row height
        if (screenInches <= 6) {
            // These heights are raw pixels passed to TextView.setHeight.
            height1 = 80;
            height2 = 140;
        } else {
            height2 = 90;
            height1 = 50;
        }

        headerrow1.setLayoutParams(params);
        headerrow1.setGravity(Gravity.CENTER);
        headerrow1.setBackgroundColor(Color.LTGRAY);
        // The column order here must match the cell order in the data rows below. There is no
        // Month cell here, because that caption is fixedColumn's first cell, drawn height2 tall so
        // it lines up with this row.
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.perspoints), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.perscust), columnsWidthPercents[0], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.groups), columnsWidthPercents[1], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.gpoints), columnsWidthPercents[4], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.revenue), columnsWidthPercents[4], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.avgsales), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.avgpmd), columnsWidthPercents[2], height2));

        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.pointspg), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.growminpg), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.otherspg), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.plantspg), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.ratiodc), columnsWidthPercents[2], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.ratiopc), columnsWidthPercents[2], height2));

        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.demos), columnsWidthPercents[1], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.ppoints), columnsWidthPercents[0], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.pcust), columnsWidthPercents[0], height2));
        headerrow1.addView(makeTableRowWithText(getResources().getString(R.string.prevenue), columnsWidthPercents[3], height2));

        header.addView(headerrow1);

        // Index 0 is the "Month" caption, drawn at header height on the header's grey. Later
        // entries are months drawn at data-row height, so monthArr[i] sits beside data row i - 1.
        for (int i = 0; i < monthArr.length; i++) {
            if (i == 0) {

                TextView month = makeTableRowWithText(monthArr[i], columnsWidthPercents1[5], height2);
                month.setBackgroundColor(Color.LTGRAY);
                fixedColumn.addView(month);
            } else {

                TextView month = makeTableRowWithText(monthArr[i], columnsWidthPercents1[5], height1);
                fixedColumn.addView(month);
            }
        }
        // One TableRow per reply object, with cells in the same order and widths as headerrow1.
        for (int i = 0; i < perspointArr.length; i++) {
            TableRow dataRow1 = new TableRow(getApplicationContext());
            dataRow1.setLayoutParams(params);
            dataRow1.setGravity(Gravity.CENTER);
            dataRow1.setBackgroundColor(Color.WHITE);
            dataRow1.addView(makeTableRowWithText(perspointArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(perscustArr[i], columnsWidthPercents1[0], height1));
            dataRow1.addView(makeTableRowWithText(groupsArr[i], columnsWidthPercents1[1], height1));
            dataRow1.addView(makeTableRowWithText(grouppointsArr[i], columnsWidthPercents1[4], height1));
            dataRow1.addView(makeTableRowWithText(revenueArr[i], columnsWidthPercents1[4], height1));
            dataRow1.addView(makeTableRowWithText(AvgspArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(AvgPmdArr[i], columnsWidthPercents1[2], height1));

            dataRow1.addView(makeTableRowWithText(pointsArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(growminArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(pthersArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(plantsArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(RatiodcArr[i], columnsWidthPercents1[2], height1));
            dataRow1.addView(makeTableRowWithText(RatiopcArr[i], columnsWidthPercents1[2], height1));

            dataRow1.addView(makeTableRowWithText(PhdemosArr[i], columnsWidthPercents1[1], height1));
            dataRow1.addView(makeTableRowWithText(PhpointsArr[i], columnsWidthPercents1[0], height1));
            dataRow1.addView(makeTableRowWithText(PhcustArr[i], columnsWidthPercents1[0], height1));
            dataRow1.addView(makeTableRowWithText(PhrevenueArr[i], columnsWidthPercents1[3], height1));

            scrollablePart.addView(dataRow1);
        }


    }

    /**
     * Builds a range dialog from two date fields and an error line. The OK listener is replaced
     * after show(), because AlertDialog buttons exist only once shown and a builder listener
     * always closes the dialog. Replacing it lets an incomplete range keep the dialog open with a
     * message.
     */
    private void dialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(POPUP_LOGIN_TEXT);
        builder.setTitle("");


        final EditText fromdateev = new EditText(this);
        fromdateev.setHint(EMAIL_HINT);
        fromdateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(fromdateev.getWindowToken(), 0);
        // TYPE_NULL stops the keyboard from editing the field, so text only arrives from the date
        // picker through salesList.
        fromdateev.setInputType(InputType.TYPE_NULL);
        fromdateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument tells salesList which remembered date to reopen on and where
                // to store the new pick.
                salesList(fromdateev, "fromdate");
            }
        });

        final EditText todateev = new EditText(this);
        todateev.setHint(PASSWORD_HINT);
        todateev.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calendar, 0);
        todateev.setInputType(InputType.TYPE_NULL);
        InputMethodManager inputManager2 = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        inputManager2.hideSoftInputFromWindow(todateev.getWindowToken(), 0);
        todateev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salesList(todateev, "todate");
            }
        });
        final TextView errortv = new TextView(this);
        errortv.setText("");
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(fromdateev);
        ll.addView(todateev);
        ll.addView(errortv);

        ll.setPadding(20, 20, 20, 20);

        builder.setView(ll);

        // These empty listeners make the buttons appear; the handlers that actually run are set
        // after show() below.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();



        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = true;
                // The field text is what salesList wrote: the picked date after
                // Common.dateMonthFormat1, the same form currmonth has on the first load.
                String fromdt = String.valueOf(fromdateev.getText());
                String todt = String.valueOf(todateev.getText());

                // Both fields must hold text. Otherwise the message is shown in red and
                // wantToCloseDialog keeps the dialog open.
                if (fromdt != "" && todt != ""  && !fromdt.isEmpty() && !todt.isEmpty()) {
                    // This local label shadows the field finalmonth, so the default range start is
                    // not changed.
                    String finalmonth = "  " + fromdt + " To  " + todt;
                    salesdatetv.setText(finalmonth);
                    getEmpSalePerformance(fromdt, todt);

                } else {
                    errortv.setText("From date or To date should not be empty");
                    errortv.setTextColor(getApplicationContext().getResources().getColor(R.color.red));
                    wantToCloseDialog = false;
                }

                if (wantToCloseDialog) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel only closes the dialog. The remembered picks in dardate1 and dardate2 stay for
        // the next time it opens.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = true;
                if (wantToCloseDialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens a date picker for one field of the range dialog. wchdate "fromdate" stores the pick in
     * dardate2, "todate" stores it in dardate1, and the EditText gets the formatted month text.
     * Future dates cannot be picked, because the maximum is set to the current time.
     */
    private void salesList(final EditText fromdateev, final String wchdate) { // dates are kept as d-M-yyyy
        dardate = null;

        java.util.Calendar cal = java.util.Calendar.getInstance();
        mYear = cal.get(java.util.Calendar.YEAR);
        mMonth = cal.get(java.util.Calendar.MONTH);
        mDay = cal.get(java.util.Calendar.DAY_OF_MONTH);


        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Example: a pick of day 5 in zero-based month 2 gives "5-3-" followed by the
                // year. That is the same d-M-yyyy shape that is split and parsed below when the
                // picker is reopened.
                String tempdate = dayOfMonth + "-" + (month + 1) + "-" + year;
                if (wchdate.equalsIgnoreCase("fromdate")) {
                    dardate2 = tempdate;

                } else if (wchdate.equalsIgnoreCase("todate")) {
                    dardate1 = tempdate;

                }
                Log.d("msg", "tempdate  in sales performance " + tempdate);

                DocMonth = Common.dateMonthFormat1(tempdate);
                fromdateev.setText(DocMonth);
            }
        }, mYear, mMonth, mDay);
        // Reopens on this field's last pick if there is one, otherwise on today. The remembered
        // value is written only after a pick, so the first opening of each field starts on today.
        if ((wchdate.equalsIgnoreCase("todate") ? dardate1 : dardate2) != null) {
            if (wchdate.equalsIgnoreCase("todate")) {

                dardate = dardate1;
            } else if (wchdate.equalsIgnoreCase("fromdate")) {
                dardate = dardate2;

            }
        } else {
            dardate = mDay + "-" + (mMonth + 1) + "-" + mYear;
        }

        // Splitting on "-" gives day, month and year in that order. The month is made zero-based
        // again because DatePicker expects month indexes 0 to 11.
        String[] date = dardate.split("-");
        int d = java.lang.Integer.parseInt(date[0]);
        int m = java.lang.Integer.parseInt(date[1]);
        int y = java.lang.Integer.parseInt(date[2]);
        m = m - 1;
        dialog.updateDate(y, m, d);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }


    /**
     * Draws into whichever profile image view the last landscape or portrait call bound; both
     * profile layouts share this callback.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        proflepic.setImageBitmap(bitmap);
    }

    /**
     * Sets the toolbar title and the primary-colour background. When resId is positive, the custom
     * toolbar_title view is stretched to the screen width, centred and allowed two lines, so long
     * titles wrap.
     */
    @SuppressLint("NewApi")
    protected void setActionBar(String compname, Toolbar toolbar) {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d("toolbar", String.valueOf(toolbar));
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(compname);
        int resId = 0;

        // Below HONEYCOMB the app's own toolbar id is used, which is a positive resource id, so
        // the styling block below runs then as well. From HONEYCOMB on, getIdentifier returns 0 if
        // the platform id is not found, which skips the block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            resId = getResources().getIdentifier("action_bar_title", "id", "android");
        } else {
            resId = R.id.toolbar;
        }

        if (resId > 0) {
            TextView textView = (TextView) findViewById(R.id.toolbar_title);
            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            LinearLayout.LayoutParams txtvparams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            txtvparams.setMargins(0, 5, 0, 0);
            Log.d("txtvparams", String.valueOf(txtvparams));
            txtvparams.gravity = Gravity.CENTER_HORIZONTAL;
            // The width is the full screen width in pixels, replacing the MATCH_PARENT given
            // above.
            txtvparams.width = displaymetrics.widthPixels;
            textView.setLayoutParams(txtvparams);
            textView.setSingleLine(false);
            textView.setMaxLines(2);
            textView.setPadding(5, 5, 5, 5);
            textView.setGravity(Gravity.CENTER);
            textView.setText(compname);
        }


        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * The profile and main menu items leave this screen with finish(), while logout first asks for
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.profile:
                profileAction();
                return true;
            case R.id.logout:
                logout();
                return true;
            case R.id.mainmenu:
                mainMenuAction();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void profileAction() {
        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
        finish();
    }

    private void mainMenuAction() {
        Intent i = new Intent(this, DashboardActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * YES goes to EnterPinActivity with CLEAR_TOP and finishes this screen. NO just closes the
     * confirmation.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to Logout ? ").setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSharedPreferences("MyPrefs", MODE_PRIVATE);
                Intent in = new Intent(SalesPerformanceListActivity.this, EnterPinActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returning to this screen rechecks connectivity through verifyStatus; the table is not
     * reloaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("msg", "on restart callig");
        verifyStatus();


    }

    /**
     * With a network, Common.employeeCode is called; without one, the internet alert is shown. Any
     * exception is printed and swallowed, so onRestart cannot fail here.
     */
    public void verifyStatus() {
        try {
            if (ConnectionUtils.isNetworkAvailable(this)) {
                Common.employeeCode(getApplicationContext());

            } else {
                Common.getAlertDialoginternet(SalesPerformanceListActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new TextView for every cell, and the field keeps only the last one made. Width is
     * in integer pixels, with the multiplication done before the division: 22 percent of a 1080 px
     * screen is 22 * 1080 / 100 = 237 px. Text size 14 is in scaled pixels, the unit
     * setTextSize(float) uses.
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int height) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setTextSize(14);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(height);
        return recyclableTextView;
    }

    /**
     * Texts for the range dialog: its message and the two field hints.
     */
    public final String POPUP_LOGIN_TEXT = "Please Select Date";
    public final String EMAIL_HINT = "From date";
    public final String PASSWORD_HINT = "To date";

    private void showDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * When the image load fails, the current profile image is left unchanged.
     */
    @Override
    public void onError() {

    }

    /**
     * The progress dialog is dismissed before super.onDestroy, so its window does not outlive the
     * activity when the screen closes during a request.
     */
    @Override
    protected void onDestroy() {
        pDialog.dismiss();
        super.onDestroy();
    }
}
