package com.galvivio.sdk.safety.internal.callbacks;

/**
 * Hears how initialize ended: the token was granted and the profile loaded, or an error with its code name,
 * HTTP status and message (both null without a response).
 */
public interface IAuthListener {

    void onSuccess();

    void onError(String errorCode, String httpStatus, String message);
}
