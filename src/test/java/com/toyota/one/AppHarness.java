/*
 * Drives the app under Robolectric against a StandInServer. start prepares the restrictions
 * manager, starts the server, routes Endpoints to it and resets DsApiHelper; signIn runs the app's
 * login repositories and waits on their callbacks. launch and next start activities and follow the
 * ones they start, and settle is the shared wait that runs the main looper while background
 * threads work. reach, tap and type act on a view only where a finger could, using takerAt to find
 * which view a touch at a point lands on.
 */
package com.toyota.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garlevio.dsapi.v1.auth.DefaultEndpointSource;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;

import com.garlevio.android.voicestorm.login.LoginRepository;
import com.garlevio.android.voicestorm.login.LoginRepository2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServer;

/**
 * Runs the app as Android would under Robolectric: points it at the stand-in server through its
 * own endpoint setting, starts the manifest's launcher activity and follows the activities it
 * starts.
 */
public final class AppHarness {
  /**
   * Public so tests can change the server's state and open sessions directly, as
   * BroadcastPopupTest does.
   */
  public final StandInServer server;

  private AppHarness(StandInServer server) {
    this.server = server;
  }

  /** Starts the stand-in server and points the app's endpoints at it. */
  public static AppHarness start() throws Exception {
    // A device answers an empty bundle when no restrictions are set; Robolectric answers null.
    RestrictionsManager restrictions = (RestrictionsManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE);
    Shadows.shadowOf(restrictions).setApplicationRestrictions(new Bundle());
    StandInServer server = StandInServer.start();
    Endpoints.setSource(new DefaultEndpointSource() {
      @Override
      public String getLoginUrl() {
        return server.authUrl();
      }

      @Override
      public String getApiUrlTemplate() {
        return "http://%s/api";
      }

      @Override
      public String getSsoHost() {
        return null;
      }

      /** The FCM sender id: no Firebase project serves this machine, so push stays unregistered. */
      @Override
      public String getClientId() {
        return null;
      }
    });
    // Runs after setSource, so whatever the new helper takes from Endpoints is the server's URLs.
    DsApiHelper.resetInstance(RuntimeEnvironment.getApplication());
    return new AppHarness(server);
  }

  /**
   * Finds the stand-in community by its code and signs in through the app's own sign-in
   * (LoginRepository and LoginRepository2, as the login screens call them), which saves the
   * session through the app's persister; fails unless a valid session results.
   */
  public void signIn(String email, String password) throws Exception {
    // The callbacks only count a latch down and ignore ok; success is judged once, at the end, by
    // hasValidSession.
    CountDownLatch found = new CountDownLatch(1);
    LoginRepository.INSTANCE.signInWithCode(server.state().code(), ok -> {
      found.countDown();
      return Unit.INSTANCE;
    });
    await(found);
    // The code lookup is awaited first, so the email login starts only after the community has
    // been found.
    CountDownLatch done = new CountDownLatch(1);
    LoginRepository2 logins = LoginRepository2.Companion.getInstance();
    logins.loginWithEmailAndPassword(email, password, ok -> {
      done.countDown();
      return Unit.INSTANCE;
    });
    await(done);
    // Handled here as the sign-in screen handles it, so no later screen takes it for its own.
    logins.getLoginResultsLiveData().getValue().getContentIfNotHandled();
    // A login that called back but stored no session also fails here.
    if (!DsApiHelper.getInstance(RuntimeEnvironment.getApplication()).hasValidSession()) {
      throw new AssertionError("sign-in left no valid session for " + email);
    }
  }

