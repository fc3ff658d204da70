/*
 * Robolectric tests that drive the post-writing screens from the feed to the stored post. Each
 * test starts an AppHarness, changes its server's state, and signs in. It then opens the submit
 * activity through the feed's compose header, types and taps through the steps, and checks the
 * last dialog and the JSON the server stored. Helpers walk the view tree depth first to find views
 * by text, type or id, read fragment bindings by reflection, and tick the check box beside a
 * label. The nested Media provider serves images and videos from static lists that tests fill with
 * add before registering it under MediaStore.AUTHORITY. The video tests set the process-wide HTTPS
 * defaults before any upload starts.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.databinding.ManagerSubmitPostBinding2;
import com.garlevio.android.voicestorm.databinding.SubmitPostBindingBase;
import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.android.voicestorm.databinding.SubmitSettingsBinding;
import com.garlevio.android.voicestorm.submit.ImagePickerFragment;
import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.SubmitSettingsFragment;
import com.garlevio.android.voicestorm.submit.SubmitTargetsFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Writing and submitting posts: the submit screen, reached from the feed, against the stand-in. */
@RunWith(AppTestRunner.class)
public class SubmitTest {
  /**
   * Created anew before each test and stopped after it; tests change its server's state before
   * signing in and read that state after posting.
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
  public void aMemberWritesAPostWithCategoryAndTagAndItIsStoredForReview() throws Exception {
    // The member account reaches the SubmitPostFragment form, so that fragment's binding is read
    // next.
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity submit = openSubmit();
    SubmitPostBindingBase post = binding(submit, SubmitPostFragment.FRAGMENT_TAG);
    AppHarness.type(post.titleInput, "Bike to work week");
    AppHarness.type(post.bodyInput, "Leave the car at home.");
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-member-form");
    // Next moves to the settings step; the settle lets that step appear before its binding is
    // looked up by tag.
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);

    SubmitSettingsBinding settings = binding(submit, SubmitSettingsFragment.fragmentTag);
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-settings");
    // smsRow opens the list that holds the Events row, whose label and box layout is checked
    // before it is ticked.
    AppHarness.tap(settings.smsRow);
    AppHarness.settle(500);
    AppHarness.picture(submit.getWindow().getDecorView(), "part26-categories");
    assertBeside(submit, "Events");
    check(submit, "Events");
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(500);
    // emailRow opens the list that holds the Green row.
    AppHarness.tap(settings.emailRow);
    AppHarness.settle(500);
    AppHarness.picture(submit.getWindow().getDecorView(), "part26-tags");
    assertBeside(submit, "Green");
    check(submit, "Green");
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(500);
    // The settings step sums up the choices.
    assertTrue(AppHarness.shownTexts(submit).containsAll(List.of("Events", "Green")));
    tapMenu(submit, R.id.menu_submit_post);
    AppHarness.settle(3000);

    assertTrue(dialogTexts().containsAll(List.of("Post submitted", "Your post was submitted and will be reviewed.")));

    // lastPost is the newest entry of the server's posts. The content check uses contains, so the
    // stored body may hold more than the typed text, and the message argument prints the whole
    // content if the check fails.
    JsonObject stored = lastPost();
    assertEquals("Bike to work week", stored.get("title").getAsString());
    assertTrue(stored.get("content").getAsString(), stored.get("content").getAsString().contains("Leave the car at home."));
    assertEquals("Pending", stored.get("approvalState").getAsString());
    // Choosing Events is expected to store category id 202.
    assertEquals(202, stored.getAsJsonArray("categories").get(0).getAsJsonObject().get("id").getAsLong());
    assertEquals("Green", stored.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
  }

  @Test
  public void nextWaitsForATitleAndPostWaitsForARequiredCategory() throws Exception {
    // Set to "Required" before sign-in, so a chosen category becomes a condition for Post.
    app.server.state().community().getAsJsonObject("settings").addProperty("allowUsersToCategorizePosts", "Required");
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity submit = openSubmit();
    SubmitPostBindingBase post = binding(submit, SubmitPostFragment.FRAGMENT_TAG);
    // Next starts disabled because the title is still empty; typing a title enables it after a
    // short settle.
    assertFalse(menuItem(submit, R.id.menu_submit_next).isEnabled());
    AppHarness.type(post.titleInput, "Lost keys");
    AppHarness.settle(300);
    assertTrue(menuItem(submit, R.id.menu_submit_next).isEnabled());
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);

    // Post stays disabled on the settings step until a category has been kept with Done.
    assertFalse(menuItem(submit, R.id.menu_submit_post).isEnabled());
    SubmitSettingsBinding settings = binding(submit, SubmitSettingsFragment.fragmentTag);
    AppHarness.tap(settings.smsRow);
    AppHarness.settle(500);
    // Done is disabled while no category row is ticked, and enabled by ticking News.
    assertFalse(menuItem(submit, R.id.menu_submit_done).isEnabled());
    check(submit, "News");
    assertTrue(menuItem(submit, R.id.menu_submit_done).isEnabled());
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(500);
    assertTrue(menuItem(submit, R.id.menu_submit_post).isEnabled());
  }

  @Test
  public void aManagerPicksACategoryPreviewsAndPublishesAndTheFeedShowsThePost() throws Exception {
    // With this flag the manager account gets the ManagerSubmitPostFragment form, whose binding is
    // read next.
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    // The manager's form: the upper field is the title, the lower one the text.
    AppHarness.type(form.bodyInput, "Plant closed on Friday");
    AppHarness.type(form.titleInput, "Maintenance day for the whole plant.");
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-manager-form");
    // find matches the whole text, so the button must read exactly "Where: None" while no category
    // is chosen.
    AppHarness.tap(find(submit.getWindow().getDecorView(), "Where: None"));
    AppHarness.settle(1000);
    // The category chooser is a dialog, so its own window is searched rather than the activity's.
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppHarness.picture(sheet, "part19-where-sheet");
    checkIn(sheet, "News");
    AppHarness.tap(sheet.findViewById(R.id.submit_categories_bottom_confirm));
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(submit).contains("Where: News"));
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);

    // The preview shows the post as the feed will, with where it goes.
    List<String> preview = AppHarness.shownTexts(submit);
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-preview");
    // The message argument prints every shown text when one of the three is missing.
    assertTrue(preview.toString(), preview.containsAll(List.of("Plant closed on Friday", "News", "(All users)")));
    tapMenu(submit, R.id.menu_manager_submit_post);
    AppHarness.settle(3000);

    assertTrue(dialogTexts().containsAll(List.of("Post published", "Your post is published.")));
    JsonObject stored = lastPost();
    assertEquals("Plant closed on Friday", stored.get("title").getAsString());
    assertEquals("Published", stored.get("approvalState").getAsString());
    // Choosing News is expected to store category id 201.
    assertEquals(201, stored.getAsJsonArray("categories").get(0).getAsJsonObject().get("id").getAsLong());

    // Back on the feed, the News category now opens with the new post.
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    androidx.recyclerview.widget.RecyclerView feed = home.findViewById(R.id.feed_list);
    feed.scrollToPosition(1);
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(home).toString(), AppHarness.shownTexts(home).contains("Plant closed on Friday"));
  }

  @Test
  public void aManagerPicksAnOpenCategoryThenChoosesWhoSeesThePost() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    // Events is an open category: its audience is chosen by the targets (Region: North, South).
    app.server.state().categories().get(1).getAsJsonObject().addProperty("isOpen", true);
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    AppHarness.type(form.bodyInput, "Regional picnic");
    AppHarness.type(form.titleInput, "Bring the family.");
    AppHarness.settle(300);
    // Before an open category is chosen, no "Who" button is shown at all.
    assertTrue(find(submit.getWindow().getDecorView(), "Who: All users") == null);
    assertAuthorRowApart(submit, "part31-author-row-where");
    AppHarness.tap(find(submit.getWindow().getDecorView(), "Where: None"));
    AppHarness.settle(1000);
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // The sheet's list is scrolled first so the Events row is bound and can be found by its text.
    find(sheet, androidx.recyclerview.widget.RecyclerView.class).scrollToPosition(1);
    AppHarness.settle(300);
    checkIn(sheet, "Events");
    AppHarness.tap(sheet.findViewById(R.id.submit_categories_bottom_confirm));
    AppHarness.settle(500);

    // An open category brings the "Who" button in the place of "Where".
    assertAuthorRowApart(submit, "part31-author-row-who");
    AppHarness.tap(find(submit.getWindow().getDecorView(), "Who: All users"));
    AppHarness.settle(1000);
    // The audience step is a fragment in the activity, not a dialog, so it is looked up by tag.
    Fragment targets = ((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag(SubmitTargetsFragment.FRAGMENT_TAG);
    find(targets.getView(), androidx.recyclerview.widget.RecyclerView.class).scrollToPosition(1);
    AppHarness.settle(300);
    check(submit, "North");
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-audience");
    // frequency counts exact matches only, so the word "Audience" must appear once on the screen.
    assertEquals(1, java.util.Collections.frequency(AppHarness.shownTexts(submit), "Audience"));
    // the audience step has no Done: its X goes back with the choice kept
    androidx.appcompat.widget.Toolbar bar = find(submit.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
    // The first ImageButton inside the toolbar is taken as its X button.
    AppHarness.tap(find(bar, android.widget.ImageButton.class));
    AppHarness.settle(500);
    assertTrue(AppHarness.shownTexts(submit).contains("Who: North"));
    assertAuthorRowApart(submit, "part31-author-row-north");
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);
    List<String> preview = AppHarness.shownTexts(submit);
    assertTrue(preview.toString(), preview.containsAll(List.of("Events", "(North)")));
    // The preview must not keep the audience step's title.
    assertFalse(preview.toString(), preview.contains("Audience"));
    tapMenu(submit, R.id.menu_manager_submit_post);
    AppHarness.settle(3000);

    assertTrue(dialogTexts().contains("Post published"));
    JsonObject stored = lastPost();
    assertEquals("Regional picnic", stored.get("title").getAsString());
    assertEquals(202, stored.getAsJsonArray("categories").get(0).getAsJsonObject().get("id").getAsLong());
    // Only North's id 811 is sent, not Region's 810.
    assertEquals(811, stored.getAsJsonArray("targets").get(0).getAsJsonObject().get("id").getAsLong());
  }

  /** The audience choice of a community whose one target tree is the given one. */
  private static com.garlevio.android.voicestorm.submit.cache.TargetSelection selectionOf(com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview tree) {
    // setPermissions receives one permission whose only target tree is the given one;
    // findTargetById then searches that tree.
    com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions permission = new com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions();
    permission.targets = List.of(tree);
    com.garlevio.android.voicestorm.submit.cache.TargetSelection selection =
        new com.garlevio.android.voicestorm.submit.cache.TargetSelection();
    selection.setPermissions(List.of(permission));
    return selection;
  }

