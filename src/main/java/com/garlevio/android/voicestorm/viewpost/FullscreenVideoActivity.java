/*
 * Plays one video full screen in an ExoPlayerView, built from the URL or file path, MIME type and
 * cookies in the intent extras. A MediaViewTracker reports view events for the post and closes the
 * activity when playback ends. The system UI follows the player controls' visibility. A
 * window-insets listener moves the controls above the navigation bar and tints the bar to match.
 * Pausing remembers whether video was playing so resuming can restart it. When the activity is
 * finishing, it broadcasts ACTION_DESTROY locally and stops the player. A playback error shows a
 * dialog whose button closes the activity.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.MediaViewTracker;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.VideoPlayer;
import com.garlevio.android.voicestorm.util.LanguageManager;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.rest.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.toyota.one.R;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class FullscreenVideoActivity extends FullscreenBaseActivity implements MediaViewTracker.MediaViewListener, FullScreenChromeClient.FullScreenListener, ExoPlayerView.PlaybackErrorListener {

    /**
     * Sent through LocalBroadcastManager from onPause only when finishing, with the extra
     * BUNDLE_IS_VIDEO_PLAYING.
     */
    public static final String ACTION_DESTROY = "INTENT.ACTION_DESTROY." + FullscreenVideoActivity.class.getName(); //$NON-NLS-1$
    /**
     * Set only when a non-finishing pause stops a ready player; onResume restarts playback and
     * clears it.
     */
    private boolean wasPlayingOnPause;
    private VideoPlayerView.PlaybackListener playbackListener;
    private ExoPlayerView playerView;
    private PlayerControlView playbackControlView;

    private void applyBottomPadding(int bottomPadding) {
        if (playbackControlView != null) {
            // Assumes the first child of the control view is a LinearLayout. Only its bottom
            // padding changes; the other sides keep their current values.
            LinearLayout appliedControlView = (LinearLayout) playbackControlView.getChildAt(0);
            if (appliedControlView != null) {
                appliedControlView.setPadding(appliedControlView.getPaddingLeft(), appliedControlView.getPaddingTop(),
                        appliedControlView.getPaddingRight(), bottomPadding);
            }
        }
    }

    /**
     * Looked up by name through createCallback("onPlaybackErrorAlert"), so renaming it breaks the
     * error dialog. Whichever button is pressed, the activity closes.
     */
    @CallbackKeep
    private void onPlaybackErrorAlert(int which) {
        finish();
    }

    private WindowInsetsCompat replaceBottomInset(@NonNull WindowInsetsCompat windowInsets, int newBottomInset) {
        // Only the bottom system-window inset changes; left, top and right are kept.
        return windowInsets.replaceSystemWindowInsets(new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), newBottomInset));
    }

    @Override
    public boolean shouldAllowFullScreen(View view) {
        return false;
    }

    private static Uri getVideoUri(Bundle arguments) {
        Uri uri = null;
        if (arguments != null) {
            Object uriObj = arguments.get("com.garlevio.android.voicestorm.VideoUrl"); //$NON-NLS-1$
            // Same rules as the image activity: a string is parsed, a Parcelable is cast, and a
            // non-empty VideoPath overrides both.
            if (uriObj instanceof String && !TextUtils.isEmpty((String) uriObj)) {
                uri = Uri.parse((String) uriObj);
            } else if (uriObj instanceof Parcelable) {
                uri = (Uri) uriObj;
            } else if (uriObj != null) {
                Log.e("FullscreenVideoActivity", "getVideoUri: URL argument wrong type: " + uriObj); //$NON-NLS-1$ //$NON-NLS-2$
            }

            String path = arguments.getString("com.garlevio.android.voicestorm.VideoPath"); //$NON-NLS-1$
            if (!TextUtils.isEmpty(path)) {
                uri = Uri.fromFile(new File(path));
            }
        }
        return uri;
    }

    /**
     * Builds extras under the keys onCreate reads back. Cookies are converted to a HashMap so they
     * can be stored as Serializable. PostId, Reason, ActivityId and VideoPath are not set here.
     */
    public static Bundle buildArguments(DsApiPostMedia media) {
        BundleBuilder builder = BundleBuilder.of();

        builder.putString("com.garlevio.android.voicestorm.VideoUrl", media.url); //$NON-NLS-1$
        builder.putString("com.garlevio.android.voicestorm.VideoMime", media.mimeType); //$NON-NLS-1$
        builder.putSerializable("com.garlevio.android.voicestorm.VideoCookies", Utilities.toHashMap(media.cookies)); //$NON-NLS-1$

        return builder.getBundle();
    }

    @Override
    public void onMediaViewEvent(@NonNull MediaViewTracker tracker, DsApiEnums.MediaViewEventTypeEnum type) {
        Bundle arguments = getIntent().getExtras();
        // Media views are tracked only when the extras carry a non-empty PostId.
        if (arguments == null) return;

        String postId = arguments.getString("com.garlevio.android.voicestorm.PostId"); //$NON-NLS-1$
        if (TextUtils.isEmpty(postId)) return;

        DsApiEnums.UserActivityReasonEnum reason = HelperFragment.getEnumArgument(
                DsApiEnums.UserActivityReasonEnum.class, arguments, "com.garlevio.android.voicestorm.Reason"); //$NON-NLS-1$

        long activityId = arguments.getLong("com.garlevio.android.voicestorm.ActivityId", 0); //$NON-NLS-1$
        // Only a positive activity id is forwarded as a string: 42 becomes "42", while 0 or a
        // missing value becomes null.
        MediaViewTracker.trackMediaView(type, postId, reason, activityId > 0 ? String.valueOf(activityId) : null);
    }

    private void onControlsVisibilityChanged(int visibility) {
        // Keeps the status and navigation bars in step with the player controls.
        if (visibility == View.VISIBLE) {
            showSystemUi();
        } else {
            hideSystemUi();
        }
    }

    @Override
    public void onPlaybackError(ExoPlaybackException e) {
        AlternativeDialogFragment.Builder builder = new AlternativeDialogFragment.Builder();
        builder.setMessageRes(R.string.submit_video_error_playback);
        builder.setPositiveButtonRes(R.string.ok);
        // The callback is bound by method name, and onPlaybackErrorAlert closes the activity.
        builder.setCallback(createCallback("onPlaybackErrorAlert")); //$NON-NLS-1$
        builder.show(getSupportFragmentManager());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the control padding is reset to 0 and the navigation bar
        // goes back to translucent black.
        applyBottomPadding(0);
        getWindow().setNavigationBarColor(0xCC000000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getIntent().getExtras();
        Uri videoUri = getVideoUri(arguments);
        if (videoUri == null) {
            Log.d("FullscreenVideoActivity", "onCreate: no videoUri"); //$NON-NLS-1$
            finish();
            return;
        }

        // arguments cannot be null here, because getVideoUri returns null for a null bundle and
        // onCreate has already returned in that case.
        String mimeType = arguments.getString("com.garlevio.android.voicestorm.VideoMime"); //$NON-NLS-1$
        //noinspection unchecked
        Map<String, String> cookies = (Map<String, String>) arguments.getSerializable("com.garlevio.android.voicestorm.VideoCookies"); //$NON-NLS-1$
        Log.d("FullscreenVideoActivity", "onCreate: mimeType: " + mimeType); //$NON-NLS-1$ //$NON-NLS-2$

        // Fullscreen exit stays enabled unless the extras explicitly pass false.
        boolean isFullscreenEnabled = arguments.getBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", true); //$NON-NLS-1$

        setHideDelayMs(0);

        setContentView(R.layout.activity_fullscreen_video);

        playerView = findViewById(R.id.fullscreen_video);
        playerView.setFullscreenListener(this);
        playerView.setOnPlaybackErrorListener(this);

        // onEnded calls super first, so the tracker can record the end before the activity
        // finishes.
        playbackListener = new MediaViewTracker(this) {
            @Override
            public void onEnded() {
                super.onEnded();
                FullscreenVideoActivity.this.finish();
            }
        };
        playerView.addPlaybackListener(playbackListener);

        playbackControlView = playerView.getPlaybackControlView();

        // Starts with no extra bottom padding until the insets listener computes one.
        applyBottomPadding(0);

        playbackControlView.addVisibilityListener(this::onControlsVisibilityChanged);
        ViewCompat.setOnApplyWindowInsetsListener(playerView.getExoPlayerView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // The gap between the bottom of the outer view and the inner player view. Only the
                // part of the navigation-bar inset that exceeds this gap needs padding.
                int diffFromBottom = (playerView.getBottom() - playerView.getExoPlayerView().getBottom());
                // For example, an inset of 48 with a gap of 20 gives 28. A gap of 60 gives 0,
                // since the result never goes below zero.
                int newBottomInset = Math.max(0, insets.getSystemWindowInsetBottom() - diffFromBottom);

                // Apply new bottom inset
                WindowInsetsCompat windowInsetsCompat = replaceBottomInset(insets, newBottomInset);

                // The navigation bar turns fully transparent when the controls are padded above
                // it; otherwise it stays translucent black.
                if (newBottomInset > 0) {
                    getWindow().setNavigationBarColor(0x00000000);
                } else {
                    getWindow().setNavigationBarColor(0xCC000000);
                }

                applyBottomPadding(newBottomInset); // Pad the bottom
                // Returns a bottom inset of 0 so child views do not add the navigation-bar space
                // again on top of the padding.
                return replaceBottomInset(windowInsetsCompat, 0); // Set bottom inset to 0

            }
        });

        DsApiUser currentUser = DsApiCurrentUser.getInstance().getUser();
        // Sets a preferred language only when the current user has a non-empty primary language.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.primaryLanguage)) {
            String lang2Char = currentUser.primaryLanguage;
            playerView.setPreferredLanguage(lang2Char);
        }
        playerView.setCaptionsChangeListener(this::onCaptionsSelected);
        playerView.setFullscreenEnabled(isFullscreenEnabled);
        // Listeners and settings are applied before the source is prepared and playback starts.
        playerView.prepareSource(videoUri, mimeType, cookies);
        playerView.startPlayback();
        playerView.setFullscreenController(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExitFullScreen(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            hideKeyboard();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_DESTROY).putExtra(
                    "BUNDLE_IS_VIDEO_PLAYING", playerView.isPlaybackReady())); //$NON-NLS-1$
            if (playerView != null) {
                playerView.stopPlayback();
                if (playbackListener != null) {
                    playerView.removePlaybackListener(playbackListener);
                }
            }
        } else {
            // A pause that is not finishing pauses the player only if it was ready, and remembers
            // that for onResume.
            if (playerView.isPlaybackReady()) {
                wasPlayingOnPause = true;
                playerView.pausePlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlayingOnPause) {
            playerView.startPlayback();
            wasPlayingOnPause = false;
        }
    }

    public void onCaptionsSelected(@NonNull VideoPlayer videoPlayer) {
        // Falls back to the device default locale when LanguageManager has no current locale.
        Locale locale = LanguageManager.getCurrentLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SelectTextTrackDialog.show(getSupportFragmentManager(), videoPlayer, locale);
    }
}
