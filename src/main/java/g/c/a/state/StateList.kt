/*
 * Maps state sets to items and tracks one current state with its item. Both put and setState look
 * the current state up in the map. When setState finds no entry but a default item exists, it
 * switches to the default state.
 */
package g.c.a.state

class StateList<Item>():StatefulItems<Item> {
    private val stateMap = HashMap<StateSet, Item?>()

    private var currentState = StateSet.none
    private var currentItem:Item? = null
    override var defaultItem: Item?
        get() = stateMap[StateSet.defaultState]
        set(value) {
            putDefault(value)
        }

    // Falls back to the default item when the current state has none
    private fun selectFallback():Boolean {
        // Example: setState(pressed) with no pressed entry but a default item moves currentState
        // to defaultState and returns true. With neither, it returns false and currentItem keeps
        // its old value.
        return updateCurrentItem() || (defaultItem != null && setState(StateSet.defaultState))
    }

    override fun put(state: StateSet, item: Item?): StatefulItems<Item> {
        stateMap[state] = item
        // Refreshes currentItem in case this entry belongs to the current state.
        updateCurrentItem()
        return this
    }
    fun getCurrentState() = currentState
    override fun setState(state: StateSet): Boolean {
        if (state != getCurrentState()) {
            setCurrentState(state)
            return selectFallback()
        }
        return false
    }

    /**
     * Matches keys with StateSet.equals; a key mapped to null still counts as found.
     */
    fun updateCurrentItem():Boolean {
        stateMap.iterator().forEach {
            if (it.key == getCurrentState()) {
                setCurrentItem(it.value)
                return true
            }
        }
        return false
    }

    fun setCurrentItem(item: Item?) {
        currentItem = item
    }
    fun setCurrentState(state: StateSet){
        currentState = state
    }

    override fun putDefault(item: Item?): StatefulItems<Item> {
        put(StateSet.defaultState, item)
        return this
    }

    override fun getCurrentItem():Item?{
        return currentItem
    }

    override fun iterator(): Iterator<Item?> {
        return stateMap.values.iterator()
    }


    override fun toString():String {
        return "StateList(" +
                "currentState=${getCurrentState()};" +
                "currentItem=${getCurrentItem()};" +
                "stateMap=$stateMap" +
                ")"
    }
}
