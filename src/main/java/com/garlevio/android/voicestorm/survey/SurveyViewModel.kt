package com.garlevio.android.voicestorm.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * Holds no state itself; everything is read from the shared SurveyRepository, so results survive
 * this ViewModel.
 */
open class SurveyViewModel : ViewModel() {

    val errorLiveData: LiveData<DsApiError>
        get() = SurveyRepository.getErrorLiveData()

    /**
     * Returns null when the repository has no survey with this id.
     */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        return SurveyRepository.getSurvey(surveyId)
    }

    val surveyLiveData: LiveData<DsApiSurveyWithAnswers>
        get() = SurveyRepository.getSurveyLiveData()

    fun getSurveyPost(): LiveData<DsApiPost> {
        return SurveyRepository.getPostLiveData()
    }

    /**
     * Returns synchronously from the repository, unlike the post, which is observed as LiveData.
     * Null means the results are not cached yet: they are being fetched.
     */
    fun getSurveyResults(surveyId: Long, postId: String):
        DsApiSurveyResults? {
        return SurveyRepository.getSurveyResults(surveyId, postId)
    }

    fun submitSurveyResults(
        postId: String,
        surveyId: Long,
        surveyResults: DsApiSurveyResults
    ) {
        val repository = SurveyRepository
        // Only caches the results locally; no network submission happens here.
        repository.cacheSurveyResults(postId, surveyId, surveyResults)
    }

    fun submitAnswers(
        postId: String,
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>
    ) {
        val repository = SurveyRepository
        // Note the repository takes surveyId before postId, unlike this method's order.
        repository.submitPostAnswers(surveyId, questionId, postId, answers)
    }

    /**
     * Marks cached results for the survey stale so the next read does not reuse them.
     */
    fun resetSurvey(surveyId: Long) {
        val repository = SurveyRepository
        repository.markResultsStale(surveyId)
    }
}
