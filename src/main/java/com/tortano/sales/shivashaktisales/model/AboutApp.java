/*
 * Holds one record of sixteen text values about a user and their placement: codes, a name, a
 * designation, a group count, a picture reference, a last tracked location with coordinates and
 * place name, a role and a mobile number. Every value is a String. Each is set once through the
 * all-argument constructor and then read or replaced through plain getters and setters. No method
 * checks, converts or derives anything, so a null or empty value passes through unchanged.
 */
package com.tortano.sales.shivashaktisales.model;

public class AboutApp {
    /**
     * The fields have package access, so other classes in this model package can read or change
     * them directly without going through the setters.
     */
    String applno;
    String lgmcompanyecode;
    String lgmbranchecode;
    String lgmdocmonth;
    String lgmgroupecode;
    String sourceecode;
    String srname;
    String desig;
    /**
     * This is held as text like every other field, so code that needs the count as a number must
     * parse it and handle a null or non-numeric value itself.
     */
    String noofgroups;
    String profilepic;
    String lastloctracked;
    /**
     * Latitude and longitude are kept as separate strings, so nothing here keeps them paired or
     * checks that they form a valid coordinate; set both together when moving a location.
     */
    String loclatitude;
    String loclongitude;
    String locationname;
    String mtrackerrole;
    String mobileno;

    /**
     * Takes all sixteen values by position, all of type String, so two swapped arguments still
     * compile and silently land in the wrong fields; match the order to the field list above when
     * calling it. There is no no-argument constructor, so every instance starts with every field
     * assigned, possibly to null.
     */
    public AboutApp(String applno, String lgmcompanyecode, String lgmbranchecode, String lgmdocmonth, String lgmgroupecode, String sourceecode, String srname, String desig, String noofgroups, String profilepic, String lastloctracked, String loclatitude, String loclongitude, String locationname, String mtrackerrole, String mobileno) {
        this.applno = applno;
        this.lgmcompanyecode = lgmcompanyecode;
        this.lgmbranchecode = lgmbranchecode;
        this.lgmdocmonth = lgmdocmonth;
        this.lgmgroupecode = lgmgroupecode;
        this.sourceecode = sourceecode;
        this.srname = srname;
        this.desig = desig;
        this.noofgroups = noofgroups;
        this.profilepic = profilepic;
        this.lastloctracked = lastloctracked;
        this.loclatitude = loclatitude;
        this.loclongitude = loclongitude;
        this.locationname = locationname;
        this.mtrackerrole = mtrackerrole;
        this.mobileno = mobileno;
    }

    public String getApplno() {
        return applno;
    }

    public void setApplno(String applno) {
        this.applno = applno;
    }

    public String getLgmcompanyecode() {
        return lgmcompanyecode;
    }

    public void setLgmcompanyecode(String lgmcompanyecode) {
        this.lgmcompanyecode = lgmcompanyecode;
    }

    public String getLgmbranchecode() {
        return lgmbranchecode;
    }

    public void setLgmbranchecode(String lgmbranchecode) {
        this.lgmbranchecode = lgmbranchecode;
    }

    public String getLgmdocmonth() {
        return lgmdocmonth;
    }

    public void setLgmdocmonth(String lgmdocmonth) {
        this.lgmdocmonth = lgmdocmonth;
    }

    public String getLgmgroupecode() {
        return lgmgroupecode;
    }

    public void setLgmgroupecode(String lgmgroupecode) {
        this.lgmgroupecode = lgmgroupecode;
    }

    public String getSourceecode() {
        return sourceecode;
    }

    public void setSourceecode(String sourceecode) {
        this.sourceecode = sourceecode;
    }

    public String getSrname() {
        return srname;
    }

    public void setSrname(String srname) {
        this.srname = srname;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getNoofgroups() {
        return noofgroups;
    }

    public void setNoofgroups(String noofgroups) {
        this.noofgroups = noofgroups;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getLastloctracked() {
        return lastloctracked;
    }

    public void setLastloctracked(String lastloctracked) {
        this.lastloctracked = lastloctracked;
    }

    public String getLoclatitude() {
        return loclatitude;
    }

    public void setLoclatitude(String loclatitude) {
        this.loclatitude = loclatitude;
    }

    public String getLoclongitude() {
        return loclongitude;
    }

    public void setLoclongitude(String loclongitude) {
        this.loclongitude = loclongitude;
    }

    public String getLocationname() {
        return locationname;
    }

    public void setLocationname(String locationname) {
        this.locationname = locationname;
    }

    public String getMtrackerrole() {
        return mtrackerrole;
    }

    public void setMtrackerrole(String mtrackerrole) {
        this.mtrackerrole = mtrackerrole;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
