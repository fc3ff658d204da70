/*
 * Holds the latest hierarchy and screenshot as a pair: store and clear change both under the
 * object's monitor, while readers get the volatile fields without taking the lock.
 */
package sdk.pendo.io.capturestorage

import android.graphics.Bitmap
import org.json.JSONArray

/**
 * Keeps the latest screen capture: the view hierarchy and the screenshot taken with it.
 */
object CaptureStorage {
    @Volatile
    var hierarchy: JSONArray? = null
        private set

    @Volatile
    var screenshot: Bitmap? = null
        private set

    /**
     * The hierarchy may be null here but the screenshot may not, so only clear leaves the
     * screenshot null.
     */
    @Synchronized
    fun store(hierarchy: JSONArray?, screenshot: Bitmap) {
        this.hierarchy = hierarchy
        this.screenshot = screenshot
    }

    @Synchronized
    fun clear() {
        hierarchy = null
        screenshot = null
    }
}
