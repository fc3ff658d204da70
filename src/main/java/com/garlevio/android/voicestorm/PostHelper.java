/*
 * Static helpers that decide how a post appears and what the user may do with it: share, like and
 * comment checks, share level, translated texts, styled body and author text, live-stream colour,
 * badge and status, attachment icons and provider reactions. Each text getter first looks up the
 * cached translation for the post id and uses it only when it is marked translated and the wanted
 * field is non-empty; otherwise it uses the post's own field. Provider names are passed through
 * the alias map before any switch or settings lookup, so page and group channel types behave like
 * their base network. Calls need no order, but adjustMatchRanges replaces one shared static list
 * on every call.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.translation.TranslationCache;
import com.garlevio.android.voicestorm.translation.TranslationInfo;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.ChannelTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamStateEnum;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiProviderReaction;
import com.toyota.one.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostHelper {
    /**
     * Shared by every call to adjustMatchRanges, which assigns a fresh list each time, so a list
     * returned earlier is not changed by later calls.
     */
    private static List<DsApiMatchRange> matchRanges;
    /**
     * Maps page and group channel type names to their base network name, for example
     * "LinkedInGroup" to "LinkedIn"; names that are not keys pass through resolveProviderAlias
     * unchanged.
     */
    protected static final Map<String, String> providerAliasMap = new HashMap<>();

    static {
        providerAliasMap.put(ChannelTypeEnum.FacebookPage.name(), ChannelTypeEnum.Facebook.name());
        providerAliasMap.put(ChannelTypeEnum.LinkedInPage.name(), ChannelTypeEnum.LinkedIn.name());
        providerAliasMap.put(ChannelTypeEnum.LinkedInGroup.name(), ChannelTypeEnum.LinkedIn.name());
    }

    /**
     * Exact, case-sensitive MIME type to drawable lookup used by getDocumentIconRes; several types
     * share one icon, such as "audio/mpeg" and "audio/mp3", or "application/octet-stream" and
     * "image/vnd.adobe.photoshop".
     */
    public static final HashMap<String, Integer> mimeIconMap = new HashMap<>();

    static {
        mimeIconMap.put("image/png", R.drawable.ic_post_attch_png);
        mimeIconMap.put("image/gif", R.drawable.ic_post_attch_gif);
        mimeIconMap.put("image/jpeg", R.drawable.ic_post_attch_jpg);
        mimeIconMap.put("audio/mpeg", R.drawable.ic_post_attch_mp3);
        mimeIconMap.put("audio/mp3", R.drawable.ic_post_attch_mp3);
        mimeIconMap.put("text/plain", R.drawable.ic_post_attch_txt);
        mimeIconMap.put("text/calendar", R.drawable.ic_post_attch_ics);
        mimeIconMap.put("application/pdf", R.drawable.ic_post_attch_adobe);
        mimeIconMap.put("application/msword", R.drawable.ic_post_attch_doc);
        mimeIconMap.put("audio/vnd.dlna.adts", R.drawable.ic_post_attch_aac);
        mimeIconMap.put("application/postscript", R.drawable.ic_post_attch_ai);
        mimeIconMap.put("application/octet-stream", R.drawable.ic_post_attch_psd);
        mimeIconMap.put("image/vnd.adobe.photoshop", R.drawable.ic_post_attch_psd);
        mimeIconMap.put("application/vnd.ms-excel", R.drawable.ic_post_attch_xls);
        mimeIconMap.put("application/vnd.ms-powerpoint", R.drawable.ic_post_attch_ppt);

        // Microsoft Office OOXML support
        mimeIconMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", R.drawable.ic_post_attch_xls);
        mimeIconMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", R.drawable.ic_post_attch_doc);
        mimeIconMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", R.drawable.ic_post_attch_ppt);
    }

    /**
     * A post is externally sharable only when it is flagged sharable and its provider is one of
     * the social channel types.
     */
    public static boolean isExternallySharable(@NonNull DsApiPost post) {
        return post.sharable && isProviderSharable(post.provider);
    }

    /**
     * getShareLevel returns 0, 1 or 2, and only 2 counts as full.
     */
    public static boolean hasFullShareLevel(@NonNull DsApiPost post) {
        return PostHelper.isFullShareLevel(PostHelper.getShareLevel(post));
    }

    public static boolean canShowFullShare(DsApiPost post) {
        // The post's share level alone is not enough; the current user must also hold the share
        // privilege.
        final boolean canShare = DsApiCurrentUser.getInstance().canSharePosts();
        return canShare && PostHelper.hasFullShareLevel(post);
    }

    /**
     * Because isFullShareLevel is also a test for a level of at least 2, this gives the same
     * answer as canShowFullShare.
     */
    public static boolean canShowShareLevelTwo(DsApiPost post) {
        final boolean canShare = DsApiCurrentUser.getInstance().canSharePosts();
        return canShare && PostHelper.getShareLevel(post) >= 2;
    }

    /**
     * Returns the whole translated list only when it is non-null and non-empty; otherwise it
     * returns the post's own list, which may be null.
     */
    public static List<String> getSuggestedShareTexts(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);
        List<String> suggestedShareTexts;
        if (preTranslation != null && preTranslation.isTranslated() && preTranslation.getTranslation().getSuggestedShareTextList() != null && !preTranslation.getTranslation().getSuggestedShareTextList().isEmpty()) {
            suggestedShareTexts = preTranslation.getTranslation().getSuggestedShareTextList();
        } else {
            suggestedShareTexts = post.suggestedShareTextList;
        }

        return suggestedShareTexts;
    }

    /**
     * The fallback is the separate suggestedShareText field, not the first entry of the post's own
     * list, so the two getters can disagree for an untranslated post.
     */
    public static String getSuggestedShareText(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);

        String suggestedShareText;
        if (preTranslation != null && preTranslation.isTranslated() && preTranslation.getTranslation().getSuggestedShareTextList() != null && !preTranslation.getTranslation().getSuggestedShareTextList().isEmpty()) {
            suggestedShareText = preTranslation.getTranslation().getSuggestedShareTextList().get(0);
        } else {
            suggestedShareText = post.suggestedShareText;
        }

        return suggestedShareText;
    }

    public static String getEffectiveTitle(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);

        String translatedPostTitle = null;
        // An empty translated title counts as missing, so a blank translation never hides the
        // original title.
        if (preTranslation != null && preTranslation.isTranslated() && !TextUtils.isEmpty(preTranslation.getTranslation().getTitle())) {
            translatedPostTitle = preTranslation.getTranslation().getTitle();
        }

        return translatedPostTitle != null ? translatedPostTitle : post.title;
    }

    /**
     * Example: a level-2 post shown in a list with enhancedSharingFlow on gives GONE, the same
     * post in detail gives VISIBLE, and any post below level 2 or for a user without the share
     * privilege gives GONE.
     */
    public static int getShareButtonVisibility(DsApiPost post, boolean forDetail) {
        if (canShowShareLevelTwo(post)) {
            if (forDetail) {
                return View.VISIBLE;
            } else {
                final boolean useEnhancedFlow = DsApiSettings.getInstance().getCommunitySettings().enhancedSharingFlow;
                return useEnhancedFlow ? View.GONE : View.VISIBLE;
            }
        } else {
            return View.GONE;
        }
    }

    /**
     * A null post yields false here and in the two checks below, so callers may pass a post that
     * is not loaded yet.
     */
    public static boolean isCommentable(@Nullable DsApiPost post) {
        return post != null && post.userCommentable;
    }

    public static boolean isLikeable(@Nullable DsApiPost post) {
        return post != null && post.userLikeable;
    }

    public static boolean isShareable(@Nullable DsApiPost post) {
        return post != null && post.userShareable;
    }

    /**
     * Builds the feed body text for a post, styled by provider, falling back to the raw
     * description when the provider's case produced nothing.
     */
    public static SpannableStringBuilder buildPostSpannable(DsApiPost post) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final String title = getEffectiveTitle(post);
        final String description = getEffectiveDescription(post);

        // post.provider must be non-null, since a null value is returned unchanged and a switch on
        // a null String throws NullPointerException.
        final String provider = resolveProviderAlias(post.provider);
        // Switch on String is case-sensitive, so a provider spelled other than in the case labels
        // matches no case and falls through to the fallback below.
        switch (provider) {
            case "facebook":
            case "linkedin":
            case "Facebook":
            case "LinkedIn":
                // Facebook and LinkedIn posts show only the effective title; their description is
                // not used here unless everything else comes out empty.
                SpannableString fbDesc = new SpannableString(Utilities.nullToEmpty(title));

                stringBuilder.append(fbDesc);

                List<DsApiPostLinkInfo> links = post.links;
                if (links != null && !links.isEmpty()) {
                    // Only the first link is rendered; its title, caption and description each go
                    // on their own line, and only when non-empty.
                    DsApiPostLinkInfo linkInfo = post.links.get(0);

                    if (linkInfo != null) {
                        if (!TextUtils.isEmpty(linkInfo.title)) {
                            SpannableString linkTitle = new SpannableString(linkInfo.title);
                            // Link title is bold in a fixed dark ARGB colour; the caption and
                            // description below get their own fixed colours, and the description
                            // is also shrunk to 85% size.
                            linkTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, linkTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkTitle.setSpan(new ForegroundColorSpan(0xFF222222), 0, linkTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append("\n").append(linkTitle);
                        }

                        if (!TextUtils.isEmpty(linkInfo.caption)) {
                            SpannableString linkCaption = new SpannableString(linkInfo.caption);
                            linkCaption.setSpan(new ForegroundColorSpan(0xFF3B5998), 0, linkCaption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            stringBuilder.append("\n").append(linkCaption);
                        }

                        if (!TextUtils.isEmpty(linkInfo.description)) {
                            SpannableString linkDesc = new SpannableString(linkInfo.description);
                            linkDesc.setSpan(new ForegroundColorSpan(0xFF999999), 0, linkDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            linkDesc.setSpan(new RelativeSizeSpan(0.85f), 0, linkDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            stringBuilder.append("\n").append(linkDesc);
                        }
                    }
                }
                break;

            case "youtube":
                // YouTube shows the bold title, a newline, then the effective description.
                SpannableString ytTitle = new SpannableString(Utilities.nullToEmpty(title));
                ytTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, ytTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString ytDesc = new SpannableString(Utilities.nullToEmpty(description));

                // The newline is always appended, so the builder is never empty after this case
                // and the fallback below never runs for YouTube posts.
                stringBuilder.append(ytTitle)
                        .append("\n")
                        .append(ytDesc);
                break;
        }

        // no other cases apply. Fall back to description
        if (stringBuilder.length() == 0) {
            // The fallback reads post.description directly, not getEffectiveDescription, so it
            // shows the untranslated text; it also catches a Facebook or LinkedIn post with an
            // empty title and no usable link.
            stringBuilder.append(new SpannableString(Utilities.nullToEmpty(post.description)));
        }

        return stringBuilder;
    }

    /**
     * Builds the bold author line for a post by provider; post.author must be non-null for
     * Facebook, LinkedIn, Twitter and YouTube posts, and the labels are matched case-sensitively,
     * so "Twitter" falls to the title fallback.
     */
    public static SpannableStringBuilder buildAuthorSpannable(Context context, DsApiPost post) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final String title = getEffectiveTitle(post);

        final String provider = resolveProviderAlias(post.provider);
        switch (provider) {
            case "facebook":
            case "linkedin":
            case "Facebook":
            case "LinkedIn":
                // Prefers the provider user name and uses the author field only when that is
                // empty.
                final String title1 = Utilities.firstNonEmpty(post.author.providerUserName,
                        post.author.author);
                SpannableString name1 = new SpannableString(title1);
                name1.setSpan(new StyleSpan(Typeface.BOLD), 0, name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                stringBuilder.append(name1);
                break;

            case "twitter":
                // Example: author "Ann" with provider user name "ann_b" gives bold "Ann" followed
                // by " @ann_b" in smaller italic secondary colour; without a user name only "Ann"
                // is shown.
                final String authorName = Utilities.nullToEmpty(post.author.author);
                final SpannableString authorDisplayName = new SpannableString(authorName);
                authorDisplayName.setSpan(new StyleSpan(Typeface.BOLD), 0, authorDisplayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(authorDisplayName);

                if (!TextUtils.isEmpty(post.author.providerUserName)) {
                    final String title2 = "@" + post.author.providerUserName;
                    SpannableString name2 = new SpannableString(title2);
                    name2.setSpan(new StyleSpan(Typeface.ITALIC), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    name2.setSpan(new RelativeSizeSpan(0.85f), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int secondaryColor = ContextCompat.getColor(context, R.color.app_fg_minor);
                    name2.setSpan(new ForegroundColorSpan(secondaryColor), 0, name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    stringBuilder.append(" ").append(name2);
                }
                break;

            case "youtube":
                final String authorName2 = Utilities.nullToEmpty(post.author.author);
                final SpannableString youtAuthorDisplayName = new SpannableString(authorName2);

                youtAuthorDisplayName.setSpan(new StyleSpan(Typeface.BOLD), 0, youtAuthorDisplayName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                stringBuilder.append(youtAuthorDisplayName);
                break;
        }

        // no other cases apply. Fall back to the title
        if (stringBuilder.length() == 0) {
            final String fallbackTitle = Utilities.nullToEmpty(title);
            final SpannableString fallback = new SpannableString(fallbackTitle);
            fallback.setSpan(new StyleSpan(Typeface.BOLD), 0, fallback.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(fallback);
        }

        return stringBuilder;
    }

    public static boolean canCommentOnPosts() {
        return DsApiCurrentUser.getInstance().getPrivileges().canCommentPosts;
    }

    public static boolean canLikeOnPosts() {
        return DsApiCurrentUser.getInstance().getPrivileges().canLikePosts;
    }

    /**
     * Same translation fallback as getEffectiveTitle, applied to the post content.
     */
    public static String getEffectiveContent(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);

        String translatedPostContent = null;
        if (preTranslation != null && preTranslation.isTranslated() && !TextUtils.isEmpty(preTranslation.getTranslation().getContent())) {
            translatedPostContent = preTranslation.getTranslation().getContent();
        }

        return translatedPostContent != null ? translatedPostContent : post.content;
    }

    /**
     * Same translation fallback, applied to the description; buildPostSpannable uses this for
     * YouTube posts.
     */
    public static String getEffectiveDescription(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);

        String translatedPostDescription = null;
        if (preTranslation != null && preTranslation.isTranslated() && !TextUtils.isEmpty(preTranslation.getTranslation().getDescription())) {
            translatedPostDescription = preTranslation.getTranslation().getDescription();
        }

        return translatedPostDescription != null ? translatedPostDescription : post.description;
    }

    /**
     * Picks the live-stream accent colour; a non-live post gets white.
     */
    public static int getLiveStreamColor(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            LiveStreamStateEnum state = post.getLiveStreamState();
            // A missing state is treated as Pending, so it takes the Pending branch below.
            if (state == null) {
                state = LiveStreamStateEnum.Pending;
            }

            switch (state) {
                case Completed:
                    return ContextCompat.getColor(context, R.color.translucent_bg);

                case Running:
                    return ContextCompat.getColor(context, R.color.red);

                case Pending:
                case PreparingToRun:
                    // A pending stream with a scheduled start shows the muted colour, while one
                    // without a start date shows red as if it were live.
                    return post.eventStartDate != null ? ContextCompat.getColor(context, R.color.translucent_bg) : ContextCompat.getColor(context, R.color.red);

                case Disconnected:
                    return ContextCompat.getColor(context, R.color.translucent_bg);

                // Enum values not listed fall out of the switch and get white, like a non-live
                // post.
                default:
                    break;
            }
        }

        // not a live broadcast
        return Color.WHITE;
    }

    @DrawableRes
    public static int getDocumentIconRes(DsApiDocumentInfo documentInfo) {
        // documentInfo must be non-null; an empty MIME type or one not in the map falls through to
        // the URL check.
        final String mimeType = documentInfo.mimeType;
        if (!TextUtils.isEmpty(mimeType) && PostHelper.mimeIconMap.containsKey(mimeType)) {
            // containsKey was checked and every stored value is non-null, so unboxing the Integer
            // cannot fail here.
            return PostHelper.mimeIconMap.get(mimeType);
        }

        // A document with a URL but an unknown type gets the link icon; one with neither gets the
        // generic icon.
        return !TextUtils.isEmpty(documentInfo.url) ? R.drawable.ic_post_attch_url : R.drawable.ic_post_attch_generic;
    }

    // A provider is sharable when it is one of the social channel types.
    public static boolean isProviderSharable(@NonNull final String postProvider) {
        return ChannelTypeHelper.containsChannelType(ChannelTypeHelper.socialChannelTypes, postProvider);
    }

    public static boolean isInAppProvider(@NonNull final String provider) {
        // Case-insensitive, so "inapp" and "INAPP" also match.
        return "InApp".equalsIgnoreCase(provider);
    }

    /**
     * Returns 0 when the user may not share the post, 1 for a social post when the community
     * setting hides the share button for social posts, and 2 otherwise.
     */
    public static int getShareLevel(@NonNull DsApiPost post) {
        if (!post.userShareable) {
            return 0;
        }

        if (post.isSocialPost) {
            DsApiSettings settings = DsApiSettings.getInstance();
            if (settings.getCommunitySettings().shareButtonSocialPosts) {
                return 2;
            } else {
                return 1;
            }
        }

        return 2;
    }

    public static boolean isFullShareLevel(int level) {
        return level >= 2;
    }

    /**
     * Either source is enough: the user's own share count or the post statistics share count.
     */
    public static boolean hasShares(DsApiPost post) {
        return (post.userShareInfo != null && post.userShareInfo.getShareCount() > 0) ||
                (post.statistics != null && 0 < post.statistics.shareCount);
    }

    /**
     * Returns the translated link title when present, otherwise the first link's own title, which
     * may itself be null.
     */
    public static String getLinkTitle(DsApiPost post) {
        final TranslationCache translationCache = TranslationCache.INSTANCE;
        final TranslationInfo preTranslation = translationCache.getCachedTranslation(post.postId);

        final boolean haveLinks = post.links != null && !post.links.isEmpty();
        // The link check comes before the translation check, so a post with no links returns null
        // even if its translation carries a link title.
        if (!haveLinks) {
            return null;
        }

        String translatedLinkTitle;
        if (preTranslation != null && preTranslation.isTranslated() && !TextUtils.isEmpty(preTranslation.getTranslation().getLinkTitle())) {
            translatedLinkTitle = preTranslation.getTranslation().getLinkTitle();
        } else {
            translatedLinkTitle = post.links.get(0).title;
        }

        return translatedLinkTitle;
    }

    /**
     * Returns the provider's reactions only when the post is sharable or is not a social post, and
     * the user may share; otherwise an empty array, never null.
     */
    public static @NonNull
    DsApiProviderReaction[] getReactions(Context context, DsApiPost post) {
        DsApiProviderReaction[] result;

        if ((post.sharable || !post.isSocialPost) && DsApiCurrentUser.getInstance().canSharePosts()) {
            result = getProviderReactions(post.provider);
        } else {
            result = new DsApiProviderReaction[0];
        }

        return result;
    }

    public static @NonNull
    DsApiProviderReaction[] getProviderReactions(String postProvider) {
        final String providerName = resolveProviderAlias(postProvider);
        // The lookup uses the alias-resolved name, so a FacebookPage post reads the Facebook
        // provider's reactions.
        final DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(providerName);
        if (provider != null) {
            return provider.reactions.toArray(new DsApiProviderReaction[provider.reactions.size()]);
        }

        // Twitter detection uses the unresolved name; when no provider matched, a Twitter post
        // borrows the reactions of the TwitterNative provider, but only if that provider is
        // configured.
        if (ChannelTypeHelper.isTwitter(postProvider) && ChannelTypeHelper.isProviderConfigured(ChannelTypeEnum.TwitterNative)) {
            final DsApiProvider originalProvider = DsApiSettings.getInstance().getProviders().get(ChannelTypeEnum.TwitterNative.name());
            return originalProvider.reactions.toArray(new DsApiProviderReaction[originalProvider.reactions.size()]);
        }

        return new DsApiProviderReaction[0];
    }

    /**
     * Collects the match ranges in text order, shifting the remaining ranges by one for every
     * surrogate or variation selector character met before them.
     */
    public static List<DsApiMatchRange> adjustMatchRanges(CharSequence text, List<DsApiMatchRange> ranges) {
        // Ranges are consumed from the caller's list: each matched range is removed from it, and
        // the starts of those still waiting are shifted in place.
        matchRanges = new ArrayList<>();
        if (ranges != null && ranges.size() > 0) {
            // Only the head of ranges is compared with the index, so ranges must be sorted by
            // ascending start; a range whose start is never reached is left out of the result.
            char[] chars = text.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                Character currentChar = chars[i];
                DsApiMatchRange range = ranges.get(0);
                // Example: text "a😀b" with one range at start 2: at i = 1 the high surrogate
                // shifts the start to 3, the low surrogate at i = 2 shifts nothing, and at i = 3
                // the range matches 'b'.
                if (i == range.start) {
                    matchRanges.add(range);
                    ranges.remove(range);
                    if (ranges.isEmpty()) {
                        return matchRanges;
                    }
                    // Jumps past the matched span, minus one because the loop increments i next,
                    // so characters inside a match never shift later ranges.
                    i = i + range.length - 1;
                } else if (isCombiningChar(currentChar)) {
                    Iterator<DsApiMatchRange> iterator = ranges.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().start++;
                    }
                }
            }
        }

        return matchRanges;
    }

    /**
     * Badge text for live streams: ended, live or scheduled, or null when no badge applies.
     */
    public static String getLiveBadgeText(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            LiveStreamStateEnum state = post.getLiveStreamState();
            if (state == null) {
                state = LiveStreamStateEnum.Pending;
            }

            switch (state) {
                case Completed:
                    return context.getString(R.string.event_stream_ended_badge);
                case Running:
                    return context.getString(R.string.event_stream_live_badge);
                case Pending:
                case PreparingToRun:
                    // A pending stream without a start date falls through to return null, so no
                    // badge is shown.
                    if (post.eventStartDate != null) {
                        return context.getString(R.string.event_stream_scheduled_badge);
                    }
                    break;

                case Disconnected:
                    // Unlike getLiveStreamColor, a disconnected stream depends on the start date
                    // here: scheduled with a date, no badge without one.
                    return post.eventStartDate != null ? context.getString(R.string.event_stream_scheduled_badge) : null;
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Status line for live streams: a completed stream gets the disconnected string, a running one
     * the live string, and a pending or disconnected one its formatted start date, or null when it
     * has none.
     */
    public static String getLiveStatusText(Context context, DsApiPost post) {
        if (post.isLiveStream) {
            LiveStreamStateEnum state = post.getLiveStreamState();
            if (state == null) {
                state = LiveStreamStateEnum.Pending;
            }

            switch (state) {
                case Completed:
                    return context.getString(R.string.post_event_stream_disconnected);
                case Running:
                    return context.getString(R.string.post_event_stream_live);
                case Pending:
                case PreparingToRun:
                    if (post.eventStartDate != null) {
                        return DateFormatter.Companion.formatDate(context, post.eventStartDate);
                    }
                    break;

                case Disconnected:
                    return post.eventStartDate != null ? DateFormatter.Companion.formatDate(context, post.eventStartDate) : null;
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Only the high half of a surrogate pair counts, so a supplementary character shifts ranges
     * once, as does each character in the variation selectors block.
     */
    private static boolean isCombiningChar(Character currentChar) {
        return Character.isHighSurrogate(currentChar)
                || Character.UnicodeBlock.of(currentChar) == Character.UnicodeBlock.VARIATION_SELECTORS;
    }


    /**
     * Null, empty and unmapped names are returned as given.
     */
    public static String resolveProviderAlias(String provider) {
        if (!TextUtils.isEmpty(provider) && providerAliasMap.containsKey(provider)) {
            provider = providerAliasMap.get(provider);
        }

        return provider;
    }

    /**
     * A gallery with a single image counts as not multi-image.
     */
    public static boolean isMultiImageGallery(DsApiPost post) {
        return post.getPostType() == ArticleTypeEnum.Gallery
                && post.imageGallery != null
                && post.imageGallery.size() > 1;
    }

    /**
     * Same as {@link #bindShareCountView(Context, TextView, DsApiPost, boolean)} with isForListUi set
     * to true, so the view is hidden without keeping its space when there are no shares.
     *
     * @param context  to get context
     * @param txtShare the share count field
     * @param post     dsapi post object instance
     */
    public static void bindShareCount(Context context, TextView txtShare, DsApiPost post) {
        bindShareCountView(context, txtShare, post, true);
    }

    /**
     * A null view is ignored; otherwise the text uses only userShareInfo, not post statistics as
     * hasShares does, so a post with statistics shares but no user shares is hidden.
     */
    public static void bindShareCountView(Context context, TextView txtShare, DsApiPost post, boolean isForListUi) {
        if (txtShare != null) {
            boolean showShare = false;
            if (post.userShareInfo != null && post.userShareInfo.getShareCount() > 0) {
                int resId = R.string.post_shared_other;
                int shareCount = post.userShareInfo.getShareCount();
                showShare = true;
                // Picks the string by count: 1 gives the once form, 2 the twice form, and any
                // higher count keeps the other form; the count and the formatted most-recent share
                // date are the format arguments.
                switch (shareCount) {
                    case 1:
                        resId = R.string.post_shared_once;
                        break;
                    case 2:
                        resId = R.string.post_shared_twice;
                        break;
                }

                // When the count is positive, getMostRecentShareDate must be non-null, or this
                // call throws.
                final CharSequence dateString = DateFormatter.formatTime(context, post.userShareInfo.getMostRecentShareDate().getTime());

                txtShare.setText(context.getString(resId, post.userShareInfo.getShareCount(), dateString));
                txtShare.setVisibility(View.VISIBLE);
                txtShare.setSelected(true);
            }

            // handle null or shareCount=0 case
            if (!showShare) {
                // clear, and hide
                txtShare.setText(null);
                // A list row collapses with GONE, while a detail screen uses INVISIBLE so the
                // layout keeps its space.
                txtShare.setVisibility(isForListUi ? View.GONE : View.INVISIBLE);
            }
        }
    }
}