  /**
   * Polls in 50 ms settle steps until the latch reaches zero or about 10000 ms pass, returning
   * either way, then settles 300 ms more so work posted by the callback runs too.
   */
  private static void await(CountDownLatch latch) throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
      settle(50);
    }
    settle(300);
  }

  public void stop() throws Exception {
    server.stop();
  }

  /** The activity that the manifest names as the launcher. */
  public static Intent launcherIntent() {
    // Limited to the app's own package so only its activities match; found.get(0) throws when the
    // manifest names no launcher.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
    ActivityInfo info = found.get(0).activityInfo;
    // setClassName makes the intent explicit, which launch needs since it reads getComponent.
    return main.setClassName(info.packageName, info.name);
  }

  /** Lets the main looper and the app's background work run for up to the given time. */
  public static void settle(long millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
    }
    ShadowLooper.idleMainLooper();
  }

  /**
   * Starts the intent's activity and, while the shown activity starts another one, follows it
   * (as the user sees it); returns the controller of the activity left on screen.
   */
  @SuppressWarnings("unchecked")
  public static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
    ActivityController<? extends Activity> controller = null;
    // At most 8 hops are followed, so a screen that keeps starting others can't loop forever; each
    // hop sets the activity up to resumed, waits 1.5 s, then takes the next activity it asked for.
    for (int hops = 0; hops < 8 && intent != null; hops++) {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      controller = Robolectric.buildActivity(type, intent).setup();
      settle(1500);
      intent = Shadows.shadowOf(controller.get()).getNextStartedActivity();
      // An intent without a component names no class to build, so following stops and the current
      // activity is kept.
      if (intent != null && intent.getComponent() == null) {
        intent = null;
      }
    }
    // Makes the last activity's window visible so its views are laid out for reach, tap and
    // picture.
    controller.visible();
    settle(300);
    return controller;
  }

  /**
   * Follows the activity that the given one started last (as after a tap that opens a screen):
   * launches it as {@link #launch} does; fails when none was started.
   */
  public static ActivityController<? extends Activity> next(Activity from) throws Exception {
    // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns the
    // next one or null.
    Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
    if (intent == null || intent.getComponent() == null) {
      throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
    }
    return launch(intent);
  }

  /** The texts that the activity's window shows, in view order. */
  public static List<String> shownTexts(Activity activity) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  /**
   * An invisible or gone view is skipped with its whole subtree; texts are trimmed, blank ones
   * dropped, and children visited in index order.
   */
  private static void collect(View view, List<String> texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.toString().trim().length() > 0) {
        texts.add(text.toString().trim());
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), texts);
      }
    }
  }

  /**
   * Taps the view as a finger would at the centre of its shown part: fails unless a user could
   * reach it (shown, size above zero, inside its window) and the tap lands on it or on the row
   * that holds it, not on a view drawn over it or inside it. A scrolling parent is scrolled to it
   * first, as a user would. Returns the view that took the tap (a disabled one takes no click).
   */
  public static View tap(View view) throws InterruptedException {
    View taker = reach(view);
    // A disabled taker is returned unclicked, as a disabled view takes a touch without clicking.
    if (taker.isEnabled()) {
      taker.performClick();
    }
    settle(300);
    return taker;
  }

  /** Taps the field as a user does to type into it, then types the text. */
  public static void type(TextView field, String text) throws InterruptedException {
    // Only checks that the field is reachable; setText replaces any text already there.
    reach(field);
    field.requestFocus();
    field.setText(text);
    settle(100);
  }

  /** The view that a finger on the centre of the given view's shown part reaches; fails as tap. */
  public static View reach(View view) throws InterruptedException {
    String name = describe(view);
    // isShown is false when the view or any ancestor is not visible or the view is not attached to
    // a window.
    if (!view.isShown()) {
      throw new AssertionError(name + " is not shown");
    }
    // Scrolling parents jump straight to the view, and the settle lets the new scroll apply before
    // the shown part is measured.
    view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    settle(100);
    View root = view.getRootView();
    Rect shown = new Rect();
    // The shown part is the view clipped by its parents, cut to the window: a 200x100 view
    // starting at x=-50 shows 0..150 wide, so the tap goes to x=75.
    if (view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(shown)
        || !shown.intersect(0, 0, root.getWidth(), root.getHeight()) || shown.isEmpty()) {
      throw new AssertionError(name + " is not inside the window (size " + view.getWidth() + "x"
          + view.getHeight() + ", shown part " + shown + " of " + root.getWidth() + "x" + root.getHeight() + ")");
    }
    float x = shown.exactCenterX();
    float y = shown.exactCenterY();
    View taker = takerAt(root, x, y);
    // The tap counts only when the taker is the view or one of its ancestors, such as a clickable
    // row around a plain label.
    for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
      if (v == taker) {
        return taker;
      }
    }
    throw new AssertionError("a tap on " + name + " at (" + (int) x + "," + (int) y + ") lands on "
        + (taker == null ? "nothing" : describe(taker)));
  }

  /** The view that takes a touch at (x, y) of the group, found as ViewGroup dispatches it. */
  private static View takerAt(View view, float x, float y) {
    // x and y are in this view's own coordinates; a point outside 0..width by 0..height, or a view
    // not visible, takes nothing.
    if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0
        || x >= view.getWidth() || y >= view.getHeight()) {
      return null;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      List<View> children = new ArrayList<>();
      for (int i = 0; i < group.getChildCount(); i++) {
        children.add(group.getChildAt(i));
      }
      // the child drawn last (highest Z, then last in order) gets the touch first
      children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
      // List.sort is stable, so among children of equal Z the later one stays later and is tried
      // first.
      for (int i = children.size() - 1; i >= 0; i--) {
        View child = children.get(i);
        // Moves the point into the child's coordinates: x=120 in a group with no scroll, over a
        // child at left 100 with translationX 5, gives cx=15.
        float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
        float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
        View taker = takerAt(child, cx, cy);
        if (taker != null) {
          return taker;
        }
      }
    }
    // A view takes the touch itself only when no child did; null sends the search back to the
    // parent's next child and then to the parent.
    return view.isClickable() || view.isLongClickable() ? view : null;
  }

  /**
   * Names a view in failure messages as its class, resource entry name (or #id when there is none)
   * and its text in quotes.
   */
  private static String describe(View view) {
    String id = "";
    if (view.getId() != View.NO_ID) {
      try {
        id = " " + view.getResources().getResourceEntryName(view.getId());
      } catch (RuntimeException unnamed) {
        id = " #" + view.getId();
      }
    }
    CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
    return view.getClass().getSimpleName() + id + (text != null && text.length() > 0 ? " \"" + text + "\"" : "");
  }

  /**
   * Draws the window that holds the view (an activity's decor view, a dialog's) as the user sees
   * it and saves it as target/screens/NAME.png, to be looked at.
   */
  public static File picture(View inWindow, String name) throws Exception {
    // getRootView is the top of the window that holds the view, so a view in a dialog draws the
    // dialog's window.
    View root = inWindow.getRootView();
    // Math.max gives a 1x1 picture for a root not yet laid out instead of letting createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // Relative to the working directory; mkdirs creates target/screens on first use, and a file of
    // the same name is overwritten.
    File png = new File("target/screens/" + name + ".png");
    png.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return png;
  }

}
