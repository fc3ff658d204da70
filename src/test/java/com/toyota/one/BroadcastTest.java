/*
 * Robolectric tests that drive the broadcast screens end to end against the harness's fake server.
 * Each test edits the server's JSON state (privileges, settings, refusals, records) before signing
 * in, then taps through the real activities and checks both the screen and what the server stored.
 * The private helpers find views by shown text, content description or class name, and tap list
 * rows the way ListView reports a finger tap. The terms-gate flow is shared with CoreTest through
 * agreeAtTheGate.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportActivity;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportStatsActivity;
import com.garlevio.android.voicestorm.broadcast.ViewBroadcastDetailActivity;
import com.garlevio.android.voicestorm.databinding.BroadcastReportBaseBinding;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Broadcasts: compose and send, the received popup and its acknowledgement, a manager's reports. */
@RunWith(AppTestRunner.class)
public class BroadcastTest {
  /**
   * Recreated for each test by setUp, so every edit a test makes to the server state is gone
   * before the next test starts.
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

  /** Bruno may broadcast (a privilege of his user), and the community sorts members into divisions. */
  private void letBrunoBroadcast() {
    JsonObject privileges = new JsonObject();
    privileges.addProperty("canBroadcast", true);
    privileges.addProperty("canSubmitPosts", true);
    // Replaces user 102's whole privileges object, so only these two flags are set afterwards.
    app.server.state().userById(102).add("privileges", privileges);
    // With divisions enabled, the compose flow opens on the division choice that chooseSales
    // expects.
    app.server.state().community().getAsJsonObject("settings").addProperty("enableDivisions", true);
  }

  /**
   * The state is edited before sign-in and launch, so the server already holds the new privileges
   * and settings when the app first asks for them.
   */
  private Activity homeAsBruno() throws Exception {
    letBrunoBroadcast();
    app.signIn("bruno@stubtown.test", "Bruno-pass2");
    return AppHarness.launch(AppHarness.launcherIntent()).get();
  }

  /** Taps the feed's Broadcast button and lands on the division choice. */
  private Activity openCompose() throws Exception {
    Activity home = homeAsBruno();
    click(home, "Broadcast");
    // AppHarness.next(home) builds the activity that home started from the Broadcast button.
    Activity compose = AppHarness.next(home).get();
    assertEquals(BroadcastComposeActivity.class, compose.getClass());
    return compose;
  }

