/*
 * Contract shared by dispatcher and providers: report a start and end time, or one event.
 */
package com.garlevio.android.voicestorm.analytics

interface AnalyticsTracker {
    fun trackTiming(startTime: Long, endTime: Long)
    fun trackEvent(event: AnalyticsEvent)
}
