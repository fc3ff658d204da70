package com.garlevio.android.voicestorm.profile.cache

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData

import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.messaging.ExpiringMap
import com.garlevio.android.voicestorm.profile.ProfileUserTasks
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiReferenceService
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate

object ProfileRepository : PendingActionBase() {
    @JvmField
    val instance: ProfileRepository = this

    private lateinit var profileQuestionsCache: ProfileQuestionCache
    private lateinit var timeZoneCache: TimeZoneCache
    private lateinit var targetInfoCache: TargetCache
    private lateinit var dsApiMethods2: DsApiReferenceService
    val userLiveData: MutableLiveData<DsApiUser> =
        MutableLiveData()
    val profileLiveData: MutableLiveData<DsApiProfile> =
        MutableLiveData()
    val errorLiveData: MutableLiveData<ConsumableEvent<DsApiError>> =
        MutableLiveData()
    val profileCache: ExpiringMap<Long, DsApiProfile> =
        ExpiringMap()

    /**
     * Runs on first access to the object, so every lateinit field is set before any member uses
     * it.
     */
    init {
        // start with the default caches and API methods
        setDependencies(ProfileCacheFactory)
    }

    /**
     * Fetch the time zone list when the cache needs it and store it for easy access, selecting
     * the time zone that matches the given id.
     */
    @Suppress("FoldInitializerAndIfToElvis")
    @WorkerThread
    private fun fetchTimeZone(timeZoneId: String): DsApiResponse<TimeZoneCache> {

        if (timeZoneCache.hasCachedData()) {

            val response = dsApiMethods2.getTimeZones()

            if (isSuccess(response)) {
                timeZoneCache.setTimeZones(response.result!!)

                // initialize time zone to same value as from user object
                for (timeZone in response.result!!.timeZones!!) {
                    // Ids are compared null-safely; the first matching zone is selected, and if
                    // none matches the selection is left as it was.
                    if (Utilities.equalsNullSafe(timeZone.id, timeZoneId)) {
                        timeZoneCache.setUserSelectedTimeZone(timeZone)
                        break
                    }
                }
            } else {
                return DsApiResponse<TimeZoneCache>(response.error, response.exception)
            }

        }
        return DsApiResponse<TimeZoneCache>(timeZoneCache)
    }

    /**
     * Creates an asynchronous background task to fetch a profile.
     * @param userId of interest
     */
    private fun requestProfile(userId: Long) {
        VoiceStormApp.getInstance().messagingService
            .addJobInBackground(GetProfileTask(userId))
    }

    private fun isSuccess(response: DsApiResponse<*>): Boolean {
        return ApiUtils.isSuccessful(response)
    }

    fun refreshUsers() {
        VoiceStormApp.getInstance().messagingService
            .addJobInBackground(RefreshUsersTask())
    }

    fun refreshProfile(userId: Long) {
        requestProfile(userId)
    }

    /**
     * Fetches both profile questions and answers.
     *
     * @param userId whose answers are fetched
     */
    @WorkerThread
    fun fetchProfileQuestions(
        userId: Long
    ): DsApiResponse<ProfileQuestionCache> {

        // early return when cache is current
        if (!profileQuestionsCache.hasChanges()) {
            return DsApiResponse<ProfileQuestionCache>(profileQuestionsCache)
        }

        // The cache is cleared before any request. stale is set false only after both calls
        // succeed, so a failure on either call leaves the cache stale and the next call fetches
        // again.
        profileQuestionsCache.reset()
        val response = dsApiMethods2.profileQuestions

        if (!isSuccess(response)) {
            return DsApiResponse<ProfileQuestionCache>(
                response.error,
                response.exception
            )
        }

        // add all the questions we ever known about even the ones not answered
        for (dsApiProfileQuestion in response.result!!.profileQuestions!!) {
            profileQuestionsCache.cacheProfileQuestion(dsApiProfileQuestion)
        }

        // now fetch which questions this user has answered
        val userProfileQuestions = dsApiMethods2.getUserProfileQuestions(userId)

        if (!isSuccess(userProfileQuestions)) {
            return DsApiResponse<ProfileQuestionCache>(userProfileQuestions.error, userProfileQuestions.exception)
        }

        // sync up with latest set of questions / answers
        val userQuestions = userProfileQuestions.result!!.profileQuestions!!
        profileQuestionsCache.cacheUserAnswers(userQuestions)
        // Marked current only after both questions and answers are stored.
        profileQuestionsCache.setStale(false)
        return DsApiResponse<ProfileQuestionCache>(profileQuestionsCache)
    }

