/*
 * Receives ProfileLoader's outcome: on success the CoreConfig is persisted through
 * CorePreferenceHelper and then onSuccess is called; on failure the listener gets UNKNOWN_ISSUE
 * with the HTTP status and message passed through.
 */
package com.galvivio.sdk.safety.internal.auth;

import com.galvivio.sdk.safety.core.CoreConfig;
import com.galvivio.sdk.safety.core.utils.CorePreferenceHelper;
import com.galvivio.sdk.safety.internal.callbacks.IAuthListener;

import retrofit2.Response;

/**
 * Ends initialize once the profile has loaded: saves it as the initialization config and tells the listener.
 */
public class AuthResultCallback implements ProfileLoader.ProfileCallback {

    private final AuthClient authClient;
    private final IAuthListener authListener;

    public AuthResultCallback(AuthClient authClient, IAuthListener authListener,
                              Response<AuthenticationResponse> tokenResponse) {
        this.authClient = authClient;
        this.authListener = authListener;
    }

    @Override
    public void onProfileLoaded(CoreConfig config) {
        // authClient.config supplies the Context used for storage.
        CorePreferenceHelper.getInstance().saveInitializationConfig(authClient.config.getContext(), config);
        // The listener is optional; when it is null the config is still saved.
        if (authListener != null) {
            authListener.onSuccess();
        }
    }

    @Override
    public void onProfileError(String httpStatus, String message) {
        if (authListener != null) {
            // Every profile failure maps to UNKNOWN_ISSUE; httpStatus and message are both null
            // when no response arrived.
            authListener.onError(InTouchError.UNKNOWN_ISSUE.name(), httpStatus, message);
        }
    }
}
