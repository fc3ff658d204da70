/*
 * Binding for the empty-recipients layout, whose only view is emptyText. inflate builds a new view
 * tree from item_recipients_empty, and bind wraps a view tree that already exists. The overloads
 * without a component use DataBindingUtil's default one.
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

public abstract class ItemRecipientsEmptyBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView emptyText;

  protected ItemRecipientsEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyText = emptyText;
  }

  @NonNull
  public static ItemRecipientsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecipientsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates R.layout.item_recipients_empty and returns its binding; the explicit type argument
    // fixes the return type.
    return ViewDataBinding.<ItemRecipientsEmptyBinding>inflateInternal(inflater, R.layout.item_recipients_empty, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemRecipientsEmptyBinding bind(@NonNull View view) {
    // Same as the overload below, with the default binding component filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecipientsEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated. The cast assumes the view came from
    // item_recipients_empty, because the layout id passed here selects this binding type.
    return (ItemRecipientsEmptyBinding) bind(component, view, R.layout.item_recipients_empty);
  }
}
