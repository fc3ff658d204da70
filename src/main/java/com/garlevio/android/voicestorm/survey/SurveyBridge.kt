/*
 * Extends SurveyViewModel so that a survey id triggers a SurveyRepository refresh.
 */
package com.garlevio.android.voicestorm.survey

class SurveyBridge : SurveyViewModel() {
    fun sendSurveyId(surveyId: Long) {
        SurveyRepository.instance.refreshSurvey(surveyId)
    }
}
