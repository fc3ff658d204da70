/*
 * Connects the gate screen's agree and decline buttons to the fragment set as this binding's
 * variable, so a tap reaches onAgreeClicked or onDeclineClicked. The constructor maps five views
 * from the root, hands four of them to the parent binding and marks everything dirty. setFragment
 * stores the fragment and sets a dirty bit, and executeBindings then takes and clears the bits
 * under the object lock and installs the listeners if either bit is set. The two listener objects
 * are cached in fields and re-pointed at the current fragment on each pass.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.toyota.one.R;

public class FragmentMucGateBinding extends MucGateFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.muc_title, 3);
        sViewsWithIds.put(R.id.muc_body, 4);
    }

    /**
     * Bit 0x1 means the fragment changed and bit 0x2 means a full rebind; the starting -1 is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // cached click listeners, reused across rebinds
    private OnClickListenerImpl1 mOldHandlersOnDeclineClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl mOldHandlersOnAgreeClickedAndroidViewViewOnClickListener;

    public FragmentMucGateBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, 1 and 2 are the buttons, 3 is the title and 4 is
        // the body.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentMucGateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, not slot order: join button from slot 1,
        // body web view from slot 4, secondary button from slot 2, then title from slot 3. A local
        // field count of zero means no observable fields are registered.
        super(bindingComponent, root, 0, (com.garlevio.dscore.ui.components.PrimaryButton) bindings[1],
                (com.garlevio.android.voicestorm.customviews.CustomWebView) bindings[4],
                (com.garlevio.dscore.ui.components.SecondaryButton) bindings[2],
                (com.garlevio.dscore.ui.components.DsTextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, and setRootTag then ties this
        // binding to the root so it can be looked up from that view.
        this.mboundView0.setTag(null);
        this.mJoinButton.setTag(null);
        this.mSecondaryButton.setTag(null);
        setRootTag(root);
        // Marks the binding fully dirty so the first executeBindings sets the button listeners,
        // which are null until a fragment is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because executeBindings tests both bits together, so 0x2
            // alone already covers a pending 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is accepted, and its value is cast to MUCGateFragment, so a value of
        // another type throws ClassCastException; any other id returns false.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment Handlers) {
        // Stores the fragment, sets the bit, notifies observers of id 29 and schedules a rebind;
        // the listeners change only when executeBindings runs, not here.
        mFragment = Handlers;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setFragment call that arrives
        // during binding sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener mboundView1AndroidViewViewOnClickListener = null;
        com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment handlers = mFragment;
        android.view.View.OnClickListener mboundView2AndroidViewViewOnClickListener = null;

        // Example: after construction the flags are 0x2, and after setFragment 0x1 is ORed in;
        // either way the value ANDed with 0x3 is non-zero and the listeners are rebuilt from the
        // current fragment.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null fragment both listener variables stay null, so the buttons' listeners
            // are cleared below.
            if (handlers != null) {
                // read handlers::onDeclineClicked
                mboundView2AndroidViewViewOnClickListener = (((mOldHandlersOnDeclineClickedAndroidViewViewOnClickListener == null) ? (mOldHandlersOnDeclineClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mOldHandlersOnDeclineClickedAndroidViewViewOnClickListener).setValue(handlers));
                // read handlers::onAgreeClicked
                mboundView1AndroidViewViewOnClickListener = (((mOldHandlersOnAgreeClickedAndroidViewViewOnClickListener == null) ? (mOldHandlersOnAgreeClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOldHandlersOnAgreeClickedAndroidViewViewOnClickListener).setValue(handlers));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs under the same mask, so it also runs for a null fragment and replaces any
            // earlier listener with null.
            this.mJoinButton.setOnClickListener(mboundView1AndroidViewViewOnClickListener);
            this.mSecondaryButton.setOnClickListener(mboundView2AndroidViewViewOnClickListener);
        }
    }

    /**
     * No observable fields are registered, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Target of the agree tap; setValue replaces it on each rebind instead of creating a new
         * listener.
         */
        private com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment value;
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null, and executeBindings installs this listener only
            // after setValue with a non-null fragment.
            this.value.onAgreeClicked(arg0); 
        }
        public OnClickListenerImpl setValue(com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the result can go straight to
            // setOnClickListener and clear the listener.
            return value == null ? null : this;
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        /**
         * Same pattern as the agree listener, forwarding the tap to onDeclineClicked.
         */
        private com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeclineClicked(arg0); 
        }
        public OnClickListenerImpl1 setValue(com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
