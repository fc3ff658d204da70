/*
 * Binds a user, a divisions fragment, an error message and a divisions object onto a swipe-refresh
 * layout that holds a selectable divisions list, an empty-state prompt and a message text. Each
 * setter stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * later reads and clears those bits under the object lock and updates only the views whose inputs
 * changed. The bit 0x10 from invalidateAll is part of every mask, so a full invalidate refreshes
 * everything. Selection changes from the divisions view reach the fragment through one reused
 * DivisionsSelectionHolder.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.List;

public class FragmentDivisionsBinding extends DivisionsFragmentBinding {

    /**
     * There are no includes and no id map, so mapBindings fills its five slots only from the
     * layout's binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final DsTextView mboundView4;
    // variables
    private DivisionsSelectionHolder mDivisionsFragmentOnSelectionChangedVoicestormCustomviewsDivisionsViewSelectionChangedListener;

    public FragmentDivisionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 is the SwipeRefreshLayout root, indexes 1 to 3 go to the superclass
        // views, and index 4 is the message text kept here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDivisionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (DsTextView) bindings[2]
            , (DivisionsView) bindings[3]
            , (SwipeRefreshLayout) bindings[0]
            );
        // Slot 4 is held privately because the superclass takes no parameter for it; it shows the
        // error message.
        this.mboundView4 = (DsTextView) bindings[4];
        // Clears the placeholder tags that mapBindings read to find these views.
        this.mboundView4.setTag(null);
        this.rootLayout.setTag(null);
        this.emptyView.setTag(null);
        this.divisionsView.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view gets its initial state even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags instead of ORing them: 0x10 alone is enough because each
                // mask tested in executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until executeBindings has run and cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter. The cast throws ClassCastException if the
        // object has the wrong type, and an unknown id returns false without storing anything.
        if (69 == variableId) {
            setUser((DsApiUser) variable);
        }
        else if (29 == variableId) {
            setFragment((DivisionsFragment) variable);
        }
        else if (23 == variableId) {
            setErrorMessage((String) variable);
        }
        else if (24 == variableId) {
            setDivisions((DsApiDivisions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiUser User) {
        this.user = User;
        synchronized(this) {
            // Bit 0x1 only triggers the 0x19 block. A new user therefore re-sends the divisions
            // list with the user's own divisions, but the visibility and the prompt are not
            // recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setFragment(@Nullable DivisionsFragment DivisionsFragment) {
        this.divisionsFragment = DivisionsFragment;
        synchronized(this) {
            // Bit 0x2 drives only the selection callback, under mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setErrorMessage(@Nullable String FilterText) {
        // The message is stored in filterText, and bit 0x4 refreshes the text and the visibility
        // of the message view.
        this.filterText = FilterText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setDivisions(@Nullable DsApiDivisions Divisions) {
        this.divisions = Divisions;
        synchronized(this) {
            // Bit 0x8 is in masks 0x18 and 0x19, so new divisions refresh the container
            // visibility, the prompt and the list.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setters and invalidateAll mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step. A setter that races with this pass either
        // lands in this snapshot or leaves its bit for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiUser user = this.user;
        DivisionsFragment divisionsFragment = this.divisionsFragment;
        String filterText = this.filterText;
        DsApiDivisions divisions = this.divisions;
        boolean filterTextJavaLangObjectNull = false;
        DivisionsSelectionHolder selectionListener = null;
        List userDivisions = null;
        boolean DivisionsHasSelectableDivisions = false;
        String DivisionsPrompt = null;

        // Example: after setDivisions alone the flags are 0x8. Both 0x8 & 0x19 and 0x8 & 0x18 are
        // nonzero, so userDivisions, the selectable check and the prompt are all computed, while
        // the 0x12 and 0x14 blocks are skipped.
        if ((dirtyFlags & 0x19L) != 0) {
            if (user != null) {
                // A null user leaves userDivisions null, and that null is still passed to the
                // divisions view below.
                userDivisions = user.divisions;
            }
            if ((dirtyFlags & 0x18L) != 0) {
                DivisionsHasSelectableDivisions = DivisionsView.hasSelectableDivisions(divisions);
                if (divisions != null) {
                    DivisionsPrompt = divisions.prompt;
                }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (divisionsFragment != null) {
                // The holder is created once and reused; withFragment only changes which fragment
                // it points at.
                if (this.mDivisionsFragmentOnSelectionChangedVoicestormCustomviewsDivisionsViewSelectionChangedListener == null) {
                    this.mDivisionsFragmentOnSelectionChangedVoicestormCustomviewsDivisionsViewSelectionChangedListener = new DivisionsSelectionHolder();
                }
                selectionListener = this.mDivisionsFragmentOnSelectionChangedVoicestormCustomviewsDivisionsViewSelectionChangedListener.withFragment(divisionsFragment);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // setVisible below receives true only when a message is set, so a null message passes
            // false.
            filterTextJavaLangObjectNull = (filterText) != (null);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, filterText);
            ImageBindings.setVisible(this.mboundView4, filterTextJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            ImageBindings.setVisible(this.rootLayout, DivisionsHasSelectableDivisions);
            TextViewBindingAdapter.setText(this.emptyView, DivisionsPrompt);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // When the fragment is null, selectionListener stays null and a null callback is
            // passed.
            DivisionsView.setSelectionCallback(this.divisionsView, selectionListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Runs when either the user or the divisions changed, because the view receives both
            // the divisions and the user's current divisions.
            DivisionsView.setDivisions(this.divisionsView, divisions, userDivisions);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    // Forwards selection changes from the divisions view to the bound fragment
    public static class DivisionsSelectionHolder implements DivisionsView.SelectionChangedListener {
        private DivisionsFragment value;

        /**
         * Stores the fragment and returns this holder. When the fragment is null it returns null,
         * so the caller can pass null as the listener.
         */
        public DivisionsSelectionHolder withFragment(DivisionsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onSelectionChanged(boolean selected, String division) {
            // Forwards each change to the fragment's setSaveError. The binding above only calls
            // withFragment with a non-null fragment before handing out the holder.
            this.value.setSaveError(selected, division);
        }
    }
}
