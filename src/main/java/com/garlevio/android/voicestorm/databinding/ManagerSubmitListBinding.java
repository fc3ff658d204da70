/*
 * Abstract binding for the manager submit list fragment layout that exposes its list, input, chip
 * area and other views as public fields. The inflate overloads create it from
 * fragment_manager_submit_list through ViewDataBinding.inflateInternal; the three-argument form
 * fills in DataBindingUtil's default component.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class ManagerSubmitListBinding extends ViewDataBinding  {

    protected ManagerSubmitListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView list, ImageView clearText, LinearLayout container
        , EditText input, ScrollViewWithMaxHeight scrollView
        , FlexboxLayout submitChipsLayout, DsTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list = list;
        // Several fields are renamed from their parameters: clearText becomes imageView,
        // submitChipsLayout becomes chipsLayout, and title becomes titleView.
        this.imageView = clearText;
        this.container = container;
        this.input = input;
        this.scrollView = scrollView;
        this.chipsLayout = submitChipsLayout;
        this.titleView = title;
    }
    // Views
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final EditText input;

    @NonNull
    public final ScrollViewWithMaxHeight scrollView;

    @NonNull
    public final FlexboxLayout chipsLayout;

    @NonNull
    public final DsTextView titleView;

    @NonNull
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Delegates with the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ManagerSubmitListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // As with LayoutInflater, passing a root with attachToRoot false uses the root's layout
        // params without adding the view to it.
        return (ManagerSubmitListBinding)ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.fragment_manager_submit_list, root, attachToRoot, bindingComponent);
    }
}
