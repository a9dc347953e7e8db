package com.tortano.sales.shivashaktisales.custom;

/**
 * Lets an adapter ask its screen to open the place search.
 */
public interface GeoInterface {
    void placeapi();
}
