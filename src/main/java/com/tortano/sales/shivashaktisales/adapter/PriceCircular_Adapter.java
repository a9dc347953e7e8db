/*
 * Backs an ExpandableListView of price circular entries. Each group is a brand title from
 * _listDataHeader with a category label at the same index in listDataHeader_cat, and its children
 * are found in _listDataChild under that title. getChildView reads each child through getChild's
 * JSONObject and shows its size, MRP and sale price. filter narrows dataHeader by brand and
 * rebuilds both header lists, using copies made in the constructor as the unfiltered source. The
 * adapter keeps the caller's list references, so filtering changes those lists in place.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.PriceCircular_Activity;
import com.tortano.sales.shivashaktisales.R;
import com.tortano.sales.shivashaktisales.model.PriceCircular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceCircular_Adapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<PriceCircular>> _listDataChild;
    String flagval;
    ArrayList<PriceCircular> dataHeader;
    /**
     * Snapshots of dataHeader and the categories taken at construction, aligned by index. filter
     * reads only these, so filtering never loses entries.
     */
    private ArrayList<PriceCircular> arraylist;
    List<String> listDataHeader_cat;
    private List<String> allCategories;

    public PriceCircular_Adapter(Activity context, List<String> listDataHeader, HashMap<String, ArrayList<PriceCircular>> listChildData, String brandname, ArrayList<PriceCircular> dataHeader, List<String> listDataHeader_cat) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.flagval = brandname;
        this.dataHeader = dataHeader;
        this.arraylist = new ArrayList<PriceCircular>();
        this.arraylist.addAll(dataHeader);
        this.listDataHeader_cat = listDataHeader_cat;
        this.allCategories = new ArrayList<String>(listDataHeader_cat);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title in _listDataHeader must be a key in _listDataChild, otherwise get returns
        // null here.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public JSONObject getChild(int groupPosition, int childPosition) {
        // A put with a null value stores no key, so reading that key in getChildView throws a
        // JSONException, which is caught before any view is filled.
        JSONObject myObject = new JSONObject();
        try {
            myObject.put("productid", this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getProductid());
            myObject.put("productname", this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getProductname());
            myObject.put("size", this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getSize());
            myObject.put("mrp", this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getMrp());
            myObject.put("saleprice", this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosition).getSaleprice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myObject;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when filter reorders or removes groups.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Object headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_layout_heroes, null);


        }
        ImageView updownimg = (ImageView) convertView.findViewById(R.id.updownarrow);
        LinearLayout lyhe = (LinearLayout) convertView.findViewById(R.id.headerlay);
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_brand);
        TextView lblcatHeader = (TextView) convertView.findViewById(R.id.tv_category);
        String strbrand = headerTitle.toString();
        lblListHeader.setText(strbrand);
        // Looked up by group position, so listDataHeader_cat must hold at least as many entries as
        // there are groups, in the same order.
        String strcat = listDataHeader_cat.get(groupPosition).toString();
        lblcatHeader.setText("-" + strcat);


        if (isExpanded) {
            updownimg.setImageResource(R.mipmap.uparrow);
            lyhe.setVisibility(View.VISIBLE);

        } else {
            updownimg.setImageResource(R.mipmap.downarrow);
            lyhe.setVisibility(View.GONE);
        }
        // Every group that is drawn is expanded through the activity's static list view, so the
        // collapsed branch above applies only until that expansion redraws the group.
        PriceCircular_Activity.expandableListView.expandGroup(groupPosition);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        JSONObject jsonObject = getChild(groupPosition, childPosition);
        try {
            String productid, productname, size, mrp, saleprice;
            productid = jsonObject.getString("productid");
            productname = jsonObject.getString("productname");
            size = jsonObject.getString("size");
            mrp = jsonObject.getString("mrp");
            saleprice = jsonObject.getString("saleprice");
            // All fields are read before inflating, so a missing key skips the inflate as well as
            // the text updates.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.circularplan_child, null);
            }
            TextView tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            tv_size.setText(size);
            TextView tv_mrp = (TextView) convertView.findViewById(R.id.tv_mrp);
            tv_mrp.setText(mrp);
            TextView tv_sale = (TextView) convertView.findViewById(R.id.tv_saleprice);
            tv_sale.setText(saleprice);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Counts the keys in the child map, which filter does not change, not the groups currently
     * shown.
     */
    public int getArrayCount() {
        return this._listDataChild.size();
    }

    /**
     * Rebuilds dataHeader from the unfiltered copy, matching brands by case-insensitive substring
     * in the default locale. For example, "ab" matches "Fab". An empty query restores every entry.
     * The shown groups (header titles and their categories) are rebuilt from the kept entries.
     */
    public void filter(final String text) {

        final String queryString = text.toLowerCase(Locale.getDefault());
        dataHeader.clear();
        if (queryString.length() == 0) {
            dataHeader.addAll(arraylist);
        } else if (arraylist != null) {
            for (PriceCircular search : arraylist) {

                // For example, the query "ab" keeps the brands "Fab" and "ABC" but drops "Acme".
                if (search.getBrands().toLowerCase(Locale.getDefault()).contains(queryString)) {
                    dataHeader.add(search);
                }
            }
        }
        _listDataHeader.clear();
        listDataHeader_cat.clear();
        for (PriceCircular header : dataHeader) {
            _listDataHeader.add(header.getBrands());
            // indexOf returns the first entry in arraylist equal to header, so two equal entries
            // both take the first one's category.
            listDataHeader_cat.add(allCategories.get(arraylist.indexOf(header)));
        }

        // Both header lists were rebuilt in place above, so a single refresh redraws every group.
        notifyDataSetChanged();
    }
}
