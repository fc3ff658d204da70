/*
 * View binding for the screen shown after a login recovery is sent. bind looks up every required
 * child of the root by id and fails with the resource name of the first id it cannot find. If all
 * are present, it builds the binding, exposing the root scroll view and the back and return
 * buttons. The included footer is bound through its own binding during the same check. inflate
 * always inflates detached and attaches by hand before binding.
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
import com.toyota.one.R;

public final class LoginRecoverSentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final IconButton loginBack;

  @NonNull
  public final PrimaryButton loginRecoverSentReturn;

  /**
   * Every view is checked for presence in bind, but only the root and the two buttons are kept as
   * fields.
   */
  private LoginRecoverSentBinding(@NonNull NestedScrollView rootView, @NonNull IconButton loginBack,
      @NonNull LoginFooterBinding loginFooter, @NonNull DsTextView loginRecoverSentDescription,
      @NonNull PrimaryButton loginRecoverSentReturn, @NonNull DsTextView loginRecoverSentTitle,
      @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.loginBack = loginBack;
    this.loginRecoverSentReturn = loginRecoverSentReturn;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRecoverSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than parent, which
    // bind needs so it can cast it to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_login_recover_sent, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRecoverSentBinding bind(@NonNull View rootView) {
    // Holds the id currently being checked, so the code after the labeled block can name the one
    // that was absent.
    int id;
    // Each missing view breaks out of this block. Reaching its return means all six views were
    // found.
    missingId: {
      id = R.id.login_back;
      IconButton loginBack = rootView.findViewById(id);
      if (loginBack == null) {
        break missingId;
      }

      id = R.id.login_footer;
      View loginFooter = rootView.findViewById(id);
      if (loginFooter == null) {
        break missingId;
      }
      // The footer is an included layout, so its own binding is built from its root view.
      LoginFooterBinding binding_loginFooter = LoginFooterBinding.bind(loginFooter);

      id = R.id.login_recover_sent_description;
      DsTextView loginRecoverSentDescription = rootView.findViewById(id);
      if (loginRecoverSentDescription == null) {
        break missingId;
      }

      id = R.id.login_recover_sent_return;
      PrimaryButton loginRecoverSentReturn = rootView.findViewById(id);
      if (loginRecoverSentReturn == null) {
        break missingId;
      }

      id = R.id.login_recover_sent_title;
      DsTextView loginRecoverSentTitle = rootView.findViewById(id);
      if (loginRecoverSentTitle == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = rootView.findViewById(id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a NestedScrollView.
      return new LoginRecoverSentBinding((NestedScrollView) rootView, loginBack, binding_loginFooter,
          loginRecoverSentDescription, loginRecoverSentReturn, loginRecoverSentTitle,
          loginTitleGuideline);
    }
    // getResourceName turns the failing numeric id into its readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
