package com.tortano.sales.shivashaktisales.custom;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws each team member's marker with the name as title and the place as snippet, which the info
 * window shows.
 */
public class PersonRenderer extends DefaultClusterRenderer<Person> {

    public PersonRenderer(Context context, GoogleMap map, ClusterManager<Person> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Person person, MarkerOptions markerOptions) {
        markerOptions.title(person.getName()).snippet(person.getLocation());
    }
}
