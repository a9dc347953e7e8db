/*
 * A WorkManager job that starts the tracking service from the application context as a foreground
 * service and reports success as soon as the start request has been issued.
 */
package com.galvivio.sdk.safety.internal;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galvivio.sdk.safety.core.service.BeaconTrackerService;

/**
 * Starts BeaconTrackerService (as a foreground service) for initTracking.
 */
public class LocationServiceStartWorker extends Worker {

    public LocationServiceStartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // On Android 8.0 and later this obliges the service to call startForeground promptly after
        // it starts.
        ContextCompat.startForegroundService(context, new Intent(context, BeaconTrackerService.class));
        return Result.success();
    }
}
