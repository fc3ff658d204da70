/*
 * Static helpers that sort provider names, which are strings matching ChannelTypeEnum constants,
 * into channel groups, map them to drawable icons, look up the current user's channels and choose
 * which extra sharing options a post offers. Most checks go through parseChannelType, which turns
 * a null or unknown name into ChannelTypeEnum.None, and None is in none of the type groups, so
 * such names test false. Icon lookup folds related providers onto one base name and resolves
 * "channel_<name>" or "channel_<name>_disabled" drawables by name at runtime. Sharing options come
 * from DsApiSettings, are sorted by displayOrder and then filtered through isOptionAvailable,
 * which reads the post's direct shares and the community settings.
 */
package com.garlevio.android.voicestorm.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDirectShare;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiOtherSharingOptionConfig;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostCommentChannel;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ChannelTypeHelper {
    private static final String LOG_TAG = "ChannelTypeHelper";

    /**
     * These are raw provider strings and are checked without parsing, so the match is exact and
     * case-sensitive. Names in this set get no icon from getIconResId.
     */
    private static final Set<String> nonNativeChannelNames = Utilities.toSet(new String[]{"InApp",
            ChannelTypeEnum.GenericUrl.name(),
            ChannelTypeEnum.Bitly.name(),
            ChannelTypeEnum.GoogleContact.name(),
            ChannelTypeEnum.None.name(),
            ChannelTypeEnum.Office365.name(),
            ChannelTypeEnum.Pinterest.name(),
            ChannelTypeEnum.Posterous.name(),
            ChannelTypeEnum.SMS.name(),
            ChannelTypeEnum.Yelp.name()});

    public static final Set<ChannelTypeEnum> socialChannelTypes =
            Utilities.toSet(new ChannelTypeEnum[]{ChannelTypeEnum.Facebook,
                    ChannelTypeEnum.FacebookPage,
                    ChannelTypeEnum.LinkedIn,
                    ChannelTypeEnum.LinkedInPage,
                    ChannelTypeEnum.LinkedInGroup,
                    ChannelTypeEnum.Twitter, ChannelTypeEnum.Instagram,
                    ChannelTypeEnum.InstagramBusiness, ChannelTypeEnum.YouTube});

    /**
     * The groups below are queried with parsed enum values, so a provider string counts only if it
     * names the constant exactly.
     */
    private static final List<ChannelTypeEnum> visualChannelTypes =
            Arrays.asList(ChannelTypeEnum.YouTube,
                    ChannelTypeEnum.Instagram);
    private static final Set<ChannelTypeEnum> textShareChannelTypes =
            Utilities.toSet(new ChannelTypeEnum[]{ChannelTypeEnum.Facebook,
                    ChannelTypeEnum.FacebookPage,
                    ChannelTypeEnum.Twitter,
                    ChannelTypeEnum.LinkedIn,
                    ChannelTypeEnum.LinkedInPage,
                    ChannelTypeEnum.LinkedInGroup});
    private static final List<ChannelTypeEnum> shareSheetChannelTypes =
            Arrays.asList(ChannelTypeEnum.Facebook,
                    ChannelTypeEnum.FacebookPage,
                    ChannelTypeEnum.Instagram,
                    ChannelTypeEnum.Twitter,
                    ChannelTypeEnum.YouTube);

    /**
     * A null or empty name is unsupported. Any other name outside the exclusion set counts as
     * supported, even one that is not an enum constant.
     */
    public static boolean isSupportedChannel(@Nullable String provider) {
        return !TextUtils.isEmpty(provider) && !nonNativeChannelNames.contains(provider);
    }

    public static boolean isVisualChannel(String provider) {
        return visualChannelTypes.contains(parseChannelType(provider));
    }

    public static boolean isTextShareChannel(String provider) {
        return containsChannelType(textShareChannelTypes, provider);
    }

    public static boolean isShareSheetChannel(String provider) {
        return containsChannelType(shareSheetChannelTypes, provider);
    }

    public static boolean isTwitter(String provider) {
        return parseChannelType(provider) == ChannelTypeEnum.Twitter;
    }

    public static String describeSharingOption(DsApiOtherSharingOptionConfig config) {
        return "DsApiOtherSharingOptionConfig{" +
                "displayOrder=" + config.displayOrder +
                ", channelType='" + config.channelType + '\'' +
                ", appId='" + config.appId + '\'' +
                ", displayName='" + config.displayName + '\'' +
                ", shareUrlBase='" + config.shareUrlBase + '\'' +
                ", shareUrlParameters=" + config.shareUrlParameters +
                '}';
    }

    /**
     * valueOf throws for null and for any name that is not an exact constant name. Both cases are
     * caught, so "twitter" in lower case yields None.
     */
    public static ChannelTypeEnum parseChannelType(String provider) {
        try {
            return ChannelTypeEnum.valueOf(provider);
        } catch (Exception ex) {
            return ChannelTypeEnum.None;
        }
    }

    /**
     * Returns null and adds nothing when the provider has no resource id or the drawable cannot be
     * loaded. Only icons after the first child get a start margin, so a row of icons has gaps
     * between them but none before the first.
     */
    public static ImageView addChannelIcon(@NonNull Context context,
                                           @NonNull ViewGroup container,
                                           @NonNull String provider,
                                           boolean enabled,
                                           float dpMargin) {
        ImageView rv = null;
        int resId = getIconResId(context, provider, enabled);
        if (resId != 0) {
            Drawable d = Utilities.getDrawableCompat(context, resId);
            if (d != null) {
                rv = new ImageView(context);
                // -1 is MATCH_PARENT for the height. With adjustViewBounds set, the wrap_content
                // width follows the image's aspect ratio.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, -1);
                final int count = container.getChildCount();
                if (count > 0) {
                    // The dp value is converted to pixels for the current display density, e.g.
                    // 8dp via Utilities.dpToPx.
                    layoutParams.setMarginStart(Utilities.dpToPx(context, dpMargin));
                }
                rv.setAdjustViewBounds(true);
                rv.setImageDrawable(d);
                rv.setContentDescription(provider);
                container.addView(rv, layoutParams);
            } else {
                Log.w(LOG_TAG, "addIcon: no drawable");
            }
        } else {
            Log.w(LOG_TAG, "addIcon: resId is 0");
        }
        return rv;
    }

    /**
     * Icons are appended in list order with a fixed 8dp gap. A provider without an icon is
     * skipped, apart from a log line.
     */
    public static void addChannelIcons(@NonNull final Context context,
                                       @NonNull final ViewGroup container,
                                       @NonNull final List<String> providerNames,
                                       boolean enabled) {
        for (int i = 0; i < providerNames.size(); i++) {
            addChannelIcon(context, container, providerNames.get(i), enabled, 8.0f);
        }
    }

    /**
     * The array follows list order. A null list gives an empty array, never null.
     */
    @NonNull
    public static long[] toUserChannelIds(@Nullable List<DsApiUserChannel> userChannels) {
        long[] rv;
        if (userChannels != null) {
            rv = new long[userChannels.size()];
            for (int i = 0; i < userChannels.size(); i++) {
                rv[i] = userChannels.get(i).userChannelId;
            }
        } else {
            rv = new long[0];
        }
        return rv;
    }

    /**
     * Returns null for a null list and also below API 24, where java.util.stream is not available.
     * A default channel needing auth is described as Twitter:"Team", default, AUTH required.
     */
    public static List<String> describeChannels(@Nullable List<DsApiUserChannel> userChannels) {
        List<String> rv = null;
        if (userChannels == null) {
            return rv;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rv = userChannels.stream().map((c) -> c.provider + ":\"" + c.displayName + "\""
            + (c.sharingDefault ? ", default": "")
            + (c.authRequired ? ", AUTH required": "")).collect(Collectors.toList());
        }
        return rv;
    }

    public static boolean containsChannelType(@NonNull Collection<ChannelTypeEnum> collection,
                                              @Nullable String provider) {
        return collection.contains(parseChannelType(provider));
    }

    /**
     * Searches the current user's channel list, which must be non-null because findUserChannelById
     * iterates it directly.
     */
    public static DsApiUserChannel findUserChannel(long userChannelId) {
        return findUserChannelById(DsApiCurrentUser.getInstance().getUser().channels, userChannelId);
    }

    /**
     * A linear scan: if ids repeat, the first match wins, and null means no match.
     */
    public static DsApiUserChannel findUserChannelById(List<DsApiUserChannel> channels,
                                                       long userChannelId) {
        for (DsApiUserChannel c : channels) {
            if (c.userChannelId == userChannelId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns 0 when the provider is unsupported or no drawable has the derived name, since
     * getIdentifier reports a missing resource as 0.
     */
    @DrawableRes
    public static int getIconResId(Context context, String provider, boolean enabled) {
        int rv = 0;
        if (isSupportedChannel(provider)) {
            // Types not listed in the switch keep the original string, as do names that parse to
            // None. For example "Email" looks up channel_email.
            String channelName = provider;
            // Variants collapse onto a base icon: LinkedInGroup with enabled false resolves
            // "channel_linkedin_disabled".
            switch (parseChannelType(provider)) {
                case Facebook:
                case FacebookNative:
                    channelName = ChannelTypeEnum.Facebook.name();
                    break;
                case FacebookPage:
                    channelName = ChannelTypeEnum.FacebookPage.name();
                    break;
                case InstagramBusiness: // channel_instagram & channel_instagram_disabled
                    channelName = ChannelTypeEnum.Instagram.name();
                    break;
                case LinkedIn:
                case LinkedInNative:
                case LinkedInPage:
                case LinkedInGroup:
                    channelName = ChannelTypeEnum.LinkedIn.name();
                    break;
                case JivePlace:
                    channelName = ChannelTypeEnum.Jive.name();
                    break;
                case Twitter:
                case TwitterNative:
                    channelName = ChannelTypeEnum.Twitter.name();
                    break;
                case Xing:
                case XingNative:
                    channelName = ChannelTypeEnum.Xing.name();
                    break;

                case MobileShareSheet:
                    channelName = ChannelTypeEnum.MobileShareSheet.name();
                    break;
            }
            // Locale.ROOT keeps the lowercase conversion the same on every device locale, so a
            // Turkish locale cannot change the "i" in linkedin.
            final String resName = "channel_" + channelName.toLowerCase(Locale.ROOT) + (enabled ? "" : "_disabled");
            rv = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        }
        return rv;
    }

    /**
     * Only Twitter channels pass the display name through the twitter_user_name format string.
     * Every other channel returns its display name unchanged.
     */
    public static String getChannelDisplayName(Context context, DsApiUserChannel channel) {
        if (ChannelTypeHelper.isTwitter(channel.provider)) {
            return context.getString(R.string.twitter_user_name, channel.displayName);
        }
        return channel.displayName;
    }

    @NonNull
    public static List<DsApiOtherSharingOptionConfig> getOtherSharingOptions(DsApiPost post) {
        // Copying the settings list lets the sort and the removals below run without touching the
        // list held by DsApiSettings.
        List<DsApiOtherSharingOptionConfig> rv =
                new ArrayList<>(DsApiSettings.getInstance().getOtherSharingOptions());
        // Collections.sort is stable, so options with equal displayOrder keep their order from the
        // settings.
        Collections.sort(rv, (a, b) -> Integer.compare(a.displayOrder, b.displayOrder));
        // Removal goes through the iterator so the list can shrink during the loop. An option type
        // that isOptionAvailable does not handle throws IllegalStateException out of this method.
        for (Iterator<DsApiOtherSharingOptionConfig> it = rv.iterator(); it.hasNext(); ) {
            DsApiOtherSharingOptionConfig next = it.next();
            final boolean available = isOptionAvailable(next, post);
            Log.d(LOG_TAG, "getOtherSharingOptions: " + describeSharingOption(next) +
                    ": " + (available ? "enabled" : "disabled"));
            if (!available) {
                it.remove();
            }
        }
        return rv;
    }

    /**
     * Get the display name of the provider of the given user channel.
     */
    public static String getProviderDisplayName(long userChannelId) {
        // Returns null when the id is not found, the index falls outside the list, the entry is
        // null or the provider has no entry in the settings' provider map.
        List<DsApiUserChannel> userChannels = DsApiCurrentUser.getInstance().getUser().channels;
        int j = ChannelTaskFragment.indexOfChannel(userChannels, userChannelId);
        if (j >= 0 && j < userChannels.size()) {
            DsApiUserChannel channel = userChannels.get(j);
            if (channel != null) {
                // The providers map is keyed by the provider name string of the channel.
                final DsApiProvider p = (DsApiProvider) DsApiSettings.getInstance().getProviders().get(channel.provider);
                if (p != null) {
                    return p.displayName;
                }
            }
        }
        return null;
    }

    /**
     * The TreeSet removes duplicates and sorts names in natural, case-sensitive String order, e.g.
     * [Twitter, Facebook, Twitter] becomes [Facebook, Twitter]. Null or empty providers are
     * dropped, and a null list gives an immutable empty list.
     */
    public static List<String> getSortedCommentProviderNames(List<DsApiPostCommentChannel> channels) {
        if (channels == null) {
            return Collections.emptyList();
        }
        SortedSet<String> sortedChannels = new TreeSet<>();
        for (DsApiPostCommentChannel commentChannel : channels) {
            if (!TextUtils.isEmpty(commentChannel.provider)) {
                sortedChannels.add(commentChannel.provider);
            }
        }
        return new ArrayList<>(sortedChannels);
    }

    /**
     * Same dedupe-and-sort as for comment channels, applied to the user's own channels.
     */
    public static List<String> getSortedUserProviderNames(List<DsApiUserChannel> channels) {
        if (channels == null) {
            return Collections.emptyList();
        }
        SortedSet<String> sortedChannels = new TreeSet<>();
        for (DsApiUserChannel channel : channels) {
            if (!TextUtils.isEmpty(channel.provider)) {
                sortedChannels.add(channel.provider);
            }
        }
        return new ArrayList<>(sortedChannels);
    }


    /**
     * Returns null for any provider other than Twitter, so callers can use null as "not a Twitter
     * channel".
     */
    public static String getTwitterDisplayName(DsApiPostCommentChannel channel) {
        if (isTwitter(channel.provider)) {
            return channel.displayName;
        }
        return null;
    }

    public static String getTwitterDisplayName(DsApiUserChannel channel) {
        if (isTwitter(channel.provider)) {
            return channel.displayName;
        }
        return null;
    }

    /**
     * Compares the enum constant's name with each direct share's provider string.
     * post.directShares must be non-null; the callers in this class check hasDirectShares first.
     */
    public static boolean isDirectSharedTo(@NonNull ChannelTypeEnum channelName,
                                           @NonNull DsApiPost post) {
        for (DsApiDirectShare directShare : post.directShares) {
            if (channelName.name().equals(directShare.provider)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasDirectShares(@NonNull DsApiPost post) {
        return post.directShares != null && !post.directShares.isEmpty();
    }

    /**
     * Ids with no matching channel for the current user are dropped, so the result can be shorter
     * than the input. A null array gives an empty list.
     */
    @NonNull
    public static List<DsApiUserChannel> toUserChannels(@Nullable long[] userChannelIds) {
        List<DsApiUserChannel> rv = new ArrayList<>();
        if (userChannelIds != null) {
            for (long userChannelId : userChannelIds) {
                DsApiUserChannel c = findUserChannel(userChannelId);
                if (c != null) {
                    rv.add(c);
                }
            }
        }
        return rv;
    }

    /**
     * Any exception while reading the settings is printed and treated as "not configured".
     */
    public static boolean isProviderConfigured( ChannelTypeEnum name ) {
        try {
            DsApiSettings dsApiSettings = DsApiSettings.getInstance();
            if ( dsApiSettings.getProviders().get(name.name()) != null ) {
                return true;
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The name is passed through PostHelper.resolveProviderAlias before the null-safe comparison
     * with "Facebook".
     */
    public static boolean isFacebookProvider(String provider) {
        provider = PostHelper.resolveProviderAlias(provider);
        return Utilities.equalsNullSafe(provider, ChannelTypeEnum.Facebook.name());
    }

    private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static boolean isFacebookAppIdConfigured() {
        return !TextUtils.isEmpty(FACEBOOK_APP_ID);
    }

    /**
     * True only if the com.facebook.katana package exists and is enabled. NameNotFoundException
     * means it is not installed and leaves the result false.
     */
    public static boolean isFacebookAppInstalled() {
        boolean rv = false;
        try {
            ApplicationInfo info = VoiceStormApp.getInstance().getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);
            if (info != null && info.enabled) {
                rv = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return rv;

    }

    /**
     * Hidden for image-only posts, and for posts with direct shares that include no FacebookNative
     * share. Otherwise it also needs a configured app id or the installed app.
     */
    private static boolean shouldShowFacebookOption(@NonNull DsApiPost post) {
        boolean rv = true;
        if (post.shareImagesOnly) {
            rv = false;
        } else if (hasDirectShares(post) && !isDirectSharedTo(ChannelTypeEnum.FacebookNative, post)) {
            rv = false;
        }
        return rv && (isFacebookAppIdConfigured() || isFacebookAppInstalled());
    }

    public static boolean isFacebookPage(String provider) {
        return (parseChannelType(provider) == ChannelTypeEnum.FacebookPage);
    }

    public static boolean isLinkedIn(String provider) {
        return parseChannelType(provider) == ChannelTypeEnum.LinkedIn;
    }

    /**
     * Email and CopyUrl need a text post, their community setting and no direct shares, while
     * MobileNative needs no direct shares and its setting. Example: a post with one direct share
     * to "Twitter" shows the Twitter option but hides MobileShareSheet, Email, CopyUrl and
     * MobileNative.
     */
    public static boolean isOptionAvailable(@NonNull DsApiOtherSharingOptionConfig config,
                                            @NonNull DsApiPost post) {
        final boolean hasDirectShares = hasDirectShares(post);
        ChannelTypeEnum channelType = config.getChannelType();
        switch (channelType) {
            case Email:
                return !post.shareImagesOnly &&
                        DsApiSettings.getInstance().getCommunitySettings().enableShareByEmail &&
                        !hasDirectShares;
            case CopyUrl:
                return !post.shareImagesOnly &&
                        DsApiSettings.getInstance().getCommunitySettings().showPostShareLinks &&
                        !hasDirectShares;
            case FacebookNative:
                return shouldShowFacebookOption(post);
            case MobileNative:
                return !hasDirectShares &&
                        DsApiSettings.getInstance().getCommunitySettings().enableNativeMobileSharing;
            case Twitter:
            case TwitterNative:
            case MobileShareSheet:
                // The || short-circuits, so isDirectSharedTo only runs when directShares is
                // non-null and non-empty.
                return !hasDirectShares || isDirectSharedTo(channelType, post);
        }
        // Every other channel type, None included, throws.
        throw new IllegalStateException("Unexpected value: " + channelType);
    }
}
