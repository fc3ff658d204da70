/*
 * Abstract data binding for share_v8_connected_channel, exposing the row's container, icon and
 * text. The concrete subclass passes the three views to the constructor. The inflate overloads
 * create it through the data binding framework with either the default or a given component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Holds the views of the share_v8_connected_channel layout. All three fields are final and set
 * once in the constructor.
 */
public abstract class ChannelPromptBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final DsTextView text;

  /**
   * The parameters arrive in the same order as the fields: container, icon, then text.
   */
  protected ChannelPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, ImageView icon, DsTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.text = text;
  }

  /**
   * Each call inflates new views and returns a new binding; nothing is cached.
   */
  @NonNull
  public static ChannelPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component currently set as default on DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.<ChannelPromptBinding>inflateInternal(inflater, R.layout.share_v8_connected_channel, root, attachToRoot, component);
  }
}
