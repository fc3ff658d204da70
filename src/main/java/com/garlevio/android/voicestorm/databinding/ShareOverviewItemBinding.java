/*
 * Holds final references to the views of a share overview row: two LinearLayout containers, two
 * image buttons, a DsApiCheckBox, two text views, a RecyclerView and a nested
 * PostStatisticsBindingBase, plus a bindable ShareListType. A concrete subclass passes the views
 * to the protected constructor, which stores each one, and implements setShare.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.shares.ShareListType;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ShareOverviewItemBinding extends ViewDataBinding {
	/**
	 * This field is a binding rather than a view, so the views it covers are reached through it.
	 */
	@NonNull public final PostStatisticsBindingBase topBar;
	@NonNull public final LinearLayout middleContainer;
	@NonNull public final ImageButton leftButton;
	@NonNull public final ImageButton rightButton;
	@NonNull public final DsApiCheckBox selectCheckBox;
	@NonNull public final LinearLayout bottomContainer;
	@NonNull public final DsTextView titleText;
	@NonNull public final DsTextView editText;
	@NonNull public final RecyclerView channelList;
	@Bindable protected ShareListType mShareItem;

	protected ShareOverviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount
		, PostStatisticsBindingBase topBar
		, LinearLayout middleContainer
			, ImageButton leftButton
			, ImageButton rightButton
		, DsApiCheckBox selectCheckbox
		, LinearLayout bottomContainer
			, DsTextView titleText
				, DsTextView editText
				, RecyclerView channelList
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.topBar = topBar;
		this.middleContainer = middleContainer;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		// The parameter selectCheckbox is stored in the field selectCheckBox.
		this.selectCheckBox = selectCheckbox;
		this.bottomContainer = bottomContainer;
		this.titleText = titleText;
		this.editText = editText;
		this.channelList = channelList;
	}

	/**
	 * The parameter is a ShareListType, and null is accepted.
	 */
	public abstract void setShare(@Nullable ShareListType Share);
}
