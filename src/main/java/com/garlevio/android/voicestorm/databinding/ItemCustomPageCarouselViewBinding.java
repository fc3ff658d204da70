/*
 * Binds a carousel module layout whose views are only located and never filled with data: a label,
 * a title, help text, a see-all link, a carousel view and an explore button. The layout declares
 * no variables, so setVariable stores nothing and executeBindings only clears the dirty flag.
 * invalidateAll still sets bit 1, so hasPendingBindings reports work until the next pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.toyota.one.R;

public class ItemCustomPageCarouselViewBinding extends CarouselModuleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Each id places a view into a slot of the 7-entry array that mapBindings fills; the root
        // layout is slot 0.
        viewsWithIds.put(R.id.carousel_featured_category_label, 1);
        viewsWithIds.put(R.id.carousel_title, 2);
        viewsWithIds.put(R.id.carousel_help_copy_title, 3);
        viewsWithIds.put(R.id.carousel_see_all, 4);
        viewsWithIds.put(R.id.carousel_view, 5);
        viewsWithIds.put(R.id.carousel_featured_category_explore, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ItemCustomPageCarouselViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0L);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @SuppressWarnings("unused") @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ItemCustomPageCarouselViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order, so slot 6,
        // the explore button, comes first. Changing the slots in the id table means changing these
        // indices too.
        super(bindingComponent, root, 0, (Button) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (CarouselView) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root was found by its binding tag, which is cleared here.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
