/*
 * Describes one captured picture: an optional in-memory Bitmap, URL, description, latitude,
 * longitude, location, capture date, file Uri and an image string. Three constructors fill
 * different subsets, and each field also has a getter and setter, so a Picture can be built with
 * partial data and completed later.
 */
package com.tortano.sales.shivashaktisales.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class Picture {

    int picture_id;
    /**
     * Holds a reference to the Bitmap passed in, so its pixel memory stays reachable for as long
     * as this Picture is.
     */
    Bitmap picture;
    String picture_url, pic_desc;
    /**
     * Coordinates are strings, so numeric use needs parsing first.
     */
    String lattitude;
    String longitude;
    String location;
    String cap_date;
    Uri fileUri;
    String pic_img;

    /**
     * Leaves fileUri and pic_img null.
     */
    public  Picture(int picture_id, Bitmap picture, String picture_url, String pic_desc, String lattitude, String longitude, String location, String cap_date){
        this.picture_id = picture_id;
        this.picture = picture;
        this.picture_url = picture_url;
        this.pic_desc = pic_desc;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.location = location;
        this.cap_date = cap_date;

    }

    /**
     * Fills only pic_img, location and cap_date; picture_id is 0, and the Bitmap, URL,
     * description, coordinates and fileUri are null.
     */
    public  Picture(String pic_img, String location,String date){
        this.pic_img = pic_img;
        this.location = location;
        this.cap_date = date;

    }

    /**
     * Same as the eight-argument constructor plus fileUri; pic_img stays null.
     */
    public Picture(int picture_id, Bitmap picture, String picture_url, String pic_desc, String lattitude, String longitude, String location, String cap_date, Uri fileUri) {
        this.picture_id = picture_id;
        this.picture = picture;
        this.picture_url = picture_url;
        this.pic_desc = pic_desc;
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.location = location;
        this.cap_date = cap_date;
        this.fileUri  = fileUri;
    }

    public int getPicture_id() {
        return picture_id;
    }

    public void setPicture_id(int picture_id) {
        this.picture_id = picture_id;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getPic_desc() {
        return pic_desc;
    }

    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCap_date() {
        return cap_date;
    }

    public void setCap_date(String cap_date) {
        this.cap_date = cap_date;
    }

    /**
     * Set only by the three-argument constructor or setPic_img; null otherwise.
     */
    public String getPic_img() {
        return pic_img;
    }

    public void setPic_img(String pic_img) {
        this.pic_img = pic_img;
    }

    /**
     * Null unless the nine-argument constructor or setFileUri supplied a Uri.
     */
    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }
}
