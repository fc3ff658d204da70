package com.garlevio.android.voicestorm.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.survey.SurveyRepository
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults

/**
 * Thin pass-through to the SurveyRepository singleton; no state is kept here, so results survive
 * this ViewModel.
 */
class SurveyViewModel : ViewModel() {

    fun getSurveyPost(): LiveData<DsApiPost> {
        return SurveyRepository.getPostLiveData()
    }

    /**
     * Returns synchronously from the repository, unlike the post, which is observed as LiveData.
     */
    fun getSurveyResults(surveyId: Long, postId: String):
        DsApiSurveyResults {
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
        userId: Long,
        answers: List<DsApiSubmittedAnswer>
    ) {
        val repository = SurveyRepository
        // Note the repository takes surveyId before postId, unlike this method's order.
        repository.submitPostAnswers(surveyId, userId, postId, answers)
    }

    /**
     * Marks cached results for the survey stale so the next read does not reuse them.
     */
    fun resetSurvey(surveyId: Long) {
        val repository = SurveyRepository
        repository.markResultsStale(surveyId)
    }

}
