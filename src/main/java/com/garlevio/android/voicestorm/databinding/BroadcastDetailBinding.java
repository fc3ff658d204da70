/*
 * Binds an already inflated broadcast detail layout to a typed holder. bind looks up each required
 * child view by resource id in a fixed order, wraps the attachment child in its own
 * AttachmentBinding and passes everything to the private constructor. The first id that finds no
 * view ends the lookups and leads to a NullPointerException naming that id's resource. The root
 * view itself must be a BroadcastDetailView, because bind casts it both as the root and as
 * broadcastDetailViewRoot.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public final class BroadcastDetailBinding implements ViewBinding {
  @NonNull
  private final BroadcastDetailView rootView;

  /**
   * Nested binding for the attachment child, built by AttachmentBinding.bind while this class's
   * bind runs.
   */
  @NonNull
  public final AttachmentBinding broadcastAttachmentViewRoot;

  /**
   * Same object as rootView, typed as BroadcastDetailView, because bind casts the one root view
   * for both.
   */
  @NonNull
  public final BroadcastDetailView broadcastDetailViewRoot;

  private BroadcastDetailBinding(@NonNull BroadcastDetailView rootView,
      @NonNull DsTextView broadcastActionCompleteText,
      @NonNull DsTextView broadcastActionCompleteTextAlt,
      @NonNull AttachmentBinding broadcastAttachmentViewRoot, @NonNull DsTextView broadcastBody,
      @NonNull DsButton broadcastCta, @NonNull BroadcastDetailView broadcastDetailViewRoot,
      @NonNull ImageView broadcastPriorityIcon, @NonNull RelativeLayout broadcastSender,
      @NonNull ImageView broadcastSenderImage, @NonNull DsTextView broadcastSenderName,
      @NonNull DsTextView broadcastSentDate, @NonNull DsTextView broadcastTitle,
      @NonNull DocumentsView documentsView) {
    this.rootView = rootView;
    this.broadcastAttachmentViewRoot = broadcastAttachmentViewRoot;
    this.broadcastDetailViewRoot = broadcastDetailViewRoot;
  }

  @Override
  @NonNull
  public BroadcastDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadcastDetailBinding bind(@NonNull View rootView) {
    // id holds the most recent id looked up, so the code after the block can name the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, so only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.broadcast_action_complete_text;
      DsTextView broadcastActionCompleteText = (DsTextView) rootView.findViewById(id);
      if (broadcastActionCompleteText == null) {
        break missingId;
      }

      id = R.id.broadcast_action_complete_text_alt;
      DsTextView broadcastActionCompleteTextAlt = (DsTextView) rootView.findViewById(id);
      if (broadcastActionCompleteTextAlt == null) {
        break missingId;
      }

      id = R.id.broadcast_attachment_view_root;
      View broadcastAttachmentViewRoot = rootView.findViewById(id);
      if (broadcastAttachmentViewRoot == null) {
        break missingId;
      }
      // The attachment child is bound only after its lookup succeeded, so AttachmentBinding.bind
      // is never handed null here.
      AttachmentBinding binding_broadcastAttachmentViewRoot = AttachmentBinding.bind(broadcastAttachmentViewRoot);

      id = R.id.broadcast_body;
      DsTextView broadcastBody = (DsTextView) rootView.findViewById(id);
      if (broadcastBody == null) {
        break missingId;
      }

      id = R.id.broadcast_cta;
      DsButton broadcastCta = (DsButton) rootView.findViewById(id);
      if (broadcastCta == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of the wrong type fails here with
      // ClassCastException rather than with the missing-id error below.
      BroadcastDetailView broadcastDetailViewRoot = (BroadcastDetailView) rootView;

      id = R.id.broadcast_priority_icon;
      ImageView broadcastPriorityIcon = (ImageView) rootView.findViewById(id);
      if (broadcastPriorityIcon == null) {
        break missingId;
      }

      id = R.id.broadcast_sender;
      RelativeLayout broadcastSender = (RelativeLayout) rootView.findViewById(id);
      if (broadcastSender == null) {
        break missingId;
      }

      id = R.id.broadcast_sender_image;
      ImageView broadcastSenderImage = (ImageView) rootView.findViewById(id);
      if (broadcastSenderImage == null) {
        break missingId;
      }

      id = R.id.broadcast_sender_name;
      DsTextView broadcastSenderName = (DsTextView) rootView.findViewById(id);
      if (broadcastSenderName == null) {
        break missingId;
      }

      id = R.id.broadcast_sent_date;
      DsTextView broadcastSentDate = (DsTextView) rootView.findViewById(id);
      if (broadcastSentDate == null) {
        break missingId;
      }

      id = R.id.broadcast_title;
      DsTextView broadcastTitle = (DsTextView) rootView.findViewById(id);
      if (broadcastTitle == null) {
        break missingId;
      }

      id = R.id.documents_view;
      DocumentsView documentsView = (DocumentsView) rootView.findViewById(id);
      if (documentsView == null) {
        break missingId;
      }

      return new BroadcastDetailBinding((BroadcastDetailView) rootView,
          broadcastActionCompleteText, broadcastActionCompleteTextAlt,
          binding_broadcastAttachmentViewRoot, broadcastBody, broadcastCta, broadcastDetailViewRoot,
          broadcastPriorityIcon, broadcastSender, broadcastSenderImage, broadcastSenderName,
          broadcastSentDate, broadcastTitle, documentsView);
    }
    // Reached only through a break, so id is the first id that found no view; getResourceName
    // turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
