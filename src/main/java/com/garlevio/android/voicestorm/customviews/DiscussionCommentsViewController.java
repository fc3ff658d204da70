/*
 * Displays the comment list of one discussion inside a frame layout and keeps it in step with a
 * shared comment cache. setupChildViews must run first, because it attaches the inflated layout
 * and creates the adapter. setDiscussion then scopes that adapter and looks up the cache
 * observable, which onAttachedToWindow registers and onDetachedFromWindow releases.
 * fetchDiscussionComments and fetchMoreDiscussionComments queue background jobs tagged 8001 and
 * 8953. onCommentsPage sends a failure of either job to the host activity, with a callback naming
 * the fetch method to retry, while other cache callbacks toggle the loading, empty and paging
 * indicators and scroll the list.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.comments.jobs.FetchCommentsJob;
import com.garlevio.android.voicestorm.databinding.DiscussionCommentsBinding;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsAdapter;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.toyota.one.R;

import java.util.List;

public class DiscussionCommentsViewController extends FrameLayout implements VoiceStormCache.CommentListener,
DiscussionCommentsAdapter.CommentsListener {
    /**
     * Cache observable for the current discussion; it stays null until setDiscussion runs, yet the
     * attach and detach hooks dereference it.
     */
    VoiceStormCache.CommentObservable observable;
    DiscussionCommentsAdapter adapter;
    String discussionKey;
    long discussionId;

    /**
     * Inflated without attaching to this view; its root joins the view hierarchy only in
     * setupChildViews.
     */
    private DiscussionCommentsBinding binding;
    /**
     * Set in setupChildViews; onCommentsPage reports errors through it, so it must be set before
     * any page result arrives.
     */
    private HelperActivity hostActivity;


    public DiscussionCommentsViewController(@NonNull Context context) {
        super(context);
        initBinding();
    }

    private void initBinding() {
        binding = DiscussionCommentsBinding.inflate( LayoutInflater.from( getContext() ), this, false );
    }

    public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Drives three views from two inputs. Example: (null, false) hides the empty text and loading
     * bar and shows the list; (loading text, true) shows the text and loading bar and hides the
     * list. With no message but showProgress true, the list keeps whatever visibility it already
     * had.
     */
    private void showStatus( String errorMessage, boolean showProgress ) {
        if(TextUtils.isEmpty(errorMessage)) {
            binding.emptyText.setVisibility( GONE );
            if(!showProgress) {
                binding.commentsList.setVisibility( VISIBLE );
            }

        } else {
            binding.emptyText.setText(errorMessage);
            binding.emptyText.setVisibility( VISIBLE );
            binding.commentsList.setVisibility( GONE );
        }
        binding.loadingBar.setVisibility( showProgress ? VISIBLE : GONE );
    }

    private HelperActivity getHelperActivity() {
        return hostActivity;
    }


    @Override
    public void onCommentAdded(DsApiDiscussionComment comment, int position) {
        binding.commentsList.scrollToPosition( position );
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int position, String previousCommentBody) {

    }

    /**
     * Only top-level comments trigger scrolling. The position is read inside the runnable, 300 ms
     * later, because the adapter may have moved or dropped the item by then; NO_POSITION means the
     * holder is no longer bound, so nothing scrolls.
     */
    @Override
    public void onItemAction(final RecyclerView.ViewHolder holder, int action) {
        if(holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
            if (ApiUtils.isTopLevelComment(commentViewHolder.getComment())) {
                binding.commentsList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            binding.commentsList.smoothScrollToPosition(position);
                        }
                    }
                },300);
            }

        }
    }

    /**
     * Needs the adapter created by setupChildViews, and must come before attachment to a window,
     * because onAttachedToWindow registers with the observable obtained here.
     */
    public void setDiscussion( String discussionKey, long discussionId ) {
        this.discussionKey = discussionKey;
        this.discussionId = discussionId;
        adapter.setScope(discussionKey, discussionId);
        observable = VoiceStormCache.getCommentObservable( discussionKey, discussionId );
    }

    /**
     * Only job ids 8001 and 8953 are handled; any other id is ignored. For the paging job the
     * paging bar is hidden before the error is reported. Each ViewCallback string matches a method
     * of this class, so the host can retry the same fetch.
     */
    @Override
    public void onCommentsPage(DsApiResponse apiResponse, int jobId) {
        switch ( jobId ) {
            case 8001: {
                getHelperActivity()
                        .handleApiErrors(
                                true,
                                getResources().getString( R.string.get_discussion_comments_error ),
                                new ViewCallback( "fetchDiscussionComments", this ),
                                apiResponse.error );
                break;
            }
            case 8953: {
                binding.pagingBar.setVisibility( GONE );
                getHelperActivity()
                        .handleApiErrors( true,
                                getResources().getString( R.string.get_discussion_comments_error ),
                                new ViewCallback( "fetchMoreDiscussionComments", this ),
                                apiResponse.error );
                break;
            }
        }
    }

    /**
     * Named by string in the retry callback of onCommentsPage, so a rename must keep that string
     * in step. Cached comments for the discussion are cleared before a fetch is queued with all
     * cursor arguments null.
     */
    @SuppressWarnings("unused")
    @CallbackKeep
    public void fetchDiscussionComments() {
        showStatus(getContext().getString(R.string.progress_bar_loading), true);
        VoiceStormCache.clearComments( discussionKey, discussionId );
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                new FetchCommentsJob(
                        getContext(),
                        8001,
                        discussionKey,
                        discussionId,
                        null,
                        null,
                        null));
    }

    /**
     * Pages using the beforeId of the cached cursors. The paging bar stays visible until
     * onCommentsAppended sees a positive position or the job fails. The method is also named by
     * string in the retry callback.
     */
    @SuppressWarnings("unused")
    @CallbackKeep
    public void fetchMoreDiscussionComments() {
        binding.pagingBar.setVisibility( View.VISIBLE );
        DsApiCursors cursors = VoiceStormCache.getCommentCursors( discussionKey, discussionId );
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(
                new FetchCommentsJob(
                        getContext(),
                        8953,
                        discussionKey,
                        discussionId,
                        cursors.beforeId,
                        null,
                        null));
    }

    public DiscussionCommentsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCommentsReset() {
        showStatus( null, false );
    }

    /**
     * Registers both the adapter and this view, so cache changes reach the list contents and the
     * status handlers while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        observable.registerObserver( adapter );
        observable.registerObserver( this );
    }

    /**
     * Each observer is unregistered only if it is currently registered, so detaching also works
     * when registration never happened or was already removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        if( observable.isRegistered( adapter ) ) {
            observable.unregisterObserver( adapter );
        }
        if( observable.isRegistered( this ) ) {
            observable.unregisterObserver( this );
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onCommentsAppended(String scopeType, Long scopeId, int position, List<DsApiDiscussionComment> comments) {
        // Only a page added after existing comments (a positive position) hides the paging
        // indicator.
        if (position > 0) {
            binding.pagingBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null comment is ignored. The adapter marks the comment as selected at once, but scrolling
     * waits for a global layout in which the list is laid out; until then the listener stays
     * registered and checks again on every layout. A reply scrolls to its parent comment's row,
     * and every matching index triggers a scroll, so the last match wins.
     */
    public void setCommentToHighlight( final DsApiDiscussionComment highlightComment) {
        if (highlightComment == null) {
            return;
        }

        adapter.setSelectedComment(highlightComment);
        binding.commentsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (binding.commentsList.isLaidOut()) {
                    long commentIdToScrollTo = highlightComment.commentId;
                    if (!ApiUtils.isTopLevelComment(highlightComment)) {
                        commentIdToScrollTo = highlightComment.parentCommentId;
                    }

                    DiscussionCommentsAdapter adapter = (DiscussionCommentsAdapter) binding.commentsList.getAdapter();
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getComment(i).commentId == commentIdToScrollTo) {
                            binding.commentsList.smoothScrollToPosition(i);
                        }
                    }
                    binding.commentsList.getViewTreeObserver().removeOnGlobalLayoutListener( this );
                }
            }
        });

    }

    /**
     * Must run before setDiscussion and before attachment. The adapter is scoped here with
     * whatever key and id are already stored, possibly the field defaults, and setDiscussion
     * scopes it again later.
     */
    public void setupChildViews(@NonNull HelperActivity hostActivity) {

        this.hostActivity = hostActivity;

        final LinearLayoutManager layoutManager = new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, true );
        binding.commentsList.setLayoutManager( layoutManager );
        binding.commentsList.setItemAnimator( ViewUtils.createItemAnimator() );
        binding.commentsList.setNestedScrollingEnabled( true );
        binding.commentsList.setHasFixedSize( false );

        this.addView(binding.getRoot());

        adapter = new DiscussionCommentsAdapter( getHelperActivity() );
        adapter.setScope(discussionKey, discussionId);
        adapter.setListener(this);

        binding.commentsList.setAdapter( adapter );
    }
}
