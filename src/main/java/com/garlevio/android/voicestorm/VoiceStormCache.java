/*
 * Holds the app's server data in process-wide static fields: posts, comment threads, categories,
 * notifications, broadcasts, search results, links, page sections and user lookups. Most values
 * are wrapped in CacheItem, which records when the value was created and when it was last read.
 * The *NeedRefresh and *Stale checks compare the creation time against fixed windows of five, ten
 * or sixty minutes, and on memory trim the bitmap cache is evicted by last-read time. Changes
 * reach listeners through observables keyed by post ID or by comment thread; each notify method
 * posts its dispatch to the main looper. The static fields are read and written without locks, and
 * only observer lists are synchronized. Several getters dereference state that a matching setter
 * or ensure method must create first, and clearAll resets nearly every field.
 */
package com.garlevio.android.voicestorm;

import android.content.ComponentCallbacks2;
import android.database.Observable;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pair;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.custompage.CustomPageSectionItem;
import com.garlevio.android.voicestorm.messaging.ExpiringMap;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.android.voicestorm.submit.cache.CategoriesCache;
import com.garlevio.android.voicestorm.submit.cache.ImageGallerySelection;
import com.garlevio.android.voicestorm.submit.cache.PostTagsCache;
import com.garlevio.android.voicestorm.survey.SurveyRepository;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.LruMap;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiCustomLink;
import com.garlevio.dsapi.v1.type.DsApiCustomLinks;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;
import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiSearchResult;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import io.adaptivecards.objectmodel.AdaptiveCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Every field and method is static, so one instance of each cache lives for the whole process and
 * is shared by every caller; clearAll is the single path that empties them together.
 */
public class VoiceStormCache {

    /**
     * Menu links sorted by sortOrder; set to empty lists by setLinks and to null by clearLinks.
     */
    private static List<DsApiCustomLink> menuLinks;
    private static List<DsApiCustomLink> quickLinks;
    /**
     * Holds the sections of one page token only, because setCustomPageSections builds a fresh
     * single-entry map on each call and so drops any earlier page.
     */
    private static CacheItem<Map<String, List<DsApiCustomPageSection>>> pageSections;
    private static CacheItem<AdaptiveCard> adaptiveCard;
    /** JSON of the card a custom page's "show card" action opens. */
    private static String showCardJson;
    /**
     * Execution token copied from the last custom page sections response; setCustomPageSections
     * overwrites it on each non-null response.
     */
    private static String scriptToken;

    /**
     * Feed list wrapped so it carries a creation date; null until setFeedPosts.
     */
    private static CacheItem<List<DsApiPost>> feedPosts;

    /**
     * Spheres keyed by their ID; the wrapper and map are created by the first putSphere and
     * dropped by clearSpheres.
     */
    private static CacheItem<Map<Long, DsApiAuthGetSphere>> spheres;
    /**
     * Divisions keyed by divisionId; created by ensureDivisions on the first putDivisions.
     */
    private static CacheItem<Map<Long, DsApiDivision>> divisions;

    /**
     * Each TimedCache stays null until its ensure method runs, and is rebuilt whenever its items
     * were dropped by expiry or TimedCache.clear.
     */
    private static TimedCache<String, DsApiTypeAheadResult> typeAheadCache;
    private static TimedCache<String, DsApiNewsletter> newsletterCache;
    private static TimedCache<Long, DsApiUserOverview> userOverviewCache;
    private static CacheItem<List<Contact>> contacts;

    /**
     * Ordered keys (see notificationKey) of the loaded notification list. Null until
     * ensureNotificationIds or setNotificationIds; notificationsNeedRefresh, indexOfNotification
     * and getNotificationIds dereference it without a check.
     */
    private static CacheItem<List<Long>> notificationIds;
    /**
     * Makes notificationsNeedRefresh report true whatever the list age; clearNotifications sets
     * it.
     */
    private static boolean forceNotificationRefresh;
    /**
     * Paging cursors for the notification list, reset to a fresh object by ensureNotificationIds.
     */
    private static DsApiCursors notificationCursors;
    private static String searchQuery;
    /** Reference name of the post stream the feed shows, or null for none. */
    private static String streamRefName;

    /**
     * Ordered post IDs for the selected category; the post objects live in postsById, so a list
     * can point at IDs whose posts were dropped.
     */
    private static CacheItem<List<String>> postIds;
    private static CacheItem<List<DsApiBroadcastInfo>> broadcasts;
    private static CacheItem<List<DsApiBroadcastInfo>> pastBroadcasts;
    private static CacheItem<List<DsApiPost>> searchResults;
    private static String searchFilter;
    private static CacheItem<List<DsApiCategory>> categories;
    private static CacheItem<DsApiCategories> categoryTree;
    /**
     * ID of the selected category; 0 means nothing is selected, which also stops
     * postIdsNeedRefresh from reporting true.
     */
    private static long selectedCategoryId;
    /**
     * Top-level categories as set, sorted by displayOrder in setCategoryList; addCategory inserts
     * at its head.
     */
    private static List<DsApiCategory> categoryList;
    // Flattened list for UI
    private static List<DsApiCategory> flatCategories;
    /**
     * Parallel to flatCategories: the ID at index i belongs to the category at index i, which
     * indexOfCategory relies on.
     */
    private static List<Long> flatCategoryIds;
    private static boolean optionEnabled;
    private static boolean settingEnabled;
    /**
     * Makes needsCategoryRefresh report true even when the flattened lists exist.
     */
    private static boolean forceCategoryRefresh;
    /**
     * Category selected by selectCategoryIfNeeded when the current selection is 0 or missing from
     * the flattened list; also always included by addCategoryTree.
     */
    private static long defaultCategoryId;

    // Notifications
    private static CacheItem<NotificationTaskFragment.PreferenceGroups> preferenceGroups;
    /**
     * Summary list and unread count in one state object; created on first need by setUnreadCount,
     * setNotificationSummary or onNotificationSummary.
     */
    private static CacheItem<NotificationState> notificationSummary;
    /**
     * Makes summaryNeedsRefresh report true regardless of the summary's age.
     */
    private static boolean forceSummaryRefresh;
    /**
     * Handler on the main looper; every observable's notify method posts through it, so listeners
     * run later on the main thread and read the cache as it is then.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only map that onMemoryTrim evicts by last access; clearAll empties it.
     */
    private static final Map<String, CacheItem<Bitmap>> bitmaps = new HashMap<>();
    /**
     * Posts keyed by postId, filled by putPost from lists, search and single fetches; no age check
     * is applied on read.
     */
    private static final Map<String, CacheItem<DsApiPost>> postsById = new HashMap<>();
    /**
     * Emptied by clearAll; no method in this class puts anything in it.
     */
    private static final Map<String, CacheItem<List<DsApiPostComment>>> postComments = new HashMap<>();
    /**
     * Search match regions per post ID, filled by setSearchResults and emptied by clearSearch.
     */
    private static Map<String, CacheItem<Map<String, DsApiMatchRegion>>> postMatches = new HashMap<>();
    /**
     * Expanded flag per parent category; rebuilt by setCategoryList, set to true by
     * addCategoryTree for each category that has children.
     */
    private static SimpleArrayMap<Long, Boolean> categoryExpanded = new SimpleArrayMap<>();
    /**
     * Notifications keyed by notificationKey, holding the same object references callers passed so
     * later changes (read dates) show through.
     */
    private static Map<Long, CacheItem<DsApiUserNotification>> notificationsById = new HashMap<>();
    /**
     * Only the MobileFeedShowcase and MobileHomeTab entries are kept, see setDedicatedAreas.
     */
    private static Map<DsApiEnums.DedicatedAreaEnum, String> dedicatedAreas = new HashMap<>();

    /**
     * Flags that are absent count as enabled in isFeatureEnabled; cleared with page sections.
     */
    private static Map<String, Boolean> featureFlags = new HashMap<>();
    /**
     * Parsed section items per page token, filled by putCustomPageSections and emptied by
     * clearPageSections.
     */
    private static Map<String, Map<Long, CustomPageSectionItem>> customPageSections = new HashMap<>();
    /**
     * Profiles by ID; only clearProfiles touches it here.
     */
    private static Map<Long, DsApiProfile> profilesById = new HashMap<>();
    private static boolean modeEnabled;
    private static boolean active;
    private static boolean biometricCanceled;

    /**
     * Comment observables per post and parent comment, created lazily and dropped by
     * clearCommentObservables.
     */
    private static Map<CommentThreadKey, CommentObservable> commentObservables = new ArrayMap<>();
    /**
     * Cursor observables per thread, created lazily by getCommentCursorObservable.
     */
    private static Map<CommentThreadKey, CommentCursorObservable> commentCursorObservables = new ArrayMap<>();
    /**
     * Post observables per post ID, created lazily by getPostObservable and dropped by
     * clearPostCaches.
     */
    private static Map<String, PostObservable> postObservables = new ArrayMap<>();
    /**
     * Comment lists per thread; one wrapper for all threads, created by the first putComments,
     * addComment or similar call.
     */
    private static CacheItem<Map<CommentThreadKey, List<DsApiDiscussionComment>>> commentsByThread = null;
    /**
     * Paging cursors per thread, created lazily by getOrCreateCursors or putCommentCursors.
     */
    private static CacheItem<Map<CommentThreadKey, DsApiCursors>> commentCursors = null;
    /**
     * Single notification observable for the whole app, since notification events carry no post or
     * thread key.
     */
    static NotificationObservable notificationObservable = new NotificationObservable();
    /**
     * Broadcast details by broadcast ID; reads remove entries older than one hour.
     */
    private static Map<Long, CacheItem<DsApiBroadcastDetails>> broadcastDetails = new LruMap<>(5);
    /**
     * Recipient pages per broadcast ID, then per filter combination (BroadcastRecipientKey).
     */
    private static Map<Long, Map<BroadcastRecipientKey, CacheItem<DsApiBroadcastRecipientList>>> broadcastRecipients =
            new LruMap<>(5);

    /** Clear past broadcasts. */
    public static void clearPastBroadcasts() {
        // After this, broadcastsNeedRefresh reports true and appendBroadcasts does nothing until
        // setPastBroadcasts stores a list again.
        pastBroadcasts = null;
    }

    @Nullable
    public static Map<Long, CustomPageSectionItem> getCustomPageSections(String pageToken) {
        // Reads the map stored by putCustomPageSections, which is separate from the raw sections
        // that getCustomPageSectionList reads.
        return customPageSections.get(pageToken);
    }

    private static void notifyCommentsReset(String postId, long parentCommentId) {
        // getCommentObservable creates the observable if none exists, so a reset can be sent
        // before any listener registers.
        getCommentObservable(postId, parentCommentId).notifyCommentsReset();
    }

    public static boolean setSelectedCategory(long newCategoryId)
    {
        // Returns true when the ID is 0 or differs from the current one. Example: selected 3, new
        // 5 gives true; selected 5, new 5 gives false; new 0 always gives true.
        boolean firstSelected = newCategoryId != 0 ? (selectedCategoryId != newCategoryId && !Utilities.equalsNullSafe(selectedCategoryId, newCategoryId)) : true;
        selectedCategoryId = newCategoryId;
        // Post IDs and survey results are dropped even when the selection did not change, so
        // callers reload the list either way.
        clearPostIds();
        SurveyRepository.instance.clearResultsCache();
        return firstSelected;
    }
    public static void clearBroadcastCount() {
        // Goes through setUnreadCount, so observers receive a summary update with code 6 and a
        // state object is created if none existed.
        setUnreadCount(0);
    }

    /**
     * Get a post.
     * @param postId The post ID.
     * @return The post if the cache is valid, or null.
     */
    @Nullable
    public static DsApiPost getPost(String postId) {
        // hasPost rejects null or empty IDs before the map lookup; the returned post is the cached
        // reference, and reading it marks the entry as accessed. No age check is made.
        return hasPost(postId) ? postsById.get(postId).getValue() : null;
    }

    /** Notify that notification response received. */
    public static void notifyNotificationResponse(DsApiResponse response, int requestType, Object request) {
        // Dispatch runs later on the main thread via the observable's handler.
        notificationObservable.notifyResponse(response, requestType, request);
    }

    /**
     * Set posts that are fetched individually.
     * @param allPosts List of posts, or null to clear.
     */
    public static void setPostIds(List<DsApiPost> allPosts) {
        // Survey results are cleared first, on both the null and the non-null path.
        SurveyRepository.instance.clearResultsCache();
        if (allPosts == null) {
            clearPostIds();
            return;
        }
        List<String> posts = new ArrayList<>();
        for (DsApiPost post : allPosts) {

            // Caching each post by ID lets getPostsFromIds rebuild the list; putPost notifies
            // observers only when it replaces a post already cached.
            putPost(post);

            // The ID list keeps the order of the server list.
            posts.add(post.postId);
        }
        // A new wrapper restarts the five-minute window that postIdsNeedRefresh checks.
        postIds = new CacheItem<>(posts);
    }

    /**
     * Clear all notifications related caches.
     */
    public static void clearNotifications() {
        notificationIds = null;
        notificationSummary = null;
        notificationCursors = null;
        // Forces the next notificationsNeedRefresh check to report true even if a fresh list is
        // rebuilt.
        forceNotificationRefresh = true;
        preferenceGroups = null;
        // Recreates the summary state with a null summary and an unread count of 0, so
        // summaryNeedsRefresh reports true afterwards.
        clearBroadcastCount();
    }

