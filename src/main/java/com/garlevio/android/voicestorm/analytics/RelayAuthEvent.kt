/*
 * Event carrying an optional message and a replaceable metadata map of strings.
 */
package com.garlevio.android.voicestorm.analytics

class RelayAuthEvent(val message: String?, var meta:HashMap<String, String>) : AnalyticsEvent()
