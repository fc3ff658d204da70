/*
 * Base class for view models that edit the answer to one profile question. It holds the question,
 * an executor, a UI handler, a repository and a callback. Subclasses supply save, isValid and
 * hasChanges, and they refresh their own state in onQuestionLoaded. Assigning question, for
 * example through loadQuestionById, triggers onQuestionLoaded. updateValidity reports validity
 * only when it changes. callback is lateinit, so it must be set before publishQuestion,
 * updateValidity or a save result uses it.
 */
package com.garlevio.android.voicestorm.profile.edit

import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.threading.UiHandler
import com.garlevio.android.voicestorm.threading.UiHandlerProvider
import com.garlevio.android.voicestorm.profile.cache.ProfileRepository
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import java.util.concurrent.Executor
import java.util.concurrent.Executors

abstract class ProfileQuestionViewModel : ViewModel() {
    interface DependencyProvider {
        fun createUiHandler(): UiHandler
        fun createExecutor(): Executor
        fun createRepository(): ProfileRepository
    }

    class DefaultDependencyProvider : DependencyProvider {
        override fun createUiHandler(): UiHandler {
            return UiHandlerProvider.getInstance()
        }
        override fun createExecutor(): Executor {
            // A single-thread executor runs saves one at a time, in submission order, off the main
            // thread.
            return Executors.newSingleThreadExecutor()
        }
        override fun createRepository(): ProfileRepository {
            return ProfileRepository
        }
    }

    /**
     * Ignores every event. It is open so a subclass can override only the events it needs.
     */
    open class NoOpQuestionCallback : QuestionCallback {
        override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {}
        override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}
        override fun onAnswersChanged(answerIds: Set<Long>) {}
        override fun onSaved() {}
        override fun onValidityChanged(valid: Boolean) {}
    }

    lateinit var executor: Executor
    lateinit var uiHandler: UiHandler
    lateinit var profileRepository: ProfileRepository
    lateinit var callback: QuestionCallback
    /**
     * Starts false, so the first updateValidity call notifies only when the question is valid.
     */
    private var lastValid = false

    /**
     * The initial empty question is assigned to the backing field directly, so onQuestionLoaded
     * does not run until a real question is set.
     */
    protected var question = DsApiProfileQuestion()
        set(value) {
            field = value
            onQuestionLoaded()
        }

    fun loadQuestionById(questionId: Long) {
        question = ProfileRepository.getProfileQuestion(questionId)
    }

    protected open fun onQuestionLoaded() =
//Override to change what is retrieved for the question
     Unit

    fun publishQuestion() = callback.onQuestionUpdated(question)

    protected fun updateValidity() {
        val valid = isValid()
        if (lastValid != valid) {
            // Because the two values differ, flipping lastValid makes it equal to valid.
            lastValid = !lastValid
            callback.onValidityChanged(lastValid)
        }
    }

    open fun reset() = Unit// override if more is needed

    abstract fun save()
    abstract fun isValid(): Boolean
    abstract fun hasChanges(): Boolean

    override fun onCleared() {
        // Replaces the callback so that save results posted after the ViewModel is cleared are
        // dropped.
        callback = NoOpQuestionCallback()
        super.onCleared()
    }

    /**
     * Can be called again, for example with test doubles, to replace all three dependencies.
     * callback is not set here.
     */
    fun initDependencies(dependencyProvider: DependencyProvider) {
        this.executor = dependencyProvider.createExecutor()
        profileRepository = dependencyProvider.createRepository()
        uiHandler = dependencyProvider.createUiHandler()
    }

    interface QuestionCallback {
        fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion)
        fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
        fun onAnswersChanged(answerIds: Set<Long>)
        fun onSaved()
        fun onValidityChanged(valid: Boolean)
    }

    init {
        initDependencies(DefaultDependencyProvider())
    }
}
