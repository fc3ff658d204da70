/*
 * Abstract binding for the settings fragment layout. It exposes the four row layouts as public
 * fields, while the row title views go only to the constructor; the inflate overloads create it
 * from fragment_settings through ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class SettingsFragmentBinding extends ViewDataBinding  {

    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView rowOneTitle, RelativeLayout rowOne
        , com.garlevio.dscore.ui.components.DsTextView rowTwoTitle, RelativeLayout rowTwo
        , com.garlevio.dscore.ui.components.DsTextView rowThreeTitle, RelativeLayout rowThree
        , com.garlevio.dscore.ui.components.DsTextView rowFourTitle, RelativeLayout rowFour) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only the RelativeLayout rows are stored; the DsTextView titles passed alongside them are
        // not kept in fields.
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
    }
    // Views
    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final RelativeLayout rowThree;

    @NonNull
    public final RelativeLayout rowFour;

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Delegates with DataBindingUtil's default component, which spares callers the deprecated
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // The layout resource decides which binding class is created, so this cast holds only if
        // that class extends this one.
        return (SettingsFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
    }
}
