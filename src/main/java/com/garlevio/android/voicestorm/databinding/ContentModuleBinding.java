/*
 * Abstract data binding for item_custom_page_web_view that exposes its WebView. inflate passes
 * DataBindingUtil's default component to inflateWithComponent, which inflates the layout through
 * the data binding framework.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Base type for the custom page web view item. Its single WebView is set once in the constructor
 * and marked non-null.
 */
public abstract class ContentModuleBinding extends ViewDataBinding {
    @NonNull
    public final WebView webView;

    /**
     * The binding only stores the WebView; loading content and any WebView settings are left to
     * the caller.
     */
    protected ContentModuleBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    /**
     * The overload that takes a component is named inflateWithComponent, not inflate, so
     * four-argument calls must use that name.
     */
    @NonNull
    public static ContentModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which may be null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ContentModuleBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root the view is not attached, whatever attachToRoot says.
        return ViewDataBinding.<ContentModuleBinding>inflateInternal(inflater, R.layout.item_custom_page_web_view, root, attachToRoot, component);
    }
}
