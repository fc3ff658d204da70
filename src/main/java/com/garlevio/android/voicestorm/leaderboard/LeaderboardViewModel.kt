/*
 * Gives leaderboard screens a ViewModel facade over the LeaderboardRepository singleton, so all
 * data and LiveData live in the repository rather than here. Requests and observers pass straight
 * through. The ViewModel's own logic orders leaderboards by membership, finds positions in lists
 * and chooses profile pictures.
 */
package com.garlevio.android.voicestorm.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember

class LeaderboardViewModel : ViewModel() {
  fun requestRankings(leaderboardId: Long, append: Boolean) {
    LeaderboardRepository.requestRankings(leaderboardId, append)
  }

  fun requestLeaderboards(userId: Long?) {
    LeaderboardRepository.requestLeaderboards(userId)
  }

  fun getSortedLeaderboardsFor(userId: Long): List<DsApiLeaderboard> {
    val result = LeaderboardRepository.sortedLeaderboards.toMutableList()
    val memberMap = LeaderboardRepository.getMembersFor(userId)
    return if (memberMap != null) {
      // Leaderboards the user belongs to come first, and ties are ordered by title. Booleans
      // compare false below true, so when current is not a member and next is, the result is 1 and
      // next sorts ahead.
      result.sortWith { currentLeaderboard, nextLeaderboard ->
        val currentLeaderboardId = currentLeaderboard.leaderboardId
        val nextLeaderboardId = nextLeaderboard.leaderboardId
        if (LeaderboardRepository.getMembersFor(userId) != null) {
          memberMap.containsKey(nextLeaderboardId).compareTo(memberMap.containsKey(currentLeaderboardId))
              .takeIf { result -> result != 0 } ?: compareValues(currentLeaderboard.title, nextLeaderboard.title)
        } else {
          compareValues(currentLeaderboard.title, nextLeaderboard.title)
        }
      }
      result
    } else {
      // With no cached member map for this user, the id order from the repository stands.
      result
    }
  }

  fun hasMorePages(): Boolean = LeaderboardRepository.hasMorePages()

  fun indexOfLeaderboard(
    sortedLeaderboards: List<DsApiLeaderboard>,
    leaderboardId: Long
  ): Int {
    // Ids of zero or below are answered with -1 without scanning the list.
    if (leaderboardId <= 0) {
      return -1
    }
    sortedLeaderboards.forEachIndexed { index, dsApiLeaderboard ->
      if (leaderboardId == dsApiLeaderboard.leaderboardId) {
        return index
      }
    }
    return -1
  }

  val sortedLeaderboards: List<DsApiLeaderboard>
    get() = LeaderboardRepository.sortedLeaderboards

  fun observeError(): LiveData<DsApiError?> {
    return LeaderboardRepository.observeError()
  }

  fun getProfilePictures(user: DsApiLeaderboardUser?): Map<String, DsApiImageInfo>? {
    return user?.user?.let {
      // For the signed-in user the pictures come from DsApiCurrentUser instead of the ranking
      // entry. A null user, or a ranking without a user, gives null.
      if (DsApiCurrentUser.getInstance().userId == it.id) {
        DsApiCurrentUser.getInstance().profilePictureImages
      } else {
        it.profilePictureImages
      }
    }
  }

  fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
    return LeaderboardRepository.getLeaderboard(leaderboardId)
  }

  fun observeChangedIds(): MutableLiveData<Set<Long>> {
    return LeaderboardRepository.observeChangedIds()
  }

  fun indexOfUser(userId: Long): Int {
    // Returns -1 while no rankings have been posted; otherwise it scans the rankings currently
    // held by the repository's LiveData.
    val currentRankings = observeRankings().value ?: return -1
    currentRankings.forEachIndexed { index, rankingsObject ->
      if (rankingsObject.user?.id == userId) {
        return index
      }
    }
    return 0
  }

  fun observeRankings(): MutableLiveData<List<DsApiLeaderboardUser>> {
    return LeaderboardRepository.observeRankings()
  }

  fun getMembersFor(userId: Long): Map<Long, DsApiUserLeaderboardMember>? {
    return LeaderboardRepository.getMembersFor(userId)
  }

  fun getMember(
    leaderboardId: Long,
    userId: Long
  ): DsApiUserLeaderboardMember? {
    return LeaderboardRepository.getMember(leaderboardId, userId)
  }

  fun observeMembers(): MutableLiveData<List<DsApiUserLeaderboardMember>> {
    return LeaderboardRepository.observeMembers()
  }
}
