/*
 * Holds typed references to the views of a broadcast attachment layout whose root is a
 * LinearLayout. The static bind method looks up each required child by resource id under an
 * already inflated root view. It returns a binding built from those views, or throws as soon as
 * one lookup comes back null. The private constructor only copies references, and getRoot hands
 * back the root that was passed to bind. A root of any other type fails at the LinearLayout cast
 * inside bind.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.SocialReactionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public final class AttachmentBinding implements ViewBinding {
  /**
   * Refers to the same object as the public root field, because bind passes the one rootView, cast
   * to LinearLayout, for both arguments.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DsTextView extraInfo;

  @NonNull
  public final View attachmentLine;

  @NonNull
  public final DsTextView liveStreamBadge;

  @NonNull
  public final MediaView media;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final DsTextView streamStatus;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final DsButton watchLiveButton;

  @NonNull
  public final LinearLayout scheduledDate;

  @NonNull
  public final DsTextView scheduledDay;

  @NonNull
  public final DsTextView scheduledMonth;

  @NonNull
  public final DsTextView publishDate;

  private AttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull PostAuthorBinding authorView, @NonNull DsTextView extraInfo,
      @NonNull View attachmentLine, @NonNull View attachmentLine2,
      @NonNull DsTextView liveStreamBadge, @NonNull MediaView media,
      @NonNull LinearLayout root, @NonNull DsTextView streamStatus,
      @NonNull DsTextView title, @NonNull DsButton watchLiveButton,
      @NonNull LinearLayout scheduledDate, @NonNull DsTextView scheduledDay,
      @NonNull DsTextView scheduledMonth, @NonNull DsTextView publishDate,
      @NonNull SocialReactionsView socialReactions) {
    this.rootView = rootView;
    this.extraInfo = extraInfo;
    this.attachmentLine = attachmentLine;
    this.liveStreamBadge = liveStreamBadge;
    this.media = media;
    this.root = root;
    this.streamStatus = streamStatus;
    this.title = title;
    this.watchLiveButton = watchLiveButton;
    this.scheduledDate = scheduledDate;
    this.scheduledDay = scheduledDay;
    this.scheduledMonth = scheduledMonth;
    this.publishDate = publishDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order and stop at the first null, so the exception names only the first
   * absent id even when several views are missing.
   */
  @NonNull
  public static AttachmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id still holding the id whose lookup failed.
    missingId: {
      id = R.id.author_view;
      View authorView = rootView.findViewById(id);
      if (authorView == null) {
        break missingId;
      }
      // The author subtree is handed to PostAuthorBinding.bind before any of the remaining lookups
      // in this layout run.
      PostAuthorBinding binding_authorView = PostAuthorBinding.bind(authorView);

      id = R.id.broadcast_attachment_extra_info;
      DsTextView extraInfo = rootView.findViewById(id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line;
      View attachmentLine = rootView.findViewById(id);
      if (attachmentLine == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_line2;
      View attachmentLine2 = rootView.findViewById(id);
      if (attachmentLine2 == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_live_stream_badge;
      DsTextView liveStreamBadge = rootView.findViewById(id);
      if (liveStreamBadge == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_media;
      MediaView media = rootView.findViewById(id);
      if (media == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is reused. A root that is not a
      // LinearLayout throws ClassCastException at this line instead of reaching the missing-id
      // message.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.broadcast_attachment_stream_status;
      DsTextView streamStatus = rootView.findViewById(id);
      if (streamStatus == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_title;
      DsTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.broadcast_view_watch_live_button;
      DsButton watchLiveButton = rootView.findViewById(id);
      if (watchLiveButton == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_date;
      LinearLayout scheduledDate = rootView.findViewById(id);
      if (scheduledDate == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_day;
      DsTextView scheduledDay = rootView.findViewById(id);
      if (scheduledDay == null) {
        break missingId;
      }

      id = R.id.livestream_scheduled_month;
      DsTextView scheduledMonth = rootView.findViewById(id);
      if (scheduledMonth == null) {
        break missingId;
      }

      id = R.id.post_publish_date;
      DsTextView publishDate = rootView.findViewById(id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.social_reactions_view;
      SocialReactionsView socialReactions = rootView.findViewById(id);
      if (socialReactions == null) {
        break missingId;
      }

      return new AttachmentBinding((LinearLayout) rootView, binding_authorView, extraInfo,
          attachmentLine, attachmentLine2, liveStreamBadge, media, root, streamStatus, title,
          watchLiveButton, scheduledDate, scheduledDay, scheduledMonth, publishDate,
          socialReactions);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    // This line is reached only through a break, so id is always the id of the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
