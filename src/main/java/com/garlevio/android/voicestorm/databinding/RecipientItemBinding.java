/*
 * Declares the binding for a recipient list item: a checkbox and a nested ItemUserBinding for the
 * embedded user header. Instances are created through the inflate helpers with the item_recipient
 * layout, and the subclass passes the nested binding and the checkbox to the constructor.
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

import com.toyota.one.R;

public abstract class RecipientItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;

    /**
     * This is a binding object for an embedded layout, not a plain view, so its own views are
     * reached through its fields.
     */
    @NonNull
    public final ItemUserBinding header;

    protected RecipientItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ItemUserBinding header, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.checkBox = checkBox;
    }

    @NonNull
    public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecipientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit component overload; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<RecipientItemBinding>inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot, component);
    }
}
