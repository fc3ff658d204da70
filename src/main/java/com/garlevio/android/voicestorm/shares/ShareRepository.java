/*
 * Backs the share screens with two datasets loaded on one background thread: the user's post
 * comments, paged by offset, and scheduled shares. Each load calls the API, then fetches the
 * referenced posts by id into VoiceStormCache and keeps only items whose post landed in the cache;
 * kept items go into PostCommentsStore or ScheduledSharesStore, whose groupings are posted to
 * LiveData, while failed calls post to errorLiveData. Creating or deleting scheduled shares runs
 * on the same executor and regroups the store. setPostId switches the post context and clears both
 * stores, and execute drops the singleton.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiPostComments;
import com.garlevio.dsapi.v1.type.DsApiPosts;
import com.garlevio.dsapi.v1.type.DsApiScheduledShare;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShareRepository extends PendingActionBase {

  public static final String LOG_TAG = ShareRepository.class.getName() + ".TAG";
  private static ShareRepository instance = null;
  private static int pageSize = 20;

  private ExecutorService executor;
  private PostCommentsStore commentStore;
  private ScheduledSharesStore scheduledStore;
  private MutableLiveData<List<DsApiPostComments>> commentsLiveData;
  private MutableLiveData<List<DsApiScheduledShares>> scheduledLiveData;
  private MutableLiveData<DsApiError> errorLiveData;

  private int offset;
  /**
   * Post context passed to every comment and post-by-ids request; -1 is the initial value.
   */
  private long postId;
  /**
   * Post id from the most recent successful scheduling call; a later failed call leaves it
   * unchanged.
   */
  private String lastScheduledPostId;

  private ShareRepository() {
    this.executor = Executors.newSingleThreadExecutor();
    this.postId = -1;

    this.commentStore = new PostCommentsStore();
    this.scheduledStore = new ScheduledSharesStore();

    this.commentsLiveData = new MutableLiveData<>();
    this.scheduledLiveData = new MutableLiveData<>();
    this.errorLiveData = new MutableLiveData<>();
  }

  private void scheduleSharesAsync(final long[] shareIds, final Date date) {
    executor.execute(() -> putScheduledShares(date, shareIds));
  }

  private void deleteSharesAsync(final long[] shareIds) {
    executor.execute(() -> deleteShares(shareIds));
  }

  /**
   * Removes duplicates while keeping first-seen order, so several shares of one post request it
   * only once.
   */
  private List<String> collectPostIds(List<DsApiScheduledShare> shares) {
    List<String> ids = new ArrayList<>();

    for (DsApiScheduledShare share : shares) {
      if (!ids.contains(share.postId)) {
        ids.add(share.postId);
      }
    }

    return ids;
  }

  public static ShareRepository getInstance() {
    if (instance == null) {
      instance = new ShareRepository();
    }

    return instance;
  }

  private void putScheduledShares(final Date date, final long shareIds[]) {
    DsApiResponse<DsApiScheduledShare> response;

    // Every request schedules this same single date for one share id.
    List<Date> dateList = Arrays.asList(date);

    for (long id : shareIds) {
      response = DsApiFacade.createScheduledShares(id, dateList);

      if (ApiUtils.isSuccessful(response)) {
        lastScheduledPostId = response.result.postId;
        // A date already before now is not kept as scheduled: the share is removed from the store
        // instead of added.
        boolean isSharedEarlier = date.before(DateFormatter.now().getTime());
        if (isSharedEarlier) {
          scheduledStore.removeShare(id);
        } else {
          scheduledStore.addShare(response.result);
        }
      } else {
        ApiUtils.logResponse(LOG_TAG, "sharePutScheduled", response);
        errorLiveData.postValue(response.error);
      }
    }

    // Regrouping and posting happen once after the whole batch, so observers see one update even
    // when some ids failed.
    scheduledStore.regroupShares();
    scheduledLiveData.postValue(scheduledStore.getShareGroups());
  }

  private void deleteShares(final long[] shareIds) {
    DsApiResponse response;

    for (long id : shareIds) {
      response = DsApiFacade.deleteScheduledShare(id, null);
      if (ApiUtils.isSuccessful(response)) {
        scheduledStore.removeShare(id);
      } else {
        ApiUtils.logResponse(LOG_TAG, "shareDelete", response);
        errorLiveData.postValue(response.error);
      }
    }

    scheduledStore.regroupShares();
    scheduledLiveData.postValue(scheduledStore.getShareGroups());
  }

  private void loadScheduledShares() {
    // Clearing first means the store holds only shares from this response; on failure it stays
    // empty and only an error is posted.
    scheduledStore.clear();

    DsApiResponse<DsApiScheduledShares> response = DsApiFacade.getScheduledShares(null, null);

    if (ApiUtils.isSuccessful(response)) {

      // An empty result posts the now-empty grouping and returns without a posts request.
      if (response.result.shares.isEmpty()) {
        scheduledLiveData.postValue(scheduledStore.getShareGroups());
        return;
      }

      DsApiResponse<DsApiPosts> postResponse = DsApiFacade.getPostsByIds(collectPostIds(response.result.shares),
              465, postId);

      if (ApiUtils.isSuccessful(postResponse)) {
        VoiceStormCache.putPosts(postResponse.result.getPosts());

        // Verify that we have posts for the share and drop everything else
        for (DsApiScheduledShare share : response.result.shares) {
          DsApiPost post = VoiceStormCache.getPost(share.postId);

          if (post != null) {
            scheduledStore.addShare(share);
          }
        }

        scheduledStore.groupShares(response.result.shares);
        scheduledLiveData.postValue(scheduledStore.getShareGroups());
      } else {
        ApiUtils.logResponse(LOG_TAG, "getPosts", postResponse);
        errorLiveData.postValue(postResponse.error);
      }
    } else {
      ApiUtils.logResponse(LOG_TAG, "shareGetAllScheduled", response);
      errorLiveData.postValue(response.error);
    }

    scheduledStore.setLoading(false);
  }

  private void loadComments(boolean append) {
    // A non-append load restarts paging, with the store emptied and offset back at zero.
    if (!append) {
      commentStore.clear();
      offset = 0;
    }

    DsApiResponse<DsApiPostComments> response = DsApiFacade.getPostComments(postId,
            offset, pageSize, 2);

    if (ApiUtils.isSuccessful(response)) {

      // An empty page returns without advancing offset, so the next append asks for the same page
      // again.
      if (response.result.comments.isEmpty()) {
        commentsLiveData.postValue(commentStore.getCommentGroups());
        return;
      }

      List<String> ids = new ArrayList<>();

      // We need to collect the postIds and ensure we have the posts
      for (DsApiPostComment comment : response.result.comments) {
        if (!ids.contains(comment.postId)) {
          ids.add(comment.postId);
        }
      }

      DsApiResponse<DsApiPosts> postResponse = DsApiFacade.getPostsByIds(ids, 465, postId);

      if (ApiUtils.isSuccessful(postResponse)) {
        VoiceStormCache.putPosts(postResponse.result.getPosts());

        // Comments whose post did not arrive are dropped, so every stored comment has its post
        // cached for the title SharesAdapter reads from VoiceStormCache.
        for (DsApiPostComment comment : response.result.comments) {
          DsApiPost post = VoiceStormCache.getPost(comment.postId);

          if (post != null) {
            commentStore.addComment(comment);
          }
        }

        commentsLiveData.postValue(commentStore.getCommentGroups());
      } else {
        ApiUtils.logResponse(LOG_TAG, "getPosts", postResponse);
        errorLiveData.postValue(postResponse.error);
      }

      // The offset advances whenever the comments call succeeded, even if the post lookup failed;
      // for example offset 20 becomes 40 and that page's comments are not stored.
      offset += pageSize;
    } else {
      ApiUtils.logResponse(LOG_TAG, "getUserComments", response);
      errorLiveData.postValue(response.error);
    }

    commentStore.setLoading(false);
  }

  public LiveData<DsApiError> getErrorLiveData() {
    return errorLiveData;
  }

  public String getLastScheduledPostId() {
    return lastScheduledPostId;
  }

  public DsApiScheduledShare getScheduledShare(long index) {
    return scheduledStore.getShare(index);
  }

  /**
   * When the store needs no loading, the current groups are posted on the caller's thread.
   * Otherwise a background reload is queued.
   */
  public MutableLiveData<List<DsApiScheduledShares>> getScheduledShares() {
    if (!scheduledStore.needsLoading()) {
      // LiveData.setValue must run on the main thread, so this getter must be called there.
      scheduledLiveData.setValue(scheduledStore.getShareGroups());
    } else {
      refreshScheduledShares();
    }

    return scheduledLiveData;
  }

  /**
   * Always reloads from the first page, replacing any appended comments.
   */
  public MutableLiveData<List<DsApiPostComments>> getComments() {
    refreshComments(false);
    return commentsLiveData;
  }

  public void refreshScheduledShares() {
    executor.execute(this::loadScheduledShares);
  }

  public void refreshComments(boolean append) {
    executor.execute(() -> loadComments(append));
  }

  public boolean setPostId(long postId) {
    // Passing -1 always clears, even when the id is unchanged; any other id clears only when it
    // differs. Returns whether the stores were cleared.
    if (postId == -1 || this.postId != postId) {
      this.postId = postId;
      this.commentStore.clear();
      this.scheduledStore.clear();
      return true;
    }

    return false;
  }

  public void scheduleShares(long[] shareIds, Date date) {
    // A null date means delete the given shares rather than schedule them.
    if (date == null) {
      deleteSharesAsync(shareIds);
    } else {
      scheduleSharesAsync(shareIds, date);
    }

  }

  /**
   * Only sets the store's loading flag; the stored shares stay until the next load clears them.
   */
  public void clearScheduledCache() {
    scheduledStore.setLoading(true);
  }

  /**
   * Same for comments: the flag changes while the stored comments stay.
   */
  public void clearCommentCache() {
    commentStore.setLoading(true);
  }

  @Override
  public void execute() {
    // Dropping the singleton makes the next getInstance build a repository with empty stores and
    // postId -1.
    instance = null;
  }

}
