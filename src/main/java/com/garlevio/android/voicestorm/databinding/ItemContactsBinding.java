/*
 * Binds a contact list row whose four child views (profile image, invited check box, name and
 * email) are found by id and handed to the parent binding; it observes no variables, so its bind
 * pass only clears the single dirty bit.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemContactsBinding extends CheckableItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Fills slots 1 to 4 of the 5-entry bindings array; slot 0 is the root layout.
        sViewsWithIds.put(R.id.item_contact_profile_image, 1);
        sViewsWithIds.put(R.id.item_contact_invited, 2);
        sViewsWithIds.put(R.id.item_contact_name, 3);
        sViewsWithIds.put(R.id.item_contact_email, 4);
    }
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public ItemContactsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemContactsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields because this row registers no observable object.
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.CheckBox) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
        // Every variable id is reported as set, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to refresh; clearing the bit makes hasPendingBindings return false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
