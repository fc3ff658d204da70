/*
 * Binds the item_custom_page_top_posts layout, exposing its container, a button and a title.
 * Unlike most layouts here, inflate takes no parent, so the result always starts detached.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class CustomPageTopPostsBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final DsTextView title;

  /**
   * The parameter order (layout, button, title) differs from the field order, and subclasses rely
   * on it by position.
   */
  protected CustomPageTopPostsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layout, Button button, DsTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
    this.button = button;
    this.title = title;
  }

  @NonNull
  public static CustomPageTopPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomPageTopPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is always null and attachToRoot false, so the view is never attached, and layout
    // parameters from a parent are not applied until it is added somewhere.
    return ViewDataBinding.<CustomPageTopPostsBinding>inflateInternal(inflater, R.layout.item_custom_page_top_posts, null, false, component);
  }
}
