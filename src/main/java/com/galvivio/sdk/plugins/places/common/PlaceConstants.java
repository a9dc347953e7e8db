/*
 * Holds the string keys under which place and picker data are passed, such as a returned eLocation
 * or place, a camera position and option sets. @Keep keeps the class from being stripped or
 * renamed by code shrinking.
 */
package com.galvivio.sdk.plugins.places.common;

import androidx.annotation.Keep;

@Keep
public final class PlaceConstants {
  public static final String RETURNING_ELOCATION_DATA =
      "com.galvivio.sdk.plugins.places.eLocation";
  public static final String RETURNING_PLACE_DATA = "com.galvivio.sdk.plugins.places.place";
  public static final String MAP_CAMERA_POSITION = "com.galvivio.sdk.plugins.places.cameraPosition";
  public static final String PLACE_OPTIONS = "com.galvivio.sdk.plugins.places.placeOptions";
  public static final String PICKER_OPTIONS = "com.galvivio.sdk.plugins.places.pickerOptions";

  private PlaceConstants() {
    // Private constructor to prevent class instantiation
  }
}
