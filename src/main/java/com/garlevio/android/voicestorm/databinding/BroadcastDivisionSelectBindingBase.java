/*
 * Exposes the title, divisions view and footer of the division selection screen and declares one
 * bindable variable, the fragment that the layout's expressions can call into. Callers inflate
 * through the static methods, which forward to ViewDataBinding.inflateInternal with the default
 * component unless one is given. They then call setFragment, whose body lives in a concrete
 * subclass, and mFragment is the protected slot that subclass reads when it binds.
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

import com.toyota.one.R;

public abstract class BroadcastDivisionSelectBindingBase extends ViewDataBinding {
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView title;
    /**
     * Starts as null; the abstract setFragment is the only declared way to change it.
     */
    @Bindable
    protected com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment mFragment;
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.DivisionsView divisions;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView footer;

    protected BroadcastDivisionSelectBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView title
        , com.garlevio.android.voicestorm.customviews.DivisionsView divisions
        , com.garlevio.dscore.ui.components.DsTextView footer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.divisions = divisions;
        this.footer = footer;
    }

    @NonNull
    public static BroadcastDivisionSelectBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For callers that pass their own binding component; the shorter overload supplies
     * DataBindingUtil's default one.
     */
    @NonNull
    @Deprecated
    public static BroadcastDivisionSelectBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BroadcastDivisionSelectBindingBase>inflateInternal(inflater, R.layout.fragment_broadcast_select_divisions, root, attachToRoot, component);
    }

    public abstract void setFragment(@Nullable com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment fragment);
}
