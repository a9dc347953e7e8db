/*
 * Holds one attendance record as six strings, set once in the constructor and read through
 * getters. The fields have no setters, but they are package-private, so other code in this package
 * can still change them.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * One day of an employee's attendance as read from getEmployeeAttendance.
 */
public class Attendance {
    String attDate;
    String attStatus;
    String attWeek;
    String inTime;
    String outTime;
    String branch;

    /**
     * Values are stored as given; dates and times are not parsed or checked.
     */
    public Attendance(String attDate, String attStatus, String attWeek, String inTime, String outTime, String branch) {
        this.attDate = attDate;
        this.attStatus = attStatus;
        this.attWeek = attWeek;
        this.inTime = inTime;
        this.outTime = outTime;
        this.branch = branch;
    }

    public String getAttDate() {
        return attDate;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public String getAttWeek() {
        return attWeek;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getBranch() {
        return branch;
    }
}
