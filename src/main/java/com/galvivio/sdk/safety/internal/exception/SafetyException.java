package com.galvivio.sdk.safety.internal.exception;

/**
 * A library configuration that cannot be used.
 */
public class SafetyException extends RuntimeException {
}
