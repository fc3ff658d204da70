/*
 * Concrete binding for a member award screen rooted in a ScrollView. It covers the award's reset
 * date, icon, title, description, earned and awarded dates, a separator, extras, and share, like
 * and comment stats. The static id map gives each of these twelve views a slot, mapBindings fills
 * them, and the constructor passes them to the parent in the parent's own argument order. No data
 * is bound, so executeBindings only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class MemberAwardFragmentBinding extends MemberAwardBinding {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // The puts fill slots 1 to 12, and slot 0 is kept for the root, which is why mapBindings
        // is given 13.
        VIEW_ID_MAP.put(R.id.award_reset_date, 1);
        VIEW_ID_MAP.put(R.id.award_icon_view, 2);
        VIEW_ID_MAP.put(R.id.award_title, 3);
        VIEW_ID_MAP.put(R.id.award_description, 4);
        VIEW_ID_MAP.put(R.id.award_earned, 5);
        VIEW_ID_MAP.put(R.id.awarded_date, 6);
        VIEW_ID_MAP.put(R.id.line_separator, 7);
        VIEW_ID_MAP.put(R.id.award_extras, 8);
        VIEW_ID_MAP.put(R.id.award_stats, 9);
        VIEW_ID_MAP.put(R.id.award_stats_share, 10);
        VIEW_ID_MAP.put(R.id.award_stats_like, 11);
        VIEW_ID_MAP.put(R.id.award_stats_comment, 12);
    }

    private final @NonNull
    ScrollView mRoot;

    private long mDirtyFlags = -1L;

    public MemberAwardFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES,
                VIEW_ID_MAP));
    }

    private MemberAwardFragmentBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The parent's argument order differs from the slot order: the description at slot 4 comes
        // first and the reset date at slot 1 comes fifth. The separator at slot 7 is passed as a
        // plain View.
        super(bindingComponent, root, 0, (DsTextView) bindings[4], (DsTextView) bindings[5], (DsTextView) bindings[8], (AwardIconView) bindings[2], (DsTextView) bindings[1], (LinearLayout) bindings[9], (DsTextView) bindings[12], (DsTextView) bindings[11], (DsTextView) bindings[10], (DsTextView) bindings[3], (DsTextView) bindings[6], (View) bindings[7]);
        this.mRoot = (ScrollView) bindings[0];
        // The root's layout tag is cleared first, then setRootTag records this binding on the root
        // view so it can be retrieved from there.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock matches every other access to mDirtyFlags, all of which
        // synchronize on this binding.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
