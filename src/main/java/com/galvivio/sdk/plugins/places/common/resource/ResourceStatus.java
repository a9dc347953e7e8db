/*
 * Stage of a requested resource: loading, loaded, or failed.
 */
package com.galvivio.sdk.plugins.places.common.resource;

public enum ResourceStatus {
  LOADING,
  SUCCESS,
  ERROR
}
