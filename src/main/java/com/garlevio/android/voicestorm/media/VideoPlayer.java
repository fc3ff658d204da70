/*
 * Extends SimpleExoPlayer with its own DefaultTrackSelector, so caption state can be driven
 * through track selection parameters. create sets the language preference, turns captions off,
 * builds a media source for the uri with optional HTTP headers, and prepares it. setCaptionsOn and
 * selectCaptionLanguage rebuild the selector's parameters and keep the captionsOn flag in step.
 * getCaptionLanguages and getSelectedCaptionLanguage read the mapped track info, which stays empty
 * until the player knows its tracks.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's ExoPlayer: plays one video uri (with optional request headers) and lets the user turn
 * its text tracks (captions) on or off and pick their language.
 */
public class VideoPlayer extends SimpleExoPlayer {

    @NonNull
    private final DefaultTrackSelector trackSelector;
    /** The view whose surface currently receives this player's video. */
    @Nullable
    private WeakReference<View> surfaceOwner;
    private boolean captionsOn;

    /**
     * The builder must already use trackSelector, as create arranges; otherwise the parameters set
     * here would steer a selector this player does not use.
     */
    protected VideoPlayer(@NonNull SimpleExoPlayer.Builder builder, @NonNull DefaultTrackSelector trackSelector) {
        super(builder);
        this.trackSelector = trackSelector;
    }

