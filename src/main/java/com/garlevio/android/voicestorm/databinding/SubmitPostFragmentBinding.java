/*
 * Binds a post-submission screen's views to a fragment and a view model: it turns observable state
 * into visibility, alpha, padding, text and listeners, and sends view callbacks back to the
 * fragment. Setters and observable-field callbacks set bits in a shared dirty mask under the
 * instance lock and then request a rebind. executeBindings later copies and clears that mask,
 * derives values only for the groups whose bits are set, and updates only the matching views. Five
 * observables are registered during binding in slots 0 to 4, which onFieldChange maps back to
 * dirty bits. Text and click events arrive through numbered listeners and reach the fragment only
 * while it is non-null.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.PageChangeBindings;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.listeners.TextChangeListener;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.List;

/**
 * Implements both handler interfaces so that the numbered listeners built in the constructor call
 * back into onItemTextChanged and onItemClick. The stored dirty bits are: 0x1 page index field,
 * 0x2 import field, 0x4 submit progress, 0x8 stage value from getPageIndex, 0x10
 * use-candidate-image flag, 0x20 fragment, 0x40 view model, 0x80 pager position and 0x100 full
 * invalidation. Higher bits appear only in the local copy inside executeBindings.
 */
public class SubmitPostFragmentBinding extends SubmitPostBindingBase implements TextChangeListener.TextChangeHandler, ClickListener.ClickHandler {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These four views are found by resource id instead of a binding tag, and each id is
        // mapped to its slot in the bindings array. They fill slots 22 to 25, which the private
        // constructor passes to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_attached_media_container, 22);
        sViewsWithIds.put(R.id.submit_import_images, 23);
        sViewsWithIds.put(R.id.submit_icon_barrier, 24);
        sViewsWithIds.put(R.id.submit_icon_text, 25);
    }

    /**
     * Slot 0 of the bindings array; its tag is cleared in the constructor.
     */
    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Created lazily in executeBindings the first time a non-null fragment is bound, then reused
     * and re-pointed through setValue on later passes.
     */
    private TitleFocusChangeListener mTitleFocusChangeListener;
    private LinkFocusChangeListener mLinkFocusChangeListener;
    private EditorActionListener mEditorActionListener;
    @NonNull
    private final ImageView mSubmitIconView;
    @NonNull
    private final ProgressBar mProgressBar;
    // Views the bindings below drive. Those with a base field of their own share its slot.
    @NonNull
    private final AppCompatEditText mLinkInput;
    @NonNull
    private final AppCompatEditText mBodyInput;
    @NonNull
    private final ImageView mCameraButton;
    @NonNull
    private final AppCompatEditText mTitleInput;
    @NonNull
    private final AppCompatEditText mTagInput;
    @NonNull
    private final ImageView mTitleClear;
    @NonNull
    private final ImageView mUndoButton;
    /**
     * Slot 11. Its visibility switches between visible and gone with the candidate-image state
     * computed under mask 0x152.
     */
    @NonNull
    private final ConstraintLayout mContentLayout;
    @NonNull
    private final DsTextView mDescriptionText;
    @NonNull
    private final AppCompatImageButton mNextButton;
    @NonNull
    private final AppCompatImageButton mTagButton;
    @NonNull
    private final AppCompatImageButton mImageButton;
    @NonNull
    private final ViewPager mPager;
    @NonNull
    private final DsTextView mTitleText;
    /**
     * Slot 26. It shows the import's title and is given the title text in the 0x142 group.
     */
    @NonNull
    private final DsTextView mBackButton;
    @NonNull
    private final ImageView mPollButton;
    @NonNull
    private final ImageView mCloseButton;
    @NonNull
    private final ImageView mMoveButton;
    /**
     * Visible only when the pager's current item is past the first page.
     */
    @NonNull
    private final View mDividerView;
    /**
     * Visible only when the view model's page index field holds 2.
     */
    @NonNull
    private final View mProgressRow;
    /**
     * These watchers and click listeners are created once in the constructor and attached only in
     * the 0x100 pass. The number each one carries matches a case in onItemTextChanged or
     * onItemClick.
     */
    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mBodyTextWatcher;
    @Nullable
    private final View.OnClickListener mImageButtonClickListener;
    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mLinkTextWatcher;
    @Nullable
    private final View.OnClickListener mMoveClickListener;
    @Nullable
    private final View.OnClickListener mCloseClickListener;
    @Nullable
    private final View.OnClickListener mUndoClickListener;
    @Nullable
    private final View.OnClickListener mSubmitIconClickListener;
    @Nullable
    private final View.OnClickListener mTitleClearClickListener;
    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mTagTextWatcher;
    @Nullable
    private final View.OnClickListener mCameraClickListener;
    @Nullable
    private final View.OnClickListener mTagButtonClickListener;
    /**
     * Bit 0x80 belongs only to masks 0x180 and 0x1c2, so a page change recomputes just the
     * previous and next indicators, which read mPager.getCurrentItem() directly.
     */
    private InverseBindingListener mInverseBindingListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // the pager position changed: mark the pager-dependent bindings dirty
            synchronized (SubmitPostFragmentBinding.this) {
                mDirtyFlags |= 0x80L;
            }
            // Views are not touched here. The rebind runs executeBindings later, which reads the
            // new position.
            requestRebind();
        }
    };
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x100.
     * Every read and write happens while holding this instance's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root once and fills a 32-element array, which the private constructor
     * then casts into typed fields.
     */
    public SubmitPostFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the number of view slots. Indices 22 to 25 come from sViewsWithIds and are found
        // by id. The rest are found by layout binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private SubmitPostFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots that updateRegistration uses, 0 to 4, matching
        // the cases in onFieldChange. Slots 1, 2, 3, 4, 5, 7, 8, 11, 18, 19, 20, 21, 23 and 25 are
        // passed here and also cast into this class's own fields, so both names refer to the same
        // view.
        super(bindingComponent, root, 5
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.constraintlayout.widget.Barrier) bindings[24]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[20]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[21]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[19]
                , (android.widget.ImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[18]
                , (androidx.viewpager.widget.ViewPager) bindings[23]
                , (androidx.constraintlayout.widget.Group) bindings[16]
                , (android.widget.FrameLayout) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
                , (android.widget.ImageView) bindings[8]
        );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout binding tag once mapBindings has located the view.
        this.mRootLayout.setTag(null);
        this.mSubmitIconView = (android.widget.ImageView) bindings[10];
        this.mSubmitIconView.setTag(null);
        this.mProgressBar = (android.widget.ProgressBar) bindings[9];
        this.mProgressBar.setTag(null);
        this.mLinkInput = (AppCompatEditText) bindings[1];
        this.mBodyInput = (AppCompatEditText) bindings[2];
        this.mCameraButton = (ImageView) bindings[3];
        this.mTitleInput = (AppCompatEditText) bindings[4];
        this.mTagInput = (AppCompatEditText) bindings[5];
        this.mTitleClear = (ImageView) bindings[7];
        this.mUndoButton = (ImageView) bindings[8];
        this.mContentLayout = (ConstraintLayout) bindings[11];
        this.mDescriptionText = (DsTextView) bindings[18];
        this.mNextButton = (AppCompatImageButton) bindings[19];
        this.mTagButton = (AppCompatImageButton) bindings[20];
        this.mImageButton = (AppCompatImageButton) bindings[21];
        this.mPager = (ViewPager) bindings[23];
        this.mTitleText = (DsTextView) bindings[25];
        this.mBackButton = (DsTextView) bindings[26];
        this.mPollButton = (ImageView) bindings[27];
        this.mCloseButton = (ImageView) bindings[28];
        this.mMoveButton = (ImageView) bindings[29];
        this.mDividerView = (View) bindings[30];
        this.mProgressRow = (View) bindings[31];
        this.mTitleClear.setTag(null);
        this.mTagInput.setTag(null);
        this.mBodyInput.setTag(null);
        this.mTitleInput.setTag(null);
        this.mLinkInput.setTag(null);
        this.mCameraButton.setTag(null);
        this.mUndoButton.setTag(null);
        this.mImageButton.setTag(null);
        this.mTagButton.setTag(null);
        this.mPollButton.setTag(null);
        this.mDescriptionText.setTag(null);
        this.mContentLayout.setTag(null);
        this.mCloseButton.setTag(null);
        this.mDividerView.setTag(null);
        this.mMoveButton.setTag(null);
        this.mNextButton.setTag(null);
        this.mBackButton.setTag(null);
        this.mTitleText.setTag(null);
        this.mProgressRow.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // listeners
        mBodyTextWatcher = new TextChangeListener(this, 2);
        mImageButtonClickListener = new ClickListener(this, 9);
        mLinkTextWatcher = new TextChangeListener(this, 1);
        mMoveClickListener = new ClickListener(this, 8);
        mCloseClickListener = new ClickListener(this, 7);
        mUndoClickListener = new ClickListener(this, 11);
        mSubmitIconClickListener = new ClickListener(this, 6);
        mTitleClearClickListener = new ClickListener(this, 5);
        mTagTextWatcher = new TextChangeListener(this, 4);
        mCameraClickListener = new ClickListener(this, 10);
        mTagButtonClickListener = new ClickListener(this, 3);
        // Runs last, after every listener field is assigned, because the first binding pass
        // attaches those listeners to the views.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs 0x100. That bit is part of each mask executeBindings tests against
     * the stored bits, so the next pass recomputes every view and also applies the one-time
     * listeners, length limits and tints.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit set since executeBindings last cleared the mask is still pending.
     * Taking the lock keeps the read consistent with setters running on other threads.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 29 goes to setFragment and 74 goes to setViewModel, the same ids
     * those setters pass to notifyPropertyChanged. Any other id returns false. A value of the
     * wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((SubmitPostFragment) variable);
        } else if (74 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted. On the next pass the focus and editor listeners and the link hint are
     * cleared, and later callbacks are dropped in the item handlers.
     */
    @Override
    public void setFragment(@Nullable SubmitPostFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Bit 0x20 is in masks 0x120, 0x124 and 0x165, so listeners, the link hint, progress
            // registration and progress bar visibility are rebuilt.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x40 is in almost every mask built from the view model, so page, stage, import,
            // gallery and candidate-image state are all read again and re-registered.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 page index field, 1 import field, 2
     * submit progress, 3 stage value, 4 use-candidate-image flag. A true return means a bit was
     * set and a rebind is due. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCurrentItemChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onImportChanged((androidx.databinding.ObservableField<com.garlevio.dsapi.v1.type.DsApiPostImport>) object, fieldId);
            case 2:
                return onSubmitCountChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 3:
                return onMaxLengthChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 4:
                return onSocialFlagChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-value change an observable sends from set. Any other id leaves the
     * flags alone and returns false. The other four handlers follow the same pattern for their own
     * bits.
     */
    private boolean onSubmitCountChanged(androidx.databinding.ObservableInt submitProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 sets 0x2, which feeds the title, the description, link editability, the
     * candidate-image state and the next indicator.
     */
    private boolean onImportChanged(androidx.databinding.ObservableField<com.garlevio.dsapi.v1.type.DsApiPostImport> importField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds viewModel.getPageIndex(). That stage value drives input visibility, media
     * button alpha and clickability, and body padding.
     */
    private boolean onMaxLengthChanged(androidx.databinding.ObservableInt stageField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds viewModel.getPageIndexField(). It drives the submit icon, title clear, undo
     * state, progress row and progress bar.
     */
    private boolean onCurrentItemChanged(androidx.databinding.ObservableInt pageIndexField,
                                         int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds viewModel.getUseCandidateImage(). Its bit 0x10 feeds only the visibility of the
     * layout in slot 11.
     */
    private boolean onSocialFlagChanged(androidx.databinding.ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Case 1 forwards every link edit. Cases 2 and 4 forward body and tag edits only when the view
     * model and its page index field are non-null and the field holds 0. For example, page index 1
     * drops a body edit. A null fragment drops every case.
     */
    @Override
    public final void onItemTextChanged(int onItem, CharSequence s, int start, int before, int count) {
        // localize variables for thread safety
        switch(onItem) {
            case 1: {
                // fragment
                SubmitPostFragment fragment = this.fragment;


                // fragment != null
                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onLinkTextChanged(s, start, before, count);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel.getPageIndexField() != null
                boolean viewModelPageIndexFieldJavaLangObjectNull = false;
                // viewModel.getPageIndexField().get()
                int viewModelPageIndexFieldGet = 0;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // viewModel.getPageIndexField()
                androidx.databinding.ObservableInt viewModelPageIndexField = null;
                // fragment
                SubmitPostFragment fragment = this.fragment;
                // viewModel.getPageIndexField().get() == 0
                boolean viewModelPageIndexFieldGetJavaLangObjectNull = false;
                // viewModel
                PostSubmitViewModel viewModel = this.viewModel;



                // If the view model or its field is null, the equality flag stays false, so the
                // edit goes nowhere.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelPageIndexField = viewModel.getPageIndexField();

                    viewModelPageIndexFieldJavaLangObjectNull = (viewModelPageIndexField) != (null);
                    if (viewModelPageIndexFieldJavaLangObjectNull) {



                        viewModelPageIndexFieldGet = viewModelPageIndexField.get();

                        viewModelPageIndexFieldGetJavaLangObjectNull = (viewModelPageIndexFieldGet) == (0);
                    }
                }


                if(viewModelPageIndexFieldGetJavaLangObjectNull) {



                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {

                        fragment.onBodyTextChanged(s, start, before, count);
                    }
                }
                break;
            }
            case 4: {
                // viewModel.getPageIndexField().get() == 0
                boolean viewModelPageIndexFieldGetJavaLangObjectNull = false;
                // viewModel.getPageIndexField().get()
                int viewModelPageIndexFieldGet = 0;
                // viewModel.getPageIndexField()
                androidx.databinding.ObservableInt viewModelPageIndexField = null;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                PostSubmitViewModel viewModel = this.viewModel;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // viewModel.getPageIndexField() != null
                boolean viewModelPageIndexFieldJavaLangObjectNull = false;
                // fragment
                SubmitPostFragment fragment = this.fragment;



                // This is the same gate as the body case, applied to tag edits.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelPageIndexField = viewModel.getPageIndexField();

                    viewModelPageIndexFieldJavaLangObjectNull = (viewModelPageIndexField) != (null);
                    if (viewModelPageIndexFieldJavaLangObjectNull) {



                        viewModelPageIndexFieldGet = viewModelPageIndexField.get();

                        viewModelPageIndexFieldGetJavaLangObjectNull = (viewModelPageIndexFieldGet) == (0);
                    }
                }


                if(viewModelPageIndexFieldGetJavaLangObjectNull) {



                    fragmentJavaLangObjectNull = (fragment) != (null);
                    if (fragmentJavaLangObjectNull) {

                        // fragment.onTagTextChanged(s, start, before, count)
                        fragment.onTagTextChanged(s, start, before, count);
                    }
                }
                break;
            }
        }
    }

    /**
     * Each case calls one fragment method: 3 tag button, 5 title clear, 6 submit icon, 7 close, 8
     * move, 9 image button, 10 camera, 11 undo. The fragment is read into a local once, and the
     * click is dropped when it is null.
     */
    @Override
    public final void onItemClick(int onItem, View view) {
        switch(onItem) {
            case 3: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onTagButtonClick();
                }
                break;
            }
            case 5: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onTitleClearClick();
                }
                break;
            }
            case 6: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onSubmitIconClick();
                }
                break;
            }
            case 7: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onCloseClick();
                }
                break;
            }
            case 8: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onMoveClick();
                }
                break;
            }
            case 9: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onImageButtonClick();
                }
                break;
            }
            case 10: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onCameraClick();
                }
                break;
            }
            case 11: {
                SubmitPostFragment fragment = this.fragment;


                boolean fragmentJavaLangObjectNull = (fragment) != (null);



                if(fragmentJavaLangObjectNull) {

                    fragment.onUndoClick();
                }
                break;
            }
        }
    }

    /**
     * Derives values in groups keyed by dirty masks, then applies them to views under the same
     * masks. A value computed in a branch that is skipped keeps a default, but its view setter is
     * gated by the same mask, so the default is never applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a bit set by a setter while this pass runs
        // stays in the field and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The whole pass works from one snapshot of the fragment and the view model.
        SubmitPostFragment fragment = this.fragment;
        PostSubmitViewModel viewModel = this.viewModel;
        EditorActionListener bodyEditorActionListener;
        TitleFocusChangeListener titleFocusListener;
        CharSequence linkHint;
        LinkFocusChangeListener linkFocusListener;
        ObservableInt progressField;
        int progress;
        // 0x124 means a full invalidation, a fragment change or a progress change.
        if ((dirtyFlags & 0x124L) != 0L) {
            // Listeners and the hint are rebuilt only for 0x120. A change of progress alone leaves
            // them null here, but their setter block is also gated on 0x120, so the views keep
            // what they already have.
            if ((dirtyFlags & 0x120L) != 0L && fragment != null) {
                TitleFocusChangeListener titleListener = mTitleFocusChangeListener;
                if (titleListener == null) {
                    titleListener = new TitleFocusChangeListener();
                    mTitleFocusChangeListener = titleListener;
                }
                // setValue returns the holder itself because the fragment is known to be non-null
                // at this point.
                titleFocusListener = titleListener.setValue(fragment);
                LinkFocusChangeListener linkListener = mLinkFocusChangeListener;
                if (linkListener == null) {
                    linkListener = new LinkFocusChangeListener();
                    mLinkFocusChangeListener = linkListener;
                }
                linkFocusListener = linkListener.setValue(fragment);
                EditorActionListener editorListener = mEditorActionListener;
                if (editorListener == null) {
                    editorListener = new EditorActionListener();
                    mEditorActionListener = editorListener;
                }
                bodyEditorActionListener = editorListener.setValue(fragment);
                linkHint = fragment.getLinkHint();
            } else {
                titleFocusListener = null;
                bodyEditorActionListener = null;
                linkHint = null;
                linkFocusListener = null;
            }
            if (fragment != null) {
                progressField = fragment.getSubmitProgress();
            } else {
                progressField = null;
            }
            // Subscribes this binding to the progress field in slot 2, so later changes reach
            // onSubmitCountChanged.
            updateRegistration(2, progressField);
            if (progressField != null) {
                progress = progressField.get();
            } else {
                progress = 0;
            }
        } else {
            progress = 0;
            progressField = null;
            titleFocusListener = null;
            bodyEditorActionListener = null;
            linkHint = null;
            linkFocusListener = null;
        }
        int currentItem;
        boolean hasPrevious;
        // 0x1c2 covers full, view model, import and pager position changes. The position is read
        // live from the pager rather than from an observable.
        if ((dirtyFlags & 0x1c2L) != 0L) {
            currentItem = mPager.getCurrentItem();
            // Computed only under 0x180. For example, current item 0 gives false and item 2 gives
            // true.
            hasPrevious = (dirtyFlags & 0x180L) != 0L ? currentItem > 0 : false;
        } else {
            currentItem = 0;
            hasPrevious = false;
        }
        float undoAlpha;
        boolean cameraVisible;
        boolean imageButtonVisible;
        boolean pageIndexNonZero;
        boolean hasCandidateImages;
        boolean pageIndexZero;
        boolean linkEditable;
        boolean stageBelowOne;
        boolean pageIndexTwo;
        boolean stageAtLeastOne;
        int bodyPaddingEnd;
        boolean hasNext;
        boolean stageTwo;
        boolean stageAtMostOne;
        boolean stageThree;
        float mediaButtonAlpha;
        String description;
        String title;
        // 0x1ff includes all nine stored bits, so this block runs on any change.
        if ((dirtyFlags & 0x1ffL) != 0L) {
            float halfAlpha = 0.5F;
            // 0x165 includes the fragment and progress bits because pageIndexTwo also feeds
            // progress bar visibility further down.
            if ((dirtyFlags & 0x165L) != 0L) {
                ObservableInt pageIndexField;
                if (viewModel != null) {
                    pageIndexField = viewModel.getPageIndexField();
                } else {
                    pageIndexField = null;
                }
                updateRegistration(0, pageIndexField);
                int pageIndex;
                if (pageIndexField != null) {
                    pageIndex = pageIndexField.get();
                } else {
                    pageIndex = 0;
                }
                // 0x141 is the group that only the page index setters need.
                long pageFlags = dirtyFlags & 0x141L;
                if (pageFlags != 0L) {
                    if (pageIndex == 0) {
                        pageIndexZero = true;
                    } else {
                        pageIndexZero = false;
                    }
                    if (pageIndex != 0) {
                        pageIndexNonZero = true;
                    } else {
                        pageIndexNonZero = false;
                    }
                    if (pageFlags != 0L) {
                        dirtyFlags |= pageIndexZero ? 1048576L : 524288L;
                    }
                    // On page 0 the undo button is fully opaque. Any other page dims it to half.
                    if (pageIndexZero) {
                        undoAlpha = 1.0F;
                    } else {
                        undoAlpha = 0.5F;
                    }
                } else {
                    pageIndexZero = false;
                    pageIndexNonZero = false;
                    undoAlpha = 0.0F;
                }
                // This is computed whenever the field is read, not only under 0x141, because the
                // progress checks below also use it.
                if (pageIndex == 2) {
                    pageIndexTwo = true;
                } else {
                    pageIndexTwo = false;
                }
                if ((dirtyFlags & 0x165L) != 0L) {
                    if (pageIndexTwo) {
                        // 0x1000 marks page index 2. It is tested below before progress is read,
                        // so progress > 0 is checked only on that page.
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                undoAlpha = 0.0F;
                pageIndexTwo = false;
                pageIndexZero = false;
                pageIndexNonZero = false;
            }
            // 0x1d2 includes 0x10 because hasCandidateImages is combined with the use-candidate
            // flag for the slot 11 visibility.
            if ((dirtyFlags & 0x1d2L) != 0L) {
                ObservableField<DsApiPostImport> importField;
                if (viewModel != null) {
                    importField = viewModel.getImportField();
                } else {
                    importField = null;
                }
                updateRegistration(1, importField);
                DsApiPostImport postImport;
                if (importField != null) {
                    postImport = importField.get();
                } else {
                    postImport = null;
                }
                List<DsApiPostCandidateImage> candidateImages;
                if (postImport != null) {
                    candidateImages = postImport.candidateImages;
                } else {
                    candidateImages = null;
                }
                long importFlags = dirtyFlags & 0x152L;
                if (importFlags != 0L) {
                    // A null list gives true, and only an empty list gives false. For example,
                    // three images give true, an empty list gives false, and no import at all also
                    // gives true.
                    hasCandidateImages = !(candidateImages != null ? candidateImages.isEmpty() : false);
                    if (importFlags != 0L) {
                        if (hasCandidateImages) {
                            // 0x40000 gates the read of the use-candidate flag further down.
                            dirtyFlags |= 0x40000L;
                        } else {
                            dirtyFlags |= 0x20000L;
                        }
                    }
                } else {
                    hasCandidateImages = false;
                }
                // A missing list counts as size 0, so the limit is -1. With three images, current
                // item 1 gives 1 < 2, which is true; item 2 gives false.
                if ((dirtyFlags & 0x1c2L) != 0L && currentItem < (candidateImages != null ? candidateImages.size() : 0) - 1) {
                    hasNext = true;
                } else {
                    hasNext = false;
                }
                if ((dirtyFlags & 0x142L) != 0L) {
                    boolean isSocialPostProvider;
                    if (postImport != null) {
                        isSocialPostProvider = postImport.isSocialPostProvider;
                        title = postImport.title;
                        description = postImport.description;
                    } else {
                        description = null;
                        isSocialPostProvider = false;
                        title = null;
                    }
                    // The link stays editable unless the import comes from a social post provider.
                    // With no import it is editable.
                    linkEditable = !isSocialPostProvider;
                } else {
                    description = null;
                    linkEditable = false;
                    title = null;
                }
            } else {
                description = null;
                hasNext = false;
                linkEditable = false;
                title = null;
                hasCandidateImages = false;
            }
            // Both buttons follow isGalleryEnabled. That value is not observed, so it is refreshed
            // only on a full or view model rebind.
            if ((dirtyFlags & 0x140L) != 0L && viewModel != null) {
                cameraVisible = viewModel.isGalleryEnabled();
                imageButtonVisible = viewModel.isGalleryEnabled();
            } else {
                cameraVisible = false;
                imageButtonVisible = false;
            }
            // 0x148 is the stage group: full, view model or stage change.
            long stageFlags = dirtyFlags & 0x148L;
            if (stageFlags != 0L) {
                ObservableInt stageField;
                if (viewModel != null) {
                    stageField = viewModel.getPageIndex();
                } else {
                    stageField = null;
                }
                // Slot 3 is subscribed here, so stage changes reach onMaxLengthChanged.
                updateRegistration(3, stageField);
                int stage;
                if (stageField != null) {
                    stage = stageField.get();
                } else {
                    stage = 0;
                }
                // Stage 0 shows the tag input and hides the body. Stages 1 and up show the body.
                // Stages 0 and 1 keep the media buttons clickable at full alpha. Stage 2 shows the
                // title text. Stage 3 shows the tag and poll buttons.
                if (stage <= 1) {
                    stageAtMostOne = true;
                } else {
                    stageAtMostOne = false;
                }
                stageBelowOne = stage < 1;
                if (stage == 3) {
                    stageThree = true;
                } else {
                    stageThree = false;
                }
                stageTwo = stage == 2;
                stageAtLeastOne = 1 <= stage;
                if (stageFlags != 0L) {
                    dirtyFlags |= stageAtMostOne ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x148L) != 0L) {
                    dirtyFlags |= stageThree ? 4194304L : 2097152L;
                }
                mediaButtonAlpha = stageAtMostOne ? 1.0F : halfAlpha;
                float paddingDp = stageThree ? 40.0F : 8.0F;
                // Converts dp to pixels with the root view's context. For example, stage 3 pads
                // the body's end by 40 dp and every other stage by 8 dp.
                bodyPaddingEnd = Utilities.dpToPx(getRoot().getContext(), paddingDp);
            } else {
                bodyPaddingEnd = 0;
                stageAtLeastOne = false;
                stageAtMostOne = false;
                stageTwo = false;
                stageThree = false;
                mediaButtonAlpha = 0.0F;
                stageBelowOne = false;
            }
        } else {
            undoAlpha = 0.0F;
            mediaButtonAlpha = 0.0F;
            bodyPaddingEnd = 0;
            stageAtLeastOne = false;
            stageAtMostOne = false;
            pageIndexNonZero = false;
            stageTwo = false;
            pageIndexZero = false;
            stageThree = false;
            stageBelowOne = false;
            pageIndexTwo = false;
            hasNext = false;
            title = null;
            description = null;
            linkEditable = false;
            hasCandidateImages = false;
            cameraVisible = false;
            imageButtonVisible = false;
        }
        int progressPositive;
        // If the 0x124 block was skipped, progressField is still null here, so it is fetched from
        // the fragment before reading.
        if ((dirtyFlags & 0x1000L) != 0L) {
            if (fragment != null) {
                progressField = fragment.getSubmitProgress();
            }
            updateRegistration(2, progressField);
            if (progressField != null) {
                progress = progressField.get();
            }
            // progressPositive becomes 1 only when progress is greater than 0.
            if (progress > 0) {
                progressPositive = 1;
            } else {
                progressPositive = 0;
            }
        } else {
            progressPositive = 0;
        }
        boolean candidateImagesEnabled;
        // The use-candidate flag is read only when hasCandidateImages was true. Otherwise
        // candidateImagesEnabled stays false.
        if ((dirtyFlags & 0x40000L) != 0L) {
            ObservableBoolean candidateImagesField;
            if (viewModel != null) {
                candidateImagesField = viewModel.getUseCandidateImage();
            } else {
                candidateImagesField = null;
            }
            updateRegistration(4, candidateImagesField);
            if (candidateImagesField != null) {
                candidateImagesEnabled = candidateImagesField.get();
            } else {
                candidateImagesEnabled = false;
            }
        } else {
            candidateImagesEnabled = false;
        }
        long progressFlags = dirtyFlags & 0x165L;
        if (progressFlags != 0L) {
            // Off page 2, progressPositive is forced to 0, so the progress bar hides whatever the
            // progress value is.
            if (!pageIndexTwo) {
                progressPositive = 0;
            }
            if (progressFlags != 0L) {
                if (progressPositive != 0) {
                    // 0x10000 gates the check below that progress is under 100.
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            progressPositive = 0;
        }
        long pagerFlags = dirtyFlags & 0x152L;
        int pagerVisibility;
        if (pagerFlags != 0L) {
            // An empty candidate list disables the pager content even when the flag is on.
            if (!hasCandidateImages) {
                candidateImagesEnabled = false;
            }
            if (pagerFlags != 0L) {
                dirtyFlags |= candidateImagesEnabled ? 1024L : 512L;
            }
            if (!candidateImagesEnabled) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                pagerVisibility = 8;
            } else {
                pagerVisibility = 0;
            }
        } else {
            pagerVisibility = 0;
        }
        boolean progressBelowMax;
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (fragment != null) {
                progressField = fragment.getSubmitProgress();
            }
            updateRegistration(2, progressField);
            progress = progressField != null ? progressField.get() : progress;
            // Progress of 100 or more counts as finished.
            if (progress < 100) {
                progressBelowMax = true;
            } else {
                progressBelowMax = false;
            }
        } else {
            progressBelowMax = false;
        }
        long progressBarFlags = dirtyFlags & 0x165L;
        // The bar is visible only on page index 2 with progress from 1 to 99. For example, 40
        // shows it, while 0 and 100 both hide it.
        boolean progressBarVisible = progressBarFlags != 0L ? progressPositive != 0 ? progressBelowMax : false : false;
        // Applied only after invalidateAll. The title is limited to 250 characters and the link to
        // 80.
        if ((dirtyFlags & 0x100L) != 0L) {
            mSubmitIconView.setOnClickListener(mSubmitIconClickListener);
            mTitleClear.setOnClickListener(mTitleClearClickListener);
            TextViewBindingAdapter.setTextWatcher(mTagInput, null, mTagTextWatcher, null, null);
            TextViewBindingAdapter.setTextWatcher(mBodyInput, null, mBodyTextWatcher, null, null);
            TextViewBindingAdapter.setMaxLength(mTitleInput, 250);
            TextViewBindingAdapter.setMaxLength(mLinkInput, 80);
            TextViewBindingAdapter.setTextWatcher(mLinkInput, null, mLinkTextWatcher, null, null);
            mTagButton.setOnClickListener(mTagButtonClickListener);
            PageChangeBindings.setOnPageChangeListener(mPager, null, null, null, mInverseBindingListener);
            mCloseButton.setOnClickListener(mCloseClickListener);
            mMoveButton.setOnClickListener(mMoveClickListener);
            // setImageTintList exists only from API 21, so older devices keep their default tint.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                mCameraButton.setImageTintList(ViewUtils.createAccentColorStateList());
                mUndoButton.setImageTintList(ViewUtils.createAccentColorStateList());
                mImageButton.setImageTintList(ViewUtils.createAccentColorStateList());
            }
        }
        if ((dirtyFlags & 0x141L) != 0L) {
            ImageBindings.setVisible(mSubmitIconView, pageIndexNonZero);
            ImageBindings.setVisible(mTitleClear, pageIndexNonZero);
            // Sets the click listener and makes the undo button clickable only on page 0.
            ViewBindingAdapter.setOnClick(mUndoButton, mUndoClickListener, pageIndexZero);
            ImageBindings.setVisible(mProgressRow, pageIndexTwo);
            // setAlpha exists only from API 11.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                mUndoButton.setAlpha(undoAlpha);
            }
        }
        // The bar's value is updated even while it is hidden, so it is current as soon as it
        // shows.
        if ((0x124L & dirtyFlags) != 0L) {
            mProgressBar.setProgress(progress);
        }
        if (progressBarFlags != 0L) {
            ImageBindings.setVisible(mProgressBar, progressBarVisible);
        }
        if ((dirtyFlags & 0x148L) != 0L) {
            ImageBindings.setVisible(mTagInput, stageBelowOne);
            ViewBindingAdapter.setPaddingEnd(mBodyInput, bodyPaddingEnd);
            ImageBindings.setVisible(mBodyInput, stageAtLeastOne);
            // The media buttons stay clickable only at stages 0 and 1, and are dimmed to half
            // alpha after that.
            ViewBindingAdapter.setOnClick(mCameraButton, mCameraClickListener, stageAtMostOne);
            ViewBindingAdapter.setOnClick(mImageButton, mImageButtonClickListener, stageAtMostOne);
            ImageBindings.setVisible(mTagButton, stageThree);
            ImageBindings.setVisible(mPollButton, stageThree);
            ImageBindings.setVisible(mTitleText, stageTwo);
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                mCameraButton.setAlpha(mediaButtonAlpha);
                mImageButton.setAlpha(mediaButtonAlpha);
            }
        }
        // With a null fragment, null listeners and a null hint are passed, which detaches the
        // previous ones.
        if ((0x120L & dirtyFlags) != 0L) {
            ImageBindings.setOnEditorActionListener(mBodyInput, bodyEditorActionListener);
            ImageBindings.setOnFocusChange(mTitleInput, titleFocusListener);
            mLinkInput.setHint(linkHint);
            ImageBindings.setOnFocusChange(mLinkInput, linkFocusListener);
        }
        if ((dirtyFlags & 0x142L) != 0L) {
            // When this is false, touch no longer focuses the link field.
            mLinkInput.setFocusableInTouchMode(linkEditable);
            TextViewBindingAdapter.setText(mDescriptionText, description);
            ImageBindings.setVisibleForText(mDescriptionText, description);
            TextViewBindingAdapter.setText(mBackButton, title);
            ImageBindings.setVisibleForText(mBackButton, title);
        }
        if ((dirtyFlags & 0x140L) != 0L) {
            ImageBindings.setVisible(mCameraButton, cameraVisible);
            ImageBindings.setVisible(mImageButton, imageButtonVisible);
        }
        if ((dirtyFlags & 0x152L) != 0L) {
            // The visibility computed from the candidate images and the use-candidate flag goes to
            // the slot 11 layout, not to the pager field.
            mContentLayout.setVisibility(pagerVisibility);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            ImageBindings.setVisible(mDividerView, hasPrevious);
        }
        if ((dirtyFlags & 0x1c2L) != 0L) {
            ImageBindings.setVisible(mNextButton, hasNext);
        }
    }

    /**
     * Wraps the fragment so one instance can be re-pointed on each pass. setValue returns null for
     * a null fragment, which lets executeBindings detach the listener in that case. onEditorAction
     * returns the fragment's result as the handled flag.
     */
    public static class EditorActionListener implements TextView.OnEditorActionListener {
        private SubmitPostFragment value;

        public EditorActionListener setValue(SubmitPostFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return value.onBodyEditorAction(view, actionId, event);
        }
    }

    /**
     * Forwards focus changes on the link field to the fragment. It is reused across passes through
     * setValue, which returns null for a null fragment.
     */
    public static class LinkFocusChangeListener implements View.OnFocusChangeListener {
        private SubmitPostFragment value;

        public LinkFocusChangeListener setValue(SubmitPostFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            value.onLinkFocusChange(view, hasFocus);
        }
    }

    /**
     * Forwards focus changes on the title field to the fragment, following the same setValue
     * contract as the other two holders.
     */
    public static class TitleFocusChangeListener implements View.OnFocusChangeListener {
        private SubmitPostFragment value;

        public TitleFocusChangeListener setValue(SubmitPostFragment fragment) {
            value = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            value.onTitleFocusChange(view, hasFocus);
        }
    }
}
