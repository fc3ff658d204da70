/*
 * Concrete binding for item_submit_manager_category_list that shows one category's name and keeps
 * its check box tied to the category view model. Two variables feed the row: categoryOverview sets
 * flag 0x1 and the CategorySelectViewModel sets flag 0x2, while invalidateAll sets the full-rebind
 * flag 0x4. executeBindings reads both after clearing the mask and writes to the views only when
 * the overview is present.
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
 * Binding for item_submit_manager_category_list, a category a manager can pick for a post: its\ncheck box and name.
 */
public class ItemSubmitManagerCategoryListBinding extends ItemSubmitManagerCategoryListBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the check box and slot 2 the name, in the order the parent constructor takes
        // them.
        sViewsWithIds.put(R.id.check_box, 1);
        sViewsWithIds.put(R.id.name_text, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSubmitManagerCategoryListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root row, check box and name text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemSubmitManagerCategoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; it replaces the mask.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Only id 11, the category view model, is accepted here; categoryOverview is set through
        // its own setter.
        if (11 == variableId) {
            setCategory((com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategoryOverview(@Nullable com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview categoryOverview) {
        this.categoryOverview = categoryOverview;
        synchronized(this) {
            // Bit 0x1 records an overview change without notifying observers.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel category) {
        // The view model is held in categoryItem and read as selection in executeBindings.
        this.categoryItem = category;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Id 11 matches the id accepted in setVariable.
        notifyPropertyChanged(11);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies so the pass works on one consistent pair even if a setter runs meanwhile.
        com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview overview = categoryOverview;
        com.garlevio.android.voicestorm.submit.target.CategorySelectViewModel selection = categoryItem;
        // The row shows the category's name; its check box mirrors, and edits, the category's
        // selection in the view model.
        if ((dirtyFlags & 0x7L) != 0 && overview != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, overview.name);
            if (selection != null) {
                // Detaches the old listener first so setChecked below does not call setSelected
                // back into the view model with the value it just read.
                this.checkBox.setOnCheckedChangeListener(null);
                // The checked state is read from the view model by the overview's id, so rows stay
                // correct after recycling.
                this.checkBox.setChecked(selection.getSelectionState(overview.id).get());
                // The new listener captures this pass's overview and view model; the next rebind
                // replaces it.
                this.checkBox.setOnCheckedChangeListener((button, checked) -> selection.setSelected(overview.id, checked));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): categoryOverview
        flag 1 (0x2L): categoryItem
        flag 2 (0x4L): null
    flag mapping end*/
}
