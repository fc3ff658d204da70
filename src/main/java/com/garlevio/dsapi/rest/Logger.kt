/*
 * Filters log calls by a minimum level and hands the accepted ones to a replaceable LogSink,
 * building the message only at that point. The five level helpers fill in the default tag and all
 * go through log. withDefaultTag makes a copy that keeps the threshold and the sink.
 */
package com.garlevio.dsapi.rest

open class Logger(
    private val defaultTag: String = "Logger",
    private val levelThreshold: LogLevel = LogLevel.INFO,
    private val loggingProvider: LogSink =
        DefaultLoggingProvider()
) {
    /**
     * Priorities reuse the android.util.Log constants; NONE at 99 sits above every real level, so
     * as a threshold it lets nothing through.
     */
    enum class LogLevel(val priority: Int) {
        VERBOSE(android.util.Log.VERBOSE),
        DEBUG(android.util.Log.DEBUG),
        INFO(android.util.Log.INFO),
        WARN(android.util.Log.WARN),
        ERROR(android.util.Log.ERROR),
        NONE(99)
    }

    fun interface LogSink {
        fun write(
            tag: String,
            throwable: Throwable?,
            level: LogLevel,
            message: String
        )
    }

    /**
     * Returns a new Logger and leaves this one unchanged.
     */
    fun withDefaultTag(
        defaultTag: String
    ) = Logger(
        defaultTag = defaultTag,
        levelThreshold = levelThreshold,
        loggingProvider = loggingProvider
    )

    /**
     * Passes when the level's priority is at least the threshold's: with INFO, WARN passes and
     * DEBUG is dropped.
     */
    fun isLoggable(level: LogLevel) =
        this.levelThreshold.priority <= level.priority

    fun log(
        tag: String,
        throwable: Throwable?,
        level: LogLevel,
        getMessage: () -> String
    ) {
        // The message is only built when the level passes the threshold.
        if (isLoggable(level)) {
            loggingProvider.write(tag, throwable, level, getMessage())
        }
    }

    fun verbose(
        tag: String = defaultTag,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        log(tag, throwable, LogLevel.VERBOSE, getMessage)
    }

    fun debug(
        tag: String = defaultTag,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        log(tag, throwable, LogLevel.DEBUG, getMessage)
    }

    fun info(
        tag: String = defaultTag,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        log(tag, throwable, LogLevel.INFO, getMessage)
    }

    fun warn(
        tag: String = defaultTag,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        log(tag, throwable, LogLevel.WARN, getMessage)
    }

    fun error(
        tag: String = defaultTag,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        log(tag, throwable, LogLevel.ERROR, getMessage)
    }
}
