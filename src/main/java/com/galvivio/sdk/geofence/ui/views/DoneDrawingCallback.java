package com.galvivio.sdk.geofence.ui.views;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A freehand stroke on the DrawingBoard ended; the points are screen coordinates.
 */
public interface DoneDrawingCallback {

    void onDoneDrawing(@NonNull List<PointF> drawnPoints);
}
