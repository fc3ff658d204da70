/*
 * Binds the invite layout to an InviteFragment and wires two click listeners whose ids reach
 * onItemClick. The constructor maps six views, clears their binding tags and calls invalidateAll.
 * That sets dirty bit 0x2 and schedules executeBindings, whose pass attaches both listeners.
 * setFragment only stores the fragment and sets bit 0x1, which executeBindings never checks,
 * because onItemClick reads mInviteFragment at click time. Each method that touches mDirtyFlags
 * does so inside synchronized(this).
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.toyota.one.R;

/**
 * Binding for the invite screen. It routes inviteLinkText clicks to shareAppLink and inviteButton
 * clicks to openContactsInvite on the fragment.
 */
public class ActivityInviteBinding extends InviteFragmentBinding implements com.garlevio.android.voicestorm.listeners.ClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views found by these ids fill slots 3 to 5 of the bindings array; slots 0 to 2 have no entry
    // here, and slot 0 is the root ConstraintLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_invite, 3);
    sViewsWithIds.put(R.id.share_app_link_label, 4);
    sViewsWithIds.put(R.id.share_app_link_group, 5);
  }

  public ActivityInviteBinding(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is one past the highest slot, 5, so mapping another view means raising it.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private @NonNull
  final ConstraintLayout rootLayout;

  @Nullable
  private final View.OnClickListener secondaryClickListener;
  @Nullable
  private final View.OnClickListener primaryClickListener;

  private ActivityInviteBinding(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Views are cast out of the array by slot in the order the InviteFragmentBinding constructor
    // takes them, so a swap passes the wrong view or fails the cast at run time.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[2]
        , (androidx.constraintlayout.widget.Group) bindings[5]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
        );
    this.inviteButton.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.inviteLinkText.setTag(null);
    setRootTag(root);
    // listeners
    primaryClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 1);
    // The ids 1 and 2 given to these listeners are the viewId cases onItemClick switches on, so a
    // third listener needs its own case there.
    secondaryClickListener = new com.garlevio.android.voicestorm.listeners.ClickListener(this, 2);
    // Called after both listeners exist, because the pass it schedules hands them to
    // setOnClickListener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing, so any pending 0x1 from setFragment is dropped; nothing is
        // lost, since no view update reads that bit.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts, so this is true right after setFragment even though bit 0x1 changes
        // no view.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Matches the id that setFragment passes to notifyPropertyChanged. Other ids leave the
    // binding unchanged and return false.
    if (29 == variableId) {
      setFragment((com.garlevio.android.voicestorm.contacts.InviteActivity.InviteFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable InviteActivity.InviteFragment InviteFragment) {
    // The field is written before the flag and notifyPropertyChanged, so observers and later
    // clicks see the new fragment; null is accepted.
    this.mInviteFragment = InviteFragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public final void onItemClick(int viewId, View callbackParam) {
    // localize variables for thread safety
    // inviteFragment != null
    boolean inviteFragmentJavaLangObjectNull = false;
    // inviteFragment
    com.garlevio.android.voicestorm.contacts.InviteActivity.InviteFragment inviteFragment = mInviteFragment;



    // mInviteFragment was read once into a local, so the null check and the call use the same
    // fragment even if setFragment runs between them.
    switch(viewId) {
      case 1: {
        // inviteFragment != null
        inviteFragmentJavaLangObjectNull = (inviteFragment) != (null);
        // A click before setFragment, or after setFragment(null), does nothing.
        if (inviteFragmentJavaLangObjectNull) {



          inviteFragment.shareAppLink();
        }
        break;
      }
      case 2: {
        // inviteFragment != null
        inviteFragmentJavaLangObjectNull = (inviteFragment) != (null);
        if (inviteFragmentJavaLangObjectNull) {



          inviteFragment.openContactsInvite();
        }
        break;
      }
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setFragment arriving during this pass sets a
      // fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only bit 0x2 from invalidateAll attaches listeners; with dirtyFlags of 0x1 alone, as after a
    // setFragment once the first pass has run, nothing is reattached.
    if ((dirtyFlags & 0x2L) != 0) {
      this.inviteButton.setOnClickListener(secondaryClickListener);
      this.inviteLinkText.setOnClickListener(primaryClickListener);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): inviteFragment
      flag 1 (0x2L): null
    flag mapping end*/
}
