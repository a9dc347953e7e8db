package com.galvivio.sdk.plugins.places.autocomplete.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivio.sdk.plugins.places.R;
import com.galvivio.sdk.plugins.places.autocomplete.model.SearchResult;

/** A search result row: the place's name over its address. */
public class ResultViewHolder extends RecyclerView.ViewHolder {

  final TextView placeNameView;
  final TextView addressView;
  private final ColorStateList nameColors;

  public ResultViewHolder(View itemView) {
    super(itemView);
    placeNameView = itemView.findViewById(R.id.galvivio_place_name);
    addressView = itemView.findViewById(R.id.galvivio_place_address);
    nameColors = placeNameView.getTextColors();
  }

  void bind(final SearchResult result, final ResultClickCallback callback) {
    itemView.setOnClickListener(v -> callback.onClick(result));
  }

  /** Undoes what binding an earlier result changed: the name's colour and collapsed heights. */
  void reset() {
    placeNameView.setTextColor(nameColors);
    for (TextView view : new TextView[]{placeNameView, addressView}) {
      view.setMinHeight(0);
      view.setMaxHeight(Integer.MAX_VALUE);
    }
  }
}
