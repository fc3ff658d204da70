/*
 * Robolectric tests of the live stream flow, driven from a push message. The push is handed to the
 * app's FCM service, and the intent behind the notification it posts is started by hand; after
 * that, each activity's next started intent is started in turn, going from the main screen to the
 * post and then to the player or the waiting room. A shadow replaces R5Stream's licence calls and
 * answers every check with a refusal from another thread, so the player runs up to that point and
 * then closes. The player's result is passed back to the post manually, and the assertions read
 * shown texts, dialog texts and the stub server's liveStreamViews array.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.livestream.LiveStreamActivity;
import com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.veldano.streaming.R5Stream;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


/** Live streams: the waiting room, and the player as far as the stream's licence check lets it. */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.veldano.streaming", shadows = LiveStreamTest.NativeStreamStandIn.class)
public class LiveStreamTest {
  /**
   * Rebuilt for each test in setUp and stopped in tearDown, so server state never carries over
   * between tests.
   */
  private AppHarness app;

  /**
   * Stands in for the streaming client's native library (red5streaming), which cannot load under
   * Robolectric (its System.loadLibrary is a no-op for instrumented classes, its other native methods
   * do nothing): the stream requires a licence, and the licence server it validates keys with
   * refuses every key, which the library reports back (from its own thread) as an invalid licence.
   */
  @Implements(value = R5Stream.class, isInAndroidSdk = false)
  public static class NativeStreamStandIn {
    /**
     * The instance being shadowed, which is needed to invoke its licence callbacks.
     */
    @RealObject private R5Stream stream;

    @Implementation
    protected int requiresSdkLicense() {
      // The same value for every stream, whatever its name or type.
      return 1;
    }

