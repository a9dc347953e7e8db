/*
 * Builds attendance rows from a list of Attendance objects, showing date, weekday, branch, a
 * status label coloured by value and an in/out line with times converted from 24-hour to 12-hour
 * text. getView reuses the row passed in when there is one. On first inflation it saves the status
 * view's original background in that view's tag, so later binds can restore it. Each row's values
 * are first copied into instance fields, so every call overwrites what the previous call left
 * there.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.common.Common;
import com.tortano.sales.shivashaktisales.model.Attendance;

import java.util.ArrayList;

public class AttendanceAdapter1 extends BaseAdapter {
    /**
     * Scratch values for the row being drawn; after getView returns they hold only the last
     * position bound.
     */
    private String date,status;
    private String AMPM="am";
    private String intime,weekday,outtime,location;
    /**
     * Suffix for the check-out time, kept apart from AMPM, which the check-in conversion uses.
     */
    String AMPM1="am";
    /**
     * The inflater belongs to this adapter instance.
     */
    private LayoutInflater inflater=null;
    /**
     * Source list read by position for the count, the item and every row; the adapter keeps the
     * caller's reference rather than a copy.
     */
    ArrayList<Attendance> attList;
    Context context;
    public AttendanceAdapter1(Activity context, ArrayList<Attendance> attList){
        this.context = context;
        this.attList = attList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return attList.size();
    }

    @Override
    public Object getItem(int position) {
        return attList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        View view = vi;
        // Only a newly inflated row saves its original status background as the tag; a recycled
        // row already carries it from that first inflation.
        if (vi == null) {
            view = inflater.inflate(R.layout.attendancelayout, null);
            View statusView = view.findViewById(R.id.status);
            statusView.setTag(statusView.getBackground());
        }
        date = attList.get(position).getAttDate();
        status = attList.get(position).getAttStatus();
        weekday = attList.get(position).getAttWeek();
        intime = attList.get(position).getInTime();
        outtime=attList.get(position).getOutTime();
        location=attList.get(position).getBranch();
        String tempdate= date,datein=null;
        if(intime!=null && !intime.equalsIgnoreCase("")){

            // The dot separates hours from minutes: "18.45" gives hour 18 and minutes "45".
            // Without a dot, or with a dot at index 0, the whole text is parsed as the hour and
            // the minutes become "00".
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

            // Converts to 12-hour form: 18 becomes 6 with pm, 12 stays 12 with pm, and values
            // below 12 stay unchanged with am, so "18.45" yields "6:45pm".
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
        // Check-out follows the same steps as check-in but sets AMPM1.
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
        // Both times are needed for the in/out text; if either is missing, the field is given null
        // and appears empty.
        if(dateout!=null && datein!=null){
            intimestr="In: ".concat(datein).concat(" / ").concat("Out: ").concat(dateout).concat(" ");
        }
        tempdate= Common.dateRmHourFormat(tempdate);
        TextView txtdate = (TextView) view.findViewById(R.id.date);
        txtdate.setText(tempdate);
        TextView txtstatus = (TextView) view.findViewById(R.id.status);
        txtstatus.setText(status);
        // Views are reused here. A status matching none of these gets the layout's original
        // background back.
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
        } else {
            txtstatus.setBackgroundDrawable((Drawable) txtstatus.getTag());
        }
        TextView txtweek = (TextView) view.findViewById(R.id.weekday);
        txtweek.setText(weekday);
        TextView inout = (TextView) view.findViewById(R.id.inout);
        inout.setText(intimestr);
        TextView loc = (TextView) view.findViewById(R.id.location);
        loc.setText(location);

        return view;
    }
}
