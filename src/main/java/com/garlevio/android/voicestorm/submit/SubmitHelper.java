/*
 * The permission helpers read the current community settings and user privileges on every call, so
 * their answers follow the latest loaded settings. The two loaders run an API call as a
 * RunOnceTask on the app's job queue. They then post back to the main looper to update the shared
 * selection and warning singletons and invoke the caller's callback with the activity.
 * postAutoNotification is the only state kept here: it is written only by loadUserPostConfig and
 * reads as not enabled until a config has loaded successfully.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.util.PatternsCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.submit.cache.CategorySelection;
import com.garlevio.android.voicestorm.submit.cache.CategorySelectionCache;
import com.garlevio.android.voicestorm.submit.cache.LargeCategoryChecker;
import com.garlevio.android.voicestorm.submit.cache.TargetSelection;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiFacade;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;
import com.garlevio.dsapi.v1.type.DsApiCommunityLocalizations;
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the current user and community allow when writing a post, the submit menu items, link
 * detection in the typed text, and the loads of the manager's post configuration and of the
 * subscriber counts of the chosen categories.
 */
public class SubmitHelper {
    /**
     * Results of background loads are posted through this handler, so the caches and callbacks are
     * touched only on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The manager's automatic notification setting from the last loaded post configuration.
     */
    private static DsApiEnums.PostAutoNotificationStatusEnum postAutoNotification;

    /**
     * Supplies a value on demand, such as a fragment to show only when it does not exist yet.
     */
    public interface ValueSupplier<T> {
        T get();
    }

    /**
     * No instances are made; all members are static.
     */
    private SubmitHelper() {
    }

    private static DsApiCommunitySettings getSettings() {
        return DsApiSettings.getInstance().getCommunitySettings();
    }

    private static boolean isManagerFlow() {
        // Needs both the edit-post permission and the community switch; either one alone leaves
        // the user in the regular flow.
        return DsApiCurrentUser.getInstance().getPermissions().editPost && getSettings().enableMobileManagerContentCreation;
    }

    public static DsApiEnums.AllowOrRequireEnum getTagPermission() {
        DsApiEnums.AllowOrRequireEnum permission = getSettings().getAllowUsersToTagPosts();
        // A community with no setting is treated as Disabled, never as Allowed.
        return permission != null ? permission : DsApiEnums.AllowOrRequireEnum.Disabled;
    }

    public static DsApiEnums.AllowOrRequireEnum getCategorizePermission() {
        DsApiEnums.AllowOrRequireEnum permission = getSettings().getAllowUsersToCategorizePosts();
        return permission != null ? permission : DsApiEnums.AllowOrRequireEnum.Disabled;
    }

    public static boolean canSubmitPosts() {
        return DsApiCurrentUser.getInstance().getPrivileges().canSubmitPosts;
    }

    public static boolean isImageSubmissionAllowed() {
        // A null value, or any value other than Enabled, disallows images.
        return DsApiEnums.AllowImageSubmissionEnum.Enabled == getSettings().getAllowImageSubmission();
    }

    /**
     * A community with no maximum video size takes no videos.
     */
    public static boolean isVideoAllowed() {
        return 0 < getSettings().maximumVideoFileSize;
    }

    public static boolean isDocumentAllowed() {
        return getSettings().enableDocumentAttachments;
    }

    public static boolean isMediaAllowed() {
        // Documents are not counted as media.
        return isImageSubmissionAllowed() || isVideoAllowed();
    }

    public static boolean isDefaultShareable() {
        return getSettings().allowUsersToMakePostsShareable;
    }

    public static boolean canSetShareable() {
        // Needs both the community switch and the user's privilege; isDefaultShareable checks only
        // the switch.
        return getSettings().allowUsersToMakePostsShareable && DsApiCurrentUser.getInstance().getPrivileges().canSetPostShareable;
    }

    public static boolean isAutoNotificationEnabled() {
        // Null before any successful config load, so this reads false until then.
        return DsApiEnums.PostAutoNotificationStatusEnum.Enabled == postAutoNotification;
    }

    /**
     * The manager's flow publishes with its own item; the regular flow submits for review.
     */
    @IdRes
    public static int getSubmitMenuId() {
        return isManagerFlow() ? R.id.menu_manager_submit_post : R.id.menu_submit_submit;
    }

    @IdRes
    public static int getPostMenuId() {
        return R.id.menu_submit_post;
    }

    @StringRes
    public static int getConfirmTitle() {
        // Uses the same flow test as getSubmitMenuId, so the title and the menu item always agree.
        return isManagerFlow() ? R.string.submit_post_published_title : R.string.submit_post_submitted_title;
    }

