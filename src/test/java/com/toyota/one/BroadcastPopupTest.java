/*
 * Each test starts the app harness and its server, posts urgent broadcasts through the server's
 * API as user 102, and signs in as user 105. It then launches the app and finds the popup activity
 * among the live activities. Checks cover the popup's dialog texts and button, the detail screen
 * it opens, and the records the server stores. The helpers below read broadcasts and notifications
 * back from the server state and walk view trees for shown texts.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * A received urgent broadcast pops up over the app and is acknowledged. A class of its own: the
 * feed tells the app of urgent broadcasts once per process (when its notification refresher
 * first runs), and the receiver that shows the popup is bound to the process's first Application.
 */
@RunWith(AppTestRunner.class)
public class BroadcastPopupTest {
  /**
   * A fresh harness for each test, stopped after it.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    app.stop();
  }

  /** Bruno sends a broadcast through the stand-in's own request, as his app does. */
  private void sendAsBruno(String json) throws Exception {
    // The server refuses the post unless user 102 has this privilege, so it is granted first.
    JsonObject privileges = new JsonObject();
    privileges.addProperty("canBroadcast", true);
    app.server.state().userById(102).add("privileges", privileges);
    HttpURLConnection http = (HttpURLConnection) new URL(app.server.apiUrl() + "/manage/broadcast").openConnection();
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    http.setRequestProperty("Content-Type", "application/json");
    // A session opened for user 102 supplies the access token.
    http.setRequestProperty("Authorization", "AccessToken " + app.server.state().openSession(102));
    http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
    // Reading the response code sends the request; 200 shows the server accepted the broadcast.
    assertEquals(200, http.getResponseCode());
  }

  @Test
  public void aReceivedUrgentBroadcastPopsUpAndIsAcknowledged() throws Exception {
    // Sent to user 105 alone, with a read confirmation requested, so the popup's button reads
    // Acknowledge rather than View.
    sendAsBruno("{\"subject\": \"Gas leak in hall B\", \"message\": \"Leave hall B now.\", \"userIds\": \"105\","
        + " \"priority\": \"Urgent\", \"readConfirmationRequested\": true}");
    // Erin has set no notification preferences: the server's defaults let the popup show, once she
    // agrees to the terms that the community asks for as the popup fetches them.
    app.server.state().array("complianceRefusedOnce").add("user/105/notifications/preferences");
    app.signIn("erin@stubtown.test", "Erin-pass5");
    // The feed finds the urgent broadcast in the notification summary and tells the app (through
    // the popup receiver), which shows the popup over it.
    Activity gate = AppHarness.launch(AppHarness.launcherIntent()).get();
    // get() throws if no popup activity is live, which fails the test.
    Activity popup = HelperActivity.getActivities().stream().filter(BroadcastPopupActivity.class::isInstance).findFirst().get();
    CoreTest.agreeAtTheGate(popup, gate);
    List<String> shown = dialogTexts();
    assertTrue(String.valueOf(shown), shown.contains("Gas leak in hall B"));
    assertTrue(shown.contains("Leave hall B now."));

    View acknowledge = ShadowDialog.getLatestDialog().findViewById(R.id.call_to_action);
    assertEquals("Acknowledge", ((TextView) acknowledge).getText().toString());
    AppHarness.picture(acknowledge, "part20-broadcast-popup");
    AppHarness.tap(acknowledge);
    // The activity that the popup started on the tap.
    Activity detail = AppHarness.next(popup).get();
    assertEquals(ViewBroadcastDetailActivity.class, detail.getClass());
    // The detail screen has its own Acknowledge, which records the confirmation.
    click(detail, "Acknowledge");
    // Gives the acknowledgement request time to reach the server before its state is read.
    AppHarness.settle(1500);

    JsonObject delivered = erinNotification();
    // The server writes this date only once the acknowledgement arrives.
    assertTrue(delivered.has("readConfirmationDate"));
    boolean sentShown = false;
    for (String text : AppHarness.shownTexts(detail)) {
      // Any one shown text with this prefix is enough.
      sentShown |= text.startsWith("Acknowledged on ");
    }
    assertTrue(String.valueOf(AppHarness.shownTexts(detail)), sentShown);
  }

  @Test
  public void aBroadcastListingNoNewsletterOpensItsDetailFromThePopup() throws Exception {
    sendAsBruno("{\"subject\": \"Canteen closed today\", \"message\": \"Bring a packed lunch.\", \"userIds\": \"105\","
        + " \"priority\": \"Urgent\"}");
    // The server lists the broadcast's newsletters: none
    lastBroadcast(0).add("newsletterIds", new JsonArray());
    app.signIn("erin@stubtown.test", "Erin-pass5");
    AppHarness.launch(AppHarness.launcherIntent());
    Activity popup = HelperActivity.getActivities().stream().filter(BroadcastPopupActivity.class::isInstance).findFirst().get();
    View view = ShadowDialog.getLatestDialog().findViewById(R.id.call_to_action);
    // With no read confirmation requested, the button reads View.
    assertEquals("View", ((TextView) view).getText().toString());
    AppHarness.tap(view);
    Activity detail = AppHarness.next(popup).get();
    assertEquals(ViewBroadcastDetailActivity.class, detail.getClass());
    AppHarness.picture(detail.getWindow().getDecorView(), "part20-broadcast-no-newsletter");
    assertTrue(String.valueOf(AppHarness.shownTexts(detail)), AppHarness.shownTexts(detail).contains("Bring a packed lunch."));
  }

