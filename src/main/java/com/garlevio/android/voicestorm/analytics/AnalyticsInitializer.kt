/*
 * Declares one setup hook that analytics components implement.
 */
package com.garlevio.android.voicestorm.analytics

interface AnalyticsInitializer {
  fun initialize()
}
