/*
 * Runs as a foreground service. onCreate shows the notification and starts high-accuracy updates
 * with this service as the callback. Each non-null fix goes out as a local broadcast and is saved
 * to the shared LocationStorageEngine with the battery level, network type, device code and
 * current trip status. A failed request stops the service, and onDestroy removes the updates
 * through a new LocationClient.
 */
package com.galvivio.sdk.safety.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvivio.sdk.safety.core.db.LocationStorageEngine;
import com.galvivio.sdk.safety.core.db.LocationStorageProvider;
import com.galvivio.sdk.safety.core.location.LocationCallback2;
import com.galvivio.sdk.safety.core.location.LocationProvider;
import com.galvivio.sdk.safety.core.location.LocationRequest2;
import com.galvivio.sdk.safety.core.location.LocationResult2;
import com.galvivio.sdk.safety.core.model.NotificationConfigData;
import com.galvivio.sdk.safety.core.utils.CorePreferenceHelper;
import com.galvivio.sdk.safety.core.utils.CoreUtils;
import com.galvivio.sdk.safety.core.utils.PhoneStateUtils;

/**
 * Tracks the device in the foreground (with the notification set by addNotificationIconsAndTitle): every
 * fix is broadcast in-process and stored with the trip status, until stopTracking stops the service.
 */
public class BeaconTrackerService extends Service implements LocationCallback2 {

    /**
     * Local broadcasts with this action reach only receivers in the same process, and they carry
     * the fix under ACTIVITY_EXTRA_LOCATION.
     */
    public static final String BROADCAST_ACTION_LOCATION = "com.mmi.beacon.BROADCAST_ACTION_LOCATION";
    public static final String ACTIVITY_EXTRA_LOCATION = "com.mmi.beacon.ACTIVITY_EXTRA_LOCATION";
    static final String CHANNEL_ID = "galvivio_tracking";
    static final int NOTIFICATION_ID = 7101;

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is built only here, so a notification config saved later appears only
        // once the service is created again.
        startForeground(NOTIFICATION_ID, notification());
        PhoneStateUtils.listen(this);
        // Interval 10 s, fastest 5 s, priority 100. LocationClient maps priority 100 to the GPS
        // provider and passes the fastest interval, so fixes come at most every 5000 ms.
        LocationRequest2 request = new LocationRequest2.LocationRequestBuilder(10 * 1000L)
                .setFastestInterval(5 * 1000L).setPriority(LocationRequest2.PRIORITY_HIGH_ACCURACY).build();
        // Updates arrive on the main looper, so onSuccess runs on the main thread.
        LocationProvider.getLocationClient(this).requestLocationUpdates(request, this, Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the service it may recreate it, which runs onCreate and
        // requests updates again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This is a new client, yet the removal still finds the listener because the
        // callback-to-listener map is static.
        LocationProvider.getLocationClient(this).removeLocationUpdates(this);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        Location location = ((LocationResult2) result).getLastLocation();
        // A null fix is neither broadcast nor stored.
        if (location == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(BROADCAST_ACTION_LOCATION).putExtra(ACTIVITY_EXTRA_LOCATION, location));
        LocationStorageEngine engine = LocationStorageProvider.getStorageEngine();
        // Battery capacity is read as a percentage each time a fix arrives.
        int battery = ((BatteryManager) getSystemService(BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // The trip status is read at save time, so each fix records whatever addLocationTripStatus
        // last set.
        engine.saveLocation(System.currentTimeMillis(), location, null, battery, PhoneStateUtils.getNetworkType(),
                null, CoreUtils.getDeviceCode(this), null, null, null, engine.getTripStatus(), null,
                LocationStorageEngine.SOURCE_TRACKING, null);
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        // Stopping leads to onDestroy, which removes any listener still registered for this
        // callback.
        stopSelf();
    }

    private android.app.Notification notification() {
        NotificationConfigData config = CorePreferenceHelper.getInstance().getNotificationConfig(this);
        // Notification channels exist only from Android O; on earlier versions NotificationCompat
        // ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Location tracking", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID).setOngoing(true);
        // Without a saved config, the notification has only the app's own icon and no text.
        if (config == null) {
            return builder.setSmallIcon(getApplicationInfo().icon).build();
        }
        builder.setSmallIcon(config.smallIcon).setContentTitle(config.title).setContentText(config.message)
                .setSubText(config.subTitle);
        if (config.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), config.largeIcon));
        }
        return builder.build();
    }
}
