/*
 * Holds the label and value text views of a profile-field row. It declares no bindable variables,
 * so callers set text directly on the two public views after calling inflate.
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
import com.toyota.one.R;

abstract public class ProfileFieldBinding extends ViewDataBinding {
@NonNull
public final DsTextView labelView;
@NonNull
public final DsTextView valueView;
    protected ProfileFieldBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView labelView, DsTextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.valueView = valueView;
    }
    @NonNull
    public static ProfileFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component and passes through the parent and attach choice.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static ProfileFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // If attachToRoot is false, the caller adds the returned root to a parent itself.
         return (ProfileFieldBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_field, root, attachToRoot, bindingComponent);
     }
    }
