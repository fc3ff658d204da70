/*
 * Abstract data binding for item_custom_page_card_view, exposing the card frame and the error
 * text. Callers get it either by inflating the layout, with or without a parent, or by binding a
 * view already inflated from that layout. Each path goes through a deprecated overload that takes
 * an explicit component; the shorter overloads pass DataBindingUtil's default.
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

/**
 * Base binding for item_custom_page_card_view, the frame that holds one custom-page card and the\ntext shown instead when the card cannot be shown.
 */
public abstract class CardContainerBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView errorText;

  @NonNull
  public final FrameLayout container;

  protected CardContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView errorText,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorText = errorText;
    this.container = container;
  }

  @NonNull
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the no-parent overload, a non-null root here supplies layout params for the card's
    // root even when the view is not attached.
    return ViewDataBinding.<CardContainerBinding>inflateInternal(inflater, R.layout.item_custom_page_card_view, root, attachToRoot, component);
  }

  @NonNull
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the root's layout attributes are not turned into layout params, so whoever
    // adds the view must supply them.
    return ViewDataBinding.<CardContainerBinding>inflateInternal(inflater, R.layout.item_custom_page_card_view, null, false, component);
  }

  public static CardContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from item_custom_page_card_view elsewhere; the cast
    // assumes that layout maps to this class.
    return (CardContainerBinding)bind(component, view, R.layout.item_custom_page_card_view);
  }
}
