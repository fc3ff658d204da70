/*
 * Binds a single-label row inflated from the item_profile_community_nav_drawer_small layout.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class PlainRowBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView label;

  protected PlainRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  @NonNull
  public static PlainRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent can be given, so the row is always inflated detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PlainRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the row is not attached and the layout parameters
    // declared on its root are not applied; whoever adds it must supply them.
    return ViewDataBinding.<PlainRowBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_small, null, false, component);
  }
}
