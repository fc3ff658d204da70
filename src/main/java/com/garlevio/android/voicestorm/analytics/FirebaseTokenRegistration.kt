/*
 * Event recording a required success flag plus an optional message string.
 */
package com.garlevio.android.voicestorm.analytics

class FirebaseTokenRegistration(val isSuccess: Boolean, val message: String?) : AnalyticsEvent()
