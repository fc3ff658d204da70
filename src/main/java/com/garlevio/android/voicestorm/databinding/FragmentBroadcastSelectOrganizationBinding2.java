/*
 * Connects a layout rooted in a LinearLayout to its generated base binding, handing it two
 * DsTextView children and a ListView that are found by id. No variables are declared, so
 * executeBindings only clears the dirty state. The public constructor maps the tree into four
 * slots, and the private constructor casts them, tags the root view with this binding and requests
 * the first rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentBroadcastSelectOrganizationBinding2 extends FragmentBroadcastSelectOrganizationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags;
    @NonNull
    private final LinearLayout root;

    private FragmentBroadcastSelectOrganizationBinding2(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (DsTextView) objArr[1], (DsTextView) objArr[2], (ListView) objArr[3]);
        // All bits set until invalidateAll replaces the value with 1 a few lines below.
        this.dirtyFlags = -1;
        this.root = (LinearLayout) objArr[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(R.id.reporting_manager, 1);
        viewIds.put(R.id.selected_organizations, 2);
        viewIds.put(R.id.selection_options, 3);
    }

    public FragmentBroadcastSelectOrganizationBinding2(@Nullable DataBindingComponent component, @NonNull View view) {
        // Four slots: the root plus the three views listed in viewIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includedLayouts, viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Marks the single full-rebind bit and schedules a pass that will clear it.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, so callers never see a variable rejected.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
