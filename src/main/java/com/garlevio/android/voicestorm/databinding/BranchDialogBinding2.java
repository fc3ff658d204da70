/*
 * Binds a layout whose root is a LinearLayout holding a title text view, a container and a message
 * text view, and hands those three views to the BranchDialogBinding superclass. The static id
 * table gives each view id a slot in the array that mapBindings fills, and the private constructor
 * casts those slots to their view types. No variables are bound, so the dirty flag only records
 * whether the first binding pass is still due: invalidateAll sets it and executeBindings clears
 * it.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class BranchDialogBinding2 extends BranchDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mRoot;

    static {
        sIncludes = null;
        // Slots 1 to 3 index the bindings array and slot 0 is the root, which is why mapBindings
        // is asked for 4 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.branch_title, 1);
        sViewsWithIds.put(R.id.branch_container, 2);
        sViewsWithIds.put(R.id.branch_message, 3);
    }

    public BranchDialogBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BranchDialogBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the superclass constructor, not slot order: slot 2 is the container,
        // slot 3 the message and slot 1 the title; the 0 is the number of observed local fields.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[2], (com.garlevio.dscore.ui.components.DsTextView) bindings[3], (com.garlevio.dscore.ui.components.DsTextView) bindings[1]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        // The root's own tag is cleared first, and setRootTag then records this binding on the
        // root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero value, including the all-ones starting value, means a binding pass has
            // not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