  @Test
  public void aWaitingPopupShownOnDismissClosesOnItsButton() throws Exception {
    sendAsBruno("{\"subject\": \"Gas leak in hall B\", \"message\": \"Leave hall B now.\", \"userIds\": \"105\","
        + " \"priority\": \"Urgent\"}");
    sendAsBruno("{\"subject\": \"Fire drill at noon\", \"message\": \"Meet at the car park.\", \"userIds\": \"105\","
        + " \"priority\": \"Urgent\"}");
    // Index 1 is the gas leak, sent first, and index 0 is the fire drill.
    long gasLeak = erinsNotificationId(lastBroadcast(1));
    long fireDrill = erinsNotificationId(lastBroadcast(0));
    app.signIn("erin@stubtown.test", "Erin-pass5");
    AppHarness.launch(AppHarness.launcherIntent());
    // A popup without the extra gets -1, which never matches a real id.
    Activity popup = HelperActivity.getActivities().stream().filter(BroadcastPopupActivity.class::isInstance)
        .filter(a -> a.getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1) == gasLeak).findFirst().get();
    // The fire drill reaches the popup that shows the gas leak, and waits there
    androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(popup,
        new android.content.Intent().putExtra("com.garlevio.android.voicestorm.NotificationId", fireDrill));
    // The gas leak's dialog is found among all shown dialogs, since it need not be the latest.
    Dialog gasLeakDialog = shownDialog("Gas leak in hall B");
    // Cancelling the front dialog should bring up the fire drill, which waited behind it.
    gasLeakDialog.cancel();
    AppHarness.settle(500);
    Dialog next = ShadowDialog.getLatestDialog();
    // A different dialog is now the latest, and it is on screen.
    assertTrue(next != gasLeakDialog && next.isShowing());
    assertTrue(String.valueOf(dialogTexts()), dialogTexts().contains("Fire drill at noon"));
    AppHarness.tap(next.findViewById(R.id.call_to_action));
    assertEquals(ViewBroadcastDetailActivity.class, AppHarness.next(popup).get().getClass());
    assertFalse("the fire drill stays on screen", next.isShowing());
  }

  /** The broadcast sent so many before the last, as the server stores it. */
  private JsonObject lastBroadcast(int before) {
    JsonArray broadcasts = app.server.state().array("broadcasts");
    // With two broadcasts stored, before 1 gives index 2 - 1 - 1 = 0, the first one sent.
    return broadcasts.get(broadcasts.size() - 1 - before).getAsJsonObject();
  }

  private static long erinsNotificationId(JsonObject broadcast) {
    // Only the first delivery is read; each test sends to user 105 alone.
    return broadcast.getAsJsonArray("deliveries").get(0).getAsJsonObject().get("notificationId").getAsLong();
  }

  private static Dialog shownDialog(String text) {
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      List<String> texts = new ArrayList<>();
      collect(dialog.getWindow().getDecorView(), texts);
      // The isShowing check skips dialogs that were shown before and have since closed.
      if (dialog.isShowing() && texts.contains(text)) {
        return dialog;
      }
    }
    // Throwing instead of returning null makes a missing dialog fail here, with its text.
    throw new AssertionError("no dialog shows " + text);
  }

  /** The notification that delivered the last broadcast to Erin, as the server stores it. */
  private JsonObject erinNotification() {
    JsonArray broadcasts = app.server.state().array("broadcasts");
    JsonObject last = broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
    long id = last.getAsJsonArray("deliveries").get(0).getAsJsonObject().get("notificationId").getAsLong();
    for (JsonElement e : app.server.state().array("notifications")) {
      JsonObject n = e.getAsJsonObject().getAsJsonObject("notification");
      // A notification matches when it belongs to user 105 and its first id is the delivery's.
      if (e.getAsJsonObject().get("userId").getAsLong() == 105 && n.getAsJsonArray("notificationIds").get(0).getAsLong() == id) {
        return n;
      }
    }
    throw new AssertionError("Erin has no notification " + id);
  }

  private static List<String> dialogTexts() {
    List<String> texts = new ArrayList<>();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Empty when no dialog is on screen.
    if (dialog != null && dialog.isShowing()) {
      collect(dialog.getWindow().getDecorView(), texts);
    }
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    // A hidden view's whole subtree is skipped.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Texts are trimmed, and blank ones are left out.
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
      texts.add(((TextView) view).getText().toString().trim());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /** Taps the view showing the text (or the clickable view holding it). */
  private static void click(Activity activity, String text) throws Exception {
    View view = find(activity.getWindow().getDecorView(), text);
    // On failure the message lists every text the activity shows.
    assertNotNull("no view shows " + text + " in " + AppHarness.shownTexts(activity), view);
    AppHarness.tap(view);
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // The first exact trimmed match in depth-first order wins.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
