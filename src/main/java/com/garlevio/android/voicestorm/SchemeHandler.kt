package com.garlevio.android.voicestorm

/**
 * Handler of a specific intent scheme.
 */
interface SchemeHandler {
    /**
     * Handles the given url of the scheme.
     *
     * @param scheme Scheme
     * @param url Url
     * @return True if handled, otherwise return false.
     */
    fun handleUrl(scheme: String, url: String): Boolean
}
