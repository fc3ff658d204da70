/*
 * Binds a comment-entry layout with a LinearLayout root to four child views found by id, and
 * declares no variables. The public constructor has mapBindings fill a five-slot array from the
 * root: slot 0 is the root, and slots 1–4 come from the id table built in the static block. The
 * private constructor passes those slots to the superclass and then calls invalidateAll.
 * executeBindings only clears the dirty flag, so hasPendingBindings stays true from construction
 * until the first binding pass.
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
import com.linkedin.android.spyglass.ui.RichEditorView;

public class FragmentNewCommentBinding extends NewCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id is mapped to the array slot the private constructor reads. Slot 0 is taken by
        // the root, so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.toyota.one.R.id.new_comment_parent_comment_container, 1);
        sViewsWithIds.put(com.toyota.one.R.id.new_comment_parent_commenter_image, 2);
        sViewsWithIds.put(com.toyota.one.R.id.new_comment_parent_comment, 3);
        sViewsWithIds.put(com.toyota.one.R.id.mentions_edit_text, 4);
    }
    @NonNull
    private final LinearLayout mRoot;
    /**
     * -1 sets every bit, so an instance reports pending bindings even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentNewCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the root plus the four registered ids. A new view id needs both a
        // table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNewCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has no observable local fields. Each cast must match the view type declared
        // in the layout for that slot's id.
        super(bindingComponent, root, 0
            , (RichEditorView) bindings[4]
            , (DsTextView) bindings[3]
            , (LinearLayout) bindings[1]
            , (ImageView) bindings[2]
            );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a binding pass only marks the binding
            // clean.
            mDirtyFlags = 0;
        }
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
        // No variables are declared, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
          return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
