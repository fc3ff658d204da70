/*
 * Binds a search result row whose LinearLayout root holds a post image and a description text
 * view, handing both views to the BroadcastSearchPostBinding base and keeping the root locally.
 * The layout has no variables or expressions, so one dirty bit is all it tracks. The constructor
 * maps the views and then calls invalidateAll, which sets that bit and schedules a rebind;
 * executeBindings only clears the bit again.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemBroadcastSearchPostBinding extends BroadcastSearchPostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding tag are found by id, and the value is their slot in the array
        // that mapBindings fills: 1 for the image and 2 for the description, with slot 0 left for
        // the tagged root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_snippet_image, 1);
        sViewsWithIds.put(R.id.post_snippet_description, 2);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public ItemBroadcastSearchPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots (root, image and description) must match the casts in the private
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemBroadcastSearchPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so the view keeps no binding
        // marker.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag and means a full refresh; it replaces the all-ones
                // start value.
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
        // Stores nothing and reports true for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only clears the pending bit, and hasPendingBindings
            // turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
