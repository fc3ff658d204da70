/*
 * Declares the views of the decline fragment layout (a title, a web view and a decline button)
 * plus a bindable reference to the fragment, and leaves the fragment setter to a subclass. The
 * static helpers inflate that layout through ViewDataBinding, which creates the concrete binding
 * and returns it cast to this type.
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

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

public abstract class MucDeclineFragmentBinding extends ViewDataBinding {

    @Bindable
    protected MUCActivity.MUCDeclineFragment mucDeclineFragment;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final CustomWebView webView;
    @NonNull
    public final PrimaryButton declineButton;

    /**
     * The subclass passes the web view before the title, which differs from the field order, so
     * both sides must agree on the argument order.
     */
    protected MucDeclineFragmentBinding(Object bindingComponent, View root, int fieldCount, CustomWebView webView, DsTextView titleText, PrimaryButton declineButton) {
        super(bindingComponent, root, fieldCount);
        this.webView = webView;
        this.titleText = titleText;
        this.declineButton = declineButton;
    }

    public abstract void setMucDeclineFragment(@Nullable MUCActivity.MUCDeclineFragment frag);

    @NonNull
    public static MucDeclineFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set through DataBindingUtil, which is null unless one
        // has been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MucDeclineFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast only works if the layout's binding is a subclass of this type.
        return (MucDeclineFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot, bindingComponent);
    }
}
