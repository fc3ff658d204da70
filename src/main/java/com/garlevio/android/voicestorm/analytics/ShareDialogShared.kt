/*
 * Event with a required schedule type and an optional count of channels.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums

class ShareDialogShared(val scheduleType: DsApiEnums.ScheduleTypeEnum, val channelCount: Int?) : AnalyticsEvent()
