/*
 * Lists team members with name, designation and image. Tapping a member opens SingleMemberActivity
 * with that member's code, name, designation, branch code and image as extras. filter narrows the
 * shown list by name, rebuilding it from a copy taken in the constructor.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.SingleMemberActivity;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyTeamAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    /**
     * myteamlist is the caller's list, edited in place by filter; arraylist is the constructor's
     * snapshot that filter restores from.
     */
    private List<MyTeam1> myteamlist = null;
    private ArrayList<MyTeam1> arraylist;

    public MyTeamAdapter(Context context,
                         List<MyTeam1> myteamlist) {
        mContext = context;
        this.myteamlist = myteamlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<MyTeam1>();
        this.arraylist.addAll(myteamlist);
    }

    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        ImageView flag;
    }

    @Override
    public int getCount() {
        // Rows are counted over the current filtered list, so positions passed to getView index
        // myteamlist.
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
        // A row is inflated and its views looked up only when no recycled view is given; recycled
        // rows supply them through the holder in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.myteamlayout, null);
            // Locate the TextViews in the row layout
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            // Locate the ImageView in the row layout
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            holder.flag.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set the results into TextViews
        holder.empname.setText(myteamlist.get(position).getEmp_name());
        holder.emdesgin.setText(myteamlist.get(position).getEmp_desig());
        // Set the results into ImageView

        new GetBitmap(myteamlist.get(position).getEmp_img(), holder.flag, position).execute();

        // Listen for ListView Item Click


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send all Data to SingleMemberActivity
                Intent intent = new Intent(mContext, SingleMemberActivity.class);
                // The extras are read from myteamlist when the tap happens, using the position
                // captured at bind time.
                intent.putExtra("EmpCode", myteamlist.get(position).getEmp_code());
                intent.putExtra("EmpName", myteamlist.get(position).getEmp_name());
                intent.putExtra("EmpDesignation", myteamlist.get(position).getEmp_desig());
                intent.putExtra("EmpBranchCode", myteamlist.get(position).getEmp_branch());
                intent.putExtra("EmpImage", myteamlist.get(position).getEmp_img());
                mContext.startActivity(intent);


            }
        });


        return view;
    }

    // Filters the list by employee name
    public void filter(String charText) {
        // Case-insensitive substring match in the default locale: "ab" keeps "Abc" and "Xab" but
        // drops "Xyz"; an empty string restores the full list.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the caller's list in place means anyone holding it sees the filtered contents
        // too.
        myteamlist.clear();
        if (charText.length() == 0) {
            myteamlist.addAll(arraylist);
        } else {
            if (arraylist != null) {
                for (MyTeam1 wp : arraylist) {
                    if (wp.getEmp_name().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        myteamlist.add(wp);
                    }

                }
            }
        }
        notifyDataSetChanged();
    }
}
