/*
 * Application object that holds the process-wide singleton, the reflection-call registry and
 * several services set up in onCreate. An ActivityTracker counts started activities. When the
 * count rises from zero, onFirstActivityStarted drains tasks queued by runWhenReady, reconnects
 * the relay if a session exists, applies managed restrictions, may check the minimum version and
 * registers for restriction changes. When the count falls back to zero, onLastActivityStopped
 * removes that registration and marks the cache inactive. Static theme and accent colour settings
 * are also kept here.
 */
package com.garlevio.android.voicestorm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.analytics.AppEventTracker;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.AnalyticsProvider2;
import com.garlevio.android.voicestorm.analytics.FirebaseAnalyticsTracker;
import com.garlevio.android.voicestorm.analytics.PendoAnalytics;
import com.garlevio.android.voicestorm.analytics.AppLaunch;
import com.garlevio.android.voicestorm.livestream.LiveStreamStateListener;
import com.garlevio.android.voicestorm.messaging.ImageLoaderHolder;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.NetworkManager;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.android.voicestorm.util.Utilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.mlkit.common.MlKit;
import com.toyota.one.R;

import com.birbit.android.jobqueue.JobManager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import mlkit.common.task.ComponentContainer;
import mlkit.vision.barcode.BarcodeScannerFactory;

/**
 * Main application. Initializes various things we need.
 */
public class VoiceStormApp extends HiltBaseApplication {

  @StyleRes
  private static int themeRes = R.style.AppTheme;

  @ColorInt
  private static Integer accentColor;

  /**
   * Singleton instance
   */
  private static VoiceStormApp instance;

  public NetworkManager networkManager;

  private SchemeListenerRegistry schemeRegistry;
  private JobManager messagingService;
  private BroadcastReceiver restrictionReceiver;

  /**
   * Holds the objects that TargetCallback dispatches to, filled through
   * TargetCallback.registerAndCreate.
   */
  private UniqueObjectList registry = new UniqueObjectList();

  /**
   * When the last version check occurred, in minutes. Rechecked daily.
   */
  private long lastVersionCheck;

  public VoiceStormApp() {
    super();
  }

  public static VoiceStormApp getInstance() {
    return instance;
  }

  public static VoiceStormApp fromActivity(Activity a) {
    return (VoiceStormApp)a.getApplication();
  }

  public UniqueObjectList getRegistry() {
    return registry;
  }

  public SchemeListenerRegistry getRestrictionState() {
    // Created on the first request and then reused.
    if (schemeRegistry == null) {
      schemeRegistry = new SchemeListenerRegistry();
    }
    return schemeRegistry;
  }

