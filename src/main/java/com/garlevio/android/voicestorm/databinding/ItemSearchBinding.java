/*
 * Binds a search result row whose views come from a 14-slot lookup, including a header layout
 * nested inside the post view. The row owns the header's binding. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to that header binding, so the row counts
 * as settled only when both are. Its own bind pass sets the footer's background whenever the
 * initial bit is set, then runs the header's pending bindings.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class ItemSearchBinding extends PostItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares that the view in slot 1 includes one layout,
        // include_internal_discussion_header, whose binding goes into slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"include_internal_discussion_header"},
            new int[] {4},
            new int[] { R.layout.include_internal_discussion_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_author_view, 3);
        sViewsWithIds.put(R.id.post_upper_view_container, 5);
        sViewsWithIds.put(R.id.post_content_view_container, 6);
        sViewsWithIds.put(R.id.post_title, 7);
        sViewsWithIds.put(R.id.social_reactions_view, 8);
        sViewsWithIds.put(R.id.post_quick_poll, 9);
        sViewsWithIds.put(R.id.post_categories, 10);
        sViewsWithIds.put(R.id.post_bottom_view_container, 11);
        sViewsWithIds.put(R.id.post_lock, 12);
        sViewsWithIds.put(R.id.post_publish_date, 13);
    }
    // views
    @Nullable
    private final ExtraSection mContainedPostHeader;
    private long mDirtyFlags = -1L;

    public ItemSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , bindings[3] != null ? PostAuthorBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.LinearLayout) bindings[11]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageButton) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
            , (com.garlevio.android.voicestorm.feed.QuickPollView) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (com.garlevio.android.voicestorm.customviews.PostView) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.SocialReactionsView) bindings[8]
            );
        this.container.setTag(null);
        this.mContainedPostHeader = (com.garlevio.android.voicestorm.databinding.ExtraSection) bindings[4];
        // Registers the header as a child of this binding so the two are bound together.
        setContainedBinding(this.mContainedPostHeader);
        this.footer.setTag(null);
        this.post.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the header as well makes a full rebind refresh both layouts, not only this
        // row.
        mContainedPostHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row stays pending while the header has work, even when its own mask is clear.
        if (mContainedPostHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and returns true; there is no variable to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the header observes with the same lifecycle as the row.
        mContainedPostHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Bit 0x1 is set only by invalidateAll, so the footer gets the background from
            // ViewUtils.createButtonBackground on the first pass and after each later
            // invalidateAll.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.footer, com.garlevio.android.voicestorm.util.ViewUtils.createButtonBackground());
        }
        // Runs the header's pending bindings after this row's own, so one pass settles both
        // layouts.
        executeBindingsOn(mContainedPostHeader);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
