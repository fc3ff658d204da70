/*
 * Declares the typed view fields for the web-browser fragment layout and provides inflate entry
 * points for it. Both inflate overloads go through ViewDataBinding.inflateInternal with the
 * fragment_ds_web_browser layout, and the result is cast to this type. The protected constructor
 * only stores the views that a concrete subclass passes in.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.toyota.one.R;

public abstract class WebBrowserFragmentBinding extends ViewDataBinding {
    @NonNull
    public final IconButton iconButton;
    /**
     * loginFooter is the binding of an included layout, not a plain view.
     */
    @NonNull
    public final LoginFooterBinding loginFooter;
    @NonNull
    public final MultiDotLoadingView loadingView;
    @NonNull
    public final LogoView logoView;
    @NonNull
    public final DsTextView titleView;

    /**
     * The included footer binding arrives as headerBlock2 and is stored as loginFooter.
     * _localFieldCount is passed straight to ViewDataBinding.
     */
    protected WebBrowserFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, IconButton iconButton2, LoginFooterBinding headerBlock2, MultiDotLoadingView loadingView2, LogoView logoView2, DsTextView titleView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconButton = iconButton2;
        this.loginFooter = headerBlock2;
        this.loadingView = loadingView2;
        this.logoView = logoView2;
        this.titleView = titleView2;
    }

    @NonNull
    public static WebBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WebBrowserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only if the binding that inflateInternal creates for this layout extends
        // WebBrowserFragmentBinding.
        return (WebBrowserFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ds_web_browser, root, attachToRoot, component);
    }
}
