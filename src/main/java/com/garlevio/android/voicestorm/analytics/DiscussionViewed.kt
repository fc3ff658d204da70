/*
 * Event with an optional post id, a required activity reason, and mutable details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class DiscussionViewed(val postId: String?, val reason: DsApiEnums.UserActivityReasonEnum, var details: String?) : AnalyticsEvent()
