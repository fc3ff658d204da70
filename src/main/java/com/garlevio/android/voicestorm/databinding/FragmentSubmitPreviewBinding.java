/*
 * Binds the submit preview fragment layout to a PostSubmitViewModel. The constructor maps the
 * inflated view tree into a slot array, hands the views to the parent, and then calls
 * invalidateAll to schedule a first full pass. Seven observables of the view model are registered
 * as local fields 0 to 6. A change to any of them, or a new model from setViewModel, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings takes and clears those bits under the lock,
 * recomputes only the values whose inputs changed, and pushes them to the views. Checks on the
 * private_ toggle flow back to the model through onItemChecked.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.listeners.CheckedChangeListener;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentSubmitPreviewBinding extends SubmitPreviewBinding implements CheckedChangeListener.CheckedChangeHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to the fixed slots 15 to 39 of the array that mapBindings fills. The private
     * constructor casts by these slot numbers, so a slot changed here must also be changed there.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_preview_post_view, 15);
        sViewsWithIds.put(R.id.post_upper_view_container, 16);
        sViewsWithIds.put(R.id.post_creator_view, 17);
        sViewsWithIds.put(R.id.post_title_alt, 18);
        sViewsWithIds.put(R.id.post_media_banner_container, 19);
        sViewsWithIds.put(R.id.post_media_container, 20);
        sViewsWithIds.put(R.id.post_points_banner, 21);
        sViewsWithIds.put(R.id.post_details, 22);
        sViewsWithIds.put(R.id.post_title, 23);
        sViewsWithIds.put(R.id.post_subtitle, 24);
        sViewsWithIds.put(R.id.post_author, 25);
        sViewsWithIds.put(R.id.post_body, 26);
        sViewsWithIds.put(R.id.post_lower_view_container, 27);
        sViewsWithIds.put(R.id.documents_view, 28);
        sViewsWithIds.put(R.id.post_permalink_view_count_container, 29);
        sViewsWithIds.put(R.id.post_permalink, 30);
        sViewsWithIds.put(R.id.menu_layout, 31);
        sViewsWithIds.put(R.id.submit_shareable_text, 32);
        sViewsWithIds.put(R.id.submit_broadcast_text, 33);
        sViewsWithIds.put(R.id.submit_preview_layer, 34);
        sViewsWithIds.put(R.id.submit_preview_categories, 35);
        sViewsWithIds.put(R.id.submit_preview_tags, 36);
        sViewsWithIds.put(R.id.submit_preview_targets, 37);
        sViewsWithIds.put(R.id.submit_preview_description, 38);
        sViewsWithIds.put(R.id.submit_preview_progress, 39);
    }
    @NonNull
    private final FrameLayout rootLayout;
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Starts at -1, with every bit set, until the constructor's invalidateAll narrows it to the
     * full-rebind bit. Bits above 0x100 are only ever ORed into executeBindings' local copy, never
     * into this field.
     */
    private long dirtyFlags = -1;

    public FragmentSubmitPreviewBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 40 is the bindings array length and must be greater than the highest slot used, 39.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent,
                root,
                40,
                sIncludes,
                sViewsWithIds));
    }

    private FragmentSubmitPreviewBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // 7 is the number of observable local fields, ids 0 to 6, that onFieldChange dispatches.
        // Each cast takes a view from its slot, and the order must match the parent constructor's
        // parameters.
        super(bindingComponent, root, 7
                , (ImageButton) bindings[5]
                , (DocumentsView) bindings[28]
                , (LinearLayout) bindings[31]
                , (ImageButton) bindings[6]
                , (DsTextView) bindings[25]
                , (DsTextView) bindings[26]
                , (CreatorView) bindings[17]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[27]
                , (RelativeLayout) bindings[19]
                , (MediaView) bindings[20]
                , (LinkButton) bindings[30]
                , (LinearLayout) bindings[29]
                , (DsTextView) bindings[21]
                , (DsTextView) bindings[24]
                , (DsTextView) bindings[23]
                , (DsTextView) bindings[18]
                , (LinearLayout) bindings[16]
                , (DsApiCheckBox) bindings[12]
                , (DsTextView) bindings[33]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[11]
                , (TextView) bindings[1]
                , (DsTextView) bindings[7]
                , (View) bindings[34]
                , (LinearLayout) bindings[8]
                , (PostView) bindings[15]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (DsApiCheckBox) bindings[10]
                , (ConstraintLayout) bindings[9]
                , (DsTextView) bindings[32]
                , (DsTextView) bindings[35]
                , (DsTextView) bindings[36]
                , (DsTextView) bindings[37]
                , (DsTextView) bindings[38]
                , (android.widget.ProgressBar) bindings[39]
        );
        // These views only needed their tags to be located during mapBindings, so the tags are
        // cleared once the views are held in fields.
        this.cancelAction.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 14 holds an included layout and may be null. It is bound here, but the returned
        // binding is not kept.
        if (bindings[14] != null) {
            SubmitPreviewIncludeBinding.bind((View) bindings[14]);
        }
        this.configureAction.setTag(null);
        this.gutterAction.setTag(null);
        this.notifyMeCheckBox.setTag(null);
        this.recipientsCount.setTag(null);
        this.rootNode.setTag(null);
        this.topTitle.setTag(null);
        this.topsubTitle.setTag(null);
        this.replyFooter.setTag(null);
        this.replyCount.setTag(null);
        this.postStatus.setTag(null);
        this.private_.setTag(null);
        this.postView.setTag(null);
        setRootTag(root);
        // listeners
        checkedChangeListener = new CheckedChangeListener(this, 1);
        // Sets only bit 0x100. Every mask tested in executeBindings includes that bit, so the
        // first pass computes and applies every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until an executeBindings pass clears the flags, and again
            // after any observable or model change.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending observable bits are dropped; the full pass
            // recomputes everything anyway.
            dirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 collapsed
        // flag, 1 page index, 2 gallery flag, 3 link state, 4 tags flag, 5 visible flag, 6 dirty
        // flag. Each cast must match the observable type registered in that slot.
        switch (localFieldId) {
            case 0:
                return onChangeBoolFlag0((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeIntFlag1((ObservableInt) object, fieldId);
            case 2:
                return onChangeBoolFlag2((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeIntFlag3((ObservableInt) object, fieldId);
            case 4:
                return onChangeBoolFlag4((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeBoolFlag5((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeBoolFlag6((ObservableBoolean) object, fieldId);
        }
        // An unknown slot returns false, so no rebind is requested.
        return false;
    }

    /**
     * Only fieldId 0 counts as a change; any other id returns false without marking anything. The
     * bit set is 1 << localFieldId, here 0x1 for slot 0, and the same pattern holds for all seven
     * handlers.
     */
    private boolean onChangeBoolFlag0(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIntFlag1(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolFlag2(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIntFlag3(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolFlag4(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolFlag5(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBoolFlag6(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // 74 is the id of the viewModel variable, the same id that setViewModel notifies. Any
        // other id is rejected with false.
        if (74 == variableId) {
            setViewModel((PostSubmitViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PostSubmitViewModel viewModel) {
        // The reference is stored before bit 0x80 is set, so the pass that sees the bit reads the
        // new model. 0x80 is in every input mask, so all values and observable registrations are
        // refreshed, and a null model leaves each slot registered with null.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80l;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    // Bits 0x1-0x40 track the observables, 0x80 the view model and 0x100 a full rebind.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and resetting under the lock means a change that arrives during the pass
            // sets fresh bits and causes another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean submitStateAllowsShareable = false;
        boolean infoVisible = false;
        boolean broadcastChecked = false;
        boolean broadcastAvailable = false;
        int titleVisibility = 0;
        boolean activeState = false;
        boolean inactiveState = false;
        boolean shareableChecked = false;

        PostSubmitViewModel viewModel = this.viewModel;

        // 0x1ff covers every input bit. The branches inside add derived bits such as 0x1000 and
        // 0x400 that steer the later steps.
        if ((dirtyFlags & 0x1ffl) != 0) {
            if ((dirtyFlags & 0x1a2l) != 0) {
                // With no model the page index reads 0. Any value other than 2 allows the
                // shareable row: index 0 sets 0x1000, so the visible flag is read below, while
                // index 2 sets 0x800 instead.
                ObservableInt submitState = (viewModel != null) ? viewModel.getPageIndexField() : null;
                // Runs even when the observable is null, so a listener on the previous model's
                // field is removed.
                updateRegistration(1, submitState);
                submitStateAllowsShareable = ((submitState != null) ? submitState.get() : 0) != 2;
                if (submitStateAllowsShareable) {
                    dirtyFlags |= 0x1000l;
                } else {
                    dirtyFlags |= 0x800l;
                }
            }
            if ((dirtyFlags & 0x184l) != 0) {
                ObservableBoolean shareableCheckedState = (viewModel != null) ? viewModel.getGalleryFlag() : null;
                updateRegistration(2, shareableCheckedState);
                shareableChecked = (shareableCheckedState != null) ? shareableCheckedState.get() : false;
            }
            if ((dirtyFlags & 0x188l) != 0) {
                ObservableInt postStatus = (viewModel != null) ? viewModel.getLinkState() : null;
                updateRegistration(3, postStatus);
                // Link state 3 hides topsubTitle. With no model the state reads 0, so topsubTitle
                // shows.
                infoVisible = ((postStatus != null) ? postStatus.get() : 0) != 3;
            }
            if ((dirtyFlags & 0x191l) != 0) {
                ObservableBoolean broadcastCheckedState = (viewModel != null) ? viewModel.getTagsFlag() : null;
                updateRegistration(4, broadcastCheckedState);
                broadcastChecked = (broadcastCheckedState != null) ? broadcastCheckedState.get() : false;
                // 0x400 marks that the collapsed flag must be read for the recipients hint.
                if (broadcastChecked) {
                    dirtyFlags |= 0x400l;
                } else {
                    dirtyFlags |= 0x200l;
                }
            }
            if ((dirtyFlags & 0x180l) != 0) {
                boolean titleVisible = false;
                // Without a model the title is hidden (8 is View.GONE, 0 is View.VISIBLE) and
                // broadcastAvailable stays false.
                if (viewModel != null) {
                    titleVisible = viewModel.isTitleVisible();
                    broadcastAvailable = viewModel.canUseFeature();
                }
                dirtyFlags |= titleVisible ? 0x100000l : 0x80000l;
                titleVisibility = titleVisible ? 0 : 8;
            }
            if ((dirtyFlags & 0x1c0l) != 0) {
                ObservableBoolean activeStateValue = (viewModel != null) ? viewModel.getDirtyFlag() : null;
                updateRegistration(6, activeStateValue);
                // activeState and inactiveState are complements, so exactly one of 0x10000 and
                // 0x40000 is set, and only one notice query runs below.
                activeState = (activeStateValue != null) ? activeStateValue.get() : false;
                if (activeState) {
                    dirtyFlags |= 0x10000l;
                } else {
                    dirtyFlags |= 0x8000l;
                }
                inactiveState = !activeState;
                if (inactiveState) {
                    dirtyFlags |= 0x40000l;
                } else {
                    dirtyFlags |= 0x20000l;
                }
            }
        }

        boolean broadcastHintVisible = false;
        // Reached only when the tags flag is checked, and only then is the collapsed flag
        // registered in slot 0. The hint shows when the flag is not collapsed.
        if ((dirtyFlags & 0x400l) != 0) {
            ObservableBoolean broadcastDisabled = (viewModel != null) ? viewModel.getCollapsedFlag() : null;
            updateRegistration(0, broadcastDisabled);
            broadcastHintVisible = !((broadcastDisabled != null) ? broadcastDisabled.get() : false);
        }
        boolean inactiveNoticeVisible = false;
        // hasCategories is asked only when the dirty flag is false.
        if ((dirtyFlags & 0x40000l) != 0 && viewModel != null) {
            inactiveNoticeVisible = viewModel.hasCategories();
        }
        boolean activeNoticeVisible = false;
        if ((dirtyFlags & 0x10000l) != 0 && viewModel != null) {
            activeNoticeVisible = viewModel.isActiveNoticeVisible();
        }
        boolean shareableAvailable = false;
        // The visible flag is read and registered only when the page index is not 2.
        if ((dirtyFlags & 0x1000l) != 0) {
            ObservableBoolean shareableAvailableState = (viewModel != null) ? viewModel.getVisibleFlag() : null;
            updateRegistration(5, shareableAvailableState);
            shareableAvailable = (shareableAvailableState != null) ? shareableAvailableState.get() : false;
        }
        // Forces the hint off unless the tags section ran and the flag was checked. For example,
        // tags true with collapsed false gives true; tags false gives false whatever the collapsed
        // flag holds.
        if ((dirtyFlags & 0x191l) == 0 || !broadcastChecked) {
            broadcastHintVisible = false;
        }
        // Shareable needs both a page index other than 2 and a set visible flag. When none of its
        // inputs changed it falls to false, but the views that use it are then skipped too.
        if ((dirtyFlags & 0x1a2l) != 0) {
            if (!submitStateAllowsShareable) {
                shareableAvailable = false;
            }
            if (shareableAvailable) {
                dirtyFlags |= 0x1000000l;
            } else {
                dirtyFlags |= 0x800000l;
            }
        } else {
            shareableAvailable = false;
        }
        int activeNoticeVisibility = 0;
        int inactiveNoticeVisibility = 0;
        if ((dirtyFlags & 0x1c0l) != 0) {
            // each notice only shows for its own active state
            if (!activeState) {
                activeNoticeVisible = false;
            }
            if (!inactiveState) {
                inactiveNoticeVisible = false;
            }
            dirtyFlags |= activeNoticeVisible ? 0x4000l : 0x2000l;
            dirtyFlags |= inactiveNoticeVisible ? 0x400000l : 0x200000l;
            activeNoticeVisibility = activeNoticeVisible ? 0 : 8;
            inactiveNoticeVisibility = inactiveNoticeVisible ? 0 : 8;
        }
        // Re-reads broadcastAvailable when shareable is false, so optionsVisible gets it even if
        // only the page index or visible flag changed and the 0x180 block was skipped.
        if ((dirtyFlags & 0x800000l) != 0 && viewModel != null) {
            broadcastAvailable = viewModel.canUseFeature();
        }
        // Worked case: page index 2 makes shareable false, so replyFooter shows exactly when
        // canUseFeature is true. Page index 0 with the visible flag true shows both replyFooter
        // and postView.
        boolean optionsVisible = ((dirtyFlags & 0x1a2l) != 0) ? (shareableAvailable ? true : broadcastAvailable) : false;

        // Applied only on full rebinds such as the first pass, never on a plain observable change.
        if ((dirtyFlags & 0x100l) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setTouchDelegatePadding(this.cancelAction, 20f);
            com.garlevio.android.voicestorm.ImageBindings.setTouchDelegatePadding(this.configureAction, 20f);
            CompoundButtonBindingAdapter.setListeners(this.private_, checkedChangeListener, null);
        }

        if ((dirtyFlags & 0x190l) != 0) {
            // The mask leaves out the collapsed bit, because only the tags flag decides the
            // checked state.
            CompoundButtonBindingAdapter.setChecked(this.notifyMeCheckBox, broadcastChecked);
        }

        if ((dirtyFlags & 0x191l) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.recipientsCount, broadcastHintVisible);
        }

        if ((dirtyFlags & 0x180l) != 0) {
            // rootNode follows canUseFeature, and topTitle uses the 0 or 8 value derived above.
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.rootNode, broadcastAvailable);
            this.topTitle.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x188l) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.topsubTitle, infoVisible);
        }
        if ((dirtyFlags & 0x1a2l) != 0) {
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.replyFooter, optionsVisible);
            com.garlevio.android.voicestorm.ImageBindings.setVisible(this.postView, shareableAvailable);
        }
        if ((dirtyFlags & 0x1c0l) != 0) {
            // 0 shows and 8 hides; because the states are complements, at most one of the two
            // notices is visible.
            this.replyCount.setVisibility(activeNoticeVisibility);
            this.postStatus.setVisibility(inactiveNoticeVisibility);
        }
        if ((dirtyFlags & 0x184l) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.private_, shareableChecked);
        }

    }

    @Override
    public final void onItemChecked(int position, CompoundButton compoundButton, boolean isChecked) {
        PostSubmitViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onGalleryToggled(compoundButton, isChecked);
        }
    }
}
