/*
 * Event carrying a single nullable category identifier for providers.
 */
package com.garlevio.android.voicestorm.analytics

class FeedViewed(val categoryId: Long?) : AnalyticsEvent()
