/*
 * Event with an optional message and a metadata map callers may replace.
 */
package com.garlevio.android.voicestorm.analytics

class CreatingPost(val message: String?, var meta: HashMap<String, String>) : AnalyticsEvent()
