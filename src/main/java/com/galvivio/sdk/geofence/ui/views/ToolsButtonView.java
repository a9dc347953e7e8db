/*
 * Two image buttons stacked vertically, circle first, whose selection follows the view model's
 * drawing state and whose taps switch the geofence mode. A tap acts only when it would change the
 * mode, and it replaces the geofence before flipping polygonMode.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galvivio.sdk.geofence.ui.GeoFence;
import com.galvivio.sdk.geofence.ui.viewmodel.GeoFenceViewModel;

/**
 * The circle and polygon buttons. The one of the current mode is selected; tapping the other starts
 * a new geofence of its kind (a polygon keeps the type of the one shown).
 */
public class ToolsButtonView extends LinearLayout {

    private final ImageView circleButton;
    private final ImageView polygonButton;

    public ToolsButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        circleButton = new ImageView(context);
        polygonButton = new ImageView(context);
        addView(circleButton);
        addView(polygonButton);
    }

    public void setCircleDrawable(int drawable) {
        circleButton.setImageResource(drawable);
    }

    public void setPolygonDrawable(int drawable) {
        polygonButton.setImageResource(drawable);
    }

    public void subscribe(LifecycleOwner owner, final GeoFenceViewModel viewModel) {
        viewModel.getDrawingState().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDrawing) {
                // A true drawing state selects the polygon button and a false one selects the
                // circle button, so exactly one is selected.
                polygonButton.setSelected(isDrawing);
                circleButton.setSelected(!isDrawing);
            }
        });
        circleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Boolean.TRUE.equals treats an unset polygonMode as circle mode, so a circle tap
                // then does nothing.
                if (Boolean.TRUE.equals(viewModel.polygonMode.getValue())) {
                    viewModel.setGeoFence(new GeoFence());
                    // The mode changes after the new geofence is set, so an observer of
                    // polygonMode that reads getGeoFence gets the new one.
                    viewModel.polygonMode.setValue(false);
                }
            }
        });
        polygonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Boolean.TRUE.equals(viewModel.polygonMode.getValue())) {
                    GeoFence geoFence = new GeoFence();
                    geoFence.setPolygon(true);
                    // The type is read from the geofence still shown, before setGeoFence replaces
                    // it.
                    geoFence.setPolygonType(viewModel.getGeoFence().getPolygonType());
                    viewModel.setGeoFence(geoFence);
                    viewModel.polygonMode.setValue(true);
                }
            }
        });
    }
}
