// Stand-in for Compose's runtime.collection.MutableVector: a growable array with a size.
package vector

class MutableVector<T>(private var content: Array<T?>) {
    var size = 0
        private set

    fun addAll(index: Int, elements: List<T>): Boolean {
        if (elements.isEmpty()) return false
        if (size + elements.size > content.size) content = content.copyOf(maxOf(size + elements.size, content.size * 2))
        System.arraycopy(content, index, content, index + elements.size, size - index)
        elements.forEachIndexed { i, e -> content[index + i] = e }
        size += elements.size
        return true
    }

    @Suppress("UNCHECKED_CAST")
    fun removeAt(index: Int): T {
        val item = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return item as T
    }
}
