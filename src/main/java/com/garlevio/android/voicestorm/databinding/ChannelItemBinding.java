/*
 * Binds a list row made of an icon, a title and a subtitle text, and inflates it from the
 * item_add_channel_picker layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final DsTextView subtitle;

  protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, DsTextView title, DsTextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default binding component so callers need not pass one; when
    // attachToRoot is true and root is non-null, the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns its binding as this type; with
    // attachToRoot false, a non-null root still supplies layout parameters but the row comes back
    // detached.
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.item_add_channel_picker, root, attachToRoot, component);
  }
}
