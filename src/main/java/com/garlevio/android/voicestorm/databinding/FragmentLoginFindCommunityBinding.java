/*
 * Holds direct references to the views of the find-community login screen, whose root is a
 * NestedScrollView. inflate creates the layout and hands it to bind. bind looks up each required
 * view by id in a fixed order and fails on the first one that is absent. During that lookup the
 * footer view is wrapped by LoginFooterBinding.bind. Instances are built only through bind, so
 * every public field is non-null once a binding exists.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.toyota.one.R;

public final class FragmentLoginFindCommunityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final IconButton loginBackButton;

  @NonNull
  public final PrimaryButton loginFindCommunityButton;

  @NonNull
  public final TextInput loginFindCommunityCodeOrEmail;

  @NonNull
  public final DsTextView loginFindCommunityDescription;

  @NonNull
  public final TextButton loginFindCommunityLink;

  @NonNull
  public final DsTextView loginFindCommunityTitle;

  @NonNull
  public final TextButton loginScanQrCode;

  @NonNull
  public final DsTextView loginSwitchEnvironmentButton;

  /**
   * Reached only from bind after every lookup succeeded; it stores the root and the eight views
   * the screen exposes.
   */
  private FragmentLoginFindCommunityBinding(@NonNull NestedScrollView rootView,
      @NonNull IconButton loginBackButton, @NonNull PrimaryButton loginFindCommunityButton,
      @NonNull TextInput loginFindCommunityCodeOrEmail,
      @NonNull DsTextView loginFindCommunityDescription, @NonNull TextButton loginFindCommunityLink,
      @NonNull DsTextView loginFindCommunityTitle, @NonNull LoginFooterBinding loginFooter,
      @NonNull TextButton loginScanQrCode, @NonNull DsTextView loginSwitchEnvironmentButton,
      @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.loginBackButton = loginBackButton;
    this.loginFindCommunityButton = loginFindCommunityButton;
    this.loginFindCommunityCodeOrEmail = loginFindCommunityCodeOrEmail;
    this.loginFindCommunityDescription = loginFindCommunityDescription;
    this.loginFindCommunityLink = loginFindCommunityLink;
    this.loginFindCommunityTitle = loginFindCommunityTitle;
    this.loginScanQrCode = loginScanQrCode;
    this.loginSwitchEnvironmentButton = loginSwitchEnvironmentButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params and the view
    // is added by hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_login_find_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginFindCommunityBinding bind(@NonNull View rootView) {
    // id always holds the id of the last lookup, so an early exit from the labeled block reports
    // the view that was missing.
    int id;
    // Each break skips the return and jumps to the error path; reaching the return means every
    // lookup succeeded.
    missingId: {
      id = R.id.login_back;
      IconButton loginBackButton = rootView.findViewById(id);
      if (loginBackButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_button;
      PrimaryButton loginFindCommunityButton = rootView.findViewById(id);
      if (loginFindCommunityButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_code_or_email;
      TextInput loginFindCommunityCodeOrEmail = rootView.findViewById(id);
      if (loginFindCommunityCodeOrEmail == null) {
        break missingId;
      }

      id = R.id.login_find_community_description;
      DsTextView loginFindCommunityDescription = rootView.findViewById(id);
      if (loginFindCommunityDescription == null) {
        break missingId;
      }

      id = R.id.login_find_community_link;
      TextButton loginFindCommunityLink = rootView.findViewById(id);
      if (loginFindCommunityLink == null) {
        break missingId;
      }

      id = R.id.login_find_community_title;
      DsTextView loginFindCommunityTitle = rootView.findViewById(id);
      if (loginFindCommunityTitle == null) {
        break missingId;
      }

      id = R.id.login_footer;
      View loginFooter = rootView.findViewById(id);
      if (loginFooter == null) {
        break missingId;
      }
      // Once its root view is found, the footer is bound as a separate nested binding.
      LoginFooterBinding binding_loginFooter = LoginFooterBinding.bind(loginFooter);

      id = R.id.login_scan_qr_code;
      TextButton loginScanQrCode = rootView.findViewById(id);
      if (loginScanQrCode == null) {
        break missingId;
      }

      id = R.id.login_switch_environment_button;
      DsTextView loginSwitchEnvironmentButton = rootView.findViewById(id);
      if (loginSwitchEnvironmentButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      // The guideline is looked up and required like the other views, although it shows no
      // content.
      Guideline loginTitleGuideline = rootView.findViewById(id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; a layout with a different root type would throw
      // ClassCastException here.
      return new FragmentLoginFindCommunityBinding((NestedScrollView) rootView, loginBackButton,
          loginFindCommunityButton, loginFindCommunityCodeOrEmail, loginFindCommunityDescription,
          loginFindCommunityLink, loginFindCommunityTitle, binding_loginFooter, loginScanQrCode,
          loginSwitchEnvironmentButton, loginTitleGuideline);
    }
    // Example: with no login_footer view, id is R.id.login_footer, and the exception message ends
    // with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
