/*
 * Carries one marker for a clustering map: a fixed position, plus name and location text that the
 * getters expose for the marker's title and snippet.
 */
package com.tortano.sales.shivashaktisales.custom;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A team member's last position on the team map.
 */
public class Person implements ClusterItem {

    /**
     * Returned by getPosition, which the clustering library uses to place and group the marker.
     */
    private final LatLng mPosition;
    private final String name;
    private final String location;
    private final String imageUrl;

    /**
     * Values are stored as given, with no null checks.
     */
    public Person(LatLng position, String name, String location, String imageUrl) {
        this.mPosition = position;
        this.name = name;
        this.location = location;
        this.imageUrl = imageUrl;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }
}
