/*
 * Fills the profile screen from a CurrentUserHolder and two boolean switches, loading and
 * editable. Each setter stores its value, ORs in a dirty bit and schedules a rebind.
 * executeBindings then copies and clears the bits under the lock and reruns only the groups whose
 * mask overlaps them. User numbers are read with null guards, so a missing holder, user or
 * statistics object shows "0" in the affected text views. The 0x10 bit, set only by invalidateAll,
 * also applies the fixed touch padding and accent call.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder;
import com.garlevio.dsapi.v1.type.DsApiPostStatistics;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public class FragmentProfileBinding extends ProfileBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the id-only views to slots 14 to 30. Slots 0 to 13 are not listed, and the constructor
   * resets the tags of the views it keeps from them.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.profile_scroll, 14);
    sViewsWithIds.put(R.id.profile_profile_fields, 15);
    sViewsWithIds.put(R.id.profile_profile_edit_profile, 16);
    sViewsWithIds.put(R.id.profile_profile_buttons_container, 17);
    sViewsWithIds.put(R.id.profile_profile_message_button_container, 18);
    sViewsWithIds.put(R.id.profile_profile_email_button_container, 19);
    sViewsWithIds.put(R.id.profile_profile_phone_button_container, 20);
    sViewsWithIds.put(R.id.profile_leaderboard, 21);
    sViewsWithIds.put(R.id.profile_leaderboard_points_container, 22);
    sViewsWithIds.put(R.id.profile_leaderboard_three_points_container, 23);
    sViewsWithIds.put(R.id.profile_leaderboard_active_points_container, 24);
    sViewsWithIds.put(R.id.profile_leaderboard_all_time_points_container, 25);
    sViewsWithIds.put(R.id.profile_leaderboard_summary_container, 26);
    sViewsWithIds.put(R.id.profile_leaderboard_divider_1, 27);
    sViewsWithIds.put(R.id.profile_leaderboard_divider_2, 29);
    sViewsWithIds.put(R.id.profile_leaderboard_leaderboards, 28);
    sViewsWithIds.put(R.id.profile_leaderboard_view_leaderboards, 30);
  }
  /**
   * Holds slot 7, which has no public field in the parent; executeBindings writes the point
   * balance into it.
   */
  @NonNull
  private final DsTextView mboundView7;
  /**
   * Holds slot 9, whose visibility follows editable in executeBindings.
   */
  @NonNull
  private final LinearLayout mboundView9;

  /**
   * Starts with every bit set, so a pass is pending until the constructor's invalidateAll narrows
   * the flags to 0x10.
   */
  private long mDirtyFlags = -1L;
  public FragmentProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 31 is the slot count, covering indices 0 to 30.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[21]
        , (DsTextView) bindings[5]
        , (LinearLayout) bindings[24]
        , (DsTextView) bindings[6]
        , (LinearLayout) bindings[25]
        , (View) bindings[27]
        , (View) bindings[29]
        , (TableLayout) bindings[28]
        , (FrameLayout) bindings[22]
        , (LinearLayout) bindings[26]
        , (LinearLayout) bindings[23]
        , (DsButton) bindings[30]
        , (LinearLayout) bindings[17]
        , (DsButton) bindings[16]
        , (ImageButton) bindings[3]
        , (LinearLayout) bindings[19]
        , (TableLayout) bindings[15]
        , (ImageButton) bindings[2]
        , (LinearLayout) bindings[18]
        , (ImageButton) bindings[4]
        , (LinearLayout) bindings[20]
        , (DsTextView) bindings[1]
        , (NestedScrollView) bindings[14]
        , (DsTextView) bindings[11]
        , (DsTextView) bindings[13]
        , (DsTextView) bindings[12]
        , (DsTextView) bindings[10]
        , (SwipeRefreshLayout) bindings[0]
        );
    // Slots 7 and 9 have no field in the parent, so they are kept here for executeBindings to
    // update.
    this.mboundView7 = (DsTextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView9 = (LinearLayout) bindings[9];
    this.mboundView9.setTag(null);
    this.headerLayout.setTag(null);
    this.nameView.setTag(null);
    this.bioView.setTag(null);
    this.shareButton.setTag(null);
    this.backButton.setTag(null);
    this.menuButton.setTag(null);
    this.followersText.setTag(null);
    this.followingText.setTag(null);
    this.postsText.setTag(null);
    this.likesText.setTag(null);
    this.badgesText.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x10 is set, and every update mask (0x11, 0x18, 0x14, 0x10) includes it, so the
        // first pass after this runs every group.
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
    // Ids 69, 33, 30 and 9 select profileState, following, loading and editable. Any other id
    // returns false.
    if (69 == variableId) {
      setProfileState((CurrentUserHolder) variable);
    }
    else if (33 == variableId) {
      // Here and in the next two branches, the Boolean is unboxed for the primitive parameter, so
      // passing null throws NullPointerException.
      setFollowing((Boolean) variable);
    }
    else if (30 == variableId) {
      setLoading((Boolean) variable);
    }
    else if (9 == variableId) {
      setEditable((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProfileState(@Nullable CurrentUserHolder ProfileState) {
    this.profileState = ProfileState;
    synchronized(this) {
      // Bit 0x1 falls only inside mask 0x11, so a new holder reruns just the text group.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(69);
    super.requestRebind();
  }

  /**
   * setFollowing stores nothing, sets no dirty bit and schedules no rebind, so following has no
   * effect on these views.
   */
  @Override
  public void setFollowing(boolean Following) {
  }

  @Override
  public void setLoading(boolean Loading) {
    this.isLoading = Loading;
    synchronized(this) {
      // Bit 0x4 falls only inside mask 0x14, so setLoading reruns only the header visibility step.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  @Override
  public void setEditable(boolean Editable) {
    this.isEditable = Editable;
    synchronized(this) {
      // Bit 0x8 falls only inside mask 0x18, so setEditable reruns only the mboundView9 visibility
      // step.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during this pass marks a
      // fresh round instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads the fields once so every group in this pass sees the same values even if a setter runs
    // meanwhile.
    CurrentUserHolder profileState = this.profileState;
    boolean loading = isLoading;
    boolean editable = isEditable;
    // These strings stay null unless the 0x11 group runs, and the views that use them are updated
    // only in that same group.
    DsApiPostStatistics profileStateUserStatistics = null;
    String profileStateUserPointBalanceJavaLangString = null;
    String profileStateUserUnredeemedPointsJavaLangString = null;
    String profileStateUserStatisticsClickCountJavaLangString = null;
    String profileStateUserStatisticsReactionCountJavaLangString = null;
    String profileStateUserStatisticsImpressionCountJavaLangString = null;
    String profileStateUserStatisticsShareCountJavaLangString = null;

    // Example: setProfileState alone gives flags 0x1, and 0x1 & 0x11 is non-zero, so the strings
    // are rebuilt. setLoading alone gives 0x4, which skips this block.
    if ((dirtyFlags & 0x11L) != 0) {
        DsApiUser profileStateUser = null;
        // A null holder leaves the user null, so every count below stays at its 0 default.
        if (profileState != null) {
            // read profileState.getUser()
            profileStateUser = profileState.getUser();
        }

        // These defaults are used when the user is null; String.valueOf(0L) then yields "0".
        long profileStateUserUnredeemedPoints = 0;
        long profileStateUserPointBalance = 0;
        if (profileStateUser != null) {
            profileStateUserStatistics = profileStateUser.statistics;
            profileStateUserUnredeemedPoints = profileStateUser.unredeemedPoints;
            profileStateUserPointBalance = profileStateUser.pointBalance;
        }

        long profileStateUserStatisticsClickCount = 0;
        long profileStateUserStatisticsReactionCount = 0;
        long profileStateUserStatisticsImpressionCount = 0;
        long profileStateUserStatisticsShareCount = 0;
        // Statistics can be null even when the user is not. The four counts then stay 0, while the
        // two point values still come from the user.
        if (profileStateUserStatistics != null) {
            profileStateUserStatisticsClickCount = profileStateUserStatistics.clickCount;
            profileStateUserStatisticsReactionCount = profileStateUserStatistics.reactionCount;
            profileStateUserStatisticsImpressionCount = profileStateUserStatistics.impressionCount;
            profileStateUserStatisticsShareCount = profileStateUserStatistics.shareCount;
        }
        // Plain String.valueOf on a long, so a balance of 1250 shows as "1250" with no grouping or
        // locale formatting.
        profileStateUserUnredeemedPointsJavaLangString = String.valueOf(profileStateUserUnredeemedPoints);
        profileStateUserPointBalanceJavaLangString = String.valueOf(profileStateUserPointBalance);
        profileStateUserStatisticsClickCountJavaLangString = String.valueOf(profileStateUserStatisticsClickCount);
        profileStateUserStatisticsReactionCountJavaLangString = String.valueOf(profileStateUserStatisticsReactionCount);
        profileStateUserStatisticsImpressionCountJavaLangString = String.valueOf(profileStateUserStatisticsImpressionCount);
        profileStateUserStatisticsShareCountJavaLangString = String.valueOf(profileStateUserStatisticsShareCount);
    }

    if ((dirtyFlags & 0x11L) != 0) {
        // The point balance string is set on both mboundView7 and bioView.
        TextViewBindingAdapter.setText(this.mboundView7, profileStateUserPointBalanceJavaLangString);
        TextViewBindingAdapter.setText(this.nameView, profileStateUserUnredeemedPointsJavaLangString);
        TextViewBindingAdapter.setText(this.bioView, profileStateUserPointBalanceJavaLangString);
        TextViewBindingAdapter.setText(this.followingText, profileStateUserStatisticsClickCountJavaLangString);
        TextViewBindingAdapter.setText(this.postsText, profileStateUserStatisticsImpressionCountJavaLangString);
        TextViewBindingAdapter.setText(this.likesText, profileStateUserStatisticsReactionCountJavaLangString);
        TextViewBindingAdapter.setText(this.badgesText, profileStateUserStatisticsShareCountJavaLangString);
    }
    if ((dirtyFlags & 0x18L) != 0) {
        // Runs on 0x8 (setEditable) or 0x10 (invalidateAll), passing the editable value read at
        // the top of the pass.
        ImageBindings.setVisible(this.mboundView9, editable);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        // The header is gone while loading is true and visible otherwise.
        ImageBindings.setVisible(this.headerLayout, !loading);
    }
    // Runs only on a full invalidation. The arguments are constants, so later setter-driven passes
    // have nothing to redo here; each of the three buttons gets 40f.
    if ((dirtyFlags & 0x10L) != 0) {
        ImageBindings.setTouchDelegatePadding(this.shareButton, 40f);
        ImageBindings.setTouchDelegatePadding(this.backButton, 40f);
        ImageBindings.setTouchDelegatePadding(this.menuButton, 40f);
        ImageBindings.setAccentColor(this.followersText, true);
    }
  }
}
/* flag mapping
    flag 0 (0x1L): profileState
    flag 2 (0x4L): loading
    flag 3 (0x8L): editable
    flag 4 (0x10L): null
flag mapping end*/
