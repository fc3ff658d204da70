/*
 * Stores login accounts, session tokens, one-time flags and downloaded sphere logos. Logos are
 * plain files under the app's files directory, and everything else goes through EncryptedConfig.
 * Accounts are a list of string maps ("pages") serialized as JSON under PREF111, with PREF112
 * holding the selected page index. saveAccount, setString for account keys and clearAccountSession
 * all end in writeAccountData, which merges or appends a page, selects it and strips the same keys
 * from the top level; getAccounts and getCurrentAccount decrypt copies of pages into Account
 * objects. Account writes and editPrefs edits stamp the installed version code into PREF101, and
 * clearIncompatiblePreferences wipes everything when that stamp is newer than the installed app.
 */
package com.garlevio.dsapi.v1.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.auth.Endpoints;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

/**
 * Persists DsApi account, session and app settings in the encrypted preferences.
 */
public class DsApiPersister {
    private static final String LOG_TAG = "DsApiPersister";
    /**
     * Prefix of every key constant below, so PREF101 is the string "pref101".
     */
    private static final String PREF0 = "pref";

    /**
     * Gets the logo file for a given sphere ID.
     *
     * @param context
     * @param sphereId
     * @return sphere logo file
     */
    @NonNull
    public static File getLogoFileForId(@NonNull Context context, long sphereId) {
        File logoDir = getLogoDirectory(context);
        // The id is printed as lowercase hex, zero-padded to at least eight digits: sphereId 255
        // gives "sphere-logo-000000ff", and ids above 32 bits give more digits.
        return new File(logoDir, String.format(Locale.US, "sphere-logo-%1$08x", sphereId));
    }

    /**
     * Gets the file for the sphere logo identified by the given URL.
     *
     * @param context
     * @param url
     * @return logo image file
     */
    @NonNull
    public static File getLogoFile(@NonNull Context context, @NonNull String url) {
        File logoDir = getLogoDirectory(context);
        // String.hashCode is an int, and %x prints a negative int as its unsigned 32-bit value, so
        // a hash of -1 gives "sphere-logo-ffffffff"; URLs with equal hashes map to the same file.
        return new File(logoDir, String.format(Locale.US, "sphere-logo-%1$08x", url.hashCode()));
    }

    @NonNull
    public static File getLogoDirectory(@NonNull Context context) {
        File filesDir = context.getFilesDir();
        // Both logo lookups resolve under this "sphere-logos" directory; the path is only computed
        // here, and saveImage is what creates it.
        return new File(filesDir, "sphere-logos");
    }

    private static void deleteOldPngFiles(File logoDir) {
        // Only names ending in ".png" match; the names built by getLogoFile and getLogoFileForId
        // have no extension, so current logos survive this sweep.
        FilenameFilter filter = (dir, name) -> name.endsWith(".png");
        File[] oldFiles = logoDir.listFiles(filter);
        Log.d(LOG_TAG, "deleteOldPngFiles: " + Arrays.toString(oldFiles));
        for (File old : oldFiles) {
            // The result of delete is ignored, so a file that cannot be removed stays without any
            // log line.
            old.delete();
        }
    }

    /**
     * Must run off the main thread because downloadToFile blocks on Glide's future; an empty or
     * null url throws IllegalArgumentException before any disk work.
     */
    @WorkerThread
    public static void saveImage(Context context, @NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("saveImage: url is empty");
        }
        File logoDir = getLogoDirectory(context);
        // mkdirs returns false when the directory already exists or cannot be made, so the .png
        // sweep runs on every call except the one that first creates the directory.
        if (!logoDir.mkdirs()) {
            deleteOldPngFiles(logoDir);
        }

