/*
 * Turns an image view into an on/off switch. Every click flips a boolean and mirrors it into the
 * view's selected state, so a state-list drawable can show it, then reports the new value to one
 * optional listener.
 */
package com.galvivio.sdk.geofence.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

@Keep
public class ImageViewSwitch extends AppCompatImageView {

  /**
   * Starts unchecked, and only setChecked changes it, whether called directly or through a click.
   */
  private boolean isChecked = false;
  private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

  public ImageViewSwitch(Context context) {
    super(context);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each constructor installs this same toggle, so clicks work whichever constructor
        // inflation uses. A later setOnClickListener call would replace it.
        setChecked(!isChecked);
      }
    });
  }

  public ImageViewSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setChecked(!isChecked);
      }
    });
  }

  public ImageViewSwitch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setChecked(!isChecked);
      }
    });
  }


  public boolean isChecked() {
    return isChecked;
  }

  /**
   * Fires the listener on every call, even when the value does not change, and passes null as the
   * button because this view is not a CompoundButton.
   */
  public void setChecked(boolean isChecked) {
    this.setSelected(isChecked);
    this.isChecked = isChecked;
    if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(null, isChecked);
  }

  /**
   * Only one listener is held; a new one replaces the old, and null stops notifications.
   */
  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
    this.onCheckedChangeListener = onCheckedChangeListener;
  }
}
