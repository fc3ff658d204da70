/*
 * Runs broadcast-related API calls as background jobs on the app's messaging service and hands
 * each result, with the hosting activity, to a Callback. findOrCreate keeps one retained instance
 * under TAG, so a recreated screen reuses the same fragment and its pending jobs. Each call builds
 * a NetworkTask whose fetchResponse makes the DsApiFacade request; most pass their delivery to
 * runOrQueue from onSuccess/onFailure, while postManageBroadcast and searchTagsAndGroups put the
 * start of the work itself through runOrQueue. Posting is two steps: an optional image upload,
 * whose identifier is then passed to createBroadcast, with both responses carried back together in
 * a PostResult.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.NetworkTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.comments.jobs.TypeAheadRequest;
import com.garlevio.android.voicestorm.util.MediaUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import java.util.Date;
import java.util.List;

public class BroadcastComposeTaskFragment extends TaskFragment {
  /**
   * Built from the class name plus a fixed suffix; findOrCreate looks the fragment up by it, and
   * uploadImageFromUri also uses it as its log tag.
   */
  public static final String TAG = BroadcastComposeTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Carries both responses of one post plus the params that produced it; imageResponse stays null
   * when there was no attachment, and broadcastResponse and params stay null when the upload
   * failed and the post stopped early.
   */
  public static class PostResult {
    com.garlevio.dsapi.rest.DsApiResponse<DsApiUploadBroadcastImage> imageResponse;
    com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastInfo> broadcastResponse;
    BroadcastComposeHelper.PostBroadcastParams params;

    PostResult(com.garlevio.dsapi.rest.DsApiResponse<DsApiUploadBroadcastImage> imageResponse,
            com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastInfo> broadcastResponse) {
      this.imageResponse = imageResponse;
      this.broadcastResponse = broadcastResponse;
    }
  }

  /**
   * Reuses the fragment registered under TAG, or adds a new one; setRetainInstance keeps it across
   * configuration changes so background jobs holding BroadcastComposeTaskFragment.this still point
   * at the live instance.
   */
  public static BroadcastComposeTaskFragment findOrCreate(FragmentManager fm) {
    BroadcastComposeTaskFragment fragment = (BroadcastComposeTaskFragment) fm.findFragmentByTag(TAG);
    if (fragment == null) {
      fragment = new BroadcastComposeTaskFragment();
      fragment.setRetainInstance(true);
      fm.beginTransaction()
              .add(fragment, TAG).commit();
    }
    return fragment;
  }

  /**
   * Hands the query to TypeAheadRequest with the helper activity, limiting results to the Tag and
   * Group response types; selectedIds are passed through unchanged.
   */
  private void doSearch(final String searchString,
          final List<Long> selectedIds,
          final Callback callback) {
    TypeAheadRequest.createForCallback(getHelperActivity(),
            searchString,
            selectedIds,
            callback,
            DsApiEnums.SearchRequestResponseType.Tag,
            DsApiEnums.SearchRequestResponseType.Group);
  }

  /**
   * Queues one job that uploads the attachment if present and then creates the broadcast; the
   * callback receives the PostResult itself, so the caller must inspect imageResponse and
   * broadcastResponse to tell which step failed.
   */
  private void doPostManageBroadcast(final BroadcastComposeHelper.PostBroadcastParams postParams,
          final Callback callback) {

    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<PostResult>() {
      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<PostResult> fetchResponse() {
        PostResult postResult = new PostResult(null, null);
        // A failed upload ends the job before createBroadcast, so no broadcast goes out without
        // its image; the callback then sees imageResponse set and broadcastResponse null.
        if (postParams.attachmentUri != null) {
          postResult.imageResponse = uploadImageFromUri(postParams.attachmentUri);
          if (!ApiUtils.isSuccessful(postResult.imageResponse)) {
            return new com.garlevio.dsapi.rest.DsApiResponse<>(postResult);
          }
        }

        DsApiOrganizationalHierarchy manager = null;
        // The hierarchy target exists only when text is set, and text must name an
        // OrganizationalSearchTypeEnum constant or valueOf throws IllegalArgumentException. A
        // positive timestamp becomes managerId, otherwise the current user's id is used, e.g.
        // timestamp 0 gives the current user.
        if (postParams.text != null) {
          manager = new DsApiOrganizationalHierarchy();
          manager.managerId = postParams.timestamp > 0 ?
                  postParams.timestamp : DsApiCurrentUser.getInstance().getUserId();
          manager.setSearchType(DsApiEnums.OrganizationalSearchTypeEnum.valueOf(postParams.text));
        }
        String footerSubject = postParams.subject;
        String customMessage = postParams.name;
        String deliverTo = null;
        // deliverTo copies subject only when flags[4] is true; the null check avoids unboxing a
        // null Boolean. flags needs at least five entries, since index 4 is read.
        if (postParams.flags[4] != null
                && postParams.flags[4]) {
          deliverTo = postParams.subject;
        }
        List<Long> userIdList = postParams.userIds;
        List<Long> tagIdList = postParams.groupIds;
        List<Long> divisionIdList = postParams.divisionIds;
        // Flag slots map by index: 1 opt-out, 2 read confirmation, 3 translation disabled, 4
        // source-device settings; slot 0 is not read here.
        Boolean isReadConfirmationRequired = postParams.flags[2];
        Boolean isOptOutAllowed = postParams.flags[1];
        Boolean isTranslationDisabled = postParams.flags[3];
        Boolean useSourceDeviceSettings = postParams.flags[4];
        Date sendDate = postParams.sendDate;
        Boolean sendLater = postParams.isScheduled;
        DsApiEnums.UserNotificationPriorityEnum priority = postParams.getPriority();
        Boolean allowReply = postParams.allowReply;
        List<Long> associatedAlertIdList = postParams.tagIds;
        Long postThreadId = postParams.currentUserId;
        // This path never creates a newsletter.
        Boolean isNewsletter = false;
        // Subject fills four of the text arguments. The image identifier is used only when an
        // upload ran, and reaching this line means that upload succeeded, so its result is
        // present.
        postResult.broadcastResponse = DsApiFacade.createBroadcast(footerSubject,
                footerSubject,
                customMessage,
                footerSubject,
                footerSubject,
                deliverTo,
                userIdList,
                tagIdList,
                divisionIdList,
                isReadConfirmationRequired,
                isOptOutAllowed,
                isTranslationDisabled,
                useSourceDeviceSettings,
                sendDate,
                sendLater,
                priority,
                allowReply,
                associatedAlertIdList,
                postThreadId,
                manager,
                isNewsletter,
                (postResult.imageResponse != null) ? postResult.imageResponse.result.imageIdentifier : null,
                postParams.footer,
                null);

        ApiUtils.logResponse("BroadcastComposeTaskFragment", "postManageBroadcast", postResult.broadcastResponse);
        // params is attached only after a create attempt, so the callback gets back the inputs
        // that produced broadcastResponse.
        postResult.params = postParams;
        // The task's own response wraps PostResult, so API errors travel inside it instead of as
        // this task's error.
        return new com.garlevio.dsapi.rest.DsApiResponse<>(postResult);
      }

      private void deliverResult(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse().result);
      }

      // Delivery happens here, posted to the main thread and only for the first response;
      // onSuccess and onFailure stay empty so the callback is not invoked a second time.
      @Override
      protected void dispatchResult(boolean firstResponse) {
        if (firstResponse) {
          MAIN_HANDLER.post(() -> deliverResult(callback));
        }
      }

      @Override
      protected void onSuccess() {
      }

      @Override
      protected void onFailure() {
      }
    });
  }

  /**
   * content: URIs are read through MediaUtils.readImageBytes and file: URIs from their path;
   * scheme matching ignores case. Any other or null scheme, or a read returning null, skips the
   * upload and returns null. The MIME type comes from the content resolver and falls back to
   * image/jpeg, e.g. a file: URI the resolver cannot type is sent as image/jpeg. Both the read and
   * the upload block, hence the worker-thread annotation.
   */
  @WorkerThread
  private com.garlevio.dsapi.rest.DsApiResponse<DsApiUploadBroadcastImage> uploadImageFromUri(
          Uri attachmentUri) {
    com.garlevio.dsapi.rest.DsApiResponse<DsApiUploadBroadcastImage> imageUploadResponse = null;
    String scheme = attachmentUri.getScheme();
    byte[] imageBytes = null;
    if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
      imageBytes = MediaUtils.readImageBytes(getContext(), attachmentUri);
    } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
      imageBytes = MediaUtils.readFileBytes(getContext(), attachmentUri.getPath());
    }
    String mime;
    if (imageBytes != null) {
      mime = getContext().getContentResolver().getType(attachmentUri);
      if (mime == null)
        mime = "image/jpeg"; // default when the type is unknown
      imageUploadResponse = DsApiFacade.uploadBroadcastImage(imageBytes, mime);
      ApiUtils.logResponse(TAG, "putPostImage", imageUploadResponse);
    } else {
      Log.w(TAG, "postPost: unable to process Uri scheme: " + scheme);
    }
    return imageUploadResponse;
  }

  /**
   * Fetches one broadcast's details; success and failure both hand the whole DsApiResponse to the
   * callback, so the receiver checks its error itself.
   */
  public void getManagerBroadcast(long broadcastId, final Callback callback) {
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiBroadcastDetails>() {

      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastDetails> fetchResponse() {
        com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastDetails> response = DsApiFacade.getBroadcastDetails(broadcastId);
        ApiUtils.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcast", response);
        return response;
      }

      private void deliverFailure(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      private void deliverSuccess(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> deliverSuccess(callback));
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> deliverFailure(callback));
      }
    });
  }

  /**
   * Get the recipients of a broadcast managed by the current user.
   */
  public void getManagerBroadcastRecipients(long broadcastId,
          int offset,
          int limit,
          Boolean isIncludeRead,
          Boolean isIncludeUnread,
          Boolean isHasSms,
          Boolean isNotHasSms,
          final Callback callback) {

    // Offset, limit and the four nullable Boolean filters go to getBroadcastRecipients as given;
    // the full response reaches the callback on either outcome.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiBroadcastRecipientList>() {

      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastRecipientList> fetchResponse() {
        com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastRecipientList> response = DsApiFacade.getBroadcastRecipients(broadcastId,
                offset,
                limit,
                isIncludeRead,
                isIncludeUnread,
                isHasSms,
                isNotHasSms);
        ApiUtils.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcastRecipients", response);
        return response;
      }

      private void deliverFailure(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      private void deliverSuccess(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> deliverSuccess(callback));
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> deliverFailure(callback));
      }
    });

  }

  /**
   * Makes two sequential calls in one job: the permissions response decides success or failure,
   * while the divisions response is kept aside and passed as a third callback argument whatever
   * its own outcome.
   */
  public void loadPermissionsAndDivisions(final Callback callback) {
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiUserPermissionsInfo>(getActivity()) {
      // Written in fetchResponse on the background thread and read later by the deliver methods;
      // its error is not checked here, so callers must test it themselves.
      com.garlevio.dsapi.rest.DsApiResponse<DsApiDivisions> divisionsResponse;

      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<DsApiUserPermissionsInfo> fetchResponse() {
        com.garlevio.dsapi.rest.DsApiResponse<DsApiUserPermissionsInfo> permissionsResponse = DsApiFacade.getUserPermissions(DsApiCurrentUser.getInstance().getUserId());
        divisionsResponse = DsApiFacade.getDivisions();
        return permissionsResponse;
      }

      private void deliverFailure(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisionsResponse);
      }

      private void deliverSuccess(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisionsResponse);
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> deliverSuccess(callback));
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> deliverFailure(callback));
      }
    });

  }

  /**
   * Perform a search for tags and groups.
   *
   * @param searchString the string to match
   */
  public void searchTagsAndGroups(List<Long> selectedIds,
          String searchString,
          Callback callback) {
    // Unlike searchUsers, the search is not started at once; it runs only when runOrQueue executes
    // this runnable.
    Runnable runnable = () -> doSearch(searchString, selectedIds, callback);
    runOrQueue(runnable);
  }

  public void searchUsers(String queryString,
          final Callback callback) {
    // Searches users with a fixed set of arguments passed through as given. Failures are dropped
    // with no callback, and on success the original query string is passed alongside the results
    // so the receiver can match them to the text that produced them.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiTypeAhead>(getContext()) {

      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<DsApiTypeAhead> fetchResponse() {
        return DsApiFacade.searchTypeAhead(null, queryString,
                DsApiEnums.SearchRequestType.User,
                10,
                true, true,
                true, true,
                true,
                33,
                true);
      }

      private void deliverResults(Callback callback, String queryString) {
        DsApiTypeAhead typeAheadResults = getResponse().result;
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), queryString, typeAheadResults.results);
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> deliverResults(callback, queryString));
      }

      @Override
      protected void onFailure() {
      }
    });
  }

  public void getManagerBroadcasts(final Callback callback,
          Integer skipCountObject,
          Integer limitObject) {
    // Skip and limit objects may be null and go straight to getBroadcasts; the full response
    // reaches the callback on success or failure.
    VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new NetworkTask<DsApiBroadcastInfoList>() {

      @Override
      public com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastInfoList> fetchResponse() {
        com.garlevio.dsapi.rest.DsApiResponse<DsApiBroadcastInfoList> response = DsApiFacade.getBroadcasts(skipCountObject,
                limitObject);
        ApiUtils.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcasts", response);
        return response;
      }

      private void deliverFailure(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      private void deliverSuccess(Callback callback) {
        callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
      }

      @Override
      protected void onSuccess() {
        runOrQueue(() -> deliverSuccess(callback));
      }

      @Override
      protected void onFailure() {
        runOrQueue(() -> deliverFailure(callback));
      }
    });
  }

  public void postManageBroadcast(final BroadcastComposeHelper.PostBroadcastParams postParams,
          final Callback callback) {
    // The background job is added only when runOrQueue executes this runnable, not at the time of
    // this call.
    runOrQueue(() -> doPostManageBroadcast(postParams, callback));
  }
}
