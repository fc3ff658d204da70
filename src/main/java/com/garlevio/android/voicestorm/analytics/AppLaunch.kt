/*
 * Field-less event; providers can identify it only by its class.
 */
package com.garlevio.android.voicestorm.analytics

class AppLaunch : AnalyticsEvent()
