/*
 * Lists property name and value pairs, one row per name, taken from two parallel arrays.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;

public class ProductDescAdapter extends ArrayAdapter<String>{

    String[] propertynmae, propertyval;
    Activity context;

    public ProductDescAdapter(Activity context, String[] propertynmae,String[] propertyval) {
        // The names array backs the adapter, so its length is the row count. The values array is
        // read at the same position and must be at least as long.
        super(context, R.layout.workplandates, propertynmae);
        this.context=context;
        this.propertynmae=propertynmae;
        this.propertyval=propertyval;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // from an earlier row.
        @SuppressLint("ViewHolder") View view1=layoutInflater.inflate(R.layout.workplandates,parent,false);

        String Name=getItem(position);
        String Desig=propertyval[position];

        TextView name=view1.findViewById(R.id.empname);
        // Names and values get different fixed colors, parsed from hex strings.
        int myColor2 = Color.parseColor("#26a69a");
        name.setText(Name);
        name.setTextColor(myColor2);
        TextView designation=view1.findViewById(R.id.empdesigna);
        designation.setText(Desig);

        int myColor1 = Color.parseColor("#000000");
        designation.setTextColor(myColor1);


        return view1;
    }
}
