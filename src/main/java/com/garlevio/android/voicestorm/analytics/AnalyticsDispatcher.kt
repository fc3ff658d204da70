/*
 * Forwards each timing and event call to every registered provider; providers join and are
 * initialized through registerProviders.
 */
package com.garlevio.android.voicestorm.analytics

object AnalyticsDispatcher : AnalyticsTracker {
    private var providers = mutableSetOf<AnalyticsProvider>()

    override fun trackTiming(startTime: Long, endTime: Long) {
        providers.forEach { it.trackTiming(startTime, endTime) }
    }

    override fun trackEvent(event: AnalyticsEvent) {
        providers.forEach { it.trackEvent(event) }
    }

    fun registerProviders(vararg providers: AnalyticsProvider) {
        providers.forEach {
            // this.providers names the shared set here, not the vararg parameter of the same name.
            this.providers.add(it)
            it.initialize()
        }
    }
}
