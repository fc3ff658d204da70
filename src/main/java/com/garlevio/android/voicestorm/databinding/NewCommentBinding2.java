/*
 * View binding that wraps a LinearLayout root after confirming that the root contains the required
 * comment text view.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public final class NewCommentBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NewCommentBinding2(@NonNull LinearLayout rootView,
      @NonNull DsTextView newCommentEditText) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCommentBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the error path below, while a successful
    // lookup returns from inside the block.
    missingId: {
      id = R.id.new_comment_edit_text;
      DsTextView newCommentEditText = rootView.findViewById(id);
      if (newCommentEditText == null) {
        break missingId;
      }

      return new NewCommentBinding2((LinearLayout) rootView, newCommentEditText);
    }
    // The resource name makes the message report the missing view by name instead of a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
