package com.galvivio.sdk.plugins.places.autocomplete.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The place search's options, carried inside the picker's options. */
public class PlaceOptions implements Parcelable {

  public static final Creator<PlaceOptions> CREATOR = new Creator<PlaceOptions>() {
    @Override
    public PlaceOptions createFromParcel(Parcel in) {
      return new PlaceOptions();
    }

    @Override
    public PlaceOptions[] newArray(int size) {
      return new PlaceOptions[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // no options are set yet
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
