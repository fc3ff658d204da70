/*
 * View binding for a layout whose ScrollView root holds a broadcast detail view. bind finds that
 * child by id and wraps it in its own BroadcastDetailBinding. inflate inflates the layout and then
 * calls bind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.toyota.one.R;

public final class FragmentSurveyWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BroadcastDetailBinding detailContent;

  private FragmentSurveyWelcomeBinding(@NonNull ScrollView rootView,
      @NonNull BroadcastDetailBinding detailContent) {
    this.rootView = rootView;
    this.detailContent = detailContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSurveyWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand only when asked. This way bind always
    // receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.fragment_view_broadcast_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break out to a single error path that still knows
    // which id was being searched for.
    missingId: {
      View detailContent;
      id = R.id.broadcast_detail_view;
      detailContent = rootView.findViewById(id);
      if (detailContent == null) {
        break missingId;
      }
      BroadcastDetailBinding detailContent1 = BroadcastDetailBinding.bind(detailContent);

      // The root is cast to ScrollView, so the layout's root element must be a ScrollView.
      return new FragmentSurveyWelcomeBinding((ScrollView) rootView, detailContent1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error names the missing view by its resource name rather than its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
