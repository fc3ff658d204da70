package g.c.a.state

interface StatefulItems<Item> : Iterable<Item?>{
    var defaultItem:Item?
    fun put(state: StateSet, item:Item?):StatefulItems<Item>
    /**
     * Returns true only when the current item or state actually changed.
     */
    fun setState(state: StateSet):Boolean
    // Puts the item only when it is not null
    fun putIfPresent(state: StateSet, item:Item?):StatefulItems<Item> {
        if (item != null) put(state, item)
        return this
    }
    fun getCurrentItem():Item?
    fun putDefault(item:Item?):StatefulItems<Item>
}
