/*
 * Represents one product line of an order: id, name, category id and name, price and points as
 * strings, plus quantity, two double amounts and a boolean flag. The short constructor fills only
 * the catalogue fields; the long one also fills the order-side values. Nothing here computes one
 * field from another, so callers must keep quantity, price and the amounts consistent themselves.
 */
package com.tortano.sales.shivashaktisales.model;

public class OrderProducts {

    String productname;
    String productcatidstr;
    String productpricestr;
    String productcatnamestr;
    String productid;
    String productpoints;
    String productquantity;
    /**
     * producttotamt and total are separate doubles; setting one never changes the other.
     */
    double producttotamt;
    double total;

    /**
     * The short constructor leaves the flag false; only the long constructor or setFlag changes
     * it.
     */
    boolean flag;

    /**
     * Argument order is id, name, category id, category name, price, points, which differs from
     * the field order. productquantity stays null, both amounts stay 0.0 and flag stays false.
     */
    public OrderProducts(String id,String name,String catid,String catname,String price,String points) {
        this.productname = name;
        this.productcatidstr = catid;
        this.productpricestr = price;
        this.productcatnamestr = catname;
        this.productid = id;
        this.productpoints = points;
    }

    /**
     * Takes the same first six arguments as the short form, then quantity, tot_amt, total and
     * flag.
     */
    public OrderProducts(String id,String name,String catid,String catname,String price,String points,String quantity,double tot_amt,double total,boolean flag) {
        this.productname = name;
        this.productcatidstr = catid;
        this.productpricestr = price;
        this.productcatnamestr = catname;
        this.productid = id;
        this.productpoints = points;
        this.productquantity = quantity;
        this.producttotamt = tot_amt;
        this.total = total;
        this.flag = flag;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductpoints() {
        return productpoints;
    }

    public void setProductpoints(String productpoints) {
        this.productpoints = productpoints;
    }

    public String getProductquantity() {
        return productquantity;
    }

    public void setProductquantity(String productquantity) {
        this.productquantity = productquantity;
    }

    /**
     * Returns the stored value only: for example, price "25" and quantity "4" do not make this 100
     * unless the caller passes 100.
     */
    public double getProducttotamt() {
        return producttotamt;
    }

    public void setProducttotamt(double producttotamt) {
        this.producttotamt = producttotamt;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getProductpricestr() {
        return productpricestr;
    }

    public void setProductpricestr(String productpricestr) {
        this.productpricestr = productpricestr;
    }

    public String getProductcatidstr() {
        return productcatidstr;
    }

    public void setProductcatidstr(String productcatidstr) {
        this.productcatidstr = productcatidstr;
    }

    public String getProductcatnamestr() {
        return productcatnamestr;
    }

    public void setProductcatnamestr(String productcatnamestr) {
        this.productcatnamestr = productcatnamestr;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
