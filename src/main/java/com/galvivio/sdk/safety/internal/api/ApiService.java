package com.galvivio.sdk.safety.internal.api;

import com.galvivio.sdk.safety.core.CoreConfig;
import com.galvivio.sdk.safety.internal.auth.AuthenticationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The tracking service's API.
 */
public interface ApiService {

    /** OAuth 2 token request (grant_type, client_id, client_secret). */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthenticationResponse> getOutPostToken(@FieldMap Map<String, String> fields);

    /** The settings of the client that the token was granted to; registers the device. */
    @GET("api/v1/profile")
    Call<CoreConfig> getProfile(@Query("access_token") String accessToken, @Query("device_id") String deviceId,
                                @Query("device_name") String deviceName);
}
