package com.garlevio.dsapi.v1.type

/**
 * A user's standing on one leaderboard: its id, title, rank and points.
 */
data class DsApiUserLeaderboardMember(
    @JvmField var leaderboardId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var rank: Long = 0,
    @JvmField var points: Long = 0
)
