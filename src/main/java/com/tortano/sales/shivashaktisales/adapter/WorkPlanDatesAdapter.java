/*
 * Shows each work-plan date with its weekday spelled out, plus a green check icon when the
 * matching images entry is "found". Tapping a row saves the date in the "MyPrefs" preferences and
 * opens the next screen. The value under workplanDateFrom picks the flow: "edit" saves under
 * editwpdate and returns to the edit details screen, while any other value saves under
 * workplandate and goes on to choosing categories.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.EditDetailWorkPlanActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.WorkCategoriesActivity;

public class WorkPlanDatesAdapter extends ArrayAdapter<String> {
	 Activity context;
	 /**
	  * dayvalues and images are read at the same index as datevalues, so each must be at least as
	  * long.
	  */
	 String[] datevalues, dayvalues, images;
	 String from;
	 SharedPreferences shared;
    public static final String workplanDate = "workplandate";
	public static final String workplanDateFrom = "workplandateFrom";
	public static final String editwpdate = "editwpdate";


	public WorkPlanDatesAdapter(Activity context, String[] datevalues, String[] dayvalues, String[] images)
	{
		super(context,R.layout.workplandates,datevalues);
		this.context=context;
		this.datevalues=datevalues;
		this.dayvalues = dayvalues;
		this.images=images;
	}
	@Override
	public View getView(int i, View convertview, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		final View v = inflater.inflate(R.layout.workplandates, parent, false);

		final String date = getItem(i);
		final String day =dayvalues[i];
		final String image = images[i];

		final TextView tv = (TextView) v.findViewById(R.id.empname);
		tv.setText(date);

		// Whitespace is stripped before the lookup, so " Tue" becomes "Tue" and maps to "Tuesday".
		final String newDay = day.replaceAll("\\s", "");
		TextView days = (TextView) v.findViewById(R.id.empdesigna);
		String dayname = changeDay(newDay);
		days.setText(dayname);


		// The match ignores case; for any other value no image is set here.
		if(image.equalsIgnoreCase("found"))
		{
			ImageView img = (ImageView) v.findViewById(R.id.img);
			img.setImageResource(R.mipmap.checkcircle);
			img.setColorFilter(Color.parseColor("#008000"));
		}

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				// The mode is read again on each tap and overwrites the from field.
				from = sp.getString(WorkPlanDatesAdapter.this.workplanDateFrom, "");
				if (from != null) {
					if (from.equalsIgnoreCase("edit")) {
						Intent i = new Intent(context, EditDetailWorkPlanActivity.class);
						shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
                        editor.putString(editwpdate, date);
						editor.commit();
						context.startActivity(i);
					} else {
						Intent i = new Intent(context, WorkCategoriesActivity.class);
						shared = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
						editor.putString(WorkPlanDatesAdapter.this.workplanDate, date);
						editor.commit();
						context.startActivity(i);
					}
				}
			}
		});
		return v;
	}

		/**
		 * Maps a three-letter English weekday abbreviation to its full name. The match is
		 * case-sensitive, so anything else, such as "mon", returns an empty string and leaves the
		 * day label blank.
		 */
		private String changeDay(String newDay)
	{
		String day1 = "";

		switch (newDay)
		{
			case "Mon":
				day1 = "Monday";
				break;

			case "Tue":
				day1 = "Tuesday";
				break;

			case "Wed":
				day1 = "Wednesday";
				break;

			case "Thu":
				day1 = "Thursday";
				break;

			case "Fri":
				day1 = "Friday";
				break;

			case "Sat":
				day1 = "Saturday";
				break;

			case "Sun":
				day1 = "Sunday";
				break;
		}
		return day1;
	}
}
