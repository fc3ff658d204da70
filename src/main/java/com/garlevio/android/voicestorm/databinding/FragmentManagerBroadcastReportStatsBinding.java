/*
 * Concrete binding for a broadcast report stats screen rooted in a FrameLayout. A static map
 * assigns the warning text, the recipients total, the recipients list and the loading bar to slots
 * 1 to 4. mapBindings fills those slots from the inflated tree, and the constructor hands them to
 * the parent binding. No values are bound, so executeBindings only clears the dirty flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentManagerBroadcastReportStatsBinding extends ReportDetailBinding {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        // Each value is a position in the bindings array, and slot 0 is reserved for the root.
        VIEW_ID_MAP.put(R.id.non_global_manager_warning, 1);
        VIEW_ID_MAP.put(R.id.recipients_total, 2);
        VIEW_ID_MAP.put(R.id.broadcast_report_recipients_list, 3);
        VIEW_ID_MAP.put(R.id.lower_stats_loading, 4);
    }

    private final @NonNull
    FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public FragmentManagerBroadcastReportStatsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES,
                VIEW_ID_MAP));
    }

    private FragmentManagerBroadcastReportStatsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The argument order follows the parent constructor, not the slot order: the list at 3,
        // the progress bar at 4, then the texts at 1 and 2.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[3], (ProgressBar) bindings[4], (DsTextView) bindings[1], (DsTextView) bindings[2]);
        this.mRoot = (FrameLayout) bindings[0];
        // The root's layout tag is cleared after mapping, and setRootTag then stores this binding
        // on the root view.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set to a single bit rather than cleared, so hasPendingBindings reports
            // true until executeBindings runs.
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
        // Nothing is read from the flags here, because no view depends on them; clearing them only
        // ends the pending state.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
