/*
 * Argument check that returns a non-null reference unchanged or throws NullPointerException with
 * the given message.
 */
package com.galvivio.sdk.safety.core.utils;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