    /**
     * Get the match regions of a search result post.
     * @param postId The post ID to retrieve matches for.
     * @return The match regions, or null if the post has none cached.
     */
    @Nullable
    public static Map<String, DsApiMatchRegion> getMatchRegions(String postId) {
        // hasPostMatches guards against empty IDs and missing entries; reading marks the entry
        // accessed.
        return hasPostMatches(postId) ? postMatches.get(postId).getValue() : null;
    }

    /** Notify that post response received. */
    public static void notifyPostResponse(int requestType, String postId, DsApiResponse response) {
        // The cached post, possibly null, is passed as the request argument to listeners.
        getPostObservable(postId).notifyResponse(requestType, response, getPost(postId));
    }

    /**
     * Set current search query or clear it if null.
     * @param searchQuery The query, or null to clear.
     */
    public static boolean setSearchQuery(String searchQuery) {
        // Null-safe comparison: null to null counts as unchanged, null to "a" as changed.
        boolean changed = !Utilities.equalsNullSafe(VoiceStormCache.searchQuery, searchQuery);
        VoiceStormCache.searchQuery = searchQuery;
        return changed;
    }

    /**
     * Set the reference name of the post stream the feed shows, or clear it with null.
     * @return True if it changed.
     */
    public static boolean setStreamRefName(String streamRefName) {
        // Same rule as setSearchQuery: the return value tells callers whether the stream must be
        // reloaded.
        boolean changed = !Utilities.equalsNullSafe(VoiceStormCache.streamRefName, streamRefName);
        VoiceStormCache.streamRefName = streamRefName;
        return changed;
    }

    public static void clearPostCaches() {
        // Posts are dropped with no notification; listeners read getPost as null afterwards.
        postsById.clear();
        // Dropping the observables means listeners registered on them receive nothing more; later
        // notify calls go to freshly created observables with no listeners.
        postObservables.clear();
    }

    /**
     * Get the post action observable.
     * @param postId The post ID.
     * @return The post action observable.
     */
    public static PostObservable getPostObservable(String postId) {
        // Creates and keeps an observable on first request, so notify calls before any
        // registration are not lost to a null but reach no one.
        PostObservable observable = postObservables.get(postId);
        if (observable == null) {
            observable = new PostObservable();
            postObservables.put(postId, observable);
        }
        return observable;
    }

    /**
     * Notify any broadcasts that are currently showing that they should dismiss.
     * @param summary The summary to check for urgent IDs.
     */
    public static void dismissUrgentPopups(DsApiUserNotificationsSummary summary) {
        if (summary == null) {
            return;
        }
        // Only summaries with Urgent priority and at least one ID contribute; IDs of other
        // priorities are ignored.
        List<Long> idList = new ArrayList<>();
        for (DsApiUserNotificationsPrioritySummary notificationPrioritySummary : summary.notifications) {
            if (notificationPrioritySummary.ids != null && notificationPrioritySummary.ids.size() >= 1
                    && notificationPrioritySummary.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent) {
                idList.addAll(notificationPrioritySummary.ids);
            }
        }
        for (Long id : idList) {
            // One broadcast is sent per urgent ID, so each visible popup for that ID can dismiss
            // itself.
            PopupBroadcastReceiver.sendNotificationBroadcast(VoiceStormApp.getInstance(), id);
        }
    }

