/*
 * Runs the location SDK's manager under Robolectric against the test server. setUp does three
 * things: it clears two static singletons by reflection, it installs a WorkManager that queues its
 * workers in pendingWork instead of running them, and it creates a fresh manager. Each test then
 * chooses when queued work runs by calling runWork. The helpers authenticate and wait for the
 * callback's log line, build GPS fixes, log location broadcasts and read the newest stored
 * location. Most assertions compare the ordered lines logged under the "tracking" tag, so the
 * order of callbacks and broadcasts is part of what is checked.
 */
package com.galvivio.sdk.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.galvivio.sdk.safety.core.db.LocationStorageEngine;
import com.galvivio.sdk.safety.core.db.LocationStorageProvider;
import com.galvivio.sdk.safety.core.service.BeaconTrackerService;
import com.galvivio.sdk.safety.internal.TrackingStateObserver;
import com.galvivio.sdk.safety.internal.callbacks.IAuthListener;
import com.galvivio.sdk.safety.internal.callbacks.ISdkManager;
import com.galvivio.sdk.safety.internal.manager.SdkManagerFactory;
import com.galvivio.sdk.safety.internal.permission.LocationPermissionActivity;
import com.google.gson.JsonObject;
import com.tortano.sales.shivashaktisales.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The location library's tracking manager against the stand-in tracking service (README examples). */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends AppTestBase {
    /**
     * Receives every worker that WorkManager submits to its executor, in submission order. Nothing
     * here runs until runWork drains it, so a test can observe or cancel work that is still
     * pending.
     */
    private final List<Runnable> pendingWork = new ArrayList<>();
    private Context context;
    private ISdkManager sdk;

    /** A fresh manager and an in-memory WorkManager whose workers run when the test says (runWork). */
    @Before
    public void setUp() throws Exception {
        // Each entry is a fully qualified class name followed by a static field name. Nulling both
        // fields makes the next create or getInstance build new objects, so listeners and
        // receivers registered by an earlier test do not carry over.
        for (String singleton : new String[]{"com.galvivio.sdk.safety.internal.manager.SdkManager.instance",
                "androidx.localbroadcastmanager.content.LocalBroadcastManager.mInstance"}) {
            int dot = singleton.lastIndexOf('.');
            // The part after the last dot is the field and the rest is the class. For the second
            // entry that gives the class LocalBroadcastManager and the field mInstance.
            java.lang.reflect.Field f = Class.forName(singleton.substring(0, dot)).getDeclaredField(singleton.substring(dot + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        // Robolectric leaves applicationInfo.processName unset: name the process WorkManager runs work in
        Configuration config = new Configuration.Builder().setExecutor(pendingWork::add)
                .setTaskExecutor(Runnable::run).setDefaultProcessName(app().getPackageName()).build();
        // The task executor runs inline, so WorkManager's bookkeeping completes inside the calling
        // test, while the workers themselves wait in pendingWork.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        // Fixes the device's ANDROID_ID. The device id assertions and the server's devices map
        // both expect exactly this value.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        context = app();
        // Created only after both singletons are cleared, so this manager starts uninitialized.
        sdk = SdkManagerFactory.create(context);
    }

    /**
     * Collects the message text of every Robolectric log entry for the tag, in order. Tests
     * compare its toString form, for example "[ready: true, started]".
     */
    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Idles the main looper first so that anything posted there, such as an enqueue, has finished.
     * It then runs queued work first in, first out. Because remove(0) sits inside the loop, work
     * enqueued by a running worker also runs before this method returns.
     */
    private void runWork() {
        ShadowLooper.idleMainLooper();
        while (!pendingWork.isEmpty()) {
            pendingWork.remove(0).run();
        }
    }

    /**
     * Takes the line count before the call and waits for one more line. That line is "ready: …"
     * from onSuccess or the error code from onError, so the helper returns on either outcome and
     * fails only if neither arrives within waitFor's bound. Because the count is taken fresh each
     * time, a test can call this twice, as the permission test does.
     */
    private void initialize(String clientId, String secret) {
        int before = log("tracking").size();
        sdk.initialize(clientId, secret, new IAuthListener() {
            @Override public void onSuccess() { Log.i("tracking", "ready: " + sdk.isInitialized()); }
            @Override public void onError(String errorCode, String httpStatus, String message) { Log.e("tracking", errorCode); }
        });
        assertTrue(waitFor(() -> log("tracking").size() > before));
    }

    /**
     * Stamps both wall-clock time and elapsed realtime with the current moment, so the fix counts
     * as current wherever either clock is compared.
     */
    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Logs each location broadcast as "fix lat,lng" under the same tag as the auth callbacks, so
     * the expected log interleaves both kinds of line.
     */
    private void listenForFixes() {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                Location fix = i.getParcelableExtra("com.mmi.beacon.ACTIVITY_EXTRA_LOCATION");
                Log.i("tracking", "fix " + fix.getLatitude() + "," + fix.getLongitude());
            }
        }, new IntentFilter("com.mmi.beacon.BROADCAST_ACTION_LOCATION"));
    }

    /**
     * Returns the last element of the stored list as the newest entry. It throws
     * IndexOutOfBoundsException if nothing has been stored yet.
     */
    private static LocationStorageEngine.StoredLocation lastStored() {
        List<LocationStorageEngine.StoredLocation> all = LocationStorageProvider.getStorageEngine().getLocations();
        return all.get(all.size() - 1);
    }

    @Test
    public void initializeGetsATokenAndLoadsTheProfile() {
        // README: initialize
        ISdkManager sdk = SdkManagerFactory.create(context);
        // The name is set before initialize, and the server's client row later holds it under the
        // device id. That shows it is sent during initialization.
        sdk.setDeviceName("Van 7");
        sdk.initialize("shivashakti-field-app", "f13ld-S4les-7rack", new IAuthListener() {
            @Override public void onSuccess() { Log.i("tracking", "ready: " + sdk.isInitialized()); }
            @Override public void onError(String errorCode, String httpStatus, String message) { Log.e("tracking", errorCode); }
        });

        assertTrue(waitFor(() -> !log("tracking").isEmpty()));
        // The list must be exactly one line, so onError must not have fired as well.
        assertEquals("[ready: true]", log("tracking").toString());
        assertEquals("client_credentials", server.last("/oauth/token").p("grant_type"));
        assertEquals("shivashakti-field-app", server.last("/oauth/token").p("client_id"));
        JsonObject client = server.store().row("tracking-clients", "clientId", "shivashakti-field-app");
        // The client's devices object is keyed by the ANDROID_ID set in setUp.
        assertEquals("Van 7", client.getAsJsonObject("devices").get("a1b2c3d4e5f60718").getAsString());
    }

    @Test
    public void wrongSecretIsAccessDenied() {
        // With a wrong secret the token endpoint answers 401. onError then logs ACCESS_DENIED, and
        // the manager stays uninitialized with no device id.
        initialize("shivashakti-field-app", "guessed");
        assertEquals("[ACCESS_DENIED]", log("tracking").toString());
        assertEquals(401, server.last("/oauth/token").status);
        assertFalse(sdk.isInitialized());
        assertNull(sdk.getDeviceId());
    }

    @Test
    public void deviceIdNameAndNotification() {
        initialize("shivashakti-field-app", "f13ld-S4les-7rack");
        // README: device and notification
        sdk.setDeviceName("Van 7");
        sdk.addNotificationIconsAndTitle(android.R.drawable.ic_menu_mylocation, 0, "Field visit",
                "Your route is being recorded", "Shiva Shakti Sales");
        Log.i("device", sdk.getDeviceId() + " " + sdk.getDeviceName());

        assertEquals("[a1b2c3d4e5f60718 Van 7]", log("device").toString());
        // The service is built only after addNotificationIconsAndTitle, so its foreground
        // notification shows those values. The first text becomes the title and the last becomes
        // the subtext.
        ServiceController<BeaconTrackerService> service = Robolectric.buildService(BeaconTrackerService.class).create();
        android.app.Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        service.destroy();
        assertEquals("Field visit", shown.extras.getString("android.title"));
        assertEquals("Shiva Shakti Sales", shown.extras.getString("android.subText"));
    }

    @Test
    public void startTrackFixesAndStop() {
        initialize("shivashakti-field-app", "f13ld-S4les-7rack");
        // README: start and stop
        sdk.addTrackingStateListener(new TrackingStateObserver.OnTrackingStateChangeListener() {
            @Override public void onTrackingStarted() { Log.i("tracking", "started"); }
            @Override public void onTrackingStopped() { Log.i("tracking", "stopped"); }
        });
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                Location fix = i.getParcelableExtra("com.mmi.beacon.ACTIVITY_EXTRA_LOCATION");
                Log.i("tracking", "fix " + fix.getLatitude() + "," + fix.getLongitude());
            }
        }, new IntentFilter("com.mmi.beacon.BROADCAST_ACTION_LOCATION"));
        sdk.startTracking();

        // isRunning turns true as soon as startTracking returns, but the service start appears
        // only after runWork runs the queued worker.
        assertTrue(sdk.isRunning());
        runWork();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(BeaconTrackerService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service without running it, so the test builds the service
        // from the captured intent and delivers startCommand itself.
        ServiceController<BeaconTrackerService> service = Robolectric.buildService(BeaconTrackerService.class, started)
                .create().startCommand(0, 1);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(17.385, 78.4867));
        ShadowLooper.idleMainLooper();
        // The simulated fix is stored with trip status 1 and the tracking source. After
        // stopTracking and destroy, the engine's trip status reads 0.
        assertEquals(1, lastStored().tripStatus);
        assertEquals(LocationStorageEngine.SOURCE_TRACKING, lastStored().source);
        assertEquals(17.385, lastStored().location.getLatitude(), 1e-9);

        sdk.stopTracking();
        assertFalse(sdk.isRunning());
        assertEquals(BeaconTrackerService.class.getName(),
                shadowOf((Application) context).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(0, LocationStorageProvider.getStorageEngine().getTripStatus());
        assertEquals("[ready: true, started, fix 17.385,78.4867, stopped]", log("tracking").toString());
    }

    @Test
    public void stopCancelsAStartStillPending() throws Exception {
        initialize("shivashakti-field-app", "f13ld-S4les-7rack");
        // startTracking enqueues unique work under this name. stopTracking is called before
        // runWork, so the only WorkInfo is already CANCELLED.
        sdk.startTracking();
        sdk.stopTracking();
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("GalviVioSafetyPlugin").get();
        assertEquals(WorkInfo.State.CANCELLED, work.get(0).getState());
    }

    @Test
    public void withoutPermissionTheClientsConfigDecidesWhetherToAsk() {
        shadowOf((Application) context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both location permissions denied, this client's configuration starts no activity
        // and tracking stays off. Re-initializing the same manager with the second client makes
        // startTracking open LocationPermissionActivity instead.
        initialize("shivashakti-depot-kiosk", "d3pot-K10sk-2024");
        sdk.startTracking();
        assertNull(shadowOf((Application) context).getNextStartedActivity());
        assertFalse(sdk.isRunning());

        initialize("shivashakti-field-app", "f13ld-S4les-7rack");
        sdk.startTracking();
        Intent ask = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), ask.getComponent().getClassName());
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class, ask).setup().get();
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A grant delivered with REQUEST_CODE_START_TRACKING starts tracking and finishes the
        // activity.
        activity.onRequestPermissionsResult(LocationPermissionActivity.REQUEST_CODE_START_TRACKING,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(sdk.isRunning());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void oneTimeLocationSendsTheLastFixThenOneUpdate() {
        initialize("shivashakti-field-app", "f13ld-S4les-7rack");
        listenForFixes();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(17.44, 78.38));
        // README: one-time location
        sdk.getOneTimeLocationUpdate();

        // The last known fix is stored with the one-time source right away. The first live fix
        // follows. The fix sent 30 seconds later is absent from the expected log, so at most one
        // update is broadcast after the last known fix.
        ShadowLooper.idleMainLooper();
        assertEquals(LocationStorageEngine.SOURCE_ONE_TIME, lastStored().source);
        shadowOf(locationManager).simulateLocation(fix(17.45, 78.39));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        shadowOf(locationManager).simulateLocation(fix(17.46, 78.40));
        ShadowLooper.idleMainLooper();
        assertEquals("[ready: true, fix 17.44,78.38, fix 17.45,78.39]", log("tracking").toString());
    }
}
