/*
 * Shows one list row per tracked location. The row title comes from the adapter's item array, and
 * every other field comes from parallel arrays at the same index. Tapping a row stores that row's
 * latitude and longitude in the "MyPrefs" preferences. It then opens LocationTrackerActivity with
 * the same coordinates, the row title and the employee details held since construction.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.LocationTrackerActivity;
import com.tortano.sales.shivashaktisales.R;

/**
 * Every array is read by row position, so each must be at least as long as locvalues, which sets
 * the row count; a shorter array throws ArrayIndexOutOfBoundsException when that row is drawn.
 */
public class LocationAdapter extends ArrayAdapter<String> {
    String[] locvalues;
    String [] lattitudevalues;
    String [] longitudevalues;
    String[] sourcevalues;
    String[] providervalues;
    String[] distvalues;
    String[] timevalues;
    String employeecode;
    String empname;
    String empdesig;
    String empimage;
    String date;

    Activity context;
    SharedPreferences shared;
    /**
     * Preference keys under which a tapped row's coordinates are saved.
     */
    public static final String locLattitude = "loclattitude";
    public static final String loclongitude = "loclongitude";

    public LocationAdapter(Activity context, String[] locvalues, String[] longitudevalues, String[] lattitudevalues,
                           String[] timevalues, String[] sourcevalues, String[] providervalues,
                           String[] distvalues, String employeecode, String empname, String empdesig,
                           String loc, String empimage, String date) {
        // locvalues is handed to ArrayAdapter, so getItem(position) returns its entries as the row
        // titles.
        super(context,  R.layout.locationlayout, locvalues);
        this.context = context;
        this.locvalues = locvalues;
        this.lattitudevalues = lattitudevalues;
        this.longitudevalues = longitudevalues;
        this.sourcevalues = sourcevalues;
        this.providervalues = providervalues;
        this.distvalues = distvalues;
        this.timevalues = timevalues;
        this.employeecode = employeecode;
        this.empname = empname;
        this.empdesig = empdesig;
        this.empimage = empimage;
        this.date = date;
    }

    @Override
    public View getView(int position, View r, ViewGroup parent) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.locationlayout, parent, false);
        String locate = getItem(position);
        final String latitude = lattitudevalues[position];
        final String longitude = longitudevalues[position];
        String sourceprovider = sourcevalues[position];
        String provider = providervalues[position];
        String time = timevalues[position];
        String distance = distvalues[position];
        // Joins source and provider into one label; for example "A" and "B" become "A & B"
        // followed by two spaces.
        sourceprovider = sourceprovider + " & " + provider + " " + " ";

        TextView title = (TextView) row.findViewById(R.id.title);
        TextView lat = (TextView) row.findViewById(R.id.latitude);
        TextView lon = (TextView) row.findViewById(R.id.longitude);
        TextView data = (TextView) row.findViewById(R.id.data);
        TextView duration = (TextView) row.findViewById(R.id.duration);
        TextView dist = (TextView) row.findViewById(R.id.dist);

        title.setText(locate);
        lat.setText(latitude);
        lon.setText(longitude);
        data.setText(sourceprovider);
        duration.setText(time);
        dist.setText(distance);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context , LocationTrackerActivity.class);
                // commit writes synchronously, so the coordinates are saved before startActivity
                // is called below.
                shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString(locLattitude, latitude);
                editor.putString(loclongitude, longitude);
                editor.commit();

                // The extras repeat the saved coordinates and add the employee fields captured in
                // the constructor, the fixed flag "Click" set to "true", and the row title.
                intent.putExtra("EmpCode", employeecode);
                intent.putExtra("EmpName", empname);
                intent.putExtra("EmpDesignation", empdesig);
                intent.putExtra("EmpImage", empimage);
                intent.putExtra("Click", "true");
                intent.putExtra("date", date);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("title", locate);
                context.startActivity(intent);
            }
        });
        return row;
    }
}
