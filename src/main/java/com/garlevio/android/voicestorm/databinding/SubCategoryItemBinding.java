/*
 * Gives typed access to the name, count and subscribe button of a subcategory row and declares one
 * bindable variable, the category. Rows are inflated through the data binding library with the
 * default component unless one is given. setCategory is left to a concrete subclass, and
 * getCategory reads back the protected mCategory field.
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

import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.toyota.one.R;

public abstract class SubCategoryItemBinding extends ViewDataBinding {
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView name;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView count;
    @NonNull
    public final com.garlevio.android.voicestorm.customviews.SubscriptionButton subscribeButton;

    protected SubCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View interspacer
        , com.garlevio.dscore.ui.components.DsTextView name
        , android.widget.LinearLayout rowSubcategory
        , com.garlevio.dscore.ui.components.DsTextView count
        , com.garlevio.android.voicestorm.customviews.SubscriptionButton subscribeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.name = name;
        this.count = count;
        this.subscribeButton = subscribeButton;
    }

    @NonNull
    public static SubCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SubCategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SubCategoryItemBinding>inflateInternal(inflater, R.layout.item_sub_category, root, attachToRoot, component);
    }

    public abstract void setCategory(@Nullable DsApiCategory category);
    /**
     * Returns whatever mCategory holds, which is null until it is assigned; it does not consult
     * the views.
     */
    @Nullable
    public DsApiCategory getCategory() {
        return mCategory;
    }

    /**
     * Protected so the subclass implementing setCategory can store into it; marked bindable so the
     * layout's expressions can depend on it.
     */
    @Bindable
    protected DsApiCategory mCategory;
}
