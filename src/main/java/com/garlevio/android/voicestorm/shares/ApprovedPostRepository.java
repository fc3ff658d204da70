/*
 * Loads a user's approved posts page by page on one background thread and publishes the growing
 * list, plus any API error, through LiveData. getApprovedPosts or fetchApprovedPosts queues
 * loadApprovedPosts, which either restarts at offset zero or appends the next page, stores the
 * returned posts in VoiceStormCache and posts the merged list. getPost and getPostTitles later
 * read posts back from that cache. One lazily created instance holds the offset and both LiveData
 * objects, and execute drops it so the next getInstance starts empty.
 */
package com.garlevio.android.voicestorm.shares;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.PendingActionBase;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApprovedPostRepository extends PendingActionBase {
  private static final String LOG_TAG = ApprovedPostRepository.class.getName() + ".TAG";
  private static ApprovedPostRepository instance = null;
  /**
   * Serves both as the request limit and as the step added to offset after each successful load.
   */
  private static int pageSize = 20;

  private ExecutorService executor;
  private MutableLiveData<List<DsApiPost>> postsLiveData;
  private MutableLiveData<DsApiError> errorLiveData;
  /**
   * Start of the next page, changed only on the single executor thread; two successful loads with
   * loadMore move it from 0 to 20 to 40.
   */
  private int offset;

  private ApprovedPostRepository() {
    this.executor = Executors.newSingleThreadExecutor();
    this.offset = 0;
    postsLiveData = new MutableLiveData<>();
    errorLiveData = new MutableLiveData<>();
  }

  public static ApprovedPostRepository getInstance() {
    if (instance == null) {
      instance = new ApprovedPostRepository();
    }

    return instance;
  }

  /**
   * The list being extended is a copy of the one held by the LiveData, so the posted list is never
   * changed in place off the main thread.
   */
  private void loadApprovedPosts(boolean loadMore, long userId) {
    List<DsApiPost> postList;
    if (postsLiveData.getValue() == null) {
      postList = new ArrayList<>();
    } else {
      postList = new ArrayList<>(postsLiveData.getValue());
    }

    // On failure the copied list is never cleared, so a failed refresh reposts the previous items.
    if (!loadMore) {
      offset = 0;
    }
    DsApiResponse<DsApiPostsWithSocialComments> response = DsApiFacade.getUserPostsApproved(userId,
        465, offset, pageSize);
    ApiUtils.logResponse("PostRepository", "getUserPostsApproved", response);

    if (ApiUtils.isSuccessful(response)) {
      if (!loadMore) {
        postList.clear();
      }
      offset += pageSize;
      VoiceStormCache.putPosts(response.result.posts);
      postList.addAll(response.result.posts);
    } else {
      errorLiveData.postValue(response.error);
    }
    postsLiveData.postValue(postList);
  }

  @Override public void execute() {
    instance = null;
  }

  public LiveData<List<DsApiPost>> getApprovedPosts(@NonNull long userId, boolean loadMore) {
    fetchApprovedPosts(userId, loadMore);
    return postsLiveData;
  }

  public LiveData<DsApiError> getErrorLiveData() {
    return errorLiveData;
  }

  public DsApiPost getPost(@NonNull String postId) {
    return VoiceStormCache.getPost(postId);
  }

  public List<String> getPostTitles(List<String> postIds) {
    List<String> postTitles = new ArrayList<>();
    for (String postId : postIds) {
      DsApiPost post = VoiceStormCache.getPost(postId);
      postTitles.add(post.title);
    }

    return postTitles;
  }

  public void fetchApprovedPosts(@NonNull long userId, boolean loadMore) {
    executor.execute(() -> loadApprovedPosts(loadMore, userId));
  }

  /**
   * Observers of the replaced objects get no further updates; callers must fetch the new ones
   * through getApprovedPosts or getErrorLiveData.
   */
  public void resetLiveData() {
    postsLiveData = new MutableLiveData<>();
    errorLiveData = new MutableLiveData<>();
  }
}
