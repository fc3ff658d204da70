/*
 * Binds a top-post row to a DsApiPost. setPost stores the post, raises bit 0x1, notifies property
 * 50 and requests a rebind. invalidateAll raises bit 0x2. When either bit is set, executeBindings
 * reads the post's title, or uses null when there is no post, and writes it into the view held as
 * dateText through TextViewBindingAdapter.setText. The other mapped views are passed to the parent
 * binding and are not changed here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dsapi.v1.type.DsApiPost;
import com.toyota.one.R;

public class ItemTopPostBinding extends CustomPageTopPostItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 2 to 5 are found by id. Slot 1 (dateText) and slot 0 (the root layout) are tagged
        // views.
        sViewsWithIds.put(R.id.post_image, 2);
        // These ids fill slots 3 to 5, which the super call casts to the two text views and the
        // share icon.
        sViewsWithIds.put(R.id.post_shares_count, 3);
        sViewsWithIds.put(R.id.post_shares_cta, 4);
        sViewsWithIds.put(R.id.post_share_icon, 5);
    }

    public ItemTopPostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count is 6 because the highest slot used is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTopPostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.PostImageThumbnail) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            );
        // Both tagged views have their tags cleared once mapping has found them.
        this.dateText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. The 0x3 mask in executeBindings covers it together
                // with the post bit.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is handled, through setPost. Other ids return false.
        if (50 == variableId) {
            setPost((DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable DsApiPost post) {
        this.mPost = post;
        synchronized(this) {
            // The bit is combined rather than replaced, so a full rebind that is already pending
            // is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setPost during binding schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String postTitle = null;
        DsApiPost post = mPost;

        // For a post titled "Launch", postTitle becomes "Launch". For a null post it stays null,
        // and null is passed on to the view.
        if ((dirtyFlags & 0x3L) != 0) {
                if (post != null) {
                    postTitle = post.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The title goes into the view held as dateText, which the super call takes from slot
            // 1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, postTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
