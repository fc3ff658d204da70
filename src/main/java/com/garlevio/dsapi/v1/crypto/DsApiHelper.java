/*
 * Sets up and restores the app's API session. A lazily created singleton copies package and build
 * details plus Endpoints values into the shared DsApiSettings and holds the shared
 * DsApiCurrentUser. initAccounts drives start-up: it selects a stored account, calls
 * attemptAutoLogin, syncs community name, color and logo into persisted preferences, and resolves
 * an SSO sphere when one is configured. attemptAutoLogin tries the session token, the persisted
 * access token, the session refresh credentials and the persisted refresh credentials, each
 * refresh login going through saveUser. Community data is fetched on a shared pool while the
 * worker thread waits on a CountDownLatch, so the blocking methods must not run on the main
 * thread.
 */
package com.garlevio.dsapi.v1.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.garlevio.android.voicestorm.NotificationRefresher;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.leaderboard.LeaderboardRepository;
import com.garlevio.android.voicestorm.util.ConnectivityUtils;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.rest.AuthSphereApiKt;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.dsapi.rest.DsApiAssessor;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiError;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiRequest;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.rest.NetworkManager;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.endpoints.CommunityApi;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiCommunity;
import com.garlevio.dsapi.v1.type.DsApiCommunityTheme;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiLanguages;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts;
import com.garlevio.dsapi.v1.type.DsApiUserTheme;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * API initialization and persistence helper class.
 * The DsApiHelper holds references to the persistent DsApiSettings and
 * the DsApiCurrentUser instances.<br/>
 * <br/>
 * Typical usage of the DsApiHelper is to initialize and persist settings for
 * the Community host and endpoint, as well as the current community and
 * user, if already logged in. This can be used to auto-login a user, if
 * logged off.<br/>
 * <br/>
 */
public class DsApiHelper {
    // Singleton
    private static DsApiHelper instance;

    /**
     * Maps login result codes to names for logging; codes without an entry are printed as plain
     * numbers by loginResultName. The capacity of 7 is only the initial size, and the array grows
     * to hold the ten entries put below.
     */
    private static final SparseArray<String> loginResultNames = new SparseArray<>(7);
    static {
        // Non-negative codes are successes returned by attemptAutoLogin: 2 after a refresh-token
        // login, 1 after the persisted access token, and 0 when the session was already usable.
        // Negative codes are errors.
        loginResultNames.put(2, "LOGIN_SUCCESSFUL_REFRESH_TOKEN");
        loginResultNames.put(1, "LOGIN_SUCCESSFUL_ACCESS_TOKEN");
        loginResultNames.put(0, "LOGIN_SUCCESSFUL_ALREADY");
        loginResultNames.put(-1, "LOGIN_ACCOUNT_NOT_FOUND ");
        loginResultNames.put(-2, "LOGIN_ERROR_TOKEN");
        loginResultNames.put(-3, "LOGIN_ERROR_NO_CREDENTIALS");
        loginResultNames.put(-4, "LOGIN_ERROR_MUC");
        loginResultNames.put(-5, "LOGIN_ERROR_BIOMETRIC_AUTH_FAILED");
        // -10 and -20 are the only codes isNetworkErrorCode treats as network failures;
        // toLoginErrorCode picks between them from the connection type.
        loginResultNames.put(-10, "LOGIN_ERROR_NO_NETWORK_CONNECTION");
        loginResultNames.put(-20, "LOGIN_ERROR_NETWORK_UNREACHABLE");
    }


    // Persistent session token
    private DsApiCurrentUser session;

    // Shared persistent DsAPI config
    private DsApiSettings config;

    /**
     * Shared pool for the community fetches. A cached pool starts threads as tasks need them, so
     * the three or four parallel tasks in fetchCommunityDetails each get a thread. The field is
     * not final, and getExecutor recreates the pool if it has been set to null.
     */
    static Executor executor = Executors.newCachedThreadPool();

