/*
 * Binds a custom page layout whose root is a scroll view holding an action button, a content
 * layout and a toolbar. The public constructor maps the root's views into an array and the private
 * one hands them to the superclass. The constructor then calls invalidateAll, which marks bit 1
 * dirty so the first executeBindings pass widens the action button's touch area. The layout
 * declares no variables, so later passes do work only after another invalidateAll.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.toyota.one.R;

public class FragmentCustomPageBinding extends CustomPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These two views are found by id rather than by binding tag. Each number is the view's
        // slot in the 4-entry array that mapBindings fills, where the root is slot 0 and the
        // action button, found by tag, is slot 1.
        viewsWithIds.put(R.id.custom_page_layout, 2);
        viewsWithIds.put(R.id.custom_sheet_toolbar, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentCustomPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 1, so the padding is applied once per full rebind and not on
        // every pass.
        if ((dirtyFlags & 1L) != 0L) {
            ImageBindings.setTouchDelegatePadding(actionButton, 40.0F);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @SuppressWarnings("unused") @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private FragmentCustomPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1], (LinearLayout) bindings[2]
                , (NestedScrollView) bindings[0], (Toolbar) bindings[3]
        );
        // Clears the binding tags that mapBindings used to find these two views.
        this.actionButton.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
