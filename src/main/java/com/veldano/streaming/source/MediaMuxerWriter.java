package com.veldano.streaming.source;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Receives video/audio samples and writes to a specified file.
 *
 *
 */
@TargetApi(18)
class MediaMuxerWriter extends BaseMediaWriter implements Runnable {

    /**
     * Each track index uses -1 for a track not yet added and -10 for a disabled track; any value
     * of zero or more comes from MediaMuxer.addTrack.
     */
    private static final String LOG_TAG = "R5 Video Muxer/Writer";

    private MediaMuxer muxer;
    private AtomicBoolean writing;
    private List pendingSamples;
    private Thread writerThread;
    private boolean videoStarted;
    private int videoTrack, audioTrack;

    /**
     * MediaMuxerWriter Constructor with
     * file path.
     *
     * @param context Current Context.
     * @param file Output file path.
     *
     */
    MediaMuxerWriter(Context context, String file) {
        super(context, file);
        // Both tracks are enabled, so writing starts only after both addAudioTrack and
        // addVideoTrack have run.
        initMuxer(true, true);

    }

    /**
     * MediaMuxerWriter Constructor with
     * file path and track information.
     *
     * @param context Current Context.
     * @param file Output file path.
     * @param audioTrackEnabled If true, includes audio track in file.
     * @param videoTrackEnabled If true, includes video track in file.
     *
     */
    MediaMuxerWriter(Context context, String file, boolean audioTrackEnabled, boolean videoTrackEnabled) {
        super(context, file);
        initMuxer(audioTrackEnabled, videoTrackEnabled);
    }

    private void initMuxer(boolean audioTrackEnabled, boolean videoTrackEnabled) {

        try {
            // If the file cannot be opened, muxer stays null and writing stays null too. Every
            // guard that tests muxer must test it before touching writing.
            muxer = new MediaMuxer(getOutputPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            writing = new AtomicBoolean(false);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // -1: track pending, -10: track disabled.
        videoTrack = (videoTrackEnabled) ? -1 : -10;
        audioTrack = (audioTrackEnabled) ? -1 : -10;

        // When video is disabled this is true from the start, so queueAudioSample never waits for
        // a first video sample.
        videoStarted = !videoTrackEnabled;
    }

    /**
     * MediaMuxer must be started after all tracks are added and before any writeSampleData call.
     * The writer thread drains the queue until stopWriting is called.
     */
    private void startWriting() {
        muxer.start();
        writing.set(true);
        writerThread = new Thread(this);
        writerThread.start();
    }

    /**
     * Signals to stop the file-write process.
     *
     */
    @Override
    public void stopWriting() {
        // This only clears the flag. The writer thread then drains what is left, writes the
        // end-of-stream samples, and stops and releases the muxer.
        if (muxer != null && writing.get()) {
            writing.set(false);
        }
    }

    /** Adds the audio track and starts writing once all enabled tracks are added. */
    public void addAudioTrack(MediaFormat format) {
        if (muxer != null && !writing.get()) {
            // The range check matches only -1, the pending state. A disabled track (-10) or one
            // already added (zero or more) is left alone.
            if (audioTrack > -10 && audioTrack < 0)
                audioTrack = muxer.addTrack(format);

            // Writing starts only when the video track has been added or is disabled. Whichever of
            // the two add calls comes second starts the muxer.
            if (videoTrack > -1 || videoTrack == -10)
                startWriting();
        }
    }

    /** Adds the video track and starts writing once all enabled tracks are added. */
    public void addVideoTrack(MediaFormat format, int orientation) {
        if (muxer != null && !writing.get()) {
            if (videoTrack > -10 && videoTrack < 0) {
                videoTrack = muxer.addTrack(format);
                // The orientation hint must be set before muxer.start(), and that is only reached
                // after all tracks are added.
                muxer.setOrientationHint(orientation);
            }

            if (audioTrack > -1 || audioTrack == -10 )
                startWriting();
        }
    }

    /** Queues a video sample for writing. */
    public void queueVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Setting this lets audio samples be queued from now on, so the file begins with video.
        videoStarted = true;
        if (pendingSamples == null) {
            pendingSamples = Collections.synchronizedList(new ArrayList());
        }
        // The track index is captured at queue time. A sample queued before its track was added
        // keeps -1.
        pendingSamples.add(new PendingSample(buffer, info, videoTrack));
    }

    /** Queues an audio sample for writing; ignored until video has started. */
    public void queueAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Audio that arrives before the first video sample is dropped, not buffered.
        if (!videoStarted) {
            return;
        }
        if (pendingSamples == null) {
            pendingSamples = Collections.synchronizedList(new ArrayList());
        }
        pendingSamples.add(new PendingSample(buffer, info, audioTrack));

    }

    /** {@inheritDoc} */
    @Override
    public void run() {

        // The loop keeps running after writing is cleared until the queue has been drained and set
        // to null.
        while (writing.get() || pendingSamples != null) {
            while (pendingSamples != null && pendingSamples.size() > 0) {
                PendingSample sample = (PendingSample)pendingSamples.remove(0);
                try {
                    muxer.writeSampleData(sample.trackIndex, sample.buffer, sample.info);
                }
                catch (Exception e) {
                    // A failed sample is dropped so that later samples can still be written.
                    Log.e(LOG_TAG, "Failed to write sample", e);
                }
            }
            // While writing is still on, the loop polls every 10 ms instead of spinning.
            if(writing.get()) {
                try {
                    Thread.sleep(10L);
                }
                catch (Exception e) {}
                continue;
            }
            // If pending samples exist, continue.
            // Otherwise, clear as we are finished.
            if(pendingSamples == null || pendingSamples.size() < 1) {
                pendingSamples = null;
            }

        }
        // Build buffer.
        MediaCodec.BufferInfo zeroBuffer = new MediaCodec.BufferInfo();
        // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM. One empty sample with this flag marks
        // the end of each added track.
        zeroBuffer.set(0, 0, 0L, 4);
        ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
        // Handle video stop.
        if (videoTrack > -1) {
            muxer.writeSampleData(videoTrack, emptyBuffer, zeroBuffer);
        }
        // Handle audio stop.
        if (audioTrack > -1) {
            muxer.writeSampleData(audioTrack, emptyBuffer, zeroBuffer);
        }

        // release() frees the native muxer, and setting it to null makes later add and stop calls
        // do nothing.
        muxer.stop();
        muxer.release();
        muxer = null;

        Log.d(LOG_TAG, "Ended file write");

        // Callback.
        scanOutputFile();
        // Done.
        writerThread = null;

    }

}
