package com.galvivio.sdk.plugins.places.autocomplete.model;

/** A place found by a search. */
public class Place {

  public String placeName;
  public String placeAddress;

  public Place(String placeName, String placeAddress) {
    this.placeName = placeName;
    this.placeAddress = placeAddress;
  }
}
