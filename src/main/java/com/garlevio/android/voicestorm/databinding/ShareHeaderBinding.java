/*
 * Holds the icon, subtitle and title views of a share header for a data-binding subclass, which
 * passes them in through the protected constructor along with the binding component, root view and
 * local field count.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;

public abstract class ShareHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ForegroundImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  protected ShareHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ForegroundImageView icon, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }
}
