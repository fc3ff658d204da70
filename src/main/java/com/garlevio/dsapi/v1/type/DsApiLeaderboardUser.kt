/*
 * A leaderboard entry linking a user to a rank and points; numeric fields default to zero.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardUser(
    @JvmField var leaderboardId: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var user: DsApiUser? = null,
    @JvmField var rank: Long = 0L,
    @JvmField var points: Long = 0L
)
