/*
 * Pairs one tour date with its amount, both kept as strings exactly as passed to the constructor
 * and replaceable through setters.
 */
package com.tortano.sales.shivashaktisales.model;

public class TourInfo {

    private String tour_date;
    /**
     * The amount is text, so callers must parse it before doing arithmetic.
     */
    private String tour_amount;

    public TourInfo(String date, String amount) {
        tour_date = date;
        tour_amount = amount;

    }

    public String getTour_date() {
        return tour_date;
    }

    public void setTour_date(String tour_date) {
        this.tour_date = tour_date;
    }

    public String getTour_amount() {
        return tour_amount;
    }

    public void setTour_amount(String tour_amount) {
        this.tour_amount = tour_amount;
    }

}
