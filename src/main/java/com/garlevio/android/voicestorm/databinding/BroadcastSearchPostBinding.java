/*
 * Gives typed access to an image and a title in the item_broadcast_search_post layout. inflate
 * resolves the layout through the data binding library and returns the binding with both view
 * fields filled.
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

public abstract class BroadcastSearchPostBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final DsTextView title;

  /**
   * Title comes before image here, the reverse of the field order; callers construct by position,
   * so this order must stay as it is.
   */
  protected BroadcastSearchPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView title, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.image = image;
  }

  @NonNull
  public static BroadcastSearchPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BroadcastSearchPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only informs
    // layout parameters.
    return ViewDataBinding.<BroadcastSearchPostBinding>inflateInternal(inflater, R.layout.item_broadcast_search_post, root, attachToRoot, component);
  }
}
