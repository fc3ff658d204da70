/*
 * Abstract binding for a language selection row. It exposes its check box and language name view
 * as final fields and inflates item_language_selection through the data binding runtime. It
 * declares no bindable variables, so callers set the check state and text on the fields directly.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class LanguageSelectionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final DsTextView languageName;

  protected LanguageSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, DsTextView languageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.languageName = languageName;
  }

  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent, the same as calling the deprecated overload with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the runtime returning a subclass of this type for this layout id.
    return (LanguageSelectionBinding) ViewDataBinding.inflateInternal(inflater,
      R.layout.item_language_selection, root, attachToRoot, component);
  }
}
