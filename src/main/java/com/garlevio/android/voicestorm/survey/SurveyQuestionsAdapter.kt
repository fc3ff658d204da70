/*
 * Builds one ViewPager page per question and keeps each page's answer in a PageState stored by
 * question id. instantiateItem inflates a page, tags it with the question id and calls
 * bindAnswers. bindAnswers seeds the state from the saved answers and hands off to the free-form,
 * option-list or rating binder for the question type. User input changes the state, except for
 * free-form questions, whose text is read straight from the field. Each change is reported through
 * notifyAnswered to the SurveyPagerListener. getSubmittedAnswers later turns the text or the state
 * into DsApiSubmittedAnswer objects.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.databinding.OptionBindingBase
import com.garlevio.android.voicestorm.databinding.SurveyAnswerItemBinding
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiOption
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer

/**
 * One page per survey question. Each page is the survey question layout, tagged with its question
 * id, showing the input that fits the question type: a text field, a list of options (single
 * choice, multiple choice or ranking) or a seek bar over the rating options. The answer state of a
 * page lives here, keyed by question id, and is read back with getSubmittedAnswers.
 */
class SurveyQuestionsAdapter(
    private val context: Context,
    private val questions: List<DsApiQuestionWithOptions>,
    private val answersByQuestion: LongSparseArray<List<DsApiAnswer>>
) : PagerAdapter() {

    private var pagerListener: SurveyPagerListener? = null
    private var helperActivity: HelperActivity? = null
    /**
     * Holds one PageState per question id. A later bindAnswers for the same question replaces the
     * entry.
     */
    private val states = LongSparseArray<PageState>()

    /**
     * Selected option ids in order (the rank order for ranking questions) and the free text typed
     * for free-form options.
     */
    private class PageState {
        val selectedIds: MutableList<Long> = ArrayList()
        val freeTexts: MutableMap<Long, String> = HashMap()
        // The pager position, passed along with every notifyAnswered call from the page's
        // listeners.
        var position = 0
    }

    fun setPagerListener(pagerListener: SurveyPagerListener?) {
        this.pagerListener = pagerListener
    }

    fun setHelperActivity(helperActivity: HelperActivity?) {
        this.helperActivity = helperActivity
    }

    override fun getCount(): Int = questions.size

    /**
     * instantiateItem returns the page's root view as its key, so plain identity is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val question = questions[position]
        val page = SurveyAnswerItemBinding.inflate(LayoutInflater.from(context), container, false)
        page.setQuestion(question)
        page.executePendingBindings()
        // The fragment finds a page by its question id.
        page.root.tag = question.id
        page.questionText.text = question.text
        // Questions with no saved answers start from an empty list.
        bindAnswers(page, question, answersByQuestion[question.id] ?: emptyList(), position)
        container.addView(page.root)
        return page.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Shows the given answers on the page, replacing whatever the page held.
     */
    fun bindAnswers(page: SurveyAnswerItemBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>, position: Int) {
        val state = PageState()
        state.position = position
        // Answers for other questions are dropped, and the rest are put in displayOrder, which
        // becomes the rank order for ranking questions.
        val ordered = answers.filter { it.questionId == question.id }.sortedBy { it.displayOrder }
        for (answer in ordered) {
            state.selectedIds.add(answer.optionId)
            if (answer.isFreeForm && answer.text != null) {
                // Free text is kept per option, so several free-form options can each hold their
                // own text.
                state.freeTexts[answer.optionId] = answer.text!!
            }
        }
        states.put(question.id, state)
        val options = sortedOptions(question)

        // Every input starts hidden, and only the binder for the question type shows its own. A
        // type not matched below leaves the page with no input.
        page.answer.visibility = View.GONE
        page.optionsList.visibility = View.GONE
        page.seekBar.visibility = View.GONE
        page.minLabel.visibility = View.GONE
        page.maxLabel.visibility = View.GONE
        page.valueLabel.visibility = View.GONE
        when (question.surveyQuestionType) {
            SurveyQuestionTypeEnum.FreeForm -> bindFreeForm(page, question, ordered, position)
            SurveyQuestionTypeEnum.MultipleChoice, SurveyQuestionTypeEnum.MultiSelect -> bindOptions(page, question, options, state)
            SurveyQuestionTypeEnum.Ranking -> {
                // An unanswered ranking starts in display order, which is itself a valid answer.
                if (state.selectedIds.size != options.size) {
                    state.selectedIds.clear()
                    options.forEach { state.selectedIds.add(it.optionId) }
                }
                bindOptions(page, question, options, state)
            }
            SurveyQuestionTypeEnum.Rating, SurveyQuestionTypeEnum.NetPromoterScore -> bindRating(page, question, options, state)
            else -> {
            }
        }
    }

    /**
     * The answers as they stand on the page: empty when nothing is chosen or typed.
     */
    fun getSubmittedAnswers(page: SurveyAnswerItemBinding, question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer> {
        val result = ArrayList<DsApiSubmittedAnswer>()
        if (question.surveyQuestionType == SurveyQuestionTypeEnum.FreeForm) {
            // Free-form answers come from the text field itself, not from PageState.
            val text = page.answer.text?.toString() ?: ""
            // Text that is only whitespace gives an empty result. Text that is kept is sent as
            // typed, without trimming.
            if (text.trim().isNotEmpty()) {
                val submitted = DsApiSubmittedAnswer()
                // A free-form question has a single option that carries the text.
                submitted.optionId = question.options?.firstOrNull()?.optionId ?: 0
                submitted.freeFormText = text
                result.add(submitted)
            }
            return result
        }
        // A question whose page was never bound has no state and gives an empty list.
        val state = states[question.id] ?: return result
        val options = sortedOptions(question)
        // One answer per selected id, in list order, so the rank order of a ranking question is
        // preserved.
        for (optionId in state.selectedIds) {
            val submitted = DsApiSubmittedAnswer()
            submitted.optionId = optionId
            if (options.firstOrNull { it.optionId == optionId }?.isFreeForm == true) {
                // Can be null when a free-form option was chosen but nothing was typed.
                submitted.freeFormText = state.freeTexts[optionId]
            }
            result.add(submitted)
        }
        return result
    }

    private fun sortedOptions(question: DsApiQuestionWithOptions): List<DsApiOption> {
        // Sorts a copy, so question.options keeps its own order.
        val options = ArrayList(question.options ?: emptyList<DsApiOption>())
        RequiredQuestionsHelper.sortByDisplayOrder(options)
        return options
    }

    /**
     * Tells the fragment whether the page now has an answer, so it can turn its next or submit
     * button on or off.
     */
    private fun notifyAnswered(question: DsApiQuestionWithOptions, position: Int, answered: Boolean) {
        // An answer, or a question marked optional, goes to onPageSelected2 with the position.
        // Otherwise onNextClicked is called.
        if (answered || question.isOptional) {
            pagerListener?.onPageSelected2(position)
        } else {
            pagerListener?.onNextClicked()
        }
    }

    private fun bindFreeForm(page: SurveyAnswerItemBinding, question: DsApiQuestionWithOptions, answers: List<DsApiAnswer>, position: Int) {
        page.answer.visibility = View.VISIBLE
        // The previous watcher is kept in the view's tag under its own id, so a rebind can remove
        // it before setting text.
        val oldWatcher = page.answer.getTag(page.answer.id) as? TextWatcher
        if (oldWatcher != null) {
            page.answer.removeTextChangedListener(oldWatcher)
        }
        // The text is set before the new watcher is added, so filling in a saved answer sends no
        // notification.
        page.answer.setText(answers.firstOrNull()?.text ?: "")
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                notifyAnswered(question, position, s.toString().trim().isNotEmpty())
            }
        }
        page.answer.setTag(page.answer.id, watcher)
        page.answer.addTextChangedListener(watcher)
    }

    private fun bindRating(page: SurveyAnswerItemBinding, question: DsApiQuestionWithOptions, options: List<DsApiOption>, state: PageState) {
        // A rating with no options shows no input at all.
        if (options.isEmpty()) {
            return
        }
        page.seekBar.visibility = View.VISIBLE
        page.minLabel.visibility = View.VISIBLE
        page.maxLabel.visibility = View.VISIBLE
        page.valueLabel.visibility = View.VISIBLE
        page.minLabel.text = options.first().text
        page.maxLabel.text = options.last().text
        // The listener is removed first, so setting max and progress below selects nothing.
        page.seekBar.setOnSeekBarChangeListener(null)
        // One step per option: with 5 options the bar runs 0 to 4, and step i picks options[i].
        page.seekBar.max = options.size - 1
        // The first option that is in the state decides the thumb position, and -1 means
        // unanswered.
        val selectedIndex = options.indexOfFirst { state.selectedIds.contains(it.optionId) }
        if (selectedIndex >= 0) {
            page.seekBar.progress = selectedIndex
            page.seekBar.hasNoValue = false
            page.valueLabel.text = options[selectedIndex].text
        } else {
            page.seekBar.progress = 0
            // Unanswered pages show the bar at 0 with hasNoValue set, so 0 is not read as the
            // first option.
            page.seekBar.hasNoValue = true
            page.valueLabel.text = null
        }
        page.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The bar shows no thumb until touched; its own listener reveals it.
                page.seekBar.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {
                    select(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                page.seekBar.onStartTrackingTouch(seekBar)
                // Touching the bar selects the option under the thumb even when the thumb does not
                // move.
                select(seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

            private fun select(index: Int) {
                // Clamped to the valid range before indexing, e.g. 7 with 5 options gives index 4.
                val option = options[index.coerceIn(0, options.size - 1)]
                state.selectedIds.clear()
                state.selectedIds.add(option.optionId)
                page.valueLabel.text = option.text
                // Any chosen rating counts as an answer.
                notifyAnswered(question, state.position, true)
            }
        })
    }

    private fun bindOptions(page: SurveyAnswerItemBinding, question: DsApiQuestionWithOptions, options: List<DsApiOption>, state: PageState) {
        page.optionsList.visibility = View.VISIBLE
        if (page.optionsList.layoutManager == null) {
            // The layout manager is set only once per page, but a new OptionAdapter replaces the
            // old one on every bind.
            page.optionsList.layoutManager = LinearLayoutManager(context)
        }
        page.optionsList.adapter = OptionAdapter(question, options, state)
    }

    private inner class OptionViewHolder(val binding: OptionBindingBase) : RecyclerView.ViewHolder(binding.root)

    /**
     * The options of one question, each with the control its type uses: a radio button, a check
     * box, or a rank picker.
     */
    private inner class OptionAdapter(
        private val question: DsApiQuestionWithOptions,
        private val options: List<DsApiOption>,
        private val state: PageState
    ) : RecyclerView.Adapter<OptionViewHolder>() {

        private val type = question.surveyQuestionType

        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            return OptionViewHolder(OptionBindingBase.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val option = options[position]
            val binding = holder.binding
            binding.setQuestionType(type)
            binding.setOption(option)
            binding.executePendingBindings()
            binding.surveyQuestionOptionText.text = option.text
            val selected = state.selectedIds.contains(option.optionId)

            // Click listeners are removed before isChecked is set, and both controls mirror the
            // same selected flag.
            binding.multipleChoiceButton.setOnClickListener(null)
            binding.multiSelectCheckBox.setOnClickListener(null)
            binding.multipleChoiceButton.isChecked = selected
            binding.multiSelectCheckBox.isChecked = selected
            binding.multipleChoiceButton.setOnClickListener { toggle(option) }
            binding.multiSelectCheckBox.setOnClickListener { toggle(option) }
            binding.surveyQuestionOptionText.setOnClickListener {
                // For ranking, the order changes only through the spinner, so a tap on the text
                // does nothing.
                if (type != SurveyQuestionTypeEnum.Ranking) toggle(option)
            }

            bindFreeText(binding, option, selected)
            if (type == SurveyQuestionTypeEnum.Ranking) {
                bindRank(binding, option)
            }
        }

        private fun bindFreeText(binding: OptionBindingBase, option: DsApiOption, selected: Boolean) {
            val edit = binding.surveyQuestionOptionEdit
            // Holders are recycled, so the watcher from the previous option is removed before the
            // text is set.
            val oldWatcher = edit.getTag(edit.id) as? TextWatcher
            if (oldWatcher != null) {
                edit.removeTextChangedListener(oldWatcher)
            }
            // The text box appears only for a selected free-form option, and never on ranking
            // questions.
            val showEdit = option.isFreeForm && selected && type != SurveyQuestionTypeEnum.Ranking
            binding.surveyQuestionOptionEditContainer.visibility = if (showEdit) View.VISIBLE else View.GONE
            edit.visibility = if (showEdit) View.VISIBLE else View.GONE
            if (!showEdit) {
                return
            }
            // The saved text is set before the new watcher is added, so rebinding sends no
            // notification.
            edit.setText(state.freeTexts[option.optionId] ?: "")
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    state.freeTexts[option.optionId] = s.toString()
                    // A chosen free-form option counts as answered only with its text.
                    notifyAnswered(question, state.position, s.toString().isNotEmpty())
                }
            }
            edit.setTag(edit.id, watcher)
            edit.addTextChangedListener(watcher)
        }

        private fun bindRank(binding: OptionBindingBase, option: DsApiOption) {
            val spinner = binding.rankingSpinner
            spinner.onItemSelectedListener = null
            // Ranks are "1" to "n" for n options, and spinner index i is rank i + 1.
            val ranks = (1..options.size).map { it.toString() }
            val rankAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, ranks)
            rankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = rankAdapter
            val rank = state.selectedIds.indexOf(option.optionId)
            // An option not in the state shows rank 1. A rank pick for it is then ignored, because
            // oldRank is -1.
            spinner.setSelection(if (rank >= 0) rank else 0, false)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, newRank: Int, id: Long) {
                    val oldRank = state.selectedIds.indexOf(option.optionId)
                    // Picks of the current rank, and indexes past the end of the selection, change
                    // nothing.
                    if (oldRank < 0 || oldRank == newRank || newRank >= state.selectedIds.size) {
                        return
                    }
                    // The option takes the chosen place and the option that held it moves to the
                    // place this one left.
                    val other = state.selectedIds[newRank]
                    state.selectedIds[newRank] = option.optionId
                    // A swap: with [A, B, C], choosing rank 1 for C gives [C, B, A].
                    state.selectedIds[oldRank] = other
                    // The whole list rebinds, so every spinner shows its new rank.
                    notifyDataSetChanged()
                    notifyAnswered(question, state.position, true)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        private fun toggle(option: DsApiOption) {
            helperActivity?.hideKeyboard(null)
            val id = option.optionId
            if (type == SurveyQuestionTypeEnum.MultiSelect) {
                // MultiSelect flips membership: remove returns false when the id was absent, and
                // then it is added.
                if (!state.selectedIds.remove(id)) {
                    state.selectedIds.add(id)
                }
            } else {
                // Every other type keeps exactly one selection, the option just tapped.
                state.selectedIds.clear()
                state.selectedIds.add(id)
            }
            notifyDataSetChanged()
            // Answered only when something is chosen and every chosen free-form option has text,
            // e.g. ticking a free-form option with an empty box gives false.
            val answered = state.selectedIds.isNotEmpty() && state.selectedIds.all { selectedId ->
                val selectedOption = options.firstOrNull { it.optionId == selectedId }
                selectedOption == null || !selectedOption.isFreeForm || !state.freeTexts[selectedId].isNullOrEmpty()
            }
            notifyAnswered(question, state.position, answered)
        }
    }
}
