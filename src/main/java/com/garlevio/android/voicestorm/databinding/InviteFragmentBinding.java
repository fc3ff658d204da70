/*
 * Abstract data binding for the activity_invite layout that exposes the invite picture, the invite
 * button, the link group and both link texts as final fields, and holds the bound
 * InviteActivity.InviteFragment. Every inflate and bind factory routes to the same layout id,
 * using either the default binding component or one the caller supplies. Because setFragment is
 * abstract, the concrete subclass chosen for the layout is the one that stores the fragment and
 * writes it into the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

/**
 * Base binding for activity_invite, the invite screen: the invite picture, the button that opens\nthe contacts invite, and the app link with its label, which shares the link when tapped.
 */
public abstract class InviteFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageInvite;

  @NonNull
  public final DsButton inviteButton;

  @NonNull
  public final Group inviteLinkLayout;

  @NonNull
  public final DsTextView shareAppLinkLabel;

  @NonNull
  public final DsTextView inviteLinkText;

  /**
   * Bound fragment; the concrete setFragment stores it here and getFragment reads it back, so it
   * stays null until setFragment is called.
   */
  @Bindable
  protected InviteActivity.InviteFragment mInviteFragment;

  protected InviteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageInvite,
      DsButton inviteButton,
      Group inviteLinkLayout,
      DsTextView shareAppLinkLabel,
      DsTextView inviteLinkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageInvite = imageInvite;
    this.inviteButton = inviteButton;
    this.inviteLinkLayout = inviteLinkLayout;
    this.shareAppLinkLabel = shareAppLinkLabel;
    this.inviteLinkText = inviteLinkText;
  }

  /**
   * Implemented by the concrete binding, which is expected to assign mInviteFragment and schedule
   * a rebind.
   */
  public abstract void setFragment(@Nullable InviteActivity.InviteFragment fragment);

  @Nullable
  public InviteActivity.InviteFragment getFragment() {
    return mInviteFragment;
  }

  @NonNull
  public static InviteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand for the four-argument form with the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InviteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_invite into root and returns the binding for it, cast to
    // this type.
    return ViewDataBinding.<InviteFragmentBinding>inflateInternal(inflater, R.layout.activity_invite, root, attachToRoot, component);
  }

  @NonNull
  public static InviteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InviteFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<InviteFragmentBinding>inflateInternal(inflater, R.layout.activity_invite, null, false, component);
  }

  /**
   * For a view already inflated from activity_invite; the default component is used.
   */
  public static InviteFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InviteFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data binding library pick the binding class registered for that
    // layout before the cast.
    return (InviteFragmentBinding)bind(component, view, R.layout.activity_invite);
  }
}
