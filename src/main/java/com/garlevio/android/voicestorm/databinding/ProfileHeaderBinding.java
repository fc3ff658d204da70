/*
 * Binds a profile header whose avatar ImageView loads the current user's image through
 * ImageBindings.setImage. Two variables feed it: a ProfileViewFragment (id 29, bit 0x1) and a
 * CurrentUserHolder (id 59, bit 0x2), while bit 0x4 marks a full rebind. Each setter stores its
 * value, marks its bit and requests a rebind. executeBindings then reads the image URL and the
 * user id from the holder, and wraps the fragment in a reused ProfileImageListener so the fragment
 * hears whether the image loaded.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class ProfileHeaderBinding extends ProfileViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  static {
    viewIndexMap.put(R.id.profile_header_title, 2);
    viewIndexMap.put(R.id.profile_header_edit, 3);
  }

  // views
  @NonNull
  private final FrameLayout rootLayout;

  // listeners
  private ProfileImageListener imageListener;

  // control flags: 0x1 fragment, 0x2 viewModel, 0x4 full rebind
  private long dirtyFlags = -1;

  public ProfileHeaderBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the FrameLayout root at 0, the tagged avatar at 1, and the title and edit views,
    // found by id, at 2 and 3.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexMap));
  }

  private ProfileHeaderBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (DsTextView) bindings[3]
        , (ImageView) bindings[1]
        , (DsTextView) bindings[2]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.avatarImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (29 == variableId) {
      setFragment((ProfileViewFragment) variable);
    }
    else if (59 == variableId) {
      setViewModel((CurrentUserHolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable ProfileViewFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable CurrentUserHolder viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(59);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ProfileViewFragment profileFragment = this.fragment;
    CurrentUserHolder userHolder = this.viewModel;
    // Defaults used when a variable is null: no URL, no user, no callback and user id 0.
    java.lang.String viewModelProfileImageUrl = null;
    DsApiUser viewModelUser = null;
    ProfileHeaderBinding.ProfileImageListener fragmentOnProfileImageAvatarImage = null;
    long viewModelUserId = 0;

    // 0x7 covers all three bits, so any variable change or a full rebind recomputes every input
    // below.
    if ((dirtyFlags & 0x7L) != 0) {
        // read fragment::onProfileImage(avatarImage)
        if (profileFragment != null) {
          // The listener is created once and reused; bindFragment only swaps the fragment it
          // forwards to.
          if (imageListener == null){
            imageListener = new ProfileHeaderBinding.ProfileImageListener();
          }
          fragmentOnProfileImageAvatarImage = imageListener.bindFragment(profileFragment);
        }

        if (userHolder != null) {
          // read viewModel.profileImageUrl
          viewModelProfileImageUrl = userHolder.getProfileImageUrl();
          // read viewModel.user
          viewModelUser = userHolder.getUser();
        }

        // read viewModel.user != null ? viewModel.user.id : 0
        viewModelUserId = (viewModelUser != null) ? viewModelUser.id : 0;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Example: with a holder whose user is null and no fragment set, setImage receives the
      // holder's URL, user id 0 and a null callback.
      com.garlevio.android.voicestorm.ImageBindings.setImage(this.avatarImage, viewModelProfileImageUrl, "drawable/ic_user", fragmentOnProfileImageAvatarImage, viewModelUserId, false, "square", 0);
    }
  }

  /**
   * Forwards image load results to the fragment bound most recently; the binding passes this
   * listener to setImage only when that fragment is non-null.
   */
  public static class ProfileImageListener implements com.garlevio.android.voicestorm.ImageBindings.ImageLoadCallback {
    private ProfileViewFragment fragment;

    @Override
    public void onImageLoaded(boolean loaded) {
      this.fragment.onProfileImage(loaded);
    }

    /**
     * Returns null for a null fragment, so the caller passes no callback and onImageLoaded can't
     * reach a null fragment through it. The field is overwritten on each call.
     */
    public ProfileImageListener bindFragment(ProfileViewFragment fragment) {
      this.fragment = fragment;
      return fragment == null ? null : this;
    }
  }
}
