/*
 * Holds one employee's code, name, designation, profile picture string, wage month, pmd value and
 * update value as strings. The single constructor sets all of them, and the setters can change
 * them afterwards.
 */
package com.tortano.sales.shivashaktisales.model;

public class PMDData {

    private String ecode;
    private String emp_name;
    private String emp_desig;
    private String profile_pic;
    private String wage_month;
    /**
     * pmd and update are held as given; nothing here parses or validates them.
     */
    private String pmd;
    private String update;


    /**
     * All seven arguments are strings, in the order ecode, emp_name, emp_desig, profile_pic,
     * wage_month, pmd, update; a swapped pair compiles without complaint and stores values in the
     * wrong fields.
     */
    public PMDData(String ecode, String emp_name, String emp_desig, String profile_pic, String wage_month, String pmd, String update) {
        this.ecode = ecode;
        this.emp_name = emp_name;
        this.emp_desig = emp_desig;
        this.profile_pic = profile_pic;
        this.wage_month = wage_month;
        this.pmd = pmd;
        this.update = update;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_desig() {
        return emp_desig;
    }

    public void setEmp_desig(String emp_desig) {
        this.emp_desig = emp_desig;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    /**
     * Wage month is kept as text in whatever format the caller supplied.
     */
    public String getWage_month() {
        return wage_month;
    }

    public void setWage_month(String wage_month) {
        this.wage_month = wage_month;
    }

    public String getPmd() {
        return pmd;
    }

    public void setPmd(String pmd) {
        this.pmd = pmd;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
