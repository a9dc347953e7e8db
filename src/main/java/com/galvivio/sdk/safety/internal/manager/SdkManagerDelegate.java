/*
 * The public ISdkManager face of the package-private SdkManager. Every method forwards its
 * arguments unchanged and returns the manager's result, with no checks, state or threading of its
 * own. SdkManagerFactory builds each delegate around the shared SdkManager instance, so separate
 * delegates still act on the same context, device name and preferences.
 */
package com.galvivio.sdk.safety.internal.manager;

import androidx.annotation.NonNull;

import com.galvivio.sdk.safety.internal.TrackingStateObserver;
import com.galvivio.sdk.safety.internal.callbacks.IAuthListener;
import com.galvivio.sdk.safety.internal.callbacks.ISdkManager;

class SdkManagerDelegate implements ISdkManager {

    /**
     * Never null when built by SdkManagerFactory, since getInstance always returns an instance.
     */
    private SdkManager manager;

    public SdkManagerDelegate(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public String getDeviceId() {
        return manager.getDeviceId();
    }

    @Override
    public boolean isRunning() {
        return manager.isRunning();
    }

    @Override
    public boolean isInitialized() {
        return manager.isInitialized();
    }

    /**
     * When location permission is missing, this may open the permission screen or only log,
     * instead of starting tracking.
     */
    @Override
    public void startTracking() {
        manager.startTracking();
    }

    @Override
    public void initTracking() {
        manager.initTracking();
    }

    @Override
    public void stopTracking() {
        manager.stopTracking();
    }

    @Override
    public void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener) {
        manager.addTrackingStateListener(trackingStateChangeListener);
    }

    @Override
    public void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener) {
        manager.removeTrackingStateListener(trackingStateChangeListener);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message) {
        manager.addNotificationIconsAndTitle(smallIcon, largeIcon, title, message);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message, String subTitle) {
        manager.addNotificationIconsAndTitle(smallIcon, largeIcon, title, message, subTitle);
    }

    /**
     * Returns before authentication finishes; the result comes through authListener.
     */
    @Override
    public void initialize(@NonNull String clientId, @NonNull String clientSecret, IAuthListener authListener) {
        manager.initialize(clientId, clientSecret, authListener);
    }

    @Override
    public void getOneTimeLocationUpdate() {
        manager.getOneTimeLocationUpdate();
    }

    @Override
    public void setDeviceName(String deviceName) {
        // Must be called before initialize for the name to be used in that initialization's
        // profile load.
        manager.setDeviceName(deviceName);
    }

    @Override
    public String getDeviceName() {
        return manager.getDeviceName();
    }

}
