/*
 * Share summary holding a count, last date and user overviews; total and next default to zero.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostUsersShared(
        var shareCount: Int = 0,
        var lastSharedDate: Date? = null,
        var users: List<DsApiUserOverview>? = null,
        var total: Int = 0,
        var next: Int = 0
)
