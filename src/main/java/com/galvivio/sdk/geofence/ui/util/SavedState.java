/*
 * Immutable snapshot of eight view settings that parcels as seven ints and one byte. The Creator
 * passes its reads straight to the constructor, whose parameter order matches the write order, so
 * adding or moving a field means changing the fields, writeToParcel and the Creator in step.
 */
package com.galvivio.sdk.geofence.ui.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Visibility of a GeoFenceView's controls, the action button's state and the seek bar progress.
 */
public class SavedState implements Parcelable {

    private final int seekBarVisibility;
    private final int radius;
    private final int scratchpadVisibility;
    private final int drawingVisibility;
    private final int toolsVisibility;
    private final int actionVisibility;
    /**
     * The only non-int field; it travels as a single byte.
     */
    private final boolean actionChecked;
    private final int deleteVisibility;

    public SavedState(int seekBarVisibility, int radius, int scratchpadVisibility, int drawingVisibility, int toolsVisibility, int actionVisibility, boolean actionChecked, int deleteVisibility) {
        this.seekBarVisibility = seekBarVisibility;
        this.radius = radius;
        this.scratchpadVisibility = scratchpadVisibility;
        this.drawingVisibility = drawingVisibility;
        this.toolsVisibility = toolsVisibility;
        this.actionVisibility = actionVisibility;
        this.actionChecked = actionChecked;
        this.deleteVisibility = deleteVisibility;
    }

    public int getSeekBarVisibility() {
        return seekBarVisibility;
    }

    /** The seek bar progress, not metres. */
    public int getRadius() {
        return radius;
    }

    public int getScratchpadVisibility() {
        return scratchpadVisibility;
    }

    public int getDrawingVisibility() {
        return drawingVisibility;
    }

    public int getToolsVisibility() {
        return toolsVisibility;
    }

    public int getActionVisibility() {
        return actionVisibility;
    }

    public boolean isActionChecked() {
        return actionChecked;
    }

    public int getDeleteVisibility() {
        return deleteVisibility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seekBarVisibility);
        // Written second, directly after the seek bar visibility, matching the constructor's
        // second parameter.
        dest.writeInt(radius);
        dest.writeInt(scratchpadVisibility);
        dest.writeInt(drawingVisibility);
        dest.writeInt(toolsVisibility);
        dest.writeInt(actionVisibility);
        // Written as 1 or 0; the Creator treats any non-zero byte as true.
        dest.writeByte((byte) (actionChecked ? 1 : 0));
        dest.writeInt(deleteVisibility);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so each read lines up with a constructor
            // parameter; the byte is the seventh read, e.g. a checked action button gives 1 and so
            // true.
            return new SavedState(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readByte() != 0, in.readInt());
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
