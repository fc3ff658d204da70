/*
 * Binds a creation date and a user overview onto a creator row made of a date label, an avatar and
 * a name label. Each setter stores its value, sets a dirty bit, notifies its property id and
 * requests a rebind. executeBindings later reads and clears the bits under the lock, then updates
 * only the views whose inputs changed. Bit 0 is the date, bit 1 the user and bit 2 a full
 * invalidation. Bits 3 and 4 are set only inside executeBindings, to record whether the profile
 * image map was null.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import java.util.Date;
import java.util.Map;

public class CreatorViewBinding2 extends CreatorViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  @Nullable
  private static final SparseIntArray VIEWS_WITH_IDS;

  static {
    INCLUDES = null;
    VIEWS_WITH_IDS = null;
  }

  @NonNull
  private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public CreatorViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    // With no id map, the four slots are filled from tags in the layout rather than from view ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are copied and reset in one locked step, so a setter that runs during this pass
      // sets fresh bits for the next pass instead of having them erased.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    Date createdDate = this.createdDate;
    DsApiUserOverview userOverview = this.userOverview;
    Map<String, DsApiImageInfo> profileImages = null;
    String userOverviewDisplayName = null;
    boolean dateModifier;
    String dateFormat;
    // bit 0: created date, bit 1: user overview, bit 2: full invalidation
    if ((dirtyFlags & 5L) != 0L) {
      CharSequence dateText = CreatorView.formatDate(createdDate);
      // A null date hides the label. Otherwise the formatted date is inserted into the
      // post_view_posted_date string.
      dateModifier = createdDate != null;
      dateFormat = this.dateText.getResources().getString(R.string.post_view_posted_date, dateText);
    } else {
      dateFormat = null;
      dateModifier = false;
    }
    long userDirtyFlags = dirtyFlags & 6L;
    boolean profileImagesIsNotNull;
    long userOverviewUserId;
    if (userDirtyFlags != 0L) {
      if (userOverview != null) {
        userOverviewUserId = userOverview.userId;
        profileImages = userOverview.profilePictureImages;
        userOverviewDisplayName = userOverview.displayName;
      } else {
        // A null user leaves the image map and the name null and the id 0, so the avatar and name
        // views are cleared rather than left showing the previous user.
        userOverviewUserId = 0L;
        userOverviewDisplayName = null;
      }
      profileImagesIsNotNull = profileImages != null;
      if (userDirtyFlags != 0L) {
        if (profileImagesIsNotNull) {
          dirtyFlags |= 16L;
        } else {
          dirtyFlags |= 8L;
        }
      }
    } else {
      userOverviewUserId = 0L;
      profileImages = null;
      profileImagesIsNotNull = false;
    }
    long userChangedFlags = dirtyFlags & 6L;
    // The avatar is shown when there are profile images, or when there are none but the user id is
    // nonzero. For example, a user with id 42 and no images sets bit 8 and stays visible, while a
    // null user gives id 0 and is hidden.
    boolean profileImagesViewVisibility = userChangedFlags != 0L
        ? (profileImagesIsNotNull ? true : (dirtyFlags & 8L) != 0L && userOverviewUserId != 0L)
        : false;
    if ((dirtyFlags & 5L) != 0L) {
      TextViewBindingAdapter.setText(this.dateText, dateFormat);
      ImageBindings.setVisible(this.dateText, dateModifier);
    }
    if (userChangedFlags != 0L) {
      ImageBindings.setVisible(this.avatarView, profileImagesViewVisibility);
      // The image map is passed together with a fallback drawable name, the user id and a circle
      // shape. Each value's meaning is defined by ImageBindings.
      ImageBindings.setImageWithInfos(this.avatarView, profileImages, "drawable/ic_user", null, userOverviewUserId, false, "circle", 0);
      TextViewBindingAdapter.setText(this.nameText, userOverviewDisplayName);
      ImageBindings.setVisibleForText(this.nameText, userOverviewDisplayName);
    }
  }

  private CreatorViewBinding2(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    super(bindingComponent, root[0], 0, (DsTextView) bindings[3], (ImageView) bindings[0], (DsTextView) bindings[2]);
    this.dateText.setTag(null);
    this.avatarView.setTag(null);
    this.nameText.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[1];
    this.mboundView0.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 2 is set, and both masks 5 and 6 include it, so the next pass refreshes the date
      // and user views together.
      this.mDirtyFlags = 4L;
    }

    this.requestRebind();
  }

  @Override
  public void setCreatedDate(@Nullable Date createdDate) {
    this.createdDate = createdDate;
    synchronized(this) {
      this.mDirtyFlags |= 1L;
    }

    // 18 and 72 are the same property ids that setVariable uses for the date and the user
    // overview.
    this.notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public void setUserOverview(@Nullable DsApiUserOverview userOverview) {
    this.userOverview = userOverview;
    synchronized(this) {
      this.mDirtyFlags |= 2L;
    }

    this.notifyPropertyChanged(72);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than 18 or 72 returns false, so the caller learns that the variable does not
    // belong to this binding.
    if (18 == variableId) {
      this.setCreatedDate((Date)variable);
    } else {
      if (72 != variableId) {
        variableSet = false;
      } else {
        this.setUserOverview((DsApiUserOverview)variable);
      }
    }

    return variableSet;
  }
}
