/*
 * Declares the binding for the category list item layout: two views exposed as final fields, plus
 * two bindable variables, a category overview and a CategorySelectViewModel. Their setters are
 * abstract and left to a subclass. The static inflate methods inflate
 * item_submit_manager_category_list and return its binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.toyota.one.R;

public abstract class ItemSubmitManagerCategoryListBinding2 extends ViewDataBinding {
    @NonNull
    public final DsApiCheckBox checkBox;
    @NonNull
    public final AppCompatTextView nameText;
    @Bindable
    protected DsApiCategorySelectOverview categoryOverview;
    @Bindable
    protected CategorySelectViewModel categoryItem;

    /**
     * Stores the two views a subclass has mapped from the layout; _localFieldCount is passed on to
     * ViewDataBinding unchanged.
     */
    protected ItemSubmitManagerCategoryListBinding2(Object _bindingComponent, View _root, int _localFieldCount, DsApiCheckBox checkBox, AppCompatTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.nameText = nameText;
    }

    @NonNull
    public static ItemSubmitManagerCategoryListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component set through DataBindingUtil, which is null unless one has
        // been set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSubmitManagerCategoryListBinding2 inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root may be null; with attachToRoot true the inflated view is added to root.
        return ViewDataBinding.<ItemSubmitManagerCategoryListBinding2>inflateInternal(inflater, R.layout.item_submit_manager_category_list, root, attachToRoot, component);
    }

    public abstract void setCategoryOverview(@Nullable DsApiCategorySelectOverview categoryOverview);

    public abstract void setCategory(@Nullable CategorySelectViewModel category);
}
