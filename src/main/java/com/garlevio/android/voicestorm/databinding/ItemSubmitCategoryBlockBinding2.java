/*
 * Declares the views and the single bindable variable for a submit-list category block. The block
 * has seven views, including a ConstraintLayout header and an ExpandableLayout, and the variable
 * is a SubmitListType.SelectState. A concrete subclass implements setCategory and the binding
 * pass. The inflate overloads create the layout under an optional parent and cast the binding to
 * this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.dscore.ui.components.DsTextView;

abstract public class ItemSubmitCategoryBlockBinding2 extends ViewDataBinding {
@NonNull
public final LinearLayout categoryRoot;
@NonNull
public final ImageView categoryIcon;
@NonNull
public final ExpandableLayout expandableLayout;
@NonNull
public final DsTextView titleView;
@NonNull
public final DsTextView descriptionView;
@NonNull
public final ConstraintLayout headerLayout;
@NonNull
public final DsTextView detailView;
    @Bindable
    protected com.garlevio.android.voicestorm.submit.adapter.SubmitListType.SelectState mCategory;
    /**
     * _localFieldCount is passed straight to the superclass; the seven views arrive already found
     * and are only stored.
     */
    protected ItemSubmitCategoryBlockBinding2(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout categoryRoot, ImageView categoryIcon, ExpandableLayout expandableLayout, DsTextView titleView, DsTextView descriptionView, ConstraintLayout headerLayout, DsTextView detailView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryRoot = categoryRoot;
        this.categoryIcon = categoryIcon;
        this.expandableLayout = expandableLayout;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.headerLayout = headerLayout;
        this.detailView = detailView;
    }
    abstract public void setCategory(@Nullable com.garlevio.android.voicestorm.submit.adapter.SubmitListType.SelectState category);
    @NonNull
    public static ItemSubmitCategoryBlockBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static ItemSubmitCategoryBlockBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // When attachToRoot is true the inflated view is added to root. When it is false, root
         // only supplies layout params. The cast fails if the layout's binding class does not
         // extend this type.
         return (ItemSubmitCategoryBlockBinding2) ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.item_submit_category_block, root, attachToRoot, bindingComponent);
     }
    }
