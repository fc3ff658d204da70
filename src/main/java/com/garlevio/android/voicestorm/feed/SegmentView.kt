/*
 * Builds a horizontal white bar of equal-width clickable segments, each with an optional tinted
 * icon and a label, and a divider drawable between segments. addSegment builds each segment as a
 * ConstraintLayout holding the image view at child index 0 and the text view at index 1.
 * getContents and getSegments rely on that order to read the segments back. weightSum starts at 0
 * and grows by one per segment, so each segment's weight of 1 gives it an equal share.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.util.Utilities
import com.toyota.one.R

class SegmentView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This 8dp value is the bar's horizontal padding, the divider padding, each segment's start
     * and end margin, and the icon-to-text gap.
     */
    private val spacing = Utilities.dpToPx(context, 8F)
    private val iconSize = Utilities.dpToPx(context, 20F)

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        orientation = HORIZONTAL
        setPaddingRelative(spacing, 0, spacing, 0)
        setBackgroundColor(Color.WHITE)
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_segment_vertical_divider)
        dividerPadding = spacing
        showDividers = SHOW_DIVIDER_MIDDLE
        weightSum = 0f
    }

    /**
     * drawableRes 0 means no icon; textId has no default, so Kotlin callers that leave out the
     * earlier arguments must name textId and listener.
     */
    fun addSegment(@DrawableRes drawableRes: Int = 0, @ColorInt drawableColor: Int = VoiceStormApp.getAccentColor(),
                   @StringRes textId: Int, listener: OnClickListener?) {
        val image = if (drawableRes != 0) {
            ContextCompat.getDrawable(context, drawableRes)
        } else {
            null
        }
        val text = context.getText(textId)
        val constraintLayout = ConstraintLayout(context).apply {
            setBackgroundResource(R.drawable.bg_segment_ripple)
            setOnClickListener(listener)
        }
        val imageView = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // The image view is added even without an icon and hidden with GONE, so every segment
        // keeps the image-then-text child order that getContents reads.
        constraintLayout.addView(imageView, ConstraintLayout.LayoutParams(iconSize, iconSize))
        if (image != null) {
            imageView.setImageDrawable(image)
            imageView.visibility = View.VISIBLE
            imageView.imageTintList = ColorStateList.valueOf(drawableColor)
        } else {
            imageView.visibility = View.GONE
        }
        val textView = AppCompatTextView(context).apply {
            id = ViewCompat.generateViewId()
            gravity = Gravity.CENTER_VERTICAL
            setText(text)
            textSize = 12F
            setTextColor(0xff1a1a1a.toInt())
        }
        constraintLayout.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        ConstraintSet().apply {
            clone(constraintLayout)
            connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(imageView.id, ConstraintSet.END, textView.id, ConstraintSet.START, 0)
            connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
            // A packed chain keeps icon and text together as one group centred in the segment, for
            // example a 20dp icon, an 8dp gap and the label.
            setHorizontalChainStyle(imageView.id, ConstraintSet.CHAIN_PACKED)
            connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, spacing)
            connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }.applyTo(constraintLayout)
        // Width 0 with weight 1 splits the bar equally: with three segments and weightSum 3, each
        // gets a third of the width left after padding and margins.
        addView(constraintLayout, LayoutParams(0, LayoutParams.MATCH_PARENT, 1F).apply {
            marginStart = spacing
            marginEnd = spacing
        })
        // Keeps weightSum equal to the number of segments added so far.
        weightSum += 1
    }

    /**
     * Same as addSegment with the accent colour passed explicitly; Java callers can use it because
     * addSegment's default arguments are not exposed as overloads.
     */
    fun addSegmentDefaultColor(@DrawableRes drawableRes: Int, @StringRes textRes: Int, listener: OnClickListener?) =
            addSegment(drawableRes, VoiceStormApp.getAccentColor(), textRes, listener)

    /**
     * Pairs each segment's first and second child by position, cast to the image and text view
     * types that addSegment creates.
     */
    internal fun getContents() = children.map { view ->
        view.findChildAt(0) as AppCompatImageView to view.findChildAt(1) as AppCompatTextView
    }.toList()

    /**
     * Returns the label texts in the order the segments were added.
     */
    internal fun getSegments() = getContents().map { it.second?.text }.toList()

}
