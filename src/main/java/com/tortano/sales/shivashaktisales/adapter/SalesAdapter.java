/*
 * Builds one row per month of sales figures from eighteen parallel string arrays. The month array
 * backs the ArrayAdapter and sets the row count. getView takes the element at the same position
 * from each of the other seventeen arrays and writes it into its own TextView in the saleslayout
 * row. Values are shown exactly as passed, with no parsing or formatting.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;

public class SalesAdapter extends ArrayAdapter<String> {
    /**
     * Parallel arrays: for row i, element i of every array belongs to the same month, so each
     * array must hold at least as many entries as monthArr.
     */
    String[] monthArr, perspointArr,perscustArr,groupsArr,grouppointsArr,revenueArr,AvgspArr,AvgPmdArr,pointsArr,growminArr,pthersArr,plantsArr,RatiodcArr,RatiopcArr,PhdemosArr,PhcustArr,PhpointsArr,PhrevenueArr;
    Activity context;

    /**
     * Arguments bind by position. Here the Ph points array comes before the Ph customers array,
     * the reverse of the field declaration order, so callers must follow this parameter order.
     */
    public SalesAdapter(Activity context, String[] monthArr, String[] perspointArr,String[] perscustArr,String[] groupsArr
            ,String[] grouppointsArr,String[] revenueArr,String[] AvgspArr,String[] AvgPmdArr,
            String[] pointsArr,String[] growminArr,String[] pthersArr,String[] plantsArr,
            String[] RatiodcArr,String[] RatiopcArr,String[] PhdemosArr,String[] PhpointsArr,
            String[] PhcustArr,String[] PhrevenueArr) {
        // Only monthArr goes to the superclass, so getCount returns its length and getItem returns
        // its entries.
        super(context, R.layout.saleslayout, monthArr);
        this.context=context;
        this.monthArr=monthArr;
        this.perspointArr=perspointArr;
        this.perscustArr=perscustArr;
        this.groupsArr=groupsArr;
        this.grouppointsArr=grouppointsArr;
        this.revenueArr=revenueArr;
        this.AvgspArr=AvgspArr;
        this.AvgPmdArr=AvgPmdArr;
        this.pointsArr=pointsArr;
        this.growminArr=growminArr;
        this.pthersArr=pthersArr;
        this.plantsArr=plantsArr;
        this.RatiodcArr=RatiodcArr;
        this.RatiopcArr=RatiopcArr;
        this.PhdemosArr=PhdemosArr;
        this.PhcustArr=PhcustArr;
        this.PhpointsArr=PhpointsArr;
        this.PhrevenueArr=PhrevenueArr;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=LayoutInflater.from(getContext());
        // Each call inflates a fresh row and ignores convertView, so every field is set anew and
        // nothing remains from an earlier row.
        @SuppressLint("ViewHolder") View view1=layoutInflater.inflate(R.layout.saleslayout,parent,false);

        // For position 2, month is monthArr[2] and every value below is element 2 of its array. An
        // array shorter than monthArr throws ArrayIndexOutOfBoundsException here.
        String month=getItem(position);
        String perpoint=perspointArr[position];
        String perscust=perscustArr[position];
        String groups=groupsArr[position];
        String grouppoints=grouppointsArr[position];
        String Avgsp=AvgspArr[position];
        String revenue=revenueArr[position];
        String AvgPmd=AvgPmdArr[position];
        String points=pointsArr[position];
        String growmin=growminArr[position];
        String pthers=pthersArr[position];
        String plants=plantsArr[position];
        String Ratiodc=RatiodcArr[position];
        String Ratiopc=RatiopcArr[position];
        String Phdemos=PhdemosArr[position];
        String Phcust=PhcustArr[position];
        String Phpoints=PhpointsArr[position];
        String Phrevenue=PhrevenueArr[position];


        // Each value goes to the TextView with the matching id. The order of these assignments
        // does not matter, only that each id receives its own array's value.
        TextView month1=view1.findViewById(R.id.txtmonth);
        month1.setText(month);
        TextView perspoint=view1.findViewById(R.id.txtperpoints);
        perspoint.setText(perpoint);
        TextView percust=view1.findViewById(R.id.txtpercust);
        percust.setText(perscust);
        TextView txtgroups=view1.findViewById(R.id.txtgroups);
        txtgroups.setText(groups);
        TextView grouppoint=view1.findViewById(R.id.txtgrouppoints);
        grouppoint.setText(grouppoints);
        TextView txtrevenue=view1.findViewById(R.id.txtrevenue);
        txtrevenue.setText(revenue);
        TextView txtavgsp=view1.findViewById(R.id.txtavgsp);
        txtavgsp.setText(Avgsp);
        TextView AvgMonth=view1.findViewById(R.id.txtavgpmd);
        AvgMonth.setText(AvgPmd);
        TextView ptspg=view1.findViewById(R.id.txtpointspg);
        ptspg.setText(points);
        TextView growminpg=view1.findViewById(R.id.txtgrowminpg);
        growminpg.setText(growmin);
        TextView txtotherspg=view1.findViewById(R.id.txtotherspg);
        txtotherspg.setText(pthers);
        TextView txtplantspg=view1.findViewById(R.id.txtplantspg);
        txtplantspg.setText(plants);
        TextView txtratiodc=view1.findViewById(R.id.txtratiodc);
        txtratiodc.setText(Ratiodc);
        TextView txtratiopc=view1.findViewById(R.id.txtratiopc);
        txtratiopc.setText(Ratiopc);
        TextView txtphdemos=view1.findViewById(R.id.txtphdemos);
        txtphdemos.setText(Phdemos);
        TextView txtphcust=view1.findViewById(R.id.txtphcust);
        txtphcust.setText(Phcust);
        // The Ph revenue view is filled before the Ph points view. These are separate views, so
        // the order does not change the result.
        TextView txtphrevenue=view1.findViewById(R.id.txtphrevenue);
        txtphrevenue.setText(Phrevenue);
        TextView txtphpoints=view1.findViewById(R.id.txtphpoints);
        txtphpoints.setText(Phpoints);


        return view1;
    }
}
