/*
 * Records the outcome of one download task for its R5BandwidthDetection owner. On success it marks
 * the matching TaskResult COMPLETED with its bit count and finish time. On failure it marks it
 * FAILED and forwards the error to the owner's current listener. Either way it clears the task's
 * slot in downloadTasks, which lowers what getActiveDownloadCount reports.
 */
package com.veldano.streaming;

import java.util.Date;

class DownloadCallback implements R5BandwidthDetection.CallbackListener {

        final R5BandwidthDetection owner;
        /**
         * index points into owner.downloadResults and taskIndex into owner.downloadTasks; both are
         * the list sizes at the moment startDownload built this callback.
         */
        final int index;
        final int taskIndex;

        DownloadCallback(R5BandwidthDetection rbd, int ri, int ti) {
            this.owner = rbd;
            this.index = ri;
            this.taskIndex = ti;
        }

        @Override
        public void onSuccess(int bits) {
            owner.logDebug("Download callback: Success (single) " + bits);
            R5BandwidthDetection.TaskResult r = (R5BandwidthDetection.TaskResult) owner.downloadResults.get(this.index);
            if (r != null) {
                owner.logDebug("Download callback: Result not null, will set state, bits, and completed");
                r.state = R5BandwidthDetection.TaskState.COMPLETED;
                r.bits = bits;
                r.completedAt = new Date();
            }
            owner.logDebug("Download callback: Success nullifying pending download task at index " + this.taskIndex);
            // Nulling the slot instead of removing it keeps every other task's taskIndex pointing
            // at the right position.
            owner.downloadTasks.set(this.taskIndex, null);
        }

        @Override
        public void onSuccess(int download, int upload) {

        }

        @Override
        public void onFailure(Error error) {
            owner.logDebugError("Error in checkDownloadSpeed download callback: " + error.getMessage());
            R5BandwidthDetection.TaskResult r = (R5BandwidthDetection.TaskResult) owner.downloadResults.get(this.index);
            if (r != null) {
                owner.logDebug("Download callback: Result not null, will set state");
                r.state = R5BandwidthDetection.TaskState.FAILED;
            }
            owner.logDebug("Download callback: Failure passing this up to mListener");
            // During checkSpeeds getListener() returns the combined speed-check callback, not the
            // caller's own listener, so the error goes there first.
            owner.getListener().onFailure(error);
            owner.logDebug("Download callback: Failure nullifying pending download task at index " + this.taskIndex);
            owner.downloadTasks.set(this.taskIndex, null);
        }
    }
