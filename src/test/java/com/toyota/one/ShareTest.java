/*
 * Tests of sharing a post to the user's connected channels, refused shares, connecting a new
 * channel through a browser sign-in, the user's share list and inviting address-book contacts.
 * Each test edits the harness server's JSON state, signs a user in, launches the app through its
 * launcher intent and drives the screens with taps and typing. Afterwards it checks both the texts
 * on screen and what the server state recorded. openShareScreen writes the community's share
 * settings before it signs in and launches, and then walks from the feed row to the share screen.
 * AddressBook answers the app's contact queries from a static list that a test fills before it
 * registers the provider.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Activity;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiCategory;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Shadows;

/** Sharing posts to the user's channels, connecting channels, the share list and inviting contacts. */
@RunWith(AppTestRunner.class)
public class ShareTest {
  /**
   * Built anew for each test in setUp and stopped in tearDown, so server state changed by one test
   * does not reach the next.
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

  @Test
  public void sharingAPostToTheUsersChannelWithAMessageRecordsTheShare() throws Exception {
    // The one-argument overload opens the share screen with the V8 share dialog switched on.
    Activity share = openShareScreen(R.id.share_linkedin_button);
    // the screen starts at its top with the message fields, each naming the account it goes to
    ViewGroup fields = share.findViewById(R.id.share_channels_container);
    int[] content = new int[2];
    int[] first = new int[2];
    share.findViewById(R.id.container).getLocationInWindow(content);
    fields.getLocationInWindow(first);
    // Compares the window tops of the content container and the first field and allows less than
    // 16 dp of gap; multiplying by density turns dp into pixels, so at density 2.0 the limit is 32
    // px.
    assertTrue("blank above the fields: " + (first[1] - content[1]) + "px", first[1] - content[1] < 16 * share.getResources().getDisplayMetrics().density);
    // Exactly one message field is expected, and it names its account in the row's name view.
    assertEquals(1, fields.getChildCount());
    TextView account = fields.getChildAt(0).findViewById(R.id.share_selected_name);
    assertTrue("the account's name is shown", account.isShown());
    assertEquals("Sam Shaw", account.getText().toString());
    AppHarness.type(share.findViewById(R.id.share_selected_text), "Come along!");
    // The toolbar's share action only opens a confirmation dialog; the share is sent when "Share
    // now" in the latest dialog is tapped.
    AppHarness.tap(share.findViewById(R.id.menu_share));
    AppHarness.settle(500);
    tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share now");
    AppHarness.settle(2000);

    // The newest entry of the server's shares array is the one just sent, so it carries the post,
    // the post's author id 131, the typed message and channel 7101.
    JsonObject shared = last(app.server.state().array("shares"));
    assertEquals("p350", shared.get("postId").getAsString());
    assertEquals(131, shared.get("postUserId").getAsLong());
    assertEquals("Come along!", shared.get("comment").getAsString());
    assertEquals(7101, shared.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong());
    assertTrue("the share screen closes", share.isFinishing());
  }

  @Test
  public void sharingAPostThroughTheDefaultShareScreenRecordsTheShare() throws Exception {
    Activity share = openShareScreen(R.id.share_linkedin_button, false);
    // With V8 off, the default screen shows only its title and its button, in that order.
    assertEquals("[Share post, Share]", AppHarness.shownTexts(share).toString());
    AppHarness.type(share.findViewById(R.id.other_comment_text), "See you there!");
    AppHarness.tap(share.findViewById(R.id.share_button));
    AppHarness.settle(500);
    tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share now");
    AppHarness.settle(2000);

    JsonObject shared = last(app.server.state().array("shares"));
    assertEquals("p350", shared.get("postId").getAsString());
    assertEquals("See you there!", shared.get("comment").getAsString());
    assertEquals(7101, shared.getAsJsonArray("channels").get(0).getAsJsonObject().get("userChannelId").getAsLong());
    assertTrue("the share screen closes", share.isFinishing());
  }

  @Test
  public void aShareTheServerRefusesShowsWhyAndKeepsTheScreenOpen() throws Exception {
    Activity share = openShareScreen(R.id.share_linkedin_button);
    // the account was disconnected on the server meanwhile
    app.server.state().userRecordBy("email", "sam@stubtown.test").getAsJsonObject("user").add("channels", new com.google.gson.JsonArray());
    // The count from before the tap proves that the refusal appends nothing to the shares array.
    int before = app.server.state().array("shares").size();
    AppHarness.tap(share.findViewById(R.id.menu_share));
    AppHarness.settle(500);
    tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Share now");
    AppHarness.settle(2000);

    // The error dialog's visible texts are the server's message followed by its OK button.
    assertEquals("[No channel 7101 for this user, OK]", dialogTexts().toString());
    assertEquals(before, app.server.state().array("shares").size());
    assertTrue("the share screen stays", !share.isFinishing());
  }

  @Test
  public void connectingATwitterAccountFromTheShareScreenListsAndStoresIt() throws Exception {
    // This must run before openShareScreen, which adds its one-network providers map only when the
    // community has none yet.
    offerProviders();
    Activity share = openShareScreen(R.id.share_linkedin_button);
    AppHarness.tap(share.findViewById(R.id.share_edit_accounts));
    Activity channels = AppHarness.next(share).get();
    AppHarness.picture(channels.getWindow().getDecorView(), "part19-accounts");
    tapText(channels.getWindow().getDecorView(), "Add account");
    // Peeking leaves the intent queued so that next(channels) still starts it; the same intent is
    // kept to hand the add screen's result back later.
    Intent addIntent = Shadows.shadowOf(channels).peekNextStartedActivity();
    Activity add = AppHarness.next(channels).get();
    AppHarness.picture(add.getWindow().getDecorView(), "part19-add-channel");
    tapText(add.getWindow().getDecorView(), "Twitter");
    // the browser tab: the network's sign-in page, then its redirect back into the app
    String back = signInToTheNetwork(Shadows.shadowOf(add).getNextStartedActivity().getData().toString(), "sam_tweets");
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(back)).addCategory(Intent.CATEGORY_BROWSABLE);
    // The package manager picks the app activity that accepts the redirect as a browsable view
    // intent, and that activity is then launched by explicit class.
    ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
    AppHarness.launch(view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name));
    AppHarness.settle(2000);
    assertTrue("the add screen closes", add.isFinishing());
    // Results are not passed back on their own here, so the add screen's result code and intent
    // are handed to the channels screen as the answer to the peeked intent.
    Shadows.shadowOf(channels).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
    AppHarness.settle(500);

    // After the headings and the Add account row, each account row shows its follower count and
    // then its name.
    assertEquals("[Accounts, Done, Select all, Add account, 0, Sam Shaw, 0, @sam_tweets]", AppHarness.shownTexts(channels).toString());
    JsonObject stored = last(app.server.state().userById(131).getAsJsonArray("channels"));
    assertEquals("Twitter", stored.get("provider").getAsString());
    assertEquals("sam_tweets", stored.get("displayName").getAsString());
    // The redirect back into the app ends with the id the server gave the stored channel.
    assertTrue(back, back.endsWith("userChannelId=" + stored.get("userChannelId").getAsLong()));
  }

  @Test
  public void theAccountsScreenShowsEachAccountsNameOnTopWithItsFollowersBelow() throws Exception {
    Activity share = openShareScreen(R.id.share_linkedin_button);
    AppHarness.tap(share.findViewById(R.id.share_edit_accounts));
    Activity channels = AppHarness.next(share).get();
    AppHarness.picture(channels.getWindow().getDecorView(), "part19-accounts-row");
    // findViewById returns the first matching view, here the first account row's name and follower
    // count.
    assertEquals("Sam Shaw", ((TextView) channels.findViewById(R.id.channel_name)).getText().toString());
    assertEquals("0", ((TextView) channels.findViewById(R.id.channel_user)).getText().toString());
  }

  /**
   * Does what the browser tab and the user do on the network's sign-in page: loads it, names the
   * account and submits its form; returns where the page redirects to.
   */
  private static String signInToTheNetwork(String url, String account) throws Exception {
    // A plain HTTP GET fetches the sign-in page as UTF-8 text.
    java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
    String page = new String(get.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    // The form's action attribute is captured; if it is missing, the test fails and prints the
    // page.
    java.util.regex.Matcher action = java.util.regex.Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
    assertTrue(page, action.find());
    // The body starts with the account field, and each hidden input is added after it; its value
    // has &amp; turned back into & and is then URL-encoded, so "a&amp;b" becomes "a%26b".
    StringBuilder form = new StringBuilder("account=" + account);
    java.util.regex.Matcher hidden = java.util.regex.Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
    while (hidden.find()) {
      form.append('&').append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(hidden.group(2).replace("&amp;", "&"), "UTF-8"));
    }
    // Resolving the action against the page URL lets a relative action work.
    java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(url), action.group(1)).openConnection();
    // The 302 must not be followed, because its Location header is the link back into the app that
    // the test launches as an intent.
    post.setInstanceFollowRedirects(false);
    post.setDoOutput(true);
    post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    post.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    assertEquals(302, post.getResponseCode());
    return post.getHeaderField("Location");
  }

  /** The community offers its social networks (the state's providers) to connect. */
  private void offerProviders() {
    // Builds a map from each provider's canonicalName to the provider object and sets it as the
    // community's offered networks.
    JsonObject providers = new JsonObject();
    for (com.google.gson.JsonElement p : app.server.state().array("providers")) {
      providers.add(p.getAsJsonObject().get("canonicalName").getAsString(), p);
    }
    app.server.state().community().add("providers", providers);
  }

  @Test
  public void theShareListShowsTheUsersSharesWithTheirMessages() throws Exception {
    // The share is put into server state before sign-in so that the share list loads it: post p350
    // by user 131, with one message and channel 7101.
    JsonObject share = new JsonObject();
    share.addProperty("id", 9100);
    share.addProperty("postUserId", 131);
    share.addProperty("postId", "p350");
    share.addProperty("status", "Active");
    share.addProperty("sharableItemType", "Post");
    share.addProperty("comment", "Come along!");
    share.addProperty("createdDate", "2024-04-03T08:00:00Z");
    JsonObject channel = new JsonObject();
    channel.addProperty("userChannelId", 7101);
    channel.addProperty("displayName", "Sam Shaw");
    channel.addProperty("provider", "LinkedIn");
    com.google.gson.JsonArray channels = new com.google.gson.JsonArray();
    channels.add(channel);
    share.add("channels", channels);
    app.server.state().array("shares").add(share);
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    // no menu entry of the app's start leads here: opened through the app's navigator
    ActivityNavigator.openDestination(home, ActivityNavigator.Destination.MyShares);
    Activity shares = AppHarness.next(home).get();
    AppHarness.settle(2000);
    List<String> shown = AppHarness.shownTexts(shares);
    AppHarness.picture(shares.getWindow().getDecorView(), "part19-share-list");
    assertTrue(shown.toString(), shown.contains("Sam Shaw"));
    assertTrue(shown.toString(), shown.contains("Come along!"));
    // the row names the shared post
    assertEquals("Recycling drive", ((TextView) shares.findViewById(R.id.shares_overview_item_title)).getText().toString());
    assertTrue(shown.toString(), shown.contains("Recycling drive"));
  }

  @Test
  public void invitingContactsFromTheAddressBookSendsOnlyTheCommunitysDomains() throws Exception {
    // The whitelist is a deep copy of the email domains, so later edits to one JSON tree leave the
    // other unchanged.
    app.server.state().community().getAsJsonObject("settings").add("whiteListDomains", app.server.state().emailDomains().deepCopy());
    // two in the community's domain, one outside it, one already a member
    AddressBook.fill(new String[] {"Nina", "North", "nina@stubtown.test"}, new String[] {"Omar", "Oak", "omar@elsewhere.test"},
        new String[] {"Paul", "Pine", "paul@stubtown.test"}, new String[] {"Alice", "Ash", "alice@stubtown.test"});
    // Registering AddressBook under the contacts authority routes the app's contact queries to it;
    // fill must come first, because the provider reads the static list.
    Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
    // READ_CONTACTS is granted up front so the contacts screen can query without asking.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    // no menu entry of the app's start leads here: opened through the app's navigator
    ActivityNavigator.openDestination(home, ActivityNavigator.Destination.Invite);
    Activity invite = AppHarness.next(home).get();
    AppHarness.picture(invite.getWindow().getDecorView(), "part19-invite");
    // The invite screen shows a link that includes the downloads path.
    assertTrue(AppHarness.shownTexts(invite).toString(), AppHarness.shownTexts(invite).toString().contains("/i/downloads"));
    tapText(invite.getWindow().getDecorView(), "Invite contacts");
    Activity contacts = AppHarness.next(invite).get();
    AppHarness.settle(2000);
    AppHarness.tap(contacts.findViewById(R.id.label_select_all));
    AppHarness.picture(contacts.getWindow().getDecorView(), "part19-contacts");
    AppHarness.tap(contacts.findViewById(R.id.menu_done));
    AppHarness.settle(1500);

    // the app counts what it sent; the stand-in's answer says it stored the two who are not members yet
    assertEquals("[3 invitations sent, 1 address could not be invited]", dialogTexts().subList(0, 2).toString());
    List<String> invited = new ArrayList<>();
    for (com.google.gson.JsonElement e : app.server.state().array("invitations")) {
      invited.add(e.getAsJsonObject().get("email").getAsString());
    }
    // Only the two outside addresses that are not yet members are stored, in address-book order.
    assertEquals("[nina@stubtown.test, paul@stubtown.test]", invited.toString());
  }

  /** Signs Sam in and opens the share screen of the post "Recycling drive" from its feed row. */
  private Activity openShareScreen(int button) throws Exception {
    return openShareScreen(button, true);
  }

  /** The same, with the community's share dialog (V8) on or off. */
  private Activity openShareScreen(int button, boolean v8) throws Exception {
    // Decides whether the share button opens the V8 dialog or the default share screen.
    app.server.state().community().getAsJsonObject("settings").addProperty("enableShareDialogV8", v8);
    // the feed row's share buttons: the community's sharing flow and the networks it offers
    app.server.state().community().getAsJsonObject("settings").addProperty("enhancedSharingFlow", true);
    // Providers set earlier, as by offerProviders, are kept; otherwise only the state's first
    // provider is offered, under the key LinkedIn.
    if (!app.server.state().community().has("providers")) {
      JsonObject linkedIn = new JsonObject();
      linkedIn.add("LinkedIn", app.server.state().array("providers").get(0));
      app.server.state().community().add("providers", linkedIn);
    }
    // An empty otherSharingOptions list leaves only the community's sharing flow and its networks
    // among the row's share choices.
    app.server.state().community().add("otherSharingOptions", new com.google.gson.JsonArray());
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    pickCategory(home, "Events");
    RecyclerView list = home.findViewById(R.id.feed_list);
    // Scrolling to position 1 lays out the row of "Recycling drive" so rowOf can find it among the
    // list's children.
    list.scrollToPosition(1);
    AppHarness.settle(500);
    AppHarness.tap(rowOf(list, "Recycling drive").findViewById(button));
    AppHarness.settle(500);
    Activity share = AppHarness.next(home).get();
    AppHarness.settle(1000);
    // The check text depends on the screen: the V8 dialog shows the post's title, and the default
    // screen shows "Share post".
    AppHarness.picture(share.getWindow().getDecorView(), v8 ? "part19-share" : "part19-default-share");
    assertTrue(AppHarness.shownTexts(share).toString(), AppHarness.shownTexts(share).contains(v8 ? "Recycling drive" : "Share post"));
    return share;
  }
  /** The shown row of the list that holds the text (rows above it may be headers). */
  static View rowOf(RecyclerView list, String text) {
    // Only children laid out now are searched, so a row scrolled off screen is not found.
    for (int i = 0; i < list.getChildCount(); i++) {
      java.util.ArrayList<View> found = new java.util.ArrayList<>();
      // findViewsWithText with this flag matches views whose text contains the given text,
      // ignoring case.
      list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
      if (!found.isEmpty()) return list.getChildAt(i);
    }
    throw new AssertionError("no shown row holds " + text);
  }


  private static JsonObject last(com.google.gson.JsonArray array) {
    // An empty array fails the test with an index error, because the index is -1.
    return array.get(array.size() - 1).getAsJsonObject();
  }

  /** Taps the view that shows the text (the row or button that holds it takes the tap). */
  private static void tapText(View root, String text) throws Exception {
    // find returns the first visible TextView whose text equals the text exactly, searching
    // depth-first in child order.
    View view = find(root, text);
    assertTrue("no " + text, view != null);
    AppHarness.tap(view);
  }

  private static View find(View view, String text) {
    // A view that is invisible or gone hides its whole subtree from the search.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The texts of the dialog shown last. */
  private static java.util.List<String> dialogTexts() {
    java.util.List<String> texts = new java.util.ArrayList<>();
    collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, java.util.List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) return;
    // Texts are trimmed, and blank ones are skipped, so empty labels do not shift positions in the
    // compared lists.
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
      texts.add(((TextView) view).getText().toString().trim());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  /** Picks the category in the toolbar's category selector, as the user does. */
  private static void pickCategory(Activity home, String name) throws Exception {
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    // Adapter items that are not categories are passed over; the first category with the exact
    // name is selected.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof DsApiCategory && name.equals(((DsApiCategory) item).name)) {
        spinner.setSelection(i);
        // The pause lets the feed reload for the new category before the caller looks at it.
        AppHarness.settle(1500);
        return;
      }
    }
    throw new AssertionError("no category " + name);
  }

  /**
   * The device's address book for tests: answers the contacts provider's Contacts and Data queries
   * (structured names and email addresses) from the people a test adds, as the system provider does.
   */
  public static class AddressBook extends ContentProvider {
    /**
     * Static, because the provider instance is created by Robolectric rather than by the test, so
     * each instance reads the list a test filled.
     */
    private static final List<String[]> PEOPLE = new ArrayList<>();

    /** Forgets everyone, then adds each entry: {given name, family name, email}. */
    public static void fill(String[]... people) {
      // Clearing first drops people left by an earlier test, which the static list would otherwise
      // keep.
      PEOPLE.clear();
      for (String[] person : people) PEOPLE.add(person);
    }

    @Override
    public boolean onCreate() {
      // Returning true reports that the provider loaded.
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      // The cursor's columns are exactly the requested projection, so unknown columns come back as
      // nulls.
      MatrixCursor cursor = new MatrixCursor(projection);
      // Contact queries give one row per person, with _ID as the 1-based list position and all
      // other columns null; four people give ids "1" to "4".
      if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
        for (int i = 0; i < PEOPLE.size(); i++) {
          Object[] row = new Object[projection.length];
          for (int c = 0; c < projection.length; c++) {
            row[c] = ContactsContract.Contacts._ID.equals(projection[c]) ? String.valueOf(i + 1) : null;
          }
          cursor.addRow(row);
        }
        return cursor;
      }
      // Data rows: the selection is "mimetype = ? AND contact_id = ?"
      String[] person = PEOPLE.get(Integer.parseInt(args[1]) - 1);
      Object[] row = new Object[projection.length];
      for (int c = 0; c < projection.length; c++) {
        String column = projection[c];
        // Email rows fill only Email.DATA with the address; any other mimetype is answered as a
        // structured name with the given and family name columns.
        if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(args[0])) {
          row[c] = ContactsContract.CommonDataKinds.Email.DATA.equals(column) ? person[2] : null;
        } else if (ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME.equals(column)) {
          row[c] = person[0];
        } else if (ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME.equals(column)) {
          row[c] = person[1];
        }
      }
      cursor.addRow(row);
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      // The provider only reads: it gives no type, inserts nothing and changes no rows.
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
