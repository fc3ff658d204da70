/*
 * Holds leaderboards in a map keyed by Long; the map stays null until set.
 */
package com.garlevio.dsapi.v1.type

data class DsApiLeaderboardList(
    @JvmField var leaderboards: Map<Long, DsApiLeaderboard>? = null
)