    /**
     * The community's own confirmation text when it has one, otherwise the app's.
     */
    public static String getSubmissionConfirmationMessage(Context context) {
        DsApiCommunityLocalizations localizations = DsApiSettings.getInstance().getCommunityLocalizations();
        // An empty string counts as missing and falls back to the app's text.
        if (localizations != null && !TextUtils.isEmpty(localizations.postSubmissionConfirmation)) {
            return localizations.postSubmissionConfirmation;
        }
        return context.getString(isManagerFlow() ? R.string.submit_post_published_message : R.string.submit_post_submitted_message);
    }

    public static boolean isValidUrl(@Nullable CharSequence url) {
        // Null or empty text is rejected before matching; matches() needs the whole text to be one
        // web address, so "see example.com" fails.
        return !TextUtils.isEmpty(url) && PatternsCompat.WEB_URL.matcher(url).matches();
    }

    /**
     * The range [start, end) of the first match of the pattern at or after start, or null.
     */
    @Nullable
    public static int[] findMentionRange(int start, CharSequence content, Pattern pattern) {
        // start may equal the length; any start outside 0..length gives null instead of letting
        // find throw.
        if (content == null || start < 0 || start > content.length()) {
            return null;
        }
        Matcher matcher = pattern.matcher(content);
        // find(start) resets the matcher and searches from start, so a match that begins before
        // start is not returned.
        if (matcher.find(start)) {
            return new int[]{matcher.start(), matcher.end()};
        }
        return null;
    }

    /**
     * The address of the first link span at or after start, or null.
     */
    @Nullable
    public static CharSequence findUrl(int start, CharSequence content) {
        // Only Spanned text can carry link spans, so a plain String always gives null.
        if (!(content instanceof Spanned) || start < 0 || start > content.length()) {
            return null;
        }
        URLSpan[] spans = ((Spanned) content).getSpans(start, content.length(), URLSpan.class);
        return (spans != null && spans.length > 0) ? spans[0].getURL() : null;
    }

    /**
     * Loads the manager's post configuration in the background and applies its category and
     * target permissions on the main thread; then onLoaded runs with no arguments, or onFailed with
     * the API error.
     */
    public static void loadUserPostConfig(long userId, Activity activity, Callback onLoaded, Callback onFailed) {
        // The network call runs on the job queue's worker, off the main thread.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> {
            DsApiResponse<DsApiManageUserPostConfig> response = DsApiFacade.getManageUserPostConfig(userId);
            ApiUtils.logResponse("SubmitHelper", "getManageUserPostConfig", response);
            mainHandler.post(() -> {
                // A success with no result body is handled as a failure.
                if (ApiUtils.isSuccessful(response) && response.result != null) {
                    DsApiManageUserPostConfig config = response.result;
                    // All the permissions are applied before onLoaded runs, so the callback
                    // already sees them.
                    postAutoNotification = config.getPostAutoNotification();
                    CategorySelectionCache.getInstance().applyPermissions(config.managedCategoryPermissions);
                    CategorySelection.getInstance().setPermissions(config.openCategoryPermissions);
                    // Missing target permissions are passed on as an empty list rather than null.
                    TargetSelection.getInstance().setPermissions(config.targetPermissions != null ? config.targetPermissions : new ArrayList<>());
                    // onLoaded gets only the activity, while onFailed also gets the error.
                    if (onLoaded != null) onLoaded.invoke(activity);
                } else if (onFailed != null) {
                    // On failure nothing cached is changed.
                    onFailed.invoke(activity, response.error);
                }
            });
        }));
    }

    /**
     * Loads the subscriber counts of the given categories, then updates the large-audience warning
     * and runs onLoaded, or runs onFailed with the API error.
     */
    public static void loadSubCounts(List<Long> categoryIds, Activity activity, Callback onLoaded, Callback onFailed) {
        // With no categories there is nothing to count: the warning is cleared and neither
        // callback runs.
        if (categoryIds == null || categoryIds.isEmpty()) {
            LargeCategoryChecker.getInstance().largeCategoryWarning = false;
            return;
        }
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(new RunOnceTask(() -> {
            DsApiResponse<DsApiCategorySubCounts> response = DsApiFacade.getCategorySubCounts(categoryIds);
            ApiUtils.logResponse("SubmitHelper", "getCategorySubCounts", response);
            mainHandler.post(() -> {
                if (ApiUtils.isSuccessful(response) && response.result != null) {
                    // An empty count list leaves the previous warning as it was, but the load
                    // still counts as done.
                    if (response.result.counts != null && !response.result.counts.isEmpty()) {
                        LargeCategoryChecker.getInstance().updateWarning(response.result);
                    }
                    if (onLoaded != null) onLoaded.invoke(activity);
                } else if (onFailed != null) {
                    onFailed.invoke(activity, response.error);
                }
            });
        }));
    }
}
