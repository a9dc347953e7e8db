/*
 * Builds the radius row in code: a seek bar that takes the spare width, with a label beside it.
 * The user's drags go to the CirclePlotListener while they happen and once more on release, while
 * setRadius moves the bar without reporting. setSeekbarStyle paints the bar from the options, and
 * subscribe updates the label from the view model's geofence when drawing stops.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.galvivio.sdk.geofence.ui.GeoFence;
import com.galvivio.sdk.geofence.ui.listeners.CirclePlotListener;
import com.galvivio.sdk.geofence.ui.viewmodel.GeoFenceViewModel;
import com.mmi.geofence.airmap.R;

/**
 * Circle radius control: a seek bar in radius steps and a label with the radius in metres. Moves made
 * by the user go to the CirclePlotListener.
 */
public class SeekBarControlView extends LinearLayout {

    private final SeekBar seekBar;
    private final TextView radiusText;
    /**
     * Null until setCirclePlotListener is called; every callback checks it, so moves made before
     * then are dropped.
     */
    private CirclePlotListener circlePlotListener;

    public SeekBarControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        // Width 0 with weight 1 lets the bar fill whatever width the wrap-content label leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        radiusText = new TextView(context);
        addView(radiusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out setRadius and other moves made in code, so the listener
                // hears only drags.
                if (fromUser && circlePlotListener != null) {
                    circlePlotListener.onRadiusChanging(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent on release whatever fromUser was, with the bar's final step, e.g. 40 after
                // a drag from 10 to 40.
                if (circlePlotListener != null) {
                    circlePlotListener.onRadiusChangeFinished(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Steps run from 0 to max, and both the listener and setRadius use these steps.
     */
    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setCirclePlotListener(CirclePlotListener circlePlotListener) {
        this.circlePlotListener = circlePlotListener;
    }

    /** Thumb, and a track in the secondary colour filled with the primary one, corners rounded. */
    public void setSeekbarStyle(GeoFenceOptions options) {
        seekBar.setThumb(ContextCompat.getDrawable(getContext(), options.seekbarThumbDrawable()));
        GradientDrawable track = new GradientDrawable();
        track.setColor(options.seekbarSecondaryColor());
        track.setCornerRadius(options.seekbarCornerRadius());
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(options.seekbarPrimaryColor());
        fill.setCornerRadius(options.seekbarCornerRadius());
        // The seek bar sets its progress layer's level from progress over max, and the
        // ClipDrawable shows that share of the fill from the start edge. At progress 30 of 100,
        // the left 30% shows the primary colour over the secondary track.
        LayerDrawable progress = new LayerDrawable(new Drawable[]{track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        // These ids tell the seek bar which layer is the track and which one it clips.
        progress.setId(0, android.R.id.background);
        progress.setId(1, android.R.id.progress);
        seekBar.setProgressDrawable(progress);
    }

    /** Moves the seek bar to a progress step (not reported to the listener). */
    public void setRadius(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setProgressText(int radius) {
        // The value is formatted into the string resource as given, so callers pass the radius
        // rather than a seek bar step.
        radiusText.setText(getResources().getString(R.string.galvivio_geofence_radius, radius));
    }

    /** The label shows the stored radius whenever circle mode is shown. */
    public void subscribe(LifecycleOwner owner, final GeoFenceViewModel viewModel) {
        viewModel.getDrawingState().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isDrawing) {
                GeoFence geoFence = viewModel.getGeoFence();
                // The label changes only when drawing is false and a radius is stored; otherwise
                // it keeps its last text.
                if (!isDrawing && geoFence != null && geoFence.getCircleRadius() != null) {
                    setProgressText(geoFence.getCircleRadius());
                }
            }
        });
    }
}
