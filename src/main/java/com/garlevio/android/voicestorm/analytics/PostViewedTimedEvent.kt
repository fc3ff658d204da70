/*
 * Timed post event: optional post id, reassignable session number and nullable seconds, required
 * reason, mutable details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class PostViewedTimedEvent(
        val postId: String?,
        var sessionId: Int,
        var seconds: Int?,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String?) : AnalyticsEvent()
