package com.garlevio.dsapi.v1.type

/**
 * Wraps a user's leaderboard entries; the list stays null until set.
 */
data class DsApiUserLeaderboards(
    @JvmField var leaderboards: List<DsApiUserLeaderboardMember>? = null
)
