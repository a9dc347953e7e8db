/*
 * Keeps fixes and trip status changes in two in-memory lists guarded by the object's lock, so both
 * are lost when the process ends. Writers append, getTripStatus reads the newest status, and
 * getLocations hands out a copy of the fix list.
 */
package com.galvivio.sdk.safety.core.db;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixes taken and the trip's start and stop, held for this process (oldest first).
 */
public class LocationStorageEngine {

    /** Where a fix came from (saveLocation's source). */
    public static final int SOURCE_ONE_TIME = 1;
    /**
     * BeaconTrackerService tags each fix it saves with this value.
     */
    public static final int SOURCE_TRACKING = 2;

    private final List<StoredLocation> locations = new ArrayList<>();
    /**
     * Each entry is {time in milliseconds, status}, stored as longs; the status is cast back to
     * int when read.
     */
    private final List<long[]> tripStatuses = new ArrayList<>();

    public static class StoredLocation {
        public long time;
        public Location location;
        public String address;
        public int batteryLevel;
        public Integer networkType;
        public String activity;
        public String deviceId;
        public String deviceName;
        public String event;
        public String geofenceId;
        public int tripStatus;
        public String tripId;
        public int source;
        public String extras;
    }

    /** Saves a trip status change (1 started, 0 stopped) at the current time. */
    public synchronized void addLocationTripStatus(int status) {
        tripStatuses.add(new long[]{System.currentTimeMillis(), status});
    }

    /** The latest trip status (0 before any). */
    public synchronized int getTripStatus() {
        // The newest entry is the last one added; e.g. after adding 1 and then 0 this returns 0.
        return tripStatuses.isEmpty() ? 0 : (int) tripStatuses.get(tripStatuses.size() - 1)[1];
    }

    /**
     * Every call appends a new record, so duplicates are kept, and null is accepted for any object
     * field. The Location object is stored as given, not copied.
     */
    public synchronized void saveLocation(long time, Location location, String address, int batteryLevel,
                                          Integer networkType, String activity, String deviceId, String deviceName,
                                          String event, String geofenceId, int tripStatus, String tripId,
                                          int source, String extras) {
        StoredLocation s = new StoredLocation();
        s.time = time;
        s.location = location;
        s.address = address;
        s.batteryLevel = batteryLevel;
        s.networkType = networkType;
        s.activity = activity;
        s.deviceId = deviceId;
        s.deviceName = deviceName;
        s.event = event;
        s.geofenceId = geofenceId;
        s.tripStatus = tripStatus;
        s.tripId = tripId;
        s.source = source;
        s.extras = extras;
        locations.add(s);
    }

    public synchronized List<StoredLocation> getLocations() {
        // A new list, so callers can iterate it while fixes keep arriving; the records inside are
        // shared, and their public fields can still be changed.
        return new ArrayList<>(locations);
    }
}
