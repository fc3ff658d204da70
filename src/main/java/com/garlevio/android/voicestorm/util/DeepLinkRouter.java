/*
 * Resolves an incoming link string to an in-app destination and the bundle of arguments that
 * destination needs. `route` URL-decodes the string, accepts it only if it starts with the web
 * base URL or the short-link base, then tries each handler in `HANDLERS` until one matches the
 * path. The matching handler stores its params and page type on itself, and the router remembers
 * that handler so `getParams` and `getPageType` can read from it. `route` must therefore return
 * true before either getter is called. Instances are cached per process through an
 * `ExpiringValue`.
 */
package com.garlevio.android.voicestorm.util;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.ActivityNavigator.Destination;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.messaging.ExpiringValue;
import com.garlevio.dsapi.rest.DsApiSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use this class to process any deep linking to In-app pages.
 */
public class DeepLinkRouter {
    /**
     * Order matters because the first handler whose pattern is found anywhere in the path wins.
     * All routers share these handler instances, so each one's params and page type are
     * overwritten by the next successful match.
     */
    private static final UriHandler[] HANDLERS = {new PostLinkHandler(), new SurveyLinkHandler(), new BroadcastLinkHandler(), new CategoryLinkHandler(), new PageLinkHandler()};

    /**
     * Holds the shared router; it is null until the first `getInstance` call.
     */
    @Nullable
    private static ExpiringValue<DeepLinkRouter> cachedInstance;

    /**
     * Set only by a successful `route`; otherwise null, and then `getParams` and `getPageType`
     * throw `NullPointerException`.
     */
    private UriHandler handler;
    private final String webBaseUrl;
    private final String shortLinkBase;

    /**
     * Both bases are read from `DsApiSettings` once, here, so a router keeps the values it was
     * built with for its whole life.
     */
    public DeepLinkRouter() {
        webBaseUrl = getWebBaseUrl();
        shortLinkBase = getShortLinkBase();
    }

    @NonNull
    public static DeepLinkRouter getInstance() {
        // A new router, with freshly read base URLs, replaces the cached one when none exists yet
        // or the cached value has expired.
        if (cachedInstance == null || cachedInstance.isExpired()) {
            cachedInstance = new ExpiringValue<>();
            cachedInstance.set(new DeepLinkRouter());
        }
        return cachedInstance.get();
    }

    public boolean route(@Nullable String urlString) {
        // Cleared first so a failed route never leaves the previous link's handler in place.
        handler = null;
        if (urlString == null || urlString.length() == 0) {
            return false;
        }
        try {
            // Decodes once, so "%2Fpage%2F" becomes "/page/". A malformed escape such as "%zz"
            // makes `decode` throw `IllegalArgumentException`, and the link is rejected.
            urlString = URLDecoder.decode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return false;
        }

        // Only links on the app's own web host or short-link host are handled; any other URL
        // returns false without trying the handlers.
        if (urlString.startsWith(webBaseUrl)
                || urlString.startsWith(shortLinkBase)) {
// It is a deep link to in-app pages situation. Extract data from the Uri.
            Uri url = Uri.parse(urlString);
            for (UriHandler handler : HANDLERS) {
                if (handler.matches(url)) {
                    this.handler = handler;
                    return true;
                }
            }
        }

        return false;
    }

    public BundleBuilder getParams() {
        return handler.getParams();
    }

    public Destination getPageType() {
        return handler.getPageType();
    }

    public String getWebBaseUrl() {
        // Every occurrence of "v1" is removed from the formatted API URL, not only a version path
        // segment.
        return DsApiSettings.getInstance().getUrlFromFormat().replace("v1", "");
    }

    public String getShortLinkBase() {
        // The short-link host is "link." placed before the configured host suffix, over https.
        return "https://link." + DsApiSettings.getInstance().getHostSuffix();
    }

    /**
     * A successful `matches` has a side effect: the handler's params and page type are set through
     * the setters. A failed `matches` leaves the values from the last success in place.
     */
    public static abstract class UriHandler {
        private BundleBuilder params;
        private Destination pageType;

        public abstract boolean matches(Uri uri);

        /**
         * Returns the stored value cast unchecked to the caller's type, or `defaultValue` when the
         * key is absent. This needs an earlier successful `matches`, because `params` is null
         * before then.
         */
        public <T> T getParam(String key, T defaultValue) {
            return params.getBundle().containsKey(key) ? (T) params.getBundle().get(key) : defaultValue;
        }

