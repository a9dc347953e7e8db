/*
 * Gson model of the token reply; only access_token is read and other fields are ignored.
 */
package com.galvivio.sdk.safety.internal.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's reply.
 */
public class AuthenticationResponse {

    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
