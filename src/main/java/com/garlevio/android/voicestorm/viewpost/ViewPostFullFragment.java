/*
 * Shows one post in full and handles what the user does with it. onCreate reads whether a native
 * video was playing, from the saved state or the launching intent. onCreateView then loads the
 * post from the cache, binds each field into its view, builds a GalleryMedia state for a video, a
 * single image or a multi-image gallery, and wires this fragment in as listener for media,
 * documents, polls, captions and translation. Links in the web body are sent to in-app
 * destinations, a mail app or a custom tab. Page views are tracked in onStart and onStop, and the
 * video playing flag is saved for recreation.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.SwipeGestureListener;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.VoiceStormCache;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.PostHelper;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.activity.PinchToZoomActivity;
import com.garlevio.android.voicestorm.activity.PostTaskFragment;
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher;
import com.garlevio.android.voicestorm.analytics.AppEventTracker;
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.android.voicestorm.customviews.TranslateView;
import com.garlevio.android.voicestorm.feed.QuickPollEventHandler;
import com.garlevio.android.voicestorm.feed.QuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPoll;
import com.garlevio.android.voicestorm.imagequickpoll.ImageQuickPollView;
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView;
import com.garlevio.android.voicestorm.livestream.LiveStreamNavigator;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.VideoPlayer;
import com.garlevio.android.voicestorm.postflags.PostSurveyExtensionsKt;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.util.BitmapUtils;
import com.garlevio.android.voicestorm.util.CustomTabsLauncher;
import com.garlevio.dsapi.rest.DateFormatter;
import com.garlevio.android.voicestorm.util.DeepLinkRouter;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.ImagePager;
import com.toyota.one.R;

import java.util.Collections;
import java.util.Locale;

/**
 * Displays full view of a post.
 */
