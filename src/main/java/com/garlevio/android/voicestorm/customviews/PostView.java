/*
 * Renders a single post into a layout of child views found by id after inflation; most of them may
 * be absent and are skipped when null. onFinishInflate looks the children up, wires their click
 * listeners and saves their starting layout params. bindPost then fills every child from a
 * DsApiPost, decides which media to show in the shared mediaState, and finally adjusts backgrounds
 * and layout params from which children ended up visible. Clicks, long clicks, reaction taps and
 * finished translations come back through the listener interfaces this class implements and go on
 * to the callbacks set by the owner. bindPost must follow inflation, and applyHighlights works on
 * the text that bindPost set.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.SearchPostsCaughtException;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.postflags.PostSurveyExtensionsKt;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiMatchRange;
import com.garlevio.dsapi.v1.type.DsApiMatchRegion;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.toyota.one.R;

import com.garlevio.dscore.ui.viewhelpers.TextEllipsisKt;
import g.c.a.state.MaxLengthFilter;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for clicks on many children, long clicks on the media and categories,
 * reaction taps and translation results, so one instance routes all of them to the callbacks held
 * in its fields.
 */
public class PostView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        SocialReactionsView.ReactionClickListener, TranslateView.ActionListener {

    /**
     * Receives the post-level events routed by onClick and by the long-click listener that
     * bindPost sets on the categories view; each method gets this view so the owner can tell which
     * post fired.
     */
    public interface ViewCallback2 {
        void onPostClick(PostView postView);

        void onImageGalleryClicked(String postId);

        void onPostLongClick(PostView postView, DsApiPost post);
    }

    /**
     * Gets the reaction type from onReactionClick, with this PostView passed as the view argument.
     */
    public interface ReactionCallback {
        void onReactionClick(View view, DsApiEnums.ProviderReactionTypeEnum prtEnum);
    }

    // configured in XML layout
    // titleAltView is used for Facebook/LinkedIn posts that have links
    protected ViewGroup innerViewContainer;
    /**
     * Optional despite having no annotation: bindPost checks it for null, hands it the post with
     * this view as listener, and onTranslationReady rebinds with the result.
     */
    private TranslateView translateView;
    @Nullable
    private ViewGroup lowerViewContainer;
    /**
     * Its visible children count toward deciding in isTextHidden whether any text part is showing.
     */
    protected ViewGroup upperViewContainer;
    protected TextView titleView;
    @Nullable
    protected TextView titleAltView;
    protected TextView categoriesView;
    @Nullable
    protected TextView viewCountView;
    @Nullable
    protected TextView permalinkView;
    protected TextView publishDateView;
    @Nullable
    protected TextView bodyView;
    @Nullable
    protected TextView streamBanner;
    @Nullable
    protected DsTextView liveStreamBadge;
    @Nullable
    protected DsTextView scheduledDay;
    @Nullable
    protected ImageView pinnedView;
    protected ImageButton lockButton;
    @Nullable
    protected TextView pointsBanner;
    /**
     * Only checked for presence: updateMenuLayout does nothing unless both this and bookmarkPost
     * were found.
     */
    protected View menuPost;
    @Nullable
    protected CreatorView creatorView;
    @Nullable
    protected TextView subtitleView;
    protected TextView bylineView;
    @Nullable
    protected TextView userShareCountView;
    @Nullable
    protected NoteView noteView;
    protected AuthorView authorView;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    @Nullable
    protected DocumentsView documentsView;
    protected DiscussionHeaderView discussionHeaderView;
    @Nullable
    protected ShareView shareView;
    protected ReactionCallback reactionCallback;
    @Nullable
    protected View permalinkContainer;
    @Nullable
    protected LinearLayout scheduledDateLayout;
    @Nullable
    protected DsTextView scheduledMonthView;
    @Nullable
    protected DsButton watchLiveButton;
    @Nullable
    protected View bookmarkPost;
    @Nullable
    public MediaView mediaView;
    protected ViewCallback2 viewCallback;
    private SocialReactionsView socialReactionsView;
    /**
     * Created once in onFinishInflate and reused; bindPost clears and refills it for each post,
     * and onTranslationReady reuses its width.
     */
    public GalleryMedia mediaState;
    /**
     * Resolved once at inflation; used as the inner container background for shareable-provider
     * and live stream posts.
     */
    private int socialContentColor;
    /**
     * Zero when the bound post has no creator info; onClick treats zero as no profile to open.
     */
    private long creatorUserId;
    /**
     * Filter sets passed to setTextWithFilters. TextView runs its filters over text given to
     * setText, so the chosen set shapes what each view shows: this set, built with 300, is used
     * for bodies, the 280 set for social titles and the 80 set for plain titles.
     */
    InputFilter[] titleFilters = new InputFilter[]{new MaxLengthFilter(300)};
    InputFilter[] longTitleFilters = new InputFilter[]{new MaxLengthFilter(280)};
    InputFilter[] shortFilters = new InputFilter[]{new MaxLengthFilter(80)};
    /**
     * Empty set used to clear the filters left by a previous bind before new text is set.
     */
    InputFilter[] noFilters = new InputFilter[]{};
    protected LinearLayout menuLayout;
    @Nullable
    private RelativeLayout.LayoutParams pointsLayoutParams;
    /**
     * Saved in onFinishInflate. The update methods either restore these or copy them and change
     * the copy, so changes from one bind never pile up on the next.
     */
    private RelativeLayout.LayoutParams titleLayoutParams;
    private ViewGroup.LayoutParams innerLayoutParams;
    @Nullable
    private ViewGroup.MarginLayoutParams mediaLayoutParams;

    public PostView(Context context) {
        this(context, null);
    }

    public PostView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Gives shareable-provider posts and live streams the social content colour; any other post
     * gets its background cleared so a colour from a previous bind does not remain.
     */
    private void updateBackground(DsApiPost post) {
        if (PostHelper.isProviderSharable(post.provider) || post.isLiveStream) {
            innerViewContainer.setBackgroundColor(socialContentColor);
        } else {
            innerViewContainer.setBackground(null);
        }
    }

