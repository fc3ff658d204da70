/*
 * Abstract data binding for item_view_submit_post_bar that keeps only its avatar view; the inflate
 * overloads build the concrete subclass through the data binding framework.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.toyota.one.R;

/**
 * Holds the avatar view of the item_view_submit_post_bar layout. Concrete subclasses supply that
 * view through the protected constructor.
 */
public abstract class ComposeHeaderBinding extends ViewDataBinding {
  @NonNull
  public final AvatarTextView avatarText;

  /**
   * The avatar view is stored once in a final field, so the binding never points at a different
   * view.
   */
  protected ComposeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarTextView avatarText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarText = avatarText;
  }

  /**
   * Uses the default binding component from DataBindingUtil. With attachToRoot true and a non-null
   * root, the inflated view is added to root.
   */
  @NonNull
  public static ComposeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   * This method is deprecated.
   */
  @NonNull
  @Deprecated
  public static ComposeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument gives the result its type without a cast; the layout must stay mapped to a
    // subclass of this class.
    return ViewDataBinding.<ComposeHeaderBinding>inflateInternal(inflater, R.layout.item_view_submit_post_bar, root, attachToRoot, component);
  }
}
