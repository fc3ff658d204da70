/*
 * Base binding for the fragment_ds_web layout, holding final references to the title text, back
 * button, progress layout, web view, icon image and progress bar, each set once by the
 * constructor. bind resolves an already inflated view through ViewDataBinding.bind with this
 * layout id and the default binding component, and casts the result to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customlayouts.ProgressLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class FragmentDsWebBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ProgressLayout progressLayout;
    @NonNull
    public final WebView webView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track; the view
     * references are stored as given, without null checks.
     */
    protected FragmentDsWebBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView titleText, ImageButton backButton, ProgressLayout progressLayout, WebView webView, ImageView iconImage, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.backButton = backButton;
        this.progressLayout = progressLayout;
        this.webView = webView;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
    }

    public static FragmentDsWebBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDsWebBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (FragmentDsWebBinding) ViewDataBinding.bind(component, view, R.layout.fragment_ds_web);
    }
}
