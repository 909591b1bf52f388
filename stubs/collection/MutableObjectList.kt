// Stand-in for androidx.collection's MutableObjectList.
package collection

/**
 * Offers only add and size.
 */
class MutableObjectList {
    private val items = ArrayList<Any?>()
    val size get() = items.size

    fun add(element: Any?) = items.add(element)
}
