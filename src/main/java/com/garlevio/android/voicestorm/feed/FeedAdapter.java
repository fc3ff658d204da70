/*
 * Feeds a RecyclerView with up to four header rows followed by one row per post. The headers are a
 * compose header or a create-content bar, custom links, custom pages, and a no-posts row when the
 * list is empty. getItemCount, getRowTypes, getPost and updatePost all apply the same header
 * rules, so adapter positions and post indexes stay in step. Post rows share a BasePostViewHolder
 * that copies the adapter's listener fields when it is created. It then registers and unregisters
 * a per-post observer as rows are bound and recycled. Listeners should therefore be set before the
 * first holders are created, since later setter calls do not reach existing holders.
 */
package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.ClickedComposeBroadcast;
import com.garlevio.android.voicestorm.analytics.ClickedCreatePost;
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem;
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel;
import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.android.voicestorm.databinding.ComposeHeaderBinding;
import com.garlevio.android.voicestorm.databinding.CreateContentBarBinding;
import com.garlevio.android.voicestorm.databinding.CustomPageBinding2;
import com.garlevio.android.voicestorm.databinding.FeedItemBinding;
import com.garlevio.android.voicestorm.databinding.QuickLinkBinding;
import com.garlevio.android.voicestorm.databinding.TextButtonBinding;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiUserPrivileges;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Post rows all use the single view type stored by setUnknownViewType. Header rows get fixed types
 * 4 to 8, and every type is turned into a holder by the switch in onCreateViewHolder.
 */
public class FeedAdapter extends EndlessScrollAdapter {
    /**
     * Never null: the constructor creates it and setPosts replaces it with a fresh copy, so
     * isEmpty can be called without a check.
     */
    private List<DsApiPost> posts;
    private List<DsApiCustomLink> customLinks;
    /**
     * Starts as null until setCustomPages is called, which is why hasCustomPages checks for null
     * before isEmpty.
     */
    private Map<Long, CustomPageSectionItem> customPages;
    private CustomPageViewModel customPageViewModel;
    /**
     * Passed through to PostView.bindPost and CustomPageView.populateModules.
     */
    private int pageSource;
    private DocumentsView.DocumentEventListener documentClickListener;
    private ShareView.ShareListener shareCallback;
    private PostView.ReactionCallback postReactionCallback;
    private VoiceStormCache.PostListener postListener;
    private CarouselView.CarouselItemListener carouselItemListener;
    private ExoPlayerView.CaptionsChangeListener captionsChangeListener;
    private DiscussionHeaderView.ActionListener discussionCallback;
    private QuickPollView.VoteListener quickPollListener;
    private PollOptionGroupView.OnItemImageClickListener pollOptionImageListener;
    private MediaViewTracker.MediaViewListener pollListener;
    private QuickLinkView.OnLinkClickListener linkClickListener;
    private PostView.ViewCallback2 postViewCallback2;

    /**
     * Shared by the share and menu buttons of post rows and the no-posts action button. Post-row
     * buttons carry their post as the view tag so one handler can tell which post was tapped.
     */
    private View.OnClickListener itemClickListener;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Eight dp converted to pixels once. It pads the top of the first adapter row and the bottom
     * of the last.
     */
    private int edgePadding;
    /**
     * Defaults to 0, so post rows become PlainPostViewHolder unless another type is set. Only 0, 1
     * and 3 map to post holders; any other value makes onCreateViewHolder throw.
     */
    private int unknownViewType;
    private String noPostsText;
    private boolean showNoPostsAction;
    /**
     * False hides both the compose header and the create-content bar, because both row checks test
     * it first.
     */
    private boolean loggedIn = false;

