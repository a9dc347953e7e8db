/*
 * Carries one row of text values (a code, a designation, a name, a branch, an amount and order
 * points), set by the constructor and exposed through getters and setters with no checks or
 * conversion.
 */
package com.tortano.sales.shivashaktisales.model;

public class BookingAmount {
    String eCode;
    String designation;
    String srName;
    String branch;
    /**
     * The amount and the order points are strings, so any sum or comparison needs parsing by the
     * caller; null or non-numeric text is stored as given.
     */
    String amount;
    String orderpoints;

    public BookingAmount(String eCode, String designation, String srName, String branch, String amount, String orderpoints) {
        this.eCode = eCode;
        this.designation = designation;
        this.srName = srName;
        this.branch = branch;
        this.amount = amount;
        this.orderpoints = orderpoints;
    }

    public String geteCode() {
        return eCode;
    }

    public void seteCode(String eCode) {
        this.eCode = eCode;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSrName() {
        return srName;
    }

    public void setSrName(String srName) {
        this.srName = srName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderpoints() {
        return orderpoints;
    }

    public void setOrderpoints(String orderpoints) {
        this.orderpoints = orderpoints;
    }
}
