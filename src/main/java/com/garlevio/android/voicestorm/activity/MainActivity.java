/*
 * Decides where the app goes at launch. onCreate reads a sphere and user id from the launching
 * intent, then either goes straight to login or queues a background StartupJob. That job reports
 * back through startupTaskComplete, which checks the minimum app version, the session and the
 * biometric prompt. routeStartupIntent then opens the screen the intent asked for (notification,
 * post, app link, shared text or deep link) or Home. Results from the biometric, public feed and
 * no-internet screens come back through onActivityResult, keyed by the three request-code
 * constants, and each path ends by finishing this activity or leaving it to a child screen.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.AppEventTracker;
import com.garlevio.android.voicestorm.analytics.LoginBiometricEvent;
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin;
import com.garlevio.android.voicestorm.analytics.PerformanceLoginDialogShown;
import com.garlevio.android.voicestorm.applink.AppLinkHandlerActivity;
import com.garlevio.android.voicestorm.biometric.BiometricHelper;
import com.garlevio.android.voicestorm.databinding.ActivityMainBinding;
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.android.voicestorm.fcm.PushNotificationHelper;
import com.garlevio.android.voicestorm.relay.RelayClient;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.rest.DsApiAssessor;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;
import com.garlevio.dsapi.v1.crypto.DsApiPersister;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.toyota.one.R;

import com.birbit.android.jobqueue.JobManager;

import org.parceler.Parcels;

public class MainActivity extends MUCHandlerActivity {
    private static final String LOG_TAG = MainActivity.class.getSimpleName();
    /**
     * The request codes must stay distinct, because onActivityResult picks its branch by these
     * values alone.
     */
    private static final int BIOMETRIC_REQUEST = 106;
    private static final int PUBLIC_NEWS_FEED_REQUEST = 107;
    private static final int INTERNET_CHECK_REQUEST = 108;
    /**
     * Created lazily by getBiometricManager; read it through that getter, not this field.
     */
    private BiometricHelper biometricManager;


    /**
     * Hands off to the login screen with the original launch intent, this class and the login
     * result in the extras, then finishes this activity.
     */
    private void launchLoginActivity(long sphereId, int loginResult) {
        Log.d("MainActivity", "launchLoginActivity: sphereId: " + sphereId + ", loginResult: " + DsApiHelper.loginResultName(loginResult));
        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putInt("com.garlevio.android.voicestorm.loginResult", loginResult);
        bundleBuilder.putLong("com.garlevio.android.voicestorm.SphereId", sphereId);
        bundleBuilder.putParcelable("com.garlevio.android.voicestorm.MainIntent", getIntent());
        bundleBuilder.putSerializable("com.garlevio.android.voicestorm.CallingActivity", MainActivity.class);
        bundleBuilder.putString("com.garlevio.android.voicestorm.Reason", DsApiHelper.loginResultName(loginResult));
        // With result -1 and a positive requested sphere, that sphere is written to settings and
        // kept in the bundle. Otherwise a positive sphere already in settings replaces the
        // requested one: called with 5 and -3 while settings hold 9, the bundle carries 9.
        if (loginResult == -1 && 0 < sphereId) {
            Log.i(LOG_TAG, "login sphere not found");
            DsApiSettings.getInstance().setSphereId(sphereId);
        } else {
            long currentSphereId = DsApiSettings.getInstance().getSphereId();
            if (0 < currentSphereId) {
                Log.i(LOG_TAG, "log in to current account sphere");
                bundleBuilder.putLong("com.garlevio.android.voicestorm.SphereId", currentSphereId);
            }
        }
        Bundle bundle = bundleBuilder.getBundle();
        ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.Login, bundle);
        finish();
    }

    /**
     * Started for a result and without finishing this activity, so it stays underneath; when the
     * feed returns RESULT_CANCELED, onActivityResult finishes it.
     */
    private void startPublicFeed(long sphereId) {
        BundleBuilder bundleBuilder = BundleBuilder.of();
        bundleBuilder.putLong("com.garlevio.android.voicestorm.SphereId", sphereId);
        Bundle bundle = bundleBuilder.getBundle();
        Log.i(LOG_TAG, "start public news feed");
        startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.PublicFeed, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP), PUBLIC_NEWS_FEED_REQUEST);
    }

    /**
     * Shows the public feed only when an SSO host is set and caching is enabled; every other case
     * goes to login with the given result.
     */
    private void routeByLoginState(long sphereId, int loginResult) {
        if (Endpoints.getSsoHost() != null && Endpoints.isCacheEnabled()) {
            startPublicFeed(sphereId);
        } else {
            launchLoginActivity(sphereId, loginResult);
        }
    }

    /**
     * Writes fixed build strings plus the API user agent to the log; it changes no state.
     */
    private void logBuildInfo() {
        Log.i("Build", getString(R.string.app_name) + " 21.24.0 (200)");
        Log.i("Build", "    release/customAcme");
        Log.i("Build", "    com.acme.app");
        Log.i("Build", "    Acme-2021-12-17-1");
        Log.i("Build", "    ALLOW_INVALID_SSL_CERT: false");
        Log.i("Build", "    CUSTOM_COMMUNITY: community.acme.example");
        Log.i("Build", "    ENABLE_SCREENSHOT_PROTECTION: false");
        Log.i("Build", "    User agent: " + DsApiHelper.getInstance(this).getConfig().getUserAgent());
    }

    private void logDeviceInfo() {
        // Logs maker, model, product, OS release and API level, then the real display size and
        // density, e.g. "1080x2400 (...), density: 2.75 (440 dpi)".
        @SuppressWarnings("deprecation") String buildSummary = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.PRODUCT;
        Log.i("Device", buildSummary);
        Log.i("Device", "    Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);
        DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(this);
        String displaySummary = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels + " (" + getString(R.string.screen) + "), density: " + displayMetrics.density + " (" + displayMetrics.densityDpi + " dpi)";
        Log.i("Device", "    Screen: " + displaySummary);
    }

    /**
     * Receives the import result observed in uploadCachedPost and forwards it unchanged, with the
     * shared URL.
     */
    private void onPostSubmitResult(String url, DsApiResponse<DsApiPostImport> result) {
        onPostImported(url, result);
    }

    /**
     * On a successful import, opens the submit-post screen with the URL and the wrapped import
     * result. On failure, sets RESULT_CANCELED and shows a toast. This activity finishes either
     * way, which completes the shared-text path left open by routeStartupIntent.
     */
    private void onPostImported(String url, DsApiResponse<DsApiPostImport> result) {
        if (DsApiAssessor.isSuccessful(result)) {
            BundleBuilder bundleBuilder = BundleBuilder.of();
            bundleBuilder.putBooleanValue("com.garlevio.android.voicestorm.ShareIntentFlag", true);
            bundleBuilder.putString("com.garlevio.android.voicestorm.PostUrl", url);
            bundleBuilder.putParcelable("com.garlevio.android.voicestorm.Post", Parcels.wrap(result.result));
            Bundle bundle = bundleBuilder.getBundle();
            ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.SubmitPost, bundle);
        } else {
            setResult(RESULT_CANCELED);
            Toast.makeText(this, R.string.submit_post_import_error_default, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Returns true when the app must be updated, which makes startupTaskComplete stop. An empty
     * community minimumVersion means no check and false. If isVersionNewer says the minimum is
     * newer than the installed versionName, or the comparison throws, the update dialog is shown
     * and true is returned.
     */
    private boolean checkMinimumVersion() {
        DsApiMobileAppInfo android = DsApiSettings.getInstance().getCommunityBasicInfo().mobileApps.android;
        String versionName = DsApiPersister.getPackageInfo(this).versionName;
        boolean upToDate = true;
        if (!TextUtils.isEmpty(android.minimumVersion)) {
            try {
                upToDate = !Utilities.isVersionNewer(android.minimumVersion, versionName);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Exception when checking version", e);
                upToDate = false;
            }
            if (!upToDate) {
                Utilities.showUpdateDialog(this, android);
            }
        }
        return !upToDate;
    }

    /**
     * Returns true only when it has started the biometric screen, so the caller must not route as
     * well. A pending cancel flag, set when the user backed out of that screen, is cleared and
     * skips the prompt once, so going back to login does not loop into biometrics again. Any
     * exception also yields false, so startup still routes.
     */
    private boolean checkBiometric(final int loginResult) {
        if (VoiceStormCache.isBiometricCanceled()) {
            VoiceStormCache.setBiometricCanceled(false);
            return false;
        }
        try {
            if (isBiometricAuthenticationEnabled() && shouldShowBiometric()) {
                if (isBiometricLoginRequired()) {
                    // A negative login result never starts the prompt, even with remember-me and a
                    // key; the method falls through to false and routing continues.
                    if (loginResult >= 0) {
                        Log.d("MainActivity", "startupTaskComplete: launching biometric activity");
                        startActivityForResult(ActivityNavigator.createIntent(this, ActivityNavigator.Destination.Biometric, getIntent().getExtras(), Intent.FLAG_ACTIVITY_CLEAR_TOP), BIOMETRIC_REQUEST);
                        return true;
                    }
                } else {
                    deferBiometricPrompt();
                }
            }
        } catch (Exception e) {
            Log.e("MainActivity", "checkBiometric (returning false)", e);
        }
        return false;
    }

    /**
     * Used when biometrics are allowed and usable but not yet required. It turns on remember-me,
     * which isBiometricLoginRequired tests first, sets a persisted preference and asks the helper
     * to create a key, which relates to the getHasKey test.
     */
    private void deferBiometricPrompt() {
        DsApiCurrentUser.getInstance().setRememberMe(true);
        DsApiPersister.setPref118Enabled(this, true);
        getBiometricManager().createKey();
    }


    /**
     * Lazy getter; the helper is fetched once per activity instance and reused by the biometric
     * checks.
     */
    private BiometricHelper getBiometricManager() {
        if (biometricManager == null) {
            biometricManager = BiometricHelper.Companion.getOrCreate(this);
        }
        return biometricManager;
    }

    /**
     * Parsed form of a "voicestorm" VIEW URI; sphereId keeps its default of 0 when the query gives
     * none.
     */
    private static class DeepLink {
        Uri uri;
        String authority;
        String path;
        String postId;
        long sphereId;

        @Override
        public String toString() {
            return "uri: " + uri + ", authority: " + authority + ", path: " + path + ", query: sphereId=" + sphereId + ", postId=" + postId;
        }
    }

    /**
     * Returns null unless this is a VIEW intent using the "voicestorm" scheme. sphereId stays 0
     * when the query has no sphereId or a non-numeric one.
     */
    private DeepLink parseDeepLink(Intent intent) {
        DeepLink deepLink = null;
        if (intent != null
                && Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null && "voicestorm".equalsIgnoreCase(uri.getScheme())) {
                deepLink = new DeepLink();
                deepLink.uri = uri;
                deepLink.authority = uri.getAuthority();
                deepLink.path = uri.getPath();
                deepLink.postId = uri.getQueryParameter("postId");
                String sphereId = uri.getQueryParameter("sphereId");
                if (!TextUtils.isEmpty(sphereId)) {
                    try {
                        deepLink.sphereId = Long.parseLong(sphereId);
                    } catch (NumberFormatException e) {
                        Log.w(LOG_TAG, "parseDeepLink: invalid sphereId: " + sphereId);
                    }
                }
            }
        }
        return deepLink;
    }

    private String getSharedText() {
        String text = null;
        Intent intent = getIntent();
        // Only ACTION_SEND with an EXTRA_TEXT entry counts; the action match here is
        // case-sensitive, unlike the VIEW check in parseDeepLink.
        if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(Intent.EXTRA_TEXT)) {
                text = bundle.getString(Intent.EXTRA_TEXT);
            }
        }
        return text;
    }

    /**
     * Only the "post" authority is handled, and only with a non-empty postId. A path ending in
     * "share" sets the share flag, and the post screen opens in a cleared new task. Any other
     * authority is just logged.
     */
    private void handleDeepLink(DeepLink deepLink) {
        if ("post".equalsIgnoreCase(deepLink.authority)) {
            if (!TextUtils.isEmpty(deepLink.postId)) {
                BundleBuilder bundleBuilder = BundleBuilder.of();
                bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", deepLink.postId);
                bundleBuilder.putBooleanValue("com.garlevio.android.voicestorm.PostShare", deepLink.path.endsWith("share"));
                Bundle bundle = bundleBuilder.getBundle();
                ActivityNavigator.launchDestination(this, ActivityNavigator.Destination.ViewPostFull, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                Log.w(LOG_TAG, "handleDeepLink: no postId: " + deepLink.postId);
            }
        } else {
            Log.w(LOG_TAG, "handleDeepLink: unknown authority: " + deepLink.authority);
        }
    }

    /**
     * The observer is attached before fetchImport so the result is not missed. It is bound to this
     * activity's lifecycle and calls onPostSubmitResult with the same URL.
     */
    private void uploadCachedPost(@NonNull String url) {
        PostImportCache cache = PostImportCache.getInstance();
        cache.observe(getLifecycle(), result -> onPostSubmitResult(url, result));
        cache.fetchImport(url);
    }

    /**
     * True when the helper reports the device can use biometrics; checked together with the
     * community setting in checkBiometric.
     */
    private boolean shouldShowBiometric() {
        return getBiometricManager().getCanUseBiometrics();
    }

    /**
     * Queues StartupJob on the app's job manager. The callback targets the method named by the
     * string "startupTaskComplete" with userId as its first argument, so that string and the
     * method's name and signature must stay in step.
     */
    @CallbackKeep
    private void startup(long sphereId, long userId) {
        AppEventTracker.getInstance().onStartFeedLoadTimer2();
        JobManager dispatcher = VoiceStormApp.fromActivity(this).getMessagingService();
        TargetCallback callback = TargetCallback.registerAndCreate(MainActivity.this, "startupTaskComplete");
        callback.withArgs(userId);
        dispatcher.addJobInBackground(new StartupJob(sphereId, userId, callback));
    }

    private boolean isBiometricAuthenticationEnabled() {
        return DsApiSettings.getInstance().getCommunitySettings().enableBiometricAuthentication;
    }

    /**
     * Requires both remember-me on the current user and a stored biometric key; without
     * remember-me the key is not consulted.
     */
    private boolean isBiometricLoginRequired() {
        if (!DsApiCurrentUser.getInstance().isRememberMe()) {
            return false;
        }
        return getBiometricManager().getHasKey();
    }

    private boolean isDeviceRooted() {
        return CommonUtils.isRooted();
    }

    private void openHome() {
        ActivityNavigator.openDestination(this, ActivityNavigator.Destination.Home);
    }

    /**
     * Chooses one target in fixed priority: notification extras, a post-id extra, app-link
     * arguments, shared text, a voicestorm deep link, otherwise Home. onCreate reads sphere and
     * user ids in the same order, and the two must match.
     */
    private void routeStartupIntent() {
        if (DsApiFcmListenerService.hasNotificationId(getIntent())) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Live-stream notifications get an extra flag added to the same bundle before the
                // activity type is read from it.
                if (DsApiFcmListenerService.isLiveStreamIntent(getIntent())) {
                    bundle.putBoolean("com.garlevio.android.voicestorm.OpenLiveStream", true);
                }
                ActivityNavigator.launchDestination(this, DsApiFcmListenerService.getActivityTypeFromExtras(bundle), bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                openHome();
            }
        } else if (PostTaskFragment.hasPostIdExtra(this)) {
            ActivityNavigator.launchDestination(this, ActivityNavigator.Destination.ViewPostFull, getIntent().getExtras(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
            if (getIntent() != null) {
                Bundle bundleAppLink = getIntent().getBundleExtra("BUNDLE_APP_LINK_ARGS");
                // The destination is looked up by enum name from the app-link bundle, so that
                // string must match a Destination constant exactly.
                ActivityNavigator.openDestinationWithExtras(this, ActivityNavigator.Destination.valueOf(bundleAppLink.getString("com.garlevio.android.voicestorm.NavigationTo")), bundleAppLink);
            }
        } else {
            String sharedText = getSharedText();
            if (!TextUtils.isEmpty(sharedText)) {
                // Returns without finishing, because onPostImported finishes once the import
                // result arrives.
                uploadCachedPost(sharedText);
                return;
            }
            DeepLink deepLink = parseDeepLink(getIntent());
            if (deepLink != null) {
                // A deep link is followed only when its sphereId is positive and equals the
                // current sphere. Link sphere 7 with settings at 9, or a link with no sphereId
                // (0), goes to Home instead.
                if (0 < deepLink.sphereId && deepLink.sphereId == DsApiSettings.getInstance().getSphereId()) {
                    handleDeepLink(deepLink);
                } else {
                    Log.w(LOG_TAG, "startupTaskComplete: sphere IDs do NOT match: " + deepLink);
                    ActivityNavigator.openDestination(this, ActivityNavigator.Destination.Home);
                }
            } else {
                openHome();
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes not named in a branch are ignored, and this activity then stays open.
        switch (requestCode) {
            case BIOMETRIC_REQUEST:
                switch (resultCode) {
                    // After a successful biometric check, a login event is tracked when an account
                    // name exists, then the original intent is routed as usual.
                    case RESULT_OK: {
                        DsApiCurrentUser userInstance = DsApiCurrentUser.getInstance();
                        if (userInstance.getAccountName() != null) {
                            AnalyticsDispatcher.INSTANCE.trackEvent(new LoginBiometricEvent(userInstance.getAccountName(), DsApiEnums.UserActivityReasonEnum.Organic, null));
                        }
                        routeStartupIntent();
                        break;
                    }
                    // Sets the cancel flag that checkBiometric consumes on the next pass, then
                    // sends the user to login with result -5 for the stored sphere.
                    case RESULT_CANCELED: {
                        long sphereId = DsApiSettings.getInstance().getSphereId();
                        VoiceStormCache.setBiometricCanceled(true);
                        launchLoginActivity(sphereId, -5);
                        break;
                    }
                }
                break;
            case PUBLIC_NEWS_FEED_REQUEST:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
            case INTERNET_CHECK_REQUEST:
                switch (resultCode) {
                    // With connectivity back, startup reruns with sphere and user 0; any other
                    // result ends this activity.
                    case RESULT_OK:
                        long sphereId = 0;
                        startup(sphereId, 0);
                        break;
                    default:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With certificate pinning on, a rooted device closes the app before any other setup runs.
        if (Endpoints.isCertificatePinned() && isDeviceRooted()) {
            finish();
            return;
        }
        LanguageManager.INSTANCE.initialize();
        // Without a signed-in user, both startup performance events are sent before routing.
        if (DsApiCurrentUser.getInstance().getUser() == null) {
            AnalyticsDispatcher.INSTANCE.trackEvent(new PerformanceExistingUserAutoLogin());
            AnalyticsDispatcher.INSTANCE.trackEvent(new PerformanceLoginDialogShown());
        }
        long sphere_id = 0;
        long user_id = 0;
        try {
            // Ids are taken from the same intent sources that routeStartupIntent later routes by.
            // Notification and post extras hold them as strings; app links hold longs, with -1
            // when absent.
            if (DsApiFcmListenerService.hasNotificationId(getIntent())) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        sphere_id = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        user_id = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            } else if (PostTaskFragment.hasPostIdExtra(this)) {
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        sphere_id = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.SphereId"));
                        user_id = Long.parseLong(bundle.getString("com.garlevio.android.voicestorm.UserId"));
                    }
                }
            } else if (AppLinkHandlerActivity.hasAppLinkArgs(getIntent())) {
                if (getIntent() != null) {
                    sphere_id = getIntent().getLongExtra("com.garlevio.android.voicestorm.SphereId", -1);
                    user_id = getIntent().getLongExtra("com.garlevio.android.voicestorm.UserId", -1);
                }
            } else {
                DeepLink deepLink = parseDeepLink(getIntent());
                if (deepLink != null) {
                    sphere_id = deepLink.sphereId;
                }
            }
        } catch (Exception e) {
            // Only the user id is reset. A sphere id parsed before the failure is kept: if the
            // sphere parses but the user id is not numeric, startup runs with that sphere and user
            // 0.
            user_id = 0;
        }

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Clears stored preference values that are no longer compatible.
        DsApiPersister.clearIncompatiblePreferences(VoiceStormApp.getInstance());

        // With no stored sphere and no SSO host, routeByLoginState always reaches
        // launchLoginActivity, because its feed branch needs an SSO host.
        if (DsApiPersister.getSphereId(VoiceStormApp.getInstance()) == 0 && Endpoints.getSsoHost() == null) {
            routeByLoginState(sphere_id, -3);
        } else {
            // The sphere logo is shown only when no sphere was requested or the requested one is
            // the stored one, so another community's logo is not shown during startup.
            if (sphere_id == 0 || DsApiPersister.getSphereId(VoiceStormApp.getInstance()) == sphere_id) {
                ImageLoader.loadSphereLogo(binding.logoImage);
            }
            startup(sphere_id, user_id);
        }
        // Runs on every path, including after login was launched and finish() was called above.
        logDeviceInfo();
        logBuildInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoiceStormApp.getInstance().getRegistry().removeItem(this);
    }

    @CallbackKeep
    public void startupTaskComplete(final long userId, long sphereId, DsApiHelper.InitAccountResult callbackInitAccountResult) {
        if (callbackInitAccountResult.loginResult == -4) {
            Callback callback = new ActivityCallback("startup");
            callback.setArgs(sphereId, userId);
            handleApiErrors(false, null, callback, callbackInitAccountResult.error);
            return;
        }
        PushNotificationHelper.registerForPush(this, null);
        LanguageManager.updateActivityLocale2(this);
        LanguageManager.onAttach(this);

        DsApiHelper dsApiHelper = DsApiHelper.getInstance(this);

        // Timing is reported with the session's user and configured sphere, before the version
        // check can stop startup.
        if (dsApiHelper.hasValidSession()) {
            AnalyticsDispatcher.INSTANCE.trackTiming(dsApiHelper.getSession().getUserId(), dsApiHelper.getConfig().getSphereId());
        }
        // When an update is required, the dialog from checkMinimumVersion is left showing and no
        // routing happens.
        if (checkMinimumVersion()) {
            return;
        }

        if (dsApiHelper.hasValidSession()) {
            AppEventTracker.getInstance().onIntentReceived(getIntent());
            // A valid session reconnects the relay for the current user's token. Every branch
            // without one closes the connection below.
            RelayClient.getInstance().reconnect("New/Different user just logged in. Restart Relay to get correct token for current user.");
            if (!checkBiometric(callbackInitAccountResult.loginResult)) {
                routeStartupIntent();
            }
        } else {
            // A network error with no stored sphere shows the no-internet screen, whose result
            // reruns startup. With a stored sphere, the user goes to login with the job's result
            // instead.
            if (callbackInitAccountResult.isNetworkError()) {
                if (DsApiPersister.getSphereId(VoiceStormApp.getInstance()) == 0) {
                    startActivityForResult(new Intent(this, NoInternetConnectionActivity.class), INTERNET_CHECK_REQUEST);
                } else {
                    launchLoginActivity(sphereId, callbackInitAccountResult.loginResult);
                }
            } else {
                routeByLoginState(sphereId, callbackInitAccountResult.loginResult);
            }
            RelayClient.getInstance().closeConnection();
        }
    }
}
