/*
 * Declares the binding for the all-users submit target row. It keeps the checkbox and label views
 * and a bindable SubmitTarget, and leaves storing and applying the target to a subclass's
 * setTarget. inflate passes the default binding component to inflateWithComponent, which inflates
 * item_submit_target_all_user and casts the result to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.toyota.one.R;

public abstract class SubmitTargetAllUserBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected SubmitTarget target;
    // views
    @NonNull
    public final DsApiCheckBox checkBox;
    @NonNull
    public final AppCompatTextView label;

    /**
     * Only these two views are handed in, and both are kept.
     */
    protected SubmitTargetAllUserBinding(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox checkBox, AppCompatTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.label = label;
    }

    @NonNull
    public static SubmitTargetAllUserBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SubmitTargetAllUserBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent,
            @Nullable Object extraComponent
    ) {
        // The cast assumes the binding created for this layout extends SubmitTargetAllUserBinding.
        return (SubmitTargetAllUserBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_submit_target_all_user, viewGroup, attachToParent, extraComponent);
    }

    public abstract void setTarget(@Nullable SubmitTarget target);
}
