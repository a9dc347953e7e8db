package com.galvivio.sdk.safety;

/**
 * The tracking library's name: its log tag and the unique name of the work that starts tracking.
 */
public final class GalviVioSafetyPlugin {

    private GalviVioSafetyPlugin() {
    }
}
