/*
 * Builds a compound view in code: an avatar image in a padded frame on the start side, and a text
 * frame filling the remaining width, laid out with a ConstraintSet. The text comes from index 0 of
 * StyleableAttrs.styleableGroupA, resolved from the XML attributes and the default style.
 * avatarFrame, textFrame and avatarImageView are public; the image view gets a frame foreground
 * but no image.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garlevio.android.voicestorm.StyleableAttrs
import com.garlevio.android.voicestorm.util.Utilities
import com.toyota.one.R

class AvatarTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    val avatarFrame: FrameLayout

    val textFrame: FrameLayout

    val avatarImageView: AppCompatImageView

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        val smallSpace = Utilities.dpToPx(context, 6F)
        val betweenSpace = Utilities.dpToPx(context, 8F)
        val mediumSpace = Utilities.dpToPx(context, 12F)
        val largeSpace = Utilities.dpToPx(context, 16F)
        val avatarSize = Utilities.dpToPx(context, 32F)

        // Only index 0 is read; its text may be null when the attribute is absent, which leaves
        // the text view empty.
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.styleableGroupA, defStyleAttr, 0)
        val textPrimary = a.getText(0)

        // A foreground drawable draws over any image set later, so the frame stays on top of the
        // avatar.
        avatarImageView = AppCompatImageView(context).apply {
            foreground = ContextCompat.getDrawable(context, R.drawable.bg_avatar_text_view_image_frame)
        }

        avatarFrame = FrameLayout(context).apply {
            // ConstraintSet connects views by id, so both frames get a generated id before they
            // are added.
            id = ViewCompat.generateViewId()
            setPaddingRelative(largeSpace, mediumSpace, 0, mediumSpace)
            // The image is fixed at 32dp square; with 16dp start padding and 12dp top and bottom
            // padding the avatar frame is 48dp wide and 56dp tall.
            addView(avatarImageView, avatarSize, avatarSize)
        }
        val textView = AppCompatTextView(context).apply {
            setPaddingRelative(largeSpace, smallSpace, largeSpace, smallSpace)
            setBackgroundResource(R.drawable.bg_avatar_text_view_text_frame)
            gravity = Gravity.CENTER_VERTICAL
            text = textPrimary
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            setTextColor(-0x99999a)
        }
        textFrame = FrameLayout(context).apply {
            id = ViewCompat.generateViewId()
            // Mirrors the avatar frame with 12dp top and bottom and 16dp at the end; the start has
            // no padding because the 8dp constraint margin separates the frames.
            setPaddingRelative(0, mediumSpace, largeSpace, mediumSpace)
            addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        addView(avatarFrame)
        // MATCH_CONSTRAINT sizes the text frame from its constraints, so it takes the width left
        // after the avatar frame and the 8dp gap.
        addView(textFrame, LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT)

        val constraintSet = ConstraintSet()
        // Cloning after both addView calls copies the children's current layout params, which the
        // connections below then modify.
        constraintSet.clone(this)

        constraintSet.connect(avatarFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        // Linking the avatar end to the text start and back forms a horizontal chain in which the
        // stretched text frame takes the slack.
        constraintSet.connect(avatarFrame.id, ConstraintSet.END, textFrame.id, ConstraintSet.START, 0)
        // Top and bottom both go to the parent, which centres the avatar vertically when the text
        // frame is taller.
        constraintSet.connect(avatarFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(avatarFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        constraintSet.connect(textFrame.id, ConstraintSet.START, avatarFrame.id, ConstraintSet.END, betweenSpace)
        constraintSet.connect(textFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraintSet.connect(textFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(textFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)

        constraintSet.applyTo(this)

        // Keeps long text from growing the frame past its constraints. This ConstraintSet version
        // has no setter for the flags, so they go on the layout params that applyTo wrote.
        (textFrame.layoutParams as LayoutParams).constrainedWidth = true
        (textFrame.layoutParams as LayoutParams).constrainedHeight = true

        // The outer background sits behind both frames, whose own drawables come from the frame
        // padding above.
        setBackgroundResource(R.drawable.bg_avatar_text_view)
    }

}
