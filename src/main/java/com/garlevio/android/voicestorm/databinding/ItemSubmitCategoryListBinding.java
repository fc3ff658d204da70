/*
 * Binds one category row: a checkbox and a label driven by a DsApiCategory, with a
 * SubmitCategoriesFragment receiving check changes. The two setters store their variable, set flag
 * 0x1 (fragment) or 0x2 (category), and request a rebind; invalidateAll sets 0x4. executeBindings
 * recomputes checkbox visibility and the label's text, color and start padding when the category
 * changes or a full pass is due. It attaches the checked listener only on a full pass. Checkbox
 * toggles reach onItemChecked through that listener, which forwards the category id and new state
 * to the fragment once both variables are set.
 */
package com.garlevio.android.voicestorm.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.util.Utilities;

public class ItemSubmitCategoryListBinding extends SubmitCategoryListBinding implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCheckedListener;

    static {
        sIncludes = null;
        // No view is looked up by id; mapBindings fills three slots, which the constructor casts
        // as root 0, label 1 and checkbox 2.
        sViewsWithIds = null;
    }

    public ItemSubmitCategoryListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSubmitCategoryListBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
        this.checkBox.setTag(null);
        this.label.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // listeners
        mCheckedListener = new CheckedChangeListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Variable id 29 is the fragment and 11 is the category; any other id returns false.
        if (29 == variableId) {
            setCategoriesFragment((com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment) variable);
        } else if (11 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCategoriesFragment(@Nullable com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment CategoriesFragment) {
        this.mCategoriesFragment = CategoriesFragment;
        synchronized (this) {
            // Flag 0x1 is in neither mask that executeBindings tests, so a fragment change updates
            // no views; the fragment is only read when a check event arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
        this.mCategory = Category;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.dsapi.v1.type.DsApiCategory category = this.mCategory;
        boolean categoryIsUserSelectable = false;
        int colorInt = 0;
        java.lang.String categoryName = null;
        long categoryParentCategoryId = 0;
        boolean categoryParentCategoryIdBoolean = false;
        int categoryParentCategoryIdBooleanPadding = 0;

        // Mask 0x6 matches a category change (0x2) or a full pass (0x4). A null category keeps the
        // defaults: not selectable, no name and parent id 0.
        if ((dirtyFlags & 0x6L) != 0) {


                if (category != null) {
                    // read category.isUserSelectable
                    categoryIsUserSelectable = category.isUserSelectable;
                    // read category.name
                    categoryName = category.name;
                    // read category.parentCategoryId
                    categoryParentCategoryId = category.parentCategoryId;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (categoryIsUserSelectable) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                    // selectable categories get the darker text color
                    colorInt = categoryIsUserSelectable ? -570425344 : -556608814;


                // Only a strictly positive parent id counts as having a parent. For example, 7
                // gives true, while 0 (also the null-category default) or a negative id gives
                // false and zero padding.
                categoryParentCategoryIdBoolean = 0L < categoryParentCategoryId;
                if ((dirtyFlags & 0x6L) != 0) {
                    if (categoryParentCategoryIdBoolean) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }
                    // child categories are indented by 16dp
                    categoryParentCategoryIdBooleanPadding = ((categoryParentCategoryIdBoolean) ? (Utilities.dpToPx(getRoot().getContext(), 16.0F)) : (0));

        }

        if ((dirtyFlags & 0x6L) != 0) {

            // Checkbox visibility follows isUserSelectable through ImageBindings.setVisible, and
            // the label keeps its start padding, text and color from the values computed above.
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.checkBox, categoryIsUserSelectable);
            ViewBindingAdapter.setPaddingStart(this.label, categoryParentCategoryIdBooleanPadding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, categoryName);
            this.label.setTextColor(colorInt);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is attached only on a full pass (0x4), so a row rebound to a new
            // category keeps the same listener, which reads mCategory when it fires.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, mCheckedListener, null);
        }
    }

    @Override
    public final void onItemChecked(int position, android.widget.CompoundButton buttonView, boolean isChecked) {
        // Both variables are read at event time, so the callback sees whatever was bound most
        // recently, not the values present when the listener was attached.
        com.garlevio.dsapi.v1.type.DsApiCategory category = this.mCategory;
        boolean categoryJavaLangObjectNull = false;
        com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment categoriesFragment = this.mCategoriesFragment;
        boolean categoriesFragmentJavaLangObjectNull = false;



        categoriesFragmentJavaLangObjectNull = (categoriesFragment) != (null);
        categoryJavaLangObjectNull = (category) != (null);
        // Each local holds true for a non-null value. The fragment is called only when both
        // variables are set; otherwise the check change is dropped.
        if (categoriesFragmentJavaLangObjectNull && categoryJavaLangObjectNull) {



            // Selection is recorded by category id, not by row position.
            categoriesFragment.setCategorySelected(category.id, isChecked);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
