/*
 * Supplies the Google Maps info window for markers by inflating one view in the constructor,
 * filling it with each marker's title and snippet, and handing that same view back for every
 * marker.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.tortano.sales.shivashaktisales.R;

/**
 * Info window for map markers: shows the marker's title (the location name), and its snippet
 * when one is set.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final View mWindow;
    private Context mContext;

    public CustomInfoWindowAdapter(Context context) {
        mContext = context;
        mWindow = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
    }

    /**
     * Both callbacks share mWindow, so each call overwrites the previous marker's text; GONE hides
     * an empty snippet so it takes no space.
     */
    private void renderWindowText(Marker marker, View view) {
        TextView title = (TextView) view.findViewById(R.id.info_title);
        title.setText(marker.getTitle());
        TextView snippet = (TextView) view.findViewById(R.id.info_snippet);
        String text = marker.getSnippet();
        if (text != null && !text.equals("")) {
            snippet.setText(text);
            snippet.setVisibility(View.VISIBLE);
        } else {
            snippet.setVisibility(View.GONE);
        }
    }

    /**
     * Returning a non-null view here makes the map use it as the whole window, frame included.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        renderWindowText(marker, mWindow);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        renderWindowText(marker, mWindow);
        return mWindow;
    }
}
