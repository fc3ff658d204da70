/*
 * Shows one post's media inside a frame layout as a single image, a paged image gallery, a hosted
 * video played by ExoPlayerView behind a cover image, or a linked video in a web view behind a
 * cover. bindMedia picks one form in a fixed priority order and records it as bit flags in
 * displayMode. openFullscreen, onDetachedFromWindow and onDisplayHint test those flags to hand
 * off, pause or resume playback, using resumePending and inFullScreen as shared state. Images load
 * through Glide into ImageTarget instances that reveal the image view when ready. Clicks on the
 * child views are routed through onClick, which forwards them to the caller's listener or to the
 * parent.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.PostVideoUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.util.WebViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenWebViewActivity;
import com.garlevio.android.voicestorm.viewpost.GalleryMedia;
import com.garlevio.android.voicestorm.viewpost.ImagePagerAdapter;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.rest.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.toyota.one.R;

import java.util.List;

/**
 * Child views are wired to this class as click and long-click listener in setToDefaults, so the
 * caller's listeners are kept in fields rather than installed on the children.
 */
public class MediaView extends MaxHeightFrameLayout implements View.OnClickListener, View.OnLongClickListener,
        FullScreenChromeClient.FullScreenListener {
    /**
     * Modes are bit flags and are tested with a bitwise AND, so combined modes match each flag:
     * MODE_IMAGE | MODE_HOSTED_VIDEO is 3 and MODE_IMAGE | MODE_LINKED_VIDEO is 5.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_IMAGE = 1;
    private static final int MODE_HOSTED_VIDEO = 2;
    private static final int MODE_LINKED_VIDEO = 4;
    private static final int MODE_IMAGE_GALLERY = 8;

    ForegroundImageView image;
    /**
     * Set by bindMedia and read by FallbackImageTarget, so it is package-visible; most methods
     * assume it is non-null once media is bound.
     */
    GalleryMedia mediaInfo;
    /**
     * Reset to MODE_NONE by each bindMedia call and then set by whichever show method runs.
     */
    private int displayMode;

    /**
     * Regular click listener (equivalent to standard {@link View#OnClickListener}).
     * Note {@link #clickable} flag without this can turn off event listener on parent view.
     */
    private View.OnClickListener clickListener;
    /**
     * Regular long click listener (equivalent to standard {@link View#OnLongClickListener}).
     */
    private View.OnLongClickListener longClickListener;

    /**
     * When false, live-stream media is not treated as native video and falls through to the
     * web-video branch of bindMedia.
     */
    private boolean showInlineVideo;
    ExoPlayerView videoView;
    private FrameLayout galleryContainer;
    private ViewPager imageViewer;
    private ImageButton swipeLeftButton;
    private ImageButton swipeRightButton;
    private ScrollingPagerIndicator pagerIndicator;
    private CustomWebView webView;
    private FullScreenChromeClient fullscreenController;
    private FullScreenChromeClient.FullScreenListener fullScreenListener;
    /**
     * True when the layout declares android:clickable as "true" or once setOnClickListener is
     * called; when false and no listener is set, onClick hands clicks to the parent.
     */
    private boolean clickable;
    /**
     * Set only when onDisplayHint actually pauses playback, and cleared once playback is resumed.
     */
    private boolean resumePending;
    /**
     * Holds the answer of the last shouldAllowFullScreen call, so onDisplayHint does not pause
     * media while it is shown full screen.
     */
    private boolean inFullScreen;

    // Constructors and instantiation // ----------------------------------------------------------

    public MediaView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /** Common initialization. */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MediaView, defStyle, 0);
        if (attrs != null) {
            // Boolean.valueOf yields true only for the string "true", ignoring case; a missing
            // attribute gives null and therefore false.
            clickable = Boolean.valueOf(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "clickable"));
        }

        // When the attribute at index 2 is false, webView and videoView stay null and every video
        // path that checks for null is skipped.
        boolean allowVideos = array.getBoolean(2, true);
        showInlineVideo = array.getBoolean(1, true);

        LayoutInflater.from(context).inflate(R.layout.view_media, this, true);
        image = findViewById(R.id.view_media_image);
        if (allowVideos) {
            // The helper can return null, so the id and the fullscreen controller are only set up
            // when a web view was actually added.
            webView = WebViewUtils.addWebView(this);
            if (webView != null) {
                webView.setId(R.id.view_media_web_video);
                fullscreenController = new FullScreenChromeClient();
                WebViewClient webViewClient = new WebViewClient();
            }
        }
        if (allowVideos) {
            // The player takes the same attributes and style as this view and is centred in the
            // frame.
            videoView = new ExoPlayerView(context, attrs, defStyle);
            videoView.setId(R.id.view_media_native_video);
            FrameLayout.LayoutParams videoViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(videoViewLayoutParams);
            videoViewLayoutParams.gravity = Gravity.CENTER;
            addView(videoView);
        }
        imageViewer = findViewById(R.id.view_media_image_viewer);
        galleryContainer = findViewById(R.id.view_media_image_gallery_container);
        swipeLeftButton = findViewById(R.id.view_media_swipe_left);
        swipeRightButton = findViewById(R.id.view_media_swipe_right);
        pagerIndicator = findViewById(R.id.view_media_image_viewer_indicator);

        // With no background set yet, this first sets black; the calls just below then replace it,
        // so later resets keep the background chosen here.
        setToDefaults();

        if (isInEditMode()) {
            setBackgroundResource(R.drawable.ic_images);
        } else {
            setBackgroundResource(R.color.white);
        }
    }

    /**
     * Always returns true. For linked video it opens the web view full screen, locked to landscape
     * when the media is wider than tall (1920x1080 gives landscape, 1080x1920 full sensor). For
     * hosted video it starts FullscreenVideoActivity with the post id and media arguments, and
     * listens for that activity's ACTION_DESTROY broadcast; in that case view must be an
     * ExoPlayerView, because the receiver casts it.
     */
    public static boolean openFullscreen(@NonNull Context context, final MediaView mediaView,
                                         @NonNull View view, String postId) {
        if ((mediaView.getDisplayMode() & MODE_LINKED_VIDEO) != 0) {
            FullscreenWebViewActivity.open(context, mediaView.webView, view, (mediaView.getMediaInfo().postMedia.width > mediaView.getMediaInfo().postMedia.height) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            return true;
        } else if ((mediaView.getDisplayMode() & MODE_HOSTED_VIDEO) != 0) {
            BundleBuilder bundleBuilder = BundleBuilder.of();
            bundleBuilder.putString("com.garlevio.android.voicestorm.PostId", postId);
            bundleBuilder.putAll(FullscreenVideoActivity.buildArguments(mediaView.getMediaInfo().postMedia));
            Bundle bundle = bundleBuilder.getBundle();
            Intent intentExoplayer = new Intent(context, FullscreenVideoActivity.class);
            intentExoplayer.putExtras(bundle);
            context.startActivity(intentExoplayer);
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver removes itself on the first broadcast, so each fullscreen
                    // session gets one restore: controller off, exit notification, and a resume
                    // only if the activity reports the video was still playing.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    ((ExoPlayerView) view).setFullscreenController(false);
                    mediaView.onExitFullScreen(view);
                    if (intent.getBooleanExtra("BUNDLE_IS_VIDEO_PLAYING", false)) {
                        mediaView.resumeNativeVideo();
                    }
                }
            }, new IntentFilter(FullscreenVideoActivity.ACTION_DESTROY));
            return true;
        }
        return true;
    }

    /** Get scaled down size matching the given max size preserving aspect ratio. */
    private static Size fitSize(int original_w, int original_h, int max_w, int max_h) {
        // The width ratio is used unless the height ratio, raised by 5%, is still below it: with
        // ratio_x 0.5 and ratio_y 0.4, 0.42 < 0.5 picks 0.4; with ratio_y 0.48, 0.504 is not below
        // 0.5, so 0.5 is used. A 1000x800 original at ratio 0.5 becomes 500x400.
        float ratio_x = Utilities.ratio(max_w, original_w);
        float ratio_y = Utilities.ratio(max_h, original_h);
        // the height ratio is only used when it is clearly smaller than the width ratio
        float ratio = (ratio_y * 1.05 < ratio_x ? ratio_y : ratio_x);
        int width = Math.round(original_w * ratio);
        int height = Math.round(original_h * ratio);
        return new Size(width, height);
    }

    /**
     * Scales the image into the given width and the maximum height; an empty URL hides the whole
     * view instead of showing an empty frame.
     */
    private void showImage(int width, @NonNull DsApiImageInfo imageInfo) {
        if (!TextUtils.isEmpty(imageInfo.url)) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            image.setForeground(null);
            Size size = fitSize(imageInfo.width, imageInfo.height, width, getMaxHeight());
            // Layout params are only replaced for a positive size, so a zero width or height from
            // the image info keeps the current params.
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                image.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
            }
            Glide.with(this)
                    .load(imageInfo.url)
                    .apply(new RequestOptions()
                            .override(size.getWidth(), size.getHeight()))
                    .into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Plays mediaInfo's hosted media in place of the cover and re-shows the cover when playback
     * ends.
     */
    private void playVideo() {
        videoView.addPlaybackListener(new VideoPlayerView.PlaybackListenerAdapter() {
            @Override
            public void onEnded() {
                image.setVisibility(VISIBLE);
            }
        });
        // A height below 1 means the player has no real size yet, so it is sized with
        // ViewUtils.matchSize from the cover image.
        if (videoView.getLayoutParams().height < 1) { //not actual size yet
            ViewUtils.matchSize(image, videoView);
        }
        // Set player language setting based on user settings.
        String preferredLanguage = DsApiCurrentUser.getInstance().getUser() != null
                ? DsApiCurrentUser.getInstance().getUser().primaryLanguage
                : DsApiSettings.getInstance().getCommunityBasicInfo().defaultInterfaceLanguage;
        videoView.setPreferredLanguage(preferredLanguage);
        videoView.prepareSource(Uri.parse(mediaInfo.postMedia.url), mediaInfo.postMedia.mimeType,
                mediaInfo.postMedia.cookies);
        // INVISIBLE rather than GONE keeps the cover's space in the layout while the video takes
        // over.
        image.setVisibility(INVISIBLE);
        videoView.setVisibility(VISIBLE);
        // The click reaches onClick through the listener set in setToDefaults; it matches the
        // player's id, starts playback and is then forwarded to the caller's click listener.
        videoView.performClick();
    }

    // Other methods // ---------------------------------------------------------------------------

    /** true if contains image info. */
    private boolean hasImageInfo() {
        return mediaInfo.hasImageInfo();
    }

    /** true if contains a list of images. */
    private boolean hasGallery() {
        return mediaInfo.hasImageInfoList();
    }

    private boolean isNativeVideo() {
        // A hosted-video URL counts as native unless inline video is off and the media is a live
        // stream, in which case bindMedia tries it as web video next.
        return mediaInfo.hasMediaUrl() && PostVideoUtils.HostedVideoSource.isHostedVideoMedia(mediaInfo.postMedia)
                && (showInlineVideo || !PostVideoUtils.HostedVideoSource.isLiveStreamMedia(mediaInfo.postMedia));
    }

    private boolean isWebVideo() {
        // Any media URL qualifies, so this only separates web video from native video because
        // bindMedia checks isNativeVideo first.
        return mediaInfo.hasMediaUrl();
    }

    private void scrollLeft(View view) {
        // arrowScroll moves the pager by one page towards the given side.
        imageViewer.arrowScroll(View.FOCUS_LEFT);
    }

    private void scrollRight(View view) {
        imageViewer.arrowScroll(View.FOCUS_RIGHT);
    }

    private void onCoverClick(View view) {
        playVideo();
    }

    /**
     * Loads mediaInfo.url into the web view and swaps the cover out; the cover's size is copied
     * over first when the web view has not been laid out yet.
     */
    private void onWebCoverClick(View view) {
        if (webView.getLayoutParams().height < 1) { // not in view or not drawn yet
            ViewUtils.matchSize(image, webView);
        }
        webView.loadDataWithCustomFonts(mediaInfo.url);
        image.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
    }

    private void onPlayClick(View view) {
        playVideo();
    }

    public void resumeNativeVideo() {
        videoView.triggerPlay();
    }

    public void reset() {
        // The web view is only reset when it has loaded a URL, and native playback is stopped
        // before the children are hidden.
        if(webView != null && !TextUtils.isEmpty(webView.getUrl()))
        {
            WebViewUtils.resetWebView(webView);
        }
        if(videoView != null) videoView.stopPlayback();
        setToDefaults();
    }

    /**
     * Plays the given media straight away with no cover and no change to displayMode; videoView
     * must exist, which requires videos to be allowed.
     */
    public void playMedia(DsApiPostMedia media) {
        // Set player language setting based on user settings.
        String preferredLanguage = DsApiCurrentUser.getInstance().getUser() != null
                ? DsApiCurrentUser.getInstance().getUser().primaryLanguage
                : DsApiSettings.getInstance().getCommunityBasicInfo().defaultInterfaceLanguage;
        videoView.setPreferredLanguage(preferredLanguage);
        videoView.prepareSource(Uri.parse(media.url), media.mimeType, media.cookies);
        videoView.setVisibility(VISIBLE);
        videoView.startPlayback();
    }

    public void setGalleryClickListener(ImagePagerAdapter.OnPageClickListener listener) {
        // Only has an effect after showImageGallery has set its adapter, which is always an
        // ImagePagerAdapter.
        if (imageViewer != null && imageViewer.getAdapter() != null) {
            ((ImagePagerAdapter) imageViewer.getAdapter()).setPageClickListener(listener);
        }
    }

    // Getters and setters // ----------------------------------------------------------------------

    public GalleryMedia getMediaInfo() {
        return mediaInfo;
    }

    public void setPlaybackListener(VideoPlayerView.PlaybackListener listener) {
        // Adds to the player's listeners rather than replacing one; ignored when videos are
        // disabled.
        if (videoView != null) {
            videoView.addPlaybackListener(listener);
        }
    }

    /**
     * Picks the first match in the order native video, web video, gallery, single image, pending
     * live stream, and returns true whenever there is content. A pending stream with none of the
     * others keeps MODE_NONE but still shows the filler; null or empty media hides every child and
     * the view itself, and returns false.
     */
    public boolean bindMedia(GalleryMedia mediaInfo) {
        this.mediaInfo = mediaInfo;
        displayMode = MODE_NONE;
        if(mediaInfo != null && mediaInfo.hasContent()) {
            if (isNativeVideo()) {
                showNativeVideoCover();
            } else if (isWebVideo()) {
                showWebVideo();
            } else if (hasGallery()) {
                showImageGallery(mediaInfo.imageInfoList, null);
            } else if (hasImageInfo()) {
                showImageMedia();
            } else if (mediaInfo.pending) {
                setDefaultLiveStreamImage(mediaInfo);
            }
            setVisibility(VISIBLE);
            return true;
        }
        displayMode = MODE_NONE;
        ViewUtils.hide(image, webView, videoView, galleryContainer);
        setVisibility(GONE);
        return false;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setCaptionsChangeListener(ExoPlayerView.CaptionsChangeListener listener) {
        if(videoView != null)   videoView.setCaptionsChangeListener(listener);
    }

    /**
     * change cover image to something that visually means this media is a video.
     */
    public void setDefaultCoverImageForVideo(ForegroundImageView imageView) {
        // Gives the cover a light grey fill and a play icon, sized 4:3 from mediaInfo.width: a
        // width of 640 gives a height of 480, with integer division dropping any remainder.
        imageView.setImageDrawable(new ColorDrawable(0xfff8f8f8));
        imageView.setForegroundResource(R.drawable.ic_play_circle);
        // set to 4:3 aspect ratio
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mediaInfo.width;
        layoutParams.height = mediaInfo.width * 3 / 4;
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * The filler drawable's own size is fitted into mediaInfo.width and the maximum height; the
     * play icon is added only for a stream that is pending and expanded.
     */
    public void setDefaultLiveStreamImage(GalleryMedia mediaInfo) {
        image.setVisibility(VISIBLE);
        Drawable defaultImage = getResources().getDrawable(R.drawable.live_stream_filler, null);
        image.setImageDrawable(defaultImage);
        Size wh = fitSize(defaultImage.getIntrinsicWidth(),
                defaultImage.getIntrinsicHeight(),
                mediaInfo.width, getMaxHeight());
        if (wh.getWidth() > 0 && wh.getHeight() > 0)
            image.setLayoutParams(new FrameLayout.LayoutParams(wh.getWidth(), wh.getHeight(), Gravity.CENTER));

        if (mediaInfo.pending && mediaInfo.expanded) {
            image.setForegroundResource(R.drawable.ic_play_circle);
        } else {
            image.setForeground(null);
        }
    }

    public void setForegroundIcon() {
        if (image != null) {
            image.setVisibility(VISIBLE);
            image.setForegroundResource(R.drawable.ic_play_circle);
        }
    }

    /**
     * The caller's listener is kept, and this view is registered with both the web controller and
     * the player, so fullscreen events pass through here and update inFullScreen before being
     * forwarded.
     */
    public void setFullScreenListener(FullScreenChromeClient.FullScreenListener listener) {
        this.fullScreenListener = listener;
        if (fullscreenController != null) {
            fullscreenController.setListener(this);
        }
        if(videoView != null)   videoView.setFullscreenListener(this);
    }

    /**
     * Display a list of images in a ViewPager.
     */
    public void setImageGallery(List<Uri> galleryUris) {
        showImageGallery(null, galleryUris);
    }

    public void setImageInfo(DsApiImageInfo imageInfo) {
        // A null argument is ignored and leaves the current content as it is; otherwise the image
        // is wrapped in a GalleryMedia with no other content and bound.
        if (imageInfo != null) {
            bindMedia(new GalleryMedia(imageInfo, null, null));
        }
    }

    public void setImageUri(Uri imageUri) {
        // Shows a local image at full width with its natural height, without changing displayMode.
        if (imageUri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            image.setForeground(null);
            image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
            Glide.with(this)
                    .load(imageUri)
                    .into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    public void setMediaInfo(GalleryMedia mediaInfo) {
        // Unlike bindMedia(null), a null argument is ignored rather than hiding the view.
        if (mediaInfo != null) {
            bindMedia(mediaInfo);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
        clickable = true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Only the image view has this view as its long-click listener, so only long presses on
        // the image reach the stored listener.
        this.longClickListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Set on both the image and this view, so touches are seen whether or not the image takes
        // them first.
        image.setOnTouchListener(l);
        super.setOnTouchListener(l);
    }

    /** Hide all content and reset listeners. */
    public void setToDefaults() {
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        if(image != null) {
            image.setImageBitmap(null);
            image.setForeground(null);
            image.setVisibility(GONE);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
            image.setFocusable(true);
        }
        if(webView != null) {
            webView.setVisibility(GONE);
            webView.setOnTouchListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
        }
        if (videoView != null) {
            videoView.setVisibility(GONE);
            videoView.setOnClickListener(this);
        }
        if (galleryContainer != null) {
            galleryContainer.setVisibility(GONE);
            imageViewer.setOnTouchListener(null);
            galleryContainer.setOnClickListener(this);
        }
        super.setOnClickListener(this);
    }

    /**
     * Display a local video with a play icon.
     */
    public void setVideoUri(Uri videoUri) {
        // Shows a local video as a fixed-size thumbnail with a play icon, taking its size from the
        // submit-image dimensions; a null URI hides the view.
        if (videoUri != null) {
            setVisibility(VISIBLE);
            ViewUtils.hide(webView, videoView, galleryContainer);
            image.setForegroundResource(R.drawable.ic_play_circle);
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
            image.setLayoutParams(layoutParams);
            Glide.with(this)
                    .load(videoUri)
                    .into(new ImageTarget());
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public boolean shouldAllowFullScreen(View view) {
        if (fullScreenListener != null) {
            this.inFullScreen = fullScreenListener.shouldAllowFullScreen(view);
        } else {
            this.inFullScreen = false;
        }
        return inFullScreen;
    }

    @Override
    public void onClick(View v) {
        // A click on the player starts playback before forwarding. With no listener, the click
        // goes to the parent only when this view was not marked clickable; a clickable view with
        // no listener drops the click.
        if (v.getId() == R.id.view_media_native_video) {
            videoView.startPlayback();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        } else if (!clickable && getParent() instanceof View) {
            ((View) getParent()).performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hosted video is paused when the view leaves the window, but only once the player reports
        // playback is ready.
        if ((getDisplayMode() & MODE_HOSTED_VIDEO) != 0 && videoView.isPlaybackReady()) {
            videoView.pausePlayback();
        }
    }

    @Override
    protected void onDisplayHint(int visibility) {
        super.onDisplayHint(visibility);
        // On becoming visible, only media this method paused earlier is resumed. When hidden and
        // not full screen, linked video is paused if it has a URL and hosted video if playback is
        // ready, and only then is resumePending set.
        if (visibility == View.VISIBLE && resumePending) {
            if ((getDisplayMode() & MODE_LINKED_VIDEO) != 0) {
                webView.onResume();
            } else if ((getDisplayMode() & MODE_HOSTED_VIDEO) != 0) {
                videoView.startPlayback();
            }
            resumePending = false;
        } else if(visibility != View.VISIBLE && !inFullScreen) {
            if ((getDisplayMode() & MODE_LINKED_VIDEO) != 0 && mediaInfo.hasMediaUrl()) {
                webView.onPause();
                resumePending = true;
            } else if ((getDisplayMode() & MODE_HOSTED_VIDEO) != 0 && videoView.isPlaybackReady()) {
                videoView.pausePlayback();
                resumePending = true;
            }
        }
    }

    @Override
    public void onExitFullScreen(View view) {
        // inFullScreen is cleared only when a listener is set; with no listener it is already
        // false from shouldAllowFullScreen.
        if (fullScreenListener != null) {
            fullScreenListener.onExitFullScreen(view);
            this.inFullScreen = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, leaving the event unconsumed, when no long-click listener is set.
        return longClickListener != null && longClickListener.onLongClick(v);
    }

    /** @return true if is native video and playing. */
    public boolean isVideoPlaying() {
        // Reports whether the player's playback is ready; videoView must exist.
        return videoView.isPlaybackReady();
    }

    // View-handling methods

    /** Show a single image. */
    private void showImageMedia() {
        // A pending item gets the live-stream overlay on top of its image.
        displayMode = MODE_IMAGE;
        showImage(mediaInfo.width, mediaInfo.imageInfo);
        if (mediaInfo.pending) {
            image.setForegroundResource(R.drawable.ic_live_stream_overlay);
        }
    }

    /** Show multiple images in horizontal scrollable gallery. */
    private void showImageGallery(List<DsApiImageInfo> galleryInfos, List<Uri> galleryUris) {
        // pageCount is final so the page listener can use it: with 3 pages, position 0 hides the
        // left arrow and position 2 hides the right one. An empty or null list gives 0 pages.
        displayMode = MODE_IMAGE_GALLERY;
        setVisibility(VISIBLE);
        ViewUtils.hide(image, webView, videoView);
        ImagePagerAdapter adapter = new ImagePagerAdapter(getContext());
        final int pageCount; // gets used in listener below
        if (galleryInfos != null) {
            adapter.setImageInfos(galleryInfos);
            pageCount = galleryInfos.size();
        } else if (galleryUris != null) {
            adapter.setImageUris(galleryUris);
            pageCount = galleryUris.size();
        } else {
            pageCount = 0;
        }
        imageViewer.setAdapter(adapter);
        pagerIndicator.attachToPager(imageViewer);
        ViewUtils.show2(galleryContainer, imageViewer, swipeLeftButton, swipeRightButton, pagerIndicator);
        imageViewer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                swipeLeftButton.setVisibility(position == 0 ? GONE : VISIBLE);
                swipeRightButton.setVisibility(position == pageCount - 1 ? GONE : VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        swipeLeftButton.setOnClickListener(view -> scrollLeft(view));
        swipeRightButton.setOnClickListener(view -> scrollRight(view));
    }

    /** Method showing video cover. */
    private void showNativeVideoCover() {
        // Returns without setting a mode when videos are disabled, so displayMode stays MODE_NONE.
        if (videoView == null ) {
            return;
        }
        displayMode = MODE_IMAGE | MODE_HOSTED_VIDEO;
        this.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        if (mediaInfo.pending && !mediaInfo.expanded) {
            image.setForegroundResource(R.drawable.ic_live_stream_overlay);
        } else {
            image.setForegroundResource(R.drawable.ic_play_circle);
        }
        videoView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // maxHeight must be set on mediaInfo before fitToWidth sizes the player's layout params.
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.fitToWidth(layoutParams);
        videoView.setVisibility(VISIBLE);
        ViewUtils.hide(image, webView, galleryContainer);
        // The cover loads through FallbackImageTarget so a failed load still leaves a usable
        // cover. The player stays hidden until the cover is clicked, and live streams get no click
        // handler.
        if (mediaInfo.hasImageInfo()) {
            Size size = fitSize(mediaInfo.imageInfo.width, mediaInfo.imageInfo.height, mediaInfo.width, getMaxHeight());
            if (size.getWidth() > 0 && size.getHeight() > 0) {
                image.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
            }
            Glide.with(this)
                    .load(mediaInfo.imageInfo.url)
                    .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
                    .into(new FallbackImageTarget(this));
            image.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            if (!PostVideoUtils.HostedVideoSource.isLiveStreamMedia(mediaInfo.postMedia))
                image.setOnClickListener(view -> onPlayClick(view));
        } else {
            // Without cover image info, a pending stream gets the filler image; other videos get
            // the grey 4:3 cover that starts playback when clicked.
            videoView.setVisibility(GONE);
            image.setVisibility(VISIBLE);
            if (mediaInfo.pending) {
                setDefaultLiveStreamImage(mediaInfo);
            } else {
                setDefaultCoverImageForVideo(image);
                image.setOnClickListener(view -> onCoverClick(view));
            }
        }
    }

    /** Web video (linked to external source such as YouTube). */
    private void showWebVideo() {
        if (webView == null) {
            return;
        }
        // The web view is shown and set up with JavaScript and DOM storage before the branch below
        // decides whether to load at once.
        displayMode = MODE_IMAGE | MODE_LINKED_VIDEO;

        mediaInfo.maxHeight = getMaxHeight();
        mediaInfo.fitToWidth(webView.getLayoutParams());
        webView.setVisibility(VISIBLE);
        ViewUtils.hide(image, videoView, galleryContainer);
        webView.setWebViewClient(new PageFinishedWebViewClient());
        webView.setWebChromeClient(fullscreenController);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Locked media loads straight into the web view; this client replaces the
        // PageFinishedWebViewClient set above, so the page is not clicked but runs a script that
        // removes an element looked up by id.
        if (mediaInfo.locked) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:(function() {" +
                            "var cookieBanner = document.getElementById('artdeco-global-alert-container');if (typeOf(cookieBanner) != 'undefined' && cookieBanner != null) {cookieBanner.parentNode.removeChild(cookieBanner);}" +
                            "})()");
                }
            });
            webView.loadUrl(mediaInfo.postMedia.url);
        } else {
            // Unlocked media shows a cover instead, and the URL is only loaded when the cover is
            // clicked; the web view is hidden until then.
            if (mediaInfo.hasImageInfo()) {
                Size size = fitSize(mediaInfo.imageInfo.width, mediaInfo.imageInfo.height, mediaInfo.width, getMaxHeight());
                if (size.getWidth() > 0 && size.getHeight() > 0) {
                    image.setLayoutParams(new FrameLayout.LayoutParams(size.getWidth(), size.getHeight(), Gravity.CENTER));
                }

                Glide.with(this)
                        .load(mediaInfo.imageInfo.url)
                        .apply(new RequestOptions().override(size.getWidth(), size.getHeight()))
                        .into(new ImageTarget());
            } else {
                setDefaultCoverImageForVideo(image);
            }
            // Hidden media gets the YouTube icon on its cover; other media gets the play icon.
            if (mediaInfo.hidden)
                image.setForegroundResource(R.drawable.ic_youtube);
            else
                image.setForegroundResource(R.drawable.ic_play_circle);
            image.setOnClickListener(view -> onWebCoverClick(view));
            webView.setVisibility(GONE);
        }
    }

    /**
     * A non-static inner class, so each target writes to its MediaView's image: a ready drawable
     * is shown and started if animated, and a failed load shows the error image.
     */
    public class ImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (image != null) {
                image.setVisibility(VISIBLE);
                image.setImageDrawable(resource);
                if (resource instanceof Animatable)   ((Animatable) resource).start();
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (image != null) {
                image.setImageResource(R.drawable.error_author_view);
                image.setVisibility(VISIBLE);
            }
        }
    }

    /** Performs a click on the web view once a page has finished loading. */
    public static class PageFinishedWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ViewUtils.performClick(view);
        }
    }
}
