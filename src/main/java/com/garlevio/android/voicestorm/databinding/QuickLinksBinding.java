/*
 * Data binding for the quick links layout that only wires views and binds no data. The constructor
 * hands the title text view, the parent layout and the QuickLinkView to the parent binding, and
 * executeBindings just clears the dirty flag. hasPendingBindings is true from construction until
 * the first executeBindings pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class QuickLinksBinding extends QuickLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout view ids to binding slots 1 to 3; the constructor reads slot 0 as the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.quick_link_view_title, 1);
        sViewsWithIds.put(R.id.quick_links_scroll_view, 2);
        sViewsWithIds.put(R.id.quick_links_parent, 3);
    }
    @NonNull
    private final LinearLayout mRootView;
    private long mDirtyFlags = -1L;

    public QuickLinksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private QuickLinksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: title (slot 1), parent layout (slot 3),
        // then the quick link view (slot 2).
        super(bindingComponent, root, 0
            , (DsTextView) bindings[1]
            , (LinearLayout) bindings[3]
            , (QuickLinkView) bindings[2]
            );
        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // There are no variables: any id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, clearing the flag is all that ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