    /**
     * Fetch target definitions and user targets, updating cached data.
     *
     * @return success or failure response
     */
    @WorkerThread
    fun fetchTargetInfo(userId: Long): DsApiResponse<TargetCache> {

        // early return when cache is current
        if (!targetInfoCache.hasChanges()) {
            return DsApiResponse<TargetCache>(targetInfoCache)
        }

        // Same order as for the questions: clear first, and mark current only when definitions and
        // user targets have both been loaded.
        targetInfoCache.reset()

        //Fetch the target definitions from the server
        val response = dsApiMethods2.getTargetDefinitions(null)

        if (!isSuccess(response)) {
            return DsApiResponse<TargetCache>(response.error, response.exception)
        }
        // add all the target definitions to our cache
        for (targetDefinition in response.result!!.definitions!!) {
            targetInfoCache.cacheTargetDefinition(targetDefinition)
        }

        // Fetch the targets data for our user
        val userTargetsResponse = dsApiMethods2.getTargets(userId)

        if (!isSuccess(userTargetsResponse)) {
            return DsApiResponse<TargetCache>(userTargetsResponse.error, userTargetsResponse.exception)
        }

        // sync up with latest set of target data
        targetInfoCache.cacheUserTargets(userTargetsResponse.result!!.targets!!)
        // Any earlier failed call returns before this line, so the cache stays stale and is
        // fetched again on the next call.
        targetInfoCache.setStale(false)
        return DsApiResponse<TargetCache>(targetInfoCache)
    }

    @WorkerThread
    fun updateSubscribedTargets(
        userId: Long,
        targetDefinitionId: Long, subscribedTargetIds: List<Long>
    ): DsApiResponse<DsApiSuccess> {
        // Only this one definition is sent, so the server call covers just its targets.
        val response = dsApiMethods2.updateUserChannels(userId, subscribedTargetIds, listOf(targetDefinitionId))
        if (isSuccess(response)) {
            // update the cached selection locally: drop this definition's targets, then add the new ones
            val userSelectedTargetIds: MutableList<Long> = ArrayList(selectedTargetIds)
            var i = 0
            while (i < userSelectedTargetIds.size) {
                val targetId = userSelectedTargetIds[i]
                val tmp = getTargetInfo(targetId)
                // Every selected id must have target info in the cache; an id without it throws
                // here.
                if (tmp!!.definitionId == targetDefinitionId) {
                    // removeAt(i--) takes the match out and steps the index back, so the i++ below
                    // lands on the same index, which now holds the element that shifted down. For
                    // [5, 7, 9] with 5 and 7 matching, index 0 is checked three times and only 9
                    // remains.
                    userSelectedTargetIds.removeAt(i--)
                }
                i++
            }
            // The new ids go after the ids that were kept, so this definition's targets end up
            // last in the list.
            userSelectedTargetIds.addAll(subscribedTargetIds)
            targetInfoCache.setUserTargetIds(userSelectedTargetIds)
        }
        return response
    }

    /**
     * Answer a specific profile question and updates the cached data.
     *
     * @param userId to answer for
     * @param questionId in question
     * @param answerId of the answer slot written
     * @param answer given
     * @return profile question with updated data
     */
    @WorkerThread
    fun answerQuestion(
        userId: Long,
        questionId: Long, answerId: Long, answer: String
    ): DsApiResponse<DsApiProfileQuestion> {
        val answerUpdate = DsApiUserQuestionAnswerUpdate()
        answerUpdate.answerId = answerId
        answerUpdate.freeText = answer
        val response = dsApiMethods2.updateUserProfileAnswers(
            userId,
            listOf(answerUpdate)
        )
        if (isSuccess(response)) {
            profileQuestionsCache.cacheUserAnswers(response.result!!.profileQuestions!!)
            for (profileQuestion in response.result!!.profileQuestions!!) {
                if (profileQuestion.question!!.questionId == questionId) {
                    return DsApiResponse<DsApiProfileQuestion>(profileQuestion)
                }
            }
        }
        return DsApiResponse<DsApiProfileQuestion>(response.error, response.exception)
    }

    fun saveUser(user: DsApiUser) {
        VoiceStormApp.getInstance().messagingService
            .addJobInBackground(SaveUserTask(user))
    }

