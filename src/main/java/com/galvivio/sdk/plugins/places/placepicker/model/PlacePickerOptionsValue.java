/*
 * Concrete picker options that pass every setting to BasePlacePickerOptions. They are flattened
 * into a Parcel in a fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.galvivio.sdk.plugins.places.placepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceOptions;

final class PlacePickerOptionsValue extends BasePlacePickerOptions {

  public static final Parcelable.Creator<PlacePickerOptionsValue> CREATOR = new PlacePickerOptionsValueCreator();

  PlacePickerOptionsValue(@Nullable Integer toolbarColor, @Nullable LatLngBounds startingBounds,
                          @Nullable CameraPosition statingCameraPosition,
                          Boolean includeDeviceLocationButton,
                          Double mapMaxZoom, Double mapMinZoom,
                          Boolean includeSearch, PlaceOptions searchPlaceOption,Integer marker) {
    super(toolbarColor, startingBounds, statingCameraPosition, includeDeviceLocationButton,mapMaxZoom,mapMinZoom,includeSearch,searchPlaceOption, marker);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The nullable toolbar colour is written as a flag. 1 alone means null, and 0 is followed by
    // the colour int.
    if (toolbarColor() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(toolbarColor());
    }
    // writeParcelable also records the class, so a null bounds or camera position is still
    // represented in the stream.
    dest.writeParcelable(startingBounds(), flags);
    dest.writeParcelable(statingCameraPosition(), flags);
    // Booleans go out as the ints 1 or 0. The reader behind CREATOR must consume the fields in
    // exactly this order and with these types.
    dest.writeInt(includeDeviceLocationButton() ? 1 : 0);
    dest.writeDouble(mapMaxZoom());
    dest.writeDouble(mapMinZoom());
    dest.writeInt(includeSearch() ? 1 : 0);
    dest.writeParcelable(searchPlaceOption(), flags);
    dest.writeInt(marker());
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }
}
