/*
 * Lists team members for a DAR entry and filters them by name. The constructor copies the given
 * list as a fixed master copy, and filter rebuilds the shown list from that copy. A tap saves the
 * chosen member's name and code in MyPrefs, then opens the next step chosen by mode.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.DarPointsActivity;
import com.tortano.sales.shivashaktisales.LocationActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Team list for a DAR entry. A tap picks the member: mode "SR" stores darsr/darecode and goes on to
 * DarPointsActivity, mode "GL" stores dargl/darglecode and goes on to LocationActivity (the same
 * next steps as the screens' Skip).
 */
public class WorkPlanSRAdapter extends BaseAdapter {
    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }
    Context context;
    LayoutInflater inflater;
    /**
     * The list shown is the same object the caller passed in, so filter changes the caller's list
     * as well.
     */
    private List<MyTeam> myteamlist = null;
    /**
     * Master copy taken once in the constructor; filter reads only this, so members dropped from
     * the shown list can come back.
     */
    private ArrayList<MyTeam> arraylist;
    String from;
    String mode;
    SharedPreferences shared;
    /**
     * Keys in MyPrefs under which the picked member is stored.
     */
    public static final String darsr = "darsr";
    public static final String darecode = "darecode";
    public static final String dargl = "dargl";
    public static final String darglecode = "darglecode";

    public WorkPlanSRAdapter(Context context, List<MyTeam> myteamlist, String from, String mode) {
        this.context = context;
        this.myteamlist = myteamlist;
        this.from = from;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<MyTeam>();
        this.arraylist.addAll(myteamlist);
    }

    @Override
    public int getCount() {
        return myteamlist.size();
    }

    @Override
    public Object getItem(int position) {
        return myteamlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row caches its three views in a ViewHolder tag so that recycled rows skip
        // findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.empname.setText(myteamlist.get(position).getEmpname());
        holder.emdesgin.setText(myteamlist.get(position).getEmpDesign());
        // GetBitmap drops an earlier download still running for this recycled ImageView, so only
        // the latest member's photo is applied to it.
        new GetBitmap(myteamlist.get(position).getEmpImg(), holder.flag, position).execute();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String empcode = myteamlist.get(position).getEmpcode();
                String empname = myteamlist.get(position).getEmpname();
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                Intent s;
                // Any mode other than "GL", in any letter case, takes the SR branch.
                if (mode.equalsIgnoreCase("GL")) {
                    editor.putString(dargl, empname);
                    editor.putString(darglecode, empcode);
                    s = new Intent(context, LocationActivity.class);
                } else {
                    editor.putString(darsr, empname);
                    editor.putString(darecode, empcode);
                    s = new Intent(context, DarPointsActivity.class);
                }
                // commit() stores the values synchronously, so they are in place before the next
                // activity reads them.
                editor.commit();
                context.startActivity(s);
            }
        });
        return view;
    }

    // Filters the team list by employee name
    public void filter(String charText) {
        // For example, "an" matches any name containing "an", "AN" or "An", because both sides are
        // lower-cased in the device's default locale.
        charText = charText.toLowerCase(Locale.getDefault());
        myteamlist.clear();
        // An empty query restores every member in master order.
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        } else {
            for (MyTeam wp : arraylist) {
                if (wp.getEmpname().toLowerCase(Locale.getDefault()).contains(charText)) {
                    myteamlist.add(wp);
                }
            }
        }
        // Redraws the list from the refilled myteamlist, so positions in getView and onClick refer
        // to the filtered list.
        notifyDataSetChanged();
    }
}