    public static void setOptionEnabled(boolean optionEnabled) {
        VoiceStormCache.optionEnabled = optionEnabled;
    }
    private static void clearFeedPosts() {
        // Only the feed list is dropped; the posts remain in postsById.
        feedPosts = null;
    }
    @Nullable
    public static DsApiPost findFeedPost(String postId) {
        if (feedPosts != null) {
            // Linear scan of the cached feed by postId; returns the first match.
            for (DsApiPost careerPost : feedPosts.getValue()) {
                if (careerPost.postId.equals(postId)) {
                    return careerPost;
                }
            }
        }
        return null;
    }
    public static void setCategories(List<DsApiCategory> allCategories) {
        if (allCategories == null) {
            categories = null;
        } else {
            // Wrapping restarts the creation date; a null argument clears rather than being
            // ignored.
            categories = new CacheItem<>(allCategories);
        }
    }
    @Nullable
    public static List<DsApiPost> getFeedPosts() {
        // Null when no feed was set; otherwise the cached list reference, not a copy.
        return feedPosts != null ? feedPosts.getValue() : null;
    }
    public static void putBroadcastDetails(DsApiBroadcastDetails details) {
        // A new wrapper replaces any earlier entry and restarts its one-hour window.
        broadcastDetails.put(details.id, new CacheItem<>(details));
    }
    public static void setModeEnabled(boolean modeEnabled) {
        VoiceStormCache.modeEnabled = modeEnabled;
    }
    /**
     * Set when the user cancels the biometric prompt, so the next start skips it once.
     */
    public static boolean isBiometricCanceled() {
        // Reset by setBiometricCanceled; nothing here clears it automatically.
        return biometricCanceled;
    }
    public static void setBiometricCanceled(boolean canceled) {
        VoiceStormCache.biometricCanceled = canceled;
    }
    /**
     * True when the toolbar is light and takes dark text and icons: no community accent colour,
     * or a light one.
     */
    public static boolean isLightToolbar() {
        // A missing accent colour is treated as light, giving dark toolbar content.
        Integer accent = VoiceStormApp.getAccentColor();
        return accent == null || Utilities.isLightColor(accent);
    }
    /**
     * Whether the app has a started screen; VoiceStormApp clears it when the last one stops.
     */
    public static void setActive(boolean active) {
        VoiceStormCache.active = active;
    }
    public static void clearSearch() {
        // The search query is kept; only results, filter and match regions go.
        searchResults = null;
        searchFilter = null;

        // Match regions belong to search results, so they are dropped together.
        postMatches.clear();
    }
    @Nullable
    public static List<DsApiCustomLink> getQuickLinks() {
        // An empty list is reported as null, so callers test one case only.
        return quickLinks != null && !quickLinks.isEmpty() ? quickLinks : null;
    }
    /** Put all broadcast recipients. */
    public static void putBroadcastRecipients(long id, Boolean includeEmail, Boolean includeTexts,
                                              Boolean includePushed, Boolean includeRead, DsApiBroadcastRecipientList recipients) {
        // Recipient pages are grouped first by broadcast ID, then by the filter combination.
        Map<BroadcastRecipientKey, CacheItem<DsApiBroadcastRecipientList>> map = broadcastRecipients.get(id);
        if (map == null) {
            map = new HashMap<>();
            broadcastRecipients.put(id, map);
        }
        // Two keys with the same four Boolean values, nulls included, are equal, so the same
        // filter finds the same page set.
        BroadcastRecipientKey key = new BroadcastRecipientKey(includeEmail, includeTexts, includePushed, includeRead);

        CacheItem<DsApiBroadcastRecipientList> cacheItem = map.get(key);
        if (cacheItem != null) {
            DsApiBroadcastRecipientList list = cacheItem.getValue();
            // The count this page ends at: next when positive, otherwise total for the last page.
            long nextCount = (0 >= recipients.next) ? recipients.total : recipients.next;
            if (list != null) {
                // Appends only when the new page starts where the cached list stopped. Example:
                // cached next 50, page of 50 with next 100 gives 100 minus 50 equals 50, so it is
                // appended and next becomes 100. Last page: next 0, total 120, 20 recipients gives
                // 100, which must equal the cached next. Any other page leaves the cache
                // unchanged.
                if (list.next == (nextCount - recipients.recipients.size())) {
                    list.recipients.addAll(recipients.recipients);
                    // Advancing next lets the following page pass the same check.
                    list.next = recipients.next;
                }
            }
        } else {
            // The first page for a key becomes the cached list, and later pages are appended into
            // this same object.
            cacheItem = new CacheItem<>(recipients);
            map.put(key, cacheItem);
        }
    }
    public static void setForceCategoryRefresh(boolean forceCategoryRefresh) {
        VoiceStormCache.forceCategoryRefresh = forceCategoryRefresh;
    }
    public static void clearPostIds() {
        // postIdsNeedRefresh will then report true once categories are loaded and one is selected.
        postIds = null;
    }
    @Nullable
    public static String getScriptToken() {
        return scriptToken;
    }
    public static void setAdaptiveCard(AdaptiveCard adaptiveCard) {
        // A null card clears the entry instead of caching null.
        if (adaptiveCard != null) {
            VoiceStormCache.adaptiveCard = new CacheItem<>(adaptiveCard);
        } else {
            VoiceStormCache.adaptiveCard = null;
        }
    }
    public static void setSettingEnabled(boolean settingEnabled) {
        VoiceStormCache.settingEnabled = settingEnabled;
    }
    @NonNull
    public static List<DsApiPost> getSearchResults() {
        // Returns the cached list reference when present, else an immutable empty list that
        // callers must not add to.
        return searchResults != null ? searchResults.getValue() : Collections.emptyList();
    }
    public static void setCategoryTree(DsApiCategories categories) {
        if (categories != null) {
            // Null clears the tree rather than wrapping null.
            categoryTree = new CacheItem<>(categories);
        } else {
            categoryTree = null;
        }
    }
    private static void sortLinks(List<DsApiCustomLink> links) {
        Collections.sort(links, new Comparator<DsApiCustomLink>() {
            @Override
            public int compare(DsApiCustomLink link, DsApiCustomLink t1) {
                // Orders by ascending sortOrder; Collections.sort is stable, so links with equal
                // sortOrder keep their server order.
                return link.sortOrder - t1.sortOrder;
            }
        });
    }
    public static void clearSpheres() {
        spheres = null;
    }
    @Nullable
    public static String getSearchFilter() {
        return searchFilter;
    }
    public static void setLinks(DsApiCustomLinks links) {
        // Both lists are reset to empty first, so a null argument leaves empty lists, which the
        // getters report as null.
        menuLinks = new ArrayList<>();
        quickLinks = new ArrayList<>();
        if (links != null) {
            CacheItem<DsApiCustomLinks> linksResponse = new CacheItem<>(links);
            // Links are copied only when both menu and quick link lists are present; if either is
            // null, both stay empty.
            if (links.menu != null && links.quickLinks != null) {
                menuLinks.addAll(links.menu);
                quickLinks.addAll(links.quickLinks);
            }
            sortLinks(menuLinks);
            sortLinks(quickLinks);
        }
    }
    public static void unregisterNotificationObserver(NotificationListener observer) {
        // Checking first avoids the IllegalStateException that Observable.unregisterObserver
        // throws for an observer that is not registered.
        if (notificationObservable.isRegistered(observer)) {
            notificationObservable.unregisterObserver(observer);
        }
    }
    public static void clearSearchQuery() {
        searchQuery = null;
    }
    public static long getSelectedCategoryId() {
        return selectedCategoryId;
    }
    public static void setDedicatedAreas(Map<String, String> dedicatedAreas) {
        // Starts from an empty map; a null argument leaves it empty.
        VoiceStormCache.dedicatedAreas = new HashMap<>();
        if (dedicatedAreas == null) {
            return;
        }
        // Iterating explicitly lets each entry be removed from the argument as it is read, so the
        // caller's map is left empty.
        Iterator<Map.Entry<String, String>> iterator = dedicatedAreas.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> area = iterator.next();

            // Keys are matched against the enum constant's string form; entries with any other key
            // are dropped.
            if (area.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase))) {
                VoiceStormCache.dedicatedAreas.put(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase, area.getValue());
            }
            if (area.getKey().equals(String.valueOf(DsApiEnums.DedicatedAreaEnum.MobileHomeTab))) {
                VoiceStormCache.dedicatedAreas.put(DsApiEnums.DedicatedAreaEnum.MobileHomeTab, area.getValue());
            }
            iterator.remove();
        }
    }
    public static void unregisterPostObserver(PostListener observer) {
        // An observer registered on several posts is removed from each one.
        for (String postId : postObservables.keySet()) {
            PostObservable postObservable = postObservables.get(postId);
            if (postObservable.isRegistered(observer)) {
                postObservable.unregisterObserver(observer);
            }
        }
    }
    @Nullable
    public static String getSelectedCategoryName() {
        // Expects the flattened list from setCategoryList; children are checked both as flattened
        // entries and through their parent.
        for (DsApiCategory category: flatCategories) {
            if (selectedCategoryId == category.id) {
                return category.name;
            }
            if (category.childCategories == null || category.childCategories.size() == 0) {
                continue;
            }
            for (DsApiCategory childCategory : category.childCategories) {
                if (selectedCategoryId == childCategory.id) {
                    return childCategory.name;
                }
            }
        }
        // Null when the selected ID is not in the flattened tree, including when it is 0 and no
        // category has ID 0.
        return null;
    }
    public static void setCustomPageSections(DsApiCustomPageSections response) {
        if (response != null) {
            // A new single-entry map replaces the old one, so only the latest page's sections are
            // cached.
            Map<String, List<DsApiCustomPageSection>> sectionsById = new HashMap<>();
            sectionsById.put(response.id, response.sections);
            pageSections = new CacheItem<>(sectionsById);

            // The script token is updated with every non-null response.
            setScriptToken(response.scriptExecutionToken);
        } else {
            pageSections = null;
        }
    }
    public static void setCommentAt(Pair<Integer, DsApiDiscussionComment> pair) {
        // The comment's own postId and parentCommentId select the thread, which must already be
        // cached.
        CommentThreadKey key = new CommentThreadKey(pair.second.postId, pair.second.parentCommentId);
        // pair.first is the index in the thread; the comment there is replaced in place.
        commentsByThread.getValue().get(key).set(pair.first, pair.second);
        // Post observers receive action code 2, the same code addComment uses.
        getPostObservable(pair.second.postId).notifyAction(getPost(pair.second.postId), 2);

        notifyCommentChanged(pair.second.postId, pair.second.parentCommentId, pair.first, "MODIFIED", pair.second);
    }
    private static void clearProfiles() {
        // profilesById is initialised at declaration, so the check only matters if it is ever set
        // to null.
        if (profilesById != null) {
            profilesById.clear();
        }
    }
    public static int getSelectedCategoryIndex() {
        // Index into the flattened list, or -1 when nothing is loaded or the ID is absent.
        return indexOfCategory(selectedCategoryId);
    }
    public static void putCommentCursors(CommentThreadKey key, DsApiCursors cursors) {
        Map<CommentThreadKey, DsApiCursors> keyDsApiCursorsMap;
        if (commentCursors == null) {
            // Creates the shared wrapper and map on first use; later calls reuse them.
            commentCursors = new CacheItem<>(keyDsApiCursorsMap = new ArrayMap<>());
        } else {
            keyDsApiCursorsMap = commentCursors.getValue();
        }
        keyDsApiCursorsMap.put(key, cursors);
    
        CommentCursorObservable observable = getCommentCursorObservable(key);
        // An afterId of 0 means no further page in that direction, reported as loaded; any other
        // value is reported as changed.
        if (cursors.afterId == 0L) {
            observable.notifyAfterLoaded();
        } else {
            observable.notifyAfterChanged();
        }

        // The before cursor is reported the same way, so listeners receive two events per call.
        if (cursors.beforeId == 0L) {
            observable.notifyBeforeLoaded();
        } else {
            observable.notifyBeforeChanged();
        }
    }
    public static void toggleCommentLike(String postId, long parentCommentId, long commentId, boolean hasLike) {
        // Looks the comment up in the named thread only; a reply needs its parent ID here.
        Pair<Integer, DsApiDiscussionComment> pair = findComment(postId, parentCommentId, commentId);
        if (pair != null) {
            // Decrements only when a liked comment is unliked; every other combination adds one to
            // the count.
            if (pair.second.isLikedByUser && !hasLike) {
                pair.second.numberOfLikes--;
            } else {
                pair.second.numberOfLikes++;
            }
            // The like flag is then set to the requested state.
            pair.second.isLikedByUser = hasLike;

            notifyCommentChanged(postId, parentCommentId, (Integer) pair.first, "LIKE", pair.second);
        } else {
            // A missing comment is treated as an error rather than ignored.
            throw new IllegalStateException("Cannot find comment for comments (" + postId + "/" + parentCommentId + ") and comment ID " + commentId);
        }
    }
    private static boolean hasPostMatches(String postId) {
        // Null and empty IDs count as absent, so a lookup on them returns false without touching
        // the map.
        return !TextUtils.isEmpty(postId) && postMatches.containsKey(postId);
    }
    public static List<DsApiPost> getPostsFromIds() {
        if (postIds != null) {
            List<DsApiPost> posts = new ArrayList<>();
            // getPost returns null for IDs whose posts were dropped, so the list can hold nulls at
            // those positions.
            for (String postId : postIds.getValue()) {
                posts.add(getPost(postId));
            }
            return posts;
        } else {
            // Immutable empty list when no IDs are cached.
            return Collections.emptyList();
        }
    }
    public static void setCommentsPage(String postId, long parentCommentId, DsApiDiscussionComments result, DsApiCursors cursors) {
        // Only the comment list of the page is used; the page's own fields beyond comments are not
        // kept.
        putComments(postId, parentCommentId, result.comments, cursors);
    }
    public static void setPostBookmarked(String postId, boolean hasBookmark) {
        DsApiPost post = getPost(postId);
        // Observers are notified only when the flag actually changes.
        if (post != null && post.isBookmarkedByUser != hasBookmark) {
            post.isBookmarkedByUser = hasBookmark;
            getPostObservable(postId).notifyRefreshed(post);
        }
    }
    public static boolean hasPost(String postId) {
        // Presence check only, with no age test; an empty or null ID returns false.
        return !TextUtils.isEmpty(postId) && postsById.containsKey(postId);
    }
    public static String getSearchQuery() {
        return searchQuery;
    }
    public static void putComments(String postId, long parentCommentId, List<DsApiDiscussionComment> comments, DsApiCursors cursors) {
        Map<CommentThreadKey, List<DsApiDiscussionComment>> keyListMap;
        if (commentsByThread == null) {
            // Creates the shared map on first use so the thread can be stored.
            commentsByThread = new CacheItem<>(keyListMap = new ArrayMap<>());
        } else {
            keyListMap = commentsByThread.getValue();
        }

        CommentThreadKey key = new CommentThreadKey(postId, parentCommentId);
        // Replaces the whole thread list with the given one, which becomes the cached list
        // reference.
        keyListMap.put(key, comments);
        // Reset is sent before the cursors so listeners reload the thread, then see the cursor
        // events.
        notifyCommentsReset(postId, parentCommentId);

        putCommentCursors(key, cursors);
    }
    public static void setPostLiked(String postId, boolean hasLike) {
        DsApiPost post = getPost(postId);
        // Posts without statistics are left unchanged and no event is sent.
        if (post != null && post.statistics != null) {
            // Counts change only on a real transition: liked to unliked subtracts one, unliked to
            // liked adds one, and repeating a state changes nothing.
            if (post.isLikedByUser && !hasLike) {
                post.statistics.likeCount--;
                post.isLikedByUser = false;
            } else if (!post.isLikedByUser && hasLike) {
                post.statistics.likeCount++;
                post.isLikedByUser = true;
            }

            // Action code 0 is sent even when the state did not change.
            getPostObservable(postId).notifyAction(post, 0);
        }
    }
    public static void replaceComment(String postId, DsApiDiscussionComment comment) {
        CommentThreadKey key = new CommentThreadKey(postId, comment.parentCommentId);
        // The thread for the comment's parent must already be cached; the list is edited in place.
        List<DsApiDiscussionComment> comments = commentsByThread.getValue().get(key);

        // If the ID is not found, the thread is left as it is.
        int pos = -1;
        for (int i = 0; i < comments.size(); ++i) {
            if (comments.get(i).commentId == comment.commentId) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        // The replacement takes the found position, so order is kept.
        comments.set(pos, comment);
        notifyCommentChanged(postId, comment.commentId, pos, "MODIFIED", comment);

        // The replaced comment is looked up again to send a second change event to the parent's
        // thread key.
        Pair<Integer, DsApiDiscussionComment> pair = findComment(postId, comment.parentCommentId, comment.commentId);
        notifyCommentChanged(postId, comment.parentCommentId, pair.first, "MODIFIED", pair.second);
    }
    public static boolean isOptionEnabled() {
        return optionEnabled;
    }
    public static void putDivisions(List<DsApiDivision> divisions) {
        ensureDivisions();
        // Entries with an existing divisionId are replaced; none are removed.
        for (DsApiDivision division : divisions) {
            VoiceStormCache.divisions.getValue().put(division.divisionId, division);
        }
    }
    public static void incrementPostShare(String postId) {
        // Requires the post to be cached with statistics and share info; both counters and the
        // date are changed on the cached object.
        DsApiPost post = getPost(postId);
        post.statistics.shareCount++;

        post.userShareInfo.setShareCount(post.userShareInfo.getShareCount() + 1);
        post.userShareInfo.setMostRecentShareDate(Calendar.getInstance().getTime());

        // Action code 1 is the same code markPostShared uses.
        getPostObservable(post.postId).notifyAction(post, 1);
    }
    public static int indexOfCategory(long categoryId) {
        // Negative IDs and an unloaded tree give -1.
        if (flatCategories == null || categoryId < 0) {
            return -1;
        }

        // Linear scan of the parallel ID list; the first matching position is returned.
        for (int i = 0; i < flatCategoryIds.size(); ++i) {
            if (categoryId == flatCategoryIds.get(i)) {
                return i;
            }
        }
        return -1;
    }
    public static AdaptiveCard getAdaptiveCard() {
        // Null when no card is cached.
        return adaptiveCard != null ? adaptiveCard.getValue() : null;
    }

    /**
     * Set past broadcasts.
     * @param allBroadcasts The broadcasts.
     */
    public static void setPastBroadcasts(List<DsApiBroadcastInfo> allBroadcasts) {
        // A null list is ignored, so the previous broadcasts stay cached.
        if (allBroadcasts == null) {
            return;
        }
        // A new wrapper restarts the one-hour window used by broadcastsNeedRefresh.
        pastBroadcasts = new CacheItem<>(allBroadcasts);
    }

    @Nullable
    public static Pair<Integer, DsApiDiscussionComment> findComment(String postId, long parentCommentId, long commentId) {
        // Null when no thread was ever cached, when the map is missing, or when the ID is not in
        // the given thread.
        if (commentsByThread == null) {
            return null;
        }
        Map<CommentThreadKey, List<DsApiDiscussionComment>> comments = commentsByThread.getValue();
        if (comments == null) {
            return null;
        }
        List<DsApiDiscussionComment> discussionComments = comments.get(new CommentThreadKey(postId, parentCommentId));
        if (discussionComments != null) {
            for (int i = 0; i < discussionComments.size(); ++i) {
                DsApiDiscussionComment comment = discussionComments.get(i);
                if (comment.commentId == commentId) {
                    // The pair carries the index so callers can send position-based change events.
                    return new Pair<>(i, comment);
                }
            }
        }
        return null;
    }

    /**
     * Get a cached type ahead result.
     * @param typeAheadId The ID of the type ahead result.
     * @return The type ahead result, or null if not found.
     */
    @Nullable
    public static DsApiTypeAheadResult getTypeAhead(String typeAheadId) {
        // Ensuring first means the cache exists even after expiry dropped its items; the read also
        // resets the cache's one-hour timer.
        ensureTypeAhead();
        return typeAheadCache.get(typeAheadId);
    }

    public static void putPostMatches(DsApiPost post, Map<String, DsApiMatchRegion> postRegions) {
        if (postRegions == null) {
            // A null map leaves any earlier regions for the post in place.
            return;
        }
        // Stored under the post's ID; a second call for the same post replaces the first.
        postMatches.put(post.postId, new CacheItem<>(postRegions));
    }

    /**
     * Get cached categories.
     * @return The cached categories, or null if none are cached.
     */
    @Nullable
    public static List<DsApiCategory> getCategories() {
        // Null when nothing is cached or setCategories was given null.
        if (categories != null) {
            return categories.getValue();
        }
        return null;
    }

    @Nullable
    public static DsApiUserNotification getNotification(Long key) {
        // Null when the key is unknown; otherwise the cached notification reference.
        return notificationsById.containsKey(key) ? notificationsById.get(key).getValue() : null;
    }
    public static void setContacts(List<Contact> contacts) {
        // Null is ignored, so earlier contacts stay cached.
        if (contacts == null) {
            return;
        }
        VoiceStormCache.contacts = new CacheItem<>(contacts);
    }

    /**
     * Get cached type ahead results. If a type ahead type is not found, it is omitted from the list
     * and the list of size is not guaranteed to be equal to typeAheadIds.
     * @param typeAheadIds The type ahead IDs to check for.
     * @return A list of type ahead types in the order given if they were found.
     */
    @NonNull
    public static List<DsApiTypeAheadResult> getTypeAheadResults(List<Long> typeAheadIds) {
        if (Utilities.isEmptyList(typeAheadIds)) {
            return Collections.emptyList();
        }
        // Ensured only after the empty check, so an empty request creates nothing.
        ensureTypeAhead();
        List<DsApiTypeAheadResult> results = new ArrayList<>(typeAheadIds.size());
        for (Long typeAheadId : typeAheadIds) {
            // Keys in the cache are strings, so numeric IDs are converted. Example: IDs 4, 7, 9
            // with 7 missing give results for 4 and 9 in that order.
            DsApiTypeAheadResult result = typeAheadCache.get(String.valueOf(typeAheadId));
            if (result == null) {
                continue;
            }
            results.add(result);
        }
        return results;
    }

    public static Long notificationKey(DsApiUserNotification notification) {
        // The first of the notification's IDs is its key; a notification with an empty ID list
        // throws IndexOutOfBoundsException here.
        return notification.notificationIds.get(0);
    }
    public static void putNewsletter(DsApiNewsletter newsletter) {
        // Recreates the newsletter cache if it was never made or its items were dropped.
        ensureNewsletters();
        newsletterCache.put(newsletter.id, newsletter);
    }
    /**
     * Get a broadcast by ID.
     * @param broadcastId The broadcast ID.
     * @return The broadcast, or null if not found.
     */
    @Nullable
    public static DsApiBroadcastInfo getBroadcast(long broadcastId) {
        if (broadcasts == null) {
            return null;
        }
        // Linear scan of the cached list; the first broadcast with the ID is returned.
        for (DsApiBroadcastInfo broadcast : broadcasts.getValue()) {
            if (broadcast.id == broadcastId) {
                return broadcast;
            }
        }
        return null;
    }
    @NonNull
    public static NotificationState getNotificationSummary() {
        // Requires a state created by setUnreadCount, setNotificationSummary or
        // onNotificationSummary; the field is dereferenced without a check.
        return notificationSummary.getValue();
    }
    public static void setNotificationIds(List<DsApiUserNotification> entries) {
        // Keys are taken in list order, so indexOfNotification matches positions in the shown
        // list.
        List<Long> ids = new ArrayList<>();
        for (DsApiUserNotification entry : entries) {
            ids.add(notificationKey(entry));
        }
        // Replaces the list and restarts its ten-minute window; cursors are not touched.
        notificationIds = new CacheItem<>(ids);
    }
    @Nullable
    public static DsApiBroadcastDetails getBroadcastDetails(long broadcastId) {
        if (broadcastDetails == null) {
            return null;
        }
        // Null when the ID was never cached or was removed.
        CacheItem<DsApiBroadcastDetails> cachedEntry = broadcastDetails.get(broadcastId);
        if (cachedEntry == null) {
            return null;
        }
        // 1000 times 60 times 60 is 3,600,000 milliseconds, one hour; older entries are removed
        // here so the next call also returns null.
        if (isStale(cachedEntry.getCreatedDate(), 1000 * 60 * 60)) {
            broadcastDetails.remove(broadcastId);
            return null;
        } else {
            return cachedEntry.getValue();
        }
    }
    @Nullable
    public static DsApiUserOverview getUserOverview(Long userId) {
        // Reading resets the overview cache's timer, as in every TimedCache get.
        ensureUserOverviews();
        return userOverviewCache.get(userId);
    }

    /** Set preference groups. */
    public static void setPreferenceGroups(NotificationTaskFragment.PreferenceGroups preferenceGroups) {
        // Wraps the argument as given, so null is cached and getPreferenceGroups returns null
        // while preferenceGroupsNeedRefresh reports false for ten minutes.
        VoiceStormCache.preferenceGroups = new CacheItem<>(preferenceGroups);
    }

    @Nullable
    public static DsApiBroadcastRecipientList getBroadcastRecipients(long broadcastId, Boolean includeEmail,
                                                                    Boolean includeTexts, Boolean includePushed, Boolean includeRead) {
        if (broadcastRecipients == null) {
            return null;
        }
        // Each broadcast's entries are grouped by filter combination.
        Map<BroadcastRecipientKey, CacheItem<DsApiBroadcastRecipientList>> recipientsByKey = broadcastRecipients.get(broadcastId);
        if (recipientsByKey == null) {
            return null;
        }
        // Built from the same four filters used by putBroadcastRecipients, so equal filters find
        // the same entry.
        BroadcastRecipientKey key = new BroadcastRecipientKey(includeEmail, includeTexts, includePushed, includeRead);
        CacheItem<DsApiBroadcastRecipientList> cacheItem = recipientsByKey.get(key);
        if (cacheItem == null) {
            return null;
        }
        // Entries older than one hour are removed and reported as missing.
        if (isStale(cacheItem.getCreatedDate(), 1000 * 60 * 60)) {
            recipientsByKey.remove(key);
            return null;
        }
        return cacheItem.getValue();
    }
    @Nullable
    public static List<DsApiCategory> getCategoriesList() {
        // Returns the live flattened list or null.
        return flatCategories != null ? flatCategories : null;
    }
    public static void putCustomPageSections(String id, Map<Long, CustomPageSectionItem> sectionMap) {
        // Replaces any earlier map for the page token.
        customPageSections.put(id, sectionMap);
    }
    @Nullable
    public static DsApiCategories getCategoryTreeValue() {
        return categoryTree != null ? categoryTree.getValue() : null;
    }
    public static boolean isCategoryExpanded(long categoryId) {
        // Absent IDs read as collapsed, which avoids unboxing a missing value.
        if (categoryExpanded == null || categoryExpanded.size() == 0 || !categoryExpanded.containsKey(categoryId)) {
            return false;
        }
        return categoryExpanded.get(categoryId);
    }
    public static void putPost(DsApiPost post) {
        if (post == null) {
            return;
        }
    
        // Observers hear only about replacements; a first-time put is silent. The event is posted
        // before the put but runs after it on the main thread.
        if (hasPost(post.postId)) {
            getPostObservable(post.postId).notifyAdded(post);
        }
        // A new wrapper replaces the old entry, even when the post is the same object.
        postsById.put(post.postId, new CacheItem<>(post));
    }
    public static int getFlatCategoryCount() {
        // 0 when the tree was never flattened.
        return flatCategoryIds == null ? 0 : flatCategoryIds.size();
    }
    /**
     * Check if custom page sections are cached for a page.
     * @param pageToken The page to check.
     * @return True if the sections are in the cache.
     */
    public static boolean hasCustomPageSections(String pageToken) {
        // Uses the raw sections, so only the page stored by the last setCustomPageSections can
        // report true.
        return getCustomPageSectionList(pageToken) != null;
    }
    public static void putPosts(List<DsApiPost> posts) {
        if (posts == null) {
            return;
        }
        for (DsApiPost post : posts) {
            // Each post goes through putPost, so replacements notify their observers.
            putPost(post);
        }
    }
    public static boolean needsCategoryRefresh() {
        // True until setCategoryList has built both flattened lists, and whenever a refresh is
        // forced.
        return forceCategoryRefresh || flatCategories == null || flatCategoryIds == null;
    }
    public static boolean hasHomeTab() {
        // True when setDedicatedAreas found a home tab entry.
        return getDedicatedArea(DsApiEnums.DedicatedAreaEnum.MobileHomeTab) != null;
    }
    public static void setFeedPosts(List<DsApiPost> posts) {
        // Always stores a new wrapper, even for a null list.
        feedPosts = new CacheItem<>(posts);
    }
    @Nullable
    public static String getDedicatedArea(DsApiEnums.DedicatedAreaEnum itemName) {
        // Null when the area was not in the last setDedicatedAreas call.
        if (dedicatedAreas.containsKey(itemName)) {
            return dedicatedAreas.get(itemName);
        } else {
            return null;
        }
    }
    private static void ensureDivisions() {
        // Creates the division map once; clearDivisions sets it back to null.
        if (divisions == null) {
            Map<Long, DsApiDivision> map = new HashMap<>();
            divisions = new CacheItem<>(map);
        }
    }
    /**
     * Put a type ahead.
     * @param typeAheadResult The type ahead.
     */
    public static void putTypeAhead(DsApiTypeAheadResult typeAheadResult) {
        // Results are stored under their id field, which getTypeAheadResults looks up as strings.
        ensureTypeAhead();
        typeAheadCache.put(typeAheadResult.id, typeAheadResult);
    }

    /**
     * Add a broadcast.
     * @param broadcast The broadcast to add.
     */
    public static void addBroadcast(DsApiBroadcastInfo broadcast) {
        // Null broadcasts are ignored.
        if (broadcast == null) {
            return;
        }
        if (broadcasts == null) {
            // Creates the list on first add; this list has a one-hour window checked by
            // isBroadcastsStale.
            List<DsApiBroadcastInfo> list = new ArrayList<>();
            broadcasts = new CacheItem<>(list);
        }
        broadcasts.getValue().add(broadcast);
    }
    @Nullable
    public static List<DsApiCustomPageSection> getCustomPageSectionList(String pageToken) {
        // Null when no sections are cached or the token is not the last page set.
        return pageSections != null ? pageSections.getValue().get(pageToken) : null;
    }
    private static void ensureNewsletters() {
        // Items are null after TimedCache expiry or clear, and a get on that cache would fail, so
        // the cache is rebuilt.
        if (newsletterCache == null || newsletterCache.items == null) {
            newsletterCache = new TimedCache<>();
        }
    }

    /**
     * Add a notification. If it should be displayed, add it to the cache and notify the observers.
     * The original object reference is cached so that updates to it, such as marking it as read,
     * are cached. Use {@link #notificationKey(DsApiUserNotification)} to get the map key.
     * @param notification The notification to add.
     * @return True if the notification was added, or false if it shouldn't be displayed.
     */
    public static boolean addNotification(DsApiUserNotification notification) {
        // Non-displayable notifications are neither cached nor announced.
        if (!isDisplayable(notification)) {
            return false;
        }
        // Stores the caller's object itself, so later changes to it are seen through the cache.
        notificationsById.put(
                notificationKey(notification),
                new CacheItem<>(notification));

        // State code 3 is sent with no extra bundle.
        notificationObservable.notifyNotification(notification, 3, null);
        return true;
    }

    /** Add a comment. */
    public static void addComment(String postId, Long parentId, DsApiDiscussionComment comment, boolean append) {
        Map<CommentThreadKey, List<DsApiDiscussionComment>> comments;
        if (commentsByThread == null) {
            // Creates the shared thread map on first use.
            commentsByThread = new CacheItem<>(comments = new ArrayMap<>());
        } else {
            comments = commentsByThread.getValue();
        }
        CommentThreadKey key = new CommentThreadKey(postId, parentId);
        List<DsApiDiscussionComment> list = comments.get(key);
        // A thread seen for the first time gets an empty list.
        if (list == null) {
            list = new ArrayList<>();
            comments.put(key, list);
        }
        // append puts the comment at the end; otherwise it goes first. Example: 4 comments and
        // append gives position 4; not appending gives 0.
        int pos = append ? list.size() : 0;
        list.add(pos, comment);
    
        notifyCommentAdded(postId, parentId, pos, comment);
        // For a reply the parent's reply count is raised in the top-level thread (parent 0), which
        // must hold the parent, or an exception is thrown.
        if (parentId != 0L) {
            Pair<Integer, DsApiDiscussionComment> pair = findComment(
                    postId,
                    0L,
                    parentId);
            if (pair != null) {
                pair.second.numberOfReplies++;
                notifyCommentChanged(postId, 0L, pair.first, "ADDED_REPLY", pair.second);
            } else {
                throw new IllegalStateException("Cannot find comment for comments ("
                        + postId
                        + "/"
                        + parentId);
            }
        }
        // The post must be cached: its statistics and flags are changed in place without a null
        // check on the post.
        DsApiPost post = getPost(postId);
        if (post.statistics != null) {
            post.statistics.commentCount++;
        }
        // Marks the post as commented only when the author is the signed-in user.
        if (comment.creatorInfo != null && comment.creatorInfo.userId == DsApiCurrentUser.getInstance().getUserId()) {
            post.isCommentedByUser = true;
        }
        // Action code 2 matches setCommentAt.
        getPostObservable(postId).notifyAction(post, 2);
    }

    /** Find a top-level comment by ID. */
    @Nullable
    public static DsApiDiscussionComment getCommentById(String postId, long commentId) {
        // Searches only top-level comments (parent 0); replies are not reached here.
        List<DsApiDiscussionComment> comments = getComments(postId);
        for (DsApiDiscussionComment comment : comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }
    private static void ensureUserOverviews() {
        // Same rebuild rule as ensureNewsletters.
        if (userOverviewCache == null || userOverviewCache.items == null) {
            userOverviewCache = new TimedCache<>();
        }
    }
    public static void ensureNotificationIds() {
        // Creates an empty list and fresh cursors only when no list exists; an existing list and
        // its cursors are kept.
        if (notificationIds == null) {
            notificationIds = new CacheItem<>(new ArrayList<Long>());
            notificationCursors = new DsApiCursors();
        }
    }
    public static void onNotificationsPage(@NonNull DsApiResponse<DsApiUserNotifications> response, int requestType) {
        List<DsApiUserNotification> notifications = new ArrayList<>();
        // Requires a successful response with a result; only displayable entries are cached and
        // passed on.
        for (DsApiUserNotification entry : response.result.notifications) {
            if (!isDisplayable(entry)) {
                continue;
            }
            notificationsById.put(
                    notificationKey(entry),
                    new CacheItem<>(entry));
            notifications.add(entry);
        }
        // Listeners are notified even when no entry was displayable, so they still receive the new
        // cursors.
        notificationObservable.notifyPage(notifications, response.result.cursors, requestType);
    }
    public static void appendBroadcasts(List<DsApiBroadcastInfo> broadcasts) {
        if (broadcasts == null) {
            return;
        }
        // Ignored when no past broadcasts are cached, because there is nothing to append to.
        if (pastBroadcasts != null) {
            pastBroadcasts.getValue().addAll(broadcasts);
        }
    }
    public static DsApiDiscussionComment getComment(String postId, long parentCommentId, long commentId) {
        // Parent 0 means a top-level comment, which getCommentById handles.
        if (parentCommentId == 0L) {
            return getCommentById(postId, commentId);
        }
    
        if (commentsByThread == null || commentsByThread.getValue() == null) {
            return null;
        }
    
        // getCommentList returns an empty list for an unknown thread, so the loop simply finds
        // nothing.
        List<DsApiDiscussionComment> comments = getCommentList(postId, parentCommentId);
        for (DsApiDiscussionComment comment : comments) {
            if (comment.commentId == commentId) {
                return comment;
            }
        }
        return null;
    }
    private static void ensureTypeAhead() {
        // Same rebuild rule as ensureNewsletters.
        if (typeAheadCache == null || typeAheadCache.items == null) {
            typeAheadCache = new TimedCache<>();
        }
    }
    public static void setNotificationSummary(NotificationState response) {
        // Null responses and summaries without a notification list are ignored.
        if (response == null || response.summary.notifications == null) {
            return;
        }
        if (notificationSummary == null) {
            // Created with a null summary and unreadCount -1; the summary is set on the next line.
            notificationSummary = new CacheItem<>(new NotificationState(null));
        }
        // Only the summary is replaced, so an unread count set earlier is kept.
        notificationSummary.getValue().summary = response.summary;
        // Code 7 marks a summary update; setUnreadCount uses 6.
        notificationObservable.notifySummary(notificationSummary.getValue(), 7);
    }
    public static void prependComments(String postId, Long parentCommentId, List<DsApiDiscussionComment> comments,
                                       DsApiCursors cursors) {
        CommentThreadKey key = new CommentThreadKey(postId, parentCommentId);
        // Only the after cursor is updated; the before cursor keeps its value.
        DsApiCursors existingCursors = getOrCreateCursors(key);
        existingCursors.afterId = cursors.afterId;
    
        CommentCursorObservable observable = getCommentCursorObservable(key);
        // An afterId of 0 reports that no newer page remains.
        if (cursors.afterId == 0L) {
            observable.notifyAfterLoaded();
        } else {
            observable.notifyAfterChanged();
        }
    
        // The thread must already be cached; the new comments are inserted into the cached list
        // itself.
        List<DsApiDiscussionComment> combined = commentsByThread.getValue().get(key);
        // Inserting from last to first at index 0 keeps the page's order. Example: page a, b, c
        // before x: inserting c, then b, then a gives a, b, c, x.
        for (int i = comments.size() - 1; i > -1; --i) {
            combined.add(0, comments.get(i));
        }
        // Listeners receive the insert at position 0 with the page in its original order.
        notifyCommentsAppended(postId, parentCommentId, 0, comments);
    }
    @NonNull
    private static DsApiCursors getOrCreateCursors(CommentThreadKey key) {
        Map<CommentThreadKey, DsApiCursors> keyCursorsMap;
        // Creates the map and an all-zero cursor object for the key on first use.
        if (commentCursors == null) {
            commentCursors = new CacheItem<>(keyCursorsMap = new ArrayMap<>());
            commentCursors.getValue().put(key, new DsApiCursors());
        } else {
            keyCursorsMap = commentCursors.getValue();
            if (!keyCursorsMap.containsKey(key)) {
                keyCursorsMap.put(key, new DsApiCursors());
            }
        }
        // Returns the stored object, so callers change the cached cursors in place.
        return keyCursorsMap.get(key);
    }

    /**
     * Cache a successful notification summary and notify observers.
     * @param response The summary response.
     */
    public static void onNotificationSummary(DsApiResponse<DsApiUserNotificationsSummary> response) {
        // Failed responses are ignored, so the previous summary stays.
        if (!ApiUtils.isSuccessful(response)) {
            return;
        }
        // A result without a notification list is also ignored.
        if (response.result.notifications == null) {
            return;
        }
        if (notificationSummary == null) {
            notificationSummary = new CacheItem<>(new NotificationState(null));
        }
        // Only the summary is replaced; the unread count is kept.
        notificationSummary.getValue().summary = response.result;
        notificationObservable.notifySummary(notificationSummary.getValue(), 7);
    }
    public static void appendNotificationIds(List<DsApiUserNotification> entries) {
        // Does nothing until the list exists, so pages arriving before ensureNotificationIds are
        // not recorded.
        if (notificationIds != null && notificationIds.getValue() != null) {
            for (DsApiUserNotification entry : entries) {
                notificationIds.getValue().add(notificationKey(entry));
            }
        }
    }

    /**
     * Get the cursors for a comment thread.
     * @param postId The post being displayed.
     * @param parentCommentId The comment being displayed, or none.
     * @return The cursors specifying what the latest set of keys are. This will always return
     * something, but it may be all zeros.
     */
    @NonNull
    public static DsApiCursors getCommentCursors(String postId, Long parentCommentId) {
        // Creates all-zero cursors for an unknown thread and returns the live object.
        return getOrCreateCursors(new CommentThreadKey(postId, parentCommentId));
    }

    /**
     * Check if the broadcast details are stale and should be refreshed.
     * @param broadcastId The broadcast ID.
     * @return True if the details should be refreshed.
     */
    public static boolean isBroadcastDetailsStale(long broadcastId) {
        // Missing details count as stale, so callers fetch them.
        if (broadcastDetails == null) {
            return true;
        }
        CacheItem<DsApiBroadcastDetails> cacheItem = broadcastDetails.get(broadcastId);
        if (cacheItem == null) {
            return true;
        }
        // Stale entries are removed as well as reported.
        if (isStale(cacheItem.getCreatedDate(), 1000 * 60 * 60)) {
            broadcastDetails.remove(broadcastId);
            return true;
        }
        return false;
    }
    @NonNull
    public static Long putUserOverview(DsApiUserOverview user) {
        // Rebuilds the cache if needed, stores the user and returns its ID.
        ensureUserOverviews();
        userOverviewCache.put(user.userId, user);
        return user.userId;
    }
    public static void appendComments(String postId, Long parentCommentId, List<DsApiDiscussionComment> comments, DsApiCursors cursors) {
        CommentThreadKey key = new CommentThreadKey(postId, parentCommentId);
        DsApiCursors existingCursors = getOrCreateCursors(key);
        // Only the before cursor is updated from the new page.
        existingCursors.beforeId = cursors.beforeId;
    
        // The thread must already be cached; the page is added to its end.
        List<DsApiDiscussionComment> combined = commentsByThread.getValue().get(key);
        for (DsApiDiscussionComment comment : comments) {
            combined.add(combined.size(), comment);
        }
        // Position is the old size. Example: 10 cached plus 5 new gives position 10.
        notifyCommentsAppended(postId, parentCommentId, combined.size() - comments.size(), comments);
    
        CommentCursorObservable observable = getCommentCursorObservable(key);
        // A beforeId of 0 reports that no older page remains.
        if (cursors.beforeId == 0L) {
            observable.notifyBeforeLoaded();
        } else {
            observable.notifyBeforeChanged();
        }
    }

    /**
     * Get top-level comments from the cache.
     * @param postId The post being displayed.
     * @return The comments that were returned, or an empty list if no comments are available.
     */
    @NonNull
    public static List<DsApiDiscussionComment> getComments(String postId) {
        // Parent 0 selects the top-level thread.
        return getCommentList(postId, 0);
    }

    public static boolean isBroadcastRecipientsStale(long broadcastId, Boolean includeEmail,
                                                     Boolean includeTexts, Boolean includePushed, Boolean includeRead) {
        if (broadcastRecipients == null) {
            return true;
        }
        Map<BroadcastRecipientKey, CacheItem<DsApiBroadcastRecipientList>> recipientsByKey = broadcastRecipients.get(broadcastId);
        if (recipientsByKey == null) {
            return true;
        }
        // Unlike getBroadcastRecipients, a stale entry is reported but not removed.
        CacheItem<DsApiBroadcastRecipientList> cacheItem = recipientsByKey.get(
                new BroadcastRecipientKey(includeEmail, includeTexts, includePushed, includeRead));
        if (cacheItem == null) {
            return true;
        }
        return isStale(cacheItem.getCreatedDate(), 1000 * 60 * 60);
    }

    /**
     * Add multiple user details to the cache.
     * @param userOverviews List of user details.
     */
    public static List<Long> putUserOverviews(List<DsApiUserOverview> userOverviews) {
        // Null entries are skipped, so the returned IDs can be fewer than the input but keep its
        // order.
        ensureUserOverviews();
        List<Long> ids = new ArrayList<>();
        for (DsApiUserOverview user : userOverviews) {
            if (user == null) {
                continue;
            }
            userOverviewCache.put(user.userId, user);
            ids.add(user.userId);
        }
        return ids;
    }
    public static List<DsApiPost> appendSearchPosts(List<DsApiSearchResult> results) {
        // Requires setSearchResults to have run; posts are appended to the cached list but not
        // cached by ID or given match regions.
        List<DsApiPost> posts = searchResults.getValue();
        List<DsApiPost> newPosts = new ArrayList<>();
        if (results != null) {
            for (DsApiSearchResult result : results) {
                if (result.post == null) {
                    continue;
                }
                posts.add(result.post);
                newPosts.add(result.post);
            }
        }
        // Only the posts of this page are returned, for listeners that insert them.
        return newPosts;
    }
    @NonNull
    public static List<DsApiDiscussionComment> getCommentList(String postId, long parentCommentId) {
        // Returns the cached list itself when present, so callers can change it in place;
        // otherwise an immutable empty list.
        if (commentsByThread == null) {
            return Collections.emptyList();
        }
        Map<CommentThreadKey, List<DsApiDiscussionComment>> comments = commentsByThread.getValue();
        if (comments == null) {
            return Collections.emptyList();
        }
        List<DsApiDiscussionComment> discussionComments = comments.get(new CommentThreadKey(postId, parentCommentId));
        return discussionComments != null ? discussionComments : Collections.emptyList();
    }

    /**
     * Check if the broadcasts list is stale.
     * @return True if the broadcasts should be refreshed, including when they are not yet loaded.
     * If stale, the broadcasts are cleared.
     */
    public static boolean isBroadcastsStale() {
        // Stale broadcasts are cleared, so a later call sees them as absent.
        if (broadcasts != null && isStale(broadcasts.getCreatedDate(), 1000 * 60 * 60)) {
            clearBroadcasts();
            return true;
        }
        // True also when broadcasts were never loaded.
        return broadcasts == null;
    }
    public static void addCategory(DsApiCategory category, long defaultCategoryId) {
        // The default ID is recorded even when the category is null.
        VoiceStormCache.defaultCategoryId = defaultCategoryId;
        if (category == null) {
            return;
        }
        // The category goes first in categoryList, but its flattened entries are appended at the
        // end of flatCategories; both lists must already exist.
        categoryList.add(0, category);
        addCategoryTree(category);
    }
    public static List<DsApiPost> filterAndAddPosts(List<DsApiPost> posts) {
        // A page that comes before the first page's ids is dropped: the first page replaces the list.
        // Hidden posts and posts already listed (a page loaded twice) are neither listed nor cached.
        if (VoiceStormCache.postIds == null) return new ArrayList<>();
        // The cached ID list is extended in place, so its creation date and the five-minute window
        // stay unchanged.
        List<String> postIds = VoiceStormCache.postIds.getValue();
        List<DsApiPost> newPosts = new ArrayList<>();
        for (DsApiPost post : posts) {
            if (post.userHidden || postIds.contains(post.postId)) {
                continue;
            }
            // Recording the ID first makes a repeated ID later in the same page skip too.
            postIds.add(post.postId);
            putPost(post);
            newPosts.add(post);
        }
        return newPosts;
    }
    public static CommentCursorObservable getCommentCursorObservable(CommentThreadKey key) {
        // Creates and keeps a cursor observable per thread key.
        CommentCursorObservable observable = commentCursorObservables.get(key);
        if (observable == null) {
            observable = new CommentCursorObservable();
            commentCursorObservables.put(key, observable);
        }
        return observable;
    }
    public static boolean isNeedsRefresh() {
        // Same result as needsCategoryRefresh.
        return needsCategoryRefresh();
    }
    public static void setCategoriesWithSelection(List<DsApiCategory> categories, long defaultCategoryId) {
        // The default is stored before the null check, so a null list still changes it.
        VoiceStormCache.defaultCategoryId = defaultCategoryId;
        if (categories == null) {
            return;
        }
        // Rebuilds every category list and reapplies the default selection.
        setCategoryList(categories);
    }
    public static void putSphere(DsApiAuthGetSphere sphere) {
        // Creates the sphere map on first use.
        if (spheres == null) {
            Map<Long, DsApiAuthGetSphere> map = new HashMap<>();
            spheres = new CacheItem<>(map);
        }
        spheres.getValue().put(sphere.id, sphere);
    }
    public static CommentCursorObservable getCommentCursorObservable(String postId) {
        // Top-level thread of the post, parent 0.
        return getCommentCursorObservable(postId, 0);
    }

    public static boolean isFeatureEnabled(String featureName) {
        Boolean enabledFlag = featureFlags.get(featureName);
        // Unknown features count as enabled; only an explicit false disables one.
        return enabledFlag == null || enabledFlag;
    }
    public static void onMemoryTrim(int level) {
        // Uses the platform trim levels: up to TRIM_MEMORY_RUNNING_MODERATE evicts 30 percent of
        // bitmaps, up to TRIM_MEMORY_MODERATE 70 percent, and anything higher, such as
        // TRIM_MEMORY_COMPLETE, 90 percent. Search results are dropped at every level.
        if (level <= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            evictLeastRecent(bitmaps, 30);
            clearSearch();
        } else if (level <= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            evictLeastRecent(bitmaps, 70);
            clearSearch();
        } else {
            evictLeastRecent(bitmaps, 90);
            clearSearch();
        }
        // Expired timed caches and the expiring values and maps are cleared at every level too.
        TimedCache.evictExpired();
        ExpiringValue.evictExpired();
        ExpiringMap.evictExpired();
    }
    public static void onNotificationsPageSimple(DsApiResponse<DsApiUserNotifications> response, int requestType) {
        List<DsApiUserNotification> notifications = new ArrayList<>();
        // Same caching as onNotificationsPage.
        for (DsApiUserNotification entry : response.result.notifications) {
            if (!isDisplayable(entry)) {
                continue;
            }
            notificationsById.put(
                    notificationKey(entry),
                    new CacheItem<>(entry));
            notifications.add(entry);
        }
        // Unlike onNotificationsPage, listeners are told nothing when no entry is displayable.
        if (notifications.size() > 0) {
            notificationObservable.notifyPage(notifications, response.result.cursors, requestType);
        }
    }
    public static CommentCursorObservable getCommentCursorObservable(String postId, long parentCommentId) {
        return getCommentCursorObservable(new CommentThreadKey(postId, parentCommentId));
    }
    private static boolean isStale(Date date, long millis) {
        // A missing date counts as stale.
        if (date == null) {
            return true;
        }
        long elapsed = new Date().getTime() - date.getTime();
        // Strictly greater: at exactly the limit a value is still fresh. Example: one hour limit,
        // created 61 minutes ago gives stale.
        return elapsed > millis;
    }
    public static void registerNotificationObserver(NotificationListener observer) {
        notificationObservable.registerObserver(observer);
    }
    public static void addCategoryTree(DsApiCategory category) {
        // A category is listed if subscribed or default. A category with children is always listed
        // before its first child, whether or not it is subscribed. Example: unsubscribed 7 with
        // children 8 and 9 gives 7, 8, 9; unsubscribed 7 without children is left out.
        boolean parentAdded = false;
        if (category.isSubscribed || category.id == defaultCategoryId) {
            flatCategories.add(category);
            flatCategoryIds.add(category.id);
            parentAdded = true;
        }
        if (category.childCategories == null || category.childCategories.isEmpty()) {
        } else {
            for (DsApiCategory child : category.childCategories) {
                if (!parentAdded) {
                    flatCategories.add(category);
                    flatCategoryIds.add(category.id);
                    parentAdded = true;
                }
                flatCategories.add(child);
                flatCategoryIds.add(child.id);

                // Parents with children start expanded.
                categoryExpanded.put(category.id, true);
            }
        }
        // Rechecked after each category so the selection falls back to the default once it
        // appears.
        selectCategoryIfNeeded();
    }
    @NonNull
    public static CommentObservable getCommentObservable(String postId) {
        // Top-level thread of the post.
        return getCommentObservable(postId, 0L);
    }
    public static boolean broadcastsNeedRefresh() {
        // True when no past broadcasts are cached or they are over one hour old; unlike
        // isBroadcastsStale nothing is cleared.
        return pastBroadcasts == null ||
                isStale(pastBroadcasts.getCreatedDate(), 1000 * 60 * 60);
    }

    /**
     * Remove the broadcast details from memory cache.
     * @param broadcastId The broadcast ID.
     */
    public static void removeBroadcastDetails(long broadcastId) {
        // Nothing to do when the map is absent.
        if (broadcastDetails == null) {
            return;
        }
        if (broadcastDetails.remove(broadcastId) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastDetails");
        }
    }
    public static void setCategoryList(List<DsApiCategory> categories) {
        // The three lists and the expanded flags are rebuilt from scratch, so no earlier category
        // remains.
        categoryList = new ArrayList<>();
        flatCategories = new ArrayList<>();
        flatCategoryIds = new ArrayList<>(categories.size());

        categoryExpanded = new SimpleArrayMap<>();
        for (DsApiCategory category : categories) {
            categoryList.add(category);
        }
        // Sorts by ascending displayOrder before flattening, so the flat order follows
        // displayOrder.
        Collections.sort(categoryList, new Comparator<DsApiCategory>() {
            @Override
            public int compare(DsApiCategory category, DsApiCategory t1) {
                return category.displayOrder - t1.displayOrder;
            }
        });
        for (DsApiCategory category : categoryList) {
            // Each category adds itself and its children and rechecks the selection.
            addCategoryTree(category);
        }
    }
    @NonNull
    public static CommentObservable getCommentObservable(String postId, long commentId) {
        // Keys combine post and parent comment, so each thread has its own observable.
        CommentThreadKey key = new CommentThreadKey(postId, commentId);
        CommentObservable observable = commentObservables.get(key);
        if (observable == null) {
            observable = new CommentObservable();
            commentObservables.put(key, observable);
        }
        return observable;
    }
    /** True if the only flattened category is the one with ID 0. */
    public static boolean hasOnlyRootCategory() {
        // Requires one flattened entry whose ID is 0.
        return getFlatCategoryCount() == 1 && flatCategoryIds.get(0) == 0L;
    }

    private static void removeBroadcastRecipients(long broadcastId) {
        if (broadcastRecipients == null) {
            return;
        }
        // Drops every filter combination cached for the broadcast.
        if (broadcastRecipients.remove(broadcastId) != null) {
            Log.d("Caches", "removeBroadcastDetails: removed stale BroadcastRecipients");
        }
    }

    /** Clear all broadcasts. */
    public static void clearBroadcasts() {
        // isBroadcastsStale then reports true.
        broadcasts = null;
    }
    @Nullable
    public static DsApiDivision getDivision(long divisionId) {
        // Null when divisions were never added or were cleared.
        if (divisions != null) {
            return divisions.getValue().get(divisionId);
        } else {
            return null;
        }
    }
    public static boolean notificationsNeedRefresh() {
        // Requires the ID list to exist; true when it is empty, over ten minutes old, or forced.
        return notificationIds.getValue().size() < 1 ||
                isStale(notificationIds.getCreatedDate(), 1000 * 60 * 10)
                || forceNotificationRefresh;
    }
    public static void setFeatureFlag(String featureName, boolean enabled) {
        // Setting false is the only way to disable a feature; see isFeatureEnabled.
        featureFlags.put(featureName, enabled);
    }
    public static void clearAll() {
        // Resets every cache here and in the related submit caches; order matters where later
        // steps read state set by earlier ones.
        bitmaps.clear();
        clearPostCaches();
        postComments.clear();
        // Drops thread observers and empties the cached threads.
        clearCommentObservables();
        resetRetiredCache();
        clearSearchQuery();
        clearPostIds();
        resetObsoleteCache();
        clearSearch();
        // Also recreates the summary state with count 0 and forces a notification refresh.
        clearNotifications();
        clearBroadcastCount();
        resetDeprecatedCache();
        resetRemovedCache();
        clearSpheres();
        clearDivisions();
        clearCategories();
        clearBroadcasts();
        clearPastBroadcasts();
        clearBroadcastDetails();
        clearBroadcastRecipients();
        LanguageManager.initialize();
        clearFeedPosts();
        // Drops every timed cache so the ensure methods build new ones on next use.
        TimedCache.clear();
        ExpiringMap.clearAll();
        ExpiringValue.clearAll();
        clearProfiles();
        PendingActionBase.runAll();

        PostTagsCache.reset();
        CategoriesCache.reset();
        ImageGallerySelection.reset();

        // The last three steps clear links, page sections with feature flags and cards, and
        // dedicated areas.
        clearLinks();
        clearPageSections();
        clearDedicatedAreas();
    }
    public static List<DsApiDivision> getDivisions(List<Long> divisionIds) {
        // Match order
        List<DsApiDivision> correspondingDivisions = new ArrayList<>();
        // Divisions are returned in the requested order and unknown IDs skipped. Example: request
        // 3, 9, 5 with 9 missing gives 3, 5. Requires the division map to exist.
        for (Long divisionId : divisionIds) {
            if (divisions.getValue().containsKey(divisionId)) {
                correspondingDivisions.add(getDivision(divisionId));
            }
        }
        return correspondingDivisions;
    }
    public static boolean preferenceGroupsNeedRefresh() {
        // True when missing or over ten minutes old.
        return preferenceGroups == null
                || isStale(preferenceGroups.getCreatedDate(), 1000 * 60 * 10);
    }
    public static void setForceSummaryRefresh(boolean force) {
        forceSummaryRefresh = force;
    }
    public static void clearBroadcastDetails() {
        // Empties the map rather than replacing it.
        broadcastDetails.clear();
    }
    public static boolean isSettingEnabled() {
        return settingEnabled;
    }
    public static boolean summaryNeedsRefresh() {
        // True when no state exists, the summary is null, it is over ten minutes old, or a refresh
        // is forced.
        return notificationSummary == null
                || notificationSummary.getValue().summary == null
                || isStale(notificationSummary.getCreatedDate(), 1000 * 60 * 10)
                || forceSummaryRefresh;
    }
    public static void setNotificationCursors(DsApiCursors cursors) {
        notificationCursors = cursors;
    }
    public static void clearBroadcastRecipients() {
        // Empties every broadcast's recipient pages.
        broadcastRecipients.clear();
    }
    public static long getDefaultCategoryId() {
        return defaultCategoryId;
    }
    /** True if categories are loaded and selected and the cached post IDs are missing or stale. */
    public static boolean postIdsNeedRefresh() {
        return flatCategories != null
                && categoryList != null
                && selectedCategoryId != 0
                && (postIds == null || isStale(postIds.getCreatedDate(), 1000 * 60 * 5));
    }
    public static void setForceNotificationRefresh(boolean force) {
        forceNotificationRefresh = force;
    }

    /**
     * Evict the least recently accessed items, a given percent of the cache.
     * @param cache The cache with {@link CacheItem}s to be evicted.
     * @param clearUntilPercent The percent of the size prior to clearing to remove.
     */
    private static void evictLeastRecent(Map<? extends Comparable, ? extends CacheItem> cache,
                                         int clearUntilPercent) {
        // Last-access dates sort the keys from oldest to newest.
        SortedMap<Date, Comparable> dateItems = new TreeMap<>();
        for (Map.Entry<? extends Comparable, ? extends CacheItem> item : cache.entrySet()) {
            dateItems.put(item.getValue().getLastAccessDate(), item.getKey());
        }
        // Integer maths rounds down. Example: 40 bitmaps at 30 percent gives 12 removals.
        int clearCount = cache.size() * clearUntilPercent / 100;
        for (Map.Entry<Date, Comparable> clearItem : dateItems.entrySet()) {
            cache.remove(clearItem.getValue());
            // The check follows the removal, so one entry is removed even when the count works out
            // to 0, such as 3 items at 30 percent.
            if (--clearCount <= 0) {
                break;
            }
        }
    }
    @Nullable
    public static List<DsApiBroadcastInfo> getPastBroadcasts() {
        // Null when no past broadcasts are cached.
        return pastBroadcasts != null ? pastBroadcasts.getValue() : null;
    }
    public static boolean isModeEnabled() {
        return modeEnabled;
    }
    /**
     * Set the cached unread count.
     * @param count The new unread count. Counts below zero are stored as zero.
     */
    public static void setUnreadCount(int count) {
        // Negative counts are stored as 0.
        if (count < 0) {
            count = 0;
        }
        if (notificationSummary == null) {
            // Creates a state with a null summary if none exists, so the count can be stored
            // first.
            notificationSummary = new CacheItem<>(new NotificationState(null));
        }
        notificationSummary.getValue().unreadCount = count;
        // Code 6 marks an unread count update.
        notificationObservable.notifySummary(notificationSummary.getValue(), 6);
    }
    /** Clear the category list and flattened category list. */
    public static void clearCategories() {
        categories = null;
        // flatCategoryIds and categoryList are left as they are; needsCategoryRefresh reports true
        // because flatCategories is null.
        flatCategories = null;
    }
    @Nullable
    public static List<DsApiCustomLink> getMenuLinks() {
        // An empty list is reported as null.
        return menuLinks != null && !menuLinks.isEmpty() ? menuLinks : null;
    }

    /**
     * Check if a notification should be displayed. Broadcasts are displayed only if they have a
     * post, images, a standard survey, a newsletter or a headline.
     * @param entry The notification.
     * @return True if the notification should be displayed.
     */
    public static boolean isDisplayable(DsApiUserNotification entry) {
        DsApiEnums.NotificationEventType notificationType = entry.getNotificationType();
        // A missing type is treated as Unknown, which falls to the default case and is hidden.
        if (notificationType == null) {
            notificationType = DsApiEnums.NotificationEventType.Unknown;
        }
        switch (notificationType) {
            case PostAutoNotification:
            case ArticleBroadcast:
                // The broadcast fields are read without a null check, so these two types must
                // carry a broadcast.
                if (entry.broadcast.post != null
                        || entry.broadcast.images != null) {
                    return true;
                }
                if (entry.broadcast.survey != null
                        && entry.broadcast.survey.getType() == DsApiEnums.SurveyType.Standard) {
                    return true;
                }
                if (entry.broadcast.newsletter != null
                        || !TextUtils.isEmpty(entry.broadcast.headline)) {
                    return true;
                }
                return false;
            // These types are always shown.
            case UserMention:
            case ArticleCommentLike:
            case PostApproval:
            case ArticleCommentReply:
            case Birthday:
            case WorkAnniversary:
            case AwardEarned:
            case AwardAvailable:
            case Workflow:
                return true;
            default:
                return false;
        }
    }
    public static void onUnreadCount(DsApiResponse<DsApiUserNotificationsCount> response) {
        if (ApiUtils.isSuccessful(response)) {
            // Uses the total under the New state's name and clamps negatives to 0.
            setUnreadCount(response.result.totals.get(
                    DsApiEnums.UserNotificationState.New.name()));
        }
    }
    public static void clearLinks() {
        // Null links make both getters report null.
        menuLinks = null;
        quickLinks = null;
    }
    @Nullable
    public static List<Contact> getContacts() {
        // Null when no contacts were set.
        return contacts != null ? contacts.getValue() : null;
    }

    /**
     * Tell the post's observers to reload it, after it changed on the server (a share). The cached
     * copy stays until a fresh one replaces it.
     */
    public static void invalidatePost(String postId) {
        DsApiPost post = getPost(postId);
        if (post == null) {
            return;
        }
        // Observers reload; the cached post stays until replaced.
        getPostObservable(postId).notifyReset();
    }

    /** Drop the cached feed lists that hold the post, so they are loaded again. */
    public static void invalidatePostFeeds(String postId) {
        // The list is dropped only when it contains the post.
        if (postIds != null && postIds.getValue().contains(postId)) {
            clearPostIds();
        }
        // The feed is dropped only when it contains the post.
        if (findFeedPost(postId) != null) {
            clearFeedPosts();
        }
    }

    /** Mark that a post was shared. */
    public static void markPostShared(String postId) {
        DsApiPost post = getPost(postId);
        if (post == null) {
            return;
        }
        // Action code 1 matches incrementPostShare.
        post.isSharedByUser = true;
        getPostObservable(post.postId).notifyAction(post, 1);
    }
    public static void clearPageSections() {
        // Feature flags, the card and its JSON are cleared too, so every feature counts as enabled
        // again.
        pageSections = null;
        customPageSections.clear();
        featureFlags.clear();
        adaptiveCard = null;
        showCardJson = null;
    }
    public static void setShowCardJson(String cardJson) {
        showCardJson = cardJson;
    }
    @Nullable
    public static String getShowCardJson() {
        return showCardJson;
    }
    @Nullable
    public static DsApiNewsletter getNewsletter(String newsletterId) {
        ensureNewsletters();
        return newsletterCache.get(newsletterId);
    }

    /**
     * Mark a notification as read and notify observers.
     * @param notification The notification.
     */
    public static void markGroupedRead(DsApiUserNotification notification) {
        // The argument may be a different object from the cached one; only its key and type are
        // used to find the cached copy.
        Long id = notificationKey(notification);
        DsApiUserNotification cachedNotification = VoiceStormCache.getNotification(id);
        if (cachedNotification == null) {
            return;
        }
        // A notification is marked read only once; later calls stop here.
        if (cachedNotification.groupedReadDate != null) {
            return;
        }
        cachedNotification.groupedReadDate = new Date();
        // State code 1 with the cached copy.
        notificationObservable.notifyNotification(cachedNotification, 1, null);

        // If a broadcast was read, remove any cached data
        if (notification.getNotificationType() == DsApiEnums.NotificationEventType.ArticleBroadcast) {
            if (notification.broadcast != null) {
                removeBroadcastDetails(notification.broadcast.broadcastId);
                removeBroadcastRecipients(notification.broadcast.broadcastId);
            }
        }

        // Urgent notifications that ask for a read confirmation stay in the summary until
        // markReadConfirmed removes them.
        if (notification.readConfirmationRequested
                && notification.getPriority() == DsApiEnums.UserNotificationPriorityEnum.Urgent) {
            return;
        }
        NotificationState summary = getNotificationSummary();
        // Requires a summary state; with no priority summaries there is nothing to remove.
        if (!summary.hasNotifications()) {
            return;
        }
        for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.summary.notifications) {
            // Only the priority group that matches the notification is searched; the first group
            // holding the key loses it and one summary update is sent.
            if (prioritySummary.getPriority() != notification.getPriority()) {
                continue;
            }
            if (prioritySummary.ids.remove(id)) {
                notificationObservable.notifySummary(summary, 7);
                return;
            }
        }
    }
    public static void markPostViewed(String postId) {
        DsApiPost post = getPost(postId);
        // A post already viewed, or not cached, sends no event.
        if (post == null || post.isViewedByUser) {
            return;
        }
        post.isViewedByUser = true;
        // A reset makes observers reload the post with its new flag.
        getPostObservable(post.postId).notifyReset();
    }
    public static void clearDedicatedAreas() {
        dedicatedAreas.clear();
    }
    public static DsApiCursors getNotificationCursors() {
        // Null until ensureNotificationIds or setNotificationCursors.
        return notificationCursors;
    }

    /**
     * Mark an urgent notification as having a read receipt sent. It is removed from the summary.
     * @param notification The notification.
     */
    public static void markReadConfirmed(DsApiUserNotification notification) {
        // Confirmation is recorded once on the cached copy.
        Long id = notificationKey(notification);
        DsApiUserNotification cachedNotification = VoiceStormCache.getNotification(id);
        if (cachedNotification == null) {
            return;
        }
        if (cachedNotification.readConfirmationDate != null) {
            return;
        }
        cachedNotification.readConfirmationDate = new Date();
        // State code 0 is sent with the argument object.
        notificationObservable.notifyNotification(notification, 0, null);

        NotificationState summary = getNotificationSummary();
        if (!summary.hasNotifications()) {
            return;
        }
        for (DsApiUserNotificationsPrioritySummary prioritySummary : summary.summary.notifications) {
            // Searches every priority group; the first group holding the key loses it and one
            // summary update is sent.
            if (prioritySummary.ids.remove(id)) {
                notificationObservable.notifySummary(summary, 7);
                return;
            }
        }
    }

    /** Clear all observers watching discussions. */
    public static void clearCommentObservables() {

        // Logged at error level when observers are still registered, since they will receive
        // nothing more.
        if (!commentObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments with " + commentObservables.size() + " existing DiscussionCommentsObservables");
        }

        if (!commentCursorObservables.isEmpty()) {
            Log.e("Cache", "Clearing discussion comments cursor with " + commentCursorObservables.size() + " existing DiscussionCommentsCursorsObservables");
        }

        commentObservables.clear();
        commentCursorObservables.clear();

        // Thread lists and cursors are emptied in place; their wrappers stay.
        if (commentsByThread != null) {
            commentsByThread.getValue().clear();
        }
        if (commentCursors != null) {
            commentCursors.getValue().clear();
        }
    }
    public static int indexOfNotification(DsApiUserNotification entry) {
        // Position in the loaded list, or -1; requires the ID list to exist.
        return notificationIds.getValue().indexOf(notificationKey(entry));
    }
    private static void notifyCommentAdded(String postId, long parentCommentId, int position, DsApiDiscussionComment comment) {
        // Dispatch runs later on the main thread.
        getCommentObservable(postId, parentCommentId).notifyCommentAdded(position, comment);
    }
    public static void setScriptToken(String scriptToken) {
        VoiceStormCache.scriptToken = scriptToken;
    }
    public static void clearComments(String postId, Long parentCommentId) {
        // Empties the cached list in place; when no thread is cached there is nothing to clear.
        getCommentList(postId, parentCommentId).clear();
    }
    @Nullable
    public static NotificationTaskFragment.PreferenceGroups getPreferenceGroups() {
        // Null when nothing or null was set.
        return preferenceGroups != null ? preferenceGroups.getValue() : null;
    }
    private static void notifyCommentChanged(String postId, long parentCommentId, int pos, String action, DsApiDiscussionComment comment) {
        // The action string, such as MODIFIED or LIKE, tells listeners what changed.
        getCommentObservable(postId, parentCommentId).notifyCommentChanged(comment, pos, action);
    }
    public static void setSearchResults(List<DsApiSearchResult> results) {
        // Results without a post are skipped; each post is cached by ID with its match regions.
        List<DsApiPost> posts = new ArrayList<>();
        if (results != null) {
            for (DsApiSearchResult result : results) {
                if (result.post == null) {
                    continue;
                }
                posts.add(result.post);
                putPost(result.post);
                putPostMatches(result.post, result.matches);
            }
        }
        // Replaces earlier results with a fresh list that appendSearchPosts extends.
        searchResults = new CacheItem<>(posts);
    }
    public static void clearDivisions() {
        // getDivision then returns null; getDivisions requires the map again.
        divisions = null;
    }
    public static int getNotificationCount() {
        // Returns 0 without a state, and -1 when a state exists but no count was set.
        return notificationSummary == null ? 0 : notificationSummary.getValue().unreadCount;

    }

    /** Notify that a comments page response arrived for a thread. */
    public static void notifyCommentPage(final int action, final String postId,
                                         final long parentCommentId, final DsApiResponse result) {
        // Only the response and request type reach listeners.
        getCommentObservable(postId, parentCommentId).notifyCommentsPage(action, postId, parentCommentId, result);
    }
    public static void setSearchFilter(String filter) {
        searchFilter = filter;
    }
    public static List<Long> getNotificationIds() {
        // Requires the ID list to exist; returns the live list.
        return notificationIds.getValue();
    }
    private static void notifyCommentsAppended(String postId, long parentCommentId, int position, List<DsApiDiscussionComment> comments) {
        // Dispatch runs later on the main thread.
        getCommentObservable(postId, parentCommentId)
                .notifyCommentsAppended(postId, parentCommentId, position, comments);
    }
    public static void selectCategoryIfNeeded() {
        // Keeps a valid selection; otherwise switches to the default when it is listed, and leaves
        // the selection alone when it is not.
        if (selectedCategoryId == 0 || !flatCategoryIds.contains(selectedCategoryId)) {
            if (flatCategoryIds.contains(defaultCategoryId)) {
                selectedCategoryId = defaultCategoryId;
            }
        }
    }

    public static void setRetiredOption(boolean val) {}

    public static void resetRemovedCache() {}

    public static void resetDeprecatedCache() {}

    public static void resetRetiredCache() {}

    public static void setObsoleteOption(boolean val) {}

    public static void resetObsoleteCache() {}

    // region Observables

    /**
     * A custom observable base that provides a method to test if an observer has been registered.
     * @param <T> The observable type to register.
     */
    public abstract static class ObservableBase<T> extends Observable<T> {

        /**
         * Check if an observer is on the observer list.
         * @param observer The observer to look for.
         * @return True if the observer is registered.
         */
        public boolean isRegistered(T observer) {
            // Compares by identity under the same lock Observable uses for its list.
            synchronized (mObservers) {
                for (int i = 0; i < mObservers.size(); i++) {
                    if (observer == mObservers.get(i)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Unregister an observer, catching and printing the exception if the observer is not
         * registered.
         * @param observer The observer to unregister.
         */
        public void unregisterQuietly(T observer) {
            // Observable throws IllegalStateException for an observer that is not registered; this
            // prints it instead.
            try {
                super.unregisterObserver(observer);
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }
    }

    /** Observer for post events. */
    public interface PostListener {

        /** Notify that a post was refreshed. */
        void onPostRefreshed(@NonNull DsApiPost post);

        /** Notify that a cached post was replaced. */
        void onPostAdded(@NonNull DsApiPost post);

        /** Notify that a network response arrived. */
        void onPostResponse(DsApiResponse data, int requestType, Object request);

        /** Notify that a user action succeeded. */
        void onPostAction(@NonNull DsApiPost post, int action, Object... args);

        /** Notify that a post has a live stream update. */
        void onLiveStreamState(@NonNull DsApiPost post,
                               @NonNull DsApiEnums.LiveStreamStateEnum state);

        /** Notify that a post has a survey results update. */
        void onSurveyResults(@NonNull DsApiPost post,
                             @NonNull DsApiSurveyResults surveyResults);

        /** Called when observers should reload posts. */
        void onPostsReset();
    }

    /** See {@link PostListener}. Events are delivered on the main thread. */
    public static class PostObservable extends VoiceStormCache.ObservableBase<PostListener> {
        /**
         * Iterating from the last index down means an observer that unregisters itself during its
         * callback, on the same thread under the reentrant lock, does not shift the indexes still
         * to visit.
         */
        private void dispatchRefreshed(DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onPostRefreshed(post);
                }
            }
        }
    
        private void dispatchAdded(DsApiPost post) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onPostAdded(post);
                }
            }
        }
    
        private void dispatchAction(DsApiPost post, int action, Object[] args) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onPostAction(post, action, args);
                }
            }
        }
    
        private void dispatchResponse(DsApiResponse response, int requestType, DsApiPost request) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onPostResponse(response, requestType, request);
                }
            }
        }
    
        private void dispatchLiveStreamState(DsApiPost post, DsApiEnums.LiveStreamStateEnum streamData) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onLiveStreamState(post, streamData);
                }
            }
        }
    
        private void dispatchSurveyResults(DsApiPost post, DsApiSurveyResults surveyResults) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onSurveyResults(post, surveyResults);
                }
            }
        }
    
        private void dispatchReset() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onPostsReset();
                }
            }
        }
    
        /** Notify that a post was refreshed. */
        public void notifyRefreshed(@NonNull final DsApiPost post, final Object... args) {
            // Posted to the main looper, so listeners run after the caller returns and see the
            // post as it is then.
            mainHandler.post(() -> dispatchRefreshed(post));
        }
    
        /** Notify that a cached post was replaced. */
        public void notifyAdded(@NonNull final DsApiPost post) {
            // Sent by putPost when a cached post is replaced.
            mainHandler.post(() -> dispatchAdded(post));
        }
    
        /** Notify that a user action succeeded. */
        public void notifyAction(@NonNull final DsApiPost post, final int action, final Object... args) {
            // Action codes used here: 0 like, 1 share, 2 comment.
            mainHandler.post(() -> dispatchAction(post, action, args));
        }
    
        /** Notify that a network response arrived. */
        public void notifyResponse(final int requestType, final DsApiResponse response, final DsApiPost request) {
            mainHandler.post(() -> dispatchResponse(response, requestType, request));
        }
    
        /** Notify that a post has a live stream update. */
        public void notifyLiveStreamState(@NonNull final DsApiPost post,
                      @NonNull final DsApiEnums.LiveStreamStateEnum state) {
            mainHandler.post(() -> dispatchLiveStreamState(post, state));
        }
    
        /** Notify that a post has a survey results update. */
        public void notifySurveyResults(@NonNull final DsApiPost post,
                      @NonNull final DsApiSurveyResults surveys) {
            mainHandler.post(() -> dispatchSurveyResults(post, surveys));
        }
    
        /** Notify observers that they should reload posts. */
        public void notifyReset() {
            // Listeners reload their posts.
            mainHandler.post(() -> dispatchReset());
        }
    }

    /** Observer for comment events. */
    public interface CommentListener {
        /** Notification that a comment was added. */
        void onCommentAdded(DsApiDiscussionComment comment, int pos);

        /** Notification a new comments page is available. */
        void onCommentsPage(DsApiResponse response, int requestType);

        /** Notification that cached comments were reset. */
        void onCommentsReset();

        /** Notification that comments were inserted into a thread. */
        void onCommentsAppended(String postId, Long parentCommentId, int position,
                                List<DsApiDiscussionComment> comments);

        /** Notification of an in-place comment update. */
        void onCommentChanged(DsApiDiscussionComment comment, int pos, String action);
    }

    /**
     * See {@link CommentListener}. This can be a custom {@link Observable} because it is
     * registered at specific `<post ID>:<parent ID>` keys.
     */
    public static class CommentObservable extends VoiceStormCache.ObservableBase<CommentListener> {
        /**
         * Same downward iteration as the post observable.
         */
        private void dispatchCommentAdded(DsApiDiscussionComment comment, int pos) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onCommentAdded(comment, pos);
                }
            }
        }
    
        private void dispatchCommentChanged(DsApiDiscussionComment comment, int pos, String action) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onCommentChanged(comment, pos, action);
                }
            }
        }
    
        private void dispatchCommentsPage(DsApiResponse response, int requestType) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    VoiceStormCache.CommentListener observer = mObservers.get(i);
                    observer.onCommentsPage(response, requestType);
                }
            }
        }
    
        private void dispatchCommentsAppended(String postId, Long parentCommentId, int position, List<DsApiDiscussionComment> comments) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i > -1; --i) {
                    VoiceStormCache.CommentListener observer = mObservers.get(i);
                    observer.onCommentsAppended(postId, parentCommentId, position, comments);
                }
            }
        }
    
        private void dispatchCommentsReset() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onCommentsReset();
                }
            }
        }
    
        /** Notification that a comment was added. */
        public void notifyCommentAdded(final int pos, final DsApiDiscussionComment comment) {
            // Position is the index the comment was inserted at.
            mainHandler.post(() -> dispatchCommentAdded(comment, pos));
        }
    
        /** Notification of an in-place comment update. */
        public void notifyCommentChanged(final DsApiDiscussionComment comment, final int pos, final String action) {
            mainHandler.post(() -> dispatchCommentChanged(comment, pos, action));
        }
    
        /** Notification a new comments page is available. */
        public void notifyCommentsPage(final int requestType, final String postId, final long parentCommentId, final DsApiResponse response) {
            // postId and parentCommentId are not passed on; the observable's key already
            // identifies the thread.
            mainHandler.post(() -> dispatchCommentsPage(response, requestType));
        }
    
        /** Notification that comments were inserted into the thread. */
        public void notifyCommentsAppended(final String postId, final Long parentCommentId, final int position,
                      final List<DsApiDiscussionComment> comments) {
            // Position is the index of the first inserted comment.
            mainHandler.post(() -> dispatchCommentsAppended(postId, parentCommentId, position, comments));
        }
    
        /** Notification that cached comments were reset. */
        public void notifyCommentsReset() {
            mainHandler.post(() -> dispatchCommentsReset());
        }
    }

    /** Observer for the states of comment cursors. */
    public interface CommentObserver {

        /** Called when the after cursor is set. */
        void onAfterChanged();

        /** Called when the before cursor is set. */
        void onBeforeChanged();

        /** Called when the after cursor is empty. */
        void onAfterLoaded();

        /** Called when the before cursor is empty. */
        void onBeforeLoaded();
    }

    /**
     * See {@link CommentObserver}. This can be a custom {@link Observable} because it is
     * registered at specific `<post ID>:<parent ID>` keys.
     */
    public static class CommentCursorObservable extends VoiceStormCache.ObservableBase<CommentObserver> {
        /**
         * Same downward iteration as the other observables.
         */
        private void dispatchAfterChanged() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onAfterChanged();
                }
            }
        }

        private void dispatchBeforeChanged() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onBeforeChanged();
                }
            }
        }

        private void dispatchAfterLoaded() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onAfterLoaded();
                }
            }
        }

        private void dispatchBeforeLoaded() {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onBeforeLoaded();
                }
            }
        }

        /** The after cursor is set. */
        public void notifyAfterChanged() {
            // Sent when a new after cursor is nonzero.
            mainHandler.post(() -> dispatchAfterChanged());
        }

        /** The before cursor is set. */
        public void notifyBeforeChanged() {
            mainHandler.post(() -> dispatchBeforeChanged());
        }

        /** The after cursor is empty. */
        public void notifyAfterLoaded() {
            // Sent when the after cursor is 0, meaning no more to load.
            mainHandler.post(() -> dispatchAfterLoaded());
        }

        /** The before cursor is empty. */
        public void notifyBeforeLoaded() {
            mainHandler.post(() -> dispatchBeforeLoaded());
        }
    }
    
    /**
     * See {@link NotificationListener}. This can be a custom {@link Observable} because there
     * is no specific context for notification events besides the events described in
     * {@link NotificationListener}.
     */
    private static class NotificationObservable extends VoiceStormCache.ObservableBase<NotificationListener> {
        /**
         * Same downward iteration as the other observables.
         */
        private void dispatchResponse(DsApiResponse response, int requestType, Object request) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onNotificationResponse(response, requestType, request);
                }
            }
        }
    
        private void dispatchNotification(DsApiUserNotification notification, int state, Bundle extra) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onNotificationUpdated(notification, state, extra);
                }
            }
        }
    
        private void dispatchSummary(NotificationState summary, int updated) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onSummaryUpdated(summary, updated);
                }
            }
        }
    
        private void dispatchPage(List<DsApiUserNotification> notifications, DsApiCursors cursors, int updated) {
            synchronized (mObservers) {
                for (int i = mObservers.size() - 1; i >= 0; --i) {
                    mObservers.get(i).onNotificationsPage(notifications, cursors, updated);
                }
            }
        }
    
        /**
         * Package-private notify methods; callers outside use the cache's static methods.
         */
        void notifyResponse(DsApiResponse response, int requestType, Object request) {
            mainHandler.post(() -> dispatchResponse(response, requestType, request));
        }
    
        void notifyNotification(DsApiUserNotification notification, int updated, Bundle updateInfo) {
            mainHandler.post(() -> dispatchNotification(notification, updated, updateInfo));
        }
    
        void notifySummary(NotificationState summary, int updated) {
            mainHandler.post(() -> dispatchSummary(summary, updated));
        }
    
        void notifyPage(List<DsApiUserNotification> notifications, DsApiCursors cursors, int updated) {
            mainHandler.post(() -> dispatchPage(notifications, cursors, updated));
        }
    }

    /**
     * Map key for a thread: the post plus the parent comment ID, where 0 means top-level comments.
     */
    private static class CommentThreadKey {
        public String postId;
        public long parentId;

        public CommentThreadKey(String postId, long parentId) {
            this.postId = postId;
            this.parentId = parentId;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when both the parent ID and the post ID match.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CommentThreadKey that = (CommentThreadKey) o;

            if (parentId != that.parentId) return false;
            return postId.equals(that.postId);

        }

        @Override
        public int hashCode() {
            // Folds the long into an int. Example: parent 0 gives postId.hashCode() times 31.
            int result = postId.hashCode();
            result = 31 * result + (int) (parentId ^ (parentId >>> 32));
            return result;
        }
    }

    /**
     * Shared state object that observers receive by reference.
     */
    public static class NotificationState {
        /** Unread count, or -1 if not set. */
        public int unreadCount = -1;
        /** The live summary. */
        public DsApiUserNotificationsSummary summary;

        /**
         * Package-private, so states are created only in this package.
         */
        NotificationState(DsApiUserNotificationsSummary summary) {
            this.summary = summary;
        }

        public boolean hasNotifications() {
            // True only when a summary with at least one priority group exists.
            return summary != null
                    && summary.notifications != null
                    && summary.notifications.size() > 0;
        }
    }

    /** Observer for notification events. Events are delivered on the main thread. */
    public interface NotificationListener {

        /** The notification summary or unread count was updated. */
        void onSummaryUpdated(NotificationState summary, int updated);

        /** A response from the server acknowledging a request. */
        void onNotificationResponse(DsApiResponse response, int requestType, Object request);

        /** A notification was added or updated. */
        void onNotificationUpdated(DsApiUserNotification notification, int updated, Bundle updateInfo);

        /**
         * Receive a page of notifications.
         * @param notifications The displayable notifications of the page.
         * @param cursors New cursors for paging.
         */
        void onNotificationsPage(List<DsApiUserNotification> notifications, DsApiCursors cursors, int requestType);
    }

    // endregion

    /**
     * A cached value with its creation and last access dates.
     * @param <T> The cached type.
     */
    private static class CacheItem<T> {
        /**
         * Wrapped value, stored as given.
         */
        private T value;
        /**
         * Set at creation; the staleness checks use it.
         */
        private Date createdDate;
        /**
         * Updated by each getValue; evictLeastRecent sorts by it.
         */
        private Date lastAccessDate;

        /**
         * Both dates start at creation time.
         */
        public CacheItem(T value) {
            this.value = value;
            this.createdDate = new Date();
            this.lastAccessDate = new Date();
        }

        public Date getCreatedDate() {
            return createdDate;
        }

        /** Get the cache item and mark it as most recently accessed. */
        public T getValue() {
            // Reading marks access, so even staleness checks that read values keep them from
            // eviction.
            markAccessed();
            return value;
        }

        public Date getLastAccessDate() {
            return lastAccessDate;
        }

        /** Mark as most recently accessed. */
        public void markAccessed() {
            lastAccessDate = new Date();
        }

        @Override
        public String toString() {
            return "CacheItem{" +
                    "mItem=" + value +
                    ", mCreatedDate=" + createdDate +
                    ", mLastAccessDate=" + lastAccessDate +
                    '}';
        }
    }

    /** Filter options used as broadcast recipient cache keys. */
    private static class BroadcastRecipientKey {
        /**
         * Null, true and false are three separate filter values.
         */
        Boolean includeEmail;
        Boolean includeTexts;
        Boolean includePushed;
        Boolean includeRead;

        BroadcastRecipientKey(Boolean includeEmail, Boolean includeTexts, Boolean includePushed, Boolean includeRead) {
            this.includeEmail = includeEmail;
            this.includeTexts = includeTexts;
            this.includePushed = includePushed;
            this.includeRead = includeRead;
        }

        /** Allow for nulls. */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || this.getClass() != obj.getClass()) {
                return false;
            }
            BroadcastRecipientKey that = (BroadcastRecipientKey) obj;
            // Null-safe comparison of all four filters.
            return Objects.equals(includeEmail, that.includeEmail)
                    && Objects.equals(includeTexts, that.includeTexts)
                    && Objects.equals(includePushed, that.includePushed)
                    && Objects.equals(includeRead, that.includeRead);
        }

        @Override
        public int hashCode() {
            // Consistent with equals, so equal keys land in the same bucket.
            return Objects.hash(includeEmail, includeTexts, includePushed, includeRead);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("BRK{");
            sb.append(includeEmail);
            sb.append(", ");
            sb.append(includeTexts);
            sb.append(", ");
            sb.append(includePushed);
            sb.append(", ");
            sb.append(includeRead);
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * A time sensitive cache. After a certain amount of time elapsed since the last {@link #touch()},
     * the cache is considered expired.
     * @param <T> The value to keep.
     */
    public static class TimedCache<K extends Serializable, T>
            implements Iterable<Map.Entry<K, T>> {

        /**
         * Every instance registers here so evictExpired and clear can reach it.
         */
        static List<TimedCache> allInstances = new ArrayList<>();

        /**
         * One hour, measured from the last touch.
         */
        long timeToLive = 1000 * 60 * 60;
        /**
         * Null after invalidate; callers must rebuild before get or put.
         */
        Map<K, T> items = new HashMap<>();
        /**
         * Starts at creation, so an unused cache expires an hour after it is made.
         */
        long lastUpdated = System.currentTimeMillis();

        public TimedCache() {
            // Registration makes the instance reachable for expiry and clearing.
            allInstances.add(this);
        }

        static void evictExpired() {
            // Expired instances lose their items but stay registered.
            for (TimedCache instance : allInstances) {
                if (instance.isExpired()) {
                    instance.invalidate();
                }
            }
        }

        /** Invalidate all caches and forget them. */
        static void clear() {
            // Drops every instance's items, then forgets all instances.
            for (TimedCache instance : allInstances) {
                instance.invalidate();
            }
            allInstances.clear();
        }

        /** Drop the cached items. */
        public void invalidate() {
            // The ensure methods in the cache class check for null items and build a new cache.
            items = null;
        }

        /**
         * Get a value and {@link #touch()} the cache.
         * @param key The key with {@link Serializable} type.
         * @return The value that was stored.
         */
        public T get(K key) {
            // Every read keeps the whole cache alive for another hour.
            touch();
            return items.get(key);
        }

        public boolean isExpired() {
            // Expired when more than the time to live has passed since the last touch.
            return System.currentTimeMillis() - lastUpdated > timeToLive;
        }

        /**
         * Set a value and {@link #touch()} the cache.
         * @param key The key with {@link Serializable} type.
         * @param token Whatever should be cached.
         */
        public void put(K key, T token) {
            // Every write also keeps the whole cache alive.
            touch();
            items.put(key, token);
        }

        @NonNull
        @Override
        public Iterator<Map.Entry<K, T>> iterator() {
            // Iterates the live map; items must not be null.
            return items.entrySet().iterator();
        }

        /** Mark the value as fresh. */
        public void touch() {
            // Resets the expiry clock.
            lastUpdated = System.currentTimeMillis();
        }
    }
}
