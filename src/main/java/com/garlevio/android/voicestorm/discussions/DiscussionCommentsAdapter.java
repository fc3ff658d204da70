/*
 * Shows the discussion comments that VoiceStormCache holds for one scope (a key plus an id) in a
 * RecyclerView, with a single placeholder row when that list is empty. setScope picks the scope.
 * Each cache callback (reset, added, appended, changed) adjusts a cached row count and sends the
 * matching notify call, so the count RecyclerView sees stays in step with the cache. Row actions
 * reach the adapter through view tags: delete and like start background jobs with request ids 4855
 * and 9857, whose failures come back to onCommentsPage, while reply and edit load the comment into
 * the CommentBarFragment found by its tag. Fully bound rows take their open-replies state from a
 * set that footer clicks fill and recycling empties.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g.c.a.k.TextViewBuilder;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.comments.jobs.CommentLikeJob;
import com.garlevio.android.voicestorm.comments.jobs.DeleteCommentJob;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.toyota.one.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists discussion comments for one post scope, with a single placeholder row when the list is
 * empty. Comment data lives in VoiceStormCache; this adapter keeps only a cached count and per-row
 * UI state.
 */
public class DiscussionCommentsAdapter extends EndlessScrollAdapter
    implements CommentViewHolder2.CommentActionListener, VoiceStormCache.CommentListener {
  // For logging
  private static final String LOG_TAG = "p";
  /**
   * Told when the list turns empty, and after a reply or edit starts.
   */
  private CommentsListener listener;
  private String scopeKey;
  /**
   * Holds 0 when setScope receives a null id.
   */
  private long scopeId;
  /**
   * Set by getItemCount whenever it reports the single placeholder row. The added and appended
   * callbacks read it to choose between a full reset and an incremental insert.
   */
  private boolean showingEmpty;
  /**
   * Number of comments in the current scope, or -1 when it must be re-read from the cache on the
   * next getItemCount call. A value of 0 means the placeholder row is shown.
   */
  private int cachedCount;
  int savedPosition;
  /**
   * Keeps track of viewholders that are currently in a reply mode, so that when they go out of view and come back they
   * are in the same state
   */
  private Set<DsApiDiscussionComment> repliedComments = new HashSet<>();
  private HelperActivity activity;
  private DsApiDiscussionComment selectedComment;
  /**
   * The ProgressView around the last like button pressed, kept so that a failed like job can stop
   * its spinner.
   */
  private ProgressView likeProgressView;

  public DiscussionCommentsAdapter(HelperActivity activity) {
    this.activity = activity;
    // Stable ids let RecyclerView match rows across notifyDataSetChanged, and getItemId supplies
    // each comment's commentId as its id.
    setHasStableIds(true);
  }

  private void markReplied(DsApiDiscussionComment comment) {
    repliedComments.add(comment);
  }

  private void deleteComment(DsApiDiscussionComment comment, DialogInterface dialog, int which) {
    // Request id 4855 tags this job, so an error reported for it reaches the delete branch of
    // onCommentsPage.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new DeleteCommentJob(getActivity(),
        4855, comment));
  }

  /**
   * Returns the first payload as a String. When there is no payload, or the first one is not a
   * String, it returns an empty string, which sends onBindViewHolder to its full bind.
   */
  private String firstPayload(@NonNull List<Object> payloads) {
    if (payloads.size() < 1) return "";
    try {
      return (String) payloads.get(0);
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public void onCommentAdded(DsApiDiscussionComment comment, int position) {
    // While the list is empty, the placeholder fills the only row. Adding one comment leaves the
    // count at one row, so an insert notification would claim two; the reset lets getItemCount
    // recount instead.
    if (showingEmpty) {
      onCommentsReset();
    } else {
      cachedCount++;
      notifyItemInserted(position);
    }
  }

  @Override
  public void onPrimaryAction(@NonNull View v) {
    // Each action handler reads the CommentViewHolder from the view's tag and ignores views that
    // carry no such tag.
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    CommentViewHolder h = (CommentViewHolder) v.getTag();
    DsApiDiscussionComment comment = h.getComment();
    // Opens the screen listing who liked this comment, identified by its post id, parent comment
    // id and own id.
    ViewDiscussionCommentLikesActivity.launch(getActivity(), comment.postId, comment.parentCommentId,
        comment.commentId);
  }

  @Override
  public void onReply(@NonNull View v) {
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    DsApiDiscussionComment comment = ((CommentViewHolder) v.getTag()).getComment();
    // The comment bar is looked up by tag on each action; if it is not attached, only the listener
    // is told.
    CommentBarFragment barFragment =
        (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.fragmentTag);
    if (barFragment != null) {
      barFragment.loadForReply(comment);
    }
    if (listener != null) {
      listener.onItemAction((CommentViewHolder) v.getTag(), -1);
    }
  }

  @Override
  public void onCommentClick(@NonNull View v) {
    CommentBarFragment barFragment =
        (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.fragmentTag);
    // Any click on a comment puts a bar that is in another mode back to mode 0.
    if (barFragment != null && barFragment.mode != 0) {
      barFragment.setMode(0);
    }
  }

  @Override
  public void onCommentsPage(DsApiResponse response, int requestId) {
    // Only failures of the delete (4855) and like (9857) jobs are handled; other request ids fall
    // through with no effect.
    switch (requestId) {
      case 4855:
        ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(),
            R.string.delete_discussion_comment_error, response.error));
        break;
      case 9857:
        ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(),
            R.string.like_discussion_comment_error, response.error));
        // Stops the spinner on the most recently pressed like button.
        if (likeProgressView != null) {
          likeProgressView.setLoading(false);
        }
        break;
    }
  }

  @Override
  public void onShareClick(@NonNull View v) {
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    CommentViewHolder h = (CommentViewHolder) v.getTag();
    DsApiDiscussionComment comment = h.getComment();
    // Sends the opposite of isLikedByUser, so one press toggles the like; errors come back under
    // request id 9857.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
        new CommentLikeJob(getActivity(), 9857,
            comment.postId, comment.parentCommentId, comment.commentId, !comment.isLikedByUser));
    // The spinner is shown only when the button sits directly inside a ProgressView.
    if (v.getParent() instanceof ProgressView) {
      likeProgressView = (ProgressView) v.getParent();
      likeProgressView.setLoading(true);
    }
  }

  @Override
  public void onDelete(@NonNull View v) {
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    DsApiDiscussionComment comment = ((CommentViewHolder) v.getTag()).getComment();
    CustomAlertDialogBuilder alertDialogBuilder = new CustomAlertDialogBuilder(getContext());
    alertDialogBuilder.applyMessage(getActivity().getString(R.string.submit_delete_comment));
    // Deletion runs only after "yes"; "no" closes the dialog with no action.
    alertDialogBuilder.applyPositiveButtonRes(R.string.yes, (dialog, which) -> deleteComment(comment, dialog, which));
    alertDialogBuilder.applyNegativeButtonRes(R.string.no, null);
    alertDialogBuilder.create().show();
  }

  @Override
  public int getItemCount() {
    // The count is recomputed lazily after setScope or onCommentsReset set it to -1.
    if (cachedCount < 0) {
      // Example: after setScope on a scope whose cache list holds 3 comments, this reads 3 and the
      // method returns 3 rows.
      cachedCount = VoiceStormCache.getCommentList(scopeKey, scopeId).size();
    }
    // An empty list still yields one row, the placeholder. onEmpty fires only on the change into
    // the empty state, not on every count query.
    if (cachedCount == 0) {
      if (!showingEmpty && listener != null) {
        listener.onEmpty();
      }
      showingEmpty = true;
      return 1;
    }
    showingEmpty = false;
    return cachedCount;
  }

  @Override
  public long getItemId(int position) {
    // Whenever showingEmpty is set, the placeholder row gets the fixed id -2.
    if (showingEmpty) {
      return -2; // Magical number
    }
    return getComment(position).commentId;
  }

  @Override
  public int getItemViewType(int position) {
    // View type 0 is the placeholder and 5 is a comment. onCreateViewHolder builds the placeholder
    // for 0 and a CommentViewHolder for any other value.
    if ((cachedCount == 0) && (position == 0)) {
      return 0;
    }
    return 5;
  }

  @Override
  public void onFooterClick(@NonNull View v) {
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    CommentViewHolder h = (CommentViewHolder) v.getTag();
    // Recording the comment makes a later full bind of this row open its replies again.
    markReplied(h.getComment());
    h.showReplies();
  }

  @Override
  public void onEdit(@NonNull View v) {
    if (!(v.getTag() instanceof CommentViewHolder)) return;
    DsApiDiscussionComment comment = ((CommentViewHolder) v.getTag()).getComment();
    CommentBarFragment barFragment =
        (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.fragmentTag);
    if (barFragment != null) {
      barFragment.loadForEdit(comment);
    }
    if (listener != null) {
      listener.onItemAction((CommentViewHolder) v.getTag(), -1);
    }
  }

  public DsApiDiscussionComment getSelectedComment() {
    return selectedComment;
  }

  public Context getContext() {
    return activity;
  }

  @Override
  public void onCommentsReset() {
    Log.d(LOG_TAG, "onDiscussionCommentsChanged()");
    // The value -1 makes the next getItemCount call re-read the cache size before the rows are
    // redrawn.
    cachedCount = -1;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    super.onBindViewHolder(holder, position, payloads);
    // super runs first for every row; the placeholder only needs its empty text.
    if (holder instanceof EmptyCommentViewHolder) {
      ((EmptyCommentViewHolder) holder).bindEmptyText();
    } else {
      final DsApiDiscussionComment comment = getComment(position);
      // An "ADDED_REPLY" or "LIKE" payload, delivered through onCommentChanged, updates the
      // existing holder and skips the full bind. Any other payload, or none, rebinds the comment
      // with its replied state.
      switch (firstPayload(payloads)) {
        case "ADDED_REPLY":
          ((CommentViewHolder) holder).ensureLoaded();
          return;
        case "LIKE":
          ((CommentViewHolder) holder).release();
          return;
        default:
          break;
      }
      ((CommentViewHolder) holder).bind(comment, repliedComments.contains(comment));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new EmptyCommentViewHolder(this, new TextViewBuilder(getContext()).build());
    } else {
      View v = LayoutInflater.from(getContext())
          .inflate(R.layout.item_internal_discussion_comment, parent, false);
      return new CommentViewHolder(this, v);
    }
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    if (holder instanceof CommentViewHolder) {
      CommentViewHolder h = (CommentViewHolder) holder;
      // Collapsing the replies and dropping the comment from the set means a recycled row is bound
      // again with its replies closed.
      h.removeReplies();
      // Let it be known that this viewholder has been reset
      repliedComments.remove(h.getComment());
    }
  }

  public HelperActivity getActivity() {
    return activity;
  }

  /**
   * Returns the comment at the given position, or null for the empty placeholder row
   */
  public DsApiDiscussionComment getComment(int position) {
    // Checks cachedCount, not showingEmpty, to match getItemViewType. Any other position indexes
    // the cache list directly, so it must lie within that list's current size.
    if ((cachedCount == 0) && (position == 0)) {
      return null;
    }
    return VoiceStormCache.getCommentList(scopeKey, scopeId).get(position);
  }

  @Override
  public void onCommentsAppended(String postKey, Long postId, int cursorPosition, List<DsApiDiscussionComment> comments) {
    // Appends for any other post scope are ignored.
    if (!scopeKey.equals(postKey) || scopeId != postId) {
      return;
    }
    if (showingEmpty) {
      onCommentsReset();
    } else {
      // Example: with 20 comments shown and 10 appended at cursor 20, the count becomes 30 and
      // rows 20 through 29 are announced as inserted.
      cachedCount += comments.size();
      notifyItemRangeInserted(cursorPosition, comments.size());
    }
  }

  public boolean isSameScope(@NonNull String postKey, @NonNull Long postId) {
    // The primitive scopeId is boxed to a Long for equals, so the two ids are compared by value.
    return postKey.equals(scopeKey) && postId.equals(scopeId);
  }

  public boolean isShowingEmpty() {
    return showingEmpty;
  }

  public void clearSelectedComment() {
    selectedComment = null;
  }

  @Override
  public void onCommentChanged(DsApiDiscussionComment comment, int position, String payload) {
    // The payload string reaches onBindViewHolder, where "ADDED_REPLY" and "LIKE" take the
    // partial-update paths.
    notifyItemChanged(position, payload);
  }

  public void setListener(CommentsListener listener) {
    this.listener = listener;
  }

  public void setSelectedComment(DsApiDiscussionComment comment) {
    selectedComment = comment;
  }

  public void setScope(@NonNull String postKey, Long postId) {
    // Resetting the count to -1 makes the next getItemCount call read the new scope's list.
    cachedCount = -1;
    scopeKey = postKey;
    scopeId = postId == null ? 0 : postId;
    notifyDataSetChanged();
  }

  public interface CommentsListener {
    /**
     * Both reply and edit pass -1 as newPosition.
     */
    void onItemAction(RecyclerView.ViewHolder holder, int newPosition);
    void onEmpty();
  }
}
