/*
 * Abstract binding for the single-media include layout. It has two image views and holds bindable
 * fragment and media item references, which a subclass sets through the abstract setters. inflate
 * loads R.layout.include_single_media and returns it typed as this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.toyota.one.R;

abstract public class SingleMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView primaryImage;

  @NonNull
  public final ImageView secondaryImage;

  /**
   * Both bindable references start as null, so any expressions using them see null until
   * setFragment and setMediaItem run.
   */
  @Bindable
  protected ManagerSubmitPostFragment fragment;

  @Bindable
  protected PostSubmitViewModel mediaItem;

  /**
   * Both images are stored exactly as passed, and the order of arguments decides which view
   * becomes primary and which secondary.
   */
  protected SingleMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView primaryImage, ImageView secondaryImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
  }

  public abstract void setFragment(@Nullable ManagerSubmitPostFragment fragment);

  public abstract void setMediaItem(@Nullable PostSubmitViewModel mediaItem);

  @NonNull
  public static SingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the view is added to root, and the binding is
    // returned either way.
    return (SingleMediaBinding)ViewDataBinding.<SingleMediaBinding>inflateInternal(inflater, R.layout.include_single_media, root, attachToRoot, component);
  }
}
