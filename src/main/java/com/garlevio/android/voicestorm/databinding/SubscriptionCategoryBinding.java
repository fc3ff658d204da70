/*
 * Binds a subscription category row so that its name text shows the category's name. setCategory
 * stores the category, sets bit 1 in dirtyFlags and requests a rebind, and invalidateAll sets bit
 * 2 for a full rebind. executeBindings takes and clears the flags under the lock and rewrites the
 * name when either bit is set. The other row views are only located, not bound to data.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

public class SubscriptionCategoryBinding extends SubCategoryItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // These four ids fill slots 2 to 5 of the six-entry bindings array; slot 0 is the root
        // LinearLayout and slot 1 the name text, found through layout tags.
        viewIdMap.put(R.id.line_top, 2);
        viewIdMap.put(R.id.sub_category_layout, 3);
        viewIdMap.put(R.id.sub_category_description, 4);
        viewIdMap.put(R.id.subscription_state_sub, 5);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public SubscriptionCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
    }

    private SubscriptionCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[2], (DsTextView) bindings[4], (LinearLayout) bindings[3], (DsTextView) bindings[1], (SubscriptionButton) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root and the name carry binding tags to clear, because the views from viewIdMap
        // are matched by id.
        this.rootLayout.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // Only id 11 sets the category; any other id returns false.
        if (11 == variableId) {
            setCategory((DsApiCategory) variable);
        } else handled = false;
        return handled;
    }

    @Override
    public void setCategory(@Nullable DsApiCategory category) {
        this.mCategory = category;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DsApiCategory category = this.mCategory;
        String categoryName = null;
        // A null category leaves categoryName null, so the name text is set to null and the
        // earlier name is not kept.
        if ((dirtyFlags & 3L) != 0 && category != null) categoryName = category.name;
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.name, categoryName);
        }
    }
}
