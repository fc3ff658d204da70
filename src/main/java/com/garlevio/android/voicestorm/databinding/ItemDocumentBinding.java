/*
 * Binds the document item layout, which has no variables. It finds six views, passes them to the
 * parent frame binding and runs an empty first binding pass. The dirty flag only records whether
 * that pass has happened.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

public class ItemDocumentBinding extends ItemFrameBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 5 come from these ids; slot 0, the frame, is found by its tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.documents_view, 1);
        sViewsWithIds.put(R.id.document_image_icon, 2);
        sViewsWithIds.put(R.id.documents_view_filename, 3);
        sViewsWithIds.put(R.id.documents_view_delete, 4);
        sViewsWithIds.put(R.id.documents_shorten_url, 5);
    }
    // Fields
    private long mDirtyFlags = -1L;

    public ItemDocumentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flag is all a pass does.
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for every id and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    // Private Constructor
    private ItemDocumentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: the icon in slot 2 first, the frame in
        // slot 0 second, and the delete icon in slot 4 fifth.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
        );
        // Removes the lookup tag from the frame before tagging the root with this binding.
        // invalidateAll then sets bit 0x1, so hasPendingBindings reports true until the runtime
        // runs executeBindings.
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
