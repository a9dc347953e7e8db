/*
 * Immutable settings for the tracking notification; CorePreferenceHelper saves them as JSON, and
 * BeaconTrackerService reads them back when it builds its notification.
 */
package com.galvivio.sdk.safety.core.model;

/**
 * Icons and texts of the tracking service's notification.
 */
public class NotificationConfigData {

    public final int smallIcon;
    /**
     * Zero means no large icon, and the service then leaves it out.
     */
    public final int largeIcon;
    public final String title;
    public final String message;
    public final String subTitle;

    public NotificationConfigData(int smallIcon, int largeIcon, String title, String message, String subTitle) {
        this.smallIcon = smallIcon;
        this.largeIcon = largeIcon;
        this.title = title;
        this.message = message;
        this.subTitle = subTitle;
    }
}
