/*
 * Declares the binding for a division list item: one DsApiDivision plus three flags, enabled,
 * expanded and selected, which the item layout reads. It holds no view references, so the
 * constructor only forwards to ViewDataBinding. Instances come from the inflate helpers with the
 * item_division layout, and a subclass implements the four setters that write these fields and
 * schedule a rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.toyota.one.R;

public abstract class DivisionItemBinding extends ViewDataBinding {

    /**
     * Bindable fields filled only through the abstract setters; the three booleans start false
     * until a setter runs.
     */
    @Bindable
    protected DsApiDivision division;

    @Bindable
    protected boolean enabled;

    @Bindable
    protected boolean expanded;

    @Bindable
    protected boolean selected;

    protected DivisionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DivisionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit component overload; root and attachToRoot behave as in
        // LayoutInflater.inflate.
        return ViewDataBinding.<DivisionItemBinding>inflateInternal(inflater, R.layout.item_division, root, attachToRoot, component);
    }

    public abstract void setDivision(@Nullable DsApiDivision division);

    @Nullable
    public DsApiDivision getDivision() {
        // Only the division has a getter; the three flags can be written through the setters but
        // not read back here.
        return division;
    }

    /**
     * The parameter name differs from the field, but the subclass decides how the value reaches
     * the enabled field.
     */
    public abstract void setEnabled(boolean enable);

    public abstract void setExpanded(boolean expanded);

    public abstract void setSelected(boolean selected);
}
