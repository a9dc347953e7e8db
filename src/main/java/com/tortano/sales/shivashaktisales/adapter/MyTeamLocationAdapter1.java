/*
 * Binds team members to rows showing name, designation, last tracked time and place, and a photo
 * fetched by GetBitmap. A tap hands the member's coordinates and details to MyTeamLocationActivity
 * through the shared MyPrefs store plus an intent extra, then finishes the hosting activity.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.MyTeamLocationActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.MyTeam1;

import java.util.ArrayList;

/**
 * Side list of the team map: one row per member with the last tracked time and place. A tap on a
 * member with coordinates stores that member's point in MyPrefs and reopens the map centred on it.
 */
public class MyTeamLocationAdapter1 extends BaseAdapter {
    /**
     * An Activity, not just a Context, is needed so the click handler can call finish().
     */
    Activity context;
    LayoutInflater inflater;
    ArrayList<MyTeam1> teamList;
    SharedPreferences shared;

    public MyTeamLocationAdapter1(Activity context, ArrayList<MyTeam1> teamList) {
        this.context = context;
        this.teamList = teamList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teamList.size();
    }

    @Override
    public Object getItem(int position) {
        return teamList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is set again on each bind; the
        // listener is replaced too, so a tap always acts on the member now shown.
        if (view == null)
            view = inflater.inflate(R.layout.myteamlocation_row, null);
        TextView empname = (TextView) view.findViewById(R.id.empname);
        TextView empdesig = (TextView) view.findViewById(R.id.empdesigna);
        TextView lastloc = (TextView) view.findViewById(R.id.emp_lastloc);
        TextView locname = (TextView) view.findViewById(R.id.emp_locname);
        ImageView flag = (ImageView) view.findViewById(R.id.emp_image);

        final MyTeam1 team = teamList.get(position);
        empname.setText(team.getEmp_name());
        empdesig.setText(team.getEmp_desig());
        lastloc.setText(team.getEmp_last_location());
        locname.setText(team.getEmp_location());
        // Each bind starts a new download; GetBitmap drops an earlier one still running for the
        // same recycled ImageView.
        new GetBitmap(team.getEmp_img(), flag, position).execute();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member never tracked has no point to centre on.
                if (team.getEmp_lattitude().equals("") || team.getEmp_longitude().equals(""))
                    return;
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(MyTeamLocationActivity.locLattitude, team.getEmp_lattitude());
                editor.putString(MyTeamLocationActivity.loclongitude, team.getEmp_longitude());
                editor.putString(MyTeamLocationActivity.clickedempval, team.getEmp_name());
                editor.putString(MyTeamLocationActivity.clickedlocval, team.getEmp_location());
                editor.putString(MyTeamLocationActivity.clickedimgval, team.getEmp_img());
                // commit() writes synchronously, so the values are stored before the activity
                // started next reads them.
                editor.commit();
                Intent intent = new Intent(context, MyTeamLocationActivity.class);
                // The string "true" under "Click" is the only data sent in the intent; the point
                // itself travels through MyPrefs.
                intent.putExtra("Click", "true");
                context.startActivity(intent);
                // Finishing the hosting activity after starting the new one means Back does not
                // return to it.
                context.finish();
            }
        });
        return view;
    }
}
