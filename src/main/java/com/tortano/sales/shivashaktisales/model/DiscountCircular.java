/*
 * Holds a document name, a document URL and a narration as three strings, set by the constructor
 * and read or replaced through getters and setters.
 */
package com.tortano.sales.shivashaktisales.model;

public class DiscountCircular {
    private String docname_disc;
    private String docurl_disc;

    public DiscountCircular(String docname_disc, String docurl_disc, String narration_disc) {
        this.docname_disc = docname_disc;
        this.docurl_disc = docurl_disc;
        this.narration_disc = narration_disc;
    }

    /**
     * This is declared after the constructor but is still the field the constructor writes, since
     * a field's position in the class does not affect when it can be assigned.
     */
    private String narration_disc;

    public String getDocname_disc() {
        return docname_disc;
    }

    public void setDocname_disc(String docname_disc) {
        this.docname_disc = docname_disc;
    }

    public String getDocurl_disc() {
        return docurl_disc;
    }

    public void setDocurl_disc(String docurl_disc) {
        this.docurl_disc = docurl_disc;
    }

    public String getNarration_disc() {
        return narration_disc;
    }

    public void setNarration_disc(String narration_disc) {
        this.narration_disc = narration_disc;
    }
}
