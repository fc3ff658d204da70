/*
 * Binds a profile text-field row: a LinearLayout root that holds a label and an edit text. The
 * label and edit text are found by resource id and handed to the superclass, while the root is
 * kept privately. The layout has no variables, so binding passes only clear the dirty flag.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemProfileEditTextBinding extends TextFieldItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the label and edit text ids to slots 1 and 2; slot 0 is the root, found by its tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {;
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.edit_text, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemProfileEditTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots in total: the root plus the two mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemProfileEditTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the edit text first, then the label.
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (DsTextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root needs its tag cleared, because the other two views were located by id.
        this.mboundView0.setTag(null);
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
        // Every id is reported as set and the value is dropped, since this layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flags without touching any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
