/*
 * Binds the empty-recipients item layout. It has two slots, the root frame and one text view
 * passed to the parent, and no variables or expressions. Its only state is whether the initial
 * empty pass is still pending.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

public class ItemRecipientsEmptyBinding2 extends ItemRecipientsEmptyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The text view fills slot 1; slot 0 is the root, located by its tag.
        sViewsWithIds.put(R.id.item_recipient_empty_text, 1);
    }
    // views

    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // Fields
    private long mDirtyFlags = -1L;

    public ItemRecipientsEmptyBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so a pass only clears the flag that hasPendingBindings
            // reads.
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
            // Sets a single bit; any non-zero value makes hasPendingBindings return true until the
            // next pass.
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Accepts every id without storing a value.
        return variableSet;
    }

    // Private Constructor
    private ItemRecipientsEmptyBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                        View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Drops the root's lookup tag, then tags the root with this binding and queues the first
        // pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
