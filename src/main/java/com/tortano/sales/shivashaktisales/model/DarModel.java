/*
 * Carries one entry built from a location, a work category and description, a from date and a to
 * date, a transaction id, a date, an edit flag and a display heading, plus picture data in one of
 * two shapes. The first constructor stores a single picture as an id, a value and a URL. The
 * second stores a list of picture strings together with points, customers, sr, gl, persons and
 * workgroup, and the third adds a list of Picture objects to what the second stores. Fields a
 * constructor does not take stay null, and every value is then read or replaced through getters
 * and setters without checks.
 */
package com.tortano.sales.shivashaktisales.model;

import java.util.ArrayList;

public class DarModel {

    private String location;
    private String WorkCategory;
    private String WorkDescription;
    private String FromDate;
    private String ToDate;
    private String TranId;
    private String Date;
    private String EditFlag;
    private String DisplayHead;
    private String PicID;
    private String picture;
    private String pictureUrl;

    /**
     * Only the second and third constructors set pic, so objects built with the first constructor
     * return null from getPic until setPic is called.
     */
    private ArrayList<String> pic;
    /**
     * Counts such as points, customers and persons are kept as strings, so callers must parse them
     * and deal with null or non-numeric values.
     */
    private String points;
    private String customers;
    private String sr;
    private String gl;
    private String persons;
    private String workgroup;

/**
 * This field has package access, unlike the private fields above, so classes in this package can
 * reach the list directly; only the third constructor or setModel_list fills it.
 */
ArrayList<Picture> model_list;

    /**
     * Sets PicID, picture and pictureUrl and leaves pic, the count fields, workgroup and
     * model_list null. The capitalised fields are assigned without this because the parameter
     * names differ in case, for example picId against PicID.
     */
    public DarModel(String location, String workCategory, String workDescription, String fromDate, String toDate, String tranId, String date, String editFlag, String displayHead, String picId, String picture, String pictureUrl) {
        this.location = location;
        WorkCategory = workCategory;
        WorkDescription = workDescription;
        FromDate = fromDate;
        ToDate = toDate;
        TranId = tranId;
        Date = date;
        EditFlag = editFlag;
        DisplayHead = displayHead;
        PicID = picId;
        this.picture = picture;
        this.pictureUrl = pictureUrl;
    }

    /**
     * Stores the list reference it is given rather than a copy, so later changes the caller makes
     * through that list show up in getPic. PicID, picture, pictureUrl and model_list stay null.
     */
    public DarModel(String location, String workCategory, String workDescription, String fromDate, String toDate, String tranId, String date, String editFlag, String displayHead, ArrayList<String> pic, String points, String customers, String sr, String gl, String persons, String workgroup) {
        this.location = location;
        WorkCategory = workCategory;
        WorkDescription = workDescription;
        FromDate = fromDate;
        ToDate = toDate;
        TranId = tranId;
        Date = date;
        EditFlag = editFlag;
        DisplayHead = displayHead;
        this.pic = pic;
        this.points = points;
        this.customers = customers;
        this.sr = sr;
        this.gl = gl;
        this.persons = persons;
        this.workgroup = workgroup;
    }

    /**
     * Makes the same assignments as the second constructor plus model_list, in a different order;
     * the order does not matter because each line writes a separate field.
     */
    public DarModel(String location, String workCategory, String workDescription, String fromDate, String toDate, String tranId, String date, String editFlag, String displayHead, ArrayList<String> pic, String points, String customers, String sr, String gl, String persons, String workgroup, ArrayList<Picture> model_list) {
        this.location = location;
        WorkCategory = workCategory;
        WorkDescription = workDescription;
        FromDate = fromDate;
        ToDate = toDate;
        TranId = tranId;
        Date = date;
        EditFlag = editFlag;
        DisplayHead = displayHead;
        this.points = points;
        this.customers = customers;
        this.sr = sr;
        this.gl = gl;
        this.persons = persons;
        this.workgroup = workgroup;
        this.model_list = model_list;
        this.pic = pic;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWorkCategory() {
        return WorkCategory;
    }

    public void setWorkCategory(String workCategory) {
        WorkCategory = workCategory;
    }

    public String getWorkDescription() {
        return WorkDescription;
    }

    public void setWorkDescription(String workDescription) {
        WorkDescription = workDescription;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getTranId() {
        return TranId;
    }

    public void setTranId(String tranId) {
        TranId = tranId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getEditFlag() {
        return EditFlag;
    }

    public void setEditFlag(String editFlag) {
        EditFlag = editFlag;
    }

    public String getDisplayHead() {
        return DisplayHead;
    }

    public void setDisplayHead(String displayHead) {
        DisplayHead = displayHead;
    }

    public String getPicID() {
        return PicID;
    }

    public void setPicID(String picId) {
        PicID = picId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCustomers() {
        return customers;
    }

    public void setCustomers(String customers) {
        this.customers = customers;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getWorkgroup() {
        return workgroup;
    }

    public void setWorkgroup(String workgroup) {
        this.workgroup = workgroup;
    }

    public ArrayList<Picture> getModel_list() {
        return model_list;
    }

    public void setModel_list(ArrayList<Picture> model_list) {
        this.model_list = model_list;
    }
}
