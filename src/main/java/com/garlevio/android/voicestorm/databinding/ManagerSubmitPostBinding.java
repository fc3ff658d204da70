/*
 * Binds the media area of the manager's post submit screen. It uses two inputs, the fragment and a
 * PostSubmitViewModel, and watches two of their ObservableInt fields: the page index and the
 * upload progress. Setters and field-change callbacks OR bits into mDirtyFlags (0x1 page index,
 * 0x2 progress, 0x4 fragment, 0x8 view model, 0x10 full rebind). executeBindings reads the mask
 * and sets the progress bar and the visibility of three views from it. Clicks go from two
 * ClickListener callbacks to onItemClick, which calls into the fragment.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;

/**
 * Acts as its own click handler, so each callback only needs to carry a position number.
 */
public class ManagerSubmitPostBinding extends SingleMediaBinding implements com.garlevio.android.voicestorm.listeners.ClickListener.ClickHandler {

    /**
     * Position 1 comes from mCallback1 on primaryImage and opens the attached media. Position 2
     * comes from mCallback2 on the view in slot 4 and clears the attachments. If no fragment is
     * set, the click does nothing.
     */
    @Override
    public final void onItemClick(int position, View view) {
        switch(position) {
            case 1: {
                // The field is read when the click happens, so a fragment set after the listeners
                // were attached still receives the call.
                ManagerSubmitPostFragment fragment = this.fragment;
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.onAttachedMediaClick();
                }
                break;
            }
            case 2: {
                ManagerSubmitPostFragment fragment = this.fragment;
                boolean fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    fragment.resetAttachments();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ManagerSubmitPostBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the two images handed to the base class, the progress bar and the
        // view in slot 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ManagerSubmitPostBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 gives two observable slots: 0 for the view model's page index and 1 for
        // the fragment's upload progress.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.primaryImage.setTag(null);
        this.secondaryImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
        // The callbacks are created once and attached only on a full rebind.
        mCallback2 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and every mask in executeBindings includes it, so
                // all views are rebound.
                mDirtyFlags = 0x10L;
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
        // Id 29 is the fragment and 74 is the media item. Other ids return false.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment) variable);
        }
        else if (74 == variableId) {
            setMediaItem((com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x4 marks a new fragment; the progress reads under mask 0x16 pick it up.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setMediaItem(@Nullable com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel MediaItem) {
        this.mediaItem = MediaItem;
        synchronized(this) {
            // Bit 0x8 marks a new view model; the page-index reads under mask 0x1f pick it up.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration in executeBindings: 0 is the
        // page index and 1 is the upload progress.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeFragmentCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(androidx.databinding.ObservableInt ViewModelState, int fieldId) {
        // Field id 0 means the int value changed. That sets the page-index bit, and returning true
        // asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentCount(androidx.databinding.ObservableInt FragmentCount, int fieldId) {
        // A change in the progress value sets bit 0x2, which brings back the progress read and the
        // setProgress call.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and reset under the lock, so bits set by a callback during the
            // pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment fragment = this.fragment;
        com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel mediaItem = this.mediaItem;
        androidx.databinding.ObservableInt mediaItemPageIndex = null;
        boolean fragmentUploadProgressLessThanOneHundred = true;
        boolean progressVisible = false;
        androidx.databinding.ObservableInt fragmentUploadProgress = null;
        int fragmentUploadProgressGet = 0;
        int mediaItemPageIndexGet = 0;
        boolean mediaItemPageIndexEqualsTWO = false;
        boolean mediaItemPageIndexGetValue1 = false;
        boolean fragmentUploadProgressGetValue1GreaterThan = false;

        // 0x16 is the full rebind, a new fragment or a progress change.
        if ((dirtyFlags & 0x16L) != 0) {
            if (fragment != null) {
                // read fragment.uploadProgress
                fragmentUploadProgress = fragment.getUploadProgress();
            }
            // Moves the slot-1 listener to the fragment's current progress object; with a null
            // fragment it registers null.
            updateRegistration(1, fragmentUploadProgress);

            if (fragmentUploadProgress != null) {
                // read fragment.uploadProgress.get()
                fragmentUploadProgressGet = fragmentUploadProgress.get();
            }
        }
        // 0x1f is any dirty bit, so the page index is read again on every pass.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (mediaItem != null) {
                // read mediaItem.pageIndex
                mediaItemPageIndex = mediaItem.getPageIndex();
            }
            // Slot 0 watches the view model's page index, so a page change reaches
            // onChangeViewModelState.
            updateRegistration(0, mediaItemPageIndex);

            if (mediaItemPageIndex != null) {
                // read mediaItem.pageIndex.get()
                mediaItemPageIndexGet = mediaItemPageIndex.get();
            }

            // Page 2 is the only page that may show the progress bar. Bit 0x100 or 0x80 records
            // which branch applies later in this pass.
            mediaItemPageIndexEqualsTWO = (mediaItemPageIndexGet) == (2);

            if((dirtyFlags & 0x1fL) != 0) {
                if(mediaItemPageIndexEqualsTWO) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

            // This is true on any page other than 0, and only when the view model, the page index
            // or a full rebind is dirty. Example: page 1 shows primaryImage and the view in slot
            // 4, while page 0 hides them.
            mediaItemPageIndexGetValue1 = (dirtyFlags & 0x19L) != 0 && (mediaItemPageIndexGet) != (0);
        }
        // On page 2 the progress is read again, so the check below sees it even when only the view
        // model was dirty.
        if ((dirtyFlags & 0x100L) != 0) {
            if (fragment != null) {
                fragmentUploadProgress = fragment.getUploadProgress();
            }
            updateRegistration(1, fragmentUploadProgress);

            if (fragmentUploadProgress != null) {
                fragmentUploadProgressGet = fragmentUploadProgress.get();
            }

            // read fragment.uploadProgress.get() > 0
            fragmentUploadProgressGetValue1GreaterThan = (fragmentUploadProgressGet) > (0);
        }
        // Off page 2 the progress counts as 0. Bit 0x40 (progress above 0) or 0x20 then selects
        // the next step.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (!mediaItemPageIndexEqualsTWO) {
                fragmentUploadProgressGetValue1GreaterThan = false;
            }

            if((dirtyFlags & 0x1fL) != 0) {
                if(fragmentUploadProgressGetValue1GreaterThan) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        else {
            fragmentUploadProgressGetValue1GreaterThan = false;
        }
        // Only with progress above 0 is the upper bound checked. Example: 45 stays under 100 and
        // keeps the flag true; 100 clears it.
        if ((dirtyFlags & 0x40L) != 0) {
            if (fragment != null) {
                fragmentUploadProgress = fragment.getUploadProgress();
            }
            updateRegistration(1, fragmentUploadProgress);

            if (fragmentUploadProgress != null) {
                fragmentUploadProgressGet = fragmentUploadProgress.get();
            }

            if (fragmentUploadProgressGet >= 100) {
                fragmentUploadProgressLessThanOneHundred = false;
            }
        }
        else {
            // With no progress above 0, the bar counts as not below 100, so it stays hidden.
            fragmentUploadProgressLessThanOneHundred = false;
        }
        // the progress bar shows only on page 2 while 0 < progress < 100
        if ((dirtyFlags & 0x1fL) != 0 && fragmentUploadProgressGetValue1GreaterThan) {
            // Example: page 2 with progress 45 makes the bar visible. Page 2 with 0 or 100, or any
            // other page, hides it.
            progressVisible = fragmentUploadProgressLessThanOneHundred;
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // The bar's value is pushed whenever the fragment or its progress changes, even while
            // the bar is hidden.
            this.mboundView3.setProgress(fragmentUploadProgressGet);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.mboundView3, progressVisible);
        }
        // Listeners are attached only on a full rebind. They read the fragment at click time, so a
        // later setFragment needs no re-attach.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView4.setOnClickListener(mCallback2);
            this.primaryImage.setOnClickListener(mCallback1);
        }
        // 0x19 is the full rebind, a new view model or a page-index change.
        if ((dirtyFlags & 0x19L) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.mboundView4, mediaItemPageIndexGetValue1);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.primaryImage, mediaItemPageIndexGetValue1);
            // secondaryImage appears only on page 2, for example hidden on page 1 and shown on
            // page 2.
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.secondaryImage, mediaItemPageIndexEqualsTWO);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
