/*
 * Runs paged post searches as background network jobs and reports each outcome through a
 * FragmentCallback. getOrCreate reuses the instance already registered under FRAGMENT_TAG, or adds
 * a new retained one with no UI. searchPosts then enqueues a NetworkTask whose fetchResponse makes
 * the REST search call and logs the response. Success and failure are handled the same way: each
 * hands runOrQueue a lambda that passes the fragment manager, the search prefix and the task's
 * response to the callback.
 */
package com.garlevio.android.voicestorm.feed;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSearch;

public class FeedTaskFragment extends TaskFragment {

  public static FeedTaskFragment getOrCreate (FragmentManager fragmentManager) {
    FeedTaskFragment taskFragment = (FeedTaskFragment)fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    if (taskFragment == null) {
      taskFragment = new FeedTaskFragment();
      // Retained so the same instance survives activity recreation while its jobs are still
      // running.
      taskFragment.setRetainInstance(true);
      // Added without a container, so this fragment has no view.
      fragmentManager
          .beginTransaction()
          .add(taskFragment, FRAGMENT_TAG)
          .commit();
    }
    return taskFragment;
  }

  public void searchPosts(final String prefix, final FragmentCallback callback, final int skip, final int take) {
    // Enqueue the search task
    VoiceStormApp.getInstance()
        .getMessagingService()
        .addJobInBackground(new NetworkTask<DsApiSearch>() {

          /**
           * Do the post search REST call.
           */
          @Override
          public DsApiResponse<DsApiSearch> fetchResponse () {
            // skip and take page the results: for example, skip 20 with take 10 asks for the 21st
            // to 30th posts, ranked by relevance.
            final DsApiResponse<DsApiSearch> response = DsApiFacade
                .searchArticles(prefix, DsApiEnums.SearchRequestType.Post,
                    DsApiEnums.ArticleSearchSortModeEnum.Relevance, skip, take, 465);

            ApiUtils.logResponse("FeedTaskFragment", "postSearch", response);
            return response;
          }

          /**
           * Invoke the passed in callback.
           */
          private void invokeSuccess(final FragmentCallback callback, final String query) {
            // This is the same call as invokeFailure: the callback gets no success flag, only the
            // response, to tell the two cases apart.
            callback.invokeFragment(getFragmentManager(), query, getResponse());
          }

          /**
           * Handle response on success.
           */
          @Override
          protected void onSuccess () {
            // Invoke callback method  on fragment
            runOrQueue(() -> invokeSuccess(callback, prefix));
          }
          /**
           * Invoke the passed in callback.
           */
          private void invokeFailure(final FragmentCallback callback, final String query) {
            callback.invokeFragment(getFragmentManager(), query, getResponse());
          }

          /**
           * Handle response on failure.
           */
          @Override
          protected void onFailure () {
            // Invoke callback method  on fragment
            runOrQueue(() -> invokeFailure(callback, prefix));
          }

        });
  }

  public static final String FRAGMENT_TAG = FeedTaskFragment.class.getName() + ".FRAGMENT_TAG";

}
