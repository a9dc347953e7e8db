/*
 * Shows team members (name, designation, image) and lets the user pick one; a tap stores that
 * member's name and code in the "MyPrefs" preferences and opens FieldSupportActivity with the
 * code. The adapter keeps two lists. The caller's list is what it displays and what filter
 * rewrites. A private copy taken at construction is the full set that filter searches. filter
 * rebuilds the displayed list from that copy and calls notifyDataSetChanged so the list view
 * redraws.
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

import com.tortano.sales.shivashaktisales.FieldSupportActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.MyTeam;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectSRAdapter extends BaseAdapter {
    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }
    private static final int TAG_CODE_PERMISSION_LOCATION = 1;
    Context context;
    LayoutInflater inflater;
    /**
     * This is the caller's own list object, not a copy, so the filtering in filter also changes
     * the list the caller holds.
     */
    private List<MyTeam> myteamlist = null;
    private ArrayList<MyTeam> arraylist;
    SharedPreferences shared;
    public static final String orderbookby ="orderbookby";
    public static final String orderbookempcode ="orderbookempcode";

    public SelectSRAdapter(Context context, List<MyTeam> myteamlist) {
        this.context = context;
        this.myteamlist = myteamlist;
        inflater = LayoutInflater.from(context);
        // The copy is taken once, here, so entries the caller adds to its list later are not part
        // of what filter searches or restores.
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
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            // The tag is set only when a row is first inflated, so a recycled row keeps the
            // position it was created for, not the one it now shows.
            holder.flag.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.empname.setText(myteamlist.get(position).getEmpname());
        holder.emdesgin.setText(myteamlist.get(position).getEmpDesign()
                );

        // A new GetBitmap task is started on every getView call, including for recycled rows.
        new GetBitmap(myteamlist.get(position).getEmpImg(), holder.flag, position).execute();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String empcode = myteamlist.get(position).getEmpcode();
                String empname = myteamlist.get(position).getEmpname();

                // The preference keys are public constants so other classes can read back the
                // chosen name and code.
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(orderbookby, empname);
                editor.putString(orderbookempcode, empcode);
                // commit writes synchronously, so the values are stored before the next activity
                // starts.
                editor.commit();
                Intent s = new Intent(context, FieldSupportActivity.class);
                s.putExtra("empcode", empcode);
                s.putExtra("from", "nor");
                context.startActivity(s);

            }
        });
        return view;
    }

    // Filters the team list by employee name
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case: "ram" matches "Ramesh".
        charText = charText.toLowerCase(Locale.getDefault());
        // The displayed list is emptied first, and an empty query refills it with the full copy.
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        }
        else {
            if (arraylist != null) {
                for (MyTeam wp : arraylist) {
                    if (wp.getEmpname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        myteamlist.add(wp);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }
}
