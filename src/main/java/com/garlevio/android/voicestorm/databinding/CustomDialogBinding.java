/*
 * Data binding for the custom dialog layout. The public constructor lets mapBindings collect six
 * views into an array, whose slots feed the CustomDialogBaseBinding constructor and two local
 * fields. With no variables, the only pending work is the pass flagged by invalidateAll, in which
 * executeBindings gives the dialog image a touch-delegate padding of 20.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class CustomDialogBinding extends CustomDialogBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 5 are found by id; slots 0 and 1 are not listed, so mapBindings fills them
        // from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.custom_dialog_image_view, 2);
        sViewsWithIds.put(R.id.custom_dialog_title_view, 3);
        sViewsWithIds.put(R.id.custom_dialog_message_view, 4);
        sViewsWithIds.put(R.id.custom_dialog_positive_button, 5);
    }
    @NonNull
    private final LinearLayout container;

    /**
     * Starts all-ones; the constructor's invalidateAll narrows it to bit 0, the only bit that
     * executeBindings checks.
     */
    private long mDirtyFlags = -1L;

    public CustomDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, covering slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    // The dialog icon, which the base does not keep.
    @NonNull
    private final ImageView imageView;

    private CustomDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2]
        , (DsTextView) bindings[4], (DsButton) bindings[1]
        , (DsButton) bindings[5]
        , (DsTextView) bindings[3]);
        this.imageView = (ImageView) bindings[2];
        // Clearing the tag left for mapBindings frees the view's tag, and setRootTag then tags the
        // root with this binding.
        this.imageView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a flag set concurrently is either
        // handled in this pass or left for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            com.garlevio.android.voicestorm.ImageBindings.setTouchDelegatePadding(this.imageView, 20.0F);
        }
    }
}
