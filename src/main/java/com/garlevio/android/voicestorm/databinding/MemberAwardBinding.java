/*
 * Exposes the views of the member award layout. inflate supplies the library's default binding
 * component to inflateWithComponent, which inflates member_award_fragment and casts the result.
 * The constructor keeps ten views as public fields and stores some under names that differ from
 * their arguments. No bound variables or setters are declared.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public abstract class MemberAwardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final DsTextView nameText;
    @NonNull
    public final DsTextView dateText;
    @NonNull
    public final DsTextView pointsText;
    @NonNull
    public final AwardIconView awardIcon;
    @NonNull
    public final DsTextView countText;
    @NonNull
    public final DsTextView labelText;
    @NonNull
    public final DsTextView subtitleText;
    @NonNull
    public final DsTextView detailText;
    @NonNull
    public final DsTextView headerText;
    @NonNull
    public final DsTextView footerText;

    /**
     * Stores views under new names: postedAtText becomes dateText, titleText becomes labelText and
     * badgeSubtitle becomes subtitleText. The orgHeader layout and orgDivider view are accepted
     * but not kept.
     */
    protected MemberAwardBinding(Object _bindingComponent, View _root, int _localFieldCount, DsTextView nameText, DsTextView postedAtText, DsTextView pointsText, AwardIconView awardIcon, DsTextView countText, LinearLayout orgHeader, DsTextView titleText, DsTextView badgeSubtitle, DsTextView detailText, DsTextView headerText, DsTextView footerText, View orgDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.dateText = postedAtText;
        this.pointsText = pointsText;
        this.awardIcon = awardIcon;
        this.countText = countText;
        this.labelText = titleText;
        this.subtitleText = badgeSubtitle;
        this.detailText = detailText;
        this.headerText = headerText;
        this.footerText = footerText;
    }

    @NonNull
    public static MemberAwardBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Delegates with the default component, so callers who need no custom binding component
        // can use this overload.
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MemberAwardBinding inflateWithComponent(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent,
            @Nullable Object extraComponent
    ) {
        // When attachToParent is true and viewGroup is non-null, the inflated root is added to
        // viewGroup. The cast assumes the binding created for this layout extends
        // MemberAwardBinding.
        return (MemberAwardBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.member_award_fragment, viewGroup, attachToParent, extraComponent);
    }
}
