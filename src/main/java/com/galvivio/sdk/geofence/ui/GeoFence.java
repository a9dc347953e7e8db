/*
 * Holds one geofence, either a circle (centre and radius) or polygon rings with a type, and
 * flattens it into a Parcel and back. The fields are set independently through plain setters;
 * isPolygon only records which shape is meant, and nothing here clears the other shape's fields.
 * The Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.galvivio.sdk.geofence.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.galvivio.sdk.geofence.ui.views.PolygonType;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape drawn in a GeoFenceView: a circle (centre and radius in metres) or a polygon (GeoJSON
 * rings, longitude first) of a given type.
 */
public class GeoFence implements Parcelable {

    /**
     * Only a mode flag: setting it does not touch the polygon or circle fields, so both shapes can
     * be present at once.
     */
    private boolean isPolygon;
    private List<List<Point>> polygon;
    /**
     * Defaults to NORMAL for a new instance, but a parcel carrying a null type restores null here.
     */
    private PolygonType polygonType = PolygonType.NORMAL;
    private LatLng circleCenter;
    /**
     * Boxed so that "no radius yet" (null) stays distinct from a radius of 0 across parcelling.
     */
    private Integer circleRadius;

    public GeoFence() {
    }

    public boolean isPolygon() {
        return isPolygon;
    }

    /**
     * Overload of setPolygon taking a boolean: it sets the mode flag, while the List overload
     * below sets the rings.
     */
    public void setPolygon(boolean polygon) {
        isPolygon = polygon;
    }

    /** null while no polygon has been drawn. */
    public List<List<Point>> getPolygon() {
        return polygon;
    }

    public void setPolygon(List<List<Point>> polygon) {
        this.polygon = polygon;
    }

    public PolygonType getPolygonType() {
        return polygonType;
    }

    public void setPolygonType(PolygonType polygonType) {
        this.polygonType = polygonType;
    }

    public LatLng getCircleCenter() {
        return circleCenter;
    }

    public void setCircleCenter(LatLng circleCenter) {
        this.circleCenter = circleCenter;
    }

    public Integer getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(Integer circleRadius) {
        this.circleRadius = circleRadius;
    }

    protected GeoFence(Parcel in) {
        isPolygon = in.readByte() != 0;
        int rings = in.readInt();
        // A negative count is the marker for a null polygon, which leaves the field null; a count
        // of 0 gives an empty list, so null and empty survive as different values.
        if (rings >= 0) {
            polygon = new ArrayList<>();
            for (int i = 0; i < rings; i++) {
                List<Point> ring = new ArrayList<>();
                int size = in.readInt();
                for (int j = 0; j < size; j++) {
                    // Java evaluates arguments left to right, so the first double read is the
                    // longitude, matching the longitude-then-latitude write order.
                    ring.add(Point.fromLngLat(in.readDouble(), in.readDouble()));
                }
                polygon.add(ring);
            }
        }
        String type = in.readString();
        polygonType = type == null ? null : PolygonType.valueOf(type);
        circleCenter = in.readParcelable(LatLng.class.getClassLoader());
        // readValue pairs with writeValue and brings back null when no radius was set.
        circleRadius = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPolygon ? 1 : 0));
        // For one closed triangle ring of 4 points this writes 1, then 4, then 8 doubles; -1
        // stands for a null polygon.
        dest.writeInt(polygon == null ? -1 : polygon.size());
        if (polygon != null) {
            for (List<Point> ring : polygon) {
                dest.writeInt(ring.size());
                for (Point point : ring) {
                    dest.writeDouble(point.longitude());
                    dest.writeDouble(point.latitude());
                }
            }
        }
        dest.writeString(polygonType == null ? null : polygonType.name());
        dest.writeParcelable(circleCenter, flags);
        dest.writeValue(circleRadius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            return new GeoFence(in);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };
}
