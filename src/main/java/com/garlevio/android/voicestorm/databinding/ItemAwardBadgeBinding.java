/*
 * Binds an award badge row to a DsApiUserAward, showing its title and description in two
 * TextViews. setAward stores the award and sets dirty bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings copies and clears the flags under the binding's lock; when either bit was set,
 * it copies the two strings into the views. The icon and arrow views are only located by id and
 * exposed, with no bound values.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.toyota.one.R;

public class ItemAwardBadgeBinding extends ProfileBadgeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_award_badge_icon, 3);
        sViewsWithIds.put(R.id.item_award_badge_arrow, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    private long mDirtyFlags = -1L;

    public ItemAwardBadgeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses five slots. The root is at 0, the two text views at their tag indexes 1 and 2, and
        // the icon and arrow at 3 and 4 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }
    private ItemAwardBadgeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.awardTitle.setTag(null);
        this.awardDescription.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit, which is harmless since the 0x3 mask in
                // executeBindings still matches 0x2.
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
        // Only variable id 70 is accepted; other ids return false. A value of another type makes
        // the cast throw ClassCastException.
        if (70 == variableId) {
            setAward((DsApiUserAward) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAward(@Nullable DsApiUserAward Award) {
        // The field is written outside the lock. The dirty bit, notifyPropertyChanged(70) and
        // requestRebind then schedule the pass that pushes the texts.
        this.mAward = Award;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(70);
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
            mDirtyFlags = 0;
        }
        DsApiUserAward award = this.mAward;
        java.lang.String awardDescription = null;
        // These locals hide the view fields of the same names; the views are reached through this
        // below.
        java.lang.String awardTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null award leaves both strings null, so both text views are cleared instead of
                // keeping the previous award's text.
                if (award != null) {
                    // read award.title
                    awardTitle = award.title;
                    // read award.description
                    awardDescription = award.description;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText compares with the current text first, so rebinding
            // unchanged text does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.awardTitle, awardTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.awardDescription, awardDescription);
        }
    }
}
