package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Transparent overlay for previews: the two edges of a vertex being dragged, or the ring of a
 * circle whose radius is being changed.
 */
public class Scratchpad extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public Scratchpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setScratchPadColor(int color) {
        paint.setColor(color);
    }

    /** Lines from one neighbour through the finger to the other. */
    public void dragTo(PointF previous, PointF point, PointF next) {
        path.reset();
        path.moveTo(previous.x, previous.y);
        path.lineTo(point.x, point.y);
        path.lineTo(next.x, next.y);
        invalidate();
    }

    /** A closed outline through the points. */
    public void drawShape(List<PointF> points) {
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        path.close();
        invalidate();
    }

    public void reset() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
