/*
 * Abstract data binding for the award_icon_view layout that exposes its two image views. The
 * concrete subclass passes them to the constructor, and inflate resolves the layout through the
 * data binding framework.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * This is the base for award_icon_view, holding an icon and a badge image. There are no bindable
 * variables; callers set both images directly.
 */
abstract public class AwardIconBinding extends ViewDataBinding {
@NonNull
public final ImageView iconView;
@NonNull
public final ImageView badgeView;
    /**
     * Both views are stored once in final fields and never reassigned; callers reach them through
     * these public fields.
     */
    protected AwardIconBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, ImageView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.badgeView = badgeView;
    }
    @NonNull
    public static AwardIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload fills in the default component from DataBindingUtil, which stays null
        // unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }
    @Deprecated
    @NonNull
    public static AwardIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
         // The cast relies on award_icon_view being bound by this class.
         return (AwardIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.award_icon_view, root, attachToRoot, bindingComponent);
     }
    }
