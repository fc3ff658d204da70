/*
 * Builds a vertical list of poll option rows from an ImageQuickPoll. bindOptions clears the list
 * and creates one PollOptionView for each option that has text and images. It registers itself as
 * each row's click and selection listener, then applies the model's state through
 * setupPollOptionView. refreshOptionStates applies that state again to the rows that already
 * exist. The group keeps at most one selected row in selectedPollOptionView, reports every
 * selection event to onPollOptionSelectionChangedListener, and passes image clicks on with the
 * option id and the row's index.
 */
package com.garlevio.android.voicestorm.imagequickpoll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.forEach
import com.garlevio.dscore.ui.components.PollOptionView
import com.garlevio.dscore.ui.viewhelpers.dpToPx

class PollOptionGroupView : LinearLayout, View.OnClickListener, PollOptionView.OnSelectionChangedListener {
    var imageQuickPollViewModel: ImageQuickPoll? = null

    /**
     * Only this class sets it; a rebind resets it to null because the old rows are gone.
     */
    var selectedPollOptionView: PollOptionView? = null
        private set

    var onItemPollOptionImageClickLister: OnItemImageClickListener? = null

    var onPollOptionSelectionChangedListener: OnPollOptionSelectionChangedListener? = null

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Every constructor calls this, so each instance lays out its rows vertically.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = VERTICAL
    }

    /**
     * Does nothing if no model is bound or the row has no model. Rows are locked once the poll is
     * submitted or expired. Results stay hidden unless showResultsAfterCompletion is set.
     */
    private fun setupPollOptionView(pollOptionView: PollOptionView) {
        val currentViewModel = imageQuickPollViewModel
        currentViewModel ?: return

        val model = pollOptionView.pollOptionModel
        model ?: return

        pollOptionView.isSelected = currentViewModel.isSelectedOption(model.optionId)
        pollOptionView.shouldHideResult = !currentViewModel.showResultsAfterCompletion
        pollOptionView.submitted = currentViewModel.isSubmitted || currentViewModel.isExpired

        // An option id missing from optionVotes shows 0 progress.
        val progress: Int = currentViewModel.optionVotes[model.optionId] ?: 0

        pollOptionView.setProgress(progress, animate = false)
    }

    /**
     * A newly selected row that is not already current becomes the current one. Any other event,
     * such as a deselection, clears selectedPollOptionView.
     */
    override fun onSelectionChanged(pollOptionView: PollOptionView) {
        if (pollOptionView.isSelected && pollOptionView != selectedPollOptionView) {
            //remove selection from other options
            selectedPollOptionView = pollOptionView
            forEach { child ->
                if (child is PollOptionView && child != selectedPollOptionView) {
                    // Deselects every other row so that only one stays selected.
                    child.isSelected = false
                }
            }
        } else {
            selectedPollOptionView = null
        }

        // Called after every event, even when the selection did not change.
        onPollOptionSelectionChangedListener?.onSelectionChanged(this)
    }


    fun bindOptions(imageQuickPollViewModel: ImageQuickPoll) {
        this.imageQuickPollViewModel = imageQuickPollViewModel

        // The stored selection is cleared together with the removed rows, so it never points at a
        // detached view.
        removeAllViews()
        selectedPollOptionView = null

        for (option in imageQuickPollViewModel.options) {
            val text = option.text
            // An option without text or images is skipped; the later options are still added.
            text ?: continue

            val images = option.images
            images ?: continue

            val pollOptionView = PollOptionView(context)
            // Each row fills the width, wraps its height and has an 8dp bottom margin, converted
            // to pixels for the device.
            val layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = pollOptionView.context.dpToPx(8f)
            pollOptionView.layoutParams = layoutParams

            addView(pollOptionView)
            pollOptionView.onClickImageListener = this
            pollOptionView.onSelectionChangedListener = this

            // The image comes from the "Original" entry in the images map and is null when that
            // key is missing.
            pollOptionView.bind(
                PollOptionView.PollOptionModel(
                    optionId = option.optionId,
                    title = text,
                    imageUri = images["Original"]?.url
                )
            )

            // Runs after bind, so the row already has the model that setupPollOptionView needs.
            setupPollOptionView(pollOptionView)
        }
    }

    fun refreshOptionStates() {
        forEach { child ->
            if (child is PollOptionView) {
                setupPollOptionView(child)
            }
        }
    }

    /**
     * If a row has no model, the listener gets optionId -1. The position counts only the rows that
     * were added: if the second of three options has no text, the third option's row gets position
     * 1.
     */
    override fun onClick(view: View?) {
        if (view is PollOptionView) {
            // Inside run, this is the listener, so the group is passed as
            // this@PollOptionGroupView.
            onItemPollOptionImageClickLister?.run {
                onItemImageClick(
                    optionGroupView = this@PollOptionGroupView,
                    optionId = view.pollOptionModel?.optionId ?: -1,
                    position = indexOfChild(view)
                )
            }
        }
    }

    interface OnPollOptionSelectionChangedListener {
        fun onSelectionChanged(pollOptionGroupView: PollOptionGroupView)
    }

    interface OnItemImageClickListener {
        fun onItemImageClick(optionGroupView: PollOptionGroupView, optionId: Long, position: Int)
    }
}
