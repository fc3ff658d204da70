/*
 * Concrete binding for a scheduled-post list item rooted in a FrameLayout. The id map and one
 * background layout without an id entry fill seven slots. The constructor passes the title, the
 * date, the edit button and two layouts to the parent, then invalidateAll schedules a first pass.
 * That pass applies a background from ViewUtils.createButtonBackground to the inner layout, and no
 * variable or observed field feeds it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemScheduledBinding extends TwoTextButtonBindingBase {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.share_channel_icons, 2);
        VIEW_ID_MAP.put(R.id.post_title, 3);
        VIEW_ID_MAP.put(R.id.share_stats, 4);
        VIEW_ID_MAP.put(R.id.scheduled_date, 5);
        VIEW_ID_MAP.put(R.id.scheduled_edit, 6);
    }

    private final @NonNull
    FrameLayout mRoot;

    private final @NonNull
    LinearLayout mBackground;

    private long mDirtyFlags = -1L;

    public ItemScheduledBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0, the background layout at 1 and the five mapped ids at 2 to
        // 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES,
                VIEW_ID_MAP));
    }

    private ItemScheduledBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The arguments follow the parent's order: title at 3, date at 5, edit button at 6,
        // channel icons at 2 and share stats at 4.
        super(bindingComponent, root, 0, (DsTextView) bindings[3], (DsTextView) bindings[5], (Button) bindings[6], (LinearLayout) bindings[2], (LinearLayout) bindings[4]);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        // Slot 1 is not passed to the parent, so this class keeps it in its own field for the
        // background update.
        this.mBackground = (LinearLayout) bindings[1];
        this.mBackground.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used, and only invalidateAll sets it, so the background is applied
            // only on a full refresh.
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The background is requested from ViewUtils each time this pass runs with bit 0x1
            // set.
            ViewBindingAdapter.setBackground(this.mBackground, ViewUtils.createButtonBackground());
        }
    }

}
