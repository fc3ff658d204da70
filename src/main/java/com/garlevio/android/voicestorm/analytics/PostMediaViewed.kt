/*
 * Event with an optional post id, required media view type and activity reason, and mutable
 * details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class PostMediaViewed(
        val postId: String?,
        val eventType: DsApiEnums.MediaViewEventTypeEnum,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String?) : AnalyticsEvent()
