/*
 * Joins the tracking calls with an initialize step, which the dispatcher runs when registering.
 */
package com.garlevio.android.voicestorm.analytics

interface AnalyticsProvider : AnalyticsTracker, AnalyticsInitializer
