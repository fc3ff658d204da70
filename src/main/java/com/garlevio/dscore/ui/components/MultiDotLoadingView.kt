/*
 * Shows a centered horizontal row of three dots in which one highlighted dot steps cyclically from
 * left to right. start schedules a java.util.Timer task every repeatInterval milliseconds, and the
 * task posts each step to the UI thread, where the previous dot is tinted back to the inactive
 * color and the next one gets the active color. Detaching cancels both the task and the timer and
 * remembers whether an animation was running, so that attaching again restarts it.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.garlevio.dscore.R
import java.util.Timer
import java.util.TimerTask

class MultiDotLoadingView : LinearLayout {

    /**
     * Period in milliseconds between highlight steps, passed to Timer.schedule.
     */
    val repeatInterval: Long = 200L
    private val dotCount = 3
    private val inactiveColor = Color.parseColor("#C5C9F9")
    private val activeColor = Color.parseColor("#636DF8")
    /**
     * Holds the dot highlighted by the latest step; while it is null, the next step starts at the
     * first child.
     */
    private var currentDot: ImageView? = null
    /**
     * Holds the dot highlighted by the previous step, so its tint can be reset before the new dot
     * is tinted.
     */
    private var previousDot: ImageView? = null
    private val dotLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private var animationTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * Set on detach only when a running task was cancelled, and cleared once onAttachedToWindow
     * restarts the animation.
     */
    private var resumeOnAttach = false

    constructor(context: Context) : super(context) {
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setup(context)
    }

    // Add the provided number of dots to the linearlayout view, each styled with `dot_loading` bg.
    @Suppress("SameParameterValue")
    private fun addDots(context: Context, count: Int) {
        var lastDot: ImageView? = null
        // The range is inclusive, so count dots are added, and each dot after the first gets 16
        // pixels of left padding as a gap.
        for (i in 1..count) {
            val dot = ImageView(context).apply {
                adjustViewBounds = true
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dot_loading))
                if (lastDot != null) {
                    val p = 16
                    setPadding(p, 0, 0, 0)
                }
            }
            // All dots share this single LayoutParams instance.
            addView(dot, dotLayoutParams)
            lastDot = dot
        }
    }

    // Given the last view, return the next.
    private fun nextDot(lastView: ImageView?): View? {
        if (lastView == null) {
            return getChildAt(0)
        }
        // Indices wrap around: with 3 dots and the last at index 2, index becomes 3, which equals
        // childCount and yields child 0; a view that isn't a child gives -1 + 1 = 0.
        val index = indexOfChild(lastView) + 1
        when {
            index <= childCount -> {
                return when (index == childCount) {
                    true -> getChildAt(0)
                    else -> getChildAt(index)
                }
            }
            else -> return null
        }
    }

    private fun setup(context: Context) {
        // We want the dots side by side.
        orientation = HORIZONTAL
        // We want the dots to be go in the center of the view.
        gravity = Gravity.CENTER
        // Add the dots.
        addDots(context, dotCount)
    }

    private fun highlightNextDot() {
        // Every child is an ImageView created by addDots, which is what the cast relies on.
        currentDot = nextDot(currentDot) as ImageView
        previousDot?.drawable?.setTint(inactiveColor)
        (currentDot as ImageView).drawable.setTint(activeColor)
        previousDot = currentDot
    }

    fun start() {
        // A cancelled TimerTask can't be scheduled again, so a new one is built each time, and
        // cancelling the old one keeps two tasks from running at once.
        animationTask?.cancel()
        animationTask = object : TimerTask() {
            override fun run() {
                // run executes on the timer's own thread, so the view work is posted to the UI
                // thread.
                post {
                    highlightNextDot()
                    invalidate()
                }
            }
        }
        // The timer is null after a detach and is then created again here.
        val activeTimer = timer ?: Timer().also { timer = it }
        // A zero delay makes the first dot light up at once.
        activeTimer.schedule(animationTask!!, 0, repeatInterval)
    }

    fun stop() {
        // Only the task is cancelled; the timer thread lives on until the view is detached.
        animationTask?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // TimerTask.cancel returns true only if the task was still scheduled, so an animation
        // already halted by stop won't resume on reattach.
        resumeOnAttach = animationTask?.cancel() ?: false
        // A cancelled Timer can't schedule new tasks, so it is dropped and start builds a fresh
        // one.
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
