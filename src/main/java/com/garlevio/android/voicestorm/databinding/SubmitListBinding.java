/*
 * Exposes the root LinearLayout of the submit-list layout and inflates that layout through the
 * data binding library. inflate uses the default binding component and delegates to
 * inflateWithComponent. inflateWithComponent inflates fragment_submit_list via
 * ViewDataBinding.inflateInternal and casts the result.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class SubmitListBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    protected SubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static SubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whichever component was set as the default, and that value
        // may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SubmitListBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root, and the returned
        // binding is cast to this type.
        return (SubmitListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_list, root, attachToRoot, component);
    }
}
