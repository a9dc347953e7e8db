/*
 * Renders work-plan rows from parallel string arrays indexed by position. Each row shows the
 * location, sub-category, description, the two times as stored, and a status icon. On a tap it
 * writes all of that row's values, plus the employee fields, into "MyPrefs" under the public key
 * constants, then opens SingleDetailWorkPlanActivity. The intent carries no extras, so the row's
 * data reaches the next screen only through these preferences. ArrayAdapter takes the count from
 * locvalues, so each other array needs at least that many entries.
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

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.SingleDetailWorkPlanActivity;

public class SingleWorkPlanAdapter extends ArrayAdapter<String> {

    String[] workdecvalues;
    String[] workcategoryvalues;
    String[] locvalues;
    String[] time1values;
    String[] time2values;
    String[] transcidvalues;
    String[] datevalues;
    String[] editflagvalues;
    String[] subcategoryvalues;
    String AMPM="am";
    String AMPM1="am";
    Activity context;
    String name = "";
    String designation = "";
    String empcode = "";
    String[] workplanstatusvalues;
    /**
     * The keys are public so other classes can read the values written on click using the same
     * names.
     */
    public static final String singleTransid ="singlewptransid";
    public static final String singlewpdate ="singlewpdate";
    public static final String singlewpfromtime ="singlewpfromtime";
    public static final String singlewptotime ="singlewptotime";
    public static final String singlewpcategory ="singlewpcategory";
    public static final String singlewpsubcategory ="singlewpsubcategory";
    public static final String singlewpdesc ="singlewpdesc";
    public static final String singlewplocation ="singlewplocation";
    public static final String singlewpeditflag ="singlewpeditflag";
    public static final String singlewpempname ="singlewpempname";
    public static final String singlewpdesignation ="singlewpdesignation";
    public static final String singlewpempcode ="singlewpempcode";
    SharedPreferences shared;
    public SingleWorkPlanAdapter(Activity context,
                                 String[] locvalues,
                                 String[] workcategoryvalues, String[] workdecvalues,
                                 String[] time1values, String[] time2values, String[] transcidvalues,
                                 String[] datevalues,String[] editflagvalues,String[] subcategoryvalues, String name, String designation, String empcode, String[] workplanstatusvalues) {
        super(context, R.layout.workplan_item, locvalues);
        this.context = context;
        this.locvalues = locvalues;
        this.workcategoryvalues = workcategoryvalues;
        this.workdecvalues=workdecvalues;
        this.time1values = time1values;
        this.time2values = time2values;
        this.transcidvalues = transcidvalues;
        this.datevalues = datevalues;
        this.editflagvalues = editflagvalues;
        this.subcategoryvalues=subcategoryvalues;
        this.name = name;
        this.designation = designation;
        this.empcode = empcode;
        this.workplanstatusvalues=workplanstatusvalues;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each call inflates a fresh row, and the passed view is not used.
        View customView = inflater.inflate(R.layout.workplan_item, parent, false);
        final String singleloc = getItem(position);
        final String workcategory = workcategoryvalues[position];
        final String workdescription = workdecvalues[position];
        final String timevalue2 =time1values[position];
        final String timevalue3=time2values[position];
        final String fromdate=time1values[position];
        final String todate=time2values[position];
        final String trancid=transcidvalues[position];
        final String datestr=datevalues[position];
        final String editflagstr=editflagvalues[position];
        final String worksubcategory=subcategoryvalues[position];
        final String status=workplanstatusvalues[position];
        TextView location = (TextView) customView.findViewById(R.id.location);
        TextView workcat = (TextView) customView.findViewById(R.id.workcategory);
        TextView workdesc = (TextView) customView.findViewById(R.id.workdescription);
        TextView time1 = (TextView) customView.findViewById(R.id.time1);
        TextView time2 = (TextView) customView.findViewById(R.id.time2);
        ImageView img = (ImageView) customView.findViewById(R.id.img);
        location.setText(singleloc);
        // The category label shows the sub-category; the main category is only saved to the
        // preferences on click.
        workcat.setText(worksubcategory);
        workdesc.setText(workdescription);
        // The times are shown as stored, with no 12-hour conversion.
        time1.setText(timevalue3);
        time2.setText(timevalue2);
        // The comparison ignores case, so "yes" or "YES" both show the check icon and every other
        // value shows the arrow. A null status throws NullPointerException.
        if (status.equalsIgnoreCase("Yes")) {
            img.setImageResource(R.mipmap.checkcircle);
            // The green tint is set only in this branch. Because each row is freshly inflated, a
            // tint cannot carry over to an arrow row.
            img.setColorFilter(Color.parseColor("#008000"));
        } else {
            img.setImageResource(R.drawable.arrow);
        }

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent s = new Intent(context, SingleDetailWorkPlanActivity.class);
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(singleTransid, trancid);
                editor.putString(singlewpdate, datestr);
                // The raw from-time and to-time strings are stored, not formatted ones.
                editor.putString(singlewpfromtime, fromdate);
                editor.putString(singlewptotime, todate);
                editor.putString(singlewpcategory, workcategory);
                editor.putString(singlewpsubcategory,worksubcategory);
                editor.putString(singlewpdesc, workdescription);
                editor.putString(singlewplocation, singleloc);
                editor.putString(singlewpeditflag, editflagstr);
                editor.putString(singlewpempname, name);
                editor.putString(singlewpdesignation, designation);
                editor.putString(singlewpempcode, empcode);
                // commit is synchronous, so every value is stored before the activity is started.
                editor.commit();
                context.startActivity(s);
            }
        });

        return customView;

    }

}
