/*
 * Requests the client profile through ApiService.getProfile, sending the saved access token, this
 * device's Android id and the builder's device name, and reports either a parsed CoreConfig or an
 * error to a ProfileCallback. The Builder carries the Context and an optional device name. load
 * reads the token at call time, so a token must already have been saved; otherwise Retrofit leaves
 * the null access_token query out.
 */
package com.galvivio.sdk.safety.internal.auth;

import android.content.Context;

import com.galvivio.sdk.safety.core.CoreConfig;
import com.galvivio.sdk.safety.core.utils.CoreUtils;
import com.galvivio.sdk.safety.internal.api.ApiClient;
import com.galvivio.sdk.safety.internal.api.ApiTokenStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the client's profile (its settings) with the saved access token, registering this device.
 */
public class ProfileLoader {

    private final Builder config;

    public interface ProfileCallback {

        void onProfileLoaded(CoreConfig config);

        void onProfileError(String httpStatus, String message);
    }

    public ProfileLoader(Builder config) {
        this.config = config;
    }

    public void load(final ProfileCallback callback) {
        Context context = config.context;
        String token = ApiTokenStore.getInstance().getAccessToken(context);
        ApiClient.getApiService().getProfile(token, CoreUtils.getDeviceCode(context), config.deviceName)
                .enqueue(new Callback<CoreConfig>() {
                    @Override
                    public void onResponse(Call<CoreConfig> call, Response<CoreConfig> response) {
                        // A 2xx reply with an empty body counts as an error, so onProfileLoaded
                        // never receives null.
                        if (response.isSuccessful() && response.body() != null) {
                            callback.onProfileLoaded(response.body());
                        } else {
                            // The status code becomes a string, e.g. 401 gives "401", and the
                            // message is the HTTP reason phrase.
                            callback.onProfileError(response.code() + "", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<CoreConfig> call, Throwable throwable) {
                        // Network or conversion failures have no status, so both arguments are
                        // null.
                        callback.onProfileError(null, null);
                    }
                });
    }

    public static class Builder {
        final Context context;
        String deviceName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }
    }
}
