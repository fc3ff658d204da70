/*
 * Exposes the LinearLayout container of item_custom_page_cards as a typed field and inflates that
 * layout into a binding. The three-argument inflate fills in the default component and defers to
 * the four-argument one, which does the actual inflation.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Holds the container view of the item_custom_page_cards layout.
 */
public abstract class ModuleContainerBinding extends ViewDataBinding {
  /**
   * Set once in the constructor, so callers reach the layout's container through this field
   * instead of looking it up by id.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observable
   * fields by it.
   */
  protected ModuleContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ModuleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated, yet it is the only path that actually inflates the layout.
   */
  @Deprecated
  @NonNull
  public static ModuleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ModuleContainerBinding>inflateInternal(inflater, R.layout.item_custom_page_cards, root, attachToRoot, component);
  }
}
