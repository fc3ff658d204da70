/*
 * Robolectric tests of shared app behaviour: the usage-terms gate and its result, the divisions
 * screen, the about, terms and branch dialogs, the no-internet start, analytics relays, and a few
 * view and cache helpers. Tests edit the harness server's JSON state, then either launch screens
 * through AppHarness or build them with Robolectric directly, when the intents they start must be
 * inspected rather than followed. started() drains the application's queue of started intents, so
 * each call sees only the screens opened since the previous call. agreeAtTheGate is also used by
 * BroadcastTest.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.DivisionsActivity;
import com.garlevio.android.voicestorm.ImageBindings;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.activity.AboutDialogFragment;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.activity.NoInternetConnectionActivity;
import com.garlevio.android.voicestorm.activity.TermsDialogFragment;
import com.garlevio.android.voicestorm.bookmark.BookmarkActivity;
import com.garlevio.android.voicestorm.publicfeed.PublicFeedActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.databinding.ActivityLayoutBinding;
import com.garlevio.dsapi.v1.auth.DefaultEndpointSource;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.google.gson.JsonArray;
import sdk.pendo.io.Pendo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;


/** The shared core: terms gate, divisions, about and terms dialogs, no-internet screen, analytics. */
@RunWith(AppTestRunner.class)
public class CoreTest {
  /**
   * A new harness per test, so server state edits never carry over between tests.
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

  /** The texts a dialog's window shows, in view order. */
  static List<String> dialogTexts(Dialog dialog) {
    // Unlike BroadcastTest's version, this one reads the given dialog even if it is not showing.
    List<String> texts = new ArrayList<>();
    collect(dialog.getWindow().getDecorView(), texts);
    return texts;
  }

  /**
   * Texts under a view that is not VISIBLE are skipped along with its children. Blank texts are
   * dropped after trimming.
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

  private static Dialog shownDialog(FragmentActivity activity, String tag) {
    // Throws a NullPointerException if no fragment has that tag; it does not return null.
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
  }

  /** Taps the visible view that shows the text (a button's label). */
  static void clickText(Activity activity, String text) throws Exception {
    View view = findText(activity.getWindow().getDecorView(), text);
    if (view == null) throw new AssertionError("no view shows " + text + ": " + AppHarness.shownTexts(activity));
    AppHarness.tap(view);
  }

