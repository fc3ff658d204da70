package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.garlevio.dscore.DrawableRes
import com.garlevio.dscore.viewhelpers.getDrawable
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems

class RadioButton : Checkbox {
    /**
     * The tint reaches only the drawables already in stateList, and only when the value changes.
     * The initial value is never applied through this setter.
     */
    var color = Color.parseColor("#1A1A1A")
        set(value) {
            if (color != value) {
                field = value
                stateList?.altDrawable?.forEach {
                    it?.setTint(value)
                }
            }
        }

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

    /**
     * The checked+disabled case comes before checked+pressed, so a disabled button never shows the
     * pressed look. All other combinations fall back to Checkbox.
     */
    override fun getCurrentButtonState(): StateSet {
        return when {
            isChecked && !isEnabled -> StateSet.checkedDisabled
            isChecked && isPressing -> StateSet.checkedPressed
            else -> super.getCurrentButtonState()
        }
    }

    override fun createIconStateList(): StatefulItems<Drawable> {
        return StateList<Drawable>().apply {
            put(StateSet.checked, getDrawable(context, DrawableRes.radioChecked))
            put(StateSet.checkedDisabled, getDrawable(context, DrawableRes.radioCheckedDisabled))
            put(StateSet.checkedPressed, getDrawable(context, DrawableRes.radioCheckedPressed))
            put(StateSet.disabled, getDrawable(context, DrawableRes.radioDisabled))
            put(StateSet.pressed, getDrawable(context, DrawableRes.radioPressed))
            // Used for any state that has no entry above, such as unchecked, enabled and not
            // pressed.
            setDefaultItem(getDrawable(context, DrawableRes.radioDefault))
        }
    }
}
