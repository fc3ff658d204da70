/*
 * Binds a debug settings screen to a DebugViewModel. A URL text field syncs both ways with the
 * model's login URL, and three switches read their checked state from the model and call its
 * toggle methods when clicked. A bit mask of dirty flags records what changed: setViewModel and
 * the model's change notifications set bits, invalidateAll sets the full-rebind bit, and
 * executeBindings takes and clears the mask under the object lock. executeBindings then updates
 * only the views whose masks overlap those bits. Clicks return through onItemClick with a source
 * id of 1, 2 or 3, fixed when the listeners are built.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.debug.DebugViewModel;
import com.toyota.one.R;

public class ActivityDebugBinding extends DebugFragmentBinding implements com.garlevio.android.voicestorm.listeners.ClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 5 to 17 of the 18-entry bindings array; slot 0 is the root and
        // slots 1 to 4 are the four bound input views the constructor casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_settings, 5);
        sViewsWithIds.put(R.id.sphere_container_scroll, 6);
        sViewsWithIds.put(R.id.sphere_container, 7);
        sViewsWithIds.put(R.id.auth_host_title, 8);
        sViewsWithIds.put(R.id.allow_invalid_ssl_divider, 9);
        sViewsWithIds.put(R.id.allow_invalid_ssl_label, 10);
        sViewsWithIds.put(R.id.title_diagnostics, 11);
        sViewsWithIds.put(R.id.show_log, 12);
        sViewsWithIds.put(R.id.log_count, 13);
        sViewsWithIds.put(R.id.title_environment, 14);
        sViewsWithIds.put(R.id.disable_copy_paste_label, 15);
        sViewsWithIds.put(R.id.enable_boxer_email_divider, 16);
        sViewsWithIds.put(R.id.enable_boxer_email_label, 17);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // Inverse Binding Event Handlers
    private InverseBindingListener mInverseListener = new InverseBindingListener() {
        // Runs on each text change of the URL field, once the first full bind registers it as the
        // field's watcher, and copies the text into the model; with no model set the edit is
        // dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.loginUrl
            //         is viewModel.setLoginUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mServerUrlInput);
            boolean viewModelJavaLangObjectNull = false;
            com.garlevio.android.voicestorm.debug.DebugViewModel viewModel = mViewModel;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLoginUrl(((java.lang.String) callbackArg_0));
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the constructor's
     * invalidateAll narrows the mask to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ActivityDebugBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityDebugBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the one setViewModel registers
        // the model into.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.view.View) bindings[16]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.HorizontalScrollView) bindings[6]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            );
        this.mEnableLogging.setTag(null);
        this.mServerUrlInput.setTag(null);
        this.mEnableMocks.setTag(null);
        this.mEnableAnalytics.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 3);
        // Each listener carries a fixed source id that onItemClick switches on, so these ids must
        // match the cases there.
        mCallback1 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
        mCallback2 = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 2);
        // Schedules the first bind with only 0x20 set; that bit alone wires the click listeners
        // and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since every view mask in executeBindings includes 0x20,
                // so all four values are re-read and all listeners re-attached.
                mDirtyFlags = 0x20L;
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
        // 74 is the only id accepted, routed to setViewModel; any other id returns false.
        if (74 == variableId) {
            setViewModel((com.garlevio.android.voicestorm.debug.DebugViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DebugViewModel ViewModel) {
        // Registers the model under local field 0 so its property changes reach onFieldChange; the
        // 0x1 bit then refreshes every model-backed view, as each view mask includes 0x1.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChanged((DebugViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelFieldChanged(DebugViewModel ViewModel, int fieldId) {
        // Turns model property ids into dirty bits: 0 marks the whole model, 5 the login URL, 4
        // expanded, 21 log enabled, 27 boxer email; unknown ids return false and request no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 27: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the mask in one locked step, so a change arriving while views update
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLoginUrl = null;
        boolean viewModelIsExpanded = false;
        boolean viewModelIsLogEnabled = false;
        boolean viewModelIsBoxerEmail = false;
        com.garlevio.android.voicestorm.debug.DebugViewModel viewModel = mViewModel;

        // Each inner mask is one property bit plus 0x1 and 0x20. Example: a URL change sets only
        // 0x2, so only the 0x23 branch reads the model and the switches are left untouched.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x23L) != 0 && viewModel != null) {
                    // read viewModel.loginUrl
                    viewModelLoginUrl = viewModel.getLoginUrl();
                }
                if ((dirtyFlags & 0x29L) != 0 && viewModel != null) {
                    // read viewModel.isLogEnabled()
                    viewModelIsLogEnabled = viewModel.isLogEnabled();
                }
                if ((dirtyFlags & 0x31L) != 0 && viewModel != null) {
                    // read viewModel.isBoxerEmail()
                    viewModelIsBoxerEmail = viewModel.isBoxerEmail();
                }
                if ((dirtyFlags & 0x25L) != 0 && viewModel != null) {
                    // read viewModel.isExpanded()
                    viewModelIsExpanded = viewModel.isExpanded();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The logging switch shows the model's expanded state (bit 0x4), paired with
            // toggleExpanded through callback 1.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mEnableLogging, viewModelIsExpanded);
        }
        // Only on a full rebind: attaches the click listeners and hooks the inverse listener to
        // the URL field so typed text flows back to the model.
        if ((dirtyFlags & 0x20L) != 0) {
            this.mEnableLogging.setOnClickListener(mCallback1);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mServerUrlInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, mInverseListener);
            this.mEnableMocks.setOnClickListener(mCallback2);
            this.mEnableAnalytics.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mServerUrlInput, viewModelLoginUrl);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // The mocks switch follows isLogEnabled (bit 0x8) and the analytics switch below
            // follows isBoxerEmail (bit 0x10), matching callbacks 2 and 3.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mEnableMocks, viewModelIsLogEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mEnableAnalytics, viewModelIsBoxerEmail);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 toggles expanded, 2 toggles log enabled and 3 toggles boxer email; with no
        // model, or any other id, the click does nothing.
        boolean viewModelJavaLangObjectNull = false;
        com.garlevio.android.voicestorm.debug.DebugViewModel viewModel = mViewModel;

        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.toggleExpanded();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.toggleLogEnabled();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.toggleBoxerEmail();
                }
                break;
            }
        }
    }
    // dirty flag values
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.loginUrl
        flag 2 (0x4L): viewModel.expanded
        flag 3 (0x8L): viewModel.logEnabled
        flag 4 (0x10L): viewModel.boxerEmail
        flag 5 (0x20L): null
    flag mapping end*/
}
