@file:JvmName("IterableOps")

package app.collections

/** Returns a new list without the first element equal to [element]. */
fun <T> minus(items: Iterable<T>, element: T): List<T> = items.minus(element)

/** An immutable list value held by a state record. */
class StateList(items: List<Any?>) : List<Any?> by items.toList()
