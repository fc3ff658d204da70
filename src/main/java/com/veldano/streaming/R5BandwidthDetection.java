/*
 * Measures network bandwidth against a server's bandwidthdetection web app by running several
 * concurrent HTTP transfers. checkDownloadSpeed and checkUploadSpeed reset their task and result
 * lists, start four AsyncTasks on the shared AsyncTask pool, and schedule a checker every 50 ms on
 * a fresh executor. Each task reports through a per-task callback that updates its TaskResult and
 * nulls its slot in the task list. checkSpeeds saves the caller's listener in userListener, swaps
 * in a combined callback and starts the download phase with half the time budget. A listener must
 * be set before any check, and the task lists exist only after a check has begun.
 */
package com.veldano.streaming;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class R5BandwidthDetection {

    /**
     * The task classes pass bits to the single-value onSuccess: characters read times 8 for a
     * download, the fixed payload size times 8 for an upload.
     */
    public interface CallbackListener {
        void onSuccess(int kb);
        void onSuccess(int download, int upload);
        void onFailure(Error error);
    }

    /**
     * A result starts PENDING, is set to PROCESSING right after its task is submitted, and is set
     * to COMPLETED or FAILED by the task's callback.
     */
    static enum TaskState {
        PENDING,
        PROCESSING,
        COMPLETED,
        FAILED
    };

    /**
     * Shared between a task, which resets startedAt when data starts to flow, and its callback,
     * which sets bits, completedAt and the final state; index equals the result's position in its
     * results list.
     */
    class TaskResult {
        int index;
        int bits;
        Date startedAt;
        Date completedAt;
        TaskState state;

        TaskResult(int index) {
            this.index = index;
            this.startedAt = new Date();
            this.state = TaskState.PENDING;
        }

    }

    ;

    private static final String LOG_TAG = "R5BandwidthDetection";

    /**
     * Applies to connecting only; it is the one timeout set on either transfer.
     */
    private static final int CONNECT_TIMEOUT_MS = 5 * 1000;

    private final static int DOWNLOAD_TASK_COUNT = 4;
    private final static int UPLOAD_TASK_COUNT = 4;
    /**
     * Upload body length in characters; the body uses only ASCII letters and digits, so it is also
     * 40960 bytes in UTF-8, and success reports 40960 * 8 = 327680 bits.
     */
    private final static int PAYLOAD_SIZE_BYTES = 40960;
    private CallbackListener listener;
    /**
     * Raw lists of AsyncTask entries or null, where null means that task's callback has already
     * run; each check recreates its own list.
     */
    ArrayList downloadTasks;
    ArrayList uploadTasks;
    ArrayList<TaskResult> downloadResults;
    ArrayList<TaskResult> uploadResults;
    ScheduledExecutorService downloadExecutor;
    ScheduledExecutorService uploadExecutor;
    /**
     * Both are reset to -1 by checkSpeeds before each combined run.
     */
    int lastDownloadIndex = -1;
    int lastUploadIndex = -1;
    int taskCounter = 0;
    int downloadBandwidth;
    int uploadBandwidth;
    private boolean debugEnabled = false;
    private boolean verboseEnabled = false;
    private boolean traceEnabled = false;

    /**
     * The caller's listener, saved by checkSpeeds before the combined callback takes its place.
     */
    CallbackListener userListener;

    /**
     * Built once per instance with a reference back to this detector.
     */
    CallbackListener defaultListener = new SpeedCheckUploadCallback(this);


    public R5BandwidthDetection(CallbackListener listener) {
        this.setListener(listener);
    }

    /**
     * Counts non-null slots, i.e. downloads whose callback has not run yet; e.g. with four started
     * and two finished it returns 2. Iterating throws NullPointerException if no download check
     * has created the list.
     */
    final int getActiveDownloadCount() {
        int tmp = 0;
        for (AsyncTask task : (ArrayList<AsyncTask>) downloadTasks) {
            if (task != null) tmp++;
        }
        return tmp;
    }

    private CallbackListener createDownloadCallback(int ri, int ti) {
        return new DownloadCallback(this, ri, ti);
    }

    /**
     * Returns the current set listener (CallbackListener). The listener must be set else will
     * throw errors
     *
     * @return CallbackListener
     */
    final CallbackListener getListener() {
        return this.listener;
    }


    /**
     * Sets the listener for the check speed function. If this listener
     * is not set, then use will generate an error.
     *
     * @param listener CallbackListener
     */
    private void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    // Gives other classes of the package access to the private setListener.
    static void assignListener(R5BandwidthDetection detection, CallbackListener listener) {
        detection.setListener(listener);
    }

    // Gives other classes of the package access to the private startDownload.
    static void launchDownload(R5BandwidthDetection detection, String url) {
        detection.startDownload(url);
    }

    /**
     * Each pair of helpers is gated by its own flag, all false at construction; the plain variants
     * write with Log.d, the Error variants with Log.e.
     */
    final void logDebug(String info) {
        if (debugEnabled) {
            Log.d(LOG_TAG, info);
        }
    }

    final void logDebugError(String info) {
        if (debugEnabled) {
            Log.e(LOG_TAG, info);
        }
    }

    final void logVerbose(String info) {
        if (verboseEnabled) {
            Log.d(LOG_TAG, info);
        }
    }

    final void logVerboseError(String info) {
        if (verboseEnabled) {
            Log.e(LOG_TAG, info);
        }
    }

    final void logTrace(String info) {
        if (traceEnabled) {
            Log.d(LOG_TAG, info);
        }
    }

    final void logTraceError(String info) {
        if (traceEnabled) {
            Log.e(LOG_TAG, info);
        }
    }

    /**
     * Adds a result and a task together, so with fresh lists the Nth call gets index N-1 in both
     * lists; downloadResults and downloadTasks must already exist, which checkDownloadSpeed
     * ensures before its loop.
     */
    private void startDownload(String urlString) {
        int ri = downloadResults.size();
        TaskResult r = new TaskResult(ri);
        downloadResults.add(r);
        CallbackListener cb = createDownloadCallback(ri, downloadTasks.size());
        AsyncTask task = new DownloadTask(cb, r);
        downloadTasks.add(task);
        // THREAD_POOL_EXECUTOR runs the four downloads in parallel instead of queuing them on
        // AsyncTask's default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{urlString});
        ((TaskResult) downloadResults.get(ri)).state = TaskState.PROCESSING;
    }

    /**
     * Performs one GET and reports through its callback on the background thread; the Boolean
     * result is not handed to any onPostExecute.
     */
    private class DownloadTask extends AsyncTask<String, Void, Boolean> {

        private CallbackListener listener;

        private TaskResult result;

        DownloadTask(CallbackListener listener, TaskResult result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling in onPreExecute happens before the work is queued, so without a callback
            // the transfer never runs.
            if (this.listener == null) {
                this.cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        protected Boolean download(String... paramsArr) {
            HttpURLConnection conn = null;
            int bits;
            try {
                String urlString = paramsArr[0];             // URL to call
                URL url = new URL(urlString);
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                int statusCode = conn.getResponseCode();

                // Any status from 200 to 399 counts as success, e.g. 304 passes and 404 fails; the
                // failure is reported before finally disconnects.
                if (statusCode < 200 || statusCode >= 400) {
                    // status code is not within acceptable ranges; report a generic error message
                    listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
                    return false;
                }

                // read the output from the server
                BufferedInputStream stream = new BufferedInputStream(conn.getInputStream());
                // create a reader
                InputStreamReader reader = new InputStreamReader(stream);
                // set up the reading to go;
                StringBuilder stringBuilder = new StringBuilder();
                int i;
                boolean isStarted = false;
                // Reading one character at a time lets startedAt be reset at the first received
                // character, leaving connection setup and headers out of the timed span.
                while ((i = reader.read()) != -1) {
                    // the first received character marks the start of the transfer
                    if (!isStarted) {
                        result.startedAt = new Date();
                        isStarted = true;
                    }
                    stringBuilder.append((char) i);
                }
                String contents = stringBuilder.toString();

                int strLen = contents.length();
                // Counts decoded characters, not bytes: a 40960-character ASCII body gives 327680
                // bits.
                bits = strLen * 8;

            } catch (IOException e) {
                e.printStackTrace();
                // Failure is reported here and false returned, so the success call after finally
                // runs only when the whole body was read.
                listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
                return false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // call success callback
            listener.onSuccess(bits);
            return true;
        }

        @Override
        protected Boolean doInBackground(String... paramsArr) {
            return this.download(paramsArr);
        }

    }

    /**
     * Works like DownloadTask but POSTs a random body and reports a fixed size instead of a
     * measured one.
     */
    private class UploadTask extends AsyncTask<String, Void, Boolean> {

        private CallbackListener listener;

        private TaskResult result;

        UploadTask(CallbackListener listener, TaskResult result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        protected void onPreExecute() {
            if (this.listener == null) {
                this.cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        protected Boolean upload(String... paramsArr) {
            HttpURLConnection conn = null;
            try {
                String urlString = paramsArr[0];             // URL to call
                URL url = new URL(urlString);
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // set up connection
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream out = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
                RandomStringGenerator rand = new RandomStringGenerator();
                String randomPayload = rand.generateRandomString(PAYLOAD_SIZE_BYTES);
                // Reset after the payload is generated so building the string is not counted in
                // the timed span.
                result.startedAt = new Date();
                writer.write(randomPayload);
                writer.flush();
                // The body is fully flushed and closed before getResponseCode, which then waits
                // for the server's reply.
                writer.close();
                out.close();

                int statusCode = conn.getResponseCode();

                if (statusCode < 200 || statusCode >= 400) {
                    // status code is not within acceptable ranges; report a generic error message
                    listener.onFailure(new Error("Status code returned from server was outside of acceptable range"));
                    return false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure(new Error("There was an unexpected error when attempting to connect to your server or the bandwidthdetection web app"));
                return false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // call success callback for upload detection
            listener.onSuccess(PAYLOAD_SIZE_BYTES * 8);
            return true;
        }

        @Override
        protected Boolean doInBackground(String... paramsArr) {
            return this.upload(paramsArr);
        }

    }

    /**
     * The alphabet holds 10 digits, 26 lowercase and 26 uppercase letters, 62 characters in all,
     * each picked uniformly by Random.nextInt; all are single-byte in UTF-8.
     */
    private class RandomStringGenerator {

        private final char[] alphabet;

        private final Random random;

        private RandomStringGenerator() {
            random = new Random();
            StringBuilder builder = new StringBuilder();
            for (char c = '0'; c <= '9'; c++) {
                builder.append(c);
            }
            for (char c = 'a'; c <= 'z'; c++) {
                builder.append(c);
            }
            for (char c = 'A'; c <= 'Z'; c++) {
                builder.append(c);
            }
            alphabet = builder.toString().toCharArray();
        }

        String generateRandomString(int length) {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++) {
                chars[i] = alphabet[random.nextInt(alphabet.length)];
            }
            return new String(chars);
        }
    }

    private CallbackListener createCheckSpeedsCallback(String host, double thresholdSeconds) {
        return new SpeedCheckDownloadCallback(this, host, thresholdSeconds);
    }

    /**
     * Method that will check only download speed.
     *
     * @param host             String representing hostname of server running webapp
     * @param thresholdSeconds double representing number of seconds you want test to run
     * @throws Exception error is thrown if listener is not set on this object
     */
    public void checkDownloadSpeed(String host, double thresholdSeconds) throws Exception {

        // make sure we have a listener set
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        // The host is placed into a fixed http URL on port 5080 that both checks use.
        String url = String.format("http://%s:5080/bandwidthdetection/detect", host);

        // assign current time
        Date start = new Date();

        // Converts to whole milliseconds, truncating: 2.5 s gives 2500 ms, 0.0004 s gives 0.
        long TimeoutMs = (long) (1000 * thresholdSeconds);

        //set up (reset) concurrent running callers
        taskCounter = 0;
        // Fresh lists make this run's result and task indexes start at 0.
        downloadTasks = new ArrayList();
        downloadResults = new ArrayList();

        // create download tasks in accordance with DOWNLOAD_TASK_COUNT.
        for (int i = 0; i < DOWNLOAD_TASK_COUNT; i++) {
            this.startDownload(url);
        }
        // Stops a previous run's checker first, so only one scheduled checker polls the download
        // lists.
        if (downloadExecutor != null) {
            downloadExecutor.shutdownNow();
            downloadExecutor = null;
        }
        downloadExecutor = Executors.newScheduledThreadPool(4);
        Runnable runnable = new DownloadSpeedCheckTask(this, start, TimeoutMs, url);
        // Starts at once and repeats every 50 ms; scheduleAtFixedRate never overlaps runs of the
        // same task, so a slow run delays the next.
        downloadExecutor.scheduleAtFixedRate(runnable, 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Abstracts away the initiation and calculations needed to check both download and
     * upload speeds
     *
     * @param host             String representing hostname of server running webapp
     * @param thresholdSeconds double representing number of seconds you want test to run
     * @throws Exception error is thrown if listener is not set on this object
     */
    public void checkSpeeds(String host, double thresholdSeconds) throws Exception {
        // check if listener is null
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        // Each phase gets half the budget: thresholdSeconds 10 gives 5 s for download, and 5 is
        // also handed to the combined callback.
        double thresholdHalfSeconds = thresholdSeconds * 0.5d;
        // Must be captured before setListener replaces the listener, or the caller's listener
        // would be lost.
        userListener = this.getListener();
        this.lastDownloadIndex = -1;
        this.lastUploadIndex = -1;
        this.setListener(createCheckSpeedsCallback(host, thresholdHalfSeconds));
        logTrace("checkSpeeds starting checkDownloadSpeed");
        // checkDownloadSpeed's null-listener check now sees the combined callback and passes.
        this.checkDownloadSpeed(host, thresholdHalfSeconds);
    }

    /**
     * Method that will check only upload speed.
     *
     * @param host             String representing hostname of server running webapp
     * @param thresholdSeconds double representing number of seconds you want test to run
     * @throws Exception error is thrown if listener is not set on this object
     */
    public void checkUploadSpeed(String host, double thresholdSeconds) throws Exception {

        // make sure we have a listener set
        if (this.getListener() == null) {
            throw new Exception("R5BandwidthDetection requires a CallbackListener in order to return results");
        }

        String url = String.format("http://%s:5080/bandwidthdetection/detect", host);

        // assign current time
        Date start = new Date();

        // Same truncation as in checkDownloadSpeed: 1.5 s gives 1500 ms.
        long TimeoutMs = (long) (1000 * thresholdSeconds);

        //set up (reset) concurrent running callers
        taskCounter = 0;
        // Fresh lists make this run's upload indexes start at 0.
        uploadTasks = new ArrayList();
        uploadResults = new ArrayList();

        // create upload tasks in accordance with UPLOAD_TASK_COUNT.
        for (int i = 0; i < UPLOAD_TASK_COUNT; i++) {
            this.startUpload(url);
        }
        // Stops a previous upload checker so only one polls the upload lists.
        if (this.uploadExecutor != null) {
            this.uploadExecutor.shutdownNow();
            this.uploadExecutor = null;
        }
        this.uploadExecutor = Executors.newScheduledThreadPool(4);
        Runnable runnable = new UploadSpeedCheckTask(this, start, TimeoutMs, url);
        this.uploadExecutor.scheduleAtFixedRate(runnable, 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Counts uploads whose callback has not yet nulled their slot; needs uploadTasks created by
     * checkUploadSpeed.
     */
    final int getActiveUploadCount() {
        int tmp = 0;
        for (AsyncTask task : (ArrayList<AsyncTask>) uploadTasks) {
            if (task != null) tmp++;
        }
        return tmp;
    }


    private CallbackListener createUploadCallback(int ai, int ti) {
        return new UploadTaskCallback(this, ai, ti);
    }

    /**
     * Package-visible, unlike startDownload, so other classes here can add uploads; uploadResults
     * and uploadTasks must already exist.
     */
    final void startUpload(String url) {
        int ai = uploadResults.size();
        TaskResult r = new TaskResult(ai);
        uploadResults.add(r);
        AsyncTask task = new UploadTask(createUploadCallback(ai, uploadTasks.size()), r);
        uploadTasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        ((TaskResult) uploadResults.get(ai)).state = TaskState.PROCESSING;
    }


}
