/*
 * Event carrying one optional error message string for providers.
 */
package com.garlevio.android.voicestorm.analytics

class ErrorBiometricAuth(val errorMessage: String?) : AnalyticsEvent()
