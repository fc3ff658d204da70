/*
 * Timed session event holding a mutable start date and seconds, a required reason, and editable
 * details.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums
import java.util.Date

class UserSessionTimedEvent(
        var startDate: Date?,
        var seconds: Int?,
        val reason: DsApiEnums.UserActivityReasonEnum,
        var details: String?) : AnalyticsEvent()
