/*
 * Gives the profile screens one entry point to the shared profile and leaderboard repository
 * singletons. Reload and refresh calls go straight to the profile repository. The LiveData getters
 * hand back the repositories' own streams. Its one piece of logic orders a user's leaderboards,
 * putting boards where the user has a ranking ahead of the rest and then sorting by title.
 */
package com.garlevio.android.voicestorm.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garlevio.android.voicestorm.leaderboard.LeaderboardRepository
import com.garlevio.android.voicestorm.profile.cache.CurrentUserHolder
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember

import java.util.ArrayList

class ProfileViewModel : ViewModel() {

    var repository: CurrentUserHolder? = null

    /**
     * Because b's membership is compared against a's, boards found in rankingsMap sort first: a
     * joined "Zeta" comes before an unjoined "Alpha". Ties, or no cached members for l, fall back
     * to title order, where a null title sorts first.
     */
    private fun compareLeaderboards(l: Long, rankingsMap: Map<Long, DsApiUserLeaderboardMember>, a: DsApiLeaderboard, b: DsApiLeaderboard): Int {
        val data = getMembers(l)
        if (data != null) {
            val compare = compareValues(rankingsMap.containsKey(b.leaderboardId), rankingsMap.containsKey(a.leaderboardId))
            if (compare != 0) {
                return compare
            }
        }
        return compareValues(a.title, b.title)
    }

    fun reload() {
        ProfileRepository.instance.refreshUsers()
    }

    fun resetRankings(l: Long) {
        ProfileRepository.instance.refreshUser(l)
    }

    fun refreshLeaderboard(l: Long) {
        ProfileRepository.instance.refreshProfile(l)
    }

    fun selectLeaderboard(l: Long?) {
        LeaderboardRepository.instance.requestLeaderboards(l)
    }

    fun getSortedLeaderboards(l: Long): List<DsApiLeaderboard> { // leaderboards sorted in top part should only include joined ones
        // Sorts a copy, so the repository's own list keeps its order.
        val leaderboards = ArrayList(LeaderboardRepository.instance.sortedLeaderboards)
        // With no ranking data for the user, the copy comes back in the repository's order.
        val rankingsMap = LeaderboardRepository.instance.getMembersFor(l) ?: return leaderboards

        leaderboards.sortWith { a: DsApiLeaderboard, b: DsApiLeaderboard -> compareLeaderboards(l, rankingsMap, a, b) }

        return leaderboards
    }

    fun hasMembers(): Boolean {
        return LeaderboardRepository.instance.isLeaderboardCacheEmpty
    }

    fun getMembers(l: Long): Map<Long, DsApiUserLeaderboardMember>? {
        return LeaderboardRepository.instance.getMembersFor(l)
    }

    fun getProfile(l: Long): DsApiProfile? {
        return  ProfileRepository.instance.profileCache.get(l)
    }

    fun getErrorLiveData(): LiveData<DsApiError?> {
        return LeaderboardRepository.instance.observeError()
    }

    fun getMemberLiveData(): LiveData<List<DsApiUserLeaderboardMember>> {
        return LeaderboardRepository.instance.observeMembers()
    }

    fun getCurrentUser(): LiveData<DsApiUser> {
        return ProfileRepository.instance.userLiveData
    }

    fun getProfileLiveData(): LiveData<DsApiProfile> {
        return ProfileRepository.instance.profileLiveData
    }

    /**
     * Errors arrive wrapped in a ConsumableEvent, and the repository's mutable LiveData is
     * returned directly, so callers can also post to it.
     */
    fun getLoadStatus(): MutableLiveData<ProfileRepository.ConsumableEvent<DsApiError>> {
        return ProfileRepository.instance.errorLiveData
    }
}
