/*
 * Binds a recipient row that wraps an included item_user layout, held as the header binding, and a
 * check box; the row has no variables of its own. Its work is keeping the included binding in
 * step: invalidation, pending-binding checks, the lifecycle owner and each binding pass are
 * forwarded to the header. The header is observed in local slot 0, so a whole change to it sets
 * dirty bit 0x1.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.toyota.one.R;

public class RecipientItemBinding2 extends RecipientItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final FrameLayout frame;

    static {
        // Describes one include inside the FrameLayout at slot 1: the item_user layout, whose
        // binding goes to slot 2.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(1, 
            new String[] {"item_user"},
            new int[] {2},
            new int[] {R.layout.item_user});
        viewsWithIds = new SparseIntArray();
        // The check box is found by id and placed in slot 3.
        viewsWithIds.put(R.id.item_recipient_check_box, 3);
    }

    private long dirtyFlags = -1;

    public RecipientItemBinding2(@Nullable DataBindingComponent bindingComponent,
    @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent, root, 4, includes, viewsWithIds));
    }

    private RecipientItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the one observable slot, which setContainedBinding fills with the header.
        super(bindingComponent, root, 1
            , (com.garlevio.android.voicestorm.databinding.ItemUserBinding) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            );
        // Links the included binding to this one, so its rebind requests run through this binding.
        setContainedBinding(this.header);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.frame = (FrameLayout) bindings[1];
        this.frame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // The header is invalidated too, so a full refresh also redraws the included layout.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because executeBindings is what runs
        // it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every id is reported as accepted even though nothing is stored.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so that the header's lifecycle-aware bindings see the same owner as
        // this row.
        header.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onItemUserChanged(ItemUserBinding ItemUser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemUserChanged((ItemUserBinding) object, fieldId);
            default :
                return false;
            }
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in this row reads the flags, so they are simply cleared before the header's
            // bindings run.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
}
