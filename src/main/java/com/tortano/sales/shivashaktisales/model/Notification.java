/*
 * Holds one notification's numeric id, header, description, status and date-time text, each
 * readable and writable through its accessor pair.
 */
package com.tortano.sales.shivashaktisales.model;

public class Notification {
    /**
     * Package-private fields, reachable directly from other classes in this package.
     */
    int notification_id;
    String notification_header;
    String notification_desc;
    String status;
    String datetime;

    /**
     * Leaves notification_id at 0 and every string field null; callers fill them through the
     * setters.
     */
    public  Notification(){

    }

    /**
     * Same as the five-argument form but datetime stays null, so getDatetime returns null until
     * setDatetime is called.
     */
    public Notification(int notification_id, String header, String desc, String status) {
        this.notification_id = notification_id;
        this.notification_header = header;
        this.notification_desc = desc;
        this.status = status;
    }

    public Notification(int notification_id, String header, String desc, String status, String datetime) {
        this.notification_id = notification_id;
        this.notification_header = header;
        this.notification_desc = desc;
        this.status = status;
        this.datetime = datetime;
    }

    public int getNotificationID() {
        return notification_id;
    }

    public void setNotificationID(int notification_id) {
        this.notification_id = notification_id;
    }

    public String getheader() {
        return notification_header;
    }

    public void setheader(String header) {
        this.notification_header = header;
    }

    public String getdesc() {
        return notification_desc;
    }

    public void setdesc(String desc) {
        this.notification_desc = desc;
    }

    /**
     * Status is free text; nothing here limits its values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
