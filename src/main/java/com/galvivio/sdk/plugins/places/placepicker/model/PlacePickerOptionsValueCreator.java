/*
 * Rebuilds a PlacePickerOptionsValue field by field from a parcel. The reads must keep the exact
 * order and types of the write side, or every later field is misread.
 */
package com.galvivio.sdk.plugins.places.placepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** Reads PlacePickerOptionsValue back in the order its writeToParcel writes. */
final class PlacePickerOptionsValueCreator implements Parcelable.Creator<PlacePickerOptionsValue> {

  @Override
  public PlacePickerOptionsValue createFromParcel(Parcel in) {
    // A leading 1 marks a null colour with nothing after it; any other value is followed by the
    // colour int.
    Integer toolbarColor = in.readInt() == 1 ? null : in.readInt();
    // These types come from another library, so their own class loader is passed for unparcelling.
    LatLngBounds startingBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
    CameraPosition cameraPosition = in.readParcelable(CameraPosition.class.getClassLoader());
    // Booleans travel as ints: 1 means true and any other value false.
    boolean includeDeviceLocationButton = in.readInt() == 1;
    double mapMaxZoom = in.readDouble();
    double mapMinZoom = in.readDouble();
    boolean includeSearch = in.readInt() == 1;
    PlaceOptions searchPlaceOption = in.readParcelable(PlaceOptions.class.getClassLoader());
    int marker = in.readInt();
    return new PlacePickerOptionsValue(toolbarColor, startingBounds, cameraPosition, includeDeviceLocationButton,
        mapMaxZoom, mapMinZoom, includeSearch, searchPlaceOption, marker);
  }

  @Override
  public PlacePickerOptionsValue[] newArray(int size) {
    return new PlacePickerOptionsValue[size];
  }
}
