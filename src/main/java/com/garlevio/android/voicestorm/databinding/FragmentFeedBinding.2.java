package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.toyota.one.R;

public class FragmentFeedBinding extends FeedSeeAllBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers read by the private constructor. Slot 0 is the root FrameLayout, which has
        // no entry here.
        sViewsWithIds.put(R.id.see_all_header, 1);
        sViewsWithIds.put(R.id.feed_list, 2);
        sViewsWithIds.put(R.id.lower_feed_loading, 3);
    }
    // Fields
    private long mDirtyFlags = -1L;

    public FragmentFeedBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array size: the root in slot 0 plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0X1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int expectedRemovableVariableId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        return variableSet;
    }

    // Private Constructor
    private FragmentFeedBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                View root, Object[] bindings) {
        // The arguments follow the superclass parameter order, not slot order: list is 2, root is
        // 0, loading bar is 3, header is 1.
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.FrameLayout) bindings[1]
        );
        // The tag the layout used to locate this view is no longer needed once mapBindings has
        // read it.
        this.feedRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
