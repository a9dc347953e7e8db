/*
 * Records one location sample in one of two forms. The GPS form has latitude, longitude, address
 * and GPS status; the network form has network id, cid, area code and a network status. Both forms
 * share the date-time, time zone and user id. Each constructor fills only its own form's fields,
 * so the others keep Java defaults: 0 for the ints and null for the strings.
 */
package com.tortano.sales.shivashaktisales.model;

public class LocationDetails {
    int network_id;
    int cid;
    int areacode;



    /**
     * Leaves every field at its default so a caller can fill the object through setters.
     */
    public LocationDetails(){

    }
    /**
     * The address parameter is stored in location and the latitude in lattitude, while network_id,
     * cid and areacode stay 0 and network_status stays null.
     */
    public LocationDetails(int locationId, String latitude, String longitude, String dateTime, String timeZone, String address, String userid, String gpsstatus) {

        this.location_id = locationId;
        this.lattitude = latitude;
        this.longitude = longitude;
        this.date_time = dateTime;
        this.timezone = timeZone;
        this.location = address;
        this.userid = userid;
        this.gpsstatus = gpsstatus;
    }

    /**
     * Leaves location_id at 0 and lattitude, longitude, location and gpsstatus null.
     */
    public LocationDetails(int networkId, int cid, int areacode, String dateTime, String timeZone, String userId, String networkStatus) {
        this.network_id = networkId;
        this.cid = cid;
        this.areacode = areacode;
        this.date_time = dateTime;
        this.timezone = timeZone;
        this.userid = userId;
        this.network_status = networkStatus;

    }

    String date_time;
    String timezone;
    String userid;
    String network_status;

    public int getLocation_id() {
        return location_id;
    }

    public void setLocation_id(int location_id) {
        this.location_id = location_id;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGpsstatus() {
        return gpsstatus;
    }

    public void setGpsstatus(String gpsstatus) {
        this.gpsstatus = gpsstatus;
    }

    /**
     * These are declared below the accessors that use them; Java resolves fields by name across
     * the whole class, so their position has no effect.
     */
    int location_id;
    String lattitude;
    String longitude;
    String location;
    String gpsstatus;

    public int getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(int network_id) {
        this.network_id = network_id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getAreacode() {
        return areacode;
    }

    public void setAreacode(int areacode) {
        this.areacode = areacode;
    }

    public String getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(String network_status) {
        this.network_status = network_status;
    }

}
