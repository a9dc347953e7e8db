/*
 * Singleton that saves and reads the access token under one key in the library's private shared
 * preferences file, so the token outlives the process.
 */
package com.galvivio.sdk.safety.internal.api;

import android.content.Context;

import com.galvivio.sdk.safety.core.utils.CorePreferenceHelper;

/**
 * Keeps the access token that the token endpoint granted.
 */
public final class ApiTokenStore {

    private static final ApiTokenStore instance = new ApiTokenStore();

    public static ApiTokenStore getInstance() {
        return instance;
    }

    public void saveAccessToken(Context context, String token) {
        // apply writes to disk asynchronously, but getAccessToken sees the new value at once.
        context.getSharedPreferences(CorePreferenceHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token).apply();
    }

    /**
     * Returns null until a token has been saved.
     */
    public String getAccessToken(Context context) {
        return context.getSharedPreferences(CorePreferenceHelper.PREFS, Context.MODE_PRIVATE)
                .getString("access_token", null);
    }
}
