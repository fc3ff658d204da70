/*
 * Runs a paged survey with one ViewPager page per question, a row of numbered indicators, and a
 * Next/Submit button whose state follows a per-question flag array. bindSurvey builds the pager
 * and the requiredQuestionsWithoutAnswers flags from the repository. Each move between questions
 * first runs saveAnswer on the page being left: it reads that page's inputs, updates its flag, and
 * submits to the repository when the answers changed. goToQuestion and onPageSelected both stop
 * any move past the first required question that is still unanswered. Answer updates come back
 * through LiveData and either finish the activity after the final submit or rebind the current
 * page. Saved instance state carries the flags, the position and the current page's unsaved
 * answers across recreation.
 */
package com.garlevio.android.voicestorm.survey

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.databinding.SurveyAnswerItemBinding
import com.garlevio.android.voicestorm.databinding.SurveyQuestionsBinding2
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.toyota.one.R

class SurveyQuestionsFragment : HelperFragment(),
    ViewPager.OnPageChangeListener,
    SurveyPagerListener
{

    // Only set in onCreateView, which returns before inflating when surveyId is not positive, so
    // onResume and onSaveInstanceState check isInitialized first.
    private lateinit var binding: SurveyQuestionsBinding2
    // Inner bundle restored in onCreate; bindSurvey and onResume read the restored position from
    // it, and bindSurvey also reads the restored answers.
    private var savedState: Bundle? = null
    private var surveyId: Long = 0
    // One flag per question position, true while a required question lacks an acceptable answer.
    // It is null until restoration or bindSurvey fills it, and most methods dereference it with
    // !!.
    private var requiredQuestionsWithoutAnswers: BooleanArray? = null
    // lastScrollState and dragStartItem let onPageScrollStateChanged spot a drag that starts
    // settling and save the page the drag began on.
    private var lastScrollState = 0
    private var dragStartItem = 0

    // Measured width of the indicator strip; 0 means not yet measured, and updateIndicators then
    // waits for a layout pass.
    var containerWidth = 0
    // Width of one indicator, recomputed by rebuildIndicators and used as the scroll step for the
    // strip.
    private var itemWidth = 0

    private lateinit var viewModel: SurveyAnswerRepository

    // region Navigation

    fun goToPreviousQuestion()
    {
        // Clearing isModified keeps the answers observer from treating the save below as the final
        // submission.
        viewModel.isModified = false
        saveAnswer(binding.viewPager.currentItem)

        val currentItem = binding.viewPager.currentItem
        if (currentItem > 0)
        {
            goToQuestion(currentItem - 1)
            // Scrolls the strip back by one indicator plus the same 20-pixel gap used in the
            // centring margin of rebuildIndicators.
            binding.tabScroll.smoothScrollBy(-itemWidth - 20, 0)
        }
        else if (currentItem == 0)
        {
            // Going back from the first question leaves the survey with RESULT_CANCELED.
            activity!!.setResult(Activity.RESULT_CANCELED, Intent())
            activity!!.finish()
        }
    }

    private fun goToNextQuestion()
    {
        val answers = binding.survey ?: return
        val questions = answers.questions
        val currentItem = binding.viewPager.currentItem + 1
        val questionCount = questions?.size ?: 0
        // On the last question this does nothing; there the text button calls submitSurvey
        // instead.
        if (currentItem < questionCount)
        {
            viewModel.isModified = false
            saveAnswer(binding.viewPager.currentItem)
            goToQuestion(currentItem)
            binding.tabScroll.smoothScrollBy(itemWidth + 20, 0)
        }
    }

    private fun goToQuestion(position: Int)
    {
        val requiredQuestionsWithoutAnswers = requiredQuestionsWithoutAnswers!!
        val firstMissing = RequiredQuestionsHelper.indexOfFirstTrue(requiredQuestionsWithoutAnswers)
        // Example: flags [false, true, false] give firstMissing 1, so a request for position 2 is
        // ignored while 0 or 1 proceed.
        if (firstMissing != -1 && position > firstMissing)
        {
            return
        }
        // Keyboard, indicators and buttons are set for the target page before the pager moves to
        // it.
        updateKeyboard(position)
        updateIndicators(position)
        updateNavigationButtons(position)
        binding.viewPager.currentItem = position
    }

    private fun updateIndicators(position: Int)
    {
        if (containerWidth == 0)
        {
            // Before the strip is measured there is no width to divide, so the rebuild waits for
            // the next global layout.
            binding.tabScroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
            {
                override fun onGlobalLayout()
                {
                    // Removing the listener makes it run once; the recheck below skips the rebuild
                    // if an earlier listener already measured the strip.
                    binding.tabScroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if (containerWidth == 0)
                    {
                        containerWidth = binding.tabScroll.measuredWidth
                        rebuildIndicators(position)
                    }
                }
            })
        }
        else
        {
            rebuildIndicators(position)
        }
    }

    private fun rebuildIndicators(currentPosition: Int)
    {
        val sidePadding = 100
        val maxVisible = 5
        // Five indicators share the width left after 100 pixels of padding; a 600-pixel strip
        // gives (600 - 100) / 5 = 100.
        itemWidth = (containerWidth - sidePadding) / maxVisible

        val questionCount = binding.survey?.questionCount!!
        // Two to four indicators are centred with a start margin: with itemWidth 100 and 3
        // questions, (100 + 20) * (5 - 3) / 2 = 120.
        if (questionCount in 2..4)
        {
            val lp = binding.progressLayout.layoutParams as FrameLayout.LayoutParams
            lp.marginStart = (itemWidth + 20) * (maxVisible - binding.survey?.questionCount!!) / 2
            binding.progressLayout.layoutParams = lp
        }

        // The strip is rebuilt from scratch on each call, so no old indicator views or click
        // listeners remain.
        binding.progressLayout.removeAllViews()

        // Example: flags [false, false, true, false] give firstIncomplete 2 and a minimum of 1; a
        // flag at 0 gives 0; with no flags set it is size - 1.
        val minAnsweredIndex = run {
            val firstIncomplete = RequiredQuestionsHelper.indexOfFirstTrue(requiredQuestionsWithoutAnswers)
            when
            {
                firstIncomplete != -1 ->
                    if (firstIncomplete == 0) 0
                    else firstIncomplete - 1
                else -> requiredQuestionsWithoutAnswers!!.size - 1
            }
        }

        for (i in 0 until (binding.survey?.questionCount!!))
        {
            val indexView = SurveyQuestionIndex(context!!, i, currentPosition, minAnsweredIndex, itemWidth, 10)
            binding.progressLayout.addView(indexView)
            // Clicks go through goToQuestion, so indicators past the first missing required
            // question do nothing.
            indexView.setOnClickListener { goToQuestion(i) }
        }
    }

    private fun updateNavigationButtons(position: Int)
    {
        DrawableCompat.setTint(binding.prevArrow.drawable, VoiceStormApp.getAccentColor()!!)
        val type = binding.survey?.questions?.get(position)?.surveyQuestionType
        // Every position but the last shows Next; the last shows Submit.
        if (position + 1 < requiredQuestionsWithoutAnswers?.size!!)
        {
            showNextLabel()
            // A flagged question disables the forward control, except for Ranking questions, which
            // keep it enabled.
            if (requiredQuestionsWithoutAnswers!![position] && type != DsApiEnums.SurveyQuestionTypeEnum.Ranking)
            {
                disableNextButton()
            }
            else
            {
                enableNextButton()
            }
        }
        else
        {
            showSubmitLabel()
            if (requiredQuestionsWithoutAnswers!![position] && type != DsApiEnums.SurveyQuestionTypeEnum.Ranking)
            {
                disableSubmitButton()
            }
            else
            {
                enableSubmitButton()
            }
        }
    }

    private fun enableNextButton()
    {
        binding.nextArrow.setImageResource(R.drawable.ic_arrow_right_enabled)
        DrawableCompat.setTint(binding.nextArrow.drawable, VoiceStormApp.getAccentColor()!!)
        // While enabled, the arrow and the text button both call goToNextQuestion, which saves
        // before moving.
        binding.nextArrow.setOnClickListener { goToNextQuestion() }
        // The button's background is the accent colour: its enabled text is white on it.
        binding.submitButton.setTextColor(Color.WHITE)
        binding.submitButton.setOnClickListener { goToNextQuestion() }
    }

    private fun disableNextButton()
    {
        binding.nextArrow.setImageResource(R.drawable.ic_arrow_right_disabled)
        // Only the text button loses its listener here; the arrow just swaps its image.
        binding.submitButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.submitButton.setOnClickListener(null)
    }

    private fun showSubmitLabel()
    {
        // The arrow is hidden on the last question, leaving the text button as the only forward
        // control.
        binding.nextArrow.visibility = View.INVISIBLE
        binding.submitButton.text = resources.getString(R.string.survey_button_submit)
    }

    private fun enableSubmitButton()
    {
        binding.submitButton.setTextColor(Color.WHITE)
        binding.submitButton.setOnClickListener { submitSurvey() }
    }

    private fun disableSubmitButton()
    {
        binding.submitButton.setTextColor(Color.parseColor("#9C9B9C"))
        binding.submitButton.setOnClickListener(null)
    }

    private fun showNextLabel()
    {
        binding.nextArrow.visibility = View.VISIBLE
        binding.submitButton.text = resources.getString(R.string.survey_button_next)
    }

    private fun isFreeFormQuestion(position: Int): Boolean
    {
        val questions = binding.survey?.questions ?: emptyList()
        // Positions outside the list count as not free-form, so the keyboard is hidden for them.
        return if (position < questions.size) questions[position].surveyQuestionType == DsApiEnums.SurveyQuestionTypeEnum.FreeForm else false
    }

    // endregion

    // region Data / Answers

    private fun bindSurvey(answers: DsApiSurveyWithAnswers)
    {
        // Every other method reads the survey back from binding.survey, so it must be set before
        // the flags and adapter below.
        binding.survey = answers

        val questions = answers.questions ?: emptyList()

        hostActivity.setTitle(null)

        // Answers are grouped by question id; restored input may replace one group below.
        val answersByQuestion = viewModel.groupAnswersByQuestion(answers.answers)

        var tempPosition = 0
        // Restored answers replace the repository's answers for the question that was current, so
        // unsaved input survives recreation.
        if (savedState != null)
        {
            tempPosition = savedState!!.getInt("BUNDLE_QUESTION_CURRENT", 0)
            val optionIds = savedState!!.getLongArray("BUNDLE_ANSWERS_OPTION_IDS")
            val freeformTexts = savedState!!.getStringArray("BUNDLE_ANSWERS_TEXTS")

            if (tempPosition in 0..questions.size - 1)
            {
                val q = questions[tempPosition]
                if (optionIds != null && freeformTexts != null)
                {
                    val liveAnswers = mutableListOf<DsApiAnswer>()
                    // The two arrays are parallel. Entry j becomes an answer with display order j,
                    // and a non-null text marks it free-form. For example, ids [7, 9] with texts
                    // [null, t] give one option answer and one free-form answer.
                    for (j in optionIds.indices)
                    {
                        val a = DsApiAnswer()
                        a.questionId = q.id
                        a.displayOrder = j.toLong()
                        a.optionId = optionIds[j]
                        a.text = freeformTexts[j]
                        a.isFreeForm = a.text != null
                        liveAnswers.add(a)
                    }
                    answersByQuestion.put(q.id, liveAnswers)
                }
            }
        }

        // The flags are computed after the merge, so restored input counts toward completeness.
        requiredQuestionsWithoutAnswers = viewModel.findMissingRequiredAnswers(questions, answersByQuestion)

        // A limit equal to the question count keeps every page attached, so findAnswerBinding can
        // reach any question's page when saving.
        binding.viewPager.offscreenPageLimit = questions.size
        binding.viewPager.addOnPageChangeListener(this)
        val displayList = questions
        val adapter = SurveyQuestionsAdapter(context!!, displayList, answersByQuestion)
        adapter.setPagerListener(this)
        adapter.setHelperActivity(helperActivity)
        binding.viewPager.adapter = adapter

        // A single-question survey hides navigation, and its indicators and buttons are never
        // built.
        if (displayList.size == 1)
        {
            binding.navLayout.visibility = View.GONE
        }
        else
        {
            binding.navLayout.visibility = View.VISIBLE
            updateIndicators(tempPosition)
            updateNavigationButtons(tempPosition)
        }
    }

    private fun submitSurvey()
    {
        val answers = binding.survey ?: return
        // Setting isModified lets the answers observer finish the activity once this submission
        // comes back on the last question.
        viewModel.isModified = true
        // Saving first refreshes the current page's flag, so the count below includes the page
        // just edited.
        val needsSubmission = saveAnswer(binding.viewPager.currentItem)
        val requiredQuestionsWithoutAnswers = requiredQuestionsWithoutAnswers!!
        val missingRequiredCount = RequiredQuestionsHelper.countTrue(requiredQuestionsWithoutAnswers)
        if (missingRequiredCount > 0)
        {
            showRequiredError(missingRequiredCount)
        }
        else if (!needsSubmission)
        {
            viewModel.markSurveyViewed(answers.id,
                {
                    requireActivity().setResult(Activity.RESULT_OK, Intent())
                    requireActivity().finish()
                })
        }
    }

    // Returns true only when answers were sent to the repository; out-of-range positions and a
    // missing survey return false.
    private fun saveAnswer(position: Int): Boolean
    {
        val answers = binding.survey ?: return false
        val questions = answers.questions ?: emptyList()
        if (position < 0 || position >= questions.size)
        {
            return false
        }
        val question: DsApiQuestionWithOptions = questions[position]

        // Null when the page view for this question is not found.
        val submitted = collectSubmittedAnswers(question)
        if (requiredQuestionsWithoutAnswers != null)
        {
            requiredQuestionsWithoutAnswers!![position] = viewModel.isIncomplete(question, submitted)
        }
        val missingForQuestion = requiredQuestionsWithoutAnswers!![position]
        // Incomplete required answers are never sent, and unchanged answers are not sent again.
        if (!missingForQuestion)
        {
            val existing = viewModel.filterAnswersByQuestion(question.id, answers.answers)
            if (viewModel.hasAnswerChanged(question.surveyQuestionType, submitted, existing))
            {
                viewModel.submitAnswers(surveyId, question.id, submitted!!)
                return true
            }
        }
        return false
    }

    private fun collectSubmittedAnswers(question: DsApiQuestionWithOptions): List<DsApiSubmittedAnswer>?
    {
        val adapter = binding.viewPager.adapter as SurveyQuestionsAdapter?
        val page = findAnswerBinding(question.id)
        if (page != null)
        {
            return adapter!!.getSubmittedAnswers(page, question)
        }
        return null
    }

    private fun applyAnswersToPage(question: DsApiQuestionWithOptions, existing: List<DsApiAnswer>, position: Int)
    {
        val adapter = binding.viewPager.adapter as SurveyQuestionsAdapter?
        val page = findAnswerBinding(question.id)
        if (page != null)
        {
            adapter!!.bindAnswers(page, question, existing, position)
        }
    }

    private fun findAnswerBinding(questionId: Long): SurveyAnswerItemBinding?
    {
        // Pages are tagged with their question id; the result is null when no such page view is
        // attached.
        val view = binding.viewPager.findViewWithTag<View>(questionId)
        return if (view != null) DataBindingUtil.getBinding(view) else null
    }

    // endregion

    // region ViewPager listeners

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int)
    {
        // binding.position is the index that onSaveInstanceState stores.
        binding.position = position

        val firstMissing = RequiredQuestionsHelper.indexOfFirstTrue(requiredQuestionsWithoutAnswers)
        // Snaps a swipe past the first missing required question back to that question.
        if (firstMissing != -1 && position > firstMissing)
        {
            binding.viewPager.currentItem = firstMissing
        }
    }

    override fun onPageScrollStateChanged(state: Int)
    {
        // Idle and drag start both record the item that the next drag begins from.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            dragStartItem = binding.viewPager.currentItem
        }
        else if (state == ViewPager.SCROLL_STATE_SETTLING && lastScrollState == ViewPager.SCROLL_STATE_DRAGGING)
        {
            viewModel.isModified = false
            saveAnswer(dragStartItem)
            goToQuestion(binding.viewPager.currentItem)
        }
        lastScrollState = state
    }

    // endregion

    // region SurveyPagerListener

    override fun onNextClicked()
    {
        // Called through SurveyPagerListener, which bindSurvey sets on the adapter. The last
        // position disables Submit and any other disables Next, then the indicators are redrawn.
        val currentItem = binding.viewPager.currentItem
        val requiredQuestionsWithoutAnswers = requiredQuestionsWithoutAnswers
        
        // Check if this is the last question
        if (requiredQuestionsWithoutAnswers != null && currentItem + 1 == requiredQuestionsWithoutAnswers.size)
        {
            disableSubmitButton()
        }
        else
        {
            disableNextButton()
        }
        
        updateIndicators(currentItem)
    }

    override fun onPageSelected2(position: Int)
    {
        // Only a report about the page now shown re-enables its forward control.
        if (position == binding.viewPager.currentItem)
        {
            onPreviousClicked()
        }
    }

    override fun onPreviousClicked()
    {
        // Mirrors onNextClicked: the last position enables Submit, any other enables Next, and the
        // indicators are redrawn.
        val currentItem = binding.viewPager.currentItem
        val requiredQuestionsWithoutAnswers = requiredQuestionsWithoutAnswers
        
        // Check if this is the last question (index = size - 1)
        if (requiredQuestionsWithoutAnswers != null && currentItem + 1 == requiredQuestionsWithoutAnswers.size)
        {
            enableSubmitButton()
        }
        else
        {
            enableNextButton()
        }
        
        updateIndicators(currentItem)
    }

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Defaults to 0 when the argument is missing, and onCreateView then returns no view.
        surveyId = args.getLong("com.garlevio.android.voicestorm.SurveyId", 0)
        if (savedInstanceState != null)
        {
            // The flags are restored here, before any view exists; bindSurvey later recomputes
            // them from the restored answers.
            requiredQuestionsWithoutAnswers = savedInstanceState.getBooleanArray("BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS")
            savedState = savedInstanceState.getBundle("BUNDLE_SAVED_STATE")
        }
        // The repository is scoped to this fragment, so it outlives configuration changes together
        // with its LiveData.
        viewModel = ViewModelProviders.of(this).get(SurveyAnswerRepository::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        if (surveyId <= 0L) return null

        binding = SurveyQuestionsBinding2.inflate(inflater, container, false)

        binding.setFragment(this)

        // When the survey is not cached yet, the surveyLiveData observer binds it once it arrives.
        val answers = viewModel.getSurvey(surveyId)
        if (answers != null)
        {
            bindSurvey(answers)
        }
        observeViewModel()
        return binding.root
    }

    override fun onResume()
    {
        super.onResume()
        if (!::binding.isInitialized) return
        updateSoftInputMode(binding.viewPager.currentItem)
        // Re-applying the gate with the restored position snaps the pager back if that page lies
        // past the first missing required question.
        val currentQuestionIndex = if (savedState != null) savedState!!.getInt("BUNDLE_QUESTION_CURRENT", 0) else 0
        onPageSelected(currentQuestionIndex)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)

        if (requiredQuestionsWithoutAnswers != null)
        {
            outState.putBooleanArray("BUNDLE_REQUIRED_QUESTIONS_WITHOUT_ANSWERS", requiredQuestionsWithoutAnswers)
        }
        
        if (::binding.isInitialized)
        {
            val answers = binding.survey
            // The index comes from binding.position, set in onPageSelected, rather than from the
            // pager.
            val currentQuestionIndex = binding.position
            val bundle = Bundle()
            bundle.putInt("BUNDLE_QUESTION_CURRENT", currentQuestionIndex)
            val currentQuestion = if (answers != null && answers.questions != null) answers.questions!![currentQuestionIndex] else null

            val submittedAnswers = if (currentQuestion != null) collectSubmittedAnswers(currentQuestion) else null
            // Only a non-empty list is stored, and bindSurvey restores answers only when both
            // arrays are present.
            if (submittedAnswers != null && submittedAnswers.isNotEmpty())
            {
                bundle.putLongArray("BUNDLE_ANSWERS_OPTION_IDS", viewModel.extractOptionIds(submittedAnswers))
                bundle.putStringArray("BUNDLE_ANSWERS_TEXTS", viewModel.extractFreeFormTexts(submittedAnswers))
            }

            outState.putBundle("BUNDLE_SAVED_STATE", bundle)
        }
    }

    // endregion

    // region ViewModel / Results

    private fun observeViewModel()
    {
        // Any repository error is shown with the default submit error message.
        viewModel.errorLiveData.observe(viewLifecycleOwner)
        { apiError ->
            handleErrors(true, getString(R.string.survey_submit_error_default), null, apiError)
        }

        viewModel.surveyLiveData.observe(viewLifecycleOwner)
        { updated ->
            if (updated.id == surveyId)
            {
                bindSurvey(updated)
            }
        }

        viewModel.getAnswersLiveData().observe(viewLifecycleOwner)
        { updated ->
            val position = binding.viewPager.currentItem
            // Arriving here on the last question with isModified set by submitSurvey means the
            // final submission has come back.
            val surveyUpdated = viewModel.getSurvey(surveyId)
            val isCompletedNow = surveyUpdated != null && surveyUpdated.questions != null && position == surveyUpdated.questions!!.size - 1
            if (isCompletedNow && viewModel.isModified)
            {
                viewModel.markSurveyViewed(surveyId,
                    {
                        requireActivity().setResult(Activity.RESULT_OK, Intent())
                        requireActivity().finish()
                    })
            }
            else
            {
                val answers = viewModel.getSurvey(surveyId)
                if (answers != null)
                {
                    val questions = answers.questions
                    if (questions != null)
                    {
                        val question = questions[position]
                        // Answers are reapplied only when the question at this index has the same
                        // display order, so they land on the page that matches the index.
                        if (question != null && question.displayOrder.toInt() == position)
                        {
                            if (updated.containsAnswerTo(question))
                            {
                                applyAnswersToPage(question, if (updated.answers != null) updated.answers!! else emptyList(), position)
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Keyboard / Dialogs

    private fun updateSoftInputMode(position: Int)
    {
        // Free-form questions resize the window and show the keyboard; all others hide it.
        val mode = if (isFreeFormQuestion(position))
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        else
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        hostActivity.window.setSoftInputMode(mode)
    }

    private fun updateKeyboard(position: Int)
    {
        // Runs on each goToQuestion, while updateSoftInputMode only runs from onResume.
        if (isFreeFormQuestion(position))
        {
            hostActivity.showKeyboard(null)
        }
        else
        {
            hostActivity.hideKeyboard(null)
        }
    }

    private fun showRequiredError(requiredQuestionsWithoutAnswerCount: Int)
    {
        // The count selects the plural form and also fills the number in the message.
        val errorMessage = resources.getQuantityString(
            R.plurals.survey_error_required_questions_without_answers,
            requiredQuestionsWithoutAnswerCount,
            requiredQuestionsWithoutAnswerCount)
        val dialog = GenericDialogFragment()
        dialog.setMessage(errorMessage)
        dialog.setPositiveButtonText(resources.getString(R.string.ok))
        // The dialog's callback names onErrorMessage by string, so renaming that method breaks the
        // link.
        dialog.setCallback(createCallback("onErrorMessage"))
        dialog.show(fragmentManager!!, GenericDialogFragment.FRAGMENT_TAG_KEY)
    }

    @CallbackKeep
    private fun onErrorMessage(args: Bundle)
    {
        Log.w("SurveyQuestionsFragment", "onErrorMessage: args: $args")
        // After the error is dismissed, the pager moves to the first required question that still
        // has no answer.
        goToQuestion(RequiredQuestionsHelper.indexOfFirstTrue(requiredQuestionsWithoutAnswers!!))
    }

    // endregion

    companion object
    {
        // Tag built from the class name plus a fixed suffix.
        val tag: String = SurveyQuestionsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
