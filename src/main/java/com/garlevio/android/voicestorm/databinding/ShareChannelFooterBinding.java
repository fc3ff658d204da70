/*
 * Exposes the image, text and row views of item_add_channel_horizontal and holds a
 * ShareViewFragment as the bindable handler. setHandler is left to the subclass, while getHandler
 * returns mShareViewFragment as stored, so the two meet only through that field. Bindings come
 * from inflating under a parent, inflating detached, or binding an existing view. Each plain
 * method supplies the default component to its deprecated twin.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for item_add_channel_horizontal, the add-channel row at the end of the share\nscreen's channel list.
 */
public abstract class ShareChannelFooterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final DsTextView addChannelText;

  @NonNull
  public final LinearLayout addChannelRow;

  /**
   * Null until the subclass's setHandler stores a fragment. Note that the accessor pair is named
   * after handler, not after this field.
   */
  @Bindable
  protected ShareViewFragment mShareViewFragment;

  /**
   * The three views are stored in final fields, in the order they are passed.
   */
  protected ShareChannelFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView channelImage,
      DsTextView addChannelText,
      LinearLayout addChannelRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelImage = channelImage;
    this.addChannelText = addChannelText;
    this.addChannelRow = addChannelRow;
  }

  /**
   * Abstract because the base class never writes mShareViewFragment. getHandler reflects only what
   * the subclass stores here.
   */
  public abstract void setHandler(@Nullable ShareViewFragment handler);

  @Nullable
  public ShareViewFragment getHandler() {
    return mShareViewFragment;
  }

  @NonNull
  public static ShareChannelFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareChannelFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise root only supplies its layout
    // params.
    return ViewDataBinding.<ShareChannelFooterBinding>inflateInternal(inflater, R.layout.item_add_channel_horizontal, root, attachToRoot, component);
  }

  @NonNull
  public static ShareChannelFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareChannelFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Builds a detached row: no parent supplies layout params and nothing is attached.
    return ViewDataBinding.<ShareChannelFooterBinding>inflateInternal(inflater, R.layout.item_add_channel_horizontal, null, false, component);
  }

  public static ShareChannelFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareChannelFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to create for an existing view, and the result is cast to
    // this type.
    return (ShareChannelFooterBinding)bind(component, view, R.layout.item_add_channel_horizontal);
  }
}
