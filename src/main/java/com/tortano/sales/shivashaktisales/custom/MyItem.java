/*
 * Wraps a fixed latitude/longitude pair as a ClusterItem, so a ClusterManager can group the point
 * with others on a map.
 */
package com.tortano.sales.shivashaktisales.custom;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One tracked point on the location-tracker map cluster.
 */
public class MyItem implements ClusterItem {

    private final LatLng mPosition;

    public MyItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