    @Implementation
    protected int validateSdkLicense(String bundleId, String licenseKey, String streamName, int streamType) {
      // The answer is sent from a separate thread, so the client receives it asynchronously as the
      // class comment describes; a result of 0 goes to the callbacks.
      Thread reply = new Thread(() -> {
        // A streamType of -1 selects the subscriber callback; any other value selects the
        // publisher callback and passes the type along.
        if (streamType == -1) {
          ReflectionHelpers.callInstanceMethod(R5Stream.class, stream, "onSdkLicenseVerificationSubscriber",
              ClassParameter.from(int.class, 0), ClassParameter.from(String.class, streamName));
        } else {
          ReflectionHelpers.callInstanceMethod(R5Stream.class, stream, "onSdkLicenseVerificationPublisher",
              ClassParameter.from(int.class, 0), ClassParameter.from(String.class, streamName),
              ClassParameter.from(int.class, streamType));
        }
      }, "licence-check");
      reply.start();
      // Returns at once, before the callback thread has run, so the outcome is never seen
      // synchronously.
      return 0;
    }
  }

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    app.stop();
  }

  /**
   * Delivers the push announcing the live stream of the post to the app's FCM service, as Android
   * does: returns the intent that tapping the notification it shows sends.
   */
  private Intent tapLiveStreamPush(String postId, String title) throws Exception {
    // The payload travels as one JSON string under the message's "data" key; appNotifyId 91 is the
    // id the notification is read back under below.
    JsonObject data = new JsonObject();
    data.addProperty("type", "LiveStream");
    data.addProperty("articleId", postId);
    data.addProperty("title", title);
    data.addProperty("sId", "7001");
    data.addProperty("userId", "101");
    data.addProperty("appNotifyId", "91");
    // setupService creates the service and runs its onCreate before any message is delivered to
    // it.
    DsApiFcmListenerService service = Robolectric.setupService(DsApiFcmListenerService.class);
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("data", data.toString()).build());
    NotificationManager notifications = (NotificationManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // Looked up by the same id the payload carried; if no notification was posted under it, the
    // next line fails.
    Notification shown = Shadows.shadowOf(notifications).getNotification(91);
    // Returns the intent wrapped in the PendingIntent without firing it, so the test controls when
    // it starts.
    return Shadows.shadowOf(shown.contentIntent).getSavedIntent();
  }

  /** The texts of the dialogs the activity's fragments show. */
  private static List<String> dialogTexts(Activity activity) {
    // Only DialogFragments whose dialog has been created are read; dialogs shown any other way are
    // not seen.
    List<String> texts = new ArrayList<>();
    for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
        collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
      }
    }
    return texts;
  }

  /**
   * Skips hidden subtrees and blank texts and trims the rest, so the texts can be compared
   * exactly.
   */
  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
      texts.add(((TextView) view).getText().toString().trim());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  /** Starts the intent's activity as Android does and lets it run. */
  private static Activity start(Intent intent) throws Exception {
    // The intent needs an explicit component; its class name is loaded and must be an Activity
    // subclass.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs the lifecycle up to resumed, and visible() attaches the window, so views have a
    // size and taps work.
    Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
    AppHarness.settle(2000);
    return activity;
  }

  @Test
  public void aRunningLiveStreamPlaysAsFarAsItsLicenceLetsIt() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The push opens the post, which opens the stream's player at once.
    Activity main = start(tapLiveStreamPush("p311", "The town hall is live"));
    Activity post = start(Shadows.shadowOf(main).getNextStartedActivity());
    assertEquals(ViewPostFullActivity.class, post.getClass());
    // The post starts the player for a result, and that intent is kept so the result can be routed
    // back later.
    Intent playerIntent = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
    Activity player = start(playerIntent);
    assertEquals(LiveStreamActivity.class, player.getClass());

    // The server let Alice view the stream; the stream's licence is refused, so the player closes
    // and the post shows why.
    JsonObject view = app.server.state().array("liveStreamViews").get(0).getAsJsonObject();
    // The first recorded view shows that the server allowed user 101 to view this post's stream.
    assertEquals("p311", view.get("postId").getAsString());
    assertEquals(101, view.get("userId").getAsLong());
    assertTrue(player.isFinishing());
    // Robolectric does not deliver the player's result on its own, so the code and intent are
    // handed to the post by hand.
    Shadows.shadowOf(post).receiveResult(playerIntent, Shadows.shadowOf(player).getResultCode(),
        Shadows.shadowOf(player).getResultIntent());
    AppHarness.settle(500);
    assertTrue(dialogTexts(post).toString(), dialogTexts(post).contains("The live stream could not be played."));
    AppHarness.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "part21-live-refused");
  }

  @Test
  public void watchLiveInTheFeedOpensTheRunningStream() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    android.widget.Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    AppHarness.reach(spinner);
    // Every entry named Live is selected in turn with no break, so the last match wins.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof com.garlevio.dsapi.v1.type.DsApiCategory && "Live".equals(((com.garlevio.dsapi.v1.type.DsApiCategory) item).name)) {
        spinner.setSelection(i);
      }
    }
    AppHarness.settle(1500);
    AppHarness.picture(home.getWindow().getDecorView(), "part25-live-card");
    List<String> texts = AppHarness.shownTexts(home);
    assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Plant tour, live now", "LIVE", "Watch live")));
    // The scheduled one below it: its badge and its date on one line
    ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.feed_list)).scrollToPosition(2);
    // Position 2 brings the scheduled stream's card into view.
    AppHarness.settle(500);
    AppHarness.picture(home.getWindow().getDecorView(), "part25-live-upcoming");
    assertTrue(AppHarness.shownTexts(home).toString(), AppHarness.shownTexts(home).containsAll(java.util.Arrays.asList("Awards night live", "UPCOMING", "Dec")));
    ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.feed_list)).scrollToPosition(0);
    AppHarness.settle(500);
    // The tap on Watch live reaches the card, which opens the stream as a tap on its title does
    AppHarness.tap(home.findViewById(R.id.post_view_watch_live_button));
    // The player is started for a result from the home screen, the same way a tap on the card's
    // title starts it.
    Intent playerIntent = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
    Activity player = start(playerIntent);
    assertEquals(LiveStreamActivity.class, player.getClass());
    // The view recorded on the server is for the card's post, showing the tap reached the running
    // stream.
    assertEquals("p375", app.server.state().array("liveStreamViews").get(0).getAsJsonObject().get("postId").getAsString());
    assertTrue(player.isFinishing());
  }

  @Test
  public void aScheduledLiveStreamOpensItsWaitingRoomWhichWelcomesOnlyOnce() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity main = start(tapLiveStreamPush("p312", "The product launch goes live soon"));
    Activity post = start(Shadows.shadowOf(main).getNextStartedActivity());
    Intent roomIntent = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
    Activity room = start(roomIntent);
    assertEquals(LiveStreamWaitingRoomActivity.class, room.getClass());
    assertTrue(AppHarness.shownTexts(room).toString(), AppHarness.shownTexts(room).contains("The live stream starts at"));
    assertTrue(dialogTexts(room).toString(), dialogTexts(room).contains("Welcome to the live stream"));
    TextView time = room.findViewById(R.id.live_stream_waiting_time);
    TextView date = room.findViewById(R.id.live_stream_waiting_date);
    // Both lines are shown, and the date starts at or below the bottom of the time.
    assertTrue(time.isShown() && date.isShown() && date.getTop() >= time.getBottom());
    AppHarness.picture(room.getWindow().getDecorView(), "part21-live-waiting-room");
    // Nothing is played before the stream starts.
    assertEquals(0, app.server.state().array("liveStreamViews").size());

    // The welcome is shown the first time only.
    Activity again = start(roomIntent);
    // Starting the same intent again creates a new activity, so the state recording that the
    // welcome was shown lives beyond a single activity.
    assertFalse(dialogTexts(again).toString(), dialogTexts(again).contains("Welcome to the live stream"));
  }
}
