/*
 * Holds one order record's number, company and branch codes, financial year, document month,
 * amount, employee code and optional branch name and state, all as strings. The two constructors
 * share the first seven arguments; the longer one also fills branch and state, and the setters
 * allow any field to change afterwards.
 */
package com.tortano.sales.shivashaktisales.model;

public class Order {
    String order_no;

    String comp_code;
    String branch_code;
    String fin_year;
    String doc_month;
    String emp_code;
    /**
     * The amount is kept as text, so any sum or comparison needs parsing first; compared as
     * strings, "900" counts as greater than "1000".
     */
    String order_amt;
    String branch;
    String state;


    /**
     * Arguments put order_amt before emp_code, the reverse of the field order; both are strings,
     * so swapping them compiles and silently stores the wrong values. Branch and state stay null.
     */
    public Order (String order_no, String comp_code ,String branch_code , String fin_year , String doc_month , String order_amt , String emp_code
    )
    {
        this.order_no = order_no;
        this.comp_code = comp_code;
        this.branch_code = branch_code;
        this.fin_year = fin_year;
        this.doc_month = doc_month;
        this.emp_code = emp_code;
        this.order_amt = order_amt;
    }

    /**
     * Takes the same first seven arguments in the same order, then branch and state.
     */
    public Order (String order_no, String comp_code ,String branch_code , String fin_year , String doc_month , String order_amt , String emp_code ,String branch,String state
    )
    {
        this.order_no = order_no;
        this.comp_code = comp_code;
        this.branch_code = branch_code;
        this.fin_year = fin_year;
        this.doc_month = doc_month;
        this.emp_code = emp_code;
        this.order_amt = order_amt;
        this.branch = branch;
        this.state = state;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public String getOrder_no() {
        return order_no;
    }
    public String getComp_code() {
        return comp_code;
    }

    public void setComp_code(String comp_code) {
        this.comp_code = comp_code;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public String getFin_year() {
        return fin_year;
    }

    public void setFin_year(String fin_year) {
        this.fin_year = fin_year;
    }

    public String getDoc_month() {
        return doc_month;
    }

    public void setDoc_month(String doc_month) {
        this.doc_month = doc_month;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getOrder_amt() {
        return order_amt;
    }

    public void setOrder_amt(String order_amt) {
        this.order_amt = order_amt;
    }

    /**
     * Returns null for orders built with the seven-argument constructor unless setBranch was
     * called.
     */
    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
