/*
 * Binds the broadcast compose layout to a BroadcastComposeFragment. The constructor maps sixteen
 * view slots and passes them up, and setFragment stores the fragment and marks it dirty.
 * executeBindings later attaches click and checked-change listeners that call the fragment on
 * eight views. The steps share mDirtyFlags, guarded by synchronizing on the binding: bit 0x1 means
 * the fragment changed and bit 0x2 means a full rebind. Each listener is a small holder kept in a
 * field and re-pointed at the current fragment on every pass instead of being recreated.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.toyota.one.R;

public class FragmentBroadcastComposeBinding extends BroadcastComposeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression. The value is each view's slot in the
        // array that mapBindings fills: slots 9 to 15 here, after the root and bound views in
        // slots 0 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.priority, 9);
        sViewsWithIds.put(R.id.scrollable_content, 10);
        sViewsWithIds.put(R.id.headline, 11);
        sViewsWithIds.put(sdk.pendo.io.R.id.message, 12);
        sViewsWithIds.put(R.id.attachment_container, 13);
        sViewsWithIds.put(R.id.attach_item_container, 14);
        sViewsWithIds.put(R.id.broadcast_extras_section, 15);
    }
    // views
    @NonNull
    private final LinearLayout mRoot;
    // cached listeners, re-pointed at the current fragment on each binding
    private FragmentBroadcastComposeBinding.RequireAckCheckListener mRequireAckListener;
    private FragmentBroadcastComposeBinding.SendClickListener mSendListener;
    private FragmentBroadcastComposeBinding.ReplyClickListener mReplyListener;
    private FragmentBroadcastComposeBinding.ToggleClickListener mToggleListener;
    private FragmentBroadcastComposeBinding.RecipientsClickListener mRecipientsListener;
    private FragmentBroadcastComposeBinding.AttachClickListener mAttachListener;
    private FragmentBroadcastComposeBinding.ActionClickListener mActionListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 16-slot array. The root goes at slot 0, tagged views
     * at their tag index, and id-only views at the slots listed in sViewsWithIds.
     */
    public FragmentBroadcastComposeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludedLayouts, sViewsWithIds));
    }
    /**
     * The superclass takes the views in its own parameter order, not slot order, so each argument
     * reads the slot holding that parameter's view. Changing the layout's tags or ids changes
     * which slot each argument must read.
     */
    private FragmentBroadcastComposeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.backgroundImage.setTag(null);
        this.channelIcon.setTag(null);
        this.attachButton.setTag(null);
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.postButtonLabel.setTag(null);
        this.scheduleSwitch.setTag(null);
        this.photoButton.setTag(null);
        this.videoButton.setTag(null);
        this.emojiButton.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        // invalidateAll then queues the first pass that attaches the listeners.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning instead of OR-ing drops a pending 0x1 bit. That does no harm, because 0x2
        // alone passes the 0x3 mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this stays true from setFragment or invalidateAll until
            // executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 29 is accepted; any other id returns false and leaves the fragment
        // unchanged. A non-null value that is not a BroadcastComposeFragment makes the cast throw
        // ClassCastException.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment Fragment) {
        // The inherited field is written outside the lock. The dirty bit set under the lock is
        // what makes the next pass read the new value.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setFragment arriving during this pass
            // then sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BroadcastComposeFragment fragment = this.mFragment;
        FragmentBroadcastComposeBinding.RequireAckCheckListener requireAckListener = null;
        FragmentBroadcastComposeBinding.SendClickListener sendListener = null;
        FragmentBroadcastComposeBinding.ReplyClickListener replyListener = null;
        FragmentBroadcastComposeBinding.ToggleClickListener toggleListener = null;
        FragmentBroadcastComposeBinding.RecipientsClickListener recipientsListener = null;
        FragmentBroadcastComposeBinding.AttachClickListener attachListener = null;
        FragmentBroadcastComposeBinding.ActionClickListener actionListener = null;

        // The 0x3 mask covers both a fragment change and a full rebind. For example, setFragment
        // right after construction leaves 0x2 | 0x1 = 0x3, which is nonzero under the mask, so the
        // listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null fragment every local listener stays null, so the next block removes the
            // listeners from all eight views instead of leaving ones tied to an old fragment.
            if (fragment != null) {
                // Each holder is created once and reused. setValue points it at the fragment and
                // returns the holder, or returns null when given null.
                requireAckListener = (((mRequireAckListener == null) ? (mRequireAckListener = new FragmentBroadcastComposeBinding.RequireAckCheckListener()) : mRequireAckListener).setValue(fragment));
                sendListener = (((mSendListener == null) ? (mSendListener = new FragmentBroadcastComposeBinding.SendClickListener()) : mSendListener).setValue(fragment));
                replyListener = (((mReplyListener == null) ? (mReplyListener = new FragmentBroadcastComposeBinding.ReplyClickListener()) : mReplyListener).setValue(fragment));
                toggleListener = (((mToggleListener == null) ? (mToggleListener = new FragmentBroadcastComposeBinding.ToggleClickListener()) : mToggleListener).setValue(fragment));
                recipientsListener = (((mRecipientsListener == null) ? (mRecipientsListener = new FragmentBroadcastComposeBinding.RecipientsClickListener()) : mRecipientsListener).setValue(fragment));
                attachListener = (((mAttachListener == null) ? (mAttachListener = new FragmentBroadcastComposeBinding.AttachClickListener()) : mAttachListener).setValue(fragment));
                actionListener = (((mActionListener == null) ? (mActionListener = new FragmentBroadcastComposeBinding.ActionClickListener()) : mActionListener).setValue(fragment));
            }
        }
        // Views map to fragment methods as follows. Background image and channel icon call
        // onAttachClick, and the attach button calls onRemoveAttachment. The post button label
        // calls onClickRecipients, the photo button onPriorityClick, the video button
        // onSenderClick and the emoji button onIgnoredClick.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backgroundImage.setOnClickListener(actionListener);
            this.channelIcon.setOnClickListener(actionListener);
            this.attachButton.setOnClickListener(sendListener);
            this.postButtonLabel.setOnClickListener(recipientsListener);
            // The adapter installs the checked-change listener. Null is passed for the
            // attribute-changed listener, so the checked state is not bound back into any
            // variable.
            CompoundButtonBindingAdapter.setListeners(this.scheduleSwitch, requireAckListener, null);
            this.photoButton.setOnClickListener(toggleListener);
            this.videoButton.setOnClickListener(attachListener);
            this.emojiButton.setOnClickListener(replyListener);
        }
    }
    /**
     * All seven holder classes share one shape. Each has a fragment field, a setValue that stores
     * it and returns the holder only when it is non-null, and a callback that forwards to a single
     * fragment method.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public ActionClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The fragment is non-null whenever executeBindings has attached this holder to a
            // view, because a null fragment yields a null listener instead of the holder.
            this.value.onAttachClick(view); 
        }
    }
    public static class SendClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public SendClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onRemoveAttachment(view); 
        }
    }
    public static class ToggleClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public ToggleClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onPriorityClick(view); 
        }
    }
    public static class RecipientsClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public RecipientsClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onClickRecipients(view); 
        }
    }
    public static class AttachClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public AttachClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onSenderClick(view); 
        }
    }
    public static class ReplyClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public ReplyClickListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onIgnoredClick(view); 
        }
    }
    public static class RequireAckCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private BroadcastComposeFragment value;
        public RequireAckCheckListener setValue(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton button,boolean isChecked) {
            // Forwards both the switch and its new checked state.
            this.value.onCheckChangedRequireAck(button, isChecked); 
        }
    }
}
