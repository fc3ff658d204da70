/*
 * Free-text variant of the question editor, bound to a SingleAnswerViewModel. Every text change
 * writes the whole field into viewModel.answer, and afterTextChanged then rechecks validity for
 * the done button. When a question arrives, the field is filled with the stored answer, the cursor
 * is moved to the end and the keyboard is shown. The base onCreate calls createViewModel, so
 * viewModel is set before any callback or text event uses it.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.toyota.one.R

class ProfileQuestionFreeTextEditFragment : ProfileQuestionEditFragment(), TextWatcher {

    /**
     * Assigned in createViewModel, which the base onCreate calls.
     */
    private lateinit var viewModel: SingleAnswerViewModel
    /**
     * Null until onCreateView, and onQuestionUpdated assumes the view already exists.
     */
    private var editText: EditText? = null

    override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
        super.onQuestionUpdated(profileQuestion)

        editText!!.setText(viewModel.answer)
        // Posting runs the block after the current pass, so the selection uses the length of the
        // text just set.
        editText!!.post {
            // Move the cursor to the end and bring up the keyboard
            editText!!.setSelection(editText!!.text.length)
            helperActivity!!.showKeyboard(editText)
        }
        editText!!.addTextChangedListener(this)
    }

    override fun createViewModel(): ProfileQuestionViewModel {
        viewModel = ViewModelProviders.of(this).get(SingleAnswerViewModel::class.java)
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_question_free_text_edit, container, false)
        editText = view.findViewById(R.id.edit_text)
        return view
    }

    /**
     * TextWatcher calls onTextChanged before this method, so isValid already sees the new answer.
     */
    override fun afterTextChanged(s: Editable) {
        doneButton.isEnabled = viewModel.isValid()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The whole current text is stored on every change, so typing "b" after "a" sets the
        // answer to "ab".
        viewModel.answer = s.toString()
    }

    companion object {

        private val TAG = ProfileQuestionSelectEditFragment::class.java.name

        fun getTag(): String {
            return TAG
        }

        /**
         * The id goes under the same key that the base onCreate reads to load the question.
         */
        fun newInstance(questionId: Long): ProfileQuestionFreeTextEditFragment {
            val fragment = ProfileQuestionFreeTextEditFragment()
            val builder = BundleBuilder.of()
            builder.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
            fragment.arguments = builder.bundle
            return fragment
        }
    }
}