    /**
     * Restyles the points banner from the media situation, then sets its visibility: GONE when
     * sharePoints is zero or less, otherwise whatever PostHelper.getShareButtonVisibility returns.
     * It runs after setSharePoints, so this visibility overrides the one setTextOrHide gave.
     */
    private void updateSharePointsView(DsApiPost post, boolean textHidden, boolean isVideo, boolean hasImages) {

        styleTextView(getContext(), pointsBanner, pointsLayoutParams, textHidden, mediaState.hasContent(), isVideo || hasImages);

        if (pointsBanner != null) {
            pointsBanner.setVisibility(post.sharePoints > 0 ? PostHelper.getShareButtonVisibility(post, false) : GONE);
        }
    }

    /**
     * Styles a banner that sits over or under the media. Colours are picked with media first, then
     * content, then neither: media gives a bottom border and black text, content alone gives a
     * translucent background and white text, and neither gives no background. Layout changes go
     * onto a copy of the given params, so the saved object passed in stays untouched.
     */
    public static void styleTextView(Context context, TextView textView,
                                     RelativeLayout.LayoutParams layoutParams,
                                     boolean textHidden, boolean hasContent, boolean hasMedia) {

        if (textView == null) {
            return;
        }

        /** set background */
        if (hasMedia) {
            textView.setBackgroundResource(R.drawable.bg_bottom_border);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        } else if (hasContent) {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.translucent_bg));
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            textView.setBackground(null);
            textView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
        }

        /** set layout params */
        if (hasMedia) {
            /*
             * place the view below the media container
             */
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(layoutParams);
            // Copies the rules onto the new params, then swaps bottom alignment for placement
            // below post_media_container and drops the top margin.
            ViewUtils.copyRules(layoutParams, layoutParams2);
            layoutParams2.removeRule(RelativeLayout.ALIGN_BOTTOM);
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.post_media_container);
            layoutParams2.topMargin = 0;
            textView.setLayoutParams(layoutParams2);

        } else if (textHidden) {
            // With no media and no text above it, the banner keeps its saved rules and only loses
            // its top margin.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(layoutParams);
            ViewUtils.copyRules(layoutParams, layoutParams2);
            layoutParams2.topMargin = 0;
            textView.setLayoutParams(layoutParams2);
        } else {
            // Reapplies the saved params, undoing any copy set on an earlier bind.
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts from the media params saved at inflation. A hidden text block drops the top margin,
     * and a gallery image list gets a fixed height of mediaState.maxHeight and full width.
     * mediaLayoutParams is saved only when mediaView exists, which matches the null check here.
     */
    private void updateMediaLayout(boolean textHidden, boolean hasImageList) {

        if (mediaView == null) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mediaLayoutParams);

        if (textHidden) {
            layoutParams.topMargin = 0;
        }

        if (hasImageList) {
            layoutParams.height = mediaState.maxHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mediaView.setLayoutParams(layoutParams);
    }

    private void updateMenuLayout(boolean textHidden, boolean isVideo) {
        if (menuPost == null || bookmarkPost == null) {
            return;
        }

        // Places the inner container below menu_layout, through a copy of its saved params, only
        // for a video post with no text above; every other case restores the saved params.
        if (isVideo && textHidden) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(innerLayoutParams);
            layoutParams.addRule(BELOW, R.id.menu_layout);
            innerViewContainer.setLayoutParams(layoutParams);
        } else {
            innerViewContainer.setLayoutParams(innerLayoutParams);
        }
    }

    /**
     * Called with the result of isTextAndMediaHidden. When nothing else is visible, the title gets
     * an end margin equal to the menu layout's current width; otherwise the saved params return.
     */
    private void updateTitleLayout(boolean textHidden) {
        if (textHidden) {
            /*
             * keep the title clear of the menu layout
             */
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(titleLayoutParams);
            layoutParams.setMarginEnd(menuLayout.getWidth());
            titleView.setLayoutParams(layoutParams);
        } else {
            titleView.setLayoutParams(titleLayoutParams);
        }
    }

    /**
     * Returns the link title from PostHelper; setTitleAndDescription puts it in titleView for
     * LinkedIn and Facebook link posts that have an alternate title view.
     */
    public static String getPlainText(DsApiPost post) {
        String plainText = PostHelper.getLinkTitle(post);
        return plainText;
    }

    /**
     * A null list and an empty list both count as no links.
     */
    public static boolean hasLinks(DsApiPost post) {
        return (post.links != null && post.links.size() > 0);
    }

    /**
     * Wraps the current text in a SpannableString and marks each range, after
     * PostHelper.adjustMatchRanges maps it onto that text, with a background colour span from
     * start to start plus length; start 5 and length 3 cover characters 5 to 7. A range outside
     * the text makes setSpan throw IndexOutOfBoundsException. That range is reported to analytics
     * with the text, its length and the range, and the loop goes on with the rest.
     */
    private void highlightMatches(TextView textView, List<DsApiMatchRange> ranges) {

        if (textView == null || ranges == null || ranges.size() <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        Spannable spannable = new SpannableString(text);

        List<DsApiMatchRange> spanRanges = PostHelper.adjustMatchRanges(text, ranges);
        for (DsApiMatchRange range : spanRanges) {
            int startIndex = range.start;
            int endIndex = startIndex + range.length;
            try {
                BackgroundColorSpan bcs = new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.search_posts_highlight_color));
                spannable.setSpan(bcs, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                AnalyticsDispatcher.INSTANCE.trackEvent(new SearchPostsCaughtException(text.toString(),
                        text.length(), range.start, range.length));
            }

        }

        // Sets the spannable even if every range failed, which leaves the same characters with no
        // spans.
        textView.setText(spannable);
    }

    /**
     * Treats the text part as hidden only when the upper container has no visible child by
     * ViewUtils.hasVisibleChildExcluding and neither the author view nor the alternate title is
     * visible. It reads visibility, so its answer reflects the post only after bindPost has run
     * the setters.
     */
    private boolean isTextHidden() {

        boolean hasUpperContentVisible = upperViewContainer != null &&
                ViewUtils.hasVisibleChildExcluding(upperViewContainer);

        boolean isAuthorViewPresent = false;
        if (authorView != null && authorView.getVisibility() == View.VISIBLE) {
            isAuthorViewPresent = true;
        }

        boolean isAlternateTitlePresent = false;
        if (titleAltView != null && titleAltView.getVisibility() == VISIBLE) {
            isAlternateTitlePresent = true;
        }

        return !(hasUpperContentVisible || isAuthorViewPresent || isAlternateTitlePresent);
    }

    /**
     * Same test as isTextHidden with the media view added: true only when upper content, author
     * view, alternate title and media are all absent or not visible. bindPost calls it after
     * mediaView.bindMedia so the media's visibility is current.
     */
    private boolean isTextAndMediaHidden() {
        boolean hasUpperContentVisible = upperViewContainer != null &&
                ViewUtils.hasVisibleChildExcluding(upperViewContainer);

        boolean isAuthorViewPresent = false;
        if (authorView != null && authorView.getVisibility() == VISIBLE) {
            isAuthorViewPresent = true;
        }

        boolean isAlternateTitlePresent = false;
        if (titleAltView != null && titleAltView.getVisibility() == VISIBLE) {
            isAlternateTitlePresent = true;
        }

        boolean isMediaPresent = false;
        if (mediaView != null && mediaView.getVisibility() == VISIBLE) {
            isMediaPresent = true;
        }

        return !(hasUpperContentVisible || isAuthorViewPresent || isAlternateTitlePresent || isMediaPresent);
    }

    /**
     * Returns true so the long click counts as handled even when no callback is set.
     */
    private boolean onPostLongClick(DsApiPost post, View view) {
        if (viewCallback != null) {
            viewCallback.onPostLongClick(this, post);
        }
        return true;
    }

    /**
     * A non-null callback makes the inner container route clicks to onClick. Setting a click
     * listener makes a view clickable, so clearing it also sets clickable to false, or the
     * container would still take touches with no handler.
     */
    public void setViewCallback(ViewCallback2 viewCallback) {
        this.viewCallback = viewCallback;
        if (viewCallback != null) {
            innerViewContainer.setOnClickListener(this);
        } else {
            innerViewContainer.setOnClickListener(null);
            innerViewContainer.setClickable(false);
        }
    }

    /**
     * Only stores the callback; onReactionClick reads it on each tap, so it can be set before or
     * after bindPost.
     */
    public void setShareCallback(ReactionCallback reactionCallback) {
        this.reactionCallback = reactionCallback;
    }

    /**
     * This and the following setters forward the listener to the child when it exists; when the
     * layout has no such child the listener is dropped.
     */
    public void setMediaListener(ImagePagerAdapter.OnPageClickListener listener) {
        if (mediaView != null) {
            mediaView.setGalleryClickListener(listener);
        }
    }

    public void setVideoListener(VideoPlayerView.PlaybackListener listener) {
        if (mediaView != null) {
            mediaView.setPlaybackListener(listener);
        }
    }

    public void setDiscussionCallback(DiscussionHeaderView.ActionListener listener) {
        if (discussionHeaderView != null) {
            discussionHeaderView.setCallback(listener);
        }
    }

    public void setFullScreenListener(FullScreenChromeClient.FullScreenListener fullScreenListener) {
        if (mediaView != null) {
            mediaView.setFullScreenListener(fullScreenListener);
        }
    }

    /**
     * Overload of setShareCallback for the share view; the other overload stores the reaction
     * callback.
     */
    public void setShareCallback(ShareView.ShareListener listener) {
        if (shareView != null) {
            shareView.setCallback(listener);
        }
    }

    public void setDocumentEventListener(DocumentsView.DocumentEventListener eventListener) {
        if (documentsView != null) {
            documentsView.setEventListener(eventListener);
        }
    }

    private void setAuthorView(DsApiPost post) {
        if (authorView != null) {
            authorView.bindPost(post);
        }
    }


    /**
     * Hides the byline for the Hidden byline type, for social posts, and when the author or the
     * author name is missing or empty. Otherwise the name is cut to 35 characters and formatted
     * into post_byline_by, which setTextOrHide then shows.
     */
    private void setByline(DsApiPost post) {
        if (bylineView == null || post.getPostBylineType() == DsApiEnums.ArticleBylineTypeEnum.Hidden || post.isSocialPost || post.author == null || TextUtils.isEmpty(post.author.author)) {
            if (bylineView != null) {
                bylineView.setVisibility(View.GONE);
            }
        } else {
            String maxAuthor = truncate(post.author.author, 35);
            ViewUtils.setTextOrHide(bylineView, getResources().getString(R.string.post_byline_by, maxAuthor));
        }
    }

    /**
     * Leaves strings of up to maxLength characters unchanged; longer ones go through
     * TextEllipsisKt.ellipsize from 0 to maxLength. With limit 35, a 40-character name is
     * ellipsized and a 35-character one is not. Expects a non-null string.
     */
    private String truncate(String str, int maxLength) {
        String result = str;
        if (result.length() > maxLength) {
            result = TextEllipsisKt.ellipsize(result, 0, maxLength).toString();
        }

        return result;
    }

    /**
     * Clears any date first, then shows the creator overview only when creatorInfo is present.
     */
    private void setCreatorView(DsApiPost post) {
        if (creatorView == null) {
            return;
        }

        creatorView.setDate(null);

        if (post.creatorInfo != null) {
            creatorView.setUserOverview(post.creatorInfo);
            creatorView.setVisibility(View.VISIBLE);
        } else {
            creatorView.setVisibility(View.GONE);
        }
    }


    /**
     * An empty or null tag line clears the text and the listener and hides the view, so a rebind
     * with no tag line keeps nothing from the previous post.
     */
    private void setSubTitle(DsApiPost post) {
        if (subtitleView == null) {
            return;
        }

        if (TextUtils.isEmpty(post.tagLine)) {
            subtitleView.setText(null);
            subtitleView.setOnClickListener(null);
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(post.tagLine);
            subtitleView.setOnClickListener(this);
        }
    }

    /**
     * A null filter array keeps whatever filters the view already has, while an empty array clears
     * them. Filters are set before the text so they apply to it.
     */
    private static void setTextWithFilters(@Nullable TextView textView,
                                           @Nullable InputFilter[] filters,
                                           @Nullable CharSequence text) {
        if (textView == null) {
            return;
        }

        if (filters != null) {
            textView.setFilters(filters);
        }
        textView.setText(text);
    }

    /**
     * Set the title and description on the provided PostView depending on the Post's native provider.
     * If the given post has different title and description fields, the title and description portions
     * of the PostView will be set. Social posts whose title equals their description only show the
     * description. The title TextView will be assigned a text filter to limit the character
     * count of the text if necessary.
     */
    private void setTitleAndDescription(DsApiPost post) {

        // reset the views before setting text and filters
        setTextWithFilters(titleView, noFilters, null);
        setTextWithFilters(titleAltView, noFilters, null);
        setTextWithFilters(bodyView, noFilters, null);

        // Set the title and description portions of the PostView depending on the type of Post
        DsApiEnums.ChannelTypeEnum channelType;
        // Maps the provider through its alias and takes the enum constant with that exact name. An
        // unknown name throws IllegalArgumentException and falls back to None, which matches no
        // case below, so a shareable provider then gets no title text.
        try {
            channelType = DsApiEnums.ChannelTypeEnum.valueOf(PostHelper.resolveProviderAlias(post.provider));
        } catch (IllegalArgumentException e) {
            channelType = DsApiEnums.ChannelTypeEnum.None;
        }

        String effectiveTitle = PostHelper.getEffectiveTitle(post);
        String effectiveDescription = PostHelper.getEffectiveDescription(post);

        // Non-shareable providers get the title under the 80 set and the body under the 300 set,
        // whatever the channel.
        if (!PostHelper.isProviderSharable(post.provider)) {
            // for normal posts, set the title and the body
            setTextWithFilters(titleView, shortFilters, effectiveTitle);
            if (bodyView != null) {
                setTextWithFilters(bodyView, titleFilters, effectiveDescription);
            }
        } else if (hasLinks(post)) {
            // social posts with links: the title filter depends on the channel
            switch (channelType) {
                case Instagram:
                    setTextWithFilters(titleView, longTitleFilters, effectiveTitle);
                    break;
                case Twitter:
                    // Appends the first link's url after a space unless the title already contains
                    // it, so title T and url u become "T u". The link list is known to be
                    // non-empty in this branch.
                    String shorten = post.links.get(0).url;
                    if (!effectiveTitle.contains(shorten)) {
                        effectiveTitle += " " + shorten;
                    }
                    setTextWithFilters(titleView, longTitleFilters, effectiveTitle);
                    break;
                case LinkedIn:
                case Facebook:
                    // With an alternate title view, the effective title goes there and the plain
                    // link title goes into titleView. Without one, the effective title goes to
                    // titleView and the view keeps its existing filters.
                    if (titleAltView != null) {
                        titleAltView.setFilters(longTitleFilters);
                        titleAltView.setText(effectiveTitle);
                        setTextWithFilters(titleView, shortFilters, getPlainText(post));
                    } else {
                        setTextWithFilters(titleView, null, effectiveTitle);
                    }
                    break;
            }
        } else {
            // Shareable posts without links: the listed social channels get the title under the
            // 280 set, and the YouTube case also fills the body. Channels not listed, None
            // included, set nothing.
            switch (channelType) {
                case Twitter:
                    setTextWithFilters(titleView, longTitleFilters, effectiveTitle);
                    break;
                case Facebook:
                case Instagram:
                case LinkedIn:
                case InstagramBusiness:
                    setTextWithFilters(titleView, longTitleFilters, effectiveTitle);
                    break;
                case YouTube:
                    setTextWithFilters(titleView, shortFilters, effectiveTitle);
                    setTextWithFilters(bodyView, titleFilters, effectiveDescription);
                    break;
            }
        }

        if (titleView != null) {
            // Visibility follows the text left after the filters ran, so an empty title is GONE.
            // The equality check compares against the body text, or against null when there is no
            // body view. The click listener is set whatever the visibility.
            int visibility = TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE;
            if ( post.isSocialPost && Utilities.isEqual(titleView.getText(), (bodyView != null ? bodyView.getText() : null))) {
                visibility = GONE;
            }
            titleView.setVisibility(visibility);
            titleView.setOnClickListener(this);
        }

        if (titleAltView != null) {
            int visibility = TextUtils.isEmpty(titleAltView.getText()) ? GONE : VISIBLE;
            titleAltView.setVisibility(visibility);
            titleAltView.setOnClickListener(this);
        }

        if (bodyView != null) {
            int visibility = TextUtils.isEmpty(bodyView.getText()) ? GONE : VISIBLE;
            bodyView.setVisibility(visibility);
            bodyView.setOnClickListener(this);
        }
    }

    /**
     * Shows the text quick poll only for single-question surveys without images; every other post
     * hides it and returns before setPost. updateModeVisibility later sets the same visibility
     * again.
     */
    private void setQuickPollView(DsApiPost post) {

        if (quickPollView == null) {
            return;
        }

        if (!PostSurveyExtensionsKt.isSingleQuestionSurvey(post) || PostSurveyExtensionsKt.hasSurveyImages(post)) {
            quickPollView.setVisibility(GONE);
            return;
        }

        quickPollView.setOnClickListener(this);
        quickPollView.setVisibility(View.VISIBLE);
        quickPollView.setPost(post);
    }

    /* set the listener for image quick poll option clicks
     * PollOptionGroupView.OnItemImageClickListener
     */
    public void setOnItemPollOptionImageClickListener(PollOptionGroupView.OnItemImageClickListener listener) {
        if (imageQuickPollView != null) {
            imageQuickPollView.setOnItemPollOptionImageClickLister(listener);
        }
    }

    /**
     * Shown and bound only when the survey has images, otherwise hidden. Its click listener sends
     * taps to the default branch of onClick, which opens the post.
     */
    private void setImageQuickPollView(DsApiPost post) {

        if (imageQuickPollView == null) {
            return;
        }

        if (!PostSurveyExtensionsKt.hasSurveyImages(post)) {
            imageQuickPollView.setVisibility(GONE);
            return;
        }

        imageQuickPollView.setOnClickListener(this);

        imageQuickPollView.setVisibility(View.VISIBLE);
        imageQuickPollView.bindPost(post);


    }

    public void setQuickPollCallback(QuickPollView.VoteListener listener) {
        if (quickPollView != null) {
            quickPollView.setListener(listener);
        }
    }

    /**
     * Refreshes whichever poll matches the post: setPost again on the text poll when the survey
     * has no images, refresh on the image poll when it does. If the matching view is missing,
     * nothing happens.
     */
    public void setQuickPollResults(DsApiPost post) {
        if (quickPollView != null && !PostSurveyExtensionsKt.hasSurveyImages(post)) {
            quickPollView.setPost(post);
        }
        // Call the refresh method to notify the data changed
        else if (imageQuickPollView != null && PostSurveyExtensionsKt.hasSurveyImages(post)) {
            imageQuickPollView.refresh();
        }

    }

    private void setPin(DsApiPost post) {
        if (pinnedView != null) {
            pinnedView.setVisibility(post.pinned ? VISIBLE : GONE);
        }
    }

    public void setDiscussionHeaderView(@NonNull DsApiPost post) {
        if (discussionHeaderView != null) {
            discussionHeaderView.setPost(post);
        }
    }


    public void setShareView(@NonNull DsApiPost post) {
        if(shareView!=null){
            shareView.bind(post);
        }
    }

    /**
     * Binds the reactions and registers this view as their listener on every bind.
     */
    public void setReactions(DsApiPost post) {
        if (socialReactionsView != null) {
            socialReactionsView.bindReactions(post);
            socialReactionsView.setOnClickReactionListener(this);
        }
    }

    /**
     * Shows creatorComments when they are non-empty, otherwise hides the note view.
     */
    protected void setNotes(DsApiPost post) {
        if (noteView != null) {
            if (!TextUtils.isEmpty(post.creatorComments)) {
                noteView.setNotes(post.creatorComments);
                noteView.setVisibility(VISIBLE);
            } else {
                noteView.setVisibility(GONE);
            }
        }
    }

    /**
     * Display mode OpenExternally lets every document show, using the list size or 2 when the list
     * is null; any other mode caps the count at 2. Five documents opened externally give a limit
     * of 5, and the same five in another mode give 2.
     */
    private void setDocumentsView(DsApiPost post) {
        if (documentsView != null) {
            DsApiEnums.DisplayModeEnum displayMode = post.getDisplayMode();
            if (displayMode == DsApiEnums.DisplayModeEnum.OpenExternally) {
                documentsView.setMaxDocumentsToShow(post.documents != null ? post.documents.size() : 2);
            } else {
                documentsView.setMaxDocumentsToShow(2);
            }
            documentsView.setDocuments(post.documents);
        }
    }

    /**
     * Splits the formatted event start date on spaces: the first part goes to the month view in
     * the accent colour, the second to the day view. With no post or no start date the whole date
     * layout is hidden. Runs only when both the month and day views exist.
     */
    private void setScheduledDate(DsApiPost post) {
        if (scheduledMonthView != null && scheduledDay != null) {
            if (post != null && post.eventStartDate != null) {
                String dateParts[] = DateFormatter.shared.formatDateTime(post.eventStartDate).split(" ");
                ViewUtils.setTextOrHide(scheduledMonthView, dateParts[0]);
                scheduledMonthView.setTextColor(VoiceStormApp.getAccentColor());
                ViewUtils.setTextOrHide(scheduledDay, dateParts[1]);
                scheduledDateLayout.setVisibility(VISIBLE);
            } else {
                scheduledDateLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * setTextOrHide hides the status text and the badge when PostHelper gives no text. The
     * watch-live button always gets its label, then is shown only while the live stream state is
     * Running.
     */
    public void setLiveStreamState(DsApiPost post) {
        ViewUtils.setTextOrHide(streamBanner, PostHelper.getLiveStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveStreamBadge, PostHelper.getLiveBadgeText(getContext(), post));
        if (liveStreamBadge != null) {
            liveStreamBadge.setBackgroundColor(PostHelper.getLiveStreamColor(getContext(), post));
        }
        String buttonText = getContext().getString(R.string.watch_live_button);
        ViewUtils.setTextOrHide(watchLiveButton, buttonText);

        if (watchLiveButton != null) {
            watchLiveButton.setVisibility(post.getLiveStreamState() == DsApiEnums.LiveStreamStateEnum.Running ? VISIBLE : GONE);
        }
    }

    /* show up to two category names, or the first one with the count of the rest.
     * hide the categories entirely if the category list is empty.
     */
    private void setCategories(DsApiPost post) {
        if (categoriesView == null) {
            return;
        }

        if (post.categories == null || post.categories.size() == 0) {
            categoriesView.setVisibility(GONE);
            return;
        }

        String plainText = post.categories.get(0).name;
        String categoryTextToShow;
        // Four categories A, B, C, D give "A, +3" with A cut to 35 characters; two give both
        // names, each cut to 20; one gives the name cut to 35.
        switch (post.categories.size()) {
            case 1:
                categoryTextToShow = truncate(plainText, 35);
                break;
            case 2:
                String extra = post.categories.get(1).name;
                categoryTextToShow = truncate(plainText, 20) + ", " + truncate(extra, 20);
                break;
            default:
                int remaining = post.categories.size() - 1;
                categoryTextToShow = truncate(plainText, 35) + ", +" + remaining;
        }
        categoriesView.setVisibility(View.VISIBLE);
        categoriesView.setText(categoryTextToShow);
    }

    /**
     * Hidden when not requested, when the post displays in the app, or when the clean permalink is
     * empty. Otherwise the view shows only the host name from Utilities.getHostName and keeps the
     * full link as its tag.
     */
    private void setPermalink(DsApiPost post, boolean showPermalink) {
        if (permalinkView == null) {
            return;
        }

        if (!showPermalink || post.getDisplayMode() == DsApiEnums.DisplayModeEnum.DisplayInApp || TextUtils.isEmpty(post.cleanPermaLink)) {
            permalinkView.setVisibility(GONE);
        } else {
            permalinkView.setVisibility(VISIBLE);
            permalinkView.setText(Utilities.getHostName(post.cleanPermaLink));
            permalinkView.setTag(post.cleanPermaLink);
        }
    }

    /**
     * Hidden when not requested or when the count is zero or less. The count picks the plural form
     * after a cast to int and is displayed through Utilities.formatCount, so a count of 1 uses the
     * singular form of post_views_count.
     */
    private void setViewCount(DsApiPost post, boolean showViewCount) {
        if (viewCountView == null) {
            return;
        }

        if (!showViewCount || post.statistics.viewedCount <= 0) {
            viewCountView.setVisibility(GONE);
        } else {
            viewCountView.setVisibility(VISIBLE);
            Resources resources = getContext().getResources();
            String text = resources.getQuantityString(R.plurals.post_views_count,
                    (int) post.statistics.viewedCount,
                    Utilities.formatCount(post.statistics.viewedCount));

            viewCountView.setText("" + text);
        }
    }

    /**
     * Always asks for both the permalink and the view count and shows their container; each child
     * still hides itself by its own rules.
     */
    private void setPermalinkAndViewCount(DsApiPost post) {
        setPermalink(post, true);
        setViewCount(post, true);
        if (permalinkContainer != null) {
            permalinkContainer.setVisibility(View.VISIBLE);
        }
    }



    /**
     * One answer from PostHelper.canShowShareLevelTwo drives both the user share count and the
     * points banner.
     */
    private void setShareInfo(DsApiPost post) {
        boolean isSocialPost = PostHelper.canShowShareLevelTwo(post);
        setUserShareCount(post, isSocialPost);
        setSharePoints(post, isSocialPost);
    }

    /**
     * Banner text is set only for qualifying posts with positive points; otherwise the value stays
     * null and setTextOrHide hides the banner.
     */
    private void setSharePoints(@NonNull DsApiPost post, boolean isSocialPost) {
        String value = null;
        if(isSocialPost){
            if(post.sharePoints>0) {
                value = getContext().getString(R.string.post_share_points, post.sharePoints);
            }
        }
        ViewUtils.setTextOrHide(pointsBanner, value);
    }

    private void setUserShareCount(DsApiPost post, boolean showUserShareCount) {
        if (userShareCountView != null) {
            if (showUserShareCount) {
                PostHelper.bindShareCount(getContext(), userShareCountView, post);
            } else {
                userShareCountView.setVisibility(GONE);
            }
        }
    }

    /**
     * Expects publishDate to be set; its epoch milliseconds are formatted by
     * DateFormatter.formatDate.
     */
    private void setPublishDate(DsApiPost post) {
        if (publishDateView != null) {
            publishDateView.setText(DateFormatter.formatDate(getContext(), post.publishDate.getTime()));
        }
    }

    /**
     * The lock shows only when the post is neither sharable nor a social post.
     */
    private void setLockIcon(DsApiPost post) {
        if (lockButton != null) {
            if (post.sharable || post.isSocialPost) {
                lockButton.setVisibility(View.GONE);
            } else {
                lockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs after the individual setters and overrides their visibility for surveys. A
     * single-question survey hides the inner and lower containers and the view count, and shows
     * the text poll unless the survey has images. An image survey shows the image poll, and the
     * text poll is then left as setQuickPollView set it, which is hidden.
     */
    private void updateModeVisibility(DsApiPost post) {

        boolean hideEmbeddedContent = PostSurveyExtensionsKt.isSingleQuestionSurvey(post);
        boolean isImageOnlySurvey = PostSurveyExtensionsKt.hasSurveyImages(post);

        if (innerViewContainer != null) {
            innerViewContainer.setVisibility(hideEmbeddedContent ? View.GONE : View.VISIBLE);
        }
        if (lowerViewContainer != null) {
            lowerViewContainer.setVisibility(hideEmbeddedContent ? View.GONE : View.VISIBLE);
        }
        if (viewCountView != null && hideEmbeddedContent) {
            viewCountView.setVisibility(View.GONE);
        }
        if (imageQuickPollView != null) {
            imageQuickPollView.setVisibility(isImageOnlySurvey ? View.VISIBLE : View.GONE);
        }
        if (quickPollView != null && !isImageOnlySurvey) {
            quickPollView.setVisibility(hideEmbeddedContent ? View.VISIBLE : View.GONE);
        }

    }

    public DiscussionHeaderView getDicussionHeaderView() {
        return discussionHeaderView;
    }

    /**
     * Forwards the reaction with this PostView as the view; the tap is dropped when no callback is
     * set.
     */
    @Override
    public void onReactionClick(SocialReactionsView reactionsView, DsApiEnums.ProviderReactionTypeEnum prte){

        if(reactionCallback!=null){
            reactionCallback.onReactionClick(this, prte);
        }

    }

    /**
     * Rebinds the whole view with the translated post at the width used by the previous bind.
     */
    @Override
    public void onTranslationReady(DsApiPost translatedPost){
        bindPost(translatedPost, mediaState.width);
    }

    /**
     * Binds every part in order, then picks the media: video state from PostVideoUtils first, then
     * a multi-image gallery, else a single image. The visibility-based layout checks come last
     * because they read what the setters and mediaView.bindMedia just made visible. Returns the
     * chosen image info, which is null for galleries or when no image is found.
     */
    public DsApiImageInfo bindPost(DsApiPost post, int width) {

        setTitleAndDescription(post);
        setScheduledDate(post);
        setLiveStreamState(post);
        setSubTitle(post);
        setByline(post);
        setCreatorView(post);
        setPin(post);
        setNotes(post);
        setAuthorView(post);
        setDocumentsView(post);
        setPermalinkAndViewCount(post);
        setCategories(post);
        setPublishDate(post);
        setLockIcon(post);
        setShareInfo(post);
        setReactions(post);
        setDiscussionHeaderView(post);
        setShareView(post);
        setImageQuickPollView(post);
        setQuickPollView(post);
        setBookmarkTint(post);
        updateModeVisibility(post);
        if (translateView != null) {
            translateView.bind(post, this);
        }

        this.creatorUserId = (post.creatorInfo != null) ? post.creatorInfo.userId : 0;

        // Clears media left from the previous post before loading the new state.
        mediaState.clear();
        // When video state loads, a poster image is looked up for the width; a hosted video post
        // without one gets a fresh image info built from the video media.
        if (PostVideoUtils.loadVideoState(post, width, mediaState)) {
            mediaState.imageInfo = ApiUtils.getPostImage(post, width);
            if ((mediaState.imageInfo == null) && (PostVideoUtils.HostedVideoSource.isHostedVideoPost(post))) {
                mediaState.imageInfo = new DsApiImageInfo();
                // Copies the media's mime type into the image info as part of the comparison; the
                // media url becomes the image url only when that type is not the HLS playlist type
                // application/x-mpegURL.
                if (!"application/x-mpegURL".equalsIgnoreCase(
                mediaState.imageInfo.mimeType = mediaState.postMedia.mimeType)) {
                    mediaState.imageInfo.url = mediaState.postMedia.url;
                }
            }
            // A positive video width overwrites both the width and the height of the image info
            // with the video's.
            if (mediaState.imageInfo != null && mediaState.postMedia.width > 0) {
                mediaState.imageInfo.width = mediaState.postMedia.width;
                mediaState.imageInfo.height = mediaState.postMedia.height;
            }
        } else if (PostHelper.isMultiImageGallery(post)) {
            // build the list of gallery images
            mediaState.imageInfoList = ApiUtils.resizeImages(
                    post.imageGallery, width, (getResources().getDisplayMetrics().heightPixels / 2));
            mediaState.imageInfo = null;
            mediaState.postMedia = null;

        } else {
            mediaState.imageInfo = ApiUtils.getPostImage(post, width);
            mediaState.postMedia = null;
        }

        // Stored so onTranslationReady can rebind at the same width.
        mediaState.width = width;

        if (mediaView != null) {
            mediaView.bindMedia(mediaState);
            mediaView.setOnClickListener(this);
        }

        // Runs after mediaView.bindMedia so the visibility checks below see the final state of
        // this bind.
        updateBackground(post);
        boolean textHidden = isTextHidden();
        boolean isVideo = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        boolean hasImageList = mediaState.hasImageInfoList();


        // The share points view and the menu use textHidden, measured without media; the title
        // layout uses a second check taken after updateMediaLayout that also counts the media.
        updateSharePointsView(post, textHidden, isVideo, hasImageList);
        updateMenuLayout(textHidden, isVideo);
        updateMediaLayout(textHidden, mediaState.hasImageInfoList());
        boolean textAndMediaHidden = isTextAndMediaHidden();
        updateTitleLayout(textAndMediaHidden);


        if (categoriesView != null) {
            // The lambda captures this post, so the listener is replaced on every bind.
            categoriesView.setOnLongClickListener((v)-> onPostLongClick(post, v));
        }

        return mediaState.imageInfo;
    }

    public boolean isMediaPlaying() {
        return (mediaView != null) && mediaView.isVideoPlaying();
    }

    /**
     * Only a long click on the media image acts: it toggles the points banner between shown and
     * hidden, provided the banner has text. Every other id returns false, so the event is not
     * consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.view_media_image:
                if (pointsBanner != null && !TextUtils.isEmpty(pointsBanner.getText())) {
                    pointsBanner.setVisibility(pointsBanner.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
                return true;
        }
        return false;
    }

    /**
     * Routes clicks by view id. The creator view opens the creator's profile when a user id is
     * known and otherwise opens the post. Native video clicks are ignored here, and every other
     * id, listed or not, calls onPostClick when a callback is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.post_creator_view: {
                if (creatorUserId != 0) {
                    ActivityNavigator.openProfile(getContext(), creatorUserId);
                } else if (viewCallback != null) {
                    viewCallback.onPostClick(this);
                }
                break;
            }
            case R.id.post_view_now:
            case R.id.post_permalink:
                if (viewCallback != null) {
                    viewCallback.onPostClick(this);
                }
                break;

            case R.id.post_publish_date:
            case R.id.post_inner_view_container:
                if (viewCallback != null) {
                    viewCallback.onPostClick(this);
                }
                break;
          case R.id.view_media_native_video:

              break;
          case R.id.view_media_image:
                if (viewCallback != null) {
                    viewCallback.onPostClick(this);
                }
                break;
            default:
                if (viewCallback != null) {
                    viewCallback.onPostClick(this);
                }
        }
    }


    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
    }

    /**
     * Looks up every child once. Most may be missing from a given layout and stay null, but
     * innerViewContainer and titleView are dereferenced right away and so must exist. Also saves
     * the starting layout params used by the update methods, resolves the social colour and
     * creates the shared mediaState.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        menuPost = findViewById(R.id.menu_post);
        bookmarkPost = findViewById(R.id.bookmark_post);

        innerViewContainer = (ViewGroup) findViewById(R.id.post_inner_view_container);
        innerViewContainer.setOnClickListener(this);

        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);

        lowerViewContainer = (ViewGroup) findViewById(R.id.post_lower_view_container);
        pinnedView = (ImageView) findViewById(R.id.post_pinned);
        creatorView = (CreatorView) findViewById(R.id.post_creator_view);
        if (creatorView != null) {
            creatorView.setOnClickListener(this);
        }

        upperViewContainer = (ViewGroup) findViewById(R.id.post_upper_view_container);

        // Saved before any bind changes it; updateMenuLayout copies or restores it.
        innerLayoutParams = innerViewContainer.getLayoutParams();

        titleView = (TextView) findViewById(R.id.post_title);
        titleAltView = (TextView) findViewById(R.id.post_title_alt);

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (titleAltView != null) {
            titleAltView.setEllipsize(TextUtils.TruncateAt.END);
        }

        titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

        subtitleView = (TextView) findViewById(R.id.post_subtitle);
        bylineView = (TextView) findViewById(R.id.post_author);
        bodyView = (TextView) findViewById(R.id.post_body);
        mediaView = (MediaView) findViewById(R.id.post_media_container);
        if (mediaView != null) {
            mediaView.setOnClickListener(this);
            mediaView.setOnLongClickListener(this);

            // Saved only when the media view exists; updateMediaLayout returns early otherwise.
            mediaLayoutParams = ((ViewGroup.MarginLayoutParams)mediaView.getLayoutParams());

        }

        noteView = (NoteView) findViewById(R.id.note_view);

        authorView = (AuthorView) findViewById(R.id.post_author_view);

        scheduledDateLayout = (LinearLayout) findViewById(R.id.livestream_scheduled_date);
        scheduledMonthView = (DsTextView) findViewById(R.id.livestream_scheduled_month);
        scheduledDay = (DsTextView) findViewById(R.id.livestream_scheduled_day);
        liveStreamBadge = (DsTextView) findViewById(R.id.live_stream_badge);
        watchLiveButton = (DsButton) findViewById(R.id.post_view_watch_live_button);

        quickPollView = (QuickPollView) findViewById(R.id.post_quick_poll);
        imageQuickPollView = (ImageQuickPollView) findViewById(R.id.post_image_quick_poll);

        documentsView = (DocumentsView) findViewById(R.id.documents_view);

        permalinkView = (TextView) findViewById(R.id.post_permalink);
        if (permalinkView != null) {
            permalinkView.setTextColor(ViewUtils.getPrimaryColor(this).intValue());
            permalinkView.setOnClickListener(this);
        }

        categoriesView = (TextView) findViewById(R.id.post_categories);

        viewCountView = (TextView) findViewById(R.id.post_view_count);

        permalinkContainer = findViewById(R.id.post_permalink_view_count_container);

        publishDateView = (TextView) findViewById(R.id.post_publish_date);
        if (publishDateView != null) {
            publishDateView.setOnClickListener(this);
        }

        pointsBanner = (TextView) findViewById(R.id.post_points_banner);
        if (pointsBanner != null) {
            pointsLayoutParams = (RelativeLayout.LayoutParams) pointsBanner.getLayoutParams();
        }

        streamBanner = (TextView) findViewById(R.id.post_stream_banner);

        userShareCountView = (TextView) findViewById(R.id.post_user_share_count);

        lockButton = (ImageButton) findViewById(R.id.post_lock);
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }

        socialReactionsView = findViewById(R.id.social_reactions_view);

        discussionHeaderView = findViewById(R.id.post_discussion_header_view);

        shareView = findViewById(R.id.post_share_view);

        socialContentColor = ContextCompat.getColor(getContext(), R.color.bg_post_social_content);

        // Created here so bindPost and onTranslationReady always have a state object to clear and
        // fill.
        mediaState = new GalleryMedia(null, null, null);

        translateView = findViewById(R.id.post_view_translate_button);
    }

    /**
     * Resets the media view if there is one; isMediaPlaying reads the same view.
     */
    public void stopMedia() {
        if (mediaView != null) {
            mediaView.reset();
        }
    }

    /*
     * this will fill the bookmark icon with accent color when the post is bookmarked
     * otherwise the icon is grey
     */
    public void setBookmarkTint(DsApiPost post) {
        // The colour is worked out even without a bookmark view; the cast below expects
        // bookmark_post to be an ImageView.
        int color = (post.isBookmarkedByUser) ? VoiceStormApp.getAccentColor() : ContextCompat.getColor(getContext(), R.color.secondary_gray);
        if (bookmarkPost != null) {
            ((ImageView) bookmarkPost).setColorFilter(color);
        }

    }

    /**
     * Looks up cached match regions by post id and highlights title and description matches. Title
     * ranges go to titleAltView for posts with links that are not Twitter, matching where
     * setTitleAndDescription put the effective title, and to titleView otherwise. Call this after
     * bindPost so the spans land on the current text; a missing cache entry leaves the text
     * unhighlighted.
     */
    public void applyHighlights(DsApiPost post) {
        Map<String, DsApiMatchRegion> matches = VoiceStormCache.getMatchRegions(post.postId);
        if (matches == null) {
            return;
        }

        DsApiEnums.MatchTypeEnum title = DsApiEnums.MatchTypeEnum.PostTitle;
        if (matches.containsKey(title.toString())) {
            if (hasLinks(post) && !ChannelTypeHelper.isTwitter(post.provider))
                highlightMatches(titleAltView, matches.get(title.toString()).ranges);
            else {
                highlightMatches(titleView, matches.get(title.toString()).ranges);
            }
        }

        DsApiEnums.MatchTypeEnum description = DsApiEnums.MatchTypeEnum.PostDescription;
        if (matches.containsKey(description.toString())) {
            highlightMatches(bodyView, matches.get(description.toString()).ranges);
        }
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener captionsChangeListener) {
        if (mediaView != null) {
            mediaView.setCaptionsChangeListener(captionsChangeListener);
        }
    }

    /**
     * Tags this view, the discussion header and, when present, the share and documents views with
     * the same object.
     */
    public void setTagToThisAndChildViews(Object object) {

        setTag(object);
        discussionHeaderView.setTag(object);

        if (shareView != null)
            shareView.setTag(object);
        if (documentsView != null)
            documentsView.setTag(object);

    }
}
