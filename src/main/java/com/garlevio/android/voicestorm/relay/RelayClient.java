/*
 * Process-wide singleton that opens a streaming relay connection and routes its events to
 * listeners by event name. openAsync runs openConnection2 on a single-thread executor, which
 * records an analytics event, fetches the relay URL and token, and starts a RelayReader on the
 * connection. A member usage compliance error opens the agreement screen with a RelayRetryTask
 * that reconnects once the user agrees. The reader passes each complete chunk to parseEvent, which
 * splits it into key/value lines and sends the data to the weakly held listeners for that event.
 * Opening, closing and check postponement all run on the same executor, in the order they are
 * queued.
 */
package com.garlevio.android.voicestorm.relay;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.RelayAuthEvent;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.type.DsApiRelayAuth;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelayClient {

  public interface RelayListener {
    void onRelayEvent(@NonNull String event, @NonNull String data);
  }

  private static RelayClient instance;
  /**
   * With one thread, a queued close2, a connection open and a postponeCheck run one after another,
   * never in parallel.
   */
  private static Executor executor = Executors.newFixedThreadPool(1);
  /**
   * Maps an event name to weak references, so a registration does not keep its listener alive;
   * references that have been cleared are removed in hasListener.
   */
  private Map<String, List<WeakReference<RelayListener>>> listeners = new HashMap<>();
  private RelayReader connectionThread;

  private RelayClient() {}

  /**
   * An absent event gets a new list that is not stored in the map, so callers that add to it must
   * put it back, as addListener does.
   */
  private List<WeakReference<RelayListener>> getListeners(String eventType) {
    List<WeakReference<RelayListener>> list = listeners.get(eventType);
    return list == null ? new LinkedList<WeakReference<RelayListener>>() : list;
  }

  public static RelayClient getInstance() {
    if (instance == null) {
      instance = new RelayClient();
    }
    return instance;
  }

  private void openAsync(String message) {
    executor.execute(() -> openConnection2(message));
  }

  /**
   * Runs on the executor thread. connectionThread is set only when the reader is created; any
   * exception resets it to null.
   */
  private void openConnection2(String message) {
    try {
      AnalyticsDispatcher.INSTANCE.trackEvent(new RelayAuthEvent("Relay Auth", ApiUtils.mapOf(
          "Reason", message,
          "Active Session", String.valueOf(!DsApiPersister.getAccessSettings(VoiceStormApp.getInstance()).isExpired()),
          "Foreground", String.valueOf(VoiceStormApp.getInstance().isReady())
      )));
      DsApiResponse<DsApiRelayAuth> response = DsApiFacade.getRelayAuth();
      if (ApiUtils.isSuccessful(response)) {
        // The token goes in an "AccessToken <token>" Authorization header. The RelayReader
        // constructor opens both streams, so a failing connect throws and lands in the catch
        // below.
        HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(response.result.url).openConnection());
        conn.setRequestProperty("Authorization", "AccessToken " + response.result.token);
        conn.setDoOutput(true);
        connectionThread = new RelayReader(this, conn);
        connectionThread.start();
      } else if (ErrorMessages.isMemberUsageComplianceError(response.error)) {
        RelayRetryTask relayRetryTask = new RelayRetryTask("MUC error occurred while getting Relay Url. Re-attempt to get Relay Url after MUC is agreed.");
        // One gate at a time: while one is open, the retry waits for its agreement.
        if (MUCActivity.open(relayRetryTask)) {
          // Started from the application context, so the new-task flag is needed. The error data
          // is sent to the screen as JSON.
          ActivityNavigator.launchDestination(VoiceStormApp.getInstance(), ActivityNavigator.Destination.MemberUsageCompliance, BundleBuilder.of()
              .putSerializable(MUCActivity.runPostAgreeExtra, relayRetryTask)
              .putString("com.garlevio.android.voicestorm.Data", new com.google.gson.Gson().toJson(response.error.data)).getBundle(),
              Intent.FLAG_ACTIVITY_NEW_TASK);
        }
      } else {
        // Any other failure is only logged; nothing here retries.
        ApiUtils.logResponse("Relay", "openRelayConnection", response);
      }
    } catch (Exception e) {
      connectionThread = null;
      e.printStackTrace();
    }
  }

  static void log(String message) {
    Log.v("Relay", message);
  }

  /**
   * A listener whose referent has been collected is skipped.
   */
  private void dispatchEvent(@NonNull String event, @NonNull String data) {
    Utilities.consumeAll(getListeners(event), list -> {
      if (list != null) {
        RelayListener relayListener = list.get();
        if (relayListener != null) {
          relayListener.onRelayEvent(event, data);
        }
      }
    });
  }

  /**
   * The reader is captured before closing. Its close2 is queued ahead of the open, so the old
   * reader closes before the new one starts.
   */
  public void reconnect(String message) {
    RelayReader thread = connectionThread;
    closeConnection();
    openAsync(message);
    if (thread != null) {
      // Closing it cancels the pending connection check; the check is posted again once the open
      // has run, so an open that fails is tried again at the next check.
      executor.execute(RelayConnectionChecker.INSTANCE::postponeCheck);
    }
  }

  /**
   * connectionThread is not cleared here, so isConnected relies on the old reader's running flag.
   */
  public void closeConnection() {
    RelayReader thread = connectionThread;
    if (thread != null) {
      executor.execute(thread::close2);
    }
  }

  /**
   * Listeners are matched by identity. The list is put back so that a new list for this event
   * becomes registered.
   */
  public void addListener(String event, RelayListener listener) {
    if (hasListener(event, listener)) {
      throw new IllegalStateException(listener + " is already added!");
    }
    List<WeakReference<RelayListener>> list = getListeners(event);
    list.add(new WeakReference<>(listener));
    listeners.put(event, list);
  }

  /**
   * Matches by identity; an event whose list becomes empty keeps its key in the map.
   */
  public void removeListener(String event, RelayListener listener) {
    List<WeakReference<RelayListener>> list = getListeners(event);
    for (int i = 0; i < list.size(); i++) {
      WeakReference<RelayListener> listenerWeakReference = list.get(i);
      RelayListener reference = listenerWeakReference.get();
      if (reference == listener) {
        list.remove(listenerWeakReference);
      }
    }
  }

  /**
   * Walks from the end so that removing a cleared reference at i does not shift the entries still
   * to be checked. The event key is removed once its list is empty.
   */
  public boolean hasListener(String event, RelayListener listener) {
    List<WeakReference<RelayListener>> list = getListeners(event);
    for (int i = list.size() - 1; i >= 0; --i) {
      RelayListener relayListener = list.get(i).get();
      if (relayListener == listener) {
        return true;
      }
      if (relayListener == null) {
        list.remove(i);
      }
    }
    if (list.isEmpty()) {
      listeners.remove(event);
    }
    return false;
  }

  public boolean isConnected() {
    RelayReader thread = connectionThread;
    return thread != null && thread.isRunning();
  }

  /**
   * The chunk is split on runs of newlines, and each line is split at its first colon plus any
   * following spaces. "event: msg\ndata: {"a":1}" gives event "msg" and data "{"a":1}", because
   * the colon inside the data comes after the first one. A later line with the same key overwrites
   * an earlier one, and nothing is dispatched unless both values are non-empty.
   */
  public void parseEvent(String data) {
    if (listeners.size() == 0) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    String[] split = data.split("\n+");
    Pattern pattern = Pattern.compile(": *");
    for (String t: split) {
      Matcher matcher = pattern.matcher(t);
      if (matcher.find()) {
        map.put(t.substring(0, matcher.start()), t.substring(matcher.end()));
      }
    }

    String event = map.get("event");
    String content = map.get("data");
    if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(content)) {
      dispatchEvent(event, content);
    }
  }
}
