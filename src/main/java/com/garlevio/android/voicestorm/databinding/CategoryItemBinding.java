/*
 * Declares the binding for a category row. It holds typed references to the row's name text, count
 * text, content layout and subscribe button, and leaves storing a category and applying it to
 * those views to a subclass's setCategory. Callers create one with inflate, which passes the
 * library's default binding component to inflateWithComponent; that method inflates
 * item_parent_category through ViewDataBinding.inflateInternal and casts the result to this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class CategoryItemBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected DsApiCategory category;
    // views
    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final DsTextView countText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final SubscriptionButton subscribeButton;

    /**
     * Receives nameLayout along with the other views but keeps no field for it, so users of the
     * binding can reach only the four views stored below.
     */
    protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView nameText, LinearLayout nameLayout, DsTextView countText, LinearLayout contentLayout, SubscriptionButton subscribeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.countText = countText;
        this.contentLayout = contentLayout;
        this.subscribeButton = subscribeButton;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CategoryItemBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent,
            @Nullable Object extraComponent
    ) {
        // The cast holds only if the binding created for the inflated layout extends
        // CategoryItemBinding. When attachToParent is true and viewGroup is non-null, the inflated
        // root is added to viewGroup, as with LayoutInflater.
        return (CategoryItemBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.item_parent_category, viewGroup, attachToParent, extraComponent);
    }

    public abstract void setCategory(@Nullable DsApiCategory category);
}
