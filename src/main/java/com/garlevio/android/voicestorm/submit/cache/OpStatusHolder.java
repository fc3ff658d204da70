/*
 * Base type carrying the OperationStatus enum of started or completed operations.
 */
package com.garlevio.android.voicestorm.submit.cache;

public class OpStatusHolder {
    public enum OperationStatus {
        OpStarted,
        OpCompleted,
    }
}
