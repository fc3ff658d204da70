/*
 * Declares a card layout's title text view and frame container, and inflates that layout through
 * ViewDataBinding with static helpers. inflate passes the default binding component.
 * inflateWithComponent inflates R.layout.fragment_show_card and casts the resulting binding to
 * this type.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class ShowCardBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout cardContainer;
    @NonNull
    public final DsTextView cardTitle;

    /**
     * The title comes before the container in the argument list, the reverse of the field order,
     * so callers must keep this order.
     */
    protected ShowCardBinding(Object bindingComponent, View root, int fieldCount, DsTextView cardTitle, FrameLayout cardContainer) {
        super(bindingComponent, root, fieldCount);
        this.cardTitle = cardTitle;
        this.cardContainer = cardContainer;
    }

    @NonNull
    public static ShowCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ShowCardBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ShowCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_show_card, root, attachToRoot, bindingComponent);
    }
}
