/*
 * Holds one tracked point as seven strings, set once by the constructor and read through getters.
 * Coordinates, time and distance stay as unparsed text.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * One tracked point of an employee (getLocationTracking).
 */
public class Location {
    String lattitude;
    String longitude;
    String location;
    String source;
    String provider;
    String time;
    String distance;

    /**
     * Shares its simple name with android.location.Location, so a file that uses both must fully
     * qualify one of them.
     */
    public Location(String lattitude, String longitude, String location, String source, String provider, String time, String distance) {
        this.lattitude = lattitude;
        this.longitude = longitude;
        this.location = location;
        this.source = source;
        this.provider = provider;
        this.time = time;
        this.distance = distance;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getSource() {
        return source;
    }

    public String getProvider() {
        return provider;
    }

    public String getTime() {
        return time;
    }

    public String getDistance() {
        return distance;
    }
}
