/*
 * Holds a ranked team member's name, designation, image, code, document month, points and branch.
 * All fields are private with getters only, so the values are fixed once the constructor runs.
 */
package com.tortano.sales.shivashaktisales.model;

public class TopTeam {
    private String empname;
    private String empdesignation;
    private String img;
    private String empcode;
    private String docmonth;
    private String points;
    private String branch;

    public TopTeam(String empname, String empdesignation, String img, String empcode, String docmonth, String points, String branch) {
        this.empname = empname;
        this.empdesignation = empdesignation;
        this.img = img;
        this.empcode = empcode;
        this.docmonth = docmonth;
        this.points = points;
        this.branch=branch;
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

    public String getDocmonth() {
        return docmonth;
    }

    /**
     * Points are text, so ordering by them needs parsing; compared as strings, "9" sorts after
     * "10".
     */
    public String getPoints() {
        return points;
    }

    public String getBranch() {
        return branch;
    }
}
