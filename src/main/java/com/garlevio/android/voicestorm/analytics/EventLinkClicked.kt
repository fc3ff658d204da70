/*
 * Event with optional click data, a required activity reason, and mutable details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class EventLinkClicked(val clickData: String?, val reason: DsApiEnums.UserActivityReasonEnum, var details: String?) : AnalyticsEvent()
