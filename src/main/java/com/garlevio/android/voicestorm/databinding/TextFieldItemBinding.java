/*
 * Gives typed access to the editable input and its label in a profile text field row, inflated
 * through the data binding library with the default binding component unless one is passed. It
 * declares no variables, so callers set the label and read the input directly through the two
 * fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class TextFieldItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText input;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView label;

    /**
     * The input comes before the label in the parameter list, and a subclass must pass the views
     * in that order.
     */
    protected TextFieldItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText input
        , com.garlevio.dscore.ui.components.DsTextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
        this.label = label;
    }

    @NonNull
    public static TextFieldItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TextFieldItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TextFieldItemBinding>inflateInternal(inflater, R.layout.item_profile_edit_text, root, attachToRoot, component);
    }
}
