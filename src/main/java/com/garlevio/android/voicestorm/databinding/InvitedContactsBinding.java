/*
 * Data binding for the invited contacts layout. mapBindings gathers three views: the label and the
 * list go to InvitedContactsBaseBinding, and the root container stays local. With no variables,
 * the only work is the pass scheduled by invalidateAll in the constructor, where executeBindings
 * turns on dividers for the contacts list.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class InvitedContactsBinding extends InvitedContactsBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the label is found by id, in slot 2; slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.invited_contacts_label, 2);
    }
    @NonNull
    private final LinearLayout container;

    private long mDirtyFlags = -1L;

    public InvitedContactsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array, covering slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InvitedContactsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[2]
        , (RecyclerView) bindings[1]
        );
        this.mContactsList.setTag(null);
        this.container = (LinearLayout) bindings[0];
        // The layout set these tags for mapBindings, and clearing them frees the views' tags once
        // the views are mapped.
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true for any variableId and stores nothing.
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0 is set only by invalidateAll, so dividers are applied on the first pass and again
        // after each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            com.garlevio.android.voicestorm.ImageBindings.setAddDividers(this.mContactsList, true);
        }
    }
}
