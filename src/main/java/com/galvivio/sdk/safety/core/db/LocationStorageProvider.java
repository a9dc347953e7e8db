/*
 * Hands every caller one LocationStorageEngine, created when this class loads, so all code shares
 * its fixes.
 */
package com.galvivio.sdk.safety.core.db;

public final class LocationStorageProvider {

    private static final LocationStorageEngine engine = new LocationStorageEngine();

    private LocationStorageProvider() {
    }

    public static LocationStorageEngine getStorageEngine() {
        return engine;
    }
}
