/*
 * Abstract binding for the fragment_edit_description layout that exposes its single EditText; a
 * concrete subclass supplies that view through the protected constructor. Both inflate overloads
 * end in inflateInternal with this layout id, and the shorter one passes the default binding
 * component from DataBindingUtil.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class EditDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final EditText editDescription;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which uses it to size its observed-field
   * tracking.
   */
  protected EditDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editDescription = editDescription;
  }

  @NonNull
  public static EditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the returned binding type for the layout that inflateInternal
    // inflates.
    return ViewDataBinding.<EditDescriptionBinding>inflateInternal(inflater, R.layout.fragment_edit_description, root, attachToRoot, component);
  }
}
