/*
 * Obtains an access token with a client-credentials form request and, once one arrives, hands off
 * to a profile load. Builder collects the context, client id, client secret and device name, and
 * build wraps that Builder in an AuthClient. requestToken prepares or clones a Retrofit call,
 * enqueues it and returns at once, so the outcome reaches the IAuthListener later. On a successful
 * response the token is saved through ApiTokenStore and a ProfileLoader runs with an
 * AuthResultCallback. On an HTTP error or a transport failure, the listener gets an error name
 * instead.
 */
package com.galvivio.sdk.safety.internal.auth;

import android.content.Context;

import com.galvivio.sdk.safety.internal.BaseConfig;
import com.galvivio.sdk.safety.internal.api.ApiClient;
import com.galvivio.sdk.safety.internal.api.ApiTokenStore;
import com.galvivio.sdk.safety.internal.callbacks.IAuthListener;
import com.galvivio.sdk.safety.internal.exception.SafetyException;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances come only from Builder.build, because the constructor is private.
 */
public final class AuthClient
{

    /**
     * The Builder is read by requestToken, and by its callback each time that runs, for the
     * credentials, the context and the device name.
     */
    protected Builder config = null;
    /**
     * The form fields are captured only when this Call is first created, so credential changes
     * made later on the Builder do not reach the cloned calls.
     */
    private Call<AuthenticationResponse> tokenCall = null;

    private AuthClient(Builder config)
    {
        this.config = config;
    }

    public void requestToken(final IAuthListener authListener)
    {
        // The call is built only on the first request. Later requestToken calls on the same client
        // enqueue a fresh clone of the stored Call.
        if (tokenCall == null)
        {

            // Three form fields are sent. grant_type is always the client_credentials value, and
            // the id and secret are whatever the Builder holds, which is null if their setters
            // were never called.
            HashMap<String, String> fields = new HashMap<>();
            fields.put("grant_type", GrantType.CLIENT_CREDENTIALS.getValue());
            fields.put("client_id", config.clientId);
            fields.put("client_secret", config.clientSecret);


            // This only builds the call; nothing is sent until enqueue.
            tokenCall = ApiClient.getApiService().getOutPostToken(fields);
        }
        else
        {
            // Retrofit lets a Call be executed only once, so enqueuing the stored one again would
            // throw; the clone repeats the same request, fields included.
            tokenCall = tokenCall.clone();
        }

        // enqueue is asynchronous: requestToken returns before either callback runs, and Retrofit
        // invokes exactly one of onResponse or onFailure for each call.
        tokenCall.enqueue(new Callback<AuthenticationResponse>()
        {
            @Override
            public void onResponse(final Call<AuthenticationResponse> tokenCall, final Response<AuthenticationResponse> response)
            {
                if (response != null)
                {
                    // Success needs a 2xx status and a body. A 2xx response with no body, such as
                    // 204, falls to the error branch and maps through the switch to UNKNOWN_ISSUE.
                    if (response.isSuccessful() && response.body() != null)
                    {
                        // The token is stored before the profile load begins. The listener is not
                        // called here; it is passed, with this client and the raw response, to
                        // AuthResultCallback.
                        ApiTokenStore.getInstance().saveAccessToken(config.getContext(), response.body().getAccessToken());

                        // The profile load uses the same context and the Builder's device name,
                        // which is null when none was set.
                        ProfileLoader.Builder profileConfig = new ProfileLoader.Builder(config.context).setDeviceName(config.deviceName);
                        ProfileLoader profileLoader = new ProfileLoader(profileConfig);
                        profileLoader.load(new AuthResultCallback(AuthClient.this, authListener, response));
                    }
                    else
                    {
                        String errorCode = null;
                        // Maps the HTTP status to an error name. 400, 401, 403, 500 and 503 each
                        // have their own name, and anything else, for example 404 or 502, becomes
                        // UNKNOWN_ISSUE.
                        switch (response.code())
                        {
                            case 400:
                                InTouchError error = InTouchError.INVALID_REQUEST;
                                errorCode = "INVALID_REQUEST";
                                //Invalid Request Payload
                                break;
                            case 401:
                                error = InTouchError.ACCESS_DENIED;
                                errorCode = "ACCESS_DENIED";
                                break;
                            case 403:
                                error = InTouchError.LIMIT_EXCEEDED;
                                errorCode = "LIMIT_EXCEEDED";
                                //API limit exceeded
                                break;
                            case 500:
                                error = InTouchError.SERVER_ERROR;
                                errorCode = "SERVER_ERROR";
                                //server internal error
                                break;
                            case 503:
                                error = InTouchError.SERVER_MAINTENANCE_BREAK;
                                errorCode = "SERVER_MAINTENANCE_BREAK";
                                break;
                            default:
                                error = InTouchError.UNKNOWN_ISSUE;
                                errorCode = "UNKNOWN_ISSUE";
                        }

                        // A null listener drops the result. Otherwise the listener gets the name,
                        // the status as text (401 gives "401") and the HTTP reason message.
                        if (authListener != null)
                            authListener.onError(errorCode, response.code() + "", response.message());
                    }
                }
                else
                {
                    // With no response there is no status or message, so both are passed as null.
                    if (authListener != null)
                        authListener.onError("UNKNOWN_ISSUE", null, null);
                }
            }

            @Override
            public void onFailure(final Call<AuthenticationResponse> tokenCall, final Throwable throwable)
            {
                // The tokenCall parameter shadows the field, so this checks the call that failed.
                // A cancelled call reports nothing, while any other failure, such as a network or
                // conversion error, prints the stack trace and reports UNKNOWN_ISSUE.
                if (!tokenCall.isCanceled())
                {
                    throwable.printStackTrace();
                    if (authListener != null)
                        authListener.onError("UNKNOWN_ISSUE", null, null);
                }
            }
        });
    }

    /**
     * These are the wire values for the grant_type field; requestToken uses only
     * CLIENT_CREDENTIALS.
     */
    public enum GrantType
    {
        CLIENT_CREDENTIALS("client_credentials"),
        PASSWORD("password"),
        REFRESH_TOKEN("refresh_token"),
        SOCIAL("social");

        private String value;

        GrantType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }



    /**
     * Each setter returns the Builder for chaining. build passes this very object, not a copy, so
     * setter calls made after build still change the device name and context the client reads.
     */
    public static class Builder extends BaseConfig
    {

        /**
         * requestToken reads this both directly and through getContext, and both give the same
         * object.
         */
        Context context;
        private String clientSecret;
        private String clientId;
        private String deviceName;


        public Builder(Context context)
        {
            this.context = context;
        }

        public Context getContext()
        {
            return context;
        }

        public Builder setClientId(String clientId)
        {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret)
        {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setDeviceName(String deviceName)
        {
            this.deviceName = deviceName;
            return this;
        }

        public AuthClient build() throws SafetyException
        {
            return new AuthClient(this);
        }

    }

}
