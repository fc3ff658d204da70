/*
 * Builds a view binding for the no-connection screen by looking up its required views by ID,
 * failing fast with the ID's resource name if one is absent. inflate creates the layout and hands
 * the root to bind. bind checks the footer, icon, message and retry button in turn, then builds
 * the instance, which keeps the root, a nested footer binding and the retry button.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.toyota.one.R;

public final class NoInternetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoginFooterBinding footer;

  @NonNull
  public final PrimaryButton retryButton;

  private NoInternetBinding(@NonNull ConstraintLayout rootView, @NonNull LoginFooterBinding footer,
      @NonNull ImageView nicIcon, @NonNull DsTextView nicMessage,
      @NonNull PrimaryButton nicTryAgain) {
    this.rootView = rootView;
    this.footer = footer;
    this.retryButton = nicTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root itself when attachToParent is true, so bind
    // always gets the new layout's own root.
    View root = inflater.inflate(R.layout.activity_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break from this block leaves id
    // naming the first view that was not found.
    missingId: {
      View footer;
      id = R.id.footer;
      footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound as its own LoginFooterBinding before the remaining views are checked.
      LoginFooterBinding footerBinding = LoginFooterBinding.bind(footer);
      id = R.id.nic_icon;
      ImageView nicIcon = rootView.findViewById(id);
      if (nicIcon == null) {
        break missingId;
      }
      id = R.id.nic_message;
      DsTextView nicMessage = rootView.findViewById(id);
      if (nicMessage == null) {
        break missingId;
      }
      id = R.id.nic_try_again;
      PrimaryButton nicTryAgain = rootView.findViewById(id);
      if (nicTryAgain == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new NoInternetBinding((ConstraintLayout) rootView, footerBinding, nicIcon, nicMessage,
          nicTryAgain);
    }
    // Example: if the message view is missing, getResourceName gives a name in the
    // package:id/nic_message form, and the exception text is "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
