// Stand-in for kotlin's collections.builders.ListBuilder (what buildList uses): a list that can be frozen.
package builders

class ListBuilder : AbstractMutableList<Any?>() {
    private val items = ArrayList<Any?>()
    /**
     * Can be set back to false, unlike Kotlin's, where only build() freezes the list.
     */
    var isReadOnly = false
    val length get() = items.size
    override val size get() = items.size

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    override fun get(index: Int) = items[index]

    override fun set(index: Int, element: Any?): Any? {
        checkIsMutable()
        return items.set(index, element)
    }

    override fun add(index: Int, element: Any?) {
        checkIsMutable()
        items.add(index, element)
    }

    override fun removeAt(index: Int): Any? {
        checkIsMutable()
        return items.removeAt(index)
    }

    companion object {
        @JvmField
        val Empty = ListBuilder().apply { isReadOnly = true }
    }
}
