/*
 * A process-wide singleton that fetches, caches and submits surveys, survey results and answers
 * through network tasks queued on the app's messaging service. Reads go to the cache first:
 * getSurvey and getSurveyResults return a cached value, or return null and queue a fetch. The
 * outcome of a fetch arrives later through live data, the post cache or the post observer. In
 * every task, onFailure posts the response error to errorLiveData, while onSuccess updates the
 * caches or cached posts and posts data. The two caches are plain HashMaps keyed by survey id, and
 * both callers and task callbacks read and write them.
 */
package com.garlevio.android.voicestorm.survey

import androidx.lifecycle.MutableLiveData
import com.garlevio.android.voicestorm.PendingActionBase
import com.garlevio.android.voicestorm.NetworkTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.VoiceStormCache
import com.garlevio.android.voicestorm.analytics.AnalyticsDispatcher
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.android.voicestorm.messaging.ExpiringValue
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.rest.DsApiFacade
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

object SurveyRepository : PendingActionBase() {
    @JvmField
    val instance: SurveyRepository = this

    /**
     * Survey entries live one hour and result entries ten minutes; see cacheSurvey and
     * cacheSurveyResults.
     */
    private val surveyCache: MutableMap<Long, ExpiringValue<DsApiSurveyWithAnswers>> = HashMap()
    private val resultsCache: MutableMap<Long, ExpiringValue<DsApiSurveyResults>> = HashMap()

    /**
     * These are all set with postValue from task callbacks, so observers receive values later on
     * the main thread, and only the latest of several quick posts may be delivered.
     */
    private val surveyLiveData = MutableLiveData<DsApiSurveyWithAnswers>()
    private val answersLiveData = MutableLiveData<DsApiAnswers>()
    private val postLiveData = MutableLiveData<DsApiPost>()
    private val errorLiveData = MutableLiveData<DsApiError>()

    /**
     * Clears both caches, so the next reads return null and fetch again.
     */
    override fun execute() {
        surveyCache.clear()
        resultsCache.clear()
    }

    fun getErrorLiveData(): MutableLiveData<DsApiError> {
        return errorLiveData
    }

    fun getPostLiveData(): MutableLiveData<DsApiPost> {
        return postLiveData
    }

    fun getAnswersLiveData(): MutableLiveData<DsApiAnswers> {
        return answersLiveData
    }

    fun getSurveyLiveData(): MutableLiveData<DsApiSurveyWithAnswers> {
        return surveyLiveData
    }

