/*
 * Wraps an ordered array of int state flags. Its equality and hash come from the array content, so
 * sets built separately still match as StateList keys. The companion holds shared sets: -2, -1 and
 * 0 mark missing, none and default, beside common Android and app states.
 */
package g.c.a.state

import app.core.ui.StateFlags

class StateSet(vararg intStates:Int) {
    /**
     * A single int selects this overload over the vararg one; it delegates with no ints, then sets
     * a one-element array.
     */
    constructor(intState:Int):this() {
        stateSet = intArrayOf(intState)
    }
    companion object {
        val missing = StateSet(-2)
        val none = StateSet(-1)
        val defaultState = StateSet(0)
        val extraState = StateSet(StateFlags.EXTRA_STATE)
        val loadingState = StateSet(StateFlags.LOADING_STATE)
        val submittedState = StateSet(StateFlags.SUBMITTED_STATE)
        val checked = StateSet(android.R.attr.state_checked)
        val pressed = StateSet(android.R.attr.state_pressed)
        val focused = StateSet(android.R.attr.state_focused)
        val enabled = StateSet(android.R.attr.state_enabled)
        val selected = StateSet(android.R.attr.state_selected)
        val disabled = StateSet(-android.R.attr.state_enabled)
        val checkedDisabled = StateSet(android.R.attr.state_checked, -android.R.attr.state_enabled)
        val checkedPressed = StateSet(android.R.attr.state_checked, android.R.attr.state_pressed)
        val selectedSubmitted = StateSet(android.R.attr.state_selected, StateFlags.SUBMITTED_STATE)
        val selectedPressed = StateSet(android.R.attr.state_selected, android.R.attr.state_pressed)
    }

    private var stateSet = intArrayOf()
    init {
        // Runs inside the primary constructor, before any secondary body, so the one-int
        // constructor's assignment replaces the empty array set here.
        stateSet = intStates
    }
    fun getStates() = stateSet

    override fun equals(other: Any?):Boolean {
        // A one-element set also equals a bare Int of that value. An IntArray match needs the same
        // order, so (checked, pressed) differs from (pressed, checked).
        return if (other is Int && stateSet.size == 1 ) {
            val i = stateSet.first()
            other is Int && i == other
        } else if (other is IntArray) {
            stateSet.contentEquals(other)
        } else if (other is StateSet) {
            stateSet.contentEquals(other.getStates())
        } else false
    }
    override fun hashCode():Int {
        return stateSet.contentHashCode()
    }
    override fun toString():String {
        return describeStates()
    }
}
