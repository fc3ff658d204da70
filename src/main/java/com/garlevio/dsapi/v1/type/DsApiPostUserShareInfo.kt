/*
 * Per-user share stats: points earned, share count and latest share date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostUserShareInfo(
        var pointsEarned: Int = 0,
        var shareCount: Int = 0,
        var mostRecentShareDate: Date? = null
)
