package com.galvivio.sdk.plugins.places.autocomplete.ui;

import com.galvivio.sdk.plugins.places.autocomplete.model.SearchResult;

/** Hears a tap on a search result row. */
public interface ResultClickCallback {

  void onClick(SearchResult result);
}