    /**
     * Called only from getInstance, so the context is read once per helper instance.
     */
    private DsApiHelper(Context context) {
        // These fallback values stay in place when the package lookup below throws, so the
        // settings still receive a user agent and a mobile host, even if only these defaults.
        String mobileHost = "exception";
        String userAgentApp = "0.0";
        String userAgentOs = "Android";
        PackageInfo pInfo;
        try {
            pInfo = DsApiPersister.getPackageInfo(context);
            // For example, package app.pkg with version code 42 and version name 1.2 gives
            // "app.pkg; vc:42; vn:1.2".
            mobileHost = pInfo.packageName + "; vc:" + pInfo.versionCode + "; vn:" + pInfo.versionName;
            userAgentApp = pInfo.versionName;
            userAgentOs = "Android; OS " +
                            Build.VERSION.RELEASE +
                            "; SDK " +
                            Build.VERSION.SDK_INT + "; app " + pInfo.versionName + "; app code " + pInfo.versionCode;

        } catch (Exception e) {
            Log.e("DsApiHelper", "Exception in constructor", e);
        }

        // Each new helper, including the one resetInstance creates, applies these Endpoints values
        // again to the settings returned by DsApiSettings.getInstance().
        config = DsApiSettings.getInstance();
        config.setUserAgent(userAgentApp, userAgentOs);

        config.setMobileHost(mobileHost);
        config.setHostSuffix(Endpoints.getCookieDomain());
        config.setUrlFormat(Endpoints.getApiUrlTemplate());
        config.setBaseUrl(Endpoints.getLoginUrl());
        config.setPlaceholderFlag2(Endpoints.isAnalyticsEnabled());
        config.setPlaceholderFlag(Endpoints.isSandbox());
        // Stored from DsApiCurrentUser.getInstance(), the same accessor that static methods here
        // such as getPrimaryColor and fetchCommunityDetails call directly.
        session = DsApiCurrentUser.getInstance();
    }

    /**
     * Get the singleton instance of DsApiHelper.
     */
    public synchronized static DsApiHelper getInstance(Context context) {
        // Synchronized so that concurrent first calls build only one helper. The context is used
        // on that first call and ignored afterwards, until resetInstance clears the field.
        if (instance == null)
            instance = new DsApiHelper(context);

        return instance;
    }

    /**
     * Outcome of initAccounts. loginResult holds an attemptAutoLogin code, which toLoginErrorCode
     * may overwrite if the SSO sphere lookup or its community request fails afterwards.
     */
    public static class InitAccountResult {
        // Result of the auto-login attempt. Non-negative values indicate which
        // login was successful, and negative numbers indicate an error.
        public int loginResult;

        // Result of selecting the stored account; -1 if it failed.
        public int accountResult;

        public DsApiError error;

        /**
         * True only for -10 or -20; the boxed Boolean returned here is never null.
         */
        public Boolean isNetworkError() {
            return isNetworkErrorCode(loginResult);
        }

        @Override
        public String toString() {
            // Prints loginResult through loginResultName, so -20 shows as
            // LOGIN_ERROR_NETWORK_UNREACHABLE while an unmapped code such as 7 shows as 7.
            return "InitAccountResult{" +
                    "loginResult=" + loginResultName(loginResult) +
                    ", accountResult=" + accountResult +
                    ", error=" + error +
                    '}';
        }
    }

    /**
     * Rebuilds the pool when the package-visible field has been cleared, so callers get a non-null
     * executor.
     */
    private static Executor getExecutor() {
        if (executor == null)
            executor = Executors.newCachedThreadPool();
        return executor;
    }

    /**
     * Turns a failed response into a negative login code. An UnknownHostException gives -20 when
     * no connection type is reported and -10 when one is. A member usage compliance error gives
     * -4. Every other failure, including one without an exception, gives -2.
     */
    private static int toLoginErrorCode(Context context, DsApiResponse<?> dsApiResponse) {
        if (dsApiResponse.exception instanceof UnknownHostException) {
            return (ConnectivityUtils.getConnectionType(context) == null ? -20 :
                    -10);
        } else if (ErrorMessages.isMemberUsageComplianceError(dsApiResponse.error)) {
            return -4;
        } else {
            return -2;
        }
    }

    /**
     * Looks the code up in the name table and falls back to the decimal number, so it never
     * returns null. For example, -3 gives LOGIN_ERROR_NO_CREDENTIALS and 5 gives "5".
     */
    public static String loginResultName(int loginResultCode) {
        String loginResultName = null;
        if (loginResultNames != null)
            loginResultName = loginResultNames.get(loginResultCode, null);

        return (TextUtils.isEmpty(loginResultName) ? Integer.toString(loginResultCode) :
                loginResultName);
    }

    /**
     * Covers exactly the two codes that toLoginErrorCode produces for an UnknownHostException.
     */
    public static Boolean isNetworkErrorCode(int loginErrorCode) {
        return (loginErrorCode == -10 || loginErrorCode == -20);
    }

