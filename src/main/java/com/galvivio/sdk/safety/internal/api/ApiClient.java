/*
 * Lazily builds one Retrofit implementation of ApiService with Gson conversion and hands the same
 * instance to every caller.
 */
package com.galvivio.sdk.safety.internal.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    /**
     * Relative paths in ApiService resolve against this base, and Retrofit requires it to end with
     * a slash.
     */
    static final String BASE_URL = "https://api.tracking.example/";

    private static ApiService apiService;

    private ApiClient() {
    }

    /** Replies are delivered on the main thread. */
    public static synchronized ApiService getApiService() {
        // The method is synchronized, so concurrent first calls still build only one instance.
        if (apiService == null) {
            Handler main = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
