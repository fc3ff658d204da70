/*
 * Keeps the submit-post screen's views in step with a fragment and a view model, turning the view
 * model's observable fields and flags into visibility, alpha, clickability, checked state and
 * text. Each source of change (observable fields, the two setters, pager page changes, full
 * invalidation) sets its own bit in mDirtyFlags under the instance lock and requests a rebind.
 * executeBindings then takes and clears those bits, recomputes only the values whose masks overlap
 * them, and writes only the matching views. Click, text and checked events come back through
 * numbered listener objects and are dispatched by id to the fragment or view model, which are read
 * at event time and skipped when null. The included author binding held in toolbarBinding shares
 * the lifecycle owner, invalidation, pending checks and execution.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.listeners.TextChangeListener;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.List;

/**
 * Acts as the handler for every numbered click, text and checked listener it creates, so one
 * instance both binds the views and dispatches their events.
 */
public class FragmentSubmitPostBinding extends ManagerSubmitPostBinding2 implements ClickListener.ClickHandler, TextChangeListener.TextChangeHandler, CheckedChangeListener.CheckedChangeHandler {


    /**
     * Reached only from the CheckedChangeListener with id 6, which is attached to
     * anonymousCheckBox, so sourceId is not examined.
     */
    @Override
    public final void onItemChecked(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        PostSubmitViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // The view model is copied to a local first, so a setViewModel call on another thread
        // cannot swap it between the null check and the call.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Forwards the button and its new checked state; the checkbox's shown state is driven
            // separately from getGalleryFlag in executeBindings.
            viewModel.onGalleryToggled(callbackArg_0, callbackArg_1);
        }
    }
    /**
     * Reached only from the TextChangeListener with id 1, which is set as the on-text-changed
     * watcher of bodyInput.
     */
    @Override
    public final void onItemTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        // localize variables for thread safety
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // fragment
        ManagerSubmitPostFragment fragment = this.fragment;


        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            // Passes the text and the start, before and count values of the change through
            // unchanged.
            fragment.onTextChangeCheck(callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
        }
    }
    /**
     * Dispatches by the id given to each ClickListener in the constructor; ids with no case here,
     * such as 1 or 6, do nothing.
     */
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Id 4 is the listener set on secondFrame.
            case 4: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onNextImage();
                }
                break;
            }
            // Id 9 is the listener set on locationButton, whose clickability follows
            // nextButtonsEnabled.
            case 9: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.toggleBold();
                }
                break;
            }
            // Id 2 is the listener set on contentLayout.
            case 2: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onAttachedMediaClick();
                }
                break;
            }
            // Id 8 is the listener set on emojiButton, whose clickability follows
            // nextButtonsEnabled.
            case 8: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.toggleUnderline();
                }
                break;
            }
            // Id 10 is the listener set on videoButton, clickable only while the selected tab is
            // at most 1.
            case 10: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onAddMediaClick();
                }
                break;
            }
            // Id 13 is the listener set on linkButton, which is clickable only when
            // linkButtonEnabled is true.
            case 13: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onPickDocumentClick();
                }
                break;
            }
            // Id 7 is the listener set on galleryButton, whose clickability follows
            // nextButtonsEnabled.
            case 7: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onAttachedMediaClickReplace();
                }
                break;
            }
            // Id 11 is the listener set on pollButton, whose clickability follows
            // pollButtonEnabled.
            case 11: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.toggleItalic();
                }
                break;
            }
            // Id 12 is the listener set on coverImage, clickable only while the selected tab is at
            // most 1.
            case 12: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onCameraClick();
                }
                break;
            }
            // Id 5 is the listener set on mediaLayout; it reaches the same fragment method as id
            // 2.
            case 5: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onAttachedMediaClick();
                }
                break;
            }
            // Id 3 is the listener set on firstFrame.
            case 3: {
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                // fragment
                ManagerSubmitPostFragment fragment = this.fragment;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.onPreviousImage();
                }
                break;
            }
        }
    }


    /**
     * Describes layouts included by this one, so mapBindings can place their bindings in the
     * binding array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids that have no binding expressions to their slots in the binding array.
     */
    @Nullable
    private static final android.util.SparseIntArray
            sViewsWithIds;

    static {
        // 29 is the length of the binding array and must match the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // The view in slot 1 (secondaryLayout) includes the author layout, whose binding lands in
        // slot 25 and is passed to the superclass as the include binding.
        sIncludes.setIncludes(1, new String[]{"include_post_author_view"},
                new int[]{25},
                new int[]{com.toyota.one.R.layout.include_post_author_view});
        // Slots 26 to 28 hold the pager, the documents view and the icons container, found by id
        // rather than by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.toyota.one.R.id.submit_import_images, 26);
        sViewsWithIds.put(com.toyota.one.R.id.submit_attached_documents, 27);
        sViewsWithIds.put(com.toyota.one.R.id.submit_post_operation_icons_container, 28);
    }

    /**
     * Created lazily on the first pass that has a fragment and reused afterwards, with setValue
     * swapping the fragment it calls.
     */
    private BodyFocusChangeListenerImpl mBodyFocusChangeListener;
    private TitleFocusChangeListenerImpl mTitleFocusChangeListener;
    // writes the pager's current item back and schedules a rebind
    private InverseBindingListener pagerCurrentItemAttrChanged = new InverseBindingListener() {
        // Called when the pager reports a page change, so the page-dependent image visibility is
        // recomputed.
        @Override
        public void onChange() {
            synchronized (FragmentSubmitPostBinding.this) {
                // 0x2000 is the pager bit; masks 0x6000 and 0x7002 include it, refreshing
                // firstImage and secondImage.
                mDirtyFlags |= 0x2000L;
            }
            // Schedules executeBindings rather than running it, so several changes in a row cost
            // one pass.
            requestRebind();
        }
    };
    /**
     * Each low bit marks one pending change: 0x1 to 0x400 are the observable fields with local ids
     * 0 to 10, 0x800 the fragment, 0x1000 the view model, 0x2000 the pager page and 0x4000 a full
     * refresh. All bits are set at start, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 0 of the binding array, the inflated root.
     */
    @NonNull
    private final ConstraintLayout rootLayout2;
    @NonNull
    private final ConstraintLayout secondaryLayout;
    /**
     * Each listener below is built once in the constructor with the numeric id that onItemClick,
     * onItemTextChanged or onItemChecked switch on; a field's name does not decide what its click
     * does.
     */
    @Nullable
    private final View.OnClickListener mBackClickListener;
    @Nullable
    private final View.OnClickListener mCancelClickListener;
    @Nullable
    private final View.OnClickListener mImportClickListener;
    @Nullable
    private final View.OnClickListener mAddImageClickListener;
    @Nullable
    private final View.OnClickListener mAttachDocumentClickListener;
    @Nullable
    private final TextViewBindingAdapter.OnTextChanged mTitleTextWatcher;
    @Nullable
    private final View.OnClickListener mNextClickListener;
    @Nullable
    private final View.OnClickListener mRemoveImageClickListener;
    @Nullable
    private final View.OnClickListener mMoveImageClickListener;
    @Nullable
    private final View.OnClickListener mPreviousClickListener;
    @Nullable
    private final View.OnClickListener mCloseClickListener;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCheckedChangeListener;
    @Nullable
    private final View.OnClickListener mTagClickListener;

    /**
     * Public entry point: maps the inflated root into the 29-slot binding array, then hands the
     * array to the private constructor.
     */
    public FragmentSubmitPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    /**
     * The binding array holds each tagged view at a fixed slot; the casts below depend on the
     * layout placing the matching view types there.
     */
    private FragmentSubmitPostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable local fields, ids 0 to 10, that onFieldChange handles.
        super(bindingComponent, root, 11
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (com.garlevio.android.voicestorm.customviews.DocumentsView) bindings[27]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (IncludePostAuthorBinding) bindings[25]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[18]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[24]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[22]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[19]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[20]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[23]
                , (android.widget.ImageView) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
                , (androidx.viewpager.widget.ViewPager) bindings[26]
                , (androidx.constraintlayout.widget.Group) bindings[11]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
                , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[17]
        );
        // Clearing the tags that mapBindings used to locate views leaves each view's tag free for
        // other uses.
        this.rootLayout.setTag(null);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.secondaryLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.secondaryLayout.setTag(null);
        this.contentLayout.setTag(null);
        // Registers the included author binding as a child, so its own changes reach this binding
        // through onFieldChange local id 2.
        setContainedBinding(this.toolbarBinding);
        this.titleInput.setTag(null);
        this.bodyInput.setTag(null);
        this.galleryButton.setTag(null);
        this.videoButton.setTag(null);
        this.linkButton.setTag(null);
        this.pollButton.setTag(null);
        this.emojiButton.setTag(null);
        this.locationButton.setTag(null);
        this.coverImage.setTag(null);
        this.mediaLayout.setTag(null);
        this.importLayout.setTag(null);
        this.statusText.setTag(null);
        this.optionsGroup.setTag(null);
        this.firstFrame.setTag(null);
        this.firstImage.setTag(null);
        this.firstLabel.setTag(null);
        this.secondFrame.setTag(null);
        this.secondImage.setTag(null);
        this.secondLabel.setTag(null);
        this.hintText.setTag(null);
        this.anonymousCheckBox.setTag(null);
        // Stores this binding on the root so it can later be retrieved from the view.
        setRootTag(root);
        // Builds every listener once with its dispatch id: 4 to onNextImage, 3 onPreviousImage, 5
        // and 2 onAttachedMediaClick, 10 onAddMediaClick, 13 onPickDocumentClick, 8
        // toggleUnderline, 11 toggleItalic, 9 toggleBold, 12 onCameraClick, 7
        // onAttachedMediaClickReplace, 1 text changes and 6 checked changes.
        mBackClickListener = new ClickListener(this, 4);
        mCancelClickListener = new ClickListener(this, 3);
        mImportClickListener = new ClickListener(this, 5);
        mAddImageClickListener = new ClickListener(this, 10);
        mAttachDocumentClickListener = new ClickListener(this, 13);
        mTitleTextWatcher = new TextChangeListener(this, 1);
        mNextClickListener = new ClickListener(this, 2);
        mRemoveImageClickListener = new ClickListener(this, 8);
        mMoveImageClickListener = new ClickListener(this, 11);
        mPreviousClickListener = new ClickListener(this, 9);
        mCloseClickListener = new ClickListener(this, 12);
        mCheckedChangeListener = new CheckedChangeListener(this, 6);
        mTagClickListener = new ClickListener(this, 7);
        // Starts the first full pass, which attaches these listeners to their views.
        invalidateAll();
    }

    /**
     * Forces every value to be recomputed and every view rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole flag set with the full-refresh bit 0x4000; every top-level
                // mask in executeBindings contains it, so no other bit is needed.
                mDirtyFlags = 0x4000l;
        }
        // The included binding is refreshed as well, because executeBindings ends by running its
        // bindings.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any bit is set here or the included binding has its own pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sets a layout variable by its numeric id and returns false for an id this layout does not
     * declare, so the caller can tell the variable was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 29 goes to setFragment and id 74 to setViewModel; their casts expect the matching
        // type.
        if (29 == variableId) {
            setFragment((ManagerSubmitPostFragment) variable);
        }
        else if (74 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ManagerSubmitPostFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Only the fragment bit is set, which affects the focus listeners (mask 0x4800). Click
            // callbacks read fragment at click time.
            mDirtyFlags |= 0x800L;
        }
        // The id matches the one handled in setVariable, so observers of this binding see the
        // fragment property change.
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    /**
     * Stores the view model and marks bit 0x1000, which is in every 0x5xxx and 0x7xxx mask, so all
     * view-model-derived values are recomputed and re-registered next pass.
     */
    @Override
    public void setViewModel(@Nullable PostSubmitViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * The included binding gets the same lifecycle owner so it can observe lifecycle-aware sources
     * the same way.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }


    /**
     * Called when a registered observable changes; localFieldId is the slot given to
     * updateRegistration in executeBindings, and a true result makes the library schedule a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 holds what getPageIndex returned during the last pass in which it was
            // registered; the handler names follow the slot order, not the getters used.
            case 0 :
                return onImageCountChange((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onImportChange((androidx.databinding.ObservableField<com.garlevio.dsapi.v1.type.DsApiPostImport>) object, fieldId);
            case 2 :
                // Slot 2 is the included author binding, registered through setContainedBinding.
                return onIncludeChange((IncludePostAuthorBinding) object, fieldId);
            case 3 :
                return onSubmitEnabledChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onEditingChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onAttachmentsChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onPageIndexChange((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onNextEnabledChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onTagsVisibleChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onSavingChange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onUploadingChange((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // Unknown slots are ignored so no rebind is scheduled.
        return false;
    }
    /**
     * Each handler below follows one pattern: fieldId 0 (a change of the whole field, as the
     * observable wrappers report on set) sets that slot's bit and returns true, and any other
     * fieldId returns false.
     */
    private boolean onImageCountChange(androidx.databinding.ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x1 is in mask 0x5001, so contentLayout's visibility is recomputed.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onImportChange(androidx.databinding.ObservableField<com.garlevio.dsapi.v1.type.DsApiPostImport> object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x2 is in the import masks 0x7202, 0x5202 and 0x5002, refreshing title,
                    // description, body focusability and image visibility.
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onIncludeChange(IncludePostAuthorBinding Include, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubmitEnabledChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x8 is in mask 0x5408, which recomputes submitEnabled and the root
                    // layout visibility.
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onEditingChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x10 is in mask 0x5050, which drives the poll button's alpha and
                    // clickability.
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onAttachmentsChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPageIndexChange(androidx.databinding.ObservableInt object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x40 is in the tab masks 0x5040, 0x50c0, 0x5140 and 0x5050, so a tab
                    // change refreshes most button states.
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNextEnabledChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onTagsVisibleChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSavingChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x200 is in masks 0x7202 and 0x5202, which recompute the candidate
                    // images and the options group.
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onUploadingChange(androidx.databinding.ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // Bit 0x400 is in masks 0x5408 and 0x5400, which refresh the root layout and
                    // poll button visibility.
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Computes every bound value in four stages: read dirty bits, read source fields, combine
     * them, then write to views only under the masks that changed. While reading, high bits above
     * 0x8000 are ORed into the local copy to record which branch a value took; they are never
     * stored back and only gate later steps of this same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under one lock means a change that lands mid-pass sets a
        // fresh bit and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fragment and view model are copied once, so the whole pass uses one consistent pair even
        // if a setter runs on another thread.
        ManagerSubmitPostFragment fragment = this.fragment;
        PostSubmitViewModel viewModel = this.viewModel;
        BodyFocusChangeListenerImpl fragmentBodyFocusChange;
        TitleFocusChangeListenerImpl fragmentTitleFocusChange;
        // 0x4800 is full refresh or fragment change; with a null fragment both focus listeners are
        // null, so the inputs get no focus callback.
        if ((dirtyFlags & 0x4800L) != 0L && fragment != null) {
            BodyFocusChangeListenerImpl bodyListener = mBodyFocusChangeListener;
            if (bodyListener == null) {
                bodyListener = new BodyFocusChangeListenerImpl();
                mBodyFocusChangeListener = bodyListener;
            }
            // setValue returns the same listener object, so the view keeps one listener whose
            // target fragment is replaced.
            fragmentBodyFocusChange = bodyListener.setValue(fragment);
            TitleFocusChangeListenerImpl titleListener = mTitleFocusChangeListener;
            if (titleListener == null) {
                titleListener = new TitleFocusChangeListenerImpl();
                mTitleFocusChangeListener = titleListener;
            }
            fragmentTitleFocusChange = titleListener.setValue(fragment);
        } else {
            fragmentTitleFocusChange = null;
            fragmentBodyFocusChange = null;
        }
        int pagerCurrentItem;
        boolean firstImageVisible;
        // The pager position is only needed for the image visibility masks; reading it only then
        // avoids work on unrelated passes.
        if ((dirtyFlags & 0x7002L) != 0L) {
            pagerCurrentItem = pager.getCurrentItem();
            // firstImage is shown past the first page: item 0 gives false, item 1 gives true.
            firstImageVisible = (dirtyFlags & 0x6000L) != 0L ? pagerCurrentItem > 0 : false;
        } else {
            pagerCurrentItem = 0;
            firstImageVisible = false;
        }
        boolean linkButtonVisible;
        boolean submitEnabled;
        ObservableInt viewModelSelectedTab;
        int selectedTab;
        boolean nextEnabled;
        boolean tagsVisible;
        boolean coverImageVisible;
        boolean editing;
        boolean titleInputVisible;
        boolean mediaVisible;
        boolean secondImageVisible;
        boolean videoButtonVisible;
        boolean firstLabelVisible;
        boolean contentLayoutVisible;
        boolean hintTextVisible;
        boolean hasCandidateImages;
        boolean anonymousChecked;
        boolean pollEnabled;
        boolean bodyFocusable;
        boolean tabAllowsButtons;
        float tabAlpha;
        String description;
        String title;
        // 0x77fb covers every source bit except the included binding (0x4) and the fragment
        // (0x800); the view model fields are read only when one of those bits is dirty.
        if ((dirtyFlags & 0x77fbL) != 0L) {
            if ((dirtyFlags & 0x5001L) != 0L) {
                ObservableInt viewModelImageCount;
                if (viewModel != null) {
                    // Registering the returned field in slot 0 makes its later changes set bit
                    // 0x1; with a null view model it registers null, which drops any earlier
                    // listener.
                    viewModelImageCount = viewModel.getPageIndex();
                } else {
                    viewModelImageCount = null;
                }
                updateRegistration(0, viewModelImageCount);
                // A null field counts as 0, so contentLayoutVisible is true only for a non-zero
                // value: 0 gives false, 3 gives true.
                contentLayoutVisible = (viewModelImageCount != null ? viewModelImageCount.get() : 0) != 0;
            } else {
                contentLayoutVisible = false;
            }
            // 0x7202 includes the pager bit, because secondImage visibility below needs the
            // candidate list along with the pager position.
            if ((dirtyFlags & 0x7202L) != 0L) {
                ObservableField<DsApiPostImport> viewModelPostImport;
                if (viewModel != null) {
                    viewModelPostImport = viewModel.getImportField();
                } else {
                    viewModelPostImport = null;
                }
                updateRegistration(1, viewModelPostImport);
                DsApiPostImport postImport;
                if (viewModelPostImport != null) {
                    postImport = viewModelPostImport.get();
                } else {
                    postImport = null;
                }
                List<DsApiPostCandidateImage> candidateImages;
                if (postImport != null) {
                    candidateImages = postImport.candidateImages;
                } else {
                    candidateImages = null;
                }
                // Candidate images are checked only when the import, the saving field, the view
                // model or a full refresh changed, not on a bare page change.
                long importFlags = dirtyFlags & 0x5202L;
                if (importFlags != 0L) {
                    // True unless a non-null list is empty: an empty list gives false, while a
                    // null list or a null import gives true.
                    hasCandidateImages = !(candidateImages != null ? candidateImages.isEmpty() : false);
                    if (importFlags != 0L) {
                        if (hasCandidateImages) {
                            // 0x400000000 marks the true branch, which later causes the saving
                            // field to be read; 0x200000000 marks the false branch.
                            dirtyFlags |= 0x400000000L;
                        } else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }
                } else {
                    hasCandidateImages = false;
                }
                // Shown while another image follows the current page: with 3 candidates, item 1
                // gives 1 < 2, true, and item 2 gives false; a null list gives size 0, so the
                // bound is -1 and the result is false.
                secondImageVisible = (dirtyFlags & 0x7002L) != 0L
                        && pagerCurrentItem < (candidateImages != null ? candidateImages.size() : 0) - 1;
                // 0x5002 leaves out the pager and saving bits, so title, description and body
                // focusability are refreshed only on import, view model or full changes.
                if ((dirtyFlags & 0x5002L) != 0L) {
                    boolean isSocialPostProvider;
                    if (postImport != null) {
                        isSocialPostProvider = postImport.isSocialPostProvider;
                        title = postImport.title;
                        description = postImport.description;
                    } else {
                        description = null;
                        title = null;
                        isSocialPostProvider = false;
                    }
                    // The body stays editable by touch unless the import is from a social post
                    // provider; a null import counts as not social, so bodyFocusable is true.
                    bodyFocusable = !isSocialPostProvider;
                } else {
                    description = null;
                    title = null;
                    bodyFocusable = false;
                }
            } else {
                description = null;
                secondImageVisible = false;
                title = null;
                bodyFocusable = false;
                hasCandidateImages = false;
            }
            // Slot 3 holds what getSubmitDirectly returns; 0x10000 or 0x8000 records its branch,
            // and 0x10000 later lets the uploading field be read for the root layout.
            long submitFlags = dirtyFlags & 0x5408L;
            if (submitFlags != 0L) {
                ObservableBoolean viewModelSubmitEnabled;
                if (viewModel != null) {
                    viewModelSubmitEnabled = viewModel.getSubmitDirectly();
                } else {
                    viewModelSubmitEnabled = null;
                }
                updateRegistration(3, viewModelSubmitEnabled);
                if (viewModelSubmitEnabled != null) {
                    submitEnabled = viewModelSubmitEnabled.get();
                } else {
                    submitEnabled = false;
                }
                if (submitFlags != 0L) {
                    dirtyFlags |= submitEnabled ? 0x10000L : 0x8000L;
                }
            } else {
                submitEnabled = false;
            }
            // Slot 4 holds what getInputFocused returns; bit 0x100000 (true) later triggers a
            // fresh read of the page index.
            long editingFlags = dirtyFlags & 0x5050L;
            if (editingFlags != 0L) {
                ObservableBoolean viewModelEditing;
                if (viewModel != null) {
                    viewModelEditing = viewModel.getInputFocused();
                } else {
                    viewModelEditing = null;
                }
                updateRegistration(4, viewModelEditing);
                if (viewModelEditing != null) {
                    editing = viewModelEditing.get();
                } else {
                    editing = false;
                }
                if (editingFlags != 0L) {
                    dirtyFlags |= editing ? 0x100000L : 0x80000L;
                }
            } else {
                editing = false;
            }
            // These three come from plain method calls, not observables, so they change on screen
            // only after a view model change or full refresh (0x5000). Both videoButton and
            // coverImage follow isPollEnabled.
            if ((dirtyFlags & 0x5000L) != 0L && viewModel != null) {
                linkButtonVisible = viewModel.isLinkEnabled();
                videoButtonVisible = viewModel.isPollEnabled();
                coverImageVisible = viewModel.isPollEnabled();
            } else {
                linkButtonVisible = false;
                videoButtonVisible = false;
                coverImageVisible = false;
            }
            // Slot 5 holds what getGalleryFlag returns; its value becomes anonymousCheckBox's
            // checked state.
            if ((dirtyFlags & 0x5020L) != 0L) {
                ObservableBoolean viewModelAnonymousChecked;
                if (viewModel != null) {
                    viewModelAnonymousChecked = viewModel.getGalleryFlag();
                } else {
                    viewModelAnonymousChecked = null;
                }
                updateRegistration(5, viewModelAnonymousChecked);
                if (viewModelAnonymousChecked != null) {
                    anonymousChecked = viewModelAnonymousChecked.get();
                } else {
                    anonymousChecked = false;
                }
            } else {
                anonymousChecked = false;
            }
            // isPollEnabled is not observable; 0x5400 reruns it when the uploading field changes
            // because the poll button visibility combines both values. 0x200000 (false) makes the
            // uploading field be read below.
            long pollFlags = dirtyFlags & 0x5400L;
            if (pollFlags != 0L) {
                if (viewModel != null) {
                    pollEnabled = viewModel.isPollEnabled();
                } else {
                    pollEnabled = false;
                }
                if (pollFlags != 0L) {
                    dirtyFlags |= pollEnabled ? 0x400000L : 0x200000L;
                }
            } else {
                pollEnabled = false;
            }
            // Slot 6 also registers getPageIndex and holds the selected tab used by all tab rules.
            long tabFlags = dirtyFlags & 0x5040L;
            if (tabFlags != 0L) {
                if (viewModel != null) {
                    viewModelSelectedTab = viewModel.getPageIndex();
                } else {
                    viewModelSelectedTab = null;
                }
                updateRegistration(6, viewModelSelectedTab);
                if (viewModelSelectedTab != null) {
                    selectedTab = viewModelSelectedTab.get();
                } else {
                    selectedTab = 0;
                }
                // Tab rules: 0 shows titleInput and allows buttons; 1 allows buttons and shows
                // firstLabel; 2 shows hintText and dims to 0.5; 3 shows the media and import
                // layouts. Buttons are allowed only on tabs 0 and 1.
                tabAllowsButtons = selectedTab <= 1;
                titleInputVisible = selectedTab < 1;
                mediaVisible = selectedTab == 3;
                hintTextVisible = selectedTab == 2;
                firstLabelVisible = 1 <= selectedTab;
                if (tabFlags != 0L) {
                    dirtyFlags |= tabAllowsButtons ? 0x40000000L : 0x20000000L;
                }
                tabAlpha = tabAllowsButtons ? 1.0F : 0.5F;
            } else {
                tabAlpha = 0.0F;
                mediaVisible = false;
                firstLabelVisible = false;
                viewModelSelectedTab = null;
                selectedTab = 0;
                tabAllowsButtons = false;
                titleInputVisible = false;
                hintTextVisible = false;
            }
            // Slot 7 registers getInputFocused a second time; its value gates the gallery, emoji
            // and location buttons together with the tab.
            long nextFlags = dirtyFlags & 0x50c0L;
            if (nextFlags != 0L) {
                ObservableBoolean viewModelNextEnabled;
                if (viewModel != null) {
                    viewModelNextEnabled = viewModel.getInputFocused();
                } else {
                    viewModelNextEnabled = null;
                }
                updateRegistration(7, viewModelNextEnabled);
                if (viewModelNextEnabled != null) {
                    nextEnabled = viewModelNextEnabled.get();
                } else {
                    nextEnabled = false;
                }
                if (nextFlags != 0L) {
                    dirtyFlags |= nextEnabled ? 0x100000000L : 0x80000000L;
                }
            } else {
                nextEnabled = false;
            }
            // Slot 8 holds what getCanAddDocuments returns; 0x4000000 (true) later allows
            // linkButtonEnabled to become true.
            long tagsFlags = dirtyFlags & 0x5140L;
            if (tagsFlags != 0L) {
                ObservableBoolean viewModelTagsVisible;
                if (viewModel != null) {
                    viewModelTagsVisible = viewModel.getCanAddDocuments();
                } else {
                    viewModelTagsVisible = null;
                }
                updateRegistration(8, viewModelTagsVisible);
                if (viewModelTagsVisible != null) {
                    tagsVisible = viewModelTagsVisible.get();
                } else {
                    tagsVisible = false;
                }
                if (tagsFlags != 0L) {
                    if (tagsVisible) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            } else {
                tagsVisible = false;
            }
        } else {
            // Reached only when just the fragment or included binding changed; these defaults are
            // not written anywhere, because every view write that would use them is gated by a
            // mask among the clear bits.
            tabAlpha = 0.0F;
            editing = false;
            tagsVisible = false;
            mediaVisible = false;
            bodyFocusable = false;
            firstLabelVisible = false;
            contentLayoutVisible = false;
            description = null;
            titleInputVisible = false;
            hintTextVisible = false;
            anonymousChecked = false;
            secondImageVisible = false;
            linkButtonVisible = false;
            hasCandidateImages = false;
            pollEnabled = false;
            submitEnabled = false;
            viewModelSelectedTab = null;
            selectedTab = 0;
            tabAllowsButtons = false;
            videoButtonVisible = false;
            title = null;
            nextEnabled = false;
            coverImageVisible = false;
        }
        boolean linkButtonEnabled;
        // Runs when the editing, next or tags branch came out true; the page index is read again
        // so those combined rules use the current tab.
        if ((dirtyFlags & 0x104100000L) != 0L) {
            // With a null view model this falls back to the field read earlier, or to selectedTab
            // if that is null too.
            ObservableInt selectedTabField = viewModel != null ? viewModel.getPageIndex() : viewModelSelectedTab;
            updateRegistration(6, selectedTabField);
            int tab = selectedTabField != null ? selectedTabField.get() : selectedTab;
            if ((dirtyFlags & 0x100100000L) != 0L) {
                tabAllowsButtons = tab <= 1;
                if ((dirtyFlags & 0x5040L) != 0L) {
                    dirtyFlags |= tabAllowsButtons ? 0x40000000L : 0x20000000L;
                }
            }
            if ((dirtyFlags & 0x4000000L) != 0L) {
                // Link stays clickable on any tab but 2: tab 2 gives false, tab 0 gives true; the
                // tags value is combined with it further down.
                linkButtonEnabled = tab != 2;
            } else {
                linkButtonEnabled = false;
            }
        } else {
            linkButtonEnabled = false;
        }
        boolean saving;
        // Only read when the candidate-image branch was true, so saving counts only while
        // candidates exist.
        if ((dirtyFlags & 0x400000000L) != 0L) {
            ObservableBoolean viewModelSaving;
            if (viewModel != null) {
                viewModelSaving = viewModel.getUseCandidateImage();
            } else {
                viewModelSaving = null;
            }
            updateRegistration(9, viewModelSaving);
            if (viewModelSaving != null) {
                saving = viewModelSaving.get();
            } else {
                saving = false;
            }
        } else {
            saving = false;
        }
        boolean uploading;
        boolean pollButtonVisible;
        // Read when isPollEnabled was false (poll visibility needs it) or submitEnabled was true
        // (root layout needs it).
        if ((dirtyFlags & 0x210000L) != 0L) {
            ObservableBoolean viewModelUploading;
            if (viewModel != null) {
                viewModelUploading = viewModel.getUploading();
            } else {
                viewModelUploading = null;
            }
            updateRegistration(10, viewModelUploading);
            if (viewModelUploading != null) {
                uploading = viewModelUploading.get();
            } else {
                uploading = false;
            }
            // Hides the poll button during an upload, but only on the branch where isPollEnabled
            // was false.
            if ((dirtyFlags & 0x200000L) != 0L) {
                pollButtonVisible = !uploading;
            } else {
                pollButtonVisible = false;
            }
        } else {
            uploading = false;
            pollButtonVisible = false;
        }
        // the root layout is shown only while submitting is enabled and an upload runs
        if ((dirtyFlags & 0x5408L) == 0L || !submitEnabled) {
            uploading = false;
        }
        // The poll button is enabled only when the editing field is true and the tab allows
        // buttons: editing on tab 1 gives enabled at alpha 1.0, editing on tab 2 gives 0.5.
        long editingFlags = dirtyFlags & 0x5050L;
        float pollAlpha;
        boolean pollButtonEnabled;
        if (editingFlags != 0L) {
            if (editing) {
                pollButtonEnabled = tabAllowsButtons;
            } else {
                pollButtonEnabled = false;
            }
            if (editingFlags != 0L) {
                dirtyFlags |= pollButtonEnabled ? 0x1000000000L : 0x800000000L;
            }
            pollAlpha = pollButtonEnabled ? 1.0F : 0.5F;
        } else {
            pollAlpha = 0.0F;
            pollButtonEnabled = false;
        }
        // When isPollEnabled is true the poll button stays visible whatever uploading is.
        if ((dirtyFlags & 0x5400L) != 0L) {
            if (pollEnabled) {
                pollButtonVisible = true;
            }
        } else {
            pollButtonVisible = false;
        }
        // linkButtonEnabled is true only when the tags field is true and the tab is not 2;
        // otherwise alpha is 0.5.
        long tagsFlags = dirtyFlags & 0x5140L;
        float linkAlpha;
        if (tagsFlags != 0L) {
            if (!tagsVisible) {
                linkButtonEnabled = false;
            }
            if (tagsFlags != 0L) {
                dirtyFlags |= linkButtonEnabled ? 0x10000000L : 0x8000000L;
            }
            if (linkButtonEnabled) {
                linkAlpha = 1.0F;
            } else {
                linkAlpha = 0.5F;
            }
        } else {
            linkAlpha = 0.0F;
            linkButtonEnabled = false;
        }
        // Gallery, emoji and location are enabled together only when the next-enabled field is
        // true and the tab allows buttons.
        long nextFlags = dirtyFlags & 0x50c0L;
        boolean nextButtonsEnabled;
        float nextAlpha;
        if (nextFlags != 0L) {
            if (nextEnabled) {
                nextButtonsEnabled = tabAllowsButtons;
            } else {
                nextButtonsEnabled = false;
            }
            if (nextFlags != 0L) {
                dirtyFlags |= nextButtonsEnabled ? 0x1000000L : 0x800000L;
            }
            nextAlpha = nextButtonsEnabled ? 1.0F : 0.5F;
        } else {
            nextAlpha = 0.0F;
            nextButtonsEnabled = false;
        }
        // The options group is visible only when candidates exist and the saving field is true;
        // otherwise it is GONE.
        long importFlags = dirtyFlags & 0x5202L;
        int optionsGroupVisibility;
        if (importFlags != 0L) {
            if (!hasCandidateImages) {
                saving = false;
            }
            if (importFlags != 0L) {
                dirtyFlags |= saving ? 0x40000L : 0x20000L;
            }
            optionsGroupVisibility = saving ? View.VISIBLE : View.GONE;
        } else {
            optionsGroupVisibility = 0;
        }
        // Root layout writes are gated by the submit and uploading masks; the value is true only
        // when both submitEnabled and uploading are true.
        if ((dirtyFlags & 0x5408L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.rootLayout, uploading);
        }
        // One-time wiring on a full rebind. Listener objects are final, so they need no refresh on
        // later passes. The body input gets an 80-character limit, and listener id 1 forwards its
        // text changes to onTextChangeCheck.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.contentLayout.setOnClickListener(mNextClickListener);
            TextViewBindingAdapter.setMaxLength(this.bodyInput, 80);
            TextViewBindingAdapter.setTextWatcher(this.bodyInput, null, mTitleTextWatcher, null, null);
            this.mediaLayout.setOnClickListener(mImportClickListener);
            com.garlevio.android.voicestorm.PageChangeBindings.setOnPageChangeListener(this.pager, null, null, null, pagerCurrentItemAttrChanged);
            this.firstFrame.setOnClickListener(mCancelClickListener);
            this.secondFrame.setOnClickListener(mBackClickListener);
            CompoundButtonBindingAdapter.setListeners(this.anonymousCheckBox, mCheckedChangeListener, null);
            // The API level check is needed because image tint lists are only available from API
            // 21.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.galleryButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.videoButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.linkButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.pollButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.emojiButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.locationButton.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
                this.coverImage.setImageTintList(com.garlevio.android.voicestorm.util.ViewUtils.createAccentColorStateList());
            }
        }
        // The value written here came from the slot 0 page-index rule above.
        if ((dirtyFlags & 0x5001L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.contentLayout, contentLayoutVisible);
        }
        // Passing null listeners removes focus callbacks when there is no fragment.
        if ((dirtyFlags & 0x4800L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setOnFocusChange(this.titleInput, fragmentTitleFocusChange);
            com.garlevio.android.voicestorm.ImageBindings.setOnFocusChange(this.bodyInput, fragmentBodyFocusChange);
        }
        if ((dirtyFlags & 0x5040L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.titleInput, titleInputVisible);
            // The listener is attached while clickability follows tabAllowsButtons, so on tabs 2
            // and 3 taps do nothing and the button shows at half alpha.
            ViewBindingAdapter.setOnClick(this.videoButton, mAddImageClickListener, tabAllowsButtons);
            ViewBindingAdapter.setOnClick(this.coverImage, mCloseClickListener, tabAllowsButtons);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.mediaLayout, mediaVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.importLayout, mediaVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.firstLabel, firstLabelVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.hintText, hintTextVisible);
            // setAlpha needs API 11, so older builds keep the default opacity.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.videoButton.setAlpha(tabAlpha);
                this.coverImage.setAlpha(tabAlpha);
            }
        }
        // The status and second-label texts come from the import's description and title;
        // setVisibleForText receives the same string so visibility can follow the text.
        if ((dirtyFlags & 0x5002L) != 0L) {
            this.bodyInput.setFocusableInTouchMode(bodyFocusable);
            TextViewBindingAdapter.setText(this.statusText, description);
            com.garlevio.android.voicestorm.ImageBindings.setVisibleForText(this.statusText, description);
            TextViewBindingAdapter.setText(this.secondLabel, title);
            com.garlevio.android.voicestorm.ImageBindings.setVisibleForText(this.secondLabel, title);
        }
        if ((dirtyFlags & 0x50c0L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.galleryButton.setAlpha(nextAlpha);
                this.emojiButton.setAlpha(nextAlpha);
                this.locationButton.setAlpha(nextAlpha);
            }
            // These three buttons share one enabled flag, so they change state together.
            ViewBindingAdapter.setOnClick(this.galleryButton, mTagClickListener, nextButtonsEnabled);
            ViewBindingAdapter.setOnClick(this.emojiButton, mRemoveImageClickListener, nextButtonsEnabled);
            ViewBindingAdapter.setOnClick(this.locationButton, mPreviousClickListener, nextButtonsEnabled);
        }
        // Visibility here changes only on a view model change or full refresh, since these values
        // are not observable.
        if ((dirtyFlags & 0x5000L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.videoButton, videoButtonVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.linkButton, linkButtonVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.coverImage, coverImageVisible);
        }
        // Alpha and clickability come from one flag, so the dimmed and non-clickable states stay
        // in step.
        if ((dirtyFlags & 0x5140L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.linkButton.setAlpha(linkAlpha);
            }
            ViewBindingAdapter.setOnClick(this.linkButton, mAttachDocumentClickListener, linkButtonEnabled);
        }
        // The poll button's alpha and clickability track pollButtonEnabled.
        if ((dirtyFlags & 0x5050L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.pollButton.setAlpha(pollAlpha);
            }
            ViewBindingAdapter.setOnClick(this.pollButton, mMoveImageClickListener, pollButtonEnabled);
        }
        // Visibility is pollEnabled or not uploading, computed above.
        if ((dirtyFlags & 0x5400L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.pollButton, pollButtonVisible);
        }
        // optionsGroupVisibility holds a View constant here, since this branch always computes it.
        if ((dirtyFlags & 0x5202L) != 0L) {
            this.optionsGroup.setVisibility(optionsGroupVisibility);
        }
        // Only pager moves or a full refresh change this; the view model is not involved.
        if ((dirtyFlags & 0x6000L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.firstImage, firstImageVisible);
        }
        // Recomputed when the pager page, import, saving field or view model changes.
        if ((dirtyFlags & 0x7002L) != 0L) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.secondImage, secondImageVisible);
        }
        // Writing the checked state may call the checked listener, which forwards to the view
        // model.
        if ((dirtyFlags & 0x5020L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.anonymousCheckBox, anonymousChecked);
        }
        // The included binding runs its own pending work last, after this layout's values are in
        // place.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }
    // Listener Stub Implementations
    public static class TitleFocusChangeListenerImpl implements View.OnFocusChangeListener {
        /**
         * The fragment that focus changes are forwarded to; reset on each pass that has a
         * fragment.
         */
        private ManagerSubmitPostFragment value;

        /**
         * Returning null for a null fragment makes the caller attach no listener instead of one
         * with no target.
         */
        public TitleFocusChangeListenerImpl setValue(ManagerSubmitPostFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // value is non-null here because executeBindings only attaches this listener after
            // setValue was given a non-null fragment.
            this.value.onTitleFocusChanged(view, hasFocus);
        }
    }

    /**
     * Same pattern as the title listener, but it forwards bodyInput focus changes to
     * onFocusChanged.
     */
    public static class BodyFocusChangeListenerImpl implements View.OnFocusChangeListener {
        private ManagerSubmitPostFragment value;

        public BodyFocusChangeListenerImpl setValue(ManagerSubmitPostFragment value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The same non-null rule holds: this listener is only attached after setValue was
            // given a non-null fragment.
            this.value.onFocusChanged(view, hasFocus);
        }
    }
}
