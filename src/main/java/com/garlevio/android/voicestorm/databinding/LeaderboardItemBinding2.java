/*
 * Exposes the root layout, icon, name, points and rank views of a leaderboard row and declares two
 * bindable variables: the leaderboard user shown in the row and the leaderboard view model item.
 * Rows are created through inflate, which forwards to ViewDataBinding.inflateInternal with the
 * default component unless one is passed. A concrete subclass implements setUser and setItem and
 * reads the protected mUser and mItem fields when it binds.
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

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.toyota.one.R;

public abstract class LeaderboardItemBinding2 extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView name;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView points;
    @NonNull
    public final com.garlevio.dscore.ui.components.DsTextView rank;

    protected LeaderboardItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.ImageView icon
        , com.garlevio.dscore.ui.components.DsTextView name
        , com.garlevio.dscore.ui.components.DsTextView points
        , com.garlevio.dscore.ui.components.DsTextView rank
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.name = name;
        this.points = points;
        this.rank = rank;
    }

    /**
     * When attachToRoot is true the row is added to root at once; a null root requires false.
     */
    @NonNull
    public static LeaderboardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LeaderboardItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LeaderboardItemBinding2>inflateInternal(inflater, R.layout.item_leaderboard, root, attachToRoot, component);
    }

    public abstract void setUser(@Nullable DsApiLeaderboardUser user);

    /**
     * Starts as null; the abstract setUser is the only declared way to supply it.
     */
    @Bindable
    protected DsApiLeaderboardUser mUser;

    public abstract void setItem(@Nullable com.garlevio.android.voicestorm.leaderboard.LeaderboardViewModel item);

    /**
     * The view model and the user are separate variables, so each can be set without touching the
     * other.
     */
    @Bindable
    protected com.garlevio.android.voicestorm.leaderboard.LeaderboardViewModel mItem;
}
