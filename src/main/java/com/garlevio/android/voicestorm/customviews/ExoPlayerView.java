/*
 * Plays video by wrapping an ExoPlayer PlayerView that it creates and adds as a full-size child,
 * wiring the controller's fullscreen and captions buttons to listeners. prepareSource builds a
 * VideoPlayer, registers this view for player events and binds it to the PlayerView. Methods that
 * read player directly need prepareSource to have run first. Player state callbacks use the
 * playbackStarted flag to tell a first start from a later ready state or a pause, and they forward
 * these to the base-class handlers. Seeks made through the controller are compared with the old
 * position to fire forward or backward seek events.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.FullScreenChromeClient;
import com.garlevio.android.voicestorm.media.VideoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.toyota.one.R;

import java.util.Map;

public class ExoPlayerView extends VideoPlayerView implements View.OnClickListener, Player.EventListener {


    /**
     * Created in initFields; its controller layout holds the buttons looked up in setupControls.
     */
    private PlayerView playerView;
    private FullScreenChromeClient.FullScreenListener fullscreenListener;

    private CaptionsChangeListener captionsChangeListener;
    private ImageButton playButton;
    private ImageButton fullscreenEnterButton;
    private ImageButton fullscreenExitButton;
    private ImageButton captionsOnButton;
    private ImageButton captionsOffButton;
    /**
     * Gates setFullscreenController, so while false the fullscreen buttons stay hidden.
     */
    private boolean fullscreenEnabled = true;
    /**
     * Gates updateCaptionsVisibility, so while false the captions buttons stay hidden.
     */
    private boolean captionsEnabled = true;
    /**
     * Null until prepareSource; each call replaces it with a new VideoPlayer.create result.
     */
    private VideoPlayer player;
    /**
     * Passed to VideoPlayer.create on the next prepareSource, and pushed to an existing player by
     * setPreferredLanguage.
     */
    private String preferredLanguage;
    /**
     * True from the first ready state with playWhenReady until playback ends; separates start,
     * later ready states and pause.
     */
    private boolean playbackStarted;
    private PlaybackErrorListener playbackErrorListener;

    public ExoPlayerView(Context context) {
        super(context);
        initFields();
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFields();
    }

    public ExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFields();
    }

    /**
     * Entering only asks the listener whether full screen is allowed; leaving also calls
     * playerView.showController() before notifying.
     */
    private void changeFullscreenMode(boolean enterFullscreen) {
        if (fullscreenListener != null) {
            if (enterFullscreen) {
                fullscreenListener.shouldAllowFullScreen(ExoPlayerView.this);
            } else {
                playerView.showController();
                fullscreenListener.onExitFullScreen(ExoPlayerView.this);
            }
        } else {
            Log.e("ExoPlayerView", "changeFullscreenMode: " + (enterFullscreen ? "enter" : "exit") + ", no fullscreen listener");
        }
    }

    /**
     * Scans only direct children and returns the first PlayerControlView found, or null when none
     * is a direct child.
     */
    private static PlayerControlView findPlayerControlView(final PlayerView playerView) {
        for (int x = 0, childCount = playerView.getChildCount(); x < childCount; x++) {
            final View child = playerView.getChildAt(x);
            if (child instanceof PlayerControlView) {
                return (PlayerControlView) child;
            }
        }
        return null;
    }

    /**
     * Runs once from initFields; if no controller is found, every button field stays null.
     */
    private void setupControls() {
        FrameLayout controller = findPlayerControlView(playerView);
        if (controller != null) {
            playButton = controller.findViewById(R.id.exo_play);
            ImageButton pauseButton = controller.findViewById(R.id.exo_pause);
            fullscreenEnterButton = controller.findViewById(R.id.fullscreen_enter);
            fullscreenExitButton = controller.findViewById(R.id.fullscreen_exit);
            captionsOnButton = controller.findViewById(R.id.closed_caption_on);
            captionsOffButton = controller.findViewById(R.id.closed_caption_off);

            // Starting visibility matches setFullscreenController(false) and
            // setCaptionsController(true): enter and captions-off buttons show.
            fullscreenExitButton.setVisibility(GONE);
            captionsOnButton.setVisibility(GONE);

            fullscreenEnterButton.setOnClickListener(this);
            fullscreenExitButton.setOnClickListener(this);

            captionsOnButton.setOnClickListener(this);
            captionsOffButton.setOnClickListener(this);
        }
    }

    /**
     * A captions click only reports to the listener; the player's captions state and the buttons
     * change only through setCaptionsOn.
     */
    private void notifyCaptionsChanged() {
        if (captionsChangeListener != null) {
            captionsChangeListener.onCaptionsChanged(player);
        }
    }

    /**
     * Needs a non-null player; shows the pair matching player.isCaptionsOn() only when captions
     * are enabled and the media has captions.
     */
    private void updateCaptionsVisibility() {
        if (captionsEnabled && player.hasCaptions()) {
            setCaptionsController(player.isCaptionsOn());
        } else {
            hideCaptionsButtons();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d("ExoPlayerView", "EventListener.onTracksChanged: trackGroups: " + trackGroups + ", trackSelections: " + trackSelections);
        // A track change can add or remove caption tracks, so button visibility is recomputed.
        updateCaptionsVisibility();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Log.d("ExoPlayerView", "onPositionDiscontinuity() called with: oldPosition = [" + oldPosition + "], newPosition = [" + newPosition + "], reason = [" + reason + "]");
    }

    /**
     * Exactly one of the two captions buttons is visible afterwards: captions-off while captions
     * are on, captions-on otherwise.
     */
    private void setCaptionsController(boolean isExpanded) {
        Log.d("ExoPlayerView", "setCaptionsController: captionsOn: " + isExpanded);
        captionsOnButton.setVisibility(isExpanded ? GONE : VISIBLE);
        captionsOffButton.setVisibility(isExpanded ? VISIBLE : GONE);
    }

    /**
     * Called from every constructor after the base constructor, so the PlayerView and buttons
     * exist before any other method runs.
     */
    private void initFields() {
        playerView = new PlayerView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(playerView, layoutParams);

        // fit
        playerView.setResizeMode(0);

        if (!isInEditMode()) {
            // The seek-reporting dispatcher is installed only outside edit mode.
            playerView.setControlDispatcher(new SeekControlDispatcher());
        }

        setupControls();
    }

    @Override
    public boolean isPlaybackReady() {
        // 3: ready
        return player != null && player.getPlaybackState() == 3 && player.getPlayWhenReady();
    }

    /**
     * Also reached from onPlaybackStateChanged on each later ready state with playWhenReady, so
     * the surface is attached again whenever the player asks.
     */
    @Override
    protected void onPlaybackSetup() {
        super.onPlaybackSetup();
        if (player.shouldAttachSurface(this)) {
            attachSurface();
        }
    }

    /**
     * Does not release the player: it clears fired events, unregisters this view, unbinds the
     * PlayerView and pauses only if playing. Events stop arriving until prepareSource registers
     * this view again.
     */
    @Override
    public void stopPlayback() {
        if (player != null) {
            resetFiredEvents();
            player.removeListener(this);
            playerView.setPlayer(null);
            // 3: ready
            if (player.getPlaybackState() == 3 && player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void rewindPlayback() {
        // Needs a non-null player; seeks to the default position and leaves playback paused.
        player.seekToDefaultPosition();
        player.setPlayWhenReady(false);
    }

    public void hideCaptionsButtons() {
        captionsOnButton.setVisibility(GONE);
        captionsOffButton.setVisibility(GONE);
    }

    public void hideFullscreenButtons() {
        fullscreenEnterButton.setVisibility(GONE);
        fullscreenExitButton.setVisibility(GONE);
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    public PlayerView getExoPlayerView() {
        return playerView;
    }

    public PlaybackErrorListener getOnPlaybackErrorListener() {
        return playbackErrorListener;
    }

    public PlayerControlView getPlaybackControlView() {
        return findPlayerControlView(playerView);
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Simulates a tap on the controller's play button so its own click handling runs, then binds
     * the video surface.
     */
    public void triggerPlay() {
        playButton.performClick();
        attachSurface();
    }

    public void prepareSource(@NonNull Uri uri, @Nullable String mediaType, @Nullable Map<String, String> customHeaders) {
        player = VideoPlayer.create(getContext(), uri, mediaType, customHeaders, preferredLanguage);
        // Removing before adding leaves this view registered at most once, even if the player
        // returned already had it as a listener.
        player.removeListener(this);
        player.addListener(this);
        playerView.setPlayer(player);
        // Captions buttons are set from the new media right away, and again whenever its tracks
        // change.
        updateCaptionsVisibility();
    }

    public void attachSurface() {
        // The cast requires the PlayerView's video surface to be a SurfaceView.
        player.setVideoSurfaceView((SurfaceView) playerView.getVideoSurfaceView());
    }

    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        Log.e("ExoPlayerView", "onPlayerError: exception: " + exception, exception);
        // The listener is told first, then playback is stopped, which also unregisters this view
        // so no further player events arrive.
        if (playbackErrorListener != null) {
            playbackErrorListener.onPlaybackError(exception);
        }
        stopPlayback();
    }

    @Override
    public void onClick(final View view) {
        // Only ImageButton clicks are handled, and both captions buttons lead to the same listener
        // call.
        if (view instanceof ImageButton) {
            switch (view.getId()) {
                case R.id.fullscreen_enter:
                    changeFullscreenMode(true);
                    break;
                case R.id.fullscreen_exit:
                    changeFullscreenMode(false);
                    break;
                case R.id.closed_caption_off:
                case R.id.closed_caption_on:
                    notifyCaptionsChanged();
                    break;
                default:
                    Log.e("ExoPlayerView", "onClick: unknown ID: " + view);
            }
        }
    }

    public void setCaptionsChangeListener(final CaptionsChangeListener listener) {
        captionsChangeListener = listener;
    }

    public void setCaptionsEnabled(boolean captionsEnabled) {
        this.captionsEnabled = captionsEnabled;
        // Disabling hides the buttons at once; enabling shows nothing until
        // updateCaptionsVisibility runs on the next prepareSource or track change.
        if (!captionsEnabled) {
            hideCaptionsButtons();
        }
    }

    public void setCaptionsOn(final boolean captionsOn) {
        // Needs a non-null player; updates the player and the buttons together without consulting
        // captionsEnabled.
        player.setCaptionsOn(captionsOn);
        setCaptionsController(captionsOn);
    }

    public void setFullscreenController(boolean isActive) {
        if (fullscreenEnabled) {
            // isActive true shows the exit button and hides the enter button.
            fullscreenEnterButton.setVisibility(isActive ? GONE : VISIBLE);
            fullscreenExitButton.setVisibility(isActive ? VISIBLE : GONE);
        }
    }

    public void setFullscreenEnabled(boolean fullscreenEnabled) {
        this.fullscreenEnabled = fullscreenEnabled;
        // Disabling hides both buttons now; enabling waits for the next setFullscreenController
        // call.
        if (!fullscreenEnabled) {
            hideFullscreenButtons();
        }
    }

    public void setFullscreenListener(final FullScreenChromeClient.FullScreenListener listener) {
        fullscreenListener = listener;
    }

    public void setOnPlaybackErrorListener(PlaybackErrorListener listener) {
        playbackErrorListener = listener;
    }

    public void setPreferredLanguage(String language) {
        Log.d("ExoPlayerView", "setPreferredLanguage: language: " + language);
        preferredLanguage = language;
        // Without a player the language is only stored for the next prepareSource.
        if (player != null) {
            player.setPreferredLanguage(getContext(), preferredLanguage);
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // 4: ended, 3: ready
        if (playbackState == 4) {
            handlePlaybackEnded();
            playbackStarted = false;
            VideoPlayer.onPlaybackEnded(player);
        } else if (playbackState == 3) {
            if (player.getPlayWhenReady()) {
                if (!playbackStarted) {
                    playbackStarted = true;
                    handlePlaybackStarted();
                    playerView.hideController();
                } else {
                    onPlaybackSetup();
                }
            } else {
                if (playbackStarted) {
                    handlePlaybackPaused();
                }
            }
        }
    }

    /**
     * A seek control dispatcher for handling seeking within the player
     */
    private class SeekControlDispatcher extends DefaultControlDispatcher {
        @Override
        public boolean dispatchSetRepeatMode(final Player player, int repeatMode) {
            return super.dispatchSetRepeatMode(player, repeatMode);
        }

        /**
         * Events fire only when the seek is dispatched. A different window decides the direction
         * first; within one window positions are compared, so 10000 ms to 4000 ms fires backward
         * and an equal position fires nothing.
         */
        @Override
        public boolean dispatchSeekTo(final Player player, int windowIndex, final long positionMs) {
            if (player == null) {
                return false;
            }
            long oldWindowIndex = player.getCurrentWindowIndex();
            long oldPositionMs = player.getCurrentPosition();
            boolean result = super.dispatchSeekTo(player, windowIndex, positionMs);
            if (result) {
                if (oldWindowIndex < windowIndex) {
                    firePlaybackSeekedForward();
                } else if (windowIndex < oldWindowIndex) {
                    firePlaybackSeekedBackward();
                } else {
                    if (oldPositionMs < positionMs) {
                        firePlaybackSeekedForward();
                    } else if (positionMs < oldPositionMs) {
                        firePlaybackSeekedBackward();
                    }
                }
            }

            return result;
        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
            return super.dispatchSetShuffleModeEnabled(player, shuffleModeEnabled);
        }

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            return super.dispatchSetPlayWhenReady(player, playWhenReady);
        }
    }

    /**
     * Interface definition for a callback used to track the captions state of player.
     */
    public interface CaptionsChangeListener {
        /**
         * Called with the current player on each captions button click.
         */
        void onCaptionsChanged(@NonNull VideoPlayer player);
    }

    /**
     * Interface definition for a callback used to monitor the playback errors of player.
     */
    public interface PlaybackErrorListener {
        /**
         * Called from onPlayerError before playback is stopped.
         */
        void onPlaybackError(ExoPlaybackException error);
    }
}
