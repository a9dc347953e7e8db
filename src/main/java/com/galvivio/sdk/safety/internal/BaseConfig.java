package com.galvivio.sdk.safety.internal;

/**
 * Base of the library's configuration builders.
 */
public class BaseConfig {
}
