/*
 * Shows a question's possible answers as a checkbox list in a RecyclerView, using the shared
 * MultiAnswerViewModel as the only record of which answers are selected. setAnswers replaces the
 * list and redraws every row. onCreateViewHolder inflates a checkbox row, and onBindViewHolder
 * gives that row its answer. A click asks the view model to select or deselect the answer, and the
 * box then shows the result the view model returned.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer
import com.toyota.one.R

class AnswerCheckboxAdapter(private val viewModel: MultiAnswerViewModel) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setAnswers is called.
     */
    private var answers: List<DsApiUserProfileQuestionAnswer> = emptyList()

    inner class AnswerViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        // Assigned in bind before the click listener is attached, so onClick always has an answer
        // to act on.
        private lateinit var currentAnswer: DsApiUserProfileQuestionAnswer

        fun bind(answer: DsApiUserProfileQuestionAnswer) {
            currentAnswer = answer
            textView.text = currentAnswer.answer
            checkBox.isChecked = viewModel.isSelected(currentAnswer.answerId)
            checkBox.setOnClickListener(this)
        }

        // The CheckBox has already toggled itself by the time this runs, so the view model's state
        // decides the outcome and overwrites the box. For example, on a required question with one
        // answer selected, deselectAnswer returns false and the box is set back to checked.
        override fun onClick(v: View) {
            if (viewModel.isSelected(currentAnswer.answerId)) {
                val selectSuccess = viewModel.deselectAnswer(currentAnswer.answerId)
                checkBox.isChecked = !selectSuccess
            } else {
                val selectSuccess = viewModel.selectAnswer(currentAnswer.answerId)
                checkBox.isChecked = selectSuccess
            }
        }
    }

    private fun getAnswer(position: Int): DsApiUserProfileQuestionAnswer {
        return answers[position]
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    fun setAnswers(answers: List<DsApiUserProfileQuestionAnswer>) {
        this.answers = answers
        // The whole list is replaced with no diffing, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AnswerViewHolder instances are created, so this check passes for every holder this
        // adapter makes.
        if (holder is AnswerViewHolder) {
            holder.bind(getAnswer(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_checkbox, parent,
                false)
        return AnswerViewHolder(itemView)
    }
}
