/*
 * Binds a ConstraintLayout row to a post-submit view model and the current user; the row holds an
 * icon, a name text and three buttons. Each setter stores its variable, ORs in a dirty bit (0x4
 * for the view model, 0x8 for the user) and requests a rebind. The view model's audience
 * ObservableBoolean is registered as local field 0, and its changes set bit 0x1 through
 * onFieldChange. executeBindings snapshots and clears the flags, then recomputes only the view
 * groups whose mask matches: 0x14 for the left button, 0x18 for icon and name, and 0x15 for the
 * right and bottom buttons.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

public class IncludePostAuthorViewBinding extends IncludePostAuthorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id table is used, so every slot is filled from tags on the layout's views. The
        // constructor clears those tags afterward.
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mRoot;
    private long mDirtyFlags = -1L;

    public IncludePostAuthorViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The six slots are the root plus the five bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IncludePostAuthorViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable local fields: the audience flag that executeBindings
        // registers as field 0.
        super(bindingComponent, root, 1
            , (Button) bindings[3]
            , (ImageView) bindings[1]
            , (DsTextView) bindings[2]
            , (Button) bindings[5]
            , (Button) bindings[4]
            );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.leftButton.setTag(null);
        this.iconView.setTag(null);
        this.textView.setTag(null);
        this.rightButton.setTag(null);
        this.bottomButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit. It lies inside each mask executeBindings tests
                // (0x14, 0x15 and 0x18), so every view is refreshed.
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
        // Ids outside these three return false, so the caller can tell the variable does not
        // belong to this layout.
        if (35 == variableId) {
            setIsEnabled((java.lang.Boolean) variable);
        }
        else if (74 == variableId) {
            setViewModel((com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel) variable);
        }
        else if (16 == variableId) {
            setCurrentUser((com.garlevio.dsapi.rest.DsApiCurrentUser) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsEnabled(@Nullable java.lang.Boolean isEnabled) {
    }
    @Override
    public void setViewModel(@Nullable com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x4 falls in masks 0x14 and 0x15 but not 0x18. A new view model therefore refreshes
            // the buttons without touching the icon or the name.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Override
    public void setCurrentUser(@Nullable com.garlevio.dsapi.rest.DsApiCurrentUser user) {
        this.mCurrentUser = user;
        synchronized(this) {
            // 0x8 falls only in mask 0x18, so a new user rebinds just the icon and the name text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the audience ObservableBoolean registered in executeBindings.
            case 0 :
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(ObservableBoolean viewModelEnabled, int fieldId) {
        // field id 0 means that every property of the observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 falls only in mask 0x15, so a flip of the audience flag refreshes the
                    // right and bottom buttons and nothing else.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and resetting under the lock means setters called during the pass set fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel viewModel = mViewModel;
        com.garlevio.dsapi.rest.DsApiCurrentUser user = mCurrentUser;
        java.lang.String pictureUrl = null;
        int tagsVisibility;
        boolean audienceFlag;
        boolean notAudienceFlag;

        if ((dirtyFlags & 0x15L) != 0) {
            // Tag visibility depends only on the view model bit or the full-invalidate bit, never
            // on the audience flag.
            long tagsFlags = dirtyFlags & 0x14L;
            if (tagsFlags != 0) {
                boolean tagsVisible;
                if (viewModel != null) {
                    tagsVisible = viewModel.hasTags();
                } else {
                    tagsVisible = false;
                }
                if (tagsFlags != 0) {
                    dirtyFlags |= tagsVisible ? 0x40L : 0x20L;
                }
                tagsVisibility = tagsVisible ? View.VISIBLE : View.GONE;
            } else {
                tagsVisibility = 0;
            }

            ObservableBoolean viewModelEnabled;
            if (viewModel != null) {
                viewModelEnabled = viewModel.getAudienceFlag();
            } else {
                viewModelEnabled = null;
            }
            // Registering on every pass moves the listener to whatever observable the current view
            // model returns, and drops it when the view model is null. Without this, a replaced
            // view model's flag would keep triggering rebinds.
            updateRegistration(0, viewModelEnabled);
            if (viewModelEnabled != null) {
                audienceFlag = viewModelEnabled.get();
            } else {
                audienceFlag = false;
            }
            // These bits decide which view-model query runs further down. 0x1000, set when the
            // flag is on, enables hasAudiences. 0x4000, set when it is off, enables hasCategories.
            // Only one of the two queries is made per pass.
            if ((dirtyFlags & 0x15L) != 0) {
                if (audienceFlag) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            notAudienceFlag = !audienceFlag;
            if ((dirtyFlags & 0x15L) != 0) {
                if (notAudienceFlag) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
        } else {
            // Nothing in the 0x15 group changed, and these defaults are never applied because the
            // matching view updates below are skipped.
            tagsVisibility = 0;
            audienceFlag = false;
            notAudienceFlag = false;
        }

        java.lang.String userDisplayName;
        long userId;
        if ((dirtyFlags & 0x18L) != 0) {
            DsApiUser userUser;
            // With no current user, userId is 0, pictureUrl stays null, and the display-name
            // helper is called with a null user.
            if (user != null) {
                pictureUrl = user.getOriginalPictureUrl();
                userUser = user.getUser();
                userId = user.getUserId();
            } else {
                userId = 0;
                userUser = null;
            }
            userDisplayName = com.garlevio.dsapi.rest.ApiUtils.userDisplayName(getRoot().getContext(), userUser);
        } else {
            userId = 0;
            userDisplayName = null;
            pictureUrl = null;
        }

        boolean hasSelectedUris;
        if ((dirtyFlags & 0x4000L) != 0 && viewModel != null) {
            hasSelectedUris = viewModel.hasCategories();
        } else {
            hasSelectedUris = false;
        }
        boolean hasSelectedTab;
        if ((dirtyFlags & 0x1000L) != 0 && viewModel != null) {
            hasSelectedTab = viewModel.hasAudiences();
        } else {
            hasSelectedTab = false;
        }

        int selectedTabVisibility;
        int selectedUrisVisibility;
        long audienceFlags = dirtyFlags & 0x15L;
        // Example: audience flag on and hasAudiences true gives a VISIBLE right button and a GONE
        // bottom one. Flag off and hasCategories true gives the reverse. With a null view model
        // the flag reads false and both buttons are GONE.
        if (audienceFlags != 0) {
            if (!audienceFlag) {
                hasSelectedTab = false;
            }
            if (!notAudienceFlag) {
                hasSelectedUris = false;
            }
            if (audienceFlags != 0) {
                dirtyFlags |= hasSelectedTab ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                dirtyFlags |= hasSelectedUris ? 0x100L : 0x80L;
            }
            selectedTabVisibility = hasSelectedTab ? View.VISIBLE : View.GONE;
            selectedUrisVisibility = hasSelectedUris ? View.VISIBLE : View.GONE;
        } else {
            selectedUrisVisibility = 0;
            selectedTabVisibility = 0;
        }

        if ((dirtyFlags & 0x14L) != 0) {
            this.leftButton.setVisibility(tagsVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The image call gets the user's picture URL and id, plus a fallback drawable name and
            // a circle shape; with no user it receives a null URL and id 0.
            com.garlevio.android.voicestorm.ImageBindings.setImage(this.iconView, pictureUrl, "drawable/ic_user", null, userId, false, "circle", 0);
            TextViewBindingAdapter.setText(this.textView, userDisplayName);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // At most one of these two buttons is visible, because each depends on the opposite
            // state of the audience flag.
            this.rightButton.setVisibility(selectedTabVisibility);
            this.bottomButton.setVisibility(selectedUrisVisibility);
        }
    }
}
