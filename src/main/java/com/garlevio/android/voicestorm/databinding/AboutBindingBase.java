/*
 * Holds typed references to the four views of the about layout and a bindable accent-color value.
 * Static inflate helpers create the concrete binding through the data binding runtime. Callers
 * inflate first and then pass a color to setAccentColor; because the setter is abstract, the
 * concrete class returned by inflate decides how the value reaches the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class AboutBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final DsTextView versionText;

  @NonNull
  public final DsTextView descriptionText;

  /**
   * Bindable, so changes are reported to observers of this binding through setAccentColor.
   */
  @Bindable
  protected Integer mAccentColor;

  /**
   * Only subclasses can call this; they pass in the view instances they already pulled from the
   * inflated layout.
   */
  protected AboutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView titleText, ImageView iconImage, DsTextView versionText,
      DsTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.versionText = versionText;
    this.descriptionText = descriptionText;
  }

  public abstract void setAccentColor(@Nullable Integer accentColor);

  @NonNull
  public static AboutBindingBase inflate(@NonNull LayoutInflater inflater) {
    // Passes the process-wide default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates R.layout.about with a null parent and attachToRoot false, so the returned root is
    // detached and its XML layout_ attributes are not resolved against any parent.
    return ViewDataBinding.<AboutBindingBase>inflateInternal(inflater, R.layout.about, null, false, component);
  }
}
