/*
 * Multi-select variant of the question editor. It shows the question's answers as a checkbox list
 * in a RecyclerView. AnswerCheckboxAdapter is built over the same MultiAnswerViewModel that this
 * fragment hands to the base class. The base onCreate creates that view model before onCreateView
 * builds the adapter around it. When the question arrives, the list is made visible and filled
 * with the answers. When the selection set becomes empty, the whole list is redrawn.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.BundleBuilder
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.toyota.one.R

class ProfileQuestionSelectEditFragment : ProfileQuestionEditFragment() {

    /**
     * Set by createViewModel during the base onCreate, which runs before onCreateView passes it to
     * the adapter.
     */
    private lateinit var profileQuestionSelectEditViewModel: MultiAnswerViewModel
    private var recyclerView: RecyclerView? = null
    private var adapter: AnswerCheckboxAdapter? = null

    override fun onQuestionUpdated(profileQuestion: DsApiProfileQuestion) {
        super.onQuestionUpdated(profileQuestion)

        recyclerView!!.visibility = View.VISIBLE
        // The question's answers must be non-null, or the !! throws.
        adapter!!.setAnswers(profileQuestion.answers!!)
    }

    override fun onAnswersChanged(answerIds: Set<Long>) {
        // Refresh the list once no answer is selected
        if (answerIds.isEmpty()) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun createViewModel(): ProfileQuestionViewModel {
        profileQuestionSelectEditViewModel = ViewModelProviders.of(this).get(MultiAnswerViewModel::class.java)
        return profileQuestionSelectEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(
                R.layout.fragment_profile_question_selection_edit, container, false)

        // The base field is assigned here already, and the base onViewCreated looks it up again
        // from the same root.
        profileQuestionView = root.findViewById(R.id.profile_question)
        recyclerView = root.findViewById(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The adapter shares the fragment's view model.
        adapter = AnswerCheckboxAdapter(profileQuestionSelectEditViewModel)
        recyclerView!!.adapter = adapter

        // This screen has no text input, so the keyboard is hidden.
        helperActivity!!.hideKeyboard(null)
        return root
    }

    companion object {

        private val TAG = ProfileQuestionSelectEditFragment::class.java.name

        fun getTag(): String {
            return TAG
        }

        /**
         * The id goes under the key that the base onCreate reads to load the question.
         */
        fun newInstance(questionId: Long): ProfileQuestionSelectEditFragment {
            val fragment = ProfileQuestionSelectEditFragment()
            val builder = BundleBuilder.of()
            builder.putLong("com.garlevio.android.voicestorm.ProfileQuestionId", questionId)
            fragment.arguments = builder.bundle
            return fragment
        }
    }
}
