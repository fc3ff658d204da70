/*
 * A PrimaryButton that keeps a checked flag and reports StateSet.checked as its current button
 * state while checked. The state lists it builds for icon, text and text color hold a checked
 * entry plus a default, and the parent's state machinery picks among them. onPreInit supplies the
 * default colors and box icons; onApplyAttributes reads the dsCheckbox XML values and makes each
 * click call toggle. Every change goes through setCheckedInternal, which drops no-op changes,
 * refreshes the state list and then notifies the listener.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable

import com.garlevio.dscore.R
import g.c.a.state.StateList
import g.c.a.state.StateSet
import g.c.a.state.StatefulItems
import com.garlevio.dscore.ui.viewhelpers.colorWithOpacity
import com.garlevio.dscore.ui.viewhelpers.getDrawable

/**
 * A Button component that can be checked/unchecked.
 */
open class Checkbox : PrimaryButton, Checkable {

    /**
     * Interface definition for a callback to be invoked when a checked state on checkbox has changed
     */
    interface OnCheckedChangeListener {
        /**
         * Called when the state of the specified checkbox has changed
         */
        fun onCheckedChanged(checkbox: Checkbox?, isChecked: Boolean)
    }

    private var checked = false
    private var checkedText: CharSequence? = null
    private var checkedIcon: Drawable? = null
    /**
     * onPreInit replaces this with DEFAULT_COLOR.
     */
    private var checkedTextColor: Int? = 0

    var onCheckedChangeListener: OnCheckedChangeListener? = null

    constructor(context: Context) : super(context) {
        initAttributes(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Runs after the superclass constructor returns, so it zeroes any padding applied there.
        setPaddingRelative(0, 0, 0, 0)
    }

    private fun setCheckedInternal(isChecked: Boolean) {
        // An unchanged value returns early, so calling setChecked(true) on a checked box neither
        // refreshes the state list nor fires the listener.
        if (checked == isChecked) return
        checked = isChecked
        // currentButtonState is read after the flag changes, so while checking it already yields
        // StateSet.checked.
        updateStateList(currentButtonState)
        // The listener runs after the visual state has been refreshed.
        onCheckedChangeListener?.onCheckedChanged(this, checked)
    }

    private fun toggleFromUser() {
        toggle()
    }

    /**
     * The checked state takes priority over whatever state the parent would report.
     */
    override val currentButtonState: StateSet
        get() = if (isChecked()) StateSet.checked else super.currentButtonState

    override fun isChecked(): Boolean {
        return checked
    }

    var textForCheckedState: CharSequence?
        get() = checkedText
        set(text) {
            // A null current text never counts as equal, so assigning null over null still updates
            // the list and notifies.
            if (checkedText?.equals(text) == true) {
                return
            }
            checkedText = text
            // Updates the existing text list in place, if there is one, so the new text can show
            // without rebuilding the lists.
            stateList?.text?.put(StateSet.checked, text)
            notifyStateChanged()
        }

    override fun createIconStateList(): StatefulItems<Drawable> {
        val items = StateList<Drawable>()
        items.put(StateSet.checked, checkedIcon)
        // The unchecked look uses the default left icon, which onPreInit sets to the unchecked box
        // drawable.
        items.defaultItem = leftIconDrawableForDefaultState
        return items
    }

    override fun createDrawableStateList(): StatefulItems<Drawable>? {
        return null
    }

    override fun createTextStateList(): StatefulItems<CharSequence> {
        val items = StateList<CharSequence>()
        items.put(StateSet.checked, checkedText)
        items.defaultItem = textForDefaultState
        return items
    }

    override fun createTextColorStateList(): StatefulItems<Int> {
        val items = StateList<Int>()
        // The checked color is stored under the checked state.
        items.put(StateSet.checked, checkedTextColor)
        items.defaultItem = textColorDefault
        return items
    }

    override fun onApplyAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        super.onApplyAttributes(attrs, defStyleAttr)
        val obtainTypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.dsCheckbox, defStyleAttr, 0
        )
        // A true value from XML passes through setCheckedInternal and refreshes the state list;
        // false equals the initial flag and returns early.
        setChecked(obtainTypedArray.getBoolean(R.styleable.dsCheckbox_dsChecked, false))
        // The checked icon set in onPreInit is replaced only when the attribute is present.
        obtainTypedArray.getDrawable(R.styleable.dsCheckbox_dsCheckedIcon)?.also {
            checkedIcon = it
        }
        // With the attribute absent, the current checked text is assigned back to itself and the
        // setter returns early, unless that text is null.
        textForCheckedState = obtainTypedArray.getString(R.styleable.dsCheckbox_dsTextForCheckedState) ?: checkedText
        setOnClickListener { toggleFromUser() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After each draw, both minimum-size pairs are set to the truncated size of the minimum
        // button rectangle; a rect 120.7 wide gives 120.
        minimumButtonRectF?.also {
            minimumWidth = it.width().toInt()
            minimumHeight = it.height().toInt()
            minWidth = minimumWidth
            minHeight = minimumHeight
        }
    }

    override fun onPreInit() {
        super.onPreInit()
        checkedTextColor = DEFAULT_COLOR
        textColorDefault = Color.parseColor("#000000")
        leftIconDrawableForDefaultState =
            context.getDrawable(R.drawable.ic_checkbox_unchecked)
        checkedIcon = context.getDrawable(R.drawable.ic_checkbox_checked)
    }

    override fun setChecked(checked: Boolean) {
        setCheckedInternal(checked)
    }

    override fun toggle() {
        // Toggling goes through setChecked, so a subclass that overrides setChecked also sees
        // toggles.
        setChecked(!checked)
    }

    companion object {
        private val DEFAULT_COLOR = "#1A1A1A".colorWithOpacity(30)
    }
}
