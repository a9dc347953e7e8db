package com.galvivio.sdk.geofence.ui.util;

/**
 * How polygon points are entered: freehand on the drawing board, or by tapping the map. The ids are
 * the values of the polygonCreationMode XML attribute.
 */
public enum PolygonCreationMode {
    POLYGON_CREATION_MODE_DRAW(0),
    POLYGON_CREATION_MODE_TAP(1);

    private final int id;

    PolygonCreationMode(int id) {
        this.id = id;
    }

    /** Unknown ids give DRAW, the builder's default. */
    public static PolygonCreationMode fromId(int id) {
        for (PolygonCreationMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return POLYGON_CREATION_MODE_DRAW;
    }
}
