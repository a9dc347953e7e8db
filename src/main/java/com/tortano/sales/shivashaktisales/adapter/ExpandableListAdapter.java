/*
 * Backs an ExpandableListView of work plans in which each group is a header string and its
 * children are the WorkPlanList entries stored under that header in a map. getChild flattens one
 * entry into a JSONObject, and getChildView reads the values back into the row's text fields.
 * Tapping a child writes its values into the "MyPrefs" shared preferences under the public key
 * constants. It then starts a detail screen chosen by flagval and passes flagval on as the "from"
 * extra. Group rows show the header and an up or down arrow that tracks whether the group is
 * expanded.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.DetailWorkPlanActivity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.SingleDetailWorkPlanActivity;
import com.tortano.sales.shivashaktisales.model.WorkPlanList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * These are the key strings for the "MyPrefs" entries written when a child is tapped. Code
	 * that reads the selected plan has to use these same strings.
	 */
	public static final String editwpTransid ="editwptransid";
	public static final String editwpdate ="editwpdate";
	public static final String editwpfromtime ="editwpfromtime";
	public static final String editwptotime ="editwptotime";
	public static final String editwpcategory ="editwpcategory";
	public static final String editwpsubcategory ="editwpsubcategory";
	public static final String editwpdesc ="editwpdesc";
	public static final String editwplocation ="editwplocation";
	public static final String editwpeditflag ="editwpeditflag";

	public static final String wpfrom = "wpfrom";

	/**
	 * The stored key string is "edittimenumeric", not the field's name, so readers should use the
	 * constant rather than spell the key out.
	 */
	public static final String editwptimenumeric ="edittimenumeric";
	public static final String editwptotimenumeric ="editwptotimenumeric";

	/**
	 * Compared case-insensitively with "no" on every tap, so it must not be null.
	 */
	String flagval;
	SharedPreferences shared;
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, ArrayList<WorkPlanList>> _listDataChild;
	public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, ArrayList<WorkPlanList>> listChildData,String flagval) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		this.flagval = flagval;

	}
	@Override
	public JSONObject getChild(int groupPosition, int childPosititon) {
		JSONObject retval = new JSONObject();
		try {
			retval.put("workCat", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkCategory()));
			retval.put("location", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getLocation()));
			retval.put("time1", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrFromTime()));
			retval.put("time2", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrToTime()));
			retval.put("workDesc", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkDescription()));
			retval.put("workPlanDate", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getpDate()));
			retval.put("editFlag", orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getEditFlag()));
			retval.put("workGroup",orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkGroup()));

			retval.put("tranId",orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getTranId()));
			retval.put("strfromtime",orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrFromTime()));
			retval.put("strtotime",orEmpty(this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrToTime()));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retval;
	}
	/**
	 * org.json's put removes the key when it is given null. Substituting "" keeps every key
	 * present, so the getString calls in getChildView find each one.
	 */
	private static Object orEmpty(Object value) {
		return value == null ? "" : value;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds returns false, so the list keeps no item
		// identity across data changes.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		JSONObject jon = this.getChild(groupPosition, childPosition);
		try {

			String worksubcategory = jon.getString("workCat");
			String workdescription = jon.getString("workDesc");
			final String time1 = jon.getString("time1");
			final String time2 = jon.getString("time2");
			String location = jon.getString("location");
			final String datestr = jon.getString("workPlanDate");
			final String editflagstr = jon.getString("editFlag");
			final String workcategory = jon.getString("workGroup");
			final String trancid = jon.getString("tranId");
			final String fromdatestr = jon.getString("strfromtime");
			final String todatestr = jon.getString("strtotime");
			// Reuses the recycled row when one is given; otherwise it inflates workplan_item with
			// no parent.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this._context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.workplan_item,
						null);
			}
			TextView loc = (TextView) convertView.findViewById(R.id.location);
			loc.setText(location);
			
			TextView workcate = (TextView) convertView.findViewById(R.id.workcategory);
			workcate.setText(worksubcategory);
			
			TextView workdesc = (TextView) convertView.findViewById(R.id.workdescription);
			workdesc.setText(workdescription);
			
			TextView t1 = (TextView) convertView.findViewById(R.id.time1);
			t1.setText(time1);
			
			TextView t2 = (TextView) convertView.findViewById(R.id.time2);
			t2.setText(time2);
			
			// The listener is replaced on each bind, and the captured final strings hold this
			// child's values, so a recycled row opens the plan it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent opengridview = null;
					// A value of "no", in any case, opens SingleDetailWorkPlanActivity; any other
					// value opens DetailWorkPlanActivity.
					if (flagval.equalsIgnoreCase("no")) {
						opengridview = new Intent(_context,SingleDetailWorkPlanActivity.class);
					}
					else {
						opengridview = new Intent(_context, DetailWorkPlanActivity.class);
					}
					shared = _context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();
					editor.putString(editwpTransid, trancid);
					editor.putString(editwpdate, datestr);
					editor.putString(editwpfromtime, time1);
					editor.putString(editwptotime, time2);
					editor.putString(editwpcategory, workcategory);
					editor.putString(editwpsubcategory, worksubcategory);
					editor.putString(editwpdesc, workdescription);
					editor.putString(editwplocation, "");
					editor.putString(editwpeditflag, editflagstr);
					editor.putString(editwptimenumeric, fromdatestr);
					editor.putString(editwptotimenumeric, todatestr);
					// commit writes synchronously, so the values are already in the preferences
					// when the detail screen starts.
					editor.commit();
					opengridview.putExtra("from",flagval);
					_context.startActivity(opengridview);
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Fails with a NullPointerException if the header has no list in the map.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.workplan_group, null);
		}
		
		ImageView image = (ImageView) convertView
				.findViewById(R.id.updownarrow);
		
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.listTitle);
		lblListHeader.setText(headerTitle);
		
		// The arrow is set on every call because a reused row may carry the other arrow from its
		// last group.
		if (isExpanded) {
			image.setImageResource(R.mipmap.uparrow);
		} else {
			image.setImageResource(R.mipmap.downarrow);
		}
		
		return convertView;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Counts map entries, not headers. The two counts differ when the map holds keys that are not
	 * in the header list.
	 */
	public int getArrayCount(){
		return  this._listDataChild.size();
	}
	
}
