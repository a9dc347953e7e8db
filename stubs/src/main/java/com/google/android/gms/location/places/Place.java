// Stand-in for the old Places API's Place (com.google.android.gms:play-services-places <= 16), which no registry here
// serves and which needs Google's servers. It carries the place chosen in the stand-in picker; see ui/PlacePicker.java.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return name + ", " + address + " " + latLng;
    }
}
