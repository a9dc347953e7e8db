/*
 * Pairs a language id with its display name; both are strings set once in the constructor and read
 * through getters.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * One language of the language master.
 */
public class Languagges {
    String langid;
    String langname;

    public Languagges(String langid, String langname) {
        this.langid = langid;
        this.langname = langname;
    }

    public String getLangid() {
        return langid;
    }

    public String getLangname() {
        return langname;
    }
}
