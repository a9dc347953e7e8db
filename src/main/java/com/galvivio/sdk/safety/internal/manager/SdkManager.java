/*
 * A process-wide singleton behind the SDK's public calls, holding one context and an in-memory
 * device name. Most operations first require an initialization config in CorePreferenceHelper, and
 * initialize does not write that config: it only saves the credentials and starts the asynchronous
 * token request. startTracking checks location permission, sets the persisted beacon flag and has
 * WorkManager run LocationServiceStartWorker. stopTracking clears that flag, cancels the work and
 * stops BeaconTrackerService. Both notify TrackingStateObserver listeners and record a trip status
 * of 1 or 0.
 */
package com.galvivio.sdk.safety.internal.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galvivio.sdk.safety.GalviVioSafetyPlugin;
import com.galvivio.sdk.safety.core.CoreConfig;
import com.galvivio.sdk.safety.core.db.LocationStorageProvider;
import com.galvivio.sdk.safety.core.location.LocationCallback2;
import com.galvivio.sdk.safety.core.location.LocationClient;
import com.galvivio.sdk.safety.core.location.LocationProvider;
import com.galvivio.sdk.safety.core.location.LocationRequest2;
import com.galvivio.sdk.safety.core.model.NotificationConfigData;
import com.galvivio.sdk.safety.core.service.BeaconTrackerService;
import com.galvivio.sdk.safety.core.utils.CorePreferenceHelper;
import com.galvivio.sdk.safety.core.utils.CoreUtils;
import com.galvivio.sdk.safety.core.utils.PhoneStateUtils;
import com.galvivio.sdk.safety.internal.LocationServiceStartWorker;
import com.galvivio.sdk.safety.internal.TrackingStateObserver;
import com.galvivio.sdk.safety.internal.auth.AuthClient;
import com.galvivio.sdk.safety.internal.callbacks.IAuthListener;
import com.galvivio.sdk.safety.internal.callbacks.ISdkManagerImpl;
import com.galvivio.sdk.safety.internal.permission.LocationPermissionActivity;
import com.galvivio.sdk.safety.internal.permission.PermissionHelper;

import timber.log.Timber;

final class SdkManager implements ISdkManagerImpl {

    /**
     * Prefix for log messages. The formats have no separator, so a message reads like
     * GalviVioSafetyPluginget device id called.
     */
    private static String tag = GalviVioSafetyPlugin.class.getSimpleName();

    /**
     * Holds whatever context the first getInstance call gave; SdkManagerFactory passes the
     * application context.
     */
    Context context;
    @SuppressLint("StaticFieldLeak")
    private static SdkManager instance = null;

    /**
     * Kept in memory only and read by initialize. It must be set before initialize to reach the
     * profile load, and it is null until set.
     */
    @Nullable
    private String deviceName;


    private SdkManager(Context context) {
        this.context = context;
    }

    static SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    /**
     * Returns null when there is no context or no initialization config; otherwise it returns the
     * code from CoreUtils.getDeviceCode.
     */
    public String getDeviceId() {
        Timber.d("%sget device id called", tag);
        if(context == null) {
            return null;
        }

        CoreConfig config = CorePreferenceHelper.getInstance().getInitializationConfig(context);

        if (null == config) {
            Timber.e("%sBeacon SDK is not initialized", tag);
            return null;
        }

        return CoreUtils.getDeviceCode(context);
    }

    /**
     * Reports the persisted beacon flag, which startTracking sets and stopTracking clears, not
     * whether BeaconTrackerService is actually running.
     */
    public boolean isRunning() {
        return CorePreferenceHelper.getInstance().isBeaconEnabled(context);
    }

    public void startTracking() {

        CoreConfig config = CorePreferenceHelper.getInstance().getInitializationConfig(context);

        if (null == config) {
            Timber.e("%sCannot start tracking. SDK is not initialized", tag);
            return;
        }

        // Without permission the beacon flag stays unchanged. Whether the permission screen opens
        // depends on enableRequestPermissionIfMissing in the beacon configuration, which is read
        // separately from the initialization config above.
        if (!PermissionHelper.hasLocationPermission(context)) {
            CoreConfig coreConfig = CorePreferenceHelper.getInstance().getBeaconConfiguration(context);

            if (coreConfig != null && coreConfig.enableRequestPermissionIfMissing) {
                launchPermissionActivity(LocationPermissionActivity.REQUEST_CODE_START_TRACKING);
            } else {
                Timber.e("Location Permission not allowed");
            }
        } else {
            // The flag must be set first, because initTracking returns early while it is false.
            CorePreferenceHelper.getInstance().setBeaconEnabled(context, true);
            initTracking();

            // Listeners and the stored status 1 are updated as soon as the work is queued, before
            // the service is known to be running.
            TrackingStateObserver.getInstance().notifyTrackingStarted();

            //store status
            LocationStorageProvider.getStorageEngine().addLocationTripStatus(1);
        }
    }

