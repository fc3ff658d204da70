/*
 * Captures the screen for one view per launch. launchCapture starts a main-thread coroutine, which
 * switches to the IO dispatcher to prepare capture, record the view hierarchy as JSON, take a
 * screenshot and store both together, then returns to main to notify the listener. The hierarchy
 * JSON is kept in a field shared across launches. Exceptions thrown in the background step are
 * logged there, so the listener is still notified.
 */
package sdk.pendo.io.screencapture

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import sdk.pendo.io.logging.InsertLogger
import sdk.pendo.io.util.ScreenshotUtils
import sdk.pendo.io.util.ViewHierarchyUtils

class ScreenCaptureJob(val activity: Activity, private val listener: CaptureListener) : CoroutineScope {
    private var captureData: JSONArray? = null
    /**
     * A SupervisorJob keeps one failed capture from cancelling the scope or other captures running
     * in it.
     */
    private val job = SupervisorJob()
    private val exceptionHandler = CaptureExceptionHandler()

    interface CaptureListener {
        fun onComplete()
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    fun launchCapture(view: View): Job = launch {
        runCaptureInBackground(arrayOf(view))
        notifyComplete()
    }

    private suspend fun runCaptureInBackground(views: Array<out View>) {
        withContext(Dispatchers.IO) {
            try {
                sdk.pendo.io.capturesetup.CaptureSetup.prepare()
                // Only the first element is inspected; a plain View records an empty array.
                if (views[0] is ViewGroup) {
                    // Previously captured data is kept when no hierarchy is returned
                    ViewHierarchyUtils.captureHierarchy(views[0])?.let {
                        captureData = it.first()
                    }
                } else {
                    captureData = JSONArray()
                }

                // Storage reads captureData, so the hierarchy must be set before this; a null
                // screenshot skips storing.
                ScreenshotUtils.takeScreenshot(activity)?.let {
                    saveBitmap(it)
                }
            } catch (e: Exception) {
                InsertLogger.e(e, "Screen capture background operation")
            }
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        sdk.pendo.io.capturestorage.CaptureStorage.store(captureData, bitmap)
    }

    private fun notifyComplete() = listener.onComplete()

    private inner class CaptureExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Logging is relaunched on the main dispatcher within this same scope.
            launch(Dispatchers.Main) {
                InsertLogger.e(exception)
            }
        }
    }
}
