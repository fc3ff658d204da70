/*
 * Connects the share-post screen's layout to a ShareViewFragment: it fills 40 view slots, hands
 * the views to the parent constructor, and routes clicks from 14 views back to the fragment. Each
 * click listener carries a small source id, and onItemClick switches on that id at click time,
 * reading the current fragment then, so setting or replacing the fragment never needs the
 * listeners rewired. Listeners are attached once per full invalidation: invalidateAll sets dirty
 * bit 0x4, requestRebind schedules executeBindings, and executeBindings wires every listener when
 * it sees that bit. Dirty flags are read and written under the binding's own lock.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.toyota.one.R;

public class FragmentSharePostBinding extends ShareViewBinding implements ClickListener.ClickHandler {

    /**
     * Null: mapBindings is told there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps resource ids to bindings-array slots 15 to 39 so mapBindings can place those views;
     * slots 0 to 14 are filled without an entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_channels_list, 15);
        sViewsWithIds.put(R.id.no_channel_helper_text, 16);
        sViewsWithIds.put(R.id.comment_layout_container, 17);
        sViewsWithIds.put(R.id.share_edit_text_container, 18);
        sViewsWithIds.put(R.id.twitter_comment_container, 19);
        sViewsWithIds.put(R.id.twitter_comment_text, 20);
        sViewsWithIds.put(R.id.facebook_comment_container, 21);
        sViewsWithIds.put(R.id.facebook_comment_text, 22);
        sViewsWithIds.put(R.id.other_comment_container, 23);
        sViewsWithIds.put(R.id.other_comment_text, 24);
        sViewsWithIds.put(R.id.reaction_comment_container, 25);
        sViewsWithIds.put(R.id.share_reaction_edit, 26);
        sViewsWithIds.put(R.id.tool_tip_anchor_view, 27);
        sViewsWithIds.put(R.id.twitter_char_progress_view, 28);
        sViewsWithIds.put(R.id.bottom_layout_container, 29);
        sViewsWithIds.put(R.id.twitter_icon_container, 30);
        sViewsWithIds.put(R.id.facebook_icon_container, 31);
        sViewsWithIds.put(R.id.other_icon_container, 32);
        sViewsWithIds.put(R.id.extra_channel_text, 33);
        sViewsWithIds.put(R.id.share_progress, 34);
        sViewsWithIds.put(R.id.share_other_options, 35);
        sViewsWithIds.put(R.id.share_other_options_mediums, 36);
        sViewsWithIds.put(R.id.share_other_options_twitter_display_name, 37);
        sViewsWithIds.put(R.id.share_other_options_linkedin_display_name, 38);
        sViewsWithIds.put(R.id.share_other_options_xing_display_name, 39);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mRootView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mChannelClickListener;
    /**
     * Like every listener field here, it is built once in the constructor with this binding and a
     * fixed source id, then attached to a view in executeBindings; this one carries id 6, which
     * onItemClick routes to onChannelIconClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mChannelIconClickListener;
    @Nullable
    private final android.view.View.OnClickListener mBackClickListener;
    @Nullable
    private final android.view.View.OnClickListener mTwitterClickListener;
    @Nullable
    private final android.view.View.OnClickListener mFacebookClickListener;
    @Nullable
    private final android.view.View.OnClickListener mOtherClickListener;
    @Nullable
    private final android.view.View.OnClickListener mReactionClickListener;
    @Nullable
    private final android.view.View.OnClickListener mShareClickListener;
    @Nullable
    private final android.view.View.OnClickListener mTwitterIconClickListener;
    @Nullable
    private final android.view.View.OnClickListener mLinkedInClickListener;
    @Nullable
    private final android.view.View.OnClickListener mCancelClickListener;
    @Nullable
    private final android.view.View.OnClickListener mXingClickListener;
    @Nullable
    private final android.view.View.OnClickListener mOtherIconClickListener;
    @Nullable
    private final android.view.View.OnClickListener mCloseClickListener;

    /**
     * mapBindings walks the inflated root and returns a 40-element array, one slot per view index
     * 0 to 39; the private constructor then casts each slot to its view type.
     */
    public FragmentSharePostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, INCLUDES, sViewsWithIds));
    }
    private FragmentSharePostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order exactly. The slot number,
        // not the position in this list, decides which view each parameter receives, so a wrong
        // index hands the parent the wrong view, or throws ClassCastException if the types differ.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[17]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[33]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.EditText) bindings[22]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.LinearLayout) bindings[31]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.EditText) bindings[24]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[32]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.FrameLayout) bindings[25]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[38]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[8]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[37]
            , (android.widget.LinearLayout) bindings[11]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[39]
            , (android.widget.ProgressBar) bindings[34]
            , (android.widget.EditText) bindings[26]
            , (android.view.View) bindings[27]
            , (com.garlevio.android.voicestorm.customviews.TwitterCharProgressView) bindings[28]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.EditText) bindings[20]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[30]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            );
        // Clears the tag on each view this binding wires, and on the root below, once the
        // reference is held in a field.
        this.attachButton.setTag(null);
        this.channelLabel.setTag(null);
        // Slot 0 is the layout's root FrameLayout.
        this.mRootView = (android.widget.FrameLayout) bindings[0];
        this.mRootView.setTag(null);
        this.linkClearButton.setTag(null);
        this.linkStatusLabel.setTag(null);
        this.postButton.setTag(null);
        this.twitterRow.setTag(null);
        this.facebookRow.setTag(null);
        this.linkedinRow.setTag(null);
        this.emailRow.setTag(null);
        this.copyRow.setTag(null);
        this.moreRow.setTag(null);
        this.loadingRow.setTag(null);
        this.replyClearButton.setTag(null);
        this.replyLabel.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mChannelClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 10);
        // Source ids 1 to 14 are each used once across the 14 listeners; onItemClick maps 1 to 3
        // to resetSections, 4 to 6 to onChannelIconClick and 7 to 14 to onClick.
        mChannelIconClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 6);
        mBackClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 2);
        mTwitterClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 13);
        mFacebookClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 11);
        mOtherClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 7);
        mReactionClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 14);
        mShareClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 8);
        mTwitterIconClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 4);
        mLinkedInClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 12);
        mCancelClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 3);
        mXingClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 9);
        mOtherIconClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 5);
        mCloseClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
        // Must run after the listeners exist, because the rebind it requests attaches them.
        invalidateAll();
    }

    /**
     * Marks the whole binding stale so the next executeBindings attaches every listener again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the fragment bit 0x1 is dropped and only 0x4, the
                // bit executeBindings checks, stays set.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any set bit until executeBindings clears the flags, including the fragment
            // bit 0x1 that executeBindings otherwise ignores.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 29 takes the fragment and id 37 the post-enabled flag. A value of the wrong type
        // throws ClassCastException, and any other id returns false so the caller knows it was not
        // handled.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((ShareViewFragment) variable);
        }
        else if (37 == variableId) {
            setPostEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ShareViewFragment Fragment) {
        // The new fragment is picked up by the next click without rewiring, since onItemClick
        // reads this field when it runs.
        this.fragment = Fragment;
        synchronized(this) {
            // Sets bit 0x1, which keeps hasPendingBindings true until the next executeBindings,
            // though that pass attaches nothing for this bit alone.
            mDirtyFlags |= 0x1L;
        }
        // Uses id 29, the same id setVariable maps to the fragment, so observers of that property
        // are told it changed.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setPostEnabled(@Nullable Boolean PostEnabled) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked (the local field count passed up is 0), so a field change
        // never asks for a rebind.
        return false;
    }

    /**
     * Every case reads the same local copy of the fragment. When it is null the click is ignored,
     * and an id outside 1 to 14 matches no case and is ignored too.
     */
    @Override
    public final void onItemClick(int sourceId
            , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        ShareViewFragment fragment = this.fragment;


        // Example: a tap on replyLabel sends id 3 from its listener, and case 3 calls
        // resetSections.
        switch(sourceId) {
            case 7: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    // Ids 7 to 14 all pass the clicked view to the same onClick, so telling those
                    // views apart is left to the fragment's onClick, which receives the view.
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 10: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    // Ids 1, 2 and 3 ignore the clicked view and call resetSections.
                    fragment.resetSections();
                }
                break;
            }
            case 11: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 12: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.resetSections();
                }
                break;
            }
            case 13: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 14: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.resetSections();
                }
                break;
            }
            case 8: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    // Ids 4, 5 and 6 pass the clicked view to onChannelIconClick.
                    fragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onChannelIconClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Takes a snapshot of the dirty flags and zeroes them under the lock, so a flag set while
     * views are being updated is kept for the next pass rather than lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when bit 0x4 is set, which invalidateAll guarantees; after setFragment
            // alone the flags hold just 0x1, and this pass clears them and changes nothing.
            this.attachButton.setOnClickListener(mTwitterIconClickListener);
            this.channelLabel.setOnClickListener(mBackClickListener);
            // Passes a padding of 40 to ImageBindings.setTouchDelegatePadding for channelLabel.
            // linkStatusLabel and replyLabel get the same call, and these are exactly the three
            // views whose listeners lead to resetSections.
            ImageBindings.setTouchDelegatePadding(this.channelLabel, 40.0f);
            this.linkClearButton.setOnClickListener(mOtherIconClickListener);
            this.linkStatusLabel.setOnClickListener(mCloseClickListener);
            ImageBindings.setTouchDelegatePadding(this.linkStatusLabel, 40.0f);
            this.postButton.setOnClickListener(mOtherClickListener);
            // Which handler a view reaches is set by its listener's id, not its name: twitterRow
            // gets id 10 and emailRow gets mTwitterClickListener with id 13, and both end in
            // onClick.
            this.twitterRow.setOnClickListener(mChannelClickListener);
            this.facebookRow.setOnClickListener(mXingClickListener);
            this.linkedinRow.setOnClickListener(mLinkedInClickListener);
            this.emailRow.setOnClickListener(mTwitterClickListener);
            this.copyRow.setOnClickListener(mReactionClickListener);
            this.moreRow.setOnClickListener(mShareClickListener);
            this.loadingRow.setOnClickListener(mFacebookClickListener);
            // replyClearButton gets id 6 and, like attachButton (id 4) and linkClearButton (id 5),
            // reaches onChannelIconClick.
            this.replyClearButton.setOnClickListener(mChannelIconClickListener);
            this.replyLabel.setOnClickListener(mCancelClickListener);
            ImageBindings.setTouchDelegatePadding(this.replyLabel, 40.0f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}
