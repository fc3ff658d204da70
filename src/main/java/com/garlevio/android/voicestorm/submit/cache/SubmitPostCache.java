/*
 * Runs a post submission as a background job and exposes its outcome through three
 * ObservableCaches: the successful result, the failed result and an operation status. submitPost
 * marks the status started, clears old outcomes and enqueues a job that calls
 * SubmitPostUtils.submitPost. The job posts the result to a LiveData returned to the caller, then
 * passes it to handleResult. handleResult fills one outcome cache, clears the other and marks the
 * status completed. reset unregisters observers and drops the singleton.
 */
package com.garlevio.android.voicestorm.submit.cache;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.submit.RunOnceTask;
import com.garlevio.android.voicestorm.submit.SubmitPostUtils;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;

import java.util.List;

import com.birbit.android.jobqueue.JobManager;

/**
 * Result, status and errors of the post submission
 */
public class SubmitPostCache {
  private static SubmitPostCache instance;
  private ObservableCache<SubmitPostUtils.SubmitResult> resultCache = new ObservableCache<>("SubmitPost");
  private ObservableCache<OpStatusHolder.OperationStatus> statusCache = new ObservableCache<>("SubmitPost-Status");
  /**
   * Holds the last failed result; after handleResult only one of this and resultCache has a value.
   */
  private ObservableCache<SubmitPostUtils.SubmitResult> errorsCache = new ObservableCache<>("SubmitPost-Errors");

  /**
   * Gets a reference to this singleton instance
   *
   * @return The SubmitPostCache singleton
   */
  public static SubmitPostCache getInstance() {
    if (instance == null) {
      instance = new SubmitPostCache();
    }
    return instance;
  }

  /**
   * Runs on the job's thread once per accepted submission; the status becomes OpCompleted whether
   * the submission succeeded or failed.
   */
  final void handleResult(SubmitPostUtils.SubmitResult res) {
    if (res.success) {
      resultCache.setValue(res);
      errorsCache.invalidate();
    } else {
      resultCache.invalidate();
      errorsCache.setValue(res);
    }
    statusCache.setValue(OpStatusHolder.OperationStatus.OpCompleted);
  }

  /**
   * Resets this singleton instance and unregisters all observers
   */
  public static void reset() {
    if (instance != null) {
      if (instance.resultCache != null) {
        instance.resultCache.unregisterAll();
        instance.resultCache.invalidate();
        instance.resultCache = null;
      }
      if (instance.statusCache != null) {
        instance.statusCache.unregisterAll();
        instance.statusCache.invalidate();
        instance.statusCache = null;
      }
      if (instance.errorsCache != null) {
        instance.errorsCache.unregisterAll();
        instance.errorsCache.invalidate();
        instance.errorsCache = null;
      }
      // References kept to the old instance see null caches afterwards; the next getInstance
      // builds new ones.
      instance = null;
    }
  }

  public void observeErrors(Lifecycle lifecycle, ObservableCache.ValueListener<SubmitPostUtils.SubmitResult> listener) {
    errorsCache.subscribe(lifecycle, listener);
  }

  public void observeResult(Lifecycle lifecycle, ObservableCache.ValueListener<SubmitPostUtils.SubmitResult> listener) {
    resultCache.subscribe(lifecycle, listener);
  }

  public void observeStatus(Lifecycle lifecycle, ObservableCache.ValueListener<OpStatusHolder.OperationStatus> listener) {
    statusCache.subscribe(lifecycle, listener);
  }

  public OpStatusHolder.OperationStatus getStatus() {
    return statusCache.get();
  }

  /**
   * After this the status is no longer OpStarted, so a new submitPost is accepted.
   */
  public void clear() {
    resultCache.invalidate();
    statusCache.invalidate();
    errorsCache.invalidate();
  }

  public LiveData<SubmitPostUtils.SubmitResult> submitPost(boolean edit, String subject, String message,
                                           String headLine,
                                           String teaser, Boolean sticky, List<DsApiPostTag> tags,
                                           List<Long> categories,
                                           List<Long> categoriesInfoRequest,
                                           DsApiPostImport postImport,
                                           Long writableGroupId,
                                           Uri videoUri,
                                           Uri imageUri, Uri[] attachedImages,
                                           Uri[] documents,
                                           Boolean isPublished) {
    MutableLiveData<SubmitPostUtils.SubmitResult> result = new MutableLiveData<>();
    // Guards against a second submission while one is running. In that case nothing is enqueued
    // and the returned LiveData never receives a value.
    if (statusCache.get() != OpStatusHolder.OperationStatus.OpStarted) {
      statusCache.setValue(OpStatusHolder.OperationStatus.OpStarted);
      resultCache.invalidate();
      errorsCache.invalidate();

      JobManager messagingService = VoiceStormApp.getInstance().getMessagingService();
      // Submit in the background, then publish the result to the caller and to the caches
      messagingService.addJobInBackground(new RunOnceTask(() -> {
        SubmitPostUtils.SubmitResult res = SubmitPostUtils.submitPost(edit, subject, message,
            headLine, teaser, sticky, tags, categories,
            categoriesInfoRequest, postImport,
            writableGroupId, videoUri, imageUri, attachedImages, documents, isPublished);
        // Uses postValue because this runs on a job thread; the caller's LiveData gets the result
        // on the main thread.
        result.postValue(res);
        // Uses getInstance rather than this, so a result finishing after reset reaches the current
        // instance's caches.
        getInstance().handleResult(res);
      }));
    }
    return result;
  }
}
