/*
 * Holds one day of a tour bill as 31 string fields: trip details, customer and demo counts, indent
 * and collection figures, fares, claimed allowances, approved allowances, status and purpose. A
 * single positional constructor fills every field, setters let any value change later, and
 * toString renders fields as name='value' pairs for logging. Every number, including each total,
 * is stored as supplied text; nothing here adds up the parts or checks a total against them.
 */
package com.tortano.sales.shivashaktisales.model;

public class TourBillDay {
    /**
     * id and ecodedata are plain strings; nothing here checks that they are present or unique.
     */
    private String id;
    private String ecodedata;
    private String date;
    /**
     * from and to are ordinary field names in Java, not keywords.
     */
    private String from;
    private String to;
    private String mode;
    /**
     * Distance is text; sums across days need parsing, and a blank or non-numeric value would make
     * Double.parseDouble throw.
     */
    private String kms;
    private String location;
    /**
     * customers and demos hold counts as text; the class does not parse them.
     */
    private String customers;
    private String demos;
    /**
     * indent_units and indent_amt are separate values; the amount is not computed from the units.
     */
    private String indent_units;
    private String indent_amt;
    /**
     * The four collection fields are independent: with coll_chq "100", coll_cash "50" and
     * coll_bank "0", coll_tot still holds whatever was passed, not "150".
     */
    private String coll_chq;
    private String coll_cash;
    private String coll_bank;
    private String coll_tot;
    /**
     * fare_total is stored alongside fare_own and fare_hire rather than derived from them.
     */
    private String fare_own;
    private String fare_hire;
    private String fare_total;
    private String allw_da;
    /**
     * Claimed allowance parts and allw_total, each kept as given.
     */
    private String allw_lodge;
    private String allw_local;
    private String allw_other;
    private String allw_total;
    /**
     * Narration is free text and is null if the caller passes null.
     */
    private String narration;
    /**
     * The approved allowances cover only da, lodge and others, with their own total; there is no
     * approved counterpart of allw_local.
     */
    private String apprAllw_da;
    private String apprAllw_lodge;
    private String apprAllw_others;
    private String apprAllw_Total;
    /**
     * Status is free text; nothing here restricts its values or ties it to the approved amounts.
     */
    private String statusdata;
    private String purpose;

