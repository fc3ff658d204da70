/*
 * Looks up the biometric login layout's views and holds them in a view binding. inflate inflates
 * the layout without attaching it, adds it to the parent if asked, and hands the root to bind.
 * bind checks each required child by id in a fixed order and records which id it is checking. The
 * first lookup that returns null leaves the labelled block and throws a NullPointerException
 * naming that resource. Of the checked views, only the root, the community logo and the community
 * title are stored as fields.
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
import com.garlevio.dscore.ui.components.LogoView;
import com.toyota.one.R;

public final class BiometricBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LogoView communityLogo;

  @NonNull
  public final DsTextView communityTitle;

  /**
   * The two guidelines and the footer binding are required arguments but are not kept in any
   * field.
   */
  private BiometricBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline biometricLogoGuideline, @NonNull Guideline biometricTitleGuideline,
      @NonNull LoginFooterBinding footer, @NonNull LogoView communityLogo,
      @NonNull DsTextView communityTitle) {
    this.rootView = rootView;
    this.communityLogo = communityLogo;
    this.communityTitle = communityTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that the returned view is the layout's own root,
    // which bind expects. When attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the shared error path below. The variable
    // id then still holds the id that failed.
    missingId: {
      id = R.id.biometric_logo_guideline;
      Guideline biometricLogoGuideline = (Guideline) rootView.findViewById(id);
      if (biometricLogoGuideline == null) {
        break missingId;
      }

      id = R.id.biometric_title_guideline;
      Guideline biometricTitleGuideline = (Guideline) rootView.findViewById(id);
      if (biometricTitleGuideline == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound as a nested binding only after its root view is confirmed present.
      LoginFooterBinding binding_footer = LoginFooterBinding.bind(footer);

      id = R.id.login_biometric_community_logo;
      LogoView communityLogo = (LogoView) rootView.findViewById(id);
      if (communityLogo == null) {
        break missingId;
      }

      id = R.id.login_biometric_community_title;
      DsTextView communityTitle = (DsTextView) rootView.findViewById(id);
      if (communityTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView. Any other root type throws
      // ClassCastException.
      return new BiometricBinding((NestedScrollView) rootView, biometricLogoGuideline,
          biometricTitleGuideline, binding_footer, communityLogo, communityTitle);
    }
    // id is the last id tried. For example, if the footer is absent, the loop breaks on
    // R.id.footer and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
