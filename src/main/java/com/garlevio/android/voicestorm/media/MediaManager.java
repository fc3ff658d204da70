/*
 * Keeps one app-wide manager that runs at most one current video compression on the app's job
 * queue. It relays that compression's progress, result or error to registered listeners on the
 * main thread. compressVideo wraps the work in a VideoCompressJob whose callbacks run on the job's
 * thread. Each callback first checks, under the manager's lock, whether its job is still the
 * current one, and callbacks from a job replaced by a newer one are dropped. cancel clears the
 * current job, raises the cancelled flag and asks the queue to cancel jobs with the given tag;
 * release and the next compressVideo reset that state.
 */
package com.garlevio.android.voicestorm.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.TagConstraint;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.comments.jobs.VideoCompressJob;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the compression of a picked video before it is posted, one at a time, on the app's job
 * queue, and tells its listeners (on the main thread) about progress, the compressed file or the
 * failure.
 */
public class MediaManager {

    /** Videos larger than this (in bytes) are refused after compression: 100 MiB. */
    private static final long MAX_VIDEO_SIZE = 100L * 1024L * 1024L;
    /** Compressed videos fit in 1280 x 720, at 2 Mbit/s. */
    private static final int MAX_WIDTH = 1280;
    /**
     * These limits serve twice: shouldCompress measures a video against them, and compressVideo
     * passes the same values to every VideoCompressJob.
     */
    private static final int MAX_HEIGHT = 720;
    private static final int BITRATE = 2000000;

    public interface CompressionListener {
        void onVideoCompressed(Uri contentUri, File compressedFile);

        void onCompressVideoError(String compressError);

        void onUploadProgress(int uploadPercent);
    }

    /**
     * Created lazily by getInstance and never replaced, so all callers share the same listeners
     * and current job.
     */
    private static MediaManager instance;

    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * whichever thread the job reports on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback while the
     * posted loop is still iterating, without a ConcurrentModificationException.
     */
    private final List<CompressionListener> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private VideoCompressJob compressJob;
    /**
     * Raised by cancel and cleared by compressVideo and release; the manager never checks it
     * itself, and listeners read it through isCancelled.
     */
    private boolean cancelled;

    private MediaManager() {
    }

    @NonNull
    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    public static long getMaxVideoSize() {
        return MAX_VIDEO_SIZE;
    }

