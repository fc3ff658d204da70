/*
 * Holds typed references to the views of an options layout with three check boxes and a discussion
 * header, for a data binding subclass to fill. The constructor receives the layout's views from
 * that subclass, passes the binding component, root and observed-field count to ViewDataBinding,
 * and exposes the three check boxes and the header as final fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ExtraSection extends ViewDataBinding {

    @NonNull
    public final DsApiCheckBox optionOneCheckBox;
    @NonNull
    public final DsApiCheckBox optionTwoCheckBox;
    @NonNull
    public final DsApiCheckBox optionThreeCheckBox;

    @NonNull
    public final DiscussionHeaderView discussionHeader;

    /**
     * Views are passed by position and several share a type, so the subclass must call this with
     * exactly this argument order.
     */
    protected ExtraSection(Object bindingComponent, View root, int fieldCount, DsTextView allSetText, LinearLayout allSet, View divider1, View divider2, LinearLayout optionOne, LinearLayout optionTwo, DsApiCheckBox optionOneCheckBox, DsApiCheckBox optionTwoCheckBox, LinearLayout optionThree, DsApiCheckBox optionThreeCheckBox, LinearLayout optionThreeContainer, DsTextView optionThreeText, DiscussionHeaderView discussionHeader, DsTextView optionTwoText) {
        super(bindingComponent, root, fieldCount);
        this.optionOneCheckBox = optionOneCheckBox;
        this.optionTwoCheckBox = optionTwoCheckBox;
        this.optionThreeCheckBox = optionThreeCheckBox;
        this.discussionHeader = discussionHeader;
    }
}
