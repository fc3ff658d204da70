/*
 * Looks up the views of the fragment_login_welcome layout and keeps the root and the
 * find-your-community button, which is exposed as footerButton. inflate creates the layout without
 * attaching it, optionally adds it to the parent, then calls bind. bind checks each required view
 * in a fixed order and binds the included footer through LoginFooterBinding. If any view is
 * missing, bind stops with a NullPointerException naming the resource of the first id it could not
 * find.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

public final class LoginWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final PrimaryButton footerButton;

  /**
   * Only the root and the find-your-community button are kept; the other views must exist but are
   * not stored.
   */
  private LoginWelcomeBinding(@NonNull ConstraintLayout root, @NonNull LoginFooterBinding footer,
      @NonNull Guideline loginTitleGuideline, @NonNull View loginWelcomeBackgroundWave,
      @NonNull View loginWelcomeBackgroundWhite, @NonNull DsTextView loginWelcomeDescription,
      @NonNull PrimaryButton loginWelcomeFindYourCommunity, @NonNull DsTextView loginWelcomeTitle,
      @NonNull View loginWelcomeUnderline) {
    this.root = root;
    // footerButton holds this screen's find-your-community button, not a view taken from the
    // footer binding.
    this.footerButton = loginWelcomeFindYourCommunity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards means bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_login_welcome, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id already set to the missing view,
    // so one error path reports any of them.
    missingId: {
      id = R.id.footer;
      View footer;
      // The footer must exist and is bound as its own included layout before the remaining lookups
      // run.
      footer = rootView.findViewById(R.id.footer);
      if (footer == null) {
        break missingId;
      }
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = rootView.findViewById(R.id.login_title_guideline);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      id = R.id.login_welcome_background_wave;
      View loginWelcomeBackgroundWave = rootView.findViewById(R.id.login_welcome_background_wave);
      if (loginWelcomeBackgroundWave == null) {
        break missingId;
      }

      id = R.id.login_welcome_background_white;
      View loginWelcomeBackgroundWhite = rootView.findViewById(R.id.login_welcome_background_white);
      if (loginWelcomeBackgroundWhite == null) {
        break missingId;
      }

      id = R.id.login_welcome_description;
      DsTextView loginWelcomeDescription = rootView.findViewById(R.id.login_welcome_description);
      if (loginWelcomeDescription == null) {
        break missingId;
      }

      id = R.id.login_welcome_find_your_community;
      PrimaryButton loginWelcomeFindYourCommunity = rootView.findViewById(R.id.login_welcome_find_your_community);
      if (loginWelcomeFindYourCommunity == null) {
        break missingId;
      }

      id = R.id.login_welcome_title;
      DsTextView loginWelcomeTitle = rootView.findViewById(R.id.login_welcome_title);
      if (loginWelcomeTitle == null) {
        break missingId;
      }

      id = R.id.login_welcome_underline;
      View loginWelcomeUnderline = rootView.findViewById(R.id.login_welcome_underline);
      if (loginWelcomeUnderline == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; reaching this line means all eight
      // lookups succeeded.
      return new LoginWelcomeBinding((ConstraintLayout) rootView, binding_footer,
          loginTitleGuideline, loginWelcomeBackgroundWave, loginWelcomeBackgroundWhite,
          loginWelcomeDescription, loginWelcomeFindYourCommunity, loginWelcomeTitle,
          loginWelcomeUnderline);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message, for
    // example one ending in id/login_welcome_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
