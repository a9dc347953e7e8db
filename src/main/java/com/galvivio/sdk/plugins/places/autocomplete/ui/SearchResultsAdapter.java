/*
 * Feeds a list of search results into a RecyclerView. It inflates one row layout per view holder
 * and fills each row's name and address text from the result's place. Rows whose result type is
 * SAVED get a blue name colour. When a click callback is set, it is handed to the holder at bind
 * time.
 */
package com.galvivio.sdk.plugins.places.autocomplete.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivio.sdk.plugins.places.R;
import com.galvivio.sdk.plugins.places.autocomplete.model.PlaceType;
import com.galvivio.sdk.plugins.places.autocomplete.model.SearchResult;

import java.util.List;

public class SearchResultsAdapter extends RecyclerView.Adapter<ResultViewHolder> {

  /**
   * The list is held as given. A null list yields zero items.
   */
  private final List<SearchResult> results;
  @Nullable private ResultClickCallback clickCallback;
  private final Context context;

  public SearchResultsAdapter(Context context, List<SearchResult> results) {
    this.results = results;
    this.context = context;
  }

  /**
   * The callback is read on each bind, so setting it later only reaches rows bound after that.
   */
  public void setClickCallback(ResultClickCallback callback) {
    this.clickCallback = callback;
  }

  @Override
  public int getItemCount() {
    return results != null ? results.size() : 0;
  }

  @Override
  public void onBindViewHolder(ResultViewHolder holder, final int position) {
    // Holders are recycled between positions, so the holder is reset before any field is set.
    holder.reset();
    if (clickCallback != null) {
      holder.bind(results.get(position), clickCallback);
    }
    if (results.get(position).getType()== PlaceType.SAVED){
      holder.placeNameView.setTextColor(ContextCompat.getColor(context,R.color.galvivio_plugins_bright_blue));
    }

    // A null name or address collapses that view to zero height instead of showing an empty line.
    if(results.get(position).getPlace().placeName!=null)
      holder.placeNameView.setText(results.get(position).getPlace().placeName);
    else holder.placeNameView.setHeight(0);

    if (results.get(position).getPlace().placeAddress!=null)
      holder.addressView.setText(results.get(position).getPlace().placeAddress);
    else holder.addressView.setHeight(0);

  }

  @Override
  public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View itemView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.galvivio_item_search_result, parent, false);
    return new ResultViewHolder(itemView);
  }
}
