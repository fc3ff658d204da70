/*
 * Binds a search-target row, made of a check box, a title and a second text view, from three
 * variables: the search text, a DsApiTargetInfoOverview and a SubmitTarget. The check box state
 * comes from an ObservableBoolean that the SubmitTarget returns for the target info. The binding
 * registers as that boolean's observer in local field slot 0, so a later change to it sets dirty
 * bit 0x1 and rebinds without any setter being called. Bits 0x2, 0x4 and 0x8 mark the three
 * setters and 0x10 marks a full refresh.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.submit.target.SubmitTarget;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;

public class OverviewCheckBinding extends SubmitSearchTargetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        includes = null;
        viewsWithIds = null;
    }

    /**
     * Every bit is set until the constructor's invalidateAll resets the value to 0x10.
     */
    private long dirtyFlags = -1;

    public OverviewCheckBinding(@Nullable DataBindingComponent bindingComponent,
    @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the count view, 2 the title view and 3 the check
        // box.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
        bindingComponent, root, 4, includes, viewsWithIds));
    }

    private OverviewCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class to reserve one observable slot, which updateRegistration(0,
        // ...) fills in executeBindings.
        super(bindingComponent, root, 1
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkBox.setTag(null);
        this.titleView.setTag(null);
        this.countView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask that executeBindings tests, so a full refresh rewrites all
                // three views.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 49, 66 and 75 go to the three setters and any other id returns false. A value of
            // the wrong type throws ClassCastException.
            if (49 == variableId) {
                setSearchText((String) variable);
            }
            else if (66 == variableId) {
                setTargetInfo((DsApiTargetInfoOverview) variable);
            }
            else if (75 == variableId) {
                setSearchTarget((SubmitTarget) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setSearchText(@Nullable String searchText) {
        this.searchText = searchText;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x12, so new search text rewrites just the count view.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo) {
        this.targetInfo = targetInfo;
        synchronized(this) {
            // Bit 0x4 is in masks 0x1d and 0x14, so a new target info re-reads both the selected
            // state and the title.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public void setSearchTarget(@Nullable SubmitTarget searchTarget) {
        this.searchTarget = searchTarget;
        synchronized(this) {
            // Bit 0x8 is only in 0x1d, so a new search target only re-reads the check state.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    private boolean onCheckedChanged(ObservableBoolean Checked, int fieldId) {
        // Field id 0 means the observable changed as a whole. The bit 0x1 that it sets is only in
        // mask 0x1d, so only the check box is refreshed, and returning true lets the base class
        // schedule the rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onCheckedChanged((ObservableBoolean) object, fieldId);
            default :
                return false;
            }
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass are kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean checkedObservableValue = null;
        String searchTextEmpty = this.searchText;
        DsApiTargetInfoOverview targetInfo = this.targetInfo;
        com.garlevio.android.voicestorm.submit.target.SubmitTarget searchTarget = this.searchTarget;
        boolean checkedObservableValueGet = false;
        java.lang.String targetInfoName = null;

        if (((dirtyFlags & 0x1dL) != 0)) {


                // read searchTarget.getSelectedState(targetInfo)
                if (searchTarget != null) {
                    // The observable is fetched again on each pass through this branch, so a new
                    // target info or target can hand back a different ObservableBoolean.
                    checkedObservableValue = searchTarget.getSelectedState(targetInfo);
                }
                // Moves the observer to the current observable and drops the old one. With null
                // the slot is just cleared, so a missing search target stops change callbacks.
                updateRegistration(0, checkedObservableValue);


                // With no observable the box is unchecked.
                checkedObservableValueGet = (checkedObservableValue != null) ? checkedObservableValue.get() : false;
        }
        if (((dirtyFlags & 0x14L) != 0)) {


                // read targetInfo.name
                if (targetInfo != null) {
                    // The title stays null when there is no target info.
                    targetInfoName = targetInfo.name;
                }
        }

        if ((dirtyFlags & 0x1dL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checkedObservableValueGet);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, targetInfoName);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The count view shows the search text as it is given, including null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, searchTextEmpty);
        }
    }
}
