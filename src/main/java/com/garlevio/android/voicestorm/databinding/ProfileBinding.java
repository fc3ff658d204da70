/*
 * Abstract binding for the profile fragment layout. The constructor receives the layout's views
 * and stores most of them in public final fields, several under names that differ from their
 * parameters. Bindable editable, loading and profile-state values, plus a following flag, are
 * pushed in through abstract setters that a subclass implements. inflate loads
 * R.layout.fragment_profile and casts the result to this class.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

abstract public class ProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final DsTextView nameView;

  @NonNull
  public final DsTextView bioView;

  /**
   * Primitive flags start as false until their setters run, so a new binding is treated as neither
   * editable nor loading.
   */
  @Bindable
  protected boolean isEditable;

  /**
   * This field is null until setProfileState is called.
   */
  @Bindable
  protected CurrentUserHolder profileState;

  @Bindable
  protected boolean isLoading;

  /**
   * Fields are matched to arguments by position, and some are renamed. buttonLayout becomes
   * followLayout, connectLayout becomes settingsLayout, badgesLayout becomes moreLayout,
   * channelsLayout becomes tagsLayout, profileInfoLayout becomes infoLayout, profileShareButton
   * becomes shareButton and likeText becomes likesText. The nameLayout, footerLayout, space and
   * scrollView arguments are not kept. When tracing a field back to its view, follow this mapping
   * rather than the field name.
   */
  protected ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, LinearLayout bodyLayout, DsTextView nameView, LinearLayout nameLayout,
      DsTextView bioView, LinearLayout footerLayout, View space, View divider,
      TableLayout statsTable, FrameLayout frameLayout, LinearLayout actionsLayout,
      LinearLayout profileInfoLayout, DsButton editButton, LinearLayout buttonLayout,
      DsButton messageButton, ImageButton profileShareButton, LinearLayout connectLayout,
      TableLayout badgesTable, ImageButton backButton, LinearLayout badgesLayout,
      ImageButton menuButton, LinearLayout channelsLayout, DsTextView followersText,
      NestedScrollView scrollView, DsTextView followingText, DsTextView postsText,
      DsTextView likeText, DsTextView badgesText, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
    this.nameView = nameView;
    this.bioView = bioView;
    // These fields are declared after the inflate methods, but each final field must still be
    // assigned exactly once here.
    this.divider = divider;
    this.statsTable = statsTable;
    this.frameLayout = frameLayout;
    this.actionsLayout = actionsLayout;
    this.infoLayout = profileInfoLayout;
    this.editButton = editButton;
    this.followLayout = buttonLayout;
    this.messageButton = messageButton;
    this.shareButton = profileShareButton;
    this.settingsLayout = connectLayout;
    this.badgesTable = badgesTable;
    this.backButton = backButton;
    this.moreLayout = badgesLayout;
    this.menuButton = menuButton;
    this.tagsLayout = channelsLayout;
    this.followersText = followersText;
    this.followingText = followingText;
    this.postsText = postsText;
    this.likesText = likeText;
    this.badgesText = badgesText;
    this.refreshLayout = refreshLayout;
  }

  public abstract void setProfileState(@Nullable CurrentUserHolder profileState);

  public abstract void setEditable(boolean isEditable);

  public abstract void setLoading(boolean isLoading);

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only while fragment_profile's binding class extends this one.
    return (ProfileBinding)ViewDataBinding.<ProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public final View divider;

  @NonNull
  public final TableLayout statsTable;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final DsButton editButton;

  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final DsButton messageButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TableLayout badgesTable;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final DsTextView followersText;

  @NonNull
  public final DsTextView followingText;

  @NonNull
  public final DsTextView postsText;

  @NonNull
  public final DsTextView likesText;

  @NonNull
  public final DsTextView badgesText;

  /**
   * This is the last of the fields assigned in the constructor.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * No field in this class holds the following state, so the implementing subclass decides where
   * it is kept.
   */
  public abstract void setFollowing(boolean isFollowing);
}
