/*
 * Field-less event; the class type is all providers receive.
 */
package com.garlevio.android.voicestorm.analytics

class Logout : AnalyticsEvent()
