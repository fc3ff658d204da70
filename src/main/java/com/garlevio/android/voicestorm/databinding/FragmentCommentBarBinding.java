/*
 * Concrete binding for a comment bar whose root view is a rich comment editor. Construction maps
 * that single view, and invalidateAll then marks everything dirty and schedules a rebind.
 * executeBindings later consumes the dirty flag and sets the editor's hint color from a color
 * resource. No variable or observed field feeds this binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.RichCommentEditorView;
import com.toyota.one.R;

public class FragmentCommentBarBinding extends CommentBarBinding {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = null;

    private long mDirtyFlags = -1L;

    public FragmentCommentBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough because the root at index 0 is the editor itself; the include and id
        // maps are null because no other view is looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES,
                VIEW_ID_MAP));
    }

    private FragmentCommentBarBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (RichCommentEditorView) bindings[0]);
        // The editor's layout tag is cleared once mapping has found it, and setRootTag then
        // records this binding on the root view.
        this.commentEditor.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding uses, and it means the hint color must be
            // applied.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is still owed, which is true from construction until
            // the first executeBindings.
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
            // The flags are copied and cleared under the lock, so a request made while binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.commentEditor.setHintTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.commentEditor, R.color.primary_gray));
        }
    }

}
