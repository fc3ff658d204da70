/*
 * Binds the change-password layout without any data variables, so it only collects the views and
 * keeps the dirty-flag bookkeeping the binding library expects. The public constructor maps the
 * inflated hierarchy into an array of views, and the private constructor hands that array to
 * PasswordSettingBinding in its parameter order. Because no observables or variables are bound, a
 * binding pass only clears the flags.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ChangePasswordBindingImpl extends PasswordSettingBinding {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps each view id to its slot in the bindings array filled by mapBindings, covering
        // slots 1 to 15; slot 0 is the root read in the constructor.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.error_container, 1);
        VIEW_IDS.put(R.id.error_message, 2);
        VIEW_IDS.put(R.id.current_pwd_label, 3);
        VIEW_IDS.put(R.id.current_pwd_edit, 4);
        VIEW_IDS.put(R.id.current_pwd_clear, 5);
        VIEW_IDS.put(R.id.current_pwd_divider, 6);
        VIEW_IDS.put(R.id.new_pwd_label, 7);
        VIEW_IDS.put(R.id.new_pwd_edit, 8);
        VIEW_IDS.put(R.id.new_pwd_clear, 9);
        VIEW_IDS.put(R.id.new_pwd_requirements, 10);
        VIEW_IDS.put(R.id.new_pwd_divider, 11);
        VIEW_IDS.put(R.id.verify_pwd_label, 12);
        VIEW_IDS.put(R.id.verify_pwd_edit, 13);
        VIEW_IDS.put(R.id.verify_pwd_clear, 14);
        VIEW_IDS.put(R.id.pwd_progress, 15);
    }

    private long mDirtyFlags;

    // views
    @NonNull
    private final FrameLayout mRoot;

    // region Instantiation
    public ChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // 16 is the length of the bindings array, indexes 0 to 15, one more than the highest slot
        // in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_IDS));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent,
                                      View root,
                                      Object[] bindings) {
        // Passing 0 as the local field count means no observable is ever registered. Each cast
        // must match the superclass parameter at that position, so moving a slot in VIEW_IDS means
        // changing the index here too.
        super(bindingComponent, root, 0, (Button)bindings[5], (View)bindings[6], (EditText)bindings[4], (DsTextView)bindings[3], (LinearLayout)bindings[1], (DsTextView)bindings[2], (Button)bindings[9], (View)bindings[11], (EditText)bindings[8], (DsTextView)bindings[7], (DsTextView)bindings[10], (ProgressBar)bindings[15], (Button)bindings[14], (EditText)bindings[13], (DsTextView)bindings[12]);
        // Starts fully dirty; invalidateAll at the end narrows this to 1 and schedules the first
        // pass.
        this.mDirtyFlags = -1L;
        this.mRoot = (FrameLayout)bindings[0];
        // Clears the tag that mapBindings read on the root, once the root has been captured.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // endregion

    // region Binding and Property Changes
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is registered, so no field change can schedule a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No view takes a value from data, so a pass only marks the binding clean under the same
        // lock the setters use.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    // endregion

    // region updates, has pending
    @Override
    public boolean hasPendingBindings() {
        // True only between invalidateAll and the next executeBindings.
        synchronized (this) {
            return false
                    || mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the lock before requestRebind, so the scheduled pass sees it.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    // endregion
}
