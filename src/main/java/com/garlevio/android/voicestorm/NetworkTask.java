/*
 * Base for queued background jobs that each fetch one REST response and report the outcome on the
 * main thread. onRun calls fetchResponse on the worker thread, stores the response and runs the
 * onComplete hook. dispatchResult then posts onSuccess or onFailure through a shared main-looper
 * Handler. A thrown error cancels the job instead of retrying, and onCancel sends it down the
 * failure path. Subclasses read the stored response through getResponse or getResult once onRun
 * has run.
 */
package com.garlevio.android.voicestorm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.garlevio.dsapi.rest.ApiUtils;
import com.garlevio.dsapi.rest.DsApiResponse;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

import java.lang.ref.WeakReference;

public abstract class NetworkTask<T> extends Job {
    public static final String TAG = NetworkTask.class.getSimpleName();
    /**
     * One Handler bound to the main looper is shared by every task, so the callbacks run on the UI
     * thread.
     */
    protected static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Only the constructors that take a Context set this; otherwise it is null and getContext
     * cannot be used. The weak reference does not keep the Context alive while the job waits in
     * the queue.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Transient, so the response is left out when the job is serialized.
     */
    protected transient DsApiResponse<T> response;



    public NetworkTask() {
        // Params(5) gives the job priority 5.
        super(new Params(5));
    }

    private void notifySuccess() {
        onSuccess();
    }

    private void notifyFailure() {
        onFailure();
    }


    // Delivers the outcome on the main thread unless the task was cancelled
    protected void dispatchResult(final boolean success) {
        if (isCancelled())
            return;

        // Because these are posted, onSuccess and onFailure run after onRun returns and after
        // onComplete.
        if (success)
            MAIN_HANDLER.post(this::notifySuccess);
        else
            MAIN_HANDLER.post(this::notifyFailure);
    }


    @Override
    protected int getRetryLimit() {
        return 0;
    }


    @Override
    protected void onCancel(int cancelReason,
                     @Nullable Throwable throwable) {
        // Goes through dispatchResult, which posts nothing when isCancelled reports true.
        dispatchResult(false);
    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable,
                  int runCount,
                  int maxRunCount) {
        // Together with a retry limit of 0, any throwable from onRun ends the job rather than
        // running it again.
        return RetryConstraint.CANCEL;
    }


    @Override
    public void onAdded() {
    }


    protected Context getContext() {
        return contextRef.get();
    }


    // Runs the request and reports whether it succeeded
    @Override
    public void onRun() {
        response = fetchResponse();

        // Success is decided by ApiUtils.isSuccessful on the stored response, not merely by
        // fetchResponse returning.
        boolean success = ApiUtils.isSuccessful(response);
        onComplete(success);
        dispatchResult(success);
    }

    /**
     * Called on the worker thread once the response is stored, before the result is posted.
     */
    protected void onComplete(boolean success) {
    }


    ///////////////////////////////////////////////////////////////////////////
    // new methods, in use by this class
    ///////////////////////////////////////////////////////////////////////////

    public abstract DsApiResponse<T> fetchResponse();
    protected abstract void onFailure();
    protected abstract void onSuccess();


    ///////////////////////////////////////////////////////////////////////////
    // new methods, for use by subclasses to retrieve (fetched) REST response
    ///////////////////////////////////////////////////////////////////////////

    public DsApiResponse<T> getResponse() {
        return response;
    }

    /**
     * Throws if called before onRun has stored a response.
     */
    public T getResult() {
        return response.result;
    }


    public NetworkTask(String groupId) {
        super(createOptions(groupId));
    }

    public NetworkTask(Context context) {
        this(context, new Params(5));
    }

    public NetworkTask(Params parentOptions) {
        super(parentOptions);
    }

    public NetworkTask(Context context, Params parentOptions) {
        super(parentOptions);
        contextRef = new WeakReference<>(context);
    }

    private static Params createOptions(String groupId) {
        Params opts = new Params(5);
        // Uses the same priority as the default constructor; the group id becomes a job tag.
        opts.addTags(groupId);
        return opts;
    }


}
