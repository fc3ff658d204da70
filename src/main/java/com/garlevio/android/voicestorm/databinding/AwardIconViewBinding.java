/*
 * Connects a layout rooted in a ConstraintLayout with two ImageView children to its generated base
 * binding. The layout declares no variables, so a binding pass only clears the dirty state. The
 * public constructor maps the inflated tree into a three-slot array and passes it to the private
 * constructor, which casts the slots, tags the root and schedules the first pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class AwardIconViewBinding extends AwardIconBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout root;

    private AwardIconViewBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (ImageView) objArr[2], (ImageView) objArr[1]);
        // Starts with all bits set; invalidateAll below replaces this with the single bit 1.
        this.dirtyFlags = -1;
        this.root = (ConstraintLayout) objArr[0];
        this.root.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    static {
        viewIds.put(R.id.award_icon, 2);
        viewIds.put(R.id.background, 1);
    }

    public AwardIconViewBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // The 3 is the slot count: the root plus the two mapped children.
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
        // Reports success for any variable id, even though there is nothing to store.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
