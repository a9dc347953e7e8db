package com.galvivio.sdk.safety.internal.callbacks;

/**
 * Marks the manager that does the work behind ISdkManager.
 */
public interface ISdkManagerImpl {
}
