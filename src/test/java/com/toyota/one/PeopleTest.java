/*
 * Robolectric UI tests for the member profile, the profile editor, the divisions screen, the
 * member directory, award detail and leaderboards, run against the harness's in-process server.
 * Each test starts its own harness in setUp, which seeds the community settings and the signed-in
 * member's record. The test then drives screens with AppHarness taps, typing and settle pauses,
 * and takes each newly started activity with AppHarness.next. Results are checked either in the
 * server's JSON state or in the texts and views on screen. The private helpers walk the view tree
 * to find rows, inputs, toolbar buttons and the header avatar.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.award.MemberAwardDetailActivity;
import com.garlevio.android.voicestorm.feed.AvatarTextView;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListActivity;
import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankActivity;
import com.garlevio.android.voicestorm.profile.ImageCropActivity;
import com.garlevio.android.voicestorm.profile.ProfileActivity;
import com.garlevio.android.voicestorm.profile.edit.ProfileEditViewModel;
import com.garlevio.dsapi.v1.type.DsApiDivision;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Profiles, the profile editor, the user directory, awards and leaderboards. */
@RunWith(AppTestRunner.class)
public class PeopleTest {
  /**
   * Holds the harness for the current test only: setUp creates it and tearDown stops it, so no
   * server state carries over from one test to the next.
   */
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    // The harness has to exist before the edits below, because they change the JSON held in its
    // server state.
    app = AppHarness.start();
    // These flags live in the community's settings object; a test can still turn one off
    // afterwards, as the full-profiles test does, before any screen reads it.
    JsonObject settings = app.server.state().community().getAsJsonObject("settings");
    settings.addProperty("enableDivisions", true);
    settings.addProperty("enableFullProfiles", true);
    settings.addProperty("enableMemberEditName", true);
    // The app reads what a member may do from user.privileges (the seed has it only at the top).
    JsonObject privileges = new JsonObject();
    privileges.addProperty("canSubmitPosts", true);
    // Adding to the member's record replaces any existing privileges object, leaving only this one
    // flag.
    app.server.state().userById(101).add("privileges", privileges);
    // A member's record carries their divisions (Alice works in Sales).
    JsonArray divisions = new JsonArray();
    // deepCopy gives the member's record its own copy of the first division, so later edits to the
    // member's divisions leave the community's divisions list untouched.
    divisions.add(app.server.state().array("divisions").get(0).deepCopy());
    app.server.state().userById(101).add("divisions", divisions);
  }

  @After
  public void tearDown() throws Exception {
    // Stopping here pairs with the start in setUp, so every test leaves nothing running behind it.
    app.stop();
  }

  /** Signs Alice in, starts the app and taps her avatar at the top of the feed. */
  private Activity openOwnProfile() throws Exception {
    // Signing in comes before the launch, so the launched app starts as this member.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    AppHarness.settle(1000);
    // find returns the first visible AvatarTextView in depth-first order, which is the one at the
    // top of the feed.
    AvatarTextView avatar = find(home.getWindow().getDecorView(), AvatarTextView.class);
    AppHarness.tap(avatar.getAvatarFrame());
    // AppHarness.next takes the activity that home started; Robolectric only records a started
    // intent, so the profile screen does not exist until this point.
    Activity profile = AppHarness.next(home).get();
    AppHarness.settle(1500);
    return profile;
  }

  @Test
  public void aMemberSeesTheirProfile() throws Exception {
    // The photo is placed in the server state before the profile opens, so the profile's first
    // load already includes it.
    givePhoto(101);
    app.server.state().userById(101).addProperty("title", "Plant manager");
    Activity profile = openOwnProfile();
    assertEquals(ProfileActivity.class, profile.getClass());
    List<String> shown = AppHarness.shownTexts(profile);
    assertTrue(shown.contains("Alice Archer"));
    assertTrue(shown.contains("Favourite team"));
    assertTrue(shown.contains("Red"));
    assertTrue(shown.contains("First Post"));
    assertTrue(shown.contains("Top Sharers"));
    // The two rank texts come from the two leaderboards: the member holds rank 2 on one of them
    // and has no rank yet on the other.
    assertTrue(shown.contains("Your rank: 2"));
    assertTrue(shown.contains("Not ranked yet"));
    assertShowsPhoto(profile);
    // The header leads with the name, in bold, above the job title.
    TextView name = profile.findViewById(R.id.profile_header_edit);
    TextView jobTitle = profile.findViewById(R.id.profile_header_title);
    assertEquals("Alice Archer", name.getText().toString());
    assertEquals("Plant manager", jobTitle.getText().toString());
    assertTrue("name bold", name.getTypeface().isBold() && !jobTitle.getTypeface().isBold());
    // The name's bottom edge must be at or above the title's top edge, so the two are stacked
    // rather than placed side by side.
    assertTrue("name above", name.getBottom() <= jobTitle.getTop());
    AppHarness.picture(profile.getWindow().getDecorView(), "part21-profile");
    // An award's row leads with its title, in bold, above its description.
    TextView awardTitle = profile.findViewById(R.id.item_award_badge_title);
    assertEquals("First Post", awardTitle.getText().toString());
    AppHarness.reach((View) awardTitle.getParent());
    AppHarness.picture(profile.getWindow().getDecorView(), "part31-profile-awards");
  }

  @Test
  public void editingTheNameSavesItToTheServer() throws Exception {
    Activity edit = openEditor();
    assertEquals("Edit profile", edit.getTitle().toString());
    AppHarness.picture(edit.getWindow().getDecorView(), "part21-profile-edit");
    // all lists the inputs in depth-first order, so index 0 is the first name field, which the
    // server check below reads back.
    List<EditText> inputs = all(edit.getWindow().getDecorView(), EditText.class);
    AppHarness.type(inputs.get(0), "Alicia");
    done(edit);
    AppHarness.settle(2000);
    assertEquals("Alicia", app.server.state().userById(101).get("firstName").getAsString());
    // A save that succeeds also closes the editor.
    assertTrue(edit.isFinishing());
  }

  @Test
  public void aSingleAnswerQuestionTakesTheNewAnswer() throws Exception {
    Activity edit = openEditor();
    clickRow(edit, "Favourite team");
    AppHarness.settle(1000);
    clickRow(edit, "Blue");
    done(edit);
    AppHarness.settle(2000);
    // answers keeps the ids whose value divided by 10 equals the question id, so 9012 / 10 = 901
    // places the picked answer under this question, and it is the only one left.
    assertEquals(List.of(9012L), answers(901));
    assertTrue(AppHarness.shownTexts(edit).contains("Blue"));
  }

  @Test
  public void aFreeTextAnswerIsSaved() throws Exception {
    Activity edit = openEditor();
    clickRow(edit, "About me");
    AppHarness.settle(1000);
    List<EditText> inputs = all(edit.getWindow().getDecorView(), EditText.class);
    // Tapping the row adds its text field after the others, so the last visible input is the
    // free-text box.
    AppHarness.type(inputs.get(inputs.size() - 1), "Ask me about stand-ins");
    done(edit);
    AppHarness.settle(2000);
    // This reads the third entry of the server's answer list by its position, which is where the
    // saved free-text answer is expected.
    JsonObject answer = app.server.state().array("profileAnswers").get(2).getAsJsonObject();
    assertEquals(9031, answer.get("answerId").getAsLong());
    assertEquals("Ask me about stand-ins", answer.get("freeText").getAsString());
  }

  @Test
  public void aMultipleAnswerQuestionKeepsEveryChosenAnswer() throws Exception {
    Activity edit = openEditor();
    clickRow(edit, "Hobbies");
    AppHarness.settle(1000);
    clickRow(edit, "Cooking");
    done(edit);
    AppHarness.settle(2000);
    List<Long> ids = answers(902);
    // Sorting makes the check independent of the order in which the server stores the answers;
    // 9021 was already chosen and 9023 has been added to it.
    Collections.sort(ids);
    assertEquals(List.of(9021L, 9023L), ids);
    // The summary row may list the chosen answers in either order, so both orders are accepted.
    assertTrue(AppHarness.shownTexts(edit).contains("Running, Cooking")
        || AppHarness.shownTexts(edit).contains("Cooking, Running"));
  }

  @Test
  public void choosingDivisionsKeepsTheHiddenOnes() throws Exception {
    // Alice also belongs to a division members cannot see or pick.
    app.server.state().userById(101).getAsJsonArray("divisions")
        .add(app.server.state().array("divisions").get(2).deepCopy());
    // The member now holds the first division and the third one, and the picker hides the third.
    Activity edit = openEditor();
    clickRow(edit, "Divisions");
    AppHarness.settle(1500);
    // The hidden division does not appear in the picker, yet the save below must keep it.
    assertFalse(AppHarness.shownTexts(edit).contains("Board"));
    clickRow(edit, "Service");
    AppHarness.picture(edit.getWindow().getDecorView(), "part21-profile-divisions");
    Toolbar toolbar = ((HelperActivity) edit).getToolbar();
    AppHarness.tap(toolbar.getMenu().findItem(R.id.menu_divisions_edit).getActionView());
    AppHarness.settle(2000);
    List<String> names = new ArrayList<>();
    for (JsonElement e : app.server.state().userById(101).getAsJsonArray("divisions")) {
      names.add(e.getAsJsonObject().get("name").getAsString());
    }
    // The names are sorted so the comparison ignores the order the server stores them in; the
    // expected list is the hidden division, the original one and the new pick.
    Collections.sort(names);
    assertEquals(List.of("Board", "Sales", "Service"), names);
  }

  @Test
  public void divisionsSavedOnTheirOwnScreenReachTheServer() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    // The divisions screen opens straight from its destination, with no profile editor between it
    // and home.
    ActivityNavigator.openDestination(home, ActivityNavigator.Destination.Divisions);
    Activity divisions = AppHarness.next(home).get();
    AppHarness.settle(1500);
    clickRow(divisions, "Service");
    divisions.getWindow().getDecorView().jumpDrawablesToCurrentState(); // the tick drawn as its animation ends
    AppHarness.picture(divisions.getWindow().getDecorView(), "part24-divisions");
    AppHarness.tap(((HelperActivity) divisions).getToolbar().getMenu().findItem(R.id.menu_divisions_edit).getActionView());
    AppHarness.settle(2000);
    List<String> names = new ArrayList<>();
    for (JsonElement e : app.server.state().userById(101).getAsJsonArray("divisions")) {
      names.add(e.getAsJsonObject().get("name").getAsString());
    }
    Collections.sort(names);
    // The member's original division plus the tapped one, and the screen closes after the save.
    assertEquals(List.of("Sales", "Service"), names);
    assertTrue(divisions.isFinishing());
  }

  @Test
  public void aMemberInNoDivisionSavesThePickedOnes() throws Exception {
    app.server.state().userById(101).remove("divisions");
    Activity edit = openEditor();
    // The divisions screen hands the editor the member's pick.
    ProfileEditViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) edit).get(ProfileEditViewModel.class);
    // With the divisions key removed beforehand, the save has to create the list rather than add
    // to an existing one.
    viewModel.saveDivisions(List.of(new DsApiDivision(602L, "Service", 0L, false)));
    AppHarness.settle(2000);
    // getAsJsonArray returns null when the key is absent, which the assertNotNull below catches.
    JsonArray saved = app.server.state().userById(101).getAsJsonArray("divisions");
    assertNotNull(saved);
    assertEquals(1, saved.size());
    assertEquals("Service", saved.get(0).getAsJsonObject().get("name").getAsString());
  }

  @Test
  public void aTargetChoiceIsSaved() throws Exception {
    Activity edit = openEditor();
    clickRow(edit, "Region");
    AppHarness.settle(1500);
    clickRow(edit, "South");
    done(edit);
    AppHarness.settle(2000);
    // The target ids from every entry are sorted before comparison, so the list must hold exactly
    // these two ids, whatever order the server keeps them in.
    List<Long> targets = new ArrayList<>();
    for (JsonElement e : app.server.state().array("userTargets")) {
      targets.add(e.getAsJsonObject().get("targetId").getAsLong());
    }
    Collections.sort(targets);
    assertEquals(List.of(811L, 812L), targets);
  }

  @Test
  public void aNewTimeZoneIsSaved() throws Exception {
    Activity edit = openEditor();
    clickRow(edit, "Time zone");
    AppHarness.settle(1500);
    // The row shows the zone's display label, while the server stores a separate id string for it,
    // which the assertion below reads.
    clickRow(edit, "(UTC+01:00) Brussels, Copenhagen, Madrid, Paris");
    AppHarness.picture(edit.getWindow().getDecorView(), "part21-profile-time-zone");
    done(edit);
    AppHarness.settle(2000);
    assertEquals("Romance Standard Time", app.server.state().userById(101).get("timeZone").getAsString());
  }

  @Test
  public void aFormRecreatedWhileItLoadsShowsNoHalfOfIt() throws Exception {
    Activity profile = openOwnProfile();
    ActivityController<? extends Activity> editor;
    // The server answers nothing meanwhile: the form is still loading when the phone is turned.
    synchronized (app.server.state()) {
      AppHarness.tap(profile.findViewById(R.id.profile_profile_edit_profile));
      editor = AppHarness.next(profile);
      editor.recreate();
      AppHarness.settle(1000);
      List<String> shown = AppHarness.shownTexts(editor.get());
      // While the load is held back, no field label may be on screen.
      assertFalse(shown.toString(), shown.contains("First name"));
    }
    // Once the lock is released, the pending loads complete.
    AppHarness.settle(2000);
    List<String> shown = AppHarness.shownTexts(editor.get());
    for (String label : List.of("First name", "Divisions", "Region", "Time zone", "Favourite team", "About me")) {
      // Each label must appear exactly once, so a form built by both the first and the recreated
      // activity would fail with a count of 2.
      assertEquals(shown.toString(), 1, Collections.frequency(shown, label));
    }
    AppHarness.picture(editor.get().getWindow().getDecorView(), "part21-profile-edit-recreated");
  }

  @Test
  public void aRequiredNameCannotBeEmptied() throws Exception {
    Activity edit = openEditor();
    EditText firstName = all(edit.getWindow().getDecorView(), EditText.class).get(0);
    // Typing an empty string puts the required-field error on the input straight away, before any
    // save.
    AppHarness.type(firstName, "");
    assertEquals("This field is required", String.valueOf(firstName.getError()));
    done(edit);
    AppHarness.settle(1000);
    // The save is refused: the server keeps the original first name and the editor stays open.
    assertEquals("Alice", app.server.state().userById(101).get("firstName").getAsString());
    assertFalse(edit.isFinishing());
  }

  @Test
  public void aRequiredNameTypedAgainShowsNoErrorAndSaves() throws Exception {
    Activity edit = openEditor();
    EditText firstName = all(edit.getWindow().getDecorView(), EditText.class).get(0);
    AppHarness.type(firstName, "");
    assertEquals("This field is required", String.valueOf(firstName.getError()));
    AppHarness.type(firstName, "Alicia");
    // A valid name clears the error, so the save that follows goes through.
    assertNull(firstName.getError());
    done(edit);
    AppHarness.settle(2000);
    assertEquals("Alicia", app.server.state().userById(101).get("firstName").getAsString());
  }

  @Test
  public void anAwardShowsItsDetail() throws Exception {
    Activity profile = openOwnProfile();
    // Tapping the award's row on the profile opens its detail screen.
    clickRow(profile, "Team Player");
    Activity award = AppHarness.next(profile).get();
    List<String> shown = AppHarness.shownTexts(award);
    assertEquals(MemberAwardDetailActivity.class, award.getClass());
    assertTrue(shown.contains("Thanked by a colleague"));
    assertTrue(shown.contains("Earned 2 times"));
    assertTrue(shown.contains("Given by an administrator"));
    AppHarness.picture(award.getWindow().getDecorView(), "part21-award");
  }

  @Test
  public void aLeaderboardShowsItsRanksAndOpensAMembersProfile() throws Exception {
    Activity profile = openOwnProfile();
    clickRow(profile, "Top Sharers");
    Activity ranks = AppHarness.next(profile).get();
    AppHarness.settle(1500);
    List<String> shown = AppHarness.shownTexts(ranks);
    assertEquals(LeaderBoardRankActivity.class, ranks.getClass());
    assertTrue(shown.contains("Your rank: 2"));
    // The other member must come before the signed-in member in shown order, which is the rank
    // order.
    assertTrue(shown.indexOf("Bruno Baker") < shown.indexOf("Alice Archer"));
    // The rank label is the text directly before the name, so the top member's row reads "#1" and
    // then the name.
    assertEquals("#1", shown.get(shown.indexOf("Bruno Baker") - 1));
    // A successful load shows no error.
    assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    AppHarness.picture(ranks.getWindow().getDecorView(), "part21-ranks");
    clickRow(ranks, "Bruno Baker");
    // The click has only recorded the start of the profile screen, so this photo is in place
    // before that screen is created and loads.
    givePhoto(102);
    Activity bruno = AppHarness.next(ranks).get();
    AppHarness.settle(1500);
    assertEquals(ProfileActivity.class, bruno.getClass());
    assertShowsPhoto(bruno);
    AppHarness.picture(bruno.getWindow().getDecorView(), "part31-profile-other");
    assertTrue(AppHarness.shownTexts(bruno).contains("Bruno Baker"));
    // Another member's profile offers no edit button.
    assertFalse(AppHarness.shownTexts(bruno).contains("Edit profile"));
  }

  @Test
  public void aLeaderboardTakenDownMeanwhileShowsTheServersRefusal() throws Exception {
    Activity profile = openOwnProfile();
    // The board is removed only after the profile has shown it, so its row is still there to tap,
    // but loading its ranks then fails.
    app.server.state().array("leaderboards").remove(0);
    clickRow(profile, "Top Sharers");
    Activity ranks = AppHarness.next(profile).get();
    AppHarness.settle(1500);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    List<String> shown = new ArrayList<>();
    // The dialog's texts are gathered from its own window, because they are not part of the
    // activity's view tree.
    for (TextView text : all(dialog.getWindow().getDecorView(), TextView.class)) {
      shown.add(text.getText().toString());
    }
    assertTrue(shown.toString(), shown.contains("No leaderboard 501"));
  }

  @Test
  public void withoutFullProfilesAnotherMembersProfileStaysClosed() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableFullProfiles", false);
    Activity profile = openOwnProfile();
    clickRow(profile, "Top Sharers");
    Activity ranks = AppHarness.next(profile).get();
    AppHarness.settle(1500);
    clickRow(ranks, "Bruno Baker");
    // getNextStartedActivity returns null when nothing was started, so tapping the row opened no
    // profile.
    assertNull(Shadows.shadowOf(ranks).getNextStartedActivity());
  }

  @Test
  public void theLeaderboardsButtonListsEveryBoard() throws Exception {
    Activity profile = openOwnProfile();
    // The button is found by its visible text, not by an id.
    AppHarness.tap(withText(profile.getWindow().getDecorView(), "Leaderboards"));
    Activity list = AppHarness.next(profile).get();
    AppHarness.settle(1500);
    assertEquals(LeaderBoardListActivity.class, list.getClass());
    List<String> shown = AppHarness.shownTexts(list);
    assertTrue(shown.contains("Top Sharers"));
    assertTrue(shown.contains("Top Commenters"));
    AppHarness.picture(list.getWindow().getDecorView(), "part21-leaderboards");
  }

  @Test
  public void theDirectoryListsActiveMembersAndSearchesThem() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    // Nothing in the app's screens opens the directory; it is reached by its destination.
    ActivityNavigator.openDestinationWithExtras(home, ActivityNavigator.Destination.UserDirectory, null);
    Activity directory = AppHarness.next(home).get();
    AppHarness.settle(1500);
    List<String> shown = AppHarness.shownTexts(directory);
    assertTrue(shown.contains("Alice Archer"));
    assertTrue(shown.contains("Bruno Baker"));
    // An inactive member is left out of the listing.
    assertFalse(shown.contains("Cora Cole"));
    // A row leads with the member's name, in bold, above its detail.
    assertEquals(R.id.directory_user_username, withText(directory.getWindow().getDecorView(), "Bruno Baker").getId());
    AppHarness.picture(directory.getWindow().getDecorView(), "part31-directory");
    AppHarness.tap(menuItemView(directory, R.id.menu_directory_search));
    // search_src_text is the input field inside the appcompat SearchView, found after the search
    // button has expanded it.
    EditText query = find(directory.getWindow().getDecorView(), SearchView.class).findViewById(R.id.search_src_text);
    AppHarness.reach(query);
    assertEquals(directory.getString(R.string.people_directory_search_hint), query.getHint().toString());
    AppHarness.picture(directory.getWindow().getDecorView(), "part25-directory-search");
    AppHarness.type(query, "bru");
    // Sending the keyboard's search action submits the query, as pressing search on the keyboard
    // would.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppHarness.settle(1500);
    shown = AppHarness.shownTexts(directory);
    assertTrue(shown.contains("Bruno Baker"));
    assertFalse(shown.contains("Alice Archer"));
    AppHarness.picture(directory.getWindow().getDecorView(), "part21-directory");
    // A search that matches nobody says so.
    AppHarness.type(query, "zzz");
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    AppHarness.settle(1500);
    assertTrue(AppHarness.shownTexts(directory).contains(directory.getString(R.string.people_directory_no_match)));
  }

  @Test
  public void aPickedPhotoIsCroppedToASquareAndReplacesTheOldOne() throws Exception {
    givePhoto(101);
    Activity profile = openOwnProfile();
    assertShowsPhoto(profile);
    // Before the upload, the centre shows the photo that givePhoto set up.
    assertEquals(Color.rgb(30, 90, 168), centreColour(headerAvatar(profile)));
    AppHarness.tap(profile.findViewById(R.id.profile_profile_edit_profile));
    // peekNextStartedActivity keeps the intent in the queue for next() to take; this copy is kept
    // to return the editor's result to the profile later.
    Intent editIntent = Shadows.shadowOf(profile).peekNextStartedActivity();
    Activity edit = AppHarness.next(profile).get();
    AppHarness.settle(2000);
    File picked = new File(edit.getCacheDir(), "picked.png");
    // A 64 by 48 picture is not square, so the square check after cropping shows the crop did the
    // squaring.
    Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    photo.eraseColor(Color.RED);
    try (FileOutputStream out = new FileOutputStream(picked)) {
      photo.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The first clickable image inside the form container is the photo picker; the loop stops
    // after one tap.
    for (ImageView image : all(edit.findViewById(R.id.container), ImageView.class)) {
      if (image.hasOnClickListeners()) {
        AppHarness.tap(image);
        break;
      }
    }
    // getNextStartedActivity removes the pick intent from the queue, so the crop intent is next in
    // line.
    Intent pick = Shadows.shadowOf(edit).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // A file URI stands in for the content the user picked in the chooser.
    Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    AppHarness.settle(500);
    Intent cropIntent = Shadows.shadowOf(edit).peekNextStartedActivity();
    Activity crop = AppHarness.next(edit).get();
    assertEquals(ImageCropActivity.class, crop.getClass());
    AppHarness.picture(crop.getWindow().getDecorView(), "part21-photo-crop");
    AppHarness.tap(menuItemView(crop, R.id.menu_image_crop_use));
    AppHarness.settle(500);
    // The crop screen finishes with RESULT_OK and passes the cropped image's URI under the extra
    // key read below.
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
    Uri cropped = Shadows.shadowOf(crop).getResultIntent().getParcelableExtra("com.garlevio.android.voicestorm.ImageUri");
    Bitmap square = BitmapFactory.decodeStream(crop.getContentResolver().openInputStream(cropped));
    assertEquals(square.getWidth(), square.getHeight());
    // The crop result is handed to the editor through its original crop intent, and the editor
    // uploads it without waiting for done.
    Shadows.shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, Shadows.shadowOf(crop).getResultIntent());
    AppHarness.settle(2000);
    assertTrue(app.server.state().userById(101).has("profileImageBytes"));
    done(edit);
    AppHarness.settle(2000);
    // The editor's result code goes back to the profile with no data intent, which prompts the
    // profile to reload the photo.
    Shadows.shadowOf(profile).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(), null);
    AppHarness.settle(2000);
    assertShowsPhoto(profile);
    // Red is checked within a tolerance, because the upload passes through JPEG.
    assertRed(centreColour(headerAvatar(profile)));
    AppHarness.picture(profile.getWindow().getDecorView(), "part31-profile-after-crop");
    // The directory's row shows the uploaded photo at the row's avatar size.
    ActivityNavigator.openDestinationWithExtras(profile, ActivityNavigator.Destination.UserDirectory, null);
    Activity directory = AppHarness.next(profile).get();
    AppHarness.settle(2000);
    // The name's grandparent is the row, and its first visible image is the row avatar.
    View row = (View) withText(directory.getWindow().getDecorView(), "Alice Archer").getParent().getParent();
    ImageView rowAvatar = find(row, ImageView.class);
    // A 40dp avatar converted to pixels; at a density of 2.0 the height must be 80.
    assertEquals(Math.round(40 * directory.getResources().getDisplayMetrics().density), rowAvatar.getHeight());
    assertRed(centreColour(rowAvatar));
    AppHarness.picture(directory.getWindow().getDecorView(), "part34-directory-photo");
  }

  /** The colour a user sees at the middle of an image view. */
  private static int centreColour(ImageView image) {
    // Bitmap.createBitmap throws for a zero width or height, so the view must already be laid out.
    Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    image.draw(new Canvas(shown));
    // Integer halving picks the middle pixel; an 80 by 80 view is read at (40, 40).
    return shown.getPixel(image.getWidth() / 2, image.getHeight() / 2);
  }

  /** The picked photo's red, as it comes back through the upload's JPEG. */
  private static void assertRed(int colour) {
    // Pure red (255, 0, 0) passes; JPEG may move it by up to 14 on red and 15 on green and blue,
    // and a failure reports the colour in hex.
    assertTrue(Integer.toHexString(colour), Color.red(colour) > 240 && Color.green(colour) < 16 && Color.blue(colour) < 16);
  }

  /** Gives the member a photo: the stand-in's logo, as the server names the original of a picture. */
  private void givePhoto(long userId) {
    // The server keys a member's pictures by size name, and this test supplies only the "Original"
    // size, pointing at a file the harness serves.
    JsonObject original = new JsonObject();
    original.addProperty("size", "Original");
    original.addProperty("url", app.server.fileUrl("logo.png"));
    JsonObject images = new JsonObject();
    images.add("Original", original);
    // add replaces any earlier picture map on the member's record.
    app.server.state().userById(userId).add("profilePictureImages", images);
  }

  /**
   * The profile's header is shown, scrolled to as a user would, with the avatar (the view before its
   * title) holding the loaded photo.
   */
  private static void assertShowsPhoto(Activity profile) throws Exception {
    ImageView avatar = headerAvatar(profile);
    // A height of zero would mean the header was never laid out, even if isShown returns true.
    assertTrue("header shown", avatar.isShown() && avatar.getHeight() > 0);
    // Passing true asks the scrolling parents to move at once, and the settle lets the new layout
    // run before the check.
    avatar.requestRectangleOnScreen(new Rect(0, 0, avatar.getWidth(), avatar.getHeight()), true);
    AppHarness.settle(100);
    assertTrue("avatar in the window", avatar.getGlobalVisibleRect(new Rect()));
    // An alpha of exactly 1 shows that any fade-in on the loaded bitmap has finished.
    assertTrue("photo loaded", avatar.getDrawable() instanceof BitmapDrawable && avatar.getAlpha() == 1f);
  }

  private static ImageView headerAvatar(Activity profile) {
    View title = profile.findViewById(R.id.profile_header_title);
    // The avatar is taken to be the first child of the group holding the job title; any other
    // layout would make this cast fail.
    return (ImageView) ((ViewGroup) title.getParent()).getChildAt(0);
  }

  /** The answer ids Alice holds among the question's answers, in the server's state. */
  private List<Long> answers(long questionId) {
    List<Long> ids = new ArrayList<>();
    for (JsonElement e : app.server.state().array("profileAnswers")) {
      long answerId = e.getAsJsonObject().get("answerId").getAsLong();
      // Only the signed-in member's answers are counted; integer division strips the last digit,
      // so answer 9023 belongs to question 902.
      if (e.getAsJsonObject().get("userId").getAsLong() == 101 && answerId / 10 == questionId) {
        ids.add(answerId);
      }
    }
    return ids;
  }

  private Activity openEditor() throws Exception {
    Activity profile = openOwnProfile();
    AppHarness.tap(profile.findViewById(R.id.profile_profile_edit_profile));
    Activity edit = AppHarness.next(profile).get();
    // The pause gives the editor's form time to load before the test looks for its rows and
    // inputs.
    AppHarness.settle(2000);
    return edit;
  }

  /** Taps the done button of the screen's toolbar. */
  private static void done(Activity activity) throws Exception {
    Toolbar toolbar = ((HelperActivity) activity).getToolbar();
    // The save item is shown as a custom action view, and the tap goes to that view rather than to
    // the menu item.
    AppHarness.tap(toolbar.getMenu().findItem(R.id.menu_profile_edit_save).getActionView());
  }

  /** The toolbar button that shows the menu item (a user taps it, not the menu). */
  static View menuItemView(Activity activity, int itemId) {
    // Only visible toolbar buttons are searched; an item that is not shown as a button ends in the
    // AssertionError below.
    for (ActionMenuItemView item : all(activity.getWindow().getDecorView(), ActionMenuItemView.class)) {
      if (item.getItemData().getItemId() == itemId) {
        return item;
      }
    }
    throw new AssertionError("no toolbar button for menu item " + itemId);
  }

  /**
   * Taps the row that shows the text: the nearest enclosing view that takes clicks, or in a list the
   * first view of the item that does.
   */
  private static void clickRow(Activity activity, String text) throws Exception {
    // This is the first visible view whose trimmed text equals the given text, in depth-first
    // order.
    View shown = withText(activity.getWindow().getDecorView(), text);
    if (shown == null) {
      throw new AssertionError("no row shows " + text + " in " + AppHarness.shownTexts(activity));
    }
    // The walk climbs from the text toward the root until it reaches a view with a click listener;
    // if the text view has one itself, the loop never runs.
    for (View view = shown; !view.hasOnClickListeners(); view = (View) view.getParent()) {
      // A view whose parent is the RecyclerView is a list item's root, so it taps the item's first
      // clickable descendant, or the text when there is none.
      if (view.getParent() instanceof RecyclerView) {
        View target = clickable(view);
        AppHarness.tap(target != null ? target : shown);
        return;
      }
    }
    // The tap on the text goes to the row that takes it.
    AppHarness.tap(shown);
  }

  private static View clickable(View view) {
    // A depth-first search that returns the view itself, or the first descendant with a click
    // listener, and null when there is none.
    if (view.hasOnClickListeners()) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = clickable(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static View withText(View view, String text) {
    // A hidden or gone view hides its whole subtree, so the search stops there.
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // Surrounding spaces are trimmed before an exact comparison, so " Blue " matches "Blue" but
    // "Blue team" does not.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = withText(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  static <T extends View> List<T> all(View view, Class<T> type) {
    List<T> found = new ArrayList<>();
    // A group that is not visible is skipped together with all its children.
    if (view.getVisibility() != View.VISIBLE) {
      return found;
    }
    // A view is added before its descendants, so the list follows pre-order; tests depend on this
    // when they take index 0 or the last input.
    if (type.isInstance(view)) {
      found.add((T) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        found.addAll(all(((ViewGroup) view).getChildAt(i), type));
      }
    }
    return found;
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(View view, Class<T> type) {
    // Unlike all, a hidden view of the type is skipped here but its children are still searched,
    // so a visible match inside a hidden group can be returned.
    if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
      return (T) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
