/*
 * View binding for the login layout that looks up each required view once and holds it in a final
 * field. inflate always builds the view tree first, adds it to the parent when asked, and then
 * hands it to bind. bind resolves the views in a fixed order, binds the included footer through
 * LoginFooterBinding, and throws on the first id it cannot find, so a returned binding always has
 * every field set.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;
import com.toyota.one.R;

/**
 * View binding for the sign-in activity: the content that hosts the sign-in screens and the login
 * footer, and the progress block with its animation and message shown while a step runs.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final LoginFooterBinding includeLoginFooter;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final MultiDotLoadingView progressAnimation;

  @NonNull
  public final DsTextView progressMessage;

  private LoginBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout loginContent,
      @NonNull LoginFooterBinding includeLoginFooter, @NonNull LinearLayout progressContainer,
      @NonNull MultiDotLoadingView progressAnimation, @NonNull DsTextView progressMessage) {
    this.rootView = rootView;
    this.loginContent = loginContent;
    this.includeLoginFooter = includeLoginFooter;
    this.progressContainer = progressContainer;
    this.progressAnimation = progressAnimation;
    this.progressMessage = progressMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind received as the layout's root.
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, then adds the view by hand; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so the exception names the first missing view.
    int id;
    // Any missing view breaks out of this block to the throw below; success returns from inside
    // it.
    missingId: {
      id = R.id.login_content;
      LinearLayout loginContent = rootView.findViewById(id);
      if (loginContent == null) {
        break missingId;
      }

      id = R.id.include_login_footer;
      View includeLoginFooter = rootView.findViewById(id);
      if (includeLoginFooter == null) {
        break missingId;
      }
      // The footer is an included layout, so its own binding resolves its children and may throw
      // for them.
      LoginFooterBinding includeLoginFooterBinding = LoginFooterBinding.bind(includeLoginFooter);

      id = R.id.progress_container;
      LinearLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_animation;
      MultiDotLoadingView progressAnimation = rootView.findViewById(id);
      if (progressAnimation == null) {
        break missingId;
      }

      id = R.id.progress_message;
      DsTextView progressMessage = rootView.findViewById(id);
      if (progressMessage == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast fails.
      return new LoginBinding((FrameLayout) rootView, loginContent, includeLoginFooterBinding,
          progressContainer, progressAnimation, progressMessage);
    }
    // Turns the numeric id into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
