/*
 * Listens on the relay client for "livestreamstatechange" events, parses each JSON payload into a
 * state change and writes the new state into the cached post before notifying that post's
 * observers, such as the waiting room. One shared instance is created on first use; register adds
 * it to the relay client at most once and unregister removes it.
 */
package com.garlevio.android.voicestorm.livestream;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLiveStreamStateChange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.Gson;

public class LiveStreamStateListener implements RelayClient.RelayListener {
  private static LiveStreamStateListener instance;
  private Gson gson = ApiUtils.createGson();

  public static LiveStreamStateListener getInstance() {
    if(instance == null) instance = new LiveStreamStateListener();
    return instance;
  }

  public void register() {
    RelayClient rc = RelayClient.getInstance();
    // Checked first so repeated register calls leave a single registration.
    if(!rc.hasListener("livestreamstatechange", this)) {
      rc.addListener("livestreamstatechange", this);
    }
  }

  public void unregister() {
    RelayClient.getInstance().removeListener("livestreamstatechange", this);
  }

  private void applyStateChange(@NonNull String postId, @NonNull DsApiEnums.LiveStreamStateEnum state) {
    DsApiPost post = VoiceStormCache.getPost(postId);
    // Posts missing from the cache are skipped, so events for posts not loaded change nothing.
    if(post != null) {
      // The state is stored as the enum constant's name, the string form the post keeps.
      post.liveStreamState = state.name();
      VoiceStormCache.getPostObservable(postId).notifyLiveStreamState(post, state);
    }
  }

  @Override
  public void onRelayEvent(@NonNull String eventType, @NonNull String jsonData) {
    // The event type is not checked; every payload is read as a state change.
    DsApiLiveStreamStateChange stateChange = gson.fromJson(jsonData, DsApiLiveStreamStateChange.class);
    applyStateChange(stateChange.id, stateChange.getState());
  }
}
