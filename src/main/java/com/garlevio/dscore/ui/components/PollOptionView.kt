package com.garlevio.dscore.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garlevio.dscore.R
import g.c.a.state.StateSet
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import com.garlevio.dscore.ui.viewhelpers.interpretTouch

/**
 * One selectable poll row with a radio button, an optional image and a result progress bar. Its
 * look comes from getCurrentState().
 */
class PollOptionView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    data class PollOptionModel(
        val optionId: Long,
        val title: String,
        val imageUri: String?,
    )

    fun interface OnSelectionChangedListener {
        fun onSelectionChanged(view: PollOptionView)
    }

    private val selectedBackground = context.getDrawable(R.drawable.poll_option_selected_background)
    private val unselectedBackground = context.getDrawable(R.drawable.poll_option_unselected_background)

    private lateinit var radioButton: RadioButton
    private lateinit var imageView: ImageView
    private lateinit var textView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var rootView: ViewGroup

    private var currentState = StateSet.none
    private var pressing = false
        set(value) {
            // The equality guard skips a refreshState when the value is unchanged, which matters
            // because touch events set this repeatedly.
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    private var touchY: Float = 0f

    var shouldHideResult = true
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    var submitted = false
        set(value) {
            if (field == value) {
                return
            }
            field = value
            refreshState()
        }
    var pollOptionModel: PollOptionModel? = null
    var onClickImageListener: OnClickListener? = null
    var onSelectionChangedListener: OnSelectionChangedListener? = null

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = LayoutInflater.from(context)
        // The views must be inflated before loadAttributes runs, since its setters call
        // refreshState, which touches the lateinit views.
        addView(inflater.inflateRoot(this))
        loadAttributes(attrs, defStyleAttr)

        refreshState()
    }

    private fun LayoutInflater.inflateRoot(root: ViewGroup): View {
        rootView = inflate(R.layout.poll_option_view, root, false).findViewById(R.id.poll_option_root)
        radioButton = rootView.findViewById(R.id.radio_button)
        imageView = rootView.findViewById(R.id.image_view)
        textView = rootView.findViewById(R.id.text_view)
        progressBar = rootView.findViewById(R.id.progress_bar)

        isClickable = true
        setOnClickListener(this@PollOptionView)

        // When the user clicks the radio button, they're really clicking this view. The image, however,
        // gets its own click listener.
        radioButton.isClickable = false
        // The image shares this listener; onClick tells the two apart by view id.
        imageView.setOnClickListener(this@PollOptionView)
        return rootView
    }

    private fun loadAttributes(attrs: AttributeSet?, defStyle: Int) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.PollOptionView, defStyle, 0)
        // The styled attributes are not recycled here.
        isSelected = a.getBoolean(R.styleable.PollOptionView_selected, false)
        submitted = a.getBoolean(R.styleable.PollOptionView_submitted, false)
        shouldHideResult = a.getBoolean(R.styleable.PollOptionView_shouldHideResult, true)
        progressBar.progress = a.getInt(R.styleable.PollOptionView_progress, 0)
    }

    private fun handleTouch(event: MotionEvent?) {
        if (!this.isEnabled) {
            return
        }
        // Keep track of the starting point of the touch event; it is used to interpret later events
        // of the same gesture into a pressed or unpressed state.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN records the reference Y. Later events in the same gesture are
            // judged against it.
            touchY = event.y
        }
        event?.let {
            val newPressState = it.interpretTouch(touchY)
            // A null result means the event does not change the pressed state, so the current
            // value is kept.
            if (newPressState != null) {
                pressing = newPressState
            }
        }
    }

    // When the user selects or deselects the row, we need to update our state and notify our listener so
    // that the checked state of each row can be tracked.
    private fun toggleSelected() {
        // Once submitted, a row can no longer be toggled, and the listener is not notified.
        if (submitted) {
            return
        }
        isSelected = !isSelected
        onSelectionChangedListener?.onSelectionChanged(this)
    }

    override fun setSelected(selected: Boolean) {
        // This guard avoids redundant refreshes, and it still lets toggleSelected notify the
        // listener after a real change.
        if (this.isSelected == selected) {
            return
        }
        super.setSelected(selected)
        refreshState()
    }

    private fun refreshState() {
        // The cases below follow the priority order in getCurrentState. For example, a submitted
        // and selected row shows selectedSubmitted even while it is pressed.
        val state = getCurrentState()

        when (state) {
            // The radio button stays checked but disabled, and results appear only when
            // shouldHideResult is false.
            StateSet.selectedSubmitted -> {
                radioButton.isChecked = true
                radioButton.isEnabled = false
                progressBar.also {
                    it.isSelected = true
                    it.visibility = if (shouldHideResult) View.GONE else View.VISIBLE
                }
                rootView.background = selectedBackground
            }
            StateSet.submittedState -> {
                radioButton.isChecked = false
                radioButton.isEnabled = false
                progressBar.also {
                    it.isSelected = false
                    it.visibility = if (shouldHideResult) View.GONE else View.VISIBLE
                }
                rootView.background = selectedBackground
            }
            // When pushing the button and it is currently in the selected state (checked).
            StateSet.selectedPressed -> {
                // The unselected background gives press feedback even when the row is checked.
                radioButton.isChecked = true
                progressBar.visibility = View.GONE
                rootView.background = unselectedBackground
            }
            // In this state, the button is selected and isn't pushed.
            StateSet.selected -> {
                radioButton.isChecked = true
                progressBar.visibility = View.GONE
                rootView.background = selectedBackground
            }
            // We push the button and it isn't currently in a checked state.
            StateSet.pressed -> {
                progressBar.visibility = View.GONE
                rootView.background = unselectedBackground
            }
            else -> {
                radioButton.isChecked = false
                progressBar.visibility = View.GONE
                progressBar.isSelected = false
                rootView.background = selectedBackground
            }
        }
        // Pressed feedback on the radio button happens only for an unchecked, unsubmitted row,
        // because any other state wins first in getCurrentState.
        radioButton.pressing = getCurrentState() == StateSet.pressed
    }

    fun bind(model: PollOptionModel) {
        pollOptionModel = model

        textView.text = model.title

        // A null imageUri is passed straight to Glide.
        Glide.with(context).load(model.imageUri)
            .transform(CenterCrop(), RoundedCorners(10))
            .into(imageView)
    }

    fun getCurrentState(): StateSet {
        // The order matters: submitted-and-selected comes first, then a pressed selection, then
        // submitted alone. So pressing has no effect on a submitted row.
        return when {
            // We're currently in selected-default (submitted and checked)
            submitted && isSelected -> StateSet.selectedSubmitted
            // When pushing the button and it is currently in the selected state (checked).
            isSelected && pressing -> StateSet.selectedPressed
            // The button has been submitted and isn't checked.
            submitted -> StateSet.submittedState
            // In this state, the button is selected and isn't pushed.
            isSelected -> StateSet.selected
            // We push the button and it isn't currently in a checked state.
            pressing -> StateSet.pressed
            // All other states are mapped to this state.
            else -> StateSet.defaultState
        }
    }

    fun setCurrentState(state: StateSet) {
        // Setting the same state again does nothing, which avoids an extra refresh.
        if (getCurrentState() == state) {
            return
        }
        currentState = state
        submitted = state == StateSet.selectedSubmitted || state == StateSet.submittedState
        isSelected = state == StateSet.selectedSubmitted || state == StateSet.selectedPressed || state == StateSet.selected
        pressing = state == StateSet.selectedPressed || state == StateSet.pressed
        refreshState()
    }

    fun setProgress(value: Int) {
        progressBar.progress = value
    }

    fun setProgress(progress: Int, selected: Boolean = isSelected, animate: Boolean = false) {
        progressBar.setProgress(progress, selected, animate)
    }

    val imageViewWidth: Int
        get() = imageView.layoutParams.width

    val progress: Int
        get() = progressBar.progress

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        handleTouch(event)
        // Returning the super result keeps normal click handling, so onClick still fires after the
        // press state is tracked.
        return super.onTouchEvent(event)
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        if (v == null) {
            return
        }
        when (v.id) {
            // A tap on the image goes to the image listener with this row as the argument. Any
            // other click toggles selection.
            imageView.id -> onClickImageListener?.onClick(this)
            else -> toggleSelected()
        }
    }
}
