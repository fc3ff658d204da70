/*
 * Typed handle for a page layout holding a toolbar, an action button and a scrolling content
 * column. The static inflate overloads build it from the fragment_custom_page layout, and a
 * subclass supplies the view references through the protected constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class CustomPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  protected CustomPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton actionButton, LinearLayout contentLayout, NestedScrollView scrollView,
      Toolbar toolbar) {
    // The four views come from the subclass after it maps the layout; the fields are final, so
    // they stay fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component when the caller has none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustomPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete type returned is whichever binding is registered for fragment_custom_page.
    return ViewDataBinding.<CustomPageBinding>inflateInternal(inflater, R.layout.fragment_custom_page, root, attachToRoot, component);
  }
}
