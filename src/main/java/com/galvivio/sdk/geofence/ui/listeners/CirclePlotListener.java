package com.galvivio.sdk.geofence.ui.listeners;

/**
 * Seek bar moves, as progress steps (see RadiusConverter).
 */
public interface CirclePlotListener {

    void onRadiusChangeFinished(int progress);

    void onRadiusChanging(int progress);
}
