/*
 * Writes each log entry to Android's log at the level's priority, adding the throwable's stack
 * trace after a newline because Log.println takes no throwable.
 */
package com.garlevio.dsapi.rest

import android.util.Log

/**
 * The sink a [Logger] writes to unless given another: Android's log, at the priority of the level.
 */
class DefaultLoggingProvider : Logger.LogSink {
    override fun write(
        tag: String,
        throwable: Throwable?,
        level: Logger.LogLevel,
        message: String
    ) {
        val text = if (throwable != null) message + "\n" + Log.getStackTraceString(throwable) else message
        Log.println(level.priority, tag, text)
    }
}
