/*
 * A retained headless fragment runs the start-view request for a live stream on a background
 * thread and hands the reply to a callback. startLiveStream queues the work through runOrQueue;
 * StartViewTask calls the API, swaps the reply's host name for a resolved address on success, and
 * on completion queues a runnable that invokes the callback with the fragment's current activity.
 * findOrCreate returns the fragment already added under FRAGMENT_TAG or adds a new one.
 */
package com.garlevio.android.voicestorm.livestream;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LiveStreamTaskFragment extends TaskFragment {
  public final static String FRAGMENT_TAG = LiveStreamTaskFragment.class.getName() + ".FRAGMENT_TAG";

  /**
   * Static nested class, so it holds the fragment only through its explicit field.
   */
  static class StartViewTask extends AsyncTask<Void,Void, DsApiResponse<DsApiStartLiveStream>> {
    final LiveStreamTaskFragment fragment;
    final String postId;
    final DsApiEnums.LiveStreamConnectionType connectionType;
    final Callback callback;

    StartViewTask(LiveStreamTaskFragment f, String postId, DsApiEnums.LiveStreamConnectionType connectionType, Callback c) {
      this.fragment = f;
      this.postId = postId;
      this.connectionType = connectionType;
      this.callback = c;
    }

    @Override
    protected DsApiResponse<DsApiStartLiveStream> doInBackground(Void... voids) {
      String sdkVersion = LiveStreamConfigs.getSdkVersion();
      Log.d("LiveStreamTaskFragment", "\"livestream/startview\" passing Red5 SDK version: " + sdkVersion);
      // Blocking network call, made here on the background thread.
      final DsApiResponse<DsApiStartLiveStream> response = DsApiFacade.startLiveStream(postId, connectionType, sdkVersion);
      ApiUtils.logResponse("LiveStreamTaskFragment", "postLivestreamStartview", response);
      // The host is resolved only on success, when the result is expected to be present; the DNS
      // lookup also blocks and so must stay off the main thread.
      if(ApiUtils.isSuccessful(response)) {
        response.result.host = resolveHostAddress(response.result.host);
      }
      return response;
    }

    @Override
    protected void onPostExecute(DsApiResponse<DsApiStartLiveStream> response) {
      // With a null callback the reply is dropped.
      if(callback != null) {
        fragment.runOrQueue(new DeliverResultRunnable(this, response));
      }
    }

    static class DeliverResultRunnable implements Runnable {
      final StartViewTask task;
      final DsApiResponse<DsApiStartLiveStream> response;

      DeliverResultRunnable(StartViewTask task, DsApiResponse<DsApiStartLiveStream> response) {
        this.task = task;
        this.response = response;
      }

      @Override
      public void run() {
        // getActivity is read when the runnable runs, so the callback gets whichever activity the
        // fragment is attached to at that moment.
        task.callback.invoke(task.fragment.getActivity(), response);
      }
    }
  }

  @WorkerThread
  static String resolveHostAddress(String host) {
    try {
      // A name such as stream.example.com becomes its numeric address; an address literal comes
      // back unchanged.
      return InetAddress.getByName(host).getHostAddress();
    } catch(UnknownHostException e) {
      Log.e("LiveStreamTaskFragment", "UnknownHostException", e);
      // fall back to the unresolved host
    }
    // On lookup failure the original name is returned, so the connection can still try it.
    return host;
  }

  public static LiveStreamTaskFragment findOrCreate(FragmentManager fm) {
    LiveStreamTaskFragment taskFragment = (LiveStreamTaskFragment) fm.findFragmentByTag(LiveStreamTaskFragment.FRAGMENT_TAG);
    if (taskFragment == null) {
      taskFragment = new LiveStreamTaskFragment();
      // Retained so the fragment, and the reference held by a running task, survive activity
      // recreation.
      taskFragment.setRetainInstance(true);
      fm.beginTransaction().add(taskFragment, LiveStreamTaskFragment.FRAGMENT_TAG).commit();
    }
    return taskFragment;
  }

  private void startStartViewTask(final String postId,
                                  final DsApiEnums.LiveStreamConnectionType connectionType,
                                  Callback callback) {
    // Runs on the thread pool rather than AsyncTask's default serial executor, so it does not wait
    // behind other tasks.
    new StartViewTask(this, postId, connectionType, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @SuppressLint("StaticFieldLeak")
  public void startLiveStream(final String postId,
                              final DsApiEnums.LiveStreamConnectionType connectionType,
                              final Callback callback) {
    runOrQueue(() -> startStartViewTask(postId, connectionType, callback));
  }
}
