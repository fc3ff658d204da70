/*
 * Builds request objects for the survey endpoints. Each function puts its parameters into a fresh
 * map, leaving out any optional value that is null. It then hands the response type, HTTP verb, a
 * path containing the survey id and that map to DsApiRequest.Builder, and returns what build()
 * produces. The functions share no state and need no call order. Two GET calls read a survey or
 * its results, and two POST calls submit answers for one question and complete the survey.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * APIs for processing Surveys
 */
object SurveyApi {
    fun fetchSurvey(surveyId: Long, includeAnswers: Boolean?, userId: Long?): DsApiRequest<DsApiSurveyWithAnswers> {
        val params: MutableMap<String, Any> = mutableMapOf()
        // A null includeAnswers adds no entry at all, rather than an entry of false; userId is
        // handled the same way in every function here.
        includeAnswers?.also {
            params["includeAnswers"] = it
        }
        userId?.also {
            params["userId"] = it
        }
        // The survey id is placed in the path, so surveyId 42 gives "surveys/42".
        val builder = DsApiRequest.Builder<DsApiSurveyWithAnswers>(DsApiSurveyWithAnswers::class, "GET", "surveys/$surveyId", false)
        builder.putAllParameters(params)
        return builder.build()
    }

    fun fetchSurveyResults(surveyId: Long, userId: Long?): DsApiRequest<DsApiSurveyResults> {
        val params: MutableMap<String, Any> = mutableMapOf()
        userId?.also {
            params["userId"] = it
        }
        val builder = DsApiRequest.Builder<DsApiSurveyResults>(DsApiSurveyResults::class, "GET", "surveys/$surveyId/results", false)
        builder.putAllParameters(params)
        return builder.build()
    }

    fun submitAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>,
        userId: Long?
    ): DsApiRequest<DsApiAnswers> {
        val params: MutableMap<String, Any> = mutableMapOf()
        // questionId and answers are required, so they are always added; the answers list goes
        // into the map as the list object itself and is not converted here.
        params["questionId"] = questionId
        params["answers"] = answers
        userId?.also {
            params["userId"] = it
        }
        val builder = DsApiRequest.Builder<DsApiAnswers>(DsApiAnswers::class, "POST", "surveys/$surveyId/answers", false)
        builder.putAllParameters(params)
        return builder.build()
    }

    fun completeSurvey(surveyId: Long, userId: Long?): DsApiRequest<DsApiSuccess> {
        val params: MutableMap<String, Any> = mutableMapOf()
        userId?.also {
            params["userId"] = it
        }
        val builder = DsApiRequest.Builder<DsApiSuccess>(DsApiSuccess::class, "POST", "surveys/$surveyId/complete", false)
        builder.putAllParameters(params)
        return builder.build()
    }
}
