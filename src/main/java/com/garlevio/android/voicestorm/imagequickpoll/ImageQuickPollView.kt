/*
 * Shows one image quick poll and lets the user vote in it. The view inflates its layout and keeps
 * the poll's view model. It hands the list of options to a PollOptionGroupView. bindPost or
 * bindViewModel stores the model, rebuilds the options and fills in the texts and the submit
 * button. Each selection change in the group comes back through onSelectionChanged, which decides
 * again whether submit is enabled. Submit passes the selected option id to the model and shows a
 * loading state. That state lasts until refresh or a new bind reads the model again and updates
 * the views.
 */
package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.garlevio.android.voicestorm.util.ViewUtils
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dscore.ui.components.PrimaryButton
import com.toyota.one.R

class ImageQuickPollView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
): LinearLayout(context, attrs, defStyleAttr, defStyleRes), PollOptionGroupView.OnPollOptionSelectionChangedListener,
    View.OnClickListener {

    /**
     * The generated overloads give the constructor shapes used for XML inflation, such as
     * (context, attrs), and all of them pass 0 as defStyleRes.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : this(context, attrs, defStyleAttr, 0)

    /**
     * Stays null until bindViewModel runs, and the callbacks that need it return early while it is
     * null.
     */
    var imageQuickPollViewModel: ImageQuickPoll? = null

    private val pointsView: TextView
    private val questionView: TextView
    private val optionGroupView: PollOptionGroupView
    private val submitButton: PrimaryButton
    private val statusView: TextView
    private val voteCountView: TextView

    init {
        orientation = VERTICAL
        val view = inflate(context, R.layout.view_image_quick_poll, this)
        pointsView = view.findViewById(R.id.image_quick_poll_points)
        questionView = view.findViewById(R.id.image_quick_poll_question)
        optionGroupView = view.findViewById(R.id.image_quick_poll_option_group)
        submitButton = view.findViewById(R.id.image_quick_poll_submit)
        statusView = view.findViewById(R.id.image_quick_poll_status)
        voteCountView = view.findViewById(R.id.image_quick_poll_vote_count)

        // Submit starts disabled because no option can be selected yet; updateSubmitState enables
        // it later.
        submitButton.isEnabled = false
        submitButton.setOnClickListener(this)
        submitButton.textForDefaultState =  view.context.getString(R.string.image_quick_poll_submit)
    }

    /**
     * Stored only on optionGroupView, so reading it here always returns the group's current
     * listener.
     */
    var onItemPollOptionImageClickLister: PollOptionGroupView.OnItemImageClickListener?
        get() = optionGroupView.onItemPollOptionImageClickLister
        set(value) {
            optionGroupView.onItemPollOptionImageClickLister = value
        }

    private fun bindOptionGroup(viewModel: ImageQuickPoll) {
        optionGroupView.bindOptions(viewModel)
        optionGroupView.onItemPollOptionImageClickLister = onItemPollOptionImageClickLister
        optionGroupView.onPollOptionSelectionChangedListener = this
    }

    private fun updateSubmitState(viewModel: ImageQuickPoll) {
        // Enabled only when the poll is not yet submitted and a row is selected, so a submitted
        // poll keeps submit disabled even with a selection.
        submitButton.isEnabled = !viewModel.isSubmitted && optionGroupView.selectedPollOptionView != null
    }

    private fun updateViews(viewModel: ImageQuickPoll) {
        ViewUtils.setTextOrHide(questionView, viewModel.questionText)
        ViewUtils.setTextOrHide(pointsView, viewModel.getPointsAwardedText(context))
        ViewUtils.setTextOrHide(statusView, viewModel.getTimeRemainingText(context))
        ViewUtils.setTextOrHide(voteCountView, viewModel.getVoteCountText(context))
        // Clears the loading state that onClick set when the answer was sent.
        submitButton.loading = false
        submitButton.textForDefaultState = viewModel.getButtonText(context)
        submitButton.leftIconDrawableForDefaultState = viewModel.getSubmittedIcon(context)
        // A null or empty button text from the model hides the button completely.
        submitButton.isVisible = submitButton.textForDefaultState?.isNotEmpty() == true
        updateSubmitState(viewModel)
    }

    override fun onSelectionChanged(pollOptionGroupView: PollOptionGroupView) {
        val viewModel = imageQuickPollViewModel
        viewModel ?: return

        updateSubmitState(viewModel)
    }

    fun bindViewModel(imageQuickPollViewModel: ImageQuickPoll) {
        this.imageQuickPollViewModel = imageQuickPollViewModel
        bindOptionGroup(imageQuickPollViewModel)
        updateViews(imageQuickPollViewModel)
    }

    /**
     * If the factory returns null, the method returns and the current contents stay on screen.
     */
    fun bindPost(post: DsApiPost) {
        val vm = ImageQuickPoll.Factory.create(post)
        vm ?: return
        bindViewModel(vm)
    }

    /**
     * The model refreshes first, so that updateViews and refreshOptionStates read its new state;
     * the existing rows are updated, not rebuilt.
     */
    fun refresh() {
        val viewModel = imageQuickPollViewModel
        viewModel ?: return
        viewModel.refresh()
        updateViews(viewModel)
        optionGroupView.refreshOptionStates()
    }

    override fun onClick(view: View?) {
        // Acts only on the submit button and only when a row is selected, and loading stays on
        // until updateViews runs again.
        if (view?.id == submitButton.id) {
            val optionId = optionGroupView.selectedPollOptionView?.pollOptionModel?.optionId
            if (optionId != null) {
                submitButton.loading = true
                imageQuickPollViewModel?.submitAnswer(optionId)
            }
        }
    }
}
