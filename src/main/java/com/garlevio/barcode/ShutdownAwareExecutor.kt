package com.garlevio.barcode

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Executor decorator that prevents future execution once a shutdown has been requested.
 */
class ShutdownAwareExecutor(private val delegate: Executor) : Executor {
    private val shutdownRequested = AtomicBoolean()

    override fun execute(command: Runnable) {
        // After shutdown, commands are dropped silently rather than rejected.
        if (shutdownRequested.get()) return
        delegate.execute {
            // This is checked again on the delegate, so commands queued before shutdown() but not
            // yet started are skipped too.
            if (shutdownRequested.get()) return@execute
            command.run()
        }
    }

    fun shutdown() {
        shutdownRequested.set(true)
    }
}
