/*
 * Drives the app's messaging features end to end under Robolectric against the local server that
 * AppHarness runs. Each test signs a member in, launches activities and taps views, then checks
 * both what the screen shows and what the server's JSON state recorded. The view helpers (views,
 * texts, tapFirstRow, send) walk the visible view tree. redraw moves the main looper's clock on so
 * that posted and delayed work runs. tokenOf, reply and call send HTTP requests to the server's
 * API as a second device would, and deliverPush hands push data to the app's FCM service. setUp
 * starts a harness and turns on member messaging before each test, and tearDown stops it after
 * each.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.android.voicestorm.messaging.NewMessageActivity;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.StandInRelay;

/** Conversations, live updates through the relay, notifications, push and links into the app. */
@RunWith(AppTestRunner.class)
public class MessagingTest {
  /**
   * The harness for the current test: its server and the server's state, which the tests both edit
   * and read. It is reassigned in every setUp.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    // The messaging flag is written to the community settings right after start and before any
    // test signs in, so the app reads it when it first loads the community.
    app = AppHarness.start();
    // The community lets members message each other (the Messages tab).
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMemberToMemberMessages", true);
  }

  @After
  public void tearDown() throws Exception {
    // Because this runs under @After, it also runs when a test's assertion fails, so a failed test
    // does not leave its harness running.
    app.stop();
  }

  /** Selects the home screen's tab of that title, as a user taps it. */
  private static void tapTab(Activity home, String title) throws Exception {
    // Tabs are matched by exact title with contentEquals, so the label must equal the title
    // exactly, not just contain it.
    TabLayout tabs = home.findViewById(R.id.navigation_tabs);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (title.contentEquals(tabs.getTabAt(i).getText())) {
        AppHarness.tap(tabs.getTabAt(i).view);
        // The settle gives the tab's content time to load, and redraw then runs the layouts and
        // delayed work it posted, so rows exist before callers look for them.
        AppHarness.settle(2500);
        redraw();
        return;
      }
    }
    // Reached only when no tab has that title. The test then fails naming the missing tab, rather
    // than failing later on a missing view.
    throw new AssertionError("no tab " + title);
  }

  /** The views of that type under the root, in view order. */
  private static <T extends View> List<T> views(View root, Class<T> type) {
    // The search is depth-first in pre-order, so a matching parent comes before its children. For
    // example, a visible layout holding an EditText and then a Button yields [EditText] when
    // EditText is the type asked for.
    List<T> found = new ArrayList<>();
    // Any view that is not VISIBLE is pruned with its whole subtree, so even visible children of a
    // hidden parent are left out. Callers that index the result therefore see only what a user
    // could see.
    if (root.getVisibility() != View.VISIBLE) {
      return found;
    }
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        found.addAll(views(((ViewGroup) root).getChildAt(i), type));
      }
    }
    return found;
  }

  private static View window(Activity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Signs Alice in, starts the app and opens the Messages tab. */
  private Activity openMessages() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    tapTab(home, "Messages");
    return home;
  }

  /** Taps the first row of the first list shown. */
  private static void tapFirstRow(Activity activity) throws Exception {
    // Takes the first RecyclerView in view order. findViewHolderForAdapterPosition returns a
    // holder only for a row that has been laid out, so callers must have let layout run first, for
    // example through tapTab or redraw.
    RecyclerView list = views(window(activity), RecyclerView.class).get(0);
    AppHarness.tap(list.findViewHolderForAdapterPosition(0).itemView);
    AppHarness.settle(500);
  }

  /** Types the text into the message bar and taps its send button. */
  private static void send(Activity activity, String text) throws Exception {
    // The last EditText in view order is taken to be the message bar. The tree is walked twice
    // here, once to count the fields and once to pick the last one.
    AppHarness.type(views(window(activity), EditText.class).get(views(window(activity), EditText.class).size() - 1), text);
    AppHarness.settle(300);
    List<Button> buttons = views(window(activity), Button.class);
    // Checking the label first makes the test fail plainly if a layout change put some other
    // button last, instead of tapping the wrong one.
    assertEquals("Send", buttons.get(buttons.size() - 1).getText().toString());
    AppHarness.tap(buttons.get(buttons.size() - 1));
    // The long settle gives the send request time to reach the server. redraw then lets the list
    // show the new message.
    AppHarness.settle(2500);
    redraw();
  }

  /** Lets the main looper's clock run on, so posted layouts and delayed work happen as on a device. */
  private static void redraw() throws Exception {
    // idleFor runs every main-looper task that falls due within the next 500 ms of its clock, for
    // example a delayed layout or a debounce. The settle afterwards waits in real time for any
    // work those tasks started.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    AppHarness.settle(200);
  }

  /**
   * Linear search of the server's conversations by conversationId. An id missing from the data
   * fails with an AssertionError that names it.
   */
  private JsonObject conversation(String id) {
    for (JsonElement e : app.server.state().array("conversations")) {
      if (e.getAsJsonObject().get("conversationId").getAsString().equals(id)) {
        return e.getAsJsonObject();
      }
    }
    throw new AssertionError("no conversation " + id);
  }

  @Test
  public void conversationsAreListedOpenedAndAnswered() throws Exception {
    Activity home = openMessages();
    List<String> shown = AppHarness.shownTexts(home);
    assertTrue(shown.toString(), shown.contains("Shall we book the hall for the meetup?"));
    // The archived conversation stays out of the list.
    assertFalse(shown.contains("Welcome aboard, Dev."));
    // The screenshot records the list after its content has been checked.
    AppHarness.picture(window(home), "part20-conversations");

    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();
    // Tapping the first row must open the conversation screen and not any other activity.
    assertEquals(ConversationMessageListActivity.class, conversation.getClass());
    assertTrue(AppHarness.shownTexts(conversation).contains("Hi Bruno, the spring meetup is on."));

    // The message bar stays in view however long the conversation grows.
    for (int i = 1; i <= 8; i++) {
      send(conversation, "Note " + i);
    }
    send(conversation, "Booked for Friday");
    AppHarness.picture(window(conversation), "part20-conversation");
    assertTrue(AppHarness.shownTexts(conversation).contains("Booked for Friday"));
    // Element 0 of the messages array is read as the newest, so the check depends on the server
    // storing messages newest first.
    JsonObject last = conversation("c-501").getAsJsonArray("messages").get(0).getAsJsonObject();
    assertEquals("Booked for Friday", last.get("messageText").getAsString());
    // 101 is the signed-in member's user id, the same id that the archive check and the relay's
    // openStreams(101) use.
    assertEquals(101, last.get("userId").getAsLong());
  }

  @Test
  public void aSearchInTheMessagesTabListsTheConversationsThatMatch() throws Exception {
    // HomeActivity is declared searchable, and the search intent reaches the running one.
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    // The activity's manifest entry is read with GET_META_DATA, because the searchable
    // configuration is carried in its meta-data.
    ActivityInfo declared = pm.getActivityInfo(
        new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class), PackageManager.GET_META_DATA);
    assertEquals(R.xml.searchable, declared.metaData.getInt("android.app.searchable"));
    // Single-top launch mode is what makes a search intent go to the running HomeActivity through
    // onNewIntent rather than start a second one.
    assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, declared.launchMode);
    Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // Restricting the intent to the app's own package makes this check that the app's search
    // action resolves first to HomeActivity.
    assertEquals(HomeActivity.class.getName(), pm.queryIntentActivities(search, 0).get(0).activityInfo.name);

    conversation("c-502").getAsJsonArray("archivedBy").remove(0); // Dev's conversation is in the list too
    app.signIn("alice@stubtown.test", "Alice-pass1");
    ActivityController<? extends Activity> controller = AppHarness.launch(AppHarness.launcherIntent());
    Activity home = controller.get();
    tapTab(home, "Messages");
    assertTrue(AppHarness.shownTexts(home).contains("Welcome aboard, Dev."));
    // Opens the Messages tab's search action through the same menu-item lookup that PeopleTest
    // uses.
    AppHarness.tap(PeopleTest.menuItemView(home, R.id.menu_conversation_search));
    EditText query = views(window(home), SearchView.class).get(0).findViewById(R.id.search_src_text);
    AppHarness.type(query, "hall");
    // This acts as the keyboard's search key on the query field. The intent sent on the next line
    // is what actually carries the query, "hall", to the activity.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // Robolectric's SearchManager has no searchable info for the SearchView: the system's search
    // intent is delivered as Android delivers it to the single-top HomeActivity.
    controller.newIntent(search.putExtra(SearchManager.QUERY, "hall"));
    AppHarness.settle(2500);
    redraw();
    // After the search only the conversation whose text contains "hall" stays shown. The other
    // conversation, just moved out of the archive, drops out.
    List<String> shown = AppHarness.shownTexts(home);
    assertTrue(shown.toString(), shown.contains("Shall we book the hall for the meetup?"));
    assertFalse(shown.contains("Welcome aboard, Dev."));
    AppHarness.picture(window(home), "part29-conversation-search");
  }

  @Test
  public void aConversationFoundBySearchingTheListCanBeArchived() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    ActivityController<? extends Activity> controller = AppHarness.launch(AppHarness.launcherIntent());
    Activity home = controller.get();
    tapTab(home, "Messages");
    AppHarness.tap(PeopleTest.menuItemView(home, R.id.menu_conversation_search));
    EditText query = views(window(home), SearchView.class).get(0).findViewById(R.id.search_src_text);
    AppHarness.type(query, "hall");
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // No package is set here, because controller.newIntent hands the intent straight to this
    // activity and nothing needs to resolve it.
    controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hall"));
    AppHarness.settle(2500);
    redraw();
    // The search is of the conversations list, so a result long-pressed offers to archive it.
    RecyclerView list = views(window(home), RecyclerView.class).get(0);
    // The first row of the filtered list is the conversation that the "hall" query matched.
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    AppHarness.reach(row);
    // performLongClick returns true only if a long-click listener handled the press, so this also
    // proves that the row offers a menu.
    assertTrue(row.performLongClick());
    AppHarness.settle(300);
    // The long-press menu is shown as a list popup, and Robolectric keeps the latest one shown, so
    // its ListView is where the menu entries are.
    android.widget.ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < menu.getAdapter().getCount(); i++) {
      // Each menu entry is built through the adapter and its first TextView is read. This gives
      // the labels in menu order, for example [..., "Archive"].
      labels.add(views(menu.getAdapter().getView(i, null, menu), TextView.class).get(0).getText().toString());
    }
    AppHarness.picture(menu, "part29-conversation-search-menu");
    assertTrue(labels.toString(), labels.contains("Archive"));
    // The conversation is not archived yet, so only the Archive action is offered.
    assertFalse(labels.toString(), labels.contains("Unarchive"));
    int archive = labels.indexOf("Archive");
    // The click is dispatched with the entry's view, position and id, as a tap on that popup row
    // would do.
    menu.performItemClick(menu.getAdapter().getView(archive, null, menu), archive, menu.getItemIdAtPosition(archive));
    AppHarness.settle(1500);
    JsonArray archivedBy = conversation("c-501").getAsJsonArray("archivedBy");
    // Archiving adds the signed-in member's id, 101, to the conversation's archivedBy list on the
    // server.
    assertTrue(archivedBy.toString(), archivedBy.contains(new com.google.gson.JsonPrimitive(101)));
  }

  /** Delivers the push of Bruno's message in c-501 to the app's FCM service, as Android does. */
  private static void pushNewMessage() {
    // The fields go into one JSON object that deliverPush sends as a single "data" string.
    // appNotifyId "77" is the id that the tests then look up with getNotification(77).
    JsonObject data = new JsonObject();
    data.addProperty("type", "Conversation");
    data.addProperty("conversationId", "c-501");
    data.addProperty("title", "Bruno Baker: Shall we book the hall for the meetup?");
    data.addProperty("sId", "7001");
    data.addProperty("userId", "101");
    data.addProperty("appNotifyId", "77");
    deliverPush(data);
  }

  /** Hands a push's data to the app's FCM service, as Android does. */
  private static void deliverPush(JsonObject data) {
    // setupService creates the service and runs its onCreate, so onMessageReceived is called on a
    // started service, as the system would call it.
    DsApiFcmListenerService service = Robolectric.setupService(DsApiFcmListenerService.class);
    // The whole push payload goes in one data entry, "data", holding the JSON text. The builder's
    // argument is only the address the message is said to come to.
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("data", data.toString()).build());
  }

  private static NotificationManager notificationManager() {
    return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Test
  public void aPushMessageShowsANotificationWhoseTapOpensTheConversation() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    pushNewMessage();
    // The notification is posted under the id given in the push's appNotifyId, here 77.
    Notification shown = Shadows.shadowOf(notificationManager()).getNotification(77);
    assertEquals("Bruno Baker: Shall we book the hall for the meetup?",
        shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

    // getSavedIntent returns the Intent inside the notification's PendingIntent. Launching it
    // reproduces what a tap on the notification opens.
    Intent tapped = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
    Activity opened = AppHarness.launch(tapped).get();
    assertEquals(ConversationMessageListActivity.class, opened.getClass());
    assertTrue(AppHarness.shownTexts(opened).contains("Hi Bruno, the spring meetup is on."));
  }

  @Test
  public void aPushWithNoDestinationAfterAChatPushOpensTheNotificationsNotTheConversation() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The chat push comes first, so if the app held on to that conversation as a destination, the
    // second notification would open it and the test would fail.
    pushNewMessage();
    JsonObject data = new JsonObject();
    // This push has type Navigation and no conversationId, so it gives no destination of its own.
    data.addProperty("type", "Navigation");
    data.addProperty("message", "The canteen closes early today");
    data.addProperty("title", "The canteen closes early today");
    data.addProperty("sId", "7001");
    data.addProperty("userId", "101");
    // A second id, 78, keeps this notification apart from the chat one posted as 77.
    data.addProperty("appNotifyId", "78");
    deliverPush(data);
    Notification shown = Shadows.shadowOf(notificationManager()).getNotification(78);

    Activity opened = AppHarness.launch(Shadows.shadowOf(shown.contentIntent).getSavedIntent()).get();
    // With no destination, the tap opens the home screen, and the notifications list shows there.
    assertEquals(HomeActivity.class, opened.getClass());
    assertTrue(AppHarness.shownTexts(opened).contains("Your post was approved"));
  }

  @Test
  public void aDeepLinkOpensItsPost() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The link carries its post id and community id as query parameters. The CATEGORY_BROWSABLE
    // category lets it resolve only to activities that accept links from a browser.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voicestorm://post/view?postId=p302&sphereId=7001"))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    Intent resolved = null;
    // Among the activities that accept the link, only the MainActivity entry is kept, and it is
    // made explicit by class name. If none accepted it, resolved stays null and the launch below
    // fails.
    for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0)) {
      if (info.activityInfo.name.equals(MainActivity.class.getName())) {
        resolved = new Intent(link).setClassName(info.activityInfo.packageName, info.activityInfo.name);
      }
    }
    Activity opened = AppHarness.launch(resolved).get();
    // MainActivity does not stay on screen: it routes the link to the full post view.
    assertEquals(ViewPostFullActivity.class, opened.getClass());
    assertTrue(AppHarness.shownTexts(opened).contains("Spring meetup"));
    AppHarness.picture(window(opened), "part20-deep-link-post");
  }

  /** Signs in at the stand-in directly (another device) and returns the access token. */
  private String tokenOf(String email, String password) throws Exception {
    JsonObject body = new JsonObject();
    body.addProperty("email", email);
    body.addProperty("password", password);
    // The login response's token field is the access token that call then sends in its
    // Authorization header.
    return call("POST", "login", null, body).get("token").getAsString();
  }

  /** Sends the text as a reply in c-501 from the member whose token it is. */
  private void reply(String token, String text) throws Exception {
    JsonObject reply = new JsonObject();
    reply.addProperty("messageText", text);
    // The response body is not used. call still throws if the server answers with an error status.
    call("POST", "conversations/c-501/reply", token, reply);
  }

  /** A request to the stand-in's API as another device makes it. */
  private JsonObject call(String method, String path, String token, JsonObject body) throws Exception {
    // The URL is the server's API base plus the path, for example apiUrl() +
    // "/conversations/c-501/reply".
    HttpURLConnection conn = (HttpURLConnection) new URL(app.server.apiUrl() + "/" + path).openConnection();
    conn.setRequestMethod(method);
    conn.setRequestProperty("Content-Type", "application/json");
    if (token != null) {
      // The token is sent under the "AccessToken" scheme, followed by a space.
      conn.setRequestProperty("Authorization", "AccessToken " + token);
    }
    if (body != null) {
      // setDoOutput must be set before getOutputStream, because HttpURLConnection refuses to open
      // a body stream for output otherwise.
      conn.setDoOutput(true);
      try (OutputStream out = conn.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
    }
    // For a 4xx or 5xx status, HttpURLConnection's getInputStream throws an IOException, so a
    // refused request fails the test here.
    try (InputStream in = conn.getInputStream()) {
      // Every response is expected to be a JSON object. A body that is empty or is not an object
      // throws when it is parsed.
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
  }

  @Test
  public void aMessageSentElsewhereArrivesLiveThroughTheRelay() throws Exception {
    Activity home = openMessages();
    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();

    // Waiting for the app's relay stream means the reply below is sent while the app is already
    // listening for it.
    awaitRelayStream();
    JsonObject reply = new JsonObject();
    reply.addProperty("messageText", "Friday works for me");
    // The reply is posted over HTTP by the other member, so it reaches the open screen through the
    // relay and not through the app's own send.
    call("POST", "conversations/c-501/reply", tokenOf("bruno@stubtown.test", "Bruno-pass2"), reply);
    AppHarness.settle(2500);
    redraw();
    assertTrue(AppHarness.shownTexts(conversation).contains("Friday works for me"));
  }

  /** The app's relay stream is open (the start opens it in the background, and may open it anew). */
  private void awaitRelayStream() throws InterruptedException {
    // Polls for up to 100 steps of 100 ms, about ten seconds, and stops as soon as user 101 has at
    // least one open stream.
    for (int i = 0; i < 100 && StandInRelay.of(app.server).openStreams(101) == 0; i++) {
      AppHarness.settle(100);
    }
    // A stream seen above may be closed and opened again by the app's start-up. The pause and the
    // second poll wait for that replacement. Neither loop fails on its own; the caller's later
    // checks do.
    AppHarness.settle(1000);
    for (int i = 0; i < 100 && StandInRelay.of(app.server).openStreams(101) == 0; i++) {
      AppHarness.settle(100);
    }
  }

  /**
   * Bruno sends the first message, then the second while the app's reader is kept busy with the
   * first, as on a slow phone, so the second one's events wait in the stream.
   */
  private void replyWhileTheReaderIsBusy(String bruno, String first, String second) throws Exception {
    // busy opens once the reader thread is blocked in the listener. free releases it. Each latch
    // starts at one, so one countDown opens it.
    CountDownLatch busy = new CountDownLatch(1);
    CountDownLatch free = new CountDownLatch(1);
    RelayClient.RelayListener slow = (event, data) -> {
      // Only the first event blocks. After busy.countDown its count is 0, so every later event
      // goes straight through.
      if (busy.getCount() > 0) {
        busy.countDown();
        try {
          // The wait is capped at ten seconds, so a test that fails before it counts free down
          // still lets the reader go.
          free.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          // Restores the interrupt flag that catching InterruptedException clears, so the reader
          // thread can still see the interrupt.
          Thread.currentThread().interrupt();
        }
      }
    };
    // Adding the listener to the shared client's "message" events puts the block on the thread
    // that reads the relay stream.
    RelayClient.getInstance().addListener("message", slow);
    reply(bruno, first);
    // Waits until the first message's event reaches the listener, which proves the reader is
    // blocked before the second reply is sent.
    assertTrue(busy.await(10, TimeUnit.SECONDS));
    // While the reader is blocked, the second reply's events collect unread in the stream.
    reply(bruno, second);
    free.countDown();
    AppHarness.settle(500);
    // Removing the listener keeps it from running on events for the rest of the test.
    RelayClient.getInstance().removeListener("message", slow);
  }

  @Test
  public void repliesThatReachTheRelayInOneReadAllArrive() throws Exception {
    Activity home = openMessages();
    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();
    awaitRelayStream();
    // The second message's events wait in the stream and come in one read.
    String bruno = tokenOf("bruno@stubtown.test", "Bruno-pass2");
    // The first reply blocks the reader, and the second one's events pile up behind it and come in
    // a single read once it is freed.
    replyWhileTheReaderIsBusy(bruno, "Hello again", "Is the café free?");
    // The next one comes on its own.
    reply(bruno, "Friday works for me");
    AppHarness.settle(2500);
    redraw();
    List<String> shown = AppHarness.shownTexts(conversation);
    // All three messages must be shown, which covers the first one, the two events read together,
    // and the one read on its own.
    for (String text : List.of("Hello again", "Is the café free?", "Friday works for me")) {
      assertTrue(shown.toString(), shown.contains(text));
    }
  }

  @Test
  public void aReplyWhoseCharactersAreSplitBetweenTwoReadsArrivesWhole() throws Exception {
    Activity home = openMessages();
    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();
    awaitRelayStream();
    // Bruno's long reply waits in the stream and is then read 1024 bytes at a time: its two runs
    // of two-byte letters are parted by one one-byte letter, so one of the first two reads ends
    // inside a letter wherever the reply starts.
    String text = "é".repeat(500) + "e" + "é".repeat(600);
    replyWhileTheReaderIsBusy(tokenOf("bruno@stubtown.test", "Bruno-pass2"), "Hello again", text);
    AppHarness.settle(2000);
    redraw();
    // The shown text must equal the whole reply, so a letter cut between reads must be joined back
    // together and not dropped or replaced.
    assertTrue(AppHarness.shownTexts(conversation).contains(text));
  }

  /** Answers GET relay/auth with 503 while the relay is down, else as the stand-in does. */
  private AtomicBoolean relayAuthDown() {
    // The flag starts as true, so the relay is down from the moment the page is set. The test
    // flips it to bring the relay back.
    AtomicBoolean down = new AtomicBoolean(true);
    // This sets the server's handler for the relay auth path. Every token request after this point
    // gets the answer below.
    app.server.page("/api/relay/auth", exchange -> {
      JsonObject body = new JsonObject();
      int status = 200;
      if (down.get()) {
        status = 503;
        // While down, the answer is status 503 with a service_unavailable code, and no token or
        // relay url.
        body.addProperty("code", "service_unavailable");
      } else {
        // The handler runs on a server thread while the test thread also uses the state, so the
        // new session is opened while holding the state's lock.
        synchronized (app.server.state()) {
          body.addProperty("token", app.server.state().openSession(101));
        }
        // A token plus the relay's url is what lets the app open its stream.
        body.addProperty("url", StandInRelay.of(app.server).url());
      }
      byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      // The headers are sent with the exact body length before the body is written, as
      // HttpExchange requires for a response with a fixed length.
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    return down;
  }

  @Test
  public void aRelayThatCouldNotBeOpenedAgainIsTriedAtTheNextCheck() throws Exception {
    Activity home = openMessages();
    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();
    awaitRelayStream();
    // The relay goes down; 45 seconds on with no heartbeat, the connection check reopens it and fails.
    AtomicBoolean down = relayAuthDown();
    // Forty-six seconds of looper time passes the 45-second heartbeat check with one second to
    // spare, so the check runs and meets the failing auth.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
    AppHarness.settle(2000);
    // After the failed attempt there is no open stream for user 101.
    assertEquals(0, StandInRelay.of(app.server).openStreams(101));
    // Back up: the next check opens it.
    down.set(false);
    // Another 46 seconds reaches the next check, which now gets a token and opens the stream
    // again.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
    awaitRelayStream();
    // Exactly one stream: the retry opens the relay once and not twice.
    assertEquals(1, StandInRelay.of(app.server).openStreams(101));
    reply(tokenOf("bruno@stubtown.test", "Bruno-pass2"), "Friday works for me");
    AppHarness.settle(2500);
    redraw();
    assertTrue(AppHarness.shownTexts(conversation).contains("Friday works for me"));
  }

  @Test
  public void aNewConversationStartsWithTheTwoChosenPeople() throws Exception {
    Activity home = openMessages();
    // The first floating action button on the Messages tab starts a new message.
    AppHarness.tap(views(window(home), FloatingActionButton.class).get(0));
    Activity compose = AppHarness.next(home).get();
    assertEquals(NewMessageActivity.class, compose.getClass());

    EditText recipients = views(window(compose), EditText.class).get(0);
    // the field says what to type, and the count of recipients left is labelled
    AppHarness.reach(recipients);
    assertEquals(compose.getString(R.string.new_message_recipients_hint), recipients.getHint().toString());
    assertTrue(AppHarness.shownTexts(compose).contains(compose.getString(R.string.new_message_remaining_label)));
    AppHarness.picture(window(compose), "part25-new-message");
    TextView left = compose.findViewById(R.id.remaining_recipients_count);
    // The remaining count is read before any choice. Each recipient chosen lowers it by one, so 10
    // would become 8 after two.
    int before = Integer.parseInt(left.getText().toString());
    chooseRecipient(compose, recipients, "Bru", "Bruno Baker");
    chooseRecipient(compose, recipients, "Dev", "Dev Dunn");
    assertEquals(String.valueOf(before - 2), left.getText().toString());
    AppHarness.picture(window(compose), "part20-new-conversation");
    send(compose, "Lunch on Thursday?");
    Activity opened = AppHarness.next(compose).get();

    JsonArray all = app.server.state().array("conversations");
    // The server appends new conversations, so the last one in the array is the conversation just
    // created.
    JsonObject created = all.get(all.size() - 1).getAsJsonObject();
    assertEquals("Lunch on Thursday?",
        created.getAsJsonArray("messages").get(0).getAsJsonObject().get("messageText").getAsString());
    // The participants are stored in the order chosen, and user ids 102 and 104 are the two people
    // picked.
    assertEquals(102, created.getAsJsonArray("participants").get(0).getAsJsonObject().get("userId").getAsLong());
    assertEquals(104, created.getAsJsonArray("participants").get(1).getAsJsonObject().get("userId").getAsLong());
    assertEquals(ConversationMessageListActivity.class, opened.getClass());
    assertTrue(AppHarness.shownTexts(opened).contains("Lunch on Thursday?"));
  }

  /** Types the start of a name into the recipients field and taps the person's row it finds. */
  private static void chooseRecipient(Activity compose, EditText recipients, String typed, String name) throws Exception {
    AppHarness.reach(recipients);
    // Focus makes the field respond to the appended text as if it had been typed.
    recipients.requestFocus();
    // Typed, so the cursor follows the text.
    recipients.getText().append(typed);
    // The search starts a second after the last key.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    // After the debounce has fired, the settle gives the people search time to answer, and redraw
    // shows the results.
    AppHarness.settle(2000);
    redraw();
    View row = null;
    for (TextView view : views(window(compose), TextView.class)) {
      // Editable fields are skipped, so only a shown label can match the name. If several labels
      // match, the last one in view order wins.
      if (name.contentEquals(view.getText()) && !(view instanceof EditText)) {
        row = view;
        // Climbs from the label to the direct child of the RecyclerView, which is the row that
        // receives the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
          row = (View) row.getParent();
        }
      }
    }
    // Fails naming every text on screen when no result row carried the name.
    assertTrue("no row for " + name + " in " + AppHarness.shownTexts(compose), row != null);
    AppHarness.tap(row);
  }

  private JsonObject notification(long id) {
    for (JsonElement e : app.server.state().array("notifications")) {
      // Each server record wraps the notification in a "notification" object, and that inner
      // object is what gets returned.
      JsonObject n = e.getAsJsonObject().getAsJsonObject("notification");
      // Only the first entry of notificationIds is compared, so a grouped notification is found by
      // its first id alone.
      if (n.getAsJsonArray("notificationIds").get(0).getAsLong() == id) {
        return n;
      }
    }
    throw new AssertionError("no notification " + id);
  }

  @Test
  public void notificationsAreListedAndOpeningOneMarksItRead() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    tapTab(home, "Notifications");
    List<String> shown = AppHarness.shownTexts(home);
    // Newest first: the approval of "Spring meetup", still unread.
    assertEquals(shown.toString(), "Your post was approved", shown.get(1));
    assertEquals("Spring meetup", shown.get(2));
    // The absence of groupedReadDate is how the server state marks a notification as unread.
    assertFalse(notification(9002).has("groupedReadDate"));
    AppHarness.picture(window(home), "part20-notifications");

    tapFirstRow(home);
    AppHarness.settle(1500);
    // Opening the notification makes the app mark it read on the server, which adds
    // groupedReadDate.
    assertTrue(notification(9002).has("groupedReadDate"));
    // The started intent is inspected rather than launched, to check that it opens post p302 in
    // the full view.
    Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(ViewPostFullActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("p302", opened.getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  @Test
  public void aListenerThatStopsListeningAsAPageArrivesLeavesTheNotificationsListed() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    tapTab(home, "Notifications");
    // A part of the app waits for the next page of notifications only: it stops listening as it gets it
    com.garlevio.android.voicestorm.VoiceStormCache.registerNotificationObserver(
        new com.garlevio.android.voicestorm.VoiceStormCache.NotificationListener() {
          @Override
          public void onSummaryUpdated(com.garlevio.android.voicestorm.VoiceStormCache.NotificationState summary, int updated) {
          }

          @Override
          public void onNotificationResponse(com.garlevio.dsapi.rest.DsApiResponse response, int requestType, Object request) {
          }

          @Override
          public void onNotificationUpdated(com.garlevio.dsapi.v1.type.DsApiUserNotification notification, int updated,
              android.os.Bundle updateInfo) {
          }

          @Override
          public void onNotificationsPage(List<com.garlevio.dsapi.v1.type.DsApiUserNotification> notifications,
              com.garlevio.dsapi.v1.type.DsApiCursors cursors, int requestType) {
            // The observer unregisters itself while the cache is still delivering the page to its
            // observers. The test checks that the list still fills despite this.
            com.garlevio.android.voicestorm.VoiceStormCache.unregisterNotificationObserver(this);
          }
        });
    // The member pulls the list to refresh it
    ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) ((androidx.appcompat.app.AppCompatActivity) home)
        .getSupportFragmentManager().findFragmentByTag(com.garlevio.android.voicestorm.notification.NotificationFragment.class.getName())).onRefresh();
    AppHarness.settle(1500);
    List<String> shown = AppHarness.shownTexts(home);
    // Both entries must still be listed after a refresh during which one observer removed itself.
    assertTrue(shown.toString(), shown.containsAll(List.of("Your post was approved", "Spring meetup")));
  }

  @Test
  public void notificationSettingsAreSavedToTheServer() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity settings = AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).get();
    assertTrue(AppHarness.shownTexts(settings).contains("Notifications"));
    AppHarness.tap(settings.findViewById(R.id.notifications_setting_container));
    Activity notificationSettings = AppHarness.next(settings).get();
    assertTrue(AppHarness.shownTexts(notificationSettings).contains("Approved posts"));

    for (SwitchCompat toggle : views(window(notificationSettings), SwitchCompat.class)) {
      // Not every switch row has a label view, so the null check comes first. Only the switch
      // whose row is labelled "Approved posts" is tapped.
      if (((ViewGroup) toggle.getParent()).findViewById(R.id.item_switchable_text) != null
          && "Approved posts".contentEquals(((TextView) ((ViewGroup) toggle.getParent())
              .findViewById(R.id.item_switchable_text)).getText())) {
        AppHarness.tap(toggle);
      }
    }
    AppHarness.picture(window(notificationSettings), "part20-notification-settings");
    // Clicks the first item of the screen's options menu, the action that saves the settings.
    Shadows.shadowOf(notificationSettings).clickMenuItem(0);
    AppHarness.settle(3500);
    JsonObject approved = null;
    // Reads the preference list of the first stored preferences record and keeps the
    // MobilePostApproval entry.
    for (JsonElement e : app.server.state().array("notificationPreferences").get(0).getAsJsonObject()
        .getAsJsonObject("preferences").getAsJsonArray("preferences")) {
      if (e.getAsJsonObject().get("id").getAsString().equals("MobilePostApproval")) {
        approved = e.getAsJsonObject();
      }
    }
    // Tapping the switch turned the setting on, and the save carried enabled = true to the server.
    assertTrue(approved.get("enabled").getAsBoolean());
    assertEquals(notificationSettings.getString(R.string.success), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void anUrgentBroadcastShowsItsPopup() throws Exception {
    // The server holds an urgent, unread broadcast for Alice.
    JsonObject broadcast = JsonParser.parseString("{\"broadcastId\": 8100, \"applicationNotificationId\": 9100,"
        + " \"headline\": \"Office closed today\", \"subject\": \"Storm warning\","
        + " \"customMessage\": \"Stay at home, the office reopens tomorrow.\"}").getAsJsonObject();
    JsonObject urgent = new JsonObject();
    JsonArray ids = new JsonArray();
    // 9100 matches the broadcast's applicationNotificationId, which ties the notification to its
    // broadcast.
    ids.add(9100);
    urgent.add("notificationIds", ids);
    urgent.addProperty("notificationType", "ArticleBroadcast");
    urgent.addProperty("priority", "Urgent");
    urgent.addProperty("groupedCreatedDate", "2024-03-04T08:00:00Z");
    urgent.add("broadcast", broadcast);
    JsonObject record = new JsonObject();
    record.addProperty("userId", 101);
    record.add("notification", urgent);
    // The record is added before sign-in, so the app finds the unread urgent broadcast when it
    // launches.
    app.server.state().array("notifications").add(record);

    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity shown = AppHarness.launch(AppHarness.launcherIntent()).get();
    // Because of the urgent broadcast, the launcher intent shows the broadcast popup instead of
    // the home screen.
    assertEquals(BroadcastPopupActivity.class, shown.getClass());
    redraw();
    // The popup's content is a dialog, so its texts are read from the latest dialog's window.
    List<String> popup = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    AppHarness.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "part20-urgent-popup");
    assertTrue(popup.toString(), popup.contains("Office closed today"));
    assertTrue(popup.contains("Stay at home, the office reopens tomorrow."));
  }

  /** The texts shown under the view, in view order. */
  private static List<String> texts(View root) {
    List<String> texts = new ArrayList<>();
    for (TextView view : views(root, TextView.class)) {
      // Text that is blank after trimming is left out, and each kept text is stored trimmed.
      if (view.getText().toString().trim().length() > 0) {
        texts.add(view.getText().toString().trim());
      }
    }
    return texts;
  }

  @Test
  public void aReplyTheServerRefusesShowsItsErrorAndKeepsTheText() throws Exception {
    Activity home = openMessages();
    tapFirstRow(home);
    Activity conversation = AppHarness.next(home).get();
    // Meanwhile Alice has left the conversation on another device.
    conversation("c-501").getAsJsonArray("participants").remove(1);

    send(conversation, "Booked for Friday");
    // The server's error message is shown in a dialog.
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No conversation c-501"));
    // The conversation still holds only its 2 messages, so the refused reply was not stored.
    assertEquals(2, conversation("c-501").getAsJsonArray("messages").size());
    // The text stays in the message bar, to send again.
    assertTrue(AppHarness.shownTexts(conversation).contains("Booked for Friday"));
  }

  @Test
  public void aDeepLinkOfAnotherCommunityOpensHome() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The link names community 9999, while the signed-in member's community id is 7001, the id
    // that opens the post in aDeepLinkOpensItsPost.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voicestorm://post/view?postId=p302&sphereId=9999"))
        .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    Activity opened = AppHarness.launch(link).get();
    // A link to a post in another community does not open the post. The app falls back to the home
    // screen.
    assertEquals(HomeActivity.class, opened.getClass());
  }

  @Test
  public void aDeepLinkWithAMalformedCommunityOpensHome() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // A community id that is not a number leads to the same fallback to the home screen.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("voicestorm://post/view?postId=p302&sphereId=stubtown"))
        .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    Activity opened = AppHarness.launch(link).get();
    assertEquals(HomeActivity.class, opened.getClass());
  }

  @Test
  public void aChatPushWhileTheAppIsOnScreenShowsNoNotification() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // With a screen of the app in front, the push below arrives while the app is on screen.
    AppHarness.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    pushNewMessage();
    // The chat push posts nothing, so the notification manager holds zero notifications.
    assertEquals(0, Shadows.shadowOf(notificationManager()).size());
  }
}
