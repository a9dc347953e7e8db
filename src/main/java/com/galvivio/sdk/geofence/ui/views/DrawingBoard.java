/*
 * Records one finger stroke at a time as both a Path, which onDraw paints, and a list of screen
 * points. A down event starts afresh, moves extend both, and up adds the last point, builds the
 * list to hand over, then clears the stroke so the board is blank for the next one. The
 * handed-over list is a new list, so resetting the board's own list does not affect it.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvivio.sdk.geofence.ui.util.Orientation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Freehand drawing surface over the map. When the finger lifts, the stroke's points go to the
 * DoneDrawingCallback: cut down evenly to the maximum (when one of 12 or more is set) and turned to
 * the requested winding order.
 */
public class DrawingBoard extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final List<PointF> points = new ArrayList<>();
    private DoneDrawingCallback doneDrawingCallback;
    private Orientation orientation = Orientation.NONE;
    /**
     * -1 means no limit; any value below 12 also turns the cut off.
     */
    private int maxPoints = -1;

    public DrawingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // 3 dp converted to pixels, e.g. 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setDrawingColor(int color) {
        paint.setColor(color);
    }

    public void setConvertClockWise(Orientation orientation) {
        this.orientation = orientation;
    }

    public void setDoneDrawingCallback(DoneDrawingCallback doneDrawingCallback) {
        this.doneDrawingCallback = doneDrawingCallback;
    }

    public void setDrawMaxPolygonPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing on down discards anything left over from a gesture that ended without
                // an up.
                points.clear();
                path.reset();
                path.moveTo(x, y);
                points.add(new PointF(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(x, y);
                // Must run before the clear below, since it reads the recorded points.
                List<PointF> drawn = strokePoints();
                points.clear();
                path.reset();
                if (doneDrawingCallback != null) {
                    doneDrawingCallback.onDoneDrawing(drawn);
                }
                break;
            default:
                // Other action codes are not consumed, leave the stroke as it is, and skip the
                // redraw.
                return false;
        }
        invalidate();
        // Returning true on down is what keeps the following move and up events coming to this
        // view.
        return true;
    }

    /** A point the finger has not moved from is not repeated. */
    private void addPoint(float x, float y) {
        if (points.isEmpty() || points.get(points.size() - 1).x != x || points.get(points.size() - 1).y != y) {
            points.add(new PointF(x, y));
        }
    }

    private List<PointF> strokePoints() {
        List<PointF> drawn = new ArrayList<>();
        if (maxPoints >= 12 && points.size() > maxPoints) {
            for (int i = 0; i < maxPoints; i++) {
                // Integer division spreads the picks evenly: 30 points with a maximum of 12 take
                // indexes 0, 2, 5, 7, 10, 12, 15, 17, 20, 22, 25, 27. The largest index stays
                // below the list size, and the last recorded point may be left out.
                drawn.add(points.get(i * points.size() / maxPoints));
            }
        } else {
            drawn.addAll(points);
        }
        // shoelace sum with y pointing down: positive when the stroke runs clockwise on screen
        double area = 0;
        for (int i = 0; i < drawn.size(); i++) {
            PointF a = drawn.get(i);
            // The modulo pairs the last point with the first, so the stroke is treated as closed;
            // e.g. (0,0), (10,0), (10,10) sums to 100, which is positive: clockwise on screen.
            PointF b = drawn.get((i + 1) % drawn.size());
            area += a.x * b.y - b.x * a.y;
        }
        // A zero sum (a straight line or fewer than three points) is never reversed, and NONE
        // keeps the drawn order.
        if ((orientation == Orientation.CLOCKWISE && area < 0) || (orientation == Orientation.ANTI_CLOCKWISE && area > 0)) {
            Collections.reverse(drawn);
        }
        return drawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
