/*
 * Checks the route the launcher activity takes: to the login screen when the app starts with no
 * session, and to the home screen when a sign-in happened before the launch. Each test starts its
 * own harness in setUp and stops it in tearDown.
 */
package com.toyota.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The program's start: the launcher activity picks the route. */
@RunWith(AppTestRunner.class)
public class StartTest {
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
  public void withNoSavedSessionTheStartLandsOnLogin() throws Exception {
    Activity shown = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(LoginActivity.class, shown.getClass());
    // The message argument is the full list of shown texts, so a failure prints what the login
    // screen displayed.
    assertTrue(AppHarness.shownTexts(shown).toString(), AppHarness.shownTexts(shown).containsAll(List.of(
        shown.getString(R.string.login_welcome_title), shown.getString(R.string.login_welcome_description))));
    AppHarness.reach(shown.findViewById(R.id.login_welcome_find_your_community));
  }

  @Test
  public void withASavedSessionTheStartLandsOnHome() throws Exception {
    // signIn runs before launch, so the session already exists when the launcher activity chooses
    // its route.
    app.signIn("alice@stubtown.test", "Alice-pass1");
    Activity shown = AppHarness.launch(AppHarness.launcherIntent()).get();
    assertEquals(HomeActivity.class, shown.getClass());
    AppHarness.picture(shown.getWindow().getDecorView(), "part17-home");
  }
}
