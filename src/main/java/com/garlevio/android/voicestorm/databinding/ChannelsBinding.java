/*
 * Abstract binding for the channels fragment layout. It exposes three of the views passed to its
 * constructor and holds a bindable fragment reference, which a subclass sets through
 * setChannelsFragment. Callers get an instance from inflate, which loads
 * R.layout.fragment_channels and returns the binding typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class ChannelsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout channelsLayout;

  @NonNull
  public final CheckBox selectCheckBox;

  @NonNull
  public final Button actionButton;

  @Bindable
  protected ChannelsFragment channelsFragment;

  /**
   * Only channelsLayout, selectCheckBox and actionButton are kept in fields. The text view,
   * content, scroll and frame layouts are accepted but not stored, so callers must reach them
   * through getRoot.
   */
  protected ChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView textView, LinearLayout channelsLayout, FrameLayout contentLayout,
      ScrollView scrollView, FrameLayout frameLayout, CheckBox selectCheckBox, Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelsLayout = channelsLayout;
    this.selectCheckBox = selectCheckBox;
    this.actionButton = actionButton;
  }

  public abstract void setChannelsFragment(@Nullable ChannelsFragment channelsFragment);

  @NonNull
  public static ChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set as the default on DataBindingUtil, which is null if none was ever
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only while fragment_channels is a data-binding layout whose binding class
    // extends this one.
    return (ChannelsBinding)ViewDataBinding.<ChannelsBinding>inflateInternal(inflater, R.layout.fragment_channels, root, attachToRoot, component);
  }
}
