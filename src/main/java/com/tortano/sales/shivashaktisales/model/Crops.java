/*
 * Describes a crop by id, name, category, description, two image references, state and city, and
 * optionally one growth stage of that crop with its name, description, two images and id. The
 * shorter constructor fills only the crop part and leaves the five stage fields null. The longer
 * one fills both, so getStagename and the other stage getters return null on objects built the
 * first way.
 */
package com.tortano.sales.shivashaktisales.model;

public class Crops {
    String CropID;
    String CropName;
    String CropCategory;
    String CropDesc;
    String ThumbNail;
    String WideImage;
    String state;
    String city;

    /**
     * The capitalised fields are assigned without this because the parameters differ from them in
     * case, as with cropID against CropID. Renaming a parameter to match its field would turn the
     * line into a self-assignment and leave the field null. state and city share their names with
     * the parameters and therefore need this.
     */
    public Crops(String cropID, String cropName, String cropCategory, String cropDesc, String thumbNail, String wideImage, String state, String city) {
        CropID = cropID;
        CropName = cropName;
        CropCategory = cropCategory;
        CropDesc = cropDesc;
        ThumbNail = thumbNail;
        WideImage = wideImage;
        this.state = state;
        this.city = city;
    }

    /**
     * These are declared after the first constructor, and only the thirteen-argument constructor
     * or the setters give them values.
     */
    String stagename;
    String stageDesc;
    String stageimg;
    String stagewideimg;
    String stageid;

    /**
     * Repeats the eight crop assignments of the shorter constructor instead of calling it, so a
     * change to one has to be copied to the other.
     */
    public Crops(String cropID, String cropName, String cropCategory, String cropDesc, String thumbNail, String wideImage, String state, String city, String stagename, String stageDesc, String stageimg, String stagewideimg, String stageid) {
        CropID = cropID;
        CropName = cropName;
        CropCategory = cropCategory;
        CropDesc = cropDesc;
        ThumbNail = thumbNail;
        WideImage = wideImage;
        this.state = state;
        this.city = city;
        this.stagename = stagename;
        this.stageDesc = stageDesc;
        this.stageimg = stageimg;
        this.stagewideimg = stagewideimg;
        this.stageid = stageid;
    }

    public String getCropID() {
        return CropID;
    }

    public void setCropID(String cropID) {
        CropID = cropID;
    }

    public String getCropName() {
        return CropName;
    }

    public void setCropName(String cropName) {
        CropName = cropName;
    }

    public String getCropCategory() {
        return CropCategory;
    }

    public void setCropCategory(String cropCategory) {
        CropCategory = cropCategory;
    }

    public String getCropDesc() {
        return CropDesc;
    }

    public void setCropDesc(String cropDesc) {
        CropDesc = cropDesc;
    }

    public String getThumbNail() {
        return ThumbNail;
    }

    public void setThumbNail(String thumbNail) {
        ThumbNail = thumbNail;
    }

    public String getWideImage() {
        return WideImage;
    }

    public void setWideImage(String wideImage) {
        WideImage = wideImage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStagename() {
        return stagename;
    }

    public void setStagename(String stagename) {
        this.stagename = stagename;
    }

    public String getStageDesc() {
        return stageDesc;
    }

    public void setStageDesc(String stageDesc) {
        this.stageDesc = stageDesc;
    }

    public String getStageimg() {
        return stageimg;
    }

    public void setStageimg(String stageimg) {
        this.stageimg = stageimg;
    }

    public String getStagewideimg() {
        return stagewideimg;
    }

    public void setStagewideimg(String stagewideimg) {
        this.stagewideimg = stagewideimg;
    }

    public String getStageid() {
        return stageid;
    }

    public void setStageid(String stageid) {
        this.stageid = stageid;
    }
}