  @Test
  public void anAudienceTargetWithoutSubTargetsIsFoundByItsId() {
    // Region (810) holds North (811), a target with no sub-targets of its own
    com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview north = new com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview(811, "North", 810, null);
    com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview region = new com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview(810, "Region", 0, List.of(north));
    com.garlevio.android.voicestorm.submit.cache.TargetSelection selection = selectionOf(region);
    // The root and a leaf whose sub-target list is null are both found, so the search handles a
    // null child list.
    assertEquals(region, selection.findTargetById(810));
    assertEquals(north, selection.findTargetById(811));
  }

  /** The audience Region (810), which holds North (811) and South (812). */
  private static com.garlevio.android.voicestorm.submit.cache.TargetSelection regionOfNorthAndSouth() {
    com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview north = new com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview(811, "North", 810, null);
    com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview south = new com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview(812, "South", 810, null);
    // Both children name 810 as their parent, and the root's parent is 0.
    return selectionOf(new com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview(810, "Region", 0, List.of(north, south)));
  }

  @Test
  public void aRegionWithOnlyItsFirstTargetChosenIsSentAsThatTarget() {
    // the selection has the region and North, not South
    com.garlevio.android.voicestorm.submit.cache.TargetSelection selection = regionOfNorthAndSouth();
    // A HashSet holds the ids, so their order carries no meaning here.
    selection.setSelectedIds(new java.util.HashSet<>(List.of(810L, 811L)));
    // the region is not wholly chosen: only North goes with the post
    assertEquals(List.of(selection.findTargetById(811)), selection.collectSelectableTargets());
    assertEquals(List.of(811L), selection.getSelectedIdList());
  }

