/*
 * Wraps the login footer layout, a root LinearLayout holding the login_powered_by text and the
 * login_logo image, for the parent LoginFooterBinding class. With no variables, binding only ever
 * clears the dirty flag that the constructor sets, so the views are used as the layout defines
 * them.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class IncludeLoginFooterBinding extends LoginFooterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.login_powered_by, 1);
        sViewsWithIds.put(R.id.login_logo, 2);
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public IncludeLoginFooterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IncludeLoginFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects the image first, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2],
                (com.garlevio.dscore.ui.components.DsTextView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
     * Accepts any id without storing it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
                return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing to bind; clearing the flag is what lets hasPendingBindings report false after
        // the first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
