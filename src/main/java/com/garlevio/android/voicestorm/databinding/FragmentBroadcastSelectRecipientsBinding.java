/*
 * Binds a LinearLayout-rooted layout for choosing recipients: a search field, a select-all text
 * view, a results RecyclerView, and two text views for the selected divisions and the selected
 * recipients. All five go to SelectRecipientsBinding. mapBindings fills six slots from the id
 * table, with slot 0 as the root, and the private constructor casts them by slot. No variables are
 * bound, so the dirty flag only tracks the first pass, which invalidateAll requests and
 * executeBindings completes.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class FragmentBroadcastSelectRecipientsBinding extends SelectRecipientsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mRoot;

    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 5, so the bindings array needs 6 entries with the
        // root in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selected_divisions, 1);
        sViewsWithIds.put(R.id.selected_recipients, 2);
        sViewsWithIds.put(R.id.search_recipients_groups, 3);
        sViewsWithIds.put(R.id.select_all_members, 4);
        sViewsWithIds.put(R.id.select_searched_recipients_groups, 5);
    }

    public FragmentBroadcastSelectRecipientsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBroadcastSelectRecipientsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Superclass order differs from slot order: search field 3, select-all 4, searched results
        // list 5, selected divisions 1, selected recipients 2.
        super(bindingComponent, root, 0, (android.widget.EditText) bindings[3], (com.garlevio.dscore.ui.components.DsTextView) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[5], (com.garlevio.dscore.ui.components.DsTextView) bindings[1], (com.garlevio.dscore.ui.components.DsTextView) bindings[2]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x1 is the only flag. Setting it and requesting a rebind schedules
                // executeBindings, which resets it to zero.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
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
