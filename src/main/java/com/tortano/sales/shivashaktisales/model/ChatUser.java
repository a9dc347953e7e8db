/*
 * Holds an employee's name, code, image reference, branch and designation with getters and setters
 * and no validation, and turns them into a key-value map through toMap.
 */
package com.tortano.sales.shivashaktisales.model;

import java.util.HashMap;
import java.util.Map;

public class ChatUser {
    String empname;
    String empcode;
    String empimg;
    String empbranch;
    String empdesig;

    public ChatUser(String empname, String empcode, String empimg, String empbranch, String empdesig) {
        this.empname = empname;
        this.empcode = empcode;
        this.empimg = empimg;
        this.empbranch = empbranch;
        this.empdesig = empdesig;
    }

    public String getEmpname() {
        return empname;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getEmpimg() {
        return empimg;
    }

    public void setEmpimg(String empimg) {
        this.empimg = empimg;
    }

    public String getEmpbranch() {
        return empbranch;
    }

    public void setEmpbranch(String empbranch) {
        this.empbranch = empbranch;
    }

    public String getEmpdesig() {
        return empdesig;
    }

    public void setEmpdesig(String empdesig) {
        this.empdesig = empdesig;
    }

    /**
     * Builds a fresh HashMap on each call, so changing the returned map never touches this object.
     * The keys differ from the field names: empcode goes under "ecode", empimg under "pic" and
     * empdesig under "designation", so renaming a key changes what any reader of the map finds.
     * Null fields are stored as null values, since HashMap accepts them.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> mapChat = new HashMap<>();
        mapChat.put("name", empname);
        mapChat.put("pic", empimg);
        mapChat.put("ecode", empcode);
        mapChat.put("branch", empbranch);
        mapChat.put("designation", empdesig);
        return mapChat;
    }
}
