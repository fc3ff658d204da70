/*
 * Holds the two views of a text suggestion item, a FrameLayout container and a DsTextView, for
 * subclasses that locate them. Both inflate methods end in ViewDataBinding.inflateInternal with
 * the item_text_suggestion layout; the three-argument one only supplies DataBindingUtil's default
 * component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ItemTextSuggestionBinding2 extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DsTextView suggestionText;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its tracking of observed fields
   * from it.
   */
  protected ItemTextSuggestionBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, DsTextView suggestionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.suggestionText = suggestionText;
  }

  @NonNull
  public static ItemTextSuggestionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root and attachToRoot behave as in LayoutInflater: with attachToRoot true, the new view is
   * added to root.
   */
  @Deprecated
  @NonNull
  public static ItemTextSuggestionBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTextSuggestionBinding2>inflateInternal(inflater, R.layout.item_text_suggestion, root, attachToRoot, component);
  }
}
