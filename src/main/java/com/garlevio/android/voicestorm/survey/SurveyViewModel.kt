package com.garlevio.android.voicestorm.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.rest.DsApiError
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * Holds no state itself; everything is read from the shared SurveyRepository.
 */
open class SurveyViewModel : ViewModel() {

    val errorLiveData: LiveData<DsApiError>
        get() = SurveyRepository.errorLiveData

    /**
     * Returns null when the repository has no survey with this id.
     */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        return SurveyRepository.getSurvey(surveyId)
    }

    val surveyLiveData: LiveData<DsApiSurveyWithAnswers>
        get() = SurveyRepository.surveyLiveData
}
