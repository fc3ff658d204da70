/*
 * Binds a one-view row whose root is the label text view, with no variables and nothing to
 * compute. The constructor maps a single slot, clears the label's tag and marks the binding dirty.
 * executeBindings only clears the flag, so hasPendingBindings goes from true to false after the
 * first pass and stays false until invalidateAll is called again.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemProfileCommunityNavDrawerSmallBinding extends PlainRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id lookups are needed, because the only view, slot 0, is the root.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    public ItemProfileCommunityNavDrawerSmallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the root itself, which the parent receives as the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemProfileCommunityNavDrawerSmallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[0]
            );
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing.
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, this pass only resets the flag; without the reset,
            // hasPendingBindings would stay true.
            mDirtyFlags = 0;
        }
    }
}
