/*
 * Abstract data binding for share_v8_selected_channel, exposing a channel's icons, labels, message
 * input and character progress view. The concrete subclass passes the views to the protected
 * constructor. The two inflate overloads create that subclass through the data binding framework,
 * the shorter one with DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for the selected-channel share layout. It holds view references only and declares
 * no variables.
 */
public abstract class ChannelRowBinding extends ViewDataBinding {
  /**
   * The first and second icons and labels are told apart only by name; nothing here checks which
   * view is which.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final LinearLayout channelContainer;

  @NonNull
  public final EditText messageInput;

  /**
   * The progress view is held next to the message input, but this binding only stores it and does
   * not connect the two.
   */
  @NonNull
  public final TwitterCharProgressView charProgressView;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final DsTextView firstLabel;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final DsTextView secondLabel;

  /**
   * The parameter order differs from the field order. Several parameters share a type (ImageView,
   * DsTextView), so arguments passed in the wrong order still compile and wire the wrong views.
   */
  protected ChannelRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView firstIcon, ImageView secondIcon,
      DsTextView firstLabel, LinearLayout channelContainer, EditText messageInput,
      TwitterCharProgressView charProgressView, DsTextView secondLabel) {
    // The assignments follow the field order, not the parameter order; because each uses the
    // matching name, moving a line changes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.channelContainer = channelContainer;
    this.messageInput = messageInput;
    this.charProgressView = charProgressView;
    this.secondIcon = secondIcon;
    this.firstLabel = firstLabel;
    this.rootLayout = rootLayout;
    this.secondLabel = secondLabel;
  }

  /**
   * Uses the default binding component.
   */
  @NonNull
  public static ChannelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot takes effect only with a non-null root; a null root yields a detached view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The cast holds only while share_v8_selected_channel stays a data binding layout mapped to a
    // subclass of this class.
    return (ChannelRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.share_v8_selected_channel, root, attachToRoot, bindingComponent);
  }
}
