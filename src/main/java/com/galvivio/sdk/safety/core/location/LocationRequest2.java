package com.galvivio.sdk.safety.core.location;

/**
 * How often and how precisely to ask for fixes. Priority 100 is high accuracy (GPS); any other value takes
 * the network provider.
 */
public class LocationRequest2 {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    final long fastestInterval;
    final int priority;

    private LocationRequest2(LocationRequestBuilder builder) {
        this.fastestInterval = builder.fastestInterval;
        this.priority = builder.priority;
    }

    public static class LocationRequestBuilder {
        private long fastestInterval;
        private int priority = PRIORITY_HIGH_ACCURACY;

        /** Without setFastestInterval, fixes come at most once per interval. */
        public LocationRequestBuilder(long interval) {
            this.fastestInterval = interval;
        }

        public LocationRequestBuilder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public LocationRequestBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationRequest2 build() {
            return new LocationRequest2(this);
        }
    }
}
