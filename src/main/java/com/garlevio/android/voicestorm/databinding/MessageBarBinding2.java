/*
 * Data binding for a message composer layout built on NewMessageBinding. It exposes a rich user
 * editor, a remaining-recipients count, a community-manager selector with image, a recycler of
 * searched recipients, a message bar container, and an included item_recipient binding held in the
 * superclass field attachments. The public constructor maps the tree into eight slots fixed by the
 * static tables and casts them into the superclass's parameter order. mDirtyFlags, guarded by
 * synchronized(this), tracks pending work. Invalidation, pending checks, lifecycle and execution
 * are all forwarded to the included binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.messaging.ConversationCreateViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class MessageBarBinding2 extends NewMessageBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots; the root in slot 0 includes item_recipient, whose binding lands in slot 1.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[] {"item_recipient"},
                new int[] {1},
                new int[] {R.layout.item_recipient});
        // Slots 2 to 7 come from these view ids; the casts in the private constructor depend on
        // these exact indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rich_user_editor, 2);
        sViewsWithIds.put(R.id.remaining_recipients_count, 3);
        sViewsWithIds.put(R.id.select_community_manager, 4);
        sViewsWithIds.put(R.id.community_manager_image, 5);
        sViewsWithIds.put(R.id.select_searched_recipients, 6);
        sViewsWithIds.put(R.id.message_bar_container, 7);
    }
    @NonNull
    private final LinearLayout mboundView0;


    public MessageBarBinding2(
        @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the array described by the static tables, with slot 0 holding the
        // root LinearLayout.
        this(
            bindingComponent,
            root,
            mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MessageBarBinding2(
        DataBindingComponent bindingComponent,
        @NonNull View root,
        Object[] bindings) {
        // One observed local field, the included recipient binding, which onFieldChange handles as
        // field 0.
        super(
            bindingComponent,
            root,
            1,
            (ImageView) bindings[5],
            (FrameLayout) bindings[7],
            (DsTextView) bindings[3],
            (RichUserEditorView) bindings[2],
            (LinearLayout) bindings[4],
            (RecipientItemBinding) bindings[1]
            ,
            (RecyclerView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, and setRootTag below then stores this binding on root.
        this.mboundView0.setTag(null);
        // Registers the included binding so its change notifications arrive here as local field 0.
        setContainedBinding(this.attachments);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all flags with 0x4L, a bit separate from the recipient flag 0x1L, so
                // the binding reports pending until executeBindings runs.
                mDirtyFlags = 0x4L;
        }
        // Also invalidates the included binding, so a full refresh reaches the recipient views.
        attachments.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the included binding counts even when this binding's flags are zero.
        if (attachments.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 74 is recognized, and its value is cast to ConversationCreateViewModel, so
        // another type throws ClassCastException; every other id returns false.
        if (74 == variableId) {
            setViewModel((ConversationCreateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ConversationCreateViewModel viewModel) {
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Keeps the included binding on the same lifecycle owner as this one.
        attachments.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included recipient binding registered in the constructor.
                return onChangeItemRecipient((RecipientItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemRecipient(RecipientItemBinding ItemRecipient, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // ORs the bit in so an earlier 0x4L invalidation is kept; for example,
                        // 0x4L becomes 0x5L.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are zeroed under the lock first, so changes that arrive while the included
            // binding executes set new bits instead of being lost.
            mDirtyFlags = 0;
        }
        // The only work is running the included binding's pending bindings.
        executeBindingsOn(attachments);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemRecipient
    flag mapping end*/
}
