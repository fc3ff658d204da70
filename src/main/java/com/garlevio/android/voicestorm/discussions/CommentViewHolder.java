/*
 * Binds one discussion comment into a list row and manages an optional nested list of its replies
 * beneath it. bind stores the comment, hands the row contents to a CommentViewHolder2 binder,
 * flashes the row when it is the adapter's selected comment, and shows or hides replies as the
 * caller asks. Replies live in a DiscussionCommentsViewController that is created on first use and
 * placed inside the row's contentFrame. While replies are shown, this holder is registered on the
 * cache's comment cursor observable for the comment, and its callbacks toggle the "show previous
 * replies" label as reply pages change.
 */
package com.garlevio.android.voicestorm.discussions;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.DiscussionCommentsViewController;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.toyota.one.R;

public class CommentViewHolder extends RecyclerView.ViewHolder
    implements VoiceStormCache.CommentObserver {
  private DiscussionCommentsAdapter adapter;
  /**
   * Null until showReplies creates it, and set back to null by removeReplies.
   */
  private DiscussionCommentsViewController repliesController;
  private DsApiDiscussionComment comment;
  private CommentViewHolder2 binder;
  /**
   * Holds the pending delayed expand task, so a rebind before it runs does not post a second one;
   * it is cleared once it runs and still matches.
   */
  private Runnable expandRunnable;

  CommentViewHolder(DiscussionCommentsAdapter adapter, View rootView) {
    super(rootView);
    this.adapter = adapter;
    // The binder wraps the data binding of the row's root view, and the adapter receives the row's
    // user actions.
    binder = new CommentViewHolder2(rootView.getContext(), DataBindingUtil.bind(rootView));
    binder.setActionListener(adapter);
  }

  private void highlightIfMatching() {
    final DsApiDiscussionComment selected = adapter.getSelectedComment();
    if (selected == null) {
      return;
    }

    // An exact match flashes this row; a selected comment whose parent is this comment instead
    // opens this comment's replies, unless they are already open or an expand is pending.
    if (selected.commentId == comment.commentId) {

      // Flash the background of the selected comment
      ValueAnimator anim =
          ValueAnimator.ofObject(
              new ArgbEvaluator(),
              0x23000000 | (VoiceStormApp.getAccentColor() & 0xFFFFFF),
              0x00000000 | (VoiceStormApp.getAccentColor() & 0xFFFFFF));
      // Both colors share the accent's RGB and differ only in alpha, 0x23 falling to 0, so the row
      // fades back to transparent over two seconds.
      anim.setDuration(2000);
      anim.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
              binder.getBinding().getRoot().setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
            }
          });
      // Clearing the selection before the flash starts keeps a later rebind of any row from
      // flashing it again.
      adapter.clearSelectedComment();
      anim.start();

    } else if (selected.parentCommentId == comment.commentId
        && expandRunnable == null
        && !isRepliesVisible()) {
      // The selected comment is a reply to this comment, so expand the replies
      binder
          .getBinding()
          .reportedView
          .postDelayed(
              expandRunnable =
                  new Runnable() {
                    @Override
                    public void run() {
                      // The holder may be rebound to another comment during the 500 ms delay, so
                      // the parent id is checked again against the current comment.
                      if (selected.parentCommentId == comment.commentId) {
                        showReplies();
                        expandRunnable = null;
                      }
                    }
                  },
              500L);
    }
  }

  private void setRepliesVisibility(int visibility) {
    if (repliesController != null) {
      repliesController.setVisibility(visibility);
    }
    binder.getBinding().contentFrame.setVisibility(visibility);
    VoiceStormCache.CommentCursorObservable coo =
        VoiceStormCache.getCommentCursorObservable(comment.postId, comment.commentId);
    // Registration happens only when showing and unregistration only when hiding; any other
    // visibility value changes the views but leaves registration as it is.
    if (visibility == View.VISIBLE && !coo.isRegistered(this)) {
      coo.registerObserver(this);
    } else if (visibility == View.GONE && coo.isRegistered(this)) {
      coo.unregisterObserver(this);
    }
  }

  public void bind(DsApiDiscussionComment comment, Boolean replies) {
    this.comment = comment;
    binder.bind(comment, false);
    binder.getBinding().setPayload(this);
    highlightIfMatching();
    // A null flag leaves the reply state alone, and nothing happens without a controller, so
    // replies are first opened only through showReplies.
    if (repliesController != null && replies != null) {
      if (replies) {
        setRepliesVisibility(View.VISIBLE);
        repliesController.setDiscussion(this.comment.postId, this.comment.commentId);
      } else {
        setRepliesVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onAfterChanged() {}

  @Override
  public void onBeforeChanged() {
    // Replies not yet loaded, e.g. a comment with 12 replies and 5 rows loaded tags the
    // show-replies layout with 7.
    long count = comment.numberOfReplies - repliesController.getAdapter().getItemCount();
    binder.getBinding().reportedView.setVisibility(View.VISIBLE);
    binder.getBinding().showRepliesLayout.setTag(count);
    binder.getBinding().reportedView.setText(adapter.getActivity().getString(R.string.comment_show_previous_replies));
  }

  /** Display the replies of this comment */
  public void showReplies() {
    if (repliesController == null) {
      repliesController = new DiscussionCommentsViewController(adapter.getActivity());
      repliesController.setupChildViews(adapter.getActivity());
    }

    // The replies of this comment are already shown, just fetch a few more
    if (this.isRepliesVisible()
        && repliesController
            .getAdapter()
            .isSameScope(comment.postId, comment.commentId)) {

      repliesController.fetchMoreDiscussionComments();
      // The controller may already sit in contentFrame, and Android refuses to add a view that
      // still has a parent, so the frame is emptied first.
      binder.getBinding().contentFrame.removeAllViews();
      binder.getBinding().contentFrame.addView(repliesController);
      return;
    }

    setRepliesVisibility(View.VISIBLE);
    repliesController.setDiscussion(comment.postId, comment.commentId);
    // Passing the selection lets the nested list highlight the reply that caused this expansion.
    repliesController.setCommentToHighlight(adapter.getSelectedComment());
    repliesController.fetchDiscussionComments();
    binder.getBinding().contentFrame.removeAllViews();
    binder.getBinding().contentFrame.addView(repliesController);
  }

  @Override
  public void onAfterLoaded() {
    // Nothing to do
  }

  @Override
  public void onBeforeLoaded() {
    // The label is hidden while a load runs; onBeforeChanged shows it again with the updated
    // remaining count.
    binder.getBinding().reportedView.setVisibility(View.GONE);
  }

  public DsApiDiscussionComment getComment() {
    return comment;
  }

  public void release() {
    binder.updateLikeState();
  }

  public void ensureLoaded() {
    // The reply count is refreshed only while the replies themselves are not displayed.
    if (repliesController == null || repliesController.getVisibility() != View.VISIBLE) {
      binder.updateReplyCount();
    }
  }

  public boolean isRepliesVisible() {
    // Replies count as visible only when both the controller and its frame are visible.
    return repliesController != null
        && repliesController.getVisibility() == View.VISIBLE
        && binder.getBinding().contentFrame.getVisibility() == View.VISIBLE;
  }

  void removeReplies() {
    // The view is detached and the observer unregistered before the controller is dropped, so the
    // next showReplies builds a fresh controller.
    binder.getBinding().contentFrame.removeView(repliesController);
    setRepliesVisibility(View.GONE);
    repliesController = null;
  }
}
