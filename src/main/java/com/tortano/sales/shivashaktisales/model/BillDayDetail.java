/*
 * Holds one trip as 22 string fields, assigned once by a single constructor and exposed by one
 * getter each; nothing is parsed or checked. Constructor parameter order is the only link between
 * positions and fields, so values must be passed in exactly that order.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * One trip of a tour-bill day (getEmpBillDayDetails), every value as the raw string sent.
 */
public class BillDayDetail {
    String id;
    String expid;
    String ecode;
    String date;
    String fromTime;
    String endTime;
    String mode;
    String meterstart;
    String meterend;
    /**
     * Stored independently of meterstart and meterend; nothing here derives or checks it. For
     * example, readings of 1200 and 1250 with kms 40 are kept exactly as given.
     */
    String kms;
    String location;
    /**
     * Latitude and longitude are text, so any numeric use needs parsing first.
     */
    String latitude;
    String longitude;
    String locality;
    String city;
    String state;
    String country;
    String customers;
    String purpose;
    String narration;
    String faretype;
    /**
     * Stays as text, so adding up a day's trips means parsing each amount.
     */
    String amount;

    public BillDayDetail(String id, String expid, String ecode, String date, String fromTime, String endTime, String mode, String meterstart, String meterend, String kms, String location, String latitude, String longitude, String locality, String city, String state, String country, String customers, String purpose, String narration, String faretype, String amount) {
        this.id = id;
        this.expid = expid;
        this.ecode = ecode;
        this.date = date;
        this.fromTime = fromTime;
        this.endTime = endTime;
        this.mode = mode;
        this.meterstart = meterstart;
        this.meterend = meterend;
        this.kms = kms;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locality = locality;
        this.city = city;
        this.state = state;
        this.country = country;
        this.customers = customers;
        this.purpose = purpose;
        this.narration = narration;
        this.faretype = faretype;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public String getExpid() {
        return expid;
    }

    public String getEcode() {
        return ecode;
    }

    public String getDate() {
        return date;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMode() {
        return mode;
    }

    public String getMeterstart() {
        return meterstart;
    }

    public String getMeterend() {
        return meterend;
    }

    public String getKms() {
        return kms;
    }

    public String getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomers() {
        return customers;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getNarration() {
        return narration;
    }

    public String getFaretype() {
        return faretype;
    }

    public String getAmount() {
        return amount;
    }
}
