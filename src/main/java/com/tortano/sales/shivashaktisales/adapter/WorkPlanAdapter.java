/*
 * Builds one row per work-plan entry from a set of parallel arrays: the location list sets the row
 * count, and every other array is read at the same index. getView fills in location, subcategory,
 * description and two time fields, and marks entries whose status is "Yes" with a green check. For
 * entries whose date is not today, the row opens DetailWorkPlanActivity. Before that activity
 * starts, the tapped entry is saved into the "MyPrefs" file under the editwp* keys declared here.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.DetailWorkPlanActivity;
import com.tortano.sales.shivashaktisales.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WorkPlanAdapter extends ArrayAdapter<String> {
    Activity context;
    ArrayList<String> locvalues;
    String[] workcategoryvalues;
    String[] workdecvalues;
    String[] time1values;
    String[] time2values;
    String[] transcidvalues;
    String[] datevalues;
    String[] editflagvalues;
    String[] subcategoryvalues;
    String[] workplanstatusvalues;
    String[] dispfromvalues;
    String[] disptovalues;
    String AMPM = "am";
    String AMPM1 = "am";
    SharedPreferences shared;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * These are the keys written to "MyPrefs" on a tap. WorkPlanAdapter1 declares the same
     * strings, so both adapters fill the same entries. editwptimenumeric's stored key is
     * "edittimenumeric", as written.
     */
    public static final String editwpTransid = "editwptransid";
    public static final String editwpdate = "editwpdate";
    public static final String editwpfromtime = "editwpfromtime";
    public static final String editwptotime = "editwptotime";
    public static final String editwpcategory = "editwpcategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    public static final String editwpdesc = "editwpdesc";
    public static final String editwplocation = "editwplocation";
    public static final String editwpeditflag = "editwpeditflag";

    public static final String editwptimenumeric = "edittimenumeric";
    public static final String editwptotimenumeric = "editwptotimenumeric";

    /**
     * Every array must be at least as long as locvalues, because getView indexes all of them by
     * row position. A shorter array throws ArrayIndexOutOfBoundsException for the later rows.
     */
    public WorkPlanAdapter(Activity context, ArrayList<String> locvalues, String[] workcategoryvalues, String[] dec,
                           String[] fromtime, String[] totime, String[] transcid, String[] date, String[] editflag,
                           String[] subcategory, String[] workPlanStatus, String[] dispfrom, String[] dispto) {
        super(context, R.layout.workplan_item, locvalues);
        // reading values from constructor
        this.context = context;
        this.locvalues = locvalues;
        this.workcategoryvalues = workcategoryvalues;
        this.workdecvalues = dec;
        this.time1values = fromtime;
        this.time2values = totime;
        this.transcidvalues = transcid;
        this.datevalues = date;
        this.editflagvalues = editflag;
        this.subcategoryvalues = subcategory;
        this.workplanstatusvalues = workPlanStatus;
        this.dispfromvalues = dispfrom;
        this.disptovalues = dispto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater flater = (LayoutInflater) LayoutInflater.from(getContext());
        // A fresh row is inflated on every call and convertView is not used, so no text or
        // listener from another row can carry over.
        View item = flater.inflate(R.layout.workplan_item, parent, false);

        // getItem reads from locvalues, the list handed to the superclass, so symbol is this row's
        // location.
        String symbol = getItem(position);
        final String workcategory = workcategoryvalues[position];
        final String workdescription = workdecvalues[position];
        final String dispfromtime = dispfromvalues[position];
        final String disptotime = disptovalues[position];
        final String fromdate = time1values[position];
        final String todate = time2values[position];
        final String transcid = transcidvalues[position];
        final String date = datevalues[position];
        final String editflag = editflagvalues[position];
        final String subcategory = subcategoryvalues[position];
        final String workplanstatus = workplanstatusvalues[position];


        TextView location = (TextView) item.findViewById(R.id.location);
        location.setText(symbol);

        TextView workcat = (TextView) item.findViewById(R.id.workcategory);
        workcat.setText(subcategory);

        TextView workdesc = (TextView) item.findViewById(R.id.workdescription);
        workdesc.setText(workdescription);

        TextView time1 = (TextView) item.findViewById(R.id.time1);
        // time1 is filled with the display to-time, and time2 with the display from-time.
        time1.setText(disptotime);

        TextView time2 = (TextView) item.findViewById(R.id.time2);
        time2.setText(dispfromtime);

        ImageView image = (ImageView) item.findViewById(R.id.img);

        // The status check ignores case, so "yes" and "YES" also show the green check. The status
        // entry must not be null, or equalsIgnoreCase throws.
        if (workplanstatus.equalsIgnoreCase("Yes")) {
            image.setImageResource(R.mipmap.checkcircle);
            image.setColorFilter(Color.parseColor("#008000"));
        } else {
            image.setImageResource(R.drawable.arrow);
        }


        //Current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Today's date is formatted as a two-digit day, a three-letter English month and a
        // four-digit year. The fixed English locale keeps month names the same on devices set to
        // other languages. An entry's date must use this exact format to count as today.
        SimpleDateFormat checkformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        final String currentdate = checkformat.format(c.getTime());

        // Rows dated today get no listener and cannot be tapped. Any other date, including one in
        // a different format, makes the row open the detail screen.
        if (!currentdate.equalsIgnoreCase(date)) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailWorkPlanActivity.class);

                    shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = shared.edit();

                    edit.putString(editwpTransid, transcid);
                    edit.putString(editwpdate, date);
                    edit.putString(editwpfromtime, dispfromtime);
                    edit.putString(editwptotime, disptotime);
                    edit.putString(editwpcategory, workcategory);
                    edit.putString(editwpsubcategory, subcategory);
                    edit.putString(editwpdesc, workdescription);
                    // This adapter stores an empty string as the location, not the row's location.
                    edit.putString(editwplocation, "");
                    edit.putString(editwpeditflag, editflag);

                    // The numeric from and to times come from the fromtime and totime arrays; the
                    // display times above come from dispfrom and dispto.
                    edit.putString(editwptimenumeric, fromdate);
                    edit.putString(editwptotimenumeric, todate);

                    // commit writes synchronously, so the values are stored before the detail
                    // screen is started.
                    edit.commit();
                    context.startActivity(intent);
                }
            });
        }
        return item;
    }
}
