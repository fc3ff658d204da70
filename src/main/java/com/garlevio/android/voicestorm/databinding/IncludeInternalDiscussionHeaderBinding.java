/*
 * Binds a discussion header layout whose only computed work is widening the touch area of three
 * option check boxes. It takes no variables. invalidateAll sets bit 0x1, and executeBindings,
 * after taking and clearing the flags under the lock, calls ImageBindings.setTouchDelegatePadding
 * with 40.0f on each box when that bit was set. Nothing else in this class sets the bit, so the
 * padding is applied on the first pass after construction and again only after another
 * invalidateAll. The other views are mapped by id and reached through the ExtraSection fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class IncludeInternalDiscussionHeaderBinding extends ExtraSection  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 13 have no binding expressions and are found by id. Slots 0 to 3 (the header
        // root and the three check boxes) are found by binding tags.
        sViewsWithIds.put(R.id.discussion_header_metrics_top_border, 4);
        sViewsWithIds.put(R.id.discussion_header_metrics, 5);
        sViewsWithIds.put(R.id.like_count_text, 6);
        sViewsWithIds.put(R.id.comment_count_text, 7);
        sViewsWithIds.put(R.id.share_count_text, 8);
        sViewsWithIds.put(R.id.discussion_header_metrics_bottom_border, 9);
        sViewsWithIds.put(R.id.discussion_view_action_icons_container, 10);
        sViewsWithIds.put(R.id.discussion_view_like_check_box_container, 11);
        sViewsWithIds.put(R.id.discussion_view_comment_button_container, 12);
        sViewsWithIds.put(R.id.discussion_view_share_check_box_container, 13);
    }

    public IncludeInternalDiscussionHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover indices 0 through 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private IncludeInternalDiscussionHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order, not slot order. For example, the
        // comment count text (slot 7) comes first and the root DiscussionHeaderView (slot 0) comes
        // near the end.
        super(bindingComponent, root, 0
            , (DsTextView) bindings[7]
            , (LinearLayout) bindings[5]
            , (View) bindings[9]
            , (View) bindings[4]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[12]
            , (DsApiCheckBox) bindings[2]
            , (DsApiCheckBox) bindings[1]
            , (LinearLayout) bindings[11]
            , (DsApiCheckBox) bindings[3]
            , (LinearLayout) bindings[13]
            , (DsTextView) bindings[6]
            , (DiscussionHeaderView) bindings[0]
            , (DsTextView) bindings[8]
            );
        this.optionOneCheckBox.setTag(null);
        this.optionTwoCheckBox.setTag(null);
        this.optionThreeCheckBox.setTag(null);
        // The header is bindings[0], the root view; its tag is cleared before setRootTag stores
        // the binding on the root.
        this.discussionHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, which the constructor calls, so this block runs on
        // the first pass.
        if ((dirtyFlags & 0x1L) != 0) {
            ImageBindings.setTouchDelegatePadding(this.optionOneCheckBox, 40.0f);
            ImageBindings.setTouchDelegatePadding(this.optionTwoCheckBox, 40.0f);
            ImageBindings.setTouchDelegatePadding(this.optionThreeCheckBox, 40.0f);
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
