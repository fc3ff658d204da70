/*
 * Shows the users who liked a post or comment, with a button for the current user to like or
 * unlike the post. onCreate reads ids and button visibility from the arguments and takes the post
 * from VoiceStormCache; onCreateView builds the list, registers on the post's observable and
 * requests the first page. Pages load through fetchUsers as background NetworkTask jobs carrying
 * an operation code, which onUsersLoaded or onPostResponse then route; reaching the list end
 * requests the next page after the adapter's afterId. Like clicks run a SubscriptionJob whose
 * result arrives in onPostAction, which updates the button and adds or removes the current user's
 * row.
 */
package com.garlevio.android.voicestorm.discussions;

import com.birbit.android.jobqueue.TagConstraint;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.EndlessScrollAdapter;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.comments.jobs.SubscriptionJob;
import com.garlevio.android.voicestorm.databinding.ItemUserBinding;
import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.RecyclerItemClickSupport;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;

public class ViewDiscussionsLikeFragment extends ProgressFragment
    implements EndlessScrollAdapter.OnScrollBoundaryListener, VoiceStormCache.PostListener {

  public static final String TAG = ViewDiscussionsLikeFragment.class.getName();
  public static final String BUNDLE_USER_LIKE_BTN_VISIBILITY_KEY =
      TAG + ".BUNDLE_USER_LIKE_BTN_VISIBILITY";

  LikeUsersAdapter likesAdapter;
  CompoundButton likeCheckBox;
  DsApiPost post;
  /**
   * Overwritten in onCreate from the arguments, keeping VISIBLE when the key is absent.
   */
  int likeButtonVisibility = View.VISIBLE;

  /**
   * Both ids read as zero when missing from the arguments, which leads fetchUsers to the
   * post-level request.
   */
  long parentCommentId;
  long currentCommentId;

  public static ViewDiscussionsLikeFragment newInstance(@NonNull Bundle args) {
    // The post id is required, since onCreate looks up the post with it.
    if (!args.containsKey("com.garlevio.android.voicestorm.PostId")) {
      throw new RuntimeException(TAG + " args must have key com.garlevio.android.voicestorm.PostId");
    }

    ViewDiscussionsLikeFragment fragment = new ViewDiscussionsLikeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
    parentCommentId =
        getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
    currentCommentId =
        getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");

    likeButtonVisibility = getArguments().getInt(BUNDLE_USER_LIKE_BTN_VISIBILITY_KEY, View.VISIBLE);
    // Later code reads post.postId and post.isLikedByUser without a check, so the post is expected
    // to be in the cache here.
    post = VoiceStormCache.getPost(postId);
    enableOptionsMenu();
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    setContentLayout(R.layout.fragment_view_discussion_like);

    final View rootView = getRootView();
    // swipe to refresh is not used in this view
    swipeRefreshLayout.setEnabled(false);

    likesAdapter = new LikeUsersAdapter();

    RecyclerView likes = (RecyclerView) findView(R.id.fragment_view_discussion_likes);
    LinearLayoutManager layoutManager =
        new com.garlevio.android.voicestorm.LinearLayoutManager(
            getContext(), RecyclerView.VERTICAL, true);
    layoutManager.setStackFromEnd(true);
    likes.setLayoutManager(layoutManager);
    likes.setAdapter(likesAdapter);
    RecyclerItemClickSupport.attach(likes)
        .setOnItemClickListener(
            (recyclerView, position, view) -> {
              // The adapter uses user ids as stable item ids, so getItemId yields the id of the
              // tapped user.
              long userId = recyclerView.getAdapter().getItemId(position);
              ActivityNavigator.openProfile(getContext(), userId);
            });

    likeCheckBox = (CompoundButton) findView(R.id.fragment_view_discussion_like_check_box);

    setLikeButtonVisibility(likeButtonVisibility);

    // The check box tint and its text both take the app's accent color.
    CompoundButtonCompat.setButtonTintList(
        likeCheckBox, ViewUtils.createCheckedColorStateList(getContext(), VoiceStormApp.getAccentColor()));
    likeCheckBox.setOnClickListener(this::onLikeClicked);
    likeCheckBox.setTextColor(VoiceStormApp.getAccentColor());
    updateLikeState();

    likesAdapter.setScrollListener(this);

    // Paired with the unregistration in onDestroyView; like results reach onPostAction through
    // this observer.
    VoiceStormCache.getPostObservable(post.postId).registerObserver(this);

    // 216546 marks the first page, which replaces the list; 654894 marks a later page, which is
    // appended. onUsersLoaded and onPostResponse switch on these same codes.
    fetchUsers(null, null, 216546);
    // The loading message stays until onUsersLoaded clears it or an error replaces it.
    showMessage(getString(R.string.progress_bar_loading), true);
    return rootView;
  }

  public void setLikeButtonVisibility(int visibility) {
    // The whole parent container of the check box is shown or hidden, not the box alone;
    // likeCheckBox must already be set by onCreateView.
    View likeButtonParent = ((View) likeCheckBox.getParent());
    likeButtonParent.setVisibility(visibility);
  }

  @Override
  public void onSurveyResults(@NonNull DsApiPost post, @NonNull DsApiSurveyResults detail) {}

  @Override
  public void onPostRefreshed(@NonNull DsApiPost post) {}

  @Override
  public void onPostAdded(@NonNull DsApiPost post) {}

  @Override
  public void onFirstItemBound() {
    // Not needed
  }

  @Override
  public void onPostsReset() {}

  @Override
  public void onEndReached() {
    // The afterId comes from the last page's cursors; zero or less means no further page, so no
    // request is made.
    long afterId = likesAdapter.cursors.afterId;
    if (afterId > 0) {
      fetchUsers(null, afterId, 654894);
    }
  }

  @Override
  public void onPostAction(DsApiPost post, int modeFlags, Object... objects) {
    // Only mode flag 0 is handled; every other flag is ignored.
    if (modeFlags == 0) {
      this.post = post;
      updateLikeState();
      // Re-enables the box that onLikeClicked disabled while the request ran.
      likeCheckBox.setEnabled(true);

      // add or remove the current user to the like list
      DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
      // The current user's row is built locally from the current user's data, so the list changes
      // without fetching it again.
      if (post.isLikedByUser) {
        DsApiUserOverview overview = new DsApiUserOverview();
        overview.displayName = ApiUtils.userDisplayName(getContext(), currentUser.getUser());
        overview.profilePictureImages = currentUser.getUser().profilePictureImages;
        overview.userId = currentUser.getUserId();
        likesAdapter.addUser(overview);
      } else {
        likesAdapter.removeUser(currentUser.getUserId());
      }
    }
  }

  @Override
  public void onLiveStreamState(
      @NonNull DsApiPost post, @NonNull DsApiEnums.LiveStreamStateEnum liveStreamState) {
    // Nothing to do
  }

  @CallbackKeep
  private void fetchUsers(final Long beforeId, final Long afterId, final int operation) {
    VoiceStormApp.getInstance()
        .getMessagingService()
        .addJobInBackground(
            new NetworkTask<DsApiContinuableUserOverview>(getContext()) {
              @Override
              public DsApiResponse<DsApiContinuableUserOverview> fetchResponse() {
                // Likes of the current comment when one is set, otherwise likes of the post
                if (post != null && parentCommentId > 0 && currentCommentId > 0) {
                  return DsApiFacade.getContinuableUserOverview(
                      post.postId, currentCommentId, 10, beforeId, afterId);
                } else if (post != null && currentCommentId > 0) {
                  return DsApiFacade.getContinuableUserOverview(
                      post.postId, currentCommentId, 10, beforeId, afterId);
                } else if (post != null) {
                  return DsApiFacade.getContinuableUserOverviewPage(
                      post.postId, 10, beforeId, afterId);
                }
                return null;
              }

              @Override
              protected void onFailure() {
                // Failures go to onPostResponse with the same operation code, so its retry repeats
                // the same kind of request.
                ViewDiscussionsLikeFragment.this.onPostResponse(getResponse(), operation, null);
              }

              @Override
              protected void onSuccess() {
                onUsersLoaded(
                    getResponse().result.users, getResponse().result.cursors, operation);
              }
            });
  }

  private void onUsersLoaded(
      List<DsApiUserOverview> users, DsApiCursors cursors, int operation) {
    showMessage(null, false);

    // Codes other than the two page codes are ignored here.
    switch (operation) {
      case 216546:
        likesAdapter.setUsers(users, cursors);
        // Runs only after the first page, so the user's own row added by the like's onPostAction
        // lands in a list already filled.
        performPendingLike();
        break;
      case 654894:
        likesAdapter.appendUsers(users, cursors);
        break;
    }
  }

  /** Likes the post when the fragment was opened with a request to like it. */
  private void performPendingLike() {
    boolean pendingLike =
        getArgs().getBoolean("com.garlevio.android.voicestorm.DoLikePost", false);
    if (pendingLike) {
      if (post != null && !post.isLikedByUser) {
        // performClick goes through onLikeClicked like a tap, so the pending like uses the same
        // SubscriptionJob path; a post already liked is left alone.
        likeCheckBox.performClick();
      }
    }
  }

  @Override
  protected void onDeactivated() {
    super.onDeactivated();
    getHelperActivity().hideKeyboard(null);
  }

  private void updateLikeState() {
    // Both the checked state and the label follow post.isLikedByUser.
    likeCheckBox.setChecked(post.isLikedByUser);
    likeCheckBox.setText(getString(post.isLikedByUser ? R.string.post_liked : R.string.post_like));
  }

  @Override
  public void onPostResponse(final DsApiResponse response, int operation, Object state) {
    // The message is built from response.error, with the likes error string as the default text.
    final String errorMessage =
        ErrorMessages.getErrorMessage(
            getContext(), getString(R.string.fragment_post_discussion_likes_error_default), response.error);
    switch (operation) {
      // 4854 is the code onLikeClicked gives SubscriptionJob; the box is re-enabled so the user
      // can try again, and no retry callback is offered.
      case 4854:
        likeCheckBox.setEnabled(true);
        if (!handleErrors(false, null, null, response.error)) {
          showMessage(errorMessage, false);
        }
        break;
      case 216546:
        // A first-page failure offers a retry of the first page and otherwise shows the error in
        // place of the list.
        if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(null, null, 216546), response.error)) {
          showMessage(errorMessage, false);
        }
        break;
      case 654894:
        // The retry passes the afterId still held by the adapter, so it fetches the failed page
        // again and appends it after the rows already shown.
        if (!handleErrors(false, null, createCallback("fetchUsers").withArgs(null, likesAdapter.cursors.afterId, 654894), response.error)) {
          // A later-page failure uses a toast, so the rows already shown stay on screen.
          ViewUtils.showToast(getContext(), errorMessage);
        }
        break;
    }
  }

  private void onLikeClicked(View v) {
    // Stays disabled until the result comes back, which blocks double submits.
    likeCheckBox.setEnabled(false);
    VoiceStormApp.getInstance()
        .getMessagingService()
        .addJobInBackground(
            new SubscriptionJob(
                getContext(), 4854, post.postId, !post.isLikedByUser, TAG));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The check avoids unregistering an observer that is not registered.
    if (VoiceStormCache.getPostObservable(post.postId).isRegistered(this)) {
      VoiceStormCache.getPostObservable(post.postId).unregisterObserver(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels any queued job carrying this fragment's TAG, such as the SubscriptionJob from
    // onLikeClicked.
    VoiceStormApp.getInstance()
        .getMessagingService()
        .cancelJobsInBackground(null, TagConstraint.ANY, TAG);
  }

  /**
   * Adapter holding user ids only; user objects live in the VoiceStormCache cache. When the empty
   * flag is set it shows a single placeholder row instead of users.
   */
  private class LikeUsersAdapter extends EndlessScrollAdapter {

    /**
     * User ids in display order; the user objects are fetched from the cache when rows are bound.
     */
    List<Long> userIds = new ArrayList<>();
    /**
     * setUsers replaces the whole cursors object, while appendUsers updates only its afterId.
     */
    DsApiCursors cursors = new DsApiCursors();
    private boolean empty;

    LikeUsersAdapter() {
      setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
      // An empty list still shows one row, the placeholder.
      return empty ? 1 : userIds.size();
    }

    @Override
    public long getItemId(int position) {
      // The placeholder row gets the fixed id -2.
      return !empty ? userIds.get(position) : -2;
    }

    @Override
    public int getItemViewType(int position) {
      // Type 0 is the placeholder and 5 a user row; onCreateViewHolder switches on the same
      // values.
      return (empty && position == 0) ? 0 : 5;
    }

    void addUser(DsApiUserOverview user) {
      userIds.add(VoiceStormCache.putUserOverview(user));
      boolean wasEmpty = empty;
      // After an add the list holds at least one id, so empty becomes false; coming from empty,
      // the placeholder at 0 is removed and the new user is inserted at 0.
      empty = userIds.size() == 0;

      // the empty placeholder row goes away when the first like is added
      if (wasEmpty != empty) {
        notifyItemRemoved(0);
      }
      notifyItemInserted(userIds.size() - 1);
    }

    void appendUsers(List<DsApiUserOverview> newUsers, DsApiCursors cursors) {
      userIds.addAll(VoiceStormCache.putUserOverviews(newUsers));
      empty = userIds.size() == 0;
      this.cursors.afterId = cursors.afterId;
      // The range starts at the old size, e.g. 10 rows plus a page of 10 inserts 10 rows at
      // position 10.
      notifyItemRangeInserted(userIds.size() - newUsers.size(), newUsers.size());
    }

    void removeUser(long userId) {
      for (int i = 0; i < userIds.size(); i++) {
        // Only the first matching id is removed, and the loop stops there.
        if (userIds.get(i) == userId) {
          userIds.remove(i);
          empty = userIds.size() == 0;
          // Going to empty here puts the placeholder row back at 0.
          notifyItemRemoved(i);
          if (empty) {
            notifyItemInserted(0);
          }
          break;
        }
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      if (holder instanceof LikeUserViewHolder) {
        ((LikeUserViewHolder) holder)
            .bind(VoiceStormCache.getUserOverview((userIds.get(position))));
      } else if (holder instanceof EmptyLikeViewHolder) {
        ((EmptyLikeViewHolder) holder).bindEmptyText();
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;

      switch (viewType) {
        case 0:
          {
            EmptyLikeViewHolder emptyHolder =
                new EmptyLikeViewHolder(
                    new g.c.a.k.TextViewBuilder(getContext()).build());
            viewHolder = emptyHolder;
            break;
          }
        case 5:
        // Any view type other than 0 gets a user row.
        default:
          viewHolder =
              new LikeUserViewHolder(
                  DataBindingUtil.inflate(
                      LayoutInflater.from(getContext()), R.layout.item_user, parent, false));
      }

      return viewHolder;
    }

    void setUsers(List<DsApiUserOverview> users, DsApiCursors cursors) {
      // The list and cursors are replaced wholesale, so every position may change and the whole
      // data set is reported as changed.
      userIds = VoiceStormCache.putUserOverviews(users);
      empty = userIds.size() == 0;
      this.cursors = cursors;
      notifyDataSetChanged();
    }

    private class LikeUserViewHolder extends RecyclerView.ViewHolder {
      ItemUserBinding binding;

      public LikeUserViewHolder(ItemUserBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      /**
       * Fills the item_user binding with the display name, profile images and user id.
       */
      public void bind(@NonNull DsApiUserOverview user) {
        binding.setName(ApiUtils.overviewDisplayName(getContext(), user));
        binding.setImages(user.profilePictureImages);
        binding.setId(user.userId);
      }
    }

    class EmptyLikeViewHolder extends RecyclerView.ViewHolder {
      private TextView textView;

      public EmptyLikeViewHolder(TextView itemView) {
        super(itemView);

        textView = itemView;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary_gray));
        // Same text size, color and padding as the empty row of the comment list.
        textView.setPadding(
            Utilities.dpToPx(getContext(), 20),
            Utilities.dpToPx(getContext(), 18),
            0,
            0);
      }

      public void bindEmptyText() {
        // Always the same message, unlike the comment list, which depends on commenting
        // permission.
        textView.setText(getContext().getString(R.string.empty_like_list_text));
      }

    }
  }
}
