/*
 * Abstract data binding for the header of a see-all list. It holds a subscription button and title
 * and subtitle text views. A subclass fills the fields through the constructor, and the inflate
 * overloads create it through ViewDataBinding.inflateInternal from item_see_all_header_view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class SeeAllHeaderBinding extends ViewDataBinding {
    @NonNull
    public final SubscriptionButton subscribeButton;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView subtitleText;

    /**
     * The views must be passed in this order, button first and then the two texts. A swap between
     * titleText and subtitleText would not be caught because both have the same type.
     */
    protected SeeAllHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SubscriptionButton subscribeButton, DsTextView titleText, DsTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subscribeButton = subscribeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static SeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_see_all_header_view and attaches it to root only when attachToRoot is
        // true. Use false when an adapter adds the view later.
        return ViewDataBinding.<SeeAllHeaderBinding>inflateInternal(inflater, R.layout.item_see_all_header_view, root, attachToRoot, component);
    }
}
