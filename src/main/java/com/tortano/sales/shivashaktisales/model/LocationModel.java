/*
 * Holds the same two kinds of location sample as a GPS reading or a network reading, plus a
 * created date. The GPS kind has latitude, longitude, address and GPS status; the network kind has
 * network id, cid, area code and network status. Both share a date-time, a time zone and a user
 * id. Each constructor sets only its own kind's fields and leaves the rest at 0 or null, and the
 * created date is set only through setCreatedDate.
 */
package com.tortano.sales.shivashaktisales.model;

public class LocationModel {
    int network_id;
    int cid;
    int areacode;



    public LocationModel(){

    }
    /**
     * The address goes into location and the latitude into lattitude, while network_id, cid and
     * areacode stay 0 and network_status and created_date stay null.
     */
    public LocationModel(int locationId, String latitude, String longitude, String dateTime, String timeZone, String address, String userid, String gpsstatus) {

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
     * Leaves location_id at 0 and lattitude, longitude, location, gpsstatus and created_date null.
     */
    public LocationModel(int networkId, int cid, int areacode, String dateTime, String timeZone, String userId, String networkStatus) {
        this.network_id = networkId;
        this.cid = cid;
        this.areacode = areacode;
        this.date_time = dateTime;
        this.timezone = timeZone;
        this.userid = userId;
        this.network_status = networkStatus;

    }
    /**
     * No constructor takes this value, so it stays null until setCreatedDate runs.
     */
    String created_date;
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
     * These are declared after the accessors; their position in the class does not change how they
     * are read or written.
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

    /**
     * This setter is named setCreatedDate while its reader is getCreated_date, so search for both
     * names when changing this property.
     */
    public void setCreatedDate(String created_date) {
        this.created_date = created_date;
    }


    public String getCreated_date() {
        return created_date;
    }
}
