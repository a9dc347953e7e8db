/*
 * Builds one row per location from parallel string arrays that share the same index. Each row
 * shows the location, work category, description and a from/to time converted from 24-hour to
 * 12-hour form. ArrayAdapter takes the row count from locvalues, so every other array must be at
 * least that long. Tapping a row opens SingleDetailDarActivity with that row's values, the
 * formatted times, and the employee name, designation and code given at construction.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.SingleDetailDarActivity;

public class SingleDarLocationAdapter extends ArrayAdapter<String> {

    String[] workdecvalues;
    String[] workcategoryvalues;
    String[] locvalues;
    String[] time1values;
    String[] time2values;
    String[] transcidvalues;
    String[] datevalues;
    String[] editflagvalues;
    /**
     * These fields are overwritten on every getView call and hold the suffix of the most recently
     * bound row's to-time and from-time.
     */
    String AMPM="am";
    String AMPM1="am";
    String empname="";
    String empdesig="";
    String empcode="";
    Activity context;
    public SingleDarLocationAdapter(Activity context,
                                    String[] locvalues,
                                    String[] workcategoryvalues,String[] workdecvalues,
                                    String[] time1values, String[] time2values, String[] transcidvalues, String[] datevalues,String[] editflagvalues,String empname,String empdesig,String empcode) {
        super(context, R.layout.darlayout, locvalues);
        this.context = context;
        this.locvalues = locvalues;
        this.workcategoryvalues = workcategoryvalues;
        this.workdecvalues=workdecvalues;
        this.time1values = time1values;
        this.time2values = time2values;
        this.transcidvalues = transcidvalues;
        this.datevalues = datevalues;
        this.editflagvalues = editflagvalues;
        this.empname = empname;
        this.empdesig = empdesig;
        this.empcode = empcode;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each call inflates a fresh row, and the passed view is not used.
        View customView = inflater.inflate(R.layout.darlayout, parent, false);
        // getItem returns the locvalues entry, because that array was handed to the superclass.
        final String singleloc = getItem(position);
        final String workcategory = workcategoryvalues[position];
        final String workdescription = workdecvalues[position];
        final String timevalue2 =time1values[position];
        final String timevalue3=time2values[position];
        // The from-time and to-time come from time1values and time2values and must start with a
        // two-digit hour.
        final String fromdate=time1values[position];
        final String todate=time2values[position];
        final String trancid=transcidvalues[position];
        final String datestr=datevalues[position];
        final String editflagstr=editflagvalues[position];


        TextView location = (TextView) customView.findViewById(R.id.location);
        TextView workcat = (TextView) customView.findViewById(R.id.workcategory);
        TextView workdesc = (TextView) customView.findViewById(R.id.workdescription);
        TextView time1 = (TextView) customView.findViewById(R.id.time1);
        TextView time2 = (TextView) customView.findViewById(R.id.time2);
        location.setText(singleloc);
        workcat.setText(workcategory);
        workdesc.setText(workdescription);

        // The first two characters are the hour, and everything after them is kept as the minutes
        // part, including any separator. An input shorter than two characters throws
        // StringIndexOutOfBoundsException, and a non-numeric hour makes parseInt throw
        // NumberFormatException.
        String hourInStrTime2= todate.substring(0,2);
        String minInStrTime2= todate.substring(2, todate.length());

        String hourInStrTime1= fromdate.substring(0,2);
        String minInStrTime1= fromdate.substring(2, fromdate.length());
        int hourInIntTime2 = Integer.parseInt(hourInStrTime2);
        int hourInIntTime1 = Integer.parseInt(hourInStrTime1);
        // Hour 12 stays 12 pm and hours 13–23 drop by 12. Hour 00 is shown as "12 am".
        if (hourInIntTime2 > 11) {
            // converting to 12 hour format
            if (hourInIntTime2 != 12) {
                hourInIntTime2 -= 12;
            }
            AMPM = "pm";
        } else {
            if (hourInIntTime2 == 0) {
                hourInIntTime2 = 12;
            }
            AMPM = "am";
        }
        // This is the same conversion for the from-time, with its suffix kept in AMPM1.
        if (hourInIntTime1 > 11) {
            // converting to 12 hour format
            if (hourInIntTime1 != 12) {
                hourInIntTime1 -= 12;
            }
            AMPM1 = "pm";
        } else {
            if (hourInIntTime1 == 0) {
                hourInIntTime1 = 12;
            }
            AMPM1 = "am";
        }
        // No separator is added between hour and minutes. For example, "1430" becomes hour 2 with
        // "30" and gives "230 pm", and "0005" gives "1205 am".
        String finalTodatefinal = String.valueOf(hourInIntTime2).concat(minInStrTime2) + " " + AMPM;
        String finalFromdatefinal = String.valueOf(hourInIntTime1).concat(minInStrTime1) + " " + AMPM1;
        time1.setText(finalFromdatefinal);
        time2.setText(finalTodatefinal);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(context, SingleDetailDarActivity.class);
                s.putExtra("TransId",trancid);
                s.putExtra("Date",datestr);
                // The detail screen receives the formatted 12-hour strings, not the raw times.
                s.putExtra("FromTime",finalFromdatefinal);
                s.putExtra("ToTime",finalTodatefinal);
                s.putExtra("Activity",workcategory);
                s.putExtra("Desc",workdescription);
                s.putExtra("Location",singleloc);
                s.putExtra("EditFlag",editflagstr);
                s.putExtra("EmpName",empname);
                s.putExtra("EmpDesignation",empdesig);
                s.putExtra("EmpCode",empcode);
                context.startActivity(s);
            }
        });

        return customView;

    }

}
