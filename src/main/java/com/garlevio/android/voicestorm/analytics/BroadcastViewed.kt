/*
 * Event carrying a single nullable broadcast identifier for providers to report.
 */
package com.garlevio.android.voicestorm.analytics

class BroadcastViewed(val broadcastId: Long?) : AnalyticsEvent()
