/*
 * Stacks a horizontal platform progress bar and a bold text label in one FrameLayout, both centred
 * vertically, with the label over the bar's start. Every constructor goes through initViews, which
 * builds both children, adds them and only then reads the styled attributes. The progress property
 * updates the bar and its label together. Selection switches between a selected and an unselected
 * pair of bar tint and label color through updateColors, and setProgress can animate the value
 * through the same progress setter.
 */
package com.garlevio.dscore.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.dpToPx
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import com.garlevio.dscore.ui.viewhelpers.spToPx
import com.garlevio.dscore.widget.state.ApiLevel

class ProgressBar : FrameLayout {
    private var unselectedColor = context.getColor(R.color.progress_unselected)
    private var selectedColor = context.getColor(R.color.progress_selected)
    private var unselectedTextColor = Color.parseColor("#1A1A1A")
    private var selectedTextColor = Color.parseColor("#FFFFFF")
    private lateinit var progressBar: android.widget.ProgressBar
    private lateinit var progressText: TextView
    private var progressAnimator: ValueAnimator? = null

    /**
     * The setter touches the lateinit progressBar, so it must not run before initViews. It retints
     * only on a real change.
     */
    var color: Int = unselectedColor
        set(value) {
            if (color != value) {
                field = value
                progressBar.progressTintList = ColorStateList.valueOf(value)
            }
        }
    var progress: Int
        get() = progressBar.progress
        set(value) {
            // Skip the update when nothing changed and the label is already shown
            if (progressBar.progress != value || progressText.text.isNullOrEmpty()) {
                progressBar.progress = value
                progressText.text = context.getString(R.string.progress_format, value)
            }
        }

    /**
     * Only a real change calls super and recolors, so setting the current selection again does
     * nothing.
     */
    override fun setSelected(selected: Boolean) {
        if (isSelected != selected) {
            super.setSelected(selected)
            updateColors()
        }
    }

    private fun updateColors() {
        if (isSelected) {
            color = selectedColor
            progressText.setTextColor(selectedTextColor)
        } else {
            color = unselectedColor
            progressText.setTextColor(unselectedTextColor)
        }
    }

    constructor(context: Context) : super(context) {
        initViews(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        progressBar = android.widget.ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            progressDrawable = context.getDrawable(R.drawable.progress_bar_drawable)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            // minimumHeight is the View-level minimum. The bar's own minHeight is set only when
            // ApiLevel.supportsMinHeight() is true.
            minimumHeight = context.dpToPx(25f)
            if (ApiLevel.supportsMinHeight()) {
                minHeight = minimumHeight
            }
        }

        progressText = TextView(context).apply {
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.spToPx(11f).toFloat())
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = context.dpToPx(8f)
                gravity = Gravity.CENTER_VERTICAL
            }
        }

        addView(progressBar)
        addView(progressText)

        // Attributes are read after both children exist, because the isSelected and progress
        // assignments reach into them.
        val styledAttributes = context.theme
            .obtainStyledAttributes(attrs, R.styleable.ProgressBar, defStyleAttr, 0)
        isSelected = styledAttributes.getBoolean(R.styleable.ProgressBar_selected, false)
        // The label is still empty here, so the setter writes it even when the attribute matches
        // the bar's starting value.
        progress = styledAttributes.getInt(R.styleable.ProgressBar_progress, progress)
        selectedColor = styledAttributes.getColor(R.styleable.ProgressBar_selectedColor, selectedColor)
        unselectedColor = styledAttributes.getColor(R.styleable.ProgressBar_unselectedColor, unselectedColor)
        // Needed because the custom colors are read after isSelected was set, and setSelected
        // recolors only on a change. Without this call, a view inflated as unselected would keep
        // the resource colors.
        updateColors()
    }

    fun setProgress(progress: Int, selected: Boolean = isSelected, animate: Boolean = false) {
        isSelected = selected
        // Cancelling first stops two animators from writing progress at the same time.
        progressAnimator?.cancel()
        progressAnimator = null
        if (animate) {
            // The animation always starts at 0. For example, setProgress(60, animate = true) on a
            // bar at 40 drops to 0 and accelerates up to 60 over 500 ms. Each frame goes through
            // the progress setter, so the label follows.
            progressAnimator = ValueAnimator.ofInt(0, progress).apply {
                interpolator = AccelerateInterpolator()
                startDelay = 0L
                duration = 500
                addUpdateListener {
                    this@ProgressBar.progress = animatedValue as Int
                }
                start()
            }
        } else {
            this.progress = progress
        }
    }
}
