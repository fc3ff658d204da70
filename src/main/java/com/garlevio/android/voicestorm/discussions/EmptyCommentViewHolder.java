/*
 * Shows the single placeholder row of an empty comment list: the constructor styles the TextView
 * once with 12sp grey text and left and top padding, and bindEmptyText picks the message by
 * whether the user may comment on posts.
 */
package com.garlevio.android.voicestorm.discussions;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.util.Utilities;
import com.toyota.one.R;

class EmptyCommentViewHolder extends RecyclerView.ViewHolder {
  private DiscussionCommentsAdapter adapter;
  private TextView textView;

  public EmptyCommentViewHolder(DiscussionCommentsAdapter adapter, TextView itemView) {
    super(itemView);

    textView = itemView;
    this.adapter = adapter;
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
    textView.setPadding(
        Utilities.dpToPx(itemView.getContext(), 20),
        Utilities.dpToPx(itemView.getContext(), 18),
        0,
        0);
  }

  public void bindEmptyText() {
    // The message is chosen at bind time, so each bind uses the current answer of
    // PostHelper.canCommentOnPosts().
    textView.setText(
        adapter
            .getContext()
            .getString(
                (PostHelper.canCommentOnPosts())
                    ? R.string.empty_comment_list_text
                    : R.string.empty_comment_list_text_cannot_comment));
  }
}
