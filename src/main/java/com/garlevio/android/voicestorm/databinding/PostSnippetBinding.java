/*
 * Data binding for a post snippet layout whose root is a PostSnippetView containing a title, an
 * image and a description. No variables and no observed fields exist, so binding consists only of
 * clearing the dirty flags; the class mainly maps the four views into the superclass fields.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class PostSnippetBinding extends PostSnippetBinding2 {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is no include table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_snippet_title, 1);
        sViewsWithIds.put(R.id.post_snippet_image, 2);
        sViewsWithIds.put(R.id.post_snippet_description, 3);
    }


    public PostSnippetBinding(
        @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PostSnippetBinding(
        DataBindingComponent bindingComponent,
        @NonNull View root,
        Object[] bindings) {
        // Zero observed local fields; slot 0 is the root itself, passed as the PostSnippetView
        // snippet, and slots 1 to 3 follow the id table above.
        super(
            bindingComponent,
            root,
            0
            ,
            (DsTextView) bindings[3],
            (ImageView) bindings[2],
            (DsTextView) bindings[1],
            (PostSnippetView) bindings[0]);
        // Clears the tag used to locate the root, after which setRootTag stores this binding on
        // it.
        this.snippet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets a single nonzero bit so hasPendingBindings reports true until the next
            // execution.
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
        // No variables are declared; the value is ignored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole binding pass, since no view takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
