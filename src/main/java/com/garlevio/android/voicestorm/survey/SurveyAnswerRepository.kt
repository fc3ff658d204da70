/*
 * Wraps SurveyRepository's answer submission and answers live data, and adds helpers that group,
 * check and compare answers for survey screens. A call to submitAnswers only queues a background
 * task, and its result arrives later through the live data from getAnswersLiveData. The helpers
 * work on two kinds of list: DsApiAnswer holds answers already applied by the server, and
 * DsApiSubmittedAnswer holds the user's current selections. They read no shared state, and
 * isModified is only stored here for callers.
 */
package com.garlevio.android.voicestorm.survey

import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.collection.LongSparseArray
import androidx.lifecycle.LiveData
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer

class SurveyAnswerRepository : SurveyViewModel() {

    /**
     * Nothing in this class reads or sets this flag; it is kept for callers.
     */
    var isModified = false

    /**
     * Returns at once; on success the server's answers are posted to the live data from
     * getAnswersLiveData, and on failure the error goes to SurveyRepository's error live data.
     */
    fun submitAnswers(surveyId: Long, questionId: Long, answers: List<DsApiSubmittedAnswer>) {
        SurveyRepository.submitAnswersAsync(surveyId, questionId, answers)
    }

    fun getAnswersLiveData(): LiveData<DsApiAnswers> {
        return SurveyRepository.getAnswersLiveData()
    }

    /**
     * Keeps the input order; a null list or no match gives an empty list.
     */
    fun filterAnswersByQuestion(questionId: Long, answers: List<DsApiAnswer>?): List<DsApiAnswer> {
        val result = ArrayList<DsApiAnswer>(1)
        answers?.forEach { answer ->
            if (questionId == answer.questionId) {
                result.add(answer)
            }
        }
        return result
    }

    /**
     * Each put stores a copy of the question's list with the new answer added, so input order is
     * kept within each question. Example: [q1:a, q2:b, q1:c] gives {q1:[a, c], q2:[b]}.
     */
    fun groupAnswersByQuestion(answers: List<DsApiAnswer>?): LongSparseArray<List<DsApiAnswer>> {
        val result = LongSparseArray<List<DsApiAnswer>>()
        answers?.forEach { answer ->
            val current = result[answer.questionId]?.toMutableList() ?: mutableListOf()
            current.add(answer)
            result.put(answer.questionId, current)
        }
        return result
    }

    // Flags each required question that has no answer
    fun findMissingRequiredAnswers(questions: List<DsApiQuestionWithOptions>, answerMap: LongSparseArray<List<DsApiAnswer>>): BooleanArray {
        // Index i matches questions[i]; entries for optional questions stay false. Example: a
        // required question with no entry or an empty list in answerMap gives true.
        val result = BooleanArray(questions.size)
        questions.indices.forEach { i ->
            val question = questions[i]
            if (!question.isOptional) {
                result[i] = answerMap[question.id].isNullOrEmpty()
            }
        }
        return result
    }

    /**
     * With no answers, only a required question is incomplete; with answers, even an optional
     * question is incomplete if a chosen free-form option has no text.
     */
    fun isIncomplete(question: DsApiQuestionWithOptions, answers: List<DsApiSubmittedAnswer>?): Boolean {
        if (answers.isNullOrEmpty()) {
            return !question.isOptional
        }

        return hasMissingFreeForm(question, answers)
    }

    private fun hasMissingFreeForm(question: DsApiQuestionWithOptions, answers: List<DsApiSubmittedAnswer>): Boolean {
        if (question.surveyQuestionType == SurveyQuestionTypeEnum.MultipleChoice ||
            question.surveyQuestionType == SurveyQuestionTypeEnum.MultiSelect) {

            // Returns true on the first answer whose option is found, is free-form, and has null
            // or empty text; option ids not found (-1) are skipped.
            answers.forEach { answer ->
                val options = question.options ?: emptyList()
                val index = RequiredQuestionsHelper.indexOfOptionId(options, answer.optionId)
                if (index != -1 && options[index].isFreeForm &&
                    answer.freeFormText.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The output is parallel to extractFreeFormTexts: index i in both comes from answers[i].
     */
    fun extractOptionIds(answers: List<DsApiSubmittedAnswer>): LongArray {

        val result = LongArray(answers.size)
        answers.indices.forEach { i ->
            result[i] = answers[i].optionId
        }
        return result
    }

    fun extractFreeFormTexts(answers: List<DsApiSubmittedAnswer>): Array<String?> {

        return answers.map { answer: DsApiSubmittedAnswer ->
            answer.freeFormText
        }.toTypedArray()
    }

    /**
     * An empty submission counts as unchanged, and any submission against no applied answers
     * counts as changed.
     */
    fun hasAnswerChanged(questionType: SurveyQuestionTypeEnum?, submittedAnswers: List<DsApiSubmittedAnswer>?, surveyAnswers: List<DsApiAnswer>?): Boolean {
        if (submittedAnswers.isNullOrEmpty()) {
            return false
        }

        if (surveyAnswers.isNullOrEmpty()) {
            return true
        }

        // For the single-answer types below, only the first entry of each list is compared.
        val selectedOption = submittedAnswers[0]
        val appliedOption = surveyAnswers[0]

        return when (questionType) {
            // TextUtils.equals treats two nulls as equal, so an empty submission text against a
            // null applied text counts as unchanged.
            SurveyQuestionTypeEnum.FreeForm -> !TextUtils.equals(
                selectedOption.freeFormText, appliedOption.text)

            SurveyQuestionTypeEnum.Rating, SurveyQuestionTypeEnum.NetPromoterScore,
            SurveyQuestionTypeEnum.MultipleChoice -> {
                // Changed if a different option was picked, or if the same free-form option now
                // has different text.
                selectedOption.optionId != appliedOption.optionId ||
                appliedOption.isFreeForm && !TextUtils.equals(
                    selectedOption.freeFormText, appliedOption.text)
            }
            SurveyQuestionTypeEnum.MultiSelect -> {
                // Lists of different sizes always count as changed; lists of equal size are
                // compared as sets, so order is ignored. Example: [3, 5] against [5, 3] is
                // unchanged, and [3, 5] against [3] is changed.
                if (submittedAnswers.size == surveyAnswers.size) {
                    val userSelectedOptionIds = ArraySet<Long>(submittedAnswers.size)
                    submittedAnswers.forEach { answer ->
                        userSelectedOptionIds.add(answer.optionId)
                    }

                    val appliedAnswerIds = ArraySet<Long>(surveyAnswers.size)
                    surveyAnswers.forEach { answer ->
                        appliedAnswerIds.add(answer.optionId)
                    }
                    !userSelectedOptionIds.equals(appliedAnswerIds)
                } else {
                    true
                }
            }
            // Order matters here: [3, 5] against [5, 3] counts as changed.
            SurveyQuestionTypeEnum.Ranking -> {
                val userSelectedOptionIds = submittedAnswers.map { answer ->
                    answer.optionId
                }.toList()

                val appliedAnswerIds = surveyAnswers.map { answer ->
                    answer.optionId
                }.toList()
                val answerChanged = !userSelectedOptionIds.equals(appliedAnswerIds)
                answerChanged
            }
            else -> {
                // Any other type, or a null type, counts as unchanged.
                false
            }
        }
    }

    /**
     * Delegates to markSurveyCompleted; the callback runs only if the request succeeds.
     */
    fun markSurveyViewed(surveyId: Long, callback: (() -> Unit)?) {
        SurveyRepository.markSurveyCompleted(surveyId, callback)
    }
}
