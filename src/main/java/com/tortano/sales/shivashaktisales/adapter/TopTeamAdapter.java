/*
 * Shows team members with name, designation, points and image. A tap opens
 * SalesPerformanceListActivity with that member's code, name, designation, branch and image. Rows
 * reuse their child views through a ViewHolder kept in the row's tag. A copy of the list is taken
 * at construction into arraylist.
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
import com.tortano.sales.shivashaktisales.SalesPerformanceListActivity;
import com.tortano.sales.shivashaktisales.model.TopTeam;

import java.util.ArrayList;
import java.util.List;

public class TopTeamAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    private List<TopTeam> topteamlist = null;
    private ArrayList<TopTeam> arraylist;

    public TopTeamAdapter(Context context,List<TopTeam> topteamlist) {
        mContext = context;
        this.topteamlist = topteamlist;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<TopTeam>();
        this.arraylist.addAll(topteamlist);
    }

    /**
     * The holder caches the child views so that a recycled row skips findViewById.
     */
    public class ViewHolder {
        TextView empname;
        TextView emdesgin;
        TextView points;
        ImageView flag;
    }

    @Override
    public int getCount() {
        return topteamlist.size();
    }

    @Override
    public Object getItem(int position) {
        return topteamlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is passed; otherwise the
        // holder comes from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.topspteamlayout, null);
            holder.empname = (TextView) view.findViewById(R.id.empname);
            holder.emdesgin = (TextView) view.findViewById(R.id.empdesigna);
            holder.points = (TextView) view.findViewById(R.id.pointsdb);
            holder.flag = (ImageView) view.findViewById(R.id.emp_image);
            // The tag is set only when a row is first inflated, so a recycled row keeps its first
            // position here.
            holder.flag.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.empname.setText(topteamlist.get(position).getEmpname());
        holder.emdesgin.setText(topteamlist.get(position).getEmpDesign()
                );
        holder.points.setText(topteamlist.get(position).getPoints());
        // A new GetBitmap task is started on every bind, including for recycled rows.
        new GetBitmap(topteamlist.get(position).getEmpImg(), holder.flag, position).execute();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member's fields are read from topteamlist when the tap happens, using the
                // position captured at bind time, not from values copied at bind.
                Intent intent = new Intent(mContext, SalesPerformanceListActivity.class);
                intent.putExtra("EmpCode", topteamlist.get(position).getEmpcode());
                intent.putExtra("EmpName", topteamlist.get(position).getEmpname());
                intent.putExtra("EmpDesignation", topteamlist.get(position).getEmpDesign());
                intent.putExtra("EmpBranchCode", topteamlist.get(position).getBranch());
                intent.putExtra("EmpImage", topteamlist.get(position).getEmpImg());
                mContext.startActivity(intent);
            }
        });

        return view;
    }
}
