/*
 * Gives typed access to the single stats text view of the broadcast detail stats row and inflates
 * that row through the data binding library. The three-argument inflate fills in the default
 * binding component and forwards to the four-argument form, which passes the layout to
 * ViewDataBinding.inflateInternal.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public abstract class BroadcastDetailStatsItemBinding extends ViewDataBinding {
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView stats;

    protected BroadcastDetailStatsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView stats
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stats = stats;
    }

    /**
     * When attachToRoot is true the inflated row is added to root at once; with a null root,
     * attachToRoot must be false.
     */
    @NonNull
    public static BroadcastDetailStatsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BroadcastDetailStatsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BroadcastDetailStatsItemBinding>inflateInternal(inflater, R.layout.item_broadcast_detail_stats, root, attachToRoot, component);
    }
}
