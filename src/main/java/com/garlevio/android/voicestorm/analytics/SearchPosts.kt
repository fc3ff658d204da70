/*
 * Event carrying the optional search text string for providers.
 */
package com.garlevio.android.voicestorm.analytics

class SearchPosts(val searchString: String?) : AnalyticsEvent()
