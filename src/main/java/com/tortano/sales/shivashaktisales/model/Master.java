/*
 * Describes an employee in one of two shapes: a profile with name, designation, image, code,
 * branch and role, or a location view with name, designation, image, last location, latitude,
 * longitude and location. Each constructor sets only its own shape's fields, so the others start
 * null until a setter fills them.
 */
package com.tortano.sales.shivashaktisales.model;

public class Master {
    String emp_name;
    String emp_desig;
    String emp_img;
    String emp_branch;
    String emp_code;
    String emp_role;
    String emp_last_location;
    /**
     * The coordinates are kept as strings, so any distance or map use must parse them and handle
     * null, which is their value after the first constructor.
     */
    String emp_lattitude;
    String emp_longitude;
    String emp_location;

    /**
     * The parameters take emp_code before emp_branch, the reverse of the field order, and both are
     * strings, so a caller that follows the field list would swap them without a compile error.
     * The location fields stay null.
     */
    public Master(String emp_name, String emp_desig, String emp_img, String emp_code, String emp_branch,String emp_role) {
        this.emp_name = emp_name;
        this.emp_desig = emp_desig;
        this.emp_img = emp_img;
        this.emp_branch = emp_branch;
        this.emp_code = emp_code;
        this.emp_role = emp_role;
    }


    /**
     * Shares only the name, designation and image with the first constructor, so emp_code,
     * emp_branch and emp_role stay null.
     */
    public Master(String emp_name, String emp_desig, String emp_img, String emp_last_location, String emp_lattitude, String emp_longitude, String emp_location) {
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

    public String getEmp_role() {
        return emp_role;
    }

    public void setEmp_role(String emp_role) {
        this.emp_role = emp_role;
    }
}
