/*
 * Binds a notification list layout and keeps its RecyclerView wired to the one bound variable, a
 * NotificationFragment adapter. setAdapter, or setVariable with id 3, stores the adapter, sets
 * flag 0x1 and requests a rebind, while invalidateAll sets flag 0x2 for a full pass.
 * executeBindings copies and clears the flags under the lock. It installs the adapter when either
 * bit is set and turns on list dividers only on a full pass.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class FragmentNotificationBinding extends NotificationListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1, the list, is not in this table; mapBindings places it there, and the constructor
        // clears its tag afterwards.
        sViewsWithIds.put(R.id.notification_progress, 2);
        sViewsWithIds.put(R.id.notifications_text_msg, 3);
        sViewsWithIds.put(R.id.notification_loading_more, 4);
    }

    public FragmentNotificationBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Argument order: loading-more bar (slot 4), progress bar (slot 2), list (slot 1), message
        // text (slot 3).
        super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[4], (android.widget.ProgressBar) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[1], (com.garlevio.dscore.ui.components.DsTextView) bindings[3]);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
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
        // Any other id is reported as not handled by returning false.
        if (3 == variableId) {
            setAdapter((com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter Adapter) {
        // The adapter goes into the superclass field that executeBindings reads.
        // notifyPropertyChanged(3) then informs observers of that property before the rebind is
        // requested.
        super.adapter = Adapter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags under the lock means a setter that runs during this
            // pass sets fresh bits and schedules another pass, rather than being lost.
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.notification.NotificationFragment.NotificationAdapter adapter = super.adapter;

        // Mask 0x3 matches an adapter change (0x1) or a full pass (0x2). On the first pass the
        // all-ones starting flags also match, so the list gets a null adapter if none has been
        // set.
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(adapter);
        }
        // Dividers are applied only on a full pass, not when only the adapter changes.
        if ((dirtyFlags & 0x2L) != 0) {

            com.garlevio.android.voicestorm.ImageBindings.setAddDividers(this.recyclerView, true);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