    /**
     * Checks a new token pair by fetching the current user with it, and commits it to the session
     * only on success; on failure the previous access token and expiry are put back. Blocks on
     * network calls and on the community fetches, so it must run on a worker thread.
     */
    @WorkerThread
    public static DsApiResponse<DsApiUser> saveUser(
            Context context, String accessToken, Date expirationDate,
            String refreshToken, String deviceId, String loginMethod) {
        DsApiResponse<DsApiUser> dsApiResponse;

        // Tokens are logged only as [redacted] or null, while the device id and login method are
        // logged as given.
        Log.d("DsApiHelper", "saveUser: context: " + context + ", accessToken: " + (accessToken != null ? "[redacted]" : null)
                + ", expirationDate: " + DateFormatter.format(expirationDate) +
                ", refreshToken: " + (refreshToken != null ? "[redacted]" : null) + ", deviceId: " + deviceId + ", loginMethod: " + loginMethod);

        // An already expired token is rejected before any request or session change, returning an
        // error response with code access_token_expired.
        if (expirationDate.before(new Date()))
            return new DsApiResponse<>(new DsApiError("access_token_expired"));

        DsApiHelper helper = DsApiHelper.getInstance(context);
        DsApiCurrentUser session = helper.getSession();
        // Back up the session token first
        String tempSessionToken = session.getAccessToken();
        Date tempSessionTokenExpiry = session.getTokenExpiry();
        // Temporarily use the new token to fetch the user
        session.setAccessToken(accessToken);
        session.setTokenExpiry(expirationDate);
        // Role argument 3 is the same one used by the user checks in attemptAutoLogin.
        dsApiResponse = DsApiFacade.getUserByRole(3);
        if (DsApiAssessor.isSuccessful(dsApiResponse)) {
            // Now that we have the user, set up the new token and expiry in a reset session.
            session.reset();
            session.setAccessToken(accessToken);
            session.setTokenExpiry(expirationDate);
            session.setSessionId(refreshToken);
            session.setAccountName(deviceId);
            session.setUser(dsApiResponse.result);

            // Get sphere info like logo and color.
            DsApiSettings dsApiSettings = DsApiSettings.getInstance();
            // The community settings are merged before the usePersistentAuthentication check and
            // the theme reads below, since both read the merged settings.
            fetchCommunity(dsApiSettings);

            // When the community disables persistent authentication, the session still holds the
            // credentials, but saveAccount receives null for all four of them.
            if (!dsApiSettings.getCommunitySettings().usePersistentAuthentication) {
                // Don't persist the credentials
                accessToken = null;
                expirationDate = null;
                refreshToken = null;
                deviceId = null;
            }

            // Save last login information
            String squareLogoUrl = DsApiHelper.getSquareLogoUrl();
            Integer sphereColor = null;
            if (!TextUtils.isEmpty(dsApiSettings.getCommunityTheme().mobileAccentColor)) {
                // A malformed accent color leaves sphereColor null.
                sphereColor = Utilities.parseColorOrNull(dsApiSettings.getCommunityTheme().mobileAccentColor);
            }
            String preferredLanguage = null;
            // preferredLanguage stays null if the user result is null.
            if (dsApiResponse.result != null) {
                preferredLanguage = dsApiResponse.result.primaryLanguage;
            }

            // Save basic login settings and download logo
            DsApiPersister.saveAccount(context, accessToken, expirationDate,
                    refreshToken, deviceId, dsApiResponse.result, dsApiSettings.getHostSuffix(),
                    dsApiSettings.getHostName(), dsApiSettings.getSphereId(),
                    dsApiSettings.getSphere(), squareLogoUrl, sphereColor, loginMethod,
                    preferredLanguage);
            // saveImage fetches the logo from the same URL that was passed to saveAccount.
            DsApiPersister.saveImage(context, squareLogoUrl);

            // The second round of community data runs last, after the session user is set, so the
            // org report counts and leaderboards use the new user id.
            fetchCommunityDetails(dsApiSettings);

        } else {
            // No luck, restore the previous session token
            session.setAccessToken(tempSessionToken);
            session.setTokenExpiry(tempSessionTokenExpiry);
        }

        return dsApiResponse;
    }

