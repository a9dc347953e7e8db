/*
 * Holds the look and behaviour settings of a geofence editing view as an immutable AutoValue
 * value. Code builds it either from builder(), which presets every property with literal defaults,
 * or from createFromAttributes(), which reads each property from the view's XML attributes with
 * resource-based fallbacks and then calls build(). Builder setters may be called in any order,
 * with one exception: showUI() only switches flags off, so it must run after the individual show
 * flags it is meant to override. Once built, values are read through the matching no-argument
 * accessors.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.auto.value.AutoValue;
import com.galvivio.sdk.geofence.ui.util.PolygonCreationMode;
import com.mmi.geofence.airmap.R;

@Keep
@AutoValue
public abstract class GeoFenceOptions implements Parcelable {

  /**
   * Returns a builder with all 34 properties already set, so build() works straight away.
   * AutoValue's build() throws IllegalStateException when any non-null property was never set, so
   * a new property must also get a default here.
   */
  @Keep
  public static Builder builder() {
    return new AutoValue_GeoFenceOptions.Builder()
            .showToolsButton((true))
            .showActionButton((true))
            .showSeekBar((true))
            .showDeleteButton((true))
            .circleButtonDrawable(R.drawable.galvivio_geofence_circle_icon_selector)
            .polygonButtonDrawable(R.drawable.galvivio_geofence_polygon_icon_selector)
            .actionButtonDrawable(R.drawable.galvivio_geofence_hand_icon_selector)
            .seekbarThumbDrawable(R.drawable.galvivio_geofence_seek_bar_thumb)
            .deleteButtonDrawable(R.drawable.galvivio_geofence_trash_can)
            .seekbarPrimaryColor(Color.parseColor("#26389A"))
            .seekbarSecondaryColor(Color.parseColor("#FFFFFF"))
            .seekbarCornerRadius(0.0f)
            .circleOutlineWidth(1.0f)
            .circleFillColor(Color.parseColor("#D81B60"))
            .circleFillOutlineColor(Color.parseColor("#511050"))
            .circleCentreDrawable(R.drawable.galvivio_geofence_white_circle)
            .polygonFillColor(Color.parseColor("#D81B60"))
            .polygonFillOutlineColor(Color.parseColor("#511050"))
            .polygonEdgeDrawable(R.drawable.galvivio_geofence_white_circle)
            .polygonMidPointDrawable(R.drawable.galvivio_geofence_polygon_mid_point)
            .polygonCentreDrawable(R.drawable.galvivio_geofence_white_circle)
            .showPolygonCentreIcon(false)
            .polygonIntersectionDrawable(R.drawable.galvivio_geofence_polygon_intersection_circle)
            .polygonDrawingBackgroundColor(Color.parseColor("#58000000"))
            .polygonDrawingLineColor(Color.parseColor("#000000"))
            .draggingLineColor(Color.parseColor("#000000"))
            .polygonOutlineWidth(1.0f)
            .maxRadius(1000)
            .minRadius(25)
            .showMap(true)
            .radiusInterval(25)
            .enableCircleDrag(true)
            .showPolygonMidPointIcon(true)
            .polygonCreationMode(PolygonCreationMode.POLYGON_CREATION_MODE_DRAW);
  }

  /**
   * Reads each option from the view's XML attributes and falls back to a resource value or a
   * literal when an attribute is absent. XML attribute names do not always match property names,
   * as noted on the lines below.
   */
  public static GeoFenceOptions createFromAttributes(Context context, AttributeSet attrs) {
    // Passing 0 for both the default style attribute and the default style resource means values
    // come only from the given attrs and the current theme.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.galviVio_geoFence, 0, 0);

    // Starting from builder() gives every property a value before the reads below, so build()
    // cannot fail on a missing property even if a read is removed. As written, all 34 properties
    // are read again.
    Builder builder = GeoFenceOptions.builder();
    builder.showSeekBar(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showSeekbar, true));
    // The XML attribute is named showToolView but it sets showToolsButton.
    builder.showToolsButton(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showToolView, true));
    builder.showActionButton(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showActionButton, true));
    builder.showDeleteButton(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showDeleteButton, true));
    // showUI runs after the three flags above, so when it is false it sets tools, action and seek
    // bar to false whatever they were; the delete button keeps its own value. Moving this line
    // above them would let them turn the UI back on.
    builder.showUI(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showUI, true));

    builder.circleButtonDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_circleButtonDrawable, R.drawable.galvivio_geofence_circle_icon_selector));
    builder.polygonButtonDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonButtonDrawable, R.drawable.galvivio_geofence_polygon_icon_selector));
    // The handToolDrawable attribute sets actionButtonDrawable.
    builder.actionButtonDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_handToolDrawable, R.drawable.galvivio_geofence_hand_icon_selector));
    builder.deleteButtonDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_deleteButtonDrawable, R.drawable.galvivio_geofence_trash_can));

    builder.seekbarThumbDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_seekBarThumbDrawable, R.drawable.galvivio_geofence_seek_bar_thumb));
    // Colour fallbacks here come from colour resources, not from the literals in builder(), so
    // changing a default means editing both places.
    builder.seekbarPrimaryColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_seekBarProgressPrimaryColor, ContextCompat.getColor(context, R.color.galvivio_geofence_seek_bar_progress_primary_color)));
    builder.seekbarSecondaryColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_seekBarProgressSecondaryColor, ContextCompat.getColor(context, R.color.galvivio_geofence_seek_bar_progress_secondary_color)));
    // getDimension returns pixels already scaled by density, and the resource fallback is also in
    // pixels; builder() uses 0.0f instead.
    builder.seekbarCornerRadius(typedArray.getDimension(R.styleable.galviVio_geoFence_galviVio_geoFence_seekBarProgressRadius, context.getResources().getDimension(R.dimen.galvivio_geofence_seek_bar_radius)));



    builder.circleFillColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_circleFillColor, ContextCompat.getColor(context, R.color.galvivio_geofence_circle_fill_color)));
    builder.circleFillOutlineColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_circleFillOutlineColor, ContextCompat.getColor(context, R.color.galvivio_geofence_circle_fill_outline_color)));
    // The attribute is spelled circleCenterDrawable, while the property uses Centre.
    builder.circleCentreDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_circleCenterDrawable, R.drawable.galvivio_geofence_white_circle));

    // Polygon fill and outline fall back to the circle's colour resources; builder() likewise
    // gives both shapes the same literal colours.
    builder.polygonFillColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonFillColor, ContextCompat.getColor(context, R.color.galvivio_geofence_circle_fill_color)));
    builder.polygonFillOutlineColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonFillOutlineColor, ContextCompat.getColor(context, R.color.galvivio_geofence_circle_fill_outline_color)));
    builder.polygonEdgeDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonEdgeDrawable, R.drawable.galvivio_geofence_white_circle));
    builder.polygonCentreDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonCentreDrawable, R.drawable.galvivio_geofence_white_circle));
    builder.polygonMidPointDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonMidPointDrawable, R.drawable.galvivio_geofence_polygon_mid_point));
    builder.polygonIntersectionDrawable(typedArray.getResourceId(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonIntersectionDrawable, R.drawable.galvivio_geofence_polygon_intersection_circle));
    builder.showPolygonMidPointIcon(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showPolygonMidPointIcon, true));
    // The centre icon defaults to hidden and the mid-point icon to shown, the same defaults that
    // builder() uses.
    builder.showPolygonCentreIcon(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showPolygonCentreIcon, false));

    builder.polygonDrawingBackgroundColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonDrawingBackgroundColor, ContextCompat.getColor(context, R.color.galvivio_geofence_drawing_board_background)));
    // The fallback 1.0f counts as pixels as it stands. An XML value such as 1dp is scaled by
    // density, so on a 3.0 density screen 1dp becomes 3px while the fallback stays 1px.
    builder.polygonOutlineWidth(typedArray.getDimension(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonOutlineWidth, 1.0f));
    builder.circleOutlineWidth(typedArray.getDimension(R.styleable.galviVio_geoFence_galviVio_geoFence_circleOutlineWidth, 1.0f));


    builder.polygonDrawingLineColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonDrawingLineColor, ContextCompat.getColor(context, R.color.galvivio_geofence_drawing_board_line)));
    builder.draggingLineColor(typedArray.getColor(R.styleable.galviVio_geoFence_galviVio_geoFence_draggingLineColor, ContextCompat.getColor(context, R.color.galvivio_geofence_drawing_board_line)));
    // The three radius values are stored exactly as read and nothing here compares them with each
    // other. When the attributes are absent they are 25, 1000 and 25.
    builder.minRadius(typedArray.getInteger(R.styleable.galviVio_geoFence_galviVio_geoFence_minRadius, 25));
    builder.maxRadius(typedArray.getInteger(R.styleable.galviVio_geoFence_galviVio_geoFence_maxRadius, 1000));
    builder.radiusInterval(typedArray.getInteger(R.styleable.galviVio_geoFence_galviVio_geoFence_radiusInterval, 25));
    builder.showMap(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_showMap, true));
    builder.enableCircleDrag(typedArray.getBoolean(R.styleable.galviVio_geoFence_galviVio_geoFence_enableCircleDrag, true));
    // getInt reads the attribute as a plain integer id, or 0 when it is absent, and
    // PolygonCreationMode.fromId turns that id into the enum value.
    builder.polygonCreationMode(PolygonCreationMode.fromId(typedArray.getInt(R.styleable.galviVio_geoFence_galviVio_geoFence_polygonCreationMode, 0)));

    // recycle returns the array to the framework for reuse, so it must come after the last read;
    // any later call on typedArray throws.
    typedArray.recycle();
    return builder.build();
  }

  /**
   * AutoValue generates the concrete builder. Each abstract setter stores its value and returns
   * the same builder, and the generated setters throw NullPointerException on null because no
   * property is marked nullable.
   */
  @Keep
  @AutoValue.Builder
  public abstract static class Builder {

    @NonNull
    public abstract Builder showToolsButton(Boolean showToolBarView);

    @NonNull
    public abstract Builder showActionButton(Boolean showActionButton);

    @NonNull
    public abstract Builder showDeleteButton(Boolean showDeleteToolView);

    @NonNull
    public abstract Builder showSeekBar(Boolean showSeekBar);

    /**
     * A convenience setter with no property of its own: true leaves the builder unchanged, and
     * false sets the tools, action and seek bar flags to false but leaves showDeleteButton alone.
     * For example, showSeekBar(true) then showUI(false) gives showSeekBar() false, while
     * showUI(false) then showSeekBar(true) gives true. The if unboxes the Boolean, so null throws
     * NullPointerException.
     */
    public Builder showUI(Boolean showUI) {
      if (showUI) {
        return this;
      } else {
        return this
                .showToolsButton(showUI)
                .showActionButton(showUI)
                .showSeekBar(showUI);
      }
    }

    @NonNull
    public abstract Builder circleButtonDrawable(Integer circleButtonDrawable);

    @NonNull
    public abstract Builder polygonButtonDrawable(Integer polygonButtonDrawable);

    @NonNull
    public abstract Builder actionButtonDrawable(Integer handToolDrawable);

    @NonNull
    public abstract Builder deleteButtonDrawable(Integer deleteButtonDrawable);

    @NonNull
    public abstract Builder seekbarThumbDrawable(Integer seekbarThumbDrawable);

    @NonNull
    public abstract Builder seekbarPrimaryColor(Integer seekbarPrimaryColor);

    @NonNull
    public abstract Builder seekbarSecondaryColor(Integer seekbarSecondaryColor);

    @NonNull
    public abstract Builder seekbarCornerRadius(Float seekbarCornerRadius);

    @NonNull
    public abstract Builder circleOutlineWidth(Float circleOutlineWidth);

    @NonNull
    public abstract Builder circleFillColor(Integer circleFillColor);

    @NonNull
    public abstract Builder circleFillOutlineColor(Integer circleFillOutlineColor);

    @NonNull
    public abstract Builder circleCentreDrawable(Integer circleCentreDrawable);

    @NonNull
    public abstract Builder polygonFillColor(Integer polygonFillColor);

    @NonNull
    public abstract Builder polygonFillOutlineColor(Integer polygonFillOutlineColor);

    @NonNull
    public abstract Builder polygonEdgeDrawable(Integer polygonEdgeDrawable);

    @NonNull
    public abstract Builder polygonMidPointDrawable(Integer polygonMidPointDrawable);

    @NonNull
    public abstract Builder polygonCentreDrawable(Integer polygonCentreDrawable);

    @NonNull
    public abstract Builder showPolygonMidPointIcon(Boolean showPolygonMidPointIcon);

    @NonNull
    public abstract Builder showPolygonCentreIcon(Boolean showPolygonCentreIcon);

    @NonNull
    public abstract Builder polygonIntersectionDrawable(Integer polygonIntersectionDrawable);

    @NonNull
    public abstract Builder polygonDrawingBackgroundColor(Integer polygonDrawingBackgroundColor);

    @NonNull
    public abstract Builder polygonDrawingLineColor(Integer polygonDrawingLineColor);

    @NonNull
    public abstract Builder draggingLineColor(Integer draggingLineColor);

    @NonNull
    public abstract Builder polygonOutlineWidth(Float polygonOutlineWidth);

    @NonNull
    public abstract Builder minRadius(Integer minRadius);

    @NonNull
    public abstract Builder maxRadius(Integer maxRadius);

    @NonNull
    public abstract Builder radiusInterval(Integer mRadiusInterval);

    @NonNull
    public abstract Builder showMap(Boolean showMap);

    @NonNull
    public abstract Builder enableCircleDrag(Boolean circleDrag);

    @NonNull
    public abstract Builder polygonCreationMode(PolygonCreationMode polygonCreationMode);

    /**
     * Copies the set values into a new immutable GeoFenceOptions and throws IllegalStateException
     * if any property was never set, which builder() prevents.
     */
    public abstract GeoFenceOptions build();

  }

  /**
   * Each accessor returns the value passed to the setter of the same name. All are non-null
   * because build() refuses missing values.
   */
  @NonNull
  public abstract Boolean showToolsButton();

  @NonNull
  public abstract Boolean showActionButton();

  @NonNull
  public abstract Boolean showDeleteButton();

  @NonNull
  public abstract Boolean showSeekBar();

  @NonNull
  public abstract Integer circleButtonDrawable();

  @NonNull
  public abstract Integer polygonButtonDrawable();

  @NonNull
  public abstract Integer actionButtonDrawable();

  @NonNull
  public abstract Integer deleteButtonDrawable();

  @NonNull
  public abstract Integer seekbarThumbDrawable();

  @NonNull
  public abstract Integer seekbarPrimaryColor();

  @NonNull
  public abstract Integer seekbarSecondaryColor();

  /**
   * This is in pixels when read from attributes; builder() gives 0.0f.
   */
  @NonNull
  public abstract Float seekbarCornerRadius();

  @NonNull
  public abstract Float circleOutlineWidth();

  @NonNull
  public abstract Integer circleFillColor();

  @NonNull
  public abstract Integer circleFillOutlineColor();

  @NonNull
  public abstract Integer circleCentreDrawable();

  @NonNull
  public abstract Integer polygonFillColor();

  @NonNull
  public abstract Integer polygonFillOutlineColor();

  @NonNull
  public abstract Integer polygonEdgeDrawable();

  @NonNull
  public abstract Integer polygonMidPointDrawable();

  @NonNull
  public abstract Integer polygonCentreDrawable();

  @NonNull
  public abstract Boolean showPolygonMidPointIcon();

  @NonNull
  public abstract Boolean showPolygonCentreIcon();

  @NonNull
  public abstract Integer polygonIntersectionDrawable();

  @NonNull
  public abstract Integer polygonDrawingBackgroundColor();

  @NonNull
  public abstract Integer polygonDrawingLineColor();

  @NonNull
  public abstract Integer draggingLineColor();

  @NonNull
  public abstract Float polygonOutlineWidth();

  @NonNull
  public abstract Integer minRadius();

  @NonNull
  public abstract Integer maxRadius();

  @NonNull
  public abstract Integer radiusInterval();

  @NonNull
  public abstract Boolean showMap();

  @NonNull
  public abstract Boolean enableCircleDrag();

  /**
   * Built from the attribute id in createFromAttributes, or POLYGON_CREATION_MODE_DRAW when it
   * comes from builder().
   */
  @NonNull
  public abstract PolygonCreationMode polygonCreationMode();

}
