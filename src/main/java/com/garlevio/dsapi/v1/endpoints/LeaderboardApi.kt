package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums.LeaderboardSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import java.util.LinkedHashMap

/**
 * Class for performing Leaderboard operations.
 *
 */
object LeaderboardApi {
    /**
     * Provides a list of leaderboards.
     *
     * @return DsApiRequest
     */
    fun getLeaderboards(): DsApiRequest<DsApiLeaderboardList> {
        // This request takes no parameters, so no params call is made on the builder.
        return DsApiRequest.Builder<DsApiLeaderboardList>(DsApiLeaderboardList::class, "GET", "leaderboards", false).build()
    }

    /**
     * Provides the rankings for the specified leaderboard.
     *
     * @param leaderboardId the id of the leaderboard
     * @param include the user includes, sent comma-separated
     * @param sortMode the sort mode
     * @return DsApiRequest
     */
    fun getLeaderboardRankings(
        leaderboardId: Long, skip: Int?, take: Int?, include: List<UserIncludesEnum>?,
        sortMode: LeaderboardSortModeEnum?
    ): DsApiRequest<DsApiLeaderboardRanking> {
        val params = LinkedHashMap<String, Any?>()

        // Skip and take are passed through as given, with no check on sign or range.
        if (skip != null) {
            params["skip"] = skip
        }

        if (take != null) {
            params["take"] = take
        }

        if (include != null) {
            // For example, a list of two enums A and B becomes "A,B". An empty list yields "",
            // which is still sent.
            params["include"] = include.joinToString(",") { it.name }
        }

        if (sortMode != null) {
            params["sortMode"] = sortMode.name
        }

        return DsApiRequest.Builder<DsApiLeaderboardRanking>(DsApiLeaderboardRanking::class, "GET", "leaderboard/$leaderboardId/rankings", false)
            .putAllParameters(params).build()
    }
}