    /**
     * Returns a login error code (negative), or 0 for success, or the login
     * result, 1 for access token, or 2 for refresh token.
     */
    @WorkerThread
    public static int attemptAutoLogin(Context context) {
        // Tries each source of credentials in turn and returns at the first success. Each failure
        // records its code so the last one can be reported if nothing works. Example: a valid
        // session token whose user fetch fails with no connection type sets -20. With no persisted
        // access token and no refresh credentials, the session is reset and -20 is returned
        // instead of -3.
        DsApiHelper helper = DsApiHelper.getInstance(context);
        DsApiCurrentUser session = helper.getSession();
        int result = 0;

        DsApiPersister.initHostname(context);

        // A live session token with a user already set needs no request and returns 0.
        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isTokenExpired()) {
            // Session token exists. Verify a session user instance too.
            if (session.getUser() != null)
                return result;

            // A valid session token is available, but we have no session user yet.
            // Attempt to get the user with the session token.
            DsApiResponse<DsApiUser> dsUserResponse = DsApiFacade.getUserByRole(3);
            if (DsApiAssessor.isSuccessful(dsUserResponse)) {
                session.setUser(dsUserResponse.result);
                return result;
            } else {
                // The error is only recorded; the method then falls through to the persisted
                // credentials.
                result = toLoginErrorCode(context, dsUserResponse);
            }

        } else if (TextUtils.isEmpty(session.getAccessToken())) {
            // No session token.
        } else {
            // An expired token exists.
        }

        // Load the current persisted account information from local storage.
        DsApiPersister.AccessSettings accessSettings = DsApiPersister.getAccessSettings(context);
        // An unexpired persisted access token replaces the session's token. If it is missing or
        // expired, the session keeps the token it had, so a token that failed above is tried once
        // more by the next check.
        if (accessSettings != null && !accessSettings.isExpired()) {
            // Set up the session with the access token and the auto-login token expiry date.
            session.setAccessToken(accessSettings.accessToken);
            session.setTokenExpiry(accessSettings.expirationDate);
        }

        // Check the new access token, if it is set.
        if (!TextUtils.isEmpty(session.getAccessToken()) && !session.isTokenExpired()) {
            // Attempt to get the user with the session token.
            DsApiResponse<DsApiUser> dsUserResponse = DsApiFacade.getUserByRole(3);
            if (DsApiAssessor.isSuccessful(dsUserResponse)) {
                session.setUser(dsUserResponse.result);

                // 1 means the persisted access token worked. This path does not set the refresh
                // credentials in the session; initAccounts copies them in afterwards.
                return 1;
            }
            result = toLoginErrorCode(context, dsUserResponse);

        } else if (TextUtils.isEmpty(session.getAccessToken())) {
            // No session token.
        } else {
            // An expired token exists.
        }

        // Try the session refresh token, if any, with the last login credentials too.
        if (!TextUtils.isEmpty(session.getSessionId()) && !TextUtils.isEmpty(session.getAccountName())) {
            // Attempt to login using the credentials token and account name
            // from the current session holder.
            DsApiResponse<DsApiLogin> dsLoginResponse = loginWithCredentials(context, session.getSessionId(),
                    session.getAccountName());
            // loginWithCredentials also runs saveUser, so on success the session already holds the
            // new tokens and user.
            if (DsApiAssessor.isSuccessful(dsLoginResponse))
                return 2;
            result = toLoginErrorCode(context, dsLoginResponse);
        }

        // Complete persisted refresh credentials are the last attempt.
        DsApiPersister.RefreshSettings refreshSettings = DsApiPersister.getRefreshSettings(context);
        if (refreshSettings != null && !refreshSettings.isIncomplete()) {
            // Login with the persisted refresh settings.
            DsApiResponse<DsApiLogin> dsLoginResponse = loginWithCredentials(context, refreshSettings.refreshToken,
                    refreshSettings.deviceId);
            if (DsApiAssessor.isSuccessful(dsLoginResponse))
                return 2;

            // Reset the session and report the error.
            session.reset();
            // Unlike the fallthrough below, this returns the code of this refresh failure even if
            // an earlier step recorded a different one.
            return toLoginErrorCode(context, dsLoginResponse);
        }

