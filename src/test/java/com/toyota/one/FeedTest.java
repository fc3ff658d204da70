/*
 * Drives the member-facing reading screens end to end under Robolectric: the home feed and its
 * paging, search, categories, posts, polls, bookmarks, custom pages, the showcase and the public
 * feed. Each test runs against a stub server that AppHarness starts fresh in setUp and stops in
 * tearDown, and its JSON state is edited before or during the run to stage what the app will
 * fetch. Most tests sign in and land through home(). They then find rows by title, tap, swipe or
 * drag through the window, and check shown texts, web view HTML or the rows the server stored.
 * Some tests take the server state's monitor around user actions, which their inline comments pair
 * with requests left unanswered until the lock is released.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.FeedFragment;
import com.garlevio.android.voicestorm.feed.HomeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home feed and reading posts, from the start as a signed-in member. */
@RunWith(AppTestRunner.class)
public class FeedTest {
  /**
   * Harness for one test: holds the stub server (app.server) and signs members in; replaced in
   * each setUp, so edits to server state never carry into the next test.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    // Runs before every test, so every test starts from the server's stock data and no signed-in
    // member.
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    // Stops the harness started in setUp, after the test has passed or failed.
    app.stop();
  }

  /**
   * Signs in before launching, so the launcher intent is expected to route straight to
   * HomeActivity; the class check fails at once if any other screen opens instead.
   */
  private Activity home() throws Exception {
    // Credentials of the stock member whose data (user 101 in the server rows) the assertions
    // below read.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(HomeActivity.class, home.getClass());
    // Gives the first feed request time to be answered before callers read rows.
    AppHarness.settle(1000);
    return home;
  }

  private static FeedFragment feed(Activity home) {
    // Finds the feed fragment under the tag equal to its class name; if none is added under that
    // tag the cast yields null, and a caller's onRefresh then throws NullPointerException.
    return (FeedFragment) ((AppCompatActivity) home).getSupportFragmentManager()
        .findFragmentByTag(FeedFragment.class.getName());
  }

  private static RecyclerView list(Activity activity) {
    // Uses the generic findViewById, so the id must belong to a RecyclerView or the assignment
    // throws ClassCastException.
    return activity.findViewById(R.id.feed_list);
  }

  /** The PostView of the list's row showing the post with this title. */
  private static View postRow(Activity activity, String title) {
    RecyclerView list = list(activity);
    // Walks only the rows currently attached to the list, so a post scrolled out of view is not
    // found; callers scroll first where a row may lie lower.
    for (int i = 0; i < list.getChildCount(); i++) {
      // Rows without a post_view, such as the write bar, give null here and are skipped.
      View post = list.getChildAt(i).findViewById(R.id.post_view);
      // Matches the title by exact text, with no trimming or case folding.
      if (post != null && title.equals(((android.widget.TextView) post.findViewById(R.id.post_title)).getText().toString())) {
        return post;
      }
    }
    // Lists every shown text in the failure so a missing or renamed post is easy to spot.
    throw new AssertionError("no post titled " + title + " among " + AppHarness.shownTexts(activity));
  }

  /** Taps the post's title, as the user opens a post from the feed; returns the post screen. */
  private static Activity openPost(Activity home, String title) throws Exception {
    // Taps the title view itself rather than the whole row, which is the target that opens the
    // post.
    AppHarness.tap(postRow(home, title).findViewById(R.id.post_title));
    // The activity that the tap started from home; settling afterwards lets the opened screen
    // load.
    Activity post = AppHarness.next(home).get();
    AppHarness.settle(1000);
    return post;
  }

  @Test
  public void homeShowsTheLandingCategoryAndPagesOnAtTheEnd() throws Exception {
    Activity home = home();
    // The landing category (News, with its sub-category Local news) opens newest first, five at a time
    AppHarness.picture(home.getWindow().getDecorView(), "part18-home-feed");
    List<String> texts = AppHarness.shownTexts(home);
    assertTrue(texts.toString(), texts.contains("Nouvelle cantine"));
    // Alice may write posts: the write bar heads the list, its posts under it
    RecyclerView list = list(home);
    // Row 0 of the list holds the write bar, found through its avatar_text view.
    com.garlevio.android.voicestorm.feed.AvatarTextView bar = list.getChildAt(0).findViewById(R.id.avatar_text);
    assertTrue(texts.toString(), texts.contains("Write a post"));
    // reach fails unless the view can be brought into sight, so the bar's text frame and the first
    // post must both be shown.
    AppHarness.reach(bar.getTextFrame());
    AppHarness.reach(postRow(home, "Nouvelle cantine").findViewById(R.id.post_title));
    // The write bar's bottom lies no lower than the top of the post's row (the PostView's parent),
    // so the bar is above the post.
    assertTrue(list.getChildAt(0).getBottom() <= ((View) postRow(home, "Nouvelle cantine").getParent()).getTop());
    // Six items: the write bar plus the first page of five posts.
    assertEquals(6, list.getAdapter().getItemCount());
    // Reaching the end of the list loads the rest
    list.scrollToPosition(5);
    AppHarness.settle(1500);
    // The count grows from 6 to 10 once the next page is added.
    assertEquals(10, list.getAdapter().getItemCount());
    list.scrollToPosition(9);
    AppHarness.settle(1000);
    assertTrue(AppHarness.shownTexts(home).contains("Welcome to Stubtown"));
    // Pulling to refresh reloads the first page, with a post published since
    com.google.gson.JsonObject fresh = app.server.state().posts().get(0).getAsJsonObject().deepCopy();
    fresh.addProperty("postId", "p399");
    fresh.addProperty("title", "Breaking news");
    fresh.addProperty("publishDate", "2024-04-01T08:00:00Z");
    // Copies the original's categories so the new post belongs to the same category feed as the
    // rest.
    fresh.add("categories", app.server.state().posts().get(0).getAsJsonObject().get("categories"));
    app.server.state().posts().add(fresh);
    // Calls the fragment's refresh handler directly instead of performing a pull gesture.
    feed(home).onRefresh();
    AppHarness.settle(1500);
    // Back to six items: the refresh replaces the ten loaded items with a single first page.
    assertEquals(6, list.getAdapter().getItemCount());
    assertTrue(AppHarness.shownTexts(home).contains("Breaking news"));
  }

