/*
 * Adds no fields or behaviour to WorkPlan, so an instance holds and exposes exactly what a
 * WorkPlan does.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * The same work-plan entry as WorkPlan, under the name ExpandableListAdapter uses.
 */
public class WorkPlanList extends WorkPlan {

    public WorkPlanList(String tranId, String location, String workGroup, String workDescription, String fromTime,
                        String toTime, String pDate, String editFlag, String mobileNo, String workCategory,
                        String workPlanStatus, String strFromTime, String strToTime) {
        // Forwards all thirteen values unchanged and in the same order.
        super(tranId, location, workGroup, workDescription, fromTime, toTime, pDate, editFlag, mobileNo,
                workCategory, workPlanStatus, strFromTime, strToTime);
    }
}
