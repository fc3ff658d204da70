/*
 * Declares the binding for the horizontal channel item layout, exposing its channel icon and a
 * bindable ChannelHolder variable. Callers create it through the inflate helpers, which go through
 * ViewDataBinding.inflateInternal with the item_channel_horizontal layout, and then supply data
 * through setChannel, which a subclass implements.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ChannelHolder;
import com.toyota.one.R;

public abstract class ChannelHorizontalBinding extends ViewDataBinding {

    /**
     * Written by the subclass inside setChannel and read during its binding pass; this class gives
     * no getter for it.
     */
    @Bindable
    protected ChannelHolder channel;

    @NonNull
    public final ImageView channelIcon;

    protected ChannelHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView channelIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelIcon = channelIcon;
    }

    @NonNull
    public static ChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil, which is the usual
        // entry point.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The deprecated overload lets the caller pick the binding component; root and
        // attachToRoot behave as in LayoutInflater.inflate.
        return ViewDataBinding.<ChannelHorizontalBinding>inflateInternal(inflater, R.layout.item_channel_horizontal, root, attachToRoot, component);
    }

    public abstract void setChannel(@Nullable ChannelHolder channel);
}