        // Reset the session and return the last error, or no credentials.
        session.reset();
        // result is negative only if a step above failed; otherwise no credentials were found
        // anywhere and -3 is returned. The session is reset in both cases, so callers see a reset
        // session after any failure.
        return (result < 0 ? result : -3);
    }

    /**
     * Uses the current session user; with no user, getPrimaryColorForUser falls back to the
     * community theme.
     */
    public static Integer getPrimaryColor() {
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        return DsApiHelper.getPrimaryColorForUser(user);
    }

    public static String getSquareLogoUrl() {
        DsApiUser user = DsApiCurrentUser.getInstance().getUser();
        return DsApiHelper.getSquareLogoUrlForUser(user);
    }

    /**
     * The user's theme color wins when it is non-empty; otherwise the community accent color is
     * used. The result is null when neither is set or parseColorOrNull cannot parse the value.
     */
    public static Integer getPrimaryColorForUser(@Nullable DsApiUser user) {
        String primaryColor = null;
        if (user != null && user.theme != null && !TextUtils.isEmpty(user.theme.primaryColorMobile)) {
            primaryColor = user.theme.primaryColorMobile;
        } else {
            DsApiCommunityTheme dsApiCommunityTheme = DsApiSettings.getInstance().getCommunityTheme();
            if (dsApiCommunityTheme != null)
                primaryColor = dsApiCommunityTheme.mobileAccentColor;
        }
        return TextUtils.isEmpty(primaryColor) ? null : Utilities.parseColorOrNull(primaryColor);
    }

    /**
     * Unlike the color lookup, a user theme logo URL is taken even when it is empty, since only
     * null triggers the community fallback.
     */
    public static String getSquareLogoUrlForUser(@Nullable DsApiUser user) {
        if (user != null && user.theme != null && user.theme.squareLogoUrl != null)
            return user.theme.squareLogoUrl;

        return DsApiSettings.getInstance().getCommunityTheme().squareLogoUrl;
    }

    /**
     * Restores the last account at start-up and returns both the account selection result and the
     * login outcome. A lastUserId of 0 or less skips account selection and works with the account
     * already active.
     */
    @WorkerThread
    public static InitAccountResult initAccounts(Context context, long lastUserId, long lastUserSphereId) {
        InitAccountResult initAccountResult = new InitAccountResult();
        if (0 < lastUserId) {
            // Select the user's account and get the rest of the results.
            int accountResult = DsApiPersister.selectAccount(context, lastUserSphereId, lastUserId);
            // Any non-zero selection result, including the -1 failure, resets the helper and
            // clears the cache before going on.
            if (accountResult != 0) {
                resetInstance(context);
                VoiceStormCache.clearAll();
            }
            // -1 ends the call with loginResult -1 as well, which loginResultName prints as
            // LOGIN_ACCOUNT_NOT_FOUND.
            if (accountResult == -1) {
                initAccountResult.accountResult = -1;
                initAccountResult.loginResult = -1;

                return initAccountResult;
            }
        }

        DsApiPersister.initHostname(context);
        // Taken after selectAccount and any reset, so session and settings come from the current
        // helper.
        DsApiHelper helper = DsApiHelper.getInstance(context);
        DsApiCurrentUser session = helper.getSession();
        DsApiSettings dsApiSettings = helper.getConfig();

        initAccountResult.loginResult = DsApiHelper.attemptAutoLogin(context);
        Log.e("DsApiHelper", "attemptAutoLogin returned: " + DsApiHelper.loginResultName(initAccountResult.loginResult));
        // Restore the refresh token into the session, if present.
        if (initAccountResult.loginResult == 0 || initAccountResult.loginResult == 1) {
            // Codes 0 and 1 come from token paths that do not set refresh credentials in the
            // session, so the persisted refresh token and device id are copied in for later
            // refresh logins.
            DsApiPersister.RefreshSettings refreshSettings = DsApiPersister.getRefreshSettings(context);
            if (!refreshSettings.isIncomplete()) {
                session.setSessionId(refreshSettings.refreshToken);
                session.setAccountName(refreshSettings.deviceId);
            }
        } else if (initAccountResult.loginResult == -10 || initAccountResult.loginResult == -20) {
            // Nothing more to do without a network connection.
            return initAccountResult;
        }

        // Community sync runs only when a host name is set. It also runs after failed logins other
        // than the two network codes.
        if (!TextUtils.isEmpty(dsApiSettings.getHostName())) {
            // Get sphere info like logo and color.
            fetchCommunity(dsApiSettings);

            // Maintain user settings in the persisted repository according to community
            // persistent sign-on settings.
            if (!dsApiSettings.getCommunitySettings().usePersistentAuthentication) {
                // Without persistent authentication, the stored session for the current user id
                // and sphere id is cleared on every call that reaches this point.
                DsApiPersister.clearAccountSession(context, DsApiCurrentUser.getInstance().getUserId(),
                        DsApiSettings.getInstance().getSphereId());
            }

            // Key pref123 is filled with the Endpoints cookie domain only when it is empty; an
            // existing value is left unchanged.
            String persistentSphereHost = DsApiPersister.getString(context, "pref123");
            String customizationSphereHost = Endpoints.getCookieDomain();
            if (TextUtils.isEmpty(persistentSphereHost)) {
                Log.d("DsApiHelper", "initAccounts: DsApiPersister has empty Base Domain: " +
                        persistentSphereHost + ", replacing with DsApiCustomization " +
                        "Base Domain: " + customizationSphereHost);

                // Save the customization config stuff.
                DsApiPersister.setString(context, "pref123",
                        customizationSphereHost);
            }

            // Key pref114 follows the community name whenever the community reports a non-empty
            // name that differs from the stored one.
            String persistentSphereName = DsApiPersister.getString(context, "pref114");
            String dsApiSphereName = dsApiSettings.getCommunityBasicInfo().name;
            if (!TextUtils.isEmpty(dsApiSphereName) && !Utilities.equalsNullSafe(persistentSphereName, dsApiSphereName)) {
                Log.d("DsApiHelper", "initAccounts: DsApiPersister has Sphere Name: " +
                        persistentSphereName + ", replacing with DsApiCommunityInfo.communityName: " +
                        dsApiSphereName);

                // Save the community name.
                DsApiPersister.setString(context, "pref114", dsApiSphereName);
            }

            // The accent color is applied to the app on every run, but key pref117 is rewritten
            // only when the color changes; a null current color is stored too when the stored one
            // was non-null.
            Integer persistentSphereColor = DsApiPersister.getColor(context, "pref117");
            Integer currentSphereColor = DsApiHelper.getPrimaryColor();
            com.garlevio.android.voicestorm.VoiceStormApp.setAccentColor(currentSphereColor);
            if (!Utilities.equalsNullSafe(persistentSphereColor, currentSphereColor)) {
                // Save the new color.
                DsApiPersister.setColor(context, "pref117", currentSphereColor);
            }

            // Download the logo if it changed or is missing
            String squareLogoUrl = DsApiHelper.getSquareLogoUrl();
            if (!TextUtils.isEmpty(squareLogoUrl)) {
                String sphereLogoUrl = DsApiPersister.getString(context, "pref120");
                // The logo is downloaded again when the file for this URL is missing or the URL
                // differs from the one stored under pref120. saveImage then reads the URL back
                // from the value just stored.
                if (!DsApiPersister.getLogoFile(context, squareLogoUrl).exists() || !squareLogoUrl.equals(sphereLogoUrl)) {
                    // Save the new logo URL and image file.
                    DsApiPersister.setSphereLogoUrl(context, squareLogoUrl);
                    DsApiPersister.saveImage(context, DsApiPersister.getSphereLogoUrl(context));
                }
            }

            // Runs after the color and logo sync, blocking until all of its parallel requests
            // finish.
            fetchCommunityDetails(dsApiSettings);
        }

        // If an SSO host is configured, resolve the sphere host info.
        String authHost = Endpoints.getSsoHost();
        // When an SSO host is configured, the lookup runs on every call that reaches this point,
        // after the login above. A failure here overwrites loginResult with the sphere or
        // community error, even if auto-login had succeeded.
        if (authHost != null) {
            DsApiResponse response = AuthSphereApiKt.searchSpheres(Endpoints.getSsoHost());
            if (DsApiAssessor.isSuccessful(response)) {
                // Cache the sphere and community config
                dsApiSettings.setSphere((DsApiAuthGetSphere) response.result);
                dsApiSettings.setHostName(((DsApiAuthGetSphere) response.result).hostName);
                // Besides Info, Settings and Theme, this request asks for Registration and
                // Languages, which fetchCommunity does not request.
                DsApiRequest dsApiCommRequest = CommunityApi.INSTANCE.getCommunity(Utilities.listOf(
                        DsApiEnums.CommunityIncludesEnum.Info, DsApiEnums.CommunityIncludesEnum.Settings,
                        DsApiEnums.CommunityIncludesEnum.Theme, DsApiEnums.CommunityIncludesEnum.Registration,
                        DsApiEnums.CommunityIncludesEnum.Languages));
                // The locale is applied before the request, so the overrideLang parameter below
                // follows the session user's language, if there is one.
                LanguageManager.applyLocale(context, dsApiSettings,
                        (session != null && session.getUser() != null) ? session.getUser().primaryLanguage : null);
                String overrideLangParam = LanguageManager.getCurrentLanguageTag();
                if (!TextUtils.isEmpty(overrideLangParam)) {
                    DsApiRequest.Builder commRequestBuilder = dsApiCommRequest.toBuilder();
                    commRequestBuilder.addParameter("overrideLang", overrideLangParam);
                    dsApiCommRequest = commRequestBuilder.build();
                }
                // The request goes through NetworkManager with its shared client and middleware
                // configuration rather than through DsApiFacade.
                NetworkManager.Companion networkManager = NetworkManager.Companion;
                response = networkManager.executeRequest(dsApiCommRequest,
                        networkManager.getInstance().getNetworkClient(),
                        networkManager.getInstance().getMiddlewareConfig());
                if (DsApiAssessor.isSuccessful(response)) {
                    dsApiSettings.mergeCommunity((DsApiCommunity) response.result);

                } else {
                    initAccountResult.loginResult = toLoginErrorCode(context, response);
                }
            } else {
                initAccountResult.loginResult = toLoginErrorCode(context, response);
            }
        }

        // Initialize the persistent, Remember Me flag in the current session
        session.setRememberMe(DsApiPersister.isPref118Enabled(context));

        // The locale is applied again last, after every merge of community data and the session
        // user, so the final language reflects them.
        LanguageManager.applyLocale(context, dsApiSettings,
                session.getUser() != null ? session.getUser().primaryLanguage : null);
        // Marks the notification refresher as not started at the end of every call that gets here;
        // the account-not-found and network-error paths return before this.
        NotificationRefresher.getInstance().setStarted(false);

        return initAccountResult;
    }

    /**
     * Clears WebView cookies, resets the session and settings held by the current helper, drops
     * the singleton and builds a new one at once, so the settings get the Endpoints host values
     * again straight away.
     */
    public static void resetInstance(Context context) {
        // Clear the mobile apps WebView component cookies, too.
        WebViewUtils.clearCookies();

        // Without an existing helper, only the cookies are cleared before a helper is created.
        if (instance != null) {
            instance.reset();
            instance = null;
        }

        // Reinstantiate the singleton, for immediate use.
        getInstance(context);
    }

    /**
     * Clears in-memory state and the cache only; unlike logoutPersistent, it does not call
     * clearAccountSession.
     */
    public static void logout(Context context) {
        resetInstance(context);
        VoiceStormCache.clearAll();
        // Stored accounts keep no language, so the locale falls back to the community and device
        // languages.
        LanguageManager.applyLocale(context, DsApiSettings.getInstance(), null);
        LanguageManager.updateActivityLocale2(context);
    }

    public static void logoutPersistent(Context context) {
        // The user and sphere ids are read before resetInstance, which resets the objects they
        // come from.
        DsApiPersister.clearAccountSession(context, DsApiCurrentUser.getInstance().getUserId(), DsApiSettings.getInstance().getSphereId());
        resetInstance(context);
    }

    public DsApiCurrentUser getSession() {
        return session;
    }

    public DsApiSettings getConfig() {
        return config;
    }

    /**
     * @return true if a current user session is in effect.
     */
    public boolean hasValidSession() {
        return getSession().isLoggedIn();
    }

    // **********************************************************************
    // *                         Private Utilities                          *
    // **********************************************************************

    private void reset() {
        // Called only by resetInstance, just before the singleton field is cleared.
        session.reset();
        config.reset();
    }

    @WorkerThread
    private static DsApiResponse<DsApiLogin> loginWithCredentials(Context context, String refreshToken, String deviceId) {
        // Logs in with the refresh token and device id, then runs saveUser with the returned
        // tokens so the session and the stored account are updated.
        DsApiResponse<DsApiLogin> dsLoginResponse = DsApiFacade.loginWithToken(refreshToken, deviceId, DsApiEnums.UserActivitySourceEnum.Android);

        if (DsApiAssessor.isSuccessful(dsLoginResponse)) {
            DsApiLogin credentials = dsLoginResponse.result;
            DsApiResponse<DsApiUser> saveUserResponse = DsApiHelper.saveUser(context,
                    credentials.token, credentials.expiration, credentials.refreshToken,
                    credentials.deviceId, null);
            // If saveUser fails, its error and exception replace those on the login response, so
            // toLoginErrorCode maps the saveUser failure.
            if (DsApiAssessor.isSuccessful(saveUserResponse))
                dsLoginResponse.result.user = saveUserResponse.result;
            else {
                dsLoginResponse.error = saveUserResponse.error;
                dsLoginResponse.exception = saveUserResponse.exception;
            }
        }

        return dsLoginResponse;
    }

    @WorkerThread
    private static void fetchCommunity(DsApiSettings settings) {
        // A latch of one makes this call wait until the pool task finishes, so the settings are
        // merged before the caller reads them. An interrupt ends the wait early, and the method
        // then returns without waiting for the merge.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        getExecutor().execute(() -> {
            DsApiResponse<DsApiCommunity> dsApiResponse = DsApiFacade.getCommunity(Utilities.listOf(
                    DsApiEnums.CommunityIncludesEnum.Info,
                    DsApiEnums.CommunityIncludesEnum.Settings,
                    DsApiEnums.CommunityIncludesEnum.Theme));
            // A failed request leaves the settings unchanged, so callers go on with the community
            // data they already had.
            if (DsApiAssessor.isSuccessful(dsApiResponse))
                settings.mergeCommunity(dsApiResponse.result);

            countDownLatch.countDown();
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @WorkerThread
    private static void fetchCommunityDetails(DsApiSettings settings) {
        // Read from settings merged by fetchCommunity, so that call has to come first for the org
        // counts to be requested.
        boolean orgFollowers = settings.getCommunitySettings().enableOrganizationalHierarchy;
        // One count per request, plus one for the org report counts when enabled.
        int execCount = 3;
        if (orgFollowers)
            execCount++;
        // The latch count has to equal the number of tasks submitted below, each counting down
        // once: 3 normally, 4 with the org hierarchy enabled. A higher count would leave await
        // blocked, and a lower one would let it return early.
        final CountDownLatch countDownLatch = new CountDownLatch(execCount);
        Executor executor = getExecutor();

        executor.execute(() -> {
            DsApiResponse<DsApiCommunity> dsApiResponse = DsApiFacade.getCommunity(Utilities.listOf(
                    DsApiEnums.CommunityIncludesEnum.DedicatedAreas,
                    DsApiEnums.CommunityIncludesEnum.Languages,
                    DsApiEnums.CommunityIncludesEnum.Links,
                    DsApiEnums.CommunityIncludesEnum.Localizations,
                    DsApiEnums.CommunityIncludesEnum.OtherSharingOptions,
                    DsApiEnums.CommunityIncludesEnum.Providers));

            if (DsApiAssessor.isSuccessful(dsApiResponse)) {
                settings.mergeCommunity(dsApiResponse.result);
                // Dedicated areas and links are cached only when present, so a response without
                // them keeps the cached values.
                if (dsApiResponse.result.dedicatedAreas != null)
                    VoiceStormCache.setDedicatedAreas(dsApiResponse.result.dedicatedAreas);
                if (dsApiResponse.result.links != null)
                    VoiceStormCache.setLinks(dsApiResponse.result.links);
            }

            countDownLatch.countDown();
        });

        executor.execute(() -> {
            DsApiResponse<DsApiLanguages> dsApiResponse = DsApiFacade.getLanguageList();
            if (DsApiAssessor.isSuccessful(dsApiResponse)) {
                // All three language values come from the same response and are set only on
                // success.
                settings.setLanguages(dsApiResponse.result.languages);
                settings.setEnabledFeatures(dsApiResponse.result.contentLanguages);
                settings.setCacheEnabled(dsApiResponse.result.showUserContentLanguageSelection);
            }

            countDownLatch.countDown();
        });

        if (orgFollowers)
            executor.execute(() -> {
                // The user id is read when the task runs, from the session that saveUser or the
                // auto-login has filled.
                DsApiCurrentUser session = DsApiCurrentUser.getInstance();
                DsApiResponse<DsApiUserOrgReportCounts> dsApiResponse = DsApiFacade.getUserOrgReportCounts(session.getUserId());
                if (DsApiAssessor.isSuccessful(dsApiResponse))
                    session.setOrgReportCounts(dsApiResponse.result);

                countDownLatch.countDown();
            });

        executor.execute(() -> {
            DsApiCurrentUser session = DsApiCurrentUser.getInstance();
            // The latch counts down once requestLeaderboards returns, whatever that call does.
            LeaderboardRepository.instance.requestLeaderboards(session.getUserId());

            countDownLatch.countDown();
        });

        try {
            // Blocks the worker thread until every submitted task has counted down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
