/*
 * Plain view binding for the fragment_login_select_recover layout. inflate builds the view tree
 * and passes it to bind. bind looks up each required view by id in a fixed order and either
 * constructs the binding or throws, naming the first id it could not find. Only the root and the
 * two continue buttons are kept as fields; every other view is checked for presence and then
 * dropped.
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
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

public final class LoginSelectRecoverBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PrimaryButton loginSelectRecoverPasswordContinue;

  @NonNull
  public final PrimaryButton loginSelectRecoverUsernameContinue;

  /**
   * Receives every required view, including the footer binding and both guidelines, but stores
   * only three of them; the rest are passed in only because bind has already proved they exist.
   */
  private LoginSelectRecoverBinding(@NonNull NestedScrollView rootView,
      @NonNull LoginFooterBinding loginFooter, @NonNull Guideline loginInputGuideline,
      @NonNull PrimaryButton loginSelectRecoverPasswordContinue,
      @NonNull DsTextView loginSelectRecoverPasswordPrompt,
      @NonNull DsTextView loginSelectRecoverTitle,
      @NonNull PrimaryButton loginSelectRecoverUsernameContinue,
      @NonNull DsTextView loginSelectRecoverUsernamePrompt, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.loginSelectRecoverPasswordContinue = loginSelectRecoverPasswordContinue;
    this.loginSelectRecoverUsernameContinue = loginSelectRecoverUsernameContinue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSelectRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root rather than
    // the parent, which is the view bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_login_select_recover, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSelectRecoverBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Each lookup breaks out of this labeled block on null, skipping the return and reaching the
    // exception below; for example, if the title view is absent, id stays
    // R.id.login_select_recover_title.
    missingId: {
      id = R.id.login_footer;
      View loginFooter = rootView.findViewById(id);
      if (loginFooter == null) {
        break missingId;
      }
      // The footer is an included layout, so it gets its own binding, and that nested bind can
      // throw for views missing inside the footer.
      LoginFooterBinding binding_loginFooter = LoginFooterBinding.bind(loginFooter);

      id = R.id.login_input_guideline;
      Guideline loginInputGuideline = (Guideline) rootView.findViewById(id);
      if (loginInputGuideline == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_continue;
      PrimaryButton loginSelectRecoverPasswordContinue = (PrimaryButton) rootView.findViewById(id);
      if (loginSelectRecoverPasswordContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_prompt;
      DsTextView loginSelectRecoverPasswordPrompt = (DsTextView) rootView.findViewById(id);
      if (loginSelectRecoverPasswordPrompt == null) {
        break missingId;
      }

      id = R.id.login_select_recover_title;
      DsTextView loginSelectRecoverTitle = (DsTextView) rootView.findViewById(id);
      if (loginSelectRecoverTitle == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_continue;
      PrimaryButton loginSelectRecoverUsernameContinue = (PrimaryButton) rootView.findViewById(id);
      if (loginSelectRecoverUsernameContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_prompt;
      DsTextView loginSelectRecoverUsernamePrompt = (DsTextView) rootView.findViewById(id);
      if (loginSelectRecoverUsernamePrompt == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = (Guideline) rootView.findViewById(id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; rootView must be a NestedScrollView or the
      // cast throws ClassCastException.
      return new LoginSelectRecoverBinding((NestedScrollView) rootView, binding_loginFooter,
          loginInputGuideline, loginSelectRecoverPasswordContinue, loginSelectRecoverPasswordPrompt,
          loginSelectRecoverTitle, loginSelectRecoverUsernameContinue,
          loginSelectRecoverUsernamePrompt, loginTitleGuideline);
    }
    // Converts the numeric id into its resource name so the message names the view in readable
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
