/*
 * Serves as one row of a price list that mixes brand header rows and product rows in a single
 * type; the constructor used decides which fields are set.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * A brand header (one-value form) or one product price row of the price circular.
 */
public class PriceCircular {
    String brands;
    String productid;
    String productname;
    String size;
    String mrp;
    String saleprice;

    /**
     * Brand header form: every product field stays null, so the product getters return null.
     */
    public PriceCircular(String brands) {
        this.brands = brands;
    }

    /**
     * Product row form: brands stays null, so getBrands returns null.
     */
    public PriceCircular(String productid, String productname, String size, String mrp, String saleprice) {
        this.productid = productid;
        this.productname = productname;
        this.size = size;
        this.mrp = mrp;
        this.saleprice = saleprice;
    }

    public String getBrands() {
        return brands;
    }

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getSize() {
        return size;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSaleprice() {
        return saleprice;
    }
}
