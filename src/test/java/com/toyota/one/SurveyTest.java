/*
 * Drives the survey flow end to end: each test gets a fresh AppHarness, signs in, opens a survey
 * link through the link handler, and moves from the welcome screen to the question pager. Taps go
 * to whatever visible view shows a given text, found by depth-first searches of the window's view
 * tree. Results are checked on screen and in the stub server's JSON state, where stored answers
 * are filtered to survey 701 and user 101. The helpers must run in order: openSurveyLink, then
 * startQuestions, then the taps.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.survey.SurveyQuestionsActivity;
import com.garlevio.android.voicestorm.survey.SurveyWelcomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Surveys: a survey link opens its welcome page; its questions are answered page by page. */
@RunWith(AppTestRunner.class)
public class SurveyTest {
  /**
   * Set in setUp and stopped in tearDown, so every test works against its own harness and server
   * state.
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

  /** Alice taps a link to survey 701: the link handler hands it to the start, which opens the welcome page. */
  private Activity openSurveyLink() throws Exception {
    app.signIn("alice@stubtown.test", "Alice-pass1");
    // The intent names the link handler class explicitly, so the handler's own routing is tested
    // rather than intent resolution; the URL is built on the stub server's API base.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.server.apiUrl() + "/Survey/Begin/701"))
        .setClassName(RuntimeEnvironment.getApplication(), AppLinkHandlerActivity.class.getName());
    Activity welcome = AppHarness.launch(link).get();
    // Fails unless the handler forwarded the link all the way to the welcome screen.
    assertEquals(SurveyWelcomeActivity.class, welcome.getClass());
    return welcome;
  }

  /** Taps Start survey on the welcome page and lands on the first question. */
  private Activity startQuestions(Activity welcome) throws Exception {
    click(welcome, "Start survey");
    Activity questions = AppHarness.next(welcome).get();
    assertEquals(SurveyQuestionsActivity.class, questions.getClass());
    // Gives the new questions screen 500 ms to settle before callers look for question texts.
    AppHarness.settle(500);
    return questions;
  }

  /** The answers the server stored for Alice, as "questionId:optionId:text". */
  private java.util.List<String> storedAnswers() {
    java.util.List<String> out = new java.util.ArrayList<>();
    // Rows keep the server array's order, so comparing the result to a list also checks the order
    // answers were stored in. For example, the row with questionId 7011, optionId 70111 and text
    // "Great" becomes "7011:70111:Great".
    for (JsonElement e : app.server.state().array("surveyAnswers")) {
      JsonObject a = e.getAsJsonObject();
      // Every stored row must carry surveyId and userId; a row without them makes this line throw
      // instead of being skipped.
      if (a.get("surveyId").getAsLong() == 701 && a.get("userId").getAsLong() == 101) {
        out.add(a.get("questionId").getAsLong() + ":" + a.get("optionId").getAsLong() + ":" + a.get("text").getAsString());
      }
    }
    return out;
  }

  @Test
  public void takeASurvey() throws Exception {
    Activity welcome = openSurveyLink();
    java.util.List<String> shown = AppHarness.shownTexts(welcome);
    assertTrue(String.valueOf(shown), shown.contains("Spring meetup feedback"));
    AppHarness.picture(welcome.getWindow().getDecorView(), "part21-survey-welcome");
    Activity questions = startQuestions(welcome);
    assertTrue(AppHarness.shownTexts(questions).contains("How was the venue?"));

    click(questions, "Great");
    // The enabled Next shows its word on the button's accent background.
    android.widget.TextView next = questions.findViewById(R.id.survey_button_next);
    // Only inequality with the accent colour is checked, not a specific colour.
    assertTrue(next.getCurrentTextColor() != com.garlevio.android.voicestorm.VoiceStormApp.getAccentColor());
    AppHarness.picture(questions.getWindow().getDecorView(), "part21-survey-question");
    click(questions, "Next");
    // The pager slides to the next page as time passes.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    AppHarness.settle(500);
    // Drawing the screen lets the pager finish its slide.
    AppHarness.picture(questions.getWindow().getDecorView(), "part21-survey-free-text");
    // The free-text page (tagged with its question id) takes the typed answer.
    EditText answer = findEditText(questions.getWindow().getDecorView().findViewWithTag(7012L));
    AppHarness.type(answer, "A bigger hall");
    click(questions, "Submit");
    // A longer wait than after Next, since Submit's round trip must end with the screen finishing.
    AppHarness.settle(1500);

    // Both pages are stored, one row each, and the free-text answer is stored with an option id
    // too.
    assertEquals(java.util.Arrays.asList("7011:70111:Great", "7012:70121:A bigger hall"), storedAnswers());
    assertTrue(questions.isFinishing());
    assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(questions).getResultCode());
    JsonObject done = app.server.state().array("surveyCompletions").get(0).getAsJsonObject();
    assertEquals(101, done.get("userId").getAsLong());
    assertTrue(done.has("userCompleteDate"));
    // The survey's completion counter must equal exactly 1 after this single run.
    assertEquals(1, app.server.state().array("surveys").get(0).getAsJsonObject().get("totalCompleted").getAsInt());
  }

  @Test
  public void aRequiredQuestionWithoutAnAnswerKeepsThePage() throws Exception {
    Activity questions = startQuestions(openSurveyLink());
    // Next is tapped before any option is chosen, so the first question has to refuse to move on.
    click(questions, "Next");
    AppHarness.settle(500);
    androidx.viewpager.widget.ViewPager pager = findPager(questions.getWindow().getDecorView());
    assertEquals(0, pager.getCurrentItem());
    assertTrue(storedAnswers().isEmpty());
    // An answer lets the user on.
    click(questions, "Great");
    click(questions, "Next");
    AppHarness.settle(800);
    assertEquals(1, pager.getCurrentItem());
    // The first answer is stored as soon as its page is left, before any Submit.
    assertEquals(java.util.Arrays.asList("7011:70111:Great"), storedAnswers());
  }

  /**
   * Depth-first; returns the first pager in preorder, or null when none exists; unlike the text
   * searches, visibility is not checked.
   */
  private static androidx.viewpager.widget.ViewPager findPager(View view) {
    if (view instanceof androidx.viewpager.widget.ViewPager) {
      return (androidx.viewpager.widget.ViewPager) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        androidx.viewpager.widget.ViewPager found = findPager(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Returns the first EditText in preorder that is itself visible; only the EditText's own
   * visibility is checked, not its parents'.
   */
  private static EditText findEditText(View view) {
    if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
      return (EditText) view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Taps the view showing the text (the tap goes to it or to the row that holds it). */
  private static void click(Activity activity, String text) throws Exception {
    View view = findText(activity.getWindow().getDecorView(), text);
    // On failure the message lists every shown text, so a wrong screen is visible in the test
    // report.
    assertNotNull("no view shows " + text + " in " + AppHarness.shownTexts(activity), view);
    AppHarness.tap(view);
  }

  /**
   * A view that is not VISIBLE hides its whole subtree. Text is trimmed and must match exactly: "
   * Next " matches "Next", "Next page" does not.
   */
  private static View findText(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString().trim())) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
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