    /**
     * True when the video is larger than the compressed size or its bit rate is above the
     * compressed one; a video whose size is unknown is compressed.
     */
    public static boolean shouldCompress(@NonNull Context context, @NonNull Uri videoUri, @Nullable MediaFileUtils mediaFileUtils) {
        MediaFileUtils media = mediaFileUtils != null ? mediaFileUtils : MediaFileUtils.from(VideoSource.fromUri(context, videoUri));
        Integer width = media.getWidth();
        Integer height = media.getHeight();
        if (width == null || height == null) {
            return true;
        }
        // Sides are compared by length rather than by width and height, so portrait and landscape
        // get the same limits. 720 x 1280 gives longSide 1280 and shortSide 720, which pass; 1920
        // x 1080 fails because 1920 > 1280. A video within bounds is still compressed when its bit
        // rate is unknown or above 2000000, e.g. 3000000.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (MAX_WIDTH < longSide || MAX_HEIGHT < shortSide) {
            return true;
        }
        Integer bitrate = media.getBitrate();
        return bitrate == null || BITRATE < bitrate;
    }

    /**
     * The cache file name of the compressed copy of videoUri; the same uri always gives the same
     * name, so an earlier compression can be found again.
     */
    @NonNull
    public static String getCompressedFileName(@NonNull Uri videoUri) {
        // The name is the hex form of the uri string's hash code, so a hash of 255 gives
        // compressed_ff.mp4.
        return "compressed_" + Integer.toHexString(videoUri.toString().hashCode()) + ".mp4";
    }

    public void addListener(@NonNull CompressionListener listener) {
        // Adding a listener that is already registered does nothing, so a listener never receives
        // the same callback twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull CompressionListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isCompressing() {
        return compressJob != null;
    }

    public boolean isProcessing() {
        return isCompressing();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * Queues the compression of videoUri into outputFile; the job is tagged with requestId, so
     * cancel(requestId) stops it.
     */
    public synchronized void compressVideo(@NonNull String requestId, @NonNull Context context, @NonNull Uri videoUri,
                                           @Nullable MediaFileUtils mediaFileUtils, @NonNull File outputFile) {
        // Reuses the source of the given MediaFileUtils. Otherwise it builds one with the
        // application context rather than the caller's context, since the source travels with the
        // queued job.
        VideoSource source = mediaFileUtils != null ? mediaFileUtils.getSource() : VideoSource.fromUri(context.getApplicationContext(), videoUri);
        // Cleared so that listeners do not drop the results of this new compression because of an
        // earlier cancel.
        cancelled = false;
        VideoCompressJob job = new VideoCompressJob(requestId, source, outputFile, MAX_WIDTH, MAX_HEIGHT, BITRATE) {
            @Override
            public void onCompressed(Uri videoUri, File compressedVideoUri) {
                synchronized (MediaManager.this) {
                    // Dropped only when a newer compression replaced this one; a cancelled job
                    // with no successor still reports, and listeners drop it through isCancelled().
                    boolean superseded = MediaManager.this.compressJob != null && MediaManager.this.compressJob != this;
                    // onJobDone clears compressJob only while this job is still current, so a
                    // finished old job never clears its successor.
                    onJobDone(this);
                    if (superseded) {
                        return;
                    }
                }
                // The post happens after the lock is released; listeners run later on the main
                // thread and see whichever listeners are registered at that time.
                mainHandler.post(() -> {
                    for (CompressionListener listener : listeners) {
                        listener.onVideoCompressed(videoUri, compressedVideoUri);
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                synchronized (MediaManager.this) {
                    // Dropped only when a newer compression replaced this one; a cancelled job
                    // with no successor still reports, and listeners drop it through isCancelled().
                    boolean superseded = MediaManager.this.compressJob != null && MediaManager.this.compressJob != this;
                    // Same rule as onCompressed: a superseded job's error is swallowed, and the
                    // current job is forgotten before listeners hear of the failure.
                    onJobDone(this);
                    if (superseded) {
                        return;
                    }
                }
                mainHandler.post(() -> {
                    for (CompressionListener listener : listeners) {
                        listener.onCompressVideoError(message);
                    }
                });
            }
        };
        // Progress from a replaced job is dropped. Unlike completion, this leaves compressJob
        // untouched, and while no job is current (after cancel) progress still reaches listeners.
        job.setProgressListener(percent -> {
            synchronized (MediaManager.this) {
                if (compressJob != null && compressJob != job) {
                    return;
                }
            }
            mainHandler.post(() -> {
                for (CompressionListener listener : listeners) {
                    listener.onUploadProgress(percent);
                }
            });
        });
        // Set before the job is queued, so its first callback already finds itself current; any
        // previous job becomes superseded at this point.
        compressJob = job;
        // Returns at once; the job runs later on the queue's own thread and reports through the
        // callbacks above.
        VoiceStormApp.getInstance().getMessagingService().addJobInBackground(job);
    }

    private synchronized void onJobDone(VideoCompressJob job) {
        if (compressJob == job) {
            compressJob = null;
        }
    }

    /**
     * Cancels the compression queued under requestId; a compression already running finishes, but
     * isCancelled() then tells its listeners to drop the result.
     */
    public synchronized void cancel(@NonNull String requestId) {
        // Does nothing while no compression is current. requestId is not compared with the current
        // job's id; it only chooses which tagged jobs the queue cancels.
        if (compressJob != null) {
            Log.d("MediaManager", "cancel: requestId: " + requestId);
            cancelled = true;
            compressJob = null;
            // TagConstraint.ANY cancels queued jobs carrying the requestId tag; the null callback
            // means the manager is not told the outcome.
            VoiceStormApp.getInstance().getMessagingService().cancelJobsInBackground(null, TagConstraint.ANY, requestId);
        }
    }

    /**
     * Forgets the finished or cancelled compression.
     */
    public synchronized void release() {
        // Unlike cancel, nothing is cancelled on the queue: a job still running would find
        // compressJob null and report as not superseded.
        compressJob = null;
        cancelled = false;
    }
}