  @Test
  public void aFurtherPageOfPostsIsReportedToTheListWhereItGoesIn() throws Exception {
    Activity home = home();
    RecyclerView.Adapter<?> adapter = list(home).getAdapter();
    // The rows the list is told of, kept from what the adapter reports: each page goes in at their end
    int[] rows = {adapter.getItemCount()};
    List<String> misplaced = new java.util.ArrayList<>();
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      // A full change resets the tally to the adapter's real count.
      @Override public void onChanged() { rows[0] = adapter.getItemCount(); }
      @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
      @Override public void onItemRangeInserted(int start, int count) {
        // An insertion starting past the tally's end leaves a gap; for example 4 rows inserted at
        // 7 while the tally is 6 would be recorded here.
        if (start > rows[0]) misplaced.add(count + " rows inserted at " + start + " of " + rows[0]);
        rows[0] += count;
      }
    });
    list(home).scrollToPosition(5);
    AppHarness.settle(1500);
    assertEquals(10, adapter.getItemCount());
    assertEquals("[]", misplaced.toString());
    // The tally that notifications alone built up must equal the adapter's final count of 10.
    assertEquals(10, rows[0]);
  }

  @Test
  public void aSearchPagesOnThroughEachResultOnce() throws Exception {
    // Thirty posts match: a first page of 25, then the other five
    for (int i = 1; i <= 30; i++) {
      com.google.gson.JsonObject post = app.server.state().posts().get(0).getAsJsonObject().deepCopy();
      post.addProperty("postId", "p5" + (10 + i));
      post.addProperty("title", "Roadshow stop " + i);
      app.server.state().posts().add(post);
    }
    // Signs in only after the posts are seeded, so the first fetches already see them.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The controller is kept rather than just the activity, because newIntent below must be called
    // on it.
    org.robolectric.android.controller.ActivityController<? extends Activity> controller =
        AppHarness.launch(AppHarness.launcherIntent());
    Activity home = controller.get();
    AppHarness.settle(1000);
    AppHarness.tap(home.findViewById(R.id.menu_feed_search));
    android.widget.EditText query = home.findViewById(R.id.search_src_text);
    AppHarness.type(query, "roadshow");
    // Submits the typed query as the keyboard's search action would.
    query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    // The search intent as Android delivers it to the single-top HomeActivity
    controller.newIntent(new android.content.Intent(android.content.Intent.ACTION_SEARCH)
        .putExtra(android.app.SearchManager.QUERY, "roadshow"));
    AppHarness.settle(1500);
    List<com.garlevio.dsapi.v1.type.DsApiPost> posts =
        ((com.garlevio.android.voicestorm.feed.FeedAdapter) list(home).getAdapter()).getPosts();
    // The first page holds 25 of the 30 results.
    assertEquals(25, posts.size());
    // Scrolling to the last item reaches the end of the list, which asks for the next page.
    list(home).scrollToPosition(list(home).getAdapter().getItemCount() - 1);
    AppHarness.settle(1500);
    // The second page starts under the first: its first result follows the 25th (the write bar heads the list)
    list(home).scrollToPosition(26);
    AppHarness.settle(500);
    AppHarness.picture(home.getWindow().getDecorView(), "part18-search-second-page");
    assertTrue(AppHarness.shownTexts(home).toString(), AppHarness.shownTexts(home).contains("Roadshow stop 26"));
    posts = ((com.garlevio.android.voicestorm.feed.FeedAdapter) list(home).getAdapter()).getPosts();
    List<String> titles = new java.util.ArrayList<>();
    for (com.garlevio.dsapi.v1.type.DsApiPost p : posts) titles.add(p.title);
    List<String> expected = new java.util.ArrayList<>();
    for (int i = 1; i <= 30; i++) expected.add("Roadshow stop " + i);
    // The whole list in order, each title exactly once, so the second page neither repeats nor
    // skips any result.
    assertEquals(expected, titles);
  }

  /** Opens the director's message from the feed and taps its bookmark (Alice has it saved). */
  private Activity unsaveTheDirectorsMessage() throws Exception {
    Activity home = home();
    // Brings the post into the attached rows so postRow can find it.
    list(home).scrollToPosition(1);
    AppHarness.settle(500);
    Activity post = openPost(home, "Message from the director");
    // The post is already saved, so this tap removes the bookmark; settling lets the delete
    // request be answered.
    AppHarness.tap(post.findViewById(R.id.menu_bookmark_post));
    AppHarness.settle(1500);
    return post;
  }

  @Test
  public void aBookmarkedPostIsUnbookmarkedFromItsMenu() throws Exception {
    Activity post = unsaveTheDirectorsMessage();
    // No stored bookmark row pairs user 101 with post p315 any more.
    assertFalse(stored(app.server.state().array("bookmarks"), "userId", "101", "postId", "p315"));
    assertTrue(AppHarness.shownTexts(post).toString(), AppHarness.shownTexts(post).contains("Post removed from saved posts"));
  }

  @Test
  public void aClosedPollShowsItsResultsAndTakesNoVote() throws Exception {
    Activity home = home();
    pickCategory(home, "Polls");
    // Brings the fourth item into view, where the closed poll's row is found.
    list(home).scrollToPosition(3);
    AppHarness.settle(1000);
    AppHarness.picture(home.getWindow().getDecorView(), "part18-closed-poll");
    List<String> texts = AppHarness.shownTexts(home);
    // The results show as texts: Friday at 100% and Saturday at 0%.
    assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Friday", "100%", "Saturday", "0%")));
    // No visible QuickPollButton reads Friday, so there is no option left to vote with.
    assertEquals(null, viewWithText(home.getWindow().getDecorView(),
        com.garlevio.android.voicestorm.feed.QuickPollButton.class, "Friday"));
  }

  @Test
  public void openingAPostShowsItInFull() throws Exception {
    Activity post = openPost(home(), "Nouvelle cantine");
    // The post opens on the full post screen.
    assertEquals(com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity.class, post.getClass());
    AppHarness.picture(post.getWindow().getDecorView(), "part18-post-full");
    List<String> texts = AppHarness.shownTexts(post);
    assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Nouvelle cantine", "By Bruno Baker", "News")));
    // The post body is rendered in a web view, so it is read from the HTML loaded into it rather
    // than from text views.
    assertTrue(shownHtml(post.getWindow().getDecorView()).contains("La cantine ouvre lundi."));
  }

  @Test
  public void aPostFromACompanyPageNamesThePageInFull() throws Exception {
    // A copy of the first post, given a page provider and an author with only a page name set.
    com.google.gson.JsonObject page = app.server.state().posts().get(0).getAsJsonObject().deepCopy();
    page.addProperty("postId", "p398");
    page.addProperty("title", "Our new showroom");
    page.addProperty("provider", "FacebookPage");
    // A later publish date than the stock posts, so in a newest-first feed it is among the first
    // rows shown, where postRow can find it without scrolling.
    page.addProperty("publishDate", "2024-04-01T08:00:00Z");
    com.google.gson.JsonObject author = new com.google.gson.JsonObject();
    author.addProperty("providerUserName", "Stubtown Motors");
    page.add("author", author);
    app.server.state().posts().add(page);
    Activity post = openPost(home(), "Our new showroom");
    List<String> texts = AppHarness.shownTexts(post);
    // The post screen shows the page name given in the author object.
    assertTrue(texts.toString(), texts.contains("Stubtown Motors"));
  }

  @Test
  public void theFeedSearchKeepsItsTextWhenTheHomeScreenIsRecreated() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    org.robolectric.android.controller.ActivityController<? extends Activity> home =
        AppHarness.launch(AppHarness.launcherIntent());
    AppHarness.settle(1000);
    // Opens the search field in the toolbar before typing into it.
    AppHarness.tap(home.get().findViewById(R.id.menu_feed_search));
    AppHarness.type(home.get().findViewById(R.id.search_src_text), "canteen");
    // Destroys and rebuilds the activity, as a configuration change does; the typed query must
    // survive through the saved instance state.
    home.recreate();
    AppHarness.settle(1000);
    List<String> texts = AppHarness.shownTexts(home.get());
    assertTrue(texts.toString(), texts.contains("canteen"));
  }

  @Test
  public void aSavedPostsBookmarkTappedWhileThePostLoadsLeavesItOpen() throws Exception {
    // The saved posts screen, listing the post saved just before.
    Activity bookmarks = saveAPostAndOpenTheSavedPosts().get();
    Activity saved;
    // The server answers nothing meanwhile: the saved post is still loading
    synchronized (app.server.state()) {
      // Holding the state's monitor covers the tap on the saved post, the opening of its screen
      // and the tap on its bookmark.
      AppHarness.tap(shown(bookmarks, android.widget.TextView.class, "Spring meetup"));
      saved = AppHarness.next(bookmarks).get();
      // The bookmark is tapped while the post's own request is still pending.
      AppHarness.tap(saved.findViewById(R.id.menu_bookmark_post));
    }
    AppHarness.settle(1500);
    List<String> texts = AppHarness.shownTexts(saved);
    // The post screen still shows its title once the server answers, so the early tap did not
    // close it.
    assertTrue(texts.toString(), texts.contains("Spring meetup"));
  }

  /** Picks the entry at this position of the toolbar's category selector, as the user does. */
  private static void pickCategory(Activity home, String name) throws Exception {
    // The category selector in the toolbar, brought into sight before its entries are read.
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    AppHarness.reach(spinner);
    // Scans every entry and skips any that is not a DsApiCategory; the first whose name equals the
    // argument exactly is selected.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof com.garlevio.dsapi.v1.type.DsApiCategory
          && name.equals(((com.garlevio.dsapi.v1.type.DsApiCategory) item).name)) {
        spinner.setSelection(i);
        // Lets the selected category's feed load before the caller reads rows.
        AppHarness.settle(1500);
        return;
      }
    }
    // Reached when no category entry has that name.
    throw new AssertionError("no category " + name);
  }

  /** The shown view of this class whose text is this. */
  private static <T extends android.widget.TextView> T viewWithText(View root, Class<T> type, String text) {
    // Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped with its whole subtree,
    // so hidden copies of a text are never returned.
    if (root.getVisibility() != View.VISIBLE) return null;
    // isInstance also accepts subclasses, so asking for TextView matches buttons and other
    // TextView subclasses too; the text must match exactly.
    if (type.isInstance(root) && text.equals(((android.widget.TextView) root).getText().toString())) {
      return type.cast(root);
    }
    if (root instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) root;
      // Depth-first in child order: the first match met is returned, and null if none.
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = viewWithText(group.getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static <T extends android.widget.TextView> T shown(Activity activity, Class<T> type, String text) {
    // Searches the activity's whole window from its decor view.
    T view = viewWithText(activity.getWindow().getDecorView(), type, text);
    // Fails with the class's simple name, the text and every shown text, so a missing view is easy
    // to diagnose.
    if (view == null) throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\" among " + AppHarness.shownTexts(activity));
    return view;
  }

  /** The HTML that the shown web views of the activity were given (as loadData base64 text). */
  private static String shownHtml(View root) {
    StringBuilder html = new StringBuilder();
    // An invisible or gone view and all its children add nothing to the result.
    if (root.getVisibility() != View.VISIBLE) return "";
    if (root instanceof android.webkit.WebView) {
      // Reads the last loadData call that Robolectric recorded for this web view; content given by
      // other calls, or earlier loadData calls, is not seen.
      org.robolectric.shadows.ShadowWebView.LoadData data =
          org.robolectric.Shadows.shadowOf((android.webkit.WebView) root).getLastLoadData();
      if (data != null) {
        // Base64 content is decoded and turned into a String with the platform's default charset;
        // any other encoding is taken as the text itself.
        html.append("base64".equals(data.encoding)
            ? new String(android.util.Base64.decode(data.data, android.util.Base64.DEFAULT)) : data.data);
      }
    }
    if (root instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
        // Appends the HTML of every child in order, so several shown web views are concatenated.
        html.append(shownHtml(((android.view.ViewGroup) root).getChildAt(i)));
      }
    }
    return html.toString();
  }

  /**
   * fieldValues holds name and value pairs; a row matches when each named field is present and its
   * string form equals the value.
   */
  private static boolean stored(com.google.gson.JsonArray rows, String... fieldValues) {
    for (com.google.gson.JsonElement e : rows) {
      boolean all = true;
      // Steps through the pairs two at a time; an odd number of arguments makes fieldValues[i + 1]
      // throw ArrayIndexOutOfBoundsException.
      for (int i = 0; i < fieldValues.length; i += 2) {
        com.google.gson.JsonElement v = e.getAsJsonObject().get(fieldValues[i]);
        // A missing field fails the match; the &= keeps any earlier failure, so one mismatch is
        // enough.
        all &= v != null && v.getAsString().equals(fieldValues[i + 1]);
      }
      // Stops at the first matching row; with no pairs given, any row matches, so the result only
      // tells whether the array has a row.
      if (all) return true;
    }
    return false;
  }

  @Test
  public void anEmptyCategorySaysItHasNoPosts() throws Exception {
    Activity home = home();
    // A category with no posts.
    pickCategory(home, "Awards");
    AppHarness.picture(home.getWindow().getDecorView(), "part25-empty-category");
    List<String> texts = AppHarness.shownTexts(home);
    // The empty-feed message is shown and no post of the landing category remains.
    assertTrue(texts.toString(), texts.contains("There are no posts in this feed yet."));
    assertFalse(texts.toString(), texts.contains("Nouvelle cantine"));
  }

  @Test
  public void choosingACategoryShowsItsFeed() throws Exception {
    Activity home = home();
    pickCategory(home, "Guides");
    List<String> texts = AppHarness.shownTexts(home);
    // The chosen category's post is shown and the landing category's post is gone.
    assertTrue(texts.toString(), texts.contains("Welcome page"));
    assertFalse(texts.toString(), texts.contains("Nouvelle cantine"));
  }

  @Test
  public void aPostsCategoriesOpenTheChosenCategorysFeed() throws Exception {
    Activity home = home();
    pickCategory(home, "Showroom");
    // Opens the post's menu from the button in its row.
    AppHarness.tap(postRow(home, "New models on show").findViewById(R.id.menu_post));
    AppHarness.settle(500);
    // The menu is a dialog fragment found under the bottom sheet's tag; a missing sheet gives null
    // and the next line throws.
    androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) ((AppCompatActivity) home)
        .getSupportFragmentManager().findFragmentByTag(com.garlevio.android.voicestorm.customviews.BottomSheetFragment.FRAGMENT_TAG);
    AppHarness.picture(sheet.getDialog().getWindow().getDecorView(), "part18-post-menu");
    // Taps the Categories entry, the first visible TextView in the sheet that reads exactly that.
    AppHarness.tap(viewWithText(sheet.getDialog().getWindow().getDecorView(), android.widget.TextView.class, "Categories"));
    AppHarness.settle(500);
    // Captures the intent started for a result before next() picks up the started screen, since
    // receiveResult needs that same intent.
    android.content.Intent started = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivityForResult().intent;
    Activity categories = AppHarness.next(home).get();
    AppHarness.picture(categories.getWindow().getDecorView(), "part18-categories");
    assertTrue(AppHarness.shownTexts(categories).containsAll(java.util.Arrays.asList("Showroom", "Workshop")));
    // Picking one hands it back to the feed, which switches to that category
    android.widget.ListView names = categories.findViewById(R.id.categories);
    // Brings the second entry into view, then clicks it as position 1 with id 1.
    AppHarness.reach(names.getChildAt(1));
    names.performItemClick(names.getChildAt(1), 1, 1);
    // Picking an entry finishes the categories screen straight away.
    assertTrue(categories.isFinishing());
    // Hands the finished screen's result code and intent back to the feed, using the intent
    // captured above.
    org.robolectric.Shadows.shadowOf(home).receiveResult(started,
        org.robolectric.Shadows.shadowOf(categories).getResultCode(), org.robolectric.Shadows.shadowOf(categories).getResultIntent());
    AppHarness.settle(1500);
    // The toolbar selector now holds the picked category.
    assertEquals("Workshop", ((com.garlevio.dsapi.v1.type.DsApiCategory) ((Spinner) home.findViewById(R.id.toolbar_spinner)).getSelectedItem()).name);
    // Brings the second item into view, where the picked category's post is shown.
    list(home).scrollToPosition(1);
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(home).toString(), AppHarness.shownTexts(home).contains("Workshop open day"));
  }

  /** Signs in where the community names this page for the dedicated area (MobileHomeTab, MobileFeedShowcase). */
  private Activity homeWithPage(String area, String page) throws Exception {
    // Maps the dedicated area's name to the slug of a custom page.
    com.google.gson.JsonObject areas = new com.google.gson.JsonObject();
    areas.addProperty(area, page);
    // JsonObject.add replaces any dedicatedAreas already set on the community, so only this area
    // is named.
    app.server.state().community().add("dedicatedAreas", areas);
    // Signs in only after the community is edited, so the first fetch sees the area.
    return home();
  }

  @Test
  public void theHomeTabsMostLikedPostsOpenTheirFullList() throws Exception {
    // The home tab is given the page with the slug home.
    Activity home = homeWithPage("MobileHomeTab", "home");
    AppHarness.picture(home.getWindow().getDecorView(), "part18-home-tab");
    List<String> texts = AppHarness.shownTexts(home);
    // The home tab shows the most liked posts section with one of its posts.
    assertTrue(texts.toString(), texts.contains("Most liked posts") && texts.contains("Workshop open day"));
    // The section's header opens the whole list, most liked first
    AppHarness.tap(home.findViewById(R.id.see_all));
    Activity list = AppHarness.next(home).get();
    assertEquals(com.garlevio.android.voicestorm.feed.FeedListActivity.class, list.getClass());
    assertTrue(AppHarness.shownTexts(list).contains("Workshop open day"));
    List<com.garlevio.dsapi.v1.type.DsApiPost> posts =
        ((com.garlevio.android.voicestorm.feed.FeedAdapter) list(list).getAdapter()).getPosts();
    // The full list keeps the section's order: the two titles come first and second, in that
    // order.
    assertEquals(java.util.Arrays.asList("Workshop open day", "Welcome to Stubtown"),
        java.util.Arrays.asList(posts.get(0).title, posts.get(1).title));
  }

  @Test
  public void theHomeTabsCategoryCarouselOpensTheCategorysFeed() throws Exception {
    Activity home = homeWithPage("MobileHomeTab", "home");
    // The explore link of the featured category carousel.
    AppHarness.tap(home.findViewById(R.id.carousel_featured_category_explore));
    Activity list = AppHarness.next(home).get();
    assertEquals(com.garlevio.android.voicestorm.feed.FeedListActivity.class, list.getClass());
    // Headed by the category, which the member follows, and listing its posts
    AppHarness.picture(list.getWindow().getDecorView(), "part18-feed-list");
    // The list screen is headed by the category's name.
    assertEquals("Workshop", ((android.widget.TextView) list.findViewById(R.id.see_all_title)).getText().toString());
    // The member's subscription state shows as Subscribed, beside the category's posts.
    assertTrue(AppHarness.shownTexts(list).containsAll(java.util.Arrays.asList("Subscribed", "New models on show")));
    List<com.garlevio.dsapi.v1.type.DsApiPost> posts =
        ((com.garlevio.android.voicestorm.feed.FeedAdapter) list(list).getAdapter()).getPosts();
    // The category holds two posts, the second being the workshop one.
    assertEquals(2, posts.size());
    assertEquals("Workshop open day", posts.get(1).title);
  }

  @Test
  public void aPostLinkingACategoryOpensItsFeed() throws Exception {
    Activity home = home();
    pickCategory(home, "Showroom");
    // Brings the second item into view, where the linking post is.
    list(home).scrollToPosition(1);
    AppHarness.settle(500);
    // Opening this post lands on a category feed list instead of a post screen.
    Activity feed = openPost(home, "All about the workshop");
    assertEquals(com.garlevio.android.voicestorm.feed.FeedListActivity.class, feed.getClass());
    // The opened list is headed by the linked category.
    assertEquals("Workshop", ((android.widget.TextView) feed.findViewById(R.id.see_all_title)).getText().toString());
    assertTrue(AppHarness.shownTexts(feed).contains("New models on show"));
  }

  @Test
  public void theFeedShowsTheCommunitysShowcasePageAboveThePosts() throws Exception {
    // The feed's showcase area is given the page with the slug showcase.
    Activity home = homeWithPage("MobileFeedShowcase", "showcase");
    // The second attached row of the list holds the showcase, read from its web view's HTML.
    assertTrue(shownHtml(list(home).getChildAt(1)).contains("This week in the showroom."));
    // Scrolls past the showcase to reach the posts under it.
    list(home).scrollToPosition(2);
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(home).toString(), AppHarness.shownTexts(home).contains("Nouvelle cantine"));
  }

  @Test
  public void theFeedShowsTheShowcasePageARefreshBrings() throws Exception {
    // Same setup as homeWithPage, done by hand so the activity controller is kept for pause and
    // resume below.
    com.google.gson.JsonObject areas = new com.google.gson.JsonObject();
    areas.addProperty("MobileFeedShowcase", "showcase");
    app.server.state().community().add("dedicatedAreas", areas);
    app.signIn("alice@stubtown.test", "Alice-pass1");
    org.robolectric.android.controller.ActivityController<? extends Activity> home =
        AppHarness.launch(AppHarness.launcherIntent());
    AppHarness.settle(1000);
    assertTrue(shownHtml(list(home.get()).getChildAt(1)).contains("This week in the showroom."));
    // The community rewrites its showcase; the member pulls to refresh, leaves the feed and comes back
    app.server.state().array("customPages").get(2).getAsJsonObject().getAsJsonArray("sections").get(0)
        .getAsJsonObject().addProperty("content", "<p>Next week in the workshop.</p>");
    // Refreshes the feed directly, then settles so the new showcase can be fetched.
    feed(home.get()).onRefresh();
    AppHarness.settle(1500);
    // Pauses and resumes the activity, as leaving the feed and coming back does.
    home.pause().resume();
    AppHarness.settle(1500);
    AppHarness.picture(home.get().getWindow().getDecorView(), "part18-feed-showcase-refreshed");
    // The showcase row must now hold the new content.
    String html = shownHtml(list(home.get()).getChildAt(1));
    assertTrue(html, html.contains("Next week in the workshop."));
  }

  @Test
  public void thePublicFeedShowsTheQuickLinksARefreshBrings() throws Exception {
    // The app built for this community opens on its public feed, headed by its quick links
    String code = app.server.state().code();
    String auth = app.server.authUrl();
    // Points the sign-in and API endpoints at the stub server: the login URL is the stub's auth
    // URL, API URLs are built from the host template, the SSO host is the community code and there
    // is no client id.
    com.garlevio.dsapi.v1.auth.Endpoints.setSource(new com.garlevio.dsapi.v1.auth.DefaultEndpointSource() {
      @Override public String getLoginUrl() { return auth; }
      @Override public String getApiUrlTemplate() { return "http://%s/api"; }
      @Override public String getSsoHost() { return code; }
      @Override public String getClientId() { return null; }
    });
    // Launched with no member signed in.
    Activity feed = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertTrue(AppHarness.shownTexts(feed).toString(), AppHarness.shownTexts(feed).contains("Visitor guide"));
    // The community renames its link; pulling to refresh fetches the links again
    app.server.state().array("quickLinks").get(0).getAsJsonObject().addProperty("name", "Parking and visits");
    ((com.garlevio.android.voicestorm.publicfeed.PublicFeedFragment) ((AppCompatActivity) feed).getSupportFragmentManager()
        .findFragmentByTag(com.garlevio.android.voicestorm.publicfeed.PublicFeedFragment.Companion.getFragmentTag())).onRefresh();
    AppHarness.settle(1500);
    AppHarness.picture(feed.getWindow().getDecorView(), "part18-public-feed-links-refreshed");
    List<String> texts = AppHarness.shownTexts(feed);
    assertTrue(texts.toString(), texts.contains("Parking and visits"));
    // The old link name is gone once the new one shows.
    assertFalse(texts.toString(), texts.contains("Visitor guide"));
  }

  @Test
  public void approvedPostsListTheMembersPublishedPostsOnly() throws Exception {
    Activity home = home();
    // Nothing in the app opens Destination.SubmittedPost yet (no menu, link or push names it)
    com.garlevio.android.voicestorm.activity.ActivityNavigator.openDestination(home,
        com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination.SubmittedPost);
    // The screen started for the destination.
    Activity approved = AppHarness.next(home).get();
    AppHarness.picture(approved.getWindow().getDecorView(), "part18-approved-posts");
    List<String> texts = AppHarness.shownTexts(approved);
    assertTrue(texts.toString(), texts.contains("New site opens"));
    // A post that is not published is not listed.
    assertFalse(texts.contains("My showroom photos"));
  }

  @Test
  public void bookmarkingAPostListsItAmongTheBookmarks() throws Exception {
    Activity post = openPost(home(), "Nouvelle cantine");
    // Saves the post from the post screen's bookmark menu item.
    AppHarness.tap(post.findViewById(R.id.menu_bookmark_post));
    AppHarness.settle(1500);
    // The server now stores a bookmark row for user 101 and post p316.
    assertTrue(stored(app.server.state().array("bookmarks"), "userId", "101", "postId", "p316"));
    // The confirmation snackbar is shown.
    assertTrue(AppHarness.shownTexts(post).contains("Post saved"));
    // The snackbar's action opens the bookmarks: the new one first, then the one saved before
    AppHarness.tap(post.findViewById(R.id.snackbar_action));
    Activity bookmarks = AppHarness.next(post).get();
    AppHarness.picture(bookmarks.getWindow().getDecorView(), "part18-bookmarks");
    List<String> texts = AppHarness.shownTexts(bookmarks);
    // Nouvelle cantine must be shown and come before Spring meetup; if Spring meetup is missing,
    // indexOf gives -1 and the check fails.
    assertTrue(texts.toString(), texts.indexOf("Nouvelle cantine") >= 0
        && texts.indexOf("Nouvelle cantine") < texts.indexOf("Spring meetup"));
  }

  /** Opens the saved posts from the snackbar after saving Nouvelle cantine: it, Spring meetup, then the director's message. */
  private org.robolectric.android.controller.ActivityController<? extends Activity> saveAPostAndOpenTheSavedPosts() throws Exception {
    // Saves the post, lets the save be answered, then opens the saved posts from the snackbar's
    // action.
    Activity post = openPost(home(), "Nouvelle cantine");
    AppHarness.tap(post.findViewById(R.id.menu_bookmark_post));
    AppHarness.settle(1500);
    AppHarness.tap(post.findViewById(R.id.snackbar_action));
    // Returns the controller, not the activity, so callers can drive its lifecycle; no settle
    // follows, so the list may still be loading.
    return AppHarness.next(post);
  }

  /** A finger's swipe to the left across the row, dispatched through its window as a device does; the row slides out. */
  private static void swipeLeft(View row) throws Exception {
    // Brings the row into sight first, so its visible rectangle is on screen.
    AppHarness.reach(row);
    android.graphics.Rect shown = new android.graphics.Rect();
    // The row's visible part in window coordinates, used to place every event.
    row.getGlobalVisibleRect(shown);
    // x positions for the five events: down 10 px inside the right edge, moves to 40 px in, to the
    // centre and to 10 px inside the left edge, then up at that same spot.
    float[] xs = {shown.right - 10, shown.right - 40, shown.exactCenterX(), shown.left + 10, shown.left + 10};
    int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
        android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
    // Every event shares this down time; event i is stamped 30 ms after the previous one.
    long down = android.os.SystemClock.uptimeMillis();
    for (int i = 0; i < actions.length; i++) {
      // Dispatched from the root view, so the events go through the window's normal touch handling
      // to whatever handles swipes on the list.
      row.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(
          down, down + i * 30, actions[i], xs[i], shown.exactCenterY(), 0));
    }
    // Runs the main looper for one second of clock time, so the slide-out and its callbacks
    // finish.
    org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
  }

  @Test
  public void twoSavedPostsSwipedAwayBeforeTheServerAnswersAreTheTwoRemoved() throws Exception {
    // The saved posts screen after saving Nouvelle cantine.
    Activity bookmarks = saveAPostAndOpenTheSavedPosts().get();
    RecyclerView rows = bookmarks.findViewById(R.id.recycler_view);
    // Three saved posts: the one just saved and the two saved before.
    assertEquals(3, rows.getAdapter().getItemCount());
    // The first two rows are swiped away before the server answers either delete
    synchronized (app.server.state()) {
      // Both swipes happen while the monitor is held, so the second one starts before either
      // delete is answered.
      swipeLeft(rows.getChildAt(0));
      swipeLeft(rows.getChildAt(1));
    }
    AppHarness.settle(1500);
    AppHarness.picture(bookmarks.getWindow().getDecorView(), "part18-bookmarks-two-swiped");
    // The rows for posts p316 and p302 are gone from the server, while the row for p315 remains.
    assertFalse(stored(app.server.state().array("bookmarks"), "userId", "101", "postId", "p316"));
    assertFalse(stored(app.server.state().array("bookmarks"), "userId", "101", "postId", "p302"));
    assertTrue(stored(app.server.state().array("bookmarks"), "userId", "101", "postId", "p315"));
    // Only one row is left in the list.
    assertEquals(1, rows.getAdapter().getItemCount());
    List<String> texts = AppHarness.shownTexts(bookmarks);
    // The remaining row shows the post that was not swiped.
    assertTrue(texts.toString(), texts.contains("Message from the director"));
    assertFalse(texts.toString(), texts.contains("Spring meetup"));
  }

  @Test
  public void savedPostsLeftBeforeTheirListArrivesLeaveThePostShown() throws Exception {
    Activity post = openPost(home(), "Nouvelle cantine");
    // Saves the post and lets the save be answered, so the snackbar with its action is shown.
    AppHarness.tap(post.findViewById(R.id.menu_bookmark_post));
    AppHarness.settle(1500);
    // The user goes back from the saved posts before the server has answered with their list
    synchronized (app.server.state()) {
      // The saved posts screen is opened and left while the server has not answered its list
      // request.
      AppHarness.tap(post.findViewById(R.id.snackbar_action));
      org.robolectric.android.controller.ActivityController<? extends Activity> bookmarks = AppHarness.next(post);
      ((AppCompatActivity) bookmarks.get()).getOnBackPressedDispatcher().onBackPressed();
      assertTrue(bookmarks.get().isFinishing());
      // Drives the screen through pause, stop and destroy before the lock is released, so the
      // list's answer arrives only after it is destroyed.
      bookmarks.pause().stop().destroy();
    }
    AppHarness.settle(1500);
    // The post screen behind it is still shown with its title.
    assertTrue(AppHarness.shownTexts(post).toString(), AppHarness.shownTexts(post).contains("Nouvelle cantine"));
  }

  @Test
  public void savedPostsAnsweredWithNoListShowTheirEmptyView() throws Exception {
    // Alice's one saved post left is the director's message, which she unsaves
    app.server.state().array("bookmarks").remove(0);
    // Unsaves the last one from its post screen.
    Activity post = unsaveTheDirectorsMessage();
    // With only the user field given, this checks that no bookmark row at all is left for user
    // 101.
    assertFalse(stored(app.server.state().array("bookmarks"), "userId", "101"));
    // With none saved, the server leaves the list out of its answer
    app.server.page("/api/user/101/bookmarks", exchange -> {
      byte[] body = "{}".getBytes(java.nio.charset.StandardCharsets.UTF_8);
      // Headers must be set before sendResponseHeaders; the length given there must equal the
      // body's byte count, two bytes here.
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    AppHarness.tap(post.findViewById(R.id.snackbar_action));
    Activity bookmarks = AppHarness.next(post).get();
    AppHarness.picture(bookmarks.getWindow().getDecorView(), "part18-bookmarks-none");
    assertTrue(AppHarness.shownTexts(bookmarks).toString(), AppHarness.shownTexts(bookmarks).contains("No saved posts yet"));
    // The list is empty, not holding leftover rows.
    assertEquals(0, ((RecyclerView) bookmarks.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
  }

  @Test
  public void votingInAQuickPollShowsTheResults() throws Exception {
    // Polls is the community's landing category: the feed opens on it, each post listed once
    app.server.state().array("categorySettings").get(0).getAsJsonObject().addProperty("landingPageDefaultCategory", 204);
    Activity home = home();
    List<com.garlevio.dsapi.v1.type.DsApiPost> posts =
        ((com.garlevio.android.voicestorm.feed.FeedAdapter) list(home).getAdapter()).getPosts();
    java.util.Set<String> ids = new java.util.HashSet<>();
    // Set.add returns false for an id already seen, so a post listed twice fails with its title.
    for (com.garlevio.dsapi.v1.type.DsApiPost p : posts) assertTrue(p.title + " listed twice", ids.add(p.postId));
    // The first visible poll button reading Pizzeria.
    View button = shown(home, com.garlevio.android.voicestorm.feed.QuickPollButton.class, "Pizzeria");
    View row = button;
    while (row.getId() != R.id.post_view) row = (View) row.getParent();
    AppHarness.tap(button);
    AppHarness.settle(2000);
    AppHarness.picture(home.getWindow().getDecorView(), "part18-quick-poll");
    // The server stored the vote: user 101, survey 501, option 701.
    assertTrue(stored(app.server.state().array("surveyAnswers"), "surveyId", "501", "userId", "101", "optionId", "701"));
    // The results, in the row tapped: one vote each for the two places, two in all
    List<String> texts = AppHarness.shownTexts(home);
    assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Pizzeria", "50%", "Noodle bar", "2 votes")));
    // The vote count is shown inside the tapped row, not elsewhere in the feed.
    assertTrue(viewWithText(row, android.widget.TextView.class, "2 votes") != null);
  }

  @Test
  public void managingSubscriptionsFollowsACategory() throws Exception {
    Activity home = home();
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    // Selects the selector's last entry, which opens the subscriptions screen instead of a feed.
    spinner.setSelection(spinner.getAdapter().getCount() - 1);
    AppHarness.settle(500);
    Activity manage = AppHarness.next(home).get();
    AppHarness.settle(1000);
    assertEquals(com.garlevio.android.voicestorm.subscriptions.ManageFeedActivity.class, manage.getClass());
    AppHarness.picture(manage.getWindow().getDecorView(), "part18-manage-feeds");
    // Local news, a sub-category of News, is not followed yet
    AppHarness.tap(shown(manage, com.garlevio.android.voicestorm.customviews.SubscriptionButton.class, "Subscribe"));
    AppHarness.settle(1500);
    // The server stored a subscription row for user 101 and category 203.
    assertTrue(stored(app.server.state().array("subscriptions"), "userId", "101", "categoryId", "203"));
    // Once followed, no Subscribe label is left on the screen.
    assertFalse(AppHarness.shownTexts(manage).contains("Subscribe"));
    AppHarness.tap(manage.findViewById(R.id.menu_done));
    AppHarness.settle(500);
    // Robolectric keeps the latest toast's text, read here after tapping done.
    assertEquals("Your feeds were updated.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    assertTrue(manage.isFinishing());
  }

  @Test
  public void aLandingCategoryTheServerWillNotSendIsAskedForOnce() throws Exception {
    // Alice no longer follows News, the landing category, and the server fails each time it is asked for it
    app.server.state().array("subscriptions").remove(0);
    // Atomic because the handler runs on the server's own thread while the count is read here.
    java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
    // Every request for category 201 is answered with status 500 and an error body.
    app.server.page("/api/categories/201", exchange -> {
      asked.incrementAndGet();
      byte[] body = "{\"code\":\"server_error\",\"messages\":[\"Try again later\"]}"
          .getBytes(java.nio.charset.StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(500, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    Activity home = home();
    // Two more seconds, giving any repeated request time to be made before the count is read.
    AppHarness.settle(2000);
    AppHarness.picture(home.getWindow().getDecorView(), "part18-landing-category-refused");
    // Exactly one request was made for the category.
    assertEquals(1, asked.get());
  }

  @Test
  public void aLandingCategoryNotFollowedIsListedOnceInTheSelector() throws Exception {
    // Alice no longer follows News, the landing category: it is fetched and put in the selector
    app.server.state().array("subscriptions").remove(0);
    Activity home = home();
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    AppHarness.picture(home.getWindow().getDecorView(), "part18-landing-category-not-followed");
    List<String> names = new java.util.ArrayList<>();
    // Collects the names of every category entry in the selector, skipping other entries.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof com.garlevio.dsapi.v1.type.DsApiCategory) {
        names.add(((com.garlevio.dsapi.v1.type.DsApiCategory) item).name);
      }
    }
    // News appears exactly once, so the fetched landing category does not duplicate an entry.
    assertEquals(names.toString(), 1, java.util.Collections.frequency(names, "News"));
  }

  @Test
  public void aPostLinkingACustomPageOpensThePage() throws Exception {
    Activity home = home();
    pickCategory(home, "Guides");
    Activity page = openPost(home, "Welcome page");
    // Opening this post lands on the custom page screen.
    assertEquals(com.garlevio.android.voicestorm.custompage.CustomPageActivity.class, page.getClass());
    AppHarness.picture(page.getWindow().getDecorView(), "part18-custom-page");
    // The custom page's text is read from the HTML loaded into its web views.
    assertTrue(shownHtml(page.getWindow().getDecorView()).contains("Good to have you here."));
  }

  /** The community's custom page with this slug, as the server stores it. */
  private com.google.gson.JsonObject customPage(String slug) {
    // Scans the stored custom pages in order and returns the first whose slug matches; a page with
    // no slug field makes get("slug") null and throws.
    for (com.google.gson.JsonElement e : app.server.state().array("customPages")) {
      if (slug.equals(e.getAsJsonObject().get("slug").getAsString())) return e.getAsJsonObject();
    }
    throw new AssertionError("no custom page " + slug);
  }

  /** A finger dragged straight up or down the view, from one height in it to another, dispatched through its window. */
  private static void drag(View view, float fromY, float toY) throws Exception {
    android.graphics.Rect shown = new android.graphics.Rect();
    view.getGlobalVisibleRect(shown);
    long down = android.os.SystemClock.uptimeMillis();
    // Eleven events: i = 0 is the down, i = 1 to 9 are moves, i = 10 is the up, each 50 ms after
    // the last.
    for (int i = 0; i <= 10; i++) {
      int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
      // Height is fromY plus the fraction min(i, 9) / 9 of the way; for 350 to 50, i = 3 gives 350
      // - 300 * 3 / 9 = 250, and from i = 9 on the finger is at toY.
      view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 50, action,
          shown.exactCenterX(), shown.top + fromY + (toY - fromY) * Math.min(i, 9) / 9, 0));
    }
    // Lets any scroll, fling or refresh the drag began settle before the caller reads state.
    AppHarness.settle(500);
  }

  @Test
  public void aLongCustomPageScrolledDownScrollsBackUpUnderAFingerDraggedDown() throws Exception {
    // The welcome page is long: the home page's category carousel eight times over
    com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
    for (int i = 0; i < 8; i++) {
      com.google.gson.JsonObject section = customPage("home").getAsJsonArray("sections").get(1).getAsJsonObject().deepCopy();
      // Display orders 1 to 8, in insertion order.
      section.addProperty("displayOrder", i + 1);
      sections.add(section);
    }
    // Replaces the welcome page's sections before signing in, so the page is fetched long.
    customPage("welcome").add("sections", sections);
    Activity home = home();
    pickCategory(home, "Guides");
    Activity page = openPost(home, "Welcome page");
    // The custom page's scroll view.
    android.widget.ScrollView scroll = page.findViewById(R.id.custom_page);
    // Drags up 300 px, from 350 to 50 px below the view's top, so the page scrolls down.
    drag(scroll, 350, 50);
    int scrolled = scroll.getScrollY();
    assertTrue("the page scrolled down by " + scrolled, scrolled > 250);
    // Dragged down by less than it went down (200 of its 250 and more), the page scrolls back up; it is not reloaded
    drag(scroll, 50, 250);
    AppHarness.picture(page.getWindow().getDecorView(), "part18-custom-page-dragged-down");
    // Scrolled back up by more than 150 px; for example, from 300 the page must end below 150.
    assertTrue("the page stays scrolled to " + scroll.getScrollY() + " of " + scrolled, scroll.getScrollY() < scrolled - 150);
    // The swipe refresh layout three parents up is not refreshing, so the downward drag scrolled
    // the page rather than starting a pull to refresh.
    assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) scroll.getParent().getParent().getParent()).isRefreshing());
  }

  @Test
  public void theShowcaseShownToTheNextMemberIsTheOneTheServerSendsThen() throws Exception {
    Activity home = homeWithPage("MobileFeedShowcase", "showcase");
    // The showcase's first content is shown anywhere in the list.
    assertTrue(shownHtml(list(home)).contains("This week in the showroom."));
    // The community rewrites its showcase; then Bruno signs in on the same phone
    customPage("showcase").getAsJsonArray("sections").get(0).getAsJsonObject()
        .addProperty("content", "<p>Next week in the workshop.</p>");
    // A second member signs in in the same app process.
    app.signIn("bruno@stubtown.test", "Bruno-pass2");
    Activity again = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    AppHarness.picture(again.getWindow().getDecorView(), "part18-showcase-next-member");
    String shown = shownHtml(list(again));
    assertTrue(shown, shown.contains("Next week in the workshop."));
    // Only the new content is shown; none of the first member's showcase remains.
    assertFalse(shown.contains("This week in the showroom."));
  }

  @Test
  public void translatingAPostShowsItInTheMembersLanguage() throws Exception {
    Activity home = home();
    // The feed row's See translation button must stand on the page, with its own picture saved.
    assertReadsClearly(viewWithText(postRow(home, "Nouvelle cantine"), android.widget.Button.class, "See translation"), "part30-feed-translate");
    Activity post = openPost(home, "Nouvelle cantine");
    // Taps See translation on the post screen, then lets the translation be fetched.
    AppHarness.tap(shown(post, android.widget.TextView.class, "See translation"));
    AppHarness.settle(1500);
    assertReadsClearly(shown(post, android.widget.Button.class, "See original"), "part18-translated");
    List<String> texts = AppHarness.shownTexts(post);
    assertTrue(texts.toString(), texts.contains("New canteen") && texts.contains("See original"));
    // The original title is no longer shown once translated.
    assertFalse(texts.contains("Nouvelle cantine"));
  }

  /** The button's text stands on the page: beside the text lies the page's colour (as at the window's edge), not a fill. */
  private static void assertReadsClearly(android.widget.TextView button, String picture) throws Exception {
    // Brings the button into sight before it is pictured.
    AppHarness.reach(button);
    // Decodes the saved picture file into a bitmap.
    android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile(AppHarness.picture(button, picture).getPath());
    int[] at = new int[2];
    // The button's position in window coordinates; the bitmap's pixels are read at these
    // coordinates.
    button.getLocationInWindow(at);
    // A row through the middle of the button's height.
    int y = at[1] + button.getHeight() / 2;
    // The pixel at the window's left edge and the pixel 2 px inside the button's left edge must
    // match; a fill behind the button would differ from the page.
    assertEquals(button.getText() + " stands on a fill", Integer.toHexString(shot.getPixel(0, y)), Integer.toHexString(shot.getPixel(at[0] + 2, y)));
    // The page colour differs from the text colour, so the text can be seen against it.
    assertTrue(shot.getPixel(0, y) != button.getCurrentTextColor());
  }

}
