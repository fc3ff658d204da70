/*
 * Holds up to four state-keyed lists for a button (drawable, alternate drawable, text and number)
 * and passes one current state to all of them. setState ignores null and repeated states, and
 * returns true when any list's own setState does.
 */
package g.c.a.state

import android.graphics.drawable.Drawable

class ButtonStateList(
    val drawable:StatefulItems<Drawable>?,
    val altDrawable:StatefulItems<Drawable>?,
    val text:StatefulItems<CharSequence>?,
    val number:StatefulItems<Int>?) {
    private var state:StateSet = StateSet.none
    /**
     * Filled once in init in a fixed order; null lists stay in it and are skipped at dispatch.
     */
    private val stateLists:MutableList<StatefulItems<*>?> = mutableListOf()
    init {
        stateLists.add(drawable)
        stateLists.add(altDrawable)
        stateLists.add(text)
        stateLists.add(number)

    }
    // Passes the state to every list; true if any of them changed
    private fun dispatchState(state:StateSet):Boolean {
        var result = false
        stateLists.forEach {
            // The call runs before result is checked, so every list gets the state even after an
            // earlier one returned true.
            val r = it?.setState(state) ?: false
            if (result || r) result = true
        }
        return result
    }
    fun setState(state:StateSet?):Boolean {
        if (state == null) return false
        // Equality compares contents, so an equal new StateSet counts as unchanged.
        if (this.state != state) {
            this.state = state
            return dispatchState(state)
        }
        return false
    }
    override fun toString():String {
        return "ButtonStateList(currentState=${state};" +
                "stateLists=[${stateLists.fold("") { a, b -> 
                    "$a$b;\n" }}]" +
                ")"
    }


}
