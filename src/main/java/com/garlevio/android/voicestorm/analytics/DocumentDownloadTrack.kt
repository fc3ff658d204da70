/*
 * Event naming an optional document id, a required activity reason, and mutable details text.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class DocumentDownloadTrack(
        val documentId: String?,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String?) : AnalyticsEvent()
