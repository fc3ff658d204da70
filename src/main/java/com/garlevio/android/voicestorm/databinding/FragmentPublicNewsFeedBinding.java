/*
 * Concrete binding for a public feed screen rooted in a ConstraintLayout. It holds the feed list,
 * a sign-in frame with helper text and a button, a create-account link and a lower loading bar.
 * The static id map fixes each view's slot, mapBindings resolves those slots from the inflated
 * tree, and the constructor passes them to the parent in the parent's argument order. Nothing is
 * bound from data, so executeBindings only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.toyota.one.R;

public class FragmentPublicNewsFeedBinding extends FragmentPublicFeedBinding {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Slots 1 to 6 follow these puts, and mapBindings stores each found view at its slot.
        VIEW_ID_MAP.put(R.id.public_feed_list, 1);
        VIEW_ID_MAP.put(R.id.sign_in_frame, 2);
        VIEW_ID_MAP.put(R.id.sign_in_helper_text, 3);
        VIEW_ID_MAP.put(R.id.sign_in_button, 4);
        VIEW_ID_MAP.put(R.id.public_feed_create_account_link, 5);
        VIEW_ID_MAP.put(R.id.lower_feed_loading, 6);
    }

    private final @NonNull
    ConstraintLayout mRoot;

    private long mDirtyFlags = -1L;

    public FragmentPublicNewsFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES,
                VIEW_ID_MAP));
    }

    private FragmentPublicNewsFeedBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Each cast must match the view type at its slot. For example, slot 5 is the
        // create-account link cast to TextButton, so a different view type there would fail here
        // with a ClassCastException.
        super(bindingComponent, root, 0, (ProgressBar) bindings[6], (TextButton) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[1], (PrimaryButton) bindings[4], (LinearLayout) bindings[2], (DsTextView) bindings[3]);
        this.mRoot = (ConstraintLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then records this
        // binding on the root so it can be retrieved from that view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 0x1 keeps hasPendingBindings true until the scheduled rebind runs.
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
        // With no bound values, the only work is to clear the pending flags under the same lock
        // the other methods use.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
