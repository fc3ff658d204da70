/*
 * Event with an optional link id, required location and reason enums from the API types, and
 * editable details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class CustomLinkClicked(
        val linkId: Long?,
        val location: DsApiEnums.CustomLinkTypeEnum,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String?) : AnalyticsEvent()
