/*
 * Robolectric UI tests that drive the app from sign-in through the home feed into a post's
 * discussion screen, checking both what the screen shows and what the stub server stores. setUp
 * starts an AppHarness before each test and tearDown stops it after. openFromFeed signs in,
 * scrolls the feed to the post's header, runs the optional beforeTap hook, taps one header view
 * and builds the discussion activity that tap started. scrollTo, row and the menu helpers find
 * views by exact trimmed text, scrolling every visible list as needed. comment reads back stored
 * comments from the server state by post id and text prefix.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.databinding.CommentItemBinding;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionCommentLikesActivity;
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Comments and discussions of a post, reached from the home feed. */
@RunWith(AppTestRunner.class)
public class TalkTest {
  /**
   * Each test reads and edits this harness's server state for stored comments, likes and posts.
   */
  private AppHarness app;
  /** Runs on the home feed just before the tap that opens the discussion. */
  private Runnable beforeTap;

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    app.stop();
  }

  @Test
  public void readsThePostsCommentsAndAReplyThread() throws Exception {
    // Opening through the header's comment check box is expected to land on the discussions
    // activity.
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.discussion_view_comment_check_box);
    assertEquals(ViewDiscussionsActivity.class, talk.getClass());
    assertNotNull(scrollTo(talk, "Bruno Baker Glad to be here!"));
    assertNotNull(scrollTo(talk, "Dev Dunn Where do I find the site map?"));
    // Replies start collapsed, so the reply text is not found even after scrollTo has scrolled
    // every list.
    assertNull(scrollTo(talk, "Bruno Baker @Alice Archer welcome aboard"));

    CommentItemBinding row = row(talk, "Bruno Baker Glad to be here!");
    // On a comment with replies, flagView carries the reply-count label and works as the expander.
    assertEquals("Show 1 reply", row.flagView.getText().toString());
    AppHarness.tap(row.flagView);
    AppHarness.settle(1500);
    assertNotNull(scrollTo(talk, "Bruno Baker @Alice Archer welcome aboard"));
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-comments");
  }

  @Test
  public void addsACommentWithAMentionChosenFromTheTypeAhead() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p303", R.id.discussion_view_comment_check_box);
    EditText editor = talk.findViewById(R.id.text_editor);
    View submit = talk.findViewById(R.id.submit_button);
    // Uses the local type helper so the text goes in at the cursor, as the mention type-ahead
    // needs.
    type(editor, "Count me in @br");
    AppHarness.settle(1500);
    ListView suggestions = talk.findViewById(R.id.suggestions_list);
    // The typed prefix after the at sign must narrow the type-ahead to exactly one member.
    assertEquals(1, suggestions.getAdapter().getCount());
    View suggestion = suggestions.getChildAt(0);
    assertNotNull(text(suggestion, "Bruno Baker"));
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-mention-suggestions");
    AppHarness.reach(suggestion);
    AppHarness.reach(editor);
    AppHarness.reach(submit);
    suggestions.performItemClick(suggestion, 0, 0);
    type(editor, " see you there");
    AppHarness.tap(submit);
    AppHarness.settle(1500);
    // comment matches on the plain commentText, so the prefix is the text typed before the
    // mention.
    JsonObject stored = comment(app, "p303", "Count me in");
    assertNotNull(stored);
    // The entity text stores the mention as a User token holding the member id and name, while the
    // row shows only the at sign and the name.
    assertEquals("Count me in @[User:102:Bruno Baker] see you there", stored.get("commentTextWithEntities").getAsString());
    assertNotNull(scrollTo(talk, "Erin Ellis Count me in @Bruno Baker see you there"));
  }

  @Test
  public void aMentionPutBeforeAnEarlierOneIsSentWithBothInTextOrder() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p303", R.id.discussion_view_comment_check_box);
    EditText editor = talk.findViewById(R.id.text_editor);
    type(editor, "@br");
    chooseSuggestion(talk, "Bruno Baker");
    type(editor, " thanks");
    // Moving the cursor to 0 makes the next type call insert before the mention already chosen.
    editor.setSelection(0);
    type(editor, "@al");
    chooseSuggestion(talk, "Alice Archer");
    // The final text begins with the later-chosen mention, so the expected entity text puts both
    // tokens in text order, not in the order they were chosen.
    type(editor, " and ");
    AppHarness.tap(talk.findViewById(R.id.submit_button));
    AppHarness.settle(1500);
    JsonObject stored = comment(app, "p303", "@Alice Archer");
    assertNotNull(stored);
    assertEquals("@[User:101:Alice Archer] and @[User:102:Bruno Baker] thanks", stored.get("commentTextWithEntities").getAsString());
  }

  @Test
  public void editsThenDeletesOnesOwnComment() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p303", R.id.discussion_view_comment_check_box);
    // The signed-in member's own comment offers exactly these four actions, in this order.
    assertEquals(java.util.Arrays.asList("Reply", "Edit", "Delete", "Cancel"), menu(row(talk, "Erin Ellis I will bring snacks.")));
    chooseFromMenu("Edit");
    EditText editor = talk.findViewById(R.id.text_editor);
    TextView submit = talk.findViewById(R.id.submit_button);
    // In edit mode the submit button reads Update instead of its usual label.
    assertEquals("Update", submit.getText().toString());
    // Replacing the whole text suits an edit, and no mention is typed here.
    AppHarness.type(editor, "I will bring cake.");
    AppHarness.tap(submit);
    AppHarness.settle(1500);
    // The prefix is shared by the old and new text, so the same lookup finds the comment both
    // before and after the edit.
    JsonObject stored = comment(app, "p303", "I will bring");
    assertEquals("I will bring cake.", stored.get("commentText").getAsString());
    assertNotNull(scrollTo(talk, "Erin Ellis I will bring cake."));
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-comment-edited");

    // The returned labels are not needed; the call only opens the menu on the edited row.
    menu(row(talk, "Erin Ellis I will bring cake."));
    chooseFromMenu("Delete");
    // The delete confirmation is the latest dialog, and its positive button confirms.
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    AppHarness.tap(((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    AppHarness.settle(1500);
    // Deleting keeps the stored record and sets its visibility status, so comment still finds it.
    assertEquals("MemberDeleted", comment(app, "p303", "I will bring").get("visibilityStatus").getAsString());
    // The deleted comment's row shows the note alone: no author, text or actions.
    List<TextView> shown = new java.util.ArrayList<>();
    collect(row(talk, "This comment was deleted.").getRoot(), TextView.class, shown);
    List<String> texts = new java.util.ArrayList<>();
    for (TextView view : shown) {
      // Skips empty texts, since the row's other text views can stay visible but blank.
      if (view.getText().length() > 0) texts.add(view.getText().toString());
    }
    assertEquals(java.util.Arrays.asList("This comment was deleted."), texts);
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-comment-deleted");
  }

  @Test
  public void anEditedCommentTheThreadDoesNotHoldReplacesNoneOfIt() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p303", R.id.discussion_view_comment_check_box);
    // findComment returns a pair whose second member is the comment already loaded in this thread.
    DsApiDiscussionComment shown = VoiceStormCache.findComment("p303", 0L, 511L).second;
    // Another of Erin's comments on the post, which this thread has not loaded.
    DsApiDiscussionComment other = new DsApiDiscussionComment();
    other.commentId = 512L;
    other.postId = "p303";
    other.commentText = "Lunch is at noon.";
    other.commentTextWithEntities = "Lunch is at noon.";
    // Same creator as the shown comment, so the new comment also belongs to the signed-in member.
    other.creatorInfo = shown.creatorInfo;
    other.createdDate = new java.util.Date();
    other.visibilityStatus = "Visible";
    // Replacing a comment the thread never loaded must neither add it to the cache nor remove the
    // loaded one, and the screen must not show it.
    VoiceStormCache.replaceComment("p303", other);
    AppHarness.settle(500);
    assertNotNull(VoiceStormCache.findComment("p303", 0L, 511L));
    assertNull(VoiceStormCache.findComment("p303", 0L, 512L));
    assertNotNull(scrollTo(talk, "Erin Ellis I will bring snacks."));
    assertNull(scrollTo(talk, "Erin Ellis Lunch is at noon."));
  }

  @Test
  public void likesACommentAndListsWhoLikedIt() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.discussion_view_comment_check_box);
    CommentItemBinding row = row(talk, "Dev Dunn Where do I find the site map?");
    // On a comment row, moreView works as the like toggle.
    assertEquals("Like", row.moreView.getText().toString());
    AppHarness.tap(row.moreView);
    AppHarness.settle(1500);
    // The server stores likers as a JSON array of user ids; 105 is also the user id the post-like
    // test expects for this account.
    assertEquals("[105]", comment(app, "p301", "Where do I find").get("likedBy").toString());
    // Fetches the row again instead of reusing the earlier binding, so the checks read what the
    // list shows after the update.
    row = row(talk, "Dev Dunn Where do I find the site map?");
    assertEquals("Unlike", row.moreView.getText().toString());
    assertEquals("1", row.likeCountView.getText().toString());

    AppHarness.picture(talk.getWindow().getDecorView(), "part20-comment-liked");
    // Tapping the row's footer opens the likers screen, which AppHarness.next hands back.
    AppHarness.tap(row.footerLayout);
    Activity likes = AppHarness.next(talk).get();
    AppHarness.settle(1500);
    assertEquals(ViewDiscussionCommentLikesActivity.class, likes.getClass());
    assertNotNull(scrollTo(likes, "Erin Ellis"));
    AppHarness.picture(likes.getWindow().getDecorView(), "part20-comment-likers");
  }

  @Test
  public void likesThePostFromItsLikesList() throws Exception {
    // Tapping the header's like count opens the discussion screen on the post's likes list.
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.like_count_text);
    assertNotNull(scrollTo(talk, "Bruno Baker"));
    TextView like = talk.findViewById(R.id.fragment_view_discussion_like_check_box);
    assertEquals("Like", like.getText().toString());
    AppHarness.tap(like);
    AppHarness.settle(1500);
    // The stored likes must hold this exact post id and user id pair, in this field order.
    assertTrue(app.server.state().array("postLikes").toString().contains("{\"postId\":\"p301\",\"userId\":105}"));
    assertEquals("Liked", like.getText().toString());
    // The like view is a CompoundButton, and a like must leave it checked.
    assertTrue(((android.widget.CompoundButton) like).isChecked());
    assertNotNull(scrollTo(talk, "Erin Ellis"));
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-post-likers");
  }

  @Test
  public void listsWhoSharedThePostAndOpensTheShareScreen() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.share_count_text);
    // The heading counts both the shares and the separate members who made them.
    assertNotNull(scrollTo(talk, "3 shares by 2 people"));
    assertNotNull(scrollTo(talk, "Dev Dunn"));
    assertNotNull(scrollTo(talk, "Bruno Baker"));
    TextView share = talk.findViewById(R.id.fragment_view_discussion_share_checkbox);
    assertEquals("Share", share.getText().toString());
    AppHarness.picture(talk.getWindow().getDecorView(), "part20-who-shared");
    AppHarness.tap(share);
    // The tap is not followed by a settle: the started intent is read straight from the shadow
    // activity and must carry the post id extra.
    android.content.Intent started = org.robolectric.Shadows.shadowOf(talk).getNextStartedActivity();
    assertNotNull(started);
    assertEquals("p301", started.getStringExtra("com.garlevio.android.voicestorm.PostId"));
  }

  @Test
  public void onceAgreedAtTheGateTheMembersWhoSharedLoadWithNoSecondTap() throws Exception {
    // Adds the sharers request path to the server's complianceRefusedOnce list just before the
    // tap, so the screen first opens a gate that the test agrees to.
    beforeTap = () -> app.server.state().array("complianceRefusedOnce").add("post/p301/shares/users");
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.share_count_text);
    // After agreeing at the gate, the sharers must show with no second tap on the share count.
    CoreTest.agreeAtTheGate(talk, AppHarness.next(talk).get());
    assertNotNull(scrollTo(talk, "Dev Dunn"));
  }

  @Test
  public void aReplyToAReplyJoinsTheTopLevelThreadAndOthersCommentsOfferNoEdit() throws Exception {
    Activity talk = openFromFeed("erin@stubtown.test", "Erin-pass5", "p301", R.id.discussion_view_comment_check_box);
    AppHarness.tap(row(talk, "Bruno Baker Glad to be here!").flagView);
    AppHarness.settle(1500);
    // A reply by another member offers only Reply and Cancel, with no Edit or Delete.
    assertEquals(java.util.Arrays.asList("Reply", "Cancel"), menu(row(talk, "Bruno Baker @Alice Archer welcome aboard")));
    chooseFromMenu("Reply");
    EditText editor = talk.findViewById(R.id.text_editor);
    TextView submit = talk.findViewById(R.id.submit_button);
    // Choosing Reply prefills the editor with a mention of the reply's author; trim drops any
    // trailing space.
    assertEquals("@Bruno Baker", editor.getText().toString().trim());
    // type inserts at the selection start, so the cursor must go to the end before more text is
    // added.
    editor.setSelection(editor.length());
    type(editor, "thanks");
    AppHarness.tap(submit);
    AppHarness.settle(1500);
    JsonObject stored = comment(app, "p301", "@Bruno Baker thanks");
    // The stored parent must be 501, which the test name ties to the top-level thread rather than
    // the reply that was answered.
    assertEquals(501, stored.get("parentCommentId").getAsLong());
    assertEquals("@[User:102:Bruno Baker] thanks", stored.get("commentTextWithEntities").getAsString());
    assertNotNull(scrollTo(talk, "Erin Ellis @Bruno Baker thanks"));
  }

  @Test
  public void aRefusedCommentShowsWhyAndKeepsTheText() throws Exception {
    // This account's comments are refused by the server, so nothing is stored.
    Activity talk = openFromFeed("finn@stubtown.test", "Finn-pass6", "p303", R.id.discussion_view_comment_check_box);
    EditText editor = talk.findViewById(R.id.text_editor);
    TextView submit = talk.findViewById(R.id.submit_button);
    // Submit stays disabled while the editor is empty and turns on once it has text.
    assertFalse(submit.isEnabled());
    AppHarness.type(editor, "Nice!");
    assertTrue(submit.isEnabled());
    AppHarness.tap(submit);
    AppHarness.settle(1500);
    assertNull(comment(app, "p303", "Nice!"));
    assertEquals(java.util.Arrays.asList("You may not comment on posts", "OK"), dialogTexts());
    // The refused text stays in the editor and submit stays enabled, so the member can send it
    // again.
    assertEquals("Nice!", editor.getText().toString());
    assertTrue(submit.isEnabled());
  }

  @Test
  public void commentsOfAPostGoneFromTheServerShowTheLoadError() throws Exception {
    // The post goes (a manager removes it) after the feed has shown it.
    beforeTap = () -> app.server.state().posts().remove(2);
    openFromFeed("erin@stubtown.test", "Erin-pass5", "p303", R.id.discussion_view_comment_check_box);
    // The load error dialog names the post the server no longer has.
    assertEquals(java.util.Arrays.asList("No post p303", "OK"), dialogTexts());
  }

  // ---- the way there ----

  /** The texts of the dialog on top. */
  private static List<String> dialogTexts() {
    // Gathers the visible text views of the latest dialog's window, trims each text and drops
    // blank ones.
    List<TextView> views = new java.util.ArrayList<>();
    collect(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, views);
    List<String> texts = new java.util.ArrayList<>();
    for (TextView view : views) {
      if (view.getText().toString().trim().length() > 0) texts.add(view.getText().toString().trim());
    }
    return texts;
  }

  /** Long-presses the comment and answers the labels of the menu that opens. */
  private static List<String> menu(CommentItemBinding row) throws InterruptedException {
    AppHarness.reach(row.timeView);
    // The long press must be handled, or the menu below would not open.
    assertTrue(row.container.performLongClick());
    AppHarness.settle(300);
    ListView list = popupList();
    List<String> labels = new java.util.ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Builds each item from the adapter with no recycled view, so labels come even for items not
      // yet laid out as list children.
      View item = list.getAdapter().getView(i, null, list);
      // The label is the first TextView found depth-first in the item.
      labels.add(((TextView) find(item, TextView.class)).getText().toString());
    }
    return labels;
  }

  /**
   * Reads the latest ListPopupWindow recorded by the application's shadow; the comment menu opened
   * by menu is taken as that popup.
   */
  private static ListView popupList() {
    return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
        .getLatestListPopupWindow().getListView();
  }

  /** Taps the menu item with the given label in the open menu. */
  private static void chooseFromMenu(String label) throws InterruptedException {
    ListView list = popupList();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Prefers the laid-out child so the click goes to the view on screen, and falls back to an
      // adapter-built view when none is laid out.
      View item = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
      if (text(item, label) != null) {
        list.performItemClick(item, i, list.getItemIdAtPosition(i));
        AppHarness.settle(500);
        return;
      }
    }
    // Throws when no item carries the label, so a missing action fails the test here.
    throw new AssertionError("no menu item " + label);
  }

  /**
   * Depth-first, pre-order search that, unlike text and collect, ignores visibility.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Types text at the cursor, as the keyboard does (AppHarness.type replaces the text and puts the
   * cursor first, so neither a mention's type-ahead nor text after a mention can be typed there).
   */
  private static void type(EditText editor, String text) throws InterruptedException {
    AppHarness.reach(editor);
    // Inserting at the cursor leaves the cursor after the new text, so later calls continue where
    // this one stopped; a selected range is kept, not replaced.
    editor.getText().insert(editor.getSelectionStart(), text);
    // The short settle lets the editor's text watchers run, such as the type-ahead lookup.
    AppHarness.settle(100);
  }

  /** Taps the type-ahead's first suggestion, which must be the given member. */
  private static void chooseSuggestion(Activity talk, String name) throws InterruptedException {
    // Waits for the type-ahead to load before reading its first child.
    AppHarness.settle(1500);
    ListView suggestions = talk.findViewById(R.id.suggestions_list);
    View suggestion = suggestions.getChildAt(0);
    assertNotNull(name + " not suggested", text(suggestion, name));
    AppHarness.reach(suggestion);
    suggestions.performItemClick(suggestion, 0, 0);
    AppHarness.settle(300);
  }

  /** The stored comment of the post whose text starts with the given one, or null. */
  private static JsonObject comment(AppHarness app, String postId, String start) {
    // Scans every stored comment in order and returns the first whose post id matches and whose
    // commentText starts with the prefix, or null if none does.
    for (JsonElement e : app.server.state().array("discussionComments")) {
      JsonObject c = e.getAsJsonObject();
      if (postId.equals(c.get("postId").getAsString()) && c.get("commentText").getAsString().startsWith(start)) return c;
    }
    return null;
  }

  /** Signs in, starts the app on the home feed and taps the given view of the post's discussion header. */
  private Activity openFromFeed(String email, String password, String postId, int viewId) throws Exception {
    app.signIn(email, password);
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    // Scrolls the feed, as the user does, until the post's discussion header shows.
    RecyclerView feed = home.findViewById(R.id.feed_list);
    assertNotNull(home.getClass() + " shows no feed: " + AppHarness.shownTexts(home), feed);
    DiscussionHeaderView header = header(feed, postId);
    // Scrolls one position at a time until the header shows or the adapter runs out; the header
    // stays null when it never shows.
    for (int i = 0; header == null && i < feed.getAdapter().getItemCount(); i++) {
      feed.scrollToPosition(i);
      AppHarness.settle(200);
      header = header(feed, postId);
    }
    // The hook runs after the feed has settled and before the tap, so its server change only
    // affects requests the tap makes.
    if (beforeTap != null) beforeTap.run();
    assertNotNull("no discussion header for " + postId + " in " + AppHarness.shownTexts(home), header);
    AppHarness.picture(home.getWindow().getDecorView(), "part20-feed-header");
    AppHarness.tap(header.findViewById(viewId));
    // Shown as AppHarness.launch shows a screen, without following on to a gate it opens.
    Activity next = org.robolectric.Robolectric.buildActivity(ViewDiscussionsActivity.class,
        org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup().visible().get();
    AppHarness.settle(1500);
    return next;
  }

  /**
   * A header is matched by its tag: it must hold a post with an equal post id.
   */
  private static DiscussionHeaderView header(View view, String postId) {
    if (view instanceof DiscussionHeaderView && view.getTag() instanceof DsApiPost
        && postId.equals(((DsApiPost) view.getTag()).postId)) {
      return (DiscussionHeaderView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        DiscussionHeaderView found = header(group.getChildAt(i), postId);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The first visible text view whose text is the given one. */
  private static TextView text(View view, String text) {
    // An invisible view hides its whole subtree, and a match needs the exact trimmed text.
    if (view.getVisibility() != View.VISIBLE) return null;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = text(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The binding of the comment row that shows the given text (author and comment). */
  private static CommentItemBinding row(Activity activity, String shown) throws InterruptedException {
    TextView view = scrollTo(activity, shown);
    assertNotNull("not shown: " + shown + " in " + AppHarness.shownTexts(activity), view);
    View v = view;
    // Climbs from the matched text up to the view placed directly in the RecyclerView, which is
    // the item root whose binding is returned.
    while (!(v.getParent() instanceof RecyclerView)) {
      v = (View) v.getParent();
    }
    return DataBindingUtil.getBinding(v);
  }

  /** Scrolls the screen's lists, as the user does, until the text shows; null when it never does. */
  private static TextView scrollTo(Activity activity, String shown) throws InterruptedException {
    View root = activity.getWindow().getDecorView();
    // Checks once without scrolling, then scrolls each visible list through every position from
    // the first until the text shows.
    TextView view = text(root, shown);
    List<RecyclerView> lists = new java.util.ArrayList<>();
    collect(root, RecyclerView.class, lists);
    for (RecyclerView list : lists) {
      for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
        list.scrollToPosition(i);
        AppHarness.settle(200);
        view = text(root, shown);
      }
    }
    return view;
  }

  private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
    // Skips invisible views and their whole subtrees, then adds matches in pre-order.
    if (view.getVisibility() != View.VISIBLE) return;
    if (type.isInstance(view)) found.add(type.cast(view));
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), type, found);
      }
    }
  }
}
