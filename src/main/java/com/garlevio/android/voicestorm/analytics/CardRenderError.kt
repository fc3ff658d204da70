/*
 * Event holding an optional message plus a reassignable map of string metadata.
 */
package com.garlevio.android.voicestorm.analytics

class CardRenderError(val message: String?, var meta: HashMap<String, String>) : AnalyticsEvent()
