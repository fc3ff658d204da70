/*
 * Finds the views of the community code share layout by id and keeps typed references to them.
 * inflate inflates the layout detached, optionally adds it to a parent, then hands the layout root
 * to bind. bind looks up five views in a fixed order and stops at the first one that is absent. It
 * then throws a NullPointerException whose message names that view's resource id.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

/**
 * A view binding class for the layout fragment_community_code_share.
 */
public final class CommunityCodeShareBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Holds the view with id community_code_share_btn. It is not null once bind has returned.
   */
  @NonNull
  public final PrimaryButton shareButton;

  /**
   * The logo image of the community.
   */
  @NonNull
  public final AppCompatImageView communityLogo;

  /**
   * The text view for the community name.
   */
  @NonNull
  public final DsTextView communityName;

  /**
   * The QR code image for the community.
   */
  @NonNull
  public final AppCompatImageView qrCode;

  /**
   * The constructor is private, so instances come only from bind, which checks every view before
   * calling it.
   */
  private CommunityCodeShareBinding(@NonNull ConstraintLayout root,
      @NonNull PrimaryButton shareButton, @NonNull DsTextView message,
      @NonNull AppCompatImageView communityLogo, @NonNull DsTextView communityName,
      @NonNull AppCompatImageView qrCode) {
    this.rootLayout = root;
    this.shareButton = shareButton;
    this.communityLogo = communityLogo;
    this.communityName = communityName;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is returned detached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the view manually. Inflating with attach set to true
    // would return the parent, but bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_community_code_share, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCodeShareBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed. A full success returns from inside the block instead.
    missingId: {
      id = R.id.community_code_share_btn;
      PrimaryButton shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.community_code_share_msg;
      DsTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.community_logo;
      AppCompatImageView communityLogo = rootView.findViewById(id);
      if (communityLogo == null) {
        break missingId;
      }

      id = R.id.community_name;
      DsTextView communityName = rootView.findViewById(id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.community_qr_code;
      AppCompatImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout. Any other type throws
      // ClassCastException.
      return new CommunityCodeShareBinding((ConstraintLayout) rootView, shareButton, message,
          communityLogo, communityName, qrCode);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
