/*
 * Reads and caches a video's metadata per uri string. from returns the cached entry when there is
 * one and otherwise calls addMedia, which reads the metadata through a MediaMetadataRetriever that
 * the VideoSource sets up, then stores the result, replacing any earlier entry. The static map is
 * the shared state; each access locks it, but the read itself runs outside the lock. An entry
 * whose read failed is still cached, with null fields and rotation 0.
 */
package com.garlevio.android.voicestorm.media;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * A video's metadata (displayed size, duration, bit rate, rotation), read once from its source and
 * kept by the source's uri for later lookups.
 */
public class MediaFileUtils {

    /**
     * Keyed by the uri's string form; entries are only added or replaced.
     */
    private static final Map<String, MediaFileUtils> KNOWN_MEDIA = new HashMap<>();

    @NonNull
    private final VideoSource source;
    @Nullable
    private Integer width;
    @Nullable
    private Integer height;
    @Nullable
    private Long duration;
    @Nullable
    private Integer bitrate;
    private int rotation;

    private MediaFileUtils(@NonNull VideoSource source) {
        this.source = source;
    }

    /**
     * The metadata of source: the kept entry for its uri, else read now (and kept).
     */
    @NonNull
    public static MediaFileUtils from(@NonNull VideoSource source) {
        synchronized (KNOWN_MEDIA) {
            MediaFileUtils known = KNOWN_MEDIA.get(source.getUri().toString());
            if (known != null) {
                return known;
            }
        }
        return addMedia(source);
    }

    /**
     * Reads source's metadata and keeps it, replacing what was kept for the same uri.
     */
    @NonNull
    public static MediaFileUtils addMedia(@NonNull VideoSource source) {
        MediaFileUtils media = new MediaFileUtils(source);
        media.readMetadata();
        synchronized (KNOWN_MEDIA) {
            KNOWN_MEDIA.put(source.getUri().toString(), media);
        }
        return media;
    }

    @Nullable
    private static Integer parseInteger(@Nullable String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    private static Long parseLong(@Nullable String value) {
        try {
            return value == null ? null : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void readMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            source.setRetrieverSource(retriever);
            Integer rawWidth = parseInteger(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            Integer rawHeight = parseInteger(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            Integer rawRotation = parseInteger(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A missing or unreadable rotation counts as 0.
            rotation = rawRotation != null ? rawRotation : 0;
            // Width and height are those of the displayed, rotated picture.
            boolean rotated = rotation == 90 || rotation == 270;
            width = rotated ? rawHeight : rawWidth;
            height = rotated ? rawWidth : rawHeight;
            duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            bitrate = parseInteger(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (Exception e) {
            Log.e("MediaFileUtils", "readMetadata: failed for " + source, e);
        } finally {
            try {
                // Release runs on success and on failure alike.
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    @NonNull
    public VideoSource getSource() {
        return source;
    }

    @Nullable
    public Integer getWidth() {
        return width;
    }

    @Nullable
    public Integer getHeight() {
        return height;
    }

    /** Duration in milliseconds, null when unknown. */
    @Nullable
    public Long getDuration() {
        return duration;
    }

    /** Duration in milliseconds, 0 when unknown. */
    public long getDurationMs() {
        return duration != null ? duration : 0L;
    }

    /** Bits per second, null when unknown. */
    @Nullable
    public Integer getBitrate() {
        return bitrate;
    }

    /**
     * Degrees as read from the file, 0 when missing or unreadable.
     */
    public int getRotation() {
        return rotation;
    }
}