  @Test
  public void aTargetChosenAfterTheAudienceWasReadIsSentInsteadOfTheEarlierOne() {
    // North was chosen and read once, then South instead
    com.garlevio.android.voicestorm.submit.cache.TargetSelection selection = regionOfNorthAndSouth();
    selection.setSelectedIds(new java.util.HashSet<>(List.of(811L)));
    // The list is read once before the change. The second read must reflect the later setSelected
    // calls and not the earlier result.
    assertEquals(List.of(811L), selection.getSelectedIdList());
    selection.setSelected(811L, false);
    selection.setSelected(812L, true);
    assertEquals(List.of(812L), selection.getSelectedIdList());
  }

  @Test
  public void tagsKeptWithDoneStayWhenTheTagListIsLaterLeftByBack() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    // The manager toolbar's leftButton opens the tag list.
    AppHarness.tap(form.toolbarBinding.leftButton);
    AppHarness.settle(1000);
    check(submit, "Green");
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(500);
    // Green kept with Done shows on the form as "Tags: Green".
    assertTrue(AppHarness.shownTexts(submit).toString(), AppHarness.shownTexts(submit).contains("Tags: Green"));
    // the list again: Safety ticked, then left by its X, which drops only that change
    AppHarness.tap(form.toolbarBinding.leftButton);
    AppHarness.settle(1000);
    check(submit, "Safety");
    androidx.appcompat.widget.Toolbar bar = find(submit.getWindow().getDecorView(), androidx.appcompat.widget.Toolbar.class);
    AppHarness.tap(find(bar, android.widget.ImageButton.class));
    AppHarness.settle(500);
    AppHarness.picture(submit.getWindow().getDecorView(), "part43-manager-tags-back");
    // After the X, the label still reads only Green, because Safety's tick was dropped.
    assertTrue(AppHarness.shownTexts(submit).toString(), AppHarness.shownTexts(submit).contains("Tags: Green"));
    AppHarness.tap(form.toolbarBinding.leftButton);
    AppHarness.settle(1000);
    // reopened, the list shows the choice as kept: Safety unticked
    assertFalse(find((View) find(submit.getWindow().getDecorView(), "Safety").getParent(), CompoundButton.class).isChecked());
  }

  @Test
  public void aMemberSchedulesTheShareOfAPostForTheDateAndTimePicked() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableShareDialogV8", true);
    // The feed row's share buttons: the community's sharing flow and the networks it offers.
    app.server.state().community().getAsJsonObject("settings").addProperty("enhancedSharingFlow", true);
    // The community gets a providers object with one entry, copied from the first element of the
    // server's providers array, and an empty otherSharingOptions array.
    JsonObject providers = new JsonObject();
    providers.add("LinkedIn", app.server.state().array("providers").get(0));
    app.server.state().community().add("providers", providers);
    app.server.state().community().add("otherSharingOptions", new com.google.gson.JsonArray());
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    android.widget.Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    // The loop does not break, so if several items are named Events the last one is selected.
    // Items that are not DsApiCategory are skipped.
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof DsApiCategory && "Events".equals(((DsApiCategory) item).name)) spinner.setSelection(i);
    }
    AppHarness.settle(1500);
    androidx.recyclerview.widget.RecyclerView feed = home.findViewById(R.id.feed_list);
    feed.scrollToPosition(1);
    AppHarness.settle(500);
    // rowOf finds the feed row showing that title; its share button opens the share activity that
    // AppHarness.next returns.
    AppHarness.tap(ShareTest.rowOf(feed, "Recycling drive").findViewById(R.id.share_linkedin_button));
    AppHarness.settle(500);
    Activity share = AppHarness.next(home).get();
    AppHarness.settle(1000);
    // The typed text is expected back as the scheduled share's comment.
    AppHarness.type(share.findViewById(R.id.share_selected_text), "See you there");
    tapMenu(share, R.id.menu_share);
    AppHarness.settle(500);
    // Share opens a dialog of options; the date-and-time option opens the scheduling dialog.
    View option = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose a date and time");
    AppHarness.tap(option);
    AppHarness.settle(500);

    // The date first (its own dialog), then the time, then Schedule.
    View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    AppHarness.picture(options, "part19-schedule");
    AppHarness.tap(options.findViewById(R.id.scheduled_options_date));
    AppHarness.settle(500);
    // The date two days from now in the device's default zone. Calendar.add carries over months,
    // so the 30th of a 30-day month becomes the 2nd of the next.
    Calendar when = Calendar.getInstance();
    when.add(Calendar.DAY_OF_MONTH, 2);
    View dateDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    find(dateDialog, DatePicker.class).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
    // android.R.id.button1 is the dialog's positive button, which confirms the date and returns to
    // the options with its time picker.
    AppHarness.tap(dateDialog.findViewById(android.R.id.button1));
    AppHarness.settle(500);
    TimePicker timePicker = find(options, TimePicker.class);
    timePicker.setCurrentHour(10);
    timePicker.setCurrentMinute(30);
    // The options dialog's positive button schedules the share; the longer settle leaves time for
    // the request.
    AppHarness.tap(options.findViewById(android.R.id.button1));
    AppHarness.settle(2000);

    JsonObject scheduled = app.server.state().array("scheduledShares").get(0).getAsJsonObject();
    // The row titled Recycling drive is expected to be the post with id p350.
    assertEquals("p350", scheduled.get("postId").getAsString());
    assertEquals("See you there", scheduled.get("comment").getAsString());
    // when keeps today's seconds, but only hour and minute are compared.
    when.set(Calendar.HOUR_OF_DAY, 10);
    when.set(Calendar.MINUTE, 30);
    // The local 10:30 is formatted in UTC. For example, with the default zone two hours ahead of
    // UTC, the prefix ends in T08:30.
    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    String date = scheduled.getAsJsonArray("shareDates").get(0).getAsString();
    // startsWith lets the stored date carry seconds and a zone suffix after the minute.
    assertTrue(date, date.startsWith(utc.format(when.getTime())));
  }

  @Test
  public void aMemberAddsAnImageFromTheGalleryAndItIsUploadedAsThePostsImage() throws Exception {
    // With image submission enabled, the member form offers galleryButton.
    app.server.state().community().getAsJsonObject("settings").addProperty("allowImageSubmission", "Enabled");
    byte[] photo = png(android.graphics.Color.RED, 4);
    // The bytes are stored before registration. Registering Media under MediaStore.AUTHORITY makes
    // content resolver calls for that authority reach it.
    Media.add("image/png", photo);
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    app.signIn("sam@stubtown.test", "Sam-pass7");
    Activity submit = openSubmit();
    SubmitPostBindingBase post = binding(submit, SubmitPostFragment.FRAGMENT_TAG);
    AppHarness.type(post.titleInput, "Our new canteen");
    AppHarness.settle(300);
    AppHarness.tap(post.galleryButton);
    AppHarness.settle(1000);
    Fragment picker = ((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.TAG);
    // Child 0 of the grid is the newest item, here the only one.
    AppHarness.tap(find(picker.getView(), androidx.recyclerview.widget.RecyclerView.class).getChildAt(0).findViewById(R.id.image_picker_itemview));
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(1000);
    // Done closes the picker, and the form shows its preview frame.
    assertEquals(View.VISIBLE, post.previewFrame.getVisibility());
    // the form's title again, not the picker's
    AppHarness.picture(submit.getWindow().getDecorView(), "part26-member-image");
    assertTrue(AppHarness.shownTexts(submit).contains("New post"));
    assertFalse(AppHarness.shownTexts(submit).contains("Choose images"));
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);
    assertFalse(AppHarness.shownTexts(submit).contains("Choose images"));
    tapMenu(submit, R.id.menu_submit_post);
    AppHarness.settle(3000);

    assertTrue(dialogTexts().toString(), dialogTexts().contains("Post submitted"));
    JsonObject stored = lastPost();
    assertEquals("Our new canteen", stored.get("title").getAsString());
    // The stored Original data equals the PNG bytes in Base64, so they were uploaded unchanged.
    assertEquals(java.util.Base64.getEncoder().encodeToString(photo),
        stored.getAsJsonObject("images").getAsJsonObject("Original").get("data").getAsString());
  }

  @Test
  public void aManagerAddsTwoImagesFromTheGalleryAndTheyAreUploadedWithThePost() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    byte[] first = png(android.graphics.Color.GREEN, 3);
    byte[] second = png(android.graphics.Color.BLUE, 5);
    Media.add("image/png", first);
    Media.add("image/png", second);
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    // the gallery button works while the title has the focus
    AppHarness.type(form.titleInput, "Thanks for coming.\nSee you next year.");
    AppHarness.type(form.bodyInput, "Open day photos");
    // the share box and the icon row lie apart
    AppHarness.reach(form.anonymousCheckBox);
    AppHarness.tap(form.galleryButton);
    AppHarness.settle(1000);

    // The gallery: the device's images, newest first; tap both, then Done.
    Fragment picker = ((FragmentActivity) submit).getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.TAG);
    androidx.recyclerview.widget.RecyclerView grid = find(picker.getView(), androidx.recyclerview.widget.RecyclerView.class);
    // Exactly two cells, one for each added image.
    assertEquals(2, grid.getAdapter().getItemCount());
    AppHarness.picture(grid, "part19-gallery");
    // Newest first puts the first image added (id 1) in child 1 and the second in child 0. Tapping
    // child 1 first makes tap order match id order, and both match the stored gallery checked
    // below.
    AppHarness.tap(grid.getChildAt(1).findViewById(R.id.image_picker_itemview));
    AppHarness.picture(grid, "part26-gallery-chosen");
    AppHarness.tap(grid.getChildAt(0).findViewById(R.id.image_picker_itemview));
    tapMenu(submit, R.id.menu_submit_done);
    AppHarness.settle(1000);
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-manager-images");
    // A manager post needs a category here before it is published.
    pickCategory(submit, "News");
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);
    tapMenu(submit, R.id.menu_manager_submit_post);
    AppHarness.settle(3000);

    assertTrue(dialogTexts().toString(), dialogTexts().contains("Post published"));
    com.google.gson.JsonArray gallery = lastPost().getAsJsonArray("imageGallery");
    assertEquals(2, gallery.size());
    assertEquals(java.util.Base64.getEncoder().encodeToString(first), gallery.get(0).getAsJsonObject().get("data").getAsString());
    assertEquals(java.util.Base64.getEncoder().encodeToString(second), gallery.get(1).getAsJsonObject().get("data").getAsString());
  }

  @Test
  public void aManagerAttachesAVideoFromTheGalleryAndItIsUploadedWithThePost() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    // the clip's bytes decode as its preview frame, which the form loads before it attaches the video
    byte[] bytes = png(android.graphics.Color.GRAY, 8);
    // add returns a Uri in the video table because the MIME type starts with "video/".
    Uri clip = Media.add("video/mp4", bytes);
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    // 640 x 360 at 1 Mbit/s: small enough to be uploaded as it is, without compressing it first.
    describeVideo(clip, 640, 360, 1000000);
    app.server.state().community().getAsJsonObject("settings").addProperty("maximumVideoFileSize", 100000000);
    // Sets the process-wide HTTPS defaults before the upload connects to 127.0.0.1.
    trustUploadHost();
    app.signIn("mia@stubtown.test", "Mia-pass8");
    postVideo(clip);

    assertTrue(dialogTexts().toString(), dialogTexts().contains("Post published"));
    JsonObject stored = lastPost();
    // The post is stored as a Video post from a Manager source, with the clip's MIME type.
    assertEquals("Video", stored.get("postType").getAsString());
    assertEquals("Manager", stored.get("postSourceType").getAsString());
    assertEquals("video/mp4", stored.getAsJsonArray("media").get(0).getAsJsonObject().get("mimeType").getAsString());
    JsonObject upload = last(app.server.state().array("videoUploads"));
    // The last recorded video upload carries the clip's bytes unchanged.
    assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), upload.get("data").getAsString());
  }

  @Test
  public void aLandscapeVideosPreviewFitsThePreviewFrame() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    app.server.state().community().getAsJsonObject("settings").addProperty("maximumVideoFileSize", 100000000);
    // the clip's preview frame is wider than tall, 16 by 9
    Uri clip = Media.add("video/mp4", png(android.graphics.Color.GRAY, 64, 36));
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    describeVideo(clip, 640, 360, 1000000);
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    AppHarness.tap(form.videoButton);
    AppHarness.settle(500);
    android.content.Intent pick = Shadows.shadowOf(submit).getNextStartedActivityForResult().intent;
    // Answers the picker's request as the system would, with RESULT_OK and the clip's Uri as data.
    Shadows.shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(clip));
    com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel model = new androidx.lifecycle.ViewModelProvider((FragmentActivity) submit).get(com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel.class);
    // Polls at most 50 times with 200 ms settles, about 10 s, stopping as soon as the view model
    // has video info. After 50 tries it goes on either way.
    for (int i = 0; i < 50 && model.getVideoInfo() == null; i++) AppHarness.settle(200);

    // The preview frame is as wide as the short side and keeps the clip's shape
    int frameWidth = submit.getResources().getDimensionPixelSize(R.dimen.submit_image_short);
    com.garlevio.android.voicestorm.databinding.SingleMediaBinding preview =
        androidx.databinding.DataBindingUtil.getBinding(form.mediaLayout.getChildAt(0));
    ViewGroup.LayoutParams size = preview.primaryImage.getLayoutParams();
    assertEquals(frameWidth, size.width);
    // The height keeps the 64:36 shape. For a 200 px width, 200 × 36 / 64 = 112.5, which
    // Math.round makes 113.
    assertEquals(Math.round(frameWidth * 36 / 64f), size.height);
  }

  @Test
  public void aVideoThatCannotBeUploadedLeavesThePostAndOkOnTheErrorClosesTheScreen() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileManagerContentCreation", true);
    app.server.state().community().getAsJsonObject("settings").addProperty("maximumVideoFileSize", 100000000);
    Uri clip = Media.add("video/mp4", png(android.graphics.Color.GRAY, 8));
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    describeVideo(clip, 640, 360, 1000000);
    // the device does not trust the upload host: the post is created, its video upload fails
    javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault());
    app.signIn("mia@stubtown.test", "Mia-pass8");
    Activity submit = postVideo(clip);
    // The post has been created by then, so only the upload is reported as failed.
    assertTrue(dialogTexts().toString(), dialogTexts().contains("Failed"));
    AppHarness.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
    // OK on the error dialog finishes the submit activity.
    assertTrue("the screen closes", submit.isFinishing());
    // The post made before the upload stays stored.
    assertEquals("Plant tour", lastPost().get("title").getAsString());
  }

  /** Writes a manager's post with the video, picks News and publishes it, uploading on the mobile network. */
  private Activity postVideo(Uri clip) throws Exception {
    Activity submit = openSubmit();
    ManagerSubmitPostBinding2 form = binding(submit, ManagerSubmitPostFragment.FRAGMENT_TAG);
    AppHarness.type(form.bodyInput, "Plant tour");
    AppHarness.type(form.titleInput, "Watch the tour.");
    // videoButton starts the system picker for a result; the shadow records that intent instead of
    // opening any picker.
    AppHarness.tap(form.videoButton);
    AppHarness.settle(500);
    // The system's picker opens; it hands back the chosen video's content Uri.
    android.content.Intent pick = Shadows.shadowOf(submit).getNextStartedActivityForResult().intent;
    // The picker is asked only for video types.
    assertEquals("video/*", pick.getType());
    Shadows.shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(clip));
    // the video is attached once its preview frame has loaded
    com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel model = new androidx.lifecycle.ViewModelProvider((FragmentActivity) submit).get(com.garlevio.android.voicestorm.submit.target.PostSubmitViewModel.class);
    // The same bounded poll as in the landscape test: at most about 10 s.
    for (int i = 0; i < 50 && model.getVideoInfo() == null; i++) AppHarness.settle(200);
    AppHarness.picture(submit.getWindow().getDecorView(), "part19-manager-video");
    // the form tells that the clip is attached
    assertTrue(find(submit.getWindow().getDecorView(), "Video added").getGlobalVisibleRect(new android.graphics.Rect()));
    pickCategory(submit, "News");
    tapMenu(submit, R.id.menu_submit_next);
    AppHarness.settle(1000);
    tapMenu(submit, R.id.menu_manager_submit_post);
    // A short settle: the mobile-network question is expected before any upload.
    AppHarness.settle(500);
    // The device is on a mobile network (Robolectric's default): the upload asks first.
    assertTrue(dialogTexts().toString(), dialogTexts().contains("You are on a mobile network. Upload the video anyway?"));
    // Yes lets the upload run; the long settle covers post creation and upload before the caller
    // checks.
    AppHarness.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
    AppHarness.settle(4000);
    return submit;
  }

  private static JsonObject last(com.google.gson.JsonArray array) {
    // The last element; an empty array fails here with an index out of range.
    return array.get(array.size() - 1).getAsJsonObject();
  }

  /** Taps the toolbar's action of the menu item, as shown. */
  private static void tapMenu(Activity activity, int id) throws Exception {
    // Requesting a menu rebuild and settling lets the shown actions reflect the screen's current
    // state before the search.
    activity.invalidateOptionsMenu();
    AppHarness.settle(100);
    View action = shown(activity.getWindow().getDecorView(), id);
    // The message names the id's resource entry, which helps when the action is hidden or disabled
    // away.
    assertTrue("no action " + activity.getResources().getResourceEntryName(id) + " shown", action != null);
    AppHarness.tap(action);
  }

  /** The shown view of that id (a toolbar keeps the views of menus it no longer shows). */
  private static View shown(View view, int id) {
    // isShown is true only when the view and all its ancestors are visible and attached. A hidden
    // copy with the same id is passed over, and the first shown match in depth-first order wins.
    if (view.getId() == id && view.isShown()) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = shown(((ViewGroup) view).getChildAt(i), id);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static MenuItem menuItem(Activity activity, int id) {
    activity.invalidateOptionsMenu();
    try {
      AppHarness.settle(100);
    } catch (InterruptedException e) {
      // settle's InterruptedException becomes an AssertionError because this helper declares no
      // checked exceptions.
      throw new AssertionError(e);
    }
    // The item comes from the shadow's options menu, read after the rebuild above, so isEnabled
    // reflects the current state.
    return Shadows.shadowOf(activity).getOptionsMenu().findItem(id);
  }

  /** Opens the submit screen as a member does: the compose header at the top of the feed. */
  private Activity openSubmit() throws Exception {
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(500);
    // The first AvatarTextView in the window, found by type whether or not it is shown.
    AvatarTextView compose = find(home.getWindow().getDecorView(), AvatarTextView.class);
    assertTrue("no compose header in the feed: " + AppHarness.shownTexts(home) + " " + home.getClass(), compose != null);
    AppHarness.tap(compose.getTextFrame());
    Activity submit = AppHarness.next(home).get();
    AppHarness.settle(500);
    // Fails unless the compose header led to SubmitPostActivity.
    assertEquals(SubmitPostActivity.class, submit.getClass());
    return submit;
  }

  private JsonObject lastPost() {
    return last(app.server.state().posts());
  }

  /** The texts of the dialog shown last. */
  private static List<String> dialogTexts() {
    List<String> texts = new java.util.ArrayList<>();
    // Collects from the most recent dialog, even one that was already dismissed.
    collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
    return texts;
  }

  private static void collect(View view, List<String> texts) {
    // A view that is INVISIBLE or GONE is skipped along with all its children.
    if (view.getVisibility() != View.VISIBLE) return;
    // Texts are trimmed, and blank ones are left out.
    if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
      texts.add(((TextView) view).getText().toString().trim());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
  }

  /** The data binding of the submit step shown under the given tag. */
  @SuppressWarnings("unchecked")
  private static <T> T binding(Activity activity, String tag) throws Exception {
    Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    // getDeclaredField looks only at the fragment's own class, so it must declare a field named
    // binding. A tag with no fragment gives null here and a NullPointerException.
    Field field = fragment.getClass().getDeclaredField("binding");
    field.setAccessible(true);
    // The cast is unchecked; a wrong expected type fails with ClassCastException at the caller's
    // assignment.
    return (T) field.get(fragment);
  }

  /** The row's label and its check box stand on one line. */
  private static void assertBeside(Activity activity, String label) {
    View text = find(activity.getWindow().getDecorView(), label);
    View box = find((View) text.getParent(), CompoundButton.class);
    // The label and box must overlap vertically, and the label must end at or before the box's
    // left edge. For example, a label from y 10 to 40 ending at x 200 and a box from y 15 to 35
    // starting at x 210 pass.
    assertTrue(label, box.getTop() < text.getBottom() && text.getTop() < box.getBottom() && text.getRight() <= box.getLeft());
  }

  /** The shown buttons of the manager form's author row (Tags, Where, Who) lie apart, each inside the window. */
  private static void assertAuthorRowApart(Activity submit, String picture) throws Exception {
    AppHarness.picture(submit.getWindow().getDecorView(), picture);
    // The row is the parent of the Tags button.
    ViewGroup row = (ViewGroup) submit.findViewById(R.id.post_author_tags).getParent();
    List<android.graphics.Rect> placed = new java.util.ArrayList<>();
    for (int i = 0; i < row.getChildCount(); i++) {
      // Only shown Buttons are measured.
      if (!(row.getChildAt(i) instanceof android.widget.Button) || !row.getChildAt(i).isShown()) continue;
      View button = row.getChildAt(i);
      // AppHarness.reach is called on each button before its place in the window is read.
      AppHarness.reach(button);
      int[] at = new int[2];
      button.getLocationInWindow(at);
      android.graphics.Rect box = new android.graphics.Rect(at[0], at[1], at[0] + button.getWidth(), at[1] + button.getHeight());
      // Each button's box must lie inside the root view's bounds.
      assertTrue(((TextView) button).getText() + " at " + box, new android.graphics.Rect(0, 0, row.getRootView().getWidth(), row.getRootView().getHeight()).contains(box));
      // Rect.intersects is strict, so buttons that only share an edge still count as apart.
      for (android.graphics.Rect other : placed) assertFalse(((TextView) button).getText() + " over another", android.graphics.Rect.intersects(box, other));
      placed.add(box);
    }
    // At least one button must have been measured.
    assertFalse(placed.isEmpty());
  }

  /** Ticks the check box of the row that shows the given text. */
  private static void check(Activity activity, String label) throws Exception {
    checkIn(activity.getWindow().getDecorView(), label);
  }

  private static void checkIn(View root, String label) throws Exception {
    View row = find(root, label);
    assertTrue("no row " + label, row != null);
    // Walks up from the label's parent, one ancestor at a time. The first ancestor with a
    // CompoundButton as a direct child gets that child tapped, so the nearest box wins.
    for (ViewGroup parent = (ViewGroup) row.getParent(); parent != null; parent = parent.getParent() instanceof ViewGroup ? (ViewGroup) parent.getParent() : null) {
      for (int i = 0; i < parent.getChildCount(); i++) {
        if (parent.getChildAt(i) instanceof CompoundButton) {
          AppHarness.tap(parent.getChildAt(i));
          AppHarness.settle(300);
          return;
        }
      }
    }
    // Reached when no ancestor up to the root has a direct CompoundButton child.
    throw new AssertionError("no check box beside " + label);
  }

  private static <T extends View> T find(View view, Class<T> type) {
    // No visibility check: a hidden view of the type can be returned, and the first match in
    // depth-first order wins.
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) return null;
    // contentEquals compares characters, so styled text still matches, but the whole text must
    // match, not part of it.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
  /** Picks the category on the manager's form: "Where", tick it, confirm. */
  private static void pickCategory(Activity submit, String name) throws Exception {
    // The same steps as the manual category pick in the publish test, for any category the sheet
    // shows without scrolling.
    AppHarness.tap(find(submit.getWindow().getDecorView(), "Where: None"));
    AppHarness.settle(1000);
    View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    checkIn(sheet, name);
    AppHarness.tap(sheet.findViewById(R.id.submit_categories_bottom_confirm));
    AppHarness.settle(500);
  }

  /** A photo: a square PNG of the given size in one color. */
  private static byte[] png(int color, int size) {
    return png(color, size, size);
  }

  /** A photo: a PNG of the given width and height in one color. */
  private static byte[] png(int color, int width, int height) {
    // A one-color ARGB_8888 bitmap; its size drives the decoded preview's shape.
    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // PNG is lossless, so the returned bytes decode back to the same pixels.
    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }

  /** What the device's media store knows of a video: its size and bit rate, as its metadata gives them. */
  private static void describeVideo(Uri video, int width, int height, int bitrate) {
    // Metadata is keyed by a DataSource built from the Uri, so the app must read the same Uri for
    // it to apply.
    org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(), video);
    // Every described video gets the same 12000 ms duration.
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(bitrate));
  }

  /** The device trusts the stand-in's upload host (HTTPS on 127.0.0.1, a self-signed certificate). */
  private static void trustUploadHost() throws Exception {
    javax.net.ssl.X509TrustManager any = new javax.net.ssl.X509TrustManager() {
      @Override
      public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {
      }

      @Override
      public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
      }

      @Override
      public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return new java.security.cert.X509Certificate[0];
      }
    };
    javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
    // Null key managers and a null random source let the context use its defaults for those.
    tls.init(null, new javax.net.ssl.TrustManager[] {any}, null);
    javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    // The verifier accepts only the host 127.0.0.1. It and the trust manager above, which raises
    // no error for any chain, become process-wide defaults for HttpsURLConnection.
    javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "127.0.0.1".equals(host));
  }

  /**
   * The device's media store for tests: answers MediaStore queries for the images and videos a test
   * adds (ids from 1, newest first) and opens them, as the system's media provider does.
   */
  public static class Media extends ContentProvider {
    /**
     * The two lists run in step: index i holds the MIME type and bytes of item id i + 1. Being
     * static, they keep their items as long as the class stays loaded.
     */
    private static final List<String> TYPES = new java.util.ArrayList<>();
    private static final List<byte[]> CONTENTS = new java.util.ArrayList<>();

    /** Adds an item of the given MIME type; returns its content Uri. */
    public static Uri add(String mimeType, byte[] content) {
      TYPES.add(mimeType);
      CONTENTS.add(content);
      Uri table = mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      // The id is the list size after adding, so the first item gets 1 and the second 2.
      return ContentUris.withAppendedId(table, TYPES.size());
    }

    @Override
    public boolean onCreate() {
      // No setup is needed, since the data lives in the static lists.
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      String last = uri.getLastPathSegment();
      // A numeric last segment selects that one id; any other Uri lists every item of its kind.
      long only = last != null && last.matches("\\d+") ? ContentUris.parseId(uri) : -1;
      // A path with a "video" segment lists video items; any other path lists non-video items.
      boolean videos = uri.getPathSegments().contains("video");
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.SIZE,
          MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.ORIENTATION});
      // Counting down gives newest first. After two images and a video are added, the images table
      // yields ids 2 then 1, and the video Uri for id 3 yields just 3. A single-id query does not
      // check the kind.
      for (int i = TYPES.size(); i >= 1; i--) {
        if (only == i || (only < 0 && TYPES.get(i - 1).startsWith("video/") == videos)) {
          // SIZE is the byte length, the name is "item" plus the id, and ORIENTATION is always 0.
          cursor.addRow(new Object[] {i, CONTENTS.get(i - 1).length, "item" + i, 0});
        }
      }
      return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      try {
        File file = File.createTempFile("media", null);
        // The bytes of id n come from index n − 1. An id outside the list throws
        // IndexOutOfBoundsException, which is not an IOException and so is not turned into
        // FileNotFoundException.
        Files.write(file.toPath(), CONTENTS.get((int) ContentUris.parseId(uri) - 1));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      } catch (java.io.IOException e) {
        // Temp-file errors become FileNotFoundException, the only checked exception openFile may
        // throw.
        throw new java.io.FileNotFoundException(e.toString());
      }
    }

    @Override
    public String getType(Uri uri) {
      // The MIME type given at add, found the same way by id; an unknown id throws.
      return TYPES.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // The store is filled only through add; insert, delete and update change nothing.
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
