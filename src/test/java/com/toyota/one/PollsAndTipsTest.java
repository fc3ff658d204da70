package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.feed.OverlayTipsFragment;
import com.garlevio.dscore.ui.components.PollOptionView;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Image quick polls, in the feed and in a post opened in full, and the feed's overlay tips. */
@RunWith(AppTestRunner.class)
public class PollsAndTipsTest {
  private AppHarness app;

  @Before
  public void setUp() throws Exception {
    app = AppHarness.start();
  }

  @After
  public void tearDown() throws Exception {
    app.stop();
  }

  private Activity home() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(HomeActivity.class, home.getClass());
    AppHarness.settle(1000);
    return home;
  }

  /** Picks the category of this name in the toolbar's category selector, as the user does. */
  private static void pickCategory(Activity home, String name) throws Exception {
    Spinner spinner = home.findViewById(R.id.toolbar_spinner);
    AppHarness.reach(spinner);
    for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
      Object item = spinner.getAdapter().getItem(i);
      if (item instanceof DsApiCategory && name.equals(((DsApiCategory) item).name)) {
        spinner.setSelection(i);
        AppHarness.settle(1500);
        return;
      }
    }
    throw new AssertionError("no category " + name);
  }

  /** The shown view of this class that has, among its own texts, this text. */
  private static <T extends View> T shown(View root, Class<T> type, String text) {
    if (root.getVisibility() != View.VISIBLE) return null;
    if (type.isInstance(root) && textsOf(root).contains(text)) return type.cast(root);
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = shown(((ViewGroup) root).getChildAt(i), type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static List<String> textsOf(View view) {
    List<String> texts = new java.util.ArrayList<>();
    if (view instanceof TextView) texts.add(((TextView) view).getText().toString().trim());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  private static Rect inWindow(View view) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
  }

  /** Where the line of the view's text is drawn, in the window. */
  private static Rect lineInWindow(TextView view, int line) {
    int[] at = new int[2];
    view.getLocationInWindow(at);
    int x = at[0] + view.getTotalPaddingLeft(), y = at[1] + view.getTotalPaddingTop();
    android.text.Layout layout = view.getLayout();
    return new Rect(x + (int) layout.getLineLeft(line), y + layout.getLineTop(line),
        x + (int) Math.ceil(layout.getLineRight(line)), y + layout.getLineBottom(line));
  }

  /** The view alone drawn where it lies in its window. */
  private static Bitmap drawn(View view) {
    View root = view.getRootView();
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Rect at = inWindow(view);
    canvas.translate(at.left, at.top);
    view.draw(canvas);
    return bitmap;
  }

  /** Picks the option in the image poll showing it and taps the poll's Vote button. */
  private static void vote(Activity activity, String option) throws Exception {
    View decor = activity.getWindow().getDecorView();
    PollOptionView row = shown(decor, PollOptionView.class, option);
    if (row == null) throw new AssertionError("no option " + option + " among " + AppHarness.shownTexts(activity));
    AppHarness.tap(row);
    View poll = shown(decor, com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView.class, option);
    View button = poll.findViewById(R.id.image_quick_poll_submit);
    assertTrue(button.isEnabled());
    AppHarness.tap(button);
    AppHarness.settle(2000);
  }

  private boolean stored(String surveyId, String userId, String optionId) {
    for (JsonElement e : app.server.state().array("surveyAnswers")) {
      JsonObject a = e.getAsJsonObject();
      if (a.get("surveyId").getAsString().equals(surveyId) && a.get("userId").getAsString().equals(userId)
          && a.get("optionId").getAsString().equals(optionId)) return true;
    }
    return false;
  }

  @Test
  public void votingInAnImagePollInTheFeedShowsTheResults() throws Exception {
    Activity home = home();
    pickCategory(home, "Photo polls");
    vote(home, "Blue mug");
    AppHarness.picture(home.getWindow().getDecorView(), "part18-image-poll");
    assertTrue(stored("561", "101", "761"));
    // Bruno voted for the red one before: one vote each, the poll marked as voted
    List<String> texts = AppHarness.shownTexts(home);
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Blue mug", "50%", "Red mug", "Voted", "2 votes")));
  }

  @Test
  public void anImagePollOptionWithoutTextLeavesTheOtherOptionsShown() throws Exception {
    // The mug poll's first option comes with its picture only
    for (JsonElement e : app.server.state().posts()) {
      if (!"p361".equals(e.getAsJsonObject().get("postId").getAsString())) continue;
      e.getAsJsonObject().getAsJsonObject("survey").getAsJsonArray("questions").get(0).getAsJsonObject()
          .getAsJsonArray("options").get(0).getAsJsonObject().remove("text");
    }
    Activity home = home();
    pickCategory(home, "Photo polls");
    AppHarness.picture(home.getWindow().getDecorView(), "part43-image-poll-untitled-option");
    assertTrue(AppHarness.shownTexts(home).toString(), shown(home.getWindow().getDecorView(), PollOptionView.class, "Red mug") != null);
  }

  @Test
  public void votingInAnImagePollOfAPostOpenedInFullShowsTheResults() throws Exception {
    Activity home = home();
    pickCategory(home, "Photo polls");
    ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.feed_list)).scrollToPosition(2);
    AppHarness.settle(500);
    // Tapping the poll's card, outside its options (on its question), opens the post
    AppHarness.tap(shown(home.getWindow().getDecorView(),
        com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView.class, "Lakeside")
        .findViewById(R.id.image_quick_poll_question));
    Activity post = AppHarness.next(home).get();
    AppHarness.settle(1000);
    assertEquals(com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity.class, post.getClass());
    AppHarness.picture(post.getWindow().getDecorView(), "part18-image-poll-post");
    vote(post, "Lakeside");
    assertTrue(stored("562", "101", "771"));
    // Two of the four votes now for each place
    List<String> texts = AppHarness.shownTexts(post);
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Lakeside", "50%", "City park", "Voted", "4 votes")));
  }

  @Test
  public void theOverlayTipsShowOnTheFirstVisitOnly() throws Exception {
    app.server.state().community().getAsJsonObject("settings").addProperty("enableMobileOverlayTips", true);
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity tips = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(com.garlevio.android.voicestorm.feed.OverlayTipsActivity.class, tips.getClass());
    List<String> texts = AppHarness.shownTexts(tips);
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Welcome! Here are a few tips to get started.",
        "Open the menu to see your notifications and more", "Switch between feeds here", "Search for posts")));
    ViewGroup overlay = (ViewGroup) ((androidx.fragment.app.FragmentActivity) tips).getSupportFragmentManager()
        .findFragmentByTag(OverlayTipsFragment.TAG).getView();
    // The connectors are drawn on each frame, the first of which may move the search tip: the
    // next frame is the one looked at
    View connectors = overlay.getChildAt(overlay.getChildCount() - 1);
    drawn(connectors);
    AppHarness.settle(300);
    AppHarness.picture(tips.getWindow().getDecorView(), "part18-overlay-tips");
    // Each pointer circle (in the order the overlay adds them) sits on its control of the feed beneath
    Activity feed = HelperActivity.findActivity(HomeActivity.class);
    int[] controls = {R.id.navigation_tabs, R.string.tab_notifications, R.id.toolbar_spinner, R.id.menu_feed_search};
    List<Rect> circles = new ArrayList<>();
    for (int i = 0; i < overlay.getChildCount(); i++) {
      if (overlay.getChildAt(i) instanceof androidx.appcompat.widget.AppCompatImageButton) circles.add(inWindow(overlay.getChildAt(i)));
    }
    assertEquals(controls.length, circles.size());
    for (int i = 0; i < controls.length; i++) {
      Rect control = inWindow(feed.findViewById(controls[i])), circle = circles.get(i);
      assertTrue(circle + " is not on " + control, control.contains(circle.centerX(), circle.centerY())
          && Math.abs(control.centerY() - circle.centerY()) <= 1);
    }
    // The welcome text and each tip lie whole inside the window, and no circle or connector line
    // lies over their text or over Got it
    Bitmap lines = drawn(connectors);
    List<Rect> lettering = new ArrayList<>();
    for (String text : Arrays.asList("Welcome! Here are a few tips to get started.",
        "Open the menu to see your notifications and more", "Switch between feeds here", "Search for posts")) {
      TextView view = shown(tips.getWindow().getDecorView(), TextView.class, text);
      Rect inWindow = new Rect();
      assertTrue(text + " is outside the window", view.getGlobalVisibleRect(inWindow)
          && inWindow.height() == view.getHeight() && inWindow.width() == view.getWidth() && view.getHeight() > 0);
      for (int i = 0; i < view.getLayout().getLineCount(); i++) lettering.add(lineInWindow(view, i));
    }
    lettering.add(inWindow(tips.findViewById(R.id.overlay_tips_got_it_button)));
    for (Rect text : lettering) {
      for (Rect circle : circles) assertTrue(circle + " lies over " + text, !Rect.intersects(circle, text));
      for (int x = text.left; x < text.right; x++) {
        for (int y = text.top; y < text.bottom; y++) {
          assertEquals("a line over " + text + " at " + x + "," + y, 0, Color.alpha(lines.getPixel(x, y)));
        }
      }
    }
    AppHarness.tap(tips.findViewById(R.id.overlay_tips_got_it_button));
    assertTrue(tips.isFinishing());
    // The next start of the app goes straight to the feed
    Activity home = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(HomeActivity.class, home.getClass());
  }
}
