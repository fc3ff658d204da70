package com.garlevio.dsapi.rest

/**
 * Provides access to the logger for other classes in this package.
 * We use [Logger.withDefaultTag] to make logs from this client
 * differentiable.
 */
internal object NetworkClientHolder {

    /**
     * Lazy, so NetworkManager.instance is not touched until the first log call.
     */
    private val loggerLazy: Logger by lazy {
        NetworkManager.instance.logger.withDefaultTag("DefaultNetworkClient")
    }
    val logger: Logger
        get() = loggerLazy

}
