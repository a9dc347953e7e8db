/*
 * Carries one employee's name, designation, image, code and branch, plus last-location and
 * coordinate strings, with a getter and setter for each. The two constructors fill separate
 * subsets: one sets the identity and branch fields, the other sets the location fields. Any field
 * the chosen constructor skips stays null until its setter is called.
 */
package com.tortano.sales.shivashaktisales.model;

public class MyTeam1 {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without the setters.
     */
    String emp_name;
    String emp_desig;
    String emp_img;
    String emp_branch;
    String emp_code;
    String emp_last_location;
    String emp_lattitude;

    /**
     * Arguments run name, designation, image, code, branch; both of the last two are strings, so
     * swapping them compiles and stores the code as the branch. The location fields stay null.
     */
    public MyTeam1(String emp_name, String emp_desig, String emp_img, String emp_code, String emp_branch) {
        this.emp_name = emp_name;
        this.emp_desig = emp_desig;
        this.emp_img = emp_img;
        this.emp_branch = emp_branch;
        this.emp_code = emp_code;
    }

    /**
     * Sets the seven display and location fields but leaves emp_code and emp_branch null.
     */
    public MyTeam1(String emp_name, String emp_desig, String emp_img, String emp_last_location, String emp_lattitude, String emp_longitude, String emp_location) {
        this.emp_name = emp_name;
        this.emp_desig = emp_desig;
        this.emp_img = emp_img;
        this.emp_last_location = emp_last_location;
        this.emp_lattitude = emp_lattitude;
        this.emp_longitude = emp_longitude;
        this.emp_location = emp_location;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getEmp_desig() {
        return emp_desig;
    }

    public void setEmp_desig(String emp_desig) {
        this.emp_desig = emp_desig;
    }

    public String getEmp_img() {
        return emp_img;
    }

    public void setEmp_img(String emp_img) {
        this.emp_img = emp_img;
    }

    public String getEmp_branch() {
        return emp_branch;
    }

    public void setEmp_branch(String emp_branch) {
        this.emp_branch = emp_branch;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public void setEmp_code(String emp_code) {
        this.emp_code = emp_code;
    }

    public String getEmp_lattitude() {
        return emp_lattitude;
    }

    public void setEmp_lattitude(String emp_lattitude) {
        this.emp_lattitude = emp_lattitude;
    }

    public String getEmp_longitude() {
        return emp_longitude;
    }

    public void setEmp_longitude(String emp_longitude) {
        this.emp_longitude = emp_longitude;
    }

    public String getEmp_location() {
        return emp_location;
    }

    public void setEmp_location(String emp_location) {
        this.emp_location = emp_location;
    }

    public String getEmp_last_location() {
        return emp_last_location;
    }

    public void setEmp_last_location(String emp_last_location) {
        this.emp_last_location = emp_last_location;
    }

    /**
     * Declared after the methods; Java lets the constructors and accessors above use these fields
     * regardless of where they are declared.
     */
    String emp_longitude;
    String emp_location;


}
