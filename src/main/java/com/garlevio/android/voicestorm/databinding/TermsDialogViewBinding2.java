/*
 * Holds the views of a terms dialog: a LinearLayout root, a title, a web view for the terms and an
 * accept button. It declares no bindable variables, so the dialog code works with these public
 * views directly after inflate.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class TermsDialogViewBinding2 extends ViewDataBinding {
@NonNull
public final LinearLayout rootLayout;
@NonNull
public final Button acceptButton;
@NonNull
public final CustomWebView termsWebView;
@NonNull
public final DsTextView titleView;
    /**
     * The four views arrive already found and are stored once. _localFieldCount goes unchanged to
     * the superclass.
     */
    protected TermsDialogViewBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, Button acceptButton, CustomWebView termsWebView, DsTextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.acceptButton = acceptButton;
        this.termsWebView = termsWebView;
        this.titleView = titleView;
    }
    @NonNull
    public static TermsDialogViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static TermsDialogViewBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // When attachToRoot is false, root only supplies layout params and the caller must attach
         // the view.
         return (TermsDialogViewBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.terms_dialog_view, root, attachToRoot, bindingComponent);
     }
    }
