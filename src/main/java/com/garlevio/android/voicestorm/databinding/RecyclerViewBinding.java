/*
 * Binds the language selection fragment layout, whose only exposed view is a RecyclerView of
 * languages. inflate builds the layout and returns its binding, cast to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.toyota.one.R;

abstract public class RecyclerViewBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView languageList;

  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView languageList
        ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageList = languageList;
  }

    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Hands off with the default binding component, the usual choice when no custom component
        // is set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes that the binding created for fragment_language_selection is of this
        // type, and a ClassCastException is thrown otherwise.
        return (RecyclerViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_language_selection, root, attachToRoot, bindingComponent);
    }
}
