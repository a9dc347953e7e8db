/*
 * Holds the place picker's settings in immutable fields. The package-private constructor fills
 * them once, and accessors with the same names read them back.
 */
package com.galvivio.sdk.plugins.places.placepicker.model;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** The place picker's options; PlacePickerOptionsValue parcels them. */
public abstract class BasePlacePickerOptions implements Parcelable {

  /**
   * Null when no colour was given; PlacePickerOptionsValueCreator reads a leading flag of 1 as
   * this null.
   */
  private final Integer toolbarColor;
  /**
   * Starting area and camera are both optional, and either may be null.
   */
  private final LatLngBounds startingBounds;
  private final CameraPosition statingCameraPosition;
  /**
   * Boxed types let unset values stay null, but PlacePickerOptionsValueCreator passes plain
   * booleans and doubles here, so values it builds are never null.
   */
  private final Boolean includeDeviceLocationButton;
  /**
   * Zoom limits for the map; max comes before min in the fields, the accessors and the
   * constructor.
   */
  private final Double mapMaxZoom;
  private final Double mapMinZoom;
  private final Boolean includeSearch;
  private final PlaceOptions searchPlaceOption;
  private final Integer marker;

  /**
   * Package-private, so only subclasses in this package can call it; they pass every option in one
   * call.
   */
  BasePlacePickerOptions(@Nullable Integer toolbarColor, @Nullable LatLngBounds startingBounds,
                         @Nullable CameraPosition statingCameraPosition, Boolean includeDeviceLocationButton,
                         Double mapMaxZoom, Double mapMinZoom, Boolean includeSearch,
                         PlaceOptions searchPlaceOption, Integer marker) {
    this.toolbarColor = toolbarColor;
    this.startingBounds = startingBounds;
    this.statingCameraPosition = statingCameraPosition;
    this.includeDeviceLocationButton = includeDeviceLocationButton;
    this.mapMaxZoom = mapMaxZoom;
    this.mapMinZoom = mapMinZoom;
    this.includeSearch = includeSearch;
    this.searchPlaceOption = searchPlaceOption;
    this.marker = marker;
  }

  @Nullable
  public Integer toolbarColor() {
    return toolbarColor;
  }

  @Nullable
  public LatLngBounds startingBounds() {
    return startingBounds;
  }

  @Nullable
  public CameraPosition statingCameraPosition() {
    return statingCameraPosition;
  }

  public Boolean includeDeviceLocationButton() {
    return includeDeviceLocationButton;
  }

  public Double mapMaxZoom() {
    return mapMaxZoom;
  }

  public Double mapMinZoom() {
    return mapMinZoom;
  }

  public Boolean includeSearch() {
    return includeSearch;
  }

  public PlaceOptions searchPlaceOption() {
    return searchPlaceOption;
  }

  public Integer marker() {
    return marker;
  }
}
