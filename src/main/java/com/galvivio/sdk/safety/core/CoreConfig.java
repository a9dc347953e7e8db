package com.galvivio.sdk.safety.core;

/**
 * The client's settings, loaded with its profile when the library is initialized.
 */
public class CoreConfig {

    /** Open LocationPermissionActivity when tracking starts without location permission. */
    public boolean enableRequestPermissionIfMissing;
}