        File logoFile = getLogoFile(context, url);
        try {
            // IOExceptions from the copy are logged and swallowed, so callers get no signal that
            // the logo was not saved.
            downloadToFile(context, logoFile, url);
        } catch (IOException e) {
            Log.e(LOG_TAG, "saveImage: IOException", e);
        }
    }

    @WorkerThread
    private static void downloadToFile(Context context, File targetFile, String url) throws FileNotFoundException {
        try {
            // downloadOnly makes Glide fetch the URL into its own disk cache and hand back that
            // cached File, and submit().get() blocks the thread until the load finishes.
            RequestBuilder<File> requestBuilder = Glide.with(context).downloadOnly();
            requestBuilder.load(url);
            File source = requestBuilder.submit().get();
            // The cached file is then copied to targetFile, so the stored logo lives at the
            // predictable path outside Glide's cache.
            FileUtils.copyFile(source, targetFile);
        } catch (InterruptedException e) {
            // On interruption or a failed load the exception is only logged and targetFile is not
            // written.
            Log.e(LOG_TAG, "java.lang.InterruptedException", e);
        } catch (ExecutionException e) {
            Log.e(LOG_TAG, "java.util.concurrent.ExecutionException", e);
        }
    }

    @Nullable
    public static String getString(Context appContext, String key) {
        // Returns null when the key is absent.
        return getConfig(appContext).getString(key, null);
    }

    /**
     * Account keys are redirected to the selected page because writeAccountData removes those same
     * keys from the top level on every account write, so a top-level copy would not last.
     */
    public static void setString(Context appContext, String key, String value) {
        // Store in a specific account's map if appropriate
        if (accountPrefKeys.contains(key)) {
            // getSelectedAccountIndex falls back to 0 when nothing is selected, so the warning
            // branch runs only if a negative index was stored.
            int curAccountIndex = getSelectedAccountIndex(appContext);
            if (curAccountIndex >= 0) {
                Map<String, String> accountMap = new HashMap<>();
                accountMap.put(key, value);
                // updateAccountAt also re-stamps PREF101 and reselects the same index; a null
                // value removes the key from that page instead of storing null.
                updateAccountAt(appContext, curAccountIndex, accountMap);
            } else {
                Log.w(LOG_TAG, "setString: no current account index");
            }
            return;
        }

        EncryptedConfig config = getConfig(appContext);
        EncryptedConfig.Editor encryptedPrefsEditor = config.edit();
        // Non-account keys are written at the top level without the PREF101 version stamp that
        // editPrefs would add.
        encryptedPrefsEditor.putString(key, value);
        encryptedPrefsEditor.commit();
    }

    public static boolean getBoolean(Context appContext, String key) {
        EncryptedConfig preferences = getConfig(appContext);
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public static void setBoolean(Context appContext, String key, boolean value) {
        // Booleans are stored as "true"/"false" text through setString, so account keys such as
        // PREF118 and PREF119 land in the selected page.
        setString(appContext, key, Boolean.toString(value));
    }

    /**
     * True the first time it is asked for the key, false ever after: the asking marks the key as
     * shown (a tip or popup that is shown only once).
     */
    public static boolean showOnce(Context appContext, String key) {
        if (getBoolean(appContext, key)) {
            return false;
        }
        // The mark is written before returning true, so a second call returns false even if the
        // first caller never showed anything.
        setBoolean(appContext, key, true);
        return true;
    }

    @Nullable
    public static Integer getColor(Context appContext, String key) {
        String colorText = getString(appContext, key);
        // Missing or empty text gives null without calling the parser; otherwise parseColorOrNull
        // decides the result.
        return !TextUtils.isEmpty(colorText) ? Utilities.parseColorOrNull(colorText) : null;
    }

    public static void setColor(Context appContext, String key, @ColorInt Integer color) {
        // Colors are stored as hex text from colorToHex; a null color passes null to setString,
        // which for an account key such as PREF117 deletes the entry from the selected page.
        String colorText = (color != null) ? Utilities.colorToHex(color) : null;
        setString(appContext, key, colorText);
    }

    public static long getLong(Context appContext, String key) {
        EncryptedConfig preferences = getConfig(appContext);
        // A missing key reads as 0.
        return preferences.getLong(key, 0L);
    }

    public static synchronized int getAccountCount(Context appContext) {
        // Counts every stored page, including pages whose ids would never satisfy matchesAccount.
        return getConfig(appContext).getPageList().size();
    }

    /**
     * Linear scan that returns the first matching position, or -1 when none match; -1 makes
     * writeAccountData append a new page.
     */
    private static int findAccountIndex(List<Account> accounts, long userId, long sphereId) {
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);
            if (matchesAccount(account, userId, sphereId)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matchesAccount(Account account, long userId, long sphereId) {
        // Both ids must be non-zero and equal, so a page or a lookup with userId 0 or sphereId 0
        // never matches, and a save with user id 0 always adds a new page.
        return account != null && account.userId != 0 && account.userId == userId && account.sphereId != 0 && account.sphereId == sphereId;
    }

    public static boolean isPref118Enabled(Context appContext) {
        return getBoolean(appContext, PREF118);
    }

    public static void setPref118Enabled(Context appContext, boolean enabled) {
        // PREF118 is in accountPrefKeys, so the value goes into the selected page through
        // setString.
        setBoolean(appContext, PREF118, enabled);
    }

    public static boolean isPref119Enabled(Context appContext) {
        return getBoolean(appContext, PREF119);
    }

    public static void setPref119Enabled(Context appContext, boolean enabled) {
        // PREF119 is also an account key and is stored in the selected page the same way.
        setBoolean(appContext, PREF119, enabled);
    }

    public static String getSphereLogoUrl(Context appContext) {
        return getString(appContext, PREF120);
    }

    public static void setSphereLogoUrl(Context appContext, String logoUrlOrDownloadTemplate) {
        // PREF120 is an account key, so the URL or template is written into the selected page.
        setString(appContext, PREF120, logoUrlOrDownloadTemplate);
    }

    /**
     * Clears the access and refresh settings of the given account.
     *
     * @param appContext - application context
     * @param userId     - user id
     * @param sphereId   - sphere id
     */
    public static void clearAccountSession(Context appContext, long userId, long sphereId) {
        // Null values make writeAccountData delete these keys from the matched page, so PREF118 is
        // cleared along with the tokens; if no page matches both ids, the map is appended as a new
        // page and selected.
        Map<String, String> accountMap = new HashMap<>();
        accountMap.put(PREF102, null);
        accountMap.put(PREF103, null);
        accountMap.put(PREF115, null);
        accountMap.put(PREF116, null);
        accountMap.put(PREF118, null);
        updateAccountByIds(appContext, userId, sphereId, accountMap);
    }

    /**
     * Besides the account keys, the code here uses PREF101 for the stamped version code, PREF109
     * and PREF110 for the push token and its version code, PREF111 for the JSON page list, PREF112
     * for the selected index and PREF122 for the tooltip map JSON.
     */
    private static final String PREF101 = PREF0 + "101";
    private static final String PREF102 = PREF0 + "102";
    private static final String PREF103 = PREF0 + "103";
    private static final String PREF104 = PREF0 + "104";
    private static final String PREF105 = PREF0 + "105";
    private static final String PREF106 = PREF0 + "106";
    private static final String PREF107 = PREF0 + "107";
    private static final String PREF108 = PREF0 + "108";
    private static final String PREF109 = PREF0 + "109";
    private static final String PREF110 = PREF0 + "110";
    private static final String PREF111 = PREF0 + "111";
    private static final String PREF112 = PREF0 + "112";
    private static final String PREF113 = PREF0 + "113";
    private static final String PREF114 = PREF0 + "114";
    private static final String PREF115 = PREF0 + "115";
    private static final String PREF116 = PREF0 + "116";
    private static final String PREF117 = PREF0 + "117";
    private static final String PREF118 = PREF0 + "118";
    private static final String PREF119 = PREF0 + "119";
    private static final String PREF120 = PREF0 + "120";
    private static final String PREF121 = PREF0 + "121";
    private static final String PREF122 = PREF0 + "122";
    private static final String PREF123 = PREF0 + "123";
    private static final String PREF126 = PREF0 + "126";
    private static final String PREF127 = PREF0 + "127";

    /**
     * Keys that belong to a single account: setString redirects writes of them to the selected
     * page, and writeAccountData removes all of them from the top level on every account write.
     */
    static final List<String> accountPrefKeys = Arrays.asList(
            PREF123,    // host suffix
            PREF102,    // access token
            PREF103,    // expiration date
            PREF115,    // refresh token
            PREF116,    // device id
            PREF104,    // user id
            PREF105,    // user handle/username
            PREF113,    // sphere id
            PREF114,    // sphere name
            PREF107,    // hostname
            PREF117,    // sphere color
            PREF120,    // sphere logo url
            PREF118,
            PREF119,
            PREF126,    // custom fields
            PREF127
    );

    /**
     * Keys removed from an account whenever it is saved.
     */
    static final List<String> resetOnSwitchKeys = Arrays.asList(
            PREF106,
            PREF108,
            PREF121
    );

    /**
     * A narrower list of account keys that leaves out the tokens, device id, hostname, logo URL
     * and PREF119.
     */
    static final List<String> accountPrefKeysSubset = Arrays.asList(
            PREF123,    // host suffix
            PREF104,    // user id
            PREF105,    // user handle/username
            PREF113,    // sphere id
            PREF114,    // sphere name
            PREF117,    // sphere color
            PREF118,
            PREF126,    // custom fields
            PREF127
    );

    /**
     * Stored account data for a login session.
     */
    public static class Account {
        /**
         * Set from the host suffix (PREF123), or from Endpoints.getCookieDomain when that suffix
         * is missing or empty.
         */
        public String name;
        public long userId;
        public String handle;
        public long sphereId;
        public String sphereName;
        /**
         * Stays null when no color text is stored or when parseColorOrNull returns null.
         */
        @ColorInt
        public Integer color;
        public String customFieldOne;
        public String customFieldTwo;

        /**
         * Parsing an empty map gives ids of 0, a null handle, an empty sphere name and empty
         * custom fields, with name taken from the cookie domain.
         */
        public Account() {
            this(new HashMap<>());
        }

        Account(Map<String, String> map) {
            name = getStringOrDefault(map, PREF123, "");
            if (TextUtils.isEmpty(name)) {
                name = Endpoints.getCookieDomain();
            }
            // An absent or empty id becomes "0"; stored text that is not a number makes
            // Long.parseLong throw NumberFormatException out of the constructor.
            userId = Long.parseLong(getStringOrDefault(map, PREF104, "0"));
            handle = getStringOrDefault(map, PREF105, null);
            sphereId = Long.parseLong(getStringOrDefault(map, PREF113, "0"));
            sphereName = getStringOrDefault(map, PREF114, "");
            String colorText = getStringOrDefault(map, PREF117, null);
            if (!TextUtils.isEmpty(colorText)) {
                color = Utilities.parseColorOrNull(colorText);
            }
            Boolean.parseBoolean(getStringOrDefault(map, PREF118, "false"));
            customFieldOne = getStringOrDefault(map, PREF126, "");
            customFieldTwo = getStringOrDefault(map, PREF127, "");
        }

        @Override
        public String toString() {
            return "Account{" + name + "," + userId + "," + handle + "," + sphereName + "," + sphereId + "," + (color != null ? Utilities.colorToHex(color) : null) + ",\"" + customFieldOne + "\"}";
        }

        public static String getStringOrDefault(Map<String, String> stringMap, String key, String defaultValue) {
            String value = stringMap.get(key);
            // Empty strings count as missing, so a stored "" under PREF104 yields the default "0".
            return TextUtils.isEmpty(value) ? defaultValue : value;
        }
    }

    /**
     * Snapshot of the access token state built by getAccessSettings.
     */
    public static class AccessSettings {
        public String accessToken;
        public Date expirationDate;
        public int userId;

        public AccessSettings(String accessToken, Date expirationDate, int userId) {
            this.accessToken = accessToken;
            this.expirationDate = expirationDate;
            this.userId = userId;
        }

        public boolean isExpired() {
            // True when any piece is missing (user id 0, no parsable expiration date, or an empty
            // token); the expiration date is not compared with the current time here.
            return userId == 0 || expirationDate == null || TextUtils.isEmpty(accessToken);
        }

        @Override
        public String toString() {
            return "AccessSettings{" +
                    "accessToken='" + accessToken + '\'' +
                    ", expirationDate=" + expirationDate +
                    ", userId=" + userId +
                    '}';
        }
    }

    public static class RefreshSettings {
        public String refreshToken;
        public String deviceId;

        public RefreshSettings(String refreshToken, String deviceId) {
            this.refreshToken = refreshToken;
            this.deviceId = deviceId;
        }

        /**
         * True if either the refresh token or the device id is null or empty.
         */
        public boolean isIncomplete() {
            return TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceId);
        }

        @Override
        public String toString() {
            return "RefreshSettings{" +
                    "refreshToken='" + refreshToken + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }

    /**
     * saveAccount writes expiration dates and getAccessSettings reads them with this one
     * formatter. Its pattern carries no zone, so the static block pins it to UTC and both
     * directions agree.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    static {
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static long getSphereId(Context appContext) {
        // Reads PREF113 as a long, defaulting to 0 when absent.
        return getLong(appContext, PREF113);
    }
    public static AccessSettings getAccessSettings(Context appContext) {
        EncryptedConfig preferences = getConfig(appContext);
        // Read the access token and expiration date from preferences.
        final String accessToken = preferences.getString(PREF102, null);
        // The expiration date is stored as an ISO timestamp; a parse error leaves it null.
        final String expirationDateValue = preferences.getString(PREF103, null);

        Date expirationDate = null;
        if (!TextUtils.isEmpty(expirationDateValue)) {
            try {
                expirationDate = isoDateFormat.parse(expirationDateValue);
            } catch (ParseException e) {
                // expirationDate stays null.
            }
        }
        // The user id reads as an int with default 0, which AccessSettings.isExpired treats as
        // missing.
        final int userId = preferences.getInt(PREF104, 0);
        return new AccessSettings(accessToken, expirationDate, userId);
    }

    public static RefreshSettings getRefreshSettings(Context appContext) {
        EncryptedConfig preferences = getConfig(appContext);
        final String refreshToken = preferences.getString(PREF115, null);
        final String deviceId = preferences.getString(PREF116, null);
        // Either value may be null; RefreshSettings.isIncomplete reports that case.
        return new RefreshSettings(refreshToken, deviceId);
    }

    /**
     * Saves the login and session information for an account and selects it.
     *
     * @param appContext        application context
     * @param accessToken       access token
     * @param expirationDate    expiration date of the access token
     * @param refreshToken      refresh token
     * @param deviceId          device id
     * @param user              the user
     * @param hostSuffix        the environment host suffix
     * @param hostname          the environment hostname
     * @param sphereId          sphere id associated with this account
     * @param sphere            sphere object associated with this account (optional)
     * @param logoUrl           sphere logo url (optional)
     * @param sphereColor       sphere color (optional)
     * @param customFieldOne    first custom field
     * @param customFieldTwo    second custom field
     */
    public static void saveAccount(Context appContext, String accessToken, Date expirationDate, String refreshToken, String deviceId, DsApiUser user, String hostSuffix, String hostname, long sphereId, @Nullable DsApiAuthGetSphere sphere, @Nullable String logoUrl, @ColorInt Integer sphereColor, String customFieldOne, String customFieldTwo) {
        // On an existing page, keys left out of this map keep their old values and keys mapped to
        // null are deleted, so what is put here decides what gets overwritten.
        Map<String, String> accountMap = new HashMap<>();
        // An empty refresh token or device id is skipped, leaving any stored value in place rather
        // than erasing it.
        if (!TextUtils.isEmpty(refreshToken)) {
            accountMap.put(PREF115, refreshToken);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            accountMap.put(PREF116, deviceId);
        }
        accountMap.put(PREF102, accessToken);
        // A null expiration date is stored as null, which deletes PREF103 from an existing page.
        accountMap.put(PREF103, expirationDate != null ? isoDateFormat.format(expirationDate) : null);
        accountMap.put(PREF104, String.valueOf(user.id));
        // The handle falls back from user.handle to user.email to user.displayName, taking the
        // first non-empty one; displayName is used even when it is empty or null.
        accountMap.put(PREF105, (! TextUtils.isEmpty(user.handle)) ? user.handle : (! TextUtils .isEmpty(user.email)) ? user.email : user.displayName);
        accountMap.put(PREF123, hostSuffix);
        accountMap.put(PREF107, hostname);
        accountMap.put(PREF113, String.valueOf(sphereId));
        // An account is not required to have a sphere name
        if (sphere != null && ! TextUtils.isEmpty(sphere.name)) {
            accountMap.put(PREF114, sphere.name);
        }
        if (!TextUtils.isEmpty(customFieldOne)) {
            accountMap.put(PREF126, customFieldOne);
        }
        if (!TextUtils.isEmpty(customFieldTwo)) {
            accountMap.put(PREF127, customFieldTwo);
        }
        // Color and logo URL only overwrite when given, so a save without them keeps an earlier
        // color or logo URL on the page.
        if (sphereColor != null) {
            accountMap.put(PREF117, Utilities.colorToHex(sphereColor));
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            accountMap.put(PREF120, logoUrl);
        }

        // Each key in resetOnSwitchKeys is mapped to null, so it is deleted from the page on every
        // save.
        for (String key : resetOnSwitchKeys) {
            accountMap.put(key, null);
        }
        // The page is matched by user id and sphere id; with no match, or a zero id, the map
        // becomes a new page, and either way the written page becomes selected.
        updateAccountByIds(appContext, user.id, sphereId, accountMap);
    }

    /**
     * Writes to a page by position and is used by setString for the selected page; any exception
     * is logged, not thrown.
     */
    private static synchronized void updateAccountAt(Context context, int accountIndex, Map<String, String> accountMap) {
        try {
            EncryptedConfig config = getConfig(context);
            writeAccountData(context, config, accountIndex, accountMap);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in updateAccount", e);
        }
    }

    private static synchronized void updateAccountByIds(Context context, long userId, long sphereId, Map<String, String> accountMap) {
        try {
            EncryptedConfig config = getConfig(context);
            // Pages are decrypted into Account objects only to find the index; the write itself
            // goes to the encrypted page list.
            List<Account> accounts = toAccountList(config, config.getPageList());
            int accountIndex = findAccountIndex(accounts, userId, sphereId);
            writeAccountData(context, config, accountIndex, accountMap);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * Performs one commit that merges into or appends a page, saves the whole list, selects the
     * page and clears the top-level account keys.
     */
    private static void writeAccountData(Context context, EncryptedConfig config, int accountIndex, Map<String, String> accountMap) {
        try {
            // Values are encrypted before merging, so pages hold only encrypted values and readers
            // decrypt copies of them.
            config.encryptValues(accountMap);
            List<Map<String, String>> pageList = config.getPageList();
            // On an existing page, null values delete keys and others overwrite; keys absent from
            // accountMap stay as they were.
            if (accountIndex != -1) {
                Map<String, String> currentMap = pageList.get(accountIndex);
                for (Map.Entry<String, String> entry : accountMap.entrySet()) {
                    if (entry.getValue() == null) {
                        currentMap.remove(entry.getKey());
                    } else {
                        currentMap.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // The new index is the list size before adding: with two pages stored, the new
                // page gets index 2.
                accountIndex = pageList.size();
                // The new map is added as is, including any entries whose value is null.
                pageList.add(accountMap);
            }
            // The whole list is re-serialized; the TypeToken gives Gson the generic
            // List<Map<String, String>> type.
            String accountListJson = new Gson().toJson(pageList, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            PackageInfo pi = getPackageInfo(context);
            EncryptedConfig.Editor editor = config.edit();
            // Stamps the installed version code that clearIncompatiblePreferences compares
            // against.
            editor.putInt(PREF101, pi.versionCode);
            editor.putString(PREF111, accountListJson);
            // Every account write also selects the page it wrote.
            editor.putInt(PREF112, accountIndex);
            // Removing top-level copies of the account keys leaves the pages as the only place
            // these values live.
            editor.removeAll(accountPrefKeys);
            editor.commit();
        } catch (Exception e) {
            // Any failure, including the RuntimeException from getPackageInfo, is logged before
            // commit, so nothing from this write is saved.
            Log.e(LOG_TAG, "Exception in updateAccount", e);
        }
    }

    /**
     * @param context
     * @return info
     * @throws RuntimeException on failure to get package info
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Every failure, such as a null PackageManager or an unknown package name, becomes an
        // unchecked RuntimeException; flags 0 request no extra package fields.
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                throw new RuntimeException("context.getPackageManager() returned null");
            }
            return pm.getPackageInfo(
                    context.getPackageName(),
                    0
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized int getSelectedAccountIndex(Context appContext) {
        // Defaults to 0 when unset, whereas selectAccount reads the same key with a default of -1.
        return getConfig(appContext).getInt(PREF112, 0);
    }

    public static synchronized void setSelectedAccountIndex(Context appContext, int accountIndex) {
        // editPrefs adds the PREF101 version stamp to this same commit.
        EncryptedConfig.Editor encryptedConfig = editPrefs(appContext);
        encryptedConfig.putInt(PREF112, accountIndex);
        encryptedConfig.commit();
    }

    /**
     * Removes a stored account.
     *
     * @param context
     * @param accountIndex
     * @return remaining stored account count, or -1 on failure
     */
    public static synchronized int removeAccount(Context context, int accountIndex) {
        // Returns the remaining page count, or -1 for an out-of-range index or any exception.
        try {
            EncryptedConfig config = getConfig(context);
            List<Map<String, String>> pageList = config.getPageList();
            // Valid indexes are 0 through size - 1; removing one shifts every later page down by
            // one.
            if (accountIndex >= 0 && pageList.size() > accountIndex) {
                pageList.remove(accountIndex);
            } else {
                return -1;
            }
            // PREF112 is not touched here, so the stored selection keeps its number after the list
            // shrinks.
            PackageInfo pi = getPackageInfo(context);
            EncryptedConfig.Editor encryptedPrefs = config.edit();
            encryptedPrefs.putInt(PREF101, pi.versionCode);
            // When the last page goes, the list key is removed rather than stored as an empty JSON
            // array.
            if (pageList.isEmpty()) {
                encryptedPrefs.remove(PREF111);
            } else {
                String accountListJson = new Gson().toJson(pageList, new TypeToken<List<Map<String, String>>>() {
                }.getType());
                encryptedPrefs.putString(PREF111, accountListJson);
            }
            encryptedPrefs.commit();
            return pageList.size();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in removeAccount", e);
            return -1;
        }
    }

    public static synchronized void clearSelectedAccountIndex(Context context) {
        EncryptedConfig.Editor encryptedConfig = editPrefs(context);
        // Once removed, getSelectedAccountIndex reads 0 and selectAccount reads -1.
        encryptedConfig.remove(PREF112);
        encryptedConfig.commit();
    }

    /**
     * Sets the selected account index to that matching the given ids.
     *
     * @param context
     * @param sphereId
     * @param userId
     * @return -1 for not found, 0 for found but unchanged, 1 for found and changed
     */
    public synchronized static int selectAccount(Context context, long sphereId, long userId) {
        EncryptedConfig config = getConfig(context);
        // The default here is -1, so a missing selection skips the current-account check.
        // getSelectedAccountIndex uses 0 instead.
        int accountIndex = config.getInt(PREF112, -1);
        // Suppose index 1 holds sphere 7 and user 3. Then selectAccount(ctx, 7, 3) returns 0 with
        // no write, while selectAccount(ctx, 7, -5) fails the current check (3 is not -5) and the
        // strict scan may select index 0 if that page is also in sphere 7.
        List<Account> accounts = toAccountList(config, config.getPageList());
        // Check the current account first, if any
        if (accountIndex >= 0 && accountIndex < accounts.size()) {
            Account current = accounts.get(accountIndex);
            if (current.sphereId == sphereId && current.userId == userId) {
                return 0;
            }
        }
        // Now find the account strictly
        int strictIndex = findAccountIndexStrict(accounts, sphereId, userId);
        // Unlike matchesAccount, the strict scan accepts zero ids and the -5 wildcard;
        // setSelectedAccountIndex re-enters the class lock already held.
        if (strictIndex != -1) {
            setSelectedAccountIndex(context, strictIndex);
            return 1;
        }
        // Couldn't find an account that strictly matches
        return -1;
    }

    /**
     * Finds the first account in the given sphere whose user id matches; a user id of -5 matches any user.
     *
     * @param accounts
     * @param sphereId
     * @param userId
     * @return account index where 0 <= index < size, or -1
     */
    private synchronized static int findAccountIndexStrict(List<Account> accounts, long sphereId, long userId) {
        // Returns the lowest matching index, so with the wildcard the first account in the sphere
        // wins.
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).sphereId == sphereId && (userId == -5L || accounts.get(i).userId == userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the currently selected Account.
     *
     * @param appContext application context
     */
    @NonNull
    public static Account getCurrentAccount(@NonNull Context appContext) {
        // The page is copied into a new HashMap before decryptValues, so the map the config
        // returned keeps its encrypted values.
        EncryptedConfig config = getConfig(appContext);
        Map<String, String> stringMap = config.getCurrentPage();
        Map<String, String> decryptedMap = new HashMap<>(stringMap);
        config.decryptValues(decryptedMap);
        return new Account(decryptedMap);
    }

    /**
     * Each call reads and decrypts all pages afresh; the returned Account objects are new, and
     * changing them writes nothing back.
     */
    public static synchronized List<DsApiPersister.Account> getAccounts(Context appContext) {
        EncryptedConfig config = getConfig(appContext);
        return toAccountList(config, config.getPageList());
    }

    private static List<DsApiPersister.Account> toAccountList(EncryptedConfig config, List<Map<String, String>> pageList) {
        List<DsApiPersister.Account> targetList = new ArrayList<>();
        for (int i = 0; i < pageList.size(); i++) {
            Map<String, String> decryptedMap = pageList.get(i);
            // Each page is copied before decrypting so the page list itself keeps its encrypted
            // values.
            decryptedMap = new HashMap<>(decryptedMap);
            config.decryptValues(decryptedMap);
            DsApiPersister.Account account = new DsApiPersister.Account(decryptedMap);
            targetList.add(account);
        }
        return targetList;
    }

    /**
     * A token is returned only if it is non-empty and was saved under the installed version code.
     * After an update changes versionCode, null is returned, and any exception also yields null.
     */
    public static synchronized String getFcmRegistrationToken(Context appContext) {
        try {
            EncryptedConfig config = getConfig(appContext);
            String token = config.getString(PREF109, null);
            int version = config.getInt(PREF110, 0);
            if (token == null || token.isEmpty()) {
                return null;
            }
            PackageInfo pi = getPackageInfo(appContext);
            if (pi.versionCode != version) {
                return null;
            }
            return token;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in getFcmRegistrationToken", e);
            return null;
        }
    }

    /**
     * A null or empty token removes both the token and its version; otherwise both are written
     * together so getFcmRegistrationToken can compare versions.
     */
    public static synchronized void setFcmRegistrationToken(Context appContext, String token) {
        try {
            EncryptedConfig.Editor config = editPrefs(appContext);
            // getPackageInfo runs before the branch, so its failure aborts even the removal case.
            PackageInfo pi = getPackageInfo(appContext);
            if (token == null || token.isEmpty()) {
                config.remove(PREF109);
                config.remove(PREF110);
            } else {
                config.putString(PREF109, token);
                config.putInt(PREF110, pi.versionCode);
            }
            config.commit();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in setFcmRegistrationToken", e);
        }
    }

    /**
     * Clears all preferences when they were written by a newer version code than the installed one.
     */
    public static synchronized void clearIncompatiblePreferences(Context context) {
        // Only a downgrade clears: installed 40 with stored 42 wipes everything, while installed
        // 42 with stored 40, or no stamp (read as 0), keeps the preferences.
        try {
            PackageInfo pi = getPackageInfo(context);
            EncryptedConfig config = getConfig(context);
            int version = config.getInt(PREF101, 0);
            if (pi.versionCode < version) {
                Log.w(LOG_TAG, "Clearing incompatible version preferences (" + version + ")");
                // clearAllPreferences removes every key, including the account pages and the
                // PREF101 stamp itself.
                clearAllPreferences(context);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "initPreferences", e);
        }
    }

    /**
     * Initialize the network paths from the stored preferences.
     */
    public static synchronized void initHostname(Context context) {
        // Copies stored network settings into the DsApiSettings singleton; errors are logged and
        // leave any settings already applied in place.
        try {
            EncryptedConfig config = getConfig(context);
            DsApiSettings settings = DsApiSettings.getInstance();
            // Always set hostname (may be null to default)
            String suffix = config.getString(PREF123, null);
            if (! TextUtils.isEmpty(suffix)) {
                settings.setHostSuffix(suffix);
                settings.setBaseUrl(String.format(Locale.US, "https://login.%s/v1", suffix));
            }
            // Unlike the suffix, the hostname is set even when null.
            settings.setHostName(config.getString(PREF107, null));
            // The sphere id defaults to 0 when absent.
            settings.setSphereId(config.getLong(PREF113, 0L));
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in initHostname", e);
        }
    }

    private static final List<String> tooltipIds = Arrays.asList(
            "tooltip_id_home_activity_overlay",
            "tooltip_id_broadcast_acknowledge",
            "tooltip_id_first_switch",
            "tooltip_id_first_add",
            "tooltip_id_show_live_stream_welcome_dialog",
            "popup_id_save_post"
    );

    /**
     * True once per id: a true entry in the PREF122 map means it was already shown. Otherwise the
     * id is marked and the result inverts any standalone boolean under the id, which is read and
     * deleted. With neither present the first call is true and later ones false; with "true" under
     * the id the first call is false.
     */
    public static boolean tryMarkShown(Context appContext, String id) {
        Map<String, Boolean> tooltipMap = getTooltipMap(appContext);
        if (tooltipMap == null) {
            // A missing map starts empty, so the first marked id creates the PREF122 entry.
            tooltipMap = new HashMap<>(1);
        }
        Boolean dismissed = tooltipMap.get(id);
        if (dismissed != null && dismissed) {
            return false;
        }
        boolean shouldShow = !readAndRemoveBoolean(appContext, id);
        tooltipMap.put(id, true);
        saveBooleanMap(appContext, tooltipMap);
        return shouldShow;
    }

    /**
     * Parses the PREF122 JSON into a map, or returns null when the key is absent or empty.
     */
    private static Map<String, Boolean> getTooltipMap(Context appContext) {
        EncryptedConfig config = getConfig(appContext);
        String pref122json = config.getString(PREF122, null);
        if (!TextUtils.isEmpty(pref122json)) {
            Map<String, Boolean> presetMap = new Gson().fromJson(pref122json, new TypeToken<Map<String, Boolean>>() {
            }.getType());
            return presetMap;
        }
        return null;
    }

    private static void saveBooleanMap(Context appContext, Map<String, Boolean> presetMap) {
        EncryptedConfig config = getConfig(appContext);
        // A null or empty map deletes PREF122 instead of storing an empty JSON object.
        if (presetMap == null || presetMap.isEmpty()) {
            EncryptedConfig.Editor encryptedPrefsEditor = config.edit();
            encryptedPrefsEditor.remove(PREF122);
            encryptedPrefsEditor.commit();
            return;
        }
        String pref122json = new Gson().toJson(presetMap, new TypeToken<Map<String, Boolean>>(){}.getType());
        EncryptedConfig.Editor encryptedPrefsEditor = config.edit();
        encryptedPrefsEditor.putString(PREF122, pref122json);
        encryptedPrefsEditor.commit();
    }

    /**
     * Only the text "true", in any letter case, gives true; a missing key gives false with no
     * write, and a present value is deleted whatever it holds.
     */
    private static boolean readAndRemoveBoolean(Context appContext, String key) {
        EncryptedConfig config = getConfig(appContext);
        String value = config.getString(key, null);
        if (value == null) {
            return false;
        }
        EncryptedConfig.Editor encryptedPrefsEditor = config.edit();
        encryptedPrefsEditor.remove(key);
        encryptedPrefsEditor.commit();
        return Boolean.parseBoolean(value);
    }

    /**
     * Removes every key in the config in one commit.
     */
    private static void clearAllPreferences(Context appContext) {
        EncryptedConfig config = getConfig(appContext);
        EncryptedConfig.Editor editor = config.edit();
        editor.clear();
        editor.commit();
    }

    private static EncryptedConfig getConfig(Context context) {
        // A fresh EncryptedConfig is built on every call; nothing is cached here, so methods share
        // state only through what the config stores.
        return new EncryptedConfig(context);
    }

    /**
     * Edits started here carry the PREF101 stamp, which setString, saveBooleanMap,
     * readAndRemoveBoolean and clearAllPreferences skip by calling config.edit() directly; a
     * getPackageInfo failure escapes as a RuntimeException.
     */
    private static EncryptedConfig.Editor editPrefs(Context appContext) {
        EncryptedConfig config = getConfig(appContext);
        EncryptedConfig.Editor encryptedPrefsEditor = config.edit();
        PackageInfo pi = getPackageInfo(appContext);
        encryptedPrefsEditor.putInt(PREF101, pi.versionCode);
        return encryptedPrefsEditor;
    }

}
