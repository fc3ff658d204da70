/*
 * Binds the login helper layout, keeping its root container privately and passing the frame slot
 * to the base binding. Setting the title or the title id stores the value in the base binding's
 * field, sets bit 0x1 or 0x2 under the lock, notifies the property and schedules a rebind.
 * executeBindings here only clears the bits, which is what makes hasPendingBindings return false;
 * it writes nothing to the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class LoginHelperBinding extends LoginTitleHelperBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The helper container id fills slot 1. Slot 0 is the tagged root, so mapBindings receives
        // a count of 2.
        viewIdMap.put(R.id.login_helper_container, 1);
    }

    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout container;

    public LoginHelperBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private LoginHelperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
        );

        this.container = ((LinearLayout) bindings[0]);
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resets every bit, including any set by setTitle or setTitleId, so the next
            // hasPendingBindings call returns false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies outside the two setter bits, so it marks a full invalidate separately from
            // a title change.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 68 is the title variable and 1 the title id.
        if (68 == variableId) {
            setTitle((String) variable);
        } else if (1 == variableId) {
            // A non-Integer value fails the cast; null is accepted.
            setTitleId((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public void setTitleId(@Nullable Integer TitleId) {
        this.mTitleId = TitleId;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
