/*
 * Event with an optional device id, a required activity reason, and mutable details text.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class LoginBiometricEvent(val deviceId: String?, val reason: DsApiEnums.UserActivityReasonEnum, var details: String?) : AnalyticsEvent()