  /** Chooses Sales, then all its members, and lands on the compose screen. */
  private void chooseSales(Activity compose) throws Exception {
    click(compose, "Sales");
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-divisions");
    click(compose, "Next");
    // Lets the step's pending work finish before the summary text is checked.
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(compose).contains("Divisions: Sales"));
    click(compose, "Send to all members of these divisions");
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(compose).contains("To: 1 division"));
  }

  /**
   * Looks up both fields on the compose screen, so it only works after chooseSales has moved to
   * the compose step.
   */
  private static void write(Activity compose, String headline, String message) throws Exception {
    AppHarness.type(compose.findViewById(R.id.headline), headline);
    AppHarness.type(compose.findViewById(R.id.message), message);
  }

  /** Taps the toolbar button of the menu item. */
  private static void menu(Activity activity, int itemId) throws Exception {
    AppHarness.tap(PeopleTest.menuItemView(activity, itemId));
    AppHarness.settle(500);
  }

  /** Taps a row of a list as a finger does: the list reports the tapped row. */
  private static void tapRow(View row) throws Exception {
    AppHarness.reach(row);
    // ListView children are only the rows on screen, so the adapter position is the child index
    // plus the first visible position. For example, the third child (index 2) with row 5 at the
    // top gives position 7. performItemClick then passes the adapter's item id, which gives the
    // listener the same arguments a real tap would.
    android.widget.ListView list = (android.widget.ListView) row.getParent();
    int position = list.indexOfChild(row) + list.getFirstVisiblePosition();
    list.performItemClick(row, position, list.getAdapter().getItemId(position));
    AppHarness.settle(500);
  }

  /**
   * Covers the full path: divisions, headline and message, a linked post from search, the channel
   * step, and send. It then checks the stored broadcast and one recipient's notification.
   */
  @Test
  public void composeAndSendToADivisionWithALinkedPost() throws Exception {
    Activity compose = openCompose();
    chooseSales(compose);
    write(compose, "Spring meetup plans", "Read this before Friday.");
    // Nothing is attached yet, so there is nothing to remove.
    View remove = compose.findViewById(R.id.broadcast_remove_attachment);
    assertFalse(remove.isShown());
    // Links a post: the post search, a term, a result.
    AppHarness.tap(compose.findViewById(R.id.attach_post));
    // The post search is a fragment shown inside the compose activity, so its field is found
    // through the support fragment manager rather than by id.
    EditText search = findEditText(((AppCompatActivity) compose).getSupportFragmentManager().getFragments());
    AppHarness.type(search, "meetup");
    // Runs the search the way the keyboard's search key would. The type step alone does not start
    // it.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppHarness.settle(1000);
    // Tapping the result row links the post; after that the remove button becomes visible.
    tapRow(findText(compose.getWindow().getDecorView(), "Spring meetup"));
    assertTrue(AppHarness.shownTexts(compose).contains("Spring meetup"));
    assertTrue(remove.isShown());
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-compose");
    // The menu goes compose, then channels, then send. Each step's toolbar item is tapped in turn.
    menu(compose, R.string.broadcast_compose_next);
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-channels");
    menu(compose, R.string.broadcast_send);
    AppHarness.settle(1000);

    assertEquals("Broadcast sent", ShadowToast.getTextOfLatestToast());
    assertTrue(compose.isFinishing());
    JsonObject sent = lastBroadcast();
    assertEquals("Spring meetup plans", sent.get("subject").getAsString());
    assertEquals("Read this before Friday.", sent.get("customMessage").getAsString());
    // Only Sales was chosen, so the one stored division must carry the id 601.
    assertEquals(601, sent.getAsJsonArray("divisions").get(0).getAsJsonObject().get("divisionId").getAsLong());
    assertEquals("p302", sent.getAsJsonArray("postIds").get(0).getAsString());
    // Sales members Alice and Dev each got the broadcast, with its post.
    JsonArray deliveries = sent.getAsJsonArray("deliveries");
    assertEquals(2, deliveries.size());
    // Assumes the first delivery is the one to user 101. notificationOf throws if that user has no
    // notification with that id.
    JsonObject toAlice = notificationOf(101, deliveries.get(0).getAsJsonObject().get("notificationId").getAsLong());
    assertEquals("p302", toAlice.getAsJsonObject("broadcast").getAsJsonObject("post").get("postId").getAsString());
  }

  @Test
  public void aPostPickedAfterTheScreenTurnsIsLinked() throws Exception {
    Activity home = homeAsBruno();
    click(home, "Broadcast");
    // The controller is kept so the same screen can be recreated. After recreate, screen.get()
    // returns a new activity, so views must be looked up again from it.
    org.robolectric.android.controller.ActivityController<? extends Activity> screen = AppHarness.next(home);
    chooseSales(screen.get());
    AppHarness.tap(screen.get().findViewById(R.id.attach_post));
    // The phone is turned while the post search is open
    screen.recreate();
    AppHarness.settle(1000);
    Activity compose = screen.get();
    EditText search = findEditText(((AppCompatActivity) compose).getSupportFragmentManager().getFragments());
    AppHarness.type(search, "meetup");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppHarness.settle(1000);
    tapRow(findText(compose.getWindow().getDecorView(), "Spring meetup"));
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-post-after-turn");
    assertTrue(compose.findViewById(R.id.broadcast_remove_attachment).isShown());
  }

  @Test
  public void composeRefusesNoRecipientsAndAnEmptyHeadline() throws Exception {
    Activity compose = openCompose();
    // No division and nobody chosen: the recipient step refuses to go on.
    click(compose, "Next");
    AppHarness.settle(500);
    menu(compose, R.string.broadcast_compose_next);
    assertTrue(dialogTexts().contains(compose.getString(R.string.broadcast_compose_no_recipients_error)));
    // Dismissed so that dialogTexts, which reads only a showing dialog, does not find this error
    // in later checks.
    ShadowDialog.getLatestDialog().dismiss();
    AppHarness.settle(300);

    // Back returns to the recipient choice, so chooseSales can run on the same activity.
    compose.onBackPressed();
    AppHarness.settle(500);
    chooseSales(compose);
    // Without a headline the compose step shows the error and stays.
    menu(compose, R.string.broadcast_compose_next);
    EditText headline = compose.findViewById(R.id.headline);
    assertEquals("Enter a headline", String.valueOf(headline.getError()));
    // The channel step, with its notification option, was never reached.
    assertFalse(AppHarness.shownTexts(compose).contains("Mobile notification"));
    // The server still holds three broadcasts; the same count is asserted after the refused send,
    // so neither refusal added a record.
    assertEquals(3, app.server.state().array("broadcasts").size());
  }

  @Test
  public void aManagerSendsToTheDirectReportsOfTheOrganization() throws Exception {
    // These privileges are set here instead of through letBrunoBroadcast. Divisions stay off and
    // the organization hierarchy is on, so compose offers the hierarchy options.
    JsonObject privileges = new JsonObject();
    privileges.addProperty("canBroadcast", true);
    privileges.addProperty("canManageOrganization", true);
    app.server.state().userById(102).add("privileges", privileges);
    app.server.state().community().getAsJsonObject("settings").addProperty("enableOrganizationalHierarchy", true);
    app.signIn("bruno@stubtown.test", "Bruno-pass2");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    click(home, "Broadcast");
    Activity compose = AppHarness.next(home).get();
    View option = findText(compose.getWindow().getDecorView(), "My direct reports");
    // On failure, the message lists every text on screen.
    assertNotNull(AppHarness.shownTexts(compose).toString(), option);
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-organization");
    // The text view sits inside the option's row, and tapRow needs the row as a direct child of
    // the ListView.
    tapRow((View) option.getParent());
    write(compose, "Team lunch", "Friday at one.");
    // A high priority, chosen in its dialog, shows on the screen.
    AppHarness.tap(withDescription(compose, compose.getString(R.string.people_broadcast_priority)));
    android.app.Dialog choice = ShadowDialog.getLatestDialog();
    tapRow(findText(choice.getWindow().getDecorView(), "High"));
    // button1 is the dialog's positive button. It confirms the option already tapped in the list.
    AppHarness.tap(choice.findViewById(android.R.id.button1));
    TextView priority = compose.findViewById(R.id.priority);
    assertEquals("High", priority.getText().toString());
    assertTrue(priority.isShown() && priority.getBackground() != null);
    AppHarness.picture(compose.getWindow().getDecorView(), "part21-broadcast-priority");
    menu(compose, R.string.broadcast_compose_next);
    menu(compose, R.string.broadcast_send);
    AppHarness.settle(1000);

    assertEquals("Broadcast sent", ShadowToast.getTextOfLatestToast());
    JsonObject sent = lastBroadcast();
    assertEquals("DirectReports", sent.getAsJsonObject("recipients").get("orgHierarchyType").getAsString());
    assertEquals("High", sent.get("priority").getAsString());
    // Alice reports to Bruno; Dev reports to Alice, so is not a direct report.
    JsonArray deliveries = sent.getAsJsonArray("deliveries");
    assertEquals(1, deliveries.size());
    assertEquals(101, deliveries.get(0).getAsJsonObject().get("userId").getAsLong());
  }

  @Test
  public void aRefusedSendShowsTheServersReasonAndKeepsTheScreen() throws Exception {
    Activity compose = openCompose();
    chooseSales(compose);
    write(compose, "Canteen closed", "Bring lunch.");
    menu(compose, R.string.broadcast_compose_next);
    // Meanwhile Bruno lost the right to broadcast to Sales.
    app.server.state().array("broadcastPermissions").get(0).getAsJsonObject().getAsJsonObject("permissions")
        .add("editBroadcast", new JsonArray());
    menu(compose, R.string.broadcast_send);
    AppHarness.settle(1000);

    assertTrue(String.valueOf(dialogTexts()), dialogTexts().contains("You may not broadcast to Sales"));
    // The screen stays open on refusal, unlike a successful send, which finishes it.
    assertFalse(compose.isFinishing());
    assertEquals(3, app.server.state().array("broadcasts").size());
  }

  @Test
  public void aManagersReportShowsRecipientsAcknowledgementsAndSharedPosts() throws Exception {
    Activity home = homeAsBruno();
    // No screen of this source opens the list of sent broadcasts: the app's navigator does.
    ActivityNavigator.openDestination(home, ActivityNavigator.Destination.ManagerBroadcast);
    Activity list = AppHarness.next(home).get();
    assertEquals(ManagerBroadcastActivity.class, list.getClass());
    AppHarness.settle(500);
    List<String> sent = AppHarness.shownTexts(list);
    // Newest first.
    assertTrue(String.valueOf(sent), sent.contains("Site closed on Friday")
        && sent.indexOf("How was the meetup?") < sent.indexOf("Site closed on Friday") && sent.contains("How was the meetup?"));
    AppHarness.picture(list.getWindow().getDecorView(), "part21-broadcast-list");

    click(list, "Read the spring meetup post");
    Activity report = AppHarness.next(list).get();
    assertEquals(ManagerBroadcastReportActivity.class, report.getClass());
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(report).contains("Read the spring meetup post"));
    // The report's stats container lives in the fragment's data binding. It is reached through the
    // fragment found by its tag.
    Fragment fragment = ((AppCompatActivity) report).getSupportFragmentManager()
        .findFragmentByTag(ManagerBroadcastReportFragment.FRAGMENT_TAG);
    BroadcastReportBaseBinding binding = DataBindingUtil.findBinding(fragment.getView());
    AppHarness.picture(report.getWindow().getDecorView(), "part21-broadcast-report");
    // The community asks for the terms as the first tab fetches all recipients: once agreed, they load.
    app.server.state().array("complianceRefusedOnce").add("manage/broadcast/802/recipients");
    AppHarness.tap(binding.statsContainer);
    // Shown as AppHarness.launch shows a screen, without following on to the gate it opens.
    Activity stats = Robolectric.buildActivity(ManagerBroadcastReportStatsActivity.class,
        Shadows.shadowOf(report).getNextStartedActivity()).setup().visible().get();
    AppHarness.settle(1500);
    // Only after the gate's result reaches the stats screen does the refused recipient list load;
    // the check that follows needs this order.
    CoreTest.agreeAtTheGate(stats, AppHarness.next(stats).get());

    List<String> all = AppHarness.shownTexts(stats);
    assertTrue(String.valueOf(all), all.contains("Dev Dunn") && all.contains("Cora Cole"));
    AppHarness.picture(stats.getWindow().getDecorView(), "part21-broadcast-stats");
    // The community asks for the terms as the other tabs fetch their lists (the second one's while
    // the first's is shown): one gate opens, and once agreed both lists load with no second tap.
    app.server.state().array("complianceRefusedOnce").add("manage/broadcast/802/recipients?hasReadConfirmed");
    app.server.state().array("complianceRefusedOnce").add("manage/broadcast/802/recipients?hasSharedPost");
    TabLayout tabs = findTabs(stats.getWindow().getDecorView());
    // Tab index 1 is the acknowledged list and index 2 is the shared-post list, as the checks on
    // their contents show.
    AppHarness.tap(tabs.getTabAt(1).view);
    AppHarness.settle(1000);
    CoreTest.agreeAtTheGate(stats, AppHarness.next(stats).get());
    List<String> acknowledged = AppHarness.shownTexts(stats);
    assertTrue(String.valueOf(acknowledged), acknowledged.contains("Cora Cole") && !acknowledged.contains("Dev Dunn"));
    AppHarness.picture(stats.getWindow().getDecorView(), "part29-broadcast-acknowledged-after-gate");
    // Both one-time refusals have been used up, so both tab requests reached the server, and the
    // refused ones were sent again after the single agreement.
    assertEquals(0, app.server.state().array("complianceRefusedOnce").size());
    // No gate is expected here. The shared list loaded after the earlier agreement, and this tap
    // only shows it.
    AppHarness.tap(tabs.getTabAt(2).view);
    AppHarness.settle(1000);
    List<String> shared = AppHarness.shownTexts(stats);
    assertTrue(String.valueOf(shared), shared.contains("Dev Dunn") && !shared.contains("Cora Cole"));
    AppHarness.picture(stats.getWindow().getDecorView(), "part29-broadcast-shared-after-gate");
  }

  @Test
  public void aBroadcastOfASocialPostKeepsTheSpaceOfItsUpperLineAndHidesItsLowerLine() throws Exception {
    // The linked post came from a social network.
    for (JsonElement p : app.server.state().posts()) {
      if ("p302".equals(p.getAsJsonObject().get("postId").getAsString())) {
        p.getAsJsonObject().addProperty("provider", "Twitter");
      }
    }
    Activity detail = openBroadcast802AsBruno();
    AppHarness.picture(detail.getWindow().getDecorView(), "broadcast-social-post-lines");
    assertEquals(View.INVISIBLE, detail.findViewById(R.id.broadcast_attachment_line).getVisibility());
    assertEquals(View.GONE, detail.findViewById(R.id.broadcast_attachment_line2).getVisibility());
  }

  @Test
  public void aBroadcastSentWithNoMessageOpensWithItsPostAndNoBody() throws Exception {
    // Removes the message from broadcast 802 only. Every other broadcast keeps its fields.
    for (JsonElement b : app.server.state().array("broadcasts")) {
      if (b.getAsJsonObject().get("id").getAsLong() == 802) b.getAsJsonObject().remove("customMessage");
    }
    Activity detail = openBroadcast802AsBruno();
    AppHarness.picture(detail.getWindow().getDecorView(), "broadcast-no-message");
    assertEquals(View.GONE, detail.findViewById(R.id.broadcast_body).getVisibility());
  }

  @Test
  public void aBroadcastOpenedFromItsLinkIsAcknowledgedToTheServer() throws Exception {
    // The link carries no notification: the read confirmation goes to the broadcast itself.
    List<String> confirmed = new java.util.ArrayList<>();
    // Replaces the server's answer for this path with a handler that records each request method
    // and always answers success in JSON.
    app.server.page("/api/broadcast/802/readconfirmation", exchange -> {
      confirmed.add(exchange.getRequestMethod());
      byte[] body = "{\"code\": \"success\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    Activity detail = openBroadcast802AsBruno();
    click(detail, "Acknowledge");
    AppHarness.settle(1500);
    AppHarness.picture(detail.getWindow().getDecorView(), "broadcast-link-acknowledged");
    // Exactly one request was made, and it was a POST.
    assertEquals("[POST]", confirmed.toString());
    // True if any shown text starts with the acknowledgement prefix. The date after the prefix is
    // not checked.
    boolean sentShown = false;
    for (String text : AppHarness.shownTexts(detail)) {
      sentShown |= text.startsWith("Acknowledged on ");
    }
    assertTrue(String.valueOf(AppHarness.shownTexts(detail)), sentShown);
  }

  // ---- helpers

  private Activity openBroadcast802AsBruno() throws Exception {
    // The VIEW intent targets the link handler explicitly by class, so no intent resolution is
    // involved. Its URL path names broadcast 802 under the server's API URL. The launch is
    // expected to end on the detail screen.
    app.signIn("bruno@stubtown.test", "Bruno-pass2");
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.server.apiUrl() + "/Broadcast/802"))
        .setClassName(RuntimeEnvironment.getApplication(), AppLinkHandlerActivity.class.getName());
    Activity detail = AppHarness.launch(link).get();
    assertEquals(ViewBroadcastDetailActivity.class, detail.getClass());
    return detail;
  }

  /**
   * The server appends each new broadcast, so the last element is the newest send. With an empty
   * array, the get call throws.
   */
  private JsonObject lastBroadcast() {
    JsonArray broadcasts = app.server.state().array("broadcasts");
    return broadcasts.get(broadcasts.size() - 1).getAsJsonObject();
  }

  /**
   * Matches on the record's user id and on the first id of its notificationIds array. It throws an
   * AssertionError when no record matches.
   */
  private JsonObject notificationOf(long userId, long notificationId) {
    for (JsonElement e : app.server.state().array("notifications")) {
      JsonObject record = e.getAsJsonObject();
      JsonObject n = record.getAsJsonObject("notification");
      if (record.get("userId").getAsLong() == userId
          && n.getAsJsonArray("notificationIds").get(0).getAsLong() == notificationId) {
        return n;
      }
    }
    throw new AssertionError("no notification " + notificationId + " for " + userId);
  }

  /**
   * Returns an empty list when there is no dialog or the latest one is no longer showing.
   */
  private static List<String> dialogTexts() {
    List<String> texts = new java.util.ArrayList<>();
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      collect(dialog.getWindow().getDecorView(), texts);
    }
    return texts;
  }

  /**
   * Skips any view that is not VISIBLE, together with its whole subtree. Texts are trimmed, and
   * blank ones are left out.
   */
  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
      texts.add(((TextView) view).getText().toString().trim());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }

  /**
   * Picks the fragment by simple class name and casts its root's first child to EditText. A
   * different layout would fail with a ClassCastException rather than the AssertionError.
   */
  private static EditText findEditText(List<Fragment> fragments) {
    for (Fragment f : fragments) {
      if (f.getClass().getSimpleName().equals("SearchPostFragment")) {
        return (EditText) ((ViewGroup) f.getView()).getChildAt(0);
      }
    }
    throw new AssertionError("no post search shown");
  }

  /**
   * Depth-first, returning the first TabLayout in child order, or null. Unlike findText, it does
   * not check visibility.
   */
  private static TabLayout findTabs(View view) {
    if (view instanceof TabLayout) {
      return (TabLayout) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TabLayout found = findTabs(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * String.valueOf turns a missing description into "null". Only clickable views count, so a
   * non-clickable label with the same description is skipped.
   */
  private static View withDescription(Activity activity, String description) {
    for (View view : PeopleTest.all(activity.getWindow().getDecorView(), View.class)) {
      if (description.equals(String.valueOf(view.getContentDescription())) && view.isClickable()) {
        return view;
      }
    }
    throw new AssertionError("no button " + description);
  }

  /** Taps the view showing the text (the tap goes to it or to the row that holds it). */
  static void click(Activity activity, String text) throws Exception {
    View view = findText(activity.getWindow().getDecorView(), text);
    assertNotNull("no view shows " + text + " in " + AppHarness.shownTexts(activity), view);
    AppHarness.tap(view);
  }

  /**
   * Depth-first in child order, returning the first visible TextView whose trimmed text equals the
   * given text exactly. A view that is not VISIBLE hides its whole subtree from the search.
   */
  static View findText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
