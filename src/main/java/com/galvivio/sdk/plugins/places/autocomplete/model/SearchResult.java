package com.galvivio.sdk.plugins.places.autocomplete.model;

/** One row of the search results: a place and where it comes from. */
public class SearchResult {

  private final PlaceType type;
  private final Place place;

  public SearchResult(PlaceType type, Place place) {
    this.type = type;
    this.place = place;
  }

  public PlaceType getType() {
    return type;
  }

  public Place getPlace() {
    return place;
  }
}
