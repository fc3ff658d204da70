/*
 * Abstract binding for a leaderboard row with three bindable inputs: a LeaderBoardListFragment, a
 * leaderboard and a member. Each is set through an abstract setter that a concrete subclass
 * implements. Rows are inflated from the item_all_leaderboard layout through two inflate
 * overloads, and the shorter one supplies the default binding component.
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

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.toyota.one.R;

public abstract class LeaderboardItemBinding extends ViewDataBinding {
	@Bindable protected LeaderBoardListFragment mFragment;
	@Bindable protected DsApiLeaderboard mLeaderboard;
	@Bindable protected DsApiUserLeaderboardMember mMember;

	protected LeaderboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView avatar
	) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	/**
	 * All three setters accept null.
	 */
	public abstract void setFragment(@Nullable LeaderBoardListFragment Fragment);

	public abstract void setLeaderboard(@Nullable DsApiLeaderboard Leaderboard);

	public abstract void setMember(@Nullable DsApiUserLeaderboardMember Member);

	@NonNull
	public static LeaderboardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static LeaderboardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// Returns the binding typed as LeaderboardItemBinding. root may be null, and in that case
		// the new view is not attached to anything.
		return ViewDataBinding.<LeaderboardItemBinding>inflateInternal(inflater, R.layout.item_all_leaderboard, root, attachToRoot, component);
	}
}
