/*
 * Event holding a required activity reason and details text that callers may reassign.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class EventInviteShare(val reason: DsApiEnums.UserActivityReasonEnum, var details: String?) : AnalyticsEvent()
