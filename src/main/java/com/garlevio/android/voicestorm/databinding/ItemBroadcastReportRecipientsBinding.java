/*
 * Row binding that shows one user overview in an avatar view and a name view. setUserOverview
 * stores the value, sets dirty bit 0x1 and schedules a rebind. executeBindings later reads the
 * overview's picture map, user id and display name and pushes them into the two views.
 * invalidateAll sets bit 0x2 instead, so a full refresh also runs the bindings without a new
 * overview. Flags are read and cleared under the binding's lock, so an update that arrives during
 * a pass leaves a fresh bit and another rebind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

public class ItemBroadcastReportRecipientsBinding extends RecipientRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // runtime
  // status bits
  private long dirtyFlags = -1;

  public ItemBroadcastReportRecipientsBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root layout at 0 and the two child views at 1 and 2. No id map is given, so
    // the children are located by their binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemBroadcastReportRecipientsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]);
    // All three mapped views have their inflation tags cleared.
    this.recipientsLayout.setTag(null);
    this.avatarView.setTag(null);
    this.nameView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x2 rather than OR-ing still triggers a full pass, because executeBindings tests
      // the mask 0x3, which covers both bits.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setUserOverview(@Nullable DsApiUserOverview newValue) {
    // Only the flag update is synchronized. The field itself is written before the lock is taken.
    this.mUserOverview = newValue;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Notifies observers using the same id that setVariable dispatches on.
    notifyPropertyChanged(72);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copying and then zeroing the flags under the lock means a setUserOverview call made mid-pass
    // sets 0x1 again instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String userOverviewDisplayName = null;
    long userOverviewUserId = 0;
    com.garlevio.dsapi.v1.type.DsApiUserOverview userOverview = mUserOverview;
    java.util.Map<java.lang.String, com.garlevio.dsapi.v1.type.DsApiImageInfo> userOverviewProfilePictureImages = null;

    // Either bit triggers the reads. For example, right after invalidateAll the flags are 0x2, and
    // 0x2 & 0x3 is nonzero. With a null overview, the picture map stays null and the user id stays
    // 0.
    if ((dirtyFlags & 0x3L) != 0) {



        // read userOverview.profilePictureImages
        userOverviewProfilePictureImages = (userOverview) != (null) ? userOverview.profilePictureImages : null;
        // read userOverview.userId
        userOverviewUserId = (userOverview) != (null) ? userOverview.userId : 0L;


        // read ApiUtils.overviewDisplayName(getRoot().getContext(), userOverview)
        userOverviewDisplayName = ApiUtils.overviewDisplayName(getRoot().getContext(), userOverview);
    }
    // The same mask is used, so the views are written exactly when the values above were read.
    if ((dirtyFlags & 0x3L) != 0) {

      // The picture map and user id go in as read, so the null map and 0 from a missing overview
      // reach the adapter unchanged, along with the drawable/ic_user and circle strings.
      com.garlevio.android.voicestorm.ImageBindings.setImageWithInfos(this.avatarView, userOverviewProfilePictureImages, "drawable/ic_user", null, userOverviewUserId, false, "circle", 0);
      // The name comes from ApiUtils.overviewDisplayName, which is called even when the overview
      // is null.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, userOverviewDisplayName);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      switch(variableId) {
        // 72 is the variable id of the user overview
        case 72 : {
          setUserOverview((com.garlevio.dsapi.v1.type.DsApiUserOverview) variable);
          return true;
        }
      }
    // Any other id returns false, telling the caller that this binding has no such variable.
    return false;
  }
}
