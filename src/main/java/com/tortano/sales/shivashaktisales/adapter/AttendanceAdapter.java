/*
 * Builds one attendance row per date from seven parallel arrays, turning stored 24-hour check-in
 * and check-out times into 12-hour text and colouring the status label by its value. The
 * ArrayAdapter base receives the date array, so its length sets the row count and getItem returns
 * the date. The other arrays are indexed by the same position and must be at least as long.
 * getView inflates a new row on every call and fills the date, weekday, status, in/out line and
 * location.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.common.Common;

public class AttendanceAdapter extends ArrayAdapter<String> {
    Activity context;
    String [] datevalues;
    String []  statusValues;
    String [] weekdayvalues;
    /**
     * Suffixes written during time conversion; as fields they are overwritten by each getView call
     * with the values for the row being built.
     */
    String AMPM="am";
    String AMPM1="am";
    String []intimevalues;
    String[]outtimevalues;
    String [] locationvalues;
    public AttendanceAdapter(Activity context, String [] datevalues,String []statusValues,String []intimevalues,String [] outtimevalues,String [] weekdayvalues,String [] locationvalues) {
        super(context, R.layout.attendancelayout, datevalues);
        this.context=context;
        this.datevalues=datevalues;
        this.statusValues=statusValues;
        this.intimevalues=intimevalues;
        this.outtimevalues=outtimevalues;
        this.weekdayvalues=weekdayvalues;
        this.locationvalues=locationvalues;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each time and convertView is ignored, so no earlier row's text
        // or colour can carry over.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.attendancelayout, parent, false);

        String date=getItem(position);
        String status=statusValues[position];
        String weekday=weekdayvalues[position];
        String intime=intimevalues[position];
        String outtime=outtimevalues[position];
        String location=locationvalues[position];
        String tempdate= date;
        String datein=null;
        if(intime!=null && !intime.equalsIgnoreCase("")){

            // Splits on the first dot: "14.30" gives hours "14" and minutes "30". With no dot, or
            // a dot at index 0, the whole string is parsed as the hour and the minutes become
            // "00". A non-numeric hour part makes Integer.parseInt throw NumberFormatException.
            int a=intime.indexOf(".");
            String temphours="";
            String tempmin="";
            int hour=0;
            if(a>0){
                temphours=intime.substring(0,a);
                tempmin= intime.substring(a+1,intime.length());
                hour= Integer.parseInt(temphours);
            }else {
                temphours = intime;
                tempmin = "00";
                hour=Integer.parseInt(temphours);
            }

            // Hours from 13 up lose 12 and get pm, 12 stays 12 with pm, and lower values stay
            // unchanged with am. So "14.30" becomes "2:30pm", "12.05" becomes "12:05pm" and "9"
            // becomes "9:00am". Minutes are copied as written.
            if(hour>11){
                if(hour!=12){
                    hour=hour-12;
                }
                AMPM="pm";
            }else{
                AMPM="am";
            }

            intime=String.valueOf(hour);
            intime=(intime.concat(":").concat(tempmin)).concat(AMPM);
            datein=intime;
        }
        String dateout=null;
        // Check-out goes through the same split and conversion as check-in, but writes its suffix
        // to AMPM1.
        if(outtime!=null && !outtime.equalsIgnoreCase("")){
            int a=outtime.indexOf(".");
            String temphours="";
            String tempmin="";
            int hour=0;
            if(a>0){
                temphours=outtime.substring(0,a);
                tempmin= outtime.substring(a+1,outtime.length());
                hour= Integer.parseInt(temphours);
            }else {
                temphours = outtime;
                tempmin = "00";
                hour=Integer.parseInt(temphours);
            }
            if(hour>11){
                if(hour!=12){
                    hour=hour-12;
                }
                AMPM1="pm";
            }else{
                AMPM1="am";
            }
            outtime=String.valueOf(hour);
            outtime=(outtime.concat(":").concat(tempmin)).concat(AMPM1);
            dateout=outtime;
        }
        String intimestr=null;
        // The in/out text is built only when both times exist, for example "In: 9:00am / Out:
        // 6:15pm ". Otherwise it stays null and the field shows nothing.
        if(dateout!=null && datein!=null){
            intimestr="In: ".concat(datein).concat(" / ").concat("Out: ").concat(dateout).concat(" ");
        }
        // The raw date passes through Common.dateRmHourFormat before it is displayed.
        tempdate=Common.dateRmHourFormat(tempdate);
        TextView txtdate = (TextView) row.findViewById(R.id.date);
        txtdate.setText(tempdate);
        TextView txtstatus = (TextView) row.findViewById(R.id.status);
        txtstatus.setText(status);
        // Status is compared ignoring case, so it must not be null; a value matching none of the
        // seven labels keeps the background the layout defines.
        if(status.equalsIgnoreCase("Present")){
            txtstatus.setBackgroundColor(Color.parseColor("#006600"));
        }else if(status.equalsIgnoreCase("On Duty")){
            txtstatus.setBackgroundColor(Color.parseColor("#006600"));
        }else if(status.equalsIgnoreCase("Half Day (P/2)")){
            txtstatus.setBackgroundColor(Color.parseColor("#32CD32"));
        } else if(status.equalsIgnoreCase("Week-Off")){
            txtstatus.setBackgroundColor(Color.parseColor("#FFA500"));
        } else if(status.equalsIgnoreCase("Holiday")){
            txtstatus.setBackgroundColor(Color.parseColor("#FFA500"));
        } else if(status.equalsIgnoreCase("Absent")){
            txtstatus.setBackgroundColor(Color.parseColor("#e94b4b"));
        } else if(status.equalsIgnoreCase("Leave")){
            txtstatus.setBackgroundColor(Color.parseColor("#e94b4b"));
        }
        TextView txtweek = (TextView) row.findViewById(R.id.weekday);
        txtweek.setText(weekday);
        TextView inout = (TextView) row.findViewById(R.id.inout);
        inout.setText(intimestr);
        TextView loc = (TextView) row.findViewById(R.id.location);
        loc.setText(location);
        
        return row;
    }

}
