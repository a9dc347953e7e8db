/*
 * Holds one team member's name, designation, image string, code and branch as read-only values;
 * the three constructors differ only in how many of these they fill, and the getters return
 * whatever was passed in.
 */
package com.tortano.sales.shivashaktisales.model;

public class MyTeam {
    private String empname;
    private String empdesignation;
    private String img;
    private String empcode;
    private String empbranch;

    public MyTeam(String empname, String empdesignation, String img, String empcode, String empbranch) {
        this.empname = empname;
        this.empdesignation = empdesignation;
        this.img = img;
        this.empcode = empcode;
        this.empbranch = empbranch;
    }

    /**
     * Leaves empcode and empbranch null, so getEmpcode and getEmpbranch return null for members
     * built this way; the four-argument form below sets the code but still leaves empbranch null.
     */
    public MyTeam(String empname, String empdesignation, String img) {
        this.empname = empname;
        this.empdesignation = empdesignation;
        this.img = img;

    }

    public MyTeam(String empname, String empdesignation, String img, String code) {
        this.empname = empname;
        this.empdesignation = empdesignation;
        this.img = img;
        this.empcode=code;

    }

    public String getEmpname() {
        return empname;
    }

    public String getEmpDesign() {
        return empdesignation;
    }

    public String getEmpImg() {
        return img;
    }

    public String getEmpcode() { return empcode; }

    public String getEmpbranch() { return empbranch; }
}
