/*
 * Radio-style variant of Checkbox that supplies its own icon for each button state. It adds
 * checked-disabled and checked-pressed states on top of those the parent resolves, and lets one
 * color retint its alternate drawables.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.garlevio.dscore.R
import com.garlevio.dscore.ui.viewhelpers.getDrawable
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems

class RadioButton : Checkbox {
    /**
     * A change tints each non-null drawable in the inherited stateList's altDrawable. When
     * stateList is null, nothing is tinted.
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

    override val currentButtonState: StateSet
        get() = when {
            isChecked && !isEnabled -> StateSet.checkedDisabled
            isChecked && pressing -> StateSet.checkedPressed
            else -> super.currentButtonState
        }

    override fun createIconStateList(): StatefulItems<Drawable> {
        // Each listed state maps to its own drawable, and radio_default covers any state without
        // an entry.
        return StateList<Drawable>().apply {
            put(StateSet.checked, context.getDrawable(R.drawable.radio_checked))
            put(StateSet.checkedDisabled, context.getDrawable(R.drawable.radio_checked_disabled))
            put(StateSet.checkedPressed, context.getDrawable(R.drawable.radio_checked_pressed))
            put(StateSet.disabled, context.getDrawable(R.drawable.radio_disabled))
            put(StateSet.pressed, context.getDrawable(R.drawable.radio_pressed))
            defaultItem = context.getDrawable(R.drawable.radio_default)
        }
    }
}