  /** The screens started since the last look (by any activity or the app), in order. */
  private static List<Intent> started() {
    List<Intent> screens = new ArrayList<>();
    // Each call to getNextStartedActivity removes one intent from the queue. The loop empties it,
    // so a later call returns only screens started after this one.
    for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      screens.add(i);
    }
    return screens;
  }

  private static List<Intent> of(Class<?> screen, List<Intent> started) {
    // Intents with no explicit component are skipped, so an implicit intent never matches a screen
    // class.
    List<Intent> found = new ArrayList<>();
    for (Intent i : started) {
      if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found.add(i);
    }
    return found;
  }

  private static View findText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private JsonObject lastComplianceAnswer() {
    JsonArray answers = app.server.state().array("complianceAnswers");
    // Returns null when nothing has been answered yet, rather than throwing.
    return answers.size() == 0 ? null : answers.get(answers.size() - 1).getAsJsonObject();
  }

  @Test
  public void theTermsGateOpensOnceAndOnceAgreedTheStartGoesOn() throws Exception {
    app.signIn("eve@stubtown.test", "Eve-pass5");
    // The community refuses Eve's requests until she agrees to its usage terms: one gate opens.
    Robolectric.buildActivity(MainActivity.class, AppHarness.launcherIntent()).setup();
    AppHarness.settle(1500);
    List<Intent> opened = started();
    List<Intent> gates = of(MUCActivity.class, opened);
    // On failure, the message lists every intent started.
    assertEquals(opened.toString(), 1, gates.size());
    // Home, behind the gate, opens no other: its refused requests wait for the agreement.
    Activity home = AppHarness.launch(of(HomeActivity.class, opened).get(0)).get();
    assertEquals(HomeActivity.class, home.getClass());
    // The queue was drained just above, so this list holds only what opened after home was
    // launched.
    assertEquals(List.of(), of(MUCActivity.class, started()));
    assertFalse(AppHarness.shownTexts(home).contains("Nouvelle cantine"));

    Activity gate = AppHarness.launch(gates.get(0)).get();
    List<String> texts = AppHarness.shownTexts(gate);
    assertTrue(texts.toString(), texts.containsAll(List.of("Community usage terms", "I agree", "I decline")));
    AppHarness.picture(gate.getWindow().getDecorView(), "part17-terms-gate");

    // Declining is stored and shows the decline screen; the gate stays.
    clickText(gate, "I decline");
    AppHarness.settle(1500);
    // The decline is sent to the server as a stored answer with accept set to false.
    assertEquals(false, lastComplianceAnswer().get("accept").getAsBoolean());
    assertFalse(gate.isFinishing());
    texts = AppHarness.shownTexts(gate);
    assertTrue(texts.toString(), texts.containsAll(List.of("You declined the usage terms", "Review the terms again")));
    AppHarness.picture(gate.getWindow().getDecorView(), "part17-terms-declined");

    // Trying again shows the terms; agreeing is stored and closes the gate.
    clickText(gate, "Review the terms again");
    AppHarness.settle(500);
    clickText(gate, "I agree");
    AppHarness.settle(1500);
    assertEquals(true, lastComplianceAnswer().get("accept").getAsBoolean());
    // The answer is stored for the signed-in user, whose id here is 115.
    assertEquals(115, lastComplianceAnswer().get("userId").getAsLong());
    assertTrue(gate.isFinishing());
    // The gate finishes with RESULT_OK. That result is what lets the screen behind it go on.
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(gate).getResultCode());
    // Agreed, the requests that waited go on (home shows the feed) and no other gate opens.
    AppHarness.settle(1500);
    // No second gate opened for the requests that waited and ran again.
    assertEquals(List.of(), of(MUCActivity.class, started()));
    assertTrue(AppHarness.shownTexts(home).contains("Nouvelle cantine"));
  }

  /**
   * Agrees at the terms gate that the screen opened when the community refused its request; the
   * gate's result goes back to the screen as the system sends it.
   */
  static void agreeAtTheGate(Activity screen, Activity gate) throws Exception {
    assertEquals(MUCActivity.class, gate.getClass());
    clickText(gate, "I agree");
    AppHarness.settle(1500);
    Shadows.shadowOf(screen).receiveResult(gate.getIntent(), Shadows.shadowOf(gate).getResultCode(),
        Shadows.shadowOf(gate).getResultIntent());
    AppHarness.settle(1500);
  }

  @Test
  public void onceAgreedAtTheGateTheSavedPostsLoadWithNoSecondTap() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    clickText(home, "Nouvelle cantine");
    Activity post = AppHarness.next(home).get();
    // Bookmarking the post shows a snackbar, and its action is the way to the saved posts.
    AppHarness.tap(post.findViewById(R.id.menu_bookmark_post));
    AppHarness.settle(1500);
    // The community asks for the terms when Alice opens her saved posts from the snackbar.
    app.server.state().array("complianceRefusedOnce").add("user/101/bookmarks");
    AppHarness.tap(post.findViewById(R.id.snackbar_action));
    // Shown as AppHarness.launch shows a screen, without following on to the gate it opens.
    Activity saved = Robolectric.buildActivity(BookmarkActivity.class,
        Shadows.shadowOf(post).getNextStartedActivity()).setup().visible().get();
    AppHarness.settle(1500);
    agreeAtTheGate(saved, AppHarness.next(saved).get());
    List<String> texts = AppHarness.shownTexts(saved);
    assertTrue(texts.toString(), texts.containsAll(List.of("Nouvelle cantine", "Spring meetup")));
    AppHarness.picture(saved.getWindow().getDecorView(), "part29-saved-posts-after-gate");
  }

  @Test
  public void analyticsEventsReachTheRegisteredProviders() throws Exception {
    // Turns on the analytics provider whose visitor id is checked at the end.
    app.server.state().community().getAsJsonObject("settings").addProperty("enablePendo", true);
    app.signIn("alice@stubtown.test", "Alice-pass1");
    AppHarness.launch(AppHarness.launcherIntent());
    AppHarness.settle(1000);
    // The relay's start is tracked as an event; the API provider sends it as an integration log.
    boolean found = false;
    // Passes if any stored log has this message, user id and type. The loop ORs each match, so
    // other logs do not matter.
    for (JsonElement e : app.server.state().array("integrationLogs")) {
      JsonObject log = e.getAsJsonObject();
      found |= "Relay Auth".equals(log.get("message").getAsString())
          && log.get("userId").getAsLong() == 101 && "Android".equals(log.get("type").getAsString());
    }
    assertTrue(app.server.state().array("integrationLogs").toString(), found);
    // The product analytics provider keeps a session for the member in the community: "user-sphere".
    assertEquals("101-7001", Pendo.getVisitorId());
  }

  @Test
  public void theDivisionsScreenListsTheDivisionsAMemberMayChoose() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableDivisions", true);
    // Alice works in Sales.
    JsonArray own = new JsonArray();
    // A deep copy of the first community division is used. The user's list then holds its own
    // object, not one shared with the community array.
    own.add(app.server.state().array("divisions").get(0).deepCopy());
    app.server.state().userById(101).add("divisions", own);
    app.signIn("alice@stubtown.test", "Alice-pass1");
    HomeActivity home = (HomeActivity) AppHarness.launch(AppHarness.launcherIntent()).get();
    ActivityNavigator.openDestination(home, ActivityNavigator.Destination.Divisions);
    Activity divisions = AppHarness.next(home).get();
    assertEquals(DivisionsActivity.class, divisions.getClass());
    AppHarness.settle(1000);
    List<String> texts = AppHarness.shownTexts(divisions);
    assertTrue(texts.toString(), texts.containsAll(List.of("Sales", "Service")));
    // A division hidden from members is not offered.
    assertFalse(texts.toString(), texts.contains("Board"));
    // A tap on Service's check box (its row takes it) ticks it and changes the selection.
    ViewGroup row = (ViewGroup) findText(divisions.getWindow().getDecorView(), "Service").getParent();
    // Assumes the check box is the second child of the row that holds the division's name.
    CheckBox box = (CheckBox) row.getChildAt(1);
    AppHarness.tap(box);
    assertTrue(box.isChecked());
    // The row's parent is the DivisionsView, which tracks whether the selection differs from where
    // it started.
    assertTrue(((DivisionsView) row.getParent()).hasSelectionChanged());
    row.jumpDrawablesToCurrentState(); // the tick drawn as its animation ends
    AppHarness.picture(divisions.getWindow().getDecorView(), "part17-divisions");
  }

  @Test
  public void theAboutDialogShowsTheCommunityAndItsAboutPage() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    HomeActivity home = (HomeActivity) AppHarness.launch(AppHarness.launcherIntent()).get();
    // Opens the about destination with no extra arguments; the dialog is then found by its
    // fragment tag.
    ActivityNavigator.launchDestination(home, ActivityNavigator.Destination.About, null, null);
    AppHarness.settle(1500);
    Dialog about = shownDialog(home, AboutDialogFragment.TAG);
    List<String> texts = dialogTexts(about);
    assertTrue(texts.toString(), texts.contains("Stubtown Community"));
    assertTrue(texts.toString(), texts.contains("Stubtown Community brings the people of Stubtown together."));
    // Brings the about page into reach before the picture, so it is drawn in it.
    AppHarness.reach(about.findViewById(R.id.about_page));
    AppHarness.picture(about.getWindow().getDecorView(), "part17-about");
  }

  @Test
  public void aLinkOnTheAboutPageIsShownAsALinkToItsAddress() throws Exception {
    // Rewrites every about page, so whichever one the app asks for carries the link.
    for (JsonElement page : app.server.state().array("aboutPages")) {
      page.getAsJsonObject().addProperty("aboutPageText",
          "<p>Read the <a href=\"https://stubtown.test/guide\">visitor guide</a>.</p>");
    }
    app.signIn("alice@stubtown.test", "Alice-pass1");
    HomeActivity home = (HomeActivity) AppHarness.launch(AppHarness.launcherIntent()).get();
    ActivityNavigator.launchDestination(home, ActivityNavigator.Destination.About, null, null);
    AppHarness.settle(1500);
    TextView page = shownDialog(home, AboutDialogFragment.TAG).findViewById(R.id.about_page);
    AppHarness.reach(page);
    // The HTML is rendered to plain text. The link remains as exactly one URL span with the
    // original address.
    assertEquals("Read the visitor guide.", page.getText().toString());
    assertEquals(1, page.getUrls().length);
    assertEquals("https://stubtown.test/guide", page.getUrls()[0].getURL());
  }

  @Test
  public void aBranchPickedInTheBranchDialogIsReportedAloneAndACancelAsZero() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    HomeActivity home = (HomeActivity) AppHarness.launch(AppHarness.launcherIntent()).get();
    List<Integer> reported = new ArrayList<>();
    // Each branch is given an id, and the listener receives the id of the branch tapped. Here 5 is
    // the id of the take-photo branch.
    BranchDialog.builder().addBranchRes(R.string.pick_image_choose_image, 4)
        .addBranchRes(R.string.pick_image_take_photo, 5).setListener(reported::add)
        .show(home.getSupportFragmentManager());
    AppHarness.settle(500);
    Dialog dialog = shownDialog(home, BranchDialog.FRAGMENT_TAG);
    AppHarness.picture(dialog.getWindow().getDecorView(), "branch-dialog");
    AppHarness.tap(findText(dialog.getWindow().getDecorView(), home.getString(R.string.pick_image_take_photo)));
    AppHarness.settle(500);
    assertEquals(List.of(5), reported);

    // Closed with no branch picked (back), the dialog reports a cancel.
    reported.clear();
    BranchDialog.builder().addBranchRes(R.string.pick_image_take_photo, 5).setListener(reported::add)
        .show(home.getSupportFragmentManager());
    AppHarness.settle(500);
    // Cancelling, as back does, reports 0, an id neither branch uses.
    shownDialog(home, BranchDialog.FRAGMENT_TAG).cancel();
    AppHarness.settle(500);
    assertEquals(List.of(0), reported);
  }

  @Test
  public void aViewSizedRelativeToItsParentFromMatchParentKeepsItsHeight() throws Exception {
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    View child = new View(RuntimeEnvironment.getApplication());
    parent.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
    // Asks for half the parent's width. After layout with a 400-pixel-wide parent, the width
    // becomes 0.5 × 400 = 200. The fixed height of 100 is left as it was, even though the width
    // began as MATCH_PARENT.
    ImageBindings.setWidthRelativeToParent(child, 0.5f, false);
    parent.layout(0, 0, 400, 300);
    assertEquals(200, child.getLayoutParams().width);
    assertEquals(100, child.getLayoutParams().height);
  }

  @Test
  public void dedicatedAreasSetToNoneLeaveNoArea() throws Exception {
    // A null list of areas means no area is found for any type, including the home tab.
    VoiceStormCache.setDedicatedAreas(null);
    assertNull(VoiceStormCache.getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab));
    assertFalse(VoiceStormCache.hasHomeTab());
  }

  /** Points the app at a build whose community is set (its host found by the code "stubtown"). */
  private static void useCommunityBuild(String loginUrl) {
    Endpoints.setSource(new Source(loginUrl));
    DsApiHelper.resetInstance(RuntimeEnvironment.getApplication());
  }

  @Test
  public void withNoConnectionTheStartShowsTheNoInternetScreenAndTryAgainStartsAgain() throws Exception {
    // Offline: no host name resolves.
    useCommunityBuild("http://stubtown.invalid/auth");
    ActivityController<MainActivity> main =
        Robolectric.buildActivity(MainActivity.class, AppHarness.launcherIntent()).setup();
    AppHarness.settle(1500);
    // MainActivity starts the no-internet screen for a result, so its intent is taken from the
    // for-result record.
    Intent noInternetIntent = Shadows.shadowOf(main.get()).getNextStartedActivityForResult().intent;
    Activity noInternet = AppHarness.launch(noInternetIntent).get();
    assertEquals(NoInternetConnectionActivity.class, noInternet.getClass());
    assertTrue(AppHarness.shownTexts(noInternet).containsAll(List.of(
        "You are not connected to the internet. Check your connection, then try again.", "Try again")));
    AppHarness.picture(noInternet.getWindow().getDecorView(), "part17-no-internet");

    // Back online, the user tries again: the screen closes and the start runs again.
    useCommunityBuild(app.server.authUrl());
    clickText(noInternet, "Try again");
    assertTrue(noInternet.isFinishing());
    // Delivers the no-internet screen's result code with no data, which is what makes MainActivity
    // run its start again.
    Shadows.shadowOf(main.get()).receiveResult(noInternetIntent, Shadows.shadowOf(noInternet).getResultCode(), null);
    AppHarness.settle(1500);
    // With no one signed in and the community's host set, the start ends on the public feed.
    assertEquals(PublicFeedActivity.class, AppHarness.next(main.get()).get().getClass());
  }

  @Test
  public void theTermsDialogShowsTheCommunityTermsFromThePublicFeedMenu() throws Exception {
    JsonObject terms = new JsonObject();
    terms.addProperty("title", "Stubtown terms of use");
    terms.addProperty("text", "<p>Members keep their posts polite.</p>");
    JsonObject legal = new JsonObject();
    legal.add("termsOfUse", terms);
    // The terms object is placed under the community's legal settings. The dialog reads its title
    // and HTML text from there.
    app.server.state().community().add("legal", legal);
    useCommunityBuild(app.server.authUrl());
    Activity publicFeed = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(PublicFeedActivity.class, publicFeed.getClass());

    // The menu item is clicked through the activity's shadow, without inflating or tapping a
    // toolbar view.
    Shadows.shadowOf(publicFeed).clickMenuItem(R.id.menu_terms);
    AppHarness.settle(1500);
    Dialog dialog = shownDialog((FragmentActivity) publicFeed, TermsDialogFragment.TAG);
    assertTrue(dialogTexts(dialog).toString(), dialogTexts(dialog).containsAll(List.of("Stubtown terms of use", "Close")));
    AppHarness.reach(dialog.findViewById(R.id.terms_dialog_button));
    AppHarness.picture(dialog.getWindow().getDecorView(), "part17-terms-dialog");
    WebView text = dialog.findViewById(R.id.terms_dialog_text);
    // The terms text is loaded into the WebView as HTML data, so the check reads the last data the
    // shadow recorded rather than shown text.
    assertTrue(Shadows.shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Members keep their posts polite."));
  }

  @Test
  public void theActivityShellBindsBeforeItsBarColourIsGiven() throws Exception {
    // no screen opens this shell today: its binding inflated as the app's mapper makes it, in the app's theme
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    ActivityLayoutBinding shell = DataBindingUtil.inflate(inflater, R.layout.activity_layout, null, false);
    // Runs the bindings once with no bar colour set. The toolbar's background then has colour 0.
    shell.executePendingBindings();
    assertEquals(0, ((ColorDrawable) shell.toolbar.getBackground()).getColor());
  }

  /** The endpoints of an app built with its community's host set (sign-in without a community code). */
  private static final class Source extends DefaultEndpointSource {
    private final String loginUrl;

    Source(String loginUrl) {
      this.loginUrl = loginUrl;
    }

    @Override
    public String getLoginUrl() {
      return loginUrl;
    }

    @Override
    public String getApiUrlTemplate() {
      // The %s is filled with the community's host to form the API base URL.
      return "http://%s/api";
    }

    @Override
    public String getSsoHost() {
      return "stubtown";
    }

    @Override
    public String getClientId() {
      return null;
    }
  }
}
