/*
 * Wraps a value with a LOADING, SUCCESS or ERROR status and an optional message. The private
 * constructor means instances come only from the three static factories.
 */
package com.galvivio.sdk.plugins.places.common.resource;

import androidx.annotation.Nullable;

public class Resource<T> {

  public ResourceStatus status;
  public T data;
  public String message;

  private Resource(ResourceStatus status, T data, String message) {
    this.status = status;
    this.data = data;
    this.message = message;
  }

  public static <T> Resource<T> loading(@Nullable T data) {
    return new Resource<>(ResourceStatus.LOADING, data, null);
  }

  public static <T> Resource<T> success(@Nullable T data) {
    return new Resource<>(ResourceStatus.SUCCESS, data, null);
  }

  /**
   * Only this factory sets message; loading and success leave it null.
   */
  public static <T> Resource<T> error(String msg, @Nullable T data) {
    return new Resource<>(ResourceStatus.ERROR, data, msg);
  }
}
