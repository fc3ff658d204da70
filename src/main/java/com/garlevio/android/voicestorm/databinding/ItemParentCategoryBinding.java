/*
 * Concrete binding for a parent-category list item that shows the bound category's name in a text
 * view and passes the description, the layouts and the subscription button to the parent.
 * setCategory stores the category, marks bit 0x1 dirty and schedules a rebind. executeBindings
 * then snapshots the flags and writes the name when bit 0x1 or the full-refresh bit 0x4 is set.
 * The position variable is accepted but changes no view.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemParentCategoryBinding extends CategoryItemBinding {

    private static final IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.parent_category_layout, 2);
        VIEW_ID_MAP.put(R.id.parent_category_description, 3);
        VIEW_ID_MAP.put(R.id.subscription_state_parent, 4);
        VIEW_ID_MAP.put(R.id.sub_category_layout, 5);
    }

    private final @NonNull
    FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public ItemParentCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the name text at 1, which has no id entry, and the four mapped
        // ids at 2 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES,
                VIEW_ID_MAP));
    }

    private ItemParentCategoryBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[3], (LinearLayout) bindings[2], (DsTextView) bindings[1], (LinearLayout) bindings[5], (SubscriptionButton) bindings[4]);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        // The name text's layout tag is cleared once it has been mapped, as was done for the root.
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is the full-refresh bit. After construction the flags are 0x4, and 0x4 & 0x5
            // is nonzero, so the first pass writes the name.
            mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 11 and 1 select the category and position setters. Any other id returns
        // false, so the caller can tell the value was not applied.
        if (11 == variableId) {
            setCategory((DsApiCategory) variable);
        } else if (1 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String categoryName = null;
        DsApiCategory category = this.category;

        // Mask 0x5 combines the category bit 0x1 and the full-refresh bit 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
            if (category != null) {
                // A null category leaves categoryName null, so the text view is set to null.
                categoryName = category.name;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, categoryName);
        }
    }

    public void setPosition(@Nullable java.lang.Integer Position) {
        // The position is not bound to any view in this layout.
    }

    @Override
    public void setCategory(@Nullable DsApiCategory Category) {
        this.category = Category;
        synchronized (this) {
            // Or-ing the bit keeps any other pending bits, such as 0x4 from an earlier
            // invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 11, the same id that setVariable routes to this setter.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

}
