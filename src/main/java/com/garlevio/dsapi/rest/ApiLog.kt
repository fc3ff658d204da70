/*
 * Routes error and warning messages to one shared Logger created on first use. The eager variants
 * wrap a fixed string in a lambda and delegate to the lazy ones, which pass the tag and level to
 * Logger.log.
 */
package com.garlevio.dsapi.rest

object ApiLog {
    /**
     * Built once on first access with the default threshold of INFO, so both WARN and ERROR calls
     * pass.
     */
    val logger by lazy { Logger() }

    @JvmStatic
    fun logError(
        tag: String,
        message: String,
        throwable: Throwable? = null
    ) {
        logErrorLazy(
            tag = tag,
            throwable = throwable
        ) { message }
    }

    fun logErrorLazy(
        tag: String,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        logger.log(
            tag = tag,
            throwable = throwable,
            level = Logger.LogLevel.ERROR,
            getMessage = getMessage
        )
    }

    @JvmStatic
    fun logWarnShort(tag: String, message: String) {
        logWarn(
            tag = tag,
            message = message
        )
    }

    @JvmStatic
    fun logWarn(
        tag: String,
        message: String,
        throwable: Throwable? = null
    ) {
        logWarnLazy(
            tag = tag,
            throwable = throwable,
        ) { message }
    }

    fun logWarnLazy(
        tag: String,
        throwable: Throwable? = null,
        getMessage: () -> String
    ) {
        logger.log(
            tag = tag,
            throwable = throwable,
            level = Logger.LogLevel.WARN,
            getMessage = getMessage
        )
    }
}
