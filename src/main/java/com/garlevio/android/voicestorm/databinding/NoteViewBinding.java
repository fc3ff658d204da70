/*
 * View binding for a note layout whose root is a NoteView. bind checks that the notes text and its
 * container frame exist under the root, then builds the holder, or throws a NullPointerException
 * naming the first missing id. Only the root is kept, and getRoot returns it.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.customviews.NoteView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

public final class NoteViewBinding implements ViewBinding {
  @NonNull
  private final NoteView rootView;

  private NoteViewBinding(@NonNull NoteView rootView, @NonNull NoteView noteViewRoot,
      @NonNull DsTextView noteViewNotesText,
      @NonNull FrameLayout noteViewNotesTextContainer) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NoteView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast, not looked up, so a wrong root type fails with ClassCastException before
      // any id check.
      NoteView noteViewRoot = (NoteView) rootView;

      id = R.id.note_view_notes_text;
      DsTextView noteViewNotesText = (DsTextView) rootView.findViewById(id);
      if (noteViewNotesText == null) {
        break missingId;
      }

      id = R.id.note_view_notes_text_container;
      FrameLayout noteViewNotesTextContainer = (FrameLayout) rootView.findViewById(id);
      if (noteViewNotesTextContainer == null) {
        break missingId;
      }

      return new NoteViewBinding((NoteView) rootView, noteViewRoot, noteViewNotesText,
          noteViewNotesTextContainer);
    }
    // id still holds the lookup that failed, because each break comes right after that id's
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
