/*
 * Event that always carries exactly one non-null ClickAction value.
 */
package com.garlevio.android.voicestorm.analytics

class ConnectChannelsClicked(val action: ClickAction) : AnalyticsEvent()
