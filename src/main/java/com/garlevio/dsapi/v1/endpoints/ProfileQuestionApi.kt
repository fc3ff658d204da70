/*
 * Builds requests for the profile question catalog and for a single user's answers. The user id is
 * always placed in the path, and only saveUserProfileAnswers attaches parameters.
 */
package com.garlevio.dsapi.v1.endpoints

import com.garlevio.dsapi.rest.DsApiRequest

object ProfileQuestionApi {
        fun fetchProfileQuestions(
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiProfileQuestions> {
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiProfileQuestions::class, "GET", "profilequestions", false)
            .build()
    }

    fun fetchUserProfileQuestions(
            userId: Long,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions> {
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions::class, "GET", "user/$userId/profilequestions", false)
            .build()
    }

    fun saveUserProfileAnswers(
            userId: Long,
            answers: List<com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate>?,
            ): DsApiRequest<com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions> {
        val parameters = linkedMapOf<String, Any>()
        // The answers list is stored as the list object itself rather than joined into a string,
        // so its encoding depends on how DsApiRequest handles non-string values.
        answers?.let { parameters["answers"] = it }
        return DsApiRequest.Builder(com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions::class, "POST", "user/profilequestions/$userId", false)
            .putAllParameters(parameters)
            .build()
    }

}
