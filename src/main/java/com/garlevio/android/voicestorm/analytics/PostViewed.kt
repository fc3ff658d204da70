/*
 * Post view event whose details default to an empty string rather than null when omitted.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class PostViewed(
        val postId: String?,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String? = "") : AnalyticsEvent()