    public FeedAdapter(Context context, int pageSource) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pageSource = pageSource;
        edgePadding = Utilities.dpToPx(this.context, 8.0F);
        posts = new ArrayList<>();
        customLinks = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // The empty list still takes one row, the no-posts row. For example, a user who may submit
        // posts, with custom links and three posts, gets 3 + 1 + 1 = 5 rows. At most one of the
        // compose and broadcast rows is counted, as their privilege conditions exclude each other.
        int count = posts.isEmpty() ? 1 : posts.size();
        if (hasCustomLinks()) {
            count++;
        }
        if (hasCustomPages()) {
            count++;
        }
        if (showCreatePostRow() || showBroadcastRow()) {
            count++;
        }
        return count;
    }

    // default view type is unknown
    @Override
    public int getItemViewType(int position) {
        // Positions past the header rows are post rows. With headers [7, 4], positions 0 and 1 are
        // headers and position 2 onward use unknownViewType.
        int[] types = getRowTypes();
        if (position < types.length) {
            return types[position];
        }
        return unknownViewType;
    }

    /**
     * Only stores the value, with no notify. It should be set before rows are created, since
     * existing holders keep the type they were made with.
     */
    public void setUnknownViewType(int viewType) {
        this.unknownViewType = viewType;
    }

    // Header rows: 7 compose header, 8 create content bar, 4 custom links, 5 custom page, 6 no posts
    @NonNull
    private int[] getRowTypes() {
        // Four slots suffice: at most one of 7 or 8, plus 4, 5 and 6, each added once.
        int[] types = new int[4];
        int count = 0;
        // The else-if keeps the compose header and create-content bar from both appearing,
        // matching the single row added in getItemCount.
        if (showCreatePostRow()) {
            types[count] = 7;
            count++;
        } else if (showBroadcastRow()) {
            types[count] = 8;
            count++;
        }
        if (hasCustomLinks()) {
            types[count] = 4;
            count++;
        }
        if (hasCustomPages()) {
            types[count] = 5;
            count++;
        }
        // The no-posts row is the last header, so it sits at position getItemCount() - 1. addPosts
        // relies on this when it removes that row.
        if (posts.isEmpty()) {
            types[count] = 6;
            count++;
        }
        // Trims to the rows actually added. For instance, [7, 4] when only the compose header and
        // links apply.
        return Arrays.copyOf(types, count);
    }

    /**
     * Turns an adapter position into a post index by subtracting one per header row shown. With a
     * compose header and custom links, position 2 gives post 0. It is only called for post rows,
     * so the no-posts row needs no adjustment.
     */
    public DsApiPost getPost(int position) {
        if (showCreatePostRow() || showBroadcastRow()) {
            position--;
        }
        if (hasCustomLinks()) {
            position--;
        }
        if (hasCustomPages()) {
            position--;
        }
        // A header position here gives a negative index and get throws.
        return getPosts().get(position);
    }

    public Context getContext() {
        return context;
    }

    public List<DsApiPost> getPosts() {
        return posts;
    }

    public List<DsApiCustomLink> getCustomLinks() {
        return customLinks;
    }

    public Map<Long, CustomPageSectionItem> getCustomPages() {
        return customPages;
    }

    /**
     * Reads the current user singleton on each call, so the result follows privilege changes
     * without any stored state.
     */
    boolean showBroadcastRow() {
        boolean show = false;
        if (loggedIn) {
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            DsApiUserPrivileges privileges = currentUser.getPrivileges();
            // Either privilege is enough, which makes this the exact complement of the broadcast
            // and live-stream part of showCreatePostRow.
            show = currentUser.canBroadcastMessages() || privileges.canLiveStream;
        }
        return show;
    }

    public boolean hasCustomLinks() {
        return getCustomLinks() != null && !getCustomLinks().isEmpty();
    }

    public boolean hasCustomPages() {
        return getCustomPages() != null && !getCustomPages().isEmpty();
    }

    /**
     * True only for users who can submit posts but can neither broadcast nor live-stream. Those
     * users get the compose header instead of the create-content bar.
     */
    boolean showCreatePostRow() {
        boolean show = false;
        if (loggedIn) {
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            DsApiUserPrivileges privileges = currentUser.getPrivileges();
            show = privileges.canSubmitPosts && !currentUser.canBroadcastMessages() && !privileges.canLiveStream;
        }
        return show;
    }

    /**
     * The new posts go in at the old end of the list. Into an empty list they take the place of the
     * no-posts row, which is reported removed first.
     */
    public void addPosts(@NonNull List<DsApiPost> posts) {
        // Taken before the list changes, so it counts the no-posts row when the list was empty.
        int start = getItemCount();
        if (this.posts.isEmpty()) {
            // Pre-decrement moves start onto the no-posts row. With no headers and no posts, the
            // count is 1, row 0 is removed, and the new posts are inserted from 0.
            notifyItemRemoved(--start);
        }
        this.posts.addAll(posts);
        notifyItemRangeInserted(start, posts.size());
    }

    /**
     * The list is copied: addPosts appends to the copy only, and later changes the caller makes to
     * its own list do not reach the adapter.
     */
    public void setPosts(@NonNull List<DsApiPost> posts) {
        resetLastBoundPosition();
        this.posts = new ArrayList<>(posts);
        notifyDataSetChanged();
    }

    public void setCustomLinks(List<DsApiCustomLink> customLinks) {
        // A non-empty list is kept by reference, not copied. Null or empty becomes an immutable
        // empty list, which hasCustomLinks treats as no links.
        this.customLinks = (customLinks == null || customLinks.isEmpty()) ? Collections.emptyList() : customLinks;
        resetLastBoundPosition();
        notifyDataSetChanged();
    }
    public void setCustomPages(Map<Long, CustomPageSectionItem> customPages) {
        // A null or empty map becomes an immutable empty map. Because a new reference is stored,
        // CustomPageViewHolder.bindPages sees a different object and refills its modules.
        this.customPages = (customPages == null || customPages.isEmpty()) ? Collections.emptyMap() : customPages;
        resetLastBoundPosition();
        notifyDataSetChanged();
    }

    /**
     * A linear scan that returns the first post whose postId matches, compared null-safely, or -1
     * if none does. The argument itself must not be null, since its postId is read.
     */
    private int indexOfPost(DsApiPost post) {
        List<DsApiPost> posts = getPosts();

        for (int i = 0; i < posts.size(); i++) {
            if (Utilities.equalsNullSafe(post.postId, posts.get(i).postId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The payload string reaches onBindViewHolder as the first element of its payloads list. There
     * applyPayload decides between a partial update and a full rebind. A post not in the list is
     * ignored.
     */
    public void updatePost(DsApiPost post, String withPayload) {
        int index = indexOfPost(post);
        if (index >= 0) {
            posts.set(index, post);
            // Converts the post index back to an adapter position by adding one per header row,
            // mirroring getPost. No no-posts row can exist here because a match means the list is
            // not empty.
            if (showCreatePostRow() || showBroadcastRow()) {
                index++;
            }
            if (hasCustomLinks()) {
                index++;
            }
            if (hasCustomPages()) {
                index++;
            }
            // Requests a partial change, so RecyclerView can rebind with the payload.
            notifyItemChanged(index, withPayload);
        }
    }

    /**
     * Only removes postListener from the cache's post observers, through the static
     * VoiceStormCache call. Holders are not touched.
     */
    public void releaseFullScreen() {
        if (postListener != null) {
            VoiceStormCache.unregisterPostObserver(postListener);
        }
    }

    /* Listeners */
    //region listeners
    public void setFeedListener(VoiceStormCache.PostListener listener) {
        this.postListener = listener;
    }

    public void setViewCallback(PostView.ViewCallback2 callback) {
        this.postViewCallback2 = callback;
    }

    public void setPollListener(MediaViewTracker.MediaViewListener listener) {
        this.pollListener = listener;
    }

    public void setPollOptionImageListener(PollOptionGroupView.OnItemImageClickListener listener) {
        this.pollOptionImageListener = listener;
    }

    public void setShareCallback(PostView.ReactionCallback callback) {
        this.postReactionCallback = callback;
    }

    public void setCustomPageViewModel(CustomPageViewModel customPageViewModel) {
        this.customPageViewModel = customPageViewModel;
    }

    public void setCarouselClickListener(CarouselView.CarouselItemListener carouselItemListener) {
        this.carouselItemListener = carouselItemListener;
    }

    public void setOnDocumentEventListener(DocumentsView.DocumentEventListener listener) {
        this.documentClickListener = listener;
    }

    public void setDiscussionCallback(DiscussionHeaderView.ActionListener discussionCallback) {
        this.discussionCallback = discussionCallback;
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener captionsChangeListener) {
        this.captionsChangeListener = captionsChangeListener;
    }

    public void setQuickPollCallback(QuickPollView.VoteListener quickPollCallback) {
        quickPollListener = quickPollCallback;
    }

    public void setLinkClickListener(QuickLinkView.OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setShareListener(ShareView.ShareListener shareListener) {
        this.shareCallback = shareListener;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * One FeedListener implements every callback interface, so a single object can be handed to
     * all the setters. Call this before rows are created, because holders copy the listener fields
     * in their constructors.
     */
    public void setListeners(FeedListener listener) {
        setDiscussionCallback(listener);
        setShareListener(listener);
        setItemClickListener(listener);
        setFeedListener(listener);
        setScrollListener(listener);
        setShareCallback(listener);
        setViewCallback(listener);
        setOnDocumentEventListener(listener);
        setPollListener(listener);
        setQuickPollCallback(listener);
        setLinkClickListener(listener);
        setCarouselClickListener(listener);
        setCaptionsChangeListener(listener);
        setPollOptionImageListener(listener);
    }
    //endregion
    private String firstString(@NonNull List<Object> payloads) {
        // An empty list means a full bind was requested, and the empty string then matches no case
        // in applyPayload.
        if (payloads.size() < 1) {
            return "";
        }
        try {
            // A non-String first payload throws ClassCastException, which the catch turns into the
            // empty string and so into a full rebind.
            return (String) payloads.get(0);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Post rows try the payload first and fall back to a full bindPost. Custom-page rows refill
     * only when the pages map changed, and the other header rows bind nothing here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof BasePostViewHolder) {

            DsApiPost post = getPost(position);
            // Skips binding entirely when the list holds a null at this index.
            if (post == null) {
                return;
            }
            String payload = firstString(payloads);
            BasePostViewHolder postViewHolder = (BasePostViewHolder) holder;
            // False means no partial update covered the payload, either because there was none or
            // it was BOOKMARK or unknown, so the whole post is bound again.
            boolean holderReady = postViewHolder.applyPayload(post, payload);
            if (!holderReady) {
                postViewHolder.bindPost(post);
            }
        } else if (holder instanceof CustomPageViewHolder) {
            ((CustomPageViewHolder) holder).bindPages();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 1 and 3 inflate the same item_feed layout and differ only in which holder
        // dresses the row.
        switch (viewType) {
            case 3:
                FeedItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false);
                return new ActionBarPostViewHolder(binding);
            case 1:
                return new PostViewHolder((FeedItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false));
            case 0:
                return new PlainPostViewHolder((FeedItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_feed, parent, false));
            case 4:
                return new CustomLinksViewHolder(QuickLinkBinding.inflate(inflater, parent, false));
            case 5:
                return new CustomPageViewHolder(CustomPageBinding2.inflate(inflater, parent, false));
            case 6:
                return new NoPostsViewHolder((TextButtonBinding) DataBindingUtil.inflate(inflater, R.layout.item_feed_no_posts, parent, false));
            case 7:
                return new ComposeHeaderViewHolder(ComposeHeaderBinding.inflate(inflater, parent, false));
            case 8:
                return new CreateContentViewHolder(CreateContentBarBinding.inflate(inflater, parent, false));
        }
        // Reached for any type the switch does not list, including an unknownViewType other than
        // 0, 1 or 3.
        throw new IllegalArgumentException("Unknown view type: " + viewType);
    }

    /**
     * Stops post media and drops the post observer when a post row leaves the screen, so observers
     * do not pile up on reused holders.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof BasePostViewHolder) {
            ((BasePostViewHolder) holder).recycle();
        }
    }

    /**
     * Gathers every callback the adapter and its holders use so setListeners can take one object.
     * It also includes the scroll-boundary listener passed to setScrollListener.
     */
    public interface FeedListener extends
            PostView.ReactionCallback,
            PostView.ViewCallback2,
            View.OnClickListener,
            DocumentsView.DocumentEventListener,
            DiscussionHeaderView.ActionListener,
            VoiceStormCache.PostListener,
            MediaViewTracker.MediaViewListener,
            EndlessScrollAdapter.OnScrollBoundaryListener,
            QuickPollView.VoteListener,
            QuickLinkView.OnLinkClickListener,
            ShareView.ShareListener,
            CustomPageViewModel.CustomPageListener,
            CarouselView.CarouselItemListener,
            PollOptionGroupView.OnItemImageClickListener,
            ExoPlayerView.CaptionsChangeListener {
    }

    // no posts view
    // Can be used in feed list if no post exists
    private class NoPostsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text and button state are read once, when the holder is created. The first one is made
         * while the feed loads, before setNoPostsState is called, so the holder is never reused:
         * each change of the list makes a new one that reads the state set by then.
         */
        public NoPostsViewHolder(@NonNull TextButtonBinding binding) {
            super(binding.getRoot());
            // Not recyclable, so RecyclerView does not reuse it and each use creates a fresh
            // holder that reads the current text and button state.
            setIsRecyclable(false);
            binding.title.setText(noPostsText);
            binding.actionButton.setVisibility(showNoPostsAction && VoiceStormCache.isOptionEnabled() ? View.VISIBLE : View.GONE);
            binding.actionButton.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Only stores the state. It is read by the next NoPostsViewHolder created, not by one already
     * on screen.
     */
    public void setNoPostsState(String tiServiceMsg, boolean b) {
        noPostsText = tiServiceMsg;
        showNoPostsAction = b;
    }

    /**
     * Its constructor copies the adapter's callback fields into the PostView. bindPost then ties
     * the view to one post and its cache observer, and recycle undoes the media and observer part.
     */
    private abstract class BasePostViewHolder extends RecyclerView.ViewHolder implements FullScreenChromeClient.FullScreenListener {
        /**
         * Set by bindPost and read later by notifyReport, registerPostObserver and
         * shouldAllowFullScreen, so each uses the post most recently bound.
         */
        String postId;
        PostView postView;
        /**
         * Holds the observable of the last post bound. unregisterPostObserver works only on this
         * one.
         */
        VoiceStormCache.PostObservable observable;

        public BasePostViewHolder(@NonNull View view, PostView postView) {
            super(view);
            this.postView = postView;
            this.postView.setViewCallback(postViewCallback2);
            this.postView.setShareCallback(postReactionCallback);
            this.postView.setDiscussionCallback(discussionCallback);
            this.postView.setShareCallback(shareCallback);
            this.postView.setDocumentEventListener(documentClickListener);
            this.postView.setQuickPollCallback(quickPollListener);
            this.postView.setCaptionsChangeListener(captionsChangeListener);
            this.postView.setOnItemPollOptionImageClickListener(pollOptionImageListener);
        }

        /**
         * Used as the PostView media listener. It forwards to onImageGalleryClicked with the
         * postId current at the time of the call.
         */
        private void notifyReport() {
            postViewCallback2.onImageGalleryClicked(postId);
        }

        void bindPost(@NonNull DsApiPost post) {
            // Must be set first: registerPostObserver at the end and the media and full-screen
            // callbacks look it up.
            postId = post.postId;
            postView.bindPost(post, pageSource);
            postView.setTagToThisAndChildViews(post);
            // A new tracker on every full bind, tagged with the post, so pollListener callbacks
            // carry the post this row now shows.
            MediaViewTracker videoListener = new MediaViewTracker(pollListener);
            videoListener.setTag(post);
            postView.setVideoListener(videoListener);
            postView.setMediaListener(this::notifyReport);
            postView.setFullScreenListener(this);

            // Padding is set only on a full bind. For example, with 5 rows, position 0 gets top
            // padding and position 4 gets bottom padding, while payload updates leave it as it
            // was.
            int position = getAdapterPosition();
            int top = position == 0 ? edgePadding : 0;
            int bottom = position == getItemCount() - 1 ? edgePadding : 0;
            itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), bottom);

            registerPostObserver();
        }

        /**
         * Returns true when the payload alone updated the view. BOOKMARK updates the tint but
         * still returns false, so a full bindPost follows it.
         */
        boolean applyPayload(@NonNull DsApiPost post, String payload) {
            switch (payload) {
                case "DISCUSSION":
                    postView.setDiscussionHeaderView(post);
                    return true;
                case "QUICK_POLL_RESULTS":
                    postView.setQuickPollResults(post);
                    return true;
                case "LIVE_STREAM":
                    postView.setLiveStreamState(post);
                    return true;
                case "BOOKMARK":
                    postView.setBookmarkTint(post);
                    break;
            }
            return false;
        }

        public void recycle() {
            if (postView != null) {
                postView.stopMedia();
            }
            unregisterPostObserver();
        }

        void registerPostObserver() {

            if (postListener == null) {
                return;
            }
            observable = VoiceStormCache.getPostObservable(postId);
            // The check avoids registering the same listener twice when a holder is rebound to the
            // same post.
            boolean wasRegistered = observable.isRegistered(postListener);
            if (!wasRegistered) {
                observable.registerObserver(postListener);
            }
        }

        /**
         * Does nothing if no post was bound, no listener is set, or the listener is already gone.
         */
        void unregisterPostObserver() {
            if (observable == null || postListener == null || !observable.isRegistered(postListener)) {
                return;
            }
            observable.unregisterObserver(postListener);
        }

        /**
         * Visible actions are tagged with the post at this row's adapter position and routed to
         * itemClickListener. Hidden ones lose their listener and clickability so they cannot fire
         * while gone.
         */
        void setActionVisible(@NonNull View viewGroup, boolean visible) {
            if (visible) {
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.setTag(getPost(getAdapterPosition()));
                viewGroup.setOnClickListener(itemClickListener);
            } else {
                viewGroup.setVisibility(View.GONE);
                viewGroup.setOnClickListener(null);
                viewGroup.setClickable(false);
            }
        }

        /**
         * Returns whatever MediaView.openFullscreen reports for this row's media view and post.
         */
        @Override
        public boolean shouldAllowFullScreen(@NonNull View view) {
            return MediaView.openFullscreen(context, postView.mediaView, view, postId);
        }

        /**
         * Closes the full-screen web activity if it is open. The view argument is not used.
         */
        @Override
        public void onExitFullScreen(@NonNull View ignored) {
            FullscreenWebViewActivity.finishIfOpen();
        }
    }

    /* Special cases */
    //region special
    private class ActionBarPostViewHolder extends BasePostViewHolder {
        private final FeedItemBinding binding;

        public ActionBarPostViewHolder(@NonNull FeedItemBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        /**
         * Shows the discussion header in place of the share and menu buttons. Like is shown only
         * for likeable posts and comment only when internal discussions are enabled.
         * updateVisibility runs last so it sees all three settings.
         */
        @Override
        void bindPost(@NonNull DsApiPost post) {
            super.bindPost(post);
            binding.shareButton.setVisibility(View.GONE);
            binding.menuButton.setVisibility(View.GONE);
            binding.extraSection.discussionHeader.setVisibility(View.VISIBLE);
            binding.extraSection.discussionHeader.setLikeCheckBox(post.isLikeable ? View.VISIBLE : View.GONE, post.isLikedByUser);
            binding.extraSection.discussionHeader.setCommentCheckBox(post.internalDiscussionsEnabled ? View.VISIBLE : View.GONE, false, null);
            binding.extraSection.discussionHeader.setShareCheckBox(View.VISIBLE, false, null);
            binding.extraSection.discussionHeader.updateVisibility();
        }
    }

    private class CustomPageViewHolder extends RecyclerView.ViewHolder {
        private final CustomPageView customPageView;
        /**
         * The map last given to populateModules. bindPages compares references, not contents, so
         * editing this same map does not trigger a refill.
         */
        private Map<Long, CustomPageSectionItem> shownPages;

        /**
         * Modules are filled from the custom pages present when the holder is created, and again
         * by bindPages once setCustomPages has given the adapter a different map.
         */
        public CustomPageViewHolder(@NonNull CustomPageBinding2 binding) {
            super(binding.getRoot());
            customPageView = binding.customPage;
            customPageView.setDocumentListener(documentClickListener);
            customPageView.setCarouselClickListener(carouselItemListener);
            customPageView.setCustomPageViewModel(customPageViewModel);
            customPageView.populateModules(shownPages = getCustomPages(), pageSource);
        }

        // The same map object is not filled in again, so its web and video sections are kept.
        void bindPages() {
            if (shownPages != getCustomPages()) {
                customPageView.populateModules(shownPages = getCustomPages(), pageSource);
            }
        }
    }

    /**
     * Segments are added once, at creation, from the current user's privileges: a post segment for
     * submitters and a broadcast segment for broadcasters.
     */
    private class CreateContentViewHolder extends RecyclerView.ViewHolder {
        public CreateContentViewHolder(@NonNull CreateContentBarBinding binding) {
            super(binding.getRoot());
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            DsApiUserPrivileges privileges = currentUser.getPrivileges();
            if (privileges != null && privileges.canSubmitPosts) {
                binding.contentBar.addSegmentDefaultColor(R.drawable.ic_create_content_bar_post, R.string.create_content_bar_post, this::openCreatePost);
            }
            if (currentUser.canBroadcastMessages()) {
                binding.contentBar.addSegmentDefaultColor(R.drawable.ic_create_content_bar_broadcast, R.string.create_content_bar_broadcast, this::openBroadcastCompose);
            }
        }
        /**
         * Records the analytics event before navigating. getContext here is the adapter's, since
         * RecyclerView.ViewHolder has none.
         */
        private void openCreatePost(View view) {
            AnalyticsDispatcher.INSTANCE.trackEvent(new ClickedCreatePost());
            ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.SubmitPost, null);
        }
        private void openBroadcastCompose(View view) {
            AnalyticsDispatcher.INSTANCE.trackEvent(new ClickedComposeBroadcast());
            ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.BroadcastCompose, null);
        }
    }

    /**
     * Shown to users who may only submit posts. The avatar opens the current user's profile and
     * the text area opens the submit-post screen.
     */
    private class ComposeHeaderViewHolder extends RecyclerView.ViewHolder {
        public ComposeHeaderViewHolder(@NonNull ComposeHeaderBinding composeBinding) {
            super(composeBinding.getRoot());
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            // CircleCrop is passed as the avatar transform for the loaded image.
            ImageLoader.loadAvatar(currentUser.getUserId(), currentUser.getOriginalPictureUrl(), composeBinding.avatarText.getAvatarImageView(), new CircleCrop());
            // The user captured at creation is the one whose profile opens, even if the click
            // comes later.
            composeBinding.avatarText.getAvatarFrame().setOnClickListener(v -> openProfile(currentUser, v));
            composeBinding.avatarText.getTextFrame().setOnClickListener(this::openCreatePost);
        }

        private void openProfile(DsApiCurrentUser currentUser, View v) {
            ActivityNavigator.openProfile(getContext(), currentUser.getUserId());
        }

        private void openCreatePost(View view) {
            AnalyticsDispatcher.INSTANCE.trackEvent(new ClickedCreatePost());
            ActivityNavigator.openDestinationWithExtras(getContext(), ActivityNavigator.Destination.SubmitPost, null);
        }
    }

    private class CustomLinksViewHolder extends RecyclerView.ViewHolder {

        /**
         * The links are read once, when the holder is created, so the holder is never reused: each
         * change of the list makes a new one that reads the links set by then.
         */
        public CustomLinksViewHolder(@NonNull QuickLinkBinding binding) {
            super(binding.getRoot());
            setIsRecyclable(false);
            // Null is passed when there are no links, so the view gets no empty list from here.
            binding.quickLink.setLinkClickListener(linkClickListener);
            binding.quickLink.setLinks(hasCustomLinks() ? getCustomLinks() : null);
        }
    }

    private class PostViewHolder extends BasePostViewHolder {
        private final FeedItemBinding binding;

        public PostViewHolder(@NonNull FeedItemBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        /**
         * Same as PlainPostViewHolder plus applyHighlights, which runs after the base bind has
         * filled the view.
         */
        @Override
        void bindPost(@NonNull DsApiPost post) {
            super.bindPost(post);
            setActionVisible(binding.shareButton, true);
            setActionVisible(binding.menuButton, true);
            postView.applyHighlights(post);
        }
    }

    private class PlainPostViewHolder extends BasePostViewHolder {
        private final FeedItemBinding binding;

        public PlainPostViewHolder(@NonNull FeedItemBinding binding) {
            super(binding.getRoot(), binding.postView);
            this.binding = binding;
        }

        /**
         * Shows the share and menu buttons, each tagged with this row's post, on top of the base
         * bind.
         */
        @Override
        void bindPost(@NonNull DsApiPost post) {
            super.bindPost(post);
            setActionVisible(binding.shareButton, true);
            setActionVisible(binding.menuButton, true);
        }
    }
    //endregion
}
