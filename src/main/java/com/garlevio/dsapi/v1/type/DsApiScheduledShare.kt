/*
 * Holds a scheduled share's counters, dates, channel ids and post comment ids, with scheduleType
 * kept as a raw string; scheduleTypeEnum converts it to and from ScheduleTypeEnum.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiScheduledShare(
        @JvmField var id                      : Long          = 0,
        @JvmField var comment                 : String?       = null,
        @JvmField var postId                  : String?       = null,
        @JvmField var userId                  : Long          = 0,
        @JvmField var nextShareDate           : Date?         = null,
        @JvmField var sharesRequested         : Int           = 0,
        @JvmField var sharesCompleted         : Int           = 0,
        @JvmField var lastPostCommentId       : Long          = 0,
        @JvmField var priority                : Int           = 0,
        @JvmField var sharesAttempted         : Int           = 0,
        @JvmField var scheduleType            : String?       = null, // ScheduleTypeEnum.<enum>
        @JvmField var userChannelIds          : MutableList<Long>? = null,
        @JvmField var shareDates              : List<Date>? = null,
        @JvmField var postCommentIds          : MutableList<Long>? = null
) {
    /**
     * JvmName gives Java callers getScheduleType and setScheduleType typed as the enum. The getter
     * matches by exact name, so an unrecognised or null string gives null; setting null stores
     * null.
     */
    var scheduleTypeEnum: DsApiEnums.ScheduleTypeEnum?
        @JvmName("getScheduleType")
        get()   { return DsApiEnums.ScheduleTypeEnum.values().find{ it.name == scheduleType } }
        @JvmName("setScheduleType")
        set(x)  { scheduleType = x?.name }
}
