/*
 * Holds profile questions and the current user's answers in three expiring maps keyed by question
 * id, plus an expiring list that keeps the question ids in arrival order. cacheProfileQuestion
 * fills the question map and the order list together, and cacheUserAnswers rebuilds both answer
 * maps from a server list. setStale, hasChanges and reset cover the question map, the order list
 * and the answer-id map. The free-text map is only cleared or filled by clearAll and
 * cacheUserAnswers.
 */
package com.garlevio.android.voicestorm.profile.cache

import com.garlevio.android.voicestorm.messaging.ExpiringMap
import com.garlevio.android.voicestorm.messaging.ExpiringValue
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion

class ProfileQuestionCache internal constructor() {

    private val profileQuestionIdsInOrder = ExpiringValue<MutableList<Long>>()
    private val userProfileAnswerIds = ExpiringMap<Long, MutableSet<Long>>() // question id -> answer ids
    private val userProfileAnswersFreeText = ExpiringMap<Long, String>() // question id -> free text answer
    private val profileQuestionMap = ExpiringMap<Long?, DsApiProfileQuestion>() // question id -> question

    init {
        // Starts with an empty list so that addProfileQuestionId can append before anything else
        // sets it.
        profileQuestionIdsInOrder.set(ArrayList())
    }

    fun addProfileQuestionId(questionId: Long) {
        // Appends without a duplicate check, so caching the same question twice lists its id
        // twice.
        profileQuestionIdsInOrder.get().add(questionId)
    }

    fun clearAll() {
        profileQuestionIdsInOrder.clear()
        userProfileAnswerIds.reset()
        userProfileAnswersFreeText.reset()
        profileQuestionMap.reset()
    }

    fun getProfileQuestion(profileQuestionId: Long): DsApiProfileQuestion {
        return profileQuestionMap.getWithRefresh(profileQuestionId)
    }

    fun getProfileQuestionIdsInOrder(): MutableList<Long> {
        return profileQuestionIdsInOrder.get()
    }

    fun getUserProfileAnswerIds(questionId: Long): Set<Long> {
        return userProfileAnswerIds.getWithRefresh(questionId)
    }

    fun getUserProfileAnswerFreeText(questionId: Long): String {
        return userProfileAnswersFreeText.getWithRefresh(questionId)
    }

    fun hasUserAnswer(questionId: Long): Boolean {
        return userProfileAnswerIds.containsKey(questionId) || userProfileAnswersFreeText.containsKey(
            questionId
        )
    }

    fun hasChanges(): Boolean {
        return profileQuestionIdsInOrder.isExpired || profileQuestionMap.isExpired || userProfileAnswerIds.isExpired
    }

    fun cacheProfileQuestion(profileQuestion: DsApiProfileQuestion) {
        val profileQuestionInfo = profileQuestion.question
        // A question with no question info block is skipped, so it appears in neither the map nor
        // the order list.
        if (profileQuestionInfo != null) {
            profileQuestionMap.put(profileQuestionInfo.questionId, profileQuestion)
            addProfileQuestionId(profileQuestionInfo.questionId)
        }
    }

    fun reset() {
        profileQuestionMap.clearItems()
        userProfileAnswerIds.clearItems()
        profileQuestionIdsInOrder.set(ArrayList())
    }

    fun setStale(isStale: Boolean) {
        profileQuestionMap.setRequireUpdate(isStale)
        userProfileAnswerIds.setRequireUpdate(isStale)
        profileQuestionIdsInOrder.setRequireUpdate(isStale)
    }

    fun cacheUserAnswers(allProfileQuestionsWithUserAnswers: List<DsApiProfileQuestion>) {
        // Both answer maps are emptied first, so a question absent from the new list loses any
        // answer cached earlier.
        userProfileAnswerIds.clear()
        userProfileAnswersFreeText.clear()
        for (question in allProfileQuestionsWithUserAnswers) {
            // store answer id
            val questionInfo = question.question ?: continue
            val answers = question.answers ?: continue
            // A free-text question keeps only its first answer's text. If its answer list is
            // empty, nothing is stored for it.
            if (questionInfo.getQuestionType() == DsApiEnums.ProfileQuestionTypeEnum.FreeText) {
                if (answers.isNotEmpty()) {
                    userProfileAnswersFreeText.put(
                        questionInfo.questionId,
                        answers[0].freeText
                    )
                }
            } else {
                // Every other type gets a fresh set, and each answer id is then added through the
                // map. For example, question 7 with answers 3 and 5 ends as 7 -> {3, 5}. With no
                // answers, an empty set is still stored under the id.
                userProfileAnswerIds.put(questionInfo.questionId, HashSet<Long>())
                for (answer in answers) {
                    userProfileAnswerIds.getWithRefresh(questionInfo.questionId)
                        .add(answer.answerId)
                }
            }
        }
    }
}
