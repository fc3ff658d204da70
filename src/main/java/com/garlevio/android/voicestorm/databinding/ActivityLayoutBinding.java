/*
 * Binds an activity layout with an app bar, tabs, a toolbar and a drawer, and colours three of its
 * views from one nullable Integer. The public constructor maps the view tree into an eleven-slot
 * array and hands the typed views to the parent. setBadgeCount stores the value, sets bit 0x1 and
 * asks for a rebind. executeBindings later takes and clears the dirty bits under the instance lock
 * before it touches any view. The constructor's invalidateAll sets bit 0x2, so the first pass
 * always applies the colour.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.toyota.one.R;

public class ActivityLayoutBinding extends ActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 4 to 10; slots 0 to 3 are the views found through their layout tags,
        // and the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_appbar, 4);
        sViewsWithIds.put(R.id.activity_header_name, 5);
        sViewsWithIds.put(R.id.activity_community_logo, 6);
        sViewsWithIds.put(R.id.activity_tabs, 7);
        sViewsWithIds.put(sdk.pendo.io.R.id.container, 8);
        sViewsWithIds.put(R.id.action_bar_drop_shadow, 9);
        sViewsWithIds.put(R.id.profile_community_option_list, 10);
    }
    private long mDirtyFlags = -1L;

    public ActivityLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the slot count, 0 to 10, matching the highest index the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
            );
        this.collapsingToolbar.setTag(null);
        this.contentFrame.setTag(null);
        this.toolbar.setTag(null);
        this.drawerLayout.setTag(null);
        // Slot 10 is a ViewStub wrapped in a proxy; linking it to this binding lets
        // executeBindings run the stub's binding once the stub has been inflated.
        this.noticeStub.setContainingBinding(this);
        setRootTag(root);
        // Leaves bit 0x2 set, so the first executeBindings applies the colour even if
        // setBadgeCount is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone is enough because the 0x3 mask in
                // executeBindings includes it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable; any other id returns false and changes nothing. A value that
        // is not an Integer throws ClassCastException here.
        if (2 == variableId) {
            setBadgeCount((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBadgeCount(@Nullable Integer BadgeCount) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mBadgeCount = BadgeCount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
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
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit, which the next pass picks up instead of losing it.
            mDirtyFlags = 0;
        }
        int badgeCount = ViewDataBinding.safeUnbox(this.mBadgeCount);

        // Example: after only setBadgeCount, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so all
        // three views are recoloured; with 0, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // badgeCount is the int colour wrapped in a drawable; a null value counts as 0,
            // transparent. The same colour fills the scrim, the header and the toolbar.
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(badgeCount));
            ViewBindingAdapter.setBackground(this.contentFrame, Converters.convertColorToDrawable(badgeCount));
            ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(badgeCount));
        }
        // the stub's binding exists only once the stub has been inflated
        if (noticeStub.getBinding() != null) {
            executeBindingsOn(noticeStub.getBinding());
        }
    }
}