        public BundleBuilder getParams() {
            return params;
        }

        public Destination getPageType() {
            return pageType;
        }

        public void setParams(BundleBuilder params) {
            this.params = params;
        }

        public void setPageType(Destination pageType) {
            this.pageType = pageType;
        }
    }

    static class PageLinkHandler extends UriHandler {
        /**
         * The pattern allows one optional letter or slash before "page/", then a hyphenated
         * 8-4-4-4-12 hex id, in any case. Because `find` is used,
         * "/en/page/0a1b2c3d-0000-1111-2222-333344445555" also matches, and the id is captured.
         */
        private static final Pattern PATTERN = Pattern.compile("[A-Z/]?page/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher matcher = PATTERN.matcher(url.getPath());
            if (matcher.find()) {
                String pageId = matcher.group(1);
                if (pageId != null) {
                    BundleBuilder params = BundleBuilder.of();
                    params.putString("com.garlevio.android.voicestorm.CustomPageId", pageId);
                    setParams(params);
                    setPageType(Destination.CustomPage);
                    return true;
                }
            }
            return false;
        }
    }

    static class CategoryLinkHandler extends UriHandler {
        /**
         * The id is one or more digits. A digit run too large for a long makes `Long.valueOf`
         * throw `NumberFormatException`, which `route` does not catch.
         */
        private static final Pattern PATTERN = Pattern.compile("[A-Z/]?category/([0-9]+)", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher matcher = PATTERN.matcher(url.getPath());
            if (matcher.find()) {
                String categoryId = matcher.group(1);
                if (categoryId != null) {
                    BundleBuilder params = BundleBuilder.of();
                    params.putLongValue("com.garlevio.android.voicestorm.CategoryId", Long.valueOf(categoryId));
                    // Category links always open the non-featured form of the category feed.
                    params.putBooleanValue("com.garlevio.android.voicestorm.IsFeaturedCategory", false);
                    setParams(params);
                    setPageType(Destination.FeedList);
                    return true;
                }
            }
            return false;
        }
    }

    static class BroadcastLinkHandler extends UriHandler {
        /**
         * `??` makes the leading letter or slash reluctant. With `find`, this still matches
         * "Broadcast/<digits>" anywhere in the path, case-insensitively.
         */
        private static final Pattern PATTERN = Pattern.compile("[A-Z/]??Broadcast/([0-9]+)", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher matcher = PATTERN.matcher(url.getPath());
            if (matcher.find()) {
                BundleBuilder params = BundleBuilder.of();
                params.putLongValue("com.garlevio.android.voicestorm.BroadcastId", Long.valueOf(matcher.group(1)));
                setParams(params);
                setPageType(Destination.ViewBroadcastDetail);
                return true;
            }
            return false;
        }
    }

    static class SurveyLinkHandler extends UriHandler {
        /**
         * Only the "Survey/Begin/<digits>" form matches; other survey paths fall through to later
         * handlers.
         */
        private static final Pattern PATTERN = Pattern.compile("[A-Z/]?Survey/Begin/([0-9]+)", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher matcher = PATTERN.matcher(url.getPath());
            if (matcher.find()) {
                BundleBuilder params = BundleBuilder.of();
                params.putLongValue("com.garlevio.android.voicestorm.SurveyId", Long.valueOf(matcher.group(1)));
                setParams(params);
                setPageType(Destination.SurveyWelcome);
                return true;
            }
            return false;
        }
    }

    static class PostLinkHandler extends UriHandler {
        /**
         * Between "post/" and the id there must be one segment made of letters, digits, commas,
         * percent signs, whitespace or hyphens. Since `route` decodes first, a title like "my
         * title" appears with a real space here. For example, "/post/my-title/<uuid>" captures the
         * uuid.
         */
        private static final Pattern PATTERN = Pattern.compile("[A-Z/]?post/[0-9A-Z,%\\s-]+/([0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12})", Pattern.CASE_INSENSITIVE);

        @Override
        public boolean matches(Uri url) {
            Matcher matcher = PATTERN.matcher(url.getPath());
            if (matcher.find()) {
                BundleBuilder params = BundleBuilder.of();
                params.putString("com.garlevio.android.voicestorm.PostId", matcher.group(1));
                setParams(params);
                setPageType(Destination.ViewPostFull);
                return true;
            }
            return false;
        }
    }
}
