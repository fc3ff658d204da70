/*
 * Abstract binding for a debug settings screen that exposes typed references to the logging, mock
 * and analytics switches, the server URL input, the version and build text and a container layout,
 * and holds a bindable view model. Callers obtain it through the static inflate methods, which
 * inflate the layout and return the concrete binding registered for it. The view model is then
 * supplied through setViewModel, which a subclass implements.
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

import com.garlevio.android.voicestorm.debug.DebugViewModel;

public abstract class DebugFragmentBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat mEnableLogging;

    @NonNull
    public final android.widget.EditText mServerUrlInput;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat mEnableMocks;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat mEnableAnalytics;

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView mVersionText;

    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView mBuildText;

    @NonNull
    public final android.widget.LinearLayout mContainer;

    @Bindable
    protected DebugViewModel mViewModel;

    protected DebugFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View enableLoggingContainer, com.garlevio.dscore.ui.components.DsTextView loggingEnabledText, androidx.appcompat.widget.SwitchCompat enableLogging, com.garlevio.dscore.ui.components.DsTextView serverUrlText, android.widget.EditText serverUrlInput, androidx.appcompat.widget.SwitchCompat enableMocks, com.garlevio.dscore.ui.components.DsTextView enableMocksText, androidx.appcompat.widget.SwitchCompat enableAnalytics, android.view.View analyticsCardDivider, com.garlevio.dscore.ui.components.DsTextView enableAnalyticsText, com.garlevio.dscore.ui.components.DsTextView versionText, com.garlevio.dscore.ui.components.DsTextView buildText, android.widget.LinearLayout container, android.widget.HorizontalScrollView debugRootScroll, com.garlevio.dscore.ui.components.DsTextView positionShortcutsTitle, com.garlevio.dscore.ui.components.DsTextView positionShortcutsLegacy, com.garlevio.dscore.ui.components.DsTextView positionShortcutsCredit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mEnableLogging = enableLogging;
        this.mServerUrlInput = serverUrlInput;
        this.mEnableMocks = enableMocks;
        this.mEnableAnalytics = enableAnalytics;
        this.mVersionText = versionText;
        this.mBuildText = buildText;
        this.mContainer = container;
    }

    /**
     * Implemented by the concrete binding, and the annotation allows null.
     */
    public abstract void setViewModel(@Nullable DebugViewModel viewModel);

    @NonNull
    public static DebugFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil, so binding
        // adapters configured there apply to this inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DebugFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds the binding class registered for it, and
        // the cast relies on that class extending this one. When attachToRoot is true and a root
        // is given, the inflated view is added to that root.
        return (DebugFragmentBinding) ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.activity_debug, root, attachToRoot, component);
    }

}