    /**
     * Creates a player for the video at uri, prepared and paused. Captions start off; the
     * preferred language, when given, picks the caption and audio track once they are turned on.
     */
    @NonNull
    public static VideoPlayer create(@NonNull Context context, @NonNull Uri uri, @Nullable String mediaType,
                                     @Nullable Map<String, String> customHeaders, @Nullable String preferredLanguage) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector);
        VideoPlayer player = new VideoPlayer(builder, trackSelector);
        // The preferences and the captions-off state are set before prepare, so the first track
        // selection already follows them.
        player.setPreferredLanguage(context, preferredLanguage);
        player.setCaptionsOn(false);
        player.setMediaSource(buildMediaSource(context, uri, mediaType, customHeaders));
        player.prepare();
        return player;
    }

    @NonNull
    private static MediaSource buildMediaSource(@NonNull Context context, @NonNull Uri uri, @Nullable String mediaType,
                                                @Nullable Map<String, String> customHeaders) {
        // The user agent is built from the package name, and redirects between http and https are
        // followed.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.getPackageName()))
                .setAllowCrossProtocolRedirects(true);
        if (customHeaders != null && !customHeaders.isEmpty()) {
            // These headers go with every HTTP request made by this source.
            httpFactory.setDefaultRequestProperties(customHeaders);
        }
        // Wraps the HTTP factory so that local, asset and content uris also play, with http and
        // https going through httpFactory.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, httpFactory);

        MediaItem.Builder itemBuilder = new MediaItem.Builder().setUri(uri);
        if (!TextUtils.isEmpty(mediaType)) {
            itemBuilder.setMimeType(mediaType);
        }
        MediaItem mediaItem = itemBuilder.build();

        // Streaming formats whose modules are not in the app play as progressive media.
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory);
        // The type is inferred from the uri alone, ignoring mediaType. A path ending in .m3u8
        // infers HLS, which plays through the default factory only if that type is among its
        // supported ones.
        int contentType = Util.inferContentType(uri, null);
        for (int supported : factory.getSupportedTypes()) {
            if (supported == contentType) {
                return factory.createMediaSource(mediaItem);
            }
        }
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    }

    /**
     * Called once a player reaches the end: it stops and goes back to the start, so a later play
     * starts over.
     */
    public static void onPlaybackEnded(@Nullable VideoPlayer player) {
        if (player != null) {
            player.setPlayWhenReady(false);
            // Goes back to the default start of the current item; the player stays prepared.
            player.seekToDefaultPosition();
        }
    }

    /**
     * True when view is not yet the one this player renders to; the view is then recorded as the
     * surface owner.
     */
    public boolean shouldAttachSurface(@NonNull View view) {
        // A cleared reference gives null, so any view then counts as new.
        View owner = surfaceOwner != null ? surfaceOwner.get() : null;
        if (owner == view) {
            return false;
        }
        surfaceOwner = new WeakReference<>(view);
        return true;
    }

    /** Index of the renderer that shows text tracks, or -1 when the tracks are not known yet. */
    private int getTextRendererIndex() {
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Null until the player has mapped its tracks, e.g. right after create.
        if (trackInfo == null) {
            return -1;
        }
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            if (trackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasCaptions() {
        int rendererIndex = getTextRendererIndex();
        if (rendererIndex < 0) {
            return false;
        }
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        // True only when the text renderer has at least one track group.
        return trackInfo != null && trackInfo.getTrackGroups(rendererIndex).length > 0;
    }

    public boolean isCaptionsOn() {
        return captionsOn;
    }

    /**
     * Turns the text tracks on or off; on picks the track in the preferred language, or the first
     * one when none matches.
     */
    public void setCaptionsOn(boolean captionsOn) {
        this.captionsOn = captionsOn;
        // When on, text tracks without a language may be picked; when off, tracks flagged default
        // or forced are not auto-selected either.
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters()
                .setSelectUndeterminedTextLanguage(captionsOn)
                .setDisabledTextTrackSelectionFlags(captionsOn ? 0 : C.SELECTION_FLAG_DEFAULT | C.SELECTION_FLAG_FORCED);
        int rendererIndex = getTextRendererIndex();
        // Before tracks are mapped, the text renderer is found by type among the player's
        // renderers, so turning captions off in create still disables it; the loop stops at the
        // first match.
        for (int i = 0; rendererIndex < 0 && i < getRendererCount(); i++) {
            if (getRendererType(i) == C.TRACK_TYPE_TEXT) {
                rendererIndex = i;
            }
        }
        if (rendererIndex >= 0) {
            // A disabled renderer shows nothing, whatever the other parameters say.
            builder.setRendererDisabled(rendererIndex, !captionsOn);
        }
        trackSelector.setParameters(builder);
    }

    /**
     * Prefers audio and text tracks in language (a language code); null or empty follows the
     * device's captioning settings.
     */
    public void setPreferredLanguage(@NonNull Context context, @Nullable String language) {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        if (TextUtils.isEmpty(language)) {
            // Takes the text language and role flags from the system captioning settings; the
            // audio preference is left as it was.
            builder.setPreferredTextLanguageAndRoleFlagsToCaptioningManagerSettings(context);
        } else {
            builder.setPreferredTextLanguage(language);
            builder.setPreferredAudioLanguage(language);
        }
        trackSelector.setParameters(builder);
    }

    /** The languages of the video's text tracks, in track order; a track without one gives null. */
    @NonNull
    public List<String> getCaptionLanguages() {
        List<String> languages = new ArrayList<>();
        int rendererIndex = getTextRendererIndex();
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (rendererIndex < 0 || trackInfo == null) {
            return languages;
        }
        TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
        for (int g = 0; g < groups.length; g++) {
            TrackGroup group = groups.get(g);
            for (int t = 0; t < group.length; t++) {
                Format format = group.getFormat(t);
                // There is one entry per track, so languages can repeat and nulls can appear;
                // SelectTextTrackDialog removes both.
                languages.add(format.language);
            }
        }
        return languages;
    }

    /**
     * Shows the captions in language; null turns captions off.
     */
    public void selectCaptionLanguage(@Nullable String language) {
        if (language == null) {
            setCaptionsOn(false);
            return;
        }
        // The preference is set first, and setCaptionsOn then builds on it, turning captions on in
        // one more parameters update.
        trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(language));
        setCaptionsOn(true);
    }

    /** The language of the captions shown, or null while captions are off. */
    @Nullable
    public String getSelectedCaptionLanguage() {
        int rendererIndex = getTextRendererIndex();
        // A disabled text renderer means captions are off, even if an old selection lingers.
        if (rendererIndex < 0 || trackSelector.getParameters().getRendererDisabled(rendererIndex)) {
            return null;
        }
        // Track selections are indexed by renderer, so the first text renderer with a selection
        // gives the language of its first format.
        for (int i = 0; i < getCurrentTrackSelections().length; i++) {
            if (getRendererType(i) == C.TRACK_TYPE_TEXT && getCurrentTrackSelections().get(i) != null) {
                return getCurrentTrackSelections().get(i).getFormat(0).language;
            }
        }
        return null;
    }
}
