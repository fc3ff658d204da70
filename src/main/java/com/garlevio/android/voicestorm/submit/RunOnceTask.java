/*
 * Wraps a Runnable as a SubmitBaseTask, so a lambda can be queued as a one-shot job.
 */
package com.garlevio.android.voicestorm.submit;

/**
 * Runs one piece of work on the job queue, once.
 */
public class RunOnceTask extends SubmitBaseTask {
    private final transient Runnable work;

    public RunOnceTask(Runnable work) {
        this.work = work;
    }

    @Override
    public void onRun() {
        work.run();
    }
}
