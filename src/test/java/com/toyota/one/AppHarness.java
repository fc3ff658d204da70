package com.toyota.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garlevio.dsapi.v1.auth.DefaultEndpointSource;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;

import java.util.ArrayList;
import java.util.List;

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
    });
    DsApiHelper.resetInstance(RuntimeEnvironment.getApplication());
    return new AppHarness(server);
  }

  public void stop() {
    server.stop();
  }

  /** The activity that the manifest names as the launcher. */
  public static Intent launcherIntent() {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
    ActivityInfo info = found.get(0).activityInfo;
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
    for (int hops = 0; hops < 8 && intent != null; hops++) {
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      controller = Robolectric.buildActivity(type, intent).setup();
      settle(1500);
      intent = Shadows.shadowOf(controller.get()).getNextStartedActivity();
      if (intent != null && intent.getComponent() == null) {
        intent = null;
      }
    }
    controller.visible();
    settle(300);
    return controller;
  }

  /** The texts that the activity's window shows, in view order. */
  public static List<String> shownTexts(Activity activity) {
    List<String> texts = new ArrayList<>();
    collect(activity.getWindow().getDecorView(), texts);
    return texts;
  }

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
}
