/*
 * Gives typed access to the sign-in screen's views: inflate loads fragment_login_sign_in and bind
 * finds each required view by id. The footer is wrapped in its own LoginFooterBinding. Unlike the
 * data-binding classes it has no variables or dirty flags. bind either returns a complete instance
 * or throws with the resource name of the first view it could not find, and callers reach the
 * scroll-view root through getRoot.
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
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.toyota.one.R;

public final class LoginSignInBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  /**
   * A nested binding rather than a View, built from the footer view during bind.
   */
  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final PrimaryButton signInButton;

  @NonNull
  public final TextInput emailInput;

  @NonNull
  public final TextButton forgotPasswordButton;

  @NonNull
  public final LogoView logoView;

  @NonNull
  public final TextButton newAccountButton;

  @NonNull
  public final TextInput passwordInput;

  @NonNull
  public final DsTextView titleView;

  private LoginSignInBinding(@NonNull NestedScrollView root, @NonNull LoginFooterBinding footer,
      @NonNull IconButton backButton, @NonNull PrimaryButton signInButton,
      @NonNull TextInput emailInput, @NonNull TextButton forgotPasswordButton,
      @NonNull LogoView logoView, @NonNull TextButton newAccountButton,
      @NonNull TextInput passwordInput, @NonNull DsTextView titleView,
      @NonNull Guideline titleGuideline) {
    this.root = root;
    this.footer = footer;
    this.backButton = backButton;
    this.signInButton = signInButton;
    this.emailInput = emailInput;
    this.forgotPasswordButton = forgotPasswordButton;
    this.logoView = logoView;
    this.newAccountButton = newAccountButton;
    this.passwordInput = passwordInput;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LoginSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view itself when asked, so bind always
    // receives the layout's own root and never the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSignInBinding bind(@NonNull View rootView) {
    // each lookup records its id so a missing view can be reported by name
    int id;
    // A labeled block: each missing view breaks out to the throw below, while a full run returns
    // from inside, so the code after the block runs only when a lookup failed.
    missingId: {
      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer's own child views are looked up inside LoginFooterBinding.bind.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_button;
      PrimaryButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_email_or_username;
      TextInput emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.login_sign_in_forgot_password;
      TextButton forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_logo;
      LogoView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.login_sign_in_new_account;
      TextButton newAccountButton = rootView.findViewById(id);
      if (newAccountButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_password;
      TextInput passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_sign_in_title;
      DsTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The guideline is required like every other view, so bind fails if the layout lacks it.
      id = R.id.login_title_guideline;
      Guideline titleGuideline = rootView.findViewById(id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new LoginSignInBinding((NestedScrollView) rootView, binding_footer, backButton,
          signInButton, emailInput, forgotPasswordButton, logoView, newAccountButton, passwordInput,
          titleView, titleGuideline);
    }
    // After a break, id still holds the id of the view that was not found, and getResourceName
    // turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
