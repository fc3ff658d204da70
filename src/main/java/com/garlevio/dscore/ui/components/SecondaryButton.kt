/*
 * Restyles PrimaryButton as a secondary button by replacing its colors, background drawable, text
 * color list and loading drawable, and keeps the parent's behaviour otherwise. onPreInit fills the
 * color fields that the two create methods read. Those methods build state lists in which the
 * disabled and pressed states get their own entries and everything else uses the defaults.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.colorWithOpacity
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems

class SecondaryButton : PrimaryButton {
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

    override fun onPreInit() {
        // super runs first, so these assignments replace the parent's values for the same fields
        // instead of being overwritten by them.
        super.onPreInit()
        backgroundColorDefault = Color.parseColor("#FF1A1A1A")
        backgroundColorDisabled = disabledBackgroundColor
        backgroundColorPressed = pressedBackgroundColor
        textColorDefault = Color.parseColor("#FF1A1A1A")
    }

    override fun createDrawableStateList(): StatefulItems<Drawable> {
        // Reuses the parent's helper with the secondary background drawable and the three
        // background color fields as they stand when this is called.
        return PrimaryButton.createStateDrawable(
            context.getDrawable(R.drawable.secondary_button_background),
            backgroundColorDefault,
            backgroundColorDisabled,
            backgroundColorPressed
        )
    }

    override fun createTextColorStateList(): StatefulItems<Int> {
        return StateList<Int>().apply {
            // Disabled text uses a fixed color, and every other state falls back to
            // textColorDefault.
            put(StateSet.disabled, Color.parseColor("#461A1A1A"))
            defaultItem = textColorDefault
        }
    }

    /**
     * Built on first access and then kept. The bounds are set to the intrinsic size so the
     * drawable can be drawn directly, without a layout pass sizing it.
     */
    override val drawableForLoadingState by lazy {
        context.getDrawable(R.drawable.secondary_button_loading)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    companion object {
        /**
         * Computed once for the class and shared by every instance.
         */
        private val disabledBackgroundColor = "#1A1A1A".colorWithOpacity(30)
        private val pressedBackgroundColor = "#1A1A1A".colorWithOpacity(80)
    }
}
