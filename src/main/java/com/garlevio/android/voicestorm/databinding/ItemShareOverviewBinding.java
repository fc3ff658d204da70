/*
 * Binds a share overview card to a ShareListType value and to an included statistics banner
 * binding. Three things mark the card dirty: setShare raises 0x2, a whole-object change reported
 * for the banner raises 0x1, and invalidateAll sets 0x4 and also invalidates the banner.
 * executeBindings works out three visibility booleans from the share type and passes them to
 * ImageBindings.setVisible. On a full rebind it also sets the checkbox's touch padding. It ends by
 * running the banner's own pending bindings.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.shares.ShareListType;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ItemShareOverviewBinding extends ShareOverviewItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the card's 11 slots. It records that layout
        // include_statistics_banner sits inside slot 1 and that its binding goes into slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"include_statistics_banner"},
            new int[] {6},
            new int[] {R.layout.include_statistics_banner});
        // Ids for slots 7 to 10. Slots 0 to 5 come from tagged views instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shares_overview_item_title, 7);
        sViewsWithIds.put(R.id.shares_overview_list_recycler, 8);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_time, 9);
        sViewsWithIds.put(R.id.shares_overview_item_schedule_edit, 10);
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    // dirty flags: 0x1 banner, 0x2 share, 0x4 full rebind
    private long mDirtyFlags = -1L;

    public ItemShareOverviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemShareOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because one observed object, the banner at local field 0, is
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            , (PostStatisticsBindingBase) bindings[6]
            , (LinearLayout) bindings[5]
            , (ImageButton) bindings[10]
            , (ImageButton) bindings[9]
            , (DsApiCheckBox) bindings[4]
            , (LinearLayout) bindings[3]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[7]
            , (RecyclerView) bindings[8]
            );
        // This registers the included banner binding as a child of this card's binding.
        setContainedBinding(this.topBar);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.middleContainer.setTag(null);
        this.selectCheckBox.setTag(null);
        this.bottomContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced with 0x4 rather than combined, which loses nothing. The
                // 0x6 mask in executeBindings covers 0x4, so a full rebind reruns every branch.
                mDirtyFlags = 0x4L;
        }
        // The banner's views are part of this card, so a full invalidation of the card also
        // reaches them.
        topBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The card counts as pending if the banner still has work, even when the card's own flags
        // are clear.
        if (topBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 61 is handled, through setShare. Any other id returns false.
        if (61 == variableId) {
            setShare((ShareListType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShare(@Nullable ShareListType share) {
        this.mShareItem = share;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told that property 61 changed before a rebind is
        // requested.
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is forwarded so the included banner uses the same owner as the card.
        topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the banner registered in the constructor.
                return onChangeBanner((PostStatisticsBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBanner(PostStatisticsBindingBase banner, int fieldId) {
        // fieldId 0 is data binding's catch-all property id. Only a whole-object change marks 0x1,
        // and specific property changes are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        ShareListType share = mShareItem;
        boolean shareScheduled = false;
        boolean shareNotScheduled;
        boolean shareNotShared;

        // This runs for a share change (0x2) or a full rebind (0x4). A banner-only change (0x1)
        // skips it. For SCHEDULED the values are middle true, bottom false, title true. For SHARED
        // they are middle false, bottom true, title false. For null they are middle false, bottom
        // true, title true.
        if ((dirtyFlags & 0x6L) != 0) {
            shareNotScheduled = share != ShareListType.SCHEDULED;
            shareNotShared = share != ShareListType.SHARED;
            if (share == ShareListType.SCHEDULED) {
                shareScheduled = true;
            }
        } else {
            // These defaults are never applied, because the setters below are gated by the same
            // mask.
            shareNotScheduled = false;
            shareNotShared = false;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ImageBindings.setVisible(this.middleContainer, shareScheduled);
            ImageBindings.setVisible(this.bottomContainer, shareNotScheduled);
            ImageBindings.setVisible(this.titleText, shareNotShared);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The padding does not depend on the share, so it is applied only on a full rebind.
            ImageBindings.setTouchDelegatePadding(this.selectCheckBox, 40f);
        }
        // The banner's pending bindings run after the card's own, on every pass.
        executeBindingsOn(topBar);
    }
}