    public void initTracking() {

        // Skips when tracking is disabled or BeaconTrackerService is already running, so repeated
        // calls do not queue duplicate starts.
        if (!CorePreferenceHelper.getInstance().isBeaconEnabled(context) ||

                CoreUtils.isServiceRunning(context, BeaconTrackerService.class)) {
            return;
        }
        // Clears work tagged beacon, then queues the start worker as unique work named after the
        // plugin class. With KEEP, a pending request of that name wins and this one is dropped.
        WorkManager.getInstance(context).cancelAllWorkByTag("beacon");
        OneTimeWorkRequest locationServiceStartWorker = new OneTimeWorkRequest.Builder(
                LocationServiceStartWorker.class).build();
        WorkManager.getInstance(context).enqueueUniqueWork(GalviVioSafetyPlugin.class.getSimpleName(), ExistingWorkPolicy.KEEP, locationServiceStartWorker);

    }

    public void stopTracking() {
        // Stopping also requires initialization; without it nothing changes.
        boolean isInitialized = CorePreferenceHelper.getInstance().getInitializationConfig(context) != null;

        if (!isInitialized) {
            Timber.e("SDK is not initialized");
            return;
        }

        // Clearing the flag first makes any later initTracking return without queuing work.
        CorePreferenceHelper.getInstance().setBeaconEnabled(context, false);
        // Cancels the same unique work name that initTracking uses, then stops the service
        // directly in case it has already started.
        WorkManager.getInstance(context).cancelUniqueWork(GalviVioSafetyPlugin.class.getSimpleName());
        context.stopService(new Intent(context, BeaconTrackerService.class));

        TrackingStateObserver.getInstance().notifyTrackingStopped();

        //store status
        LocationStorageProvider.getStorageEngine().addLocationTripStatus(0);

        PhoneStateUtils.stopListen(context);

    }

    public void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener) {
        TrackingStateObserver.getInstance().addListener(trackingStateChangeListener);
    }

    public void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateChangeListener) {
        TrackingStateObserver.getInstance().removeListener(trackingStateChangeListener);
    }

    /**
     * Stores the notification settings with a null subtitle; the overload below supplies one.
     */
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message) {

        CorePreferenceHelper.getInstance().saveNotificationConfig(context, new NotificationConfigData(smallIcon, largeIcon, title, message, null));

    }

    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String message, String subTitle) {

        CorePreferenceHelper.getInstance().saveNotificationConfig(context, new NotificationConfigData(smallIcon, largeIcon, title, message, subTitle));

    }

    public void getOneTimeLocationUpdate() {

        CoreConfig config = CorePreferenceHelper.getInstance().getInitializationConfig(context);

        if (null == config) {
            Timber.e("%sCannot start tracking. SDK is not initialized", tag);
            return;
        }

        if(CorePreferenceHelper.getInstance().getInitializationConfig(context) == null) {
            Timber.e("%sCannot start tracking. SDK is not initialized", tag);
            return;
        }


        // Without permission this only opens the permission screen, with no
        // enableRequestPermissionIfMissing check as in startTracking.
        if(!PermissionHelper.hasLocationPermission(context)) {
            launchPermissionActivity(LocationPermissionActivity.REQUEST_CODE_ONE_TIME_LOCATION);
        } else {
            LocationClient locationClient = LocationProvider.getLocationClient(context.getApplicationContext());

            // Requests high-accuracy updates every 10 s (10 * 1000L = 10000 ms) and accepts them
            // as often as every 5 s (5000 ms).
            LocationRequest2.LocationRequestBuilder locationRequestBuilder = new LocationRequest2.LocationRequestBuilder(10 * 1000L);
            locationRequestBuilder.setFastestInterval(5 * 1000L);
            locationRequestBuilder.setPriority(LocationRequest2.PRIORITY_HIGH_ACCURACY);
            LocationRequest2 locationRequest = locationRequestBuilder.build();

            // Passes the calling thread's Looper. This callback ends the updates after its first
            // fix, and the cached last location is requested alongside through
            // LocationStorageCallback.
            LocationCallback2 locationBroadcastCallback = new LocationBroadcastCallback(this);
            locationClient.requestLocationUpdates(locationRequest, locationBroadcastCallback, Looper.myLooper());

            LocationCallback2 locationStorageCallback = new LocationStorageCallback(this);
            locationClient.getLastLocation(locationStorageCallback);
        }
    }


    public boolean isInitialized() {
        CoreConfig config = CorePreferenceHelper.getInstance().getInitializationConfig(context);
        return null != config;
    }

    /**
     * Credentials are saved to preferences before the token request. The outcome arrives later
     * through authListener, and deviceName is whatever setDeviceName last stored.
     */
    public void initialize(@NonNull String clientId, @NonNull String clientSecret, IAuthListener authListener) {

        CorePreferenceHelper.getInstance().saveClientId(context, clientId);
        CorePreferenceHelper.getInstance().saveClientSecret(context, clientSecret);

        AuthClient authClient = new AuthClient.Builder(context)
                            .setClientId(clientId)
                            .setClientSecret(clientSecret)
                            .setDeviceName(deviceName)
                            .build();

        authClient.requestToken(authListener);
    }

    /**
     * Opens LocationPermissionActivity with the request code it should forward.
     * FLAG_ACTIVITY_NEW_TASK is needed because Android refuses to start an activity from a
     * non-Activity context, such as the application context, without it.
     */
    private void launchPermissionActivity(int requestCodeToForward) {
        Intent intent = new Intent(context, LocationPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LocationPermissionActivity.EXTRA_REQUEST_PERMISSION, true);
        intent.putExtra(LocationPermissionActivity.EXTRA_REQUEST_CODE, requestCodeToForward);
        context.startActivity(intent);
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public String getDeviceName(){
        return deviceName;
    }

}