public class ViewPostFullFragment
        extends QuickPollEventHandler
        implements DocumentsView.DocumentEventListener,
        FullScreenChromeClient.FullScreenListener,
        MediaViewTracker.MediaViewListener,
        ExoPlayerView.CaptionsChangeListener,
        ImagePagerAdapter.OnPageClickListener,
        View.OnClickListener,
        TranslateView.ActionListener,
        PollOptionGroupView.OnItemImageClickListener {

    /**
     * Tag for adding or finding this fragment in a FragmentManager; it is built from the class
     * name.
     */
    public static final String FRAGMENT_TAG = ViewPostFullFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * View references are set by findView in onCreateView and stay null until then, so the bind
     * methods must only run after that lookup.
     */
    protected TextView streamBannerView;
    protected TextView liveStreamBadgeView;
    protected TextView pointsBannerView;
    protected TextView bodyView;
    protected TextView authorView;
    protected QuickPollView quickPollView;
    protected ImageQuickPollView imageQuickPollView;
    protected DocumentsView documentsView;
    protected NestedScrollView scrollView;

    protected TextView titleView;
    protected TextView subtitleView;

    protected TextView categoriesView;
    protected TextView viewCountView;
    protected TranslateView translateView;

    protected DiscussionHeaderView discussionHeaderView;
    protected MediaView mediaView;
    /**
     * Created at runtime by WebViewUtils.addWebView inside webContentContainer, not found in the
     * layout; bindBody checks it for null before use.
     */
    protected CustomWebView webView;
    protected ViewGroup webContentContainer;
    /**
     * Loaded in onCreateView; every bind method reads it and expects it to be non-null.
     */
    private DsApiPost post;
    /**
     * Built in onCreateView with a width estimate, image info, optional video media or a resized
     * image list; onClick, restoreNativeVideo and isLandscapeVideo read it.
     */
    private GalleryMedia mediaState;
    /**
     * True for hosted video posts; it decides whether a playback tracker is attached and whether
     * the playing flag is saved.
     */
    private boolean hasNativeVideo;
    /**
     * Read in onCreate and used in onCreateView to resume a video that was playing, inline or
     * fullscreen.
     */
    private boolean nativeVideoPlaying;
    /**
     * Set from the launching intent only on a fresh start; onViewCreated then opens the live
     * stream at once.
     */
    private boolean openLiveStreamOnStart;

    /**
     * Holds the custom tabs helper whose service is bound, so onStop can unbind it; null when none
     * is bound.
     */
    private CustomTabsLauncher customTabHelper;
    /**
     * Created lazily by getLiveStreamHelper; onActivityResult only consults it if it already
     * exists.
     */
    private LiveStreamNavigator liveStreamHelper;

    /**
     * Joins category names with a comma and a space, so A, B and C become "A, B, C". A null or
     * empty list sets null text, which clears the view without hiding it.
     */
    private void setCategoriesText() {
        String categoriesText = null;
        if (post.categories != null && post.categories.size() != 0) {
            categoriesText = post.categories.get(0).name;
            for (int i = 1; i < post.categories.size(); i++) {
                categoriesText += ", " + post.categories.get(i).name;
            }
        }
        categoriesView.setText(categoriesText);
    }

    /**
     * Pushes every post field into its view. Order matters: bindTitle shows the title, then
     * bindQuickPoll and bindImageQuickPoll may hide it, so a poll post ends with no title.
     * onTranslationReady calls this again to redraw.
     */
    private void bindPost() {
        bindStreamBanners();
        bindSharePoints();
        bindTitle();
        bindSubtitle();
        bindAuthor();
        bindBody();
        bindQuickPoll();
        bindImageQuickPoll();
        setCategoriesText();
        bindViewCount();
        bindDocuments();
        bindDiscussionHeader();
        // Passes this fragment as listener so onTranslationReady is called when a translation
        // arrives.
        translateView.bind(post, this);
    }

    /**
     * Shows the by-author line only for a non-empty name; post.author itself must be non-null
     * here.
     */
    public void bindAuthor() {
        final String authorName = post.author.author;
        if (!TextUtils.isEmpty(authorName)) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(getString(R.string.view_post_full_by_author, authorName));
        } else {
            authorView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the web view when it exists and post.content is non-empty, otherwise falls back to the
     * text view. The check is on post.content, but the loaded HTML is the effective content from
     * PostHelper.
     */
    public void bindBody() {
        if (webView != null && !TextUtils.isEmpty(post.content)) {
            final String effectiveContent = PostHelper.getEffectiveContent(post);
            webView.setVisibility(View.VISIBLE);
            webContentContainer.setVisibility(View.VISIBLE);
            // Enables JavaScript for the post HTML and sets UTF-8 as the default text encoding.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            // Puts the stylesheet before the post markup and loads the whole page through
            // WebViewUtils as base64.
            WebViewUtils.loadBase64Html(webView, buildStyleTag() + effectiveContent.replace("", ""));
            // Installs the routing client so link taps go to in-app screens, mail or custom tabs
            // instead of loading in this view.
            webView.setWebViewClient(new UrlRoutingWebViewClient());
            bodyView.setVisibility(View.GONE);
        } else {
            // No web body: hides the container and web view and shows the post spannable in the
            // text view through setTextOrHide.
            ViewUtils.hide(webContentContainer, webView);
            ViewUtils.setTextOrHide(bodyView, PostHelper.buildPostSpannable(post));
        }
    }

    /**
     * Always shows the header with zero top border margin. The hosting activity must implement
     * DiscussionHeaderView.ActionListener or the cast throws ClassCastException.
     */
    public void bindDiscussionHeader() {
        discussionHeaderView.setVisibility(View.VISIBLE);
        discussionHeaderView.setHorizontalMarginsForTopBorder(0);
        discussionHeaderView.setCallback((DiscussionHeaderView.ActionListener) getActivity());
        discussionHeaderView.bindPost(post, true);
    }

    /**
     * Hides the list when there are no documents; otherwise fills it and registers this fragment
     * for title and document clicks.
     */
    public void bindDocuments() {
        if ((post.documents == null) || (post.documents.size() == 0)) {
            documentsView.setVisibility(View.GONE);
        } else {
            documentsView.setDocuments(post.documents);
            documentsView.setEventListener(this);
            documentsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTitleClicked(DocumentsView documentsView) {
        // We don't need to do anything.
    }

    /**
     * First tries to open the document URL directly; if that fails, the shared PostTaskFragment
     * downloads it. A download event with the Organic reason is tracked only on the direct-open
     * path.
     */
    @Override
    public void onDocumentClicked(DocumentsView view, DsApiDocumentInfo documentInfo) {
        if (!DocumentsView.openDocumentUrl(getContext(), documentInfo)) {
            PostTaskFragment postTaskFragment = PostTaskFragment.getInstance(getFragmentManager());
            postTaskFragment.downloadDocument(documentInfo);
        } else {
            AnalyticsDispatcher.INSTANCE.trackEvent(new DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null));
        }
    }

    /**
     * Returns early when the layout has no image poll view. A post with survey images gets the
     * image poll and loses its title, and option image taps reach onItemImageClick.
     */
    public void bindImageQuickPoll() {
        if (imageQuickPollView == null) {
            return;
        }
        if (PostSurveyExtensionsKt.hasSurveyImages(post)) {
            imageQuickPollView.bindPost(post);
            imageQuickPollView.setVisibility(View.VISIBLE);
            imageQuickPollView.setOnItemPollOptionImageClickLister(this);
            titleView.setVisibility(View.GONE);
        } else {
            imageQuickPollView.setVisibility(View.GONE);
        }
    }

    /**
     * A single-question survey without images gets the text poll with this fragment as listener.
     * Image surveys are left to bindImageQuickPoll, so at most one of the two polls is visible.
     */
    public void bindQuickPoll() {
        if (quickPollView == null) {
            return;
        }
        if (PostSurveyExtensionsKt.isSingleQuestionSurvey(post) && !PostSurveyExtensionsKt.hasSurveyImages(post)) {
            quickPollView.setVisibility(View.VISIBLE);
            quickPollView.setPost(post);
            quickPollView.setListener(this);
            titleView.setVisibility(View.GONE);
        } else {
            quickPollView.setVisibility(View.GONE);
        }
    }

    /**
     * The live status text and the live badge are each shown only when PostHelper returns text for
     * them.
     */
    public void bindStreamBanners() {
        ViewUtils.setTextOrHide(streamBannerView, PostHelper.getLiveStatusText(getContext(), post));
        ViewUtils.setTextOrHide(liveStreamBadgeView, PostHelper.getLiveBadgeText(getContext(), post));
    }

    /**
     * Needs a sharable post and a positive point count; sharePoints of 0 hides the banner even on
     * a sharable post.
     */
    public void bindSharePoints() {
        if (post.sharable && post.sharePoints > 0) {
            pointsBannerView.setText(getContext().getString(R.string.post_share_points, post.sharePoints));
            pointsBannerView.setVisibility(View.VISIBLE);
        } else {
            pointsBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Always made visible here; poll binding later in bindPost may hide it again.
     */
    public void bindTitle() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(PostHelper.buildAuthorSpannable(getContext(), post));
    }

    /**
     * Shows the tagline as subtitle only when it is non-empty.
     */
    public void bindSubtitle() {
        if (!TextUtils.isEmpty(post.tagLine)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(post.tagLine);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds everything from the post field; the passed post is not used.
     */
    @Override
    public void onTranslationReady(@Nullable DsApiPost updatedPost) {
        bindPost();
    }

    /**
     * Hides the view at zero. The count is cast to int to choose the plural form and formatted
     * separately by Utilities.formatCount for the text shown.
     */
    public void bindViewCount() {
        if (post.statistics.viewedCount > 0) {
            viewCountView.setVisibility(View.VISIBLE);
            String viewStr = "" + getContext().getResources().getQuantityString(
                    R.plurals.post_views_count,
                    (int) post.statistics.viewedCount,
                    Utilities.formatCount(post.statistics.viewedCount));
            viewCountView.setText(viewStr);
        } else {
            viewCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks only while the fragment is active. The reason comes from the arguments. An activity
     * ID of 0 or less, which is also the default when missing, is sent as null; otherwise it is
     * sent as a decimal string, so 42 becomes "42".
     */
    @Override
    public void onMediaViewEvent(MediaViewTracker mediaViewTracker, DsApiEnums.MediaViewEventTypeEnum eventType) {
        if (isActive()) {
            DsApiEnums.UserActivityReasonEnum source = HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, getArgs(), "com.garlevio.android.voicestorm.Reason");
            Long activityId = getArgs().getLong("com.garlevio.android.voicestorm.ActivityId", 0L);
            String uniqueId = activityId > 0 ? activityId + "" : null;
            MediaViewTracker.trackMediaView(eventType, post.postId, source, uniqueId);
        }
    }

    /**
     * Compares width/height ratios of the real display and the video. A 1920x1080 screen gives
     * 1.78 and a 1280x720 video gives 1.78; both are above 1, so the result is true. A portrait
     * screen gives below 1 and false. A zero media height gives infinity or NaN in float division,
     * not an exception.
     */
    private boolean isLandscapeVideo() {
        DisplayMetrics realDisplayMetrics = Utilities.getRealDisplayMetrics(getContext());
        float screenAspectRatio = (float) realDisplayMetrics.widthPixels / (float) realDisplayMetrics.heightPixels;
        float mediaAspectRatio = (float) mediaState.postMedia.width / (float) mediaState.postMedia.height;
        // Invoke Fullscreen video when both viewport and video are wider than taller.
        return (1 < screenAspectRatio && 1 < mediaAspectRatio);
    }

    /**
     * Builds on the fragment arguments, adds the post ID and the video's own arguments, and starts
     * the fullscreen activity with request code 7319, which onActivityResult matches.
     */
    private void openFullscreenVideo() {
        BundleBuilder bundleBuilder = BundleBuilder.wrap(getArguments());
        bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", post.postId);
        bundleBuilder.putAll(FullscreenVideoActivity.buildArguments(mediaState.postMedia));
        Bundle args = bundleBuilder.getBundle();

        Intent fullscreenVideoController = new Intent(getContext(), FullscreenVideoActivity.class);
        fullscreenVideoController.putExtras(args);
        startActivityForResult(fullscreenVideoController, 7319);
    }

    /**
     * Gallery tap: adds the image gallery fragment for this post on top, tagged and on the back
     * stack so Back returns here.
     */
    @Override
    public void onPageTapped() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String tag = ViewPostImageGalleryFragment.FRAGMENT_TAG;
        ViewPostImageGalleryFragment imageGalleryFragment = ViewPostImageGalleryFragment.newInstance(post.postId);
        fragmentTransaction.add(sdk.pendo.io.R.id.container, imageGalleryFragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Needs the helper activity for the screen width. It builds image models at that width from
     * the option group's poll model and opens the pager at the tapped option. Either null check
     * ends the call quietly.
     */
    @Override
    public void onItemImageClick(PollOptionGroupView optionGroupView, long optionId, int optionIndex) {
        if (getHelperActivity() == null) return;

        final ImageQuickPoll imageQuickPoll = optionGroupView.getImageQuickPollViewModel();

        if (imageQuickPoll == null) return;

        ImagePager.Companion.show(getParentFragmentManager(), imageQuickPoll.buildImageModels(getHelperActivity().getScreenWidth()), optionIndex);
    }

    /**
     * MediaView.openFullscreen decides whether full screen is allowed for this view and post.
     */
    @Override
    public boolean shouldAllowFullScreen(View v) {
        return MediaView.openFullscreen(getActivity(), mediaView, v, post.postId);
    }

    @Override
    public void onExitFullScreen(View v) {
        FullscreenWebViewActivity.finishIfOpen();
    }

    /**
     * Plays the video inline again only when the media state has a URL.
     */
    private void restoreNativeVideo() {
        if (mediaState.hasMediaUrl()) {
            mediaView.playMedia(mediaState.postMedia);
        }
    }

    /**
     * Checks for null because onPause and onResume also run when onCreateView returned early and
     * mediaView was never set.
     */
    private void dispatchMediaDisplayHint(int displayHint) {
        if (mediaView != null) {
            mediaView.dispatchDisplayHint(displayHint);
        }
    }

    /**
     * Wraps the raw resource named style in a style tag for the web body.
     */
    private String buildStyleTag() {
        return "<style>" + Utilities.readRawResource("style", getContext()) + "</style>";
    }

    /**
     * Protected so subclasses can load the post another way; the result may be null, and
     * onCreateView handles that case.
     */
    protected DsApiPost loadPost(String postId) {
        return VoiceStormCache.getPost(postId);
    }

    /**
     * Stores the post ID, activity ID and origin type under the keys the fragment reads back.
     * putLong unboxes activityId, so a null Long throws NullPointerException.
     */
    public static ViewPostFullFragment newInstance(String postId, Long activityId, String originType) {
        ViewPostFullFragment fragment = new ViewPostFullFragment();
        Bundle args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        args.putLong("com.garlevio.android.voicestorm.ActivityId", activityId);
        args.putString("com.garlevio.android.voicestorm.Reason", originType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When recreated, restores the video playing flag from saved state; on a fresh start reads it
     * and the live stream flag from the activity intent. Both must be known before onCreateView
     * and onViewCreated use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BUNDLE_NATIVE_VIDEO_PLAYING")) {
                nativeVideoPlaying = savedInstanceState.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
            }
        } else {
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras != null) {
                nativeVideoPlaying = extras.getBoolean("BUNDLE_NATIVE_VIDEO_PLAYING");
                openLiveStreamOnStart = getHelperActivity().getIntent().getBooleanExtra("com.garlevio.android.voicestorm.OpenLiveStream", false);
            }
        }
    }

    /**
     * Inflates, loads the post, binds views, prepares media and wires listeners. If the post is
     * not found it returns null, so the fragment has no view and every view field stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_view_post_full, container, false);
        setContentView2(rootView);

        // Pull to refresh is off for this screen; onRefresh also stops any spinner.
        swipeRefreshLayout.setEnabled(false);

        String postId = getArgs().getString("com.garlevio.android.voicestorm.PostId");

        post = loadPost(postId);
        if (post == null) {
            return null;
        }

        // Gives the single post to the poll handling superclass before any view is bound.
        handlePosts(Collections.singletonList(post));

        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        webContentContainer = (ViewGroup) findView(R.id.post_web_content_container);
        webView = WebViewUtils.addWebView(webContentContainer);
        bodyView = (TextView) findView(R.id.post_body);
        quickPollView = (QuickPollView) findView(R.id.post_quick_poll);
        imageQuickPollView = (ImageQuickPollView) findView(R.id.image_quick_poll);
        titleView = (TextView) findView(R.id.post_title);
        subtitleView = (TextView) findView(R.id.post_subtitle);
        authorView = (TextView) findView(R.id.post_author);
        categoriesView = (TextView) findView(R.id.post_categories);
        viewCountView = (TextView) findView(R.id.post_view_count);
        pointsBannerView = (TextView) findView(R.id.post_points_banner);
        streamBannerView = (TextView) findView(R.id.post_stream_banner);
        liveStreamBadgeView = (TextView) findView(R.id.live_stream_badge);
        documentsView = (DocumentsView) findView(R.id.documents_view);
        discussionHeaderView = (DiscussionHeaderView) findView(R.id.post_discussion_header_view);
        translateView = (TranslateView) findView(R.id.post_translation_view);
        mediaView = (MediaView) findView(R.id.post_media_container);
        bindPost(); // must be done after binding nested views
        ((ImageButton) findView(R.id.post_lock)).setVisibility(post.sharable ? View.GONE : View.VISIBLE);

        TextView publishDateTextView = (TextView) findView(R.id.post_publish_date);
        // Social posts are dated by their start date and others by their publish date; the chosen
        // millisecond time is formatted for display.
        long sortDate;
        if (post.isSocialPost) {
            sortDate = post.startDate.getTime();
        } else {
            sortDate = post.publishDate.getTime();
        }
        String publishDate = DateFormatter.formatPublishDate(getContext(), sortDate);
        publishDateTextView.setText(publishDate);

        // The width is estimated from the media view and its container before any image is chosen.
        mediaState = new GalleryMedia();
        mediaState.width = getHelperActivity().estimateViewWidth(mediaView, container);

        hasNativeVideo = PostVideoUtils.HostedVideoSource.isHostedVideoPost(post);
        mediaState.imageInfo = ApiUtils.getPostImage(post, mediaState.width);
        // When video state loads, the image is fetched again at the video's own width and, if that
        // width is known, takes the video's real size so the preview matches the player.
        if (PostVideoUtils.loadVideoState(post, mediaState.width, mediaState)) {
            mediaState.imageInfo = ApiUtils.getPostImage(post, mediaState.postMedia.width);
            if (hasNativeVideo) {
                mediaView.setPlaybackListener(new MediaViewTracker(this));
            }
            if (mediaState.imageInfo != null && mediaState.postMedia.width > 0) {
                // postMedia contains the real dimensions
                mediaState.imageInfo.width = mediaState.postMedia.width;
                mediaState.imageInfo.height = mediaState.postMedia.height;
            }
        } else {
            // More than one gallery image switches to a list resized to full screen width and half
            // screen height, and clears the single image and video media. One or no image keeps a
            // single image at the estimated width.
            boolean hasMultipleImages = post.imageGallery != null && post.imageGallery.size() > 1;
            if (hasMultipleImages) {
                mediaState.imageInfoList = ApiUtils.resizeImages(post.imageGallery,
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels / 2);
                mediaState.imageInfo = null;
                mediaState.postMedia = null;
            } else {
                mediaState.imageInfo = ApiUtils.getPostImage(post, mediaState.width);
            }
        }

        mediaView.bindMedia(mediaState);
        mediaView.setOnClickListener(this);
        mediaView.setFullScreenListener(this);
        mediaView.setCaptionsChangeListener(this);
        mediaView.setGalleryClickListener(this);

        // A gallery forces the media view to full width and the state's max height.
        if (mediaState.hasImageInfoList()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mediaState.maxHeight);
            mediaView.setLayoutParams(layoutParams);
        }

        // Resumes a video that was playing: a landscape screen with landscape video goes to the
        // fullscreen activity, otherwise it plays inline.
        if (hasNativeVideo && nativeVideoPlaying) {
            if (isLandscapeVideo()) {
                openFullscreenVideo();
            } else {
                restoreNativeVideo();
            }
        }

        // The points banner is styled from its layout params, whether there is media content, and
        // whether the post is a video or a gallery.
        RelativeLayout.LayoutParams params = null;

        if (pointsBannerView != null) {
            params = (RelativeLayout.LayoutParams) pointsBannerView.getLayoutParams();
        }

        boolean isPostPointsVisible = isPostPointsVisible();

        boolean isVideoBlog = post.getPostType() == DsApiEnums.ArticleTypeEnum.Video;
        boolean isImageGalleryBlog = mediaState.hasImageInfoList();

        PostView.styleTextView(getContext(), pointsBannerView, params, isPostPointsVisible, mediaState.hasContent(), isVideoBlog || isImageGalleryBlog);

        scrollView.performClick();
        // A right swipe on the scroll view acts like the Back button.
        scrollView.setOnTouchListener(new SwipeGestureListener(getContext()) {
            @Override
            public boolean onSwipeRight() {
                getActivity().onBackPressed();
                return true;
            }
        });

        return getRootView();
    }

    private boolean isPostPointsVisible() {
        return true;
    }

    /**
     * Resets the media view when the view is torn down; it is null if onCreateView returned early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mediaView != null) {
            mediaView.reset();
        }
    }

    /**
     * Pauses the post media.
     */
    @Override
    public void onPause() {
        super.onPause();
        dispatchMediaDisplayHint(4);
    }

    /**
     * Refresh is disabled, but if it is triggered the spinner stops right after the superclass
     * runs.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends display hint 0 on resume; nothing happens when there is no media view.
        dispatchMediaDisplayHint(0);
    }

    /**
     * Saves whether the native video is playing so onCreate can restore it, but only for hosted
     * video posts.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hasNativeVideo) {
            outState.putBoolean("BUNDLE_NATIVE_VIDEO_PLAYING", mediaView.isVideoPlaying());
        }
    }

    /**
     * Lets a hosting ViewPostFullActivity handle its intent extras with this fragment, then opens
     * the live stream if the intent asked for it. It runs after onCreateView, so post is already
     * loaded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getHelperActivity() instanceof ViewPostFullActivity) {
            ((ViewPostFullActivity) getHelperActivity()).handleIntentExtras(this);
        }
        if (openLiveStreamOnStart) {
            getLiveStreamHelper().openPost(post);
        }
    }

    /**
     * Override lifecycle callback to track page views.
     */
    @Override
    public void onStart() {
        // Reports the view start with the same reason and activity ID rules as onMediaViewEvent.
        super.onStart();

        AppEventTracker.getInstance().onPostViewStarted2(
                post,
                HelperFragment.getEnumArgument(DsApiEnums.UserActivityReasonEnum.class, getArgs(), "com.garlevio.android.voicestorm.Reason"),
                getArgs().getLong("com.garlevio.android.voicestorm.ActivityId") > 0 ? getArgs().getLong("com.garlevio.android.voicestorm.ActivityId") + "" : null);
    }

    @Override
    public void onStop() {
        // Unbinds the custom tabs service bound by a link tap, then stops and reports the view
        // stop.
        Log.d("ViewPostFullFragment", "onStop: ");
        if (customTabHelper != null) {
            customTabHelper.unbindService(getContext());
            customTabHelper = null;
        }
        super.onStop();
        AppEventTracker.getInstance().onPostViewStopped(post);
    }

    /**
     * A live stream post opens the stream on any media tap; otherwise an image with no media URL
     * opens in the pinch-to-zoom viewer.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        if (post.isLiveStream) {
            openLiveStream();
        } else if (!mediaState.hasMediaUrl() && mediaState.hasImageInfo()) {
            PinchToZoomActivity.launch(getHelperActivity(), mediaState.imageInfo.url);
        }
    }

    private void openLiveStream() {
        getLiveStreamHelper().openPost(post);
    }

    /**
     * Request code 7319 is the fullscreen video request. Only result 2, orientation change,
     * resumes inline playback; the other results are only logged. Any other request code goes to
     * the live stream navigator if one exists, and the superclass receives it in each branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ViewPostFullFragment", "onActivityResult: requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);

        if (requestCode == 7319) {
            switch (resultCode) {
                default:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: default: " + resultCode);
                    break;
                case 2:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_ORIENTATION_CHANGE");
                    restoreNativeVideo();
                    break;
                case 1:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: FullscreenVideoActivity.RESULT_VIDEO_ENDED");
                    break;
                case Activity.RESULT_CANCELED:
                    Log.d("ViewPostFullFragment", "onActivityResult: REQUEST_FULLSCREEN_VIDEO: Activity.RESULT_CANCELED");
                    break;
            }
        } else {
            LiveStreamNavigator helper = liveStreamHelper;

            if (helper != null && !helper.handleActivityResult(requestCode, resultCode, data)) {
                Log.d("ViewPostFullFragment", "onActivityResult: " + requestCode);
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Opens the text track dialog in the app language, falling back to the device default locale;
     * it is skipped when no fragment manager is attached.
     */
    @Override
    public void onCaptionsChanged(@NonNull VideoPlayer player) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Locale currentLocale = LanguageManager.getCurrentLocale();
            if (currentLocale == null) {
                currentLocale = Locale.getDefault();
            }
            SelectTextTrackDialog.show(fragmentManager, player, currentLocale);
        }
    }

    /**
     * Routes link taps in this order: in-app deep links, then mail schemes, then a custom tab.
     * Returning false lets the web view load the URL itself.
     */
    private class UrlRoutingWebViewClient extends WebViewClient {

        private DeepLinkRouter urlRouter;

        public UrlRoutingWebViewClient() {
            urlRouter = new DeepLinkRouter();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (request.getUrl() == null) {
                return false;
            }
            String uri = request.getUrl().toString();
            // A routed link takes the reason and the activity ID from the hosting activity intent,
            // with -1 when the ID is missing, before its destination is launched.
            if (urlRouter.route(uri)) {
                // pass the activity info along to the URL params
                Intent activityIntent = getHelperActivity().getIntent();
                BundleBuilder params = urlRouter.getParams();
                params.putString("com.garlevio.android.voicestorm.Reason", activityIntent.getStringExtra("com.garlevio.android.voicestorm.Reason"));
                params.putLong("com.garlevio.android.voicestorm.ActivityId", activityIntent.getLongExtra("com.garlevio.android.voicestorm.ActivityId", -1));
                ActivityNavigator.launchDestination(webView.getContext(), urlRouter.getPageType(), urlRouter.getParams().getBundle(), null);
                return true;
            }
            // Mail links open a mail app through an intent built by ShareIntents.
            if (ShareIntents.isSupportedMailScheme(uri)) {
                Intent mailAppIntent = ShareIntents.createIntentForUri(getContext(), uri);
                startActivity(mailAppIntent);
                return true;
            }
            // attempt to launch using the custom tabs launcher
            CustomTabsLauncher helper = createCustomTabHelper(getContext());
            if (helper != null) {
                CustomTabsIntent intent = helper.newIntentBuilder()
                        .setToolbarColor(VoiceStormApp.getAccentColor())
                        .setCloseButtonIcon(BitmapUtils.getDrawableBitmap(getContext(), R.drawable.ic_arrow_back))
                        .build();
                helper.launchUrl(getContext(), intent, uri);
                return true;
            }
            return false;
        }
    }

    /**
     * Stores a successfully bound helper in customTabHelper for onStop to unbind and returns it;
     * on failure it clears the field and returns null.
     */
    private CustomTabsLauncher createCustomTabHelper(Context context) {
        CustomTabsLauncher helper = new CustomTabsLauncher(null);
        if (helper.bindService(context)) {
            Log.d("ViewPostFullFragment", "createCustomTabHelper: context: " + context);
            customTabHelper = helper;
        } else {
            customTabHelper = null;
        }
        return customTabHelper;
    }

    /**
     * Creates the navigator for the helper activity on first use and reuses it afterwards.
     */
    private LiveStreamNavigator getLiveStreamHelper() {
        if (liveStreamHelper == null) {
            liveStreamHelper = new LiveStreamNavigator(getHelperActivity());
        }
        return liveStreamHelper;
    }
}
