/*
 * Compresses a video to a file as a background queue job and reports the result through two
 * abstract callbacks a subclass supplies. onRun configures a VideoCompressor with the source,
 * output file, size limit, bitrate and frame settings, runs it, passes a non-empty output to
 * MediaFileUtils.addMedia, and then calls onCompressed; any throw along the way deletes the output
 * and calls onFailed. Jobs sharing a groupId run one after another.
 */
package com.garlevio.android.voicestorm.comments.jobs;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.media.MediaFileUtils;
import com.garlevio.android.voicestorm.media.VideoCompressor;
import com.garlevio.android.voicestorm.media.VideoSource;
import com.garlevio.android.voicestorm.submit.SubmitBaseTask;
import com.garlevio.dsapi.rest.DateFormatter;
import com.birbit.android.jobqueue.Params;

import java.io.File;

public abstract class VideoCompressJob extends SubmitBaseTask {

    private final int maxWidth;
    private final int maxHeight;
    private int bitrate;

    private VideoCompressor.ProgressListener progressListener;
    private VideoSource videoSource;
    private File outputFile;

    /**
     * groupBy, unlike the tags the comment jobs use, makes the queue run jobs with the same
     * groupId serially, so compressions in one group never overlap; the constructor fixes priority
     * at 10.
     */
    private static Params createOptions(int priority, String groupId) {
        final Params jobOptions = new Params(priority);
        jobOptions.groupBy(groupId);
        return jobOptions;
    }

    public VideoCompressJob(String groupId, VideoSource videoSource, File outputFile, int maxWidth, int maxHeight,
                            int bitrate) {
        super(createOptions(10, groupId));
        this.videoSource = videoSource;
        this.outputFile = outputFile;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.bitrate = bitrate;
    }

    @Override
    public void onRun() {
        VideoCompressor videoCompressor = new VideoCompressor();
        videoCompressor.setSource(videoSource);

        videoCompressor.setOutputFile(outputFile);
        videoCompressor.setMuteAudio(false);
        videoCompressor.setMaxSize(maxWidth, maxHeight);
        videoCompressor.setBitrate(bitrate);
        videoCompressor.setFrameRate(30); // 30 FPS
        videoCompressor.setKeyFrameInterval(5);
        // The listener is read only here, so setProgressListener must be called before the job
        // runs for progress to be reported.
        if (progressListener != null) {
            videoCompressor.setProgressListener(progressListener);
        }

        try {
            long startTime = System.currentTimeMillis();
            videoCompressor.compress();
            // A zero-length output is deleted rather than added to media, and the job then fails,
            // as it does when no file exists.
            if (outputFile.exists()) {
                if (0 < outputFile.length()) {
                    MediaFileUtils.addMedia(VideoSource.fromFile(outputFile));
                } else {
                    // delete empty file
                    //noinspection ResultOfMethodCallIgnored
                    outputFile.delete();
                }
            }

            if (!outputFile.exists()) {
                throw new IllegalStateException("compressed output is missing or empty");
            }

            long compressionTime = System.currentTimeMillis() - startTime;
            Log.d("CompressVideoJob", "onRun: compression completed successfully in " + DateFormatter.formatDuration(compressionTime));
            // onCompressed runs inside the try, so if it throws, the catch below deletes the
            // already compressed file and onFailed is called as well.
            onCompressed(videoSource.getUri(), outputFile);

        } catch (Throwable t) {
            Log.e("CompressVideoJob", "onRun: compression failed for video: " + videoSource, t);
            //noinspection ResultOfMethodCallIgnored
            outputFile.delete();
            // After a failure outputFile is null, and onFailed gets the throwable's message, which
            // can be null for an exception built without one.
            outputFile = null;
            onFailed(t.getMessage());
        }
    }

    @Override
    protected void onError(int cancelReason, @Nullable Throwable throwable) {
        // Only logs the cancel reason and throwable; onFailed is not called from here.
        Log.d("CompressVideoJob", "onCancel: cancelReason: " + cancelReason + ", throwable: " + throwable);
    }

    /**
     * Compression success!
     *
     * @param videoUri           source video uri
     * @param compressedVideoUri compressed file
     */
    public abstract void onCompressed(Uri videoUri, File compressedVideoUri);

    /**
     * Compression failed.
     *
     * @param message failure message
     */
    public abstract void onFailed(String message);

    public void setProgressListener(VideoCompressor.ProgressListener progresListener) {
        this.progressListener = progresListener;
    }
}
