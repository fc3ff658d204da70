/*
 * Maps each int state to a readable name so that StateSet.toString can list its states.
 */
package g.c.a.state

import app.core.ui.StateFlags

/**
 * Negating an attribute id names the opposite state; the last three keys are the single ints of
 * the special sets.
 */
private val nameMap:HashMap<Int, String> = hashMapOf(
    android.R.attr.state_focused to "state_focused",
    android.R.attr.state_window_focused to "state_window_focused",
    android.R.attr.state_checkable to "state_checkable",
    android.R.attr.state_checked to "state_checked",
    android.R.attr.state_selected to "state_selected",
    android.R.attr.state_activated to "state_activated",
    android.R.attr.state_active to "state_active",
    android.R.attr.state_single to "state_single",
    android.R.attr.state_first to "state_first",
    android.R.attr.state_middle to "state_middle",
    android.R.attr.state_last to "state_last",
    android.R.attr.state_accelerated to "state_accelerated",
    android.R.attr.state_hovered to "state_hovered",
    android.R.attr.state_drag_can_accept to "state_drag_can_accept",
    android.R.attr.state_pressed to "state_pressed",
    android.R.attr.state_enabled to "state_enabled",
    -android.R.attr.state_enabled to "state_disabled",
    StateFlags.LOADING_STATE to "state_loading",
    StateFlags.SUBMITTED_STATE to "state_submitted",
    StateSet.missing.getStates()[0] to "state_missing",
    StateSet.defaultState.getStates()[0] to "state_default",
    StateSet.none.getStates()[0] to "none"

)

fun StateSet.describeStates():String {
    var s = "{"
    val states = getStates()
    // An int with no entry prints as null, and a trailing comma remains, e.g. {state_checked,
    // state_pressed, }.
    states.forEach { s += "${nameMap[it]}, "}
    s += "}"
    return s
}
