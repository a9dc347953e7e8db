/*
 * Lists team members with their name, designation and image in a ListView, caching a ViewHolder in
 * each row's tag. Tapping a member picks them as field support and saves their code under
 * fieldSupportedby in "MyPrefs". Next, the tap either asks for fine location permission or, when
 * location access is already granted, calls placeapi on the GeoInterface the caller supplied.
 * filter narrows the displayed list by name, working from a copy made in the constructor.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.custom.GeoInterface;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FieldSupportAdapter extends BaseAdapter{
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    Context context;
    LayoutInflater inflater;
    GeoInterface geoin;
    /**
     * This is the caller's list object itself, which filter clears and refills.
     */
    private List<MyTeam> myteamlist = null;
    /**
     * Snapshot copied in the constructor; filter always searches it.
     */
    private ArrayList<MyTeam> arraylist;
    public static final String fieldSupportedby = "fieldSupportedby";
    SharedPreferences shared;

    public FieldSupportAdapter(Context context, List<MyTeam> myteamlist,GeoInterface geoin) {
        this.context = context;
        this.myteamlist = myteamlist;
        this.geoin = geoin;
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

    /**
     * Holds a row's child views so that reused rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            // Locate the TextViews and the ImageView
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            holder.flag.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        holder.empname.setText(myteamlist.get(position).getEmpname());
        holder.emdesgin.setText(myteamlist.get(position).getEmpDesign());
        // A new GetBitmap is started on every getView call with this member's image, the row's
        // ImageView and the position.
        new GetBitmap(myteamlist.get(position).getEmpImg(), holder.flag, position).execute();

        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final String empcode = myteamlist.get(position).getEmpcode();
                String empname = myteamlist.get(position).getEmpname();

                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                // The code is saved before the permission check, so it is stored even when the tap
                // ends in a permission request.
                editor.putString(fieldSupportedby, empcode);
                editor.commit();

                // Permission is requested only when both fine and coarse location are denied;
                // either grant alone goes straight to placeapi.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The cast requires context to be an Activity. The result arrives in that
                    // Activity's permission callback with request code 1, so placeapi is not
                    // called on this tap.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, TAG_CODE_PERMISSION_LOCATION);
                } else {
                    geoin.placeapi();
                }
            }
        });
        return view;
    }
    /**
     * charText must not be null. The query and each name are lowercased with the default locale,
     * so "SH" and "sh" keep the same members. An empty query restores the whole snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        }
        else {
            if (arraylist != null) {
                for (MyTeam wp : arraylist) {
                    if (wp.getEmpname().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        myteamlist.add(wp);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
