/*
 * The contract the host app uses to set up the library with client credentials, run and observe
 * location tracking, and configure the tracking notification and device identity.
 */
package com.galvivio.sdk.safety.internal.callbacks;

import com.galvivio.sdk.safety.internal.TrackingStateObserver;

/**
 * The tracking library as its host app sees it (SdkManagerFactory.create).
 */
public interface ISdkManager {

    String getDeviceId();

    boolean isRunning();

    boolean isInitialized();

    void startTracking();

    void initTracking();

    void stopTracking();

    void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener);

    void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener);

    void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message);

    void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message, String subTitle);

    /**
     * The outcome is reported to authListener as IAuthListener describes.
     */
    void initialize(String clientId, String clientSecret, IAuthListener authListener);

    void getOneTimeLocationUpdate();

    void setDeviceName(String deviceName);

    String getDeviceName();
}
