/*
 * Gives typed access to a close button and two text views in the item_profile_edit_next layout, so
 * callers use fields instead of looking views up. Both inflate overloads end in
 * ViewDataBinding.inflateInternal, which builds the concrete instance for that layout and fills
 * the three final fields through the protected constructor.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ActionFieldItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final DsTextView primaryText;

  @NonNull
  public final DsTextView secondaryText;

  protected ActionFieldItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, DsTextView primaryText, DsTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public static ActionFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which gives the same result as calling the
    // deprecated overload with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActionFieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the data binding runtime returning a subclass of this type for this
    // layout id.
    return (ActionFieldItemBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.item_profile_edit_next, root, attachToRoot, component);
  }
}
