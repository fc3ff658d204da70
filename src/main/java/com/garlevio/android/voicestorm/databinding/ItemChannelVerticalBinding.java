/*
 * Abstract binding for the vertical channel row. It holds six views from item_channel_vertical and
 * a bindable channel that a subclass sets through setChannel, and getChannel reads it back. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with this layout; the short one
 * supplies DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ItemChannelVerticalBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView nameIcon;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView statusText;

  /**
   * Backing field for the bound channel. It stays null until a subclass's setChannel stores a
   * value.
   */
  @Bindable
  protected DsApiUserChannel mChannel;

  /**
   * _localFieldCount tells the base class how many observable fields it may register listeners
   * for.
   */
  protected ItemChannelVerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, ConstraintLayout container, ImageView nameIcon, DsTextView countText,
      DsTextView nameText, DsTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.container = container;
    this.nameIcon = nameIcon;
    this.countText = countText;
    this.nameText = nameText;
    this.statusText = statusText;
  }

  public abstract void setChannel(@Nullable DsApiUserChannel channel);

  @Nullable
  public DsApiUserChannel getChannel() {
    return mChannel;
  }

  @NonNull
  public static ItemChannelVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default binding component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChannelVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the new view is added to root; either way root supplies the layout
    // params.
    return ViewDataBinding.<ItemChannelVerticalBinding>inflateInternal(inflater, R.layout.item_channel_vertical, root, attachToRoot, bindingComponent);
  }
}
