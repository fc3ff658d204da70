/*
 * Binds one category block in the submit list from a single SelectState variable. The state
 * decides whether the header accepts clicks, whether the category icon is shown and whether the
 * detail view is shown. setCategory sets bit 1, and invalidateAll sets bit 2. executeBindings
 * recomputes and applies all three view properties when either bit is present.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.android.voicestorm.submit.adapter.SubmitListType.SelectState;
import com.garlevio.dscore.ui.components.DsTextView;

public class ItemSubmitCategoryBlockBinding extends ItemSubmitCategoryBlockBinding2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    private final LinearLayout container;
    private long dirtyFlags;

    /**
     * Slots 4 to 7 come from viewIds; slots 1 to 3 and the root container in slot 0 are found
     * through the layout's binding tags.
     */
    private ItemSubmitCategoryBlockBinding(DataBindingComponent component, View view, Object[] objArr) {
        super(component, view, 0, (LinearLayout) objArr[7], (ImageView) objArr[2], (ExpandableLayout) objArr[6],
                (DsTextView) objArr[5], (DsTextView) objArr[4], (ConstraintLayout) objArr[1], (DsTextView) objArr[3]);
        this.dirtyFlags = -1;
        this.container = (LinearLayout) objArr[0];
        this.container.setTag(null);
        // Tags are cleared on the root and the three views that executeBindings updates.
        this.categoryIcon.setTag(null);
        this.detailView.setTag(null);
        this.headerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        viewIds.put(com.toyota.one.R.id.submit_category_block_title, 4);
        viewIds.put(com.toyota.one.R.id.submit_category_block_subtitle, 5);
        viewIds.put(com.toyota.one.R.id.submit_category_block_expand, 6);
        viewIds.put(com.toyota.one.R.id.submit_categories_list, 7);
    }

    public ItemSubmitCategoryBlockBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, includedLayouts, viewIds));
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
            // Bit 2 is the full-rebind bit; bit 1 belongs to the category.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 62, the id that setCategory notifies, is accepted; any other id returns false
        // and leaves the binding unchanged.
        if (62 != variableId) {
            return false;
        }
        setCategory((SelectState) variable);
        return true;
    }

    @Override
    public void setCategory(@Nullable SelectState Category) {
        this.mCategory = Category;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        boolean headerClickable;
        int expandVisibility;
        int iconVisibility;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SelectState category = this.mCategory;
        if ((dirtyFlags2 & 3) != 0) {
            // A null category counts as neither BOTTOM_CATEGORY_STATE nor FULL_STATE, so the
            // header stays clickable and both views get 8 (View.GONE).
            headerClickable = category != SelectState.BOTTOM_CATEGORY_STATE;
            boolean isBottom = category == SelectState.BOTTOM_CATEGORY_STATE;
            boolean expandable = category == SelectState.FULL_STATE;
            if ((dirtyFlags2 & 3) != 0) {
                if (isBottom) {
                    // Bits 32/16 and 8/4 record the chosen branches in the local copy only;
                    // nothing below reads them.
                    dirtyFlags2 |= 32;
                } else {
                    dirtyFlags2 |= 16;
                }
            }
            if ((dirtyFlags2 & 3) != 0) {
                if (expandable) {
                    dirtyFlags2 |= 8;
                } else {
                    dirtyFlags2 |= 4;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. For example, BOTTOM_CATEGORY_STATE gives a
            // non-clickable header, a GONE icon and a VISIBLE detail view, while FULL_STATE gives
            // a clickable header, a VISIBLE icon and a GONE detail view.
            expandVisibility = isBottom ? 0 : 8;
            if (expandable) {
                iconVisibility = 0;
            } else {
                iconVisibility = 8;
            }
        } else {
            // These defaults are never applied, because the update below needs the same mask 3 as
            // the branch above.
            headerClickable = false;
            iconVisibility = 0;
            expandVisibility = 0;
        }
        if ((3 & dirtyFlags2) != 0) {
            this.categoryIcon.setVisibility(iconVisibility);
            this.headerLayout.setClickable(headerClickable);
            this.detailView.setVisibility(expandVisibility);
        }
    }
}
