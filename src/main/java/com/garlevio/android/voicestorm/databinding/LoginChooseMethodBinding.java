/*
 * Holds the views of the choose-login-method screen under a NestedScrollView root: back button,
 * logo, title, create-account link, primary and secondary buttons, and an included footer. inflate
 * builds the view tree and hands it to bind. bind looks up each required view by id in a fixed
 * order and builds the holder only if all are found; otherwise it throws and names the first
 * missing id. The lookups happen once, so this holder never updates views later.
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
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.toyota.one.R;

public final class LoginChooseMethodBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final IconButton loginBack;

  @NonNull
  public final LogoView loginChooseMethodLogo;

  @NonNull
  public final DsTextView loginChooseMethodTitle;

  @NonNull
  public final TextButton loginCreateAccountLink;

  @NonNull
  public final PrimaryButton loginPrimaryButton;

  @NonNull
  public final SecondaryButton loginSecondaryButton;

  private LoginChooseMethodBinding(@NonNull NestedScrollView rootView,
      @NonNull LoginFooterBinding footer, @NonNull IconButton loginBack,
      @NonNull LogoView loginChooseMethodLogo, @NonNull DsTextView loginChooseMethodTitle,
      @NonNull TextButton loginCreateAccountLink, @NonNull PrimaryButton loginPrimaryButton,
      @NonNull SecondaryButton loginSecondaryButton, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.loginBack = loginBack;
    this.loginChooseMethodLogo = loginChooseMethodLogo;
    this.loginChooseMethodTitle = loginChooseMethodTitle;
    this.loginCreateAccountLink = loginCreateAccountLink;
    this.loginPrimaryButton = loginPrimaryButton;
    this.loginSecondaryButton = loginSecondaryButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChooseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params still come from parent while the add is done
    // separately. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.fragment_login_choose_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChooseMethodBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. At that point id
    // still holds the id just tried, which is the missing one.
    missingId: {
      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is wrapped in its own data-binding LoginFooterBinding instead of being
      // kept as a bare view.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton loginBack = rootView.findViewById(id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.login_choose_method_logo;
      LogoView loginChooseMethodLogo = rootView.findViewById(id);
      if (loginChooseMethodLogo == null) {
        break missingId;
      }

      id = R.id.login_choose_method_title;
      DsTextView loginChooseMethodTitle = rootView.findViewById(id);
      if (loginChooseMethodTitle == null) {
        break missingId;
      }

      id = R.id.login_create_account_link;
      TextButton loginCreateAccountLink = rootView.findViewById(id);
      if (loginCreateAccountLink == null) {
        break missingId;
      }

      id = R.id.login_primary_button;
      PrimaryButton loginPrimaryButton = rootView.findViewById(id);
      if (loginPrimaryButton == null) {
        break missingId;
      }

      id = R.id.login_secondary_button;
      SecondaryButton loginSecondaryButton = rootView.findViewById(id);
      if (loginSecondaryButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      // The guideline must also be present, or bind fails the same way as for the other views.
      Guideline loginTitleGuideline = rootView.findViewById(id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so a root of another type throws ClassCastException.
      return new LoginChooseMethodBinding((NestedScrollView) rootView, binding_footer, loginBack,
          loginChooseMethodLogo, loginChooseMethodTitle, loginCreateAccountLink, loginPrimaryButton,
          loginSecondaryButton, loginTitleGuideline);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
