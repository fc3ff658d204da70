package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.dsapi.rest.ApiUtils
import com.garlevio.dsapi.rest.DsApiCurrentUser
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums

/**
 * Selection state for questions answered by picking answer ids, single or multiple choice.
 */
class MultiAnswerViewModel : ProfileQuestionViewModel() {

     /**
      * Owned here and exposed only through select, deselect and isSelected.
      */
     private val selectedIds = HashSet<Long>()//does not permit duplicates

    init {
        // Runs again after the base init, so the defaults are created twice.
        initDependencies(ProfileQuestionViewModel.DefaultDependencyProvider())
    }

    /**
     * Sends the full set of selected ids; order follows HashSet iteration and is not stable.
     */
    private fun saveSelections() {
        val answers: MutableList<Long> = ArrayList()
        for (id in selectedIds) {
            answers.add(id)
        }
        val response = profileRepository.updateAnswers(DsApiCurrentUser.getInstance().userId, answers)
        uiHandler.post { onSaveResponse(response) }
    }

    private fun onSaveResponse(response: DsApiResponse<*>) {
        if (ApiUtils.isSuccessful(response)) {
            callback.onSaved()
        } else {
            callback.onError(response, Runnable { retrySave() })
        }
    }

    //ACTIONS
    private fun retrySave() = save()

    //Derived
    private fun getAnswerIdsFromCache(): Set<Long> = ProfileRepository.getAnswerIds(question.question?.questionId!!)

    //Always returns true once the answer is in the set.
    fun selectAnswer(answerId: Long): Boolean {
        //If single-answer, clear other answers
        if (question.question!!.getQuestionType() === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer && selectedIds.size > 0) {
            selectedIds.clear()
            callback.onAnswersChanged(selectedIds)
        }
        selectedIds.add(answerId)
        updateValidity()
        return true
    }

    fun isSelected(answerId: Long): Boolean = selectedIds.contains(answerId)

    //@returns true IFF answer was removed from the set.
    fun deselectAnswer(answerId: Long): Boolean {
        // A required question cannot drop its only selected answer, for example {7} stays {7} and
        // false is returned.
        return if (question.question?.required!! && selectedIds.size == 1) false else selectedIds.remove(answerId)//just let remove() return whether or not the given object was in the set
    }

    //ACTIONS
    override fun save() {
        val answers: MutableList<Long> = ArrayList()
        for (id in selectedIds) {
            answers.add(id)
        }
        executor.execute { saveSelections() }
    }

    //GETTERS
    override fun isValid(): Boolean =
            !(question.question?.required!! && selectedIds.size < 1 ||
                    question.question?.getQuestionType() === DsApiEnums.ProfileQuestionTypeEnum.SingleAnswer && selectedIds.size > 1)


    /**
     * Changed when a cached id is unselected or the sizes differ, e.g. cache {1,2} and selection
     * {1,2,3} differ by size.
     */
    override fun hasChanges(): Boolean =
            when {
                //check to see if any cached answers are no longer selected
            getAnswerIdsFromCache().any { !selectedIds.contains(it) } -> true
            else -> selectedIds.size != getAnswerIdsFromCache().size
        }

    override fun onQuestionLoaded() {
        super.onQuestionLoaded()
        // Adds without clearing, so loading a second question keeps ids already selected; reset
        // clears first.
        selectedIds.addAll(getAnswerIdsFromCache())
    }

    override fun reset() {
        super.reset()
        selectedIds.clear()
        selectedIds.addAll(getAnswerIdsFromCache())
    }
}