    /**
     * Takes all 31 values positionally in field order, ending with statusdata then purpose. Since
     * every parameter is a String, a swapped pair compiles and silently stores values in the wrong
     * fields.
     */
    public TourBillDay(String id, String ecodedata, String date, String from, String to, String mode, String kms, String location, String customers, String demos, String indent_units, String indent_amt, String coll_chq, String coll_cash, String coll_bank, String coll_tot, String fare_own, String fare_hire, String fare_total, String allw_da, String allw_lodge, String allw_local, String allw_other, String allw_total, String narration, String apprAllw_da, String apprAllw_lodge, String apprAllw_others, String apprAllw_Total,String statusdata,String purpose) {
        this.id = id;
        this.ecodedata = ecodedata;
        this.date = date;
        this.from = from;
        this.to = to;
        this.mode = mode;
        this.kms = kms;
        this.location = location;
        this.customers = customers;
        this.demos = demos;
        this.indent_units = indent_units;
        this.indent_amt = indent_amt;
        this.coll_chq = coll_chq;
        this.coll_cash = coll_cash;
        this.coll_bank = coll_bank;
        this.coll_tot = coll_tot;
        this.fare_own = fare_own;
        this.fare_hire = fare_hire;
        this.fare_total = fare_total;
        this.allw_da = allw_da;
        this.allw_lodge = allw_lodge;
        this.allw_local = allw_local;
        this.allw_other = allw_other;
        this.allw_total = allw_total;
        this.narration = narration;
        this.apprAllw_da = apprAllw_da;
        this.apprAllw_lodge = apprAllw_lodge;
        this.apprAllw_others = apprAllw_others;
        this.apprAllw_Total = apprAllw_Total;
        this.statusdata = statusdata;
        this.purpose = purpose;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEcodedata() {
        return ecodedata;
    }

    public void setEcodedata(String ecodedata) {
        this.ecodedata = ecodedata;
    }

    /**
     * Returns the date exactly as supplied; its format depends on the caller, and sorting these
     * strings orders dates correctly only if the format puts the year first.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCustomers() {
        return customers;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public String getDemos() {
        return demos;
    }

    public void setDemos(String demos) {
        this.demos = demos;
    }

    public String getIndent_units() {
        return indent_units;
    }

    public void setIndent_units(String indent_units) {
        this.indent_units = indent_units;
    }

    public String getIndent_amt() {
        return indent_amt;
    }

    public void setIndent_amt(String indent_amt) {
        this.indent_amt = indent_amt;
    }

    public String getColl_chq() {
        return coll_chq;
    }

    public void setColl_chq(String coll_chq) {
        this.coll_chq = coll_chq;
    }

    public String getColl_cash() {
        return coll_cash;
    }

    public void setColl_cash(String coll_cash) {
        this.coll_cash = coll_cash;
    }

    public String getColl_bank() {
        return coll_bank;
    }

    public void setColl_bank(String coll_bank) {
        this.coll_bank = coll_bank;
    }

    public String getColl_tot() {
        return coll_tot;
    }

    /**
     * Replacing the total does not touch coll_chq, coll_cash or coll_bank, and changing a part
     * does not update the total.
     */
    public void setColl_tot(String coll_tot) {
        this.coll_tot = coll_tot;
    }

    public String getFare_own() {
        return fare_own;
    }

    public void setFare_own(String fare_own) {
        this.fare_own = fare_own;
    }

    public String getFare_hire() {
        return fare_hire;
    }

    public void setFare_hire(String fare_hire) {
        this.fare_hire = fare_hire;
    }

    public String getFare_total() {
        return fare_total;
    }

    /**
     * The same holds for fares: the total and its parts change only through their own setters.
     */
    public void setFare_total(String fare_total) {
        this.fare_total = fare_total;
    }

    public String getAllw_da() {
        return allw_da;
    }

    public void setAllw_da(String allw_da) {
        this.allw_da = allw_da;
    }

    public String getAllw_lodge() {
        return allw_lodge;
    }

    public void setAllw_lodge(String allw_lodge) {
        this.allw_lodge = allw_lodge;
    }

    public String getAllw_local() {
        return allw_local;
    }

    public void setAllw_local(String allw_local) {
        this.allw_local = allw_local;
    }

    public String getAllw_other() {
        return allw_other;
    }

    public void setAllw_other(String allw_other) {
        this.allw_other = allw_other;
    }

    public String getAllw_total() {
        return allw_total;
    }

    /**
     * Updating allw_total leaves the individual claimed allowances as they were, and changing an
     * allowance leaves allw_total as it was.
     */
    public void setAllw_total(String allw_total) {
        this.allw_total = allw_total;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getApprAllw_da() {
        return apprAllw_da;
    }

    public void setApprAllw_da(String apprAllw_da) {
        this.apprAllw_da = apprAllw_da;
    }

    public String getApprAllw_lodge() {
        return apprAllw_lodge;
    }

    public void setApprAllw_lodge(String apprAllw_lodge) {
        this.apprAllw_lodge = apprAllw_lodge;
    }

    public String getApprAllw_others() {
        return apprAllw_others;
    }

    public void setApprAllw_others(String apprAllw_others) {
        this.apprAllw_others = apprAllw_others;
    }

    public String getApprAllw_Total() {
        return apprAllw_Total;
    }

    /**
     * The approved total is likewise independent of apprAllw_da, apprAllw_lodge and
     * apprAllw_others.
     */
    public void setApprAllw_Total(String apprAllw_Total) {
        this.apprAllw_Total = apprAllw_Total;
    }


    public String getStatusdata() {
        return statusdata;
    }

    /**
     * Changing the status does not alter any amount field.
     */
    public void setStatusdata(String statusdata) {
        this.statusdata = statusdata;
    }

    /**
     * Produces text of the form TourBillDay{id='7', ecodedata='E1', ...}; null fields print as
     * null inside the quotes, so an unset value and the literal string null look the same.
     */
    @Override
    public String toString() {
        return "TourBillDay{" +
                "id='" + id + '\'' +
                ", ecodedata='" + ecodedata + '\'' +
                ", date='" + date + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", mode='" + mode + '\'' +
                ", kms='" + kms + '\'' +
                ", location='" + location + '\'' +
                ", customers='" + customers + '\'' +
                ", demos='" + demos + '\'' +
                ", indent_units='" + indent_units + '\'' +
                ", indent_amt='" + indent_amt + '\'' +
                ", coll_chq='" + coll_chq + '\'' +
                ", coll_cash='" + coll_cash + '\'' +
                ", coll_bank='" + coll_bank + '\'' +
                ", coll_tot='" + coll_tot + '\'' +
                ", fare_own='" + fare_own + '\'' +
                ", fare_hire='" + fare_hire + '\'' +
                ", allw_da='" + allw_da + '\'' +
                ", allw_lodge='" + allw_lodge + '\'' +
                ", allw_other='" + allw_other + '\'' +
                ", allw_total='" + allw_total + '\'' +
                ", narration='" + narration + '\'' +
                ", apprAllw_da='" + apprAllw_da + '\'' +
                ", apprAllw_lodge='" + apprAllw_lodge + '\'' +
                ", apprAllw_others='" + apprAllw_others + '\'' +
                ", apprAllw_Total='" + apprAllw_Total + '\'' +
                ", statusdata='" + statusdata + '\'' +
                '}';
    }
}
