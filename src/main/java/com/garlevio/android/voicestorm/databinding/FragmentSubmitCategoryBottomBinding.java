/*
 * Binds the bottom category sheet's layout, which declares no variables, to the view fields of its
 * parent binding class. The constructor maps four views from the root, passes them to the parent
 * and marks the binding dirty. executeBindings has nothing to set and only clears the flag, so
 * after one pass hasPendingBindings returns false.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class FragmentSubmitCategoryBottomBinding extends BottomCategoriesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.submit_categories_bottom_close, 1);
        sViewsWithIds.put(R.id.submit_categories_bottom_recycler, 2);
        sViewsWithIds.put(R.id.submit_categories_bottom_confirm, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentSubmitCategoryBottomBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSubmitCategoryBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent takes close, confirm and list in that order, so slot 3 is passed before slot
        // 2.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0],
                (android.widget.ImageView) bindings[1],
                (android.widget.Button) bindings[3],
                (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        // Clears the tag on the view held in mRoot once mapping is done.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Reports any id as set while storing nothing, since this class declares no variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flag is what lets hasPendingBindings report false
        // afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
