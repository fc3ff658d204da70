/*
 * Binds the share-options layout, whose root is a ShareView, without any data variables. The
 * public constructor has mapBindings collect the root and twelve child views into an array, and
 * the private one hands them to HeaderSection in that class's parameter order. With no variables
 * or observables, the dirty flag only records whether a pass is pending, and each pass just clears
 * it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ShareOptionsBindingImpl extends HeaderSection {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps each child view id to its slot in the bindings array, slots 1 to 12; slot 0 is the
        // root.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.share_text_container, 1);
        VIEW_IDS.put(R.id.share_text, 2);
        VIEW_IDS.put(R.id.share_points, 3);
        VIEW_IDS.put(R.id.share_channels_container, 4);
        VIEW_IDS.put(R.id.share_twitter_container, 5);
        VIEW_IDS.put(R.id.share_twitter_button, 6);
        VIEW_IDS.put(R.id.share_linkedin_container, 7);
        VIEW_IDS.put(R.id.share_linkedin_button, 8);
        VIEW_IDS.put(R.id.share_facebook_container, 9);
        VIEW_IDS.put(R.id.share_facebook_button, 10);
        VIEW_IDS.put(R.id.share_all_container, 11);
        VIEW_IDS.put(R.id.share_all_button, 12);
    }

    private long mDirtyFlags;

    // region Instantiation
    public ShareOptionsBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // 13 is the array length: the root at index 0 plus the twelve mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }

    private ShareOptionsBindingImpl(DataBindingComponent bindingComponent,
                                    View root,
                                    Object[] bindings) {
        // The root at index 0 is passed as the ShareView. The remaining casts follow
        // HeaderSection's parameter order, not slot order, so editing VIEW_IDS means editing these
        // indexes as well.
        super(bindingComponent, root, 0, (ShareView)bindings[0], (ImageButton)bindings[12], (LinearLayout)bindings[11], (LinearLayout)bindings[4], (ImageButton)bindings[10], (LinearLayout)bindings[9], (ImageButton)bindings[8], (LinearLayout)bindings[7], (DsTextView)bindings[3], (DsTextView)bindings[2], (LinearLayout)bindings[1], (ImageButton)bindings[6], (LinearLayout)bindings[5]);
        // Starts fully dirty; invalidateAll below narrows this to 1 and schedules the first pass.
        this.mDirtyFlags = -1L;
        // Clears the tag mapBindings read on the root once it has been captured as shareView.
        this.shareView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    // endregion

    // region Binding and Property Changes
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change can schedule a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Keeps nothing; any id and value report success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No view is driven by data, so a pass only clears the flag under the lock.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    // endregion

    // region updates, has pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only while an invalidateAll has not yet been followed by a pass.
            return false
                    || mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // The flag is set under the lock before the rebind request, so the pass scheduled by
        // requestRebind sees it.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    // endregion
}
