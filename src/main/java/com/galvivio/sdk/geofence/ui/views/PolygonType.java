/*
 * Names two polygon kinds, QUADRILATERAL and NORMAL, which @Keep protects from shrinking.
 */
package com.galvivio.sdk.geofence.ui.views;

import androidx.annotation.Keep;

@Keep
public enum PolygonType {
  QUADRILATERAL,
  NORMAL;
}
