/*
 * Lists an employee's recorded locations. Each row shows the place name, latitude, longitude,
 * source and provider, time and distance from a Location model. A tap saves the row's coordinates
 * to "MyPrefs" and opens LocationTrackerActivity. The intent carries those coordinates and the
 * title, the employee code, name, designation, branch, image and date given at construction, and
 * Click set to "true".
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
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.LocationTrackerActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.Location;

import java.util.ArrayList;

public class TeamLocationAdapter extends BaseAdapter {
	Activity context;
	/**
	 * The inflater belongs to this adapter instance.
	 */
	private LayoutInflater inflater = null;
	ArrayList<Location> locationlist;
	String employeecode;
	String empname;
	String empdesig;
	String empimage;
	String date;
	String branchcode;
	SharedPreferences shared;
	
	public TeamLocationAdapter(Activity context, ArrayList<Location> locationlist, String employeecode, String empname, String empdesig, String branchcode, String empimage, String date) {
		this.context = context;
		// The inflater is taken from the activity's system service once and reused for every row.
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.locationlist = locationlist;
		this.employeecode = employeecode;
		this.empname = empname;
		this.empdesig = empdesig;
		this.empimage = empimage;
		this.date = date;
		this.branchcode = branchcode;
	}

	@Override
	public int getCount() {
		int size = 0;
		size = locationlist.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		object = locationlist.get(position);
		return object;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View vi = view;;
		// A new row is inflated only when the list passes no recycled view. The child views are
		// looked up again on every call.
		if(vi == null)
			vi = inflater.inflate(R.layout.locationlayout, null);

		final Location location;
		location = locationlist.get(position);
		final String latitude = location.getLattitude();
		final String longitude = location.getLongitude();
		final String title = location.getLocation();
		String source = location.getSource();
		String provider = location.getProvider();
		String duration = location.getTime();
		String dist = location.getDistance();
		// For example, source "S" and provider "P" give "S & P" followed by two spaces. A null
		// source or provider throws NullPointerException.
		String datetime = source.concat(" & ").concat(provider).concat(" ").concat(" ");
		
		TextView loc = (TextView)vi.findViewById(R.id.title);
		TextView lat = (TextView)vi.findViewById(R.id.latitude);
		TextView longi= (TextView)vi.findViewById(R.id.longitude);
		TextView dat = (TextView)vi.findViewById(R.id.data);
		TextView dur = (TextView)vi.findViewById(R.id.duration);
		TextView distance = (TextView)vi.findViewById(R.id.dist);

		loc.setText(title);
		lat.setText(latitude);
		longi.setText(longitude);
		dat.setText(datetime);
		dur.setText(duration);
		distance.setText(dist);
		// The listener is replaced on every bind, so a recycled row opens the location it
		// currently shows.
		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent s = new Intent(context,LocationTrackerActivity.class);
				shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = shared.edit();
				editor.putString("loclattitude",latitude);
				editor.putString("loclongitude",longitude);
				// commit is synchronous, so the coordinates are stored before the activity starts.
				editor.commit();
				s.putExtra("EmpCode",employeecode);
				s.putExtra("EmpName",empname);
				s.putExtra("EmpDesignation",empdesig);
				s.putExtra("EmpBranchCode",branchcode);
				s.putExtra("EmpImage",empimage);
				s.putExtra("Click","true");
				s.putExtra("date",date);
				s.putExtra("latitude",latitude);
				s.putExtra("longitude",longitude);
				s.putExtra("title",title);
				context.startActivity(s);
			}
		});
		return vi;
	}

}
