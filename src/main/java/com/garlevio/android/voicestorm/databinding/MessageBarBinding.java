/*
 * Keeps a message bar's input field, send icon and send button in step with a MessageBarFragment.
 * The fragment's four observable fields and the fragment variable itself each own one bit of
 * mDirtyFlags. Observable changes arrive through onFieldChange and a new fragment through
 * setFragment, and both lead to a rebind. executeBindings then takes and clears the bits under the
 * lock, re-reads only the values whose bits are set, re-registers for their changes, and pushes
 * them onto the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class MessageBarBinding extends MessageBarBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Views at slots 4 to 7 are found by these ids. Slots 0 to 3 are tagged views found by
        // tag: root layout, send icon, message input and send button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.attachment_container, 4);
        sViewsWithIds.put(R.id.cancel_attachment, 5);
        sViewsWithIds.put(R.id.post_attachment_title, 6);
        sViewsWithIds.put(R.id.attach_label, 7);
    }

    /**
     * Each listener is created on the first bind that has a fragment and reused afterwards;
     * setValue only swaps the target.
     */
    private RemoveClickListener mRemoveClickListener;
    private AttachClickListener mAttachClickListener;
    /**
     * Bits: 0x1 inputEnabled, 0x2 mode, 0x4 sendEnabled, 0x8 attachEnabled, 0x10 fragment, 0x20
     * full invalidation. The field starts at -1 until the constructor's invalidateAll replaces it
     * with 0x20.
     */
    private long mDirtyFlags = -1L;

    public MessageBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MessageBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching localFieldId 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[5]
                , (AppCompatEditText) bindings[2]
                , (DsTextView) bindings[6]
                , (ImageView) bindings[1]
                , (Button) bindings[3]
                , (TextView) bindings[7]
        );
        rootLayout = (LinearLayout) bindings[0];
        // Clears the tags mapBindings used to locate these four views.
        rootLayout.setTag(null);
        messageInput.setTag(null);
        sendIcon.setTag(null);
        sendButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x20 alone triggers every view update, because each mask in
            // executeBindings includes it.
            mDirtyFlags = 32;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls: 0 inputEnabled, 1 mode, 2 sendEnabled,
        // 3 attachEnabled. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeSendEnabledFlag((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVisibilityValue((ObservableInt) object, fieldId);
            case 2 :
                return onChangeAttachmentFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUploadingFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSendEnabledFlag(ObservableBoolean sendEnabledFlag, int fieldId) {
        // fieldId 0 means the observable value itself changed. Any other id leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityValue(ObservableInt visibilityValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAttachmentFlag(ObservableBoolean attachmentFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUploadingFlag(ObservableBoolean uploadingFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 29 is the id setFragment notifies. Any other id returns false, so the caller knows
            // nothing was applied.
            if (29 == variableId) {
                setFragment((MessageBarFragment) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MessageBarFragment Fragment) {
        // Bit 0x10 makes the next executeBindings re-read every fragment field and move the
        // registrations to the new fragment's observables.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags together means a change arriving mid-bind sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // localize variables for thread safety.
        ObservableInt fragmentVisibility = null;
        RemoveClickListener fragmentCancelClick = null;
        boolean fragmentSendEnabledFlag = false;
        AttachClickListener fragmentAttachClick = null;
        int fragmentVisibilityValue = 0;
        ObservableBoolean fragmentInputEnabled = null;
        boolean fragmentInputEnabledFlag = false;
        ObservableBoolean fragmentSendEnabled = null;
        ObservableBoolean fragmentUploadingFlag = null;
        MessageBarFragment fragment = this.mFragment;
        boolean fragmentUploadingFlagFlag = false;


        // is (63) != 0
        if ((dirtyFlags & 0x3fL) != 0) {
            // is (49)
            if ((dirtyFlags & 0x31L) != 0) {
                // read fragment.inputEnabled
                fragmentInputEnabled = (fragment) != (null) ? fragment.inputEnabled : null;
                // With a null fragment this registers null, dropping the earlier listener, and the
                // flag falls back to false.
                updateRegistration(0, fragmentInputEnabled);
                fragmentInputEnabledFlag = (fragmentInputEnabled) != (null) ? fragmentInputEnabled.get() : false;
            }
            // is (50)
            if ((dirtyFlags & 0x32L) != 0) {
                // read fragment.mode
                fragmentVisibility = (fragment) != (null) ? fragment.mode : null;
                updateRegistration(1, fragmentVisibility);
                // Falls back to 0, View.VISIBLE, when the fragment or mode is null.
                fragmentVisibilityValue = (fragmentVisibility) != (null) ? fragmentVisibility.get() : 0;
            }
            // is (52)
            if ((dirtyFlags & 0x34L) != 0) {
                // read fragment.sendEnabled
                fragmentSendEnabled = (fragment) != (null) ? fragment.sendEnabled : null;
                updateRegistration(2, fragmentSendEnabled);
                fragmentSendEnabledFlag = (fragmentSendEnabled) != (null) ? fragmentSendEnabled.get() : false;
            }
            // is (56)
            if ((dirtyFlags & 0x38L) != 0) {
                // read fragment.attachEnabled
                fragmentUploadingFlag = (fragment) != (null) ? fragment.attachEnabled : null;
                updateRegistration(3, fragmentUploadingFlag);
                fragmentUploadingFlagFlag = (fragmentUploadingFlag) != (null) ? fragmentUploadingFlag.get() : false;
            }
            // is (48); listeners are reused between rebinds
            if ((dirtyFlags & 0x30L) != 0 && fragment != null) {
                if (mRemoveClickListener == null) {
                    mRemoveClickListener = new RemoveClickListener();
                }
                fragmentCancelClick = mRemoveClickListener.setValue(fragment);
                if (mAttachClickListener == null) {
                    mAttachClickListener = new AttachClickListener();
                }
                fragmentAttachClick = mAttachClickListener.setValue(fragment);
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {
            this.messageInput.setEnabled(fragmentInputEnabledFlag);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.sendIcon.setOnClickListener(fragmentCancelClick);
            this.sendButton.setOnClickListener(fragmentAttachClick);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The send icon's enabled state follows attachEnabled, while its visibility follows
            // mode.
            this.sendIcon.setEnabled(fragmentUploadingFlagFlag);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.sendIcon.setVisibility(fragmentVisibilityValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.sendButton.setEnabled(fragmentSendEnabledFlag);
        }
    }

    public static class AttachClickListener implements View.OnClickListener{
        private MessageBarFragment value;
        @Override
        public void onClick(View view) {
            this.value.sendMessage(view);
        }

        public AttachClickListener setValue(MessageBarFragment value) {
            this.value = value;
            // Returns null for a null fragment, so the result can go straight to
            // setOnClickListener and clear the listener.
            return value == null ? null : this;
        }
    }
    public static class RemoveClickListener implements View.OnClickListener{
        private MessageBarFragment value;
        @Override
        public void onClick(View view) {
            this.value.openPostSearch(view);
        }

        public RemoveClickListener setValue(MessageBarFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
    }

}
