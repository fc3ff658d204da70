/*
 * Base for the submit jobs run through the birbit job queue; subclasses implement onRun and may
 * override onError to handle failures.
 */
package com.garlevio.android.voicestorm.submit;

import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * A background job for the app's job queue that runs once: a failure is never retried, and a
 * cancelled job is reported to onError.
 */
public abstract class SubmitBaseTask extends Job {

    public SubmitBaseTask() {
        // Priority 5 in the queue's Params; no network or persistence requirement is set.
        this(new Params(5));
    }

    public SubmitBaseTask(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        onError(cancelReason, throwable);
    }

    /**
     * Called when the job was cancelled or its run threw; does nothing unless a subclass says so.
     */
    protected void onError(int cancelReason, @Nullable Throwable throwable) {
    }

    @Override
    protected int getRetryLimit() {
        // With a retry limit of zero and CANCEL returned for any throwable, a failed run goes
        // straight to onCancel and so to onError.
        return 0;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return RetryConstraint.CANCEL;
    }
}
