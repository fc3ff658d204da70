/*
 * Maps each scheme string to at most one SchemeHandler. Handlers are held through weak references,
 * so the registry does not keep them alive, and lookups return null once a handler has been
 * collected.
 */
package com.garlevio.android.voicestorm

import java.lang.ref.WeakReference

open class SchemeListenerRegistry {

    private val listeners = HashMap<String, WeakReference<SchemeHandler>>()

    fun getListener(forScheme: String): SchemeHandler? {
        val handlerRef = this.listeners[forScheme]

        return handlerRef?.get()
    }

    fun isRegistered(forScheme: String, listener: SchemeHandler): Boolean {
        return this.listeners[forScheme]?.get() == listener
    }

    fun register(forScheme: String, listener: SchemeHandler) {
        if (!this.isRegistered(forScheme, listener)) {
            listeners[forScheme] = WeakReference(listener)
        }
    }

    fun unregister(forScheme: String, listener: SchemeHandler): Boolean {
        return if (isRegistered(forScheme, listener)) {
            // Rechecks the removed reference, because it may have been cleared after the
            // isRegistered check.
            this.listeners.remove(forScheme)?.get() == listener
        } else {
            false
        }
    }
}
