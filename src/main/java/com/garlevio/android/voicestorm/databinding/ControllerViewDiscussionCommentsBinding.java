/*
 * Binds the discussion comments layout, which has no variables and no binding expressions. It
 * locates five views, hands four of them to the parent binding and keeps the root itself. Its
 * dirty flag only tracks whether a first, empty binding pass is still pending.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ControllerViewDiscussionCommentsBinding extends DiscussionCommentsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, found
     * through its tag rather than an id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.toyota.one.R.id.progress_bar, 1);
        sViewsWithIds.put(sdk.pendo.io.R.id.message, 2);
        sViewsWithIds.put(com.toyota.one.R.id.upper_comment_loading_bar, 3);
        sViewsWithIds.put(com.toyota.one.R.id.comments_list, 4);
    }
    // views

    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // Fields
    private long mDirtyFlags = -1L;

    public ControllerViewDiscussionCommentsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply, so a pass just clears the pending state.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every id is reported as handled and the value is discarded.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    // Private Constructor
    private ControllerViewDiscussionCommentsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                                    View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order, not slot order: slot 4 (the list)
        // goes first and slot 1 (a progress bar) third.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
                , (android.widget.ProgressBar) bindings[1]
                , (android.widget.ProgressBar) bindings[3]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, then tags the root with this binding
        // and schedules the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
