/*
 * Edits the single free-text answer to one profile question. answer is a working copy that is
 * refilled from the cached answer text whenever a question loads or reset is called. save runs
 * saveAnswer on the executor and posts the response to the UI handler. On success the working copy
 * is refilled from the cache and the callback is told; on failure the callback gets a retry.
 * hasChanges compares the working copy with the cached text.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.text.TextUtils
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse

class SingleAnswerViewModel : ProfileQuestionViewModel() {
    var answer: String? = null

    private fun saveAnswer() {
        val profileRepository = profileRepository
        val question = question.question
        // Sends the text under the question's first answer id. If answers is empty, answer is null
        // or the question is missing, this throws on the executor thread.
        val response = profileRepository.answerQuestion(DsApiCurrentUser.getInstance().userId, question?.questionId!!,
                this.question.answers!![0].answerId,
                answer!!)
        // Posting the response to the UI handler means callback methods run on the UI handler's
        // thread, not on the executor's.
        uiHandler.post { onSaveResponse(response) }
    }

    private fun onSaveResponse(response: DsApiResponse<*>) {
        if (ApiUtils.isSuccessful(response)) {
            // The working copy is refilled from the cache, so hasChanges reports false whenever
            // the cache matches it.
            answer = Utilities.deepCopy(answerFromCache)
            callback.onSaved()
        } else {
            // The retry calls save again, so it sends whatever answer holds at the time of the
            // retry.
            callback.onError(response, Runnable { retrySave() })
        }
    }

    private fun retrySave() {
        save()
    }

    //Derived
    private val answerFromCache: String
        get() {
            val question = question.question
            return ProfileRepository.getAnswerText(question?.questionId!!)
        }

    //ACTIONS
    override fun save() {
        executor.execute { saveAnswer() }
    }

    //GETTERS
    override fun isValid(): Boolean {
        val question = question.question
        // An optional question is always valid. A required question is invalid while answer is
        // null or "".
        return !question?.required!! || !TextUtils.isEmpty(answer)
    }

    override fun hasChanges(): Boolean {
        return !Utilities.equalsNullSafe(answer, answerFromCache)
    }

    override fun onQuestionLoaded() {
        super.onQuestionLoaded()
        answer = Utilities.deepCopy(answerFromCache)
    }

    override fun reset() {
        super.reset()
        answer = Utilities.deepCopy(answerFromCache)
    }
}
