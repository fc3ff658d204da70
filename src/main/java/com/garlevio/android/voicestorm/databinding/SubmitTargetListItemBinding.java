/*
 * Abstract binding for a submit target list row that exposes its checkbox, title, details and icon
 * views. It declares three bindable variables, a SubmitTarget, a DsApiTargetInfoOverview and a
 * long target id, and subclasses supply the abstract setters for them. The inflate overloads build
 * the row from item_submit_target_list through ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class SubmitTargetListItemBinding extends ViewDataBinding  {
    // Views
    @NonNull
    public final DsApiCheckBox checkBox;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final DsTextView detailsView;

    @NonNull
    public final ImageView icon;

    // Variables
    @Bindable
    protected SubmitTarget submitItem;
    @Bindable
    protected DsApiTargetInfoOverview targetInfo;
    /**
     * A primitive long, so it reads 0 until setTargetId is called, where the other two variables
     * read null.
     */
    @Bindable
    protected long targetId;

    protected SubmitTargetListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DsApiCheckBox checkBox, AppCompatTextView titleView, DsTextView detailsView
        , LinearLayout container, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.detailsView = detailsView;
        this.icon = icon;
    }
    public abstract void setSubmitItem(@Nullable SubmitTarget submitItem);

    public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

    public abstract void setTargetId(long targetId);

    @NonNull
    public static SubmitTargetListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // Delegates with DataBindingUtil's default component; the four-argument overload is
        // deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SubmitTargetListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent)
    {
        // The cast relies on item_submit_target_list producing a subclass of this type.
        return (SubmitTargetListItemBinding)ViewDataBinding.inflateInternal(inflater, com.toyota.one.R.layout.item_submit_target_list, root, attachToRoot, bindingComponent);
    }
}
