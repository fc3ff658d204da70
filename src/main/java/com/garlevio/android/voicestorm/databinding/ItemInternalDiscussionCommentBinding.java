/*
 * Binds one discussion comment row by pushing a listener object, a position int and a payload
 * object into footer views. Each setter sets its own dirty bit under the instance lock (item 0x1,
 * position 0x2, payload 0x4) and requests a rebind. executeBindings takes and clears those bits,
 * then updates only the views whose inputs changed. Clicks go through four small listener classes,
 * each of which wraps the current item and forwards a click to one of its callback methods.
 * invalidateAll uses bit 0x8, which every mask in executeBindings includes, so a full rebind
 * updates everything.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.discussions.CommentViewHolder2;
import com.toyota.one.R;

public class ItemInternalDiscussionCommentBinding extends CommentItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout view ids to their slot in the 23-entry bindings array. Slots 0 to 5 are the
        // bound views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_commenter_image, 6);
        sViewsWithIds.put(R.id.internal_discussion_user_comment_date_actions, 7);
        sViewsWithIds.put(R.id.item_comment_commenter_and_comment_text, 8);
        sViewsWithIds.put(R.id.item_comment_like_progress_view, 9);
        sViewsWithIds.put(R.id.item_comment_dot_reply, 10);
        sViewsWithIds.put(R.id.item_comment_like_image, 11);
        sViewsWithIds.put(R.id.item_comment_dot_edited, 12);
        sViewsWithIds.put(R.id.item_comment_edited, 13);
        sViewsWithIds.put(R.id.item_comment_dot_date, 14);
        sViewsWithIds.put(R.id.item_comment_date, 15);
        sViewsWithIds.put(R.id.alt_text_border_top, 16);
        sViewsWithIds.put(R.id.alt_text, 17);
        sViewsWithIds.put(R.id.alt_text_border_bottom, 18);
        sViewsWithIds.put(R.id.item_comment_replies_container, 19);
        sViewsWithIds.put(R.id.item_comment_avatar_frame, 20);
        sViewsWithIds.put(R.id.item_comment_like_toggle, 21);
        sViewsWithIds.put(R.id.item_comment_show_replies_layout, 22);
    }
    // listeners
    @Nullable
    private EditClickListener editClickListener;
    @Nullable
    private LikeClickListener likeClickListener;
    @Nullable
    private MoreClickListener moreClickListener;
    @Nullable
    private ReplyClickListener replyClickListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x8 before any
     * rebind runs.
     */
    private long mDirtyFlags = -1L;

    public ItemInternalDiscussionCommentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array, filling slots 0 to 22 below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    /**
     * The super call passes views in the parent's parameter order, not slot order. Each cast must
     * match the view type in its slot, or construction throws ClassCastException.
     */
    private ItemInternalDiscussionCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.ImageButton) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.ProgressView) bindings[9]
            , (android.widget.FrameLayout) bindings[19]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.CheckBox) bindings[21]
            , (android.widget.LinearLayout) bindings[22]
            );
        this.container.setTag(null);
        this.moreView.setTag(null);
        this.footerLayout.setTag(null);
        this.reportedView.setTag(null);
        this.deleteView.setTag(null);
        this.flagView.setTag(null);
        setRootTag(root);
        // Sets 0x8, so the first pass runs all three blocks, which clears listeners when no item
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: 0x8 & 0x9, 0x8 & 0xa and 0x8 & 0xc are all nonzero, so one invalidation
                // rebinds listeners, colours and tags.
                mDirtyFlags = 0x8L;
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
        // Ids 28, 1 and 65 select item, position and payload; other ids return false. A null value
        // for id 1 throws NullPointerException when unboxed to int, and a value of the wrong type
        // throws ClassCastException.
        if (28 == variableId) {
            setItem((com.garlevio.android.voicestorm.discussions.CommentViewHolder2.CommentActionListener) variable);
        }
        else if (1 == variableId) {
            setPosition((Integer) variable);
        }
        else if (65 == variableId) {
            setPayload((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CommentViewHolder2.CommentActionListener Item) {
        // Each setter stores the value first, then sets its bit under the lock, notifies observers
        // of its property id and schedules a rebind; because the rebind reads the field
        // afterwards, it sees the new value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setPayload(@Nullable Object Payload) {
        this.mPayload = Payload;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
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
        // The fields are read after the flags are taken, so a value set after the snapshot is
        // either seen in this pass or flagged for the next one.
        CommentViewHolder2.CommentActionListener item = this.mItem;
        int position = this.mPosition;
        java.lang.Object payload = this.mPayload;

        // These stay null unless the item block runs, which is why the views receive them only
        // inside the same 0x9 mask further down.
        MoreClickListener ItemMoreClick = null;
        ReplyClickListener ItemReplyClick = null;
        LikeClickListener ItemLikeClick = null;
        EditClickListener ItemEditedClick = null;

        // A null item yields four null listeners, and the later 0x9 block passes them on, removing
        // click handling from all four views.
        if ((dirtyFlags & 0x9L) != 0) {
            // listener instances are created lazily and reused across rebinds
            ItemMoreClick = (((item) == null) ? (null) : (((moreClickListener) == null) ? (moreClickListener = new MoreClickListener()) : moreClickListener).setValue(item));
            ItemReplyClick = (((item) == null) ? (null) : (((replyClickListener) == null) ? (replyClickListener = new ReplyClickListener()) : replyClickListener).setValue(item));
            ItemLikeClick = (((item) == null) ? (null) : (((likeClickListener) == null) ? (likeClickListener = new LikeClickListener()) : likeClickListener).setValue(item));
            ItemEditedClick = (((item) == null) ? (null) : (((editClickListener) == null) ? (editClickListener = new EditClickListener()) : editClickListener).setValue(item));
        }
        // Example: setPosition(5) alone makes dirtyFlags 0x2. 0x2 & 0xa is nonzero while 0x2 & 0x9
        // and 0x2 & 0xc are zero, so only these four setTextColor calls run and listeners and tags
        // stay as they were.
        if ((dirtyFlags & 0xaL) != 0) {
            this.moreView.setTextColor(position);
            this.reportedView.setTextColor(position);
            this.deleteView.setTextColor(position);
            this.flagView.setTextColor(position);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null payload clears these four tags; reportedView is not in this block, so its tag
            // stays as the constructor left it.
            this.moreView.setTag(payload);
            this.footerLayout.setTag(payload);
            this.deleteView.setTag(payload);
            this.flagView.setTag(payload);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Following the onClick bodies below, moreView forwards to onShareClick, footerLayout
            // to onPrimaryAction, deleteView to onReply and flagView to onFooterClick, each with
            // the clicked view.
            this.moreView.setOnClickListener(ItemMoreClick);
            this.footerLayout.setOnClickListener(ItemReplyClick);
            this.deleteView.setOnClickListener(ItemEditedClick);
            this.flagView.setOnClickListener(ItemLikeClick);
        }
    }
    // Listener Stub Implementations
    public static class MoreClickListener implements View.OnClickListener{
        private CommentViewHolder2.CommentActionListener value;
        /**
         * Returns null for a null value, so a view gets no listener rather than one that would
         * call through a null item; otherwise it returns this same reused instance.
         */
        public MoreClickListener setValue(CommentViewHolder2.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Within this binding an instance is attached only after setValue with a non-null
            // item, so value is set whenever a click arrives.
            this.value.onShareClick(view); 
        }
    }
    public static class ReplyClickListener implements View.OnClickListener{
        private CommentViewHolder2.CommentActionListener value;
        public ReplyClickListener setValue(CommentViewHolder2.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onPrimaryAction(view); 
        }
    }
    public static class LikeClickListener implements View.OnClickListener{
        private CommentViewHolder2.CommentActionListener value;
        public LikeClickListener setValue(CommentViewHolder2.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onFooterClick(view); 
        }
    }
    public static class EditClickListener implements View.OnClickListener{
        private CommentViewHolder2.CommentActionListener value;
        public EditClickListener setValue(CommentViewHolder2.CommentActionListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onReply(view); 
        }
    }
}
