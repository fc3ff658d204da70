/*
 * Binds the division-selection screen to its fragment. When a fragment is set, footer clicks are
 * routed to the fragment's onNextClicked through a reused DivisionClickListener, and a full rebind
 * also turns on dividers in the divisions view. setFragment marks bit 1 of dirtyFlags and requests
 * a rebind, and invalidateAll sets bit 2. executeBindings reads and clears the bits and applies
 * only the affected updates.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class BroadcastDivisionSelectBinding extends BroadcastDivisionSelectBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // This id adds slot 3 to the four-entry bindings array; slots 1 and 2 come from views
        // tagged in the layout, and slot 0 is the root LinearLayout.
        viewIdMap.put(R.id.selected_divisions, 3);
    }

    /**
     * Created on the first bind that has a fragment and then kept, so later rebinds point the same
     * listener at the new fragment.
     */
    private DivisionClickListener clickListener;

    private long dirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    public BroadcastDivisionSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private BroadcastDivisionSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (DsTextView) bindings[1], (DivisionsView) bindings[2], (DsTextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footer.setTag(null);
        this.divisions.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // Only variable id 29 is accepted; any other id returns false so the caller knows the
        // value was not applied.
        if (29 == variableId) {
            setFragment((BroadcastSelectDivisionFragment) variable);
        } else handled = false;
        return handled;
    }

    @Override
    public void setFragment(@Nullable BroadcastSelectDivisionFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object o, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BroadcastSelectDivisionFragment fragment = this.mFragment;
        DivisionClickListener nextClickedListener = null;
        // Mask 3 covers a fragment change or a full rebind; with no fragment the listener stays
        // null, and the footer below loses its click handler.
        if ((dirtyFlags & 3L) != 0 && fragment != null) {
            if (this.clickListener == null) {
                this.clickListener = new DivisionClickListener();
            }
            nextClickedListener = this.clickListener.bindFragment(fragment);
        }
        if ((dirtyFlags & 3L) != 0) {
            this.footer.setOnClickListener(nextClickedListener);
        }
        if ((dirtyFlags & 2L) != 0) {
            // Bit 2 only: dividers are enabled once per full rebind and do not depend on the
            // fragment.
            ImageBindings.setAddDividers(this.divisions, true);
        }
    }

    /**
     * Forwards footer clicks to whichever fragment bindFragment last stored; bindFragment returns
     * null for a null fragment, so its result can go straight to setOnClickListener.
     */
    public static class DivisionClickListener implements View.OnClickListener {
        private BroadcastSelectDivisionFragment fragment;

        public DivisionClickListener bindFragment(BroadcastSelectDivisionFragment value) {
            this.fragment = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.fragment.onNextClicked(view);
        }
    }
}
