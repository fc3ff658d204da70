/*
 * Turns PrimaryButton into a text-only button. It has no padding, 13sp text and its own text
 * colors, and its only background is a fill shown while pressed.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.garlevio.dscore.ui.viewhelpers.colorWithOpacity
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems

class TextButton : PrimaryButton {
    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {

    }

    override fun onApplyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // These assignments come after super, so they replace whatever the parent set for text
        // size, padding and pressed background.
        super.onApplyAttributes(attrs, defStyleAttr)
        textSizeInSp = 13f
        verticalPaddingInDp = 0f
        horizontalPaddingInDp = 0f
        backgroundColorPressed = pressedBackgroundColor
    }

    override fun onPreInit() {
        super.onPreInit()
        textColorDefault = Color.parseColor("#FF3F46FF")
    }

    override fun createTextColorStateList(): StatefulItems<Int> {
        // Only the disabled state gets its own color, pressedTextColor. Pressed and every other
        // state use textColorDefault.
        return StateList<Int>().apply {
            put(StateSet.disabled, pressedTextColor)
            defaultItem = textColorDefault
        }
    }

    override fun createDrawableStateList(): StatefulItems<Drawable> {
        // A null default leaves the button with no background in every state except pressed.
        return StateList<Drawable>().apply {
            put(StateSet.pressed, ColorDrawable(backgroundColorPressed))
            defaultItem = null
        }
    }

    companion object {
        private val pressedTextColor = "#3F46FF".colorWithOpacity(30)
        private val pressedBackgroundColor = "#F2F2F2".colorWithOpacity(5)
    }
}