    /**
     * On a miss or an expired entry, returns null and queues a fetch. The survey later arrives on
     * surveyLiveData, or an error on errorLiveData. Calls repeated before the fetch finishes each
     * queue another fetch.
     */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        val cached = surveyCache[surveyId]
        if (cached == null || cached.isExpired) {
            surveyCache.remove(surveyId)
            fetchSurvey(surveyId)
            return null
        }
        return cached.get()
    }

    /**
     * A results fetch posts nothing to live data on success. The caller sees the results through
     * the cache on a later call and through the post observer. postId is only used to find that
     * post.
     */
    fun getSurveyResults(surveyId: Long, postId: String): DsApiSurveyResults? {

        val cached = resultsCache[surveyId]
        if (cached == null) {
            fetchSurveyResults(surveyId, postId)
            return null
        }
        if (cached.isExpired) {
            resultsCache.remove(surveyId)
            fetchSurveyResults(surveyId, postId)
            return null
        }
        return cached.get()
    }

    private fun fetchSurvey(surveyId: Long) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(FetchSurveyTask(surveyId))
    }

    private class FetchSurveyTask(private val surveyId: Long) : NetworkTask<DsApiSurveyWithAnswers>() {
        override fun fetchResponse(): DsApiResponse<DsApiSurveyWithAnswers>? {
            // The response is logged under the "getSurveys" label before the task handles it.
            return DsApiFacade.getSurveyWithAnswers(surveyId, true, null).also { getSurveyResult ->
                ApiUtils.logResponse("SurveyRepository", "getSurveys", getSurveyResult)
            }
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
            // A failed fetch is not queued again here; a later call to getSurvey fetches again.
        }

        override fun onSuccess() {
            // The survey is cached before it is posted, so an observer that calls getSurvey when
            // notified finds it. onSuccess expects a non-null result.
            cacheSurvey(response.result!!)
            surveyLiveData.postValue(response.result)
        }
    }

    fun cacheSurvey(survey: DsApiSurveyWithAnswers) {
        val expiringValue = ExpiringValue<DsApiSurveyWithAnswers>()
        // 60 * 60 * 1000 = 3,600,000 ms.
        expiringValue.setTimeToLive(60 * 60 * 1000L) //millis - 1hr
        expiringValue.set(survey)
        surveyCache[survey.id] = expiringValue
    }

    private fun fetchSurveyResults(surveyId: Long, postId: String) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(FetchResultsTask(surveyId, postId))
    }

    private class FetchResultsTask(private val surveyId: Long, private val postId: String) : NetworkTask<DsApiSurveyResults>() {
        override fun fetchResponse(): DsApiResponse<DsApiSurveyResults>? {
            return DsApiFacade.getSurveyResults(surveyId, null).also { getSurveyResultsResult -> ApiUtils.logResponse("SurveyRepository", "getSurveysResults", getSurveyResultsResult) }
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        override fun onSuccess() {
            cacheSurveyResults(postId, surveyId, response.result!!)
        }
    }

    fun cacheSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        val expiringValue = ExpiringValue<DsApiSurveyResults>()
        expiringValue.set(surveyResults)
        // 10 * 60 * 1000 = 600,000 ms.
        expiringValue.setTimeToLive(10 * 60 * 1000L)
        resultsCache[surveyId] = expiringValue
        // The post is updated only if it is still known to the post cache; results are cached
        // either way.
        val post = VoiceStormCache.getPost(postId)
        if (post != null) {
            val survey = post.survey
            // A negative total from the server leaves the post's count as it was.
            if (survey != null && surveyResults.totalCompleted >= 0) {
                survey.totalCompleted = surveyResults.totalCompleted
            }
            // The observer is told of the new results only when one is registered for this post.
            val listener = VoiceStormCache.getPostObservable(postId)
            if (listener != null) {
                listener.notifySurveyResults(post, surveyResults)
            }
        }
    }

    /**
     * Skips the cache check; the old entry stays readable until a successful fetch replaces it.
     */
    fun refreshSurvey(surveyId: Long) {
        fetchSurvey(surveyId)
    }

    /**
     * For surveys shown inside a post. On success the answers are merged into the cached post's
     * survey and the post is posted to postLiveData; surveyCache is not touched.
     */
    fun submitPostAnswers(surveyId: Long, questionId: Long, postId: String, answers: List<DsApiSubmittedAnswer>) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(SubmitPostAnswersTask(surveyId, questionId, answers, postId))
    }

    private class SubmitPostAnswersTask(private val surveyId: Long, private val questionId: Long, private val answers: List<DsApiSubmittedAnswer>, private val postId: String) : NetworkTask<DsApiAnswers>() {
        override fun fetchResponse(): DsApiResponse<DsApiAnswers> {
            return postSurveyAnswers(surveyId, questionId, answers)
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        override fun onSuccess() {
            val post = VoiceStormCache.getPost(postId)
            // Skipped if the post or its survey is no longer known when the response arrives.
            post?.survey?.let { mergeAnswers(it, questionId, response.result?.answers ?: emptyList()) }
            // Posted even when the post is null.
            postLiveData.postValue(post)

            // An organic PostViewed event is tracked on every successful submission.
            AnalyticsDispatcher.trackEvent(PostViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic))
        }
    }

    fun submitAnswersAsync(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(SubmitAnswersTask(surveyId, questionId, answers))
    }

    private class SubmitAnswersTask(private val surveyId: Long, private val questionId: Long, private val answers: List<DsApiSubmittedAnswer>) : NetworkTask<DsApiAnswers>() {
        override fun fetchResponse(): DsApiResponse<DsApiAnswers> {
            return postSurveyAnswers(surveyId, questionId, answers)
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        override fun onSuccess() {
            //add answers from response to the survey in cache
            answersLiveData.postValue(response.result)
            // On a cache miss this returns null and queues a fetch, so the answers are not
            // merged.
            val survey = getSurvey(surveyId)
            // The answers live data has already been posted, so observers are notified even if
            // this merge is skipped.
            if (survey != null) {
                // Changes the cached survey object in place, so later getSurvey calls return the
                // merged answers without a new fetch.
                mergeAnswers(survey, questionId, response.result?.answers ?: emptyList())
            }
        }
    }

    /**
     * Runs within the task's fetchResponse. The request is sent first, then logged. Example
     * message: postSurveysAnswers: survey: 5, question: 7, answer: 0: 12:"text", with control
     * characters stripped from the text.
     */
    private fun postSurveyAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>): DsApiResponse<DsApiAnswers> {
        val postSurveysAnswersResult: DsApiResponse<DsApiAnswers> = DsApiFacade.submitSurveyAnswers(surveyId, questionId, answers, null)
        val message = StringBuilder("postSurveysAnswers: ")
                .append("survey: ")
                .append(surveyId)
                .append(", question: ")
                .append(questionId)
        for ((i, answer) in answers.withIndex()) {
            message.append(", answer: ")
                    .append(i)
                    .append(": ")
                    .append(answer.optionId)
                    .append(":")
                    .append("\"")
                    .append(Utilities.stripControlChars(answer.freeFormText))
                    .append("\"")
        }
        ApiUtils.logResponse("SurveyRepository", message.toString(), postSurveysAnswersResult)
        return postSurveysAnswersResult
    }

    /**
     * Replaces every applied answer for questionId with the new ones and keeps the others.
     * Example: [q1:a, q2:b] merged with q2 and [c, d] gives [q1:a, q2:c, q2:d]. An empty list
     * removes that question's answers.
     */
    private fun mergeAnswers(survey: DsApiSurveyWithAnswers, questionId: Long, answers: List<DsApiAnswer>) {
        var appliedAnswers = survey.answers ?: emptyList()

        appliedAnswers = appliedAnswers.filter { answer -> (answer.questionId != questionId) } + answers

        survey.answers = ArrayList(appliedAnswers)
        // For quick polls the completion count rises by one on every merge, including repeat
        // submissions to the same question.
        if (survey.getType() === DsApiEnums.SurveyType.QuickPoll) {
            survey.totalCompleted = survey.totalCompleted + 1
        }
    }

    /**
     * Sends deleteSurvey for the survey. A null callback is allowed, and the callback runs only on
     * success.
     */
    private class MarkViewedTask(private val surveyId: Long, private val callback: (() -> Unit)?) : NetworkTask<DsApiSuccess>() {
        override fun fetchResponse(): DsApiResponse<DsApiSuccess> {
            return DsApiFacade.deleteSurvey(surveyId, null)
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        override fun onSuccess() {
            callback?.invoke()
        }
    }

    fun markSurveyCompleted(surveyId: Long, callback: (() -> Unit)?) {
        VoiceStormApp.getInstance().messagingService.addJobInBackground(MarkViewedTask(surveyId, callback))
    }

    /**
     * Clears only surveys; results stay cached.
     */
    fun clearSurveyCache() {
        surveyCache.clear()
    }

    fun clearResultsCache() {
        resultsCache.clear()
    }

    /**
     * Flags an existing results entry without removing it; does nothing when no results are cached
     * for this survey.
     */
    fun markResultsStale(surveyId: Long) {
        val results = resultsCache[surveyId]
        if (results != null) {
            results.setRequireUpdate(true)
        }
    }
}
