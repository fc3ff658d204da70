/*
 * Exposes the header text of item_profile_community_nav_drawer_grey and builds bindings for it in
 * three ways: inflating under a parent, inflating detached, or binding an existing view. Each
 * plain method fills in the default component and calls its deprecated counterpart, which does the
 * work.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for item_profile_community_nav_drawer_grey, a section header whose root is the\nheader text.
 */
public abstract class SectionHeaderBinding extends ViewDataBinding {
  /**
   * The only view this binding keeps a field for.
   */
  @NonNull
  public final DsTextView headerText;

  protected SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still decides the layout params of the inflated header.
    return ViewDataBinding.<SectionHeaderBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_grey, root, attachToRoot, component);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view group itself.
    return ViewDataBinding.<SectionHeaderBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_grey, null, false, component);
  }

  public static SectionHeaderBinding bind(@NonNull View view) {
    // Lacks the @NonNull mark that the inflate methods carry.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which binding to create for the given view, and the result
    // is cast to this type.
    return (SectionHeaderBinding)bind(component, view, R.layout.item_profile_community_nav_drawer_grey);
  }
}
