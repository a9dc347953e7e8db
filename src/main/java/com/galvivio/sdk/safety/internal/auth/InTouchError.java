package com.galvivio.sdk.safety.internal.auth;

/**
 * Why a request to the tracking service failed.
 */
public enum InTouchError {
    INVALID_REQUEST,
    ACCESS_DENIED,
    LIMIT_EXCEEDED,
    SERVER_ERROR,
    SERVER_MAINTENANCE_BREAK,
    UNKNOWN_ISSUE
}
