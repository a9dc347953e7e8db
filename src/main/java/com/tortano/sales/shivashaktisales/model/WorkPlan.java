/*
 * Holds one work-plan entry as thirteen strings that the constructor takes in a fixed order and
 * stores as given. Getters expose nine of them, and because the fields are package-private,
 * WorkPlanList and other classes in this package can also read them directly.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * One planned activity of a day (getWorkPlanData WorkPlansList entry); pDate is its Date.
 */
public class WorkPlan {
    String tranId;
    String location;
    String workGroup;
    String workDescription;
    String fromTime;
    String toTime;
    String pDate;
    String editFlag;
    String mobileNo;
    String workCategory;
    String workPlanStatus;
    String strFromTime;
    String strToTime;

    /**
     * Every parameter is a String, so swapping two arguments still compiles. Callers must pass the
     * values in exactly this order, and WorkPlanList repeats it.
     */
    public WorkPlan(String tranId, String location, String workGroup, String workDescription, String fromTime, String toTime, String pDate, String editFlag, String mobileNo, String workCategory, String workPlanStatus, String strFromTime, String strToTime) {
        this.tranId = tranId;
        this.location = location;
        this.workGroup = workGroup;
        this.workDescription = workDescription;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.pDate = pDate;
        this.editFlag = editFlag;
        this.mobileNo = mobileNo;
        this.workCategory = workCategory;
        this.workPlanStatus = workPlanStatus;
        this.strFromTime = strFromTime;
        this.strToTime = strToTime;
    }

    public String getTranId() {
        return tranId;
    }

    public String getLocation() {
        return location;
    }

    public String getWorkGroup() {
        return workGroup;
    }

    public String getWorkDescription() {
        return workDescription;
    }

    public String getpDate() {
        return pDate;
    }

    public String getEditFlag() {
        return editFlag;
    }

    public String getWorkCategory() {
        return workCategory;
    }

    /**
     * Returns strFromTime, not fromTime. The two are separate constructor values, and nothing here
     * derives one from the other.
     */
    public String getStrFromTime() {
        return strFromTime;
    }

    public String getStrToTime() {
        return strToTime;
    }
}
