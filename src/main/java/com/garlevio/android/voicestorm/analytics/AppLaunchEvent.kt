/*
 * Event carrying an optional message and a replaceable string-to-string metadata map.
 */
package com.garlevio.android.voicestorm.analytics

class AppLaunchEvent(val message: String?, var meta: HashMap<String, String>) : AnalyticsEvent()
