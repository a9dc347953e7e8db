/*
 * Drives an expandable list of monthly sales figures. The group count comes from the header list,
 * and each group's title and its one child row are built from eighteen parallel arrays, all
 * indexed by the group position. Group headers join the month with the header string and flip an
 * arrow icon with the expanded state, while the child row fills the shared sales layout field by
 * field.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortano.sales.shivashaktisales.R;

import java.util.HashMap;
import java.util.List;

/**
 * Sales performance by month: one group per month (header = month and revenue), whose single
 * child shows that month's eighteen figures in the same row layout as SalesAdapter. Every array
 * is read at the group position.
 */
public class PerformanceListAdapter extends BaseExpandableListAdapter {
    Activity context;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Each array needs at least as many entries as listDataHeader, since group positions run over
     * that list and index every array directly.
     */
    String[] monthArr, perspointArr, perscustArr, groupsArr, grouppointsArr, revenueArr, AvgspArr, AvgPmdArr, pointsArr,
            growminArr, pthersArr, plantsArr, RatiodcArr, RatiopcArr, PhdemosArr, PhpointsArr, PhcustArr, PhrevenueArr;

    public PerformanceListAdapter(Activity context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild,
                                  String[] monthArr, String[] perspointArr, String[] perscustArr, String[] groupsArr,
                                  String[] grouppointsArr, String[] revenueArr, String[] AvgspArr, String[] AvgPmdArr,
                                  String[] pointsArr, String[] growminArr, String[] pthersArr, String[] plantsArr,
                                  String[] RatiodcArr, String[] RatiopcArr, String[] PhdemosArr, String[] PhpointsArr,
                                  String[] PhcustArr, String[] PhrevenueArr) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.monthArr = monthArr;
        this.perspointArr = perspointArr;
        this.perscustArr = perscustArr;
        this.groupsArr = groupsArr;
        this.grouppointsArr = grouppointsArr;
        this.revenueArr = revenueArr;
        this.AvgspArr = AvgspArr;
        this.AvgPmdArr = AvgPmdArr;
        this.pointsArr = pointsArr;
        this.growminArr = growminArr;
        this.pthersArr = pthersArr;
        this.plantsArr = plantsArr;
        this.RatiodcArr = RatiodcArr;
        this.RatiopcArr = RatiopcArr;
        this.PhdemosArr = PhdemosArr;
        this.PhpointsArr = PhpointsArr;
        this.PhcustArr = PhcustArr;
        this.PhrevenueArr = PhrevenueArr;
    }

    @Override
    public int getGroupCount() {
        // Only the header list decides how many months appear; entries of longer arrays past that
        // count are never read.
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Exactly one child per group, so childPosition is always 0 in the methods below and the
        // child view ignores it.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The month string stands for the child item, as the child carries no object of its own.
        return monthArr[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this id is always 0; hasStableIds returning false keeps the
        // list from relying on ids across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.workplan_group, null);
        TextView title = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView image = (ImageView) convertView.findViewById(R.id.updownarrow);
        // For example, month "Apr" and header "125000" give the title "Apr : 125000".
        title.setText(monthArr[groupPosition] + " : " + getGroup(groupPosition));
        // isExpanded is passed on each redraw, so a recycled header view always gets the arrow
        // that matches its own group.
        if (isExpanded) {
            image.setImageResource(R.mipmap.uparrow);
        } else {
            image.setImageResource(R.mipmap.downarrow);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.saleslayout, parent, false);
        // The group position, not childPosition, selects the month's figures, since each month has
        // exactly one child.
        int i = groupPosition;
        ((TextView) convertView.findViewById(R.id.txtmonth)).setText(monthArr[i]);
        ((TextView) convertView.findViewById(R.id.txtperpoints)).setText(perspointArr[i]);
        ((TextView) convertView.findViewById(R.id.txtpercust)).setText(perscustArr[i]);
        ((TextView) convertView.findViewById(R.id.txtgroups)).setText(groupsArr[i]);
        ((TextView) convertView.findViewById(R.id.txtgrouppoints)).setText(grouppointsArr[i]);
        ((TextView) convertView.findViewById(R.id.txtrevenue)).setText(revenueArr[i]);
        ((TextView) convertView.findViewById(R.id.txtavgsp)).setText(AvgspArr[i]);
        ((TextView) convertView.findViewById(R.id.txtavgpmd)).setText(AvgPmdArr[i]);
        ((TextView) convertView.findViewById(R.id.txtpointspg)).setText(pointsArr[i]);
        ((TextView) convertView.findViewById(R.id.txtgrowminpg)).setText(growminArr[i]);
        ((TextView) convertView.findViewById(R.id.txtotherspg)).setText(pthersArr[i]);
        ((TextView) convertView.findViewById(R.id.txtplantspg)).setText(plantsArr[i]);
        ((TextView) convertView.findViewById(R.id.txtratiodc)).setText(RatiodcArr[i]);
        ((TextView) convertView.findViewById(R.id.txtratiopc)).setText(RatiopcArr[i]);
        ((TextView) convertView.findViewById(R.id.txtphdemos)).setText(PhdemosArr[i]);
        ((TextView) convertView.findViewById(R.id.txtphcust)).setText(PhcustArr[i]);
        ((TextView) convertView.findViewById(R.id.txtphrevenue)).setText(PhrevenueArr[i]);
        ((TextView) convertView.findViewById(R.id.txtphpoints)).setText(PhpointsArr[i]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the single child row receive selection and click events.
        return true;
    }
}
