/*
 * Runs account initialisation as a background job and sends the result to a callback registered
 * under targetId. onRun calls DsApiHelper.initAccounts with groupId and targetId and forwards its
 * result. onCancel forwards a result holding a fixed loginResult of -3 instead. In both cases
 * delivery is skipped when the callback is null.
 */
package com.garlevio.android.voicestorm.activity;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.TargetCallback;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.crypto.DsApiHelper;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

public class StartupJob extends Job {

    private final long targetId;
    private final long groupId;

    private TargetCallback callback;

    public StartupJob(long targetId, long groupId, TargetCallback callback) {
        // Job priority 10 for the job queue.
        super(new Params(10));

        this.targetId = targetId;
        this.groupId = groupId;
        this.callback = callback;
    }

    /**
     * Routes through the app's registry so the result reaches whatever receiver is currently
     * registered under targetId.
     */
    private void deliverResult(DsApiHelper.InitAccountResult initAccountResult) {
        if (callback != null) {
            callback.dispatchTo(VoiceStormApp.getInstance().getRegistry(), targetId, initAccountResult);
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.w("StartupJob", "onCancel: cancelReason: " + cancelReason, throwable);
        final DsApiHelper.InitAccountResult initAccountResult = new DsApiHelper.InitAccountResult();
        initAccountResult.loginResult = -3;
        deliverResult(initAccountResult);
    }

    @Override
    public void onRun() {
        // Runs on the job queue's thread and blocks there until initAccounts returns.
        final DsApiHelper.InitAccountResult initAccountResult = DsApiHelper.initAccounts(VoiceStormApp.getInstance(), groupId, targetId);
        deliverResult(initAccountResult);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int i, int i1) {
        return null;
    }

    @Override
    public void onAdded() {

    }

}
