/*
 * Connects the decline screen's button to a MUCActivity.MUCDeclineFragment. setMucDeclineFragment
 * stores the fragment, sets bit 0x1 and requests a rebind. executeBindings then installs a reused
 * MucDeclineClickListener that forwards clicks to onTryAgainClicked. dirtyFlags, locked on this,
 * carries pending work from the setters to executeBindings. The constructor calls invalidateAll so
 * the button is wired on the first pass. The title and body views are only mapped by id and get no
 * bound values here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

public class FragmentMucDeclineBinding extends MucDeclineFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * One instance is cached in clickListener and pointed at the current fragment on each pass, so
     * a rebind does not create a new listener.
     */
    public static class MucDeclineClickListener implements View.OnClickListener {
        private MUCActivity.MUCDeclineFragment value;
        public MucDeclineClickListener setValue(MUCActivity.MUCDeclineFragment value) {
            this.value = value;
            // Returns null for a null fragment, so executeBindings passes null to
            // setOnClickListener and removes the click handler instead of installing a listener
            // with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Only reached through a listener that executeBindings installed after setValue got a
            // non-null fragment.
            this.value.onTryAgainClicked(view);
        }
    }
    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.muc_decline_title, 2);
        sViewsWithIds.put(R.id.muc_decline_body, 3);
    }

    public FragmentMucDeclineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, the button at 1, the title at 2 and the body at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentMucDeclineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomWebView) bindings[3]
            , (DsTextView) bindings[2]
            , (PrimaryButton) bindings[1]
            );
        this.declineButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        // 29 is the BR id for mucDeclineFragment. Any other id is reported as not set.
        if (29 == variableId) {
            setMucDeclineFragment((MUCActivity.MUCDeclineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMucDeclineFragment(@Nullable MUCActivity.MUCDeclineFragment MUCDeclineFragment) {
        this.mucDeclineFragment = MUCDeclineFragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MUCActivity.MUCDeclineFragment mucDeclineFragment = this.mucDeclineFragment;
        // Stays null when no fragment is set, which clears the button's listener below.
        MucDeclineClickListener androidxDatabindingViewDataBindingSafeUnboxMucDeclineFragment = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (mucDeclineFragment != null) {
                // Created lazily on the first pass that has a fragment, then kept for later
                // passes.
                if (clickListener == null) {
                    clickListener = new MucDeclineClickListener();
                }
                androidxDatabindingViewDataBindingSafeUnboxMucDeclineFragment = clickListener.setValue(mucDeclineFragment);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs for both a new fragment (0x1) and a full invalidate (0x2).
            this.declineButton.setOnClickListener(androidxDatabindingViewDataBindingSafeUnboxMucDeclineFragment);
        }
    }
    private MucDeclineClickListener clickListener;
    /* flag mapping
        flag 0 (0x1L): muc.decline.fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
