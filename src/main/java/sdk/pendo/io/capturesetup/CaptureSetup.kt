/*
 * prepare only delegates to CaptureStorage.clear, which resets the hierarchy and the screenshot
 * together under that object's lock.
 */
package sdk.pendo.io.capturesetup

import sdk.pendo.io.capturestorage.CaptureStorage

/**
 * Readies a new screen capture.
 */
object CaptureSetup {
    /**
     * Drops the previously stored capture, so a capture that ends without a screenshot leaves no
     * stale one behind.
     */
    fun prepare() {
        CaptureStorage.clear()
    }
}
