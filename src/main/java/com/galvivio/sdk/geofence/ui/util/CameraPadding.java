/*
 * Immutable four-sided padding that can be parcelled; the Creator reads the four ints back in the
 * same left, top, right, bottom order writeToParcel writes them.
 */
package com.galvivio.sdk.geofence.ui.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Padding in pixels kept clear around a shape when the camera zooms to it.
 */
public class CameraPadding implements Parcelable {

    /**
     * Final, so an instance never changes after construction and can be shared freely.
     */
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CameraPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraPadding> CREATOR = new Creator<CameraPadding>() {
        @Override
        public CameraPadding createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the four reads land in left, top, right,
            // bottom order; reordering the writes would swap sides.
            return new CameraPadding(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CameraPadding[] newArray(int size) {
            return new CameraPadding[size];
        }
    };
}
