/*
 * Keeps leaderboard data for the app in one shared singleton. The public request methods queue
 * network tasks on the messaging service's background queue. Each task's success or failure
 * handler then writes into the expiring caches and posts results to the LiveData that screens
 * observe. Leaderboard definitions, per-user memberships and rankings each have their own cache
 * keyed by id. A single rankings cursor is shared by every leaderboard and moves only when a
 * rankings page arrives. A first page (append false) must be requested before appending, because
 * the cursor starts at zero and append requests are dropped while it is zero.
 */
package com.garlevio.android.voicestorm.leaderboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.messaging.ExpiringMap
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards

object LeaderboardRepository : PendingActionBase() {
  /**
   * Exposes the singleton as a static field for Java callers.
   */
  @JvmField
  val instance: LeaderboardRepository = this

  private val memberLive = MutableLiveData<List<DsApiUserLeaderboardMember>>()
  private val rankingsLive = MutableLiveData<List<DsApiLeaderboardUser>>()
  /**
   * Ids of leaderboards that were new or modified at the last list fetch; an empty set is posted
   * when that fetch fails.
   */
  private val changedIds = MutableLiveData<Set<Long>>()
  private val errorLive = MutableLiveData<DsApiError?>()
  private val leaderboardCache = ExpiringMap<Long, DsApiLeaderboard>()
  private val rankingsCache = ExpiringMap<Long, List<DsApiLeaderboardUser>>()
  /**
   * The outer key is a user id and the inner key is a leaderboard id.
   */
  private val memberCache = ExpiringMap<Long, Map<Long, DsApiUserLeaderboardMember>>()
  /**
   * Holds the cursor returned by the last rankings page. It is zero before any page and after a
   * fresh load resets it, and one value serves all leaderboard ids.
   */
  private var nextCursor = 0

  private fun loadRankings(leaderboardId: Long, append: Boolean) {
    VoiceStormApp.getInstance().messagingService.addJobInBackground(RankingsFetchRequest(leaderboardId, append))
  }

  private fun loadLeaderboardList(userId: Long?) {
    VoiceStormApp.getInstance().messagingService.addJobInBackground(LeaderboardListFetchRequest(userId))
  }

  private fun loadUserLeaderboards(userId: Long) {
    VoiceStormApp.getInstance().messagingService.addJobInBackground(UserLeaderboardsFetchRequest(userId))
  }

  fun requestRankings(leaderboardId: Long, append: Boolean) {
    // Appending needs a cursor from an earlier page; while it is zero there is nothing to continue
    // from, so the call is dropped.
    if (append && nextCursor == 0) {
      return
    }
    if (!append) {
      // A fresh load restarts from the first page, and a later append continues from the cursor
      // that page returns.
      nextCursor = 0
    }
    loadRankings(leaderboardId, append)
  }

  fun requestLeaderboards(userId: Long?) {
    loadLeaderboardList(userId)
  }

  override fun execute() {
    leaderboardCache.reset()
    rankingsCache.reset()
    memberCache.reset()
  }

  fun clearCaches() {
    leaderboardCache.clear()
    rankingsCache.clear()
    memberCache.clear()
  }

  val sortedLeaderboards: List<DsApiLeaderboard>
    get() {
      val result = leaderboardCache.values.toMutableList()
      // Orders by ascending leaderboard id, e.g. ids 7, 2, 5 come out as 2, 5, 7.
      result.sortWith { first, second -> first.leaderboardId.toInt() - second.leaderboardId.toInt() }
      return result
    }

  val isLeaderboardCacheEmpty: Boolean
    get() = leaderboardCache.isEmpty()

  fun observeError(): LiveData<DsApiError?> {
    return errorLive
  }

  fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? {
    return leaderboardCache.getWithRefresh(leaderboardId)
  }

  fun getMembersFor(userId: Long): Map<Long, DsApiUserLeaderboardMember>? {
    return memberCache.getWithRefresh(userId)
  }

