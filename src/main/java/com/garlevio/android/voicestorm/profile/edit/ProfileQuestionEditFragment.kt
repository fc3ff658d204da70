/*
 * Base screen for editing the answer to one profile question. Each subclass supplies its own view
 * model through createViewModel. This class makes itself that view model's callback, loads the
 * question whose id is in the arguments, and maps the confirm-changes hooks onto reset, save and
 * hasChanges. The view model reports back through the callback methods: a question update sets the
 * question text, a validity change toggles the done button, and an error shows a dialog. A
 * finished save tells the activity-scoped ProfileEditViewModel which question changed and then
 * goes back. The view model must exist from onCreate, and profileQuestionView must be assigned
 * before question updates arrive.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ConfirmChangesFragment
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.util.ErrorMessages
import com.garlevio.dsapi.rest.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.toyota.one.R

abstract class ProfileQuestionEditFragment: ConfirmChangesFragment(),
        ProfileQuestionViewModel.QuestionCallback {

    /**
     * Assigned in onCreate, so hasUnsavedChanges or any other use before onCreate throws for an
     * uninitialized lateinit.
     */
    private lateinit var profileQuestionEditViewModel: ProfileQuestionViewModel
    /**
     * Holds the Runnable from the latest onError, replacing any earlier one;
     * onActivityResultHandled runs it.
     */
    private var errorForThisTask: Runnable? = null
    /**
     * Filled from the layout in onViewCreated, and earlier by the select subclass in onCreateView;
     * onQuestionUpdated writes into it.
     */
    protected lateinit var profileQuestionView: TextView

    protected abstract fun createViewModel(): ProfileQuestionViewModel

    /**
     * Runs and consumes the stored error Runnable only when the first argument equals
     * Activity.RESULT_OK and a Runnable was stored; every other case goes to the parent class.
     */
    override fun onActivityResultHandled(requestCode: Int, data: Intent): Boolean {
        if (requestCode == Activity.RESULT_OK && errorForThisTask != null) {
            errorForThisTask?.run()
            return true
        }
        return super.onActivityResultHandled(requestCode, data)
    }

    /**
     * The Runnable is stored before the errors are handled, so it is already in place when a later
     * activity result comes in; the dialog is shown only when handleErrors returns false.
     */
    override fun onError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {
        this.errorForThisTask = errorForThisTask
        if (!handleErrors(false, null, null, errorResponse.error)) {
            GenericDialogFragment.showSimpleDialog(helperActivity, ErrorMessages.getErrorMessage(helperActivity, null, errorResponse.error), false)
        }
    }

    override fun onDiscardChanges() {
        // The edits are reverted in the view model before going back, so they are dropped rather
        // than kept.
        profileQuestionEditViewModel.reset()
        helperActivity!!.onBackPressed()
    }

    override fun onSaveChanges() {
        // This only starts the save; leaving the screen happens in onSaved once the view model
        // reports success.
        profileQuestionEditViewModel.save()
    }

    override fun hasUnsavedChanges(): Boolean {
        return profileQuestionEditViewModel.hasChanges()
    }

    override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
        // A question with no name sets null, which leaves the TextView empty.
        profileQuestionView.text = profileQuestion.question?.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created first because the next two lines need it; each subclass's
        // createViewModel also stores its own typed reference here.
        profileQuestionEditViewModel = createViewModel()
        profileQuestionEditViewModel.callback = this
        profileQuestionEditViewModel.loadQuestionById(args.getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Sets the starting enabled state; onValidityChanged keeps it current afterwards.
        doneButton.isEnabled = profileQuestionEditViewModel.isValid()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profileQuestionView = view.findViewById(R.id.profile_question)
        // Called only after profileQuestionView is assigned, because question updates write into
        // that view.
        profileQuestionEditViewModel.publishQuestion()
    }

    override fun onSaved() {
        // This is the activity-scoped instance, shared with the screen that opened this one, so
        // the refresh request reaches that screen.
        val profileEditViewModel = ViewModelProviders.of(helperActivity!!).get(ProfileEditViewModel::class.java)
        profileEditViewModel. updateQuestionAnswers(args.getLong("com.garlevio.android.voicestorm.ProfileQuestionId"))
        helperActivity!!.onBackPressed()
    }

    override fun onValidityChanged(valid: Boolean) {
        doneButton.isEnabled = valid
    }

    /**
     * Does nothing here; the select subclass overrides it.
     */
    override fun onAnswersChanged(answerIds: Set<Long>) {
    }
}