    /**
     * Post user time zone and update cache data.
     *
     * @param user    workable user
     * @param newTimeZone chosen time zone
     * @return user API response
     */
    @WorkerThread
    fun changeUserTimeZone(
        user: DsApiUser,
        newTimeZone: DsApiTimeZone
    ): DsApiResponse<DsApiUser> {
        // The post is made with a deep copy so the caller's user changes only once the server has
        // accepted the new zone.
        val copy = Utilities.deepCopy(user)
        copy.timeZone = newTimeZone.id
        val response = ProfileUserTasks.postUser(copy)
        if (isSuccess(response)) {
            // The cache, the caller's user and the cached profile are all updated only on success,
            // so a failed post leaves them untouched.
            timeZoneCache.setUserSelectedTimeZone(newTimeZone)
            user.timeZone = newTimeZone.id

            // The profile for this user must be cached with non-null details, or this throws. Only
            // the first Email entry gets the new zone.
            var email = profileCache.getWithRefresh(user.id).details!!
            for (dd in email) {
                if (dd.typeEnum == DsApiEnums.UserDetailsTypeEnum.Email) {
                    dd.timeZone = newTimeZone.id
                    break
                }
            }
        }
        return response
    }

    /**
     * Clears the cached profiles, profile questions, targets and time zones.
     */
    override fun execute() {
        // Clears every cache held here. The LiveData values are left as they are.
        profileCache.reset()
        profileQuestionsCache.clearAll()
        targetInfoCache.clearTargets()
        timeZoneCache.clearCaches()
    }

    /**
     * Purely a cache fetch, no web request associated.
     *
     * Call this method only after a web service call or one of the force refresh methods has
     * been made.
     *
     * @param questionId to find
     */
    fun getProfileQuestion(questionId: Long): DsApiProfileQuestion {
        return profileQuestionsCache.getProfileQuestion(questionId)
    }


    /**
     * Return currently synchronized set of profile questions for a given user's unique id; if
     * the cache is out of date a server side call is made.
     *
     * @param userId to search
     * @return list of profile question ids in order
     */
    @WorkerThread
    fun fetchProfileQuestionIds(
        userId: Long
    ): DsApiResponse<List<Long>> {
        // Fetches only when the cache reports changes. A failed fetch returns its error and no
        // ids; otherwise the ids come straight from the cache.
        if (profileQuestionsCache.hasChanges()) {
            val response = fetchProfileQuestions(userId)
            if (!isSuccess(response)) {
                return DsApiResponse<List<Long>>(response.error, response.exception)
            }
        }
        val questionIds = profileQuestionsCache.getProfileQuestionIdsInOrder()
        return DsApiResponse<List<Long>>(questionIds)
    }

    /**
     * Purely cache based find, no web services associated.
     *
     * Call this wrapper only method after a web service call or one of the force refresh methods has
     * been made.
     *
     * @param targetId to find
     * @return definition
     */
    fun getTargetDefinition(targetId: Long): DsApiTargetDefinitionInfo {
        return targetInfoCache.getTargetDefinition(targetId)
    }

    /**
     * This fetch operation may trigger network calls and is not allowed on main thread.
     *
     * @return list of target ids, order maintained from server response
     */
    @WorkerThread
    fun fetchTargetIds(userId: Long): DsApiResponse<List<Long>> {
        // Same pattern as for the question ids: refresh only when needed, and pass on any error
        // instead of returning stale ids.
        if (targetInfoCache.hasChanges()) {
            val response = fetchTargetInfo(userId)
            if (!isSuccess(response)) {
                return DsApiResponse<List<Long>>(response.error, response.exception)
            }
        }
        val targetIds = targetInfoCache.getTargetDefinitionIdsInOrder()
        return DsApiResponse<List<Long>>(targetIds)
    }

    /**
     * Purely cache based find, no web services associated.
     *
     * Call this wrapper only method after a web service call or one of the force refresh methods has
     * been made.
     *
     * @param targetId to find
     * @return target info
     */
    fun getTargetInfo(targetId: Long): DsApiTargetInfo? {
        return targetInfoCache.findTargetInfo(targetId)
    }

    /**
     * Fetches the time zone list, refreshing the time zone cache when needed.
     *
     * @param userTimeZoneId id of the user's current time zone
     */
    @WorkerThread
    fun fetchTimeZones(userTimeZoneId: String): DsApiResponse<DsApiTimeZones> {
        val response = fetchTimeZone(userTimeZoneId)
        return if (!isSuccess(response)) {
            DsApiResponse<DsApiTimeZones>(response.error, response.exception)
        } else {
            DsApiResponse<DsApiTimeZones>(response.result!!.getTimeZones())
        }
    }

