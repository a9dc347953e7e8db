package com.galvivio.sdk.plugins.places.autocomplete.model;

/** Where a search result comes from: the user's saved places or the search itself. */
public enum PlaceType {
  SAVED,
  SEARCH
}
