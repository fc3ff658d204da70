/*
 * Binds the submit-settings layout to a SubmitSettingsFragment and a PostSubmitViewModel: rows are
 * shown or hidden, summary texts filled and one switch set from their observable values, and row
 * clicks and switch toggles are sent back to them. Setters and observable callbacks only set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears the bits under a
 * lock and updates just the views whose bits were set. Seven observables sit in registration slots
 * 0 to 6, and ClickListener and CheckedChangeListener route events back through onItemClick and
 * onItemChecked by numeric source id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.listeners.ClickListener;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.toyota.one.R;

public class SubmitSettingsBindingImpl extends SubmitSettingsBinding implements ClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Maps five view ids to the array indexes 8 to 12; mapBindings fills the lower indexes
        // that the constructor reads for the root, the caption and the rows.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.submit_tags_label, 8);
        VIEW_IDS.put(R.id.submit_tags_chevron, 9);
        VIEW_IDS.put(R.id.submit_categories_title, 10);
        VIEW_IDS.put(R.id.submit_categories_chevron, 11);
        VIEW_IDS.put(R.id.submit_broadcast, 12);
    }

    /**
     * Bits 0x1 to 0x40 belong to registration slots 0 to 6: tagsEnabled, categoriesSummary,
     * visibleFlag, galleryFlag, tagsSummary, defaultFlag and categoriesEnabled. 0x80 marks a new
     * fragment, 0x100 a new view model and 0x200 a full rebind. Every read and write happens under
     * synchronized(this).
     */
    private long mDirtyFlags;

    // views
    @NonNull
    private final ConstraintLayout mRoot;
    /**
     * Index 2 in the bindings array; shows the fragment's tagsSummary text.
     */
    @NonNull
    private final AppCompatTextView mCaption;
    // listeners
    @Nullable
    private final View.OnClickListener tagsClickListener;

    /**
     * Source id 3 and attached to emailSwitch; a toggle reaches onItemChecked and then the view
     * model.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener switchCheckListener;

    /**
     * Source id 1 and attached to smsRow; a click ends in fragment.openCategories.
     */
    @Nullable
    private final View.OnClickListener categoriesClickListener;

    // region Instantiation
    public SubmitSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // 13 is the bindings array length, indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }

    private SubmitSettingsBindingImpl(DataBindingComponent bindingComponent,
                                      View root,
                                      Object[] bindings) {
        // The 7 is the number of registration slots, one per tracked observable. The casts follow
        // the superclass parameter order, so changing a slot here needs the same change in
        // VIEW_IDS or in the reads below.
        super(bindingComponent, root, 7, (Switch)bindings[12], (ConstraintLayout)bindings[7], (ConstraintLayout)bindings[3], (AppCompatImageView)bindings[11], (AppCompatTextView)bindings[4], (AppCompatTextView)bindings[10], (Switch)bindings[6], (ConstraintLayout)bindings[5], (ConstraintLayout)bindings[1], (AppCompatImageView)bindings[9], (AppCompatTextView)bindings[8]);
        // Fully dirty until invalidateAll at the end narrows the flags to 0x200.
        this.mDirtyFlags = -1L;
        this.mRoot = (ConstraintLayout)bindings[0];
        // Clears the tags mapBindings read, once each view has been captured.
        this.mRoot.setTag(null);
        this.mCaption = (AppCompatTextView)bindings[2];
        this.mCaption.setTag(null);
        this.footerRow.setTag(null);
        this.emailRow.setTag(null);
        this.sectionTitle.setTag(null);
        this.emailSwitch.setTag(null);
        this.pushRow.setTag(null);
        this.smsRow.setTag(null);
        setRootTag(root);
        // listeners
        this.tagsClickListener = new ClickListener(this, 2);
        this.switchCheckListener = new CheckedChangeListener(this, 3);
        this.categoriesClickListener = new ClickListener(this, 1);
        // Runs last, after every view and listener exists, so the scheduled first pass can touch
        // them all.
        invalidateAll();
    }
    // endregion

    // region Fragment, ViewModel
    @Override
    public void setFragment(@Nullable SubmitSettingsFragment fragment) {
        // The field is written before the bit is set, so the pass already sees the new fragment.
        // Example: flags of 0x80 match 0x281, 0x282, 0x290 and 0x2c0, so all four fragment
        // observables are re-read and re-registered, while the view-model block masked by 0x32c is
        // skipped.
        this.fragment = fragment;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // The same id 29 that setVariable routes here is announced to anything observing this
        // binding.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
        // 0x100 is in every view-model mask, including 0x300, so isVideoEnabled is re-read only
        // after this setter or a full rebind.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    // endregion

    // region Binding and Property Changes
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A true result makes the library
        // schedule a rebind; an unknown slot gives false and nothing happens.
        switch (localFieldId) {
            case 0:
                return onFragmentFlagChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onCaptionChanged((ObservableField<CharSequence>) object, fieldId);
            case 2:
                return onSwitchChanged((ObservableBoolean) object, fieldId);
            case 3:
                return onBroadcastChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onSubtitleChanged((ObservableField<CharSequence>) object, fieldId);
            case 5:
                return onTagsVisibleChanged((ObservableBoolean) object, fieldId);
            case 6:
                return onCategoriesEnabledChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 29 goes to setFragment and id 74 to setViewModel; any other id returns false, telling
        // the caller this binding does not take it.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((SubmitSettingsFragment) variable);
        } else if (74 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared in one locked step. A change that arrives during the
        // pass sets fresh bits and causes another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SubmitSettingsFragment fragment = this.fragment;
        PostSubmitViewModel viewModel = this.viewModel;
        // These defaults reach the views when the fragment, the view model or an observable is
        // null: false for flags and null for text.
        boolean fragmentTagsEnabledGet = false;
        CharSequence fragmentCategoriesSummaryGet = null;
        CharSequence fragmentTagsSummaryGet = null;
        boolean fragmentCategoriesEnabledGet = false;
        boolean viewModelVisibleFlagGet = false;
        boolean viewModelGalleryFlagGet = false;
        boolean viewModelVideoEnabled = false;
        boolean viewModelDefaultFlagGet = false;

        // 0x2d3 combines 0x200, 0x80 and the four fragment slot bits, so fragment reads are
        // skipped when only view-model bits changed.
        if((dirtyFlags & 0x2d3L) != 0L) {

            // 0x281 means a full rebind, a new fragment, or a slot 0 change.
            if((dirtyFlags & 0x281L) != 0L) {
                ObservableBoolean fragmentTagsEnabled = null;
                if (fragment != null) {
                    // read fragment.tagsEnabled
                    fragmentTagsEnabled = fragment.getTagsEnabled();
                }
                // Moves slot 0's listener to this observable, or drops it when null, so an old
                // fragment's observable no longer sets bit 0x1.
                updateRegistration(0, fragmentTagsEnabled);

                if (fragmentTagsEnabled != null) {
                    fragmentTagsEnabledGet = fragmentTagsEnabled.get();
                }
            }
            // 0x282 covers slot 1, the categories summary that feeds sectionTitle.
            if((dirtyFlags & 0x282L) != 0L) {
                ObservableField<CharSequence> fragmentCategoriesSummary = null;
                if (fragment != null) {
                    // read fragment.sectionTitle
                    fragmentCategoriesSummary = fragment.getCategoriesSummary();
                }
                updateRegistration(1, fragmentCategoriesSummary);

                if (fragmentCategoriesSummary != null) {
                    fragmentCategoriesSummaryGet = fragmentCategoriesSummary.get();
                }
            }
            // 0x290 covers slot 4, the tags summary shown in mCaption.
            if((dirtyFlags & 0x290L) != 0L) {
                ObservableField<CharSequence> fragmentTagsSummary = null;
                if (fragment != null) {
                    // read fragment.tagsSummary
                    fragmentTagsSummary = fragment.getTagsSummary();
                }
                updateRegistration(4, fragmentTagsSummary);

                if (fragmentTagsSummary != null) {
                    fragmentTagsSummaryGet = fragmentTagsSummary.get();
                }
            }
            // 0x2c0 covers slot 6, categoriesEnabled.
            if((dirtyFlags & 0x2c0L) != 0L) {
                ObservableBoolean fragmentCategoriesEnabled = null;
                if (fragment != null) {
                    // read fragment.categoriesEnabled
                    fragmentCategoriesEnabled = fragment.getCategoriesEnabled();
                }
                updateRegistration(6, fragmentCategoriesEnabled);

                if (fragmentCategoriesEnabled != null) {
                    fragmentCategoriesEnabledGet = fragmentCategoriesEnabled.get();
                }
            }
        }
        // 0x32c combines 0x200, 0x100 and the view-model slot bits 0x4, 0x8 and 0x20.
        if((dirtyFlags & 0x32cL) != 0L) {

            if((dirtyFlags & 0x304L) != 0L) {
                ObservableBoolean viewModelVisibleFlag = null;
                if (viewModel != null) {
                    // read viewModel.visibleFlag
                    viewModelVisibleFlag = viewModel.getVisibleFlag();
                }
                updateRegistration(2, viewModelVisibleFlag);

                if (viewModelVisibleFlag != null) {
                    viewModelVisibleFlagGet = viewModelVisibleFlag.get();
                }
            }
            if((dirtyFlags & 0x308L) != 0L) {
                ObservableBoolean viewModelGalleryFlag = null;
                if (viewModel != null) {
                    // read viewModel.galleryFlag
                    viewModelGalleryFlag = viewModel.getGalleryFlag();
                }
                updateRegistration(3, viewModelGalleryFlag);

                if (viewModelGalleryFlag != null) {
                    viewModelGalleryFlagGet = viewModelGalleryFlag.get();
                }
            }
            // isVideoEnabled is a plain getter, so nothing is registered and only 0x300 can
            // trigger this read.
            if((dirtyFlags & 0x300L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.videoEnabled
                    viewModelVideoEnabled = viewModel.isVideoEnabled();
                }
            }
            // 0x320 covers slot 5, defaultFlag.
            if((dirtyFlags & 0x320L) != 0L) {
                ObservableBoolean viewModelDefaultFlag = null;
                if (viewModel != null) {
                    // read viewModel.defaultFlag
                    viewModelDefaultFlag = viewModel.getDefaultFlag();
                }
                updateRegistration(5, viewModelDefaultFlag);

                if (viewModelDefaultFlag != null) {
                    viewModelDefaultFlagGet = viewModelDefaultFlag.get();
                }
            }
        }
        // Each view update uses the same mask as the read that feeds it, so a view is only touched
        // when its value was read in this pass. Example: a galleryFlag change sets 0x8, which
        // matches only 0x308 among the updates, so only setChecked runs.
        if ((dirtyFlags & 0x290L) != 0) {
            TextViewBindingAdapter.setText(this.mCaption, fragmentTagsSummaryGet);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            ImageBindings.setVisible(this.footerRow, viewModelVideoEnabled);
        }
        // Listeners are attached only on a full rebind. The null second argument leaves no inverse
        // binding on the checked state, so toggles travel only through switchCheckListener.
        if ((dirtyFlags & 0x200L) != 0) {
            this.emailRow.setOnClickListener(this.tagsClickListener);
            CompoundButtonBindingAdapter.setListeners(this.emailSwitch, this.switchCheckListener, null);
            this.smsRow.setOnClickListener(this.categoriesClickListener);
        }
        if ((dirtyFlags & 0x2c0L) != 0) {
            // emailRow's visibility follows categoriesEnabled, and smsRow's
            // below follows tagsEnabled; each is keyed to that field's bit.
            ImageBindings.setVisible(this.emailRow, fragmentCategoriesEnabledGet);
        }
        if ((dirtyFlags & 0x282L) != 0) {
            TextViewBindingAdapter.setText(this.sectionTitle, fragmentCategoriesSummaryGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The switch's enabled state follows slot 5 (defaultFlag), while its checked state
            // below follows slot 3 (galleryFlag).
            this.emailSwitch.setEnabled(viewModelDefaultFlagGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.emailSwitch, viewModelGalleryFlagGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // pushRow follows slot 2 (visibleFlag).
            ImageBindings.setVisible(this.pushRow, viewModelVisibleFlagGet);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            ImageBindings.setVisible(this.smsRow, fragmentTagsEnabledGet);
        }
    }
    // endregion

    // region updates, has pending
    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the 0x200 left by invalidateAll.
        synchronized (this) {
            return false
                    || mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 falls within every mask, so the next pass re-reads everything and reattaches
            // the listeners.
            this.mDirtyFlags = 0x200L;
        }
        requestRebind();
    }
    // endregion

    // region Dirty Flag Listeners
    private boolean onFragmentFlagChanged(ObservableBoolean Observable, int fieldId) {
        // ObservableBoolean and ObservableField report their changes with field id 0; other ids
        // return false and set no bit. This callback serves slot 0 (tagsEnabled), whose bit 0x1
        // drives smsRow.
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, categoriesSummary; bit 0x2 drives sectionTitle.
     */
    private boolean onCaptionChanged(ObservableField<CharSequence> Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, visibleFlag; bit 0x4 drives pushRow.
     */
    private boolean onSwitchChanged(ObservableBoolean Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, galleryFlag; bit 0x8 drives the switch's checked state.
     */
    private boolean onBroadcastChanged(ObservableBoolean Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, tagsSummary; bit 0x10 drives mCaption.
     */
    private boolean onSubtitleChanged(ObservableField<CharSequence> Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, defaultFlag; bit 0x20 drives the switch's enabled state.
     */
    private boolean onTagsVisibleChanged(ObservableBoolean Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, categoriesEnabled; bit 0x40 drives emailRow's visibility.
     */
    private boolean onCategoriesEnabledChanged(ObservableBoolean Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    // endregion

    // region Change callbacks, inverse binding
    @Override
    public final void onItemClick(int sourceId, View callbackArg_0) {
		boolean methodCallVariable_00 = false;
        // localize variables for thread safety
        SubmitSettingsFragment fragment = this.fragment;
        // With no fragment set, clicks are dropped. Source id 2 opens tags, id 1 opens categories,
        // and any other id is ignored.
        methodCallVariable_00 = (fragment) != (null);

        if (methodCallVariable_00) {

            if(sourceId == 2) {
                fragment.openTags();
            }
            else if(sourceId == 1) {
                fragment.openCategories();
            }
        }
    }
    @Override
    public final void onItemChecked(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
		boolean methodCallVariable_00 = false;
        // localize variables for thread safety
        PostSubmitViewModel viewModel = this.viewModel;
        // sourceId is not checked, since switchCheckListener is the only checked-change listener
        // created here. The button and its new state go unchanged to onGalleryToggled, and nothing
        // happens while no view model is set.
        methodCallVariable_00 = (viewModel) != (null);

        if (methodCallVariable_00) {
            viewModel.onGalleryToggled(callbackArg_0, callbackArg_1);
        }
    }
    // endregion
}
