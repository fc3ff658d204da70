/*
 * Concrete binding for item_nav_menu_view that maps the frame, title and icon views into the
 * NavigationActivityBinding fields and tracks changes in a dirty-flag mask. Setting the navigation
 * item, through setVariable with id 46 or directly, sets flag 0x1, notifies observers and requests
 * a rebind; invalidateAll sets the full-rebind flag 0x2. executeBindings takes and resets the mask
 * under the same lock that the setters use.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

/**
 * Binding for item_nav_menu_view, one item of the navigation menu: its icon and title in a frame.\nThe frame is the root.
 */
public class ItemNavMenuViewBinding extends NavigationActivityBinding {

    /**
     * No included layouts, so mapBindings only walks plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots in the bindings array; slot 0 is kept for the root frame.
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.icon_image, 2);
    }
    public ItemNavMenuViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root frame, title text and icon image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemNavMenuViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this binding observes no objects, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the layout tag on the frame, then setRootTag stores this binding on the root so a
        // later bind on the same view finds it.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask, not ORs into it, with the full-rebind flag; the constructor
                // calls this so the first pass binds everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock because setters set bits from other threads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 46 is the variable id of navigationItem, the same id passed to notifyPropertyChanged
        // below.
        if (46 == variableId) {
            setNavigationItem((com.garlevio.android.voicestorm.activity.NavigationActivity.TabItem) variable);
        }
        else {
            // Any other id is reported as not belonging to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNavigationItem(@Nullable com.garlevio.android.voicestorm.activity.NavigationActivity.TabItem navigationItem) {
        this.navigationItem = navigationItem;
        synchronized(this) {
            // OR keeps bits already pending, so several setter calls before a pass merge into one
            // rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock, so a setter running during this pass sets new bits
            // for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): navigationItem
        flag 1 (0x2L): null
    flag mapping end*/
}
