/*
 * Sealed base type that every event class in this package extends so trackers accept it.
 */
package com.garlevio.android.voicestorm.analytics

sealed class AnalyticsEvent {
}
