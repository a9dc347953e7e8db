/*
 * Holds either a catalogue product or a single property name/value pair, depending on which
 * constructor builds it; the fields of the other shape stay null.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * A catalogue product (five-value form) or one name/value property of a product (two-value form).
 */
public class Product {
    String product_id;
    String product_name;
    String product_category;
    String product_img;
    String product_big_img;
    String property_name;
    String property_val;

    /**
     * Property form: all five product getters return null for such an object.
     */
    public Product(String property_name, String property_val) {
        this.property_name = property_name;
        this.property_val = property_val;
    }

    /**
     * Product form: getProperty_name and getProperty_val return null, and the two image fields
     * keep whatever reference strings the caller passes.
     */
    public Product(String product_id, String product_name, String product_category, String product_img, String product_big_img) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_category = product_category;
        this.product_img = product_img;
        this.product_big_img = product_big_img;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_category() {
        return product_category;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getProduct_big_img() {
        return product_big_img;
    }

    public String getProperty_name() {
        return property_name;
    }

    public String getProperty_val() {
        return property_val;
    }
}