    /**
     * Purely cache based find, no web services associated.
     *
     * Call this wrapper only method after a web service call or one of the force refresh methods has
     * been made.
     *
     * @param questionId to search
     * @return answer ids or an empty set if not answered
     */
    fun getAnswerIds(questionId: Long): Set<Long> {
        // Unanswered questions give an empty set instead of reaching the cache lookup.
        return if (profileQuestionsCache.hasUserAnswer(questionId)) profileQuestionsCache.getUserProfileAnswerIds(
            questionId
        ) else emptySet()
    }

    /**
     * Purely cache based find, no web services associated.
     *
     * Call this wrapper only method after a web service call or one of the force refresh methods has
     * been made.
     *
     * @param questionId to search
     * @return question free text or empty string if not answered
     */
    fun getAnswerText(questionId: Long): String {
        // Unanswered questions give an empty string.
        return if (profileQuestionsCache.hasUserAnswer(questionId)) profileQuestionsCache.getUserProfileAnswerFreeText(
            questionId
        ) else ""
    }

    fun refreshUser(userId: Long) {
        VoiceStormApp.getInstance().messagingService
            .addJobInBackground(GetUserTask(userId))
    }

    val selectedTargetIds: List<Long>
        get() = targetInfoCache.getUserTargetIds()

    /**
     * Returns a new list based on master list of selected target ids but reduced in size
     * based on definition id requested.
     *
     * @param targetDefinitionId to search
     */
    fun getSubscribedTargetIds(targetDefinitionId: Long): List<Long> {
        val targets: MutableList<Long> = ArrayList()
        for (targetId in selectedTargetIds) {
            // Assumes every selected id has target info in the cache; an id without it throws.
            // Selection order is kept.
            val tmp = targetInfoCache.findTargetInfo(targetId)
            if (tmp!!.definitionId == targetDefinitionId) {
                targets.add(targetId)
            }
        }
        return targets
    }

    val currentTimeZone: DsApiTimeZone
        get() = timeZoneCache.getUserSelectedTimeZone()


    /**
     * @param targetId given target
     * @return true if exact id is currently selected for user, false otherwise
     */
    fun isTargetSelected(targetId: Long): Boolean {
        return targetInfoCache.containsUserTarget(targetId)
    }

    /**
     * @param timeZone when testing local
     * @return true if chosen time zone matches local idea of current one
     */
    fun isCurrentTimeZone(timeZone: DsApiTimeZone): Boolean {
        // Compares by id only, null-safely, against the selection held in the cache.
        return Utilities.equalsNullSafe(timeZone.id,
            timeZoneCache.getUserSelectedTimeZone().id )
    }

    /**
     * Sets the caches and web api methods used by this repository.
     *
     * @param dependencyProvider dependency interface
     */
    fun setDependencies(dependencyProvider: ProfileCacheProvider) {
        // A later call swaps in new caches and API methods, and the old cached data is dropped
        // with them.
        profileQuestionsCache = dependencyProvider.createProfileQuestionCache()
        targetInfoCache = dependencyProvider.createTargetCache()
        timeZoneCache = dependencyProvider.createTimeZoneCache()
        dsApiMethods2 = dependencyProvider.createDsApiMethods()

        // mark all caches stale so the next access fetches fresh data
        profileQuestionsCache.setStale(true)
        targetInfoCache.setStale(true)
        timeZoneCache.setStale(true)
    }

    /**
     * Posts the chosen answer ids for a user and updates the cached answers.
     *
     * @param userId to answer for
     * @param answerIds chosen answers
     * @return profile questions API response
     */
    @WorkerThread
    fun updateAnswers(
        userId: Long,
        answerIds: List<Long>
    ): DsApiResponse<DsApiUserProfileQuestions> {
        // The loop fills every slot, so no null reaches the request. An empty list sends an empty
        // update.
        val answers = arrayOfNulls<DsApiUserQuestionAnswerUpdate>(answerIds.size)
        for (index in answerIds.indices) {
            val answer =
                DsApiUserQuestionAnswerUpdate()
            answer.answerId = answerIds[index]
            answers[index] = answer
        }
        val response = dsApiMethods2.updateUserProfileAnswers(
            userId,
            listOf(*answers)
        )
        if (isSuccess(response)) {
            // Cached answers change only when the server call succeeds.
            profileQuestionsCache.cacheUserAnswers(response.result!!.profileQuestions!!)
        }
        return response
    }

    fun updateUser(user: DsApiUser) {
        VoiceStormApp.getInstance().messagingService
            .addJobInBackground(UpdateUserTask(user))
    }

    /**
     * Avoids multiple handling of an exception event consuming the response on first
     * read.
     */
    open class ConsumableEvent<T>(private val content: T?) {
        private var consumed: Boolean = false