  fun getMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
    // memberCache is keyed by userId, as UserLeaderboardsFetchRequest stores it.
    val memberMap = memberCache.getWithRefresh(userId)
    return memberMap?.get(leaderboardId)
  }

  fun observeChangedIds(): MutableLiveData<Set<Long>> {
    return changedIds
  }

  fun observeRankings(): MutableLiveData<List<DsApiLeaderboardUser>> {
    return rankingsLive
  }

  fun observeMembers(): MutableLiveData<List<DsApiUserLeaderboardMember>> {
    return memberLive
  }

  // A cursor at a whole number of full pages means more items may follow
  fun hasMorePages(): Boolean = nextCursor % 20 == 0 && nextCursor / 20 > 0

  class UserLeaderboardsFetchRequest(
    private val userId: Long
  ) : NetworkTask<DsApiUserLeaderboards>() {
    override fun fetchResponse(): DsApiResponse<DsApiUserLeaderboards> {
      return DsApiFacade.getUserLeaderboards(userId)
    }

    override fun onFailure() {
      // Observers get an empty member list alongside the error.
      errorLive.postValue(response.error)
      memberLive.postValue(emptyList())
    }

    override fun onSuccess() {
      // A null result or a null leaderboard list leaves both the cache and the LiveData untouched.
      response.result?.leaderboards?.let {
        // Indexes the entries by leaderboard id so getMember can look one up directly; a later
        // entry with the same id overwrites an earlier one.
        val map = hashMapOf<Long, DsApiUserLeaderboardMember>()
        for (member in it) {
          map[member.leaderboardId] = member
        }
        memberCache[userId] = map
        memberLive.postValue(it)
        errorLive.postValue(response.error)
      }
    }
  }

  class LeaderboardListFetchRequest(
    private val userId: Long?
  ) : NetworkTask<DsApiLeaderboardList>() {
    override fun fetchResponse(): DsApiResponse<DsApiLeaderboardList> {
      val response = DsApiFacade.getLeaderboardList()
      // When a user id is given, that user's memberships are queued as a separate background job
      // once the list call has returned.
      userId?.let {
        loadUserLeaderboards(it)
      }
      return response
    }

    override fun onFailure() {
      changedIds.postValue(emptySet())
      errorLive.postValue(response.error)
    }

    override fun onSuccess() {
      response.result?.leaderboards?.let {
        val changedSet: MutableSet<Long> = HashSet()
        // If the key sets differ something has been added/deleted. Treat all as changed
        if (it.keys == leaderboardCache.keys) {
          // Most likely the same lists. Get timestamp differences
          for (id in leaderboardCache.keys) {
            val cachedLeaderboard = leaderboardCache.getWithRefresh(id)
            val cachedModified = cachedLeaderboard.modifiedDate
            val newModified = it[id]?.modifiedDate
            // An id counts as changed only when both timestamps exist and the cached one is
            // earlier; equal timestamps are not a change.
            if (cachedModified != null && cachedModified.before(newModified)) {
              changedSet.add(id)
            }
          }
        } else {
          // Example: cached ids {1, 2} and received ids {1, 2, 3} mark 1, 2 and 3 as changed; an
          // id that was removed is not included.
          changedSet.addAll(it.keys)
        }
        // The comparison above must run before this, because the cache is replaced wholesale and
        // leaderboards missing from the response drop out.
        leaderboardCache.clear()
        leaderboardCache.putAll(it)
        changedIds.postValue(changedSet)
        errorLive.postValue(response.error)
      }
    }
  }

  class RankingsFetchRequest(
    private val leaderboardId: Long,
    private val append: Boolean
  ) : NetworkTask<DsApiLeaderboardRanking>() {
    override fun fetchResponse(): DsApiResponse<DsApiLeaderboardRanking> {
      // Requests 20 entries starting at the shared cursor, sorted by rank; 20 is also the page
      // size that hasMorePages tests against.
      return DsApiFacade
          .getLeaderboardRanking(
              leaderboardId,
              nextCursor,
              20,
              1,
              DsApiEnums.LeaderboardSortModeEnum.Rank
          )
    }

    override fun onFailure() {
      rankingsLive.postValue(emptyList())
      errorLive.postValue(response.error)
    }

    override fun onSuccess() {
      response.result?.rankings?.let {
        // A first page replaces the cached list, while an appended page is added after the entries
        // already cached for this leaderboard.
        if (!append) {
          rankingsCache[leaderboardId] = it
        } else {
          val allItems = rankingsCache.getWithRefresh(leaderboardId).toMutableList()
          allItems.addAll(it)
          rankingsCache[leaderboardId] = allItems
        }
        // Observers always receive the full accumulated list, not just the new page.
        rankingsLive.postValue(rankingsCache.getWithRefresh((leaderboardId)))
        errorLive.postValue(response.error)
        // The cursor moves only after the list is posted, and it takes this leaderboard's value
        // even though the field is shared by all leaderboards.
        nextCursor = response.result!!.next
      }
    }
  }
}
