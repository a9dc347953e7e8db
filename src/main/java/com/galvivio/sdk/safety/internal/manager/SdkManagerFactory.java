/*
 * The entry point that returns an ISdkManager backed by the process-wide SdkManager, built from
 * the application context.
 */
package com.galvivio.sdk.safety.internal.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galvivio.sdk.safety.core.utils.Preconditions;
import com.galvivio.sdk.safety.internal.callbacks.ISdkManager;

public class SdkManagerFactory {

    @NonNull
    public static ISdkManager create(@NonNull Context context) {
        Preconditions.checkNotNull(context, "context == null");

        // Each call returns a new delegate, but all of them wrap the same SdkManager, whose
        // context is set only by the first call.
        return new SdkManagerDelegate(SdkManager.getInstance(context.getApplicationContext()));
    }

}
