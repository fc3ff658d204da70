/*
 * Concrete binding for item_share_overview_list that wires the row's views, the author header
 * built from slot 1 and the included statistics banner, which it owns as a child binding.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings all forward to the
 * banner, so parent and child always rebind, report pending work and observe lifecycle together.
 * Changes reported by the banner arrive through onFieldChange as local field 0 and set flag 0x1.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.android.voicestorm.shares.ShareListType;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Binding for item_share_overview_list, one share in the shares list: the author header, the
 * share label and the included statistics banner. Dirty flags are 0x1 banner changed, 0x2 share
 * item changed and 0x4 full rebind.
 */
public class ItemShareOverviewListBinding extends ShareOverviewListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 3 holds the binding of the included statistics banner, a child of the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include sits under the view at index 0, the root row, and its binding goes to slot
        // 3.
        sIncludes.setIncludes(0,
            new String[] {"include_statistics_banner"},
            new int[] {3},
            new int[] {R.layout.include_statistics_banner});
        // Plain views with ids; the banner's slot comes from sIncludes instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_icon, 1);
        sViewsWithIds.put(R.id.share_label, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemShareOverviewListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, share icon, share label and the banner binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemShareOverviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: field 0 is the banner, whose changes arrive in onFieldChange.
        super(bindingComponent, root, 1
            , (bindings[1] != null) ? PostAuthorBinding.bind((View) bindings[1]) : null
            , (DsTextView) bindings[2]
            , (PostStatisticsBindingBase) bindings[3]
            );
        // Registers the banner as a child so it shares this binding's component and its changes
        // reach onFieldChange.
        setContainedBinding(this.shareStatus);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after setContainedBinding so the forwarded invalidateAll reaches a registered
        // child.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; it replaces any pending bits.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the banner too, so a full rebind of the row also rebinds the included
        // layout.
        shareStatus.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row is pending if the banner alone has work, even when this mask is zero.
        if (shareStatus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setShareItem(@Nullable ShareListType shareItem) {
        this.mShareItem = shareItem;
        synchronized(this) {
            // Share item changes set bit 0x2, kept alongside any pending banner or full-rebind
            // bits.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so LiveData used in the banner follows the same lifecycle as the row.
        shareStatus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the banner binding registered with the count of 1 in the
                // constructor.
                return onChangeShareStatus((PostStatisticsBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShareStatus(PostStatisticsBindingBase shareStatus, int fieldId) {
        // Field id 0 means the whole banner object changed, which marks flag 0x1 and returns true
        // so a rebind is scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the banner's own pending bindings within this pass, so both update together.
        executeBindingsOn(shareStatus);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareStatus
        flag 1 (0x2L): shareItem
        flag 2 (0x4L): null
    flag mapping end*/
}
