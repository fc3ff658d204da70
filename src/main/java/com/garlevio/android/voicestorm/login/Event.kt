package com.garlevio.android.voicestorm.login

/**
 * Wraps a value so that it is handed out only once.
 */
open class Event<out T>(private val content: T) {
    /**
     * Not synchronized, so two threads reading at once could both receive the content.
     */
    private var handled = false
    fun getContentIfNotHandled() =
        if (handled) {
            null
        } else {
            // Set before returning so every later call gets null.
            handled = true
            content
        }
}
