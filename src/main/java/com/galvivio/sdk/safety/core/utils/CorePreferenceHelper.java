/*
 * Reads and writes the library's settings in one private SharedPreferences file named by PREFS,
 * through a single instance created eagerly. Config objects are stored as Gson JSON strings and
 * rebuilt on each read, while flags and client credentials are stored as plain values. Every write
 * uses apply.
 */
package com.galvivio.sdk.safety.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivio.sdk.safety.core.CoreConfig;
import com.galvivio.sdk.safety.core.model.NotificationConfigData;
import com.google.gson.Gson;

/**
 * The library's saved state, kept in its own preferences file apart from the host app's.
 */
public final class CorePreferenceHelper {

    public static final String PREFS = "GalviVioSafety";

    private static final CorePreferenceHelper instance = new CorePreferenceHelper();

    public static CorePreferenceHelper getInstance() {
        return instance;
    }

    /**
     * Each call asks the context for the file, and MODE_PRIVATE limits it to this app.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The client's settings saved when initialize loaded its profile, or null before that. */
    public CoreConfig getInitializationConfig(Context context) {
        String json = prefs(context).getString("init_config", null);
        // Each call parses a fresh object, so changes to it are not saved until
        // saveInitializationConfig runs.
        return json == null ? null : new Gson().fromJson(json, CoreConfig.class);
    }

    public void saveInitializationConfig(Context context, CoreConfig config) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString("init_config", new Gson().toJson(config)).apply();
    }

    /** The tracking settings: they come with the client's profile. */
    public CoreConfig getBeaconConfiguration(Context context) {
        // Returns the same stored config, so the two getters cannot differ.
        return getInitializationConfig(context);
    }

    public boolean isBeaconEnabled(Context context) {
        // False until setBeaconEnabled is first called.
        return prefs(context).getBoolean("beacon_enabled", false);
    }

    public void setBeaconEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("beacon_enabled", enabled).apply();
    }

    public void saveNotificationConfig(Context context, NotificationConfigData data) {
        prefs(context).edit().putString("notification_config", new Gson().toJson(data)).apply();
    }

    public NotificationConfigData getNotificationConfig(Context context) {
        String json = prefs(context).getString("notification_config", null);
        return json == null ? null : new Gson().fromJson(json, NotificationConfigData.class);
    }

    public void saveClientId(Context context, String clientId) {
        prefs(context).edit().putString("client_id", clientId).apply();
    }

    public void saveClientSecret(Context context, String clientSecret) {
        prefs(context).edit().putString("client_secret", clientSecret).apply();
    }
}