        /**
         * Only the first call returns the content and every later call returns null, so an
         * observer that attaches again does not handle the same error twice. The content itself
         * may also be null.
         */
        fun getContent(): T? {
            if (consumed) {
                return null
            }
            consumed = true
            return content
        }
    }

    /**
     * An attempt to fetch a profile associated to an id has been requested.
     */
    class GetProfileTask(private val userId: Long) : NetworkTask<DsApiProfile>() {

        override fun fetchResponse(): DsApiResponse<DsApiProfile> {
            val response: DsApiResponse<DsApiProfile> = DsApiFacade.getProfile(userId)
            ApiUtils.logResponse("ProfileTaskFragment", "getProfile", response)
            return response
        }

        override fun onSuccess() {
            // The profile goes into the cache before it is posted, so observers that read
            // profileCache find it already there.
            profileCache.put(userId, response.result)
            profileLiveData.postValue(response.result)
        }

        override fun onFailure() {
            //This error lets us show a general failure message if we have issues refreshing the page
            errorLiveData.postValue(
                ConsumableEvent<DsApiError>(
                    response!!.error)
            )
        }

    }

    /**
     * An attempt to fetch the user with an id has been requested.
     */
    class GetUserTask(private val userId: Long) : NetworkTask<DsApiUser>() {
        override fun fetchResponse(): DsApiResponse<DsApiUser> {
            val response = DsApiFacade.getUserWithIncludes(userId, 3)
            ApiUtils.logResponse("ProfileTaskFragment", "getUser", response)
            return response
        }

        /**
         * Only the user LiveData is updated; the profile cache is not touched.
         */
        override fun onSuccess() {
            userLiveData.postValue(response.result)
        }

        override fun onFailure() {
            //This error lets us show a general failure message if we have issues refreshing the page
            errorLiveData.postValue(
                ConsumableEvent<DsApiError>(
                    response!!
                        .error)
            )
        }

    }

    /**
     * With a valid user, requests an update.
     */
    class UpdateUserTask(private val user: DsApiUser) : NetworkTask<UserProfileResponses>() {
        override fun fetchResponse():DsApiResponse<UserProfileResponses> {
            return DsApiResponse<UserProfileResponses>(ProfileUserTasks.loadCurrentUser(user, false, false))
        }

        override fun onSuccess() {
            val responses = response.result

            val userResponse = responses!!.postResponse
            // This task checks postResponse, not userResponse, to decide between posting the user
            // and posting an error.
            if (ApiUtils.isSuccessful(userResponse)) {
                userLiveData.postValue(userResponse!!.result)
            } else {
                //This error lets us show failure messages if we have issues save or get requests for user

                errorLiveData.postValue(
                    ConsumableEvent<DsApiError>(
                        userResponse!!
                            .error)
                )
            }
        }

        override fun onFailure() {
            TODO("not implemented")
        }
    }

    class RefreshUsersTask: NetworkTask<UserProfileResponses>() {
        override fun fetchResponse(): DsApiResponse<UserProfileResponses> {
            return DsApiResponse<UserProfileResponses>(ProfileUserTasks.loadCurrentUser(null, false, false))
        }

        override fun onSuccess() {
            val responses = response.result
            val userResponse = responses!!.userResponse
            // Unlike the save and update tasks, this one checks userResponse, because no user is
            // passed in to post.
            if (ApiUtils.isSuccessful(userResponse)) {
                userLiveData.postValue(userResponse!!.result)
            } else {
                errorLiveData.postValue(
                    ConsumableEvent<DsApiError>(
                        userResponse!!
                            .error)
                )
            }
        }

        override fun onFailure() {
        }
    }

    /**
     * With an altered user, requests a post.
     */
    class SaveUserTask(private val user: DsApiUser) : NetworkTask<UserProfileResponses>() {
        override fun fetchResponse(): DsApiResponse<UserProfileResponses> {
            return DsApiResponse<UserProfileResponses>(ProfileUserTasks.loadCurrentUser(user, false, true))
        }

        override fun onSuccess() {
            val responses = response.result
            val userResponse = responses!!.postResponse
            // A failed post is reported through errorLiveData from onSuccess, because the task
            // itself only wraps the combined responses.
            if (ApiUtils.isSuccessful(userResponse)) {
                userLiveData.postValue(userResponse!!.result)
            } else {
                //This error lets us show failure messages if we have issues save or get requests for user
                errorLiveData.postValue(
                    ConsumableEvent<DsApiError>(
                        userResponse!!
                            .error)
                )
            }
        }

        override fun onFailure() {
            TODO("not implemented")
        }
    }
}
