/*
 * Connects a list-row layout rooted in a LinearLayout to its generated base binding, passing two
 * DsTextView children that are found by their profile-field ids. The layout declares no variables,
 * so the binding pass only resets the dirty state. The public constructor maps three slots, and
 * the private constructor casts them, registers the binding on the root and requests the first
 * pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemProfileFieldBinding extends ProfileFieldBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot 1 is the field-name view and slot 2 the value view; slot 0 is the root container.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final LinearLayout container;
    private long dirtyFlags;

    private ItemProfileFieldBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (DsTextView) objArr[1], (DsTextView) objArr[2]);
        // Starts with all bits set, then becomes 1 once invalidateAll runs at the end of the
        // constructor.
        this.dirtyFlags = -1;
        this.container = (LinearLayout) objArr[0];
        // Clears the container's tag before setRootTag attaches this binding to the root view.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(R.id.profile_field_name, 1);
        viewIds.put(R.id.profile_field_value, 2);
    }

    public ItemProfileFieldBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includedLayouts, viewIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as accepted, although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
