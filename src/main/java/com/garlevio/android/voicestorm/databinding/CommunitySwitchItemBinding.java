/*
 * Binds a list item made of an icon and two text views, and inflates it from the
 * item_profile_community_nav_drawer_switch_community layout. The short inflate overload passes the
 * default binding component to the deprecated one, which hands the layout id to
 * ViewDataBinding.inflateInternal.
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

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class CommunitySwitchItemBinding extends ViewDataBinding {
	@NonNull public final ImageView iconImage;
	@NonNull public final DsTextView titleText;
	@NonNull public final DsTextView subtitleText;

	/**
	 * The parameters icon, title and subtitle are stored as iconImage, titleText and subtitleText.
	 */
	protected CommunitySwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		, ImageView icon
		, DsTextView title
            , DsTextView subtitle
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.iconImage = icon;
		this.titleText = title;
        this.subtitleText = subtitle;
	}

	/**
	 * When attachToRoot is true, the new view is added to root. When it is false, root only
	 * supplies layout parameters and may be null.
	 */
	@NonNull
	public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
	@NonNull
	@Deprecated
	public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<CommunitySwitchItemBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_switch_community, root, attachToRoot, component);
	}
}