  public JobManager getMessagingService() {
    return messagingService;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    startedActivities = 0;
    // From here on getInstance returns this object, and before onCreate it returns null.
    instance = this;

    messagingService = ImageLoaderHolder.getInstance(this).getImageLoader();
    initGlide();

    SparseBooleanArray foo = new SparseBooleanArray();

    // Created here but registered only in onFirstActivityStarted and unregistered in
    // onLastActivityStopped, so restriction changes are tracked only while an activity is started.
    restrictionReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        applyRestrictions();
      }
    };

    // The popup receiver stays registered for the app's lifetime, and this class never unregisters
    // it.
    LocalBroadcastManager.getInstance(getInstance())
      .registerReceiver(new PopupBroadcastReceiver(), new IntentFilter(PopupBroadcastReceiver.ACTION));

    registerLifecycleCallbacks();

    registerAnalytics();

    initCrashlytics();
    initTextViews();
    MlKit.initialize(this);
    ComponentContainer.initialize(this, BarcodeScannerFactory.COMPONENT);
  }

  @Override
  public void onTrimMemory(int level) {
    // From TRIM_MEMORY_BACKGROUND upward, tasks queued by runWhenReady are dropped without
    // running.
    if (level >= TRIM_MEMORY_BACKGROUND) {
      pendingTasks.clear();
    }
    VoiceStormCache.onMemoryTrim(level);
    super.onTrimMemory(level);
  }

  protected void registerAnalytics() {
    AnalyticsDispatcher ev = AnalyticsDispatcher.INSTANCE;

    ev.registerProviders(new AnalyticsProvider2(), new FirebaseAnalyticsTracker(), PendoAnalytics.INSTANCE);

    ev.trackEvent(new AppLaunch());
  }


  protected void initGlide() {
    com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_view_target_tag);
  }

  protected void applyRestrictions() {
    RestrictionsManager manager = (RestrictionsManager)getSystemService(Context.RESTRICTIONS_SERVICE);
    if (manager == null) {
      return;
    }

    Bundle restrictions = manager.getApplicationRestrictions();
    Log.i("RestrictionManager", "Restriction count = " + restrictions.size());
    // Only a non-empty bundle changes settings. The host override is set from the string
    // restriction, which is null if that key is absent.
    if (restrictions.size() > 0) {
      Endpoints.setDebugEnabled(restrictions.getBoolean("DSDisableCopyPaste", false));
      String emailHost = restrictions.getString("DSEmailClientPackageName");
      Endpoints.setHostOverride(emailHost);
    }
  }

  /**
   * Indicates that at least one activity is started.
   */
  public boolean isReady() {
    return startedActivities > 0;
  }

  public void onFirstActivityStarted(Activity activity) {
    // Runs before ActivityTracker increments startedActivities, so isReady is still false while
    // queued tasks drain. Any runWhenReady calls those tasks make are queued and picked up by the
    // same drain loop.
    drainPendingTasks();
    DsApiHelper session = DsApiHelper.getInstance(this);
    // User logged in?
    if (session.hasValidSession()) {
      if (!RelayClient.getInstance().isConnected()) {
        // User is logged in. Activity started. But Relay is not running.
        RelayClient.getInstance().reconnect("App started. User logged in. But Relay is not running.");
      }
      AppEventTracker.getInstance().trackAppStartFromIntent(activity.getIntent());
    }

    LiveStreamStateListener.getInstance().register();

    applyRestrictions();

    // The version check runs only when DsApiSettings reports a non-empty URL.
    if (!TextUtils.isEmpty(DsApiSettings.getInstance().getUrlFromFormat())) {
      checkMinimumVersion(activity);
    }

    // Paired with unregisterReceiver in onLastActivityStopped, so each rise from zero registers
    // again.
    registerReceiver(restrictionReceiver, new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
  }

  public void onLastActivityStopped() {
    AppEventTracker.getInstance().onAppStopped();
    unregisterReceiver(restrictionReceiver);
    LiveStreamStateListener.getInstance().unregister();
    VoiceStormCache.setActive(false);
  }

  private void checkMinimumVersion(final Activity activity) {
    // Times are in minutes. The check runs if none was recorded or if more than 24 * 60 = 1440
    // minutes have passed. Example: a check at minute 1000 runs again from minute 2441.
    if (lastVersionCheck == 0 || (System.currentTimeMillis() / 60000) - lastVersionCheck > 24 * 60) {
      // Each check starts a new cached thread pool and makes the network call off the main thread.
      Executors.newCachedThreadPool().execute(new Runnable() {
        @Override
        public void run() {
          DsApiResponse<DsApiCommunity> response = DsApiFacade.getCommunity(Utilities.listOf(new DsApiEnums.CommunityIncludesEnum[]{DsApiEnums.CommunityIncludesEnum.Info}));
          ApiUtils.logResponse("VoiceStormApp", "getMinimumVersion", response);
          if (!ApiUtils.isSuccessful(response)) {
            return;
          }
          if (activity == null) {
            return;
          }
          // Compares the server's minimum version with the installed app version.
          final DsApiMobileAppInfo settingsAppInfo = DsApiSettings.getInstance().getCommunityBasicInfo().mobileApps.android;
          String minimumVersion = response.result.info.mobileApps.android.minimumVersion;
          String current;
          try {
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
            return;
          }
          if (minimumVersion == null || current == null) {
            return;
          }
          // Only an up-to-date install records the check time. When an update is due the dialog is
          // shown and the time is left unchanged, so the next first activity start checks again.
          if (!Utilities.isVersionNewer(minimumVersion, current)) {
            lastVersionCheck = System.currentTimeMillis() / 60000;
            return;
          }
          // The dialog must be shown on the UI thread, so the work moves back from the worker
          // thread.
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Utilities.showUpdateDialog(activity, settingsAppInfo);
            }
          });
        }
      });
    }
  }

  public void registerLifecycleCallbacks() {
    this.registerActivityLifecycleCallbacks(new ActivityTracker());
  }

  public static boolean setAccentColor(@ColorInt Integer c) {
    // Returns false for null or an unchanged colour. A light colour also switches the theme to
    // AppTheme_Dark and stores the colour darkened by 0.3, so getAccentColor may differ from the
    // value passed in.
    if (c != null && !c.equals(accentColor)) {
      accentColor = c;
      if (Utilities.isLightColor(c)) {
        setThemeRes(R.style.AppTheme_Dark);
        accentColor = Utilities.darkenColor(accentColor, 0.3f);
      }
      return true;
    }
    return false;
  }

  @ColorInt
  public static Integer getAccentColor() {
    return accentColor;
  }

  /**
   * Gets the theme res ID to use for this application.
   */
  @NonNull
  @StyleRes
  public static Integer getThemeRes() {
    return themeRes;
  }

  public static void setThemeRes(@StyleRes int newThemeRes) {
    themeRes = newThemeRes;
  }

  protected void initTextViews() {
    // DsTextView asks Endpoints.isDebugEnabled, which applyRestrictions sets from the
    // DSDisableCopyPaste restriction, whether to disable copying.
    DsTextView.Companion.setDisableCopyProvider(Endpoints::isDebugEnabled);
  }

  protected void initCrashlytics() {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
  }

  /*####################################################
                        Task Queue
  ####################################################*/

  public int startedActivities;
  /**
   * Accessed under a lock on the list itself in runWhenReady and pollPendingTask.
   */
  protected final List<Runnable> pendingTasks = new LinkedList<>();

  /**
   * Queues a task if not ready otherwise executes it immediately.
   * It uses startedActivities to detect readiness
   */
  public void runWhenReady(Runnable r) {
    // With an activity started, the task runs at once on the caller's thread. Otherwise it waits
    // for the next drain.
    if (startedActivities > 0) {
      r.run();
    } else {
      synchronized (pendingTasks) {
        pendingTasks.add(r);
      }
    }
  }

  protected void drainPendingTasks() {
    for (; ; ) {
      // Takes one task at a time under the lock and runs it outside the lock, so a running task
      // can queue more without blocking.
      Runnable r = pollPendingTask();
      if (r == null) {
        break;
      }
      r.run();
    }
  }

  private Runnable pollPendingTask() {
    synchronized (pendingTasks) {
      if (!pendingTasks.isEmpty()) {
        return pendingTasks.remove(0);
      }
      return null;
    }
  }

  class ActivityTracker implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      // Checking before the increment means only the 0-to-1 change triggers
      // onFirstActivityStarted. The pre-decrement in onActivityStopped likewise fires
      // onLastActivityStopped only on the 1-to-0 change.
      if (VoiceStormApp.this.startedActivities == 0) {
        onFirstActivityStarted(activity);
      }
      VoiceStormApp.this.startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
      if (--VoiceStormApp.this.startedActivities == 0) {
        onLastActivityStopped();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }

}
