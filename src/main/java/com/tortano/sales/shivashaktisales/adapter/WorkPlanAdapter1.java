/*
 * Backs an expandable list of work plans grouped under header titles. The header list gives the
 * groups and their order, and the map returns each group's WorkPlan entries keyed by that title.
 * getChild turns a WorkPlan into a new JSONObject each time it is called, and getChildView reads
 * the fields back out of that object to fill a row. Tapping a child saves its fields to the
 * "MyPrefs" file under the editwp* keys. It then starts SingleDetailWorkPlanActivity or
 * DetailWorkPlanActivity, chosen by the constructor's flag, which is also passed on as the "from"
 * extra.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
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
import com.tortano.sales.shivashaktisales.model.WorkPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPlanAdapter1 extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<WorkPlan>> _listDataChild;

    /**
     * These are the same key strings WorkPlanAdapter uses, so a tap in either adapter fills the
     * same preference entries.
     */
    public static final String editwpTransid = "editwptransid";
    public static final String editwpdate = "editwpdate";
    public static final String editwpfromtime = "editwpfromtime";
    public static final String editwptotime = "editwptotime";
    public static final String editwpcategory = "editwpcategory";
    public static final String editwpsubcategory = "editwpsubcategory";
    public static final String editwpdesc = "editwpdesc";
    public static final String editwplocation = "editwplocation";
    public static final String editwpeditflag = "editwpeditflag";

    public static final String editwptimenumeric = "edittimenumeric";
    public static final String editwptotimenumeric = "editwptotimenumeric";
    public static final String wpfrom = "wpfrom";

    SharedPreferences shared;
    /**
     * flagval chooses the detail screen in getChildView, so it must be non-null by the time a
     * child is tapped.
     */
    String flagval;

    /**
     * Every header title must be a key in listChildData. getChildrenCount and getChild call size
     * or get on the map's value, which is null for a missing title and then throws
     * NullPointerException.
     */
    public WorkPlanAdapter1(Activity context, List<String> listDataHeader,
                            HashMap<String, ArrayList<WorkPlan>> listChildData, String flag) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.flagval = flag;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosititon) {
        // A new object is built on every call from the WorkPlan at that group and child position.
        // "time1" and "strfromtime" both come from getStrFromTime, and "time2" and "strtotime"
        // both come from getStrToTime, so each pair holds the same value.
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value leaves that key out. optString in getChildView then
            // reads it back as an empty string.
            object.put("workCat", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkCategory());
            object.put("location", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getLocation());
            object.put("time1", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrFromTime());
            object.put("time2", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrToTime());
            object.put("workDesc", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkDescription());
            object.put("workPlanDate", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getpDate());
            object.put("editFlag", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getEditFlag());
            object.put("workGroup", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getWorkGroup());
            object.put("tranId", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getTranId());
            object.put("strfromtime", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrFromTime());
            object.put("strtotime", this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon).getStrToTime());

        } catch (JSONException e) {
            // A JSONException is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are plain positions, and child ids repeat across groups. With hasStableIds
        // false, the list does not track rows by id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // A recycled header view is reused as it is, so the title and arrow below are set on every
        // call to overwrite the previous group's values.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the view is inflated with a null parent, layout params from the group
            // layout's root element are not applied.
            convertView = infalInflater.inflate(R.layout.workplan_group, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.updownarrow);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.listTitle);
        lblListHeader.setText(headerTitle);
        // The arrow follows the expanded state: up while the group is open, down while it is
        // closed.
        if (isExpanded) {
            imageView.setImageResource(R.mipmap.uparrow);
        } else {
            imageView.setImageResource(R.mipmap.downarrow);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Every field is read back with optString, so a key that getChild left out becomes an
        // empty string rather than an error.
        final JSONObject childJSON = (JSONObject) getChild(groupPosition, childPosition);
        try {
            final String childText = childJSON.optString("workCat");
            final String workdescription = childJSON.optString("workDesc");
            final String dispfromtime = childJSON.optString("time1");
            final String disptotime = childJSON.optString("time2");
            final String symbol = childJSON.optString("location");
            final String date = childJSON.optString("workPlanDate");
            final String editflag = childJSON.optString("editFlag");
            final String workcategory = childJSON.optString("workGroup");
            final String transcid = childJSON.optString("tranId");
            final String fromdate = childJSON.optString("strfromtime");
            final String todate = childJSON.optString("strtotime");

            // Inflation happens after every value has been read. A missing key reads as an
            // empty string.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.workplan_item, null);
            }

            // A recycled child view keeps its old text until these calls overwrite it, so every
            // field is set on each bind.
            TextView location = (TextView) convertView.findViewById(R.id.location);
            location.setText(symbol);

            TextView workcat = (TextView) convertView.findViewById(R.id.workcategory);
            workcat.setText(childText);

            TextView workdesc = (TextView) convertView.findViewById(R.id.workdescription);
            workdesc.setText(workdescription);

            TextView time1 = (TextView) convertView.findViewById(R.id.time1);
            time1.setText(disptotime);

            TextView time2 = (TextView) convertView.findViewById(R.id.time2);
            time2.setText(dispfromtime);

            // setOnClickListener replaces any listener left from the view's previous child. The
            // strings it captures belong to this child only.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;


                    // A flag of "no", in any letter case, opens SingleDetailWorkPlanActivity; any
                    // other value opens DetailWorkPlanActivity.
                    if (flagval.equalsIgnoreCase("no")) {
                        intent = new Intent(_context, SingleDetailWorkPlanActivity.class);
                    } else {
                        intent = new Intent(_context, DetailWorkPlanActivity.class);
                    }
                    shared = _context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = shared.edit();

                    edit.putString(editwpTransid, transcid);
                    edit.putString(editwpdate, date);
                    edit.putString(editwpfromtime, dispfromtime);
                    edit.putString(editwptotime, disptotime);
                    edit.putString(editwpcategory, workcategory);
                    edit.putString(editwpsubcategory, childText);
                    edit.putString(editwpdesc, workdescription);
                    edit.putString(editwplocation, symbol);
                    edit.putString(editwpeditflag, editflag);
                    // These two keys receive the same values as editwpfromtime and editwptotime,
                    // because getChild filled both keys of each pair from one getter.
                    edit.putString(editwptimenumeric, fromdate);
                    edit.putString(editwptotimenumeric, todate);

                    // commit writes synchronously, so the entry is stored before the next screen
                    // starts.
                    edit.commit();

                    // The flag also travels in the intent as "from", so the started screen
                    // receives it without reading preferences.
                    intent.putExtra("from", flagval);
                    _context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Counts the entries in the child map. This can differ from getGroupCount when the map holds
     * titles that are not in the header list.
     */
    public int getArrayCount() {
        return this._listDataChild.size();
    }
}
